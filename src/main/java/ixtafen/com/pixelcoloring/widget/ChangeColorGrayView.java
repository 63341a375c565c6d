/*
 * Draws a fixed grey circle that fills the view's width, with a white centre dot while the view is
 * selected. setSelected forces a redraw, so the dot appears or disappears at once.
 */
package ixtafen.com.pixelcoloring.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ChangeColorGrayView extends View {
    private Paint paint = new Paint();

    public ChangeColorGrayView(Context context) {
        this(context, null);
    }

    public ChangeColorGrayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangeColorGrayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0xFF858585);
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, canvas.getWidth() / 2, paint);
        if (isSelected()) {
            paint.setColor(0xFFFFFFFF);
            // Same geometry as the colour swatch: radius width / 2 for the disc and width / 4 for
            // the dot, both centred.
            canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, canvas.getWidth() / 4, paint);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }
}
