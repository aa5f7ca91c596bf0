/*
 * Caches the server's content in one local SQLite database: news posts, categories, columnists,
 * ads, video ad (vast) entries, coupons, offers, campaigns, e-newspapers, push topics, the
 * logged-in user and a privacy policy. One shared SQLiteOpenHelper, obtained through getInstance,
 * serves the whole process. The update methods parse JSON from the server and write rows through
 * four helpers (replaceInto for INSERT OR REPLACE, insert, update and delete). The get methods run
 * SQL through customSelect or select and turn cursor rows into model objects. List positions live
 * in seq, home_seq and main_video.seq: a list refresh first overwrites them with the text 'NULL',
 * then writes 0, 1, 2 and so on for the posts it receives, and the list queries keep only rows
 * whose position is not 'NULL'.
 */
package am730.legato.com.am730.database;

import am730.legato.com.am730.R;
import am730.legato.com.am730.activity.MainActivity;
import am730.legato.com.am730.api.APImodule;
import am730.legato.com.am730.module.Bookmark;
import am730.legato.com.am730.module.Columnist;
import am730.legato.com.am730.module.DailyDate;
import am730.legato.com.am730.module.GDPR;
import am730.legato.com.am730.module.Image;
import am730.legato.com.am730.module.Jetso.Campaign;
import am730.legato.com.am730.module.Jetso.Collected;
import am730.legato.com.am730.module.Jetso.Coupon;
import am730.legato.com.am730.module.Jetso.Game;
import am730.legato.com.am730.module.MenuItem;
import am730.legato.com.am730.module.NewsContent.NewsContent;
import am730.legato.com.am730.module.NewsContent.NewsList.NewsItem;
import am730.legato.com.am730.module.NewsContent.Template;
import am730.legato.com.am730.module.OriginalItem;
import am730.legato.com.am730.module.PrefGridItem;
import am730.legato.com.am730.module.PushTopic;
import am730.legato.com.am730.module.SaveLandingBtn;
import am730.legato.com.am730.module.User;
import am730.legato.com.am730.myInterface.JetsoItem;
import am730.legato.com.am730.utility.AdvUtil;
import am730.legato.com.am730.utility.ChangeStringToIdPost;
import am730.legato.com.am730.utility.Constant;
import am730.legato.com.am730.utility.Pref;
import am730.legato.com.am730.utility.TimeUtility;
import am730.legato.com.am730.utility.Util;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import com.facebook.stetho.Stetho;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class for everything related to your sqlite
 */
public class DataBaseHelper extends SQLiteOpenHelper{
    /**
     * The one helper that getInstance hands out. It is created on the first call and reused
     * afterwards, so every caller shares the same open database and the same static context.
     */
    private static DataBaseHelper sInstance;
    private static final String LOG_TAG = "db";

    /**
     * Application context stored by the constructor. onUpgrade, updateDailyDate, updateGDPR,
     * havePendingMutePush and the default-color lookups use it for Pref, APImodule and resources.
     */
    private static Context context;
    private final static boolean internalPath = true;

    /**
     * Return Singleton instance so only one of the variable SQLitesQLiteOpenHelper can avoid memory leak
     *
     * @param context - the Context from your activity
     */
    public static synchronized DataBaseHelper getInstance(Context context) {

        // The method is synchronized, so two threads calling it at once still build only one
        // helper. Only the application context is passed on, so an activity handed in here is
        // never held by the long-lived singleton.
        if (sInstance == null) {
            sInstance = new DataBaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private DataBaseHelper(Context context) {
        // DBUtil supplies the file name and schema version. Raising DATABASE_VERSION is what makes
        // SQLiteOpenHelper call onUpgrade on an existing database; a new install gets onCreate
        // instead and never runs the upgrade steps.
        super(context, DBUtil.DATABASE_NAME, null, DBUtil.DATABASE_VERSION);
        this.context = context;

    }

    /**
     * Runs only when no database file exists yet, so it must build the full current schema on its
     * own. Any column that an onUpgrade step adds also has to appear in these CREATE statements,
     * or new installs and upgraded installs would differ.
     */
    @Override
    public void onCreate(SQLiteDatabase SqlDB) {
        // column_related has only an autoincrement key, so updateRelatedColumn deletes a post's
        // old rows before writing the new list; otherwise the rows would pile up.
        String column_related = "CREATE TABLE column_related ( id INTEGER PRIMARY KEY AUTOINCREMENT, post_id TEXT," +
                "related_id TEXT,name TEXT,seq INTEGER);";

        // advid is keyed by advid, so updateAdv overwrites an ad in place. The dailynews flag
        // picks the ad that getAdvForDailyNews returns.
        String advid = "CREATE TABLE advid (advid TEXT,content TEXT, status INTEGER, modify_date TEXT, landing_adv TEXT, ranking_adv TEXT, " +
                "dailynews INTEGER DEFAULT 0, PRIMARY KEY(`advid`) );";

        String campaign = "CREATE TABLE campaign (campaign_id TEXT,name TEXT," +
                "description TEXT,start_date TEXT," +
                "end_date TEXT,media_type TEXT,video_id TEXT,thumbnail_image_name TEXT," +
                "term TEXT,status INTEGER,share_message TEXT,PRIMARY KEY(campaign_id));";

        String campaign_image = "CREATE TABLE campaign_image (campaign_image_id TEXT,campaign_id TEXT," +
                "image_path TEXT,status INTEGER,seq INTEGER,PRIMARY KEY(campaign_image_id));";

        // 'order' is quoted because ORDER is an SQL keyword. parent_id holds the text 'null' for
        // top-level categories, since updateCategory stores whatever getString returns for a JSON
        // null. column_category is matched with '1' in getColumnSupCats.
        String category = "CREATE TABLE category (category_id TEXT,parent_id TEXT," +
                "name TEXT,description TEXT,color TEXT,bg_image_name TEXT," +
                "banner_image_name TEXT,icon TEXT," +
                "'order' INTEGER,status INTEGER,column_category BLOB DEFAULT 0,PRIMARY KEY(category_id));";

        String category_advid = "CREATE TABLE category_advid (category_adv_id TEXT," +
                "category_id TEXT,advid_id TEXT,status INTEGER,PRIMARY KEY(category_adv_id));";

        String columnist = "CREATE TABLE columnist (columnist_id TEXT," +
                "name TEXT,description TEXT,icon TEXT," +
                "category_id INTEGER,status INTEGER,PRIMARY KEY(columnist_id));";

        // local_id is an autoincrement key because the same coupon_id can be stored in several
        // rows, one per device_coupon_id. getSingleCoupon and DownloadCoupon use local_id to pick
        // out a single row.
        String coupon = "CREATE TABLE coupon (local_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "device_coupon_id " +
                "INTEGER ," +
                    "coupon_id\t" +
                    "TEXT," +
                    "type INTEGER," +
                    "downloaded\t" +
                    "BLOB DEFAULT 0," +
                    "name TEXT," +
                    "description TEXT," +
                    "redeem_start_date TEXT," +
                    "redeem_end_date TEXT," +
                    "slide_to_use " +
                    "BLOB DEFAULT 0," +
                    "thumbnail_image_name TEXT," +
                    "barcode_image TEXT," +
                    "term TEXT," +
                    "create_date TEXT," +
                    "media_type TEXT," +
                    "video_id TEXT," +
                    "status\t" +
                        "INTEGER," +
                    "share_message TEXT);";

        String coupon_image = "CREATE TABLE coupon_image (coupon_image_id TEXT," +
                "coupon_id TEXT,image_path TEXT,status INTEGER,seq INTEGER,PRIMARY KEY(coupon_image_id));";

        // enewspaper status is set to '9' for every row by updateENewsPaperList before each
        // refresh. Only rows the feed sends back get their own status again.
        String enewspaper = "CREATE TABLE enewspaper (enewspaper_id TEXT," +
                "name TEXT," +
                "image_path TEXT," +
                "publish_date TEXT," +
                "status INTEGER,PRIMARY KEY(enewspaper_id));";

        String enewspaper_image = "CREATE TABLE enewspaper_image (enewspaper_image_id TEXT," +
                "enewspaper_id TEXT,image_path TEXT,name TEXT,page INTEGER," +
                "status INTEGER,PRIMARY KEY(enewspaper_image_id));";

        String offer = "CREATE TABLE offer (offer_id TEXT,thumbnail_image_name TEXT," +
                "name TEXT,description TEXT,question TEXT,question_type INTEGER," +
                "mc_ans1 TEXT,mc_ans2 TEXT,mc_ans3 TEXT,mc_ans4 TEXT,start_date TEXT," +
                "end_date TEXT,term TEXT,status INTEGER,media_type TEXT,video_id TEXT,share_message TEXT,isMemberLimited TEXT,PRIMARY KEY(offer_id));";

        String offer_image = "CREATE TABLE offer_image (offer_image_id TEXT," +
                "offer_id TEXT,image_path TEXT,status INTEGER,seq INTEGER,PRIMARY KEY(offer_image_id));";

        // A post carries two positions: seq for section and daily lists, and home_seq for the home
        // list. One post can therefore appear in both lists at different places. isDaily marks
        // rows written by the daily content methods.
        String post = "CREATE TABLE post (post_id TEXT,name TEXT,full_title TEXT,post_type TEXT," +
                "page INTEGER,category_id TEXT,columnist_id TEXT," +
                "hashtag TEXT,thumbnail_image_name TEXT,publish_date INTEGER," +
                "expiry_date TEXT,status INTEGER,seq INTEGER," +
                "home_seq INTEGER,permalink TEXT,video_length TEXT,advertorial INTEGER,advertorial_text TEXT," +
                " video_adv INTEGER,modify_date TEXT, isDaily INTEGER DEFAULT 0, video_thumbnail TEXT,platform TEXT,mobile_share_link TEXT,payment TEXT," +
                "PRIMARY KEY(post_id));";

        // post_related keeps the ordered list of related posts for each post_id. seq holds the
        // index in the list the server sent.
        String post_related = "CREATE TABLE post_related (cc_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "post_id TEXT,related_id TEXT,seq INTEGER);";

        String static_page = "CREATE TABLE static_page (page_id TEXT," +
                "name TEXT," +
                "content TEXT," +
                "status INTEGER,PRIMARY KEY(page_id));";

        // section_id is stored as text. section_id_int repeats it as an integer, so
        // getTemplateElements can sort sections numerically.
        String template_element = "CREATE TABLE template_element (element_id TEXT," +
                "name TEXT," +
                "post_id TEXT," +
                "section_id TEXT," +
                "element_type TEXT," +
                "content TEXT," +
                "image_id TEXT," +
                "'order' INTEGER,image_name\tTEXT," +
                "image_metadata TEXT," +
                "status INTEGER," +
                "section_id_int INTEGER," +
                "PRIMARY KEY(element_id));";

        // user_info is keyed by member_id. updateUserInfo clears the table before writing, so at
        // most one user row is present after it runs.
        String user_info = "CREATE TABLE user_info (member_id" +
                "\tTEXT,ac_token\t" +
                "TEXT,name TEXT,email TEXT,phone TEXT,fb_name TEXT,login_type TEXT," +
                "PRIMARY KEY(member_id));";

        // jetso_sq_list holds the display order of coupons, offers and campaigns. item_type says
        // which of the three id columns getJetsoItem reads for each row.
        String jetso_sq_list = "CREATE TABLE jetso_sq_list(hs_id TEXT," +
                "coupon_id TEXT,offer_id TEXT,campaign_id TEXT,seq INTEGER,item_type INTEGER,status INTEGER,PRIMARY KEY(hs_id));";

        // main_video is the video strip that getNewsVideoList shows for the landing and newspaper
        // fragments. updateMainVideoList resets and rewrites its seq.
        String main_video = "CREATE TABLE main_video(post_id TEXT," +
                    "name\tTEXT," +
                    "publish_date\tTEXT," +
                    "expiry_date\tTEXT," +
                    "thumbnail_image_name\tTEXT," +
                    "video_length TEXT," +
                    "status\tINTEGER," +
                    "seq INTEGER," +
                    "category_id TEXT," +
                    "PRIMARY KEY(post_id));";

        // type separates the four ranked lists that updateRankList writes: 1 from updateRankVideo,
        // 2 from updateRankNews, 3 from updateRankColumn and 4 from updateRankHashtag.
        String ranking_list = "CREATE TABLE ranking_list(post_id TEXT," +
                    "type INTEGER," +
                    "name TEXT," +
                    "colname TEXT," +
                    "ranking_order INTEGER," +
                    "thumbnail_image_name TEXT," +
                    "catname TEXT," +
                    "catcolor TEXT," +
                    "columnist_id INTEGER," +
                    "'order' INTEGER," +
                    "category_id TEXT," +
                    " video_length TEXT);";

        // category_id is the key, so each category can hold only one landing position.
        String landing_list = "CREATE TABLE landing_list(category_id TEXT," +
                "position INTEGER,PRIMARY KEY(category_id));";

        // bookmark copies the post columns, so a bookmark stays readable after
        // deletePostANDElement purges the post itself.
        String bookmark = "CREATE TABLE bookmark (post_id TEXT,name TEXT," +
                "full_title TEXT,post_type TEXT,page INTEGER,category_id TEXT,columnist_id TEXT," +
                "hashtag TEXT,thumbnail_image_name TEXT,landing_pinned INTEGER,pinned_order INTEGER,publish_date INTEGER," +
                "expiry_date TEXT,status INTEGER,permalink TEXT,video_length TEXT,advertorial INTEGER," +
                " advertorial_text TEXT, video_adv INTEGER, modify_date TEXT, video_thumbnail TEXT," +
                "PRIMARY KEY(`post_id`));";

        String video_related = "CREATE TABLE video_related (cc_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "post_id TEXT,related_id TEXT,name TEXT,video_length TEXT,thumbnail_image_name TEXT,seq INTEGER);";

        // cat_vast links categories to vast entries; video_vast holds the entries, and priority
        // orders them in getVastForCategory.
        String cat_vast = "CREATE TABLE cat_vast(category_vast_id TEXT,category_id TEXT,vast_id TEXT,status INTEGER" +
                ",PRIMARY KEY(category_vast_id));";
        String video_vast = "CREATE TABLE video_vast(vast_id TEXT,modify_date TEXT,content TEXT,status INTEGER," +
                "priority INTEGER,PRIMARY KEY(vast_id));";

        // IF NOT EXISTS matches the statement in upgrade step 7, so both paths build the same
        // daily_date table.
        String daily_date = "CREATE TABLE IF NOT EXISTS daily_date (date TEXT, status INTEGER,PRIMARY KEY(date));";

        // needpush defaults to 1 and pending to 3. setNeedPush and setAll set pending to 1,
        // setAllPendingComplete sets it back to 3, and only rows with pending=1 are reported by
        // getPendingTopic and havePendingMutePush.
        String push_topic = "CREATE TABLE IF NOT EXISTS push_topic_group (id INTEGER, name TEXT, seq INTEGER, needpush INTEGER DEFAULT 1, pending INTEGER DEFAULT 3, status INTEGER, PRIMARY KEY(id));";

        //gdpr
        String gdpr ="CREATE TABLE IF NOT EXISTS gdpr_privacy_policy (" +
                    "title TEXT, " +
                    "content TEXT" +
                    " );";


        // No foreign keys are declared, so the statement order does not matter. SQLiteOpenHelper
        // runs onCreate inside its own transaction, so a failing statement leaves no partly built
        // schema.
        SqlDB.execSQL(column_related);
        SqlDB.execSQL(advid);
        SqlDB.execSQL(campaign);
        SqlDB.execSQL(campaign_image);
        SqlDB.execSQL(category);
        SqlDB.execSQL(category_advid);
        SqlDB.execSQL(columnist);
        SqlDB.execSQL(coupon);
        SqlDB.execSQL(coupon_image);
        SqlDB.execSQL(enewspaper);
        SqlDB.execSQL(enewspaper_image);
        SqlDB.execSQL(offer);
        SqlDB.execSQL(offer_image);
        SqlDB.execSQL(post);
        SqlDB.execSQL(post_related);
        SqlDB.execSQL(static_page);
        SqlDB.execSQL(template_element);
        SqlDB.execSQL(user_info);
        SqlDB.execSQL(jetso_sq_list);
        SqlDB.execSQL(main_video);
        SqlDB.execSQL(ranking_list);
        SqlDB.execSQL(landing_list);
        SqlDB.execSQL(bookmark);
        SqlDB.execSQL(video_related);
        SqlDB.execSQL(cat_vast);
        SqlDB.execSQL(video_vast);
        SqlDB.execSQL(daily_date);
        SqlDB.execSQL(push_topic);
        SqlDB.execSQL(gdpr);
    }

