/*
 * Fixed values for Sign in with Apple: authorization and token endpoints, client id, scope,
 * redirect target, key strings and a registration path.
 */
package am730.legato.com.am730.AppleSIgnin;

public class AppleConstant {
    public static final String AUTHURL = "https://appleid.apple.com/auth/authorize";
    public static final String TOKENURL = "https://appleid.apple.com/auth/token";

    public static final String CLIENT_ID = "YOUR_APPLE_CLIENT_ID";
    /**
     * Already percent-encoded, with %20 for the space, so it can go into a query string unchanged.
     */
    public static final String SCOPE = "name%20email";
    public static final String REDIRECT_URI = "https://www.news-site.example/member/member_login_post_android_redirect";

    public static final String APPLE_NAME = "APPLE_NAME";
    public static final String APPLE_TOKEN = "APPLE_JWT";
    public static final String APPLE_FB_NAME = "THIS_IS_APPLE";

    public static final String APPLE_REG = "registration/appleReg";
}
