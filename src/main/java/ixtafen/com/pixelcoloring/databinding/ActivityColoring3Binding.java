/*
 * Maps the views of the coloring screen's layout onto typed fields, so callers can reach each
 * control without looking it up again. A caller either inflates the layout with one of the inflate
 * overloads or passes an already inflated tree to bind. Both paths end in bind, which finds every
 * required child by id in a fixed order and stops at the first one that is absent. The resulting
 * object holds only final references, so it is tied to the one view tree it came from, and getRoot
 * returns that tree's top ConstraintLayout.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.view.ColorRecyclerView;
import ixtafen.com.pixelcoloring.view.PixelColoringView;
import ixtafen.com.pixelcoloring.view.TintableImageView;
import ixtafen.com.pixelcoloring.widget.CircleProgressBar;

/**
 * Each public field is set once in the constructor and never reassigned, and every one is non-null
 * because bind builds an instance only after all lookups succeed.
 */
public final class ActivityColoring3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView back;

  @NonNull
  public final View bannerBg;

  @NonNull
  public final ConstraintLayout bombItem;

  @NonNull
  public final ConstraintLayout bucketItem;

  @NonNull
  public final ConstraintLayout colorBallItem;

  @NonNull
  public final PixelColoringView coloringView;

  @NonNull
  public final ConstraintLayout controlView;

  @NonNull
  public final ConstraintLayout fastItem;

  @NonNull
  public final CardView fastTimeCard;

  @NonNull
  public final TextView fastTimeTip;

  @NonNull
  public final LottieAnimationView finishLottie;

  @NonNull
  public final TintableImageView opBomb;

  @NonNull
  public final TextView opBombNum;

  @NonNull
  public final TintableImageView opBucket;

  @NonNull
  public final TextView opBucketNum;

  @NonNull
  public final TintableImageView opColorBall;

  @NonNull
  public final TextView opColorBallNum;

  @NonNull
  public final TintableImageView opFast;

  @NonNull
  public final TextView opFastNum;

  @NonNull
  public final ColorRecyclerView recyclerView;

  @NonNull
  public final TextView rewardCount;

  @NonNull
  public final ImageView rewardIcon;

  @NonNull
  public final CircleProgressBar rewardProgress;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CardView setting;

  @NonNull
  public final CardView watchAd;

  /**
   * The constructor is private so that instances come only from bind, where the null checks
   * happen. The parameter order must match the argument list at the end of bind, because many
   * neighbouring parameters share a type and a swap would still compile.
   */
  private ActivityColoring3Binding(@NonNull ConstraintLayout rootView, @NonNull CardView back,
      @NonNull View bannerBg, @NonNull ConstraintLayout bombItem,
      @NonNull ConstraintLayout bucketItem, @NonNull ConstraintLayout colorBallItem,
      @NonNull PixelColoringView coloringView, @NonNull ConstraintLayout controlView,
      @NonNull ConstraintLayout fastItem, @NonNull CardView fastTimeCard,
      @NonNull TextView fastTimeTip, @NonNull LottieAnimationView finishLottie,
      @NonNull TintableImageView opBomb, @NonNull TextView opBombNum,
      @NonNull TintableImageView opBucket, @NonNull TextView opBucketNum,
      @NonNull TintableImageView opColorBall, @NonNull TextView opColorBallNum,
      @NonNull TintableImageView opFast, @NonNull TextView opFastNum,
      @NonNull ColorRecyclerView recyclerView, @NonNull TextView rewardCount,
      @NonNull ImageView rewardIcon, @NonNull CircleProgressBar rewardProgress,
      @NonNull ConstraintLayout root, @NonNull CardView setting, @NonNull CardView watchAd) {
    this.rootView = rootView;
    this.back = back;
    this.bannerBg = bannerBg;
    this.bombItem = bombItem;
    this.bucketItem = bucketItem;
    this.colorBallItem = colorBallItem;
    this.coloringView = coloringView;
    this.controlView = controlView;
    this.fastItem = fastItem;
    this.fastTimeCard = fastTimeCard;
    this.fastTimeTip = fastTimeTip;
    this.finishLottie = finishLottie;
    this.opBomb = opBomb;
    this.opBombNum = opBombNum;
    this.opBucket = opBucket;
    this.opBucketNum = opBucketNum;
    this.opColorBall = opColorBall;
    this.opColorBallNum = opColorBallNum;
    this.opFast = opFast;
    this.opFastNum = opFastNum;
    this.recyclerView = recyclerView;
    this.rewardCount = rewardCount;
    this.rewardIcon = rewardIcon;
    this.rewardProgress = rewardProgress;
    this.root = root;
    this.setting = setting;
    this.watchAd = watchAd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityColoring3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityColoring3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout parameters from
    // the root's layout attributes without adding the view yet; the add happens below only when
    // asked for.
    View root = inflater.inflate(R.layout.activity_coloring3, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityColoring3Binding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failed lookup a single exit. Each break leaves id set to the
    // lookup that failed, and control then falls through to the exception after the block. Only a
    // run in which every lookup succeeds reaches the return inside the block.
    missingId: {
      // findViewById searches the whole subtree, so views nested inside cards or item layouts are
      // still found. The order of these checks decides which id the message names when several are
      // absent: it is the first absent one in this list.
      id = R.id.back;
      CardView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.banner_bg;
      View bannerBg = rootView.findViewById(id);
      if (bannerBg == null) {
        break missingId;
      }

      id = R.id.bomb_item;
      ConstraintLayout bombItem = rootView.findViewById(id);
      if (bombItem == null) {
        break missingId;
      }

      id = R.id.bucket_item;
      ConstraintLayout bucketItem = rootView.findViewById(id);
      if (bucketItem == null) {
        break missingId;
      }

      id = R.id.color_ball_item;
      ConstraintLayout colorBallItem = rootView.findViewById(id);
      if (colorBallItem == null) {
        break missingId;
      }

      id = R.id.coloring_view;
      PixelColoringView coloringView = rootView.findViewById(id);
      if (coloringView == null) {
        break missingId;
      }

      id = R.id.control_view;
      ConstraintLayout controlView = rootView.findViewById(id);
      if (controlView == null) {
        break missingId;
      }

      id = R.id.fast_item;
      ConstraintLayout fastItem = rootView.findViewById(id);
      if (fastItem == null) {
        break missingId;
      }

      id = R.id.fast_time_card;
      CardView fastTimeCard = rootView.findViewById(id);
      if (fastTimeCard == null) {
        break missingId;
      }

      id = R.id.fast_time_tip;
      TextView fastTimeTip = rootView.findViewById(id);
      if (fastTimeTip == null) {
        break missingId;
      }

      id = R.id.finish_lottie;
      LottieAnimationView finishLottie = rootView.findViewById(id);
      if (finishLottie == null) {
        break missingId;
      }

      id = R.id.op_bomb;
      TintableImageView opBomb = rootView.findViewById(id);
      if (opBomb == null) {
        break missingId;
      }

      id = R.id.op_bomb_num;
      TextView opBombNum = rootView.findViewById(id);
      if (opBombNum == null) {
        break missingId;
      }

      id = R.id.op_bucket;
      TintableImageView opBucket = rootView.findViewById(id);
      if (opBucket == null) {
        break missingId;
      }

      id = R.id.op_bucket_num;
      TextView opBucketNum = rootView.findViewById(id);
      if (opBucketNum == null) {
        break missingId;
      }

      id = R.id.op_color_ball;
      TintableImageView opColorBall = rootView.findViewById(id);
      if (opColorBall == null) {
        break missingId;
      }

      id = R.id.op_color_ball_num;
      TextView opColorBallNum = rootView.findViewById(id);
      if (opColorBallNum == null) {
        break missingId;
      }

      id = R.id.op_fast;
      TintableImageView opFast = rootView.findViewById(id);
      if (opFast == null) {
        break missingId;
      }

      id = R.id.op_fast_num;
      TextView opFastNum = rootView.findViewById(id);
      if (opFastNum == null) {
        break missingId;
      }

      // Unlike the other ids, this one is read from another package's R class rather than the
      // app's own; the list is found only when that constant equals the id the inflated layout
      // gives it.
      id = com.applovin.mediation.adapters.adcolony.R.id.recycler_view;
      ColorRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.reward_count;
      TextView rewardCount = rootView.findViewById(id);
      if (rewardCount == null) {
        break missingId;
      }

      id = R.id.reward_icon;
      ImageView rewardIcon = rootView.findViewById(id);
      if (rewardIcon == null) {
        break missingId;
      }

      id = R.id.reward_progress;
      CircleProgressBar rewardProgress = rootView.findViewById(id);
      if (rewardProgress == null) {
        break missingId;
      }

      // There is no lookup here: the passed view itself becomes root. rootView must therefore be a
      // ConstraintLayout, or this cast throws a ClassCastException before the remaining checks
      // run.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.setting;
      CardView setting = rootView.findViewById(id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.watch_ad;
      CardView watchAd = rootView.findViewById(id);
      if (watchAd == null) {
        break missingId;
      }

      // Casts rootView again for the private field, so the root field and getRoot() return the
      // same object.
      return new ActivityColoring3Binding((ConstraintLayout) rootView, back, bannerBg, bombItem,
          bucketItem, colorBallItem, coloringView, controlView, fastItem, fastTimeCard, fastTimeTip,
          finishLottie, opBomb, opBombNum, opBucket, opBucketNum, opColorBall, opColorBallNum,
          opFast, opFastNum, recyclerView, rewardCount, rewardIcon, rewardProgress, root, setting,
          watchAd);
    }
    // getResourceName turns the numeric id back into its full name in the form package:type/entry.
    // For example, if the settings card were missing, the message would end with the app package
    // followed by ":id/setting". If the id has no resource entry, getResourceName throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, at bind time, means no caller ever receives a binding with a null field to
    // trip over later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
