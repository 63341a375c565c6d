/*
 * Binds the dialog_pixel_coloring layout, a LinearLayout root with seven required children: texts
 * for adCount, cancel, msg, objNum and subText, plus the objCoin and objFree containers. Inflation
 * and binding are split, so a caller may inflate a fresh tree through inflate or wrap an existing
 * tree through bind; both end in the same checks. Here objNum is a TextView, unlike the ImageView
 * of the same name in DialogImportBinding, so code shared between the two must not assume one
 * type.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public final class DialogPixelColoringBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind requires the view it receives to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adCount;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView msg;

  @NonNull
  public final LinearLayout objCoin;

  @NonNull
  public final LinearLayout objFree;

  @NonNull
  public final TextView objNum;

  @NonNull
  public final TextView subText;

  private DialogPixelColoringBinding(@NonNull LinearLayout rootView, @NonNull TextView adCount,
      @NonNull TextView cancel, @NonNull TextView msg, @NonNull LinearLayout objCoin,
      @NonNull LinearLayout objFree, @NonNull TextView objNum, @NonNull TextView subText) {
    this.rootView = rootView;
    this.adCount = adCount;
    this.cancel = cancel;
    this.msg = msg;
    this.objCoin = objCoin;
    this.objFree = objFree;
    this.objNum = objNum;
    this.subText = subText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPixelColoringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPixelColoringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the layout root rather than the parent, which is the view
    // bind needs for its cast.
    View root = inflater.inflate(R.layout.dialog_pixel_coloring, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPixelColoringBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run from ad_count to sub_text; a tree missing only obj_num fails after five
    // successful lookups, and the exception names obj_num.
    missingId: {
      id = R.id.ad_count;
      TextView adCount = rootView.findViewById(id);
      if (adCount == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.msg;
      TextView msg = rootView.findViewById(id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.obj_coin;
      LinearLayout objCoin = rootView.findViewById(id);
      if (objCoin == null) {
        break missingId;
      }

      id = R.id.obj_free;
      LinearLayout objFree = rootView.findViewById(id);
      if (objFree == null) {
        break missingId;
      }

      id = R.id.obj_num;
      TextView objNum = rootView.findViewById(id);
      if (objNum == null) {
        break missingId;
      }

      id = R.id.sub_text;
      TextView subText = rootView.findViewById(id);
      if (subText == null) {
        break missingId;
      }

      return new DialogPixelColoringBinding((LinearLayout) rootView, adCount, cancel, msg, objCoin,
          objFree, objNum, subText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
