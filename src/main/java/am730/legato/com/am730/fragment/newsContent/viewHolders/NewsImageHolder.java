/*
 * All the work happens in the constructor. For each item it inflates a row, sends image clicks to
 * the enlarged-image screen, shows the caption only when the item's text is non-empty, and starts
 * the image load. Each caption and image registers a global-layout listener that reports a height
 * once and then removes itself, so the callback can receive up to two heights per item. With a
 * null callback, no heights are reported and no image layout listener is added.
 */
package am730.legato.com.am730.fragment.newsContent.viewHolders;

import am730.legato.com.am730.R;
import am730.legato.com.am730.activity.MainActivity;
import am730.legato.com.am730.module.NewsContent.NewsContent;
import am730.legato.com.am730.myInterface.HeightMeasureCallback;
import am730.legato.com.am730.myInterface.NewsContentViewHolder;
import am730.legato.com.am730.utility.ImageUtil;
import am730.legato.com.am730.utility.Util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.request.target.SizeReadyCallback;

import java.util.ArrayList;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Adds one image row per item to parentView and reports the laid-out heights of the captions and
 * images through the optional callback.
 */
public class NewsImageHolder implements NewsContentViewHolder {
    Context context;
    ArrayList<NewsContent> images;
    HeightMeasureCallback callback;
    LinearLayout parentView;

    public NewsImageHolder(LinearLayout parentView, Context context, LayoutInflater inflater, ArrayList<NewsContent> images) {
        // Same as the full constructor with no callback, so no heights are reported.
        this(parentView, context, inflater, images, null);
    }

    public NewsImageHolder(LinearLayout parentView, Context context, LayoutInflater inflater, ArrayList<NewsContent> images, HeightMeasureCallback callback) {
        this.context = context;
        this.images = images;
        this.callback = callback;
        this.parentView = parentView;
        // An empty images list adds no rows and registers no listeners.
        for (final NewsContent image : images) {
            // Inflated with a null parent, so the row's layout params come from parentView when it
            // is added.
            View newsContentImageItemView = inflater.inflate(R.layout.news_content_image_list_item, null);
            final LinearLayout container = ButterKnife.findById(newsContentImageItemView, R.id.container);
            final ImageView imageView = ButterKnife.findById(newsContentImageItemView, R.id.news_image);
            final HtmlTextView captionView = ButterKnife.findById(newsContentImageItemView, R.id.caption);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity)context).launchEnlargedImage(image);
                }
            });

            // An item with empty content gets a hidden caption and no caption listener.
            Util.setVisibility(captionView, !image.getContent().isEmpty());
            if (!image.getContent().isEmpty()) {
                captionView.setText(image.getContent());
                captionView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        if (callback != null) {
                            callback.onHeightMeasured(captionView.getHeight());
                        }

                        // Removing itself after the first pass keeps later layouts from reporting
                        // the same caption again.
                        captionView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }

            ImageUtil.loadCloudFontImage(context, image.getImage_name(), imageView, new SizeReadyCallback() {
                // Set once the image height has been reported; after that, further onSizeReady
                // calls add no listener.
                boolean measured = false;

                @Override
                public void onSizeReady(int width, int height) {
                    if (callback != null && !measured) {

                        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {

                                // Reports the laid-out ImageView height, not the width and height
                                // passed to onSizeReady.
                                callback.onHeightMeasured(imageView.getHeight());
                                measured = true;

                                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                }
            });

            parentView.addView(newsContentImageItemView);
            parentView.getLayoutParams().height += newsContentImageItemView.getHeight();
        }
    }

    @Override
    public int getHeight() {
        // Measured height of parentView, the container that holds every row.
        return parentView.getMeasuredHeight();
    }
}
