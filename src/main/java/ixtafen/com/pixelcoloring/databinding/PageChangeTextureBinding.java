/*
 * Binds the page_change_texture layout, a FrameLayout root with one required RecyclerView. The
 * layout is inflated through the app's fully qualified R class, while the child id used in bind
 * comes from the R class imported at the top. Bind finds the view only if the inflated layout
 * contains a view with that imported id, and otherwise throws a NullPointerException naming it.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.applovin.mediation.adapters.adcolony.R;

public final class PageChangeTextureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private PageChangeTextureBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageChangeTextureBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the caller must attach getRoot and supply its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageChangeTextureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout id is fully qualified because the plain name R in this file refers to the
    // imported class.
    View root = inflater.inflate(
        com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R.layout.page_change_texture,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageChangeTextureBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      // Here R is the imported class, not the app's own.
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException.
      return new PageChangeTextureBinding((FrameLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
