/*
 * Toggle interface that turns swiping on or off through a single boolean.
 */
package am730.legato.com.am730.myInterface;

public interface ViewPagerSwipe {
    void enableSwipe(boolean enable);
}
