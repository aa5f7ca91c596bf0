/*
 * Callback fired when sharing completes, passing the share method as a string.
 */
package am730.legato.com.am730.myInterface;

public interface ShareCallBack {
    void shareComplete(String method);
}
