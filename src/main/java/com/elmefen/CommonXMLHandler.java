package com.elmefen;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Fetches the ad feed (adjxml) for one SID and parses it into an AdRoot; also reads the device's
 * advertising id.
 */
public class CommonXMLHandler extends SimpleBasedHandler<CommonXMLHandler.AdRoot>
{
	// The last advertising id read; used when it cannot be read again (e.g. on the main thread).
	private static String lastADID = "";
	/**
	 * false until an id has been read successfully.
	 */
	private static boolean lastLimitAdTracking = false;

	/**
	 * The user's limit-ad-tracking choice; valid after getADID has been called.
	 */
	public boolean isLimitAdTrackingEnabled;

	public CommonXMLHandler()
	{

	}

	/**
	 * Always throws, because the feed URL needs a Context and a SID.
	 */
	@Override
	public AdRoot update() throws Exception
	{
		// Forces callers onto update(Context, String).
		throw new ParameterNeededException();
	}

	/**
	 * Performs a network fetch, so it must be called off the main thread.
	 */
	public AdRootAndAdjxml<AdRoot> update(Context context, String sid) throws Exception
	{
		Config.LogDebug("CommonXMLHandler", "XML Data Feed Start");
		AdRootAndAdjxml<AdRoot> result = super.updateByURL(AdRoot.class, context, getFeedURL(context, sid).toString());
		Config.LogDebug("CommonXMLHandler", "XML Stream Completed");
		return result;
	}

	/**
	 * Blocking read of the advertising id; "" when it has never been read. Also sets
	 * isLimitAdTrackingEnabled.
	 */
	public String getADID(Context context)
	{
		try
		{
			AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
			// A null id is stored as "", the same value used before any read.
			lastADID = (info.getId() == null) ? "" : info.getId();
			// On failure, both statics keep their previous values, so the last good read is
			// reused.
			lastLimitAdTracking = info.isLimitAdTrackingEnabled();
		}
		catch (Exception e)
		{
			Config.LogDebug("CommonXMLHandler", "advertising id not read, keeping the last one: " + e);
		}
		// Set even after a failed read, from the last good value or false.
		isLimitAdTrackingEnabled = lastLimitAdTracking;
		return lastADID;
	}

	/**
	 * Same device fields as the precache request, plus the advertising id, the opt-out flag, the
	 * location and the banners still under a frequency cap for this SID.
	 */
	private Uri getFeedURL(Context context, String sid)
	{
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		// Coordinates given to setSID win over the device's last known fix.
		String gps = Commons.gpsLocation;
		// An empty or null string counts as not given.
		if ((gps == null || gps.equals("")) && Commons.SDK_GPSLocation != null)
		{
			// Sent as "lat,lng", for example "22.28,114.16".
			gps = Commons.SDK_GPSLocation.getLatitude() + "," + Commons.SDK_GPSLocation.getLongitude();
		}

		// Must come before the builder, because it sets isLimitAdTrackingEnabled, which is sent as
		// optout.
		String adID = getADID(context);

		Uri.Builder builder = Uri.parse(Config.URL_ADJXML).buildUpon();
		// screensize is width x height in pixels, such as "1080x1920". ts is 14 digits from year
		// to second in the device's default time zone. optout is "true" or "false", and a null gps
		// is sent as "".
		builder.appendQueryParameter("sid", sid)
			.appendQueryParameter("banner_sdk", Config.mainVERSION)
			.appendQueryParameter("platform", "Android")
			.appendQueryParameter("osversion", Build.VERSION.RELEASE)
			.appendQueryParameter("deviceModel", String.format("%s(%s) %s", Build.BRAND, Build.MANUFACTURER, Build.MODEL))
			.appendQueryParameter("deviceType", Commons.tabletDevice ? "tablet" : "phone")
			.appendQueryParameter("screensize", String.format("%dx%d", display.getWidth(), display.getHeight()))
			.appendQueryParameter("ts", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()))
			.appendQueryParameter("uuid", adID)
			.appendQueryParameter("optout", String.valueOf(isLimitAdTrackingEnabled))
			.appendQueryParameter("gps", (gps == null) ? "" : gps)
			.appendQueryParameter("fc", FrequencyCapHandler.getCappedBanners(context, sid));

