/*
 * Shows each OriginalItem's tab text as a month line and a day line. The selected tab uses the
 * theme's text_normal color and the others use original_date. setItem selects the tab at one index
 * and rebinds all tabs. While firstItem is true, each bind stores the month view's measured width
 * in viewWidth and then notifies listHeightObserver, which can read the width through
 * getViewWidth.
 */
package am730.legato.com.am730.adapter;

import am730.legato.com.am730.R;
import am730.legato.com.am730.module.OriginalItem;
import am730.legato.com.am730.myInterface.ListHeightObserver;
import am730.legato.com.am730.utility.Util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.ArrayList;

public class RecyclerViewOriginalTabAdapter extends RecyclerView.Adapter<RecyclerViewOriginalTabAdapter.RecyclerViewHolder> {

    Context context;
    ArrayList<OriginalItem> items;
    int viewWidth = 0;
    boolean firstItem = true;
    int viewHeight;
    ListHeightObserver listHeightObserver;

    public RecyclerViewOriginalTabAdapter(Context context, ArrayList<OriginalItem> items, ListHeightObserver listHeightObserver){
        this.context = context;
        this.items = items;
        this.listHeightObserver = listHeightObserver;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.originaltab, parent, false);

        return new RecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {

        // The tab text must contain a space: everything before the first space is the month, and
        // everything after it is the day. For example, "Mar 05" gives month "Mar" and day "05".
        // With no space, indexOf returns -1 and substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        holder.month.setText(items.get(position).getTab().substring(0, items.get(position).getTab().indexOf(" ")));
        holder.day.setText(items.get(position).getTab().substring(items.get(position).getTab().indexOf(" ")+1));

        if(items.get(position).isSelect()) {
            int color = Util.getThemeColor(context, R.attr.text_normal);
            holder.day.setTextColor(color);
            holder.month.setTextColor(color);
        } else {
            int color = Util.getThemeColor(context, R.attr.original_date);
            holder.day.setTextColor(color);
            holder.month.setTextColor(color);
        }

        if (firstItem) {
            // getMeasuredWidth is 0 until the view has been measured, so binding a freshly created
            // holder can store 0 here.
            viewWidth = holder.month.getMeasuredWidth();
            Util.log("screenWidth", "screenWidth : " + viewWidth);
            listHeightObserver.onListHeightMeasured();
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder{

        TextView day;
        TextView month;

        public RecyclerViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);

        }
    }

    public void setItem(int pos){
        for(int i=0; i<items.size();i++){
            if(i==pos){
                items.get(i).setSelect(true);
            }else {
                items.get(i).setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    public int getViewWidth() { return viewWidth; }

}
