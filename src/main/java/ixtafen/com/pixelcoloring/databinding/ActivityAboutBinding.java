/*
 * Holds typed references to the activity_about views: inflate builds the view tree and passes it
 * to bind, which requires the contact_us child and otherwise fails with that ID's resource name.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contactUs;

  /**
   * This is not a child lookup: bind stores the root itself here, so this field is the same object
   * that getRoot() returns.
   */
  @NonNull
  public final LinearLayout drawerLayout;

  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull TextView contactUs,
      @NonNull LinearLayout drawerLayout) {
    this.rootView = rootView;
    this.contactUs = contactUs;
    this.drawerLayout = drawerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so parent only supplies layout params; when attachToParent is
    // true, the next step's addView needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id set to the lookup that failed, so the message names that view, e.g.
    // "<package>:id/contact_us".
    missingId: {
      id = R.id.contact_us;
      TextView contactUs = rootView.findViewById(id);
      if (contactUs == null) {
        break missingId;
      }

      LinearLayout drawerLayout = (LinearLayout) rootView;

      return new ActivityAboutBinding((LinearLayout) rootView, contactUs, drawerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
