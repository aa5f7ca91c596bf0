/*
 * Supplies rows for an AdapterView from a list of news items. For each row it chooses between an
 * ad banner, a large news row, a column row and a normal news row, and it reports row heights so
 * the list's full height can be worked out. getView picks the layout and reuses a recycled row
 * only when its tag holds the matching holder type. It fills the row, and on the first layout of
 * each row kind it records the measured height and calls the ListHeightObserver once.
 * getTotalHeight then sums those cached heights using the same choice per position, and updateList
 * replaces the items and clears most of the measured flags so heights are taken again.
 */
package am730.legato.com.am730.adapter;

import am730.legato.com.am730.R;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.myInterface.ListHeightObserver;
import am730.legato.com.am730.utility.AdvUtil;
import am730.legato.com.am730.utility.Constant;
import am730.legato.com.am730.utility.ImageUtil;
import am730.legato.com.am730.utility.TimeUtility;
import am730.legato.com.am730.utility.Util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.elmefen.mediation.PMAdmobDFPMediator;

import java.util.ArrayList;

public class Main_page_news_adapter extends BaseAdapter {


    private Context context;
    private int current_news_type;
    private String color;
    private LayoutInflater inflater;
    /**
     * This is the caller's list itself, not a copy: updateList clears and refills it in place, so
     * the caller sees the same contents.
     */
    ArrayList<NewsItem> items;
    /**
     * Each row kind has a height and a flag. The height is overwritten on every layout of a
     * watched row, while the flag lets the observer fire only on the first measurement of that
     * kind.
     */
    private int advHeight;
    private boolean advHeightMeasured;

    private int largeViewHeight;
    private boolean largeViewHeightMeasured;

    private int normalViewHeight;
    private boolean normalViewHeightMeasured;

    /**
     * All four heights start at zero, so getTotalHeight counts any kind not yet measured as zero.
     */
    private int columnViewHeight = 0;
    private boolean columnViewHeightMeasured = false;

    private ListHeightObserver listHeightObserver;
    /**
     * Daily mode changes which rows are large, and it is passed on to column rows together with
     * dailyDate.
     */
    boolean isDaily;
    String dailyDate = "";

    /**
     * This shorter constructor leaves daily mode off and dailyDate empty.
     */
    public Main_page_news_adapter(Context context, String color, int current_news_type, ArrayList<NewsItem> items, ListHeightObserver listHeightObserver) {
        this.context = context;
        this.current_news_type = current_news_type;
        this.color = color;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.listHeightObserver = listHeightObserver;
        this.isDaily = false;
    }

