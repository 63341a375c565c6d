/*
 * Binds the item_task_group layout to a holder with fourteen typed child references under a
 * ConstraintLayout root. It covers the same eleven ids as the single task holder plus a Barrier, a
 * divider View and a TaskIndicator. Either inflate overload builds the tree and passes the root to
 * bind, which searches for each id in a fixed order. bind builds the holder when every id is found
 * and otherwise throws with the first absent id. The root is available through getRoot.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.widget.TaskIndicator;
import ixtafen.com.pixelcoloring.widget.TaskProgress;

public final class ItemTaskGroupBinding implements ViewBinding {
  /**
   * Private, with getRoot as its only accessor, returning the ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a View, so bind finds it by id and requires it like any visible child.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView bomb;

  @NonNull
  public final TextView bombCount;

  @NonNull
  public final ImageView bucket;

  @NonNull
  public final TextView bucketCount;

  /**
   * Declared as a plain View, so any view class under the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView fast;

  @NonNull
  public final TextView fastCount;

  @NonNull
  public final ImageView img;

  /**
   * Typed as the custom TaskIndicator, which the layout element with the indicator id must be.
   */
  @NonNull
  public final TaskIndicator indicator;

  @NonNull
  public final TextView msg;

  /**
   * Custom TaskProgress type; a different class under the progress id throws ClassCastException
   * during bind.
   */
  @NonNull
  public final TaskProgress progress;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView receive;

  private ItemTaskGroupBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull ImageView bomb, @NonNull TextView bombCount, @NonNull ImageView bucket,
      @NonNull TextView bucketCount, @NonNull View divider, @NonNull ImageView fast,
      @NonNull TextView fastCount, @NonNull ImageView img, @NonNull TaskIndicator indicator,
      @NonNull TextView msg, @NonNull TaskProgress progress, @NonNull TextView progressText,
      @NonNull TextView receive) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.bomb = bomb;
    this.bombCount = bombCount;
    this.bucket = bucket;
    this.bucketCount = bucketCount;
    this.divider = divider;
    this.fast = fast;
    this.fastCount = fastCount;
    this.img = img;
    this.indicator = indicator;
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
  public static ItemTaskGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller adds the root to a container
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives the root layout params suited to that parent. Attachment
    // stays off so the root can be added explicitly below.
    View root = inflater.inflate(R.layout.item_task_group, parent, false);
    if (attachToParent) {
      // Only taken when attachToParent is true. A null parent in that case throws here, before
      // bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskGroupBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // The fourteen lookups run barrier first and receive last, in the same order as the fields.
    // The earliest missing id in this order is the one reported, even if later ones are also
    // absent.
    missingId: {
      id = R.id.barrier;
      // findViewById searches the whole subtree under rootView, so these views need not be direct
      // children of the root.
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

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

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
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

      // The indicator lookup sits between img and msg. For example, if img is present but
      // indicator is absent, the break carries R.id.indicator.
      id = R.id.indicator;
      TaskIndicator indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.msg;
      TextView msg = rootView.findViewById(id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.progress;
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

      // The constructor call is reached only after all fourteen lookups returned non-null. The
      // cast requires the root to be a ConstraintLayout.
      return new ItemTaskGroupBinding((ConstraintLayout) rootView, barrier, bomb, bombCount, bucket,
          bucketCount, divider, fast, fastCount, img, indicator, msg, progress, progressText,
          receive);
    }
    // The id left in place by the break is resolved to its resource name, and that name is added
    // to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
