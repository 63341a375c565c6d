/*
 * Shrinks ViewPager pages away from the center down to 0.9 scale and shifts them toward the center
 * plus padding pixels per page of offset.
 */
package ixtafen.com.pixelcoloring.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class ScaleInOutPageTransformer implements ViewPager.PageTransformer {
    private int padding;
    
    public ScaleInOutPageTransformer(int padding) {
        this.padding = padding;
    }

    private final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(@NonNull View view, float position) {
        // Beyond one page away, scale stays at the minimum, but translation keeps growing with
        // position using the same formula as the middle range.
        if (position < -1) {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
            view.setTranslationX(view.getWidth() * -(1 - MIN_SCALE) / 2 * position - position * padding);
        } else if (position < 1) {// [-1,1)
            // Scale falls linearly from 1 at center to 0.9 at one page away; position 0.5 gives
            // 0.95.
            float scaleFactor = 1 - Math.abs(position) * (1 - MIN_SCALE);

            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            // With width 1000, padding 20, position 0.5: -0.05*0.5*1000 - 0.5*20 = -25 - 10 = -35
            // pixels.
            view.setTranslationX((1 - MIN_SCALE) / 2 * position * view.getWidth() * -1 - position * padding);
        } else { // [1,+Infinity)
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
            view.setTranslationX(view.getWidth() * -(1 - MIN_SCALE) / 2 * position - position * padding);
        }
    }
}
