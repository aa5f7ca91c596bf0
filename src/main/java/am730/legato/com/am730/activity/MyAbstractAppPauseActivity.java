package am730.legato.com.am730.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: reports each resume and pause to the application, which turns them
 * into onAppResume and onAppPause.
 */
public abstract class MyAbstractAppPauseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        // The application must extend MyAbstractAppPauseApplication; any other application class
        // makes this cast throw.
        super.onResume();
        ((MyAbstractAppPauseApplication) getApplication()).activityResumed();
    }

    @Override
    protected void onPause() {
        // A pause only starts the delay; the next screen's resume cancels it.
        super.onPause();
        ((MyAbstractAppPauseApplication) getApplication()).activityPaused();
    }
}
