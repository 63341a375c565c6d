/*
 * Binds the item_picture card layout to a holder with seven typed child references, adding a date
 * label and a WorkProgressView to the views of the plainer picture card. The view tree is built by
 * the inflate overloads and handed to bind, which checks every child in a fixed order. bind throws
 * on the first one missing, and getRoot exposes the card.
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
import ixtafen.com.pixelcoloring.widget.WorkProgressView;

public final class ItemPictureBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView coin;

  @NonNull
  public final ImageView collect;

  @NonNull
  public final TextView date;

  @NonNull
  public final SquareImageView img;

  @NonNull
  public final View mask;

  @NonNull
  public final TextView newTag;

  /**
   * Typed as the app's own WorkProgressView, so the layout's progress_view element must be that
   * class or a subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final WorkProgressView progressView;

  private ItemPictureBinding(@NonNull CardView rootView, @NonNull ImageView coin,
      @NonNull ImageView collect, @NonNull TextView date, @NonNull SquareImageView img,
      @NonNull View mask, @NonNull TextView newTag, @NonNull WorkProgressView progressView) {
    this.rootView = rootView;
    this.coin = coin;
    this.collect = collect;
    this.date = date;
    this.img = img;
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
  public static ItemPictureBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view detached, with a null parent, so the holder can be built before the card's
    // destination is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent takes part in inflation only to size the root's layout params. The attach flag is
    // handled separately below, and parent must be non-null when it is true.
    View root = inflater.inflate(R.layout.item_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPictureBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // Lookups run coin, collect, date, img, mask, new_tag, progress_view. When several views are
    // absent, only the earliest in this order is reported.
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

      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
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

      id = R.id.progress_view;
      // findViewById infers its type from this variable, so a view of another class under this id
      // throws ClassCastException instead of yielding null.
      WorkProgressView progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      return new ItemPictureBinding((CardView) rootView, coin, collect, date, img, mask, newTag,
          progressView);
    }
    // getResourceName turns the failed id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
