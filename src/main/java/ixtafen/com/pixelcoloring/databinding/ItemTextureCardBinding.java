/*
 * Binds the item_texture_card layout. It requires card and img, checked in that order, while lock
 * and text are looked up without a check and may be null in the result. Both inflate overloads
 * hand their detached root to bind, so they apply the same checks as binding a root inflated
 * elsewhere.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public final class ItemTextureCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView img;

  /**
   * Null when the inflated layout has no view with this id, so callers must test it before use;
   * the text field below follows the same rule.
   */
  @Nullable
  public final ImageView lock;

  @Nullable
  public final TextView text;

  private ItemTextureCardBinding(@NonNull ConstraintLayout rootView, @NonNull CardView card,
      @NonNull ImageView img, @Nullable ImageView lock, @Nullable TextView text) {
    this.rootView = rootView;
    this.card = card;
    this.img = img;
    this.lock = lock;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextureCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextureCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching happens below. When
    // attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.item_texture_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextureCardBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.card;
      CardView card = rootView.findViewById(id);
      if (card == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      // Optional views: not present in every layout variant.
      ImageView lock = rootView.findViewById(R.id.lock);

      // The id comes from the media library's R class. A layout without that view yields null here
      // rather than an exception.
      TextView text = rootView.findViewById(androidx.media.R.id.text);

      return new ItemTextureCardBinding((ConstraintLayout) rootView, card, img, lock, text);
    }
    // Only a missing card or img can reach this point, since the two optional lookups never break
    // out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
