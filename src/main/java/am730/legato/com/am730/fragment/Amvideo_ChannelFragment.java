/*
 * Shows the videos of one channel. The first video fills a large header card, and the rest, mixed
 * with adverts, go into a list that supports pull-to-refresh and load-more. Each fetch asks
 * getChannelVideo for a page after the last_id cursor. A successful reply runs refreshList, which
 * calls getDataFromDatabase to append this category's rows to videoItems and rebuild the
 * advert-mixed videoItemsheader. A first page or a refresh rebuilds the header and adapter through
 * setUpHeader and setListView, while a load-more only updates the adapter; setUpActionBar fills
 * the top menu with this channel's sibling channels.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;
import am730.legato.com.am730.activity.MainActivity;
import am730.legato.com.am730.adapter.amVideoAdapter;
import am730.legato.com.am730.api.APImodule;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.module.MenuItem;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.module.NewsPageItem;
import am730.legato.com.am730.myInterface.ListHeightObserver;
import am730.legato.com.am730.myInterface.OnApiCallBack;
import am730.legato.com.am730.utility.AdvUtil;
import am730.legato.com.am730.utility.ImageUtil;
import am730.legato.com.am730.utility.Util;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.demievil.library.RefreshLayout;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class Amvideo_ChannelFragment extends BaseFragment implements ListHeightObserver, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener{

    private String cat_id = "";
    private String title = "";
    private String banner_image_name;
    private String description = "";
    String color;
    /**
     * Plain videos gathered over all pages so far; the header's click opens this list, which holds
     * no adverts.
     */
    ArrayList<NewsItem> videoItems;
    /**
     * Advert-mixed copy of videoItems. Its first entry is shown in the header and removed, and the
     * adapter shows what remains.
     */
    ArrayList<NewsItem> videoItemsheader;
    ArrayList<MenuItem> items ;
    @BindView(R.id.am_ch_ls)
    ObservableListView ls;
    @BindView (R.id.swipe_container)
    RefreshLayout refreshLayout;

    @BindView(R.id.am_ch_banner_acf) ImageView banner;
    @BindView(R.id.banner_ll)   LinearLayout banner_ll;

    private amVideoAdapter adapter;
    private View header;
    private View view;
    /**
     * Paging cursor from the last successful reply. It is null on a first load or a refresh, so
     * the request starts from the beginning.
     */
    private String last_id;
    private Context mContext;
    /**
     * Blocks overlapping load-more requests; every API reply clears it.
     */
    private boolean adding;
    private HeaderViewHolder holder;

    @Override
    public void onRefresh() {
        AdvUtil.clearView();
        onLoad = false;
        last_id = null;
        getDefaultListFromServer();
    }

    private void getDefaultListFromServer(){
        // A new list rather than a cleared one, because getDataFromDatabase appends to it.
        videoItems = new ArrayList<>();
        getDataFromServer(20);
    }
    private int scrollY;
    /**
     * True while a load-more is running, so refreshList updates the adapter instead of rebuilding
     * the header.
     */
    private boolean onLoad = false;
    /**
     * Header height captured when a reply arrives; onListHeightMeasured adds it to the adapter
     * rows.
     */
    private int header_height = 0;
    @Override
    public void onLoad() {


        // Loads more only once a page is shown, a cursor is known and no load-more is running,
        // fetching 6 items at a time.
        if (!videoItems.isEmpty() && !last_id.isEmpty()  && !adding) {
            onLoad = true;
            adding = true;
            getDataFromServer(6);
        }

    }

    @Override
    protected void sendScreen(){
        super.sendScreen();
        DataBaseHelper.getInstance(context).getUserInfo();
        HashMap<Integer, String> gaDimensions = new HashMap<>();
        // Uses the same dimension numbers that convertGaDimensions names main_category (2) and
        // sub_category (3).
        gaDimensions.put(2, DataBaseHelper.getInstance(context).getCategoryName(9));
        gaDimensions.put(3,title);
        act.sendScreen("amVideo", gaDimensions);

    }


    @Override
    public void onListHeightMeasured()
    {
        measureListHeightForBotMenu(adapter.getTotalHeight() + header_height, ls);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        AdvUtil.clearView();

        Bundle args = getArguments();

        // The NEWS_ITEM parcelable supplies the channel's category id, title, banner and
        // description. Without arguments these keep their defaults, and cat_id stays "".
        if (args != null) {
            NewsPageItem item  = args.getParcelable("NEWS_ITEM");
            cat_id = item.getCategory_id();
            title  = item.getTitle();
            banner_image_name = item.getBanner_image_name();
            description = item.getDescription();
        }

        mContext= getActivity();
        DataBaseHelper db = DataBaseHelper.getInstance(mContext);
        color = db.getAmVideoColor();
    }
    private  int setTopMenu(){
        // Loads the channels that share this one's parent and puts a "全部節目" entry at index 0, so
        // the loop starts at 1. It returns the index whose category id equals cat_id, or 0 if none
        // matches. For siblings with ids 5 and 7 and cat_id "7", the menu is [全部節目, 5, 7] and the
        // result is 2.
        int top_cat_id = DataBaseHelper.getInstance(context).getParentId(Integer.parseInt(cat_id));

        items = DataBaseHelper.getInstance(mContext).getSupCategories( top_cat_id+"",MainActivity.FRAG_VIDEO_CHANNEL);
        Bundle bp = new Bundle();
        bp.putInt("cat_id", top_cat_id);
        int selected_position = 0;
        items.add(0, new MenuItem("全部節目",MainActivity.FRAG_VIDEO));
        for (int i = 1 ; i < items.size() ; i++){
             items.get(i).setImageId(R.drawable.top_menu_amvideo_14);
            NewsPageItem newsPageItem = items.get(i).getBundle().getParcelable("NEWS_ITEM");
            if ( newsPageItem.getCategory_id().equals(""+cat_id)) {
              selected_position = i;
            }

        }
        return selected_position;
    }

    @Override
    public void setUpActionBar(){
        act.setActionBarColor(color);

        String btBarTitle = DataBaseHelper.getInstance(context).getAmVideoTitle(context);
        act.setUpBottomMenuToolBar(true, color, btBarTitle, ls);

        int selected_position= setTopMenu();

        if(!items.isEmpty()){
            act.enableTopMenu(selected_position, items, color, true, null);
        }
        else
            act.disableTopMenu();

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The header is inflated with no parent so it can be added to the list as a header view.
        view = inflater.inflate(R.layout.amvideo_channel_fragment, container, false);
        header = inflater.inflate(R.layout.amvideo_channel_header, null, false);
        holder = new HeaderViewHolder();
        ButterKnife.bind(this, view );
        ButterKnife.bind(holder, header);
        // videoItems is still empty here unless the reply has already come, and then setUpHeader
        // only adds the header and loads images. refreshList calls it again once data is in.
        getDefaultListFromServer();
        setUpHeader();
        setRefresh(refreshLayout, ls, this, this);
        return view;
    }

    public void setUpHeader(){

        // Added before setListView sets the adapter; refreshList removes it first so it is not
        // added twice.
        ls.addHeaderView(header);
        Util.log("header size", "Before load image : "+ header.getHeight());
        Util.log("AmVideo banner", "Banner : " + banner_image_name);
        holder.tv.setHtml(description);
        if(banner_image_name!=null && !banner_image_name.isEmpty())
            ImageUtil.load_channel_Image(context, banner_image_name, banner);
        // holder.iv is loaded even when there is no banner name, while the separate banner view is
        // loaded only when one exists.
        ImageUtil.load_channel_Image(mContext, banner_image_name, holder.iv);
        Util.log("header size", "After load image : "+ header.getHeight());

        if(videoItems.size()>0){
            banner.setVisibility(View.GONE);
            ls.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // When the first visible child's top is above the list's top edge, the list is
                    // scrolled part way. Pull-to-refresh is then disabled so the gesture scrolls
                    // the list instead.
                    int topRowVerticalPosition =
                            (ls == null || ls.getChildCount() == 0) ?
                                    0 : ls.getChildAt(0).getTop();
                    refreshLayout.setEnabled(topRowVerticalPosition >= 0);
                }
            });
            NewsItem first_item = videoItemsheader.get(0);
            holder.video_btn.setVisibility(View.VISIBLE);
            holder.video_time.setVisibility(View.VISIBLE);
            ImageUtil.load_16_9_LargeImage(mContext,first_item.getThumbnail_image_name(), holder.big_view_image);
            holder.news_title.setText(first_item.getName());
            holder.cat_bar.setBackgroundColor(Util.myParseColor(color));
            // Keeps the text after the first colon: for "00:03:25", indexOf gives 2 and
            // substring(3) gives "03:25". A value with no colon gives indexOf -1 and is shown
            // whole.
            holder.video_time.setText(first_item.getVideo_length().substring(first_item.getVideo_length().indexOf(":")+1));
            holder.cat_title.setText(title);
            // The list shown now; a refresh starts a new videoItems before its reply has come.
            final ArrayList<NewsItem> shownItems = videoItems;
             holder.big_image.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     Util.log("amvideo channel", "Channel OnClick");
                     act.showNewsContentFrag(shownItems, 0);
                 }
             });
            // Removed so the adapter does not show the header's item again.
            videoItemsheader.remove(0);

            setListView();
        }

    }

    public class HeaderViewHolder{

        @BindView(R.id.am_ch_banner)
        ImageView iv;

        @BindView(R.id.am_ch_text)
        HtmlTextView tv;

        @BindView(R.id.header_big_image)
        RelativeLayout big_image;

        @BindView(R.id.big_video_btn)
        ImageView video_btn;

        @BindView(R.id.big_video_time)
        TextView video_time;

        @BindView(R.id.cat_bar)
        View cat_bar;

        @BindView(R.id.big_image) ImageView big_view_image;

        @BindView(R.id.news_title)
        TextView news_title;

        @BindView(R.id.cat_title)
        TextView cat_title;
    }

    private void setListView(){
        Util.log("header size", "Before create adapter : "+ header.getHeight());
        // The fragment is passed as the ListHeightObserver, so the adapter can call back
        // onListHeightMeasured.
        adapter = new amVideoAdapter(context, color,3, videoItemsheader, this);

        ls.setAdapter(adapter);
        ls.setDividerHeight((int) context.getResources().getDimension(R.dimen.news_list_padding));
        Util.log("header size", "After set adapter : "+ header.getHeight());
        ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count the header row, so position p maps to index p - 1 of
                // videoItemsheader; tapping position 3 opens index 2.
                Util.log("Amvideo", "Position AmVideo : "+ position+ " "+ (position - ls.getHeaderViewsCount())+ " ");
                // position 0 is the channel header
                if (position > 0)
                    act.showNewsContentFrag(videoItemsheader, position - 1);
            }
        });
    }

    private void getDataFromDatabase(int limit){
        header_height = header.getHeight();
        Util.log("header size", "Before get data "+ header_height);
        // Appends whatever getAmVideoList returns for this category, so videoItems grows with each
        // page.
        videoItems.addAll(DataBaseHelper.getInstance(mContext).getAmVideoList( "" + cat_id, true, limit));
        // Works on a copy, so the adverts added next never enter videoItems.
        videoItemsheader = new ArrayList<>(videoItems);
        videoItemsheader = AdvUtil.addAdvToChannelList(videoItemsheader);
        Util.log("Channel Fragment", "videoItems : " + videoItems.size()+" "+cat_id);
    }

    /**
     * Only a successful apiId 3 response updates last_id and the list. The spinners and adding are
     * cleared on every response so a failure does not block later loads.
     */
    public void getDataFromServer(int limit) {
        // Sends the cursor (null for a first page), the page size and the category id; the reply
        // comes back through the callback below.
        APImodule.getInstance(mContext).getChannelVideo(last_id, limit, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int apiId, int apiCallStatus, JSONObject result) {
                if (apiId==3){
                    switch (apiCallStatus) {
                        case 0:
                            try {
                                // If the reply has no last_id, the previous cursor is kept and the
                                // JSONException is only printed.
                                last_id = result.getString("last_id");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            header_height = header.getHeight();
                            Util.log("header size", "After call api "+ header_height);
                            // An empty or null cursor skips refreshList, leaving the shown list as
                            // it is.
                            if (!Util.isEmptyString(last_id))
                                refreshList(limit);
                    }

                }
                refreshLayout.setLoading(false);
                refreshLayout.setRefreshing(false);
                adding = false;
            }
        }, cat_id);
    }

    @Override
    public void onPopBack(){
        super.onPopBack();
        // Restores this channel's action bar colour, bottom bar and top menu after returning from
        // another fragment.
        setUpActionBar();
    }
    /**
     * The rebuilt videoItemsheader again starts with the header's item, so the load-more path
     * drops index 0 the way setUpHeader does. The other path removes the header and rebuilds both
     * the header and the adapter.
     */
    private void refreshList( int limit){
        getDataFromDatabase( limit);
        if (onLoad) {
            if (adapter != null){
                videoItemsheader.remove(0);
                adapter.update(videoItemsheader);
            }
            onLoad = false;
        } else {
            if (ls.getHeaderViewsCount()>0 )
                ls.removeHeaderView(header);
            setUpHeader();
        }
    }
    public void getHeight(){
        // Content height is the adapter rows plus the header. The list is passed to
        // setUpBottomMenuToolBar only when the content is taller than the list.
        int total = adapter.getTotalHeight() + header.getHeight();
        int lst_height = ls.getHeight();

        Util.log("AmV", "AmV : "+ total +  " "+ lst_height);

        String btBarTitle = DataBaseHelper.getInstance(context).getAmVideoTitle(context);
        if(total>lst_height){
            act.setUpBottomMenuToolBar(true, color, btBarTitle, ls);
        }
        else{
            act.setUpBottomMenuToolBar(true, color, btBarTitle);
        }
    }

    @Override
    public void callApi() {

    }

}
