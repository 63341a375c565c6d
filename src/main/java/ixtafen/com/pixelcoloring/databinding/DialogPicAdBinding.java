/*
 * Collects the ten named views of the dialog_pic_ad layout beneath a LinearLayout root: a
 * CardView, a SquareImageView from this app's view package, several ImageViews, texts and two
 * LinearLayout containers. The inflate overloads create the tree from the layout resource and then
 * call bind, and bind can also be called on a tree inflated elsewhere. bind resolves each id in
 * turn and builds the object only when every one resolves, so callers can use any field without
 * null checks.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.view.SquareImageView;

public final class DialogPicAdBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout and returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final CardView colorCard;

  @NonNull
  public final SquareImageView img;

  @NonNull
  public final ImageView invisibleMask;

  @NonNull
  public final ImageView picCollect;

  @NonNull
  public final LinearLayout positive;

  @NonNull
  public final TextView price;

  @NonNull
  public final LinearLayout sub;

  @NonNull
  public final TextView subText;

  @NonNull
  public final TextView text;

  private DialogPicAdBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull CardView colorCard, @NonNull SquareImageView img,
      @NonNull ImageView invisibleMask, @NonNull ImageView picCollect,
      @NonNull LinearLayout positive, @NonNull TextView price, @NonNull LinearLayout sub,
      @NonNull TextView subText, @NonNull TextView text) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.colorCard = colorCard;
    this.img = img;
    this.invisibleMask = invisibleMask;
    this.picCollect = picCollect;
    this.positive = positive;
    this.price = price;
    this.sub = sub;
    this.subText = subText;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPicAdBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new tree unattached, so the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPicAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the inflater returns the layout root itself rather than the
    // parent, which is the view bind expects.
    View root = inflater.inflate(R.layout.dialog_pic_ad, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPicAdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups follow a fixed order of ten ids; a tree missing only the price view passes cancel
    // through positive, then exits with id equal to R.id.price, and the message names that id.
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.color_card;
      CardView colorCard = rootView.findViewById(id);
      if (colorCard == null) {
        break missingId;
      }

      id = R.id.img;
      // The view found must be a SquareImageView; a plain ImageView under this id would make the
      // implicit cast on assignment throw ClassCastException.
      SquareImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.invisible_mask;
      ImageView invisibleMask = rootView.findViewById(id);
      if (invisibleMask == null) {
        break missingId;
      }

      id = R.id.pic_collect;
      ImageView picCollect = rootView.findViewById(id);
      if (picCollect == null) {
        break missingId;
      }

      id = R.id.positive;
      LinearLayout positive = rootView.findViewById(id);
      if (positive == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.sub;
      LinearLayout sub = rootView.findViewById(id);
      if (sub == null) {
        break missingId;
      }

      id = R.id.sub_text;
      TextView subText = rootView.findViewById(id);
      if (subText == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // Constructor arguments follow the same order as the lookups and fields.
      return new DialogPicAdBinding((LinearLayout) rootView, cancel, colorCard, img, invisibleMask,
          picCollect, positive, price, sub, subText, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
