/*
 * Binds the tab_indicator layout, a ConstraintLayout root holding a TintableImageView, a task tag
 * view and a TextView, all required. Both inflate overloads end in bind, which finds the children
 * in that order. If one is absent, bind throws a NullPointerException with its resource name, so a
 * returned object always has all three fields set.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.view.TintableImageView;

public final class TabIndicatorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TintableImageView img;

  /**
   * A plain View type, so only base View methods, such as changing visibility, are available on it
   * without a cast.
   */
  @NonNull
  public final View taskTag;

  @NonNull
  public final TextView text;

  private TabIndicatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TintableImageView img, @NonNull View taskTag, @NonNull TextView text) {
    this.rootView = rootView;
    this.img = img;
    this.taskTag = taskTag;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the layout root itself; the parent, if given, only shapes its
    // layout params until addView runs.
    View root = inflater.inflate(R.layout.tab_indicator, parent, false);
    // With a null parent, a true flag makes the next line call addView on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabIndicatorBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.img;
      TintableImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.task_tag;
      View taskTag = rootView.findViewById(id);
      if (taskTag == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new TabIndicatorBinding((ConstraintLayout) rootView, img, taskTag, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
