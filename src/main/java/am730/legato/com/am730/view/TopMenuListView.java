package am730.legato.com.am730.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List of the top-menu popup; a plain ListView that can be named in layout XML.
 */
public class TopMenuListView extends ListView {

    /**
     * All three ListView constructors are kept, for code, for XML, and for XML with a style
     * attribute.
     */
    public TopMenuListView(Context context) {
        super(context);
    }

    public TopMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
