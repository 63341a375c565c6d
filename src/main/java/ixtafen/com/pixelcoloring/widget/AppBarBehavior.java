/*
 * An app bar behaviour that always installs its own drag callback and ignores any callback passed
 * in. Dragging the bar is allowed only while the MineAppBarLayout reports that it is not expanded.
 */
package ixtafen.com.pixelcoloring.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;

import ixtafen.com.pixelcoloring.view.MineAppBarLayout;

public class AppBarBehavior extends AppBarLayout.Behavior {
	public AppBarBehavior() {
		setDragCallback(null);
	}

	public AppBarBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDragCallback(null);
	}

	@Override
	public void setDragCallback(@Nullable BaseDragCallback dragCallback) {
		super.setDragCallback(new DragCallback() {
			@Override
			public boolean canDrag(AppBarLayout appBarLayout) {
				// The cast requires this behaviour to be attached to a MineAppBarLayout.
				return !((MineAppBarLayout) appBarLayout).isExpanded();
			}
		});
	}
}