    /**
     * Each block is guarded by old < N and new >= N. An upgrade that skips versions therefore runs
     * every step in between, in ascending order: for example old 9 to new 12 runs steps 10, 11 and
     * 12 only. SQLiteOpenHelper calls this inside a transaction, so the steps work on SqlDB
     * directly rather than through getWritableDatabase.
     */
    @Override
    public void onUpgrade(SQLiteDatabase SqlDB, int oldDBversion, int newDBversion) {
        Util.log("onupgrade", "Old DB: " + oldDBversion + " New DB: " + newDBversion);
        // Step 2 adds the main_video seq column that updateMainVideo writes and getNewsVideoList
        // sorts on.
        if (oldDBversion < 2 && newDBversion >= 2){
            SqlDB.execSQL("ALTER TABLE main_video ADD COLUMN seq INTEGER");
        }
        // Step 3 creates the two vast tables with the same statements onCreate uses. It also adds
        // video_adv to post and bookmark, which updateContent and initNewsItem expect.
        if (oldDBversion < 3 && newDBversion >= 3){
            SqlDB.execSQL("CREATE TABLE cat_vast(category_vast_id TEXT,category_id TEXT,vast_id TEXT,status INTEGER" +
                    ",PRIMARY KEY(category_vast_id));");
            SqlDB.execSQL("CREATE TABLE video_vast(vast_id TEXT,modify_date TEXT,content TEXT,status INTEGER," +
                    "priority INTEGER,PRIMARY KEY(vast_id));");

            SqlDB.execSQL("ALTER TABLE post ADD COLUMN video_adv INTEGER");
            SqlDB.execSQL("ALTER TABLE bookmark ADD COLUMN video_adv INTEGER");
        }
       // Step 4 adds share_message to the three jetso tables, read by getSingleGame, initCoupon
       // and getSingleCampaign.
       if (oldDBversion < 4 && newDBversion >= 4){
        SqlDB.execSQL("ALTER TABLE coupon ADD COLUMN share_message TEXT");
        SqlDB.execSQL("ALTER TABLE campaign ADD COLUMN share_message TEXT");
        SqlDB.execSQL("ALTER TABLE offer ADD COLUMN share_message TEXT");
       }
        if (oldDBversion < 5 && newDBversion >= 5){
            // The post cache and template elements are emptied first. The column about to be
            // added, modify_date, is what deletePostANDElement uses to age posts out, so no old
            // row is left with an empty modify_date.
            deletePosts(SqlDB);

            SqlDB.execSQL("ALTER TABLE post ADD COLUMN modify_date TEXT");
            SqlDB.execSQL("ALTER TABLE bookmark ADD COLUMN modify_date TEXT");
        }
        // Step 6 adds advertorial_text to post and bookmark and video_length to ranking_list.
        // getRanking reads video_length for every row type.
        if (oldDBversion < 6 && newDBversion >= 6){
            SqlDB.execSQL("ALTER TABLE post ADD COLUMN advertorial_text TEXT");
            SqlDB.execSQL("ALTER TABLE bookmark ADD COLUMN advertorial_text TEXT");
            SqlDB.execSQL("ALTER TABLE ranking_list ADD COLUMN video_length TEXT");
        }
        if (oldDBversion < 7 && newDBversion >= 7){
            // A LIMIT 0 query returns no rows, but its cursor still lists the table's columns.
            // getColumnIndex is therefore -1 only when isDaily is absent, and the ALTER is skipped
            // on a table that already has it, avoiding a duplicate-column error.
            Cursor cursor = SqlDB.rawQuery("SELECT * FROM post LIMIT 0", null);
            if (cursor.getColumnIndex("isDaily") == -1)
                SqlDB.execSQL("ALTER TABLE post ADD COLUMN isDaily INTEGER DEFAULT 0");

            // dailynews defaults to 0, so existing ads are not picked by getAdvForDailyNews until
            // the server marks them.
            SqlDB.execSQL("ALTER TABLE advid ADD COLUMN dailynews INTEGER DEFAULT 0");
            SqlDB.execSQL("CREATE TABLE IF NOT EXISTS daily_date (date TEXT, status INTEGER,PRIMARY KEY(date));");

            Util.log("onupgrade","SupInfo UT: " + Pref.getSupportInfoUT(context).replace("T", " ").replace("t", " "));

            // Any T or t in the stored support-info timestamp is replaced by a space so it parses
            // as year-month-day hour-minute-second. When it is later than the fixed cut-off, the
            // stored value is rewound to the cut-off and a support info request is started through
            // APImodule with a null argument.
            if(TimeUtility.getLongFromDateStringY_M_D___H_M_S(Pref.getSupportInfoUT(context).replace("T", " ").replace("t", " "))
                    >  TimeUtility.getLongFromDateStringY_M_D___H_M_S("2017-05-23 00:00:00")){
                Util.log("onupgrade","SupInfo UT RESET!!");
                Pref.setSupportInfoUT(context, "2017-05-23 00:00:00");
                APImodule.getInstance(context).getSupportInfo(null);
            }

        }
        if (oldDBversion < 8 && newDBversion >= 8) {
            // daily_date is checked before its status column is added, because onCreate and step 7
            // already create it with status. The default of 1 lets existing rows pass
            // getDailyDate's status=1 filter.
            Cursor cursor = SqlDB.rawQuery("SELECT * FROM daily_date LIMIT 0", null);
            if (cursor.getColumnIndex("status") == -1)
                SqlDB.execSQL("ALTER TABLE daily_date ADD COLUMN status INTEGER DEFAULT 1");
        }
        // Step 9 adds video_thumbnail to post and bookmark. checkFieldExists skips a table that
        // already has the column.
        if (oldDBversion < 9 && newDBversion >= 9){

            if(!checkFieldExists("post", "video_thumbnail", SqlDB))
                SqlDB.execSQL("ALTER TABLE post ADD COLUMN video_thumbnail TEXT");
            if(!checkFieldExists("bookmark", "video_thumbnail", SqlDB))
                SqlDB.execSQL("ALTER TABLE bookmark ADD COLUMN video_thumbnail TEXT");
        }
        if (oldDBversion < 10 && newDBversion >= 10) {

            // Same rewind as step 7, with a later cut-off timestamp. If the stored timestamp is
            // already earlier, nothing is changed and no request is started.
            if(TimeUtility.getLongFromDateStringY_M_D___H_M_S(Pref.getSupportInfoUT(context).replace("T", " ").replace("t", " "))
                    >  TimeUtility.getLongFromDateStringY_M_D___H_M_S("2017-11-10 00:00:00")){
                Util.log("onupgrade","SupInfo UT RESET!!");
                Pref.setSupportInfoUT(context, "2017-11-10 00:00:00");
                APImodule.getInstance(context).getSupportInfo(null);
            }

            // Only the column is added here. Rows already stored keep a NULL section_id_int until
            // updateTemplateList rewrites that post's elements.
            if(!checkFieldExists("template_element", "section_id_int", SqlDB))
                SqlDB.execSQL("ALTER TABLE template_element ADD COLUMN section_id_int INTEGER");

            // push_topic_group is created here for databases that predate it, with the same
            // statement onCreate uses.
            SqlDB.execSQL("CREATE TABLE IF NOT EXISTS push_topic_group (id INTEGER, name TEXT, seq INTEGER, needpush INTEGER DEFAULT 1, pending INTEGER DEFAULT 3, status INTEGER, PRIMARY KEY(id));");
        }
        if (oldDBversion < 11 && newDBversion >= 11){
            // Steps 11 to 13 add the platform, mobile_share_link and payment columns that the CR7
            // and CR8 branches of updateContent write. Each column is checked for first.
            if(!checkFieldExists("post", "platform", SqlDB))
                SqlDB.execSQL("ALTER TABLE post ADD COLUMN platform TEXT");
            if(!checkFieldExists("post", "mobile_share_link", SqlDB))
                SqlDB.execSQL("ALTER TABLE post ADD COLUMN mobile_share_link TEXT");
        }
        if (oldDBversion < 12 && newDBversion >= 12){
            if(!checkFieldExists("offer", "isMemberLimited", SqlDB))
                SqlDB.execSQL("ALTER TABLE offer ADD COLUMN isMemberLimited TEXT");
        }
        if (oldDBversion < 13 && newDBversion >= 13){
            if(!checkFieldExists("post", "payment", SqlDB))
                SqlDB.execSQL("ALTER TABLE post ADD COLUMN payment TEXT");
        }
        if (oldDBversion < 14 && newDBversion >= 14){
            //gdpr
            SqlDB.execSQL("CREATE TABLE IF NOT EXISTS gdpr_privacy_policy (" +
                    "title TEXT, " +
                    "content TEXT" +
                    " );");
        }
        if (oldDBversion < 15 && newDBversion >= 15){
            // Step 15 adds login_type without checking for it first. checkLoginType falls back to
            // Email while the column is NULL for the user stored before this step.
            SqlDB.execSQL("ALTER TABLE user_info ADD COLUMN login_type TEXT");
        }
    }

    /**
     * Check if the field already exists in the table
     */
    public boolean checkFieldExists(String tableName, String fieldName, SQLiteDatabase database) {
        // LIMIT 0 fetches no data; the cursor is used only for its column names. getColumnIndex
        // returns -1 for a column the table lacks.
        String selectSQL = "SELECT * FROM "+tableName+" LIMIT 0";
        Cursor cursor = database.rawQuery(selectSQL, null);
        if(cursor.getColumnIndex(fieldName)!=-1) return true;//field is already exists
        else return false;//field not exists
    }

    /*
    ==============================================================================
    UPDATE
    ==============================================================================
    */

    public void updateVast(JSONArray ar) throws JSONException {
        // Each element is handled on its own. An empty object is skipped, and an entry whose
        // platform is not PLATFORM_ANDROID (2) is ignored.
        for (int i = 0 ; i < ar.length() ; i++){
            JSONObject jo = ar.getJSONObject(i);
            if(jo.length()==0)continue;
            // parseInt throws NumberFormatException when platform is not an integer. That
            // exception is not caught here, so it stops the loop and leaves earlier entries
            // written and later ones not.
            if(Integer.parseInt(jo.getString("platform")) != PLATFORM_ANDROID) continue;
            String vast_id = jo.getString("vast_id");
            String content = jo.getString("content");
            String status = jo.getString("status");
            String modify_date = jo.getString("modify_date");
            String priority = jo.getString("priority");

            String[] keys = {"vast_id", "content", "status", "modify_date", "priority"};
            String[] values = {vast_id, content, status, modify_date, priority};
            // vast_id is the primary key, so an entry already stored is replaced whole. priority
            // is kept for getVastForCategory, which returns a category's tags by priority, highest
            // first.
            replaceInto("video_vast", keys, values);
        }
    }

    /**
     * Links a category to a vast entry. getVastForCategory joins these rows with video_vast and
     * uses only links whose status is 1.
     */
    public void updateCatVast(JSONArray ar) throws JSONException {
        for (int i = 0 ; i < ar.length() ; i++){
            JSONObject jo = ar.getJSONObject(i);
            if(jo.length()==0)continue;
            String category_vast_id = jo.getString("category_vast_id");
            String category_id = jo.getString("category_id");
            String vast_id = jo.getString("vast_id");
            String status = jo.getString("status");

            String[] keys = {"category_vast_id", "category_id", "vast_id", "status"};
            String[] values = {category_vast_id, category_id, vast_id, status};
            replaceInto("cat_vast", keys, values);
        }
    }

    public void updateDailyDate(JSONArray ar) throws JSONException{
        for(int i=0; i<ar.length(); i++){
            JSONObject jo=ar.getJSONObject(i);
            if(jo.length()==0) continue;

            String date=jo.getString("publish_date");
            String status=jo.getString("status");
            // date is the primary key, and SQLiteDatabase.insert reports a key conflict as -1, so
            // an existing date is updated in place. Only a newly added date clears the selected
            // daily date in Pref.
            if(insert("daily_date", new String[]{"date", "status"}, new String[]{date, status}) == -1)
                update("daily_date", new String[]{"date", "status"}, new String[]{date, status}, " date = ? ", new String[]{date});
            else Pref.setSelectedDailyDate(context, "");
        }
    }

    public void updatePushTopic(JSONArray ar) throws JSONException {
        for(int i = 0; i < ar.length(); i++) {
            JSONObject jo = ar.getJSONObject(i);

            // Empty objects are not skipped here. A missing key throws JSONException from
            // getString, which ends the loop.
            String id = jo.getString("id");
            String name = jo.getString("name");
            String seq = jo.getString("seq");
            String status = jo.getString("status");

            String[] keys = {"id", "name", "seq", "status"};
            String[] values = {id, name, seq, status};

            // Only id, name, seq and status are listed. Under INSERT OR REPLACE an existing topic
            // row is deleted and inserted again, so its needpush and pending go back to the table
            // defaults 1 and 3.
            replaceInto("push_topic_group", keys, values);
        }
    }

    /**
     * Maps the login response keys to columns: user_name becomes name and phone_number becomes
     * phone. fb_name and the login case come from the caller. Any missing key throws JSONException
     * before the table is touched.
     */
    public void updateUserInfo (JSONObject jo, Constant.LoginCase lc, String fb_name) throws JSONException {
        // Calls through getInstance, which returns this same object, since the private constructor
        // is used only there.
        getInstance(context).updateUserInfo(
                jo.getString("member_id"),
                jo.getString("ac_token"),
                jo.getString("email"),
                jo.getString("user_name"),
                jo.getString("phone_number"),
                fb_name, lc
        );

    }

    private void updateUserInfo(String member_id, String ac_token, String email, String name, String phone, String fb_name, Constant.LoginCase lc){

        // Every existing row is deleted first. user_info then holds just this user, and
        // getUserInfo and checkUserLogin read that row.
        delete("user_info", null, null);
        String[] keys = {"member_id", "ac_token", "email", "name", "phone", "fb_name", "login_type"};
        String[] values = {
                member_id,
                ac_token,
                email,
                name,
                phone,
                fb_name,
                lc.name()
        };
        replaceInto("user_info", keys, values);
    }

    public void updateUserLandingList (JSONArray ar) throws JSONException {
        // The table is emptied first, so the server's positions replace whatever the user had
        // saved, and categories missing from the list lose their landing place.
        delete("landing_list", null, null);
        for(int i = 0; i < ar.length(); i++) {
            JSONObject jo = ar.getJSONObject(i);

            String category_id = jo.getString("category_id");
            String position = jo.getString("position");

            String[] keys = {"category_id", "position"};
            String[] values = {category_id, position};
            replaceInto("landing_list", keys, values);
        }

    }

    public void updateJetsoList_Campaign(JSONArray ar) throws JSONException {
        for(int i = 0; i < ar.length(); i++) {
            JSONObject jo = ar.getJSONObject(i);

            String campaign_id = jo.getString("campaign_id");
            String thumbnail_image_name = jo.getString("thumbnail_image_name");
            String start_date = jo.getString("start_date");
            String end_date = jo.getString("end_date");
            String status = jo.getString("status");

            String[] keys = {"campaign_id", "thumbnail_image_name", "start_date", "end_date", "status"};
            String[] values = {campaign_id, thumbnail_image_name, start_date, end_date, status};

            // Only five columns are listed. INSERT OR REPLACE therefore clears the detail columns
            // (name, description, term and the rest) of a stored campaign until
            // updateJetsoItem_Campaign writes them again.
            replaceInto("campaign", keys, values);
        }

    }
    public void updateORinsertJetsoCouponList(JSONArray ar, boolean isDownloadList) throws JSONException {
        // Before the list is written, type 3 rows are removed when their device_coupon_id is NULL
        // or equals the bound string. Rows already tied to a device stay.
        delete("coupon", " type= ? AND (device_coupon_id is Null OR device_coupon_id = ?) ",
                new String[]{String.valueOf(3), "''"});
        for(int i = 0; i < ar.length(); i++) {
            JSONObject jo = ar.getJSONObject(i);

            String device_coupon_id = null;
            // isDownloadList false means the list is per device. device_coupon_id is read if present, and it
            // stays null when the key is missing, because the JSONException is ignored.
            if(!isDownloadList) {
                try {
                    device_coupon_id = jo.getString("device_coupon_id");
                } catch (JSONException e) {

                }
            }
            String coupon_id = jo.getString("coupon_id");
            String type = jo.getString("type");
            String thumbnail_image_name = jo.getString("thumbnail_image_name");
            String redeem_start_date = jo.getString("redeem_start_date");
            String redeem_end_date = jo.getString("redeem_end_date");
            String status = jo.getString("status");

            Util.log("Coupon", "Coupon ID : " + coupon_id + " status : " + status);
            // Per-device list: a row is matched by device_coupon_id and coupon_id together. If
            // device_coupon_id is null, checkCouponExist returns false without querying, so a new
            // row is inserted. New rows get downloaded '4', the value getCollectItems and
            // getCollectedCount filter on.
            if(!isDownloadList) {
                if (checkCouponExist(device_coupon_id, coupon_id, isDownloadList))
                    update("coupon", new String[]{"type", "coupon_id", "thumbnail_image_name",
                                    "redeem_start_date", "redeem_end_date", "status"},
                            new String[]{type, coupon_id, thumbnail_image_name,
                                    redeem_start_date, redeem_end_date, status},
                            " device_coupon_id=? AND coupon_id=? ", new String[]{device_coupon_id, coupon_id});
                else
                    insert("coupon", new String[]{"device_coupon_id", "coupon_id", "type", "thumbnail_image_name",
                                    "redeem_start_date", "redeem_end_date", "status", "downloaded"},
                            new String[]{device_coupon_id, coupon_id, type, thumbnail_image_name,
                                    redeem_start_date, redeem_end_date, status, "4"});
            }else {
                // Download list: checkCouponExist ignores the '0' argument here and counts type 2
                // rows with this coupon_id. The update that follows then touches every row with
                // the coupon_id, whatever its type. Inserted rows leave device_coupon_id NULL and
                // downloaded at its default 0.
                if (checkCouponExist("0", coupon_id, isDownloadList))
                    update("coupon", new String[]{"type", "coupon_id", "thumbnail_image_name",
                                    "redeem_start_date", "redeem_end_date", "status"},
                            new String[]{type, coupon_id, thumbnail_image_name,
                                    redeem_start_date, redeem_end_date, status},
                            " coupon_id=? ", new String[]{coupon_id});
                else
                    insert("coupon", new String[]{"coupon_id", "type", "thumbnail_image_name",
                                    "redeem_start_date", "redeem_end_date", "status"},
                            new String[]{coupon_id, type, thumbnail_image_name,
                                    redeem_start_date, redeem_end_date, status});
            }
        }
    }
    public void InsertOrUpdateJetsoPushitem(JSONObject jo,boolean isPush) throws JSONException{
        // parseInt throws NumberFormatException on a non-numeric type. Types other than 2 and 3
        // fall through the switch and nothing is written.
        int type = Integer.parseInt(jo.getString("type"));
        switch (type){
            case 3:
                InsertOrUpdateAutoCoupon(jo);
                break;
            case 2:
                InsertOrUpdateDownloadCoupon(jo,isPush);
                break;

        }
    }
    /**
     * Every field is read with getString, so a payload missing any of these keys throws
     * JSONException and writes nothing. The payload's barcode_image_name is stored in the
     * barcode_image column.
     */
    public void InsertOrUpdateDownloadCoupon(JSONObject jo, boolean isPush) throws JSONException {
        String coupon_id = jo.getString("coupon_id");
        String type = jo.getString("type");
        String name = jo.getString("name");
        String description = jo.getString("description");
        String redeem_start_date = jo.getString("redeem_start_date");
        String redeem_end_date = jo.getString("redeem_end_date");
        String slide_to_use = jo.getString("slide_to_use");
        String thumbnail_image_name = jo.getString("thumbnail_image_name");
        String barcode_image_name = jo.getString("barcode_image_name");
        String term = jo.getString("term");
        String status = jo.getString("status");
        String create_date = jo.getString("create_date");
        String media_type = jo.getString("media_type");
        String video_id = jo.getString("video_id");
        String share_message = jo.getString("share_message");

        // If any row already has this coupon_id, the detail fields are refreshed on all of them.
        // status is overwritten only when isPush is true, so per-device redemption states survive a
        // refresh with isPush false.
        if( haveCouponWithOutDevice(coupon_id) > 0 ){
            update("coupon",
                    isPush ?
                            new String[]{"coupon_id", "type", "name", "description", "redeem_start_date",
                            "redeem_end_date", "slide_to_use", "thumbnail_image_name", "barcode_image",
                            "term", "create_date", "media_type", "video_id", "share_message", "status"} :
                            new String[]{"coupon_id", "type", "name", "description", "redeem_start_date",
                            "redeem_end_date", "slide_to_use", "thumbnail_image_name", "barcode_image",
                            "term", "create_date", "media_type", "video_id", "share_message"},
                    isPush ?
                            new String[]{coupon_id, type, name, description,
                            redeem_start_date, redeem_end_date, slide_to_use, thumbnail_image_name, barcode_image_name,
                            term, create_date, media_type, video_id, share_message, status} :
                            new String[]{coupon_id, type, name, description,
                                    redeem_start_date, redeem_end_date, slide_to_use, thumbnail_image_name, barcode_image_name,
                                    term, create_date, media_type, video_id, share_message},
                    " coupon_id=? ",
                    new String[]{coupon_id});
        }else {
            // With no stored row the coupon is inserted together with its status. device_coupon_id
            // stays NULL and downloaded keeps its default 0 until DownloadCoupon fills them.
            insert("coupon",
                    new String[]{"coupon_id", "type", "name", "description", "redeem_start_date",
                            "redeem_end_date", "slide_to_use", "thumbnail_image_name", "barcode_image",
                            "term", "create_date", "media_type", "video_id", "share_message", "status"},
                    new String[]{coupon_id, type, name, description,
                            redeem_start_date, redeem_end_date, slide_to_use, thumbnail_image_name, barcode_image_name,
                            term, create_date, media_type, video_id, share_message, status});
        }
    }
    /**
     * Handles pushed type 3 coupons. Several rows may share one coupon_id, and the payload's
     * feed_number_same says how many the server counts.
     */
    public void InsertOrUpdateAutoCoupon(JSONObject jo) throws JSONException {
        String coupon_id = jo.getString("coupon_id");
        String type = jo.getString("type");
        String name = jo.getString("name");
        String description = jo.getString("description");
        String redeem_start_date = jo.getString("redeem_start_date");
        String redeem_end_date = jo.getString("redeem_end_date");
        String slide_to_use = jo.getString("slide_to_use");
        String thumbnail_image_name = jo.getString("thumbnail_image_name");
        String barcode_image_name = jo.getString("barcode_image_name");
        String term = jo.getString("term");
        String status = jo.getString("status");
        String create_date = jo.getString("create_date");
        String media_type = jo.getString("media_type");
        String video_id = jo.getString("video_id");
        String share_message = jo.getString("share_message");
        // optInt returns 0 when feed_number_same is missing or not a number.
        int feed_number_same = jo.optInt("feed_number_same");

        // When the stored row count for this coupon_id equals feed_number_same, the details are
        // refreshed on all of them and status is left alone. Otherwise one more row is inserted:
        // for example, one stored row and feed_number_same 2 adds a second row with the pushed
        // status.
        if( haveCouponWithOutDevice(coupon_id) == feed_number_same ){
            update("coupon",
                    new String[]{"coupon_id", "type", "name", "description", "redeem_start_date",
                            "redeem_end_date", "slide_to_use", "thumbnail_image_name", "barcode_image",
                            "term", "create_date", "media_type", "video_id", "share_message"},
                    new String[]{coupon_id, type, name, description,
                            redeem_start_date, redeem_end_date, slide_to_use, thumbnail_image_name, barcode_image_name,
                            term, create_date, media_type, video_id, share_message},
                    " coupon_id=? ",
                    new String[]{coupon_id});
        }else {
            insert("coupon",
                    new String[]{"coupon_id", "type", "name", "description", "redeem_start_date",
                            "redeem_end_date", "slide_to_use", "thumbnail_image_name", "barcode_image",
                            "term", "create_date", "media_type", "video_id", "share_message", "status"},
                    new String[]{coupon_id, type, name, description,
                            redeem_start_date, redeem_end_date, slide_to_use, thumbnail_image_name, barcode_image_name,
                            term, create_date, media_type, video_id, share_message, status});
        }
    }

