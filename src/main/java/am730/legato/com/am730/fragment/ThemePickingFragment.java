/*
 * Lets the user pick three categories from the pre-pick list in the local database, with
 * PrefButtonHolder keeping which category sits in which of the three slots. onCreateView loads the
 * list, puts the stored picks back in their slots, and wires three handlers: a grid tap, a tap on
 * a slot's button, and the done button. The grid adapter reads the same items list, so a handler
 * that changes a selection calls notifyDataSetChanged to redraw the dimming. save writes the picks
 * in slot order and then leaves the screen.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;
import am730.legato.com.am730.activity.MainActivity;
import am730.legato.com.am730.api.APImodule;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.module.PrefButtonHolder;
import am730.legato.com.am730.module.PrefGridItem;
import am730.legato.com.am730.module.SaveLandingBtn;
import am730.legato.com.am730.module.User;
import am730.legato.com.am730.myInterface.OnApiCallBack;
import am730.legato.com.am730.utility.ImageUtil;
import am730.legato.com.am730.utility.Pref;
import am730.legato.com.am730.utility.Util;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * The three-favourite-category picker: shown by TutorialActivity on the first launch and by
 * MainActivity as fragment 1022 (PICKING_THEME) from the home header. Tapping a category puts it
 * in the first free slot, tapping it again or its slot frees the slot; with three slots filled,
 * the choice is stored as the landing list (and sent to the account when logged in).
 */
public class ThemePickingFragment extends Fragment {

    /**
     * The one list shared by the adapter, find, free and save; each item's selected flag and slot
     * position live on these objects, and save reads them back from here.
     */
    private ArrayList<PrefGridItem> items;
    /**
     * Tracks the three slots; getFirstAvailablePos gives -1 once all three are filled.
     */
    private PrefButtonHolder holder;
    private BaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_theme_picking, container, false);
        List<Button> selectButtons = Arrays.asList((Button) view.findViewById(R.id.select_btn1),
                (Button) view.findViewById(R.id.select_btn2), (Button) view.findViewById(R.id.select_btn3));
        List<TextView> unSelectButtons = Arrays.asList((TextView) view.findViewById(R.id.unselect_btn1),
                (TextView) view.findViewById(R.id.unselect_btn2), (TextView) view.findViewById(R.id.unselect_btn3));
        holder = new PrefButtonHolder(selectButtons, unSelectButtons, getActivity());

        DataBaseHelper db = DataBaseHelper.getInstance(getActivity());
        items = db.getPrePickBtn();
        // A new pick starts from the stored three, each in its stored slot.
        ArrayList<PrefGridItem> stored = db.getSelectedBrother();
        // The stored list's index is used as the slot number. A stored category that is not in the
        // pre-pick list is skipped and its slot stays free; for example, stored [5, 9] with 9
        // absent fills slot 0 only.
        for (int i = 0; i < stored.size(); i++) {
            PrefGridItem item = find(stored.get(i).getCat_id());
            if (item != null) holder.setSelected(i, item);
        }
        for (int i = 0; i < selectButtons.size(); i++) {
            // Copied to a final local so each anonymous listener keeps its own slot number.
            final int slot = i;
            selectButtons.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finds the item in this slot, if any; tapping an empty slot changes nothing.
                    for (PrefGridItem item : items) {
                        if (item.isSelected() && item.getButtonPostion() == slot) free(item);
                    }
                }
            });
        }

        GridView grid = view.findViewById(R.id.theme_grid);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                PrefGridItem item = items.get(position);
                // A selected item is freed from whichever slot it holds. Otherwise it takes the
                // lowest free slot, and when all three are full the tap is ignored.
                if (item.isSelected()) {
                    free(item);
                } else if (holder.getFirstAvailablePos() != -1) {
                    holder.setSelected(holder.getFirstAvailablePos(), item);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        view.findViewById(R.id.theme_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        return view;
    }

    private PrefGridItem find(int catId) {
        for (PrefGridItem item : items) {
            if (item.getCat_id() == catId) return item;
        }
        return null;
    }

    private void free(PrefGridItem item) {
        // flip clears the slot but leaves the item's flag, so the flag is cleared here.
        holder.flip(item.getButtonPostion(), item);
        item.setSelected(false);
        adapter.notifyDataSetChanged();
    }

    private void save() {
        // A free slot blocks saving, so exactly three picks are required.
        if (holder.getFirstAvailablePos() != -1) {
            Util.showToast(getActivity(), getString(R.string.pick_three));
            return;
        }
        ArrayList<SaveLandingBtn> selected = new ArrayList<>();
        // Looping over slots first makes the list come out in slot order whatever order the items
        // were picked in; each entry also carries its slot number.
        for (int slot = 0; slot < 3; slot++) {
            for (PrefGridItem item : items) {
                if (item.isSelected() && item.getButtonPostion() == slot) {
                    selected.add(new SaveLandingBtn(item.getCat_id(), slot));
                }
            }
        }
        DataBaseHelper db = DataBaseHelper.getInstance(getActivity());
        db.InsertThreeBrother(selected);
        // The picks go to the server only for a logged-in user, and the callback ignores the
        // reply, so a failed upload leaves only the local copy written above.
        if (db.checkUserLogin()) {
            User user = db.getUserInfo();
            APImodule.getInstance(getActivity()).savelanding(user.getMember_id(), user.getAc_token(), selected, new OnApiCallBack() {
                @Override
                public void ApiCallBack(int apiKey, int status, JSONObject response) {
                }
            });
        }
        // Inside MainActivity the fragment only swaps to the landing page. In any other host, the
        // first launch is marked done, MainActivity is started and the current activity finishes.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setRootFragment(MainActivity.FRAG_LANDING, null);
        } else {
            Pref.afterFirstLaunch(getActivity());
            Util.StartActivityWithoutAnimation(new Intent(getActivity(), MainActivity.class), getActivity());
            getActivity().finish();
        }
    }

    /**
     * One cell a category: its icon drawn from the SVG in the category colour and its name; a
     * chosen category is dimmed.
     */
    private class GridAdapter extends BaseAdapter {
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled, so the icon, name and alpha are set on every call; otherwise a
            // reused cell would keep the look of another category.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_grid_item, parent, false);
            }
            PrefGridItem item = items.get(position);
            ((ImageView) convertView.findViewById(R.id.theme_icon)).setImageBitmap(ImageUtil.bitmapFromSvgXml(item.getSvg(), item.getColorCode()));
            ((TextView) convertView.findViewById(R.id.theme_name)).setText(item.getTitle());
            // An alpha of 0.4 marks a category that already holds a slot.
            convertView.setAlpha(item.isSelected() ? 0.4f : 1f);
            return convertView;
        }
    }
}
