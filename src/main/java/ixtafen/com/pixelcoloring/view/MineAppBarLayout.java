/*
 * Tracks whether the app bar is fully expanded or fully collapsed by watching its own vertical
 * offset; each constructor registers one offset listener that updates the expanded flag, which
 * isExpanded then reports.
 */
package ixtafen.com.pixelcoloring.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.collection.ArraySet;

import com.google.android.material.appbar.AppBarLayout;

import java.util.Iterator;
import java.util.Set;

public class MineAppBarLayout extends AppBarLayout {

    private Set callbacks = new ArraySet(2);

    /**
     * Starts true; while the bar sits between the two ends the flag keeps its last value, so a
     * partly scrolled bar reports whichever end it last reached.
     */
    private boolean expanded = true;

    public boolean isExpanded() {
        return expanded;
    }

    public MineAppBarLayout(Context context) {
        super(context);
        addOnOffsetChangedListener(new ScrollOffsetListener());
    }

    public MineAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnOffsetChangedListener(new ScrollOffsetListener());
    }

    private class ScrollOffsetListener implements OnOffsetChangedListener {
        @Override
        public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
            Iterator iterator = callbacks.iterator();

            if (iterator.hasNext()) {
                android.support.v4.media.a_2.a(iterator.next());
                layout.getTotalScrollRange();
                throw null;
            }
            // Offset 0 means fully expanded; an offset whose magnitude reaches the total scroll
            // range, e.g. -300 with a range of 300, means fully collapsed.
            if (verticalOffset == 0) {
                expanded = true;
            } else if (Math.abs(verticalOffset) >= layout.getTotalScrollRange()) {
                expanded = false;
            }
        }
    }
}
