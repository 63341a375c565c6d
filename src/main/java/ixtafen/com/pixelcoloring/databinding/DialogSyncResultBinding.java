/*
 * Binds the small dialog_sync_result layout, a FrameLayout root holding an image and a text.
 * inflate creates the tree and bind resolves both ids, throwing with the name of the first missing
 * one.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public final class DialogSyncResultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView syncImg;

  @NonNull
  public final TextView syncText;

  private DialogSyncResultBinding(@NonNull FrameLayout rootView, @NonNull ImageView syncImg,
      @NonNull TextView syncText) {
    this.rootView = rootView;
    this.syncImg = syncImg;
    this.syncText = syncText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSyncResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree detached from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSyncResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; addView attaches it and needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.dialog_sync_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSyncResultBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Checked before sync_text, so if both are missing only sync_img is reported.
      id = R.id.sync_img;
      ImageView syncImg = rootView.findViewById(id);
      if (syncImg == null) {
        break missingId;
      }

      id = R.id.sync_text;
      TextView syncText = rootView.findViewById(id);
      if (syncText == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new DialogSyncResultBinding((FrameLayout) rootView, syncImg, syncText);
    }
    // The failed lookup's id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
