// Stand-in for the in-house SDK's ad server (com.elmefen Config: adserver.example), which is not
// available here: the ad request (adjxml.php), the precache list and its zips (precache.php) and
// the tracker hits (track/...), all answered from data.json "ads" and "precache".
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class AdServerRoutes {
    static final String HOST = "adserver.example";
    private static final String BASE = "http://" + HOST + "/";

    private AdServerRoutes() {
    }

    static void install(BackendServer s) {
        s.route("GET", HOST, "adjxml.php", r -> adjxml(s, r.form.getOrDefault("sid", "")));
        s.route("GET", HOST, "precache.php", r -> r.args.isEmpty() ? precacheList(s, r.form.getOrDefault("sids", "")) : zip(s, r.arg(0, "")));
        // Tracker hits only need an answer; the request log keeps them.
        s.route("GET", HOST, "track", r -> BackendServer.ok());
    }

    /**
     * The first stored ad whose sids hold sid, as the SDK's XML; an empty body when none does.
     * Trackers are derived from the bannerid; "landing" is the click-through (type "landing_type",
     * default internal). The third-party block must stay on one line (the SDK reads it by regex).
     */
    static JsonObject adjxml(BackendServer s, String sid) {
        JsonObject ad = null;
        for (JsonElement e : s.arr("ads"))
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("sids"))
                if (ad == null && id.getAsString().equals(sid)) ad = e.getAsJsonObject();
        StringBuilder x = new StringBuilder();
        if (ad != null) {
            String id = BackendServer.str(ad, "bannerid", "0"), t = BASE + "track/";
            x.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<adroot>\n<banner>");
            for (Map.Entry<String, JsonElement> f : ad.entrySet())
                if (!f.getKey().equals("sids") && !f.getKey().startsWith("landing"))
                    x.append(el(f.getKey(), f.getValue().getAsString()));
            x.append("</banner>\n<tracker>")
                    .append(el("view_tracker_url", t + "view/" + id))
                    .append(el("click_tracker_url", t + "click/" + id))
                    .append(el("viewability_tracker_url", t + "viewability/" + id + "?va=__va__&vat=__vat__&vap=__vap__&vatt=__vatt__"))
                    .append(el("comscore_url", t + "comscore/" + id))
                    .append(el("thirdparty_url", "http://thirdparty.example/"))
                    .append(el("activity_tracker_url", t + "activity/" + id + "/"))
                    .append("</tracker>\n<expended_content>")
                    .append(el("expended_content_type", BackendServer.str(ad, "landing_type", "internal")))
                    .append(el("expended_content_url", BackendServer.str(ad, "landing", "")))
                    .append("</expended_content>\n<thirdparty_view_tracker>")
                    .append(el("thirdparty_view_tracker_url", t + "thirdparty/" + id))
                    .append("</thirdparty_view_tracker>\n</adroot>\n");
        }
        JsonObject o = new JsonObject();
        o.addProperty(BackendServer.HTML_PAGE, x.toString());
        return o;
    }

    private static String el(String name, String text) {
        return "<" + name + ">" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
    }

    /** The stored zips for any of the comma-separated sids, as download URLs. */
    static JsonObject precacheList(BackendServer s, String sids) {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<zips>");
        for (JsonElement e : s.arr("precache")) {
            JsonObject z = e.getAsJsonObject();
            boolean wanted = false;
            for (String sid : sids.split(","))
                for (JsonElement id : z.getAsJsonArray("sids")) wanted |= id.getAsString().equals(sid.trim());
            if (wanted) x.append(el("zip", BASE + "precache.php/" + BackendServer.str(z, "name", "")));
        }
        JsonObject o = new JsonObject();
        o.addProperty(BackendServer.HTML_PAGE, x.append("</zips>\n").toString());
        return o;
    }

    /** One stored zip, built now: its one entry ("entry", may name a path) holding "content". */
    static JsonObject zip(BackendServer s, String name) {
        for (JsonElement e : s.arr("precache")) {
            JsonObject z = e.getAsJsonObject();
            if (!BackendServer.str(z, "name", "").equals(name)) continue;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(bytes)) {
                out.putNextEntry(new ZipEntry(BackendServer.str(z, "entry", "index.html")));
                out.write(BackendServer.str(z, "content", "").getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            } catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
            JsonObject o = new JsonObject();
            o.addProperty(BackendServer.BYTES, Base64.getEncoder().encodeToString(bytes.toByteArray()));
            return o;
        }
        return null;
    }
}
