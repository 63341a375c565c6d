/*
 * Gives typed access to the dialog_sync layout: a ProgressBar, a progress text and three further
 * TextViews under a LinearLayout root. inflate creates the tree and calls bind, which resolves
 * each id in order and fails fast on the first missing one. A successful bind yields final
 * references, so callers can update progressBar and progressText without looking them up again.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public final class DialogSyncBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView syncCancel;

  @NonNull
  public final TextView syncMin;

  @NonNull
  public final TextView title;

  private DialogSyncBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull TextView progressText, @NonNull TextView syncCancel, @NonNull TextView syncMin,
      @NonNull TextView title) {
    // Fields are set once here and never reassigned, tying the binding to one view tree.
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.progressText = progressText;
    this.syncCancel = syncCancel;
    this.syncMin = syncMin;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSyncBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is given, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false here and done by addView instead; attachToParent set to true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSyncBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // The lookup covers rootView and its descendants; the declared type ProgressBar is checked
      // by the cast on assignment.
      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = rootView.findViewById(id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.sync_cancel;
      TextView syncCancel = rootView.findViewById(id);
      if (syncCancel == null) {
        break missingId;
      }

      id = R.id.sync_min;
      TextView syncMin = rootView.findViewById(id);
      if (syncMin == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // A non-LinearLayout root throws ClassCastException at this cast.
      return new DialogSyncBinding((LinearLayout) rootView, progressBar, progressText, syncCancel,
          syncMin, title);
    }
    // For example, with sync_cancel absent, id is R.id.sync_cancel and the exception message names
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
