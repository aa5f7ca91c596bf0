/*
 * Supplies list rows for JetsoItem entries. Each row shows the item's wide image, an optional
 * badge, and a dark overlay once the item's game has been played or its coupon redeemed. getView
 * reuses the ViewHolder kept in a recycled row's tag, or inflates and binds a new row, then resets
 * every part of the row for the current item. The showAll flag is true by default and is passed to
 * Badge, which decides whether and how a badge is shown. Changing the flag takes effect as rows
 * are redrawn.
 */
package am730.legato.com.am730.adapter;

import am730.legato.com.am730.R;
import am730.legato.com.am730.module.Jetso.Badge;
import am730.legato.com.am730.myInterface.JetsoItem;
import am730.legato.com.am730.utility.ImageUtil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import java.util.ArrayList;

public class JetsoItemAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<JetsoItem> items;
    private boolean showAll;

    public boolean isShowingAll() {
        return showAll;
    }
    public void setShowAll(boolean showAll){
        this.showAll=showAll;
    }

    public JetsoItemAdapter(Context c, ArrayList<JetsoItem> items){
        context = c;
        this.items = items;
        showAll=true;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public JetsoItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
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
            v = vi.inflate(R.layout.jetso_imageview, parent, false);
            holder = new ViewHolder(v);
            v.setTag(holder);
        }

        final JetsoItem theItem = getItem(position);

        ImageUtil.load_1080X450_image(context, theItem.getImage(), holder.imageView);

        // A recycled row still holds the previous item's badge, so the container is emptied before
        // the badge is decided anew.
        holder.badgeContainer.removeAllViews();
        if (Badge.hasBadgeForList(theItem, showAll)) {
            holder.badgeContainer.addView(Badge.getBadgeForList(theItem, context, showAll));
            holder.circle.setVisibility(View.VISIBLE);
        }
        else {
            holder.circle.setVisibility(View.GONE);
        }

        if(theItem.isGamePlayed()||theItem.isCouponRedeemed()){
            holder.darkview.setVisibility(View.VISIBLE);
        }else{
            holder.darkview.setVisibility(View.GONE);
        }

        return v;
    }

    public void updateList(ArrayList<JetsoItem> list){
        // items is the list given to the constructor, so this replaces that caller's list contents
        // in place. Passing the list from getItemsList would clear it before copying, which leaves
        // the adapter empty.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public ArrayList<JetsoItem> getItemsList() {
        return items;
    }

    static class ViewHolder{
        ImageView imageView;
        RelativeLayout circle;
        RelativeLayout badgeContainer;
        View darkview;
        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
