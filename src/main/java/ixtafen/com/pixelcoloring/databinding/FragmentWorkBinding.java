/*
 * Holds typed references to the views of the fragment_work layout: a FrameLayout root, also
 * exposed as mainContent, a LinearLayout named nothing and a RecyclerView. inflate builds the
 * layout and passes the root to bind, which looks up both children in turn and fails on the first
 * one absent. Callers get either a holder with every field set or a NullPointerException naming
 * the missing id.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public final class FragmentWorkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout mainContent;

  @NonNull
  public final LinearLayout nothing;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentWorkBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout mainContent,
      @NonNull LinearLayout nothing, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.mainContent = mainContent;
    this.nothing = nothing;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, but attaching is left to the check below. A
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      FrameLayout mainContent = (FrameLayout) rootView;

      // Looked up before the recycler view, so if both are absent the error names this id.
      id = R.id.nothing;
      LinearLayout nothing = rootView.findViewById(id);
      if (nothing == null) {
        break missingId;
      }

      id = com.applovin.mediation.adapters.adcolony.R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Both casts of rootView apply to the same object, so mainContent and getRoot always match.
      return new FragmentWorkBinding((FrameLayout) rootView, mainContent, nothing, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
