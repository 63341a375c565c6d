/*
 * Shows the about screen from activity_about, with a titled toolbar and a back arrow, and passes
 * taps on the contact_us view to contact.ContactHelper.contactUs().
 */
package ixtafen.com.pixelcoloring.activity;

import android.view.View;

import ixtafen.com.pixelcoloring.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener {


    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    /**
     * Keeps the base default of true, so initToolbar runs and toolbar is assigned before initTitle
     * uses it.
     */
    @Override
    protected boolean useToolbar() {
        return super.useToolbar();
    }

    @Override
    public void initListeners() {
        findViewById(R.id.contact_us).setOnClickListener(this);
    }

    @Override
    protected boolean showBackArrow() {
        return true;
    }

    @Override
    public void initTitle() {
        toolbar.setTitle(R.string.about_title);
    }

    /**
     * Both the toolbar arrow and the device back key end here and just close the screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        contact.ContactHelper.contactUs();
    }
}
