/*
 * Binds the color_picker layout, rooted at a LinearLayout, to eight child views. Two of them are
 * widgets from the app's own widget package, ColorSpectrumView and ColorPickPreView. inflate
 * builds the tree and hands its root to bind, which finds each view by ID in a fixed order. It
 * throws a NullPointerException that names the first absent ID, and only after all eight are found
 * does it cast the root and call the constructor.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.widget.ColorPickPreView;
import ixtafen.com.pixelcoloring.widget.ColorSpectrumView;

public final class ColorPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView colorReset;

  @NonNull
  public final ColorSpectrumView colorSpectrum;

  @NonNull
  public final ImageView colorStraw;

  @NonNull
  public final ImageView colorThumb;

  @NonNull
  public final View gradient;

  @NonNull
  public final FrameLayout hue;

  @NonNull
  public final ColorPickPreView preColor;

  @NonNull
  public final SeekBar seekBar;

  /**
   * Private, so every instance comes from bind with all eight views already checked non-null.
   */
  private ColorPickerBinding(@NonNull LinearLayout rootView, @NonNull ImageView colorReset,
      @NonNull ColorSpectrumView colorSpectrum, @NonNull ImageView colorStraw,
      @NonNull ImageView colorThumb, @NonNull View gradient, @NonNull FrameLayout hue,
      @NonNull ColorPickPreView preColor, @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.colorReset = colorReset;
    this.colorSpectrum = colorSpectrum;
    this.colorStraw = colorStraw;
    this.colorThumb = colorThumb;
    this.gradient = gradient;
    this.hue = hue;
    this.preColor = preColor;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout parameters suited to parent
    // without adding it yet.
    View root = inflater.inflate(R.layout.color_picker, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPickerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the ID to report.
    int id;
    // Each break leaves the block for the error path; only a run with no break reaches the return.
    missingId: {
      id = R.id.color_reset;
      ImageView colorReset = rootView.findViewById(id);
      if (colorReset == null) {
        break missingId;
      }

      id = R.id.colorSpectrum;
      // Assigning to ColorSpectrumView casts the result, so a different view class under this ID
      // throws ClassCastException rather than being reported missing.
      ColorSpectrumView colorSpectrum = rootView.findViewById(id);
      if (colorSpectrum == null) {
        break missingId;
      }

      id = R.id.color_straw;
      ImageView colorStraw = rootView.findViewById(id);
      if (colorStraw == null) {
        break missingId;
      }

      id = R.id.color_thumb;
      ImageView colorThumb = rootView.findViewById(id);
      if (colorThumb == null) {
        break missingId;
      }

      id = R.id.gradient;
      // Typed as plain View, so any view class under this ID passes.
      View gradient = rootView.findViewById(id);
      if (gradient == null) {
        break missingId;
      }

      id = R.id.hue;
      FrameLayout hue = rootView.findViewById(id);
      if (hue == null) {
        break missingId;
      }

      id = R.id.pre_color;
      // Same implicit cast as colorSpectrum, here to ColorPickPreView.
      ColorPickPreView preColor = rootView.findViewById(id);
      if (preColor == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root that is not a LinearLayout throws
      // ClassCastException.
      return new ColorPickerBinding((LinearLayout) rootView, colorReset, colorSpectrum, colorStraw,
          colorThumb, gradient, hue, preColor, seekBar);
    }
    // Only reached by a break; for example, a missing hue view gives a message ending in
    // ":id/hue".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
