/*
 * Callback interface receiving a string together with a created banner View.
 */
package am730.legato.com.am730.myInterface;

import android.view.View;

public interface BannerAdvCallBack {
    void BannerCreated(String string, View view);
}
