package am730.legato.com.am730.activity;

import am730.legato.com.am730.R;
import am730.legato.com.am730.fragment.ThemePickingFragment;

import android.os.Bundle;

/**
 * The first-launch screen: the user picks the three favourite categories of the home page, and
 * the picker then opens MainActivity.
 */
public class TutorialActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        // Only on a fresh start: after recreation the fragment manager restores the picker, which
        // keeps its state instead of being replaced.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.tutorial_container, new ThemePickingFragment())
                    .commit();
        }
    }
}
