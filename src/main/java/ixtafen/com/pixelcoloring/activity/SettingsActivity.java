/*
 * Shows settings for vibration, the user's name, the policy page and logout. Name edits and
 * sign-out confirmations come back from dialogs through handleAction and are recorded as flags.
 * onBackPressed always returns RESULT_OK with those flags as "modify_name" and "sign_out" extras,
 * which MainActivity reads.
 */
package ixtafen.com.pixelcoloring.activity;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import ixtafen.com.pixelcoloring.AppConfig;
import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.dialog.EditNameDialog;
import ixtafen.com.pixelcoloring.dialog.LogoutDialog;
import ixtafen.com.pixelcoloring.manager.UserManager;
import ixtafen.com.pixelcoloring.listener.PicActionListener;
import ixtafen.com.pixelcoloring.util.PrefUtil;

public class SettingsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        PicActionListener {

    private SwitchCompat vibrateSwitch;
    /**
     * Both flags are reset in initViews and set only in handleAction, so they reflect what
     * happened during this visit to the screen.
     */
    private boolean signedOut;
    private boolean nameModified;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected boolean isDrawerEnabled() {
        return super.isDrawerEnabled();
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    public void setupTitle() {
        toolbar.setTitle(R.string.settings_title);
    }

    @Override
    public void initViews() {
        findViewById(R.id.settings_modify).setOnClickListener(this);
        findViewById(R.id.settings_vibrate).setOnClickListener(this);
        findViewById(R.id.settings_policy).setOnClickListener(this);
        findViewById(R.id.settings_logout).setOnClickListener(this);
        vibrateSwitch = (SwitchCompat) findViewById(R.id.vibrate_switch);
        // The stored state is applied before the listener is attached, so this setChecked does not
        // trigger onCheckedChanged or log an event.
        vibrateSwitch.setChecked(AppConfig.vibrateEnabled);
        vibrateSwitch.setOnCheckedChangeListener(this);
        ((TextView) findViewById(R.id.settings_name)).setText(PrefUtil.get(this, "name",
                getString(R.string.edit_name_default_name)));
        // Logout is hidden when no user is logged in.
        if (UserManager.getUser() == null) {
            findViewById(R.id.settings_logout).setVisibility(View.GONE);
        }
        signedOut = false;
        nameModified = false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.vibrate_switch) {
            // Updates both the in-memory setting and the stored "vibrate" preference, so the
            // change lasts after restart.
            AppConfig.vibrateEnabled = isChecked;
            PrefUtil.put(this, "vibrate", isChecked);
            MobclickAgent.onEvent(this, isChecked ? "left_menu_vibrate_open" : "left_menu_vibrate_close");
        }
    }

    @Override
    public boolean handleAction(int action) {
        switch (action) {
            case 34:
                // Code 34 re-reads the stored name, falling back to the default name string, and
                // marks the name as changed.
                nameModified = true;
                ((TextView) findViewById(R.id.settings_name)).setText(PrefUtil.get(this, "name",
                        getString(R.string.edit_name_default_name)));
                break;
            case 35:
                signedOut = true;
                // Code 35 leaves at once through onBackPressed, so the sign-out flag is sent back
                // in the result.
                onBackPressed();
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings_vibrate:
            case R.id.vibrate_switch:
                // Tapping the row flips the switch, which then runs onCheckedChanged to save the
                // new value.
                vibrateSwitch.setChecked(!vibrateSwitch.isChecked());
                break;
            case R.id.settings_modify:
                new EditNameDialog(this)
                        .setListener(this)
                        .show();
                break;
            case R.id.settings_policy:
                startActivity(new Intent(this, PolicyActivity.class));
                overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
                break;
            case R.id.settings_logout:
                MobclickAgent.onEvent(this, "left_menu_logout");
                new LogoutDialog(this)
                        .setListener(this)
                        .show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never calls super; it always finishes with RESULT_OK and both flags, even if
        // neither changed.
        Intent intent = new Intent();
        intent.putExtra("modify_name", nameModified);
        intent.putExtra("sign_out", signedOut);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(0, R.anim.activity_bottom_out);
    }
}
