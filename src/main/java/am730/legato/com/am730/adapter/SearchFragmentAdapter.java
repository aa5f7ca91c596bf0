/*
 * Pages SearchSubFragment instances, one per title, and remembers the tag each page's fragment was
 * given so the fragment can be fetched again. instantiateItem records a position-to-tag entry
 * after the base class creates or reuses the fragment. getCurrentFragment looks that tag up in the
 * FragmentManager, and returns null for a position that was never instantiated.
 */
package am730.legato.com.am730.adapter;

import am730.legato.com.am730.fragment.SearchSubFragment;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFragmentAdapter extends FragmentPagerAdapter {

    private List<String> mFragmentTitleList = new ArrayList<String>();
    private Map<Integer, String> fragmentTags;
    private FragmentManager fm;

    private int mPagerId;

    public SearchFragmentAdapter(FragmentManager fm, List<String> title) {
        super(fm);
        this.fm = fm;
        mFragmentTitleList = title;
        this.fragmentTags = new HashMap<Integer, String>();
        // mPagerId is a random value from 1 to 1000. getItemId returns 100 * mPagerId + position,
        // so with mPagerId 7, pages 0 and 1 get ids 700 and 701. FragmentPagerAdapter builds
        // fragment tags from these ids, so an adapter instance with a different mPagerId does not
        // pick up fragments stored under another instance's ids.
        mPagerId = (int) (Math.random() * 1000) + 1;
    }

    @Override
    public Fragment getItem(int position) {
        return SearchSubFragment.newInstance(position);
    }

    @Override
    public long getItemId(int position) {
        return 100 * mPagerId + position;
    }

    @Override
    public int getCount() {
        return mFragmentTitleList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof SearchSubFragment) {
            String tag = ((SearchSubFragment) obj).getTag();
            fragmentTags.put(position, tag);
        }
        return obj;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try{
            super.finishUpdate(container);
        }catch (NullPointerException nullPointerException){
        }
    }

    public SearchSubFragment getCurrentFragment(int position) {
        String tag = fragmentTags.get(position);
        if (tag == null) {
            return null;
        }
        return (SearchSubFragment) fm.findFragmentByTag(tag);
    }

}
