/*
 * Supplies grid cells for a list of NewsContent images, each showing its item's image and, on some
 * cells, one of two overlay labels. getView reuses the ViewHolder kept in a recycled cell's tag,
 * or inflates a new cell and binds a holder to it. It then sets both labels for the position and
 * loads the image by its name.
 */
package am730.legato.com.am730.adapter;

import am730.legato.com.am730.R;
import am730.legato.com.am730.module.NewsContent.NewsContent;
import am730.legato.com.am730.utility.ImageUtil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.List;

public class GalleryGridAdapter extends BaseAdapter {
    private Context context;
    private List<NewsContent> items;
    private int pos;

    public GalleryGridAdapter(Context c, List<NewsContent> items, int position){
        context = c;
        this.items = items;
        this.pos=position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        final ViewHolder holder;

        if (v != null)
            holder = (ViewHolder) v.getTag();
        else {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.gallery_grid_item, parent, false);
            holder = new ViewHolder(v);
            v.setTag(holder);
        }

        // The cover label shows only on the first cell, and the other label only on the cell one
        // past the constructor's position. With pos 2 and 5 items, cell 3 shows that label with
        // the text "3/4".
        holder.cover.setVisibility(position==0 ? View.VISIBLE:View.GONE);
        holder.nonCover.setVisibility(position==pos+1? View.VISIBLE: View.GONE);
        holder.nonCover.setText(Integer.toString(position)+"/"+Integer.toString(getCount()-1));

        ImageUtil.loadCloudFontImage(context, items.get(position).getImage_name(), holder.icon);

        return v;
    }

    static class ViewHolder{
        ImageView icon;
        TextView cover;
        TextView nonCover;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
