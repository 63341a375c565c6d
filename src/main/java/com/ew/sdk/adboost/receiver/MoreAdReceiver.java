/*
 * Turns "more" ad events, sent as broadcasts, into AdListener calls on a single MoreAd. The
 * constructor reads the package name, and both register() and onReceive build the action names
 * from it. Each action has the form package + ".more." + event + ":" + adId, so one instance only
 * hears events for its own ad id. onReceive removes the id part and picks onAdDisplayed,
 * onAdDismissed, onAdClicked or onAdError. Pair each register() with an unregister() so the
 * context stops holding this receiver.
 */
package com.ew.sdk.adboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ew.sdk.adboost.AdError;

import e.w.AdListener;
import e.w.AdLogger;
import e.w.MoreAd;

public class MoreAdReceiver extends BroadcastReceiver {
    private MoreAd ad;
    private String adId;
    private Context context;
    private AdListener listener;
    private String packageName;

    public MoreAdReceiver(Context context, String str, MoreAd moreAd,
                          AdListener adListener) {
        this.adId = str;
        this.context = context;
        this.packageName = context.getPackageName();
        this.ad = moreAd;
        this.listener = adListener;
    }

    public void register() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(this.packageName + ".more.displayed:" +
                    this.adId);
            intentFilter.addAction(this.packageName + ".more.dismissed:" +
                    this.adId);
            intentFilter.addAction(this.packageName + ".more.clicked:" +
                    this.adId);
            intentFilter.addAction(this.packageName + ".more.error:" +
                    this.adId);
            if (this.context != null) {
                // If context is null, registration is skipped silently and no events will arrive.
                this.context.registerReceiver(this, intentFilter);
            }
        } catch (Exception e) {
            // A failure while registering is logged and not rethrown, so the caller cannot tell
            // whether events will be delivered.
            AdLogger.logError("register error ", e);
        }
    }

    public void unregister() {
        try {
            if (this.context != null) {
                this.context.unregisterReceiver(this);
            }
        } catch (Exception e2) {
            // Unregistering a receiver that is not registered throws; that case lands here and is
            // only logged.
            AdLogger.logError("unregister error ", e2);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String[] split = intent.getAction().split(":");
        // The dispatch runs only when the split produced an element, that element is non-null and
        // a listener exists. An action with no colon splits into one element, the whole action.
        if (!(!(split.length > 0) || split[0] == null ||
                this.listener == null)) {
            String str = split[0];
            if ((this.packageName + ".more.displayed").equals(str)) {
                this.listener.onAdDisplayed(this.ad);
            } else if ((this.packageName + ".more.dismissed").equals(str)) {
                this.listener.onAdDismissed(this.ad);
            } else if ((this.packageName + ".more.clicked").equals(str)) {
                this.listener.onAdClicked(this.ad);
            } else if ((this.packageName + ".more.error").equals(str)) {
                // The error event carries no detail that is read here, so the listener always gets
                // INTERNAL_ERROR.
                this.listener.onAdError(this.ad, AdError.INTERNAL_ERROR);
            }
        }
    }
}
