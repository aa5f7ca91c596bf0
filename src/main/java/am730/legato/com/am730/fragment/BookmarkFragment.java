/*
 * Shows the saved bookmarks in a list where a row can be swiped left to delete it, and fills a
 * banner ad slot. onCreateView binds the views, then setUpListView loads the bookmarks from the
 * local database through getData and wires the list, then one of two ad paths runs depending on
 * Constant.CR9. The bookmarks field is shared state: getData replaces it, the adapter shows it,
 * and both click handlers index into it by row position. A delete removes the row in the database,
 * reloads the whole list and hands the new list to the adapter, keeping the two in step.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;
import am730.legato.com.am730.adapter.BookmarkAdapter;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.utility.Constant;
import am730.legato.com.am730.utility.Util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.elmefen.AdControl;
import com.elmefen.mediation.PMAdmobDFPMediator;

import java.util.ArrayList;
import java.util.HashMap;

public class BookmarkFragment extends BaseFragment{
    SwipeMenuListView listView;
    PublisherAdView bookmarkAdv;
    AdControl pixelAdv;
    RelativeLayout adv_container;
    BookmarkAdapter adapter;
    /**
     * Replaced rather than changed in place by getData, so any code holding the old list must be
     * given the new one, as the delete handler does for the adapter.
     */
    private ArrayList<NewsItem> bookmarks;
    private View view;


    /**
     * Nothing is fetched from the network here; the list comes from the database in getData.
     */
    @Override
    public void callApi() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bookmark, container, false);
        // Binding must happen before setUpListView and the ad methods, which all use the bound
        // fields and would meet null views otherwise.
        ButterKnife.bind(this, view);
        setUpListView();

        // With CR9 set the banner is requested directly; otherwise pixelAdv is tried first and
        // bookmarkAdv is only used if it fails.
        if(Constant.CR9){
            showBookmarkAdv_CR9();
        }else{
            showBookmarkAdv();
        }


        act.showAd(Constant.BOOKMARK_ADV);
        return view;
    }

    @Override
    protected void sendScreen() {
        super.sendScreen();
        // The map stays empty, so the screen is reported with no custom dimensions.
        HashMap<Integer,String> dimension = new HashMap<>();
        act.sendScreen("Bookmark", dimension);
    }

    /**
     * The listener is set before setSID gives pixelAdv its ad id, so it is in place for any
     * result. A successful load shows pixelAdv; a failure hides it, shows bookmarkAdv and requests
     * a banner there.
     */
    public void showBookmarkAdv(){
        pixelAdv.setOnPMAdListener(new AdControl.OnPMAdListener() {
            @Override
            public void onAdLoadCompleted() {
                Util.setVisibility(pixelAdv, true);
            }

            @Override
            public void onFeedCompleted() {

            }

            @Override
            public void onBrowserClosed() {

            }

            @Override
            public void onFailedToLoad(Exception e) {
                // The failure callback may not arrive on the main thread, so the view changes and
                // the ad request are posted to the UI thread.
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Util.setVisibility(pixelAdv, false);
                        Util.setVisibility(bookmarkAdv, true);

                        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                                .addCustomEventExtrasBundle(PMAdmobDFPMediator.class, null)
                                .build();

                        bookmarkAdv.loadAd(adRequest);
                        bookmarkAdv.setAdListener(new AdListener(){
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                // Clearing the background once an ad is loaded leaves only the
                                // ad's content visible in the slot.
                                bookmarkAdv.setBackground(null);
                            }
                        });
                    }
                });
            }
        });
        pixelAdv.setSID(Constant.BOOKMARK_BANNER_ADV);
    }

    /**
     * Sizes the banner to the full width of its parent and lets the ad server fill any of the four
     * listed sizes. The view is shown as soon as the request is made; a failed load then removes
     * it with GONE, and a successful one clears the background of both the ad and its container.
     */
    public void showBookmarkAdv_CR9(){

        bookmarkAdv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        Log.d("load_ adv", bookmarkAdv.getAdUnitId());
        bookmarkAdv.setAdSizes(AdSize.FLUID, AdSize.BANNER, AdSize.LARGE_BANNER, AdSize.SMART_BANNER);
        bookmarkAdv.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.d("banner", "Load Failed");
                bookmarkAdv.setVisibility(View.GONE);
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
                bookmarkAdv.setVisibility(View.VISIBLE);
                bookmarkAdv.setBackground(null);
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

        bookmarkAdv.loadAd(adRequest);
        // Visible before any result arrives, so the slot takes up space while the ad loads.
        bookmarkAdv.setVisibility(View.VISIBLE);

    }

    /**
     * getData runs first so bookmarks is set before the adapter is built from it.
     */
    public void setUpListView(){
        getData();
        listView.setMenuCreator(getMenuCreator());
        adapter = new BookmarkAdapter(context, bookmarks);
        listView.setDividerHeight((int) context.getResources().getDimension(R.dimen.news_list_padding));
        listView.setAdapter(adapter);
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The row position picks the bookmark whose post id is deleted. The list is then
                // read again from the database rather than having one item removed, so list and
                // adapter match what is stored.
                DataBaseHelper.getInstance(context).deleteBookmark(String.valueOf(bookmarks.get(position).getPost_id()));
                getData();
                adapter.updateadapter(bookmarks);

                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The whole list and the position are passed so the content screen opens at the
                // tapped bookmark.
                act.showNewsContentFrag(bookmarks, position);
            }
        });

        // after a short delay, open the swipe menu of the first row as a hint
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    // An interrupt only prints the trace; the menu is still opened afterwards.
                    e.printStackTrace();
                }
                // views change only on the main thread
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.smoothOpenMenu(0);
                    }
                });
            }
        }).start();

    }


    /**
     * Each row's menu has three items: a 10 dp transparent gap, the 40 dp delete icon and a 15 dp
     * transparent gap, so a swipe opens 65 dp in all.
     */
    private SwipeMenuCreator getMenuCreator(){
        return new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem leftSpace = new SwipeMenuItem(context);
                leftSpace.setWidth((int) Util.DpToPixel(10, context));
                leftSpace.setBackground(new ColorDrawable(Color.TRANSPARENT));
                menu.addMenuItem(leftSpace);

                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        context);
                deleteItem.setIcon(R.drawable.del_btn_38);
                deleteItem.setWidth((int) Util.DpToPixel(40, context));
                deleteItem.setBackground(new ColorDrawable(Color.TRANSPARENT));
                menu.addMenuItem(deleteItem);

                SwipeMenuItem rightSpace = new SwipeMenuItem(context);
                rightSpace.setWidth((int) Util.DpToPixel(15, context));
                rightSpace.setBackground(new ColorDrawable(Color.TRANSPARENT));
                menu.addMenuItem(rightSpace);
            }
        };
    }

    @Override
    public void setUpActionBar() {
        act.setActionBarColor(R.color.main_red);
        act.setUpBottomMenuToolBar(false, R.color.main_red, null);
        act.disableTopMenu();

    }

    /**
     * Because the delete handler calls this too, removing the last bookmark shows the empty
     * message right away, as does opening the screen with no bookmarks.
     */
    public void getData(){
        bookmarks = DataBaseHelper.getInstance(context).getBookmark();
        if(bookmarks.isEmpty()){
            Util.showToast(context, R.string.bookmark_empty);
        }
    }
}
