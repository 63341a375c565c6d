/*
 * Creates and loads banner, interstitial and rewarded ads. All of them share one request provider
 * built from the query-info string, and the signal collector uses that provider too. Each load is
 * wrapped in a Runnable handed to k_2.a rather than started directly. Interstitial and rewarded
 * ads are entered into b under their placement key once they report a successful load. Banners are
 * loaded with no listener and never entered.
 */
package ads.scar.banner;

import android.content.Context;
import android.widget.RelativeLayout;

import collector.AdSignalCollector;

import com.unity3d.scar.adapter.common.c_2;
import com.unity3d.scar.adapter.common.e;
import com.unity3d.scar.adapter.common.f_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.j_2;
import com.unity3d.scar.adapter.common.k_2;

import metadata.QueryInfoData;
import request.ScarRequestProvider;
import scarad.ScarBanner;
import scarad.ScarInterstitial;
import scarad.ScarRewarded;
import scarmeta.AdLoadListener;
import scarmeta.ScarPlacement;

public class ScarAdsAdapter extends j_2 implements e {
    /**
     * Shared by the signal collector and by every ad this adapter builds, so all of them draw on
     * the same query info.
     */
    private ScarRequestProvider bannerRequest;

    public ScarAdsAdapter(c_2 scarConfig, String queryInfo) {
        super(scarConfig);
        bannerRequest = new ScarRequestProvider(new QueryInfoData(queryInfo));
        a = new AdSignalCollector(bannerRequest);
    }

    @Override
    public void d(Context context, final RelativeLayout adView, final ScarPlacement placementId, final int width, final int height, f_2 scarBannerAdListener) {
        final ScarBanner scarBannerAd = new ScarBanner(
                context,
                adView,
                bannerRequest,
                placementId,
                width,
                height,
                this.d,
                scarBannerAdListener);
        k_2.a(new Runnable() {

            @Override
            public void run() {
                // Passing null means no load callback, so unlike the other two formats the banner
                // is never registered in b.
                scarBannerAd.load(null);
            }
        });
    }


    @Override
    public void e(Context context, final ScarPlacement placementId, g_2 scarInterstitialAdListener) {
        final ScarInterstitial scarInterstitialAd = new ScarInterstitial(
                context,
                bannerRequest,
                placementId,
                this.d,
                scarInterstitialAdListener);
        k_2.a(new Runnable() {

            @Override
            public void run() {
                scarInterstitialAd.load(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // Runs only on a successful load, so an ad that fails to load never
                        // appears in b under its key.
                        ScarAdsAdapter.this.b.put(placementId.getKey(), scarInterstitialAd);
                    }
                });
            }
        });
    }

    @Override
    public void f(Context context, final ScarPlacement placementId, h_2 scarRewardedAdListener) {
        final ScarRewarded scarRewardedAd =
                new ScarRewarded(context, bannerRequest, placementId, this.d, scarRewardedAdListener);

        k_2.a(new Runnable() {

            @Override
            public void run() {
                scarRewardedAd.load(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        ScarAdsAdapter.this.b.put(placementId.getKey(), scarRewardedAd);
                    }
                });
            }
        });
    }

}
