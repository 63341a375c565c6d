/*
 * Drives the side-drawer menu: the rate, about, policy, terms and vibrate rows, plus a vibrate
 * switch whose state is stored. initView inflates the layout, and initData takes that root view,
 * wires each row to onClick and seeds the switch from b.a.z().b(). Whenever n_2.d() returns true,
 * the about, policy and terms rows run alternative calls instead of opening screens. Toggling
 * vibrate from either the row or the switch ends in onCheckedChanged, which saves the new value.
 */
package ixtafen.com.pixelcoloring.fragment;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.applovin.sdk.AppLovinSdk;
import com.ixtafen.billing.c;
import com.ixtafen.notifier.f_2;
import com.ixtafen.util.n_2;
import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.activity.AboutActivity;
import ixtafen.com.pixelcoloring.activity.PolicyActivity;
import ixtafen.com.pixelcoloring.activity.TermsActivity;
import ixtafen.com.pixelcoloring.code20.activity.MainActivity;
import ixtafen.com.pixelcoloring.code20.b;
import ixtafen.com.pixelcoloring.code20.c.e_2;
import ixtafen.com.pixelcoloring.code20.c.i_2;
import ixtafen.com.pixelcoloring.code20.h.a_2;
import ixtafen.com.pixelcoloring.dialog.BaseDialog;
import ixtafen.com.pixelcoloring.dialog.RateDialog;

import h.b.b.d_2;

import java.util.concurrent.CopyOnWriteArraySet;

public class LeftMenuFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private SwitchCompat vibrateSwitch;

    @Override
    public View initView() {
        return mInflater.inflate(R.layout.fragment_left_menu, null);
    }

    @Override
    public void initData(View rootView) {
        rootView.findViewById(R.id.menu_rate).setOnClickListener(this);
        rootView.findViewById(R.id.menu_about).setOnClickListener(this);
        rootView.findViewById(R.id.menu_policy).setOnClickListener(this);
        rootView.findViewById(R.id.menu_terms).setOnClickListener(this);
        rootView.findViewById(R.id.menu_vibrate).setOnClickListener(this);

        vibrateSwitch = rootView.findViewById(R.id.vibrate_switch);
        // The stored value is applied before the listener is attached, so this initial setChecked
        // does not trigger onCheckedChanged and write the value back; the Boolean cast unboxes, so
        // a null result would throw.
        vibrateSwitch.setChecked((Boolean) b.a.z().b());
        vibrateSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here.
        MainActivity act = (MainActivity) getActivity();
        // Both are needed for dialogs and navigation, so taps are ignored while the fragment is
        // detached.
        if (context == null || act == null) return;

        switch (v.getId()) {
            case R.id.menu_rate:
                // In debug mode, dump the registered listeners before showing the dialog
                if (n_2.d()) {
                    CopyOnWriteArraySet listeners = e_2.a.c().b();
                    Log.i("LeftMenuFragmentTag", "onClick:a " + listeners.size());
                    for (i_2 listener : (CopyOnWriteArraySet<i_2>) listeners) {
                        Log.i("LeftMenuFragmentTag", "onClick: " + listener.getClass().getName() + " " + listener.hashCode());
                    }
                    CopyOnWriteArraySet notifiers = a_2.a.a().b();
                    Log.i("LeftMenuFragmentTag", "onClick:b " + notifiers.size());
                    for (f_2 notifier : (CopyOnWriteArraySet<f_2>) notifiers) {
                        Log.i("LeftMenuFragmentTag", "onClick:b " + notifier.getClass().getName() + " " + notifier.hashCode());
                    }
                }
                BaseDialog dialog = new RateDialog(context);
                // The activity receives the dialog's button clicks.
                dialog.setClickListener(act);
                dialog.show();
                act.closeDrawer();
                break;
            case R.id.menu_about:
                // In this branch the drawer stays open, unlike the normal about path.
                if (n_2.d()) {
                    e_2.a.i();
                } else {
                    act.closeDrawer();
                    act.startActivity(AboutActivity.class, true);
                }
                break;
            case R.id.menu_policy:
                if (n_2.d()) {
                    AppLovinSdk.getInstance(act).showMediationDebugger();
                } else {
                    // Policy and terms open without closing the drawer, unlike the about row.
                    act.startActivity(PolicyActivity.class, true);
                }
                break;
            case R.id.menu_terms:
                if (n_2.d()) {
                    c.y.b().j();
                } else {
                    act.startActivity(TermsActivity.class, true);
                }
                break;
            case R.id.menu_vibrate:
            case R.id.vibrate_switch:
                // Flipping the switch always changes its state, so its listener fires and
                // persistence happens only in onCheckedChanged.
                vibrateSwitch.setChecked(!vibrateSwitch.isChecked());
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.vibrate_switch:
                // The value is written through two paths: b.a.z() and d_2.h under the key
                // "vibrate".
                b.a.z().c(isChecked);
                d_2.h(getContext(), "vibrate", isChecked);
                break;
        }
    }

}
