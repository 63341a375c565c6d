/*
 * Clips this layout's content to rounded corners, each with its own radius. Radii come from the
 * ew_RoundLayout XML attributes and fall back to 30 px. dispatchDraw first draws the children into
 * an offscreen layer. It then fills, for each corner, the small region between the square corner
 * and a quarter circle, using a DST_OUT paint that erases those pixels from the layer. Restoring
 * the layer puts the rounded result onto the real canvas.
 */
package com.ew.sdk.ads.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ew.sdk.R;

public class RoundLayout extends RelativeLayout {

    private Paint clearPaint;
    private Paint fillPaint;
    private float topLeftRadius = 30;        //左上角圆角的半径 默认30
    private float topRightRadius = 30;         //右上角圆角的半径 默认30
    private float bottomLeftRadius = 30;        //左下角圆角的半径 默认30
    private float bottomRightRadius = 30;        //右下角圆角的半径 默认30

    public RoundLayout(Context context) {
        this(context, null);
    }

    public RoundLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Attribute values are read as whole pixel sizes. The defaults are passed as ints, so a
        // fractional default would be truncated.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ew_RoundLayout);
        this.topLeftRadius = typedArray.getDimensionPixelSize(R.styleable.ew_RoundLayout_roundTopLeftRadius, (int) this.topLeftRadius);
        this.topRightRadius = typedArray.getDimensionPixelSize(R.styleable.ew_RoundLayout_roundTopRightRadius, (int) this.topRightRadius);
        this.bottomLeftRadius = typedArray.getDimensionPixelSize(R.styleable.ew_RoundLayout_roundBottomLeftRadius, (int) this.bottomLeftRadius);
        this.bottomRightRadius = typedArray.getDimensionPixelSize(R.styleable.ew_RoundLayout_roundBottomRightRadius, (int) this.bottomRightRadius);
        // Recycling the TypedArray returns it to the system pool, so it must not be read after
        // this line.
        typedArray.recycle();
        this.fillPaint = new Paint();
        // -1 is the ARGB value 0xFFFFFFFF, opaque white. Under DST_OUT only the source alpha
        // counts, so covered pixels are fully erased.
        this.fillPaint.setColor(-1);
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStyle(Paint.Style.FILL);
        // With DST_OUT, whatever this paint fills removes the destination, the already drawn
        // children, instead of painting over it.
        this.fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        this.clearPaint = new Paint();
        // A null xfermode means normal source-over compositing when the layer is merged back on
        // restore.
        this.clearPaint.setXfermode(null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The offscreen layer confines the erasing to this view's own pixels. Drawn straight onto
        // the canvas, DST_OUT would also wipe whatever lies beneath the view. The flag value 31
        // matches Canvas.ALL_SAVE_FLAG.
        canvas.saveLayer(new RectF(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight()), this.clearPaint, 31);
        // Children must be drawn before the corners are cut, or the cuts would have nothing to
        // erase and the children would cover them.
        super.dispatchDraw(canvas);
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        // Restoring merges the layer, now with transparent corners, back onto the canvas.
        canvas.restore();
    }

    private void drawTopLeftCorner(Canvas canvas) {
        // A radius of zero or less leaves that corner square.
        if (this.topLeftRadius > 0.0f) {
            Path path = new Path();
            path.moveTo(0.0f, this.topLeftRadius);
            path.lineTo(0.0f, 0.0f);
            path.lineTo(this.topLeftRadius, 0.0f);
            // The oval spans 0..2r on both axes, and the arc runs from -90° to 180°. With r = 30
            // it goes from (30,0) to (0,30), and the closed path is the region outside the curve.
            path.arcTo(new RectF(0.0f, 0.0f, this.topLeftRadius * 2.0f, this.topLeftRadius * 2.0f), -90.0f, -90.0f);
            path.close();
            canvas.drawPath(path, this.fillPaint);
        }
    }

    private void drawTopRightCorner(Canvas canvas) {
        if (this.topRightRadius > 0.0f) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(((float) width) - this.topRightRadius, 0.0f);
            path.lineTo((float) width, 0.0f);
            path.lineTo((float) width, this.topRightRadius);
            // The arc starts at 0°, the point (width, r), and sweeps back to -90°, the point
            // (width - r, 0), tracing the top-right quarter circle.
            path.arcTo(new RectF(((float) width) - (this.topRightRadius * 2.0f), 0.0f, (float) width, this.topRightRadius * 2.0f), 0.0f, -90.0f);
            path.close();
            canvas.drawPath(path, this.fillPaint);
        }
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        if (this.bottomLeftRadius > 0.0f) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0.0f, ((float) height) - this.bottomLeftRadius);
            path.lineTo(0.0f, (float) height);
            path.lineTo(this.bottomLeftRadius, (float) height);
            // From 90°, the bottom point (r, height), the arc sweeps to 180°, the left point (0,
            // height - r), bounding the bottom-left region to erase.
            path.arcTo(new RectF(0.0f, ((float) height) - (this.bottomLeftRadius * 2.0f), this.bottomLeftRadius * 2.0f, (float) height), 90.0f, 90.0f);
            path.close();
            canvas.drawPath(path, this.fillPaint);
        }
    }

    private void drawBottomRightCorner(Canvas canvas) {
        if (this.bottomRightRadius > 0.0f) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(((float) width) - this.bottomRightRadius, (float) height);
            path.lineTo((float) width, (float) height);
            path.lineTo((float) width, ((float) height) - this.bottomRightRadius);
            // The arc runs from 0° at (width, height - r) to 90° at (width - r, height). The
            // closed path is the bottom-right region to erase.
            path.arcTo(new RectF(((float) width) - (this.bottomRightRadius * 2.0f), ((float) height) - (this.bottomRightRadius * 2.0f), (float) width, (float) height), 0.0f, 90.0f);
            path.close();
            canvas.drawPath(path, this.fillPaint);
        }
    }
}
