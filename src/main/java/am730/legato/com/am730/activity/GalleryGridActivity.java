/*
 * Grid picker over a gallery that reports the user's choice to the caller through the activity
 * result. onCreate reads the image list, selected position and cover item from the intent and puts
 * the cover in front of the list. It then gives the list and the selected position to the adapter.
 * Tapping the cover asks the caller to collapse the gallery; tapping any other cell reports that
 * image's index in the original list.
 */
package am730.legato.com.am730.activity;

import am730.legato.com.am730.R;
import am730.legato.com.am730.adapter.GalleryGridAdapter;
import am730.legato.com.am730.module.NewsContent.NewsContent;
import am730.legato.com.am730.utility.Pref;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import java.util.ArrayList;

public class GalleryGridActivity extends MyAbstractAppPauseActivity {

    GridView gridView;

    Context context;
    private GalleryGridAdapter adapter;

    NewsContent coverItem;
    ArrayList<NewsContent> images;
    int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_grid);
        ButterKnife.bind(this);
        context = this;

        Pref.setSkipAdv(this, true);
        Intent intent = getIntent();

        images = intent.getParcelableArrayListExtra("GRID_IMAGES");
        // A missing position extra yields -1. The value goes to the adapter as received and is not
        // shifted with the list below.
        pos = intent.getIntExtra("SELECTED_GRID_POS",-1);
        coverItem=intent.getParcelableExtra("GALLERY_COVER");

        //insert cover to gallery images
        images.add(0,coverItem);
        adapter = new GalleryGridAdapter(context, images, pos);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is always the cover inserted above.
                if(position==0){
                    Intent intent=new Intent();
                    intent.putExtra("GALLERY_COLLAPSE", true);
                    setResult(RESULT_OK,intent);
                    closeActivity();
                }
                else {
                    Intent intent=new Intent();
                    // Undoes the cover shift: tapping grid position 3 reports 2, the third image
                    // of the list as received.
                    intent.putExtra("GALLERY_SCROLL_TO", position-1);
                    setResult(RESULT_OK,intent);

                    closeActivity();
                }
            }
        });

    }

    /**
     * Closing here sets no result, so the caller gets the default RESULT_CANCELED and no extras.
     */
    public void dissmiss(ImageView btn){
        closeActivity();
    }

    public void closeActivity(){
        // Called right after finish, zero resources suppress the closing animation.
        finish();
        overridePendingTransition(0, 0);
    }

}
