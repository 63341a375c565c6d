/*
 * Draws a filled circle in the colour given to setColor, with a smaller white dot in the middle
 * while the view is selected.
 */
package ixtafen.com.pixelcoloring.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ChangeColorBarView extends View {
    private Paint paint = new Paint();
    private int color;

    public ChangeColorBarView(Context context) {
        this(context, null);
    }

    public ChangeColorBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangeColorBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(color);
        // The radius is half the width and the centre is the canvas centre, so the circle fits
        // fully only when the height is at least the width.
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, canvas.getWidth() / 2, paint);
        if (isSelected()) {
            paint.setColor(0xFFFFFFFF);
            // The white dot's radius is a quarter of the width, half the size of the swatch.
            canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, canvas.getWidth() / 4, paint);
        }
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }
}
