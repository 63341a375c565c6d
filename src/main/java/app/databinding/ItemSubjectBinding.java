/*
 * Binds the views of the item_subject layout into final fields so callers reach each child without
 * doing their own lookups. inflate builds the layout from a LayoutInflater and hands the root to
 * bind. bind finds seven required children by id and then wraps them, together with the
 * ConstraintLayout root, in one object. Every field is set once in the private constructor, and a
 * missing child stops binding with an exception that names its id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ixtafen.com.pixelcoloring.R;

public final class ItemSubjectBinding implements ViewBinding {

/**
 * Held privately and exposed only through getRoot, which returns this same instance typed as
 * ConstraintLayout.
 */
private final ConstraintLayout rootView;

public final ImageView btnIcon;

public final TextView btnText;

public final LinearLayout button;

public final Guideline guideLine;

public final ImageView image;

public final TextView newTag;

public final TextView title;

private ItemSubjectBinding(ConstraintLayout rootView, ImageView btnIcon,
    TextView btnText, LinearLayout button, Guideline guideLine,
    ImageView image, TextView newTag, TextView title) {
  this.rootView = rootView;
  this.btnIcon = btnIcon;
  this.btnText = btnText;
  this.button = button;
  this.guideLine = guideLine;
  this.image = image;
  this.newTag = newTag;
  this.title = title;
}

@Override
public ConstraintLayout getRoot() {
  return rootView;
}

public static ItemSubjectBinding inflate(LayoutInflater inflater,
    ViewGroup parent, boolean attachToParent) {
  // Passing false makes inflate return the inflated layout itself rather than parent, while a
  // non-null parent still supplies its layout parameters; attaching is done by hand below.
  View root = inflater.inflate(R.layout.item_subject, parent, false);
  if (attachToParent) {
    // Runs only when attachToParent is true, so parent must be non-null in that case or addView
    // throws.
    parent.addView(root);
  }
  return bind(root);
}

public static ItemSubjectBinding bind(View rootView) {
  // Each lookup stores its id first, so the failure path can name the missing view.
  int id;
  // Control leaves this block only through break, so reaching the code after it means a lookup
  // failed. If btn_text and title were both absent, btn_text is named because it is checked first.
  missingId: {
    id = R.id.btn_icon;
    ImageView btnIcon = ViewBindings.findChildViewById(rootView, id);
    if (btnIcon == null) {
      break missingId;
    }

    id = R.id.btn_text;
    TextView btnText = ViewBindings.findChildViewById(rootView, id);
    if (btnText == null) {
      break missingId;
    }

    id = R.id.button;
    LinearLayout button = ViewBindings.findChildViewById(rootView, id);
    if (button == null) {
      break missingId;
    }

    id = R.id.guide_line;
    Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
    if (guideLine == null) {
      break missingId;
    }

    id = R.id.img;
    ImageView image = ViewBindings.findChildViewById(rootView, id);
    if (image == null) {
      break missingId;
    }

    id = R.id.new_tag;
    TextView newTag = ViewBindings.findChildViewById(rootView, id);
    if (newTag == null) {
      break missingId;
    }

    id = R.id.title;
    TextView title = ViewBindings.findChildViewById(rootView, id);
    if (title == null) {
      break missingId;
    }

    // Reached only after all seven lookups succeed; the cast fails with ClassCastException if the
    // layout's top view is not a ConstraintLayout.
    return new ItemSubjectBinding((ConstraintLayout) rootView, btnIcon, btnText, button, guideLine,
        image, newTag, title);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
