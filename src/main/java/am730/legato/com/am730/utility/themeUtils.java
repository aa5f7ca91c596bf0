package am730.legato.com.am730.utility;

import android.app.Activity;

/**
 * Applies the light or dark app theme to an activity.
 */
public class themeUtils {

    /**
     * Call after super.onCreate and before setContentView. The theme is the one Util.getThemeId
     * reports, so views and code that read theme colours agree.
     */
    public static void onActivityCreateSetTheme(Activity activity) {
        // Views inflated before this call keep the old theme, so it has to come before
        // setContentView.
        activity.setTheme(Util.getThemeId(activity));
    }
}
