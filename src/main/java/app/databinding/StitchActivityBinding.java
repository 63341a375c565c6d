/*
 * Inflates or wraps the stitch activity layout and exposes thirty public view fields. Twenty-nine
 * of them are found by ID, including a StitchView, a RecyclerView, four TintableImageView tool
 * images with their count labels, and a CircleProgressBar; the thirtieth, contentLayout, is the
 * root itself. The inflate overloads build the tree from activity_stitch and pass it to bind, and
 * bind can also take a tree built elsewhere. bind looks up the IDs in a fixed order and calls the
 * private constructor only when all are found, so no field is null on a returned instance. The
 * first absent ID ends the lookups with a NullPointerException naming it.
 */
package app.databinding;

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
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.stitch.StitchView;
import ixtafen.com.pixelcoloring.view.TintableImageView;
import ixtafen.com.pixelcoloring.widget.CircleProgressBar;

/**
 * A view binding for the stitch activity, allowing access to its views.
 */
public final class StitchActivityBinding implements ViewBinding {
    /**
     * The root view passed to bind; contentLayout refers to the same object.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * back and setting are FrameLayout containers. If the layout gives either ID another type, the
     * assignment in bind throws a ClassCastException.
     */
    @NonNull
    public final FrameLayout back;

    /**
     * Typed as plain View, so any view type with ID banner_bg satisfies the lookup.
     */
    @NonNull
    public final View bannerBg;

    /**
     * Each of the four tools has three fields: an Item container, an op TintableImageView and an
     * opNum TextView. Each is found by its own ID anywhere under the root, and bind does not check
     * that the image and label sit inside the container.
     */
    @NonNull
    public final ConstraintLayout bombItem;

    @NonNull
    public final ConstraintLayout bucketItem;

    @NonNull
    public final ConstraintLayout colorBallItem;

    @NonNull
    public final ConstraintLayout controlView;

    /**
     * Not looked up by ID. bind assigns the root view itself, so this field and getRoot always
     * return the same object.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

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

    /**
     * The layout element at op_bomb must be TintableImageView or a subclass, or the assignment in
     * bind throws a ClassCastException. The same holds for the other op images and for the custom
     * StitchView and CircleProgressBar fields.
     */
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

    /**
     * Found at ID reward_progress, alongside rewardCount and rewardIcon, each through a separate
     * lookup.
     */
    @NonNull
    public final CircleProgressBar rewardProgress;

    @NonNull
    public final FrameLayout setting;

    @NonNull
    public final ImageView settingTip;

    /**
     * The StitchView found at ID stitch_view.
     */
    @NonNull
    public final StitchView stitchView;

    @NonNull
    public final ImageView tipArrow;

    @NonNull
    public final TextView tipMsg;

    @NonNull
    public final CardView watchAd;

