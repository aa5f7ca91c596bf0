/*
 * List entry that says whether it is an ad and holds an ad string.
 */
package am730.legato.com.am730.myInterface;

public interface NewsListItem {
    boolean isAdv();
    String getAdv();
    void setAdv(String adv);
}
