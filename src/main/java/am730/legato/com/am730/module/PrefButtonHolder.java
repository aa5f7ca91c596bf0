/*
 * Shows one of two views per slot: index i of the Button list and index i of the TextView list
 * belong to the same slot, and these methods show one of the pair and hide the other. setSelected
 * fills the slot's Button with the item's title and an SVG icon drawn in the item's color, flip
 * toggles a slot, and getFirstAvailablePos returns the first slot whose TextView shows, or -1.
 */
package am730.legato.com.am730.module;

import am730.legato.com.am730.utility.ImageUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class PrefButtonHolder {
    List<Button> selectButtons;
    List<TextView> unSelectButtons;
    Context context;

    public PrefButtonHolder(List<Button> selectButtons, List<TextView> unSelectButtons, Context context){
        this.selectButtons = selectButtons;
        this.unSelectButtons = unSelectButtons;
        this.context = context;
    }

    /**
     * Deselecting only swaps visibility; the item's selected flag and buttonPostion are left as
     * they were.
     */
    public void flip(int position, PrefGridItem item){
        Button selectButton = selectButtons.get(position);
        TextView unSelectButton = unSelectButtons.get(position);

        if (unSelectButton.getVisibility() == View.VISIBLE) {
            setSelected(position, item);
        } else {
            unSelectButton.setVisibility(View.VISIBLE);
            selectButton.setVisibility(View.GONE);
        }
    }

    public void setSelected(int position, PrefGridItem item){
        Button selectButton = selectButtons.get(position);
        item.setButtonPostion(position);
        item.setSelected(true);

        selectButton.setVisibility(View.VISIBLE);
        unSelectButtons.get(position).setVisibility(View.GONE);

        selectButton.setText(item.getTitle());
        Bitmap bitmap = ImageUtil.bitmapFromSvgXml(item.getSvg(), item.getColorCode());
        BitmapDrawable d = new BitmapDrawable(bitmap);
        // setCompoundDrawables draws with the drawable's own bounds, so without this 50 by 50
        // pixel box the icon would have no size.
        d.setBounds(new Rect(0,0,50,50));
        selectButton.setCompoundDrawables(d,null,null,null);
    }

    public int getFirstAvailablePos(){
        for (int i = 0; i < unSelectButtons.size(); i++) {
            if (unSelectButtons.get(i).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }
}
