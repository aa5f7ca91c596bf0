/*
 * Interface exposing an int height from an implementing holder object.
 */
package am730.legato.com.am730.myInterface;

public interface NewsContentViewHolder {
    int getHeight();
}
