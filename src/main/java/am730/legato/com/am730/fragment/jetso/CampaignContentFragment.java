/*
 * Reads CAMPAIGN_ID from the arguments in onCreate, then onCreateView asks the API module for that
 * campaign and, when the callback runs, loads the campaign from the database and builds its
 * layout.
 */
package am730.legato.com.am730.fragment.jetso;

import am730.legato.com.am730.api.APImodule;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.module.Jetso.Campaign;
import am730.legato.com.am730.myInterface.OnApiCallBack;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

/**
 * Shows one campaign, read from local storage after the campaign request has stored it.
 */
public class CampaignContentFragment extends JetsoContentFragment {

    Campaign campaign;
    private String id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives "0"; with no arguments at all, id stays null and is passed to
            // the request as it is.
            id = bundle.getString("CAMPAIGN_ID", "0");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        APImodule.getInstance(context).getCampaignById(id, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int code, int subCode, JSONObject jsonObject) {
                // The callback's codes are not checked, so the row is read from storage whatever
                // the request's outcome, and nothing is shown if no row is found.
                campaign = DataBaseHelper.getInstance(context).getSingleCampaign(id);
                // isAdded skips the layout when the fragment has been detached before the reply
                // came back.
                if (campaign != null && isAdded()) {
                    setCampaignLayout(inflater, campaign);
                }
            }
        });
        return view;
    }
}
