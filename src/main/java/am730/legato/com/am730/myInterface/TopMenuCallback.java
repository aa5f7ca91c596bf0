/*
 * Callback receiving the int position of a clicked top-menu entry.
 */
package am730.legato.com.am730.myInterface;

public interface TopMenuCallback {
    void onTopMenuClicked(int position);
}
