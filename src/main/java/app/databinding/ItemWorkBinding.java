/*
 * Binds the item_work layout, whose root is a CardView, to its three children: a SquareImageView
 * under id img, a plain mask view and a WorkProgressView. inflate and bind follow the same steps
 * as the other bindings, and bind throws naming the first absent id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.view.SquareImageView;
import ixtafen.com.pixelcoloring.widget.WorkProgressView;

public final class ItemWorkBinding implements ViewBinding {

/**
 * Returned unchanged by getRoot, typed as CardView.
 */
private final CardView rootView;

public final SquareImageView image;

public final View mask;

public final WorkProgressView progressView;

private ItemWorkBinding(CardView rootView, SquareImageView image,
    View mask, WorkProgressView progressView) {
  this.rootView = rootView;
  this.image = image;
  this.mask = mask;
  this.progressView = progressView;
}

@Override
public CardView getRoot() {
  return rootView;
}

public static ItemWorkBinding inflate(LayoutInflater inflater,
    ViewGroup parent, boolean attachToParent) {
  View root = inflater.inflate(R.layout.item_work, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

public static ItemWorkBinding bind(View rootView) {
  // Each lookup stores its id first, so the failure path can name the missing view.
  int id;
  missingId: {
    id = R.id.img;
    // Looked up by id img although the field is image; the subject and texture bindings use the
    // same id for their image fields.
    SquareImageView image = ViewBindings.findChildViewById(rootView, id);
    if (image == null) {
      break missingId;
    }

    id = R.id.mask;
    View mask = ViewBindings.findChildViewById(rootView, id);
    if (mask == null) {
      break missingId;
    }

    id = R.id.progress_view;
    WorkProgressView progressView = ViewBindings.findChildViewById(rootView, id);
    if (progressView == null) {
      break missingId;
    }

    // Runs only once all three lookups have succeeded; the cast needs a CardView root.
    return new ItemWorkBinding((CardView) rootView, image, mask, progressView);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
