/*
 * Callback with no arguments, fired once a list height has been measured.
 */
package am730.legato.com.am730.myInterface;

public interface ListHeightObserver {
    void onListHeightMeasured();
}