    public void updateJetsoList_Game(JSONArray ar) throws JSONException {
        for(int i = 0; i < ar.length(); i++) {
            JSONObject jo = ar.getJSONObject(i);

            String offer_id = jo.getString("offer_id");
            String thumbnail_image_name = jo.getString("thumbnail_image_name");
            String start_date = jo.getString("start_date");
            String end_date = jo.getString("end_date");
            String status = jo.getString("status");

            String[] keys = {"offer_id", "thumbnail_image_name", "start_date", "end_date", "status"};
            String[] values = {offer_id, thumbnail_image_name, start_date, end_date, status};

            // Same column list as the campaign list, so INSERT OR REPLACE clears a stored offer's
            // question, answers, term and the other detail columns until updateJetsoItem_Game
            // writes them.
            replaceInto("offer", keys, values);
        }

    }

    /**
     * hs_id is the key. getAllJetsoItems later reads the rows with status 1 in seq order and looks
     * up the coupon, offer or campaign that item_type points to.
     */
    public void updateJetsoList_Seq(JSONArray ar) throws JSONException {
        for(int i = 0; i < ar.length(); i++) {
            JSONObject jo = ar.getJSONObject(i);

            String hs_id = jo.getString("hs_id");
            String coupon_id = jo.getString("coupon_id");
            String offer_id = jo.getString("offer_id");
            String campaign_id = jo.getString("campaign_id");
            String seq = jo.getString("seq");
            String item_type = jo.getString("item_type");
            String status = jo.getString("status");

            String[] keys = {"hs_id", "coupon_id", "offer_id",  "campaign_id", "seq", "item_type", "status"};
            String[] values = {hs_id, coupon_id, offer_id, campaign_id, seq, item_type, status};

            replaceInto("jetso_sq_list", keys, values);
        }

    }

    /**
     * Refreshes detail columns on every row with this coupon_id and leaves status,
     * device_coupon_id and downloaded untouched. When no row exists, update matches nothing and
     * nothing is inserted.
     */
    public void updateJetsoItem_CouponDetail(JSONObject jo) throws JSONException {

        String coupon_id = jo.getString("coupon_id");
        String type = jo.getString("type");
        String name = jo.getString("name");
        String description = jo.getString("description");
        String redeem_start_date = jo.getString("redeem_start_date");
        String redeem_end_date = jo.getString("redeem_end_date");
        String slide_to_use = jo.getString("slide_to_use");
        String thumbnail_image_name = jo.getString("thumbnail_image_name");
        String barcode_image_name = jo.getString("barcode_image_name");
        String term = jo.getString("term");
        String status = jo.getString("status");
        String create_date = jo.getString("create_date");
        String media_type = jo.getString("media_type");
        String video_id = jo.getString("video_id");
        String share_message = jo.getString("share_message");

        update("coupon",
                new String[]{"coupon_id", "type", "name", "description", "redeem_start_date",
                        "redeem_end_date", "slide_to_use", "thumbnail_image_name", "barcode_image",
                        "term", "create_date", "media_type", "video_id", "share_message"},
                new String[]{coupon_id, type, name, description,
                        redeem_start_date, redeem_end_date, slide_to_use, thumbnail_image_name, barcode_image_name,
                        term, create_date, media_type, video_id, share_message},
                " coupon_id=? ",
                new String[]{coupon_id});
    }

    public void updateJetsoItem_Coupon(String localID, String couponID) throws JSONException{
        // Sets status '11' on the single row for this device and coupon. initCoupon turns that
        // status into a true flag, and getCollectedCount leaves such rows out.
        update("coupon", new String[]{"status"}, new String[]{"11"},
                " device_coupon_id=? AND coupon_id=? ", new String[]{localID, couponID});
    }

    /**
     * Insert a new coupon
     * @param jo The JSON Object which contain coupon detail
     * @throws JSONException
     */
    public void updateJetsoItem_Coupon_QRCode(JSONObject jo) throws JSONException {

        // device_coupon_id is required here, since getString throws when it is missing.
        String device_coupon_id = jo.getString("device_coupon_id");
        String coupon_id = jo.getString("coupon_id");
        String type = jo.getString("type");
        String name = jo.getString("name");
        String description = jo.getString("description");
        String redeem_start_date = jo.getString("redeem_start_date");
        String redeem_end_date = jo.getString("redeem_end_date");
        String slide_to_use = jo.getString("slide_to_use");
        String thumbnail_image_name = jo.getString("thumbnail_image_name");
        String barcode_image_name = jo.getString("barcode_image_name");
        String term = jo.getString("term");
        String status = jo.getString("status");
        String create_date = jo.getString("create_date");
        String media_type = jo.getString("media_type");
        String video_id = jo.getString("video_id");

        // A new row is always inserted, with downloaded '4', so the coupon appears in
        // getCollectItems. local_id is generated by the autoincrement key.
        insert("coupon",
                new String[]{"device_coupon_id", "coupon_id", "type", "name", "description", "redeem_start_date",
                        "redeem_end_date", "slide_to_use", "thumbnail_image_name", "barcode_image",
                        "term", "status","downloaded", "create_date", "media_type", "video_id"},
                new String[]{device_coupon_id, coupon_id, type, name, description,
                        redeem_start_date, redeem_end_date, slide_to_use, thumbnail_image_name, barcode_image_name,
                        term, status, "4", create_date, media_type, video_id});
    }

    /**
     * Insert a list of coupon image
     * @param ar The JSON array which contains image information
     * @throws JSONException
     */
    public void updateJetsoItem_Coupon_Image(JSONArray ar) throws JSONException {
        // coupon_image_id is the key, so a re-sent image replaces its row. getImagePaths returns
        // the status 1 images of a coupon in seq order.
        for(int i = 0; i < ar.length(); i++) {
            JSONObject jo = ar.getJSONObject(i);

            String coupon_image_id = jo.getString("coupon_image_id");
            String coupon_id = jo.getString("coupon_id");
            String image_path = jo.getString("image_path");
            String status = jo.getString("status");
            String seq = jo.getString("seq");

            String[] keys = {"coupon_image_id", "coupon_id", "image_path", "status", "seq"};
            String[] values = {coupon_image_id, coupon_id, image_path, status, seq};

            replaceInto("coupon_image", keys, values);
        }

    }

    /**
     * offer_id comes from the caller, not from the JSON. isMemberLimited is optional and stays an
     * empty string when the key is absent.
     */
    public void updateJetsoItem_Game(String offer_id, JSONObject jo) throws JSONException {

        String thumbnail_image_name = jo.getString("thumbnail_image_name");
        String name = jo.getString("name");
        String description = jo.getString("description");
        String question = jo.getString("question");
        String question_type = jo.getString("question_type");
        String mc_ans1 = jo.getString("mc_ans1");
        String mc_ans2 = jo.getString("mc_ans2");
        String mc_ans3 = jo.getString("mc_ans3");
        String mc_ans4 = jo.getString("mc_ans4");
        String start_date = jo.getString("start_date");
        String end_date = jo.getString("end_date");
        String term = jo.getString("term");
        String status = jo.getString("status");
        String media_type = jo.getString("media_type");
        String video_id = jo.getString("video_id");
        String share_message = jo.getString("share_message");
        String isMemberLimited = "";

        if (jo.has("isMemberLimited"))
            isMemberLimited = jo.getString("isMemberLimited");

        // For status '9' the whole row, status included, is replaced.
        if(status.equals("9")) {
            replaceOffer(offer_id, thumbnail_image_name, name, description, question,
                    question_type, mc_ans1, mc_ans2, mc_ans3, mc_ans4,
                    start_date, end_date, term, status, media_type, video_id, share_message, isMemberLimited);
        } else {
            // For any other status, the stored row gets every column except status, so a status
            // set locally by updateGameStatus survives the refresh. update returns the number of
            // rows changed, and 0 means the offer is not stored yet, so it is then inserted whole
            // with the server's status.
            if (update("offer",
                    new String[]{"offer_id", "thumbnail_image_name", "name", "description", "question",
                            "question_type", "mc_ans1", "mc_ans2", "mc_ans3", "mc_ans4",
                            "start_date", "end_date", "term", "media_type", "video_id", "share_message", "isMemberLimited" },
                    new String[]{offer_id, thumbnail_image_name, name, description, question,
                            question_type, mc_ans1, mc_ans2, mc_ans3, mc_ans4,
                            start_date, end_date, term, media_type, video_id, share_message, isMemberLimited },
                    " offer_id=? ",
                    new String[]{offer_id}) == 0){
                replaceOffer(offer_id, thumbnail_image_name, name, description, question,
                        question_type, mc_ans1, mc_ans2, mc_ans3, mc_ans4,
                        start_date, end_date, term, status, media_type, video_id, share_message, isMemberLimited);
            }
        }
    }

    private void replaceOffer(String offer_id, String thumbnail_image_name,
                              String name, String description, String question, String question_type,
                              String mc_ans1, String mc_ans2, String mc_ans3, String mc_ans4,
                              String start_date, String end_date, String term, String status,
                              String media_type, String video_id, String share_message, String isMemberLimited){
        // keys and values are paired by index, so the two arrays must list the same columns in the
        // same order.
        String[] keys = {"offer_id", "thumbnail_image_name", "name", "description", "question",
                "question_type", "mc_ans1", "mc_ans2", "mc_ans3", "mc_ans4",
                "start_date", "end_date", "term", "status", "media_type", "video_id", "share_message", "isMemberLimited"};
        String[] values = {offer_id, thumbnail_image_name, name, description, question,
                question_type, mc_ans1, mc_ans2, mc_ans3, mc_ans4,
                start_date, end_date, term, status, media_type, video_id, share_message, isMemberLimited };

        replaceInto("offer", keys, values);
    }

    /**
     * offer_image_id is the key. getSingleGame loads the status 1 images of an offer in seq order
     * through getImagePaths.
     */
    public void updateJetsoItem_Game_Image(JSONArray ar) throws JSONException {
        for(int i = 0; i < ar.length(); i++) {
            JSONObject jo = ar.getJSONObject(i);

            String offer_image_id = jo.getString("offer_image_id");
            String offer_id = jo.getString("offer_id");
            String image_path = jo.getString("image_path");
            String status = jo.getString("status");
            String seq = jo.getString("seq");

            String[] keys = {"offer_image_id", "offer_id", "image_path", "status", "seq"};
            String[] values = {offer_image_id, offer_id, image_path, status, seq};

            replaceInto("offer_image", keys, values);
        }

    }

    /**
     * campaign_id comes from the caller. Every other field except share_message must be present,
     * or getString throws before anything is written.
     */
    public void updateJetsoItem_Campaign(String campaign_id, JSONObject jo) throws JSONException {

        String name = jo.getString("name");
        String description = jo.getString("description");
        String start_date = jo.getString("start_date");
        String end_date = jo.getString("end_date");
        String media_type = jo.getString("media_type");
        String video_id = jo.getString("video_id");
        String thumbnail_image_name = jo.getString("thumbnail_image_name");
        String term = jo.getString("term");
        String status = jo.getString("status");
        String share_message = "";

        // share_message is optional: it stays an empty string when the key is absent or cannot be
        // read.
        if (jo.has("share_message")) {
            try {
                share_message = jo.getString("share_message");
            } catch (Exception e) {
                share_message = "";
            }
        }

        String[] keys = {"campaign_id", "name", "description", "start_date", "end_date",
                "media_type", "video_id", "thumbnail_image_name",  "term", "status", "share_message"};
        String[] values = {campaign_id, name, description, start_date, end_date,
                media_type, video_id, thumbnail_image_name, term, status, share_message};

        // All eleven columns are written, so this call fills the detail columns that
        // updateJetsoList_Campaign leaves empty.
        replaceInto("campaign", keys, values);
    }

    public void updateJetsoItem_Campaign_Image(JSONArray ar) throws JSONException {
        for(int i = 0; i < ar.length(); i++) {
            JSONObject jo = ar.getJSONObject(i);

            String campaign_image_id = jo.getString("campaign_image_id");
            String campaign_id = jo.getString("campaign_id");
            String image_path = jo.getString("image_path");
            String status = jo.getString("status");
            String seq = jo.getString("seq");

            String[] keys = {"campaign_image_id", "campaign_id", "image_path", "status", "seq"};
            String[] values = {campaign_image_id, campaign_id, image_path, status, seq};

            replaceInto("campaign_image", keys, values);
        }

    }

    /**
     * Each element goes through updateColumnist, which skips empty objects.
     */
    public void updateColumnistList(JSONArray ar) throws JSONException {
        for (int i =0; i < ar.length(); i++){
            JSONObject jo = ar.getJSONObject(i);
            updateColumnist(jo);
        }
    }

    public void updateColumnist(JSONObject jo) throws JSONException {
        if(jo.length()==0) return;

        String columnist_id = jo.getString("columnist_id");
        String name = jo.getString("name");
        String description = jo.getString("description");
        // The JSON key icon_name is stored in the icon column, which getColumnist and the
        // columnist joins read back.
        String icon_name = jo.getString("icon_name");
        String category_id = jo.getString("category_id");
        String status = jo.getString("status");

        String[] keys = {"columnist_id", "name", "description", "icon", "category_id", "status"};
        String[] values = {columnist_id, name, description, icon_name, category_id, status};
        replaceInto("columnist", keys, values);
    }

    /**
     * All seq or home_seq values are cleared first, and each post is then written with its index.
     * For example, a list of three posts sets positions 0, 1 and 2, and every post left out keeps
     * the text 'NULL', which the list queries exclude.
     */
    public void updateContentList(JSONArray ar, boolean home) throws JSONException {
        removePostSeq(home);
        for (int i = 0; i < ar.length(); i++) {
            JSONObject jo = ar.getJSONObject(i);
            updateContent(jo, i, home, false);
        }
    }

    public void updateContentStatus (JSONArray ar) throws JSONException {
        for (int i = 0; i < ar.length(); i++){
            JSONObject jo = ar.getJSONObject(i);
            if(jo.length()==0) continue;

            String post_id = jo.getString("post_id");
            String status = jo.getString("status");

            String[] keys = {"post_id", "status"};
            String[] values = {post_id, status};
            // Only the status of a stored post changes; its other columns stay.
            update("post", keys, values, "post_id=?", new String[]{post_id});
        }
    }

    /**
     * Writes one post with no list position (Constant.NONE), so an already stored post keeps its
     * seq, home_seq and isDaily.
     */
    public void updateContent(JSONObject jo) throws JSONException {
        updateContent(jo, Constant.NONE, false, false);
    }

    public void updateAllDailyContent(JSONObject postsByCategory) throws JSONException {
        // All daily seq values are cleared before any category is written, so daily posts absent
        // from every category stop showing.
        removeDailySeq();
        for(String key: Util.getJsonKeyArray(postsByCategory)){
            JSONArray categoryPosts=postsByCategory.getJSONArray(key);
            // seq restarts at 0 for each key of the object, so posts from different categories can
            // share a seq value.
            for(int x=0; x<categoryPosts.length(); x++) {
                JSONObject jo = categoryPosts.getJSONObject(x);
                updateContent(jo, x, false, true);
            }
        }
    }

    /**
     * Clears daily positions only under parent_catID and its child categories, or for every daily
     * post when parent_catID is 0 or less. The list is then written with positions 0, 1, 2 and
     * isDaily '1'.
     */
    public void updateDailyContent(JSONArray ar, int parent_catID) throws JSONException {
        removeDailySeq(parent_catID);
        for(int x=0; x<ar.length(); x++) {
            JSONObject jo = ar.getJSONObject(x);
            updateContent(jo, x, false, true);
        }
    }

