/*
 * An AppCompat image view that tints its drawable with the colour a ColorStateList gives for the
 * current drawable state, and can force a square size on wider phones. Attributes supply the
 * starting tint list and the resize flag. drawableStateChanged reapplies the tint whenever the
 * state changes.
 */
package ixtafen.com.pixelcoloring.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatImageView;

import ixtafen.com.pixelcoloring.R;

import util.DeviceUtils;

public class TintableImageView extends AppCompatImageView {
	private ColorStateList tintColor;
	private boolean resizeEnabled = false;

	/**
	 * Reads no attributes, so resizing stays off and tintColor stays null until
	 * setColorFilter(ColorStateList) is called.
	 */
	public TintableImageView(Context context) {
		super(context);
	}

	public TintableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs, 0);
	}

	public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs, defStyle);
	}

	private void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TintableImageView, defStyle, 0);
		tintColor = array.getColorStateList(R.styleable.TintableImageView_tintColor);
		resizeEnabled = array.getBoolean(R.styleable.TintableImageView_resize, false);
		array.recycle();
	}

	private void applyTint() {
		setColorFilter(tintColor.getColorForState(getDrawableState(), 0));
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (tintColor != null && tintColor.isStateful()) {
			applyTint();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (!DeviceUtils.isTablet(getContext()) && resizeEnabled) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			int width = metrics.widthPixels;
			// Applies only on non-tablets wider than 380dp. For example, 1440 px at density 3 is
			// 480dp, which gives a 44 * 1440 / 360 = 176 px square.
			if (width / metrics.density > 380f) {
				width = 44 * width / 360;
				setMeasuredDimension(width, width);
			}
		}
	}

	/**
	 * Keeps the list so that later state changes retint the image, and applies the colour for the
	 * current state at once; if the list has no colour for that state, it falls back to 0.
	 */
	public void setColorFilter(ColorStateList tintColor) {
		this.tintColor = tintColor;
		super.setColorFilter(tintColor.getColorForState(getDrawableState(), 0));
	}
}
