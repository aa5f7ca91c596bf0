/*
 * Intercepts link loads inside an ad WebView and turns special link schemes into ad actions.
 * shouldOverrideUrlLoading first expands %25NAME%25 macros through adIDReplacementMacro, which
 * uses the hash helpers. It then strips the tracker prefixes pmactlog<N>:, pmclicktrack: and
 * pmappstore:, recording tracker URLs on a fresh AdRoot, and finally dispatches on the remaining
 * prefix or file extension. Most cases fill in expanded-content settings and hand them to
 * Commons.onAdClick; some go to the unhandled-command listener, and mailto and remote video start
 * activities directly. The ad passed to the constructor supplies the tracker URLs.
 */
package com.elmefen;

import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomWebViewClient extends WebViewClient {
    /**
     * Replaced by the constructor's adRoot; shouldOverrideUrlLoading reads its tracker, so that
     * object and its tracker must be non-null.
     */
    private CommonXMLHandler.AdRoot adItem = new CommonXMLHandler.AdRoot();
    private Context context;
    private Commons.Language language;
    private AdControl.OnDialogCreateListener onDialogCreateListener;

    /**
     * Receives pmvoiceclick:, pminlinevideo: and pmselfie: links unchanged, prefix included; when
     * this is null, those links are simply consumed.
     */
    private OnUnHandlePMCommandListener onUnHandlePMCommandListener = null;
    public interface OnUnHandlePMCommandListener {
        public void onUnHandlePMCommand(String URL, Commons.Language language);
    }
    public void setOnUnHandlePMCommandListener(OnUnHandlePMCommandListener onUnHandlePMCommandListener) {
        this.onUnHandlePMCommandListener = onUnHandlePMCommandListener;
    }

    public CustomWebViewClient(Context context, Commons.Language language, CommonXMLHandler.AdRoot adRoot, AdControl.OnDialogCreateListener onDialogCreateListener) {
        super();
        this.adItem = adRoot;
        this.context = context;
        this.language = language;
        this.onDialogCreateListener = onDialogCreateListener;

        Log.d("CustomWebViewClient", "context: " + this.context);
    }

    /**
     * Returns updateURL as given; originURL, which the call sites fill with the page's current
     * URL, does not affect the result.
     */
    private String updatePreCacheURL(String originURL, String updateURL) {
        Log.d("CustomWebViewClient", "updatePreCacheURL");

        return updateURL;
    }

    //Url Macro Replacement
    private String md5Hash(String message) {
        // Lowercase hex MD5 of the platform-default bytes of message, two digits per byte (32
        // characters); if the digest fails, the input comes back unchanged.
        String digest = message;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes());
            byte[] hash = md.digest();

            //converting byte array to Hexadecimal String
            StringBuilder sb = new StringBuilder();
            for(byte b : hash){
                sb.append(String.format("%02x", b & 0xff));
            }

            digest = sb.toString();

        } catch (Exception ex) {

        }

        return digest;
    }

    private String sha1Hash( String toHash )
    {
        // Same contract as md5Hash but using SHA-1 (40 hex characters); on any failure the
        // original text is returned.
        String hash = toHash;
        try
        {
            MessageDigest digest = MessageDigest.getInstance( "SHA1" );
            byte[] bytes = toHash.getBytes();
            digest.update(bytes, 0, bytes.length);
            bytes = digest.digest();

            hash = bytesToHex( bytes );
        }
        catch( Exception e )
        {
        }
        return hash;
    }

    private String bytesToHex( byte[] bytes )
    {
        StringBuffer sb = new StringBuffer();
        for( int i=0; i<bytes.length; i++){
            // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1, which
            // zero-pads each byte: 0x0a gives 266, then "10a", then "0a".
            sb.append( Integer.toString( ( bytes[i] & 0xff ) + 0x100, 16).substring( 1 ) );
        }
        return sb.toString();
    }

    protected String adIDReplacementMacro(Context context, String URL) {
          CommonXMLHandler commonXMLHandler = new CommonXMLHandler();
        final String adID = commonXMLHandler.getADID(context);
        final boolean optOut = commonXMLHandler.isLimitAdTrackingEnabled;

        Log.d("macro", "pm opt out: " + optOut);
        // Seconds since the epoch, sent as TS_CLIENT.
        final long unixTime = System.currentTimeMillis() / 1000L;

        String result = URL;

        Map<String, String> variablesMap = new HashMap<String, String>() {{
            put("AID", adID);
            put("AID_SHA1", sha1Hash(adID));
            put("AID_MD5", md5Hash(adID));
            put("TS_CLIENT", ""+ unixTime);
            put("OPT_OUT", ""+ optOut);
            put("DEVICE_ID", adID);
            put("DEVICE_ID_SHA1", sha1Hash(adID));
            put("DEVICE_ID_MD5", md5Hash(adID));
        }};

        StringBuffer strBuffer = new StringBuffer();


        try {
            // The lazy .+? stops at the nearest closing %25, so adjacent tokens such as
            // %25AID%25%25TS_CLIENT%25 match separately.
            Pattern pattern = Pattern.compile("%25(.+?)%25");
            Matcher matcher = pattern.matcher(result);

            while ( matcher.find() ) {

                Log.d("macro", "pm found: " + matcher.group(1));

                String matched = variablesMap.get(matcher.group(1));
                if (matched != null) {
                    matcher.appendReplacement(strBuffer, matched);
                }
            }

            // Copies the rest of the URL after the last replacement; when the URL has no tokens,
            // this copies the whole URL.
            matcher.appendTail(strBuffer);
        }
        catch(Exception e) {
        }

        result = strBuffer.toString();

        return result;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("CustomWebViewClient", "shouldOverrideUrlLoading");

        // Macros are expanded before any prefix test, so every later comparison sees the expanded
        // URL.
        url = adIDReplacementMacro(context, url);

        // Falls back to "NA" when the ad has no third-party URL; the third-party branch is then
        // taken only by URLs that start with those two letters.
        String thirdparty_url = "NA";
        if (adItem.tracker.thirdparty_url != null && ! adItem.tracker.thirdparty_url.equals("")) {
            thirdparty_url = adItem.tracker.thirdparty_url;
        }

        Config.LogDebug("CustomWebViewClient", "shouldOverrideUrlLoading: " + url);
        boolean shouldOverrideUrlLoading = false;
        boolean goTrackerService = false;

        // A fresh AdRoot for this click, so tracker and content settings are not written into the
        // ad held in adItem.
        CommonXMLHandler.AdRoot adRoot = new CommonXMLHandler.AdRoot();
        adRoot.tracker = new CommonXMLHandler.AdRoot.Tracker();
        adRoot.expended_content = new CommonXMLHandler.AdRoot.ExpendedContent();

        if (url.startsWith("pm")) {
        } else if (url.startsWith(thirdparty_url)) {
        }


        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        int pm_command_ID = 0;
        if(url.matches("(.*)(pmactlog)(\\d+)(:)(.*)"))
        {
            pm_command_ID = Integer.parseInt(url.replaceAll("(.*)(pmactlog)(\\d+)(:)(.*)", "$3"));
            adRoot.tracker.click_tracker_url = adItem.tracker.activity_tracker_url + pm_command_ID + "/" + dateFormat.format(new Date());
            url = url.replaceAll("(pmactlog)(\\d+)(:)","");
            goTrackerService = true;
        }

        // If pmactlog already set a tracker, the ad's click tracker is logged right away;
        // otherwise the ad's click tracker is carried on this click's AdRoot instead.
        if (url.indexOf("pmclicktrack:") > -1) {
            if (adRoot.tracker.click_tracker_url != null) {
                Commons.logAdEvent(adItem.tracker.click_tracker_url, "Click Tracker");
            } else {
                adRoot.tracker.click_tracker_url = adItem.tracker.click_tracker_url;
            }

            url = url.replaceAll("pmclicktrack:", "");
            goTrackerService = true;
        }

        // The pmappstore: prefix is only stripped; the remaining URL is dispatched like any other.
        url = url.replaceAll("pmappstore:", "");

        // Branch order matters. The third-party test runs first and clears any click tracker set
        // above. Only the final else can reach the goTrackerService check, because every other
        // branch returns true.
        if (url.startsWith(thirdparty_url)) {
            adRoot.expended_content.expended_content_type = "internal";
            adRoot.expended_content.expended_content_url = url;

            adRoot.tracker.click_tracker_url = "";

            if (onDialogCreateListener != null) {
                Commons.onAdClick(context.getApplicationContext(), adRoot, language, null, onDialogCreateListener);
            }

            return true;
        } else if (url.startsWith("pmvoiceclick:")) {
            if (onUnHandlePMCommandListener != null) {
                onUnHandlePMCommandListener.onUnHandlePMCommand(url, language);
            }
            return true;
        } else if (url.startsWith("pminlinevideo:")) {
            if (onUnHandlePMCommandListener != null) {
                onUnHandlePMCommandListener.onUnHandlePMCommand(url, language);
            }
            return true;
        } else if (url.startsWith("pmselfie:")) {
            if (onUnHandlePMCommandListener != null) {
                onUnHandlePMCommandListener.onUnHandlePMCommand(url, language);
            }
            return true;
        } else if (url.startsWith("pmpopinternal:")) {
            url = url.replaceAll("pmpopinternal:", "");

            adRoot.expended_content.expended_content_type = "internal";
            adRoot.expended_content.expended_content_url = updatePreCacheURL(view.getUrl(), url);

            if (onDialogCreateListener != null) {
                // This branch passes the client's own context, while the other onAdClick calls
                // pass the application context.
                Commons.onAdClick(this.context, adRoot, language, null, onDialogCreateListener);
            }
            return true;

        } else if (url.startsWith("market://") || url.startsWith("pmpopexternal:")) {
            url = url.replaceAll("pmpopexternal:", "");

            adRoot.expended_content.expended_content_type = "external";
            adRoot.expended_content.expended_content_url = updatePreCacheURL(view.getUrl(), url);

            if (onDialogCreateListener != null) {
                Commons.onAdClick(context.getApplicationContext(), adRoot, language, null, onDialogCreateListener);
            }

            return true;
        } else if (url.startsWith("pmcall:") || url.startsWith("tel:")) {

            // Normalizes the link to a tel: URI: "pmcall:12345" becomes "tel:12345", while
            // "tel:12345" and "pmcall:tel:12345" both end up with a single tel:.
            adRoot.expended_content.expended_content_type = "phonelink";
            adRoot.expended_content.expended_content_url = url.replaceAll("pmcall:", "");
            adRoot.expended_content.expended_content_url = (adRoot.expended_content.expended_content_url.indexOf("tel:") > -1) ?
                    adRoot.expended_content.expended_content_url: "tel:" + adRoot.expended_content.expended_content_url;

            if (onDialogCreateListener != null) {
                Commons.onAdClick(context.getApplicationContext(), adRoot, language, null, onDialogCreateListener);
            }
            return true;
        } else if (url.startsWith("mailto:")) {
            MailTo mailto = MailTo.parse(url);

            Intent intent = Commons.newEmailIntent(context, mailto.getTo(), mailto.getSubject(), mailto.getBody(), mailto.getCc());
            // FLAG_ACTIVITY_NEW_TASK lets the email activity start from a context that need not be
            // an Activity.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

            return true;
        } else if (url.endsWith(".mp3")) {
            adRoot.expended_content.expended_content_type = "audio";
            adRoot.expended_content.expended_content_url = updatePreCacheURL(view.getUrl(), url);

            if (onDialogCreateListener != null) {
                Commons.onAdClick(context.getApplicationContext(), adRoot, language, null, onDialogCreateListener);
            }

            return true;
        } else if (url.endsWith(".mp4") || url.endsWith(".3gp")) {

            String media_url = updatePreCacheURL(view.getUrl(), url);

            if (media_url.startsWith("file://")) {
                adRoot.expended_content.expended_content_type = "media";
                adRoot.expended_content.expended_content_url = media_url;

                if (onDialogCreateListener != null) {
                    Commons.onAdClick(context.getApplicationContext(), adRoot, language, null, onDialogCreateListener);
                }

                return true;
            }    else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(media_url), "video/*");
                view.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                return true;
            }

        } else {
            // Any other URL still reports a click with empty content. The WebView then loads the
            // URL itself, unless a tracker prefix was removed.
            adRoot.expended_content.expended_content_type = "";
            adRoot.expended_content.expended_content_url = "";

            if (onDialogCreateListener != null) {
                Commons.onAdClick(context.getApplicationContext(), adRoot, language, null, onDialogCreateListener);
            }
        }

        // When a tracker prefix was stripped, the URL with prefixes is not loaded; the cleaned URL
        // is loaded here and the event is consumed. Otherwise false lets the WebView load the URL
        // normally.
        if (goTrackerService) {
            view.loadUrl(url);
            return true;
        }
        return shouldOverrideUrlLoading;
    }
}
