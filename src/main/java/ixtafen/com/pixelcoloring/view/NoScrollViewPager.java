/*
 * A ViewPager that neither intercepts nor consumes touch events, so swipes do not move between
 * pages, and that takes its size from the measure spec whenever the spec height is non-zero.
 */
package ixtafen.com.pixelcoloring.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 禁止手势滑动的 ViewPager
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        this(context, null);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 禁止滑动
        return false;
    }

    /**
     * Returning false means the pager never handles a touch, so the event goes back to its parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * 高度有效时，使用测量规格中的宽和高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The spec mode is ignored, so an AT_MOST size is taken as the final size; a spec height
        // of 0 keeps the size super chose instead.
        if (height > 0) {
            setMeasuredDimension(width, height);
        }
    }
}
