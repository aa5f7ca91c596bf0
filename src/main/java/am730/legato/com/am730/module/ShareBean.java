/*
 * Holds one share target's name, package name, icon and intent, set once in the constructor and
 * read only through getters.
 */
package am730.legato.com.am730.module;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class ShareBean {
    String name, packageName;
    Drawable drawable;
    Intent intent;

    public ShareBean(String name, String packageName, Drawable drawable, Intent intent) {
        this.name = name;
        this.packageName = packageName;
        this.drawable = drawable;
        // The caller's Intent object itself is kept, so later changes to it show through
        // getIntent.
        this.intent = intent;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public Intent getIntent() {
        return intent;
    }
}
