/*
 * Callback contract for a full-screen ad's load outcome, display and dismissal.
 */
package ads.callback;

import ad.AdInfo;

public interface FullscreenAdCallback {

    void onAdLoaded(AdInfo id);
    void onAdFailed(AdInfo id);
    void onClose();
    void onShow();
}
