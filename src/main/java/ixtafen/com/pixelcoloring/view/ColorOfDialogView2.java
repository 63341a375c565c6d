/*
 * Draws a square dialog tile in one of four looks picked by setCurState: 1 a dashed light outline,
 * 2 a gray-bordered white tile with a centered cross, 3 a plain color tile with a darker border,
 * and 4 a larger tile with a white ring. Every shape is inset by padding from the view edge, and
 * states 3 and 4 use the color data derived in setColor. fillPaint and strokePaint are reused
 * across draws, so settings stored in them, such as the dash effect, carry over from one state to
 * the next.
 */
package ixtafen.com.pixelcoloring.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import ixtafen.com.pixelcoloring.R;

public class ColorOfDialogView2 extends View {
    private Paint fillPaint;
    private Paint strokePaint;

    private RectF rect;

    private int borderColor;
    private int color;

    private int strokeWidth;
    private int viewSize;
    private int padding;

    private float cornerRadius;

    private boolean darkFill;

    private int curState;

    public ColorOfDialogView2(Context context) {
        this(context, null);
    }

    public ColorOfDialogView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorOfDialogView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.dimen_2dp);
        padding = getResources().getDimensionPixelOffset(R.dimen.dimen_4dp);
        cornerRadius = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);

        rect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any state other than 1 to 4, including the initial 0, draws nothing.
        switch (curState) {
            case 3:
                // With viewSize 120, strokeWidth 6 and padding 12, the border spans 24..96 and the
                // color 30..90.
                rect.set(strokeWidth * 2 + padding, strokeWidth * 2 + padding, viewSize - strokeWidth * 2 - padding, viewSize - strokeWidth * 2 - padding);
                fillPaint.setColor(borderColor);
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);

                rect.set(strokeWidth * 3 + padding, strokeWidth * 3 + padding, viewSize - strokeWidth * 3 - padding, viewSize - strokeWidth * 3 - padding);
                fillPaint.setColor(color);
                canvas.drawRoundRect(rect, cornerRadius - strokeWidth, cornerRadius - strokeWidth, fillPaint);
                break;
            case 4:
                // State 4 starts right at padding, two strokeWidths further out than state 3.
                rect.set(padding, padding, viewSize - padding, viewSize - padding);
                fillPaint.setColor(borderColor);
                canvas.drawRoundRect(rect, cornerRadius + 2 * strokeWidth, cornerRadius + 2 * strokeWidth, fillPaint);

                rect.set(padding + strokeWidth, padding + strokeWidth, viewSize - padding - strokeWidth, viewSize - padding - strokeWidth);
                fillPaint.setColor(Color.WHITE);
                canvas.drawRoundRect(rect, cornerRadius + strokeWidth, cornerRadius + strokeWidth, fillPaint);

                // Dark colors fill directly; light colors first get a ring darkened to 95%.
                if (darkFill) {
                    rect.set(strokeWidth * 2 + padding, strokeWidth * 2 + padding, viewSize - strokeWidth * 2 - padding, viewSize - strokeWidth * 2 - padding);
                    fillPaint.setColor(color);
                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
                } else {
                    rect.set(strokeWidth * 2 + padding, strokeWidth * 2 + padding, viewSize - strokeWidth * 2 - padding, viewSize - strokeWidth * 2 - padding);
                    fillPaint.setColor(Color.rgb(Color.red(color) * 19 / 20, Color.green(color) * 19 / 20, Color.blue(color) * 19 / 20));
                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);

                    rect.set(strokeWidth * 3 + padding, strokeWidth * 3 + padding, viewSize - strokeWidth * 3 - padding, viewSize - strokeWidth * 3 - padding);
                    fillPaint.setColor(color);
                    canvas.drawRoundRect(rect, cornerRadius - strokeWidth, cornerRadius - strokeWidth, fillPaint);
                }
                break;
            case 1:
                Path path = new Path();
                // The stroke is centered on the rect's edge, so an inset of 2.5 strokeWidths (15
                // for strokeWidth 6, after integer division) puts the 6 px stroke from 12 to 18
                // inside the padding, the same band the border ring uses in states 2 and 3.
                rect.set(strokeWidth * 5 / 2 + padding, strokeWidth * 5 / 2 + padding, viewSize - strokeWidth * 5 / 2 - padding, viewSize - strokeWidth * 5 / 2 - padding);
                path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
                strokePaint.setColor(0xfff2f2f2);
                // Dashes 8 px on and 20 px off; the effect stays on strokePaint after this draw.
                strokePaint.setPathEffect(new DashPathEffect(new float[]{8, 20}, 0));
                canvas.drawPath(path, strokePaint);
                break;
            case 2:
                // Clears any dash left by state 1 so the cross lines are drawn solid.
                strokePaint.setPathEffect(null);
                rect.set(strokeWidth * 2 + padding, strokeWidth * 2 + padding, viewSize - strokeWidth * 2 - padding, viewSize - strokeWidth * 2 - padding);
                fillPaint.setColor(0xff878787);
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);

                rect.set(strokeWidth * 3 + padding, strokeWidth * 3 + padding, viewSize - strokeWidth * 3 - padding, viewSize - strokeWidth * 3 - padding);
                fillPaint.setColor(0xffffffff);
                canvas.drawRoundRect(rect, cornerRadius - strokeWidth, cornerRadius - strokeWidth, fillPaint);

                strokePaint.setColor(0xff878787);
                // Each arm runs from viewSize/4 + padding to 3*viewSize/4 - padding through the
                // center: with viewSize 120 and padding 12, (48 + 120) / 4 = 42 to (360 - 48) / 4
                // = 78, crossing at 60.
                canvas.drawLine((padding * 4 + viewSize) / 4, viewSize / 2, (viewSize * 3 - padding * 4) / 4, viewSize / 2, strokePaint);
                canvas.drawLine(viewSize / 2, (padding * 4 + viewSize) / 4, viewSize / 2, (viewSize * 3 - padding * 4) / 4, strokePaint);
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height copies the width's size and the height spec is ignored, keeping the tile square.
        viewSize = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(viewSize, viewSize);
    }

    public void setColor(int color) {
        this.color = color;
        // darkFill is true when (30R + 59G + 11B + 50) / 100 is below 224; the border is each
        // channel at 90%.
        darkFill = ((30 * Color.red(color) + 59 * Color.green(color) + 11 * Color.blue(color)) + 50) / 100 < 0xe0;
        borderColor = Color.rgb(Color.red(color) * 9 / 10, Color.green(color) * 9 / 10, Color.blue(color) * 9 / 10);
        invalidate();
    }

    /**
     * Values outside 1 to 4 are stored as given and leave the view blank.
     */
    public void setCurState(int curState) {
        this.curState = curState;
        invalidate();
    }
}
