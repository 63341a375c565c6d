/*
 * Holds typed references to the ten required child views of the change-colour dialog layout,
 * together with its LinearLayout root. A caller either uses inflate, which builds the layout and
 * hands its root to bind, or calls bind directly on a view tree it already has. bind finds each
 * child by id and creates the binding only when all of them exist. Every field is final and is set
 * once in the private constructor, so a binding always refers to a single view tree.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.view.SquareRoundCornerImageView;
import ixtafen.com.pixelcoloring.widget.ChangeColorBarView;
import ixtafen.com.pixelcoloring.widget.ChangeColorGrayView;

public final class DialogChangeColorBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView colorReset;

  @NonNull
  public final ChangeColorBarView colorThumb;

  @NonNull
  public final LinearLayout colors;

  @NonNull
  public final View gradient;

  @NonNull
  public final ChangeColorGrayView grayRadioView;

  @NonNull
  public final FrameLayout hue;

  @NonNull
  public final SquareRoundCornerImageView img;

  @NonNull
  public final TextView ok;

  @NonNull
  public final SeekBar seekBar;

  private DialogChangeColorBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull ImageView colorReset, @NonNull ChangeColorBarView colorThumb,
      @NonNull LinearLayout colors, @NonNull View gradient,
      @NonNull ChangeColorGrayView grayRadioView, @NonNull FrameLayout hue,
      @NonNull SquareRoundCornerImageView img, @NonNull TextView ok, @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.colorReset = colorReset;
    this.colorThumb = colorThumb;
    this.colors = colors;
    this.gradient = gradient;
    this.grayRadioView = grayRadioView;
    this.hue = hue;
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
  public static DialogChangeColorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes cannot be turned into LayoutParams, so the
    // root has none until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's LayoutParams are built for it. attachToRoot is
    // false, so inflate returns the layout's own root rather than the parent, and bind and its
    // cast work on that root.
    View root = inflater.inflate(R.layout.dialog_change_color, parent, false);
    // If the flag is true but parent is null, this line throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeColorBinding bind(@NonNull View rootView) {
    // Each step sets id before its lookup. When a lookup fails and the block exits, id still holds
    // the first missing view in the order below.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.color_reset;
      ImageView colorReset = rootView.findViewById(id);
      if (colorReset == null) {
        break missingId;
      }

      id = R.id.color_thumb;
      ChangeColorBarView colorThumb = rootView.findViewById(id);
      if (colorThumb == null) {
        break missingId;
      }

      id = R.id.colors;
      LinearLayout colors = rootView.findViewById(id);
      if (colors == null) {
        break missingId;
      }

      id = R.id.gradient;
      View gradient = rootView.findViewById(id);
      if (gradient == null) {
        break missingId;
      }

      id = R.id.gray_radio_view;
      ChangeColorGrayView grayRadioView = rootView.findViewById(id);
      if (grayRadioView == null) {
        break missingId;
      }

      id = R.id.hue;
      FrameLayout hue = rootView.findViewById(id);
      if (hue == null) {
        break missingId;
      }

      id = R.id.img;
      SquareRoundCornerImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = com.applovin.mediation.adapters.facebook.R.id.seek_bar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Binding any other root type throws
      // ClassCastException here.
      return new DialogChangeColorBinding((LinearLayout) rootView, cancel, colorReset, colorThumb,
          colors, gradient, grayRadioView, hue, img, ok, seekBar);
    }
    // Turns the numeric id into its package:type/entry name. For example, if only the hue view is
    // absent, the message names the hue id instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
