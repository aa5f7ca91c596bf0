/*
 * Static helpers that color an Activity's toolbar and status bar, set the navigation button to a
 * back arrow or hand it to MainActivity's drawer, slide bars in and out by their measured height,
 * and show a dropdown top menu in a PopupWindow. The top-menu methods share static state: the
 * popup, the last adapter and the selected row. enableTopMenu, showTopMenu and
 * setTopMenuCurrentPosition therefore read and write one selection. When the context is
 * MainActivity, an open menu hides its bottom menu and dims the background, and dismissing the
 * menu undims it.
 */
package am730.legato.com.am730.utility;

import am730.legato.com.am730.R;
import am730.legato.com.am730.activity.MainActivity;
import am730.legato.com.am730.adapter.TopMenuAdapter;
import am730.legato.com.am730.module.MenuItem;
import am730.legato.com.am730.myInterface.TopMenuCallback;
import am730.legato.com.am730.view.TopMenuListView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import java.util.ArrayList;

public class ToolbarUtil {
    /**
     * Holds the most recently shown top-menu popup; the background-tap and item-click handlers
     * dismiss whatever this field holds when they run.
     */
    private static PopupWindow popupWindow;
    /**
     * Holds the selected row index carried between menu openings; each new adapter starts with
     * this row highlighted.
     */
    private static int topMenuSelectedPos;
    /**
     * Holds the adapter of the last popup shown; it is null until showTopMenu first runs.
     */
    private static TopMenuAdapter adapter;

    /**
     * Resource overload: it passes no drawer and no color string, so colorRes decides the color.
     */
    public static void setActionBarColor(Toolbar tb, Activity a, @ColorRes int colorRes) {
        setActionBarColor(null, tb, a, colorRes, null);
    }

    /**
     * String overload: it passes colorRes 0 so that colorString decides the color.
     */
    public static void setActionBarColor(Toolbar tb, Activity a, String colorString) {
        setActionBarColor(null, tb, a, 0, colorString);
    }

    /**
     * A non-null colorString wins and is parsed by Util.myParseColor; otherwise colorRes is
     * resolved unless it equals Constant.NONE. A result equal to Constant.NONE leaves the toolbar
     * and status bar unchanged. In both cases the navigation button then takes the drawer path,
     * because isBackArrow is false. A NullPointerException, for example from a null Activity or
     * Toolbar, ends the call without any effect being reported.
     */
    public static void setActionBarColor(DrawerLayout dl, Toolbar tb, Activity a, @ColorRes int colorRes, String colorString) {
        try {
            int color;
            if (colorString == null) {
                color = (colorRes == Constant.NONE) ? Constant.NONE : a.getResources().getColor(colorRes);
            } else {
                color = Util.myParseColor(colorString);
            }
            if (color != Constant.NONE) {
                tb.setBackgroundColor(color);
                // Status-bar coloring needs API 21 or higher, and the window must be flagged to
                // draw system bar backgrounds; on older versions only the toolbar is colored.
                if (Build.VERSION.SDK_INT >= 21) {
                    Window window = a.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(color);
                }
            }
            enableBackButton(a, tb, dl, false);
        } catch (NullPointerException e) {

        }
    }

    /**
     * Shows a plain back arrow: there is no drawer to lock, and a click calls the Activity's
     * onBackPressed.
     */
    public static void enableBackButton(Activity a, Toolbar tb) {
        enableBackButton(a, tb, null, true, null);
    }

    public static void enableBackButton(Activity a, Toolbar tb, DrawerLayout dl, boolean isBackArrow) {
        enableBackButton(a, tb, dl, isBackArrow, null);
    }

