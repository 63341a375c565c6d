/*
 * A tutorial carousel: a ViewPager whose pages each show a Lottie animation, a title, a message
 * and indicator dots, chosen by mode. setMode must be called after construction, because it
 * creates the adapter; until then the pager is empty. Page count and content come from the mode
 * and, for mode 4, from the app launch count. The skip button on any page dismisses the dialog.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.ixtafen.util.AppUtil;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.widget.ScaleInOutPageTransformer;

public class TutorialDialog extends BaseDialog implements View.OnClickListener {

    private ViewPager viewPager;
    private TutorialPagerAdapter adapter;
    /**
     * 1 gives zoom, fill and consecutive fill; 2 gives move only; 3 gives change colour only; 4
     * gives the full sequence; 5 gives adjust and bucket.
     */
    private int mode;
    private int pageMargin;

    public TutorialDialog(@NonNull Context context) {
        super(context);
        initPager();
    }

    private void initPager() {
        viewPager = new ViewPager(getContext());
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        // Half the space left beside a centred 300dp card: with a 1080 px screen and 300dp at 900
        // px, the margin is 90 px.
        pageMargin = (width - getContext().getResources().getDimensionPixelSize(R.dimen.dimen_300dp)) / 2;
        // Each page spans the full screen width, and the margins below narrow the visible card.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, getContext().getResources().getDimensionPixelSize(R.dimen.tutorial_height));
        // Pages up to three positions from the current one stay instantiated.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The transformer gets 1.5 times the margin: 135 px in the example above.
        viewPager.setPageTransformer(false, new ScaleInOutPageTransformer(pageMargin * 3 / 2));
        setCanceledOnTouchOutside(false);
        addContentView(viewPager, params);
    }

    public TutorialDialog setMode(int mode) {
        this.mode = mode;
        // A fresh adapter per call makes the page count follow the new mode, and the pager returns
        // to the first page.
        adapter = new TutorialPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        return this;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    private class TutorialPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // This must agree with instantiateItem. Mode 4 below 30 gives 5 pages: ZOOM, FILL,
            // FILL_CONSECUTIVELY, MOVE, DOUBLE_CLICK. At 30 or above it gives 4 and MOVE is
            // dropped. AppUtil.getLaunchCount() is read on every call, so both methods must see the same value.
            return mode == 1 ? 3
                    : mode == 4 && AppUtil.getLaunchCount() < 30 ? 5
                    : mode == 4 && AppUtil.getLaunchCount() >= 30 ? 4
                    : mode == 5 ? 2
                    : 1;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int pos) {
            // Mode 4 indexes TutorialTip by declaration order. At a launch count of 30 or more,
            // position 3 maps to values()[4], DOUBLE_CLICK, which skips MOVE. Reordering the enum
            // changes these pages.
            TutorialTip tip = mode == 1 ? pos == 0 ? TutorialTip.ZOOM
                    : pos == 1 ? TutorialTip.FILL
                    : pos == 2 ? TutorialTip.FILL_CONSECUTIVELY
                    : null
                    : mode == 4 ? AppUtil.getLaunchCount() < 30 ? TutorialTip.values()[pos]
                    : pos < 3 ? TutorialTip.values()[pos]
                    : TutorialTip.values()[4]
                    : mode == 5 ? pos == 0 ? TutorialTip.ADJUST
                    : pos == 1 ? TutorialTip.BUCKET
                    : null
                    : mode == 2 ? TutorialTip.MOVE
                    : mode == 3 ? TutorialTip.CHANGE_COLOR
                    : null;
            // No tip matches outside modes 1 to 5, and then nothing is added to the container.
            if (tip == null) {
                return null;
            }
            View pageView = getLayoutInflater().inflate(R.layout.item_tutorial, container, false);
            View contentView = ((ViewGroup) pageView).getChildAt(0);
            // The cast requires the page root to be a FrameLayout, since its child carries that
            // root's layout params.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams.setMargins(pageMargin, 0, pageMargin, 0);

            // Every page's skip button routes to the dialog's onClick, which dismisses.
            pageView.findViewById(R.id.skip).setOnClickListener(TutorialDialog.this);

            LottieAnimationView lottieView = pageView.findViewById(R.id.lottie_animator);
            lottieView.setAnimation(tip.getLottieFile());
            lottieView.setImageAssetsFolder(tip.getLottieDir());
            lottieView.playAnimation();

            TextView titleText = pageView.findViewById(R.id.tip_title);
            titleText.setText(tip.getTitleRes());

            TextView msgText = pageView.findViewById(R.id.tip_msg);
            msgText.setText(tip.getMsgRes());

            // page indicator dots; unused dots are hidden per mode
            ViewGroup pointGroup = pageView.findViewById(R.id.points);
            // The code addresses dots up to index 4, so the layout needs at least five. Mode 4
            // hides the fifth dot when its page count is 4, mode 1 keeps three, mode 5 keeps two,
            // and modes 2 and 3 hide the row.
            if (4 == mode) {
                pointGroup.getChildAt(pos).setSelected(true);
                if (AppUtil.getLaunchCount() >= 30) {
                    pointGroup.getChildAt(4).setVisibility(View.GONE);
                }
            } else if (1 == mode) {
                pointGroup.getChildAt(pos).setSelected(true);
                pointGroup.getChildAt(3).setVisibility(View.GONE);
                pointGroup.getChildAt(4).setVisibility(View.GONE);
            } else if (5 == mode) {
                pointGroup.getChildAt(pos).setSelected(true);
                pointGroup.getChildAt(2).setVisibility(View.GONE);
                pointGroup.getChildAt(3).setVisibility(View.GONE);
                pointGroup.getChildAt(4).setVisibility(View.GONE);
            } else {
                pointGroup.setVisibility(View.GONE);
            }

            container.addView(pageView);
            return pageView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int pos, @NonNull Object object) {
            // Stops the animation before the page leaves the container.
            View pageView = (View) object;
            ((LottieAnimationView) pageView.findViewById(R.id.lottie_animator)).cancelAnimation();
            container.removeView(pageView);
        }
    }

    /**
     * Each tip holds a title string, a message string, a Lottie animation asset and its image
     * folder. The first five entries are in mode 4's page order.
     */
    private enum TutorialTip {
        ZOOM(R.string.tip_zoom, R.string.tip_zoom_msg, "lottie/zoom.json", "lottie/tip"),
        FILL(R.string.tip_fill, R.string.tip_fill_msg, "lottie/fill.json", "lottie/tip"),
        FILL_CONSECUTIVELY(R.string.tip_fill_consecutively, R.string.tip_fill_consecutively_msg, "lottie/slide.json", "lottie/tip"),
        MOVE(R.string.tip_move, R.string.tip_move_msg, "lottie/move.json", "lottie/tip"),
        DOUBLE_CLICK(R.string.tip_double_click, R.string.tip_double_click_msg, "lottie/double_click.json", "lottie/double_click"),
        CHANGE_COLOR(R.string.tip_change_color, R.string.tip_change_color_msg, "lottie/change_color.json", "lottie/change_color"),
        ADJUST(R.string.tip_adjust, R.string.tip_adjust_msg, "lottie/adjust.json", "lottie/adjust"),
        BUCKET(R.string.tip_bucket, R.string.tip_bucket_msg, "lottie/bucket.json", "lottie/bucket");

        private int titleRes;
        private int msgRes;
        private String lottieFile;
        private String lottieDir;

        TutorialTip(int titleRes, int msgRes, String lottieFile, String lottieDir) {
            this.titleRes = titleRes;
            this.msgRes = msgRes;
            this.lottieFile = lottieFile;
            this.lottieDir = lottieDir;
        }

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
