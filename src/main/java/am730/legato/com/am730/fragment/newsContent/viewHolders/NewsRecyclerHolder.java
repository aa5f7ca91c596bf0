/*
 * Shows a list of NewsItem entries in a horizontally scrolling RecyclerView, configured once when
 * the holder is built.
 */
package am730.legato.com.am730.fragment.newsContent.viewHolders;

import am730.legato.com.am730.R;
import am730.legato.com.am730.adapter.RecyclerVideoAdapter;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.myInterface.NewsContentViewHolder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class NewsRecyclerHolder implements NewsContentViewHolder {
    private ArrayList<NewsItem> nlist;
    private Context mContext;
    @BindView(R.id.recyclerview)RecyclerView rv;
    private RecyclerVideoAdapter adapter;
    private int cat_id;

    public NewsRecyclerHolder(View v,Context context,ArrayList<NewsItem> nlist) {
        ButterKnife.bind(this,v);
        this.mContext = context;
        this.nlist = nlist;
        setPage();
    }

    @Override
    public int getHeight() {
        // Measured height of the list, 0 before it has been measured.
        return rv.getMeasuredHeight();
    }

    public void setPage(){
        // Tells RecyclerView its own size does not change with the adapter's contents, so item
        // changes do not force a relayout of the list itself.
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL, false));
        // The constant 3 and the true flag are passed straight to RecyclerVideoAdapter.
        adapter = new RecyclerVideoAdapter(mContext, 3,nlist,true);
        rv.setAdapter(adapter);

    }
}
