/*
 * Holds typed references to the views of the item_new_ad layout: a CardView root and one child
 * View, adMask. Either inflate overload builds the layout and passes the root to bind, which
 * builds the holder once ad_mask is found.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public final class ItemNewAdBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View adMask;

  private ItemNewAdBinding(@NonNull CardView rootView, @NonNull View adMask) {
    this.rootView = rootView;
    this.adMask = adMask;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewAdBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params and remains detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_new_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewAdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ad_mask;
      View adMask = rootView.findViewById(id);
      if (adMask == null) {
        break missingId;
      }

      // The cast comes after the lookup, so a non-CardView root throws ClassCastException only
      // when ad_mask exists.
      return new ItemNewAdBinding((CardView) rootView, adMask);
    }
    // Only the ad_mask lookup can break out of the block, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
