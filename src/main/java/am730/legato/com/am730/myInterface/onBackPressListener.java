package am730.legato.com.am730.myInterface;

/**
 * Lets the hosting activity pass a back press to the fragment that is shown.
 */
public interface onBackPressListener {
    void onBackPressed();
}
