// Stand-in for the app's back end (the real one is not available here): daily news by date,
// the rankings and search, all computed from the data's posts.
// Daily news: posts printed in the paper (page > 0) on that date, grouped by top category.
// Rankings: the data's "post_views" (post id -> views); hashtags rank by the views of their posts.
// Search: the text found in a post's name, full title or hashtags, newest first, pages of 10.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class DailyRankSearchRoutes {
    static final int SEARCH_PAGE = 10;
    static final int RANK_TOP = 10;

    private DailyRankSearchRoutes() {
    }

    static void install(BackendServer s) {
        s.route("GET", BackendServer.CDN_HOST, "api/getContentList_dailynews", r -> daily(s, r));
        s.route("GET", BackendServer.CDN_HOST, "api/getContentList_dailynews_v2", r -> daily(s, r));
        s.route("GET", BackendServer.CDN_HOST, "post/getRankingResult", r -> ranking(s, r.arg(0, "")));
        s.route("GET", BackendServer.CDN_HOST, "post/getSearchResult", r -> search(s, r));
    }

    private static String s(JsonObject o, String k) {
        return BackendServer.str(o, k, "");
    }

    private static Map<String, JsonObject> byId(BackendServer s, String table, String key) {
        Map<String, JsonObject> m = new HashMap<>();
        for (JsonElement e : s.arr(table)) m.put(s(e.getAsJsonObject(), key), e.getAsJsonObject());
        return m;
    }

    /** The page after the post with id last ("0": the first page). */
    private static List<JsonObject> page(List<JsonObject> list, String last, int n) {
        int start = 0;
        if (!last.equals("0")) {
            start = list.size();
            for (int i = 0; i < list.size(); i++)
                if (s(list.get(i), "post_id").equals(last)) { start = i + 1; break; }
        }
        return list.subList(start, Math.min(list.size(), start + n));
    }

    private static boolean more(List<JsonObject> list, List<JsonObject> page) {
        return !page.isEmpty() && list.indexOf(page.get(page.size() - 1)) < list.size() - 1;
    }

    /** {date}/{last}/{cat}/{n}; cat 0 gives every category's first page, keyed by category. */
    private static JsonObject daily(BackendServer s, BackendServer.Req r) {
        if (r.args.size() < 4) return null;
        String date = r.arg(0, ""), last = r.arg(1, "0"), cat = r.arg(2, "0");
        int n = (int) Math.max(1, BackendServer.num(r.arg(3, "20")));
        Map<String, JsonObject> cats = byId(s, "category", "category_id");

        Map<String, List<JsonObject>> byCat = new LinkedHashMap<>();
        for (JsonElement e : s.arr("post")) {
            JsonObject p = e.getAsJsonObject();
            if (BackendServer.num(s(p, "page")) <= 0 || s(p, "post_type").equals("video")
                    || !s(p, "publish_date").startsWith(date) || !"1".equals(BackendServer.str(p, "status", "1")))
                continue;
            String c = s(p, "category_id"), parent = s(cats.get(c), "parent_id");
            String top = parent.isEmpty() || parent.equals("null") ? c : parent;
            byCat.computeIfAbsent(top, k -> new ArrayList<>()).add(p);
        }
        for (List<JsonObject> l : byCat.values())
            l.sort(Comparator.comparingLong((JsonObject p) -> BackendServer.num(s(p, "page")))
                    .thenComparingLong(p -> BackendServer.num(s(p, "post_id"))));

        JsonObject o = BackendServer.ok();
        if (cat.equals("0")) {
            JsonObject posts = new JsonObject(), lastIds = new JsonObject();
            for (Map.Entry<String, List<JsonObject>> e : byCat.entrySet()) {
                List<JsonObject> pg = page(e.getValue(), "0", n);
                posts.add(e.getKey(), postArray(pg));
                lastIds.addProperty(e.getKey(), BackendServer.num(s(pg.get(pg.size() - 1), "post_id")));
            }
            o.add("main_post", posts);
            o.add("last_id", lastIds);
        } else {
            List<JsonObject> list = byCat.getOrDefault(cat, List.of());
            List<JsonObject> pg = page(list, last, n);
            o.add("main_post", postArray(pg));
            o.addProperty("last_id", more(list, pg) ? s(pg.get(pg.size() - 1), "post_id") : "");
        }
        return o;
    }

    private static JsonArray postArray(List<JsonObject> posts) {
        JsonArray a = new JsonArray();
        for (JsonObject p : posts) a.add(BackendServer.withPostDefaults(p));
        return a;
    }

    private static long views(BackendServer s, JsonObject p) {
        JsonObject v = s.data.has("post_views") ? s.data.getAsJsonObject("post_views") : new JsonObject();
        return BackendServer.num(BackendServer.str(v, s(p, "post_id"), "0"));
    }

    private static List<String> tags(JsonObject p) {
        List<String> out = new ArrayList<>();
        for (String t : s(p, "hashtag").split(",")) if (!t.trim().isEmpty()) out.add(t.trim());
        return out;
    }

    /** Type "" gives the news, column and video top tens and the hashtags; "hashtag" only the hashtags. */
    private static JsonObject ranking(BackendServer s, String type) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement e : s.arr("post")) {
            JsonObject p = e.getAsJsonObject();
            if ("1".equals(BackendServer.str(p, "status", "1")) && views(s, p) > 0) posts.add(p);
        }
        posts.sort(Comparator.comparingLong((JsonObject p) -> views(s, p)).reversed());

        JsonObject o = BackendServer.ok();
        if (type.isEmpty()) {
            o.add("NEWS_RANKING_LIST", rankList(s, posts, "news"));
            o.add("COLUMN_RANKING_LIST", rankList(s, posts, "column"));
            o.add("VIDOE_RANKING_LIST", rankList(s, posts, "video"));
        }
        Map<String, Long> tagViews = new LinkedHashMap<>();
        for (JsonObject p : posts)
            for (String t : tags(p)) tagViews.merge(t, views(s, p), Long::sum);
        List<Map.Entry<String, Long>> ranked = new ArrayList<>(tagViews.entrySet());
        ranked.sort(Map.Entry.<String, Long>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
        JsonArray tagList = new JsonArray();
        for (Map.Entry<String, Long> e : ranked.subList(0, Math.min(RANK_TOP, ranked.size()))) {
            JsonObject t = new JsonObject();
            t.addProperty("hash_tag", e.getKey());
            tagList.add(t);
        }
        o.add("HASHTAG_RANKING_LIST", tagList);
        return o;
    }

    private static JsonArray rankList(BackendServer s, List<JsonObject> ranked, String postType) {
        JsonArray a = new JsonArray();
        for (JsonObject p : ranked) {
            if (a.size() == RANK_TOP) break;
            if (!s(p, "post_type").equals(postType)) continue;
            JsonObject item = listItem(s, p);
            item.addProperty("ranking_order", String.valueOf(a.size() + 1));
            item.addProperty("columnist_id", s(p, "columnist_id"));
            item.addProperty("category_id", s(p, "category_id"));
            a.add(item);
        }
        return a;
    }

    /** The fields ranking and search items share. */
    private static JsonObject listItem(BackendServer s, JsonObject p) {
        JsonObject cat = byId(s, "category", "category_id").get(s(p, "category_id"));
        JsonObject col = byId(s, "columnist", "columnist_id").get(s(p, "columnist_id"));
        JsonObject o = new JsonObject();
        o.addProperty("post_id", s(p, "post_id"));
        o.addProperty("name", s(p, "name"));
        o.addProperty("post_type", s(p, "post_type"));
        o.addProperty("catname", s(cat, "name"));
        o.addProperty("catcolor", s(cat, "color"));
        o.addProperty("colname", col == null ? "" : s(col, "name"));
        o.addProperty("thumbnail_image_name", s(p, "thumbnail_image_name"));
        o.addProperty("video_length", BackendServer.str(p, "video_length", "00:00:00"));
        return o;
    }

    /** {text}/{type}/{offset}; offset "0", then the last post id shown. */
    private static JsonObject search(BackendServer s, BackendServer.Req r) {
        if (r.args.size() < 3) return null;
        String text = r.arg(0, "").toLowerCase(Locale.ROOT), type = r.arg(1, "all"), offset = r.arg(2, "0");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.arr("post")) {
            JsonObject p = e.getAsJsonObject();
            String pt = s(p, "post_type");
            boolean typeOk = type.equals("all") || type.equals("hashtag") || type.equals(pt);
            boolean inTags = tags(p).stream().anyMatch(t -> t.toLowerCase(Locale.ROOT).contains(text));
            boolean inText = s(p, "name").toLowerCase(Locale.ROOT).contains(text)
                    || s(p, "full_title").toLowerCase(Locale.ROOT).contains(text);
            if (!text.isEmpty() && typeOk && (inTags || (!type.equals("hashtag") && inText))
                    && "1".equals(BackendServer.str(p, "status", "1")))
                found.add(p);
        }
        found.sort(Comparator.comparing((JsonObject p) -> s(p, "publish_date"))
                .thenComparingLong(p -> BackendServer.num(s(p, "post_id"))).reversed());

        JsonArray list = new JsonArray();
        for (JsonObject p : page(found, offset, SEARCH_PAGE)) {
            JsonObject item = listItem(s, p);
            String col = s(p, "columnist_id");
            item.addProperty("columnist_id", col.isEmpty() || col.equals("0") ? "null" : col);
            item.addProperty("category_id", BackendServer.num(s(p, "category_id")));
            item.addProperty("advertorial", BackendServer.num(BackendServer.str(p, "advertorial", "-1")));
            item.addProperty("publish_date", s(p, "publish_date"));
            list.add(item);
        }
        JsonObject o = BackendServer.ok();
        o.add("POST_LIST", list);
        return o;
    }
}
