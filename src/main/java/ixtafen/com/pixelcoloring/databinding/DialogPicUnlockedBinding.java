/*
 * Binds the dialog_pic_unlocked layout: a LinearLayout root with nine children, among them an
 * image, four ImageViews named picCollect, picDelete, picNew and picShare, a positive container,
 * and a startIcon and startText pair. Either inflate overload builds the tree and forwards it to
 * bind. bind searches the root and its descendants for each id and returns a fully filled
 * instance, or throws NullPointerException naming the first missing id.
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
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public final class DialogPicUnlockedBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, the accessor that the ViewBinding interface
   * requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView picCollect;

  @NonNull
  public final ImageView picDelete;

  @NonNull
  public final ImageView picNew;

  @NonNull
  public final ImageView picShare;

  @NonNull
  public final LinearLayout positive;

  @NonNull
  public final ImageView startIcon;

  @NonNull
  public final TextView startText;

  private DialogPicUnlockedBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull ImageView img, @NonNull ImageView picCollect, @NonNull ImageView picDelete,
      @NonNull ImageView picNew, @NonNull ImageView picShare, @NonNull LinearLayout positive,
      @NonNull ImageView startIcon, @NonNull TextView startText) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.img = img;
    this.picCollect = picCollect;
    this.picDelete = picDelete;
    this.picNew = picNew;
    this.picShare = picShare;
    this.positive = positive;
    this.startIcon = startIcon;
    this.startText = startText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPicUnlockedBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so no parent is touched and the root is left for the caller
    // to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPicUnlockedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_pic_unlocked, parent, false);
    // A true flag adds the root to parent after inflation, so parent must be non-null in that
    // case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPicUnlockedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each lookup writes id before searching, so a break always leaves the failing id behind; if
    // pic_delete and pic_share were both absent, only pic_delete would be reported, because the
    // search stops at the first gap.
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.pic_collect;
      ImageView picCollect = rootView.findViewById(id);
      if (picCollect == null) {
        break missingId;
      }

      id = R.id.pic_delete;
      ImageView picDelete = rootView.findViewById(id);
      if (picDelete == null) {
        break missingId;
      }

      id = R.id.pic_new;
      ImageView picNew = rootView.findViewById(id);
      if (picNew == null) {
        break missingId;
      }

      id = R.id.pic_share;
      ImageView picShare = rootView.findViewById(id);
      if (picShare == null) {
        break missingId;
      }

      id = R.id.positive;
      LinearLayout positive = rootView.findViewById(id);
      if (positive == null) {
        break missingId;
      }

      id = R.id.start_icon;
      ImageView startIcon = rootView.findViewById(id);
      if (startIcon == null) {
        break missingId;
      }

      id = R.id.start_text;
      TextView startText = rootView.findViewById(id);
      if (startText == null) {
        break missingId;
      }

      // The root cast runs only after all nine lookups succeed, so a wrong root type surfaces as
      // ClassCastException rather than as the missing-view message.
      return new DialogPicUnlockedBinding((LinearLayout) rootView, cancel, img, picCollect,
          picDelete, picNew, picShare, positive, startIcon, startText);
    }
    // Converts the numeric id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
