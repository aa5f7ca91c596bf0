/*
 * Shows one e-newspaper issue as swipeable pages with a top menu of titled pages and a "current /
 * total" counter. onCreate reads ID and Title from the arguments, and onCreateView binds the views
 * and shows the reformatted title. callApi checks for a folder named after the raw title in the
 * app files directory. If it is absent, it requests the issue from the API and builds the pager in
 * the callback; otherwise it builds the pager at once. setUpViewPager loads the pages from the
 * database, and a page listener keeps the menu and counter in step.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;
import am730.legato.com.am730.adapter.OriginalDetailAdapter;
import am730.legato.com.am730.api.APImodule;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.module.MenuItem;
import am730.legato.com.am730.module.OriginalItem;
import am730.legato.com.am730.myInterface.OnApiCallBack;
import am730.legato.com.am730.myInterface.TopMenuCallback;
import am730.legato.com.am730.myInterface.ViewPagerSwipe;
import am730.legato.com.am730.utility.Constant;
import am730.legato.com.am730.utility.TimeUtility;
import am730.legato.com.am730.utility.Util;
import am730.legato.com.am730.view.MyViewPager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class OriginalDetailFragment extends BaseFragment implements OnApiCallBack, ViewPagerSwipe
{

    private ArrayList<OriginalItem> pages;
    MyViewPager vp;
    TextView date;
    TextView num;
    private int id;
    private String title;
    ArrayList<MenuItem> items;
    private Context mContext;
    private OriginalDetailAdapter adapter;
    private View view;
    /**
     * The raw Title argument, used as the folder name. title holds the reformatted, upper-cased
     * form that is used for display.
     */
    private String foldername;

    public OriginalDetailFragment()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null)
        {
            id = args.getInt("ID", 0);
            foldername = args.getString("Title", "");
            title = TimeUtility.reBuildDateString(args.getString("Title", "")).toUpperCase();
        }
    }

    public void setUpActionBar()
    {
        act.setActionBarColor(R.color.main_red);
        // The bottom toolbar is turned off for this screen.
        act.setUpBottomMenuToolBar(false, 0, null);
        act.enableBackButton(true);
    }

    public void callApi()
    {
        // The folder is checked at filesDir + "/" + foldername. Its presence decides between an
        // API request and building straight from local data.
        if(!(new File((new StringBuilder()).append(context.getFilesDir().getAbsolutePath()).append("/").append(foldername).toString())).exists())
        {
            APImodule.getInstance(mContext).getENewsPaperDetail(id, this);
            return;
        } else
        {
            setUpViewPager();
            return;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.original_detail, container, false);
        mContext = getActivity();
        ButterKnife.bind(this, view);
        date.setText(title);
        return view;
    }

    public void getData(int id)
    {
        pages = DataBaseHelper.getInstance(mContext).getEpaperDetail(id);
        items = new ArrayList<MenuItem>();
        for(int i = 0; i < pages.size(); i++)
        {
            // Pages with no title are skipped, so the menu can hold fewer entries than the pager.
            if(pages.get(i).getTitle() == null || pages.get(i).getTitle().equals(""))
                continue;
            Util.log("eNews", "eNews " + String.format("%03d", pages.get(i).getId()) + " : " + pages.get(i).getTitle());
            // Example: page id 7 titled "Sports" gives the label "007 : Sports". The page id is
            // stored as FRAG_ID for later lookups.
            MenuItem item = new MenuItem(Constant.NONE, String.format("%03d", pages.get(i).getId()) + " : " + pages.get(i).getTitle(), pages.get(i).getId());
            items.add(item);
        }

        if(items.size() > 0)
        {
            int indexOfDefaultItem = 0;
            act.enableTopMenu(indexOfDefaultItem, items, Util.colorIdToColorCode(context, R.color.main_red), true, new TopMenuCallback() {

                public void onTopMenuClicked(int position)
                {
                    // Page ids are converted to pager indexes by subtracting 1, so id 7 goes to
                    // index 6.
                    vp.setCurrentItem(items.get(position).getFRAG_ID() - 1, true);
                }
            });
        }
        // The counter starts at the first page; with 12 pages it reads "01 / 12".
        String total = String.format("%02d", pages.size());
        String current = String.format("%02d", 1);
        num.setText(current + " / " + total);
    }

    public void setTopMenuButton(int page)
    {
        // Stays -1 when the page has no titled menu entry, and that value is passed on unchanged.
        int menuPosition = -1;
        for(int i = 0; i < items.size(); i++)
            if(page == items.get(i).getFRAG_ID() - 1)
                menuPosition = i;

        act.setTopMenuCurrentPosition(menuPosition);
    }

    public void setUpViewPager()
    {
        getData(id);
        // The fragment passes itself as the ViewPagerSwipe, so the adapter can turn swiping on or
        // off through enableSwipe.
        adapter = new OriginalDetailAdapter(mContext, pages, id, foldername, this);
        vp.setAdapter(adapter);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrollStateChanged(int state)
            {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            public void onPageSelected(int position)
            {
                setTopMenuButton(position);
                String total = String.format("%02d", pages.size());
                // Example: selecting index 4 of 12 pages shows "05 / 12".
                String current = String.format("%02d", position + 1);
                num.setText(current + " / " + total);
            }

        });
    }

    /**
     * The status and response are not read here. The pager is built from the database whatever the
     * result.
     */
    public void ApiCallBack(int requestType, int status, JSONObject response)
    {
        setUpViewPager();
    }

    public void enableSwipe(boolean enable)
    {
        vp.setSwipable(enable);
    }


}
