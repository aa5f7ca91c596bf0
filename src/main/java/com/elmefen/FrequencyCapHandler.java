package com.elmefen;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Frequency caps kept in SharedPreferences, one file per SID: a banner shown with fc_dura > 0 is
 * capped for fc_dura seconds, and the capped ids are sent with the next ad request.
 */
public class FrequencyCapHandler {
    private static final String PREF_PREFIX = "pixel_frequencyCap_";

    public static void update(Context context, String sid, String bannerId, int fc_dura) {
        // Zero or a negative duration means no cap, and nothing is written.
        if (fc_dura <= 0) {
            return;
        }
        // Example: fc_dura 30 at now 1000000 ms stores 1030000. The 1000L keeps the product in
        // long.
        long until = System.currentTimeMillis() + fc_dura * 1000L;
        context.getSharedPreferences(PREF_PREFIX + sid, Context.MODE_PRIVATE).edit().putLong(bannerId, until).apply();
        Config.LogDebug("FrequencyCap", "banner " + bannerId + " capped for " + fc_dura + "s on SID " + sid);
    }

    /**
     * Comma-separated ids still capped for sid, e.g. "12,40"; expired caps are removed.
     */
    static String getCappedBanners(Context context, String sid) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_PREFIX + sid, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        long now = System.currentTimeMillis();
        StringBuilder ids = new StringBuilder();
        for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            // Every value in these files is a long written by update, so the cast holds.
            if ((Long) entry.getValue() > now) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(entry.getKey());
            } else {
                editor.remove(entry.getKey());
            }
        }
        // The expired keys are removed together in one apply after the loop.
        editor.apply();
        return ids.toString();
    }
}
