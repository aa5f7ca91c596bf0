/*
 * Logs each AdControl callback under the "mediator" tag and then passes it to the held
 * interstitial listener. Here onAdLoaded takes no argument, so the AdControl is stored but not
 * handed on. Feed completion is only logged.
 */
package com.elmefen.mediation;

import android.util.Log;

import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.elmefen.AdControl;

/**
 * Adapts AdControl callbacks to the mediation interstitial listener.
 */
public class CustomInterstitialEventForwarder implements AdControl.OnPMAdListener,
		AdControl.AdMobDFPClickListener
{
	CustomEventInterstitialListener interstitialListener;
	AdControl adView;

	public CustomInterstitialEventForwarder(
			CustomEventInterstitialListener interstitialListener, AdControl adView)
	{
		this.interstitialListener = interstitialListener;
		this.adView = adView;

	}

	@Override
	public void onFeedCompleted()
	{
		Log.d("mediator", "forwarder: onFeedCompleted");
	}

	public void onAdLoadCompleted()
	{
		Log.d("mediator", "forwarder: onAdLoadCompleted");
		// Tells the mediation layer the interstitial is ready, after which it may call
		// showInterstitial on the mediator.
		interstitialListener.onAdLoaded();

	}

	@Override
	public void onBrowserClosed()
	{
		Log.d("mediator", "forwarder: onBrowserClosed");
		// Closing the ad's browser is reported as the interstitial being closed.
		interstitialListener.onAdClosed();
	}

	@Override
	public void onFailedToLoad(Exception e)
	{
		// The exact message text chooses the code: 1 for an unknown banner type, 3 for an empty
		// return, and 2 for everything else, a missing message included.
		if ("Unknown Banner Type".equals(e.getMessage()))
		{
			Log.d("mediator", "forwarder: onFailedToLoad invalid request");
			interstitialListener.onAdFailedToLoad(1);
		} else if ("Return item is empty".equals(e.getMessage()))
		{
			Log.d("mediator", "forwarder: onFailedToLoad no fill");
			interstitialListener.onAdFailedToLoad(3);
		} else
		{
			Log.d("mediator", "forwarder: onFailedToLoad network error");
			interstitialListener.onAdFailedToLoad(2);
		}

	}

	@Override
	public void onClick()
	{
		Log.d("mediator", "forwarder: onClick");
		// A click is reported as a click and then as leaving the application.
		interstitialListener.onAdClicked();
		interstitialListener.onAdLeftApplication();
	}
}
