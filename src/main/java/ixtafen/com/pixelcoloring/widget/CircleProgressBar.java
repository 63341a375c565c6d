/*
 * Draws a circular progress ring: a light grey full track, with a green arc over it whose length
 * is the progress fraction. setProgress redraws only when the value changes, and a value of -1
 * hides the ring entirely.
 */
package ixtafen.com.pixelcoloring.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import ixtafen.com.pixelcoloring.R;

public class CircleProgressBar extends View {
	private Paint paint;
	private int trackColor = 0xFFD1D1D1;
	private float strokeWidth;
	private float progress = 0f;
	private RectF arcBounds = new RectF();

	public CircleProgressBar(Context context) {
		super(context);
		initPaint();
	}

	public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public CircleProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(getResources().getDimension(R.dimen.dimen_3dp));
		paint.setStyle(Paint.Style.STROKE);
		strokeWidth = getResources().getDimension(R.dimen.dimen_3dp);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = canvas.getWidth();
		float h = canvas.getHeight();
		if (w < 2 * strokeWidth || h < 2 * strokeWidth || progress == -1) return;
		paint.setColor(trackColor);
		// Insetting the oval by the stroke width keeps the stroke inside the view's edges.
		arcBounds.set(strokeWidth, strokeWidth, w - strokeWidth, h - strokeWidth);
		canvas.drawArc(arcBounds, 0, 360, false, paint);
		if (progress > 0.66666f) {
			paint.setColor(0xFF03CA1B);
		} else if (progress > 0.33333f) {
			paint.setColor(0xFF03CA1B);
		} else {
			paint.setColor(0xFF03CA1B);
		}
		// Angles run clockwise from 3 o'clock, so the arc always ends at 270, the top. Progress
		// 0.25 gives start 180 and sweep 90, which covers the top-left quarter.
		canvas.drawArc(arcBounds, 270 - progress * 360, progress * 360, false, paint);
	}

	public void setProgress(float progress) {
		if (this.progress != progress) {
			this.progress = progress;
			invalidate();
		}
	}
}
