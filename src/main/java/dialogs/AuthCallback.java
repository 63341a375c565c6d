package dialogs;

import com.ixtafen.policy.EwPolicySDK;
import com.ixtafen.policy.dialog.RealNameAuthDialog;

/**
 * 实名认证回调
 */
public interface AuthCallback {
    /**
     * 对话框关闭回调
     */
    void onClosed();

    /**
     * 认证结果回调
     *
     * @param mode    认证模式
     * @param result  认证是否成功
     */
    void onAuthResult(EwPolicySDK.AuthMode mode, long timeout, boolean result);

    /**
     * 认证失败回调
     *
     * @param msg 失败消息
     */
    void onAuthFailed(RealNameAuthDialog.AuthFailedMsg msg);
}
