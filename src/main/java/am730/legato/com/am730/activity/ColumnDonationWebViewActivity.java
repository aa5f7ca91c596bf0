package am730.legato.com.am730.activity;

import am730.legato.com.am730.R;
import am730.legato.com.am730.utility.Pref;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The donation page of a column post (extra POSTID) on the web site. When the page reaches its
 * "done" address the activity closes with RESULT_OK and the post id; leaving with back gives RESULT_CANCELED.
 */
public class ColumnDonationWebViewActivity extends MyAbstractAppPauseActivity {

    public static final String DONATION_PATH = "payment/column_donation/";

    private int postId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_donation);
        Pref.setSkipAdv(this, true);
        // Without a POSTID extra the id is -1, and that -1 is both sent in the page address and
        // returned in the result.
        postId = getIntent().getIntExtra("POSTID", -1);

        WebView webView = findViewById(R.id.donation_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The done address is caught here and never loaded. Any other address returns
                // false, so the WebView loads it itself.
                if (url.endsWith("/done")) {
                    Intent result = new Intent();
                    result.putExtra("POSTID", postId);
                    setResult(RESULT_OK, result);
                    finish();
                    return true;
                }
                return false;
            }
        });
        // For post 123 the page is the share URL followed by "payment/column_donation/123".
        webView.loadUrl(Pref.getShareUrl(this) + DONATION_PATH + postId);
    }
}
