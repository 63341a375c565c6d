/*
 * Binds the dialog_purhcase_animator layout, a LinearLayout root holding one Lottie animation view
 * and two text views, to typed fields. Both inflate methods end in bind, which checks all three
 * IDs before building the object.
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

import com.airbnb.lottie.LottieAnimationView;
import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public final class DialogPurhcaseAnimatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView lottieAnimator;

  @NonNull
  public final TextView msg;

  @NonNull
  public final TextView ok;

  private DialogPurhcaseAnimatorBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView lottieAnimator, @NonNull TextView msg, @NonNull TextView ok) {
    this.rootView = rootView;
    this.lottieAnimator = lottieAnimator;
    this.msg = msg;
    this.ok = ok;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPurhcaseAnimatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPurhcaseAnimatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument defers attaching, so parent, if given, only supplies layout params here.
    // addView below attaches when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_purhcase_animator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPurhcaseAnimatorBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that the first missing view can be reported.
    int id;
    // Lookups run in the order lottie_animator, msg, ok, and the first null result jumps past the
    // return with id still naming that view.
    missingId: {
      id = R.id.lottie_animator;
      LottieAnimationView lottieAnimator = rootView.findViewById(id);
      if (lottieAnimator == null) {
        break missingId;
      }

      id = R.id.msg;
      TextView msg = rootView.findViewById(id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      return new DialogPurhcaseAnimatorBinding((LinearLayout) rootView, lottieAnimator, msg, ok);
    }
    // getResourceName turns the numeric ID into its full resource name for the message, so a
    // missing ok gives a name ending in id/ok.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
