/*
 * Holds typed references to the ten required children of the activity_change_stitch layout and to
 * its ConstraintLayout root. Callers either inflate the layout or pass an existing tree to bind.
 * bind resolves the IDs in declaration order and builds the immutable holder only after every
 * lookup succeeds; otherwise it throws a NullPointerException carrying the resource name of the
 * first absent ID.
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

import ixtafen.com.pixelcoloring.stitch.ChangeStitchView;
import ixtafen.com.pixelcoloring.view.NoScrollViewPager;

public final class ActivityChangeStitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed ImageView here, while the change-color holder binds the same R.id.back as a TextView, so
   * each holder's field type follows its own layout.
   */
  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView colorTab;

  /**
   * Plain View fields such as this one, divider and the other line and background fields accept
   * any view type, so bind checks only that they are present.
   */
  @NonNull
  public final View colorTabLine;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView done;

  @NonNull
  public final ChangeStitchView img;

  @NonNull
  public final TextView textureTab;

  @NonNull
  public final View textureTabLine;

  @NonNull
  public final View topBarBg;

  @NonNull
  public final NoScrollViewPager viewPager;

  /**
   * Argument order must match the call in bind, because several parameters share the View and
   * TextView types and swapping two of them would still compile.
   */
  private ActivityChangeStitchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull TextView colorTab, @NonNull View colorTabLine, @NonNull View divider,
      @NonNull ImageView done, @NonNull ChangeStitchView img, @NonNull TextView textureTab,
      @NonNull View textureTabLine, @NonNull View topBarBg, @NonNull NoScrollViewPager viewPager) {
    this.rootView = rootView;
    this.back = back;
    this.colorTab = colorTab;
    this.colorTabLine = colorTabLine;
    this.divider = divider;
    this.done = done;
    this.img = img;
    this.textureTab = textureTab;
    this.textureTabLine = textureTabLine;
    this.topBarBg = topBarBg;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeStitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view unattached and without parent layout params; the three-argument form is
    // needed to get them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeStitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root the parent's layout params while still
    // returning the root itself for bind.
    View root = inflater.inflate(R.layout.activity_change_stitch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeStitchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.color_tab;
      TextView colorTab = rootView.findViewById(id);
      if (colorTab == null) {
        break missingId;
      }

      id = R.id.color_tab_line;
      View colorTabLine = rootView.findViewById(id);
      if (colorTabLine == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.done;
      ImageView done = rootView.findViewById(id);
      if (done == null) {
        break missingId;
      }

      id = R.id.img;
      // A view under img that is not a ChangeStitchView fails the implicit cast with
      // ClassCastException, not with the missing-view error.
      ChangeStitchView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.texture_tab;
      TextView textureTab = rootView.findViewById(id);
      if (textureTab == null) {
        break missingId;
      }

      id = R.id.texture_tab_line;
      View textureTabLine = rootView.findViewById(id);
      if (textureTabLine == null) {
        break missingId;
      }

      id = R.id.top_bar_bg;
      View topBarBg = rootView.findViewById(id);
      if (topBarBg == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // This is the last lookup; if only view_pager is absent, the message names "id/view_pager"
      // after nine successful lookups.
      NoScrollViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityChangeStitchBinding((ConstraintLayout) rootView, back, colorTab,
          colorTabLine, divider, done, img, textureTab, textureTabLine, topBarBg, viewPager);
    }
    // Any break jumps here with id still set to the failed lookup; the name is resolved through
    // the root view's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
