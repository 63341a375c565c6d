/*
 * Draws a pill split down the middle, with the previous colour in the left half and the current
 * colour in the right. Each half is a circle at its end plus a rectangle reaching to the centre
 * line. A colour bright enough to blend into a light background gets a light grey rim of
 * borderWidth around its half.
 */
package ixtafen.com.pixelcoloring.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import ixtafen.com.pixelcoloring.R;

public class ColorPickPreView extends View {
    private Paint paint;
    private int curColor;
    private int preColor;
    private int borderWidth;


    public ColorPickPreView(Context context) {
        this(context, null);
    }

    public ColorPickPreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickPreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        borderWidth = getResources().getDimensionPixelSize(R.dimen.dimen_1dp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the height, so the rounded ends meet the rectangles only when the
        // width is at least the height.
        float radius = canvas.getHeight() / 2f;
        // Integer brightness with weights 30/59/11, which sum to 100, plus 50 for rounding. White
        // gives (25500 + 50) / 100 = 255, which is above 217, so it gets a rim. Pure red gives
        // 7700 / 100 = 77 and does not.
        int g = Color.red(preColor) * 30 + Color.green(preColor) * 59 + Color.blue(preColor) * 11 + 50;
        g = g / 100;
        if (g > 217) {
            // The rim comes from painting the grey shape at full size, then the coloured shape
            // inset by borderWidth on top of it.
            paint.setColor(0xffd9d9d9);
            canvas.drawCircle(radius, radius, radius, paint);
            canvas.drawRect(radius, 0, canvas.getWidth() / 2, canvas.getHeight(), paint);
            paint.setColor(preColor);
            canvas.drawCircle(radius, radius, radius - borderWidth, paint);
            canvas.drawRect(radius, borderWidth, canvas.getWidth() / 2, canvas.getHeight() - borderWidth, paint);
        } else {
            paint.setColor(preColor);
            canvas.drawCircle(radius, radius, radius, paint);
            canvas.drawRect(radius, 0, canvas.getWidth() / 2, canvas.getHeight(), paint);
        }

        g = Color.red(curColor) * 30 + Color.green(curColor) * 59 + Color.blue(curColor) * 11 + 50;
        g = g / 100;
        if (g > 217) {
            paint.setColor(0xffd9d9d9);
            canvas.drawCircle(canvas.getWidth() - radius, radius, radius, paint);
            canvas.drawRect(canvas.getWidth() / 2, 0, canvas.getWidth() - radius, canvas.getHeight(), paint);
            paint.setColor(curColor);
            canvas.drawCircle(canvas.getWidth() - radius, radius, radius - borderWidth, paint);
            canvas.drawRect(canvas.getWidth() / 2, borderWidth, canvas.getWidth() - radius, canvas.getHeight() - borderWidth, paint);
        } else {
            paint.setColor(curColor);
            canvas.drawCircle(canvas.getWidth() - radius, radius, radius, paint);
            canvas.drawRect(canvas.getWidth() / 2, 0, canvas.getWidth() - radius, canvas.getHeight(), paint);
        }
    }

    /**
     * A new previous colour also resets the current half to match, so both halves show it until
     * setCurColor changes the right one.
     */
    public void setPreColor(int color) {
        preColor = color;
        curColor = color;
        invalidate();
    }

    public void setCurColor(int color) {
        curColor = color;
        invalidate();
    }
}