		Config.LogDebug("CommonXMLHandler", "XML Data URL: " + builder.toString());
		return builder.build();
	}

	/**
	 * One served ad. Every element is optional; a missing one leaves its field at the default.
	 */
	@Root(strict = false)
	public static class AdRoot
	{
		/**
		 * strict = false ignores unknown elements instead of failing the parse.
		 */
		@Element(required = false)
		public Banner banner;

		@Element(required = false)
		public Tracker tracker;

		@Element(required = false)
		public ExpendedContent expended_content;

		/**
		 * The creative and how to show it. The Krux labels default to "Undefined", the value
		 * that means "do not report".
		 */
		public static class Banner
		{
			/**
			 * Values of banner_type; unknown is used for any other value, which AdControl
			 * reports as "Unknown Banner Type".
			 */
			public enum ContentType
			{
				bannerad, splashad, crazyad, overlayad, audioad, videoad, nativevideoad, unknown
			}

			/**
			 * A missing int element stays 0.
			 */
			@Element(required = false)
			public int bannerid;
			@Element(required = false)
			public String banner_type;
			// "image", "html" (the url field holds the markup) or anything else for a link
			@Element(required = false)
			public String banner_content_type;
			@Element(required = false)
			public String banner_content_url;
			// precache token, matched against the downloaded list
			@Element(required = false)
			public String banner_content_zip;
			@Element(required = false)
			public int banner_width;
			@Element(required = false)
			public int banner_height;
			@Element(required = false)
			public int mraid;
			// "YES" lets the creative take touches itself
			@Element(required = false)
			public String user_interaction;
			@Element(required = false)
			public String close_button;
			// seconds before an interstitial closes itself; 0 = never
			@Element(required = false)
			public int autodismiss;
			// frequency-cap duration in seconds; 0 = no cap
			@Element(required = false)
			public int fc_dura;

			@Element(required = false)
			public String app_name = "Undefined";
			@Element(required = false)
			public String channel = "Undefined";
			@Element(required = false)
			public String advertiser_name = "Undefined";
			@Element(required = false)
			public String space_tag = "Undefined";
			@Element(required = false)
			public String campaign_name = "Undefined";
			@Element(required = false)
			public String banner_name = "Undefined";
			@Element(required = false)
			public String order_name = "Undefined";
			@Element(required = false)
			public String order_category = "Undefined";
			@Element(required = false)
			public String order_subcategory = "Undefined";

			// set by the client when the creative is already precached
			@Transient
			public boolean isCached;

			public ContentType getBannerType()
			{
				try
				{
					// valueOf is case-sensitive. A null banner_type throws NullPointerException,
					// which also ends in unknown.
					return ContentType.valueOf(banner_type);
				}
				catch (Exception e)
				{
					return ContentType.unknown;
				}
			}
		}

		/**
		 * Where a click leads: type is internal, external, phonelink, audio, media or video.
		 */
		public static class ExpendedContent
		{
			@Element(required = false)
			public String expended_content_type;
			@Element(required = false)
			public String expended_content_url;
		}

		/**
		 * URLs hit with a GET when the ad is viewed, clicked or played.
		 */
		public static class Tracker
		{
			@Element(required = false)
			public String view_tracker_url;
			@Element(required = false)
			public String click_tracker_url;
			// __va__, __vat__, __vap__ and __vatt__ are filled in by the client
			@Element(required = false)
			public String viewability_tracker_url;
			@Element(required = false)
			public String comscore_url;
			// links starting with this prefix open in the in-app browser
			@Element(required = false)
			public String thirdparty_url;
			// the client appends "<code>/<yyyyMMddHHmmss>"
			@Element(required = false)
			public String activity_tracker_url;
		}
	}
}
