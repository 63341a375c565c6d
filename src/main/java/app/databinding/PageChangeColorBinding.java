/*
 * Binds the page_change_color layout's ConstraintLayout root and nine children into final fields.
 * Among those children are two RecyclerViews, a SeekBar and the custom ChangeColorBarView and
 * ChangeColorGrayView. Callers get a binding through either inflate overload, both of which end in
 * bind, or by calling bind on a view they already hold. bind resolves the ids in a fixed order and
 * throws on the first one missing, so the constructor only receives non-null views. Unlike the
 * item bindings, this one also offers an inflate overload that takes no parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.widget.ChangeColorBarView;
import ixtafen.com.pixelcoloring.widget.ChangeColorGrayView;

public final class PageChangeColorBinding implements ViewBinding {

private final ConstraintLayout rootView;

public final LinearLayout colorBar;

/**
 * The layout holds two RecyclerViews: colorRecycler is found by id color_recycler and recyclerView
 * by id recycler_view, so they are separate views.
 */
public final RecyclerView colorRecycler;

public final ImageView colorReset;

public final ChangeColorBarView colorThumb;

public final View gradient;

public final ChangeColorGrayView grayRadioView;

public final FrameLayout hue;

public final RecyclerView recyclerView;

public final SeekBar seekBar;

private PageChangeColorBinding(ConstraintLayout rootView,
    LinearLayout colorBar, RecyclerView colorRecycler,
    ImageView colorReset, ChangeColorBarView colorThumb,
    View gradient, ChangeColorGrayView grayRadioView, FrameLayout hue,
    RecyclerView recyclerView, SeekBar seekBar) {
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
public ConstraintLayout getRoot() {
  return rootView;
}

public static PageChangeColorBinding inflate(LayoutInflater inflater) {
  // With a null parent and false, the inflater has no parent to draw layout parameters from, and
  // the addView branch is skipped, so the null parent never reaches addView.
  return inflate(inflater, null, false);
}

public static PageChangeColorBinding inflate(LayoutInflater inflater,
    ViewGroup parent, boolean attachToParent) {
  // Passing false keeps the inflated root as the result even when a parent is given.
  View root = inflater.inflate(R.layout.page_change_color, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

public static PageChangeColorBinding bind(View rootView) {
  // Each lookup stores its id first, so the failure path can name the missing view.
  int id;
  // All nine lookups share one exit: any null breaks out here and skips the constructor entirely.
  missingId: {
    id = R.id.color_bar;
    LinearLayout colorBar = ViewBindings.findChildViewById(rootView, id);
    if (colorBar == null) {
      break missingId;
    }

    id = R.id.color_recycler;
    RecyclerView colorRecycler = ViewBindings.findChildViewById(rootView, id);
    if (colorRecycler == null) {
      break missingId;
    }

    id = R.id.color_reset;
    ImageView colorReset = ViewBindings.findChildViewById(rootView, id);
    if (colorReset == null) {
      break missingId;
    }

    id = R.id.color_thumb;
    // The generic lookup returns whatever type it is assigned to, so a view under color_thumb of
    // another class fails with ClassCastException rather than yielding null.
    ChangeColorBarView colorThumb = ViewBindings.findChildViewById(rootView, id);
    if (colorThumb == null) {
      break missingId;
    }

    id = R.id.gradient;
    View gradient = ViewBindings.findChildViewById(rootView, id);
    if (gradient == null) {
      break missingId;
    }

    id = R.id.gray_radio_view;
    ChangeColorGrayView grayRadioView = ViewBindings.findChildViewById(rootView, id);
    if (grayRadioView == null) {
      break missingId;
    }

    id = R.id.hue;
    FrameLayout hue = ViewBindings.findChildViewById(rootView, id);
    if (hue == null) {
      break missingId;
    }

    id = R.id.recycler_view;
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    if (recyclerView == null) {
      break missingId;
    }

    id = R.id.seek_bar;
    SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
    if (seekBar == null) {
      break missingId;
    }

    return new PageChangeColorBinding((ConstraintLayout) rootView, colorBar, colorRecycler,
        colorReset, colorThumb, gradient, grayRadioView, hue, recyclerView, seekBar);
  }
  // getResourceName throws Resources.NotFoundException if id is unknown to these resources, in
  // which case that exception replaces the NullPointerException below.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
