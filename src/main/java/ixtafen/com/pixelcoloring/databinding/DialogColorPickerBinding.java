/*
 * Builds or wraps the colour-picker dialog layout and exposes its LinearLayout root plus four
 * required children: two text buttons, the colour picker and a colours container. inflate always
 * passes the new root to bind. bind finds each child by id and either returns a complete binding
 * or throws, naming the first missing view.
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

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.widget.ColorPicker;

public final class DialogColorPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ColorPicker colorPicker;

  @NonNull
  public final LinearLayout colors;

  @NonNull
  public final TextView ok;

  private DialogColorPickerBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull ColorPicker colorPicker, @NonNull LinearLayout colors, @NonNull TextView ok) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.colorPicker = colorPicker;
    this.colors = colors;
    this.ok = ok;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the result is a detached root that
    // is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root, which bind
    // then casts. The manual addView below does the attaching instead.
    View root = inflater.inflate(R.layout.dialog_color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogColorPickerBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labelled block early skips the constructor and reaches the throw, with id still
    // holding the id whose lookup just returned null.
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.color_picker;
      ColorPicker colorPicker = rootView.findViewById(id);
      if (colorPicker == null) {
        break missingId;
      }

      id = R.id.colors;
      LinearLayout colors = rootView.findViewById(id);
      if (colors == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the bound root is some other view
      // type.
      return new DialogColorPickerBinding((LinearLayout) rootView, cancel, colorPicker, colors,
          ok);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException whose message carries the resource name of
    // the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
