/*
 * Binds the dialog_task_unlock layout to six typed child views under a LinearLayout root. Both
 * inflate overloads end in bind, which looks up cancel, img, msg, sub, sub_text and task in that
 * order within the given tree. bind throws on the first id it cannot find and returns a binding
 * only when all six are present. The sub row is a LinearLayout, and sub_text is resolved
 * separately from it.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public final class DialogTaskUnlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView msg;

  @NonNull
  public final LinearLayout sub;

  @NonNull
  public final TextView subText;

  @NonNull
  public final TextView task;

  private DialogTaskUnlockBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull ImageView img, @NonNull TextView msg, @NonNull LinearLayout sub,
      @NonNull TextView subText, @NonNull TextView task) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.img = img;
    this.msg = msg;
    this.sub = sub;
    this.subText = subText;
    this.task = task;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTaskUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so nothing is attached and no container layout parameters are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTaskUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach; addView handles it and throws NullPointerException if
    // attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.dialog_task_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTaskUnlockBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Each find also casts to the declared type, so a wrong view class throws ClassCastException
      // rather than breaking out.
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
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

      id = R.id.sub;
      LinearLayout sub = rootView.findViewById(id);
      if (sub == null) {
        break missingId;
      }

      id = R.id.sub_text;
      TextView subText = rootView.findViewById(id);
      if (subText == null) {
        break missingId;
      }

      id = R.id.task;
      TextView task = rootView.findViewById(id);
      if (task == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast fails after all six lookups have succeeded.
      return new DialogTaskUnlockBinding((LinearLayout) rootView, cancel, img, msg, sub, subText,
          task);
    }
    // With cancel through sub found but sub_text missing, id is R.id.sub_text and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
