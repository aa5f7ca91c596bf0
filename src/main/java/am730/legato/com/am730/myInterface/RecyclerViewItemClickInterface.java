/*
 * Click callback that receives the position of the clicked item in a list.
 */
package am730.legato.com.am730.myInterface;

public interface RecyclerViewItemClickInterface {
    void OnRecylerViewItemClick(int itemPos);
}
