/*
 * Relays WebView page-load outcomes to the owning interstitial activity by reading and setting its
 * shared fields. Error callbacks set the activity's hasError flag, which makes a later
 * onPageFinished skip the success path. Otherwise onPageFinished reports state 1, cancels the
 * pending timeout, notifies the listener and hands off to the activity.
 */
package com.mbridge.msdk.interstitial.view;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.mbridge.msdk.mbsignalcommon.webview.BaseWebViewClient;

final class InterstitialWebViewClient extends BaseWebViewClient {
    final MBInterstitialActivity mActivity;

    InterstitialWebViewClient(MBInterstitialActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        try {
            // A page that already reported an error is not treated as loaded
            if (!this.mActivity.hasError) {
                MBInterstitialActivity.reportLoadState(this.mActivity, 1, "");
                // Removing the timeout callback keeps it from firing after the page has loaded;
                // both fields are checked because either may be unset.
                if (!(this.mActivity.timeoutRunnable == null || this.mActivity.handler == null)) {
                    this.mActivity.handler.removeCallbacks(this.mActivity.timeoutRunnable);
                }
                if (this.mActivity.listener != null) {
                    this.mActivity.listener.onLoadSuccess();
                }
                // Only pages not flagged by mIsMBPage schedule loadRunnable, two seconds after
                // load.
                if (!this.mActivity.mIsMBPage) {
                    this.mActivity.handler.postDelayed(this.mActivity.loadRunnable, 2000);
                }
                MBInterstitialActivity.onPageFinished(this.mActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in the success path reaches the listener as a load failure instead.
            if (this.mActivity.listener != null) {
                this.mActivity.listener.onLoadFailed("load page failed");
            }
        }
    }

    @Override
    public final void onLoadingResourceStatus(WebView webView, int i) {
    }

    @Override
    public final void onProgressChanged(WebView webView, int i) {
    }

    @Override
    public final void onReadyStateChanged(WebView webView, int i) {
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // Returning true stops the WebView from navigating to any link by itself.
        return true;
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
    }

    @Override
    public final void onReceivedError(WebView webView, int i, String str, String str2) {
        try {
            // The flag is set first so a following onPageFinished does not report success.
            this.mActivity.hasError = true;
            if (this.mActivity.listener != null) {
                this.mActivity.listener.onLoadFailed(str);
            }
            MBInterstitialActivity.reportLoadState(this.mActivity, 3, str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Setting the flag also suppresses the success path in onPageFinished.
        this.mActivity.hasError = true;
    }
}
