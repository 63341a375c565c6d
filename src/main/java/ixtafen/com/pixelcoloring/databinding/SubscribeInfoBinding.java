/*
 * Binds the subscribe_info layout, a LinearLayout root with two required TextViews, one for a
 * feedback email and one for price information. inflate creates the root detached, attaches it to
 * the parent when asked, and delegates to bind. Bind checks sub_feedback_email before
 * sub_price_info and throws a NullPointerException carrying the resource name of whichever is
 * absent first.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public final class SubscribeInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView subFeedbackEmail;

  @NonNull
  public final TextView subPriceInfo;

  private SubscribeInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView subFeedbackEmail, @NonNull TextView subPriceInfo) {
    this.rootView = rootView;
    this.subFeedbackEmail = subFeedbackEmail;
    this.subPriceInfo = subPriceInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscribeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the caller attaches getRoot and supplies its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscribeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.subscribe_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscribeInfoBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.sub_feedback_email;
      TextView subFeedbackEmail = rootView.findViewById(id);
      if (subFeedbackEmail == null) {
        break missingId;
      }

      id = R.id.sub_price_info;
      TextView subPriceInfo = rootView.findViewById(id);
      if (subPriceInfo == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, or it throws ClassCastException.
      return new SubscribeInfoBinding((LinearLayout) rootView, subFeedbackEmail, subPriceInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
