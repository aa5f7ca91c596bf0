/*
 * Gives the app's fragments a shared lifecycle and helpers. onCreate stores the host activity both
 * as a Context and as a MainActivity. onResume sets up the action bar and reports the screen only
 * while the fragment is visible, and it calls callApi on every resume. The helpers connect a
 * RefreshLayout to a list and adjust list padding or register a bottom-menu observer from measured
 * heights.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;
import am730.legato.com.am730.activity.MainActivity;
import am730.legato.com.am730.myInterface.onBackPressListener;
import am730.legato.com.am730.utility.Util;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.demievil.library.RefreshLayout;
import com.github.ksoichiro.android.observablescrollview.Scrollable;

public abstract class BaseFragment extends Fragment implements onBackPressListener {

    protected Context context;
    protected MainActivity act;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getActivity();
        // Subclasses and every helper below use act, so subclasses must call super.onCreate before
        // touching it.
        act=(MainActivity) getActivity();
        // Any exception from the gesture reset is printed and ignored, so creation still finishes.
        try{
        act.resetSECRET_GESTURE();
        }catch(Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        if (this.getUserVisibleHint()) {
            setUpActionBar();
            sendScreen();
        }
        callApi();
    }

    public abstract void callApi();



    public abstract void setUpActionBar();


    protected void sendScreen() {

    }

    /**
     * Subclasses that override this and call super also get setUpActionBar run from here.
     */
    public void onPopBack() {
        setUpActionBar();
        Util.log("fragment", "On pop back");

    }


    @Override
    public void onBackPressed() {
        Util.log("BaseF","OnBackPress BaseFragment");
    }

    protected void setRefresh(RefreshLayout refreshLayout, ListView ls, SwipeRefreshLayout.OnRefreshListener refreshListener, RefreshLayout.OnLoadListener loadListener) {
        // Setting the child view connects the list to the layout's refresh and load behaviour
        // before the listeners are attached.
        refreshLayout.setChildView(ls);
        refreshLayout.setColorSchemeResources(
                R.color.main_red,
                R.color.amVideo_orange,
                R.color.news_blue,
                R.color.finance,
                R.color.health,
                R.color.sport,
                R.color.enter,
                R.color.supp,
                R.color.shopping,
                R.color.colunm);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadListener);
    }

    protected void measureListHeightForBotMenu(int height, ListView ls) {

        int screen = ls.getHeight();
        // Pads only when the content height lies between the screen minus the bottom menu and the
        // full screen. For example, with a 1000 list, a 100 menu and a 950 height, the padding is
        // 50 plus 50, so 100; a height of 850 or 1100 resets the padding to 0.
        if (height >= screen - act.getBotMenuHeight() && height <= screen) {
            int padding = screen - height;

            ls.setPadding(0, 0, 0, padding + 50);
        } else
            ls.setPadding(0, 0, 0, 0);

    }


    protected void setBottomMenuObserver(Scrollable container) {
        // Registers the container only when its measured height fits within the screen height
        // minus the action bar, bottom menu and status bar heights.
        if (((View) container).getMeasuredHeight() <= (Util.getScreenHeight(context)) - act.getActionBarHeight() - act.getBotMenuHeight() - Util.getStatusBarHeight(context)) {
            act.setBotMenuObserver(container);
        }
    }

}
