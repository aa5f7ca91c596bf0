/*
 * Callback passing a new height as an int after a size change.
 */
package am730.legato.com.am730.myInterface;

public interface MyWebViewCallback {
    void onSizeChanged(int newHeight);
}
