/*
 * Maps the item_single_task layout, rooted in a ConstraintLayout, onto a holder with eleven typed
 * child references. Three of these are ImageView and count TextView pairs: bomb, bucket and fast.
 * The rest are an image, a message, a TaskProgress bar with its text, and a receive label. inflate
 * creates the tree and passes it to bind, which looks up each id in turn. bind returns the holder
 * only when all eleven are present and otherwise throws with the first missing id.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.widget.TaskProgress;

public final class ItemSingleTaskBinding implements ViewBinding {
  /**
   * Private root, handed out by getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each icon field is paired with the TextView that follows it, such as bomb with bombCount. bind
   * looks them up in that same order.
   */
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

  /**
   * This is a plain ImageView, unlike the SquareImageView used for img in the picture card
   * holders.
   */
  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView msg;

  /**
   * Typed as the custom TaskProgress, so the progress element in the layout must be of that class.
   */
  @NonNull
  public final TaskProgress progress;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView receive;

  private ItemSingleTaskBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bomb,
      @NonNull TextView bombCount, @NonNull ImageView bucket, @NonNull TextView bucketCount,
      @NonNull ImageView fast, @NonNull TextView fastCount, @NonNull ImageView img,
      @NonNull TextView msg, @NonNull TaskProgress progress, @NonNull TextView progressText,
      @NonNull TextView receive) {
    this.rootView = rootView;
    this.bomb = bomb;
    this.bombCount = bombCount;
    this.bucket = bucket;
    this.bucketCount = bucketCount;
    this.fast = fast;
    this.fastCount = fastCount;
    this.img = img;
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
  public static ItemSingleTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form of the overload below with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingleTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attach false gives the root proper layout params without
    // adding it yet. addView below does the adding, and it throws if attachToParent is true but
    // parent is null.
    View root = inflater.inflate(R.layout.item_single_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingleTaskBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // All eleven lookups happen inside this labelled block so that any break skips the constructor
    // call and lands on the error path. The id variable carries the failing id out of the block.
    missingId: {
      id = R.id.bomb;
      ImageView bomb = rootView.findViewById(id);
      if (bomb == null) {
        break missingId;
      }

      id = R.id.bomb_count;
      TextView bombCount = rootView.findViewById(id);
      if (bombCount == null) {
        break missingId;
      }

      id = R.id.bucket;
      ImageView bucket = rootView.findViewById(id);
      if (bucket == null) {
        break missingId;
      }

      id = R.id.bucket_count;
      TextView bucketCount = rootView.findViewById(id);
      if (bucketCount == null) {
        break missingId;
      }

      id = R.id.fast;
      ImageView fast = rootView.findViewById(id);
      if (fast == null) {
        break missingId;
      }

      id = R.id.fast_count;
      TextView fastCount = rootView.findViewById(id);
      if (fastCount == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.msg;
      TextView msg = rootView.findViewById(id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.progress;
      // The assignment casts to TaskProgress, so a different view class under this id throws
      // ClassCastException rather than breaking out.
      TaskProgress progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = rootView.findViewById(id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.receive;
      TextView receive = rootView.findViewById(id);
      if (receive == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout, matching the field type.
      return new ItemSingleTaskBinding((ConstraintLayout) rootView, bomb, bombCount, bucket,
          bucketCount, fast, fastCount, img, msg, progress, progressText, receive);
    }
    // The name comes from the view's own Resources, so the message shows the id's resource name,
    // for example bomb_count if only bomb was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
