/*
 * Shows the e-newspaper issues in two linked horizontal pagers: a large poster pager and a strip
 * of date tabs. onCreateView binds the views and requests the issue list, and the API callback
 * then reads the issues from the local database and builds both pagers. Scroll and page-change
 * listeners keep the two pagers in step, marking the selected item and refreshing the download and
 * delete buttons. The download button requests an issue's detail, and the detail callback
 * downloads each page image into a folder named after the issue date while a progress dialog is
 * shown. A banner ad is loaded along one of two paths, chosen by a constant flag.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;
import am730.legato.com.am730.activity.MainActivity;
import am730.legato.com.am730.adapter.RecyclerOriginalPageAdapter;
import am730.legato.com.am730.adapter.RecyclerViewOriginalTabAdapter;
import am730.legato.com.am730.api.APImodule;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.module.OriginalItem;
import am730.legato.com.am730.myInterface.ListHeightObserver;
import am730.legato.com.am730.myInterface.OnApiCallBack;
import am730.legato.com.am730.utility.Constant;
import am730.legato.com.am730.utility.DownloadUtil;
import am730.legato.com.am730.utility.MarshMallowPermission;
import am730.legato.com.am730.utility.Pref;
import am730.legato.com.am730.utility.Util;
import am730.legato.com.am730.view.RecyclerViewPager;
import am730.legato.com.am730.view.WrapContentLinearLayoutManager;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.elmefen.AdControl;
import com.elmefen.mediation.PMAdmobDFPMediator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class OriginalVersionFragment extends BaseFragment implements OnApiCallBack, ListHeightObserver {

    // Views bound by OriginalVersionFragment$$ViewBinder
    RecyclerViewPager vp;

    RecyclerViewPager tablayout;

    RelativeLayout left_btn;

    RelativeLayout left_btn_delete;

    RelativeLayout right_btn;

    PublisherAdView eNewspaperAdv;

    AdControl pixelAdv;

    TextView readonline_word;

    TextView download_word;

    RelativeLayout adv_container;

    /**
     * This one list backs both adapters, so a position in the poster pager and a position in the
     * date strip refer to the same issue.
     */
    ArrayList<OriginalItem> papers;
    RecyclerOriginalPageAdapter pageAdapter;
    RecyclerViewOriginalTabAdapter tabAdapter;
    ProgressDialog pd;

    View view;
    OnApiCallBack onApiCallBack;
    /**
     * These flags record which pager the finger is on: "first" is the date strip and "second" is
     * the poster pager. The scroll listeners copy movement to the other pager only while the
     * matching flag is true.
     */
    boolean firstIsTouched = false;
    boolean secondIsTouched = false;
    /**
     * It records which pager leads the current scroll: -1 means none, 0 means the date strip and 1
     * means the poster pager. It goes back to -1 when either pager's scroll becomes idle.
     */
    int viewIsScrolling = -1;
    /**
     * This is the widest tab width measured so far. The strip's padding is recalculated only when
     * a wider tab is reported.
     */
    int tabitemwidth = 0;
    int item_padding = 30;

    /**
     * It is a float so that downloaded / tasks.size() gives a fraction rather than whole-number
     * division.
     */
    float downloaded = 0;
    float progress = 0;

    /**
     * These are recorded on touch-down on the date strip and are only written to the log on
     * touch-up.
     */
    int movedx = 0;
    int oldpos = 0;
    // The issue whose download was asked for; the detail reply downloads its pages.
    OriginalItem downloadItem;

    @Override
    protected void sendScreen() {
        super.sendScreen();
        HashMap<Integer, String> params = new HashMap<>();
        // The screen is reported under its display name with an empty parameter map.
        act.sendScreen("原味版", params);
    }

    @Override
    public void setUpActionBar() {
        act.setActionBarColor(R.color.main_red);
        act.setUpBottomMenuToolBar(false, R.color.main_red, null);
        act.disableTopMenu();
    }

    /**
     * The first ad source is pixelAdv. Only if it fails does the code fall back to loading the DFP
     * banner view. The listener is attached before setSID passes in the ad slot id.
     */
    public void showENewspaperAdv() {
        pixelAdv.setOnPMAdListener(new AdControl.OnPMAdListener() {
            @Override
            public void onAdLoadCompleted() {
                Util.setVisibility(pixelAdv, true);
            }

            @Override
            public void onFailedToLoad(Exception exception) {
                // The fallback is posted to the UI thread because it changes view visibility and
                // starts an ad load.
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Util.setVisibility(pixelAdv, false);
                        Util.setVisibility(eNewspaperAdv, true);
                        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                                .addCustomEventExtrasBundle(PMAdmobDFPMediator.class, null)
                                .build();

                        eNewspaperAdv.loadAd(adRequest);
                        // Once the fallback ad has loaded, its placeholder background is cleared.
                        eNewspaperAdv.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                eNewspaperAdv.setBackground(null);
                            }
                        });
                    }
                });
            }

            @Override
            public void onBrowserClosed() {

            }

            @Override
            public void onFeedCompleted() {

            }
        });
        pixelAdv.setSID(Constant.ENEWS_BANNER_ADV);
    }

    /**
     * In this path only the DFP view is used. It is stretched to full width, offered several ad
     * sizes, hidden if loading fails, and has both its own and the container's backgrounds cleared
     * once an ad loads.
     */
    public void showENewspaperAdv_CR9() {
        eNewspaperAdv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Log.d("load_ adv", eNewspaperAdv.getAdUnitId());
        eNewspaperAdv.setAdSizes(AdSize.FLUID, AdSize.BANNER, AdSize.LARGE_BANNER, AdSize.SMART_BANNER);
        eNewspaperAdv.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.d("banner", "Load Failed");
                eNewspaperAdv.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                eNewspaperAdv.setVisibility(View.VISIBLE);
                eNewspaperAdv.setBackground(null);
                adv_container.setBackground(null);
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });

        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                .addCustomEventExtrasBundle(PMAdmobDFPMediator.class, null)
                .addKeyword("SMART_BANNER")
                .build();
        eNewspaperAdv.loadAd(adRequest);

        // The view is shown before the request completes. onAdFailedToLoad hides it again if
        // nothing arrives.
        eNewspaperAdv.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list request is sent from here. Its callback (ApiCallBack) builds the pagers, so the
        // adapters and papers stay null until the response, or the failure, arrives.
        view = inflater.inflate(R.layout.recycler_original_fragment, container, false);
        // Binding must come before any use of vp or tablayout, because until then those fields are
        // null.
        ButterKnife.bind(this, view);
        // The poster pager moves one page per fling, while the date strip can fling across several
        // tabs, with a very small trigger offset and fling factor.
        vp.setSinglePageFling(true);
        tablayout.setSinglePageFling(false);
        tablayout.setTriggerOffset(0.00f);
        tablayout.setFlingFactor(0.02f);
        onApiCallBack = OriginalVersionFragment.this;
        // The reply comes back through ApiCallBack with action 4, which builds the pagers.
        APImodule.getInstance(context).getENewsPaper(onApiCallBack);
        act.showAd(Constant.ORIGINAL_ADV);
        if (Constant.CR9) {
            showENewspaperAdv_CR9();
        } else {
            showENewspaperAdv();
        }
        return view;
    }

    /**
     * This opens the issue currently under the poster pager, passing its id and its date as the
     * title. Constant.CR1 decides whether that is a separate activity or a fragment in this
     * activity. An empty list makes papers.get throw IndexOutOfBoundsException, and that exception
     * is ignored.
     */
    public void onItemClick() {
        try {
            if (vp != null) {
                OriginalItem item = papers.get(vp.getCurrentPosition());
                Bundle b = new Bundle();
                b.putInt("ID", item.getId());
                b.putString("Title", item.getDate());
                if (Constant.CR1) {
                    act.launchENewsPaperActivity(b);
                } else {
                    act.addFragment(MainActivity.FRAG_ORIGINAL_DETAIL, b);
                }
                // left_btn is visible only while the issue is not fully downloaded (see
                // DownloadButton), so the event is sent only for online reads of issues that are
                // not stored locally.
                if (Util.isVisible(left_btn)) {
                    act.sendEvent("原味版 Online Read", "button click", item.getDate(), null);
                }
            }
        } catch (IndexOutOfBoundsException e) {

        }
    }

    /**
     * The listeners are wired here rather than in onCreateView because they read papers, which is
     * only filled when the list reply arrives.
     */
    public void setOnClick() {
        try {
            right_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick();
                }
            });

            left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        MarshMallowPermission marshMallowPermission = new MarshMallowPermission(getActivity());
                        // Without storage permission the button only asks for it and does nothing
                        // more, so the user has to tap again once permission is granted.
                        if (marshMallowPermission.checkPermissionForExternalStorage()) {
                            if (Util.haveNetWork(context, false)) {
                                // The detail request fetches the page image list. Its callback
                                // (action 7) starts DownloadImage for this item.
                                OriginalItem item = papers.get(vp.getCurrentPosition());
                                downloadItem = item;
                                act.sendEvent("原味版 Download", "button click", item.getDate(), null);
                                APImodule.getInstance(context).getENewsPaperDetail(item.getId(), onApiCallBack);
                            } else {
                                Util.showToast(context, getString(R.string.no_network_download));
                            }
                        } else {
                            marshMallowPermission.requestPermissionForExternalStorage();
                        }
                    } catch (IndexOutOfBoundsException e) {

                    }
                }
            });

            left_btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Util.showDialog(context, null, getString(R.string.c_delete), true, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MarshMallowPermission marshMallowPermission = new MarshMallowPermission(getActivity());
                                // Deleting removes the whole folder named after the date, and
                                // DownloadButton then switches the buttons back to the download
                                // state.
                                if (marshMallowPermission.checkPermissionForExternalStorage()) {
                                    OriginalItem item = papers.get(vp.getCurrentPosition());
                                    Util.DeleteDir(context.getFilesDir().getAbsolutePath() + "/" + item.getDate());
                                    DownloadButton();
                                    dialog.dismiss();
                                } else {
                                    marshMallowPermission.requestPermissionForExternalStorage();
                                    dialog.dismiss();
                                }
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    } catch (IndexOutOfBoundsException e) {

                    }
                }
            });
        } catch (IndexOutOfBoundsException e) {

        }
    }

    /**
     * The issues are read from the database rather than from the reply, which is why a failed list
     * call can still build the pagers from data stored earlier.
     */
    public void setUpViewPager() {
        setOnClick();
        papers = DataBaseHelper.getInstance(context).getEpaperList();
        pageAdapter = new RecyclerOriginalPageAdapter(context, papers, this);
        tabAdapter = new RecyclerViewOriginalTabAdapter(context, papers, this);

        LinearLayoutManager poster_manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        WrapContentLinearLayoutManager date_manager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        date_manager.setAutoMeasureEnabled(false);
        vp.setLayoutManager(poster_manager);
        tablayout.invalidate();
        tablayout.requestLayout();
        tablayout.setLayoutManager(date_manager);
        vp.setAdapter(pageAdapter);
        tablayout.setAdapter(tabAdapter);
        vp.setClipToPadding(false);
        // A 150 px side padding with clipToPadding turned off lets the neighbouring posters show
        // at the edges. calscrollX subtracts this padding when it works out the poster page width.
        vp.setPadding(150, 0, 150, 0);
        tablayout.setClipToPadding(false);
        tablayout.setNestedScrollingEnabled(true);
        vp.setNestedScrollingEnabled(true);

        // Touch-down on the strip makes the strip the pager to copy from. The listener returns
        // false so that the strip still receives and handles the event.
        tablayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        movedx = (int) event.getX();
                        oldpos = tablayout.getCurrentPosition();
                        firstIsTouched = true;
                        secondIsTouched = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        int dx = (int) (event.getX() - movedx);
                        firstIsTouched = false;
                        int newpos = tablayout.getCurrentPosition();
                        Util.log("Original", "jdoe : " + dx + " " + oldpos);
                        Util.log("Original", "Tablayout : " + newpos);
                        break;
                }
                return false;
            }
        });

        // The poster pager is marked through both a touch listener and an item touch listener. The
        // intercept hook also sees events that begin on a child item.
        vp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        secondIsTouched = true;
                        firstIsTouched = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        secondIsTouched = false;
                        break;
                }
                return false;
            }
        });


        vp.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {


            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        secondIsTouched = true;
                        firstIsTouched = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        secondIsTouched = false;
                        break;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
            }
        });

        // Both pagers start at the last issue in the list. The touch flags are still false here,
        // so even if this jump reaches the scroll listeners it is not copied to the other pager.
        tablayout.scrollToPosition(papers.size() - 1);
        vp.scrollToPosition(papers.size() - 1);
        tablayout.addOnScrollListener(firstOSL);
        vp.addOnScrollListener(secondOSL);
        tablayout.addOnPageChangedListener(adjustPosterPagerListener);
        vp.addOnPageChangedListener(adjustDatePagerListener);
    }

    /**
     * A page change on the date strip moves the poster pager to match. With exactly one issue the
     * change is handled even when the position has not changed, so that the item is still marked
     * and the buttons are still set.
     */
    RecyclerViewPager.OnPageChangedListener adjustPosterPagerListener = new RecyclerViewPager.OnPageChangedListener() {

        @Override
        public void OnPageChanged(int oldPosition, int newPosition) {
            if (oldPosition != newPosition || papers.size() == 1) {
                adjustPosterPager(newPosition);
            }
        }
    };

    /**
     * This mirrors the listener above: a page change on the poster pager moves the date strip.
     */
    RecyclerViewPager.OnPageChangedListener adjustDatePagerListener = new RecyclerViewPager.OnPageChangedListener() {

        @Override
        public void OnPageChanged(int oldPosition, int newPosition) {
            if (oldPosition != newPosition || papers.size() == 1) {
                adjustDatePager(newPosition);
            }
        }
    };

    /**
     * The poster pager scrolls to the position, both adapters mark it as selected, and the buttons
     * are refreshed for that issue.
     */
    private void adjustPosterPager(int newPos) {
        Util.log("Adjust Vp", "Adjust Vp : " + newPos);
        vp.smoothScrollToPosition(newPos);
        vp.computeScroll();
        setItem(newPos);
        DownloadButton();
    }

    private void adjustDatePager(int newPos) {
        Util.log("Adjust Tablayout", "Adjust Tablayout : " + newPos);
        tablayout.smoothScrollToPosition(newPos);
        tablayout.computeScroll();
        setItem(newPos);
        DownloadButton();
    }

    /**
     * This moves both pagers together to one position and then marks the item and refreshes the
     * buttons, in the same way as the single-pager versions.
     */
    private void adjustTwo(int newPos) {
        Util.log("Original", "Position : " + newPos);
        vp.smoothScrollToPosition(newPos);
        tablayout.smoothScrollToPosition(newPos);
        setItem(newPos);
        Util.log("Original", "adjustTwo : " + vp.getCurrentPosition() + " " + tablayout.getCurrentPosition());
        DownloadButton();
    }

    @Override
    public void callApi() {

    }

    @Override
    public void ApiCallBack(int actionID, int statusCode, JSONObject result) {
        // Status 0 means success. A failed list call still builds the pagers from the database; a
        // failed detail call (action 7) only reports that the download failed.
        if (statusCode == 0) {
            switch (actionID) {
                case 4: // e-paper list
                    setUpViewPager();
                    break;
                case 7: // e-paper detail
                    DownloadImage();
                    break;
            }
        } else if (actionID == 7) {
            Util.showToast(context, context.getString(R.string.download_fail));
        } else {
            setUpViewPager();
        }
    }

    @Override
    public void onListHeightMeasured() {
        // This runs whenever the tab adapter reports a measured tab width. A width of 0, or one no
        // wider than the last, is ignored.
        int itemWidth = tabAdapter.getViewWidth();
        Util.log("screenWidth", "screenWidth Onlist : " + itemWidth + " " + tablayout.getMeasuredWidth() + " " + tablayout.getWidth());
        if (itemWidth > 0 && itemWidth > tabitemwidth) {
            // The padding comes to (strip width − tab width) / 2 − item_padding. This keeps the
            // selected tab near the centre. For example, with a screen and strip width of 1080 and
            // a tab width of 200: offset = 540 − 200 = 340, padding = ((1080 − 680) − 200) / 2 −
            // 30 = 70, and the final padding is 340 + 70 = 410.
            int offset = Util.getScreenWidth(context) / 2 - itemWidth;
            int padding = ((tablayout.getWidth() - (offset * 2)) - itemWidth) / 2 - item_padding;
            Util.log("screenWidth", "screenWidth padding : " + padding);
            padding = offset + padding;
            tablayout.setPadding(padding, 0, padding, 0);
            tabitemwidth = itemWidth;
        }
    }

    /**
     * On idle it clears viewIsScrolling, so that the next drag on either pager can become the
     * leader.
     */
    public class SelfScrolListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_SETTLING:
                    break;
                case RecyclerView.SCROLL_STATE_IDLE:
                    viewIsScrolling = -1;
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    break;
            }
        }
    }

    /**
     * While the date strip is being dragged, its first scroll makes it the leader (0). Each later
     * dx is then converted to poster-pager pixels and applied there. If the poster pager already
     * leads, nothing is copied, which stops the two pagers from feeding each other.
     */
    SelfScrolListener firstOSL = new SelfScrolListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            Util.log("Tablayout", "Tablayout scroll position : " + tablayout.getCurrentPosition());
            if (firstIsTouched) {
                if (viewIsScrolling == -1) {
                    viewIsScrolling = 0;
                }
                if (viewIsScrolling == 0) {
                    vp.scrollBy(calscrollX(true, dx), dy);
                }
            }
        }
    };

    /**
     * This is the reverse direction: when the poster pager is dragged and leads (1), its dx is
     * converted to date-strip pixels.
     */
    SelfScrolListener secondOSL = new SelfScrolListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (secondIsTouched) {
                if (viewIsScrolling == -1) {
                    viewIsScrolling = 1;
                }
                if (viewIsScrolling == 1) {
                    tablayout.scrollBy(calscrollX(false, dx), dy);
                }
            }
        }


    };

    /**
     * This converts a scroll distance between the two pagers by the ratio of their page widths.
     * viewp is the poster pager's width without its side padding, and tab is one tab plus
     * item_padding on each side. For example, with a width of 1080 and padding of 150 + 150, viewp
     * = 780. With tabitemwidth 200, tab = 260. A strip dx of 26 gives 26 × 780 / 260 = 78 on the
     * poster pager, and a poster dx of 78 gives 26 on the strip. Integer division rounds toward
     * zero, so a poster dx of 2 gives 0.
     */
    public int calscrollX(boolean isViewPager, int dx) {
        int adjdx = 0;
        int viewp = vp.getMeasuredWidth() - (vp.getPaddingLeft() + vp.getPaddingRight());
        int tab = tabitemwidth + (item_padding * 2);
        int n = tab / viewp;
        Util.log("Original", "Values : " + tab + " " + viewp + " " + dx + " " + vp.getMeasuredWidth());
        if (isViewPager) {
            adjdx = (dx * viewp) / tab;
            Util.log("Original", "isViewPager viewp : " + adjdx);
        } else {
            adjdx = (dx * tab) / viewp;
            Util.log("Original", "notViewPager viewp : " + adjdx);
        }
        return adjdx;
    }

    public void setItem(int pos) {
        // Both adapters are null until the list reply arrives, so before then the call does
        // nothing.
        if (pageAdapter != null && tabAdapter != null) {
            pageAdapter.setItem(pos);
            tabAdapter.setItem(pos);
        }
    }

    /**
     * Downloads the item the request was made for, even if the pager has moved on since. Every
     * page goes to <filesDir>/<date>/<index>.
     */
    public void DownloadImage() {
        OriginalItem item = downloadItem;
        // These are the page paths that the detail reply stored in the database. Each one is
        // prefixed with the base URL from Pref. A task's tag is its page number starting at 1, and
        // its file name is the zero-based index.
        ArrayList<String> imageURL = DataBaseHelper.getInstance(context).getEnewsPaperImage(item.getId());
        final List<BaseDownloadTask> tasks = new ArrayList<>();
        for (int i = 0; i < imageURL.size(); i++) {
            String path = context.getFilesDir().getAbsolutePath() + "/" + item.getDate();
            File file = new File(path);
            BaseDownloadTask downloadTask = FileDownloader.getImpl().create(Pref.getCloudFontUrl(context) + imageURL.get(i))
                    .setTag(i + 1)
                    .setPath(path + "/" + i);
            tasks.add(downloadTask);
        }

        // If the activity is finishing, the method returns before any dialog is shown. The tasks
        // have been built but are never started.
        if (((MainActivity) context).isFinishing()) {
            return;
        }

        pd = new ProgressDialog(context);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.show();

        // The counter is reset for each batch, so the percentage counts only this issue's pages.
        downloaded = 0;

        DownloadUtil.getInstance(context).DownloadMuitlTask(tasks, new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Util.log("Download", context.getString(R.string.downloading) + " " + soFarBytes + " " + totalBytes);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                downloaded++;
                // The percentage is completed tasks over all tasks. For example, with 4 pages, the
                // third completion gives 3 / 4 × 100 = 75 and the message "75%". The fourth gives
                // 100, which shows a toast, closes the dialog and refreshes the buttons.
                progress = (downloaded / tasks.size()) * 100;
                Util.log("Download", "Download progress : " + downloaded + " / " + tasks.size() + " * 100 = " + (downloaded / tasks.size()) * 100);
                if (progress >= 0 && progress < 100) {
                    // The message update is posted to the UI thread because it changes the dialog.
                    act.runOnUiThread(new
                                                      Runnable() {
                                                          @Override
                                                          public void run() {
                                                              pd.setMessage(context.getString(R.string.downloading) + " " + (int) progress + "%");
                                                          }
                                                      });
                } else {
                    Util.showToast(context, context.getString(R.string.downloaded));
                    pd.dismiss();
                    // The screen may have been left while the pages downloaded.
                    if (isAdded()) DownloadButton();
                }
            }

            // A paused or warned task closes the dialog without a toast, and the buttons are not
            // refreshed.
            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                pd.dismiss();
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                pd.dismiss();
                Util.showToast(context, context.getString(R.string.download_fail));
                Util.log("Download error", "" + e.toString());
                if (isAdded()) DownloadButton();
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                pd.dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A download still running keeps going, but its dialog goes with the screen.
        if (pd != null) pd.dismiss();
    }

    /**
     * This chooses one of three button states for the issue under the poster pager. With no
     * folder, the plain download label is shown. With a folder holding fewer files than the
     * database lists pages, the "download again" label is shown (for example 20 files against 24
     * pages). Otherwise the delete button replaces the download button, and the read label shows
     * the downloaded wording.
     */
    public void DownloadButton() {
        OriginalItem item = papers.get(vp.getCurrentPosition());
        if (Util.checkFileExists(context.getFilesDir().getAbsolutePath() + "/" + item.getDate())) {
            int total = DataBaseHelper.getInstance(getContext()).getEpaperDetail(item.getId()).size();
            int local = Util.checkFileCounts(context.getFilesDir().getAbsolutePath() + "/" + item.getDate());
            Log.d("checkFileCounts_total", total + "");
            Log.d("checkFileCounts", local + "");
            if (total > local) {
                left_btn.setVisibility(View.VISIBLE);
                download_word.setText(getString(R.string.original_download_again));
                left_btn_delete.setVisibility(View.GONE);
                readonline_word.setText(getString(R.string.original_online));
            } else {
                left_btn.setVisibility(View.GONE);
                left_btn_delete.setVisibility(View.VISIBLE);
                readonline_word.setText(getString(R.string.original_online_donwloaded));

            }
        } else {
            left_btn.setVisibility(View.VISIBLE);
            download_word.setText(getString(R.string.original_download));
            left_btn_delete.setVisibility(View.GONE);
            readonline_word.setText(getString(R.string.original_online));

        }
    }

}
