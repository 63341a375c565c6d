/*
 * Shows a toolbar screen whose WebView displays HTML built by the policy SDK, titled with the
 * terms string.
 */
package ixtafen.com.pixelcoloring.activity;

import android.graphics.Color;
import android.webkit.WebView;

import com.ixtafen.policy.EwPolicySDK;
import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public class TermsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        // The policy layout is reused here, so it must keep the web_view id looked up in
        // loadContent.
        return R.layout.activity_policy;
    }

    @Override
    protected boolean isToolbarVisible() {
        return true;
    }

    @Override
    public void loadContent() {
        WebView webView = (WebView)findViewById(R.id.web_view);
        com.ixtafen.policy.e.a builder = EwPolicySDK.f(this);
        builder.f(Color.BLACK);
        builder.b(Color.WHITE);
        // The builder setup matches PolicyActivity except for this value, 2 instead of 1.
        builder.c(2);
        builder.e(EwPolicySDK.PolicyAccount.GP_HAPPY_COLORING);
        webView.loadDataWithBaseURL(null, builder.a(), "text/html", "UTF-8", null);
    }

    @Override
    public void applyTitle() {
        actionBar.setTitle(R.string.terms_title);
    }

    @Override
    protected boolean isHomeEnabled() {
        return super.isHomeEnabled();
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity without calling the default back handling.
        finish();
    }

}
