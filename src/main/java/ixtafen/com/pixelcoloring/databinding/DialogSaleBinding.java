/*
 * Binds the dialog_sale layout, rooted at a CardView, to ten typed fields: seven text views, two
 * image views and one LinearLayout. Callers get an instance through inflate, which inflates the
 * layout and forwards its root to bind, or through bind on a root they already hold. bind resolves
 * the ten IDs one after another and builds the object only after all are found. The first missing
 * one ends the search with a NullPointerException naming it.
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

public final class DialogSaleBinding implements ViewBinding {
  /**
   * Declared as CardView because bind casts the layout root to that type, and getRoot returns this
   * same view.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView bomb;

  @NonNull
  public final TextView bucket;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView fast;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView msg;

  @NonNull
  public final LinearLayout receive;

  @NonNull
  public final TextView timer;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  /**
   * The constructor parameters follow the lookup order in bind, which is the alphabetical order of
   * the IDs.
   */
  private DialogSaleBinding(@NonNull CardView rootView, @NonNull TextView bomb,
      @NonNull TextView bucket, @NonNull ImageView close, @NonNull TextView fast,
      @NonNull ImageView img, @NonNull TextView msg, @NonNull LinearLayout receive,
      @NonNull TextView timer, @NonNull TextView title1, @NonNull TextView title2) {
    this.rootView = rootView;
    this.bomb = bomb;
    this.bucket = bucket;
    this.close = close;
    this.fast = fast;
    this.img = img;
    this.msg = msg;
    this.receive = receive;
    this.timer = timer;
    this.title1 = title1;
    this.title2 = title2;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so that parent serves only for layout params. Attaching happens
    // through addView below, which needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_sale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaleBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.bomb;
      TextView bomb = rootView.findViewById(id);
      if (bomb == null) {
        break missingId;
      }

      id = R.id.bucket;
      TextView bucket = rootView.findViewById(id);
      if (bucket == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.fast;
      TextView fast = rootView.findViewById(id);
      if (fast == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.msg;
      TextView msg = rootView.findViewById(id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.receive;
      LinearLayout receive = rootView.findViewById(id);
      if (receive == null) {
        break missingId;
      }

      id = R.id.timer;
      TextView timer = rootView.findViewById(id);
      if (timer == null) {
        break missingId;
      }

      // The layout IDs title_1 and title_2 map to the fields title1 and title2.
      id = R.id.title_1;
      TextView title1 = rootView.findViewById(id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title_2;
      TextView title2 = rootView.findViewById(id);
      if (title2 == null) {
        break missingId;
      }

      // The CardView cast throws ClassCastException if the root of the layout is another view
      // type.
      return new DialogSaleBinding((CardView) rootView, bomb, bucket, close, fast, img, msg, receive,
          timer, title1, title2);
    }
    // With timer missing, the seven views before it are found, the block is left with id equal to
    // R.id.timer, and title_1 and title_2 are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