    /**
     * seq is the list index or Constant.NONE. home chooses whether the index goes to home_seq or
     * seq, and daily sets isDaily. Empty objects are skipped, and a missing required key throws
     * JSONException before any write.
     */
    public void updateContent(JSONObject jo, int seq, boolean home, boolean daily) throws JSONException {
        if(jo.length()==0) return;

        String post_id = jo.getString("post_id");
        String permalink = jo.getString("permalink");
        String name = jo.getString("name");
        String full_title = jo.getString("full_title");
        String post_type = jo.getString("post_type");
        String category_id = jo.getString("category_id");
        String columnist_id = jo.getString("columnist_id");
        String hashtag = jo.getString("hashtag");
        String thumbnail_image_name = jo.getString("thumbnail_image_name");
        String publish_date = jo.getString("publish_date");
        String expiry_date = jo.getString("expiry_date");
        String video_length = jo.getString("video_length");
        String status = jo.getString("status");
        String page = jo.getString("page");
        // platform, payment and mobile_share_link are optional. When absent they are stored as an
        // empty string, '0' and an empty string.
        String platform = jo.has("platform") ? jo.getString("platform") : "";
        String payment = jo.has("payment") ? jo.getString("payment") : "0";
        String mobile_share_link = jo.has("mobile_share_link") ? jo.getString("mobile_share_link") : "";

        String advertorial_text = "";
        // A missing advertorial_text is stored as an empty string; the exception is only printed.
        try {
            advertorial_text = jo.getString("advertorial_text");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String advertorial = "-1";
        try {
            advertorial = jo.getString("advertorial");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // getString turns a JSON null into the text 'null', so a missing advertorial and a null
        // one both end up as '-1'.
        if(advertorial.equals("null")) advertorial = "-1";

        // video_adv defaults to '1' when the key is absent.
        String video_adv = "1";
        try {
            video_adv = jo.getString("video_adv");
        } catch (JSONException e) {

        }

        String video_thumbnail = "";
        // Only the CR4 flag reads video_thumbnail_name. The dailycat_pinned value is read and
        // discarded, so nothing is stored from it.
        if(Constant.CR4) {
            try {
                video_thumbnail = jo.getString("video_thumbnail_name");
            } catch (JSONException e) {
            }
            try {
                jo.getString("dailycat_pinned");
            }catch (JSONException e){
            }
        }

        // The first true flag among CR8, CR7, CR4 and CR3 picks the column set. CR3 adds isDaily
        // and page to the base columns, CR4 adds video_thumbnail, CR7 adds platform and
        // mobile_share_link, and CR8 adds payment. replaceInto and update pair keys with values by
        // index, so every branch must keep its two arrays the same length and in the same order.
        String[] keys;
        String[] values;
        if(Constant.CR8) {
            // seq == Constant.NONE means the post arrives without a list position, so neither seq nor
            // isDaily is written, and a stored post keeps its seq, home_seq and isDaily (see below).
            keys = seq != Constant.NONE ? new String[]{"post_id", "permalink", "name", "full_title", "post_type",
                    "category_id", "columnist_id", "hashtag", "thumbnail_image_name", "publish_date",
                    "expiry_date", "status", "advertorial", "advertorial_text", "video_adv", "video_length",
                    (home ? "home_seq" : "seq"), "modify_date", "isDaily", "page", "video_thumbnail", "platform", "mobile_share_link", "payment"} :
                    new String[]{"post_id", "permalink", "name", "full_title", "post_type",
                            "category_id", "columnist_id", "hashtag", "thumbnail_image_name", "publish_date",
                            "expiry_date", "status", "advertorial", "advertorial_text", "video_adv", "video_length",
                            "modify_date", "page", "video_thumbnail", "platform", "mobile_share_link", "payment"};
            // modify_date is always set to the current time. deletePostANDElement purges posts
            // whose modify_date is older than 14 days, so each write keeps a post alive. For
            // example, seq 3 with home false stores seq '3'; with home true it stores home_seq
            // '3'.
            values = seq != Constant.NONE ? new String[]{post_id, permalink, name, full_title, post_type,
                    category_id, columnist_id, hashtag, thumbnail_image_name, publish_date,
                    expiry_date, status, advertorial, advertorial_text, video_adv, video_length, String.valueOf(seq),
                    TimeUtility.longToY_M_D_H_M_S(TimeUtility.getCurrentLong()), daily?"1":"0", page, video_thumbnail, platform,  mobile_share_link, payment} :
                    new String[]{post_id, permalink, name, full_title, post_type,
                            category_id, columnist_id, hashtag, thumbnail_image_name, publish_date,
                            expiry_date, status, advertorial, advertorial_text, video_adv, video_length,
                            TimeUtility.longToY_M_D_H_M_S(TimeUtility.getCurrentLong()), page, video_thumbnail, platform, mobile_share_link, payment};
        }else if(Constant.CR7) {
            keys = seq != Constant.NONE ? new String[]{"post_id", "permalink", "name", "full_title", "post_type",
                    "category_id", "columnist_id", "hashtag", "thumbnail_image_name", "publish_date",
                    "expiry_date", "status", "advertorial", "advertorial_text", "video_adv", "video_length",
                    (home ? "home_seq" : "seq"), "modify_date", "isDaily", "page", "video_thumbnail", "platform", "mobile_share_link"} :
                    new String[]{"post_id", "permalink", "name", "full_title", "post_type",
                            "category_id", "columnist_id", "hashtag", "thumbnail_image_name", "publish_date",
                            "expiry_date", "status", "advertorial", "advertorial_text", "video_adv", "video_length",
                            "modify_date", "page", "video_thumbnail", "platform", "mobile_share_link"};
            values = seq != Constant.NONE ? new String[]{post_id, permalink, name, full_title, post_type,
                    category_id, columnist_id, hashtag, thumbnail_image_name, publish_date,
                    expiry_date, status, advertorial, advertorial_text, video_adv, video_length, String.valueOf(seq),
                    TimeUtility.longToY_M_D_H_M_S(TimeUtility.getCurrentLong()), daily?"1":"0", page, video_thumbnail, platform,  mobile_share_link} :
                    new String[]{post_id, permalink, name, full_title, post_type,
                            category_id, columnist_id, hashtag, thumbnail_image_name, publish_date,
                            expiry_date, status, advertorial, advertorial_text, video_adv, video_length,
                            TimeUtility.longToY_M_D_H_M_S(TimeUtility.getCurrentLong()), page, video_thumbnail, platform, mobile_share_link};
        }else if(Constant.CR4) {
            keys = seq != Constant.NONE?
                    new String[]{"post_id", "permalink", "name", "full_title", "post_type",
                    "category_id", "columnist_id", "hashtag", "thumbnail_image_name", "publish_date",
                    "expiry_date", "status", "advertorial", "advertorial_text", "video_adv", "video_length",
                    (home ? "home_seq" : "seq"), "modify_date", "isDaily", "page", "video_thumbnail"}:
                    new String[]{"post_id", "permalink", "name", "full_title", "post_type",
                            "category_id", "columnist_id", "hashtag", "thumbnail_image_name", "publish_date",
                            "expiry_date", "status", "advertorial", "advertorial_text", "video_adv", "video_length",
                            "modify_date", "page", "video_thumbnail"};
            values = seq != Constant.NONE ? new String[]{post_id, permalink, name, full_title, post_type,
                    category_id, columnist_id, hashtag, thumbnail_image_name, publish_date,
                    expiry_date, status, advertorial, advertorial_text, video_adv, video_length, String.valueOf(seq),
                    TimeUtility.longToY_M_D_H_M_S(TimeUtility.getCurrentLong()), daily?"1":"0", page, video_thumbnail} :
                    new String[]{post_id, permalink, name, full_title, post_type,
                            category_id, columnist_id, hashtag, thumbnail_image_name, publish_date,
                            expiry_date, status, advertorial, advertorial_text, video_adv, video_length,
                            TimeUtility.longToY_M_D_H_M_S(TimeUtility.getCurrentLong()), page, video_thumbnail};
        }else if(Constant.CR3) {
            keys = seq != Constant.NONE?
                    new String[]{"post_id", "permalink", "name", "full_title", "post_type",
                            "category_id", "columnist_id", "hashtag", "thumbnail_image_name", "publish_date",
                            "expiry_date", "status", "advertorial", "advertorial_text", "video_adv", "video_length",
                            (home ? "home_seq" : "seq"), "modify_date", "isDaily", "page"}:
                    new String[]{"post_id", "permalink", "name", "full_title", "post_type",
                            "category_id", "columnist_id", "hashtag", "thumbnail_image_name", "publish_date",
                            "expiry_date", "status", "advertorial", "advertorial_text", "video_adv", "video_length",
                            "modify_date", "page"};
            values = seq != Constant.NONE ? new String[]{post_id, permalink, name, full_title, post_type,
                    category_id, columnist_id, hashtag, thumbnail_image_name, publish_date,
                    expiry_date, status, advertorial, advertorial_text, video_adv, video_length, String.valueOf(seq),
                    TimeUtility.longToY_M_D_H_M_S(TimeUtility.getCurrentLong()), daily?"1":"0", page} :
                    new String[]{post_id, permalink, name, full_title, post_type,
                            category_id, columnist_id, hashtag, thumbnail_image_name, publish_date,
                            expiry_date, status, advertorial, advertorial_text, video_adv, video_length,
                            TimeUtility.longToY_M_D_H_M_S(TimeUtility.getCurrentLong()), page};
        }else {
            keys = seq != Constant.NONE ? new String[]{"post_id", "permalink", "name", "full_title", "post_type",
                    "category_id", "columnist_id", "hashtag", "thumbnail_image_name", "publish_date",
                    "expiry_date", "status", "advertorial", "advertorial_text", "video_adv", "video_length",
                    (home ? "home_seq" : "seq"), "modify_date" } :
                    new String[]{"post_id", "permalink", "name", "full_title", "post_type",
                            "category_id", "columnist_id", "hashtag", "thumbnail_image_name", "publish_date",
                            "expiry_date", "status", "advertorial", "advertorial_text", "video_adv", "video_length",
                            "modify_date"};

            values = seq != Constant.NONE ? new String[]{post_id, permalink, name, full_title, post_type,
                    category_id, columnist_id, hashtag, thumbnail_image_name, publish_date,
                    expiry_date, status, advertorial, advertorial_text, video_adv, video_length,
                    String.valueOf(seq), TimeUtility.longToY_M_D_H_M_S(TimeUtility.getCurrentLong())} :
                    new String[]{post_id, permalink, name, full_title, post_type,
                            category_id, columnist_id, hashtag, thumbnail_image_name, publish_date,
                            expiry_date, status, advertorial, advertorial_text, video_adv, video_length,
                            TimeUtility.longToY_M_D_H_M_S(TimeUtility.getCurrentLong())};
        }
        // A post with no list position that is stored already is updated in place, so its list
        // positions and isDaily stay. Otherwise INSERT OR REPLACE on post_id: every column not
        // listed above is reset for this post, including isDaily on the oldest branch and
        // video_thumbnail before CR4.
        if (seq == Constant.NONE && update("post", keys, values, "post_id=?", new String[]{post_id}) > 0) return;
        replaceInto("post", keys, values);
    }

    public void updateBookmark(int postId){
        // The bookmark copies the post as it is stored now. Columns not listed here
        // (landing_pinned, pinned_order, video_adv, modify_date, video_thumbnail,
        // advertorial_text) are reset by INSERT OR REPLACE.
        Bookmark bm = getPostInfo(postId);

        String[] keys = {"post_id", "name", "full_title", "post_type", "category_id", "columnist_id", "hashtag",
                "thumbnail_image_name", "publish_date", "expiry_date", "status", "permalink", "video_length", "advertorial"};
        String[] values = {bm.getPost_id(), bm.getName(), bm.getFull_title(), bm.getPost_type(),
                bm.getCategory_id(), bm.getColumnust_id(), bm.getHashtag(), bm.getThumbnail_image_name(),
                bm.getPublish_date()+"", bm.getExpiry_date(), bm.getStatus()+"", bm.getPermalink(), bm.getVideo_length(), bm.getAdvertorial()};

        replaceInto("bookmark", keys, values);
    }

    public void deleteBookmark(String post_id){
        // Removes only the bookmark row. The cached post is not affected.
        delete("bookmark", "post_id =? ", new String[]{post_id});
    }

    public void updateTemplateList(JSONArray ar, int postId) throws JSONException {
        // All of this post's elements are deleted before the new list is written, so elements the
        // server dropped disappear.
        delete("template_element", "post_id="+postId, null);
        for (int i = 0; i < ar.length(); i++){
            JSONObject jo = ar.getJSONObject(i);
            if(jo.length()==0) continue;

            String element_id = jo.getString("element_id");
            String name = jo.getString("name");
            String post_id = jo.getString("post_id");
            String section_id = jo.getString("section_id");
            String element_type = jo.getString("element_type");
            String content = jo.getString("content");
            String image_id = jo.getString("image_id");
            String order = jo.getString("order");
            String image_name = jo.getString("image_name");
            String status = jo.getString("status");
            String image_metadata = jo.getString("image_metadata");

            // 'order' is quoted because ORDER is an SQL keyword. section_id is written a second
            // time into section_id_int, whose INTEGER affinity makes sorting numeric: as text '10'
            // sorts before '9', as an integer 9 comes first.
            String[] keys = {"element_id", "name", "post_id", "section_id", "element_type", "content",
                    "image_id", "'order'", "image_name", "status", "image_metadata", "section_id_int"};
            String[] values = {element_id, name, post_id, section_id, element_type, content,
                    image_id, order, image_name, status, image_metadata, section_id};

            replaceInto("template_element", keys, values);
        }
    }

    public void updateMainVideoList(JSONArray ar) throws JSONException {
        // Every main_video seq is first set to the text 'NULL', then rows are written with their
        // index. Videos left out of the list drop out of getNewsVideoList, which excludes seq
        // 'NULL'.
        removeMainVideoSeq();
        for (int i = 0; i < ar.length(); i++){
            JSONObject jo = ar.getJSONObject(i);
            updateMainVideo(jo, i);
        }
    }

    public void updateMainVideo(JSONObject jo, int seq) throws JSONException {
        if(jo.length()==0) return;
        String post_id = jo.getString("post_id");
        String name = jo.getString("name");
        String publish_date = jo.getString("publish_date");
        String expiry_date = jo.getString("expiry_date");
        String thumbnail_image_name = jo.getString("thumbnail_image_name");
        String video_length = jo.getString("video_length");
        String status = jo.getString("status");
        String category_id = jo.getString("category_id");

        // The whole row is replaced, and seq is the index given by updateMainVideoList.
        String[] keys = {"post_id", "name", "publish_date", "expiry_date", "thumbnail_image_name",
                "video_length", "status", "category_id", "seq"};
        String[] values = {post_id, name, publish_date, expiry_date, thumbnail_image_name,
                video_length, status, category_id, String.valueOf(seq)};

        replaceInto("main_video", keys, values);
    }

    public void updateENewsPaperList(JSONArray ar) throws JSONException {
        SQLiteDatabase DB = getWritableDatabase();
        // Every paper is marked '9' first, then papers in the feed get their status from the feed.
        // A paper missing from the feed keeps '9' and fails the status=1 filters of getEpaperList
        // and getEpaperForToday.
        DB.execSQL("UPDATE enewspaper SET status='9'");
        for (int i = 0; i < ar.length(); i++) {
            JSONObject jo = ar.getJSONObject(i);
            if (jo.length() == 0) continue;

            String enewspaper_id = jo.getString("enewspaper_id");
            String name = jo.getString("name");
            String publish_date = jo.getString("publish_date");
            String status = jo.getString("status");
            String image_path = jo.getString("image_path");


            String[] keys = {"enewspaper_id", "name", "publish_date", "image_path", "status"};
            String[] values = {enewspaper_id, name, publish_date, image_path, status};

            replaceInto("enewspaper", keys, values);
        }
    }

    /**
     * Page images are keyed by enewspaper_image_id. getEnewsPaperImage and getEpaperDetail return
     * the status 1 images of a paper ordered by page.
     */
    public void updateENewsPaperImage(JSONArray ar) throws JSONException{
        for (int i = 0 ; i < ar.length() ; i++){
            JSONObject jo = ar.getJSONObject(i);
            if(jo.length() == 0) continue;

            String enewspaper_image_id = jo.getString("enewspaper_image_id");
            String enewspaper_id = jo.getString("enewspaper_id");
            String image_path = jo.getString("image_path");
            String name = jo.getString("name");
            String page = jo.getString("page");
            String status = jo.getString("status");


            String[] keys = {"enewspaper_image_id", "enewspaper_id", "image_path", "name", "page", "status"};
            String[] values = {enewspaper_image_id, enewspaper_id, image_path, name, page, status};

            replaceInto("enewspaper_image", keys, values);
        }
    }

    /**
     * Each element goes through updateCategory, which skips empty objects.
     */
    public void updateCategories(JSONArray ar) throws JSONException {
        for (int i =0; i < ar.length(); i++){
            JSONObject jo = ar.getJSONObject(i);
            updateCategory(jo);
        }
    }

    public void updateCategory(JSONObject jo) throws JSONException {
        if(jo.length()==0) return;
        String category_id = jo.getString("category_id");
        String parent_id = jo.getString("parent_id");
        String name = jo.getString("name");
        String description = jo.getString("description");
        String color = jo.getString("color");
        String bg_image_name = jo.getString("bg_image_name");
        // The JSON key banner_image_app_name is stored in the banner_image_name column.
        String banner_image_name = jo.getString("banner_image_app_name");
        String icon = jo.getString("icon");
        String order = jo.getString("order");
        String status = jo.getString("status");
        String column_category = jo.getString("column_category");

        String[] keys = {"category_id", "parent_id", "name", "description", "color", "bg_image_name",
                "banner_image_name", "icon", "'order'", "status", "column_category"};
        String[] values = {category_id, parent_id, name, description, color, bg_image_name,
                banner_image_name, icon, order, status, column_category};
        replaceInto("category", keys, values);
    }

    /**
     * Same platform filter as updateVast: empty entries and entries for other platforms are
     * skipped, and a non-numeric platform throws. The JSON key advid_id fills the advid key
     * column.
     */
    public void updateAdv(JSONArray ar) throws JSONException {
        for (int i = 0 ; i < ar.length() ; i++){
            JSONObject jo = ar.getJSONObject(i);
            if(jo.length()==0)continue;
            if(Integer.parseInt(jo.getString("platform")) != PLATFORM_ANDROID) continue;
            String advid = jo.getString("advid_id");
            String content = jo.getString("content");
            String status = jo.getString("status");
            String modify_date = jo.getString("modify_date");
            String dailynews = jo.getString("dailynews");

            String[] keys = {"advid", "content", "status", "modify_date", "dailynews"};
            String[] values = {advid, content, status, modify_date, dailynews};
            replaceInto("advid", keys, values);
        }
    }

    /**
     * Links a category to an ad. getAdvForCat joins these rows with advid and takes the newest
     * active ad.
     */
    public void updateCatAdv(JSONArray ar) throws JSONException {
        for (int i = 0 ; i < ar.length() ; i++){
            JSONObject jo = ar.getJSONObject(i);
            if(jo.length()==0)continue;
            String category_adv_id = jo.getString("category_adv_id");
            String category_id = jo.getString("category_id");
            String advid = jo.getString("advid_id");
            String status = jo.getString("status");

            String[] keys = {"category_adv_id", "category_id", "advid_id", "status"};
            String[] values = {category_adv_id, category_id, advid, status};
            replaceInto("category_advid", keys, values);
        }
    }

    /**
     * The four wrappers fix the list type: 4 hashtags, 3 columns, 2 news, 1 video.
     * getRankingItems, getRankingColumns and getSearchTag read the lists back by type.
     */
    public void updateRankHashtag(JSONArray ar) throws JSONException {
        updateRankList(4, ar);
    }

    public void updateRankColumn(JSONArray ar) throws JSONException {
        updateRankList(3, ar);
    }

    public void updateRankNews(JSONArray ar) throws JSONException {
        updateRankList(2, ar);
    }

    public void updateRankVideo(JSONArray ar) throws JSONException {
        updateRankList(1, ar);
    }

    // type 4 holds hashtags, the other types hold ranked posts
    private void updateRankList(int type, JSONArray ar) throws JSONException {
        if(type == 4){
            for (int i = 0; i < ar.length(); i++){
                JSONObject jo = ar.getJSONObject(i);
                if(jo.length()==0) continue;

                // Hashtag rows carry only the tag text; the post columns get the placeholder '0'.
                String post_id = "0";
                String name = jo.getString("hash_tag");
                String ranking_order = "0";
                String thumbnail_image_name = "0";
                String catname = "0";
                String catcolor = "0";
                String[] keys = {"post_id", "name", "ranking_order", "thumbnail_image_name",
                        "catcolor", "catname", "type", "'order'"};
                // 'order' stores the index in the server's list. getSearchTag and getRankingItems
                // sort by it and keep the first 10.
                String[] values = {post_id, name, ranking_order, thumbnail_image_name,
                        catcolor, catname, String.valueOf(type), String.valueOf(i)};
                replaceInto("ranking_list", keys, values);
            }
        } else {
            for (int i = 0; i < ar.length(); i++){
                JSONObject jo = ar.getJSONObject(i);
                if(jo.length()==0) continue;

                String post_id = jo.getString("post_id");
                String name = jo.getString("name");
                String colname = jo.getString("colname");
                String ranking_order = jo.getString("ranking_order");
                String thumbnail_image_name = jo.getString("thumbnail_image_name");
                String catname = jo.getString("catname");
                String catcolor = jo.getString("catcolor");
                String columnist_id = jo.getString("columnist_id");
                String category_id = jo.getString("category_id");
                String video_length = jo.getString("video_length");
                String[] keys = {"post_id", "name", "colname", "ranking_order", "thumbnail_image_name",
                        "catcolor", "catname", "type", "'order'", "columnist_id", "category_id", "video_length"};
                String[] values = {post_id, name, colname, ranking_order, thumbnail_image_name,
                        catcolor, catname, String.valueOf(type), String.valueOf(i), columnist_id, category_id, video_length};
                replaceInto("ranking_list", keys, values);
            }
        }
    }

    public void updateRelatedNews (String post_id, JSONArray ar) throws JSONException {
        // The post's old relation rows are deleted first, and seq keeps the server's order. Note
        // that getRelatedNews sorts by publish_date in the end.
        delete("post_related", "post_id=?", new String[]{post_id});
        for (int i = 0; i < ar.length(); i++) {
            JSONObject jo = ar.getJSONObject(i);
            if (jo.length() == 0) continue;
            String related_id = jo.getString("post_id");

            String[] keys = {"post_id", "related_id", "seq"};
            String[] values = {post_id, related_id, String.valueOf(i)};
            replaceInto("post_related", keys, values);

            // Each related item is also stored as a full post, with no list position of its own.
            updateContent(jo);
        }
    }


    public void updateRelatedColumn(String post_id, JSONArray ar) throws JSONException {
        // Old rows for this post are removed first, and related columns are stored with name and
        // index only. getRelatedColumn reads them back by seq.
        delete("column_related", "post_id=?", new String[]{post_id});
        for (int i = 0; i < ar.length(); i++){
            JSONObject jo = ar.getJSONObject(i);
            if(jo.length()==0) continue;

            String related_id = jo.getString("post_id");
            String name = jo.getString("name");

            String[] keys = {"post_id", "related_id", "name", "seq"};
            String[] values = {post_id, related_id, name, String.valueOf(i)};
            replaceInto("column_related", keys, values);
        }
    }

    public void updateRelatedVideo(String post_id, JSONArray ar) throws JSONException {
        // Old rows are removed first, and each related video keeps the name, length and thumbnail
        // that getRelatedVideo shows.
        delete("video_related", "post_id=?", new String[]{post_id});
        for (int i = 0; i < ar.length(); i++){
            JSONObject jo = ar.getJSONObject(i);
            if(jo.length()==0) continue;

            String related_id = jo.getString("post_id");
            String name = jo.getString("name");
            String video_length = jo.getString("video_length");
            String thumbnail_image_name = jo.getString("thumbnail_image_name");

            String[] keys = {"post_id", "related_id", "name", "video_length", "thumbnail_image_name", "seq"};
            String[] values = {post_id, related_id, name, video_length, thumbnail_image_name, String.valueOf(i)};
            replaceInto("video_related", keys, values);
        }
    }

    /*
    ==============================================================================
    UPDATE OLD SQL
    ==============================================================================
    */

    /**
     * Update the game status
     * THe offer_id must be TEXT and the status must be INTEGER
     * @param offer_id The id of the offer
     */
    public void updateGameStatus(int offer_id){
        // offer_id is turned into text for the binding. The '11' status set here is kept by
        // updateJetsoItem_Game when a later refresh carries any status other than '9'.
        update("offer", new String[]{"status"}, new String[]{"11"}, " offer_id=? ", new String[]{""+offer_id});
    }

    /**
     * Set the status of certain post as 9
     * @param where sql syntax of where
     */
    public void setPostStatus9 (String where){
        // where is appended as is, so it must begin with the WHERE keyword. An empty string marks
        // every post.
        SQLiteDatabase DB = getWritableDatabase();
        String sql = "UPDATE post SET status='9' " + where;
        DB.execSQL(sql);
        Util.log("db", sql);
    }

    /**
     * Insert the selected three buttons to sqlite
     * @param selected The object contain the the three selected buttos
     */
    public void InsertThreeBrother(ArrayList<SaveLandingBtn> selected){
        // The table is emptied first, and each selected button's category and position are
        // written. getSelectedBtn reads them back ordered by position.
        delete("landing_list", null, null);
        for (int i = 0; i < selected.size(); i++){
            String[] keys = {"category_id", "position"};
            String[] values = {"" + selected.get(i).getCat_id(), "" + selected.get(i).getPosition()};
            replaceInto("landing_list", keys, values);
        }
    }

    public void DownloadCoupon(String localID, String couponID, String device_ID){
        // Ties the row picked by local_id to the server's device id and sets downloaded '4', which
        // is the value the collected-coupon queries look for.
        update("coupon",
                new String[]{"device_coupon_id", "downloaded"},
                new String[]{device_ID, "4"},
                " local_id=? AND coupon_id=? ", new String[]{localID, couponID});
    }

    public void updateGDPR(JSONObject jo) throws JSONException {

        // An empty where clause deletes every row, so only the latest policy is kept. The payload
        // keys are capitalized, Title and Content.
        delete("gdpr_privacy_policy", "", null);
        String title = jo.getString("Title");
        String content = jo.getString("Content");

        replaceInto("gdpr_privacy_policy", new String[]{"title", "content"},
                new String[]{title, content});

        // The read flag is cleared so the newly stored policy counts as unread.
        Pref.setGDPRRead(context, false);


    }
    /*
    ==============================================================================
    GET DATA (WILL USE CUSTOMSELECT)
    ==============================================================================
    */
    public User getUserInfo (){
        // Returns an empty User when no one is logged in; only the first row is read.
        User user = new User();
        Cursor c = customSelect("SELECT * FROM user_info", null);
        if(c.moveToFirst()){
            user.setMember_id(c.getString(c.getColumnIndex("member_id")));
            user.setAc_token(c.getString(c.getColumnIndex("ac_token")));
            user.setName(c.getString(c.getColumnIndex("name")));
            user.setEmail(c.getString(c.getColumnIndex("email")));
            user.setPhone(c.getString(c.getColumnIndex("phone")));
            user.setFb_name(c.getString(c.getColumnIndex("fb_name")));
            user.setLoginCase(c.getString(c.getColumnIndex("login_type")));
        }
        c.close();
        return user;
    }

    public ArrayList<PrefGridItem> getPrePickBtn(){
        // parent_id='null' matches top-level categories, because parent_id is stored as the text
        // 'null'. Category 9 is left out, and the buttons follow the category order.
        return getThreeBrother("SELECT * " +
                "FROM category WHERE parent_id='null' AND status=1 AND category_id !='9' ORDER BY `order` ASC");
    }

    public ArrayList<PrefGridItem> getSelectedBrother(){
        // The join starts from landing_list, so a saved position whose category is gone still
        // produces a row, with NULL category fields.
        return getThreeBrother(
                "SELECT * " +
                        "FROM landing_list AS c LEFT JOIN category AS l ON l.category_id=c.category_id " +
                        "ORDER BY position ASC");
    }

    public ArrayList<PrefGridItem> getThreeBrother(String sql){
        ArrayList<PrefGridItem> arrayList = new ArrayList<>();
        Cursor c = customSelect(sql, null);
        while(c.moveToNext()) {
            // Each row becomes one grid item built from color, background image, icon, name and
            // the numeric category_id.
            PrefGridItem gridItem = new PrefGridItem(
                c.getString(c.getColumnIndex("color")),
                c.getString(c.getColumnIndex("bg_image_name")),
                c.getString(c.getColumnIndex("icon")),
                c.getString(c.getColumnIndex("name")),
                c.getInt(c.getColumnIndex("category_id"))
        );
            arrayList.add(gridItem);
        }
        c.close();
        return arrayList;
    }

    /**
     * Get the seated buttons in db and stored in the SaveLandingBtn class
     * @return The object contain the three buttons which user sit before
     */
    public ArrayList<SaveLandingBtn> getSelectedBtn(){
        ArrayList<SaveLandingBtn> list = new ArrayList<>();

        Cursor c = customSelect("SELECT * FROM landing_list ORDER BY position ASC",null);

        while (c.moveToNext()) {
            // Reads by position: index 0 is category_id and index 1 is position, following the
            // landing_list column order in onCreate.
            list.add(new SaveLandingBtn(c.getInt(0), c.getInt(1)));
        }
        c.close();
        return list;
    }

    public ArrayList<MenuItem> getNewsCategories(){
        // Top-level active categories except 9, in category order. getNewsCategoriesWithOutColumn
        // also leaves out 8.
        return getCategories(
            "SELECT * FROM category " +
                "WHERE status=1 AND parent_id='null' AND category_id !=9 ORDER BY `order`",
                MainActivity.FRAG_NEWS
        );
    }

    public ArrayList<MenuItem> getNewsCategoriesWithOutColumn(){
        return getCategories(
                "SELECT * FROM category " +
                        "WHERE status=1 AND parent_id='null' AND category_id !=9 AND category_id!=8 ORDER BY `order`",
                MainActivity.FRAG_NEWS
        );
    }
    public ArrayList<MenuItem> getSupCategory(String name , int fragId){
        // Selects the active children of the active top-level category called name, in order. A
        // quote inside name is doubled to stay a valid SQL literal: it's becomes 'it''s'.
        return getCategories(
                "SELECT c.category_id as category_id, c.parent_id as parent_id, "
                        + "c.description as description, c.bg_image_name as bg_image_name, "
                        + "c.banner_image_name as banner_image_name, "
                        + "c.icon as icon, c.name as name, c.color as color "
                        + "FROM category AS c "
                        + "LEFT JOIN category AS p ON c.parent_id = p.category_id "
                        + "WHERE c.status=1 AND p.status=1 AND c.parent_id!='null' AND p.name = '"
                        +name.replace("'", "''")+ "' ORDER BY c.`order`",
                fragId
        );
    }
    public ArrayList<MenuItem> getSupCategories(String category_id, int fragId){
        // The parent id is bound as an argument and compared with the text parent_id column.
        return getCategories(
                "SELECT * FROM category WHERE status=1 AND parent_id=? ORDER BY `order`",
                new String[]{category_id},
                fragId
        );
    }

    public ArrayList<MenuItem> getMenuItem(String category_id, int fragId){
        return getCategories("SELECT * FROM category WHERE status=1 AND category_id=?",
                new String[]{category_id}, fragId);
    }

    public MenuItem getSingleMenuItem(String category_id){
        // Returns null when the category is missing or inactive.
        ArrayList<MenuItem> menuList = getCategories("SELECT * FROM category WHERE status=1 AND category_id=?",
                new String[]{category_id}, MainActivity.FRAG_NEWS);
        return menuList.size()>0 ? menuList.get(0) : null;
    }

    private ArrayList<MenuItem> getCategories(String sql, int fragId){
        return getCategories(sql, null, fragId);
    }

    /**
     * category_id is parsed with Integer.parseInt, so a non-numeric id in the table throws
     * NumberFormatException.
     */
    private ArrayList<MenuItem> getCategories(String sql, String[] selectionArgs, int fragId){
        ArrayList<MenuItem> arrayList = new ArrayList<>();
        Cursor c = customSelect(sql, selectionArgs);
        while (c.moveToNext()) {
            String category_id = c.getString(c.getColumnIndex("category_id"));
            String parent_id = c.getString(c.getColumnIndex("parent_id"));
            String description = c.getString(c.getColumnIndex("description"));
            String bg_image_name = c.getString(c.getColumnIndex("bg_image_name"));
            String banner_image_name = c.getString(c.getColumnIndex("banner_image_name"));
            String icon = c.getString(c.getColumnIndex("icon"));
            String name = c.getString(c.getColumnIndex("name"));
            String color = c.getString(c.getColumnIndex("color"));

            // Category 8 always gets menu type FRAG_COLUMN, whatever fragId was passed in.
            MenuItem item;
            // category 8 is the column category and gets its own menu type
            if (Integer.parseInt(category_id) == 8)
                item = new MenuItem(MainActivity.FRAG_COLUMN, name, icon, category_id, parent_id, description, bg_image_name, banner_image_name, color);
            else item = new MenuItem(fragId, name, icon, category_id, parent_id, description, bg_image_name, banner_image_name, color);

            arrayList.add(item);
        }
        c.close();
        return arrayList;
    }

    public ArrayList<MenuItem> getColumnSupCats(){
        ArrayList<MenuItem> arrayList = new ArrayList<>();
        // Lists top-level active categories flagged as column categories, each with only its name
        // and id.
        Cursor c = customSelect("SELECT name, category_id FROM category WHERE column_category='1' AND status='1' AND parent_id='null' ORDER BY \"order\"", null);
        while (c.moveToNext()){
            String category_id = c.getString(c.getColumnIndex("category_id"));
            String name = c.getString(c.getColumnIndex("name"));

            arrayList.add(new MenuItem(name, category_id));
        }
        c.close();
        return arrayList;
    }

    public ArrayList<MenuItem> getRelatedColumn(String post_id){
        ArrayList<MenuItem> list = new ArrayList<>();

        // Rows come back in the stored seq order, and each related column becomes a menu item
        // carrying its related post id.
        Cursor c = customSelect("SELECT * FROM column_related WHERE post_id=? ORDER BY seq", new String[]{post_id});
        while (c.moveToNext()) {
            String related_id = c.getString(c.getColumnIndex("related_id"));
            String name = c.getString(c.getColumnIndex("name"));
            MenuItem menuItem = new MenuItem(name, 1006);
            menuItem.setPost_id(related_id);
            list.add(menuItem);
        }
        c.close();
        return list;
    }

    public String getPostCategoryName(int post_id) {
        // A post that is missing or inactive gives category 0, and the name lookup then returns an
        // empty string unless a category 0 is stored.
        int category_id = getPostCategoryId(post_id);
        return getCategoryName(category_id);
    }

    public String getPermalink(int post_id) {
        String permalink;
        // Returns an empty string for a missing or inactive post.
        Cursor c = customSelect("SELECT permalink FROM post WHERE post_id=" + post_id + " AND status=1", null);
        permalink = c.moveToFirst() ? c.getString(0) : "";
        c.close();
        return permalink;
    }

    /**
     * The active post with this permalink (the part of a shared link after the share base URL),
     * or null when it is not stored.
     */
    public NewsItem getPostByPermalink(String permalink) {
        Cursor c = customSelect("SELECT p.* , c.color AS catColor ,c.name AS catName FROM post AS p " +
                "LEFT JOIN category AS c ON p.category_id = c.category_id WHERE p.status = '1' AND p.permalink = ?",
                new String[]{permalink});
        NewsItem item = c.moveToFirst() ? initNewsItem(c) : null;
        c.close();
        return item;
    }

    public int getPostCategoryId (int post_id) {
        // getCategoryInt returns 0 when the post is missing or inactive.
        String sql = "SELECT category_id FROM post WHERE post_id=" + post_id + " AND status=1";
        return getCategoryInt(sql);
    }

    public String getCategoryName (String category_id){
        return getCategoryName(Integer.parseInt(category_id));
    }

    public String getCategoryName(int category_id) {
        String sql = "SELECT name FROM category WHERE category_id=" + category_id + " AND status=1";
        return getCategoryString(sql);
    }

    public int getCategoryId(String name) {
        // Quotes in name are doubled before it is put into the SQL literal. 0 is returned when no
        // active category has that name.
        String sql = "SELECT category_id FROM category WHERE name='" + name.replace("'", "''") + "' AND status=1";
        return getCategoryInt(sql);
    }

    public int getParentId(String category_id){
        return getParentId(Integer.parseInt(category_id));
    }

    public int getParentId(int category_id){
        // parent_id !='null' drops top-level categories, so 0 means the category has no parent or
        // is not stored.
        String sql = "SELECT parent_id FROM category WHERE category_id=" + category_id + " AND parent_id !='null' ";
        return getCategoryInt(sql);
    }

    public Bundle getCategoryBundle (int category_id){
        Bundle bundle = new Bundle();
        bundle.putInt("cat_id", category_id);
        return bundle;
    }

    /**
     * Returns the first column of the first row, or an empty string when there is no row.
     */
    public String getCategoryString(String sql){
        String str;
        Cursor c = customSelect(sql, null);
        str = c.moveToFirst() ? c.getString(0) : "";
        c.close();
        return str;
    }

    /**
     * Returns the first column of the first row as an int, or 0 when there is no row.
     */
    public int getCategoryInt(String sql){
        int i;
        Cursor c = customSelect(sql, null);
        i = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return i;
    }

    public String getNewsColor (String categoryId) {
        String color;
        // When the category is not stored, the main red color resource is returned as a color
        // code.
        String def = Util.colorIdToColorCode(context, R.color.main_red);
        String sql = "SELECT color FROM category WHERE category_id=?";
        Cursor c = customSelect(sql, new String[]{categoryId});
        color = c.moveToFirst() ? c.getString(0) : def;
        c.close();
        return color;
    }

    /**
     * Category 8 is read for the column color, with the colunm color resource as fallback.
     */
    public String getColumnColor () {
        String color;
        String def = Util.colorIdToColorCode(context, R.color.colunm);
        String sql = "SELECT color FROM category WHERE category_id=8";
        Cursor c = customSelect(sql, null);
        color = c.moveToFirst() ? c.getString(0) : def;
        c.close();
        return color;
    }

    /**
     * The caller's context supplies the fallback title string when category 8 is not stored.
     */
    public String getColumnTitle (Context context) {
        String str;
        String def = context.getResources().getString(R.string.menu_child_column);
        String sql = "SELECT name FROM category WHERE category_id=8";
        Cursor c = customSelect(sql, null);
        str = c.moveToFirst() ? c.getString(0) : def;
        c.close();
        return str;
    }

    /**
     * Category 9 supplies the video color, falling back to the amVideo_orange resource.
     * getNewsVideoList and getAmVideoList apply it to every item.
     */
    public String getAmVideoColor () {
        String color;
        String def = Util.colorIdToColorCode(context, R.color.amVideo_orange);
        String sql = "SELECT color FROM category WHERE category_id=9";
        Cursor c = customSelect(sql, null);
        color = c.moveToFirst() ? c.getString(0) : def;
        c.close();
        return color;
    }

    public String getAmVideoTitle (Context context) {
        String str;
        String def = context.getResources().getString(R.string.menu_video);
        String sql = "SELECT name FROM category WHERE category_id=9";
        Cursor c = customSelect(sql, null);
        str = c.moveToFirst() ? c.getString(0) : def;
        c.close();
        return str;
    }

    public ArrayList<NewsItem> getNewsVideoList (int fragId){
        String sql;
        switch (fragId){
            // An unknown fragId leaves sql empty. rawQuery on an empty string is likely to fail, so
            // only fragIds 1000, 1001, 1002 and 1017 should be passed.
            default:
                sql = "";
                break;
            case MainActivity.FRAG_LANDING:
            case MainActivity.FRAG_NEWSPAPER:
                // Landing and newspaper show the main_video list. The expiry test compares text in
                // year-month-day hour-minute-second form, which orders the same way as the times
                // it encodes.
                sql = "SELECT m.*, c.color ,c.name AS catName " +
                        "FROM main_video AS m LEFT JOIN category AS c ON m.category_id=c.category_id " +
                        "WHERE m.status=1 AND c.status=1 AND seq!='NULL' AND  DATETIME('"+
                        TimeUtility.longToY_M_D_H_M_S(TimeUtility.getCurrentLong())
                        +"') < m.expiry_date ORDER BY seq";
                break;
            case MainActivity.FRAG_VIDEO:
            case MainActivity.FRAG_VIDEO_CHANNEL:
                // The video fragments take at most 10 video posts from the post table, highest seq
                // first.
                sql = "SELECT p.*, c.color ,c.name AS catName " +
                        "FROM post AS p LEFT JOIN category AS c ON p.category_id=c.category_id " +
                        "WHERE p.post_type='video' AND p.status=1 AND c.status=1 AND seq!='NULL' AND  DATETIME('"+
                        TimeUtility.longToY_M_D_H_M_S(TimeUtility.getCurrentLong())
                        +"') < p.expiry_date ORDER BY seq DESC LIMIT 10";
                break;
        }
        // The analytics label depends on the caller's fragId: 1001/1017 give amVideo, 1002 gives
        // Newspaper, and anything else gives Landing.
        String ga_category = fragId == MainActivity.FRAG_VIDEO || fragId == MainActivity.FRAG_VIDEO_CHANNEL ? "amVideo" : fragId == MainActivity.FRAG_NEWSPAPER ? "Newspaper" : "Landing";
        return getNewsVideoList(sql, ga_category);
    }

    public ArrayList<NewsItem> getRelatedVideo (String postId) {
        String sql = "SELECT related_id as post_id, name, thumbnail_image_name, video_length " +
                "FROM video_related WHERE post_id = ? ORDER BY seq ASC";
        return getNewsVideoList(sql, new String[]{postId}, "Related Posts");
    }

    private ArrayList<NewsItem> getNewsVideoList(String sql, String ga_category){
        return getNewsVideoList(sql, null, ga_category);
    }

    /**
     * Every row becomes a video item with type 9 and the amVideo color, whatever its own category
     * color.
     */
    private ArrayList<NewsItem> getNewsVideoList(String sql, String[] selectionArgs, String ga_category){
        ArrayList<NewsItem> videoList = new ArrayList<>();
        Cursor c = customSelect(sql, selectionArgs);

        NewsItem video;

        String color = getAmVideoColor();

        while (c.moveToNext()){
            video = new NewsItem(
                    c.getInt(c.getColumnIndex("post_id")),
                    c.getString(c.getColumnIndex("name")),
                    9,
                    c.getString(c.getColumnIndex("video_length")),
                    c.getString(c.getColumnIndex("thumbnail_image_name")),
                    color);
            video.setGa_category(ga_category);
            videoList.add(video);
        }
        c.close();
        return videoList;
    }

    public ArrayList<NewsItem> getHomeNewsList (Boolean isLanding, int postNum){

        // The inner query applies LIMIT postNum to posts before the columnist join, so the count
        // is of posts. isLanding picks seq and labels the items Newspaper; otherwise home_seq is
        // used and they are labelled Landing.
        String sql = "SELECT postTable.*,ct.icon AS columnist_icon, ct.name AS columnist_name, ct.columnist_id AS columnist_id " +
                "FROM (SELECT p.*, c.color AS catColor, c.name AS catName " +
                "FROM post AS p " +
                "LEFT JOIN category AS c ON p.category_id = c.category_id " +
                "WHERE p.status = 1 AND c.status=1 AND p.post_type!='video' " +
                "AND "+(isLanding? "seq " : "home_seq ")+ "!='NULL'" +
                "AND  DATETIME('"+ TimeUtility.longToY_M_D_H_M_S(TimeUtility.getCurrentLong()) + "') < p.expiry_date " +
                "ORDER BY " +(!isLanding ? "home_seq " :  "seq ") +
                "LIMIT "+postNum+" " +
                ")postTable " +
                "LEFT JOIN columnist ct ON postTable.columnist_id = ct.columnist_id";

        return getPostList(sql, isLanding ? "Newspaper" : "Landing");
    }

    public ArrayList<NewsItem> getNewsSupCatListWithAdv(String category_id, int m_Type) {

        // Matches posts of the category itself or of any of its child categories. m_Type is used
        // as the row limit.
        String sql = "SELECT postTable.*," + "ct.icon AS columnist_icon, ct.name AS columnist_name " + "FROM (" +
                "SELECT p.* , c.color AS catColor,c.name AS catName " +
                "FROM post AS p " +
                "LEFT JOIN category AS c ON p.category_id = c.category_id " +
                "WHERE p.status = '1' AND c.status = '1' AND p.post_type!='video'" +
                "AND (p.category_id = ? OR  c.parent_id = ?) "+
                " AND seq!='NULL'" + " ORDER BY seq LIMIT " + m_Type + " )postTable " +
                "LEFT JOIN columnist ct " +
                "ON postTable.columnist_id = ct.columnist_id";
        return getPostList(sql, new String[]{category_id, category_id}, "News");
    }
    public ArrayList<NewsItem> getDailyNewsWithAdv(String category_id, int m_Type, int parent_Id, String reqDate) {
        // The category id is bound twice, once for the category and once for its children, and
        // reqDate is bound third. In the CASE, a post with page greater than 0 must be published
        // on reqDate, while page 0 posts pass on any date. Results sort by seq, then page, then
        // post_id.
        String sql = "SELECT postTable.*,ct.icon AS columnist_icon, ct.name AS columnist_name FROM (" +
                "SELECT p.* , c.color AS catColor,c.name AS catName FROM post AS p " +
                "LEFT JOIN category AS c ON p.category_id = c.category_id " +
                "WHERE p.status = '1' AND c.status = '1' AND p.post_type!='video' " +
                "AND p.seq != 'NULL'" +
                "AND (p.category_id = ? OR c.parent_id = ?) "+
                " AND p.isDaily='1' AND CASE WHEN p.page>0 THEN DATE(p.publish_date)=? ELSE p.page=0 END ORDER BY p.seq ASC, p.page ASC, p.post_id ASC LIMIT " + m_Type +")postTable " +
                "LEFT JOIN columnist ct ON postTable.columnist_id = ct.columnist_id ORDER BY postTable.seq ASC, postTable.page ASC, postTable.post_id ASC";

        Util.log("Daily news", "sql : " + sql);

        return getPostList(sql, new String[]{category_id, category_id, reqDate}, "\u65e5\u5831");
    }
    public NewsItem getColumn (String columnId){
        // LEFT JOIN without ON, combined with the WHERE equalities, keeps only posts whose
        // category and active columnist both exist. A post without a columnist row is not
        // returned.
        String sql = "SELECT p.*, c.color AS catColor, c.name AS catName, " +
                "ct.name AS ctName, ct.description AS ctDesc, ct.icon AS ctIcon " +
                "FROM post p LEFT JOIN category c LEFT JOIN columnist ct " +
                "WHERE c.category_id=p.category_id AND p.post_type='column' AND p.columnist_id=ct.columnist_id " +
                "AND p.status=1 AND p.post_id=? AND ct.status=1";
        Cursor c = customSelect(sql, new String[]{columnId});
        NewsItem column = c.moveToFirst() ? initColumn(c) : null;
        c.close();
        return column;
    }

    public ArrayList<NewsItem> getColumns(int postNum){
        // Columns in seq order, at most postNum of them, with the columnist's name, description
        // and icon.
        String sql =
                "SELECT p.*, c.color AS catColor, c.name AS catName, " +
                "ct.name AS ctName, ct.description AS ctDesc, ct.icon AS ctIcon " +
                "FROM post p LEFT JOIN category c LEFT JOIN columnist ct " +
                "WHERE c.category_id=p.category_id AND p.post_type='column' AND p.columnist_id=ct.columnist_id " +
                "AND p.status=1 AND ct.status=1 AND seq!='NULL' ORDER BY seq LIMIT "+postNum;
        return getCoulmnList(sql);
    }

    public ArrayList<NewsItem> getColumns(String category_id, int postNum){
        // Same as getColumns(int), limited to posts of one category.
        String sql =
                "SELECT p.*, c.color AS catColor, c.name AS catName, " +
                "ct.name AS ctName, ct.description AS ctDesc, ct.icon AS ctIcon " +
                "FROM post p LEFT JOIN category c LEFT JOIN columnist ct " +
                "WHERE p.post_type='column' AND c.category_id=p.category_id AND p.columnist_id=ct.columnist_id " +
                "AND p.status=1 AND ct.status=1 AND p.category_id=? AND seq!='NULL' ORDER BY seq LIMIT "+postNum;
        return getCoulmnList(sql, new String[]{category_id});
    }

    public ArrayList<NewsItem> getAmVideoList(String category_id, boolean IsSkyWorth,int postNum){
        // Video posts of the category or its children that have not expired, at most postNum, in
        // seq order.
        ArrayList<NewsItem> videoList = getPostList(
                "SELECT p.* , c.color AS catColor ,c.name AS catName " +
                "FROM post AS p " +
                "LEFT JOIN category AS c ON p.category_id = c.category_id " +
                "WHERE p.status = '1' AND c.status = '1' AND p.post_type='video' AND " +
                "(p.category_id = ? OR  c.parent_id = ?) AND  DATETIME('"+
                TimeUtility.longToY_M_D_H_M_S(TimeUtility.getCurrentLong())
                +"') < p.expiry_date AND seq!='NULL' ORDER BY seq LIMIT "+postNum,
                new String[]{category_id, category_id}, "amVideo");
        // Every item's category color is replaced with the video color.
        String amVideoColor = getAmVideoColor();
        for (NewsItem item : videoList){
            item.setColor(amVideoColor);
        }
        return videoList;
    }

    public ArrayList<NewsItem> getBookmark(){
        // Bookmarks appear only while the bookmark row and its category both have status 1.
        String sql =
                "SELECT p.* , c.color AS catColor ,c.name AS catName " +
                "FROM bookmark AS p " +
                "LEFT JOIN category AS c ON p.category_id = c.category_id " +
                "WHERE p.status = '1' AND c.status = '1' ";
        return getPostList(sql, "Others");
    }

    private ArrayList<NewsItem> getPostList(String sql, String ga_category){
        return getPostList(sql, null, ga_category);
    }

    /**
     * Each row goes through initNewsItem and is tagged with the given analytics category. The
     * query must return the post columns plus catColor and catName.
     */
    private ArrayList<NewsItem> getPostList(String sql, String[] selectionArgs, String ga_category){
        ArrayList<NewsItem> tempList = new ArrayList<>();
        Cursor c = customSelect(sql, selectionArgs);

        while (c.moveToNext()) {
            NewsItem item = initNewsItem(c);

            item.setGa_category(ga_category);

            tempList.add(item);
        }
        c.close();
        return tempList;
    }

    private ArrayList<NewsItem> getCoulmnList(String sql){
        return getCoulmnList(sql, null);
    }

    /**
     * Each row becomes a column item through initColumn, so the query must also return ctName,
     * ctDesc and ctIcon.
     */
    private ArrayList<NewsItem> getCoulmnList(String sql, String[] selectionArgs){
        ArrayList<NewsItem> columnList = new ArrayList<>();
        Cursor c = customSelect(sql, selectionArgs);

        while (c.moveToNext()) {
            columnList.add(initColumn(c));
        }
        c.close();
        return columnList;
    }

    private NewsItem initColumn(Cursor c) {
        NewsItem column = initNewsItem(c);
        column.setColumnistName(c.getString(c.getColumnIndex("ctName")));
        column.setColumnistDescription(c.getString(c.getColumnIndex("ctDesc")));
        column.setColumnistIcon(c.getString(c.getColumnIndex("ctIcon")));
        column.setGa_category("Column");
        return column;
    }

    public Template getTemplateElements (int post_id){
        // Elements are grouped by section. The LinkedHashSet keeps sections in first-seen order,
        // which follows section_id_int. For example, rows in sections 2, 2 and 5 give order {2,
        // 5}, and the map holds two elements for 2 and one for 5.
        HashMap<Integer, ArrayList<NewsContent>> list = new HashMap<>();
        LinkedHashSet<Integer> order = new LinkedHashSet<>();
        int section_id;
        Cursor c = customSelect("SELECT * FROM template_element WHERE post_id='"+ post_id + "' " +
                "ORDER BY section_id_int, 'order'", null);

        while (c.moveToNext()) {
            section_id = c.getInt(c.getColumnIndex("section_id"));
            order.add(section_id);
            NewsContent element = initNewsContent(c);
            ArrayList<NewsContent> templateList = list.get(section_id);
            if (templateList == null) {
                templateList = new ArrayList<>();
                list.put(section_id, templateList);
            }
            templateList.add(element);
        }
        c.close();

        return new Template(list, order);
    }

    public NewsItem updateNewsItem (int post_id){
        return updateNewsItem(post_id, null);
    }

    /**
     * Reloads the post from the cache. When the post is missing or inactive, the original item is
     * returned unchanged (null when none was given). A reloaded item keeps the original's
     * analytics category.
     */
    public NewsItem updateNewsItem (int post_id, NewsItem originalItem){
        String sql = "SELECT p.* , c.color AS catColor ,c.name AS catName " +
                "FROM post AS p " +
                "LEFT JOIN category AS c ON p.category_id = c.category_id " +
                "WHERE p.status = '1' AND c.status = '1' AND p.post_id="+post_id+" ORDER BY seq";
        Cursor c = customSelect(sql, null);
        NewsItem item;
        if(c.moveToNext()){
            item = initNewsItem(c);
            if (originalItem != null) item.setGa_category(originalItem.getGa_category());
            c.close();
            return item;
        } else {
            c.close();
            return originalItem;
        }
    }

    public String getLinkByPostID(int post_id){
        String str;
        Cursor c = customSelect("SELECT mobile_share_link FROM POST WHERE post_id = "+post_id+" ", null);
        str = c.moveToFirst() ? c.getString(c.getColumnIndex("mobile_share_link")) : "";
        c.close();
        return str;
    }

    /**
     * Returns '0' when the post is missing or its platform is NULL or empty.
     */
    public String getPlatformByPostID(int post_id) {
        String str;
        Cursor c = customSelect("SELECT platform FROM POST WHERE post_id = "+post_id+" ", null);
        str = c.moveToFirst() ? c.getString(c.getColumnIndex("platform")) : "";
        c.close();
        return str == null || str.equals("") ? "0" : str;
    }

    /**
     * Only post_type on the given item is refreshed, and the item is returned unchanged when the
     * post is not active. ChangeStringToIdPost.valueOf throws for a type name it does not define.
     */
    public NewsItem getPostType (NewsItem item, int post_id){
        String sql = "SELECT p.* , c.color AS catColor ,c.name AS catName " +
                "FROM post AS p " +
                "LEFT JOIN category AS c ON p.category_id = c.category_id " +
                "WHERE p.status = '1' AND c.status = '1' AND p.post_id="+post_id+" ORDER BY seq";

        Cursor c = customSelect(sql, null);
        if(c.moveToFirst()) {
            item.setPost_type(ChangeStringToIdPost.valueOf(
                c.getString(c.getColumnIndex("post_type"))).Change()
            );
        }
        c.close();
        return item;
    }

    public ArrayList<NewsItem> getRelatedNews (int post_id){

        // Active related posts with active categories, plus columnist icon and name. The final
        // order is publish_date newest first, not the stored relation order.
        String sql = "SELECT postTable.*,ct.icon AS columnist_icon, ct.name AS columnist_name, ct.columnist_id AS columnist_id " +
                "FROM (SELECT rp.*, c.color AS catColor, c.name AS catName " +
                "FROM (SELECT p.* FROM post p LEFT JOIN post_related r ON p.post_id=r.related_id WHERE r.post_id='"
                +post_id+"' ORDER BY r.seq)rp LEFT JOIN category c ON rp.category_id=c.category_id WHERE rp.status=1 AND c.status=1)postTable " +
                "LEFT JOIN columnist ct ON postTable.columnist_id = ct.columnist_id " +
                "ORDER BY postTable.publish_date DESC";

        return getPostList(sql, "Related Posts");
    }

    private NewsItem initNewsItem (Cursor c){
        int post_id = c.getInt(c.getColumnIndex("post_id"));
        int category_id = c.getInt(c.getColumnIndex("category_id"));
        int columnist_id = c.getInt(c.getColumnIndex("columnist_id"));
        int post_type = ChangeStringToIdPost.valueOf(c.getString(c.getColumnIndex("post_type"))).Change();
        int advertorial = c.getInt(c.getColumnIndex("advertorial"));
        String name = c.getString(c.getColumnIndex("name"));
        String image = c.getString(c.getColumnIndex("thumbnail_image_name"));
        String advertorial_text = c.getString(c.getColumnIndex("advertorial_text"));
        // columnist_icon and columnist_name are present only in queries that join the columnist
        // table. Elsewhere they default to an empty string.
        String icon = c.getColumnIndex("columnist_icon") != -1 ? c.getString(c.getColumnIndex("columnist_icon")) : "";
        String publish_date = c.getString(c.getColumnIndex("publish_date"));
        String color = c.getString(c.getColumnIndex("catColor"));
        String full_title = c.getString(c.getColumnIndex("full_title"));
        String cat_name = c.getString(c.getColumnIndex("catName"));
        String hastags = c.getString(c.getColumnIndex("hashtag"));
        // Hashtags are split on commas: 'a,b' gives [a, b]. An empty string splits to a single
        // empty entry, which is removed so the list is empty.
        ArrayList<String> hastagsList = new ArrayList<>(Arrays.asList(hastags.split(",")));
        if (hastagsList.size() == 1 && hastagsList.get(0).isEmpty())
            hastagsList.remove(0);
        String columnist_name = c.getColumnIndex("columnist_name") == -1 ? "" : c.getString(c.getColumnIndex("columnist_name"));
        String video_length = c.getString(c.getColumnIndex("video_length"));
        String permalink = c.getString(c.getColumnIndex("permalink"));
        int video_adv = c.getInt(c.getColumnIndex("video_adv"));
        String image_video = c.getString(c.getColumnIndex("video_thumbnail"));
        String platform = "";
        // platform, mobile_share_link and payment fall back to an empty string if reading them
        // throws.
        try {
            platform = c.getString(c.getColumnIndex("platform"));
        } catch (Exception e) {
            e.printStackTrace();
            platform = "";
        }

        String sharing_link = "";
        try {
            sharing_link = c.getString(c.getColumnIndex("mobile_share_link"));
        } catch (Exception e) {
            e.printStackTrace();
            sharing_link = "";
        }

        String payment = "";
        try {
            payment = c.getString(c.getColumnIndex("payment"));
        } catch (Exception e) {
            e.printStackTrace();
            payment = "";
        }

        return new NewsItem(post_id, category_id, columnist_id, post_type, name,
                image, publish_date, color, full_title, cat_name, hastagsList, video_length, permalink, advertorial, columnist_name, icon, video_adv, advertorial_text, image_video, platform, sharing_link, payment);
    }

    /**
     * Builds one template element from a template_element row. The order column is read by the
     * name order.
     */
    private NewsContent initNewsContent (Cursor c){
        String image_metadata = c.getString(c.getColumnIndex("image_metadata"));
        int element_id = c.getInt(c.getColumnIndex("element_id"));
        String name = c.getString(c.getColumnIndex("name"));
        int post_id = c.getInt(c.getColumnIndex("post_id"));
        int section_id = c.getInt(c.getColumnIndex("section_id"));
        String element_type = c.getString(c.getColumnIndex("element_type"));
        String content = c.getString(c.getColumnIndex("content"));
        int image_id = c.getInt(c.getColumnIndex("image_id"));
        int order = c.getInt(c.getColumnIndex("order"));
        String image_name = c.getString(c.getColumnIndex("image_name"));
        int status = c.getInt(c.getColumnIndex("status"));

        return new NewsContent(element_id, name, post_id, section_id, element_type,
                content, image_id, order, image_name, status, image_metadata);
    }

    public String getAdvForCat (String category_id){
        String adv = null;
        // Returns the content of the newest active ad linked to the category by an active link, or
        // null when there is none.
        Cursor c = customSelect(
                "SELECT ad.content FROM advid AS ad " +
                        "LEFT JOIN category_advid AS catAd WHERE catAd.category_id=? " +
                        "AND ad.advid=catAd.advid_id " +
                        "AND catAd.status=1 AND ad.status=1 ORDER BY ad.modify_date DESC", new String[]{category_id});
        if (c.moveToNext()) adv = c.getString(0);
        c.close();
        return adv;
    }

    public String getAdvForDailyNews(){
        String adv = null;
        Cursor c = customSelect(
                "SELECT content FROM advid WHERE status=1 AND dailynews=1 ORDER BY modify_date DESC", null);
        if (c.moveToNext()) adv = c.getString(0);
        c.close();
        return adv;
    }

    public ArrayList<String> getVastForCat (String category_id){
        // When the category has no active vast entries and has a parent, the parent's entries are
        // used instead.
        ArrayList<String> list = getVastForCategory(category_id);

        int parentId = getParentId(category_id);
        if (list.isEmpty() && parentId != 0) list = getVastForCategory(String.valueOf(parentId));
        return list;
    }

    private ArrayList<String> getVastForCategory (String category_id){
        ArrayList<String> vasts = new ArrayList<>();
        Cursor c = customSelect(
                "SELECT AD.content FROM video_vast AS ad " +
                        "LEFT JOIN cat_vast AS catAd WHERE catAd.category_id=? " +
                        "AND ad.vast_id=catAd.vast_id AND catAd.status=1 AND ad.status=1 " +
                        "ORDER BY ad.priority DESC", new String[]{category_id});
        while (c.moveToNext()) vasts.add(c.getString(0));
        c.close();

        return vasts;
    }

    public Columnist getColumnist(int columnist_id) {
        return getColumnist(String.valueOf(columnist_id));
    }

    public Columnist getColumnist(String columnist_id) {

        // Returns null when the columnist is missing or inactive.
        String sql = "SELECT * FROM columnist WHERE status=1 AND columnist_id=?";
        Columnist columnist = null;

        Cursor c = customSelect(sql, new String[]{columnist_id});

        if (c.moveToNext()) {
            String Columnist_id = c.getString(c.getColumnIndex("columnist_id"));
            String Category_id = c.getString(c.getColumnIndex("category_id"));
            String name = c.getString(c.getColumnIndex("name"));
            String description = c.getString(c.getColumnIndex("description"));
            String icon = c.getString(c.getColumnIndex("icon"));


            columnist = new Columnist(Columnist_id, Category_id, name, description, icon);
        }

        c.close();
        return columnist;
    }

    public void removeDailySeq(){
        removeDailySeq(0);
    }

    public void removeDailySeq(int parent_id){
        // A positive parent id clears only that category and its children. Otherwise seq is
        // cleared on every daily post.
        if(parent_id>0) removeDailySeqWithParent(parent_id);
        else update("post", new String[]{"seq"}, new String[]{"NULL"}, "isDaily = ?", new String[]{"1"});
    }

    public void removeDailySeqWithParent(int parent_id){
        String childCategorySql="SELECT category_id FROM category WHERE parent_id ="+parent_id;
        // Clears seq for the parent category and every category whose parent it is, without
        // checking isDaily. The bound value is the text 'NULL' that the list queries exclude.
        String sql = "UPDATE post SET seq=? WHERE (category_id ="+ parent_id +")" +
                " OR (category_id IN(" + childCategorySql +"))";
        Util.log("removeDailySeqWithParent sqlGetChildrenCatId", childCategorySql);
        Util.log("removeDailySeqWithParent sql", sql);
        getDB().execSQL(sql, new String[] {"NULL"});
    }

    public void removePostSeq(boolean home){
        // Writes the text 'NULL' into the chosen position column of every post, which removes them
        // all from the matching lists until they are written again.
        update("post", new String[]{ (home ? "home_seq" : "seq") }, new String[]{"NULL"}, null, null);
    }

    public void removeMainVideoSeq(){
        update("main_video", new String[]{"seq"}, new String[]{"NULL"}, null, null);
    }

    public void deletePosts(SQLiteDatabase SqlDB){
        // Works on the database passed in, because onUpgrade cannot reopen it through
        // getWritableDatabase while it is being upgraded.
        SqlDB.delete("post", null, null);
        SqlDB.delete("template_element", null, null);
    }

    public void deletePostANDElement(){
        // 1000*60*60*24*14 is 1,209,600,000 ms, or 14 days, which still fits in an int. Elements
        // are deleted before posts, because their subquery needs the post rows that are about to
        // go.
        String limit = TimeUtility.longToY_M_D_H_M_S(TimeUtility.getCurrentLong() - (1000*60*60*24*14));
        String sql_template = "DELETE FROM template_element WHERE post_id IN(" +
                "SELECT post_id FROM post WHERE modify_date < DATETIME(?))";
        String sql_post = "DELETE FROM post WHERE modify_date < DATETIME(?)";
        getDB().execSQL(sql_template, new String[]{limit});
        getDB().execSQL(sql_post, new String[]{limit});
    }

    public void cleanPosts(){
        deletePostANDElement();
        // After the 14-day purge, main_video rows and video posts whose expiry time has passed are
        // also removed.
        delete("main_video", "expiry_date < DATETIME('" + TimeUtility.longToY_M_D_H_M_S(TimeUtility.getCurrentLong()) +"')", null);
        delete("post", "post_type='video' AND expiry_date < DATETIME('" + TimeUtility.longToY_M_D_H_M_S(TimeUtility.getCurrentLong()) +"')", null);
    }

    public ArrayList<NewsItem> getRankingItems(int type){
        // The first 10 entries of one ranked list, in their stored order.
        String sql = "SELECT rank_post.* FROM (SELECT * FROM ranking_list WHERE type="+type+" " +
                "ORDER BY `order` ASC LIMIT 10) rank_post ";
        return getRanking(sql);
    }

    public ArrayList<NewsItem> getRankingColumns(){
        // Column rankings: every row takes its color from category 8, and its thumbnail is the
        // columnist's icon.
        String sql = "SELECT rank_post.category_id, rank_post.post_id, rank_post.name, " +
                "rank_post.catname, rank_post.colname, rank_post.catcolor, " +
                "rank_post.video_length, columnist.icon AS thumbnail_image_name FROM (SELECT " +
                "post_id,name,colname,thumbnail_image_name,columnist_id,catname,video_length, col.color AS catcolor,rankk.category_id,rankk.`order` " +
                "FROM ranking_list AS rankk, (SELECT color FROM category WHERE category_id=8) col " +
                "WHERE type=3 ORDER BY `order` ASC LIMIT 10) rank_post " +
                "LEFT JOIN columnist columnist WHERE rank_post.columnist_id = columnist.columnist_id ORDER BY rank_post.`order`";
        return getRanking(sql);
    }

    public ArrayList<NewsItem> getRanking(String sql){
        ArrayList<NewsItem> rankingList =  new ArrayList<>();
        Cursor c = customSelect(sql, null);

        // Every row needs the eight columns read below. The finished list goes through
        // AdvUtil.addAdvToRankList before it is returned.
        while (c.moveToNext()){
            rankingList.add(new NewsItem(
               c.getInt(c.getColumnIndex("post_id")),
               c.getString(c.getColumnIndex("name")),
               c.getString(c.getColumnIndex("catname")),
               c.getString(c.getColumnIndex("colname")),
               c.getString(c.getColumnIndex("thumbnail_image_name")),
               c.getString(c.getColumnIndex("catcolor")),
               c.getString(c.getColumnIndex("category_id")),
               c.getString(c.getColumnIndex("video_length"))
            ));
        }
        c.close();
        return AdvUtil.addAdvToRankList(rankingList);
    }

    public String getParentCatName(NewsItem item){
        // Columns report category 8 and videos category 9; any other post reports its top-level
        // category name.
        if(item.isColumn()) return getCategoryName(8);
        else if(item.isVideo()) return getCategoryName(9);
        else {
            Pair<String, String> pair = getMainSubCatForGA(item.getCat_id());
            return pair.first;
        }
    }
    public Pair<String,String> getMainSubCatForGA(int cat_id) {
        return getMainSubCatForGA(String.valueOf(cat_id));
    }

    public Pair<String,String> getMainSubCatForGA(String cat_id) {

        String parent_id = "null";
        Cursor c = customSelect("SELECT parent_id FROM category WHERE category_id=?", new String[]{cat_id});
        if (c.moveToFirst()) parent_id = c.getString(c.getColumnIndex("parent_id"));
        c.close();

        // Example: a category whose parent is 3 gives (name of 3, its own name). A top-level or
        // missing category gives (its name, or an empty string, and null).
        return parent_id.equals("null") ?
                new Pair<>(getCategoryName(cat_id), null) :
                new Pair<>(getCategoryName(parent_id), getCategoryName(cat_id));
    }

    public Bookmark getPostInfo(int post_id){
        Bookmark bm = new Bookmark();
        // Returns an empty Bookmark when the post is missing or inactive.
        String sql = "SELECT * FROM post WHERE post_id=" + post_id +" AND status=1";

        Cursor c = customSelect(sql, null);

        Bookmark bookmark = c.moveToFirst() ? new Bookmark(
            c.getString(c.getColumnIndex("post_id")),
            c.getString(c.getColumnIndex("name")),
            c.getString(c.getColumnIndex("full_title")),
            c.getString(c.getColumnIndex("post_type")),
            c.getInt(c.getColumnIndex("page")),
            c.getString(c.getColumnIndex("category_id")),
            c.getString(c.getColumnIndex("columnist_id")),
            c.getString(c.getColumnIndex("hashtag")),
            c.getString(c.getColumnIndex("thumbnail_image_name")),
            c.getString(c.getColumnIndex("publish_date")),
            c.getString(c.getColumnIndex("expiry_date")),
            c.getInt(c.getColumnIndex("status")),
            c.getString(c.getColumnIndex("permalink")),
            c.getString(c.getColumnIndex("video_length")),
            c.getString(c.getColumnIndex("advertorial"))
        ) : bm;
        c.close();
        return bookmark;
    }

    public ArrayList<JetsoItem> getAllJetso(String selection){
        return getAllJetso(selection, null);
    }

    private ArrayList<JetsoItem> getAllJetso(String selection, String[] selectionArgs){
        // The three tables are brought to one shape: jtype 1 for type 2 coupons, 2 for offers, 3
        // for campaigns. local_id and downloaded are 0 for offers and campaigns.
        String table_coupon = "1 AS jtype, local_id AS local_id, coupon_id AS id," +
            " thumbnail_image_name as image, status, redeem_start_date as start_date, redeem_end_date as end_date, downloaded as downloaded FROM coupon AS c WHERE type=2 ";
        String table_offer = "2 as jtype, 0 AS local_id, offer_id as id, thumbnail_image_name as image," +
            " status, start_date as start_date, end_date as end_date, 0 as downloaded FROM offer AS o ";
        String table_campaign = "3 as jtype, 0 AS local_id, campaign_id as id, thumbnail_image_name as image," +
            " status, start_date as start_date, end_date as end_date, 0 as downloaded FROM campaign AS camp";

        // selection is placed straight before AND, so it must start with WHERE and end with a
        // space. Rows with status 8, 9 or 2 are dropped, and results sort by end_date ascending.
        String sql =
            "SELECT * FROM ("+
                "SELECT "+table_coupon+
                "UNION ALL "+
                "SELECT "+ table_offer +
                "UNION ALL "+
                "SELECT "+table_campaign+
                ") "+selection+"AND status!=8 AND status!=9  AND status!=2 " +
                "ORDER BY end_date ASC";

        return getCollectedItem(sql, selectionArgs);
    }

    public ArrayList<JetsoItem> getAllJetsoItems (){
        String sql = "SELECT * FROM jetso_sq_list WHERE status=1 ORDER BY seq";

        return getJetsoItem(sql);
    }

    public ArrayList<JetsoItem> getJetsoItem (String sql) {
        ArrayList<JetsoItem> itemList = new ArrayList<>();
        Cursor c = customSelect(sql, null);
        while (c.moveToNext()){
            ArrayList<JetsoItem> filtered;
            // item_type: 1 coupon, 2 offer, 3 campaign
            switch (c.getInt(c.getColumnIndex("item_type"))) {
                default:
                    // Rows with an item_type other than 1, 2 or 3 are skipped.
                    continue;
                case 1:
                    // A coupon shows while today's date is on or before its end. A date-only
                    // string sorts before any time on the same day, so an item ending later today
                    // still passes.
                    filtered = getAllJetso("WHERE jtype=1 AND id=?"
                        +" AND  DATE('" + TimeUtility.longToY_M_D_H_M_S(TimeUtility.getCurrentLong())
                        +"') <= DATETIME(end_date) ",
                        new String[]{c.getString(c.getColumnIndex("coupon_id"))});
                    // Only the first match is used, and a coupon that fails the filters is left
                    // out.
                    Collected coupon = filtered.size()>0 ? (Collected) filtered.get(0) : null;
                    if (coupon != null) itemList.add(coupon);
                    break;
                case 2:

                    // With CR6, the offer must already have started and not yet ended, compared in
                    // local time as Unix seconds; without CR6 only the end date is checked.
                    String game_sql = Constant.CR6 ?
                                      "WHERE jtype=2 AND id=?"
                                    +  "  AND strftime('%s',start_date)  <= strftime('%s','now','localtime') AND  strftime('%s','now','localtime') <= strftime('%s',end_date) ":

                                      "WHERE jtype=2 AND id=?"
                                    +" AND  DATE('" + TimeUtility.longToY_M_D_H_M_S(TimeUtility.getCurrentLong())
                                    +"') <= DATETIME(end_date) ";
                    filtered = getAllJetso(game_sql, new String[]{c.getString(c.getColumnIndex("offer_id"))});
                    Collected game = filtered.size()>0 ? (Collected) filtered.get(0) : null;
                    if (game != null) itemList.add(game);
                    break;
                case 3:

                    String campaign_sql = Constant.CR6 ?
                     "WHERE jtype=3 AND id=?"
                    +"  AND strftime('%s',start_date)  <= strftime('%s','now','localtime') AND  strftime('%s','now','localtime') <= strftime('%s',end_date) ":
                   "WHERE jtype=3 AND id=?"
                    +" AND  DATE('" + TimeUtility.longToY_M_D_H_M_S(TimeUtility.getCurrentLong())
                    +"') <= DATETIME(end_date) ";
                    filtered = getAllJetso(campaign_sql, new String[]{c.getString(c.getColumnIndex("campaign_id"))});
                    Collected campaign = filtered.size()>0 ? (Collected) filtered.get(0) : null;
                    if (campaign != null) itemList.add(campaign);
                    break;
            }
        }
        c.close();
        return itemList;
    }

    public ArrayList<JetsoItem> getCollectItems(){
        // Downloaded coupons (downloaded '4') that have not passed their redeem end and whose
        // status is not 8, 9 or 2, sorted by status and then end date.
        String sql = "SELECT 1 AS jtype, local_id AS local_id, coupon_id AS id, " +
            "thumbnail_image_name as image, status, redeem_start_date as start_date, " +
            "redeem_end_date as end_date, downloaded FROM coupon AS c WHERE downloaded='4' AND status!=8 AND status!=9 " +
            " AND status!=2 "
                + " AND  DATE('" + TimeUtility.longToY_M_D_H_M_S(TimeUtility.getCurrentLong())
                +"') <= DATE(c.redeem_end_date) " +
            " ORDER BY status ASC, end_date ASC";
        Log.d("sql", sql);
        return getCollectedItem(sql);
    }
    public ArrayList<JetsoItem> getCollectedItem(String sql){
        return getCollectedItem(sql, null);
    }

    private ArrayList<JetsoItem> getCollectedItem(String sql, String[] selectionArgs){
        ArrayList<JetsoItem> collectedList = new ArrayList<>();

        Cursor c = customSelect(sql, selectionArgs);
        while (c.moveToNext()){
            collectedList.add(new Collected(
                c.getInt(c.getColumnIndex("jtype")),
                c.getString(c.getColumnIndex("local_id")),
                c.getString(c.getColumnIndex("id")),
                c.getString(c.getColumnIndex("image")),
                c.getString(c.getColumnIndex("start_date")),
                c.getString(c.getColumnIndex("end_date")),
                c.getInt(c.getColumnIndex("status")),
                c.getInt(c.getColumnIndex("downloaded"))
            ));
        }
        c.close();
        return collectedList;
    }

    public int getCollectedCount() {
        int collectedCoupons = 0;
        // Counts the same downloaded, unexpired coupons, leaving out status 8, 9 and 11 rather
        // than 2.
        String sql = "SELECT count(*) FROM (SELECT 1 AS jtype, device_coupon_id AS d_coupon_id, coupon_id AS id, " +
                 "thumbnail_image_name as image, status, redeem_start_date as start_date, "+
                 "redeem_end_date as end_date, downloaded FROM coupon AS c WHERE downloaded='4' " +
                 "AND status!=8 AND status!=9  AND status!=11 "
                + " AND  DATE('" + TimeUtility.longToY_M_D_H_M_S(TimeUtility.getCurrentLong()) +"') <= DATE(c.redeem_end_date) " +
                 "ORDER BY end_date )";
        Cursor c = customSelect(sql, null);
        collectedCoupons = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();

        return collectedCoupons;
    }

    public Game getSingleGame (String offerId){

        // Returns null for a missing offer or one whose status is 9 or 8.
        Cursor c = select("offer",
                null," offer_id=? AND status!=? AND status!=? ",
                new String[]{offerId, "9", "8"},
                null, null, null);
        Game game;
        if(c.moveToFirst()) {
            ArrayList<String> options = new ArrayList<>();
            String mcAns1 = c.getString(c.getColumnIndex("mc_ans1"));
            String mcAns2 = c.getString(c.getColumnIndex("mc_ans2"));
            String mcAns3 = c.getString(c.getColumnIndex("mc_ans3"));
            String mcAns4 = c.getString(c.getColumnIndex("mc_ans4"));
            // Empty answers are dropped, so a two-answer question gives a list of two options.
            if(!Util.isEmptyString(mcAns1)) options.add(mcAns1);
            if(!Util.isEmptyString(mcAns2)) options.add(mcAns2);
            if(!Util.isEmptyString(mcAns3)) options.add(mcAns3);
            if(!Util.isEmptyString(mcAns4)) options.add(mcAns4);
            game = new Game(
                    c.getInt(c.getColumnIndex("offer_id")),
                    c.getString(c.getColumnIndex("thumbnail_image_name")),
                    c.getString(c.getColumnIndex("name")),
                    c.getString(c.getColumnIndex("description")),
                    c.getString(c.getColumnIndex("end_date")),
                    c.getString(c.getColumnIndex("question")),
                    c.getString(c.getColumnIndex("term")),
                    c.getInt(c.getColumnIndex("status")) == 11,
                    c.getInt(c.getColumnIndex("question_type")) == 1,
                    true,
                    c.getInt(c.getColumnIndex("status")) == 4,
                    options,
                    c.getString(c.getColumnIndex("media_type")),
                    getImagePaths("offer_image", "offer_id=?", new String[]{offerId}),
                    c.getString(c.getColumnIndex("video_id")),
                    c.getString(c.getColumnIndex("share_message")),
                    c.getString(c.getColumnIndex("isMemberLimited"))
            );
        } else game= null;
        c.close();
        return game;
    }

    public Coupon getSingleCoupon (String localId, String couponID){
        return getSingleCoupon(localId, couponID, true);
    }

    public Coupon getSingleCoupon (String localId, String couponID, boolean byLocalId){
        Util.log("getCoupon", "Local_id " + localId + " id " + couponID);

        // byLocalId true matches the app's own row id. Otherwise the server's device_coupon_id
        // is matched. Status 9 and 8 rows are never returned.
        return getCouponItem(byLocalId ?
                " local_id=? AND coupon_id=? AND status!=? AND status!=? " :
                " device_coupon_id=? AND coupon_id=? AND status!=? AND status!=? ", localId,couponID);
    }

    public ArrayList<Coupon> getCouponForPush(String couponID){
        ArrayList<Coupon> couponList = new ArrayList<>();
        // Every row for the coupon, including all devices, lowest status first.
        Cursor c = customSelect("SELECT * FROM coupon WHERE coupon_id=? ORDER BY status ASC", new String[]{couponID});

        while(c.moveToNext()){
            couponList.add(initCoupon(c, couponID));
        }
        c.close();

        return couponList;
    }

    public Coupon getCouponItem (String selection, String selectionArg1,  String couponID){
        // The selection must contain four placeholders, in the order: local or device id, coupon
        // id, then the status values 9 and 8.
        Cursor c = select("coupon",
                null,
                selection,
                new String[]{selectionArg1, couponID, "9", "8"},
                null, null, null);

        Coupon coupon = c.moveToFirst() ? initCoupon(c, couponID) : null;

        c.close();
        return coupon;
    }

    private Coupon initCoupon(Cursor c, String couponID) {
        Coupon coupon;

        int status = c.getInt(c.getColumnIndex("status"));
        Util.log("get coupon", " Status : " + status);
        coupon = new Coupon(
                c.getString(c.getColumnIndex("local_id")),
                String.valueOf(c.getInt(c.getColumnIndex("device_coupon_id"))),
                c.getString(c.getColumnIndex("coupon_id")),
                c.getString(c.getColumnIndex("thumbnail_image_name")),
                c.getString(c.getColumnIndex("barcode_image")),
                c.getString(c.getColumnIndex("name")),
                c.getString(c.getColumnIndex("description")),
                c.getString(c.getColumnIndex("redeem_start_date")),
                c.getString(c.getColumnIndex("redeem_end_date")),
                c.getString(c.getColumnIndex("term")),
                c.getInt(c.getColumnIndex("downloaded")) == 4,
                false,
                status == 11,
                 c.getInt(c.getColumnIndex("slide_to_use")) == 1,
                true,
                c.getInt(c.getColumnIndex("type")),
                c.getString(c.getColumnIndex("media_type")),
                getImagePaths("coupon_image", "coupon_id=?", new String[]{couponID}),
                c.getString(c.getColumnIndex("video_id")),
                c.getString(c.getColumnIndex("share_message")));
       return coupon;
    }

    public Campaign getSingleCampaign (String campaignId){
        // Returns null when the campaign is missing or has status 9 or 8.
        Cursor c = select("campaign", null,
                " campaign_id=? AND status!=? AND status!=? ", new String[]{campaignId, "9", "8"},
                null,
                null,
                null);
        Campaign campaign = c.moveToFirst() ?
        new Campaign(
            campaignId,
            c.getString(c.getColumnIndex("thumbnail_image_name")),
            c.getString(c.getColumnIndex("name")),
            c.getString(c.getColumnIndex("description")),
            c.getString(c.getColumnIndex("end_date")),
            c.getString(c.getColumnIndex("term")),
            true,
            c.getString(c.getColumnIndex("media_type")),
            getImagePaths("campaign_image", "campaign_id=?", new String[]{campaignId}),
            c.getString(c.getColumnIndex("video_id")),
            c.getString(c.getColumnIndex("share_message"))
        ) : null;

        c.close();
        return campaign;
    }

    public String getLocalIDByDC_id(String device_coupon_id, String coupon_id){
        String localID;
        // Returns null when no row matches both ids.
        Cursor c = customSelect("SELECT local_id FROM coupon WHERE device_coupon_id=?"
                + " AND coupon_id=?",
                new String[]{device_coupon_id, coupon_id});

        localID = c.moveToFirst() ? c.getString(0) : null;
        c.close();

        return localID;
    }

    public ArrayList<Image> getImagePaths(String table_name, String where) {
        return getImagePaths(table_name, where, null);
    }

    private ArrayList<Image> getImagePaths(String table_name, String where, String[] whereArgs) {
        ArrayList<Image> imagePathList = new ArrayList<>();
        // where is appended after "status=1 AND", so it must be a complete condition. The paths
        // come back in seq order.
        Cursor c = customSelect("SELECT image_path FROM " + table_name + " " +
                "WHERE status=1 AND " + where + " ORDER BY seq", whereArgs
        );

        while (c.moveToNext()) {
            imagePathList.add(new Image(c.getString(0)));
        }

        c.close();
        return imagePathList;
    }

    public GDPR getGDPR(){
        // Returns an empty GDPR object when no policy is stored.
        GDPR gdpr = new GDPR();
        String sql = "SELECT * FROM gdpr_privacy_policy";
        Cursor c = customSelect(sql, null);

        if(c.moveToFirst()){
            gdpr.setTitle(c.getString(c.getColumnIndex("title")));
            gdpr.setContent(c.getString(c.getColumnIndex("content")));
        }

        return gdpr;
    }

    public ArrayList<PushTopic> getPushTopic() {
        ArrayList<PushTopic> list = new ArrayList<>();
        // Topics with status 1, ordered by seq and then id.
        Cursor c = customSelect("SELECT * FROM push_topic_group WHERE status=1 ORDER BY seq, id ASC",null);
        while (c.moveToNext())
            list.add(new PushTopic(
                c.getInt(c.getColumnIndex("id")),
                c.getString(c.getColumnIndex("name")),
                c.getInt(c.getColumnIndex("needpush")),
                c.getInt(c.getColumnIndex("seq")),
                c.getInt(c.getColumnIndex("status")), 1
            ));
        c.close();
        return list;
    }

    public void setNeedPush(int id, boolean open) {
        // Stores the user's choice and sets pending to 1, so the topic appears in getPendingTopic
        // until setAllPendingComplete runs.
        String needpush = open ? "1" : "0";
        String pending = String.valueOf(1);
        String[] key = {"needpush", "pending"};
        String[] value = {needpush, pending};
        String where = "id = ?";
        String[] args = {String.valueOf(id)};
        update("push_topic_group", key, value, where, args);
    }

    public void setAll(boolean open) {
        String needpush = open ? "1" : "0";
        String pending = String.valueOf(1);
        String[] key = {"needpush", "pending"};
        String[] value = {needpush, pending};
        // An empty where string updates every topic.
        String where = "";
        String[] args = {};
        update("push_topic_group", key, value, where, args);
    }

    public void replacePushTopic(ArrayList<PushTopic> list) {
        if(list!=null && !list.isEmpty()){
            // Each written topic takes its needpush from getOpen. pending is not listed, so INSERT
            // OR REPLACE resets it to its default 3.
            for(int i = 2; i < list.size(); i++)
                replaceInto("push_topic_group",
                        new String[]{"id", "name", "needpush", "seq", "status"},
                        new String[]{Integer.toString(list.get(i).getId()),
                                list.get(i).getName(),
                                Integer.toString(list.get(i).getOpen()),
                                Integer.toString(list.get(i).getSeq()),
                                Integer.toString(list.get(i).getStatus())
                        });
        }
    }

    public ArrayList<PushTopic> getPendingTopic() {
        ArrayList<PushTopic> list = new ArrayList<>();
        // Active topics with pending=1, in the same order as getPushTopic.
        Cursor c = customSelect("SELECT * FROM push_topic_group WHERE status=1 AND pending=1 ORDER BY seq, id ASC",null);
        while (c.moveToNext())
            list.add(new PushTopic(
                    c.getInt(c.getColumnIndex("id")),
                    c.getString(c.getColumnIndex("name")),
                    c.getInt(c.getColumnIndex("needpush")),
                    c.getInt(c.getColumnIndex("seq")),
                    c.getInt(c.getColumnIndex("status")), 1
            ));
        c.close();
        return list;
    }

    public void setAllPendingComplete() {
        String[] key = {"pending"};
        String[] value = {String.valueOf(3)};
        // Sets pending back to 3 on every topic, which empties getPendingTopic.
        String where = "";
        String[] args = {};
        update("push_topic_group", key, value, where, args);
    }

    public ArrayList<String> getEnewsPaperImage(int paperId){
        // The page images of one paper, ordered by page.
        String sql = "SELECT image_path FROM enewspaper_image WHERE enewspaper_id="+paperId+" AND status=1 ORDER BY page ASC";
        return getEnewsImagePath(sql);
    }
    public ArrayList<String> getEnewsImagePath(String sql){
        Cursor c = customSelect(sql, null);
        ArrayList<String> imagePathList = new ArrayList<>();
        while (c.moveToNext()) imagePathList.add(c.getString(0));
        c.close();
        return imagePathList;
    }

    public ArrayList<OriginalItem> getEpaperList(){
        // Active papers, oldest publish date first.
        String sql = "SELECT publish_date, image_path, name, enewspaper_id  FROM enewspaper WHERE status=1 ORDER BY date(publish_date) ASC";
        return getEpaperList(sql);
    }
    public ArrayList<OriginalItem> getEpaperDetail(int enewspaper_id){
        // The images of one paper, selected in the four-column layout initEpaperItem reads.
        String sql = "SELECT enewspaper_image_id, image_path, name, page FROM enewspaper_image WHERE status=1 AND " +
                "enewspaper_id="+enewspaper_id+" ORDER BY page ASC";
        return getEpaperList(sql);
    }
    public ArrayList<OriginalItem> getEpaperList(String sql){
        ArrayList<OriginalItem> paperList = new ArrayList<>();
        Cursor c = customSelect(sql, null);

        while (c.moveToNext()) {
            paperList.add(initEpaperItem(c));
        }
        c.close();
        return paperList;
    }
    public OriginalItem getEpaperForToday(){
        // Today is formatted as yyyy-MM-dd in the device's default time zone, and it must equal
        // publish_date exactly. Returns null when no paper matches.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String sql = "SELECT publish_date, image_path, name, enewspaper_id  FROM enewspaper WHERE status=1 " +
                "AND publish_date='"+dateFormat.format(new Date())+"'";

        OriginalItem paper = null;
        Cursor c = customSelect(sql, null);

        if (c.moveToNext()) paper = initEpaperItem(c);

        c.close();
        return paper;
    }
    /**
     * Reads by position, so each query must list its four columns in this order: publish date,
     * image path, name, paper id.
     */
    private OriginalItem initEpaperItem (Cursor c){
        return new OriginalItem(
            c.getString(0),
            c.getString(1),
            c.getString(2),
            Util.changeIntToMonth(c.getString(0)),
            c.getInt(3),
            false
        );
    }

    public ArrayList<String> getSearchTag(){
        ArrayList<String> tagList = new ArrayList<>();
        // The first 10 stored hashtags in their ranked order.
        Cursor c = customSelect("SELECT name FROM ranking_list WHERE type=4 ORDER BY `order` ASC LIMIT 10", null);
        while (c.moveToNext()) {
            tagList.add(c.getString(0));
        }
        c.close();
        return tagList;
    }

    public ArrayList<DailyDate> getDailyDate(){
        ArrayList<DailyDate> list=new ArrayList<>();
        // The 20 most recent active dates, each given an index that counts up from 0.
        Cursor c=customSelect("SELECT * FROM daily_date WHERE status=1 ORDER BY DATE(date) DESC LIMIT 20", null);
        int x=0;
        while(c.moveToNext()){
            list.add(new DailyDate(c.getString(c.getColumnIndex("date")), x++));

        }
        c.close();
        return list;
    }

    /*
    ==============================================================================
    CHECKER (BOOLEAN, INT, STRING)
    ==============================================================================
    */

    public boolean checkUserLogin(){
        // True as soon as any user row exists.
        Cursor c = customSelect("SELECT * FROM user_info", null);
        boolean has = c.moveToFirst();
        c.close();
        return has;
    }

    public Constant.LoginCase checkLoginType(){
        // With no user row, or a row from before login_type was stored, the Email case is returned.
        Constant.LoginCase loginCase = Constant.LoginCase.Email;
        String sql = "SELECT login_type FROM user_info";
        Cursor c = customSelect(sql, null);
        // LoginCase.valueOf throws for a stored name that the enum does not define.
        if (c.moveToFirst() && !c.isNull(c.getColumnIndex("login_type")))
            loginCase = Constant.LoginCase.valueOf(c.getString(c.getColumnIndex("login_type")));

        c.close();
        return loginCase;
    }

    public int checkCurentCouponStatus(int device_coupon_id, String coupon_id){
        int curStatus = 0;
        // Returns 0 when this device has no row for the coupon.
        Cursor c = customSelect("SELECT status FROM coupon WHERE device_coupon_id=" + device_coupon_id
                + " AND coupon_id=?", new String[]{coupon_id});
        curStatus = c.moveToFirst() ? c.getInt(0) : 0;

        c.close();
        return curStatus;
    }

    public ArrayList<String> checkDownloadCouponStatus(String coupon_id){
        ArrayList<String> arrayList = new ArrayList<>();
        // One status entry per stored row of the coupon, across devices.
        Cursor c = customSelect("SELECT status FROM coupon WHERE coupon_id=?", new String[]{coupon_id});

        while (c.moveToNext()){
            arrayList.add(String.valueOf(c.getInt(0)));
        }
        c.close();
        return arrayList;
    }

    public boolean checkCouponExist(String deviceCouponId, String couponId, boolean useCouponId){
        int count = -1;
        // A device lookup without a device id returns false at once, and no query runs.
        if (!useCouponId && deviceCouponId == null) return false;

        Cursor c = customSelect(
                useCouponId ? "SELECT COUNT(*) FROM coupon" +
                        " WHERE coupon_id=? AND type=2" :
                        "SELECT COUNT(*) FROM coupon" +
                        " WHERE device_coupon_id=? AND coupon_id=?",
                useCouponId ? new String[]{couponId} : new String[]{deviceCouponId, couponId});

        count = c.moveToFirst() ? c.getInt(0) : count;
        c.close();

        return count > 0;
    }

    public int haveCouponWithOutDevice(String coupon_id){
        int count = 0;
        // Counts every row of the coupon, whether or not it is tied to a device.
        Cursor c = customSelect("SELECT COUNT(*) FROM coupon" +
                " WHERE coupon_id=?", new String[]{coupon_id});
        count = c.moveToFirst() ? c.getInt(0) : count;
        c.close();

        return count;
    }

    public boolean havePendingMutePush() {

        // The result is true when any topic is pending or the night push setting was edited.
        String sql = "SELECT COUNT(*) FROM push_topic_group WHERE pending=1";
        Cursor c = customSelect(sql, null);
        boolean havePendingTopics = false;
        boolean nightPushEdited = Pref.isNightPushEdit(context);
        havePendingTopics = c.moveToFirst() ? c.getInt(c.getColumnIndex("COUNT(*)")) > 0 : false;
        c.close();

        return havePendingTopics || nightPushEdited;
    }

    /**
     * Takes the database as a parameter instead of opening it, so code that already holds a
     * database can use it. Otherwise it builds the same statement as the two-argument form.
     */
    public void replaceInto(SQLiteDatabase DB, String table_name, String[] keys, String[] values) {
        try {
            StringBuilder sqlBuilder = new StringBuilder();

            sqlBuilder.append("INSERT OR REPLACE INTO " + table_name);
            sqlBuilder.append("(");

            // Each key is followed by a comma, and the last comma is removed. Keys {a, b} give
            // "INSERT OR REPLACE INTO t(a,b)  VALUES(?,?)".
            for (int i = 0; i < keys.length; i++) sqlBuilder.append(keys[i] + ",");

            sqlBuilder.deleteCharAt(sqlBuilder.length() - 1);
            sqlBuilder.append(") ");

            int len = keys.length;

            sqlBuilder.append(" VALUES(");

            for (int i = 0; i < len; i++) sqlBuilder.append("?,");

            sqlBuilder.deleteCharAt(sqlBuilder.length() - 1);

            sqlBuilder.append(")");
            // values are bound to the placeholders in order, so they must match keys one for one.
            // A failed statement is printed and the method returns normally.
            DB.execSQL(sqlBuilder.toString(), values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void replaceInto(String table_name, String[] keys, String[] values) {
        // Opens the shared writable database, then builds and runs the same INSERT OR REPLACE as
        // the overload above, logging the SQL first.
        SQLiteDatabase DB = getWritableDatabase();
        try {
            StringBuilder sqlBuilder = new StringBuilder();

            sqlBuilder.append("INSERT OR REPLACE INTO " + table_name);
            sqlBuilder.append("(");

            for (int i = 0; i < keys.length; i++) sqlBuilder.append(keys[i] + ",");

            sqlBuilder.deleteCharAt(sqlBuilder.length() - 1);
            sqlBuilder.append(") ");

            int len = keys.length;

            sqlBuilder.append(" VALUES(");

            for (int i = 0; i < len; i++) sqlBuilder.append("?,");

            sqlBuilder.deleteCharAt(sqlBuilder.length() - 1);

            sqlBuilder.append(")");
            Util.log("db", sqlBuilder.toString());
            // On a key conflict SQLite deletes the old row before inserting, so any column missing
            // from keys falls back to its default or NULL.
            DB.execSQL(sqlBuilder.toString(), values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SELECT FROM YOUR DATABASE
     * Logs the sql and runs it through rawQuery()
     *
     * @param sql        The sql syntax
     * @param selection  The arguments bound to the sql
     * @return The cursor that contains all values selected
     */
    public Cursor customSelect(String sql, String[] selection){
        // Returns an open cursor, which the caller must close after reading.
        SQLiteDatabase DB = getWritableDatabase();
        Util.log( "db", sql);
        return DB.rawQuery(sql, selection);
    }

    /**
     * SELECT FROM YOUR DATABASE
     * Just like customSelect but via query()
     *
     * @param table       The target table for select
     * @param selectKeys  The String array contains the keys need return
     * @param selection   The where clause
     * @param whereArgs   The values bound to the where clause
     * @param groupBy     The syntax of groupBy
     * @param having      The syntax of having
     * @param orderBy     The syntax of OrderBy
     * @return            The Cursor contain the result
     */
    public Cursor select(String table, String[] selectKeys, String selection, String[] whereArgs,
                         String groupBy, String having, String orderBy) {
        // The same as SQLiteDatabase.query on the shared writable database; the caller closes the
        // cursor.
        SQLiteDatabase DB = getWritableDatabase();

        return DB.query(table, selectKeys, selection, whereArgs, groupBy, having, orderBy);
    }

    /**
     * INSERT INTO YOUR DATABASE
     * @return the row id of the new row, or -1 on error
     */
    public long insert (String tableName, String[] insertKeys, String[] insertValues) {
        SQLiteDatabase DB = getWritableDatabase();
        ContentValues values = new ContentValues();
        // Keys and values are paired by index, and a null value is stored as NULL.
        for (int i = 0; i < insertKeys.length; i++) {
            values.put(insertKeys[i], insertValues[i]);
        }
        // Returns -1 on failure, including a primary key conflict, which updateDailyDate relies
        // on.
        return DB.insert(tableName, null, values);
    }

    /**
     * DELETE VALUE FROM DATABASE
     *
     * @param table       The target table
     * @param selection   The where clause
     * @param whereArgs   The values bound to the where clause
     * @return            Affected rows
     */
    public int delete (String table, String selection, String[] whereArgs){
        // Returns the number of rows deleted; a null or empty selection deletes them all.
        SQLiteDatabase DB = getWritableDatabase();
        return DB.delete(table, selection,whereArgs);
    }

    /**
     * DELETE VALUE FROM DATABASE
     *
     * @param DB          Special SQLiteDatabase
     * @param table       The target table
     * @param selection   The where clause
     * @param whereArgs   The values bound to the where clause
     * @return            Affected rows
     */
    public int delete (SQLiteDatabase DB, String table, String selection, String[] whereArgs){
        return DB.delete(table, selection,whereArgs);
    }

    /**
     * Returns the number of rows changed; updateJetsoItem_Game treats 0 as "not stored yet". The
     * text 'NULL' is stored as text, which is what the seq filters expect.
     */
    public int update (String tableName, String[] insertKeys, String[] insertValues, String selection, String[] whereArgs) {
        SQLiteDatabase DB = getWritableDatabase();
        ContentValues values = new ContentValues();
        for (int i = 0; i < insertKeys.length; i++) {
            values.put(insertKeys[i], insertValues[i]);
        }
        return DB.update(tableName, values, selection, whereArgs);
    }

    public SQLiteDatabase getDB(){
        return getWritableDatabase();
    }

    public static void viewDatabaseViaStetho(Application application){
        // Does nothing when application is null; otherwise starts Stetho with its default
        // settings.
        if(application!=null)Stetho.initializeWithDefaults(application);
    }
    /**
     * The platform value that updateVast and updateAdv accept; entries for any other platform are
     * skipped.
     */
    public static final int PLATFORM_ANDROID=2;
}
