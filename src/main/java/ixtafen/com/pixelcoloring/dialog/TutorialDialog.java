/*
 * Shows a full-width pager of animated tutorial cards that touches outside it cannot close, with
 * the set and order of cards chosen by a mode passed to setMode. init builds the ViewPager once
 * and works out a side margin that centres a 300dp card on screen. setMode then installs a new
 * TutorialAdapter, which reads the mode in every getCount and instantiateItem call to map each
 * page position to a Tip and to a row of indicator dots. Each card plays its Tip's Lottie
 * animation while attached, destroyItem cancels it when the pager drops the page, and the skip
 * view on each card dismisses the dialog.
 */
package ixtafen.com.pixelcoloring.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.ixtafen.util.n_2;
import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R;

import ixtafen.com.pixelcoloring.widget.ScaleInOutPageTransformer;

public class TutorialDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "TutorialDialog";

    /**
     * Mode values for setMode. doublePointMode and changeColor have no case in getCount and fall
     * back to its default of one page, as does the default 0 before setMode runs.
     */
    public static final int singlePointMode = 1;
    public static final int doublePointMode = 2;
    public static final int changeColor = 3;
    public static final int tutorialPointMode = 4;
    public static final int customMode = 5;


    private ViewPager mViewPager;
    private TutorialAdapter mAdapter;
    /**
     * Read by the adapter on each callback, so it should only change through setMode, which also
     * rebuilds the adapter.
     */
    private int mode;
    private int margin;

    public TutorialDialog(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        mViewPager = new ViewPager(getContext());
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // The inset is half the width left over beside a 300dp card: a 1080 px wide screen where
        // 300dp is 900 px gives (1080 - 900) / 2 = 90.
        margin = (dm.widthPixels - getContext().getResources().getDimensionPixelSize(R.dimen.dimen_300dp)) / 2;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dm.widthPixels, getContext().getResources().getDimensionPixelSize(R.dimen.tutorial_height));
        // The pager keeps up to three pages on each side of the current one attached, so nearby
        // cards are not rebuilt during a swipe.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The transformer receives one and a half margins, so a margin of 90 passes 135.
        mViewPager.setPageTransformer(false, new ScaleInOutPageTransformer(margin * 3 / 2));

        setCanceledOnTouchOutside(false);
        addContentView(mViewPager, lp);
    }

    @Override
    public void onClick(View v) {
        // Each card's skip view routes here, so any skip ends the whole tutorial.
        dismiss();
    }

    /**
     * A fresh adapter is built so that getCount and instantiateItem start from the new mode, and
     * the pager jumps back to the first card. Returns this for chaining.
     */
    public TutorialDialog setMode(int mode) {
        this.mode = mode;
        mAdapter = new TutorialAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        return this;
    }

    private class TutorialAdapter extends PagerAdapter {

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Cancels the Lottie animation before detaching, so a page that leaves the offscreen
            // window stops animating.
            View view = (View) object;
            LottieAnimationView lottieAnimationView = view.findViewById(R.id.lottie_animator);
            lottieAnimationView.cancelAnimation();
            container.removeView(view);
        }

        @Override
        public int getCount() {
            // Pages per mode: singlePointMode 3, customMode 2, tutorialPointMode 4 or 5 depending
            // on n_2.f(), and 1 for anything else.
            int count = 1;
            switch (mode) {
                case tutorialPointMode:
                    // Must agree with instantiateItem, which drops one card from this tour when
                    // n_2.f() is 30 or more.
                    count = n_2.f() >= 30 ? 4 : 5;
                    break;
                case customMode:
                    count = 2;
                    break;
                case singlePointMode:
                    count = 3;
                    break;
            }

            return count;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page is keyed by its own root view, which is what instantiateItem returns.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Stays null for a position the mode does not cover, and then no view is added.
            Tip tip = null;
            switch (mode) {
                case singlePointMode:
                    switch (position) {
                        case 0:
                            tip = Tip.ZOOM;
                            break;
                        case 1:
                            tip = Tip.FILL;
                            break;
                        case 2:
                            tip = Tip.FILL_CONSECUTIVELY;
                            break;
                    }
                    break;
                case doublePointMode:
                    // Single-page modes ignore the position and always show the same Tip.
                    tip = Tip.MOVE;
                    break;
                case changeColor:
                    tip = Tip.CHANGE_COLOR;
                    break;
                case tutorialPointMode:
                    // Indexes Tip by declaration order, so reordering the enum changes this tour.
                    // When n_2.f() is 30 or more, positions 0 to 2 give ZOOM, FILL and
                    // FILL_CONSECUTIVELY, and position 3 gives values()[4], which is DOUBLE_CLICK,
                    // so MOVE is skipped. Otherwise positions 0 to 4 map straight to ZOOM through
                    // DOUBLE_CLICK.
                    if (n_2.f() >= 30) {
                        if (position < 3) {
                            tip = Tip.values()[position];
                        } else {
                            tip = Tip.values()[4];
                        }
                    } else {
                        tip = Tip.values()[position];
                    }
                    break;
                case customMode:
                    switch (position) {
                        case 0:
                            tip = Tip.ADJUST;
                            break;
                        case 1:
                            tip = Tip.BUCKET;
                            break;
                    }
                    break;
            }

            if (tip == null) return null;

            // Inflated against the container for its layout params but not attached, so it is
            // added only after its content is filled in.
            View view = getLayoutInflater().inflate(R.layout.item_tutorial, container, false);
            FrameLayout.LayoutParams tutorialLp = (FrameLayout.LayoutParams) ((ViewGroup) view).getChildAt(0).getLayoutParams();
            // Insets the card's first child by the centring margin on both sides, so the
            // neighbouring pages show at the edges.
            tutorialLp.setMargins(margin, 0, margin, 0);
            view.findViewById(R.id.skip).setOnClickListener(TutorialDialog.this);

            LottieAnimationView lottieAnimationView = view.findViewById(R.id.lottie_animator);
            // Loads the animation file and the folder its image assets come from, then starts
            // playing at once.
            lottieAnimationView.setAnimation(tip.getLottieFile());
            lottieAnimationView.setImageAssetsFolder(tip.getLottieDir());
            lottieAnimationView.playAnimation();
            ((TextView) view.findViewById(R.id.tip_title)).setText(tip.getTitleRes());
            ((TextView) view.findViewById(R.id.tip_msg)).setText(tip.getMsgRes());

            // Dots are read up to index 4, so the indicator row must hold at least five children.
            // The dot for this position is selected and the extra dots are hidden to match
            // getCount; customMode, for example, keeps only dots 0 and 1.
            ViewGroup pointsViewGroup = view.findViewById(R.id.points);
            if (tutorialPointMode == mode) {
                pointsViewGroup.getChildAt(position).setSelected(true);
                if (n_2.f() >= 30) {
                    pointsViewGroup.getChildAt(4).setVisibility(View.GONE);
                }
            } else if (singlePointMode == mode) {
                pointsViewGroup.getChildAt(position).setSelected(true);
                pointsViewGroup.getChildAt(3).setVisibility(View.GONE);
                pointsViewGroup.getChildAt(4).setVisibility(View.GONE);
            } else if (customMode == mode) {
                pointsViewGroup.getChildAt(position).setSelected(true);
                pointsViewGroup.getChildAt(2).setVisibility(View.GONE);
                pointsViewGroup.getChildAt(3).setVisibility(View.GONE);
                pointsViewGroup.getChildAt(4).setVisibility(View.GONE);
            } else {
                // Modes with a single page hide the indicator row entirely.
                pointsViewGroup.setVisibility(View.GONE);
            }
            container.addView(view);

            return view;
        }
    }

    /**
     * Data for each card: title and message string resources, plus the Lottie JSON file and its
     * image-asset folder. Order matters because tutorialPointMode indexes values() by position.
     */
    private enum Tip {
        ZOOM(R.string.tip_zoom, R.string.tip_zoom_msg, "lottie/zoom.json", "lottie/tip"),
        FILL(R.string.tip_fill, R.string.tip_fill_msg, "lottie/fill.json", "lottie/tip"),
        FILL_CONSECUTIVELY(R.string.tip_fill_consecutively, R.string.tip_fill_consecutively_msg, "lottie/slide.json", "lottie/tip"),
        MOVE(R.string.tip_move, R.string.tip_move_msg, "lottie/move.json", "lottie/tip"),
        DOUBLE_CLICK(R.string.tip_double_click, R.string.tip_double_click_msg, "lottie/double_click.json", "lottie/double_click"),
        CHANGE_COLOR(R.string.tip_change_color, R.string.tip_change_color_msg, "lottie/change_color.json", "lottie/change_color"),
        ADJUST(R.string.tip_adjust, R.string.tip_adjust_msg, "lottie/adjust.json", "lottie/adjust"),
        BUCKET(R.string.tip_bucket, R.string.tip_bucket_msg, "lottie/bucket.json", "lottie/bucket");

        Tip(int titleRes, int msgRes, String lottieFile, String lottieDir) {
            this.titleRes = titleRes;
            this.msgRes = msgRes;
            this.lottieFile = lottieFile;
            this.lottieDir = lottieDir;
        }

        private int titleRes;
        private int msgRes;
        private String lottieFile;
        private String lottieDir;

        public String getLottieDir() {
            return lottieDir;
        }

        public String getLottieFile() {
            return lottieFile;
        }

        public int getMsgRes() {
            return msgRes;
        }

        public int getTitleRes() {
            return titleRes;
        }
    }
}
