/*
 * Gives typed access to the item_tutorial layout: a FrameLayout root holding a Lottie animation
 * view, a points container and three text views. inflate builds the tree and delegates to bind,
 * which requires all five children and stores them in final fields. A missing child makes bind
 * throw, so a returned binding never holds a null field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ixtafen.com.pixelcoloring.R;

public final class ItemTutorialBinding implements ViewBinding {

/**
 * Typed as FrameLayout, which is also what getRoot returns, unlike the ConstraintLayout roots of
 * the subject, task group and texture bindings.
 */
private final FrameLayout rootView;

public final LottieAnimationView lottieAnimator;

public final LinearLayout points;

public final TextView skip;

public final TextView tipMsg;

public final TextView tipTitle;

private ItemTutorialBinding(FrameLayout rootView,
    LottieAnimationView lottieAnimator, LinearLayout points,
    TextView skip, TextView tipMsg, TextView tipTitle) {
  this.rootView = rootView;
  this.lottieAnimator = lottieAnimator;
  this.points = points;
  this.skip = skip;
  this.tipMsg = tipMsg;
  this.tipTitle = tipTitle;
}

@Override
public FrameLayout getRoot() {
  return rootView;
}

public static ItemTutorialBinding inflate(LayoutInflater inflater,
    ViewGroup parent, boolean attachToParent) {
  // Inflating unattached returns the FrameLayout root itself, which bind then casts.
  View root = inflater.inflate(R.layout.item_tutorial, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

public static ItemTutorialBinding bind(View rootView) {
  // Each lookup stores its id first, so the failure path can name the missing view.
  int id;
  // If, say, skip and tip_title are both absent, the break at skip fires first, so the message
  // names skip only.
  missingId: {
    id = R.id.lottie_animator;
    LottieAnimationView lottieAnimator = ViewBindings.findChildViewById(rootView, id);
    if (lottieAnimator == null) {
      break missingId;
    }

    id = R.id.points;
    LinearLayout points = ViewBindings.findChildViewById(rootView, id);
    if (points == null) {
      break missingId;
    }

    id = R.id.skip;
    TextView skip = ViewBindings.findChildViewById(rootView, id);
    if (skip == null) {
      break missingId;
    }

    id = R.id.tip_msg;
    TextView tipMsg = ViewBindings.findChildViewById(rootView, id);
    if (tipMsg == null) {
      break missingId;
    }

    id = R.id.tip_title;
    TextView tipTitle = ViewBindings.findChildViewById(rootView, id);
    if (tipTitle == null) {
      break missingId;
    }

    // Throws ClassCastException here if the layout's root is not a FrameLayout, even though every
    // child was found.
    return new ItemTutorialBinding((FrameLayout) rootView, lottieAnimator, points, skip, tipMsg,
        tipTitle);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
