// Stand-in for the app's back end (the real one is not available here): the column donation page.
// The page lives on the web site's host (setting web_url); a post whose payment is "1" or "3"
// gets a page naming the post with a link to ".../done", which the app's web view catches.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;

final class GalleryBookmarkRoutes {
    private GalleryBookmarkRoutes() {
    }

    static void install(BackendServer s) {
        String webHost = URI.create(BackendServer.str(s.data.getAsJsonObject("setting"), "web_url", "")).getHost();
        s.route("GET", webHost, "payment/column_donation", r -> donationPage(s, r.arg(0, ""), r.arg(1, "")));
    }

    /** The donation page of one paying post; any other post id is not found. */
    private static JsonObject donationPage(BackendServer s, String postId, String step) {
        for (JsonElement e : s.arr("post")) {
            JsonObject p = e.getAsJsonObject();
            String payment = BackendServer.str(p, "payment", "0");
            if (!postId.equals(BackendServer.str(p, "post_id", null)) || !(payment.equals("1") || payment.equals("3")))
                continue;
            String name = BackendServer.str(p, "name", "");
            String body = step.equals("done")
                    ? "<p>Thank you for supporting " + name + ".</p>"
                    : "<h1>Support this column</h1><p>" + name + "</p><a id=\"donate\" href=\"" + postId + "/done\">Donate</a>";
            JsonObject o = new JsonObject();
            o.addProperty(BackendServer.HTML_PAGE, "<!DOCTYPE html><html><body>" + body + "</body></html>");
            return o;
        }
        return null;
    }
}
