/*
 * Shows up to four multiple-choice answers, each row with its own coloured option badge, an answer
 * text and a tick on the selected row. The constructor prepares one background per colour, and
 * getView picks it by position and marks the row equal to selectedAnswer. setSelectedAnswer does
 * not notify, so a new selection only appears after the list is redrawn.
 */
package am730.legato.com.am730.adapter;

import am730.legato.com.am730.R;
import am730.legato.com.am730.utility.Util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class McAnswerAdapter extends BaseAdapter {

    private Context context;
    private int[] colors = new int[]{R.color.game_mc_1, R.color.game_mc_2, R.color.game_mc_3, R.color.game_mc_4};
    private ArrayList<String> items;
    ArrayList<LayerDrawable> backgrounds;
    private int selectedAnswer;
    private boolean showAll;

    public void setSelectedAnswer(int selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
    }

    public int getSelectedAnswer() {
        return selectedAnswer;
    }

    public McAnswerAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
        // -1 matches no position, so no row starts ticked.
        selectedAnswer = -1;

        backgrounds = new ArrayList<>();

        for (int color : colors) {
            int[] attrs = {R.attr.myrect_1100_transparent};
            TypedArray styledAttrs = context.obtainStyledAttributes(Util.getThemeId(context), attrs);
            // mutate gives each copy its own state, so setting one badge colour does not recolour
            // the others built from the same theme drawable.
            LayerDrawable backgroundDrawable = (LayerDrawable) styledAttrs.getDrawable(0).mutate();
            styledAttrs.recycle();

            GradientDrawable badge = (GradientDrawable) backgroundDrawable.findDrawableByLayerId(R.id.mc_pink);
            badge.setColor(context.getResources().getColor(color));
            backgrounds.add(backgroundDrawable);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row is assumed to carry a ViewHolder tag, since this is the only layout
        // inflated here.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi
                    .inflate(R.layout.game_mc_ans_item, parent, false);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Backgrounds exist for only four positions, so a fifth answer makes backgrounds.get
        // throw.
        holder.optionView.setBackgroundDrawable(backgrounds.get(position));

        // With selectedAnswer set to 2, row 2 shows an empty badge and the tick, while row 0 shows
        // getCharForNumber(1).
        if(position != selectedAnswer) {
            holder.optionView.setText(Util.getCharForNumber(position+1));
        } else {
            holder.optionView.setText("");
        }

        holder.answer.setText(items.get(position));
        Util.setVisibility(holder.tick, position == selectedAnswer);


        return convertView;
    }

    /**
     * The held list is cleared and refilled in place, so the list passed to the constructor
     * changes as well.
     */
    public void updateList(ArrayList<String> list) {
        items.clear();
        items.addAll(list);
        this.notifyDataSetChanged();
    }

    static class ViewHolder {
        @BindView(R.id.mc_option)
        TextView optionView;

        @BindView(R.id.answer)
        TextView answer;

        @BindView(R.id.tick)
        ImageView tick;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
