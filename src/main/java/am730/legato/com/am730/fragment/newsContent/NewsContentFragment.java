/*
 * Builds a news article screen by appending sections to a caller-supplied LinearLayout: headers,
 * images, video players, web content, YouTube thumbnails, galleries, sliders, lists, hashtag
 * footers and a donation button. Subclasses call the inflate methods in the order the sections
 * should appear, and each method inflates a layout, adds it to the container and usually wraps it
 * in a view holder. Many sections add their laid-out height to a shared running total,
 * heightAboveGallery, while beforeGallery is true. The fragment keeps only the most recently built
 * video player, so back presses and later players act on that one.
 */
package am730.legato.com.am730.fragment.newsContent;

import am730.legato.com.am730.R;
import am730.legato.com.am730.activity.ColumnDonationWebViewActivity;
import am730.legato.com.am730.fragment.BaseFragment;
import am730.legato.com.am730.fragment.newsContent.viewHolders.ColumnHeaderHolder;
import am730.legato.com.am730.fragment.newsContent.viewHolders.JWPlayerHolder;
import am730.legato.com.am730.fragment.newsContent.viewHolders.NewsFooterHolder;
import am730.legato.com.am730.fragment.newsContent.viewHolders.NewsGalleryHolder;
import am730.legato.com.am730.fragment.newsContent.viewHolders.NewsHeaderHolder;
import am730.legato.com.am730.fragment.newsContent.viewHolders.NewsImageHolder;
import am730.legato.com.am730.fragment.newsContent.viewHolders.NewsImageSliderHolder;
import am730.legato.com.am730.fragment.newsContent.viewHolders.NewsRecyclerHolder;
import am730.legato.com.am730.fragment.newsContent.viewHolders.NewsWebViewHolder;
import am730.legato.com.am730.fragment.newsContent.viewHolders.RelatedNewsListHolder;
import am730.legato.com.am730.module.Columnist;
import am730.legato.com.am730.module.MutableInt;
import am730.legato.com.am730.module.NewsContent.NewsContent;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.myInterface.CloudFontImage;
import am730.legato.com.am730.myInterface.HeightMeasureCallback;
import am730.legato.com.am730.utility.Constant;
import am730.legato.com.am730.utility.ImageUtil;
import am730.legato.com.am730.utility.Util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import java.util.ArrayList;

public abstract class NewsContentFragment extends BaseFragment {
    /**
     * Running total, in pixels, of the sections measured so far. It is a MutableInt so the
     * anonymous layout listeners and callbacks can add to it; for example, a 300 px header
     * followed by a 200 px video gives 500.
     */
    MutableInt heightAboveGallery;
    /**
     * Gates measureHeightAboveGallery: once false, sections added afterwards no longer add their
     * height to the total.
     */
    boolean beforeGallery = true;

    /**
     * Holds the last header view inflated by either header method; a second call replaces the
     * reference.
     */
    View header;
    /**
     * Only the newest player is kept here; building another player first calls
     * onWindowChangeListener(5) on the old one before replacing it.
     */
    JWPlayerHolder jwPlayerHolder;

    @Override
    public void callApi() {
    }

