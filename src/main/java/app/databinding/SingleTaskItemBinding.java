/*
 * Binds the item_single_task layout, a ConstraintLayout with eleven required child views. These
 * are three ImageView and TextView pairs (bomb, bucket, fast), an image, a message, a TaskProgress
 * with its text, and a receive TextView. inflate builds the tree under an optional parent and
 * passes it to bind. bind looks each child up in a fixed order and throws naming the first absent
 * id. Only a full match reaches the private constructor, so every instance has all eleven views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.widget.TaskProgress;

public final class SingleTaskItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bomb;

  @NonNull
  public final TextView bombCount;

  @NonNull
  public final ImageView bucket;

  @NonNull
  public final TextView bucketCount;

  @NonNull
  public final ImageView fast;

  @NonNull
  public final TextView fastCount;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView msg;

  @NonNull
  public final TaskProgress progress;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView receive;

  private SingleTaskItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bomb,
      @NonNull TextView bombCount, @NonNull ImageView bucket, @NonNull TextView bucketCount,
      @NonNull ImageView fast, @NonNull TextView fastCount, @NonNull ImageView image,
      @NonNull TextView msg, @NonNull TaskProgress progress, @NonNull TextView progressText,
      @NonNull TextView receive) {
    this.rootView = rootView;
    this.bomb = bomb;
    this.bombCount = bombCount;
    this.bucket = bucket;
    this.bucketCount = bucketCount;
    this.fast = fast;
    this.fastCount = fastCount;
    this.image = image;
    this.msg = msg;
    this.progress = progress;
    this.progressText = progressText;
    this.receive = receive;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater: the root is always inflated unattached and
    // then added by addView when requested, so a true flag with a null parent throws at that call.
    View root = inflater.inflate(R.layout.item_single_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleTaskItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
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

      // The id img is also used in PictureItemBinding; each lookup is scoped to its own rootView,
      // so the two layouts do not interfere.
      id = R.id.img;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.msg;
      TextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.progress;
      // A view with id progress that is not a TaskProgress throws ClassCastException at this
      // assignment rather than reaching the missing-id message.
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

      // Argument order must match the constructor's parameter order; several arguments are
      // TextViews, so a swap would still compile but bind the wrong views to fields.
      return new SingleTaskItemBinding((ConstraintLayout) rootView, bomb, bombCount, bucket,
          bucketCount, fast, fastCount, image, msg, progress, progressText, receive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
