package com.elmefen.socialmedia;

/**
 * Holds the social-network app credentials that AdControl.setTwitterKey sets for the whole app.
 */
public class SocialMediaUtil {
    /**
     * Static, so these values last for the whole process and are shared by every screen.
     */
    public static String twitter_appkey;
    public static String twitter_appsecret;
    public static String TWITTER_CALLBACK_URL;

    /**
     * Nothing is held per screen, so there is nothing to release; the keys stay set for the next
     * screen.
     */
    public static void onDestroy() {
    }
}