    @Override
    public void onBackPressed() {
        // Calls the base handling first, then takes the current player out of full screen.
        super.onBackPressed();
        if (jwPlayerHolder != null) {
            jwPlayerHolder.setFullScreen(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the total to zero each time the fragment is created, so heights from an earlier
        // instance are not carried over.
        heightAboveGallery = new MutableInt(0);
    }

    @Override
    public void setUpActionBar() {
    }

    private void measureHeightAboveGallery(final View view) {
        //Add the laid-out height of the view to the height above the gallery
        if (beforeGallery) {
            // Height is read after the next global layout pass, because before layout getHeight()
            // would still be zero.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    heightAboveGallery.value += view.getHeight();
                    // The listener removes itself after its first call, so each view adds its
                    // height only once even when layout runs again.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Inflates with a null parent, so the layout's own root layout params are not applied before
     * it is added to the container.
     */
    protected NewsHeaderHolder inflateNewsContentHeader(LinearLayout contentContainer, LayoutInflater inflater, NewsItem newsItem) {
        contentContainer.addView(header = inflater.inflate(R.layout.news_content_header, null));
        NewsHeaderHolder holder = new NewsHeaderHolder(this.header, context, newsItem);
        measureHeightAboveGallery(header);
        return holder;
    }

    protected ColumnHeaderHolder inflateColumnHeader(LinearLayout contentContainer, LayoutInflater inflater, NewsItem newsItem, Columnist columnist) {
        contentContainer.addView(header = inflater.inflate(R.layout.news_content_column_header, null));
        ColumnHeaderHolder holder = new ColumnHeaderHolder(this.header, context, newsItem, columnist);
        measureHeightAboveGallery(header);
        return holder;
    }

    protected NewsImageHolder inflateNewsImageHolder(LinearLayout contentContainer, LayoutInflater inflater, ArrayList<NewsContent> list) {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.news_content_images, null);
        contentContainer.addView(layout);
        // The image holder reports heights through this callback rather than through a layout
        // listener, and the value is added without checking beforeGallery.
        return new NewsImageHolder(layout, context, inflater, list, new HeightMeasureCallback() {
            @Override
            public void onHeightMeasured(int height) {
                heightAboveGallery.value += height;
            }
        });
    }

    protected JWPlayerHolder inflateJWPlayerHolder(LinearLayout contentContainer, LayoutInflater inflater, int type, String mediaId, boolean autoPlay, ObservableScrollView scrollView, String thumbnail, String categoryId, boolean isPreRollEnabled, int postId) {
        // Passes a null header container, so the private method inflates a fresh video layout and
        // appends it to the content container.
        return inflateJWPlayerHolder(contentContainer, inflater, type, mediaId, autoPlay, scrollView, thumbnail, null, categoryId, isPreRollEnabled, postId);
    }

    protected JWPlayerHolder inflateJWPlayerHeader(LinearLayout contentContainer, LayoutInflater inflater, int type, String mediaId, boolean autoPlay, ObservableScrollView scrollView, String thumbnail, FrameLayout headerContainer, String categoryId, boolean isPreRollEnabled, int postId) {
        // Reuses the given header container as the player view; that view is not added to the
        // content container here.
        return inflateJWPlayerHolder(contentContainer, inflater, type, mediaId, autoPlay, scrollView, thumbnail, headerContainer, categoryId, isPreRollEnabled, postId);
    }

    private JWPlayerHolder inflateJWPlayerHolder(LinearLayout contentContainer, LayoutInflater inflater, int type, String mediaId, boolean autoPlay, ObservableScrollView scrollView, String thumbnail, FrameLayout headerContainer, String categoryId, boolean isPreRollEnabled, int postId) {
        if (jwPlayerHolder != null) {
            // Notifies the previous player before the field is overwritten, since after this call
            // nothing in the fragment refers to it.
            jwPlayerHolder.onWindowChangeListener(5);
        }
        final View layout = headerContainer != null ? headerContainer : inflater.inflate(R.layout.news_content_video, null);
        // Only a freshly inflated layout is appended; a supplied header container is used where it
        // already sits.
        if (headerContainer == null) {
            contentContainer.addView(layout);
        }
        jwPlayerHolder = new JWPlayerHolder(layout, context, type, mediaId, autoPlay, scrollView, thumbnail, categoryId,isPreRollEnabled, postId);
        measureHeightAboveGallery(layout);
        return jwPlayerHolder;
    }

    protected NewsWebViewHolder inflateWebView(LinearLayout contentContainer, String content, LayoutInflater inflater, final boolean adjustHeight) {
        final View layout = inflater.inflate(R.layout.news_content_webview, null);
        contentContainer.addView(layout);
        NewsWebViewHolder holder = new NewsWebViewHolder(context, layout);
        holder.loadData(content);

        // Callers choose whether the web content counts toward the height above the gallery.
        if (adjustHeight) {
            measureHeightAboveGallery(layout);
        }
        return holder;
    }

    protected void inflateYouTubeView(LinearLayout contentContainer, LayoutInflater inflater, final NewsContent newsContent, String thumbnailLink) {
        final View youtubeThumbnail = inflater.inflate(R.layout.youtube_thumbnail, null);
        ImageView youtubeThumbnailImageView = ButterKnife.findById(youtubeThumbnail, R.id.youtube_thumbnail);

        // The thumbnail is loaded in 16:9 medium size; this section is not measured toward the
        // running height.
        ImageUtil.load_16_9_MediumImage(context, thumbnailLink, youtubeThumbnailImageView);

        youtubeThumbnailImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The standalone player is used only when the YouTube API service reports SUCCESS;
                // any other result falls back to opening a URL.
                if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(context).equals(YouTubeInitializationResult.SUCCESS)) {
                    // The news content string is used as the video id, starting at 0 ms with
                    // autoplay on and lightbox mode off.
                    Intent intent = YouTubeStandalonePlayer.createVideoIntent(act, "YOUR_YOUTUBE_API_KEY", newsContent.getContent(), 0, true, false);
                    act.startActivity(intent); // Opening the video in YouTube app
                } else { // YouTube service is not available, open the URL
                    // The fallback URL is Constant.YOUTUBE_URL with the same content string
                    // appended, opened by any app that handles ACTION_VIEW.
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.YOUTUBE_URL + newsContent.getContent()));
                    startActivity(webIntent);
                }
            }
        });

        contentContainer.addView(youtubeThumbnail);
    }

    /**
     * The gallery is not measured, so sections added from here on do not change the total unless a
     * subclass changes beforeGallery.
     */
    protected NewsGalleryHolder inflateGallery(LinearLayout contentContainer, LayoutInflater inflater, ScrollView scrollView, ArrayList<NewsContent> list) {
        final View galleryThumbnail = inflater.inflate(R.layout.news_content_gallery_thumbnail, null);
        NewsGalleryHolder galleryHolder = new NewsGalleryHolder(galleryThumbnail, context, scrollView, list, act);
        contentContainer.addView(galleryThumbnail);
        return galleryHolder;
    }

    protected NewsFooterHolder inflateHashTags(LinearLayout contentContainer, LayoutInflater inflater, ArrayList<String> hashTagList, NewsItem newsItem) {
        final View footerView = inflater.inflate(R.layout.news_content_footer, null);
        contentContainer.addView(footerView);
        return new NewsFooterHolder(footerView, context, hashTagList, inflater, newsItem);
    }

    protected void inflateColumnBtn(LinearLayout contentContainer, LayoutInflater inflater, final NewsItem newsItem) {
        // The donation block is shown only when payment is exactly "1" or "3"; a null payment or
        // any other value adds nothing to the container.
        if (newsItem.getPayment() != null && (newsItem.getPayment().equals("1") || newsItem.getPayment().equals("3"))) {
            final View columnDonationBlock = inflater.inflate(R.layout.news_content_column_donation_block, null);
            LinearLayout paymentRedirectBtn = columnDonationBlock.findViewById(R.id.payment_redirect_btn);

            paymentRedirectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Connectivity is checked on each click, so a lost connection shows a toast
                    // instead of sending the analytics event and opening the web view.
                    if (isNetworkAvailable()) {
                        act.sendEvent("Post Payment",
                                "button click",
                                String.valueOf(newsItem.getPost_id())
                                , Util.getAnalyticsDimensionsForPost(newsItem, context)
                        );
                        Intent i = new Intent(getActivity(), ColumnDonationWebViewActivity.class);
                        i.putExtra("POSTID", newsItem.getPost_id());
                        // Started through the host activity, so the result for request code 4732
                        // is delivered to the activity's onActivityResult, not to this fragment.
                        getActivity().startActivityForResult(i, 4732);
                    } else {
                        Toast.makeText(context, getString(R.string.connection_error), Toast.LENGTH_LONG).show();
                    }
                }
            });
            contentContainer.addView(columnDonationBlock);
        }
    }

    protected NewsImageSliderHolder inflateImageSlider(LinearLayout contentContainer, LayoutInflater inflater, String colorCode, ArrayList<? extends CloudFontImage> imageList, boolean isJetso) {
        final View layout = inflater.inflate(R.layout.news_content_image_slider, null);
        contentContainer.addView(layout);
        NewsImageSliderHolder holder = new NewsImageSliderHolder(layout, context, colorCode, imageList, isJetso);
        measureHeightAboveGallery(layout);
        return holder;
    }

    protected NewsRecyclerHolder inflateRecyclerView(LinearLayout contentContainer, LayoutInflater inflater, ArrayList<NewsItem> newsList) {
        final View layout = inflater.inflate(R.layout.news_content_recyclerview, null);
        contentContainer.addView(layout);
        NewsRecyclerHolder holder = new NewsRecyclerHolder(layout, context, newsList);
        measureHeightAboveGallery(layout);
        return holder;
    }

    protected RelatedNewsListHolder inflateRelatedNewsList(LinearLayout contentContainer, LayoutInflater inflater, ArrayList<NewsItem> newsList) {
        final View layout = inflater.inflate(R.layout.news_content_related_news, null);
        contentContainer.addView(layout);
        // Like the footer, this section is appended without being measured.
        return new RelatedNewsListHolder(layout, context, newsList);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which is treated the same
        // as a network that is not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