    public Main_page_news_adapter(Context context, String color, int current_news_type, ArrayList<NewsItem> items, ListHeightObserver listHeightObserver, boolean isDaily, String dailyDate) {
        this.context = context;
        this.current_news_type = current_news_type;
        this.color = color;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.listHeightObserver = listHeightObserver;
        this.isDaily = isDaily;
        this.dailyDate = dailyDate;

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
    public View getView(final int position, View convertView, ViewGroup parent) {

        NewsItem item = items.get(position);
        // Items with an ad object get a cache key made from this adapter's toString, the ad
        // position and the ad unit id, joined by underscores.
        if(item.getAdobject()!=null)
            item.setCache_number(this.toString()+"_"+item.getAdvIdPosition()+"_"+item.getAdobject().getUnitid());

        if (item.isAdv()) {
            // The ad row comes entirely from AdvUtil, which receives the recycled view and returns
            // the one to show.
            convertView = AdvUtil.BannerAdvForAdapter(item, convertView, context);

            if (!advHeightMeasured) {
                final View row = convertView;
                // The listener stays attached and keeps refreshing advHeight on later layouts;
                // advHeightMeasured only stops further calls to the observer.
                convertView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        advHeight = row.getMeasuredHeight();
                        if (listHeightObserver != null && !advHeightMeasured) {
                            advHeightMeasured = true;
                            listHeightObserver.onListHeightMeasured();
                        }
                    }
                });
            }

        }
        else if (large(position) && item.isNews()) {
            LargeViewHolder holder;
            // The tag check matters because the recycled view may belong to another row kind; if
            // the tag is anything else, a fresh big_new_item row is inflated.
            if (convertView != null && convertView.getTag() instanceof LargeViewHolder) {
                holder = (LargeViewHolder) convertView.getTag();
            } else {
                LayoutInflater vi = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.big_new_item, parent, false);

                holder = new LargeViewHolder(convertView);
                convertView.setTag(holder);
            }

            holder.catBar.setBackgroundColor(getColor(item));
            holder.newsTitleTv.setText(item.getName());
            holder.catBarTv.setText(item.getCatName());

            if(Constant.CR2) {
                // Colons are removed, so "01:30" becomes 130 and any non-zero length shows the
                // play icon. An empty or null length shows none; one that is not digits and colons
                // makes parseInt throw.
                if(Util.hasVideoLength(item.getVideo_length())) {
                    holder.video_play.setVisibility(View.VISIBLE);
                } else {
                    holder.video_play.setVisibility(View.GONE);
                }
            }

            // The large row loads the medium 16:9 thumbnail, while normal rows load the small one.
            ImageUtil.load_16_9_MediumImage(context, item.getThumbnail_image_name(), holder.imageView);

            if (!largeViewHeightMeasured) {
                final View row = convertView;
                convertView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        largeViewHeight = row.getMeasuredHeight();
                        if (listHeightObserver != null && !largeViewHeightMeasured) {
                            largeViewHeightMeasured = true;
                            listHeightObserver.onListHeightMeasured();
                        }
                    }
                });
            }
        }else if(item.isColumn())
        {
            ColumnsAdapter.ViewHolder holder;

            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Column rows reuse ColumnsAdapter's holder, which fills itself in setItem from the
            // item, its position and the daily settings.
            if(convertView != null && convertView.getTag() instanceof ColumnsAdapter.ViewHolder){
                holder = (ColumnsAdapter.ViewHolder) convertView.getTag();
            }else{
                convertView = vi.inflate(R.layout.columns_item, parent, false);
                holder = new ColumnsAdapter.ViewHolder(convertView, context);
                convertView.setTag(holder);
            }
            if (!columnViewHeightMeasured) {
                final View row = convertView;
                convertView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        columnViewHeight = row.getMeasuredHeight();
                        if (listHeightObserver != null && !columnViewHeightMeasured) {
                            columnViewHeightMeasured = true;
                            listHeightObserver.onListHeightMeasured();
                        }
                    }
                });
            }

            holder.setItem(item,position,isDaily,dailyDate);
        }
        else {
            ViewHolder holder;

            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = vi.inflate(R.layout.normal_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            holder.catBar.setBackgroundColor(getColor(item));
            holder.newsTitleTv.setText(item.getName());
            // Normal rows always hide the column image and show the news image with its small
            // thumbnail.
            Util.setVisibility(holder.columnImageView, false);
            Util.setVisibility(holder.newsImageView, true);
            ImageUtil.load_16_9_SmallImage(context, item.getThumbnail_image_name(), holder.newsImageView);
            holder.newsTimeTv.setText(TimeUtility.getNewsTimeStamp(context, item));

            // When CR2 is off, the play icon keeps whatever visibility the layout or a recycled
            // row gave it.
            if(Constant.CR2) {
                if(Util.hasVideoLength(item.getVideo_length())) {
                    holder.video_play.setVisibility(View.VISIBLE);
                } else {
                    holder.video_play.setVisibility(View.GONE);
                }
            }

            if (!normalViewHeightMeasured) {
                final View row = convertView;
                convertView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        normalViewHeight = row.getMeasuredHeight();
                        if (listHeightObserver != null && !normalViewHeightMeasured) {
                            normalViewHeightMeasured = true;
                            listHeightObserver.onListHeightMeasured();
                        }
                    }
                });
            }
        }
        return convertView;
    }

    private int getColor(NewsItem item) {
            // Column items get the fixed column colour resource; all other items parse their own
            // colour string.
            return item.isColumn()? context.getResources().getColor(R.color.colunm): Util.myParseColor(item.getColor());
    }

    /**
     * Sums the cached row heights using the same order of checks as getView, so each item counts
     * as the kind of row it was drawn as. For example, seven news items outside daily mode give 2
     * × largeViewHeight (positions 0 and 6) plus 5 × normalViewHeight, and any kind not yet
     * measured adds zero.
     */
    public int getTotalHeight() {
        int total = 0;

            for (int i = 0; i < items.size(); i++) {
                total += items.get(i).isAdv() ? advHeight : large(i) && items.get(i).isNews() ? largeViewHeight : items.get(i).isColumn() ? columnViewHeight : normalViewHeight;
            }

        return total;
    }

    // Every sixth item is shown large; in daily mode only the first one
    private boolean large(int position) {
        // Outside daily mode, position % 6 == 0 decides, so positions 0, 6 and 12 are large and 7
        // is not.
        if(!isDaily) {
            return position % 6 != 0 ? false : true;
        } else {
            if(position == 0) {
                return position % 6 != 0 ? false : true;
            } else {
                return false;
            }
        }
    }

    public void updateList(ArrayList<NewsItem> newsItems) {
        // An empty date never replaces dailyDate, so this overload keeps the current one.
        updateList(newsItems, "");
    }

    public void updateList(ArrayList<NewsItem> newsItems, String dailyDate) {
        // Only when CR3 is set can a non-empty date replace dailyDate; otherwise the old date
        // stays.
        if(Constant.CR3) {
            if (!Util.isEmptyString(dailyDate))
                this.dailyDate = dailyDate;
        }
        items.clear();
        items.addAll(newsItems);
        this.notifyDataSetChanged();

        // The ad, large and normal flags are cleared after notifyDataSetChanged, so the next
        // layouts measure those kinds again and call the observer once more for each.
        advHeightMeasured = false;
        largeViewHeightMeasured = false;
        normalViewHeightMeasured = false;
    }

    /**
     * Holder for normal_item rows: ButterKnife.bind fills the annotated fields from the view and
     * throws if a required id is missing.
     */
    static class ViewHolder {

        @BindView(R.id.cat_bar)
        View catBar;

        @BindView(R.id.news_title)
        TextView newsTitleTv;

        @BindView(R.id.news_time)
        TextView newsTimeTv;

        @BindView(R.id.news_image)
        ImageView newsImageView;

        @BindView(R.id.column_image)
        ImageView columnImageView;

        @BindView(R.id.video_play)
        ImageView video_play;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class LargeViewHolder {
        @BindView(R.id.cat_bar)
        View catBar;

        @BindView(R.id.cat_title)
        TextView catBarTv;

        @BindView(R.id.news_title)
        TextView newsTitleTv;

        @BindView(R.id.big_image)
        ImageView imageView;

        @BindView(R.id.big_video_btn)
        ImageView video_play;

        public LargeViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    static class AdvViewHolder {

        @BindView(R.id.adView)
        PublisherAdView adView;

        public AdvViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * The unit id comes from the item's adv string and the size is always BANNER; the request
         * carries the elmefen mediator class with a null extras bundle.
         */
        public void setAdv(NewsItem newsItem) {
            adView.setAdUnitId(newsItem.getAdv());
            adView.setAdSizes(AdSize.BANNER);
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().addCustomEventExtrasBundle(PMAdmobDFPMediator.class, null).build();
            adView.loadAd(adRequest);
        }

    }
}