    /**
     * Called only from bind. Here contentLayout comes after rewardProgress, although its field is
     * declared earlier. Six parameters share the ConstraintLayout type, so the arguments in bind
     * must follow this parameter order; placing contentLayout elsewhere among them would compile
     * but bind the wrong views.
     */
    private StitchActivityBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout back,
                                  @NonNull View bannerBg, @NonNull ConstraintLayout bombItem,
                                  @NonNull ConstraintLayout bucketItem,
                                  @NonNull ConstraintLayout colorBallItem,
                                  @NonNull ConstraintLayout controlView,
                                  @NonNull ConstraintLayout fastItem, @NonNull CardView fastTimeCard,
                                  @NonNull TextView fastTimeTip, @NonNull TextView fillAll,
                                  @NonNull LottieAnimationView finishLottie,
                                  @NonNull TintableImageView opBomb, @NonNull TextView opBombNum,
                                  @NonNull TintableImageView opBucket,
                                  @NonNull TextView opBucketNum,
                                  @NonNull TintableImageView opColorBall,
                                  @NonNull TextView opColorBallNum,
                                  @NonNull TintableImageView opFast, @NonNull TextView opFastNum,
                                  @NonNull RecyclerView recyclerView, @NonNull TextView rewardCount,
                                  @NonNull ImageView rewardIcon,
                                  @NonNull CircleProgressBar rewardProgress,
                                  @NonNull ConstraintLayout contentLayout,
                                  @NonNull FrameLayout setting, @NonNull ImageView settingTip,
                                  @NonNull StitchView stitchView, @NonNull ImageView tipArrow,
                                  @NonNull TextView tipMsg, @NonNull CardView watchAd) {
        this.root = root;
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
        // Receives the same object as root.
        this.contentLayout = contentLayout;
        this.setting = setting;
        this.settingTip = settingTip;
        this.stitchView = stitchView;
        this.tipArrow = tipArrow;
        this.tipMsg = tipMsg;
        this.watchAd = watchAd;
    }

    /**
     * Narrows the ViewBinding return type to ConstraintLayout so callers need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, leaving the root detached.
     */
    @NonNull
    public static StitchActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StitchActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the inflater returns the layout root, not parent. Parent, when given,
        // only provides the root's layout params.
        View root = inflater.inflate(R.layout.activity_stitch, parent, false);
        // Requires a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StitchActivityBinding bind(@NonNull View rootView) {
        // Each required child view is looked up in turn; the first missing one is reported.
        int id;
        // Each break leaves id at the ID that failed and skips straight to the error path.
        // Example: if fill_all and tip_msg are both missing, the message names fill_all, because
        // it is checked first and the lookups stop there. If only watch_ad is missing, all
        // twenty-eight earlier lookups run before the break.
        missingId: {
            id = R.id.back;
            // The same back ID names an ImageView in the task layout. Because this lookup only
            // searches rootView's descendants, each layout can give the ID its own type.
            FrameLayout back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.banner_bg;
            // Any view with ID banner_bg passes, since the variable is a plain View.
            View bannerBg = ViewBindings.findChildViewById(rootView, id);
            if (bannerBg == null) {
                break missingId;
            }

            id = R.id.bomb_item;
            ConstraintLayout bombItem = ViewBindings.findChildViewById(rootView, id);
            if (bombItem == null) {
                break missingId;
            }

            id = R.id.bucket_item;
            ConstraintLayout bucketItem = ViewBindings.findChildViewById(rootView, id);
            if (bucketItem == null) {
                break missingId;
            }

            id = R.id.color_ball_item;
            ConstraintLayout colorBallItem = ViewBindings.findChildViewById(rootView, id);
            if (colorBallItem == null) {
                break missingId;
            }

            id = R.id.control_view;
            ConstraintLayout controlView = ViewBindings.findChildViewById(rootView, id);
            if (controlView == null) {
                break missingId;
            }

            id = R.id.fast_item;
            ConstraintLayout fastItem = ViewBindings.findChildViewById(rootView, id);
            if (fastItem == null) {
                break missingId;
            }

            id = R.id.fast_time_card;
            CardView fastTimeCard = ViewBindings.findChildViewById(rootView, id);
            if (fastTimeCard == null) {
                break missingId;
            }

            id = R.id.fast_time_tip;
            TextView fastTimeTip = ViewBindings.findChildViewById(rootView, id);
            if (fastTimeTip == null) {
                break missingId;
            }

            id = R.id.fill_all;
            TextView fillAll = ViewBindings.findChildViewById(rootView, id);
            if (fillAll == null) {
                break missingId;
            }

            id = R.id.finish_lottie;
            LottieAnimationView finishLottie = ViewBindings.findChildViewById(rootView, id);
            if (finishLottie == null) {
                break missingId;
            }

            id = R.id.op_bomb;
            TintableImageView opBomb = ViewBindings.findChildViewById(rootView, id);
            if (opBomb == null) {
                break missingId;
            }

            id = R.id.op_bomb_num;
            TextView opBombNum = ViewBindings.findChildViewById(rootView, id);
            if (opBombNum == null) {
                break missingId;
            }

            id = R.id.op_bucket;
            TintableImageView opBucket = ViewBindings.findChildViewById(rootView, id);
            if (opBucket == null) {
                break missingId;
            }

            id = R.id.op_bucket_num;
            TextView opBucketNum = ViewBindings.findChildViewById(rootView, id);
            if (opBucketNum == null) {
                break missingId;
            }

            id = R.id.op_color_ball;
            TintableImageView opColorBall = ViewBindings.findChildViewById(rootView, id);
            if (opColorBall == null) {
                break missingId;
            }

            id = R.id.op_color_ball_num;
            TextView opColorBallNum = ViewBindings.findChildViewById(rootView, id);
            if (opColorBallNum == null) {
                break missingId;
            }

            id = R.id.op_fast;
            TintableImageView opFast = ViewBindings.findChildViewById(rootView, id);
            if (opFast == null) {
                break missingId;
            }

            id = R.id.op_fast_num;
            TextView opFastNum = ViewBindings.findChildViewById(rootView, id);
            if (opFastNum == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.reward_count;
            TextView rewardCount = ViewBindings.findChildViewById(rootView, id);
            if (rewardCount == null) {
                break missingId;
            }

            id = R.id.reward_icon;
            ImageView rewardIcon = ViewBindings.findChildViewById(rootView, id);
            if (rewardIcon == null) {
                break missingId;
            }

            id = R.id.reward_progress;
            CircleProgressBar rewardProgress = ViewBindings.findChildViewById(rootView, id);
            if (rewardProgress == null) {
                break missingId;
            }

            // No lookup and no null check: the root itself becomes contentLayout, and the cast
            // throws a ClassCastException here if the root is not a ConstraintLayout, before
            // setting and the later IDs are searched. id still holds R.id.reward_progress at this
            // point, which is harmless because it is reassigned before the next break.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            // Lookups resume with setting; the remaining IDs follow the same check-and-break
            // pattern.
            id = R.id.setting;
            FrameLayout setting = ViewBindings.findChildViewById(rootView, id);
            if (setting == null) {
                break missingId;
            }

            id = R.id.setting_tip;
            ImageView settingTip = ViewBindings.findChildViewById(rootView, id);
            if (settingTip == null) {
                break missingId;
            }

            id = R.id.stitch_view;
            StitchView stitchView = ViewBindings.findChildViewById(rootView, id);
            if (stitchView == null) {
                break missingId;
            }

            id = R.id.tip_arrow;
            ImageView tipArrow = ViewBindings.findChildViewById(rootView, id);
            if (tipArrow == null) {
                break missingId;
            }

            id = R.id.tip_msg;
            TextView tipMsg = ViewBindings.findChildViewById(rootView, id);
            if (tipMsg == null) {
                break missingId;
            }

            id = R.id.watch_ad;
            CardView watchAd = ViewBindings.findChildViewById(rootView, id);
            if (watchAd == null) {
                break missingId;
            }

            // Casts the root again to fill root; it cannot fail here, because the same cast
            // already succeeded for contentLayout.
            return new StitchActivityBinding((ConstraintLayout) rootView, back, bannerBg, bombItem,
                    bucketItem, colorBallItem, controlView, fastItem, fastTimeCard, fastTimeTip,
                    fillAll, finishLottie, opBomb, opBombNum, opBucket, opBucketNum, opColorBall,
                    opColorBallNum, opFast, opFastNum, recyclerView, rewardCount, rewardIcon,
                    rewardProgress, contentLayout, setting, settingTip, stitchView, tipArrow, tipMsg,
                    watchAd);
        }
        // getResourceName turns the failing numeric ID into its package:type/entry name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