    /**
     * With isBackArrow set, a given drawer is locked closed and the toolbar shows the back icon. A
     * click runs listener, or the Activity's onBackPressed when listener is null. Without
     * isBackArrow, only a MainActivity gets setDrawer, and other activities are left as they were.
     */
    public static void enableBackButton(final Activity a, Toolbar tb, DrawerLayout dl, boolean isBackArrow, View.OnClickListener listener) {
        if (isBackArrow) {
            setSwipeForDrawer(dl, false);
            tb.setNavigationIcon(R.drawable.back_btn_54);
            tb.setNavigationOnClickListener(listener == null ? new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    a.onBackPressed();
                }
            } : listener);
        } else {
            if (a instanceof MainActivity) {
                ((MainActivity) a).setDrawer();
            }
        }
    }

    /**
     * A null drawer is ignored.
     */
    public static void setSwipeForDrawer(DrawerLayout dl, boolean canSwipe) {
        if (dl != null) {
            // Only with Constant.CR1 can swipe open the drawer; otherwise it stays locked closed
            // whatever canSwipe is.
            if (Constant.CR1)
                dl.setDrawerLockMode((canSwipe) ? DrawerLayout.LOCK_MODE_UNLOCKED
                        : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            else
                dl.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public static void showBottomMenuToolbar(boolean isShow, View view) {
        showBottomMenuToolbar(isShow, view, view);
    }

    /**
     * Hiding slides view down by refView's measured height over 200 ms, and showing returns it to
     * translation 0. A view that has not been measured yet has height 0, so it does not move.
     */
    public static void showBottomMenuToolbar(boolean isShow, View view, View refView) {
        if (!isShow)
            view.animate().translationY(refView.getMeasuredHeight()).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
        else
            view.animate().translationY(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
    }

    /**
     * Works like showBottomMenuToolbar for a top bar: hiding moves the view up by its own measured
     * height, for example -56 for a 56 px bar, and showing restores 0.
     */
    public static void showTopbar(boolean isShow, View view) {
        if (!isShow)
            view.animate().translationY(view.getMeasuredHeight() * -1).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
        else
            view.animate().translationY(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
    }

    /**
     * The button is shown and wired only when there are two or more items; with zero or one it
     * becomes INVISIBLE, which keeps its layout space. selectPos is saved as the row to highlight
     * the next time showTopMenu opens. The click listener captures this call's items, tint, width
     * mode and callback.
     */
    public static void enableTopMenu(int selectPos, Context context, View topMenuBtn, ArrayList<MenuItem> items, String tintColor, boolean halfWidth, TopMenuCallback callback) {
        if (items.size() > 1) {
            topMenuBtn.setVisibility(View.VISIBLE);
            topMenuSelectedPos = selectPos;
            topMenuBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTopMenu(context, items, tintColor, halfWidth, callback, topMenuBtn);
                }
            });
        } else {
            topMenuBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing until showTopMenu has built an adapter. After that it updates both the open
     * list's highlight and the saved position for the next opening.
     */
    public static void setTopMenuCurrentPosition(int selectPos){
        if(adapter!=null){
            adapter.setSelectedPos(selectPos);
            topMenuSelectedPos = selectPos;
        }
    }

    public static void showTopMenu(Context context, ArrayList<MenuItem> items, String tintColor, boolean halfWidth, TopMenuCallback callback, View refView) {
        boolean isMainActivity = (context instanceof MainActivity);
        if(isMainActivity)
            ((MainActivity) context).hideBotMenu();

        // context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        LayoutInflater inflater = (LayoutInflater) activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.top_menu_news, null);
        ImageView arrow = ButterKnife.findById(popupView, R.id.top_menu_arrow);
        popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Tapping the popup's background area closes the menu.
        View background = ButterKnife.findById(popupView, R.id.background);
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        ListView topMenuListView = (TopMenuListView) ButterKnife.findById(popupView, R.id.top_menu_list);
        ListView fullWidthListView = ButterKnife.findById(popupView, R.id.full_width_list);
        // Only one of the two lists is visible: halfWidth picks the TopMenuListView and otherwise
        // the full-width list is used, and targetView below must match this choice.
        Util.setVisibility(topMenuListView, halfWidth);
        Util.setVisibility(fullWidthListView, !halfWidth);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), ""));

        // The arrow is tinted by multiplying with the theme's item_background color.
        Drawable d = context.getResources().getDrawable(R.drawable.top_menu_top_60);
        d.setColorFilter(Util.getThemeColor(context, R.attr.item_background), PorterDuff.Mode.MULTIPLY);
        arrow.setImageDrawable(d);

        // The y offset is minus the arrow's intrinsic height, so the popup rises over the anchor's
        // bottom edge; an arrow 24 px tall raises it by 24 px.
        popupWindow.showAsDropDown(refView, 0, d.getIntrinsicHeight() * -1);

        // Dimming starts only after the popup is shown. The dismiss listener undims it, so closing
        // by a background tap, an item click or an outside touch each restores the background.
        if(isMainActivity) {((MainActivity) context).dimBackgroundForTopMenu(
                true
        );}

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (context instanceof MainActivity)
                    ((MainActivity) context).dimBackgroundForTopMenu(false);
            }
        });

        ListView targetView = halfWidth ? topMenuListView : fullWidthListView;

        RelativeLayout header = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.top_menu_header, targetView, false);

        // Each opening builds a new adapter that replaces the static one and highlights the saved
        // topMenuSelectedPos.
        adapter = new TopMenuAdapter(context,items,tintColor,topMenuSelectedPos);
        targetView.setAdapter(adapter);
        // A non-null callback takes over navigation; otherwise only a MainActivity adds the tapped
        // item's fragment with its bundle. In either case the popup then closes and the tapped row
        // becomes the saved selection.
        targetView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (callback != null) {
                    callback.onTopMenuClicked(position);
                } else {
                    if (context instanceof MainActivity) {
                        ((MainActivity) context).addFragment(items.get(position).getFRAG_ID(), items.get(position).getBundle());
                    }
                }
                popupWindow.dismiss();
                adapter.setSelectedPos(position);
                topMenuSelectedPos = position;

            }
        });
    }
}
