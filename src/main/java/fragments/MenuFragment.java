/*
 * Builds a drawer menu whose rows open rating, about, privacy policy and terms, and whose switch
 * toggles vibration. The switch starts from AppConfig's vibrate value, and each change is written
 * both to AppConfig and to shared preferences under "vibrate". Tapping the vibrate row flips the
 * switch, so row taps and switch toggles share one save path.
 */
package fragments;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.ixtafen.proxy.call.AdsHelper;
import com.ixtafen.shared_preferences.SharedPreferencesHelper;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.activity.AboutActivity;
import ixtafen.com.pixelcoloring.code20.AppConfig;
import ixtafen.com.pixelcoloring.code20.activity.MainActivity;

import links.LinkOpener;

public class MenuFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
  private SwitchCompat vibrateSwitch;

  @Override public View createView() {
    return inflater.inflate(R.layout.fragment_left_menu, null);
  }

  @Override public void onViewReady(View view) {
    view.findViewById(R.id.menu_rate).setOnClickListener(this);
    view.findViewById(R.id.menu_about).setOnClickListener(this);
    view.findViewById(R.id.menu_policy).setOnClickListener(this);
    view.findViewById(R.id.menu_terms).setOnClickListener(this);
    view.findViewById(R.id.menu_vibrate).setOnClickListener(this);
    vibrateSwitch = view.findViewById(R.id.vibrate_switch);
    // The saved state is applied before the listener is attached, so restoring it does not trigger
    // a save.
    vibrateSwitch.setChecked(AppConfig.INSTANCE.getVibrate().getValue());
    vibrateSwitch.setOnCheckedChangeListener(this);
  }

  @Override public void onCheckedChanged(CompoundButton v, boolean isChecked) {
    if (v.getId() == R.id.vibrate_switch) {
        AppConfig.INSTANCE.getVibrate().setValue(isChecked);
        // Writing to shared preferences as well as AppConfig keeps the choice after the process
        // ends.
        SharedPreferencesHelper.putBoolean(getContext(), "vibrate", isChecked);
    }
  }

    @Override
    public void onClick(View v) {
    Context context = getContext();
    // This cast requires a MainActivity host, and the null check below covers a detached fragment.
    final MainActivity activity = (MainActivity) getActivity();
        if (context == null || activity ==null) return;
        int id = v.getId();
        if (id == R.id.menu_rate) {
            AdsHelper.showRateDialog(activity);
            // Rate and about close the drawer, while policy and terms leave it open.
            activity.closeDrawerIfOpen();
        } else if (id == R.id.menu_about) {
            activity.transmitTo(AboutActivity.class, true);
            activity.closeDrawerIfOpen();
        } else if (id == R.id.menu_policy) {
            LinkOpener.openPrivacyPolicy(activity);
        } else if (id == R.id.menu_terms) {
            LinkOpener.openTerms(activity);
        } else if (id == R.id.menu_vibrate || id == R.id.vibrate_switch) {
            // Flipping the switch fires onCheckedChanged, which saves the new value.
            vibrateSwitch.setChecked(!vibrateSwitch.isChecked());
        }
    }
}
