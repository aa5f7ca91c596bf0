/*
 * Holds the SQLite database name, the schema version, the table names and a CREATE TABLE statement
 * for each table, all as string constants. Nothing here runs SQL; code elsewhere must execute
 * these statements. Most tables have a name constant paired with a create statement. The
 * statements spell out the table names literally, so renaming a table means editing both strings.
 */
package am730.legato.com.am730.database;

public class DBUtil {

    public static final String DATABASE_NAME = "AM730_DB";

    /**
     * The statements below describe only the current schema and contain no ALTER steps for older
     * layouts.
     */
    public static final int DATABASE_VERSION = 15;

    public static final String TABLE_VIDEO_RELATED = "video_related";

    public static final String TABLE_POST_RELATED = "post_related";
    public static final String TABLE_COLUMN_RELATED = "column_related";
    /**
     * cc_id is an AUTOINCREMENT key, so the same post_id and related_id pair can be stored more
     * than once.
     */
    public static final String CREATE_TABLE_VIDEO_RELATED = "CREATE TABLE video_related (cc_id INTEGER PRIMARY KEY AUTOINCREMENT,post_id TEXT,related_id TEXT,name TEXT,video_length TEXT,thumbnail_image_name TEXT,seq INTEGER);";
    public static final String CREATE_TABLE_POST_RELATED = "CREATE TABLE post_related (cc_id INTEGER PRIMARY KEY AUTOINCREMENT,post_id TEXT,related_id TEXT,seq INTEGER);";
    /**
     * The key column here is named id, not cc_id as in the other two related tables. SQLite
     * ignores the leading space after the parenthesis.
     */
    public static final String CREATE_TABLE_COLUMN_RELATED = "CREATE TABLE column_related ( id INTEGER PRIMARY KEY AUTOINCREMENT, post_id TEXT,related_id TEXT,name TEXT,seq INTEGER);";
    public static final String TABLE_CATEGORY = "category";
    /**
     * order is a SQL keyword, so it is written in single quotes to work as a column name.
     * column_category is declared BLOB but defaults to 0.
     */
    public static final String CREATE_TABLE_CATEGORY = "CREATE TABLE category (category_id TEXT,parent_id TEXT,name TEXT,description TEXT,color TEXT,bg_image_name TEXT,banner_image_name TEXT,icon TEXT,'order' INTEGER,status INTEGER,column_category BLOB DEFAULT 0,PRIMARY KEY(category_id));";
    /**
     * Only this statement and the daily_date and GDPR statements use IF NOT EXISTS, so running
     * them on a database that already has the table does not fail. The others raise an SQLite
     * error if their table exists. This table has no table-name constant. needpush defaults to 1
     * and pending to 3 when an insert leaves them out.
     */
    public static final String CREATE_TABLE_PUSH_TOPIC_GROUP = "CREATE TABLE IF NOT EXISTS push_topic_group (id INTEGER, name TEXT, seq INTEGER, needpush INTEGER DEFAULT 1, pending INTEGER DEFAULT 3, status INTEGER, PRIMARY KEY(id));";
    public static final String TABLE_CATEGORY_ADVID = "category_advid";
    /**
     * Links a category to an advid through its own TEXT key. The SQL declares no foreign keys, so
     * category_id and advid_id are not checked against other tables.
     */
    public static final String CREATE_TABLE_CATEGORY_ADVID = "CREATE TABLE category_advid (category_adv_id TEXT,category_id TEXT,advid_id TEXT,status INTEGER,PRIMARY KEY(category_adv_id));";
    public static final String TABLE_ADVID = "advid";
    /**
     * The backticks around advid in the key clause are an identifier quote that SQLite accepts.
     * dailynews defaults to 0.
     */
    public static final String CREATE_TABLE_ADVID = "CREATE TABLE advid (advid TEXT,content TEXT, status INTEGER, modify_date TEXT, landing_adv TEXT, ranking_adv TEXT, dailynews INTEGER DEFAULT 0, PRIMARY KEY(`advid`) );";
    public static final String TABLE_POST = "post";
    /**
     * publish_date is stored as INTEGER while expiry_date and modify_date are TEXT, so the two
     * kinds of date columns compare differently. isDaily defaults to 0.
     */
    public static final String CREATE_TABLE_POST = "CREATE TABLE post (post_id TEXT,name TEXT,full_title TEXT,post_type TEXT,page INTEGER,category_id TEXT,columnist_id TEXT,hashtag TEXT,thumbnail_image_name TEXT,publish_date INTEGER,expiry_date TEXT,status INTEGER,seq INTEGER,home_seq INTEGER,permalink TEXT,video_length TEXT,advertorial INTEGER,advertorial_text TEXT, video_adv INTEGER,modify_date TEXT, isDaily INTEGER DEFAULT 0, video_thumbnail TEXT,platform TEXT,mobile_share_link TEXT,payment TEXT,PRIMARY KEY(post_id));";
    public static final String TABLE_JETSO_SEQ = "jetso_sq_list";
    public static final String CREATE_TABLE_JETSO_SEQ = "CREATE TABLE jetso_sq_list(hs_id TEXT,coupon_id TEXT,offer_id TEXT,campaign_id TEXT,seq INTEGER,item_type INTEGER,status INTEGER,PRIMARY KEY(hs_id));";
    public static final String TABLE_USER_INFO = "user_info";
    public static final String CREATE_TABLE_USER_INFO = "CREATE TABLE user_info (member_id	TEXT,ac_token	TEXT,name TEXT,email TEXT,phone TEXT,fb_name TEXT,login_type TEXT,PRIMARY KEY(member_id));";
    public static final String TABLE_COLUMNIST = "columnist";
    public static final String CREATE_TABLE_COLUMNIST = "CREATE TABLE columnist (columnist_id TEXT,name TEXT,description TEXT,icon TEXT,category_id INTEGER,status INTEGER,PRIMARY KEY(columnist_id));";
    public static final String TABLE_CAMPAIGN = "campaign";
    public static final String CREATE_TABLE_CAMPAIGN = "CREATE TABLE campaign (campaign_id TEXT,name TEXT,description TEXT,start_date TEXT,end_date TEXT,media_type TEXT,video_id TEXT,thumbnail_image_name TEXT,term TEXT,status INTEGER,share_message TEXT,PRIMARY KEY(campaign_id));";
    public static final String TABLE_CAMPAIGN_IMAGE = "campaign_image";
    public static final String CREATE_TABLE_CAMPAIGN_IMAGE = "CREATE TABLE campaign_image (campaign_image_id TEXT,campaign_id TEXT,image_path TEXT,status INTEGER,seq INTEGER,PRIMARY KEY(campaign_image_id));";
    public static final String TABLE_OFFER = "offer";
    public static final String CREATE_TABLE_OFFER = "CREATE TABLE offer (offer_id TEXT,thumbnail_image_name TEXT,name TEXT,description TEXT,question TEXT,question_type INTEGER,mc_ans1 TEXT,mc_ans2 TEXT,mc_ans3 TEXT,mc_ans4 TEXT,start_date TEXT,end_date TEXT,term TEXT,status INTEGER,media_type TEXT,video_id TEXT,share_message TEXT,isMemberLimited TEXT,PRIMARY KEY(offer_id));";
    public static final String TABLE_OFFER_IMAGE = "offer_image";
    public static final String CREATE_TABLE_OFFER_IMAGE = "CREATE TABLE offer_image (offer_image_id TEXT,offer_id TEXT,image_path TEXT,status INTEGER,seq INTEGER,PRIMARY KEY(offer_image_id));";
    public static final String TABLE_COUPON = "coupon";
    /**
     * coupon uses a local AUTOINCREMENT key, so coupon_id is not unique here. downloaded and
     * slide_to_use are BLOB columns defaulting to 0.
     */
    public static final String CREATE_TABLE_COUPON = "CREATE TABLE coupon (local_id INTEGER PRIMARY KEY AUTOINCREMENT,device_coupon_id INTEGER ,coupon_id	TEXT,type INTEGER,downloaded	BLOB DEFAULT 0,name TEXT,description TEXT,redeem_start_date TEXT,redeem_end_date TEXT,slide_to_use BLOB DEFAULT 0,thumbnail_image_name TEXT,barcode_image TEXT,term TEXT,create_date TEXT,media_type TEXT,video_id TEXT,status	INTEGER,share_message TEXT);";
    public static final String TABLE_COUPON_IMAGE = "coupon_image";
    public static final String CREATE_TABLE_COUPON_IMAGE = "CREATE TABLE coupon_image (coupon_image_id TEXT,coupon_id TEXT,image_path TEXT,status INTEGER,seq INTEGER,PRIMARY KEY(coupon_image_id));";
    public static final String TABLE_ENEWSPAPER = "enewspaper";
    public static final String CREATE_TABLE_ENEWSPAPER = "CREATE TABLE enewspaper (enewspaper_id TEXT,name TEXT,image_path TEXT,publish_date TEXT,status INTEGER,PRIMARY KEY(enewspaper_id));";
    public static final String TABLE_ENEWSPAPER_IMAGE = "enewspaper_image";
    public static final String CREATE_TABLE_ENEWSPAPER_IMAGE = "CREATE TABLE enewspaper_image (enewspaper_image_id TEXT,enewspaper_id TEXT,image_path TEXT,name TEXT,page INTEGER,status INTEGER,PRIMARY KEY(enewspaper_image_id));";
    public static final String TABLE_BOOKMARK = "bookmark";
    /**
     * Repeats many post columns but adds landing_pinned and pinned_order and lacks seq, home_seq,
     * isDaily, platform, mobile_share_link and payment. Rows copied between post and bookmark must
     * therefore map columns by name.
     */
    public static final String CREATE_TABLE_BOOKMARK = "CREATE TABLE bookmark (post_id TEXT,name TEXT,full_title TEXT,post_type TEXT,page INTEGER,category_id TEXT,columnist_id TEXT,hashtag TEXT,thumbnail_image_name TEXT,landing_pinned INTEGER,pinned_order INTEGER,publish_date INTEGER,expiry_date TEXT,status INTEGER,permalink TEXT,video_length TEXT,advertorial INTEGER, advertorial_text TEXT, video_adv INTEGER, modify_date TEXT, video_thumbnail TEXT,PRIMARY KEY(`post_id`));";
    public static final String TABLE_TEMPLATE_ELEMENT = "template_element";
    public static final String CREATE_TABLE_TEMPLATE_ELEMENT = "CREATE TABLE template_element (element_id TEXT,name TEXT,post_id TEXT,section_id TEXT,element_type TEXT,content TEXT,image_id TEXT,'order' INTEGER,image_name	TEXT,image_metadata TEXT,status INTEGER,section_id_int INTEGER,PRIMARY KEY(element_id));";
    public static final String TABLE_STATIC_PAGE = "static_page";
    public static final String CREATE_TABLE_STATIC_PAGE = "CREATE TABLE static_page (page_id TEXT,name TEXT,content TEXT,status INTEGER,PRIMARY KEY(page_id));";
    public static final String TABLE_LANDING_LIST = "landing_list";
    /**
     * category_id is the primary key, so each category can hold only one position.
     */
    public static final String CREATE_TABLE_LANDING_LIST = "CREATE TABLE landing_list(category_id TEXT,position INTEGER,PRIMARY KEY(category_id));";
    public static final String TABLE_MAIN_VIDEO = "main_video";
    /**
     * Several column names are separated from their types by tabs, which SQLite treats as
     * whitespace. publish_date is TEXT here, unlike the INTEGER publish_date in post.
     */
    public static final String CREATE_TABLE_MAIN_VIDEO = "CREATE TABLE main_video(post_id TEXT,name	TEXT,publish_date	TEXT,expiry_date	TEXT,thumbnail_image_name	TEXT,video_length TEXT,status	INTEGER,seq INTEGER,category_id TEXT,PRIMARY KEY(post_id));";
    public static final String TABLE_RANK = "ranking_list";
    /**
     * ranking_list declares no primary key, so repeated inserts of the same post_id are all kept
     * as separate rows.
     */
    public static final String CREATE_TABLE_RANK = "CREATE TABLE ranking_list(post_id TEXT,type INTEGER,name TEXT,colname TEXT,ranking_order INTEGER,thumbnail_image_name TEXT,catname TEXT,catcolor TEXT,columnist_id INTEGER,'order' INTEGER,category_id TEXT, video_length TEXT);";
    public static final String TABLE_DAILY_DATE = "daily_date";
    /**
     * date is the TEXT primary key, so each date string can appear only once.
     */
    public static final String CREATE_TABLE_DAILY_DATE = "CREATE TABLE IF NOT EXISTS daily_date (date TEXT, status INTEGER,PRIMARY KEY(date));";
    /**
     * This table has no key, so every insert adds a new row.
     */
    public static final String CREATE_TABLE_GDPR_PRIVACY_POLICY = "CREATE TABLE IF NOT EXISTS gdpr_privacy_policy (title TEXT, content TEXT );";
    public static final String TABLE_GDPR_PRIVACY_POLICY = "gdpr_privacy_policy";
    public static final String TABLE_CATEGORY_VAST = "cat_vast";
    /**
     * Links category_id to vast_id through its own TEXT key, in the same pattern as
     * category_advid.
     */
    public static final String CREATE_TABLE_CAT_VAST = "CREATE TABLE cat_vast(category_vast_id TEXT,category_id TEXT,vast_id TEXT,status INTEGER,PRIMARY KEY(category_vast_id));";
    public static final String TABLE_VIDEO_VAST = "video_vast";
    public static final String CREATE_TABEL_VID_VAST = "CREATE TABLE video_vast(vast_id TEXT,modify_date TEXT,content TEXT,status INTEGER,priority INTEGER,PRIMARY KEY(vast_id));";
}
