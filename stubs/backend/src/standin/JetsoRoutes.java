// Stand-in for the back end's jetso endpoints (coupons, games, campaigns; the real ones are not
// available here). Items come from data.jetso_coupon, data.jetso_game and data.jetso_campaign; what
// each device has collected and redeemed, and who has answered which game, is kept in memory.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class JetsoRoutes {
    /** A coupon held by one device. */
    private static final class Held {
        final String device, deviceCouponId, couponId;
        boolean redeemed;
        Held(String device, String deviceCouponId, String couponId) {
            this.device = device; this.deviceCouponId = deviceCouponId; this.couponId = couponId;
        }
    }

    private final BackendServer s;
    private final List<Held> held = new ArrayList<>();
    /** "offer id/member id" or "offer id/device id" (guests). */
    private final Set<String> answered = new HashSet<>();
    private int nextDeviceCouponId = 5001;

    private JetsoRoutes(BackendServer s) {
        this.s = s;
    }

    static void install(BackendServer s) {
        JetsoRoutes j = new JetsoRoutes(s);
        String cdn = BackendServer.CDN_HOST, api = BackendServer.API_HOST;
        s.route("GET", cdn, "api/getJetsoList", j::list);
        s.route("GET", cdn, "api/getJestoItemById", j::item);
        s.route("POST", api, "coupon/getDownloadableCoupon", j::download);
        s.route("POST", api, "coupon/couponRedeem", j::redeem);
        s.route("POST", api, "coupon/scanQRForCoupon", j::scan);
        s.route("POST", api, "offer/submitAnswer", j::answer);
    }

    /**
     * {member}/{device}/{UT}; every live item, this device's coupons, the list order. Used
     * coupons and answered games come as status 11, as the app's list refresh overwrites its own.
     */
    private synchronized JsonObject list(BackendServer.Req r) {
        String member = r.arg(0, "0"), device = r.arg(1, "");
        JsonObject o = BackendServer.ok();
        JsonArray campaigns = new JsonArray(), coupons = new JsonArray(), downloadable = new JsonArray(),
                games = new JsonArray(), seq = new JsonArray();
        for (JsonElement e : s.arr("jetso_campaign"))
            campaigns.add(pick(e.getAsJsonObject(), "campaign_id", "thumbnail_image_name", "start_date", "end_date", "status"));
        for (Held h : held) {
            if (!h.device.equals(device)) continue;
            JsonObject c = pick(coupon(h.couponId), "coupon_id", "type", "thumbnail_image_name",
                    "redeem_start_date", "redeem_end_date", "status");
            c.addProperty("device_coupon_id", h.deviceCouponId);
            if (h.redeemed) c.addProperty("status", "11");
            coupons.add(c);
        }
        // A coupon this device holds leaves the downloadable list, which would reset its status.
        for (JsonElement e : s.arr("jetso_coupon")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("qr_code") || find(device, BackendServer.str(c, "coupon_id", "")) != null) continue;
            downloadable.add(pick(c, "coupon_id", "type", "thumbnail_image_name", "redeem_start_date",
                    "redeem_end_date", "status"));
        }
        for (JsonElement e : s.arr("jetso_game")) {
            JsonObject g = pick(e.getAsJsonObject(), "offer_id", "thumbnail_image_name", "start_date", "end_date", "status");
            String id = BackendServer.str(g, "offer_id", "");
            if (answered.contains(id + "/member " + member) || answered.contains(id + "/device " + device))
                g.addProperty("status", "11");
            games.add(g);
        }
        // The list order: the items' "seq", QR-only coupons left out.
        String[][] kinds = {{"jetso_coupon", "coupon_id", "1"}, {"jetso_game", "offer_id", "2"}, {"jetso_campaign", "campaign_id", "3"}};
        for (String[] k : kinds) {
            for (JsonElement e : s.arr(k[0])) {
                JsonObject item = e.getAsJsonObject();
                if (item.has("qr_code")) continue;
                JsonObject q = new JsonObject();
                q.addProperty("hs_id", k[2] + BackendServer.str(item, k[1], ""));
                for (String[] other : kinds) q.addProperty(other[1], other == k ? BackendServer.str(item, k[1], "") : "0");
                q.addProperty("seq", BackendServer.str(item, "seq", "0"));
                q.addProperty("item_type", k[2]);
                q.addProperty("status", "1");
                seq.add(q);
            }
        }
        o.add("CAMPAIGN_LIST", campaigns);
        o.add("COUPON_LIST", coupons);
        o.add("DOWNLOAD_COUPON_LIST", downloadable);
        o.add("GAME_LIST", games);
        o.add("JETSO_SEQ_LIST", seq);
        o.addProperty("UT", BackendServer.now());
        return o;
    }

    /** {kind}/{id}; 1 coupon, 2 game, 3 campaign, each with the item's "images" as its image list. */
    private synchronized JsonObject item(BackendServer.Req r) {
        String kind = r.arg(0, ""), id = r.arg(1, "");
        JsonObject o = BackendServer.ok();
        JsonObject found;
        switch (kind) {
            case "1":
                found = coupon(id);
                if (found == null) break;
                o.add("COUPON", couponDetail(found));
                o.add("COUPON_IMAGE_LIST", images(found, "coupon"));
                return o;
            case "2":
                found = byId("jetso_game", "offer_id", id);
                if (found == null) break;
                o.add("GAME", found.deepCopy());
                o.add("GAME_IMAGE_LIST", images(found, "offer"));
                return o;
            case "3":
                found = byId("jetso_campaign", "campaign_id", id);
                if (found == null) break;
                o.add("CAMPAIGN", found.deepCopy());
                o.add("CAMPAIGN_IMAGE_LIST", images(found, "campaign"));
                return o;
        }
        return fail(0, "This offer has ended.");
    }

    /** COUPON_ID; the device's copy of a downloadable coupon (the same one on a repeat). */
    private synchronized JsonObject download(BackendServer.Req r) {
        String device = r.form.getOrDefault("DEVICE_ID", ""), id = r.form.getOrDefault("COUPON_ID", "");
        JsonObject c = coupon(id);
        if (c == null || c.has("qr_code")) return fail(-2, "This coupon is not available.");
        Held h = find(device, id);
        if (h == null) h = hold(device, id);
        JsonObject o = BackendServer.ok();
        JsonObject out = new JsonObject();
        out.addProperty("device_coupon_id", h.deviceCouponId);
        out.addProperty("coupon_id", id);
        o.add("COUPON", out);
        return o;
    }

    /** DEVICE_COUPON_ID, COUPON_ID; once only (RESULT 11 after that). */
    private synchronized JsonObject redeem(BackendServer.Req r) {
        String device = r.form.getOrDefault("DEVICE_ID", ""), id = r.form.getOrDefault("COUPON_ID", "");
        Held h = find(device, id);
        if (h == null || !h.deviceCouponId.equals(r.form.get("DEVICE_COUPON_ID")))
            return fail(-2, "You do not have this coupon.");
        if (h.redeemed) return fail(11, "This coupon has already been used.");
        h.redeemed = true;
        return BackendServer.ok();
    }

    /** CODE; the coupon whose qr_code it is, given to this device once. */
    private synchronized JsonObject scan(BackendServer.Req r) {
        String device = r.form.getOrDefault("DEVICE_ID", ""), code = r.form.getOrDefault("CODE", "");
        JsonObject c = null;
        for (JsonElement e : s.arr("jetso_coupon"))
            if (code.equals(BackendServer.str(e.getAsJsonObject(), "qr_code", null))) c = e.getAsJsonObject();
        if (c == null) return fail(-2, "This QR code is not valid.");
        String id = BackendServer.str(c, "coupon_id", "");
        if (find(device, id) != null) return fail(-2, "You already have this coupon.");
        JsonObject out = couponDetail(c);
        out.remove("share_message");
        out.addProperty("device_coupon_id", hold(device, id).deviceCouponId);
        JsonObject o = BackendServer.ok();
        o.add("COUPON", out);
        o.add("COUPON_IMAGE_LIST", images(c, "coupon"));
        return o;
    }

    /**
     * OFFER_ID, ANSWER and either MEMBER_ID + AC_TOKEN or NAME, EMAIL, PHONE_NUMBER (guests,
     * only where isMemberLimited is "0"). One answer per member, or per device for guests.
     */
    private synchronized JsonObject answer(BackendServer.Req r) {
        String id = r.form.getOrDefault("OFFER_ID", "");
        JsonObject game = byId("jetso_game", "offer_id", id);
        if (game == null) return fail(0, "This game has ended.");
        String who;
        if (r.form.containsKey("MEMBER_ID")) {
            JsonObject m = AccountRoutes.member(s, r);
            if (m == null) return AccountRoutes.kicked();
            who = "member " + BackendServer.str(m, "member_id", "");
        } else {
            if (!"0".equals(BackendServer.str(game, "isMemberLimited", "1"))) return AccountRoutes.kicked();
            if (r.form.getOrDefault("NAME", "").isEmpty() || r.form.getOrDefault("EMAIL", "").isEmpty())
                return fail(-2, "Please fill in your name and email.");
            who = "device " + r.form.getOrDefault("DEVICE_ID", "");
        }
        if (r.form.getOrDefault("ANSWER", "").isEmpty()) return fail(-2, "Please answer the question.");
        if (!answered.add(id + "/" + who)) return fail(2, "You have already taken part in this game.");
        return BackendServer.ok();
    }

    // ---- helpers ----

    private Held hold(String device, String couponId) {
        Held h = new Held(device, String.valueOf(nextDeviceCouponId++), couponId);
        held.add(h);
        return h;
    }

    private Held find(String device, String couponId) {
        for (Held h : held) if (h.device.equals(device) && h.couponId.equals(couponId)) return h;
        return null;
    }

    private JsonObject coupon(String id) {
        return byId("jetso_coupon", "coupon_id", id);
    }

    private JsonObject byId(String key, String idKey, String id) {
        for (JsonElement e : s.arr(key))
            if (id.equals(BackendServer.str(e.getAsJsonObject(), idKey, null))) return e.getAsJsonObject();
        return null;
    }

    /** The item's "images" (paths) as {kind}_image rows: {kind}_image_id, {kind}_id, image_path, status, seq. */
    private static JsonArray images(JsonObject item, String kind) {
        JsonArray out = new JsonArray();
        String id = BackendServer.str(item, kind + "_id", "");
        JsonArray paths = item.has("images") ? item.getAsJsonArray("images") : new JsonArray();
        for (int i = 0; i < paths.size(); i++) {
            JsonObject img = new JsonObject();
            img.addProperty(kind + "_image_id", id + "0" + (i + 1));
            img.addProperty(kind + "_id", id);
            img.addProperty("image_path", paths.get(i).getAsString());
            img.addProperty("status", "1");
            img.addProperty("seq", String.valueOf(i + 1));
            out.add(img);
        }
        return out;
    }

    /** A coupon's fields as the detail and scan answers carry them. */
    private static JsonObject couponDetail(JsonObject c) {
        return pick(c, "coupon_id", "type", "name", "description", "redeem_start_date", "redeem_end_date",
                "slide_to_use", "thumbnail_image_name", "barcode_image_name", "term", "status", "create_date",
                "media_type", "video_id", "share_message");
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, BackendServer.str(from, k, ""));
        return o;
    }

    private static JsonObject fail(int result, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("RESULT", result);
        o.addProperty("MSG", msg);
        return o;
    }
}
