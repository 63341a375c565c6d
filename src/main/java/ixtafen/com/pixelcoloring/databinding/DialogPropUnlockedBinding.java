/*
 * Wraps the dialog_prop_unlocked layout so callers reach its seven child views through typed final
 * fields instead of repeated lookups. Callers either inflate the layout through one of the two
 * inflate methods, which both end in bind, or hand an already inflated root to bind directly. bind
 * resolves every child by ID before constructing the object, so a returned instance always has all
 * fields set, and a missing child makes it throw instead.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public final class DialogPropUnlockedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView continueBtn;

  @NonNull
  public final TextView desc;

  @NonNull
  public final LottieAnimationView flashLottie;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView msg;

  @NonNull
  public final LottieAnimationView pkgLottie;

  @NonNull
  public final TextView title;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private DialogPropUnlockedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView continueBtn, @NonNull TextView desc,
      @NonNull LottieAnimationView flashLottie, @NonNull ImageView img, @NonNull TextView msg,
      @NonNull LottieAnimationView pkgLottie, @NonNull TextView title) {
    this.rootView = rootView;
    this.continueBtn = continueBtn;
    this.desc = desc;
    this.flashLottie = flashLottie;
    this.img = img;
    this.msg = msg;
    this.pkgLottie = pkgLottie;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPropUnlockedBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are taken from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPropUnlockedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching while still letting it build layout params
    // from parent, and attaching happens below only on request. When attachToParent is true,
    // parent must not be null because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_prop_unlocked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPropUnlockedBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.continue_btn;
      TextView continueBtn = rootView.findViewById(id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.flash_lottie;
      LottieAnimationView flashLottie = rootView.findViewById(id);
      if (flashLottie == null) {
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

      id = R.id.pkg_lottie;
      LottieAnimationView pkgLottie = rootView.findViewById(id);
      if (pkgLottie == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view of the layout is not a
      // ConstraintLayout.
      return new DialogPropUnlockedBinding((ConstraintLayout) rootView, continueBtn, desc,
          flashLottie, img, msg, pkgLottie, title);
    }
    // Here id holds the first lookup that failed. For example, if only title is absent, the six
    // earlier views are found and discarded, and the message names the title entry in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
