/*
 * Holds typed references to the twenty-one required children of the activity_coloring2 layout and
 * to its FrameLayout root. inflate builds the view tree, optionally adds it to a parent, and
 * passes the root to bind. bind looks the IDs up one at a time in a fixed order, keeping the
 * current ID so that the first null lookup can be reported by resource name in a
 * NullPointerException. Only when every lookup succeeds does the private constructor store all the
 * views in final fields.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.view.ColorItemView;
import ixtafen.com.pixelcoloring.view.ColorRecyclerView;
import ixtafen.com.pixelcoloring.view.PixelColoringView2;
import ixtafen.com.pixelcoloring.view.TintableImageView;
import ixtafen.com.pixelcoloring.widget.CircleProgressBar;

public final class ActivityColoring2Binding implements ViewBinding {
  /**
   * getRoot returns this instance, typed FrameLayout because bind casts the root view to that
   * class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final View bannerBg;

  @NonNull
  public final TextView bucketTip;

  @NonNull
  public final PixelColoringView2 coloringView;

  @NonNull
  public final LinearLayout controlView;

  /**
   * This view comes from the Lottie library; like the other fields, it is non-null once bind
   * returns, since bind never builds the holder while a view is missing.
   */
  @NonNull
  public final LottieAnimationView lottieAnimator;

  /**
   * Several fields share the TintableImageView type, so each one is told apart only by the ID it
   * was found under in bind.
   */
  @NonNull
  public final TintableImageView opBucket;

  @NonNull
  public final TextView opBucketNum;

  @NonNull
  public final ColorItemView opEraser;

  @NonNull
  public final TintableImageView opInfo;

  @NonNull
  public final TintableImageView opNoAd;

  @NonNull
  public final TintableImageView opSingleMode;

  @NonNull
  public final TintableImageView opTip;

  @NonNull
  public final TextView opTipNum;

  @NonNull
  public final TintableImageView opTutorial;

  @NonNull
  public final ColorRecyclerView recyclerView;

  @NonNull
  public final TextView rewardCount;

  @NonNull
  public final ImageView rewardIcon;

  @NonNull
  public final CircleProgressBar rewardProgress;

  @NonNull
  public final ImageView save;

  @NonNull
  public final CardView watchAd;

  /**
   * Parameter order is the only link between each view and its field; many parameters share a
   * type, so reordering here or in bind would still compile but would put views in the wrong
   * fields.
   */
  private ActivityColoring2Binding(@NonNull FrameLayout rootView, @NonNull ImageView back,
      @NonNull View bannerBg, @NonNull TextView bucketTip,
      @NonNull PixelColoringView2 coloringView, @NonNull LinearLayout controlView,
      @NonNull LottieAnimationView lottieAnimator, @NonNull TintableImageView opBucket,
      @NonNull TextView opBucketNum, @NonNull ColorItemView opEraser,
      @NonNull TintableImageView opInfo, @NonNull TintableImageView opNoAd,
      @NonNull TintableImageView opSingleMode, @NonNull TintableImageView opTip,
      @NonNull TextView opTipNum, @NonNull TintableImageView opTutorial,
      @NonNull ColorRecyclerView recyclerView, @NonNull TextView rewardCount,
      @NonNull ImageView rewardIcon, @NonNull CircleProgressBar rewardProgress,
      @NonNull ImageView save, @NonNull CardView watchAd) {
    this.rootView = rootView;
    this.back = back;
    this.bannerBg = bannerBg;
    this.bucketTip = bucketTip;
    this.coloringView = coloringView;
    this.controlView = controlView;
    this.lottieAnimator = lottieAnimator;
    this.opBucket = opBucket;
    this.opBucketNum = opBucketNum;
    this.opEraser = opEraser;
    this.opInfo = opInfo;
    this.opNoAd = opNoAd;
    this.opSingleMode = opSingleMode;
    this.opTip = opTip;
    this.opTipNum = opTipNum;
    this.opTutorial = opTutorial;
    this.recyclerView = recyclerView;
    this.rewardCount = rewardCount;
    this.rewardIcon = rewardIcon;
    this.rewardProgress = rewardProgress;
    this.save = save;
    this.watchAd = watchAd;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent, so the root gets default layout params and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityColoring2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityColoring2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout root itself, which bind requires, while
    // parent still supplies layout params; if attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_coloring2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityColoring2Binding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; it is read after the labeled block to name the
    // missing view.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.banner_bg;
      View bannerBg = rootView.findViewById(id);
      if (bannerBg == null) {
        break missingId;
      }

      id = R.id.bucket_tip;
      TextView bucketTip = rootView.findViewById(id);
      if (bucketTip == null) {
        break missingId;
      }

      id = R.id.coloring_view;
      // Locals typed with custom classes cast the found view implicitly, so a view of another
      // class under this ID throws ClassCastException.
      PixelColoringView2 coloringView = rootView.findViewById(id);
      if (coloringView == null) {
        break missingId;
      }

      id = R.id.control_view;
      LinearLayout controlView = rootView.findViewById(id);
      if (controlView == null) {
        break missingId;
      }

      id = R.id.lottie_animator;
      // Lookups follow the field order, so when several views are absent the one reported is the
      // earliest here, e.g. lottie_animator before op_bucket.
      LottieAnimationView lottieAnimator = rootView.findViewById(id);
      if (lottieAnimator == null) {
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

      id = R.id.op_eraser;
      ColorItemView opEraser = rootView.findViewById(id);
      if (opEraser == null) {
        break missingId;
      }

      id = R.id.op_info;
      TintableImageView opInfo = rootView.findViewById(id);
      if (opInfo == null) {
        break missingId;
      }

      id = R.id.op_no_ad;
      TintableImageView opNoAd = rootView.findViewById(id);
      if (opNoAd == null) {
        break missingId;
      }

      id = R.id.op_single_mode;
      TintableImageView opSingleMode = rootView.findViewById(id);
      if (opSingleMode == null) {
        break missingId;
      }

      id = R.id.op_tip;
      TintableImageView opTip = rootView.findViewById(id);
      if (opTip == null) {
        break missingId;
      }

      id = R.id.op_tip_num;
      TextView opTipNum = rootView.findViewById(id);
      if (opTipNum == null) {
        break missingId;
      }

      id = R.id.op_tutorial;
      TintableImageView opTutorial = rootView.findViewById(id);
      if (opTutorial == null) {
        break missingId;
      }

      id = R.id.recycler_view;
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

      id = R.id.save;
      ImageView save = rootView.findViewById(id);
      if (save == null) {
        break missingId;
      }

      id = R.id.watch_ad;
      // Final lookup: reaching the constructor call below means all twenty-one IDs resolved.
      CardView watchAd = rootView.findViewById(id);
      if (watchAd == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated layout root is not a FrameLayout,
      // even when every child was found.
      return new ActivityColoring2Binding((FrameLayout) rootView, back, bannerBg, bucketTip,
          coloringView, controlView, lottieAnimator, opBucket, opBucketNum, opEraser, opInfo,
          opNoAd, opSingleMode, opTip, opTipNum, opTutorial, recyclerView, rewardCount, rewardIcon,
          rewardProgress, save, watchAd);
    }
    // For example, if watch_ad is missing after twenty successful lookups, id stays at
    // R.id.watch_ad and the message ends with "id/watch_ad"; the name lookup through the root's
    // Resources runs only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
