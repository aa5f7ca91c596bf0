/*
 * Serves one NewsTemplateFragment per NewsItem to a pager and lets the hosting screen drive those
 * pages by position. setSelected clears the selected state of every tracked page, then reports,
 * selects and lays out the chosen one, while collaspeGallery and scrollTo pass a call on to a
 * single page. Only pages now held in fragMap can be reached, so a call for a position that was
 * never instantiated or has been destroyed changes no page.
 */
package am730.legato.com.am730.adapter;

import am730.legato.com.am730.fragment.newsContent.NewsTemplateFragment;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Pages of news items; keeps its own position-to-fragment map so callers can reach live pages,
 * filled in instantiateItem (new or restored pages) and emptied in destroyItem.
 */
public class ContentPagerAdapter extends FragmentStatePagerAdapter {
    private int mPagerId;
    private boolean isPush;
    private ArrayList<NewsItem> items;
    private Map<Integer, NewsTemplateFragment> fragMap;

    public ContentPagerAdapter(FragmentManager fm, ArrayList<NewsItem> items, boolean isPush) {
        super(fm);
        this.isPush=isPush;
        this.items = items;
        fragMap = new HashMap<>();
        // Gives a value from 1 to 1000: Math.random()*1000 lies in [0,1000), the cast truncates it
        // to 0..999, and 1 is added.
        mPagerId = (int) (Math.random() * 1000) + 1;
    }

    @Override
    public Fragment getItem(int position) {
        // The superclass calls this only when it holds no live fragment for the position, and it
        // applies any saved state to the new fragment.
        return NewsTemplateFragment.newInstance(items.get(position), isPush);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back an already live fragment, so the map entry is overwritten
        // with whatever it returns.
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof NewsTemplateFragment) {
            fragMap.put(position, (NewsTemplateFragment) obj);
        }
        return obj;
    }

    public long getItemId(int position) {
        // Combines the pager id with the position: pager id 7 and position 3 give 703.
        return mPagerId * 100 + position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public void collaspeGallery(int position){
        NewsTemplateFragment fragment = getFragment(position);
        try{
        // getFragment returns null for a position not in the map, and the resulting
        // NullPointerException is caught and printed.
        fragment.collaspeGallery();}
            catch (NullPointerException e){e.printStackTrace();}
    }
    public void scrollTo(int galleryPosition,int pos){
        NewsTemplateFragment fragment = getFragment(pos);
        // Like collaspeGallery, a page not in the map is left as it is.
        if(fragment!=null) fragment.scrollTo(galleryPosition);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The entry is dropped so that getFragment no longer returns a page the pager has let go
        // of.
        fragMap.remove(position);
    }

    public NewsTemplateFragment getFragment(int position){
        return fragMap.get(position);
    }

    public void unSelectFragments(){
        for(Map.Entry<Integer, NewsTemplateFragment> entry : fragMap.entrySet()) {
            NewsTemplateFragment fragment = entry.getValue();
            if(fragment!=null){
                fragment.setSelected(false);
            }
        }
    }

    public void setSelected(int selection){
        // Clearing every tracked page first leaves at most the chosen page selected.
        unSelectFragments();
        NewsTemplateFragment fragment = getFragment(selection);
        if(fragment!=null) {
            fragment.sendEvent();
            fragment.setSelected(true);
            fragment.setUpActionBar();
            fragment.setLayout();
        }
    }
}
