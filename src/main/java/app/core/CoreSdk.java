/*
 * Holds SDK-wide state in static fields: the local config, the SDK manager and the application
 * context. init runs its setup once, guarded by an atomic flag. It passes the manager a consent
 * requirement that ConsentChecker derives by inverting hasAgreedPrivacy.
 */
package app.core;

import android.content.Context;

import com.ixtafen.lib.core.config.SdkLocalConfig;
import com.ixtafen.lib.log.IxtafenLog;

import java.util.concurrent.atomic.AtomicBoolean;

import consent.ConsentPolicy;
import feature.PolicyFeature;
import policy.PolicyUtils;
import prefs.PrefsHelper;
import sdk.SdkManager;

public abstract class CoreSdk {
    public static final SdkLocalConfig localConfig;
    private static final SdkManager sdkManager;
    /**
     * getAndSet lets only the first init call through, even across threads; later calls, with any
     * context, do nothing.
     */
    private static final AtomicBoolean initialized;
    private static ConsentPolicy consentPolicy;
    private static Context appContext;

    static {
        localConfig = new SdkLocalConfig();
        sdkManager = new SdkManager();
        initialized = new AtomicBoolean(false);
        consentPolicy = new ConsentChecker();
    }

    private static class ConsentChecker implements ConsentPolicy {
        @Override
        public boolean needsConsent() {
            return !CoreSdk.hasAgreedPrivacy();
        }
    }

    public static SdkLocalConfig getLocalConfig() {
        return localConfig;
    }

    public static SdkManager getSdkManager() {
        return sdkManager;
    }

    public static String getChannel() {
        return localConfig.getChannel();
    }

    public static String getIxtafenAppId() {
        return localConfig.getIxtafenAppId();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setDebug(boolean debug) {
        localConfig.setDebug(debug);
    }

    public static boolean isDebug() {
        return localConfig.isDebug();
    }

    public static boolean isTest() {
        return localConfig.isTest();
    }

    public static boolean isInChina() {
        return localConfig.isInChina();
    }

    public static void init(Context context) {
        if (!initialized.getAndSet(true)) {
            IxtafenLog.logSdkInfo("【核心库】初始化成功");
            appContext = context;
            // Preferences must be ready before needsConsent, since hasAgreedPrivacy reads the
            // stored flag from them.
            PrefsHelper.init(context);
            // Must precede the consent check too, which reads the region from this config.
            localConfig.init(context);
            // Consent is read once here; agreeing later does not re-run initialize from this
            // class.
            sdkManager.initialize(context, consentPolicy.needsConsent());
        }
    }

    /**
     * The ternary binds last, so its condition is the whole && test. Example: in China with the
     * feature on, an accepted policy gives true even if the stored flag is false; otherwise only
     * the stored flag counts.
     */
    public static boolean hasAgreedPrivacy() {
        return isInChina() && PolicyFeature.isEnabled()
                ? PolicyUtils.isPolicyAccepted(appContext) || PrefsHelper.getBoolean("is_agree_privacy_v2", false)
                : PrefsHelper.getBoolean("is_agree_privacy_v2", false);
    }
}
