/*
 * Backs a ListView of search results and picks one of two layouts for each row by post type. Rows
 * with post type 200 use ColumnsAdapter's columns_item layout and holder. All other rows use
 * search_item, which shows a category color bar, the category name, the headline, a thumbnail and
 * a play icon for items with a video length. A recycled view is reused only when its tag holds the
 * matching holder type, so the two layouts never mix. Update replaces the list, and getList
 * returns that same list.
 */
package am730.legato.com.am730.adapter;

import am730.legato.com.am730.R;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.utility.ImageUtil;
import am730.legato.com.am730.utility.Util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<NewsItem> newsSearch;
    private Context mContext;


    public SearchAdapter(Context mContext, ArrayList<NewsItem> newsInfo){

        this.mContext = mContext;
        newsSearch = newsInfo;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return newsSearch.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // post type 200 is shown with the columns layout
        if (newsSearch.get(position).getPost_type()==200) {
            ColumnsAdapter.ViewHolder holder;

            // A convertView from the other kind of row carries the other holder type in its tag.
            // It is therefore dropped and a fresh columns_item is inflated.
            if (convertView == null || !(convertView.getTag() instanceof ColumnsAdapter.ViewHolder)) {
                convertView = inflater.inflate(R.layout.columns_item, parent, false);
                holder = new ColumnsAdapter.ViewHolder(convertView, mContext);
                convertView.setTag(holder);
            } else {
                holder = (ColumnsAdapter.ViewHolder) convertView.getTag();
            }
            holder.setItem(newsSearch.get(position), position);
        } else {
            final ViewHolder holder;
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                convertView = inflater.inflate(R.layout.search_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.cat_bar.setBackgroundColor(Util.myParseColor(newsSearch.get(position).getColor()));
            holder.title.setText(newsSearch.get(position).getCatName());
            holder.content.setText(newsSearch.get(position).getName());
            ImageUtil.load_16_9_SmallImage(mContext, newsSearch.get(position).getThumbnail_image_name(), holder.image);
            // Strips colons and parses the rest as a number. For example, "03:25" gives 325, so
            // any non-zero length shows the play icon. An empty or null length counts as 0; a
            // non-numeric one throws NumberFormatException.
            if (Util.hasVideoLength(newsSearch.get(position).getVideo_length())) {
                holder.video_play.setVisibility(View.VISIBLE);
            } else {
                holder.video_play.setVisibility(View.GONE);
            }
        }
        return  convertView;
    }

    /**
     * The new list is kept by reference, and every visible row rebinds from it. getCount follows
     * its size.
     */
    public void Update(ArrayList<NewsItem> newsInfo){
        newsSearch = newsInfo;
        this.notifyDataSetChanged();
    }

    public ArrayList<NewsItem> getList(){ return newsSearch; }


    /**
     * This holder lives in the row view's tag, which is how getView finds it again when the row is
     * recycled.
     */
    class ViewHolder {
        View cat_bar;
        ImageView image;
        TextView title;
        TextView content;
        ImageView video_play;

        public ViewHolder(View v){
            ButterKnife.bind(this, v);
        }
    }

}
