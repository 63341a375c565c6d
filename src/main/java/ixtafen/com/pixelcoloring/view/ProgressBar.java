/*
 * Draws a rounded horizontal progress bar with a percentage label: a grey outer pill, a light
 * inner track inset by one dp, a pink fill whose width grows with progress, and white text sized
 * to the bar height. setProgress stores the value and invalidates, so onDraw repaints from it.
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

public class ProgressBar extends View {

    /**
     * One-dp gap between the outer pill and the inner track; it is also subtracted from the corner
     * radius so the inner shapes stay round.
     */
    private int inset = getResources().getDimensionPixelSize(R.dimen.dimen_1dp);
    private int progress;
    private Paint barPaint = new Paint();
    private Paint textPaint;
    private RectF rect;

    public ProgressBar(Context context) {
        this(context, null);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        barPaint.setAntiAlias(true);
        barPaint.setColor(0xFFFF55A5);
        barPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);

        rect = new RectF();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        barPaint.setColor(0xFFD8D8D8);
        rect.set(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rect, canvas.getHeight() / 2 - inset, canvas.getHeight() / 2 - inset, barPaint);
        barPaint.setColor(0xFFF3F4F6);
        rect.set(inset, inset, canvas.getWidth() - inset, canvas.getHeight() - inset);
        canvas.drawRoundRect(rect, canvas.getHeight() / 2 - inset, canvas.getHeight() / 2 - inset, barPaint);
        barPaint.setColor(0xFFFF55A5);
        // The fill is always at least one bar height wide so its rounded ends fit; e.g. width 500,
        // height 40 and progress 50 give 40 + 460 * 50 / 100 = 270.
        int width = canvas.getHeight()
                + (canvas.getWidth() - canvas.getHeight()) * progress / 100;
        rect.set(inset, inset, width - inset, canvas.getHeight() - inset);
        canvas.drawRoundRect(rect, canvas.getHeight() / 2 - inset, canvas.getHeight() / 2 - inset, barPaint);

        textPaint.setTextSize(canvas.getHeight() * 6 / 10);
        textPaint.setColor(Color.WHITE);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Ascent is negative, so subtracting 3/8 of ascent plus leading moves the baseline below
        // the centre and roughly centres the text vertically.
        float baseY = canvas.getHeight() / 2 - (fontMetrics.ascent + fontMetrics.leading) * 3 / 8;
        float baseX;
        // If the label is wider than the distance to the centre of the fill's rounded end, it is
        // centred on that point; otherwise it is right-aligned a quarter bar height past it. E.g.
        // height 40, width 500 and progress 50 give a right edge of 30 + 230 = 260, inside the
        // fill's end at 269.
        if (textPaint.measureText(progress + "%") > (canvas.getHeight() / 2 + (canvas.getWidth() - canvas.getHeight()) * progress / 100)) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            baseX = canvas.getHeight() / 2 + (canvas.getWidth() - canvas.getHeight()) * progress / 100;
        } else {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            baseX = canvas.getHeight() * 3 / 4 + (canvas.getWidth() - canvas.getHeight()) * progress / 100;
        }
        canvas.drawText(progress + "%", baseX, baseY, textPaint);
    }

    /**
     * The value is used as given, with no range check, for both the fill width and the label.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
