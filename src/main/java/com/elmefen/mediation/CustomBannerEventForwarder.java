/*
 * Relays AdControl load, click, close and failure events to a mediation banner listener, and
 * passes the AdControl itself as the loaded view. The mediator creates one forwarder per banner
 * request and registers it as both the ad listener and the click listener.
 */
package com.elmefen.mediation;

import android.util.Log;

import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.elmefen.AdControl;

public class CustomBannerEventForwarder
implements AdControl.OnPMAdListener,AdControl.AdMobDFPClickListener 
{
	CustomEventBannerListener bannerListener;
	AdControl adView;
	public CustomBannerEventForwarder(
			CustomEventBannerListener bannerListener, AdControl adView) {
		this.bannerListener = bannerListener;
		this.adView = adView;

	}

	/**
	 * Feed completion is only logged; the listener hears nothing until the ad itself finishes
	 * loading.
	 */
	public void onFeedCompleted()
	{
		Log.d("mediator", "forwarder: onFeedCompleted");
	}
	public void onAdLoadCompleted()
			{
				Log.d("mediator", "forwarder: onAdLoadCompleted");
		bannerListener.onAdLoaded(adView);
		
	}

	@Override
	public void onBrowserClosed()
	{
		Log.d("mediator", "forwarder: onBrowserClosed");
		bannerListener.onAdClosed();
	}

	@Override
	public void onFailedToLoad(Exception e)
	{
		// Matches exact message strings; any other text, or none, is reported as code 2.
		if("Unknown Banner Type".equals(e.getMessage()))
		{
			Log.d("mediator", "forwarder: onFailedToLoad invalid request");
			// Codes 1, 3 and 2 match the invalid-request, no-fill and network-error cases named in
			// the logs.
			bannerListener.onAdFailedToLoad(1);
		}else if("Return item is empty".equals(e.getMessage()))
		{
			Log.d("mediator", "forwarder: onFailedToLoad no fill");
			bannerListener.onAdFailedToLoad(3);
		}else
		{
			Log.d("mediator", "forwarder: onFailedToLoad network error");
			bannerListener.onAdFailedToLoad(2);
		}
		
		
	}
	@Override
	public void onClick()
	{
		Log.d("mediator", "forwarder: ad clicked");
		// A click is reported twice, first as a click and then as leaving the application, in that
		// order.
		bannerListener.onAdClicked();
		bannerListener.onAdLeftApplication();
	}
}
