/*
 * Binds the activity_splash layout, whose FrameLayout root holds a single required
 * LottieAnimationView. inflate builds the layout and hands the root to bind, which looks the
 * animation view up by ID and throws an exception naming that ID if it is absent.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView lottieAnimator;

  private ActivitySplashBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView lottieAnimator) {
    this.rootView = rootView;
    this.lottieAnimator = lottieAnimator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root rather than the parent;
    // any attach is then done by hand.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // If the lookup returns null, control leaves this block and reaches the throw, with id still
    // set to R.id.lottie_animator.
    missingId: {
      id = R.id.lottie_animator;
      LottieAnimationView lottieAnimator = (LottieAnimationView) rootView.findViewById(id);
      if (lottieAnimator == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout.
      return new ActivitySplashBinding((FrameLayout) rootView, lottieAnimator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
