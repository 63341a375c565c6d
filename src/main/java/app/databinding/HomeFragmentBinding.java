/*
 * Holds typed references to the views of the fragment_home2 layout, so callers reach them without
 * repeated lookups. inflate builds the view tree and hands it to bind. bind resolves each required
 * child by id in a fixed order, then either returns a binding holding all of them or throws,
 * naming the first id it could not find. The root CoordinatorLayout is held twice: privately as
 * rootView for getRoot, and publicly as coordinator, so both refer to the same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import ixtafen.com.pixelcoloring.R;

public final class HomeFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ImageView task;

  @NonNull
  public final ImageView taskTag;

  @NonNull
  public final LottieAnimationView videoGift;

  private HomeFragmentBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull CoordinatorLayout coordinator, @NonNull ViewPager2 pager, @NonNull TabLayout tabs,
      @NonNull ImageView task, @NonNull ImageView taskTag,
      @NonNull LottieAnimationView videoGift) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.coordinator = coordinator;
    this.pager = pager;
    this.tabs = tabs;
    this.task = task;
    this.taskTag = taskTag;
    this.videoGift = videoGift;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater apply the parent's layout params
    // to the root, while attachment is left to the explicit step below.
    View root = inflater.inflate(R.layout.fragment_home2, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // The cast happens only after appbar is found, so a missing appbar is reported as a missing
      // view rather than as a ClassCastException from a root of another type.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.task;
      ImageView task = ViewBindings.findChildViewById(rootView, id);
      if (task == null) {
        break missingId;
      }

      id = R.id.task_tag;
      ImageView taskTag = ViewBindings.findChildViewById(rootView, id);
      if (taskTag == null) {
        break missingId;
      }

      id = R.id.video_gift;
      LottieAnimationView videoGift = ViewBindings.findChildViewById(rootView, id);
      if (videoGift == null) {
        break missingId;
      }

      return new HomeFragmentBinding((CoordinatorLayout) rootView, appbar, coordinator, pager, tabs,
          task, taskTag, videoGift);
    }
    // For example, if the layout has no pager child, id still holds R.id.pager here and the
    // message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
