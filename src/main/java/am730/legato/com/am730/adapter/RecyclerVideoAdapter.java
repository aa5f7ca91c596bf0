/*
 * Lists video NewsItems with a title, a shortened length and a 16:9 thumbnail, and opens a tapped
 * item through the hosting MainActivity. The click listener is set once per holder in its
 * constructor. It reads the adapter's current video_items when the tap happens, so a list swapped
 * in by updateList is what later taps see. When related is true, only the tapped item is opened,
 * under the category "Related Posts". Otherwise the item is tagged "amVideo" and the whole list is
 * passed along with its index. The context given to the constructor must be a MainActivity, or the
 * cast in the tap fails.
 */
package am730.legato.com.am730.adapter;

import am730.legato.com.am730.R;
import am730.legato.com.am730.activity.MainActivity;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.utility.ImageUtil;
import am730.legato.com.am730.utility.Util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.ArrayList;

public class RecyclerVideoAdapter extends RecyclerView.Adapter<RecyclerVideoAdapter.RecyclerViewHolder>{

    private Context context;
    private ArrayList<NewsItem> video_items;
    private int current_news_type;
    private boolean related;

    public RecyclerVideoAdapter(Context context, int current_news_type, ArrayList<NewsItem> video_items, boolean related) {

        this.context = context;
        this.current_news_type = current_news_type;
        this.video_items = video_items;
        this.related = related;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item,parent,false);
        // The adapter's own context is handed to the holder rather than parent's, because the tap
        // handler casts it to MainActivity.
        return new RecyclerViewHolder(v, context);

    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

        Util.log("RecyclerVideo", "current_news_type : " + current_news_type);

        holder.title.setText(video_items.get(position).getName());
        holder.time.setText(Util.shorterVideoLength(video_items.get(position).getVideo_length()));

        ImageUtil.load_16_9_SmallImage(context, video_items.get(position).getThumbnail_image_name(), holder.iv);
    }

    @Override
    public int getItemCount() {
        return video_items.size();
    }

    public void updateList(ArrayList<NewsItem> new_item){
        // The list is replaced by reference. notifyDataSetChanged rebinds every row, and
        // getItemCount follows the new size.
        video_items = new_item;
        this.notifyDataSetChanged();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder{

        ImageView iv;
        TextView title;
        TextView time;

        public RecyclerViewHolder(View v, final Context context) {

            super(v);
            ButterKnife.bind(this, v);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition may be NO_POSITION (-1) during layout changes; such a tap
                    // opens nothing.
                    int pos = getLayoutPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                            // setGa_category changes the shared item itself before it is opened,
                            // so the category stays on that item afterwards.
                            if (related) {
                                video_items.get(pos).setGa_category("Related Posts");
                                Util.log("Recycler View", "video_items.get(pos) GA : " + video_items.get(pos).getGa_category() + " " + video_items.get(pos).getPost_id());
                                ((MainActivity)context).showNewsContentFrag(video_items.get(pos), true);
                        } else {
                            video_items.get(pos).setGa_category("amVideo");
                            Util.log("Recycler View", "video_items.get(pos) GA : " + video_items.get(pos).getGa_category());
                            ((MainActivity) context).showNewsContentFrag(video_items, pos);
                        }
                }
            });
        }
    }
}
