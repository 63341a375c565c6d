/*
 * Holds the views of the dialog_finish layout, rooted at a ConstraintLayout, after checking that
 * five required children exist. Callers either inflate the layout through one of the inflate
 * overloads or pass an existing tree to bind. Both routes reach bind, which does the lookups and
 * builds the instance, so a successful result always carries non-null references in every field.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public final class DialogFinishBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the given view to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgBucket;

  @NonNull
  public final ImageView imgTip;

  @NonNull
  public final TextView received;

  @NonNull
  public final LinearLayout receivedTriple;

  @NonNull
  public final TextView title;

  private DialogFinishBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgBucket,
      @NonNull ImageView imgTip, @NonNull TextView received,
      @NonNull LinearLayout receivedTriple, @NonNull TextView title) {
    this.rootView = rootView;
    this.imgBucket = imgBucket;
    this.imgTip = imgTip;
    this.received = received;
    this.receivedTriple = receivedTriple;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attachment, if requested, is done afterward
    // by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFinishBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Checks stop at the first null lookup; for a layout with img_bucket and img_tip but no
    // received view, the message names the received id and later ids are never tried.
    missingId: {
      id = R.id.img_bucket;
      ImageView imgBucket = rootView.findViewById(id);
      if (imgBucket == null) {
        break missingId;
      }

      id = R.id.img_tip;
      ImageView imgTip = rootView.findViewById(id);
      if (imgTip == null) {
        break missingId;
      }

      id = R.id.received;
      TextView received = rootView.findViewById(id);
      if (received == null) {
        break missingId;
      }

      id = R.id.received_triple;
      LinearLayout receivedTriple = rootView.findViewById(id);
      if (receivedTriple == null) {
        break missingId;
      }

      // This id is taken from the androidx.media R class, so the layout's title view must carry
      // that id.
      id = androidx.media.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new DialogFinishBinding((ConstraintLayout) rootView, imgBucket, imgTip, received,
          receivedTriple, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
