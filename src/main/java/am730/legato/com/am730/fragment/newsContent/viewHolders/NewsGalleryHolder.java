/*
 * Builds an expandable photo gallery for a news article. The constructor binds the views, shows
 * the first image as a thumbnail with a photo count, and fills galleryLv with one inflated row per
 * image. Each row records its own laid-out height in imageSizes and opens the grid or
 * enlarged-image screen when tapped. expandGallery and collaspeGallery swap which of galleryLv and
 * hideAtExpand is visible. scrollTo expands the gallery and then scrolls the shared ScrollView to
 * a row, at heightAboveGallery plus the summed heights of the rows before it.
 */
package am730.legato.com.am730.fragment.newsContent.viewHolders;

import am730.legato.com.am730.R;
import am730.legato.com.am730.activity.MainActivity;
import am730.legato.com.am730.module.NewsContent.NewsContent;
import am730.legato.com.am730.myInterface.NewsContentGallery;
import am730.legato.com.am730.myInterface.NewsContentViewHolder;
import am730.legato.com.am730.utility.ImageUtil;
import am730.legato.com.am730.utility.Util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsGalleryHolder implements NewsContentViewHolder, NewsContentGallery {
    /**
     * Height in pixels of each gallery row, keyed by its index in images; entries are written by
     * the layout listeners, not by setList itself.
     */
    HashMap<Integer,Integer> imageSizes;
    @BindView(R.id.hideAtExpand)RelativeLayout hideAtExpand;
    @BindView(R.id.gallery_listview)LinearLayout galleryLv;
    @BindView(R.id.thumbnail_iv)ImageView thumbnail;
    @BindView(R.id.expand_btn_second_line)TextView countTextView;
    MainActivity act;
    Context context;
    ArrayList<NewsContent> images;
    private ScrollView scrollView;
    LinearLayout parent;

    /**
     * Offset of the gallery inside scrollView; it stays 0 until setHeightAboveGallery is called,
     * and scrollTo adds it to every target position.
     */
    int heightAboveGallery = 0;

    public void setHeightAboveGallery(int heightAboveGallery) {
        this.heightAboveGallery = heightAboveGallery;
    }

    public NewsGalleryHolder(View v, Context context, ScrollView scrollView, ArrayList<NewsContent> images, MainActivity act) {
        this.act = act;
        // The root view must be a LinearLayout; its height is what getHeight reports.
        parent = (LinearLayout)v;

        ButterKnife.bind(this, v);
        this.context = context;
        this.scrollView = scrollView;
        this.images = images;

        // images.get(0) requires the list to hold at least one item, or the constructor throws.
        ImageUtil.load_16_9_MediumImage(context, images.get(0).getImage_name(), thumbnail);

        countTextView.setText("共 " + images.size() + " 張照片");

        setList();

    }

    @Override
    public int getHeight() {
        // Height of the whole root view, which is 0 until it has been laid out.
        return parent.getHeight();
    }

    public void setList(){
        imageSizes = new HashMap<>();
        for(int i=0;i<images.size();i++) {
            final NewsContent content = images.get(i);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View eachView = inflater.inflate(R.layout.gallery_list_item, parent, false);
            ImageView gridBtn = ButterKnife.findById(eachView, R.id.grid_btn);
            ImageView galleryImage = ButterKnife.findById(eachView, R.id.gallery_image);
            final TextView galleryItemPos = ButterKnife.findById(eachView, R.id.gallery_item_pos);
            TextView caption = ButterKnife.findById(eachView, R.id.caption);

            Util.setVisibility(caption, !content.getContent().isEmpty());

            caption.setText(content.getContent());

            ImageUtil.loadCloudFontImage(context, content.getImage_name(), galleryImage);
            // Copied into a final local so the listeners created in this iteration keep this row's
            // index.
            final int position = i;
            // While the row is in the window, each layout pass overwrites the height stored for
            // this position with the current one; the listener leaves the window with the row.
            final ViewTreeObserver.OnGlobalLayoutListener sizeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    imageSizes.put(position, eachView.getHeight());
                }
            };
            galleryImage.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.getViewTreeObserver().addOnGlobalLayoutListener(sizeListener);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    v.getViewTreeObserver().removeOnGlobalLayoutListener(sizeListener);
                }
            });

            // One-based position over the total; the third of five images reads 3/5.
            galleryItemPos.setText(i+1+ "/"+ images.size());

            gridBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity)context).launchGalleryGridActivity(images.get(0),images,position);
                }
            });

            galleryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity)context).launchEnlargedImage(images,position);
                }
            });

            galleryLv.addView(eachView);
        }
    }


    /**
     * Click target bound to the expand button; the ImageView argument is not used.
     */
    @OnClick(R.id.expand_btn)public void expandGallery(ImageView btn){
            expandGallery();
    }

    @Override
    public void expandGallery(){
        // galleryLv and hideAtExpand are kept in opposite visibility, and collaspeGallery reverses
        // this.
        galleryLv.setVisibility(View.VISIBLE);
        hideAtExpand.setVisibility(View.GONE);
    }

    @Override
    public void scrollTo(final int gallery_pos) {
        // The list is expanded first so its rows are part of the layout, and the heights are
        // added up once posted, after the layout pass that records them.
        expandGallery();
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // With recorded heights {0: 300, 1: 250} and gallery_pos 2, scrollY becomes 550
                // and the view scrolls to heightAboveGallery + 550; gallery_pos 0 scrolls to the
                // top of the gallery.
                int scrollY = 0;
                for(int i=0;i<gallery_pos;i++){//這裡是因為imageSize是照著imageList的順序存進去的,可以這樣用
                    scrollY+= imageSizes.get(i);
                }
                scrollView.scrollTo(0,getAboveGalleryHeight()+scrollY);
            }
        });
        // scrollTo and collaspeGallery both pass false to the activity's bottom menu toolbar.
        act.showBottomMenuToolbar(false);
    }

    @Override
    public void collaspeGallery(){
        galleryLv.setVisibility(View.GONE);
        hideAtExpand.setVisibility(View.VISIBLE);
        act.showBottomMenuToolbar(false);
    }

    @Override
    public int getAboveGalleryHeight() {
        return heightAboveGallery;
    }


}
