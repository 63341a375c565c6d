/*
 * Binds the activity_settings layout, whose root is a LinearLayout, to typed final fields. inflate
 * builds the tree and passes its root to bind, or bind is called on a tree that already exists.
 * bind first casts the root and then checks each required id in a fixed order. It either builds an
 * instance with every view or throws naming the first id it could not find.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public final class ActivitySettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Set by casting the root, so it is the same object that getRoot returns.
     */
    @NonNull
    public final LinearLayout drawerLayout;

    @NonNull
    public final ImageView modifyImg;

    @NonNull
    public final TextView settingsLogout;

    @NonNull
    public final RelativeLayout settingsModify;

    @NonNull
    public final TextView settingsName;

    @NonNull
    public final FrameLayout settingsPolicy;

    @NonNull
    public final FrameLayout settingsTerms;

    @NonNull
    public final FrameLayout settingsVibrate;

    @NonNull
    public final SwitchCompat vibrateSwitch;

    /**
     * Private so that only bind, once every view has been found, can construct an instance.
     */
    private ActivitySettingsBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout drawerLayout, @NonNull ImageView modifyImg,
            @NonNull TextView settingsLogout, @NonNull RelativeLayout settingsModify,
            @NonNull TextView settingsName, @NonNull FrameLayout settingsPolicy,
            @NonNull FrameLayout settingsTerms, @NonNull FrameLayout settingsVibrate,
            @NonNull SwitchCompat vibrateSwitch) {
        this.rootView = rootView;
        this.drawerLayout = drawerLayout;
        this.modifyImg = modifyImg;
        this.settingsLogout = settingsLogout;
        this.settingsModify = settingsModify;
        this.settingsName = settingsName;
        this.settingsPolicy = settingsPolicy;
        this.settingsTerms = settingsTerms;
        this.settingsVibrate = settingsVibrate;
        this.vibrateSwitch = vibrateSwitch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the layout attributes on the root element are not resolved against any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only for layout parameters; attaching is done below, so the value
        // returned is the inflated root and not the parent.
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        // attachToParent true needs a non-null parent, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingsBinding bind(@NonNull View rootView) {
        // Assigned before each lookup, so after a break it holds the id that was not found.
        int id;
        missingId: {
            // Cast before any lookup, so a root that is not a LinearLayout throws a
            // ClassCastException before any id is checked.
            LinearLayout drawerLayout = (LinearLayout) rootView;

            id = R.id.modify_img;
            // findViewById searches the whole tree under the root. Lookups run in this order, and
            // only the first absent id is reported.
            ImageView modifyImg = rootView.findViewById(id);
            if (modifyImg == null) {
                break missingId;
            }

            id = R.id.settings_logout;
            TextView settingsLogout = rootView.findViewById(id);
            if (settingsLogout == null) {
                break missingId;
            }

            id = R.id.settings_modify;
            RelativeLayout settingsModify = rootView.findViewById(id);
            if (settingsModify == null) {
                break missingId;
            }

            id = R.id.settings_name;
            TextView settingsName = rootView.findViewById(id);
            if (settingsName == null) {
                break missingId;
            }

            id = R.id.settings_policy;
            FrameLayout settingsPolicy = rootView.findViewById(id);
            if (settingsPolicy == null) {
                break missingId;
            }

            id = R.id.settings_terms;
            FrameLayout settingsTerms = rootView.findViewById(id);
            if (settingsTerms == null) {
                break missingId;
            }

            id = R.id.settings_vibrate;
            FrameLayout settingsVibrate = rootView.findViewById(id);
            if (settingsVibrate == null) {
                break missingId;
            }

            id = R.id.vibrate_switch;
            SwitchCompat vibrateSwitch = rootView.findViewById(id);
            if (vibrateSwitch == null) {
                break missingId;
            }

            return new ActivitySettingsBinding((LinearLayout) rootView, drawerLayout, modifyImg,
                    settingsLogout, settingsModify, settingsName, settingsPolicy, settingsTerms,
                    settingsVibrate, vibrateSwitch);
        }
        // Gives the full package:type/entry name of the failing id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception carries the fixed prefix followed by that name; a partly bound instance is
        // never returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
