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

/**
 * Date tabs for original items; also reports the measured month width to a height observer.
 */
public class RecyclerViewOriginalTabAdapter extends RecyclerView.Adapter<RecyclerViewOriginalTabAdapter.RecyclerViewHolder> {

    Context context;
    ArrayList<OriginalItem> array_oi;
    /**
     * Stays 0 until a bind reads a measured width; a view that is not yet measured also reports 0.
     */
    int viewWidth = 0;
    boolean firstItem = true;
    int viewHeight;
    ListHeightObserver listHeightObserver;

    public RecyclerViewOriginalTabAdapter(Context context, ArrayList<OriginalItem> array_oi, ListHeightObserver listHeightObserver){
        this.context = context;
        this.array_oi = array_oi;
        this.listHeightObserver = listHeightObserver;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.originaltab, parent, false);

        return new RecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {

        // The tab text must contain a space. The part before it goes to month and the rest to day;
        // with no space, indexOf returns -1 and substring(0, -1) throws. For example, "Jan 05"
        // gives month "Jan" and day "05".
        holder.month.setText(array_oi.get(position).getTab().substring(0, array_oi.get(position).getTab().indexOf(" ")));
        holder.day.setText(array_oi.get(position).getTab().substring(array_oi.get(position).getTab().indexOf(" ")+1));

        if(array_oi.get(position).isSelect()) {
            int color = Util.getThemeColor(context, R.attr.text_normal);
            holder.day.setTextColor(color);
            holder.month.setTextColor(color);
        } else {
            int color = Util.getThemeColor(context, R.attr.original_date);
            holder.day.setTextColor(color);
            holder.month.setTextColor(color);
        }

        // firstItem is never cleared here, so every bind re-measures and notifies the observer.
        if (firstItem) {
            viewWidth = holder.month.getMeasuredWidth();
            Util.log("screenWidth", "screenWidth : " + viewWidth);
            listHeightObserver.onListHeightMeasured();
        }

    }

    @Override
    public int getItemCount() {
        return array_oi.size();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder{

        TextView day;
        TextView month;

        public RecyclerViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);

        }
    }

    /**
     * Selects exactly one tab and recolours all of them; an out-of-range pos leaves none selected.
     */
    public void setItem(int pos){
        for(int i=0; i<array_oi.size();i++){
            if(i==pos){
                array_oi.get(i).setSelect(true);
            }else {
                array_oi.get(i).setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    public int getViewWidth() { return viewWidth; }

}
