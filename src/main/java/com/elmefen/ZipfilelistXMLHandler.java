/*
 * Fetches a list of zip entries from a precache feed. update(context, sids) builds a query URL
 * that describes the device, and passes it to the inherited updateByURL, which parses the XML
 * reply into PcRoot. The no-argument update always throws, because the feed needs both a Context
 * and the sids value. getFeedURL collects the screen size, OS version, device model and a
 * timestamp. When the Commons permission flags are set, it also adds a device id, or a MAC address
 * in its place, and a carrier name.
 */
package com.elmefen;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class ZipfilelistXMLHandler extends SimpleBasedHandler<ZipfilelistXMLHandler.PcRoot>
{
	public ZipfilelistXMLHandler()
	{
		
	}

	@Override
	public PcRoot update()throws Exception
	{
		// Callers must use the two-argument overload, since the URL cannot be built without a
		// Context and sids.
		throw new ParameterNeededException();
	}

	PcRoot update(Context context, String sids)throws Exception
	{
		Config.LogDebug("zipfilelistXMLHandler", "XML Data Feed Start");
		// The URL is rebuilt on every call, so each request carries a fresh ts value.
		PcRoot tempValue = super.updateByURL(PcRoot.class, context, getFeedURL(context,sids).toString()).getAdrootValue();
		Config.LogDebug("zipfilelistXMLHandler", "XML Stream Completed resulte: "+tempValue.toString());
		return tempValue;

	}

	/**
	 * strict=false lets unknown elements in the reply be ignored; because the list is not
	 * required, a reply with no zip elements can leave zips null instead of empty.
	 */
	@Root(name = "zips",strict=false)
	static final class PcRoot implements Serializable
	{

		@ElementList(inline = true,name = "zip", type = ZIP.class,required=false)
		ArrayList<ZIP> zips;

		public ArrayList<ZIP> getZips()
		{
			return zips;
		}
	}

	@Root(name = "zip")
	static final class ZIP
	{

		/**
		 * Each zip element's text content becomes value; an element with no text is allowed.
		 */
		@Text(required = false)
		String value;

		public String getValue()
		{
			return value;
		}
	}
	
	
	
    /**
     * Starts from Config.URL_PRECACHE and appends the device parameters in a fixed order, then
     * adds uuid and carrierName last.
     */
    private Uri getFeedURL(Context context, String sids) {
		
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
		
        Uri.Builder builder = Uri.parse(Config.URL_PRECACHE)
                            .buildUpon();
        
        builder.appendQueryParameter("sids", sids)
        	.appendQueryParameter("banner_sdk", Config.mainVERSION)
        	.appendQueryParameter("platform", "Android")
            .appendQueryParameter("osversion", Build.VERSION.RELEASE)
            .appendQueryParameter("deviceModel", String.format("%s(%s) %s", Build.BRAND, Build.MANUFACTURER, Build.MODEL))
            .appendQueryParameter("screensize", String.format("%dx%d", display.getWidth(), display.getHeight()))
            .appendQueryParameter("ts", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        
        // Both start empty so the uuid and carrierName parameters are always sent, even when
        // nothing is found.
        String deviceId = "";
		String carrier = "";
        if(Commons.foundReadPhoneState){
			try{
				TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				// A null id becomes empty so the string checks below can run on it.
				deviceId = (tm.getDeviceId() == null)?"":tm.getDeviceId();
				
				carrier = tm.getNetworkOperatorName();
				
			} catch (Exception e){
				Config.LogDebug("permission", "error: "+e);
			}
		}
		// fall back to the MAC address when no usable device id is available
		if((deviceId.replaceAll("0", "").equals("") || deviceId.equals("null")) && Commons.foundAccessNetworkState){
			// An id of all zeros, such as "000000000000000", counts as unusable because removing
			// every "0" leaves an empty string; eth0 is tried only when wlan0 gives an empty
			// string.
			deviceId = getMACAddress("wlan0");
			if(deviceId.equals("")){
				deviceId = getMACAddress("eth0");
			}
		}
        builder.appendQueryParameter("uuid", deviceId);
		builder.appendQueryParameter("carrierName", carrier);

        Config.LogDebug("zipfilelistXMLHandler", "XML Data URL: "+builder.toString());
        
        return builder.build();
    }
	
	/**
	 * The cast assumes context is an Activity; any failure, including a ClassCastException, is only
	 * logged.
	 */
	private void requestPhoneStatePermission(Context context) {
        
        try {
	        String permissions[]=new String[]{Manifest.permission.READ_PHONE_STATE};
	        ((Activity)context).requestPermissions(permissions, 1);
        } catch (Exception e) {
            Config.LogDebug("permission", "problem requesting permission: "+e);
        }
    }

}
