/*
 * Binds the item_picture layout, whose root is a CardView, giving typed access to its seven child
 * views. inflate builds the tree under an optional parent and hands it to bind. bind looks up each
 * child id in a fixed order and throws on the first one absent. The root cast happens only once
 * every child is found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.view.SquareImageView;
import ixtafen.com.pixelcoloring.widget.WorkProgressView;

public final class PictureItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView coin;

  @NonNull
  public final ImageView collect;

  @NonNull
  public final TextView date;

  /**
   * Bound to the id img, not image, so searching the layout for the field name finds nothing.
   */
  @NonNull
  public final SquareImageView image;

  @NonNull
  public final View mask;

  @NonNull
  public final TextView newTag;

  @NonNull
  public final WorkProgressView progressView;

  /**
   * Being private, this constructor is reached only from bind, so every instance has all seven
   * children resolved.
   */
  private PictureItemBinding(@NonNull CardView rootView, @NonNull ImageView coin,
      @NonNull ImageView collect, @NonNull TextView date, @NonNull SquareImageView image,
      @NonNull View mask, @NonNull TextView newTag, @NonNull WorkProgressView progressView) {
    this.rootView = rootView;
    this.coin = coin;
    this.collect = collect;
    this.date = date;
    this.image = image;
    this.mask = mask;
    this.newTag = newTag;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PictureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PictureItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.coin;
      ImageView coin = ViewBindings.findChildViewById(rootView, id);
      if (coin == null) {
        break missingId;
      }

      id = R.id.collect;
      ImageView collect = ViewBindings.findChildViewById(rootView, id);
      if (collect == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.img;
      // findChildViewById is generic, so a view with id img that is not a SquareImageView throws
      // ClassCastException at this assignment instead of reaching the missing-view path.
      SquareImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.new_tag;
      TextView newTag = ViewBindings.findChildViewById(rootView, id);
      if (newTag == null) {
        break missingId;
      }

      id = R.id.progress_view;
      WorkProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // A root that is not a CardView fails here with ClassCastException, after all child checks
      // have passed.
      return new PictureItemBinding((CardView) rootView, coin, collect, date, image, mask, newTag,
          progressView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
