/*
 * Wraps an inflated dialog_fast_fill layout and holds direct references to its LinearLayout root
 * and seven child views, so callers can reach them without repeated lookups. Both inflate
 * overloads end in bind, which is the only place an instance is created. bind looks up each view
 * by id and either returns a fully filled object or throws. Every field is final and non-null once
 * construction succeeds, so the object never holds a partial set of views.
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

public final class DialogFastFillBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind requires it to be a LinearLayout, and getRoot hands it back
   * unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adCount;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView msg;

  @NonNull
  public final LinearLayout positive;

  @NonNull
  public final LinearLayout sub;

  @NonNull
  public final TextView subText;

  private DialogFastFillBinding(@NonNull LinearLayout rootView, @NonNull TextView adCount,
      @NonNull TextView cancel, @NonNull ImageView img, @NonNull TextView msg,
      @NonNull LinearLayout positive, @NonNull LinearLayout sub, @NonNull TextView subText) {
    this.rootView = rootView;
    this.adCount = adCount;
    this.cancel = cancel;
    this.img = img;
    this.msg = msg;
    this.positive = positive;
    this.sub = sub;
    this.subText = subText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFastFillBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFastFillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater so that attaching happens below instead; the parent, when
    // given, still supplies layout params for the root.
    View root = inflater.inflate(R.layout.dialog_fast_fill, parent, false);
    // A true flag with a null parent fails at addView, so callers must pass a parent whenever they
    // ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFastFillBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in field order; if ad_count is present but cancel is absent, id is left at
    // R.id.cancel and the exception names that resource.
    missingId: {
      id = R.id.ad_count;
      TextView adCount = rootView.findViewById(id);
      if (adCount == null) {
        break missingId;
      }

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

      id = R.id.positive;
      LinearLayout positive = rootView.findViewById(id);
      if (positive == null) {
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

      // The cast assumes the layout's top element is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogFastFillBinding((LinearLayout) rootView, adCount, cancel, img, msg, positive,
          sub, subText);
    }
    // Reached only through a break, so id holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
