/*
 * Single no-argument method interface for applying a layout to something.
 */
package am730.legato.com.am730.myInterface;

public interface NewContentLayout {
    void setLayout();
}
