/*
 * Binds the dialog_change_color2 layout, rooted at a LinearLayout, to six child views, including a
 * SquareRoundCornerImageView from the app's view package and a SeekBar. inflate builds the tree
 * and passes its root to bind, which finds each view by ID in order. bind throws a
 * NullPointerException naming the first ID not found. Only when all six are present does it cast
 * the root and call the private constructor.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.view.SquareRoundCornerImageView;

public final class DialogChangeColor2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final LinearLayout colors;

  @NonNull
  public final View gradient;

  @NonNull
  public final SquareRoundCornerImageView img;

  @NonNull
  public final TextView ok;

  @NonNull
  public final SeekBar seekBar;

  /**
   * Private; bind calls it only after all six lookups are non-null.
   */
  private DialogChangeColor2Binding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull LinearLayout colors, @NonNull View gradient,
      @NonNull SquareRoundCornerImageView img, @NonNull TextView ok, @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.colors = colors;
    this.gradient = gradient;
    this.img = img;
    this.ok = ok;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeColor2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeColor2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root layout parameters suited to parent and
    // returns the layout root itself.
    View root = inflater.inflate(R.layout.dialog_change_color2, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeColor2Binding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the ID to report.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.colors;
      LinearLayout colors = rootView.findViewById(id);
      if (colors == null) {
        break missingId;
      }

      id = R.id.gradient;
      // Typed as plain View, so any view class under this ID passes without a cast failure.
      View gradient = rootView.findViewById(id);
      if (gradient == null) {
        break missingId;
      }

      id = R.id.img;
      // The assignment casts to SquareRoundCornerImageView; a different class under this ID throws
      // ClassCastException instead of being reported missing.
      SquareRoundCornerImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      // The ID constant is read from a library's R class, and findViewById matches only its
      // integer value within this tree.
      id = com.applovin.mediation.adapters.facebook.R.id.seek_bar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a non-LinearLayout root throws
      // ClassCastException here.
      return new DialogChangeColor2Binding((LinearLayout) rootView, cancel, colors, gradient, img,
          ok, seekBar);
    }
    // Only reached by a break; for example, a missing ok view yields a message ending in ":id/ok".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
