package am730.legato.com.am730.adapter;

import am730.legato.com.am730.fragment.RankSupFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager of the ranking tabs: one RankSupFragment per title, the page index telling it which list
 * to show (0 video, 1 news, 2 columns, 3 hashtags).
 */
public class RankFragmentAdapter extends FragmentPagerAdapter {
    ArrayList<String> titles;

    public RankFragmentAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position; a
        // fragment already made is reused.
        return RankSupFragment.newIntance(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
