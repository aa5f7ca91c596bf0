package am730.legato.com.am730.fragment;

/**
 * Coupon screen that never requests the list and shows only stored items.
 */
public class CouponFragmentImpl extends CouponFragment {

    // Skips the coupon list request.
    @Override
    public void callApi() {
    }
}
