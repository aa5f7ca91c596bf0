/*
 * Activities extending this apply the theme chosen through themeUtils right after the base
 * onCreate.
 */
package am730.legato.com.am730.activity;

import am730.legato.com.am730.utility.themeUtils;

import android.os.Bundle;

public class BaseActivity extends MyAbstractAppPauseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeUtils.onActivityCreateSetTheme(this);
    }
}
