/*
 * Binds the activity_subject layout, rooted at a CoordinatorLayout, to typed fields. inflate
 * builds the tree and calls bind, which looks up ten child views by ID in a fixed order. bind
 * throws a NullPointerException naming the first ID it does not find. The root is stored twice, as
 * the private rootView returned by getRoot and as the public root field, and both hold the same
 * object.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

public final class ActivitySubjectBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView btnText;

  @NonNull
  public final LinearLayout button;

  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final View footerBg;

  @NonNull
  public final AppCompatImageView img;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same object as rootView; it is filled by casting the root rather than by an ID lookup, so it
   * can never be reported missing.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final View topShadow;

  /**
   * Private; bind calls it only once every looked-up view is non-null.
   */
  private ActivitySubjectBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView btnText,
      @NonNull LinearLayout button, @NonNull ConstraintLayout footer, @NonNull View footerBg,
      @NonNull AppCompatImageView img, @NonNull RecyclerView recyclerView,
      @NonNull CoordinatorLayout root, @NonNull TextView subTitle, @NonNull Toolbar toolBar,
      @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull View topShadow) {
    this.rootView = rootView;
    this.btnText = btnText;
    this.button = button;
    this.footer = footer;
    this.footerBg = footerBg;
    this.img = img;
    this.recyclerView = recyclerView;
    this.root = root;
    this.subTitle = subTitle;
    this.toolBar = toolBar;
    this.toolbarLayout = toolbarLayout;
    this.topShadow = topShadow;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false lets the inflater size the root for parent without
    // adding it, and returns the layout root itself.
    View root = inflater.inflate(R.layout.activity_subject, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException here; the view is
      // attached before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubjectBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the ID to report.
    int id;
    // A break skips the constructor and goes to the error path; falling off the last check reaches
    // the return.
    missingId: {
      id = R.id.btn_text;
      TextView btnText = rootView.findViewById(id);
      if (btnText == null) {
        break missingId;
      }

      id = R.id.button;
      LinearLayout button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.footer;
      ConstraintLayout footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.footer_bg;
      // Declared as plain View, so a view of any class under this ID is accepted without a cast
      // failure.
      View footerBg = rootView.findViewById(id);
      if (footerBg == null) {
        break missingId;
      }

      id = R.id.img;
      AppCompatImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Cast without a check: a root that is not a CoordinatorLayout throws ClassCastException
      // here, before sub_title and the later lookups run.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.sub_title;
      TextView subTitle = rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.top_shadow;
      View topShadow = rootView.findViewById(id);
      if (topShadow == null) {
        break missingId;
      }

      return new ActivitySubjectBinding((CoordinatorLayout) rootView, btnText, button, footer,
          footerBg, img, recyclerView, root, subTitle, toolBar, toolbarLayout, topShadow);
    }
    // Reached only by a break. id still holds the failed lookup's ID; for example, a missing
    // toolbar gives a message ending in ":id/tool_bar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
