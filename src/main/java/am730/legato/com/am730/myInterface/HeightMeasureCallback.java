/*
 * Callback that delivers a measured height as an int value.
 */
package am730.legato.com.am730.myInterface;

public interface HeightMeasureCallback {
    void onHeightMeasured(int height);
}
