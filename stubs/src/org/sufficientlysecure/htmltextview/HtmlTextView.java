// Stand-in for the html-textview library (org.sufficientlysecure.htmltextview); the real one is
// not served by any package registry reachable from this build.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that shows HTML. Links in the HTML can be tapped.
 */
public class HtmlTextView extends AppCompatTextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Renders the given HTML as the view's text. A null string clears the text.
     */
    @SuppressWarnings("deprecation")
    public void setHtml(String html) {
        if (html == null) {
            setText("");
            return;
        }
        // Plain Html.fromHtml, without the real library's extra tag handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else {
            setText(Html.fromHtml(html));
        }
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
