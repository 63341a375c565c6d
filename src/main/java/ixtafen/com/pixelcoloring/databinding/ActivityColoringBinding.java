/*
 * Wraps an inflated activity_coloring layout and holds a typed, non-null reference to each of its
 * required views, so callers never call findViewById themselves. An instance comes from one of the
 * two inflate overloads, which inflate the layout and then hand it to bind, or from bind called
 * directly on a view that is already inflated. bind looks up every id in a fixed order and builds
 * the object only when all of them are found. The first id that is missing stops the lookups and
 * is reported by its resource name in a NullPointerException. Every field is final once the
 * constructor has run, and getRoot returns the same ConstraintLayout that was given to bind.
 */
package ixtafen.com.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.view.ColorRecyclerView;
import ixtafen.com.pixelcoloring.view.PixelColoringView2;
import ixtafen.com.pixelcoloring.view.TintableImageView;
import ixtafen.com.pixelcoloring.widget.ChangeColorBarView;
import ixtafen.com.pixelcoloring.widget.ChangeColorGrayView;
import ixtafen.com.pixelcoloring.widget.CircleProgressBar;

/**
 * Implements the ViewBinding contract, whose one required method is getRoot. Instances are created
 * only through the static factories, because the constructor is private; no field can be swapped
 * after construction.
 */
