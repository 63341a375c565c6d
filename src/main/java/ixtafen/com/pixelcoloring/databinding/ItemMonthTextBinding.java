/*
 * Wraps the item_month_text layout, whose root is a single TextView with no children to look up,
 * so bind only checks for null and casts.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public final class ItemMonthTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemMonthTextBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMonthTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so no layout params are set on the TextView and it stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMonthTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_month_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMonthTextBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at runtime, so this check turns a null argument into an
    // exception that names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemMonthTextBinding((TextView) rootView);
  }
}
