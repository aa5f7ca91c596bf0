/*
 * Acts as a custom mediation event for both banners and interstitials. Each request stores its
 * arguments and builds a new AdControl with the extras bundle. It then wires a forwarder as that
 * control's click and ad listener, and sets the server parameter as its SID. A banner request also
 * scans the request keywords for SMART_BANNER and, on a match, sets a static AdControl flag.
 * showInterstitial and onDestroy act on the AdControl from the latest request, so a request must
 * come first. onPause and onResume only log.
 */
package com.elmefen.mediation;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.elmefen.AdControl;

import java.util.Iterator;
import java.util.Set;

public class PMAdmobDFPMediator implements CustomEventBanner,
		CustomEventInterstitial
{
	/**
	 * Every request overwrites these fields, so one instance tracks only its latest request.
	 */
	CustomEventBannerListener bannerListener;
	CustomEventInterstitialListener interstitialListener;
	String serverParameter;
	
	MediationAdRequest mediationAdRequest;
	Context context;
	AdSize adSize;
	Bundle customEventExtras;
	private AdControl adControl;
	@Override
	public void requestBannerAd(Context context,
                                final CustomEventBannerListener bannerListener,
                                String serverParameter,
                                AdSize adSize,
                                MediationAdRequest mediationAdRequest,
                                Bundle customEventExtras)
	{
		this.context = context;
		this.bannerListener = bannerListener;
		this.serverParameter  = serverParameter;
		this.adSize = adSize;
		this.mediationAdRequest = mediationAdRequest;
		this.customEventExtras = customEventExtras;
		Log.d("mediator", "received mediation banner request!");
		// Any exception while reading keywords, such as a null set, is swallowed and leaves
		// smartEnabled false.
		Set<String> keywords =  this.mediationAdRequest.getKeywords();
		boolean smartEnabled = false;
		try{
			Iterator<String> iter = keywords.iterator();
			boolean found = false;
			while(iter.hasNext())
			{
				String keyword = iter.next();
				// The match ignores case, so "smart_banner" also counts; the loop keeps going
				// after a match.
				if(keyword.equalsIgnoreCase("SMART_BANNER"))
				{
					found = true;
				}
			}
			smartEnabled = found;
		}catch(Exception e){}
		adControl = new AdControl(context);
		if(smartEnabled == true)
		{
			// The flag is static and this method only ever sets it to true, never clearing it, so
			// it also applies to AdControl instances created later in the process.
			AdControl.MEDIATED_SMART_BANNER = true;
			Log.d("mediator", "smart_banner setting detected");
		}
		adControl.setUserAttributes(customEventExtras);

		CustomBannerEventForwarder forwarder = new CustomBannerEventForwarder(bannerListener,adControl);
		adControl.setAdMobDFPClickListener(forwarder);
		adControl.setOnPMAdListener(forwarder);
		
		adControl.setSID(serverParameter);
		
		
	}
	@Override
	public void onDestroy()
	{
		Log.d("mediator", "ondestroy");
		try{
			// Any failure, including a null adControl when no request came first, is logged
			// instead of thrown.
			adControl.destroyAd();
		}catch(Exception e)
		{
			Log.d("mediator", "ondestroy error: "+e);
		}

	}
	@Override
	public void onPause()
	{
		Log.d("mediator", "onpause");
	}
	@Override
	public void onResume()
	{
		Log.d("mediator", "onresume");
	}
	@Override
	public void requestInterstitialAd(
			Context context,
			CustomEventInterstitialListener customEventInterstitialListener,
			String serverParameter,
			MediationAdRequest mediationAdRequest, Bundle bundle)
	{
		this.context = context;
		this.interstitialListener = customEventInterstitialListener;
		this.serverParameter  = serverParameter;
		this.mediationAdRequest = mediationAdRequest;
		this.customEventExtras = bundle;
		Log.d("mediator", "received mediation interstitial request!");
		
		// Unlike the banner path, keywords are not checked and adSize is not set, so adSize keeps
		// any earlier banner request's value.
		adControl = new AdControl(context);
		
		adControl.setUserAttributes(customEventExtras);
		CustomInterstitialEventForwarder forwarder = new CustomInterstitialEventForwarder(customEventInterstitialListener,adControl);
		adControl.setOnPMAdListener(forwarder);
		adControl.setAdMobDFPClickListener(forwarder);
		
		adControl.setSID(serverParameter);
	}
	@Override
	public void showInterstitial()
	{
		// Uses whichever AdControl the most recent request created.
		adControl.showAd();

	}

}
