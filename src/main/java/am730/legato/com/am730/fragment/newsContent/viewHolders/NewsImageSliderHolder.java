/*
 * Shows a list of images in a ViewPager with a circle indicator, set up once from the constructor
 * through setPager.
 */
package am730.legato.com.am730.fragment.newsContent.viewHolders;

import am730.legato.com.am730.R;
import am730.legato.com.am730.adapter.NewsSliderAdapter;
import am730.legato.com.am730.myInterface.CloudFontImage;
import am730.legato.com.am730.myInterface.NewsContentViewHolder;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class NewsImageSliderHolder implements NewsContentViewHolder {
    @BindView(R.id.pager)ViewPager pager;
    @BindView(R.id.indicator)CircleIndicator indicator;
    NewsSliderAdapter adapter;
    int color;
    String colorCode;
    Context context;
    /**
     * Passed to NewsSliderAdapter, so it must be set before setPager runs; that is why the
     * constructor assigns it first.
     */
    private boolean isJetso;

    public NewsImageSliderHolder(View v,Context context,String colorCode,ArrayList<? extends CloudFontImage> images,boolean isJetso){
        ButterKnife.bind(this,v);
        this.context = context;
        this.colorCode = colorCode;
        this.isJetso = isJetso;
        setPager(images);
    }

    @Override
    public int getHeight() {
        return pager.getMeasuredHeight();
    }

    public void setPager(ArrayList<? extends CloudFontImage> images){
        adapter = new NewsSliderAdapter(context,images,isJetso);
        pager.setAdapter(adapter);
        // The adapter is set first so the indicator has pages to show once it is tied to the
        // pager.
        indicator.setViewPager(pager);

        // A single image hides the indicator; an empty list leaves it visible.
        if(images.size()==1){
            indicator.setVisibility(View.GONE);
        }
    }
}
