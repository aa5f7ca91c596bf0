// Stand-in for the back end's member endpoints and web registration page (the real ones are not
// available here). It also stands in for the sign-in services' side of the check: data.facebook_token
// says whose a Facebook access token is, and an Apple JWT's payload "sub" is read without checking
// the signature. Members come from data.member; tokens, passwords and landing lists change in memory.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

final class AccountRoutes {
    private static final String WEB_HOST = "www.news-site.example";   // setting.web_url

    private AccountRoutes() {
    }

    static void install(BackendServer s) {
        String api = BackendServer.API_HOST;
        s.route("POST", api, "member/member_login", r -> login(s, r));
        s.route("POST", api, "member/member_logout", r -> {
            JsonObject m = member(s, r);
            if (m == null) return kicked();
            m.remove("ac_token");
            return BackendServer.ok();
        });
        s.route("POST", api, "member/forgetPwd", r -> {
            JsonObject m = find(s, "email", r.form.get("EMAIL"));
            if (m == null) return fail(0, "This email is not registered.");
            // The mail carries a new password, which replaces the old one.
            String pwd = UUID.randomUUID().toString().substring(0, 8);
            m.addProperty("password", pwd);
            JsonObject mail = new JsonObject();
            mail.addProperty("to", BackendServer.str(m, "email", ""));
            mail.addProperty("password", pwd);
            s.data.add("mail", s.arr("mail"));
            s.data.getAsJsonArray("mail").add(mail);
            return BackendServer.ok();
        });
        s.route("POST", api, "member/changePwd", r -> {
            JsonObject m = member(s, r);
            if (m == null) return kicked();
            if (!BackendServer.str(m, "password", "").equals(r.form.get("OLD_PWD")))
                return fail(0, "The current password is wrong.");
            m.addProperty("password", r.form.getOrDefault("NEW_PWD", ""));
            return BackendServer.ok();
        });
        // Replaces the plain saveLanding: the member's landing list follows the account.
        s.route("POST", api, "member/saveLanding", r -> {
            JsonObject m = member(s, r);
            if (m == null) return kicked();
            s.savedLanding = List.of(r.form.getOrDefault("CAT1", ""), r.form.getOrDefault("CAT2", ""),
                    r.form.getOrDefault("CAT3", ""));
            JsonArray landing = new JsonArray();
            for (int i = 0; i < 3; i++) {
                String cat = s.savedLanding.get(i);
                if (cat.isEmpty()) continue;
                JsonObject l = new JsonObject();
                l.addProperty("category_id", cat);
                l.addProperty("position", String.valueOf(i));
                landing.add(l);
            }
            m.add("landing", landing);
            return BackendServer.ok();
        });
        s.route("POST", WEB_HOST, "registration", r -> register(s, r));
    }

    /** By EMAIL+PWD, FB_TOKEN or APPLE_JWT; a new token each time (which ends the last one). */
    private static JsonObject login(BackendServer s, BackendServer.Req r) {
        JsonObject m;
        if (r.form.containsKey("FB_TOKEN")) {
            JsonObject tokens = s.data.getAsJsonObject("facebook_token");
            m = find(s, "fb_uid", tokens == null ? null : BackendServer.str(tokens, r.form.get("FB_TOKEN"), null));
            if (m == null) return fail(2, "Please register first.");
        } else if (r.form.containsKey("APPLE_JWT")) {
            m = find(s, "apple_sub", appleSub(r.form.get("APPLE_JWT")));
            if (m == null) return fail(2, "Please register first.");
        } else {
            m = find(s, "email", r.form.get("EMAIL"));
            if (m == null || !BackendServer.str(m, "password", "").equals(r.form.get("PWD")))
                return fail(0, "Wrong email or password.");
        }
        JsonObject o = BackendServer.ok();
        o.add("MEMBER", newSession(m));
        o.add("MEMBER_LANDING_LIST", m.has("landing") ? m.get("landing").deepCopy() : new JsonArray());
        return o;
    }

