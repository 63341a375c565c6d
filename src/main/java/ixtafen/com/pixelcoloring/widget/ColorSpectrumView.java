/*
 * Draws a saturation/value square for the hue in hsv[0], white to the pure hue across and fading
 * to black downward, with a ring at the current colour. A touch or setColor stores a colour and
 * reports it to the listener, while updateIndicator only stores it and redraws. The hue never
 * changes here: touches keep it and alter only saturation and value.
 */
package ixtafen.com.pixelcoloring.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.listener.ColorListener;

/**
 * Saturation and value pad for one hue: saturation grows to the right, value to the top. A touch
 * moves the indicator there and reports the colour to the listener.
 */
public class ColorSpectrumView extends View {
	private final float[] hsv = {0f, 1f, 1f};
	/**
	 * Only its hue entry is written, in onDraw, so it stays at full saturation and value as the
	 * right-hand edge colour.
	 */
	private final float[] pureHue = {0f, 1f, 1f};
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ColorListener listener;
	private boolean circleOnly;

	public ColorSpectrumView(Context context) {
		this(context, null);
	}

	public ColorSpectrumView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setColor(Color.WHITE);
		// A 3 dp stroke, which onDraw also uses to size the indicator: radius 9 dp.
		ringPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
	}

	public void setOnColorChangeListener(ColorListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows the pad for hsv's hue with the indicator at its saturation and value, and reports the
	 * colour.
	 */
	public void setColor(float[] hsv) {
		updateIndicator(hsv);
		if (listener != null) {
			// Reports the stored copy, not the caller's array.
			listener.onColorChanged(Color.HSVToColor(this.hsv));
		}
	}

	public void updateIndicator(float[] hsv) {
		// Copies the first three entries, so later changes to the caller's array don't move the
		// indicator.
		System.arraycopy(hsv, 0, this.hsv, 0, 3);
		invalidate();
	}

	public void setIndicatorCircleOnly(boolean only) {
		circleOnly = only;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		pureHue[0] = hsv[0];
		paint.setShader(new LinearGradient(0, 0, w, 0, Color.WHITE, Color.HSVToColor(pureHue), Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, w, h, paint);
		// The transparent-to-black overlay makes the top row full value and the bottom row black,
		// matching y = (1 − v) × h below.
		paint.setShader(new LinearGradient(0, 0, 0, h, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, w, h, paint);
		float x = hsv[1] * w;
		// E.g. s 0.5, v 0.75 places the ring at half the width and a quarter of the height.
		float y = (1 - hsv[2]) * h;
		float r = ringPaint.getStrokeWidth() * 3;
		// With circleOnly set, only the white ring is drawn, with no fill of the colour.
		if (!circleOnly) {
			fillPaint.setColor(Color.HSVToColor(hsv));
			canvas.drawCircle(x, y, r, fillPaint);
		}
		canvas.drawCircle(x, y, r, ringPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Before layout the divisions below would be by zero.
		if (getWidth() == 0 || getHeight() == 0) {
			return false;
		}
		// The clone keeps the hue. Clamping holds drags past an edge at that edge, e.g. x = −20
		// gives saturation 0.
		float[] picked = hsv.clone();
		picked[1] = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
		picked[2] = Math.max(0f, Math.min(1f, 1 - event.getY() / getHeight()));
		setColor(picked);
		// Returning true keeps the rest of the gesture's move events coming here, so dragging
		// updates the colour.
		return true;
	}
}
