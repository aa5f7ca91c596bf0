/*
 * Shows the detail page of one game offer. onCreate reads the game id and the tab and push flags.
 * onCreateView builds the base layout and requests the offer by id. When the callback fires, the
 * game is read from the local database by that id. If it is found, its tab flag is set and the
 * game layout is built. If it is not found, the base view is left as it is.
 */
package am730.legato.com.am730.fragment.jetso;

import am730.legato.com.am730.api.APImodule;
import am730.legato.com.am730.database.DataBaseHelper;
import am730.legato.com.am730.module.Jetso.Game;
import am730.legato.com.am730.myInterface.OnApiCallBack;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

public class GameContentFragment extends JetsoContentFragment {

    Game gameItem;
    private boolean alltab;
    private String id;
    private boolean isPush;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The id defaults to "0" and ALL_TAB to false, unlike the coupon page, where ALL_TAB
            // defaults to true.
            id = bundle.getString("GAME_ID", "0");
            alltab = bundle.getBoolean("ALL_TAB", false);
            isPush = bundle.getBoolean("PUSH", false);
        }
    }

    @Override
    public void callApi() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The callback's code, subCode and jsonObject are ignored; the game always comes from the
        // database lookup made after the call.
        APImodule.getInstance(context).getOfferById(id, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int code, int subCode, JSONObject jsonObject) {
                gameItem = DataBaseHelper.getInstance(context).getSingleGame(id);
                if (gameItem != null) {
                    gameItem.setisAllTab(alltab);
                    // The game's isMC and played flags are passed on to choose how the shared
                    // layout is built.
                    setGameLayout(inflater, gameItem.isMC(), gameItem.isGamePlayed(), gameItem, isPush);
                }
            }
        });
        return view;
    }
}
