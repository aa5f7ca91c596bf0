/*
 * Supplies rows for a list of menu items, each with a title, an optional icon and a separator, and
 * shows one selected row in a tint color. getView reuses a recycled row when one is passed in and
 * reads its ViewHolder from the view tag; otherwise it inflates a new row and attaches a fresh
 * holder, which fills its fields through ButterKnife. setSelectedPos moves the highlight and tells
 * the list to redraw.
 */
package am730.legato.com.am730.adapter;

import am730.legato.com.am730.R;
import am730.legato.com.am730.module.MenuItem;
import am730.legato.com.am730.utility.Constant;
import am730.legato.com.am730.utility.Util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.List;

public class TopMenuAdapter extends BaseAdapter {
    List<MenuItem> items;
    Context context;
    int selectedPos;
    String tintColor;

    public TopMenuAdapter(Context context, List<MenuItem> items, String tintColor, int selectedPos) {
        this.items = items;
        this.context = context;
        this.tintColor = tintColor;
        this.selectedPos = selectedPos;
    }

    /**
     * Passing -1 leaves no row highlighted, because getView checks for -1 before applying the
     * tint.
     */
    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
        notifyDataSetChanged();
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder holder;
        if (convertView != null) {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        } else {
            v = ((LayoutInflater) this.context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.top_menu_item, parent, false);
            holder=new ViewHolder(v);
            v.setTag(holder);
        }
        MenuItem item = items.get(position);
        holder.titleTv.setText(item.getName());
        // The style is set on every call because a recycled row may still carry state from the
        // item it showed before.
        holder.titleTv.setTypeface(null, Typeface.NORMAL);

        // Items whose image id equals Constant.NONE set the whole icon container to GONE instead
        // of showing an empty icon.
        if (item.getImageId() != Constant.NONE) {
            holder.icon_container.setVisibility(View.VISIBLE);
            holder.iconIv.setImageDrawable(context.getResources().getDrawable(item.getImageId()));
        } else {
            holder.icon_container.setVisibility(View.GONE);
        }

        // For example, with selectedPos 2 only row 2 gets the color parsed from tintColor, and
        // every other row gets the theme's text_normal color.
        if (this.selectedPos == position && this.selectedPos != -1) {
            holder.titleTv.setTextColor(Util.myParseColor(tintColor));
        } else {
            holder.titleTv.setTextColor(Util.getThemeColor(context, R.attr.text_normal));
        }
        // last item, no need to display separator
        holder.separator.setVisibility(position < getCount() - 1 ? View.VISIBLE : View.GONE);

        return v;
    }

    static class ViewHolder {
        ImageView iconIv;
        TextView titleTv;
        View separator;
        RelativeLayout icon_container;

        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
