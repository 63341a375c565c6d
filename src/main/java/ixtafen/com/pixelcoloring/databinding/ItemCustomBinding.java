/*
 * Holds typed references to the views of the item_custom layout: a CardView root reached through
 * getRoot, a SquareImageView img and a View maskCustom. inflate builds the layout and hands the
 * root to bind, which looks up img then maskCustom and builds the holder only when both exist.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.view.SquareImageView;

public final class ItemCustomBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SquareImageView img;

  @NonNull
  public final View maskCustom;

  private ItemCustomBinding(@NonNull CardView rootView, @NonNull SquareImageView img,
      @NonNull View maskCustom) {
    this.rootView = rootView;
    this.img = img;
    this.maskCustom = maskCustom;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.img;
      // A view with this id of another class throws ClassCastException from the generic lookup
      // instead of reaching the null check.
      SquareImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.mask_custom;
      View maskCustom = rootView.findViewById(id);
      if (maskCustom == null) {
        break missingId;
      }

      // No field holds the root here, so the CardView is reached only through getRoot.
      return new ItemCustomBinding((CardView) rootView, img, maskCustom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
