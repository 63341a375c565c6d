/*
 * Delivers offer ad events, sent as broadcasts, to an AdListener for one OfferAd. The receiver
 * subscribes to displayed, dismissed, clicked and error actions. Each action is the package name
 * plus ".offer." plus the event, followed by ":" and the ad id, so several ads can listen side by
 * side without crossing. On receipt, the part before the first colon picks the callback.
 * register() and unregister() must be paired by the owner. Failures in either are logged, not
 * thrown.
 */
package com.ew.sdk.adboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ew.sdk.adboost.AdError;

import e.w.AdListener;
import e.w.AdLogger;
import e.w.OfferAd;

public class OfferAdReceiver extends BroadcastReceiver {
    private OfferAd ad;
    private String adId;
    private Context context;
    private AdListener listener;
    private String packageName;

    public OfferAdReceiver(Context context, String str, OfferAd offerAd,
                           AdListener adListener) {
        this.adId = str;
        this.context = context;
        this.packageName = context.getPackageName();
        this.ad = offerAd;
        this.listener = adListener;
    }

    public void register() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(this.packageName + ".offer.displayed:" +
                    this.adId);
            intentFilter.addAction(this.packageName + ".offer.dismissed:" +
                    this.adId);
            intentFilter.addAction(this.packageName + ".offer.clicked:" +
                    this.adId);
            intentFilter.addAction(this.packageName + ".offer.error:" +
                    this.adId);
            if (this.context != null) {
                // Registration only happens when a context is present; otherwise the receiver
                // stays silent.
                this.context.registerReceiver(this, intentFilter);
            }
        } catch (Exception e) {
            AdLogger.logError("register error ", e);
        }
    }

    public void unregister() {
        try {
            if (this.context != null) {
                this.context.unregisterReceiver(this);
            }
        } catch (Exception e2) {
            // An unregister() without a matching register() raises an exception, which is logged
            // here and not propagated.
            AdLogger.logError("unregister error ", e2);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Splitting on ":" isolates the event part. For example, "pkg.offer.displayed:abc" yields
        // "pkg.offer.displayed" in split[0].
        String[] split = intent.getAction().split(":");
        if (!(!(split.length > 0) || split[0] == null ||
                this.listener == null)) {
            String str = split[0];
            if ((this.packageName + ".offer.displayed").equals(str)) {
                this.listener.onAdDisplayed(this.ad);
            } else if ((this.packageName + ".offer.dismissed").equals(str)) {
                this.listener.onAdDismissed(this.ad);
            } else if ((this.packageName + ".offer.clicked").equals(str)) {
                this.listener.onAdClicked(this.ad);
            } else if ((this.packageName + ".offer.error").equals(str)) {
                // The error code is fixed at INTERNAL_ERROR because nothing in the intent beyond
                // its action is read.
                this.listener.onAdError(this.ad, AdError.INTERNAL_ERROR);
            }
        }
    }
}
