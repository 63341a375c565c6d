/*
 * Binds the page_change_color layout, a ConstraintLayout root with nine required children, among
 * them two separate RecyclerViews and custom colour-bar and gray views. Both inflate overloads
 * feed the detached inflated root into bind. Bind looks up each child in field order and throws on
 * the first one absent, so a partially bound object is never returned. Callers then reach the
 * children through the public final fields and the root through getRoot.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.widget.ChangeColorBarView;
import ixtafen.com.pixelcoloring.widget.ChangeColorGrayView;

public final class PageChangeColorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout colorBar;

  /**
   * A different list from recyclerView below: this one is bound by id color_recycler, the other by
   * recycler_view.
   */
  @NonNull
  public final RecyclerView colorRecycler;

  @NonNull
  public final ImageView colorReset;

  @NonNull
  public final ChangeColorBarView colorThumb;

  @NonNull
  public final View gradient;

  @NonNull
  public final ChangeColorGrayView grayRadioView;

  @NonNull
  public final FrameLayout hue;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SeekBar seekBar;

  private PageChangeColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout colorBar, @NonNull RecyclerView colorRecycler,
      @NonNull ImageView colorReset, @NonNull ChangeColorBarView colorThumb,
      @NonNull View gradient, @NonNull ChangeColorGrayView grayRadioView,
      @NonNull FrameLayout hue, @NonNull RecyclerView recyclerView, @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.colorBar = colorBar;
    this.colorRecycler = colorRecycler;
    this.colorReset = colorReset;
    this.colorThumb = colorThumb;
    this.gradient = gradient;
    this.grayRadioView = grayRadioView;
    this.hue = hue;
    this.recyclerView = recyclerView;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageChangeColorBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and a false attach flag.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageChangeColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the returned view is the layout root rather than the parent.
    // Attaching, if requested, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.page_change_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageChangeColorBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    // The order of checks decides which id is reported when several are missing: with both hue and
    // seek_bar absent, the message names hue, because its check runs first.
    missingId: {
      id = R.id.color_bar;
      LinearLayout colorBar = rootView.findViewById(id);
      if (colorBar == null) {
        break missingId;
      }

      id = R.id.color_recycler;
      RecyclerView colorRecycler = rootView.findViewById(id);
      if (colorRecycler == null) {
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

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      return new PageChangeColorBinding((ConstraintLayout) rootView, colorBar, colorRecycler,
          colorReset, colorThumb, gradient, grayRadioView, hue, recyclerView, seekBar);
    }
    // This point is reached only through a break, so id still holds the id whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
