/*
 * Returns EwPolicySDK.r for the given context unchanged; CoreSdk uses it as policy acceptance.
 */
package policy;

import android.content.Context;

import com.ixtafen.policy.EwPolicySDK;

public abstract class PolicyUtils {
    public static boolean isPolicyAccepted(Context context) {
        return EwPolicySDK.r(context);
    }
}
