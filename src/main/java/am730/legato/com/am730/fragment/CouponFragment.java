/*
 * Shows jetso items from the local database in two tabs, all items or only collected ones, and
 * opens a game, campaign or coupon screen when a row is tapped. onCreateView binds the views,
 * fills the adapter with all items, then picks the starting tab from the arguments or starts QR
 * scanning instead. switchTab is the single path for changing tabs: it records the choice in
 * alltab, restyles both tab buttons and reloads the adapter from the database. callApi requests
 * the list from the server and, whatever the response, reloads through updateList.
 */
package am730.legato.com.am730.fragment;

import am730.legato.com.am730.R;
import am730.legato.com.am730.activity.MainActivity;
import am730.legato.com.am730.adapter.JetsoItemAdapter;
import am730.legato.com.am730.api.APImodule;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.module.Jetso.Collected;
import am730.legato.com.am730.myInterface.JetsoItem;
import am730.legato.com.am730.myInterface.OnApiCallBack;
import am730.legato.com.am730.utility.Constant;
import am730.legato.com.am730.utility.Util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CouponFragment extends BaseFragment {

    @Override
    public void setUpActionBar() {
        act.setActionBarColor(R.color.coupon_toolbar_color);
        act.disableBottomMenu();
        act.disableTopMenu();
    }

    @Override
    public void callApi() {
        APImodule.getInstance(context).getJetsoList(new OnApiCallBack() {
            @Override
            public void ApiCallBack(int apiId, int responseCode, JSONObject response) {
                // The response and its code are ignored, so the list is always rebuilt from the
                // database.
                updateList();
            }
        });
    }

    ObservableListView listView;
    RelativeLayout tabAll;
    RelativeLayout tabMine;
    TextView mineBtn;
    TextView allBtn;
    TextView collectCount;
    LinearLayout qrcode;

    JetsoItemAdapter adapter;
    View view;
    ArrayList<JetsoItem> items;
    /**
     * Remembered tab, true for all items; onPopBack restores it, and it is passed on as ALL_TAB.
     */
    private boolean alltab = false;

    @Override
    protected void sendScreen() {
        super.sendScreen();
        HashMap<Integer, String> h = new HashMap<Integer, String>();
        act.sendScreen("Coupon", h);
    }

    @Override
    public void onPopBack() {
        super.onPopBack();
        act.enableBackButton(false);
        switchTab(alltab);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act.showAd(Constant.COUPON_ADV);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_coupon, container, false);
        ButterKnife.bind(this, view);
        items = new ArrayList<>();
        adapter = new JetsoItemAdapter(context, items);
        listView.setAdapter(adapter);
        setAllList();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Refreshes the field from the adapter so that position indexes the list currently
                // shown; each row is expected to be a Collected.
                items = adapter.getItemsList();
                Collected collected = (Collected) items.get(position);
                if (collected.isGame()) {
                    Bundle b = new Bundle();
                    b.putString("GAME_ID", collected.getId());
                    b.putBoolean("ALL_TAB", alltab);
                    act.addFragment(MainActivity.FRAG_GAME, b);
                } else if (collected.isCampaign()) {
                    Bundle b = new Bundle();
                    b.putString("CAMPAIGN_ID", collected.getId());
                    act.addFragment(MainActivity.FRAG_CAMPAIGN, b);
                } else if (collected.isCoupon()) {
                    Bundle b = new Bundle();
                    b.putString("COUPON_ID", collected.getId());
                    b.putString("COUPON_LOCALID", collected.getLocal_id());
                    b.putBoolean("ALL_TAB", alltab);
                    act.addFragment(MainActivity.FRAG_COUPON, b);
                }
            }
        });
        qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) context).startQRCodeScanning();
            }
        });

        // QR_SCANNER takes precedence: scanning starts and switchTab is not called, so the list
        // stays as setAllList left it. Otherwise MY_TAB true opens the collected tab, and missing
        // arguments open the all tab.
        Bundle b = getArguments();
        if (b != null && b.getBoolean("QR_SCANNER", false)) {
            ((MainActivity) context).startQRCodeScanning();
        } else {
            switchTab(!(b != null && b.getBoolean("MY_TAB", false)));
        }
        return view;
    }

    private void selectBtn(boolean selected, TextView btn) {
        int colorId = selected ? R.color.white : R.color.dim_tab;
        btn.setTextColor(context.getResources().getColor(colorId));
        try {
            // Index 0 is the left drawable. If there is none, the null leads to a
            // NullPointerException that is caught, so only the text colour changes.
            Drawable d = btn.getCompoundDrawables()[0];
            d.setColorFilter(context.getResources().getColor(colorId), PorterDuff.Mode.MULTIPLY);
            btn.setCompoundDrawables(d, null, null, null);
        } catch (NullPointerException e) {
        }
    }

    private void switchTab(Boolean all) {
        alltab = all;
        adapter.setShowAll(all);
        // Passing opposite flags to the two buttons keeps exactly one of them highlighted.
        selectBtn(!all, mineBtn);
        selectBtn(all, allBtn);
        if (all) setAllList(); else setMineList();
    }

    public void tabbed(RelativeLayout button) {
        // Only tab_all selects all items; any other id, such as tab_mine, selects the collected
        // list.
        switchTab(button.getId() == R.id.tab_all);
    }

    public void setAllList() {
        ArrayList<JetsoItem> items = DataBaseHelper.getInstance(context).getAllJetsoItems();
        setCount();
        adapter.updateList(items);
    }

    public void setMineList() {
        ArrayList<JetsoItem> items = DataBaseHelper.getInstance(context).getCollectItems();
        // An empty collected list still replaces the adapter contents, after a toast.
        if (items.isEmpty())
            Util.showToast(context, context.getResources().getString(R.string.no_coupon));
        setCount();
        adapter.updateList(items);
    }

    public void setCount() {
        // The badge counts collected items in both tabs; for example 3 shows "3", while 0 hides it
        // with GONE.
        int count = DataBaseHelper.getInstance(context).getCollectedCount();
        if (count > 0) {
            collectCount.setVisibility(View.VISIBLE);
            collectCount.setText(String.valueOf(count));
        } else
            collectCount.setVisibility(View.GONE);
    }

    public void updateList() {
        Bundle b = getArguments();
        // adapter is null until onCreateView runs, so a callback that arrives earlier does
        // nothing. Otherwise the tab is reset from the arguments, not from alltab.
        if (adapter != null)
            switchTab(!(b != null && b.getBoolean("MY_TAB", false)));
    }
}
