/*
 * Forwards interstitial ad events, which arrive as app-wide broadcasts, to an AdListener.
 * register() listens for four actions, each built as package name, ".interstitial.", the event
 * name, a colon and adId. onReceive drops that id suffix and maps the rest to a listener callback.
 * Call register() before the events are expected and unregister() when they are no longer wanted.
 */
package com.ew.sdk.adboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ew.sdk.adboost.AdError;

import e.w.AdListener;
import e.w.InterstitialAd;

public class InterstitialReceiver extends BroadcastReceiver {

    private Context context;
    private String adId;
    private AdListener listener;
    private InterstitialAd ad;
    private String packageName;

    public InterstitialReceiver(Context context, String adId, InterstitialAd ad, AdListener listener) {
        this.context = context;
        this.adId = adId;
        this.packageName = context.getPackageName();
        this.listener = listener;
        this.ad = ad;
    }

    public void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(packageName + ".interstitial.displayed:" + adId);
        intentFilter.addAction(packageName + ".interstitial.dismissed:" + adId);
        intentFilter.addAction(packageName + ".interstitial.clicked:" + adId);
        intentFilter.addAction(packageName + ".interstitial.error:" + adId);
        if (context != null) {
            context.registerReceiver(this, intentFilter);
        }
    }

    public void unregister() {
        // Any exception is ignored, so calling this twice, or before register(), does nothing
        // visible.
        try {
            if (context != null) {
                context.unregisterReceiver(this);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The text before the first colon is the event kind. For example,
        // "com.app.interstitial.clicked:7" becomes "com.app.interstitial.clicked". The filter
        // already limits actions to this adId, so the id is not checked again.
        String[] s = action.split(":");
        String action_ = s[0];
        if (listener != null && action_ != null) {
            if ((packageName + ".interstitial.displayed").equals(action_)) {
                listener.onAdDisplayed(ad);
            } else if ((packageName + ".interstitial.dismissed").equals(action_)) {
                listener.onAdDismissed(ad);
            } else if ((packageName + ".interstitial.clicked").equals(action_)) {
                listener.onAdClicked(ad);
            } else if ((packageName + ".interstitial.error").equals(action_)) {
                // The broadcast's extras are not read, so every error reaches the listener as
                // INTERNAL_ERROR.
                listener.onAdError(ad, AdError.INTERNAL_ERROR);
            }
        }
    }
}
