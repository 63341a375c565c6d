/*
 * Holds direct references to the six named child views of the item_pic card layout, so callers
 * reach each view without a fresh lookup. Both inflate methods build the view tree and pass its
 * root to bind. bind finds every child by id and either returns a filled holder or throws, naming
 * the first id it could not find. getRoot returns the card for use as the item's own view.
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

public final class ItemPicBinding implements ViewBinding {
  /**
   * Kept private so callers reach the root only through getRoot, which returns it as a CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView coin;

  @NonNull
  public final ImageView collect;

  @NonNull
  public final ImageView fastTag;

  @NonNull
  public final SquareImageView img;

  @NonNull
  public final View mask;

  @NonNull
  public final TextView newTag;

  private ItemPicBinding(@NonNull CardView rootView, @NonNull ImageView coin,
      @NonNull ImageView collect, @NonNull ImageView fastTag, @NonNull SquareImageView img,
      @NonNull View mask, @NonNull TextView newTag) {
    this.rootView = rootView;
    this.coin = coin;
    this.collect = collect;
    this.fastTag = fastTag;
    this.img = img;
    this.mask = mask;
    this.newTag = newTag;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPicBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has nothing to build the root's layout_ params from, so
    // the caller's container must supply them when the view is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false lets the parent shape the root's layout params without
    // adding the view. The view is then added by hand below, so a true flag needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPicBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.coin;
      ImageView coin = rootView.findViewById(id);
      if (coin == null) {
        break missingId;
      }

      id = R.id.collect;
      ImageView collect = rootView.findViewById(id);
      if (collect == null) {
        break missingId;
      }

      id = R.id.fast_tag;
      ImageView fastTag = rootView.findViewById(id);
      if (fastTag == null) {
        break missingId;
      }

      id = R.id.img;
      SquareImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = rootView.findViewById(id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.new_tag;
      TextView newTag = rootView.findViewById(id);
      if (newTag == null) {
        break missingId;
      }

      // The cast holds only while item_pic's root element is a CardView; any other root type
      // throws ClassCastException here.
      return new ItemPicBinding((CardView) rootView, coin, collect, fastTag, img, mask, newTag);
    }
    // This line is reached only through a break, so id is the lookup that just failed. For
    // example, if coin and collect are found but fast_tag is not, the message names fast_tag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