public final class ActivityColoringBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot. bind casts it to ConstraintLayout, so a
   * layout whose root is any other view type fails with a ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final View bannerBg;

  @NonNull
  public final FrameLayout bombItem;

  @NonNull
  public final FrameLayout bucketItem;

  @NonNull
  public final TextView bucketTip;

  @NonNull
  public final ImageView close;

  @NonNull
  public final LinearLayout colorBar;

  @NonNull
  public final View colorBg;

  /**
   * A ConstraintLayout Group draws nothing itself; setting its visibility or elevation applies to
   * every view it references in the layout.
   */
  @NonNull
  public final Group colorGroup;

  @NonNull
  public final RecyclerView colorRecycler;

  @NonNull
  public final ImageView colorReset;

  @NonNull
  public final View colorShadow;

  @NonNull
  public final ChangeColorBarView colorThumb;

  @NonNull
  public final PixelColoringView2 coloringView;

  @NonNull
  public final LinearLayout controlView;

  @NonNull
  public final View fastAnchor;

  @NonNull
  public final View fastCenter;

  @NonNull
  public final ImageView fastFill;

  @NonNull
  public final TextView fastTime;

  @NonNull
  public final CardView fastTimeCard;

  @NonNull
  public final TextView fastTimeTip;

  /**
   * One of four Lottie views in this binding, along with longPress, lottieAnimator and saveLottie;
   * each plays its own animation independently of the others.
   */
  @NonNull
  public final LottieAnimationView finishLottie;

  @NonNull
  public final View gradient;

  @NonNull
  public final ChangeColorGrayView grayRadioView;

  @NonNull
  public final ImageView headset;

  @NonNull
  public final FrameLayout hue;

  @NonNull
  public final LottieAnimationView longPress;

  @NonNull
  public final LottieAnimationView lottieAnimator;

  @NonNull
  public final ImageView music;

  @NonNull
  public final View musicBg;

  @NonNull
  public final ConstraintLayout musicPanel;

  @NonNull
  public final RecyclerView musicRecyclerView;

  @NonNull
  public final TintableImageView opBomb;

  @NonNull
  public final TextView opBombNum;

  @NonNull
  public final TintableImageView opBucket;

  @NonNull
  public final TextView opBucketNum;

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
  public final TintableImageView opZoom;

  @NonNull
  public final TextView paletteText;

  @NonNull
  public final ColorRecyclerView recyclerView;

  @NonNull
  public final TextView rewardCount;

  @NonNull
  public final ImageView rewardIcon;

  @NonNull
  public final CircleProgressBar rewardProgress;

  /**
   * Not a child found by id: bind fills it from rootView itself, so root and rootView always hold
   * the same object.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView save;

  @NonNull
  public final LottieAnimationView saveLottie;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final FrameLayout tipItem;

  @NonNull
  public final ConstraintLayout toolBar;

  @NonNull
  public final CardView watchAd;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null. Arguments arrive in the same order the fields are declared.
   */
  private ActivityColoringBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull View bannerBg, @NonNull FrameLayout bombItem, @NonNull FrameLayout bucketItem,
      @NonNull TextView bucketTip, @NonNull ImageView close, @NonNull LinearLayout colorBar,
      @NonNull View colorBg, @NonNull Group colorGroup, @NonNull RecyclerView colorRecycler,
      @NonNull ImageView colorReset, @NonNull View colorShadow,
      @NonNull ChangeColorBarView colorThumb, @NonNull PixelColoringView2 coloringView,
      @NonNull LinearLayout controlView, @NonNull View fastAnchor, @NonNull View fastCenter,
      @NonNull ImageView fastFill, @NonNull TextView fastTime, @NonNull CardView fastTimeCard,
      @NonNull TextView fastTimeTip, @NonNull LottieAnimationView finishLottie,
      @NonNull View gradient, @NonNull ChangeColorGrayView grayRadioView,
      @NonNull ImageView headset, @NonNull FrameLayout hue, @NonNull LottieAnimationView longPress,
      @NonNull LottieAnimationView lottieAnimator, @NonNull ImageView music, @NonNull View musicBg,
      @NonNull ConstraintLayout musicPanel, @NonNull RecyclerView musicRecyclerView,
      @NonNull TintableImageView opBomb, @NonNull TextView opBombNum,
      @NonNull TintableImageView opBucket, @NonNull TextView opBucketNum,
      @NonNull TintableImageView opInfo, @NonNull TintableImageView opNoAd,
      @NonNull TintableImageView opSingleMode, @NonNull TintableImageView opTip,
      @NonNull TextView opTipNum, @NonNull TintableImageView opTutorial,
      @NonNull TintableImageView opZoom, @NonNull TextView paletteText,
      @NonNull ColorRecyclerView recyclerView, @NonNull TextView rewardCount,
      @NonNull ImageView rewardIcon, @NonNull CircleProgressBar rewardProgress,
      @NonNull ConstraintLayout root, @NonNull ImageView save,
      @NonNull LottieAnimationView saveLottie, @NonNull SeekBar seekBar,
      @NonNull FrameLayout tipItem, @NonNull ConstraintLayout toolBar,
      @NonNull CardView watchAd) {
    // Plain field stores with no checks, because bind has already made sure none of these views is
    // null.
    this.rootView = rootView;
    this.back = back;
    this.bannerBg = bannerBg;
    this.bombItem = bombItem;
    this.bucketItem = bucketItem;
    this.bucketTip = bucketTip;
    this.close = close;
    this.colorBar = colorBar;
    this.colorBg = colorBg;
    this.colorGroup = colorGroup;
    this.colorRecycler = colorRecycler;
    this.colorReset = colorReset;
    this.colorShadow = colorShadow;
    this.colorThumb = colorThumb;
    this.coloringView = coloringView;
    this.controlView = controlView;
    this.fastAnchor = fastAnchor;
    this.fastCenter = fastCenter;
    this.fastFill = fastFill;
    this.fastTime = fastTime;
    this.fastTimeCard = fastTimeCard;
    this.fastTimeTip = fastTimeTip;
    this.finishLottie = finishLottie;
    this.gradient = gradient;
    this.grayRadioView = grayRadioView;
    this.headset = headset;
    this.hue = hue;
    this.longPress = longPress;
    this.lottieAnimator = lottieAnimator;
    this.music = music;
    this.musicBg = musicBg;
    this.musicPanel = musicPanel;
    this.musicRecyclerView = musicRecyclerView;
    this.opBomb = opBomb;
    this.opBombNum = opBombNum;
    this.opBucket = opBucket;
    this.opBucketNum = opBucketNum;
    this.opInfo = opInfo;
    this.opNoAd = opNoAd;
    this.opSingleMode = opSingleMode;
    this.opTip = opTip;
    this.opTipNum = opTipNum;
    this.opTutorial = opTutorial;
    this.opZoom = opZoom;
    this.paletteText = paletteText;
    this.recyclerView = recyclerView;
    this.rewardCount = rewardCount;
    this.rewardIcon = rewardIcon;
    this.rewardProgress = rewardProgress;
    this.root = root;
    this.save = save;
    this.saveLottie = saveLottie;
    this.seekBar = seekBar;
    this.tipItem = tipItem;
    this.toolBar = toolBar;
    this.watchAd = watchAd;
  }

  /**
   * Returns the view given to bind, not a new lookup, so repeated calls yield the same instance.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload for when there is no parent: the layout is inflated without a parent and
   * is not attached, so the caller must add getRoot to a window or container itself, for example
   * through setContentView.
   */
  @NonNull
  public static ActivityColoringBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means layout params declared on the root element of the XML are not
    // applied, because LayoutInflater needs a parent to generate them.
    return inflate(inflater, null, false);
  }

  /**
   * Main factory: inflates the layout, optionally attaches it to parent, then binds. The parent
   * may be null only when attachToParent is false.
   */
  @NonNull
  public static ActivityColoringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching is requested, so that inflate returns
    // the layout's own root rather than the parent. bind needs that root, since it casts it to
    // ConstraintLayout and searches beneath it. The parent is still used to build the root's
    // layout params.
    View root = inflater.inflate(R.layout.activity_coloring, parent, false);
    // When attachToParent is true and parent is null, addView is called on null and throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attaching, so a layout missing a required view may already have
    // been added to parent when bind throws.
    return bind(root);
  }

  /**
   * Checks the given view for each required id and, only if every one is found, returns a binding
   * that holds them all. rootView must be the root of an activity_coloring layout, or at least a
   * ConstraintLayout that contains every one of these ids; findViewById also matches rootView
   * itself when its own id equals the one asked for.
   */
  @NonNull
  public static ActivityColoringBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // A labeled block acts as a single exit for every failed lookup: break skips the constructor
    // call and drops to the error code below. Only a complete pass through the block reaches the
    // return.
    missingId: {
      // Lookups run in a fixed order, and each one sets id before calling findViewById, so when
      // one comes back null, id names exactly that view. Example: if back, banner_bg, bomb_item
      // and bucket_item are found but bucket_tip is not, the fifth check breaks with id equal to
      // R.id.bucket_tip, and every later view is never looked up.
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

      id = R.id.bomb_item;
      FrameLayout bombItem = rootView.findViewById(id);
      if (bombItem == null) {
        break missingId;
      }

      id = R.id.bucket_item;
      FrameLayout bucketItem = rootView.findViewById(id);
      if (bucketItem == null) {
        break missingId;
      }

      id = R.id.bucket_tip;
      TextView bucketTip = rootView.findViewById(id);
      if (bucketTip == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.color_bar;
      LinearLayout colorBar = rootView.findViewById(id);
      if (colorBar == null) {
        break missingId;
      }

      id = R.id.color_bg;
      View colorBg = rootView.findViewById(id);
      if (colorBg == null) {
        break missingId;
      }

      id = R.id.color_group;
      Group colorGroup = rootView.findViewById(id);
      if (colorGroup == null) {
        break missingId;
      }

      id = R.id.color_recycler;
      RecyclerView colorRecycler = rootView.findViewById(id);
      if (colorRecycler == null) {
        break missingId;
      }

      id = R.id.color_reset;
      ImageView colorReset = rootView.findViewById(id);
      if (colorReset == null) {
        break missingId;
      }

      id = R.id.color_shadow;
      View colorShadow = rootView.findViewById(id);
      if (colorShadow == null) {
        break missingId;
      }

      id = R.id.color_thumb;
      // Custom view types such as this one are assigned straight from findViewById's generic
      // return; if the view with this id is of another class, a ClassCastException is thrown here
      // instead of the missing-view error.
      ChangeColorBarView colorThumb = rootView.findViewById(id);
      if (colorThumb == null) {
        break missingId;
      }

      id = R.id.coloring_view;
      // The coloring canvas is held with its concrete type, so callers can reach its own methods
      // without a cast.
      PixelColoringView2 coloringView = rootView.findViewById(id);
      if (coloringView == null) {
        break missingId;
      }

      id = R.id.control_view;
      LinearLayout controlView = rootView.findViewById(id);
      if (controlView == null) {
        break missingId;
      }

      id = R.id.fast_anchor;
      View fastAnchor = rootView.findViewById(id);
      if (fastAnchor == null) {
        break missingId;
      }

      id = R.id.fast_center;
      View fastCenter = rootView.findViewById(id);
      if (fastCenter == null) {
        break missingId;
      }

      id = R.id.fast_fill;
      ImageView fastFill = rootView.findViewById(id);
      if (fastFill == null) {
        break missingId;
      }

      id = R.id.fast_time;
      TextView fastTime = rootView.findViewById(id);
      if (fastTime == null) {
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

      id = R.id.gradient;
      View gradient = rootView.findViewById(id);
      if (gradient == null) {
        break missingId;
      }

      id = R.id.gray_radio_view;
      ChangeColorGrayView grayRadioView = rootView.findViewById(id);
      if (grayRadioView == null) {
        break missingId;
      }

      id = R.id.headset;
      ImageView headset = rootView.findViewById(id);
      if (headset == null) {
        break missingId;
      }

      id = R.id.hue;
      FrameLayout hue = rootView.findViewById(id);
      if (hue == null) {
        break missingId;
      }

      id = R.id.long_press;
      LottieAnimationView longPress = rootView.findViewById(id);
      if (longPress == null) {
        break missingId;
      }

      id = R.id.lottie_animator;
      LottieAnimationView lottieAnimator = rootView.findViewById(id);
      if (lottieAnimator == null) {
        break missingId;
      }

      id = R.id.music;
      ImageView music = rootView.findViewById(id);
      if (music == null) {
        break missingId;
      }

      id = R.id.music_bg;
      View musicBg = rootView.findViewById(id);
      if (musicBg == null) {
        break missingId;
      }

      id = R.id.music_panel;
      ConstraintLayout musicPanel = rootView.findViewById(id);
      if (musicPanel == null) {
        break missingId;
      }

      id = R.id.music_recycler_view;
      RecyclerView musicRecyclerView = rootView.findViewById(id);
      if (musicRecyclerView == null) {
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

      id = R.id.op_zoom;
      TintableImageView opZoom = rootView.findViewById(id);
      if (opZoom == null) {
        break missingId;
      }

      id = R.id.palette_text;
      TextView paletteText = rootView.findViewById(id);
      if (paletteText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // This lookup expects the project's ColorRecyclerView, while colorRecycler and
      // musicRecyclerView are plain RecyclerView; swapping the class in the XML for one of them
      // changes which cast can fail.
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

      // The root is taken from rootView directly instead of by id, so there is no null check for
      // it. Because the cast sits in the middle of the sequence, a non-ConstraintLayout root is
      // detected only after the views before it have been found.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // The lookups start again after the root and follow the same rule: set id, look up, break on
      // null.
      id = R.id.save;
      ImageView save = rootView.findViewById(id);
      if (save == null) {
        break missingId;
      }

      id = R.id.save_lottie;
      LottieAnimationView saveLottie = rootView.findViewById(id);
      if (saveLottie == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tip_item;
      FrameLayout tipItem = rootView.findViewById(id);
      if (tipItem == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      ConstraintLayout toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.watch_ad;
      CardView watchAd = rootView.findViewById(id);
      if (watchAd == null) {
        break missingId;
      }

      // Reached only when none of the lookups broke out. rootView is cast a second time for the
      // rootView parameter, while root carries the result of the earlier cast, so both fields
      // point to the same view.
      return new ActivityColoringBinding((ConstraintLayout) rootView, back, bannerBg, bombItem,
          bucketItem, bucketTip, close, colorBar, colorBg, colorGroup, colorRecycler, colorReset,
          colorShadow, colorThumb, coloringView, controlView, fastAnchor, fastCenter, fastFill,
          fastTime, fastTimeCard, fastTimeTip, finishLottie, gradient, grayRadioView, headset, hue,
          longPress, lottieAnimator, music, musicBg, musicPanel, musicRecyclerView, opBomb,
          opBombNum, opBucket, opBucketNum, opInfo, opNoAd, opSingleMode, opTip, opTipNum,
          opTutorial, opZoom, paletteText, recyclerView, rewardCount, rewardIcon, rewardProgress,
          root, save, saveLottie, seekBar, tipItem, toolBar, watchAd);
    }
    // Runs only after a break, so id holds the first required view that was not found.
    // getResourceName turns the numeric id into a readable name in the package:type/entry form,
    // for example one ending in id/bucket_tip for the case traced above.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a layout that doesn't match this binding as a NullPointerException with the view's
    // name, instead of returning a binding with a null field that would fail later at its first
    // use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
