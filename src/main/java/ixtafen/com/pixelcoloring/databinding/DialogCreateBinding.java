/*
 * Exposes the size-choice dialog layout: a LinearLayout root with a cancel text view and four text
 * views named size16, size32, size64 and size128. inflate creates the tree and hands its root to
 * bind, which looks up the five children in order and throws on the first one missing. The fields
 * are final, so a binding stays tied to the tree it was built from.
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

public final class DialogCreateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView size128;

  @NonNull
  public final TextView size16;

  @NonNull
  public final TextView size32;

  @NonNull
  public final TextView size64;

  private DialogCreateBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull TextView size128, @NonNull TextView size16, @NonNull TextView size32,
      @NonNull TextView size64) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.size128 = size128;
    this.size16 = size16;
    this.size32 = size32;
    this.size64 = size64;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent. The root keeps no LayoutParams until
    // something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the layout root, not the parent, is what allows bind to cast it to LinearLayout.
    View root = inflater.inflate(R.layout.dialog_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run cancel, 128, 16, 32, 64. For example, if cancel and size_128 are found but
    // size_16 is not, the block exits there with id equal to R.id.size_16, and size_32 and size_64
    // are never checked.
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.size_128;
      TextView size128 = rootView.findViewById(id);
      if (size128 == null) {
        break missingId;
      }

      id = R.id.size_16;
      TextView size16 = rootView.findViewById(id);
      if (size16 == null) {
        break missingId;
      }

      id = R.id.size_32;
      TextView size32 = rootView.findViewById(id);
      if (size32 == null) {
        break missingId;
      }

      id = R.id.size_64;
      TextView size64 = rootView.findViewById(id);
      if (size64 == null) {
        break missingId;
      }

      // The constructor's argument order differs from the field names' numeric order, so keep it
      // matched to the parameter list when adding a size.
      return new DialogCreateBinding((LinearLayout) rootView, cancel, size128, size16, size32,
          size64);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown NullPointerException's message holds the resource name from getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
