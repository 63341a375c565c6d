/*
 * Gives typed access to the views of the activity_share2 layout, so callers need no findViewById
 * calls of their own. A binding is made in one of two ways: inflate builds the layout and passes
 * the new root to bind, or bind is called directly on a root that is already inflated. bind looks
 * up every required child by ID in a fixed order. It builds the object only when all of them are
 * found, and otherwise throws an exception naming the first ID that was absent. All fields are
 * final and refer into the single view tree the binding was created from.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.view.ShareAnimatorView;
import ixtafen.com.pixelcoloring.view.SquareImageView;

public final class ActivityShare2Binding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is the same object that is stored in
   * drawerLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CardView card1;

  @NonNull
  public final CardView card2;

  @NonNull
  public final CardView card3;

  @NonNull
  public final CardView changeColorCard;

  @NonNull
  public final ImageView coin1;

  @NonNull
  public final ImageView coin2;

  @NonNull
  public final ImageView coin3;

  /**
   * Not found by ID: bind casts the root itself into this field, so it always equals getRoot().
   */
  @NonNull
  public final ConstraintLayout drawerLayout;

  @NonNull
  public final SquareImageView img1;

  @NonNull
  public final SquareImageView img2;

  @NonNull
  public final SquareImageView img3;

  @NonNull
  public final View mask1;

  @NonNull
  public final View mask2;

  @NonNull
  public final View mask3;

  @NonNull
  public final TextView maybeText;

  @NonNull
  public final CardView moreCard;

  @NonNull
  public final View moreMask;

  @NonNull
  public final ImageView share;

  @NonNull
  public final ShareAnimatorView shareAnimator;

  @NonNull
  public final FrameLayout toolBar;

  /**
   * Private so that instances only come from bind, which has already checked every argument for
   * null before this call.
   */
  private ActivityShare2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull CardView card1, @NonNull CardView card2, @NonNull CardView card3,
      @NonNull CardView changeColorCard, @NonNull ImageView coin1, @NonNull ImageView coin2,
      @NonNull ImageView coin3, @NonNull ConstraintLayout drawerLayout,
      @NonNull SquareImageView img1, @NonNull SquareImageView img2, @NonNull SquareImageView img3,
      @NonNull View mask1, @NonNull View mask2, @NonNull View mask3, @NonNull TextView maybeText,
      @NonNull CardView moreCard, @NonNull View moreMask, @NonNull ImageView share,
      @NonNull ShareAnimatorView shareAnimator, @NonNull FrameLayout toolBar) {
    this.rootView = rootView;
    this.back = back;
    this.card1 = card1;
    this.card2 = card2;
    this.card3 = card3;
    this.changeColorCard = changeColorCard;
    this.coin1 = coin1;
    this.coin2 = coin2;
    this.coin3 = coin3;
    this.drawerLayout = drawerLayout;
    this.img1 = img1;
    this.img2 = img2;
    this.img3 = img3;
    this.mask1 = mask1;
    this.mask2 = mask2;
    this.mask3 = mask3;
    this.maybeText = maybeText;
    this.moreCard = moreCard;
    this.moreMask = moreMask;
    this.share = share;
    this.shareAnimator = shareAnimator;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShare2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShare2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, because with true LayoutInflater would
    // return the parent instead of the inflated root. The parent still supplies layout params, and
    // attaching is done by hand below, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.activity_share2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShare2Binding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up. After a break it still names the view that was not
    // found, and the error message below depends on that.
    int id;
    // Every lookup breaks out of this labeled block on null, which skips the constructor and falls
    // through to the throw. For example, if card_2 is absent, id equals R.id.card_2 when control
    // reaches the error, and card_3 onward are never searched.
    missingId: {
      id = R.id.back;
      // If a view with this ID exists but has a different type, the cast throws ClassCastException
      // rather than the NullPointerException below.
      ImageView back = (ImageView) rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.card_1;
      CardView card1 = (CardView) rootView.findViewById(id);
      if (card1 == null) {
        break missingId;
      }

      id = R.id.card_2;
      CardView card2 = (CardView) rootView.findViewById(id);
      if (card2 == null) {
        break missingId;
      }

      id = R.id.card_3;
      CardView card3 = (CardView) rootView.findViewById(id);
      if (card3 == null) {
        break missingId;
      }

      id = R.id.change_color_card;
      CardView changeColorCard = (CardView) rootView.findViewById(id);
      if (changeColorCard == null) {
        break missingId;
      }

      id = R.id.coin_1;
      ImageView coin1 = (ImageView) rootView.findViewById(id);
      if (coin1 == null) {
        break missingId;
      }

      id = R.id.coin_2;
      ImageView coin2 = (ImageView) rootView.findViewById(id);
      if (coin2 == null) {
        break missingId;
      }

      id = R.id.coin_3;
      ImageView coin3 = (ImageView) rootView.findViewById(id);
      if (coin3 == null) {
        break missingId;
      }

      // Uses the root itself, so this step cannot fail, but the cast requires the layout root to
      // be a ConstraintLayout.
      ConstraintLayout drawerLayout = (ConstraintLayout) rootView;

      id = R.id.img_1;
      SquareImageView img1 = (SquareImageView) rootView.findViewById(id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img_2;
      SquareImageView img2 = (SquareImageView) rootView.findViewById(id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.img_3;
      SquareImageView img3 = (SquareImageView) rootView.findViewById(id);
      if (img3 == null) {
        break missingId;
      }

      id = R.id.mask_1;
      View mask1 = rootView.findViewById(id);
      if (mask1 == null) {
        break missingId;
      }

      id = R.id.mask_2;
      View mask2 = rootView.findViewById(id);
      if (mask2 == null) {
        break missingId;
      }

      id = R.id.mask_3;
      View mask3 = rootView.findViewById(id);
      if (mask3 == null) {
        break missingId;
      }

      id = R.id.maybe_text;
      TextView maybeText = (TextView) rootView.findViewById(id);
      if (maybeText == null) {
        break missingId;
      }

      id = R.id.more_card;
      CardView moreCard = (CardView) rootView.findViewById(id);
      if (moreCard == null) {
        break missingId;
      }

      id = R.id.more_mask;
      View moreMask = rootView.findViewById(id);
      if (moreMask == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = (ImageView) rootView.findViewById(id);
      if (share == null) {
        break missingId;
      }

      id = R.id.share_animator;
      ShareAnimatorView shareAnimator = (ShareAnimatorView) rootView.findViewById(id);
      if (shareAnimator == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      FrameLayout toolBar = (FrameLayout) rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view.
      return new ActivityShare2Binding((ConstraintLayout) rootView, back, card1, card2, card3,
          changeColorCard, coin1, coin2, coin3, drawerLayout, img1, img2, img3, mask1, mask2, mask3,
          maybeText, moreCard, moreMask, share, shareAnimator, toolBar);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message shows a
    // readable name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
