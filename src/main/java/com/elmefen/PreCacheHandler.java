package com.elmefen;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.elmefen.precache.Decompresser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Precache of creatives: downloads each zip of the precache list for some SIDs into the app's
 * files and unzips it into a folder of the same name without ".zip". Each unzipped zip name is
 * added to the "downloaded" list of the "pixel_preCachePref" preferences, which AdControl matches
 * against banner_content_zip.
 */
public class PreCacheHandler {

    /**
     * Blocking, so it must run off the main thread. sids is sent as given (comma-separated). Stops
     * at the first zip that cannot be downloaded or unzipped and reports that to onFailed.
     */
    public static void update(Context context, String sids, AdControl.OnPreCacheCompletedListener onCompleted,
                              AdControl.OnPreCacheFailedListener onFailed) {
        try {
            ZipfilelistXMLHandler.PcRoot pcRoot = new ZipfilelistXMLHandler().update(context, sids);
            SharedPreferences sharedPref = context.getSharedPreferences("pixel_preCachePref", Context.MODE_PRIVATE);
            if (pcRoot.getZips() != null) {
                for (ZipfilelistXMLHandler.ZIP zip : pcRoot.getZips()) {
                    // The last path segment names the local file, and the unzip folder is that
                    // name without ".zip". Example: ".../x/b.zip" gives "b.zip".
                    String name = Uri.parse(zip.getValue()).getLastPathSegment();
                    // MODE_PRIVATE replaces an existing file of the same name. download closes the
                    // stream.
                    download(zip.getValue(), context.openFileOutput(name, Context.MODE_PRIVATE));

                    // A one-element array lets the listener set the flag. The check below counts
                    // only a callback made before unzip returns.
                    final boolean[] unzipped = {false};
                    Decompresser decompresser = new Decompresser(context);
                    decompresser.setOnUnZippedListener(new Decompresser.OnUnZippedListener() {
                        @Override
                        public void onUnZipped() {
                            unzipped[0] = true;
                        }
                    });
                    decompresser.unzip(name);
                    if (!unzipped[0]) {
                        throw new Exception("Unzip failed: " + name);
                    }
                    String downloaded = sharedPref.getString("downloaded", "");
                    // Substring test against the comma list, so a name already present is not
                    // appended again.
                    if (downloaded.indexOf(name) < 0) {
                        // Each entry is followed by a comma, e.g. "a.zip,b.zip,".
                        sharedPref.edit().putString("downloaded", downloaded + name + ",").apply();
                    }
                    Config.LogDebug("PreCacheHandler", "Cached: " + name);
                }
            }
            // Also reached when the list holds no zips.
            if (onCompleted != null) {
                onCompleted.OnPreCacheCompleted();
            }
        } catch (Exception e) {
            // The first failure ends the whole run. Zips cached before it stay in the "downloaded"
            // list.
            Config.LogDebug("PreCacheHandler", "precache failed: " + e);
            if (onFailed != null) {
                onFailed.OnPreCacheFailed(e);
            }
        }
    }

    private static void download(String url, OutputStream out) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(Config.CONNECTION_TIME_OUT);
        connection.setReadTimeout(Config.CONNECTION_TIME_OUT);
        try {
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[4096];
            // Loops until read signals the end of the stream with -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
        } finally {
            // In finally, so the file stream is closed even when the connection or the read
            // throws.
            out.close();
            connection.disconnect();
        }
    }
}
