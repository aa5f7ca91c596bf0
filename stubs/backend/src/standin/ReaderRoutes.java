// Stand-in for the app's back end (the real one is not available here): the story detail and
// the VAST documents of the video pre-rolls.
// The detail is built from the stored post, its category and columnist, its rows of
// data.template_element, and related items worked out from the stored posts: news sharing a
// hashtag, videos of the same category, columns of the same columnist.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

final class ReaderRoutes {
    static final String AD_HOST = "ads.news-site.example";

    private ReaderRoutes() {
    }

    static void install(BackendServer s) {
        s.route("GET", BackendServer.CDN_HOST, "api/getContentDetail", r -> contentDetail(s, r.arg(0, "")));
        s.route("GET", AD_HOST, "vast", r -> vast(s, r.arg(0, "")));
    }

    /** The detail of a stored post; any other id is not found. */
    private static JsonObject contentDetail(BackendServer s, String postId) {
        JsonObject post = find(s.arr("post"), "post_id", postId);
        if (post == null) return null;
        String type = BackendServer.str(post, "post_type", "");
        JsonObject category = find(s.arr("category"), "category_id", BackendServer.str(post, "category_id", ""));
        JsonObject columnist = type.equals("column")
                ? find(s.arr("columnist"), "columnist_id", BackendServer.str(post, "columnist_id", "")) : null;

        JsonArray elements = new JsonArray();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.arr("template_element"))
            if (postId.equals(BackendServer.str(e.getAsJsonObject(), "post_id", ""))) rows.add(e.getAsJsonObject());
        rows.sort(Comparator.comparingLong((JsonObject e) -> BackendServer.num(BackendServer.str(e, "section_id", "0")))
                .thenComparingLong(e -> BackendServer.num(BackendServer.str(e, "order", "0"))));
        rows.forEach(elements::add);

        List<String> tags = Arrays.asList(BackendServer.str(post, "hashtag", "").split(","));
        JsonArray news = new JsonArray(), videos = new JsonArray(), columns = new JsonArray();
        for (JsonObject p : newestFirst(s)) {
            String id = BackendServer.str(p, "post_id", ""), pt = BackendServer.str(p, "post_type", "");
            if (pt.equals("video") && type.equals("video") && !id.equals(postId) && videos.size() < 3
                    && BackendServer.str(p, "category_id", "").equals(BackendServer.str(post, "category_id", ""))) {
                JsonObject v = new JsonObject();
                for (String k : new String[]{"post_id", "name", "video_length", "thumbnail_image_name"})
                    v.addProperty(k, BackendServer.str(p, k, ""));
                videos.add(v);
            }
            if (pt.equals("column") && type.equals("column")
                    && BackendServer.str(p, "columnist_id", "").equals(BackendServer.str(post, "columnist_id", ""))) {
                JsonObject c = new JsonObject();
                c.addProperty("post_id", id);
                c.addProperty("name", BackendServer.str(p, "name", ""));
                columns.add(c);
            }
            if (!pt.equals("video") && !type.equals("video") && !id.equals(postId) && news.size() < 3
                    && !tags.get(0).isEmpty()
                    && Arrays.stream(BackendServer.str(p, "hashtag", "").split(",")).anyMatch(tags::contains))
                news.add(BackendServer.withPostDefaults(p));
        }

        JsonObject o = BackendServer.ok();
        o.add("POST_CONTENT", BackendServer.withPostDefaults(post));
        o.add("CATEGORY", category == null ? new JsonObject() : category.deepCopy());
        o.add("COLUMNIST", columnist == null ? new JsonObject() : columnist.deepCopy());
        o.add("RELATED_NEWS", news);
        o.add("TEMPLATE_LIST", elements);
        o.add("RELATED_COLUMN", columns);
        o.add("RELATED_VIDEO", videos);
        return o;
    }

    /** The VAST document of one stored video_vast row: an inline linear ad of its media_file. */
    private static JsonObject vast(BackendServer s, String vastId) {
        JsonObject v = find(s.arr("video_vast"), "vast_id", vastId);
        if (v == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty(BackendServer.HTML_PAGE, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><VAST version=\"3.0\"><Ad id=\""
                + vastId + "\"><InLine><AdSystem>stand-in</AdSystem><AdTitle>Pre-roll</AdTitle><Creatives><Creative><Linear>"
                + "<Duration>00:00:05</Duration><MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\">"
                + BackendServer.str(v, "media_file", "") + "</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>");
        return o;
    }

    private static JsonObject find(JsonArray rows, String key, String value) {
        for (JsonElement e : rows)
            if (value.equals(BackendServer.str(e.getAsJsonObject(), key, null))) return e.getAsJsonObject();
        return null;
    }

    private static List<JsonObject> newestFirst(BackendServer s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.arr("post"))
            if ("1".equals(BackendServer.str(e.getAsJsonObject(), "status", "1"))) list.add(e.getAsJsonObject());
        list.sort(Comparator.comparing((JsonObject p) -> BackendServer.str(p, "publish_date", "")).reversed());
        return list;
    }
}
