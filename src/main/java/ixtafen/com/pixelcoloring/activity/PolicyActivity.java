/*
 * Shows a toolbar screen whose WebView displays HTML built by the policy SDK, titled with the
 * policy string.
 */
package ixtafen.com.pixelcoloring.activity;

import android.graphics.Color;
import android.webkit.WebView;

import com.ixtafen.policy.EwPolicySDK;
import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public class PolicyActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_policy;
    }

    @Override
    protected boolean isToolbarVisible() {
        return true;
    }

    @Override
    public void loadContent() {
        WebView webView = (WebView)findViewById(R.id.web_view);
        // The SDK builder gets black, white, the value 1 and the happy-coloring account before its
        // HTML string is read.
        com.ixtafen.policy.e.a builder = EwPolicySDK.f(this);
        builder.f(Color.BLACK);
        builder.b(Color.WHITE);
        builder.c(1);
        builder.e(EwPolicySDK.PolicyAccount.GP_HAPPY_COLORING);
        // A null base URL gives relative links in the HTML no page to resolve against.
        webView.loadDataWithBaseURL(null, builder.a(), "text/html", "UTF-8", null);
    }

    @Override
    public void applyTitle() {
        actionBar.setTitle(R.string.policy_title);
    }

    @Override
    protected boolean isHomeEnabled() {
        return super.isHomeEnabled();
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen without calling the default back handling.
        finish();
    }
}
