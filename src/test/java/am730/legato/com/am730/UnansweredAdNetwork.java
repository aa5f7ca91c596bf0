package am730.legato.com.am730;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The ad network is a service not reached here: a DFP banner asks and gets no answer (under
 * Robolectric the served library fails at once, and the app's failure branch asks again at once,
 * without end). Tests hand a failure in through the banner's listener. Set for every test in
 * robolectric.properties.
 */
@Implements(PublisherAdView.class)
public class UnansweredAdNetwork extends ShadowViewGroup {
    public static int requests;

    @Implementation
    protected void loadAd(PublisherAdRequest request) {
        // Only counts the call: no ad loads and no listener callback fires, and the static count
        // is never reset in this class.
        requests++;
    }
}
