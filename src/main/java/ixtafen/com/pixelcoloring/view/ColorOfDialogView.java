/*
 * Draws a single color tile for a dialog in one of two looks chosen by setCurState: 3 gives a
 * plain tile with a 90% darker border, 4 a larger tile with a border, a white ring and the color,
 * and any other state draws nothing. setColor derives the border and the light-or-dark flag with
 * the same formulas as the palette swatch, and both setters call invalidate so the change is
 * redrawn. The tile is square and sized from the width the parent passes to onMeasure.
 */
package ixtafen.com.pixelcoloring.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import ixtafen.com.pixelcoloring.R;

public class ColorOfDialogView extends View {
    private Paint fillPaint;
    private Paint strokePaint;

    private RectF rect;

    private int borderColor;
    private int color;

    private int strokeWidth;
    private int viewSize;

    private float cornerRadius;

    private boolean darkFill;

    /**
     * Starts at 0, which onDraw treats like any unknown state, so nothing is drawn until
     * setCurState(3) or setCurState(4).
     */
    private int curState;

    public ColorOfDialogView(Context context) {
        this(context, null);
    }

    public ColorOfDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorOfDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.dimen_2dp);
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
        if (curState == 3) {
            // State 3 insets the border by 2 strokeWidths and the color by 3: with viewSize 120
            // and strokeWidth 6 the border spans 12..108 and the color 18..102.
            rect.set(strokeWidth * 2, strokeWidth * 2, viewSize - strokeWidth * 2, viewSize - strokeWidth * 2);
            fillPaint.setColor(borderColor);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);

            rect.set(strokeWidth * 3, strokeWidth * 3, viewSize - strokeWidth * 3, viewSize - strokeWidth * 3);
            fillPaint.setColor(color);
            canvas.drawRoundRect(rect, cornerRadius - strokeWidth, cornerRadius - strokeWidth, fillPaint);
        } else if(curState == 4){
            // State 4 uses the whole view for the border, so it appears larger than state 3.
            rect.set(0, 0, viewSize, viewSize);
            fillPaint.setColor(borderColor);
            canvas.drawRoundRect(rect, cornerRadius + 2 * strokeWidth, cornerRadius + 2 * strokeWidth, fillPaint);

            rect.set(strokeWidth, strokeWidth, viewSize - strokeWidth, viewSize - strokeWidth);
            fillPaint.setColor(Color.WHITE);
            canvas.drawRoundRect(rect, cornerRadius + strokeWidth, cornerRadius + strokeWidth, fillPaint);

            // Dark colors fill directly inside the white ring; light colors first get a ring
            // darkened to 95%.
            if (darkFill) {
                rect.set(2 * strokeWidth, 2 * strokeWidth, viewSize - 2 * strokeWidth, viewSize - 2 * strokeWidth);
                fillPaint.setColor(color);
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
            } else {
                rect.set(2 * strokeWidth, 2 * strokeWidth, viewSize - 2 * strokeWidth, viewSize - 2 * strokeWidth);
                fillPaint.setColor(Color.rgb(Color.red(color) * 19 / 20, Color.green(color) * 19 / 20, Color.blue(color) * 19 / 20));
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);

                rect.set(3 * strokeWidth, 3 * strokeWidth, viewSize - 3 * strokeWidth, viewSize - 3 * strokeWidth);
                fillPaint.setColor(color);
                canvas.drawRoundRect(rect, cornerRadius - strokeWidth, cornerRadius - strokeWidth, fillPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height copies the width's size, and the height spec is ignored, which keeps the tile
        // square.
        viewSize = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(viewSize, viewSize);
    }

    public void setColor(int color) {
        this.color = color;
        // The same brightness test as the swatch: darkFill is true when (30R + 59G + 11B + 50) /
        // 100 is below 224.
        darkFill = ((30 * Color.red(color) + 59 * Color.green(color) + 11 * Color.blue(color)) + 50) / 100 < 0xe0;
        borderColor = Color.rgb(Color.red(color) * 9 / 10, Color.green(color) * 9 / 10, Color.blue(color) * 9 / 10);
        invalidate();
    }

    public void setCurState(int curState){
        this.curState = curState;
        invalidate();
    }
}
