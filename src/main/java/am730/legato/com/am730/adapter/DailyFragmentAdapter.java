/*
 * Pages one DailyDetailFragment per menu item, titled by the item's name and built from its
 * category id. It does not hold the fragments. It records each page's fragment tag when the pager
 * instantiates the page, and getFragment resolves that tag through the FragmentManager given to
 * the constructor, returning whatever fragment the manager now holds under it.
 */
package am730.legato.com.am730.adapter;

import am730.legato.com.am730.fragment.DailyDetailFragment;
import am730.legato.com.am730.module.MenuItem;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DailyFragmentAdapter extends FragmentPagerAdapter {
    ArrayList<MenuItem> menuItems;
    private FragmentManager fragmentManager;
    private Map<Integer, String> fragmentTags;

    public DailyFragmentAdapter(FragmentManager fm, ArrayList<MenuItem> menuItems) {
        super(fm);
        this.menuItems = menuItems;
        fragmentManager = fm;
        fragmentTags = new HashMap<>();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof DailyDetailFragment) {
            DailyDetailFragment fragment = (DailyDetailFragment) obj;
            // Entries are never removed, so once a position has been shown its tag stays in the
            // map.
            String tag = fragment.getTag();
            fragmentTags.put(position, tag);
        }
        return obj;
    }

    @Override
    public Fragment getItem(int position) {
        return DailyDetailFragment.newIntance(menuItems.get(position).getCategory_id());
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return menuItems.get(position).getName();
    }


    public DailyDetailFragment getFragment(int position) {
        String tag = fragmentTags.get(position);
        // Null for a position the pager has not yet instantiated.
        if (tag == null)
            return null;

        return (DailyDetailFragment)fragmentManager.findFragmentByTag(tag);
    }
}
