/*
 * Wraps the item_texture layout's ConstraintLayout root and its four children image, lock,
 * selected and tip in one object, built either by inflate or by bind on an existing view. bind
 * checks each child in order and throws, naming the first absent id, before any binding exists.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ixtafen.com.pixelcoloring.R;

public final class ItemTextureBinding implements ViewBinding {

private final ConstraintLayout rootView;

public final ImageView image;

public final ImageView lock;

/**
 * Declared as plain View, so a view of any class with id selected satisfies the lookup.
 */
public final View selected;

public final ImageView tip;

private ItemTextureBinding(ConstraintLayout rootView, ImageView image,
    ImageView lock, View selected, ImageView tip) {
  this.rootView = rootView;
  this.image = image;
  this.lock = lock;
  this.selected = selected;
  this.tip = tip;
}

@Override
public ConstraintLayout getRoot() {
  return rootView;
}

public static ItemTextureBinding inflate(LayoutInflater inflater,
    ViewGroup parent, boolean attachToParent) {
  // Not attaching during inflation keeps the return value as the layout root; attachment follows
  // only when requested.
  View root = inflater.inflate(R.layout.item_texture, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

public static ItemTextureBinding bind(View rootView) {
  // Each lookup stores its id first, so the failure path can name the missing view.
  int id;
  missingId: {
    id = R.id.img;
    ImageView image = ViewBindings.findChildViewById(rootView, id);
    if (image == null) {
      break missingId;
    }

    id = R.id.lock;
    ImageView lock = ViewBindings.findChildViewById(rootView, id);
    if (lock == null) {
      break missingId;
    }

    id = R.id.selected;
    View selected = ViewBindings.findChildViewById(rootView, id);
    if (selected == null) {
      break missingId;
    }

    id = R.id.tip;
    ImageView tip = ViewBindings.findChildViewById(rootView, id);
    if (tip == null) {
      break missingId;
    }

    // Reached only after all four lookups succeed; the cast fails with ClassCastException if the
    // layout's top view is not a ConstraintLayout.
    return new ItemTextureBinding((ConstraintLayout) rootView, image, lock, selected, tip);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
