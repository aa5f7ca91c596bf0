/*
 * Ad lifecycle callback; AdvUtil calls AdvLoaded on both banner load and ad open.
 */
package am730.legato.com.am730.myInterface;

public interface MyAdvCallBack {

    void AdvLoaded();
    void AdvDissapeared();
}
