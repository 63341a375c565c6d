/*
 * Holds typed references to the views of the item_color layout: a CardView root, kept both as
 * rootView and as card, and five children, namely coin, img, invisibleMask, mask and text. inflate
 * builds the layout and passes the root to bind, which looks the children up in that fixed order.
 * The holder is built only when every lookup succeeds; otherwise the first missing id is reported
 * in a NullPointerException.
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
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.view.SquareImageView;

public final class ItemColorBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView coin;

  @NonNull
  public final SquareImageView img;

  @NonNull
  public final ImageView invisibleMask;

  @NonNull
  public final View mask;

  @NonNull
  public final TextView text;

  private ItemColorBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull ImageView coin, @NonNull SquareImageView img, @NonNull ImageView invisibleMask,
      @NonNull View mask, @NonNull TextView text) {
    this.rootView = rootView;
    this.card = card;
    this.coin = coin;
    this.img = img;
    this.invisibleMask = invisibleMask;
    this.mask = mask;
    this.text = text;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemColorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // card is the root itself and is cast before any lookup, so a non-CardView root fails with
      // ClassCastException before any child id is checked.
      CardView card = (CardView) rootView;

      id = R.id.coin;
      ImageView coin = rootView.findViewById(id);
      if (coin == null) {
        break missingId;
      }

      id = R.id.img;
      // findViewById returns a generic type, so a view with this id that is not a SquareImageView
      // throws ClassCastException here rather than returning null.
      SquareImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.invisible_mask;
      ImageView invisibleMask = rootView.findViewById(id);
      if (invisibleMask == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = rootView.findViewById(id);
      if (mask == null) {
        break missingId;
      }

      // This is the last lookup, so its id is reported only when the other four children were all
      // found.
      id = androidx.media.R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      return new ItemColorBinding((CardView) rootView, card, coin, img, invisibleMask, mask, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
