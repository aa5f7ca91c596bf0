/*
 * Full-screen, swipeable viewer for images passed in the launching intent. onCreate picks a mode
 * from the page-index extra. An index of zero or more shows the whole image list opened at that
 * page; otherwise the single image extra is wrapped in a one-item list. The adapter gets this
 * activity as its ViewPagerSwipe, so it can lock or unlock paging through enableSwipe.
 */
package am730.legato.com.am730.activity;

import am730.legato.com.am730.R;
import am730.legato.com.am730.adapter.EnlargeImagePagerAdapter;
import am730.legato.com.am730.myInterface.EnlargeableImage;
import am730.legato.com.am730.myInterface.ViewPagerSwipe;
import am730.legato.com.am730.utility.Pref;
import am730.legato.com.am730.view.MyViewPager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.ButterKnife;

import java.util.ArrayList;

public class EnlargeImagePagerActivity extends MyAbstractAppPauseActivity implements ViewPagerSwipe {


    Context context;
    int pos;
    MyViewPager pager;
    private EnlargeImagePagerAdapter adapter;

    ArrayList<EnlargeableImage> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enlarge_image_pager);
        // Binding has to follow setContentView so that pager is found in the inflated layout
        // before it is used below.
        ButterKnife.bind(this);
        context = this;

        Pref.setSkipAdv(this, true);
        Intent intent = getIntent();
        //check if it is enlarge image from image pager or single enlarge image
        pos = intent.getIntExtra("ENLARGE_IMAGE_PAGE_INDEX", -1);

        // A missing index extra yields -1, which selects the single-image branch.
        if(pos>=0) {
            images = intent.getParcelableArrayListExtra("ENLARGE_IMAGES");
            adapter = new EnlargeImagePagerAdapter(this, images, this);

            pager.setAdapter(adapter);
            // Passing false jumps straight to the page without a scroll animation, so an index of
            // 3 opens on the fourth image.
            pager.setCurrentItem(pos, false);
        }
        else {
            EnlargeableImage image = intent.getParcelableExtra("ENLARGE_IMAGE");
            images = new ArrayList<>();
            images.add(image);
            adapter = new EnlargeImagePagerAdapter(this, images, this);
            pager.setAdapter(adapter);


        }

        pager.setOffscreenPageLimit(0);
    }

    public void dissmiss(ImageView btn){
        closeActivity();
    }

    public void closeActivity(){
        finish();
        // Called right after finish, zero resources suppress the closing animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void enableSwipe(boolean enable) {
        pager.setSwipable(enable);
    }
}
