/*
 * Binds the item_tutorial layout, whose root is a FrameLayout, to typed fields for a Lottie
 * animation view, a LinearLayout of points, a skip label and a tip's title and message. Both
 * inflate overloads inflate the layout detached and then pass its root to bind. Bind looks up the
 * five children in a fixed order and stops at the first absent one, so no partially filled object
 * is ever returned. The result keeps the root for getRoot.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public final class ItemTutorialBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView lottieAnimator;

  @NonNull
  public final LinearLayout points;

  @NonNull
  public final TextView skip;

  @NonNull
  public final TextView tipMsg;

  @NonNull
  public final TextView tipTitle;

  private ItemTutorialBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView lottieAnimator, @NonNull LinearLayout points,
      @NonNull TextView skip, @NonNull TextView tipMsg, @NonNull TextView tipTitle) {
    this.rootView = rootView;
    this.lottieAnimator = lottieAnimator;
    this.points = points;
    this.skip = skip;
    this.tipMsg = tipMsg;
    this.tipTitle = tipTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent; the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the layout's own root, which is what bind
    // expects. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTutorialBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.lottie_animator;
      LottieAnimationView lottieAnimator = rootView.findViewById(id);
      if (lottieAnimator == null) {
        break missingId;
      }

      id = R.id.points;
      LinearLayout points = rootView.findViewById(id);
      if (points == null) {
        break missingId;
      }

      id = R.id.skip;
      TextView skip = rootView.findViewById(id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.tip_msg;
      TextView tipMsg = rootView.findViewById(id);
      if (tipMsg == null) {
        break missingId;
      }

      id = R.id.tip_title;
      TextView tipTitle = rootView.findViewById(id);
      if (tipTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if bind receives a root other than a FrameLayout.
      return new ItemTutorialBinding((FrameLayout) rootView, lottieAnimator, points, skip, tipMsg,
          tipTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
