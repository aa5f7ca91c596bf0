// Stand-in for the app's back end (the real one is not available here): push settings.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class PushRoutes {

    static void install(BackendServer s) {
        s.route("POST", BackendServer.API_HOST, "push_topic_group/changePushSetting", r -> changePushSetting(s, r));
    }

    /**
     * Stores the sent rows (by topic id) and the night flag under data.push_setting[DEVICE_ID];
     * rows not sent keep what was stored. Answers with the device's stored settings.
     */
    static JsonObject changePushSetting(BackendServer s, BackendServer.Req r) {
        JsonObject all;
        synchronized (s.data) {
            if (!s.data.has("push_setting")) s.data.add("push_setting", new JsonObject());
            all = s.data.getAsJsonObject("push_setting");
            String device = r.form.getOrDefault("DEVICE_ID", "");
            if (!all.has(device)) all.add(device, new JsonObject());
            JsonObject stored = all.getAsJsonObject(device);
            if (!stored.has("topics")) stored.add("topics", new JsonObject());
            for (JsonElement e : JsonParser.parseString(r.form.getOrDefault("SETTING", "[]")).getAsJsonArray()) {
                JsonObject row = e.getAsJsonObject();
                stored.getAsJsonObject("topics").addProperty(BackendServer.str(row, "id", ""), BackendServer.str(row, "needpush", "1"));
            }
            stored.addProperty("IS_RECEIVE_NIGHT_PUSH", r.form.getOrDefault("IS_RECEIVE_NIGHT_PUSH", "1"));
            JsonObject o = BackendServer.ok();
            o.add("SETTING", stored.deepCopy());
            return o;
        }
    }
}
