/*
 * Gives typed, final references to every view the stitch screen layout must contain, so callers
 * use fields instead of repeated ID lookups. Control runs inflate, then bind, then the private
 * constructor. inflate builds the tree from activity_stitch and may add it to a parent. bind looks
 * up each required ID under the root and throws, naming the first ID not found. The fields point
 * at live views owned by the hierarchy, so their state follows the UI, while the references never
 * change after construction.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.stitch.StitchView;
import ixtafen.com.pixelcoloring.view.TintableImageView;
import ixtafen.com.pixelcoloring.widget.CircleProgressBar;

/**
 * A view binding class for the layout "activity_stitch.xml".
 */
public final class ActivityStitchBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot returns it, and the root field
   * below holds this very same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout back;

  @NonNull
  public final View bannerBg;

  @NonNull
  public final ConstraintLayout bombItem;

  @NonNull
  public final ConstraintLayout bucketItem;

  @NonNull
  public final ConstraintLayout colorBallItem;

  @NonNull
  public final ConstraintLayout controlView;

  @NonNull
  public final ConstraintLayout fastItem;

  @NonNull
  public final CardView fastTimeCard;

  @NonNull
  public final TextView fastTimeTip;

  @NonNull
  public final TextView fillAll;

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
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView rewardCount;

  @NonNull
  public final ImageView rewardIcon;

  @NonNull
  public final CircleProgressBar rewardProgress;

  /**
   * Not found by ID like the other fields: bind assigns the root view itself here, so root and
   * getRoot() always refer to one view.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout setting;

  @NonNull
  public final ImageView settingTip;

  @NonNull
  public final StitchView stitchView;

  @NonNull
  public final ImageView tipArrow;

  @NonNull
  public final TextView tipMsg;

  @NonNull
  public final CardView watchAd;

  /**
   * Private, so instances come only from bind (directly or through inflate), which has already
   * checked every argument for null before this runs.
   */
  private ActivityStitchBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout back,
      @NonNull View bannerBg, @NonNull ConstraintLayout bombItem,
      @NonNull ConstraintLayout bucketItem, @NonNull ConstraintLayout colorBallItem,
      @NonNull ConstraintLayout controlView, @NonNull ConstraintLayout fastItem,
      @NonNull CardView fastTimeCard, @NonNull TextView fastTimeTip, @NonNull TextView fillAll,
      @NonNull LottieAnimationView finishLottie, @NonNull TintableImageView opBomb,
      @NonNull TextView opBombNum, @NonNull TintableImageView opBucket,
      @NonNull TextView opBucketNum, @NonNull TintableImageView opColorBall,
      @NonNull TextView opColorBallNum, @NonNull TintableImageView opFast,
      @NonNull TextView opFastNum, @NonNull RecyclerView recyclerView,
      @NonNull TextView rewardCount, @NonNull ImageView rewardIcon,
      @NonNull CircleProgressBar rewardProgress, @NonNull ConstraintLayout root,
      @NonNull FrameLayout setting, @NonNull ImageView settingTip, @NonNull StitchView stitchView,
      @NonNull ImageView tipArrow, @NonNull TextView tipMsg, @NonNull CardView watchAd) {
    // Plain assignment with no checks or copies. Many parameters share a type (fourteen
    // TextView/ImageView ones), so a swapped argument in bind's constructor call would still
    // compile but wire the wrong view to a field.
    this.rootView = rootView;
    this.back = back;
    this.bannerBg = bannerBg;
    this.bombItem = bombItem;
    this.bucketItem = bucketItem;
    this.colorBallItem = colorBallItem;
    this.controlView = controlView;
    this.fastItem = fastItem;
    this.fastTimeCard = fastTimeCard;
    this.fastTimeTip = fastTimeTip;
    this.fillAll = fillAll;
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
    this.settingTip = settingTip;
    this.stitchView = stitchView;
    this.tipArrow = tipArrow;
    this.tipMsg = tipMsg;
    this.watchAd = watchAd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the outermost view of the layout, the one to hand to setContentView or add to a
    // container.
    return rootView;
  }

  @NonNull
  public static ActivityStitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from any container;
    // attachToParent is false, so no addView happens.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // the parent's type, while the actual attach is left to the next step.
    View root = inflater.inflate(R.layout.activity_stitch, parent, false);
    // Attaching happens before bind, so when attachToParent is true the returned binding's root is
    // already a child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // All view lookups and validation happen in bind; inflate only supplies the freshly inflated
    // root.
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere, as long as its root is a ConstraintLayout holding
   * all the IDs below.
   */
  @NonNull
  public static ActivityStitchBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID whose lookup
    // just failed, which the error message then uses.
    int id;
    // Each step sets id, looks it up, and breaks out of this block on null; reaching the return
    // means every lookup succeeded. Checks run in field-name order and stop at the first miss, so
    // if banner_bg and stitch_view are both absent, only banner_bg is reported.
    missingId: {
      id = R.id.back;
      FrameLayout back = rootView.findViewById(id);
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

      id = R.id.fill_all;
      TextView fillAll = rootView.findViewById(id);
      if (fillAll == null) {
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

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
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

      // No lookup or null check here, since this is rootView itself; the cast throws
      // ClassCastException if the view passed to bind is not a ConstraintLayout, before setting
      // and later IDs are checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.setting;
      FrameLayout setting = rootView.findViewById(id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.setting_tip;
      ImageView settingTip = rootView.findViewById(id);
      if (settingTip == null) {
        break missingId;
      }

      id = R.id.stitch_view;
      StitchView stitchView = rootView.findViewById(id);
      if (stitchView == null) {
        break missingId;
      }

      id = R.id.tip_arrow;
      ImageView tipArrow = rootView.findViewById(id);
      if (tipArrow == null) {
        break missingId;
      }

      id = R.id.tip_msg;
      TextView tipMsg = rootView.findViewById(id);
      if (tipMsg == null) {
        break missingId;
      }

      id = R.id.watch_ad;
      CardView watchAd = rootView.findViewById(id);
      if (watchAd == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly; rootView is cast again for the
      // private rootView field, and root passes the same object.
      return new ActivityStitchBinding((ConstraintLayout) rootView, back, bannerBg, bombItem,
          bucketItem, colorBallItem, controlView, fastItem, fastTimeCard, fastTimeTip, fillAll,
          finishLottie, opBomb, opBombNum, opBucket, opBucketNum, opColorBall, opColorBallNum,
          opFast, opFastNum, recyclerView, rewardCount, rewardIcon, rewardProgress, root, setting,
          settingTip, stitchView, tipArrow, tipMsg, watchAd);
    }
    // Turns the numeric ID left in id into its full resource name, of the form package:id/entry,
    // so the message names the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller ever receives a binding with an absent
    // field, matching the @NonNull annotations.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
