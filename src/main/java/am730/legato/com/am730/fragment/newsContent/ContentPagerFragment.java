/*
 * Shows a swipeable pager of news posts, one child page per post, built from the list passed in
 * the arguments with the ads filtered out. onCreate reads the list, start position and push flag;
 * onCreateView builds the adapter and opens at the chosen post. Each page change updates
 * displayedItem and selectedPosition, then recolours the action bar, stops speech and updates the
 * share button. The bottom toolbar listeners act on displayedItem or on the current page's
 * NewsTemplateFragment: read aloud, cycle text size, bookmark and share. Ad callbacks pad the
 * container by the bottom ad's height through a layout listener that onDestroy removes.
 */
package am730.legato.com.am730.fragment.newsContent;

import am730.legato.com.am730.R;
import am730.legato.com.am730.activity.MainActivity;
import am730.legato.com.am730.adapter.ContentPagerAdapter;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.fragment.BaseFragment;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.myInterface.MyAdvCallBack;
import am730.legato.com.am730.myInterface.ShareCallBack;
import am730.legato.com.am730.utility.AdvUtil;
import am730.legato.com.am730.utility.Constant;
import am730.legato.com.am730.utility.Pref;
import am730.legato.com.am730.utility.Speaker;
import am730.legato.com.am730.utility.Util;
import am730.legato.com.am730.view.NoMoreViewpager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class ContentPagerFragment extends BaseFragment implements MyAdvCallBack {

    /**
     * The post on screen; the action bar, speech, bookmark and share all read it, so it must be
     * set before any of them runs.
     */
    NewsItem displayedItem;

    /**
     * Platform code of displayedItem, reloaded by CR7_share_button_handle on each page selection;
     * the share listener loads it itself only while it is still null.
     */
    private String sharePlatform;

    ContentPagerAdapter adapter;
    ArrayList<NewsItem> newsItems;
    /**
     * Index into the filtered newsItems, not into the list passed in the arguments.
     */
    int selectedPosition;

    @BindView(R.id.container)
    RelativeLayout container;

    /**
     * Loaded once in onCreate; column posts use it as the bar colour instead of their own colour.
     */
    String columnColor;

    @Override
    public void setUpActionBar() {
        // If displayedItem is null, for example after an out-of-range position in onCreate, the
        // resulting NullPointerException skips the rest of the setup and only prints the trace.
        try {
            String hexColor = displayedItem.isColumn() ? columnColor : displayedItem.getColor();
            act.setActionBarColor(hexColor);
            String arrowText = DataBaseHelper.getInstance(context).getParentCatName(displayedItem);
            act.setUpBottomMenuToolBar(true, hexColor, arrowText, true, SpeakonClickListener, SizeonClickListener, BookMarkonClickListener, ShareonClickListener);
            act.enableBackButton(true);
            act.disableTopMenu();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpActionBar();
    }

    public void destroyContentAdv() {
        act.clearBottomContentAdv();
    }


    boolean isPush = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here because DataBaseHelper needs it before any view exists.
        context = getActivity();
        columnColor = DataBaseHelper.getInstance(context).getColumnColor();
        Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList<NewsItem> list = bundle
                    .getParcelableArrayList("NEWS_LIST");
            selectedPosition = bundle.getInt("POSITION");
            isPush = bundle.getBoolean("PUSH", false);
            // The pager gets the list with ads filtered out, but displayedItem is taken from the
            // unfiltered list, so selectedPosition is then moved to its index in the filtered
            // list, which the pages use.
            newsItems = AdvUtil.filterAwayAdv(list);
            try {
                // Example: list [A, ad, B] with position 2 gives B; the filtered list is [A, B],
                // so selectedPosition becomes 1. If the chosen entry was removed by the filter,
                // indexOf returns -1.
                displayedItem = list.get(selectedPosition);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            selectedPosition = newsItems.indexOf(displayedItem);
        }
    }

    private View view;
    private NoMoreViewpager fragmentPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_content_pager, container, false);
        ButterKnife.bind(this, view);
        fragmentPager = ButterKnife.findById(view, R.id.frag_pager);
        adapter = new ContentPagerAdapter(getChildFragmentManager(), newsItems, isPush);
        fragmentPager.setOffscreenPageLimit(0);
        fragmentPager.setAdapter(adapter);

        // The pager is positioned before the listener below is added, so this first selection does
        // not reach onPageSelected, and the share button is handled by the explicit call that
        // follows.
        fragmentPager.setCurrentItem(newsItems.indexOf(displayedItem), false);
        CR7_share_button_handle(); //CR7 share button handle

        fragmentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // displayedItem must change before setUpActionBar and the share button handling,
                // because both read it.
                selectedPosition = position;
                displayedItem = newsItems.get(selectedPosition);
                setUpActionBar();
                adapter.setSelected(selectedPosition);
                stopSpeaking();

                CR7_share_button_handle(); //CR7 share button handle
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener that setBottomPaddingForAdv registered on the activity's ad
        // container, so it stops padding this fragment's container once the fragment is gone.
        act.bottomAdvContainer.getViewTreeObserver().removeOnGlobalLayoutListener(advLayoutListener);
        try {
            // Forwards destroy to the child page at selectedPosition; a NullPointerException, such
            // as when no page is found, is ignored.
            NewsTemplateFragment frag = (NewsTemplateFragment) adapter.getFragment(selectedPosition);
            frag.onDestroy();
        } catch (NullPointerException e) {

        }
    }

    public void collaspeGallery() {
        // Both gallery calls target the page the pager currently shows.
        adapter.collaspeGallery(fragmentPager.getCurrentItem());
    }

    public void scrollTo(int galleryPosition) {
        adapter.scrollTo(galleryPosition, fragmentPager.getCurrentItem());
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Util.log("ContentPage", "Onbackpress ContentPager");
        try {
            // Same pattern as onDestroy: the selected child page also handles back, and a missing
            // page is ignored.
            NewsTemplateFragment frag = (NewsTemplateFragment) adapter.getFragment(selectedPosition);
            frag.onBackPressed();
        } catch (NullPointerException e) {

        }
    }

    private void stopSpeaking() {
        MainActivity.stopSpeak();
    }


    boolean speaking = false;

    /**
     * Toggles speech on Speaker.speaking: reads the current page aloud through MainActivity's
     * speaker, or stops it. Any failure, including a context that is not MainActivity, only shows
     * a toast, and the analytics event is still sent.
     */
    View.OnClickListener SpeakonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (!Speaker.speaking) {
                String text = getSpeakText();
                Util.log("ContentPage", "Speak Text : " + text);
                try {
                    ((MainActivity) context).getSpeaker().speak(text);
                } catch (Exception e) {
                    e.printStackTrace();
                    Util.showToast(context, "不支援此功能");
                }
                act.sendEvent("Text-to-Voice", "button click", String.valueOf(displayedItem.getPost_id()), Util.getAnalyticsDimensionsForPost(displayedItem, context));

            } else {
                stopSpeaking();
            }
        }
    };


    public String getSpeakText() {
        // Reads text from the page the pager shows, then calls clearText once the result has been
        // taken.
        NewsTemplateFragment frag = (NewsTemplateFragment) adapter.getFragment(fragmentPager
                .getCurrentItem());
        View view = frag.getCurrentView();

        String text = NewsTemplateFragment.findViews(context, view);
        NewsTemplateFragment.clearText();
        return text;
    }

    View.OnClickListener SizeonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // 放大字型
            changeTextSize();
        }
    };

    View.OnClickListener BookMarkonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // 放入收藏
            DataBaseHelper.getInstance(context).updateBookmark(displayedItem.getPost_id());
            Util.showToast(ContentPagerFragment.this.context, ContentPagerFragment.this.context.getString(R.string.bookmarked));
        }
    };
    View.OnClickListener ShareonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Captured now, so the asynchronous share callback reports this post even if the page
            // changes meanwhile.
            final NewsItem sharedItem = displayedItem;
            // When CR7 is off, the && short-circuits the checks below, so a null sharePlatform is
            // never dereferenced.
            if (Constant.CR7 && sharePlatform == null) {
                sharePlatform = DataBaseHelper.getInstance(getActivity()).getPlatformByPostID(displayedItem.getPost_id());
            }

            // Platforms "4" and "5" share a link rather than the post: the mobile share link if it
            // is non-empty, otherwise the link stored for the post id. Any exception leaves the
            // link empty.
            if (Constant.CR7 && (sharePlatform.equals("4") || sharePlatform.equals("5"))) {
                String link = "";
                try {
                    if (displayedItem.getMobile_share_link() != null && displayedItem.getMobile_share_link().length() > 0) {
                        link = displayedItem.getMobile_share_link();
                    } else {
                        link = DataBaseHelper.getInstance(getActivity()).getLinkByPostID(displayedItem.getPost_id());
                    }
                } catch (Exception e) {

                }

                final String linkForShare = link;

                Util.shareLink(link, context, new ShareCallBack() {
                    @Override
                    public void shareComplete(String appName) {
                        act.sendEvent("Post", "share - " + appName, String.valueOf(linkForShare), Util.getAnalyticsDimensionsForPost(sharedItem, context));
                    }
                });
            } else {
                Util.sharePost(displayedItem, context, new ShareCallBack() {
                    @Override
                    public void shareComplete(String appName) {
                        // Reports the post that was shared, even if the page changed during
                        // sharing.
                        act.sendEvent("Post", "share - " + appName, String.valueOf(sharedItem.getPost_id()), Util.getAnalyticsDimensionsForPost(sharedItem, context));
                    }
                });
            }
        }
    };

    public void changeTextSize() {
        NewsTemplateFragment frag = (NewsTemplateFragment) adapter.getFragment(fragmentPager
                .getCurrentItem());
        View view = frag.getCurrentView();
        // The stored size cycles 0, 1, 2, 0: a stored 2 gives 3, which exceeds 2, so 0 is saved
        // and applied.
        int size = Pref.getTextSize(context) + 1;

        if (size <= 2) {
            Pref.setTextSize(context, size);
        } else {
            size = 0;
            Pref.setTextSize(context, size);
        }
        // The new size is applied to the current page's view right away, not only saved for later
        // pages.
        frag.setTextSize(context, view, size, true);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopSpeaking();
        // Leaving the screen stops any speech and clears the bottom content ad.
        destroyContentAdv();
    }


    /**
     * Padding is set after layout because the ad container has no height until it is measured; the
     * one listener stays until destroy, so padding follows every later layout.
     */
    private void setBottomPaddingForAdv() {
        act.bottomAdvContainer.getViewTreeObserver().removeOnGlobalLayoutListener(advLayoutListener);
        // Removing the previous instance first keeps repeated AdvLoaded calls from stacking
        // listeners. The new one is stored in the field so that the next call and onDestroy can
        // remove this exact instance.
        act.bottomAdvContainer.getViewTreeObserver().addOnGlobalLayoutListener(advLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setBottomPadding(act.bottomAdvContainer.getHeight());
            }
        });
    }

    ViewTreeObserver.OnGlobalLayoutListener advLayoutListener;

    private void removeBottomPadding() {
        setBottomPadding(0);
    }

    private void setBottomPadding(int bottomPad) {
        // container is null until ButterKnife binds the view, so ad callbacks that arrive earlier
        // are skipped.
        if (container != null) {
            container.setPadding(0, 0, 0, bottomPad);
            Util.log("adv", "!! " + bottomPad);
        }
    }


    @Override
    public void AdvLoaded() {
        setBottomPaddingForAdv();
    }

    @Override
    public void AdvDissapeared() {
        removeBottomPadding();
    }

    @Override
    public void callApi() {

    }

    public void showBottomAdv() {
    }

    /**
     * Only when CR7 is on and the host is MainActivity: reloads the platform for displayedItem and
     * hides the share button for "3"; every other value, including unknown ones, shows it.
     */
    private void CR7_share_button_handle() {
        if (Constant.CR7 && getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            sharePlatform = DataBaseHelper.getInstance(getActivity()).getPlatformByPostID(displayedItem.getPost_id());
            switch (sharePlatform) {
                case "0":
                    mainActivity.showShareButton(true);
                    break;
                case "1":
                    mainActivity.showShareButton(true);
                    break;
                case "2":
                    mainActivity.showShareButton(true);
                    break;
                case "3":
                    mainActivity.showShareButton(false);
                    break;
                case "4":
                    mainActivity.showShareButton(true);
                    break;
                case "5":
                    mainActivity.showShareButton(true);
                    break;
                default:
                    mainActivity.showShareButton(true);
                    break;
            }
        }
    }

}
