/*
 * Slides each ViewPager page against its scroll offset by padding pixels per page, e.g. position 1
 * shifts left by padding.
 */
package ixtafen.com.pixelcoloring.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class MoveInOutPageTransformer implements ViewPager.PageTransformer {
    private int padding;

    public MoveInOutPageTransformer(int padding) {
        this.padding = padding;
    }

    @Override
    public void transformPage(@NonNull View view, float position) {
        view.setTranslationX(-position * padding);
    }
}
