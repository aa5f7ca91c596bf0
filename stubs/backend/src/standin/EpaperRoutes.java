// Stand-in for the app's back end (the real one is not available here): the e-paper endpoints.
// Issues are the data's "enewspaper" entries that carry an enewspaper_id; each lists its pages.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class EpaperRoutes {
    private EpaperRoutes() {
    }

    static void install(BackendServer s) {
        s.route("GET", BackendServer.CDN_HOST, "enewspaper/getIssue", r -> issues(s));
        s.route("GET", BackendServer.CDN_HOST, "enewspaper/getIssueDetail", r -> pages(s, r.arg(0, "")));
    }

    /** Every issue, without its pages. */
    private static JsonObject issues(BackendServer s) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.arr("enewspaper")) {
            JsonObject issue = e.getAsJsonObject();
            if (!issue.has("enewspaper_id")) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"enewspaper_id", "name", "publish_date", "status", "image_path"})
                o.addProperty(k, BackendServer.str(issue, k, ""));
            list.add(o);
        }
        JsonObject o = BackendServer.ok();
        o.add("ENEWSPAPER_LIST", list);
        return o;
    }

    /** The pages of one issue; an unknown id gets an empty list. */
    private static JsonObject pages(BackendServer s, String id) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.arr("enewspaper")) {
            JsonObject issue = e.getAsJsonObject();
            if (!id.equals(BackendServer.str(issue, "enewspaper_id", null)) || !issue.has("pages")) continue;
            for (JsonElement p : issue.getAsJsonArray("pages")) {
                JsonObject page = p.getAsJsonObject().deepCopy();
                page.addProperty("enewspaper_id", id);
                list.add(page);
            }
        }
        JsonObject o = BackendServer.ok();
        o.add("ENEWSPAPER_IMAGE_LIST", list);
        return o;
    }
}
