package am730.legato.com.am730.fragment.jetso;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The terms and conditions of a coupon, game or campaign (argument "tc"), in the jetso page frame.
 */
public class TncContentFragment extends JetsoContentFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getArguments();
        // Missing arguments or a missing "tc" key load an empty string, giving a blank page rather
        // than an error.
        inflateWebView(parentView, bundle != null ? bundle.getString("tc", "") : "", inflater, false);
        return view;
    }
}
