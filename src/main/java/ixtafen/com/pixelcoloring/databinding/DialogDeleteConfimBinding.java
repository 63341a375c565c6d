/*
 * Holds the views of the delete-confirmation dialog layout: a LinearLayout root, cancel and ok
 * text views, and an info_share container. inflate creates the layout and passes its root to bind.
 * bind looks up the three children in order and throws on the first one missing, so every binding
 * has all three.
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

public final class DialogDeleteConfimBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final LinearLayout infoShare;

  @NonNull
  public final TextView ok;

  private DialogDeleteConfimBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull LinearLayout infoShare, @NonNull TextView ok) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.infoShare = infoShare;
    this.ok = ok;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteConfimBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so nothing is attached and attachToParent cannot reach
    // addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteConfimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the inflater returns this layout's root. With true it would
    // return the parent, and bind's cast would then act on the wrong view.
    View root = inflater.inflate(R.layout.dialog_delete_confim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteConfimBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id already set, so the name reported is the first absent
    // view in the order cancel, info_share, ok.
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.info_share;
      LinearLayout infoShare = rootView.findViewById(id);
      if (infoShare == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new DialogDeleteConfimBinding((LinearLayout) rootView, cancel, infoShare, ok);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view as a NullPointerException carrying the id's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
