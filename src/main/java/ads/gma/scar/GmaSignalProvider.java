/*
 * Collects ad signals through Google Mobile Ads QueryInfo for one placement. The result is handed
 * to a ScarQueryInfoCallback, which wraps the caller's listeners and the shared registry in a
 * SignalCallbackHandler. A request without a placement is not collected; it goes straight to the
 * signal error path. The format mapping feeds QueryInfo.generate and falls back to banner.
 */
package ads.gma.scar;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.scarads.UnityAdFormat;

import signals.SignalCallbackHandler;
import signals.SignalProvider;
import signals.SignalProviderBase;
import signals.SignalRegistry;
import signals.SignalResult;

public class GmaSignalProvider extends SignalProviderBase implements SignalProvider {

    /**
     * Registry passed into every SignalCallbackHandler this provider creates.
     */
    private SignalRegistry adConfig;

    public GmaSignalProvider(SignalRegistry adConfig) {
        this.adConfig = adConfig;
    }

    @Override
    public void collectSignal(
            Context context, String placementID, UnityAdFormat scarAdFormat, com.unity3d.scar.adapter.common.a_2 collectionListener, SignalResult errorListener) {
        AdRequest request = new AdRequest.Builder().build();
        ScarQueryInfoCallback queryCallback = new ScarQueryInfoCallback(placementID, new SignalCallbackHandler(collectionListener, adConfig, errorListener));
        // Nothing is returned here; success or failure reaches the listeners only through
        // queryCallback.
        QueryInfo.generate(context, toAdFormat(scarAdFormat), request, queryCallback);
    }

    @Override
    public void collectSignalNoPlacement(
            Context context, UnityAdFormat scarAdFormat, com.unity3d.scar.adapter.common.a_2 collectionListener, SignalResult errorListener) {
        String logGmaV2000_4008 = "GMA v2000 - SCAR signal retrieval without a placementId not relevant";
        // Takes the error path instead of collecting.
        reportSignalError(logGmaV2000_4008, collectionListener, errorListener);
    }

    public AdFormat toAdFormat(UnityAdFormat scarAdFormat) {
        switch (scarAdFormat) {
            case INTERSTITIAL:
                return AdFormat.INTERSTITIAL;
            case REWARDED:
                return AdFormat.REWARDED;
            // Banner and any unlisted format both map to banner; a null format throws
            // NullPointerException at the switch.
            case BANNER:
            default:
                return AdFormat.BANNER;
        }
    }
}
