/*
 * Shows each OriginalItem as a page with a poster image and a title, and dims every page except
 * the selected one. setItem marks the item at pos as selected, clears the flag on the rest and
 * redraws. onBindViewHolder then gives the selected page the original_bg background and a poster
 * click that calls the fragment's onItemClick when Constant.CR1 is set. Other pages show the black
 * overlay and have no click listener. The items list is the caller's own list and is read by
 * position on each bind.
 */
package am730.legato.com.am730.adapter;

import am730.legato.com.am730.R;
import am730.legato.com.am730.fragment.OriginalVersionFragment;
import am730.legato.com.am730.module.OriginalItem;
import am730.legato.com.am730.utility.Constant;
import am730.legato.com.am730.utility.ImageUtil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.ArrayList;

public class RecyclerOriginalPageAdapter extends RecyclerView.Adapter<RecyclerOriginalPageAdapter.RecyclerViewHolder> {

    Context context;
    ArrayList<OriginalItem> items;
    OriginalVersionFragment fragment;

    public RecyclerOriginalPageAdapter(Context context, ArrayList<OriginalItem> items, OriginalVersionFragment fragment){
        this.context = context;
        this.items = items;
        this.fragment = fragment;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.original_viewpager, parent, false);
        return new RecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {

        ImageUtil.loadCloudFontImage(context, items.get(position).getImage(), holder.poster, R.drawable.paper_540x720);
        holder.title.setText(items.get(position).getTitle());

        // Holders are recycled, so both branches set the overlay, the background and the listener.
        // Without the else branch, a row reused from a selected page would keep its click handler
        // and its background.
        if(items.get(position).isSelect()){
            holder.black.setVisibility(View.GONE);
            holder.poster.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.original_bg));
            holder.poster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Constant.CR1) fragment.onItemClick();
                }
            });
        }else{
            holder.black.setVisibility(View.VISIBLE);
            holder.poster.setBackgroundResource(0);
            holder.poster.setOnClickListener(null);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder{

        ImageView poster;
        TextView title;
        ImageView black;

        public RecyclerViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * If pos is outside 0..size-1, no item ends up selected and every page shows the overlay.
     * notifyDataSetChanged rebinds all pages so the flags take effect.
     */
    public void setItem(int pos){
        for(int i=0; i<items.size();i++){
            if(pos==i){
                items.get(i).setSelect(true);
            }else{
                items.get(i).setSelect(false);
            }
        }
        notifyDataSetChanged();
    }
}
