/*
 * Binds the custom-creation dialog layout, a LinearLayout root with three text views, two
 * LinearLayout containers and an image view. inflate builds the tree detached from any parent,
 * optionally adds it by hand, and then calls bind. bind returns a binding only when all six
 * children resolve by id; otherwise it throws, naming the first missing one.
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

public final class DialogCreateCustomBinding implements ViewBinding {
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

  private DialogCreateCustomBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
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
  public static DialogCreateCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the new root has no container-specific LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root. The explicit addView below
    // is the only attaching step, and it fails with a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.dialog_create_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateCustomBinding bind(@NonNull View rootView) {
    int id;
    // The id variable lives outside the labelled block so the code after it can still read the id
    // whose lookup returned null.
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

      // Casting to LinearLayout assumes the layout's root type. Any other root throws
      // ClassCastException instead of the missing-view error.
      return new DialogCreateCustomBinding((LinearLayout) rootView, cancel, msg, objCoin, objFree,
          objNum, subText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For instance, a layout without obj_num gets past cancel, msg, obj_coin and obj_free, then
    // reports obj_num's resource name here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
