/*
 * Gives typed access to the texture-confirmation dialog layout: a ConstraintLayout root, a Lottie
 * animation view, an image, and four text views for cancel, play, the texture name and the title.
 * inflate creates the layout without attaching it and then passes the root to bind. bind checks
 * each child in a fixed order and throws on the first one missing, so an instance only ever exists
 * with all six views present.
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

public final class DialogConfirmTextureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  /**
   * Lottie's animation view, bound under the flash_lottie id.
   */
  @NonNull
  public final LottieAnimationView flashLottie;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView play;

  @NonNull
  public final TextView textureName;

  @NonNull
  public final TextView title;

  private DialogConfirmTextureBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
      @NonNull LottieAnimationView flashLottie, @NonNull ImageView img, @NonNull TextView play,
      @NonNull TextView textureName, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.flashLottie = flashLottie;
    this.img = img;
    this.play = play;
    this.textureName = textureName;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmTextureBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmTextureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false gives the root LayoutParams for that parent
    // and still returns the root itself. A true attachToParent with a null parent then fails at
    // addView.
    View root = inflater.inflate(R.layout.dialog_confirm_texture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmTextureBinding bind(@NonNull View rootView) {
    int id;
    // Break target for every failed lookup. id is reassigned before each findViewById, so after a
    // break it identifies exactly the view that was not found.
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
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

      id = R.id.play;
      TextView play = rootView.findViewById(id);
      if (play == null) {
        break missingId;
      }

      id = R.id.texture_name;
      TextView textureName = rootView.findViewById(id);
      if (textureName == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException, even when
      // all six children were found.
      return new DialogConfirmTextureBinding((ConstraintLayout) rootView, cancel, flashLottie, img,
          play, textureName, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if the layout lacks texture_name, the first four lookups succeed, id still
    // holds R.id.texture_name, and the message shows that resource's name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
