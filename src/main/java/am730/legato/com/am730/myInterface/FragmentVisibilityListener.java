/*
 * Callback told, as a boolean, whether something is now shown to the user.
 */
package am730.legato.com.am730.myInterface;

public interface FragmentVisibilityListener {
    void visibilityChanged(boolean isShownToUser);
}
