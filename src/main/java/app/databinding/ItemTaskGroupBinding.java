/*
 * Binds the item_task_group layout's fourteen named children, including the custom TaskIndicator
 * and TaskProgress widgets, into public final fields of one object. inflate creates the view tree
 * and passes its root to bind. bind resolves each id in a fixed order and only then calls the
 * constructor with the ConstraintLayout root. No field is null on a returned binding, because a
 * missing child ends bind with a NullPointerException naming that id. Callers read the fields
 * directly, and the class keeps no other state.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.widget.TaskIndicator;
import ixtafen.com.pixelcoloring.widget.TaskProgress;

public final class ItemTaskGroupBinding implements ViewBinding {

/**
 * Root of the inflated tree; getRoot hands back this same instance on every call.
 */
private final ConstraintLayout rootView;

/**
 * A ConstraintLayout Barrier is a helper object positioned from the views it references, yet it is
 * looked up and required like any other child here.
 */
public final Barrier barrier;

public final ImageView bomb;

public final TextView bombCount;

public final ImageView bucket;

public final TextView bucketCount;

/**
 * Typed as plain View, so only View methods are available on it without a cast.
 */
public final View divider;

public final ImageView fast;

public final TextView fastCount;

public final ImageView image;

public final TaskIndicator indicator;

public final TextView msg;

public final TaskProgress progress;

public final TextView progressText;

public final TextView receive;

private ItemTaskGroupBinding(ConstraintLayout rootView, Barrier barrier,
    ImageView bomb, TextView bombCount, ImageView bucket,
    TextView bucketCount, View divider, ImageView fast,
    TextView fastCount, ImageView image, TaskIndicator indicator,
    TextView msg, TaskProgress progress, TextView progressText,
    TextView receive) {
  this.rootView = rootView;
  this.barrier = barrier;
  this.bomb = bomb;
  this.bombCount = bombCount;
  this.bucket = bucket;
  this.bucketCount = bucketCount;
  this.divider = divider;
  this.fast = fast;
  this.fastCount = fastCount;
  this.image = image;
  this.indicator = indicator;
  this.msg = msg;
  this.progress = progress;
  this.progressText = progressText;
  this.receive = receive;
}

@Override
public ConstraintLayout getRoot() {
  return rootView;
}

public static ItemTaskGroupBinding inflate(LayoutInflater inflater,
    ViewGroup parent, boolean attachToParent) {
  // false keeps the inflated root as the return value, while a non-null parent still shapes its
  // layout parameters.
  View root = inflater.inflate(R.layout.item_task_group, parent, false);
  if (attachToParent) {
    // Requires a non-null parent whenever attachToParent is true.
    parent.addView(root);
  }
  return bind(root);
}

public static ItemTaskGroupBinding bind(View rootView) {
  // Each lookup stores its id first, so the failure path can name the missing view.
  int id;
  // The labelled block turns fourteen lookups into straight-line code. Each failure breaks out to
  // the shared error path below, and only full success reaches the return inside.
  missingId: {
    id = R.id.barrier;
    // findChildViewById is generic, so a view found under this id but of a class other than
    // Barrier fails with ClassCastException at this assignment instead of giving null.
    Barrier barrier = ViewBindings.findChildViewById(rootView, id);
    if (barrier == null) {
      break missingId;
    }

    id = R.id.bomb;
    ImageView bomb = ViewBindings.findChildViewById(rootView, id);
    if (bomb == null) {
      break missingId;
    }

    id = R.id.bomb_count;
    TextView bombCount = ViewBindings.findChildViewById(rootView, id);
    if (bombCount == null) {
      break missingId;
    }

    id = R.id.bucket;
    ImageView bucket = ViewBindings.findChildViewById(rootView, id);
    if (bucket == null) {
      break missingId;
    }

    id = R.id.bucket_count;
    TextView bucketCount = ViewBindings.findChildViewById(rootView, id);
    if (bucketCount == null) {
      break missingId;
    }

    id = R.id.divider;
    View divider = ViewBindings.findChildViewById(rootView, id);
    if (divider == null) {
      break missingId;
    }

    id = R.id.fast;
    ImageView fast = ViewBindings.findChildViewById(rootView, id);
    if (fast == null) {
      break missingId;
    }

    id = R.id.fast_count;
    TextView fastCount = ViewBindings.findChildViewById(rootView, id);
    if (fastCount == null) {
      break missingId;
    }

    // The layout id is img while the field is named image; renaming either side means keeping this
    // lookup in step.
    id = R.id.img;
    ImageView image = ViewBindings.findChildViewById(rootView, id);
    if (image == null) {
      break missingId;
    }

    id = R.id.indicator;
    TaskIndicator indicator = ViewBindings.findChildViewById(rootView, id);
    if (indicator == null) {
      break missingId;
    }

    id = R.id.msg;
    TextView msg = ViewBindings.findChildViewById(rootView, id);
    if (msg == null) {
      break missingId;
    }

    id = R.id.progress;
    TaskProgress progress = ViewBindings.findChildViewById(rootView, id);
    if (progress == null) {
      break missingId;
    }

    id = R.id.progress_text;
    TextView progressText = ViewBindings.findChildViewById(rootView, id);
    if (progressText == null) {
      break missingId;
    }

    id = R.id.receive;
    TextView receive = ViewBindings.findChildViewById(rootView, id);
    if (receive == null) {
      break missingId;
    }

    return new ItemTaskGroupBinding((ConstraintLayout) rootView, barrier, bomb, bombCount, bucket,
        bucketCount, divider, fast, fastCount, image, indicator, msg, progress, progressText,
        receive);
  }
  // getResourceName gives a qualified "package:id/entry" string for the failed id, so the
  // exception message shows exactly which child is absent.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
