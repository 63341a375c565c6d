/*
 * Gives typed access to the dialog_import layout: a LinearLayout root containing cancel and
 * message texts, two LinearLayout containers objCoin and objFree, an ImageView objNum and a
 * subText line. Instances come only from bind, which can be called directly or through either
 * inflate overload. An instance exists only when all six child lookups succeed.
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

public final class DialogImportBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView msg;

  @NonNull
  public final LinearLayout objCoin;

  @NonNull
  public final LinearLayout objFree;

  @NonNull
  public final ImageView objNum;

  @NonNull
  public final TextView subText;

  private DialogImportBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull TextView msg, @NonNull LinearLayout objCoin, @NonNull LinearLayout objFree,
      @NonNull ImageView objNum, @NonNull TextView subText) {
    this.rootView = rootView;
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
  public static DialogImportBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build parent layout params for the root, so its layout_
    // attributes are not applied at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // A null from any lookup jumps past the return with id still set to that lookup's id; if
    // obj_free is absent, cancel, msg and obj_coin are found first and the message names obj_free.
    missingId: {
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
      ImageView objNum = rootView.findViewById(id);
      if (objNum == null) {
        break missingId;
      }

      id = R.id.sub_text;
      TextView subText = rootView.findViewById(id);
      if (subText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even when every child was
      // found.
      return new DialogImportBinding((LinearLayout) rootView, cancel, msg, objCoin, objFree, objNum,
          subText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
