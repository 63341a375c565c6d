/*
 * Gives typed access to the views of the activity_share layout, whose root is a ConstraintLayout.
 * There are two entry points: inflate builds the layout and forwards its root to bind, while bind
 * works on any root that is already inflated. bind fetches each required child by ID, one after
 * another. It constructs the binding only if none is absent, and otherwise raises an exception
 * that names the first missing ID. The resulting fields are final and share the one view tree
 * passed to bind.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.stitch.ShareStitchAnimatorView;

public final class ActivityShareBinding implements ViewBinding {
  /**
   * Root view exposed through getRoot; drawerLayout refers to this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CardView changeColorCard;

  @NonNull
  public final LinearLayout copy;

  /**
   * Filled in by casting the root in bind rather than by an ID lookup, so it is identical to
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout drawerLayout;

  @NonNull
  public final ImageView home;

  @NonNull
  public final ShareStitchAnimatorView shareAnimator;

  @NonNull
  public final ImageView shareDownload;

  @NonNull
  public final ImageView shareIns;

  @NonNull
  public final LinearLayout shareLinear;

  @NonNull
  public final ImageView shareMore;

  @NonNull
  public final SwitchCompat switchButton;

  @NonNull
  public final FrameLayout toolBar;

  @NonNull
  public final LinearLayout underlay;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  /**
   * Callers cannot reach this constructor; bind calls it only after every view argument has been
   * found non-null.
   */
  private ActivityShareBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull CardView changeColorCard, @NonNull LinearLayout copy,
      @NonNull ConstraintLayout drawerLayout, @NonNull ImageView home,
      @NonNull ShareStitchAnimatorView shareAnimator, @NonNull ImageView shareDownload,
      @NonNull ImageView shareIns, @NonNull LinearLayout shareLinear, @NonNull ImageView shareMore,
      @NonNull SwitchCompat switchButton, @NonNull FrameLayout toolBar,
      @NonNull LinearLayout underlay, @NonNull View view1, @NonNull View view2,
      @NonNull View view3, @NonNull View view4) {
    this.rootView = rootView;
    this.back = back;
    this.changeColorCard = changeColorCard;
    this.copy = copy;
    this.drawerLayout = drawerLayout;
    this.home = home;
    this.shareAnimator = shareAnimator;
    this.shareDownload = shareDownload;
    this.shareIns = shareIns;
    this.shareLinear = shareLinear;
    this.shareMore = shareMore;
    this.switchButton = switchButton;
    this.toolBar = toolBar;
    this.underlay = underlay;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, because attaching through LayoutInflater would return the
    // parent, not the layout root that bind expects. Passing the parent still yields matching
    // layout params, and the optional attach is done explicitly afterwards.
    View root = inflater.inflate(R.layout.activity_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup so that, after a break, the throw can report exactly
    // which view was missing.
    int id;
    // A null result from any findViewById breaks out of this block and jumps straight to the
    // exception. For example, with no view for R.id.home, id holds that value at the throw, and
    // the lookups after it are skipped.
    missingId: {
      id = R.id.back;
      ImageView back = (ImageView) rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.change_color_card;
      CardView changeColorCard = (CardView) rootView.findViewById(id);
      if (changeColorCard == null) {
        break missingId;
      }

      id = R.id.copy;
      // A view with this ID but a different class makes the cast throw ClassCastException before
      // the null check runs.
      LinearLayout copy = (LinearLayout) rootView.findViewById(id);
      if (copy == null) {
        break missingId;
      }

      // This is the root itself, not a child, so no null check is needed; the cast assumes the
      // layout root is a ConstraintLayout.
      ConstraintLayout drawerLayout = (ConstraintLayout) rootView;

      id = R.id.home;
      ImageView home = (ImageView) rootView.findViewById(id);
      if (home == null) {
        break missingId;
      }

      id = R.id.share_animator;
      ShareStitchAnimatorView shareAnimator = (ShareStitchAnimatorView) rootView.findViewById(id);
      if (shareAnimator == null) {
        break missingId;
      }

      id = R.id.share_download;
      ImageView shareDownload = (ImageView) rootView.findViewById(id);
      if (shareDownload == null) {
        break missingId;
      }

      id = R.id.share_ins;
      ImageView shareIns = (ImageView) rootView.findViewById(id);
      if (shareIns == null) {
        break missingId;
      }

      id = R.id.share_linear;
      LinearLayout shareLinear = (LinearLayout) rootView.findViewById(id);
      if (shareLinear == null) {
        break missingId;
      }

      id = R.id.share_more;
      ImageView shareMore = (ImageView) rootView.findViewById(id);
      if (shareMore == null) {
        break missingId;
      }

      id = R.id.switch_button;
      SwitchCompat switchButton = (SwitchCompat) rootView.findViewById(id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      FrameLayout toolBar = (FrameLayout) rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.underlay;
      LinearLayout underlay = (LinearLayout) rootView.findViewById(id);
      if (underlay == null) {
        break missingId;
      }

      id = R.id.view_1;
      View view1 = rootView.findViewById(id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view_2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view_3;
      View view3 = rootView.findViewById(id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view_4;
      View view4 = rootView.findViewById(id);
      if (view4 == null) {
        break missingId;
      }

      // Only reached after all required lookups have succeeded.
      return new ActivityShareBinding((ConstraintLayout) rootView, back, changeColorCard, copy,
          drawerLayout, home, shareAnimator, shareDownload, shareIns, shareLinear, shareMore,
          switchButton, toolBar, underlay, view1, view2, view3, view4);
    }
    // Converts the integer ID to its full resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