    /**
     * The registration page. The app's first POST (device_udid, ptk and the fb_ or apple_ fields)
     * gets the form; the form's POST gets a page whose body is the JSON the app reads.
     */
    private static JsonObject register(BackendServer s, BackendServer.Req r) {
        String email = r.form.get("email");
        if (email == null) {
            String name = r.form.getOrDefault("fb_name", r.form.getOrDefault("apple_name", ""));
            return page("<form method=\"post\">"
                    + input("text", "user_name", name) + input("text", "email", r.form.getOrDefault("fb_email", ""))
                    + input("password", "password", "") + input("text", "phone_number", "")
                    + input("hidden", "fb_uid", r.form.getOrDefault("fb_uid", ""))
                    + input("hidden", "apple_jwt", r.form.getOrDefault("apple_jwt", ""))
                    + "<button type=\"submit\">Register</button></form>");
        }
        JsonObject o;
        boolean social = !r.form.getOrDefault("fb_uid", "").isEmpty() || !r.form.getOrDefault("apple_jwt", "").isEmpty();
        if (email.isEmpty() || (!social && r.form.getOrDefault("password", "").isEmpty())) {
            o = fail(0, "Please fill in your email and password.");
        } else if (find(s, "email", email) != null) {
            o = fail(0, "This email is already registered.");
        } else {
            JsonObject m = new JsonObject();
            long id = 500;
            for (JsonElement e : s.arr("member")) id = Math.max(id, BackendServer.num(BackendServer.str(e.getAsJsonObject(), "member_id", "0")));
            m.addProperty("member_id", String.valueOf(id + 1));
            for (String k : new String[]{"email", "password", "user_name", "phone_number", "fb_uid"})
                m.addProperty(k, r.form.getOrDefault(k, ""));
            m.addProperty("apple_sub", appleSub(r.form.getOrDefault("apple_jwt", "")));
            s.data.add("member", s.arr("member"));
            s.data.getAsJsonArray("member").add(m);
            o = BackendServer.ok();
            o.add("MEMBER", newSession(m));
        }
        return page(o.toString());
    }

    /** The member that MEMBER_ID and a live AC_TOKEN name, or null. */
    static JsonObject member(BackendServer s, BackendServer.Req r) {
        JsonObject m = find(s, "member_id", r.form.get("MEMBER_ID"));
        String token = m == null ? null : BackendServer.str(m, "ac_token", null);
        return token != null && token.equals(r.form.get("AC_TOKEN")) ? m : null;
    }

    /** RESULT 99: the token has ended; the app logs out. */
    static JsonObject kicked() {
        return fail(99, "Please log in again.");
    }

    private static JsonObject find(BackendServer s, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonElement e : s.arr("member"))
            if (value.equals(BackendServer.str(e.getAsJsonObject(), key, null))) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject newSession(JsonObject m) {
        m.addProperty("ac_token", UUID.randomUUID().toString());
        JsonObject o = new JsonObject();
        for (String k : new String[]{"member_id", "ac_token", "email", "user_name", "phone_number"})
            o.addProperty(k, BackendServer.str(m, k, ""));
        return o;
    }

    private static String appleSub(String jwt) {
        try {
            String payload = new String(Base64.getUrlDecoder().decode(jwt.split("\\.")[1]), StandardCharsets.UTF_8);
            return BackendServer.str(JsonParser.parseString(payload).getAsJsonObject(), "sub", "");
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static JsonObject fail(int result, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("RESULT", result);
        o.addProperty("MSG", msg);
        return o;
    }

    private static String input(String type, String name, String value) {
        return "<input type=\"" + type + "\" name=\"" + name + "\" value=\"" + value.replace("&", "&amp;")
                .replace("\"", "&quot;").replace("<", "&lt;") + "\">";
    }

    private static JsonObject page(String body) {
        JsonObject o = new JsonObject();
        o.addProperty(BackendServer.HTML_PAGE, "<html><body>" + body + "</body></html>");
        return o;
    }
}
