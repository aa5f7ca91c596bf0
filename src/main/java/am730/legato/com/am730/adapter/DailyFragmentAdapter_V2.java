/*
 * Pages one DailyDetailFragment per menu item, titled by the item's name and built from its
 * category id. It uses the state-saving pager base, so pages far from the current one are
 * destroyed and only their saved state is kept. It keeps no map of live pages.
 */
package am730.legato.com.am730.adapter;

import am730.legato.com.am730.fragment.DailyDetailFragment;
import am730.legato.com.am730.module.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class DailyFragmentAdapter_V2 extends FragmentStatePagerAdapter {
    ArrayList<MenuItem> menuItems;
    private FragmentManager fragmentManager;

    public DailyFragmentAdapter_V2(FragmentManager fm, ArrayList<MenuItem> menuItems) {
        super(fm);
        this.menuItems = menuItems;
        fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        return DailyDetailFragment.newIntance(menuItems.get(position).getCategory_id());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return menuItems.get(position).getName();
    }


    @Override
    public int getCount() {
        return menuItems.size();
    }

}
