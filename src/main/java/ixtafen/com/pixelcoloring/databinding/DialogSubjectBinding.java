/*
 * Binds the dialog_subject layout, whose root is a LinearLayout, to seven typed child views that
 * include the objCoin and objFree rows and an image. Both inflate overloads funnel into bind,
 * which looks up each id in order inside the given tree. bind returns a binding only when all
 * seven are found; otherwise it throws with the first missing id's resource name. Several ids,
 * such as cancel and sub_text, also appear in other dialog layouts, and each binding resolves them
 * only within its own tree.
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

public final class DialogSubjectBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as LinearLayout rather than the interface's View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adText;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView msg;

  @NonNull
  public final LinearLayout objCoin;

  @NonNull
  public final LinearLayout objFree;

  @NonNull
  public final TextView subText;

  private DialogSubjectBinding(@NonNull LinearLayout rootView, @NonNull TextView adText,
      @NonNull TextView cancel, @NonNull ImageView img, @NonNull TextView msg,
      @NonNull LinearLayout objCoin, @NonNull LinearLayout objFree, @NonNull TextView subText) {
    this.rootView = rootView;
    this.adText = adText;
    this.cancel = cancel;
    this.img = img;
    this.msg = msg;
    this.objCoin = objCoin;
    this.objFree = objFree;
    this.subText = subText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so inflate never attaches; attaching happens only through addView and
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_subject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubjectBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Lookup order decides which id is reported when several are missing: only the first absent
      // one in this sequence is named.
      id = R.id.ad_text;
      TextView adText = rootView.findViewById(id);
      if (adText == null) {
        break missingId;
      }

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

      id = R.id.sub_text;
      TextView subText = rootView.findViewById(id);
      if (subText == null) {
        break missingId;
      }

      // Casting requires the inflated root to be a LinearLayout.
      return new DialogSubjectBinding((LinearLayout) rootView, adText, cancel, img, msg, objCoin,
          objFree, subText);
    }
    // If img and msg are both absent, the break happens at img, so only img is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
