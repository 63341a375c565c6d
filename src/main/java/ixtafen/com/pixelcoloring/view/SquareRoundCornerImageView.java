/*
 * Draws a bitmap into an offscreen buffer whose two top corners are cut round, then copies the
 * buffer to the screen. The constructor builds two small corner masks once. setSrcBitmap and
 * onLayout size the buffer and set the matrix that fits the picture. onDraw rebuilds the buffer on
 * every frame by stamping the masks first and then drawing the picture with a SRC_OUT paint, so
 * picture pixels under the masks are dropped.
 */
package ixtafen.com.pixelcoloring.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import ixtafen.com.pixelcoloring.R;

/**
 * 上方两角为圆角的图片视图
 */

public class SquareRoundCornerImageView extends View {
    /**
     * The paint holds CLEAR while the constructor builds the corner masks, and SRC_OUT for all
     * drawing after that.
     */
    private Paint maskPaint = new Paint();
    private Bitmap leftCorner;
    private Bitmap rightCorner;
    private Canvas canvas;
    private Bitmap buffer;
    private Bitmap srcBitmap;
    /**
     * Maps srcBitmap into buffer coordinates; setSrcBitmap sets it, and each onLayout sets it
     * again.
     */
    private Matrix matrix;

    public SquareRoundCornerImageView(Context context) {
        this(context, null);
    }

    public SquareRoundCornerImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareRoundCornerImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskPaint.setAntiAlias(true);
        maskPaint.setFilterBitmap(false);
        matrix = new Matrix();

        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Each mask is a cornerSize square filled white, with a quarter disc of radius cornerSize
        // cleared around its inner bottom corner, so only the part outside the arc stays white.
        int cornerSize = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
        leftCorner = Bitmap.createBitmap(cornerSize, cornerSize, Bitmap.Config.ARGB_8888);
        rightCorner = Bitmap.createBitmap(cornerSize, cornerSize, Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(leftCorner);
        tempCanvas.drawColor(Color.WHITE);
        tempCanvas.drawCircle(cornerSize, cornerSize, cornerSize, maskPaint);
        tempCanvas = new Canvas(rightCorner);
        tempCanvas.drawColor(Color.WHITE);
        tempCanvas.drawCircle(0, cornerSize, cornerSize, maskPaint);
        // From here on the paint keeps source pixels only where the destination is transparent, so
        // the white mask pixels hide the picture.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (srcBitmap != null) {
            // The buffer must be cleared before the masks go down; under SRC_OUT, last frame's
            // opaque picture would otherwise block the whole new one.
            this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            this.canvas.drawBitmap(leftCorner, 0, 0, null);
            this.canvas.drawBitmap(rightCorner, buffer.getWidth() - rightCorner.getWidth(), 0, null);
            this.canvas.drawBitmap(srcBitmap, matrix, maskPaint);
            canvas.drawBitmap(buffer, 0, 0, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The buffer is rebuilt on every layout to match the measured size. The matrix is reset so
        // the picture fits the buffer, centred horizontally.
        super.onLayout(changed, left, top, right, bottom);
        buffer = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(buffer);
        if (srcBitmap != null) {
            float scale = Math.min(buffer.getWidth() / (float) srcBitmap.getWidth(),
                    buffer.getHeight() / (float) srcBitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((buffer.getWidth() - srcBitmap.getWidth() * scale) / 2, 0);
        }
    }

    public void setSrcBitmap(Bitmap srcBitmap) {
        this.srcBitmap = srcBitmap;
        // Width is fixed at 300dp and height follows the aspect ratio. With 300dp = 900 px, a
        // 400x200 bitmap gives h = 450, scale 2.25 and no shift. A 200x400 bitmap gives h = 900,
        // scale 2.25 and translate (900 - 450) / 2 = 225.
        int w = getResources().getDimensionPixelSize(R.dimen.dimen_300dp);
        int h;
        float scale;
        float translate = 0;
        if (srcBitmap.getWidth() > srcBitmap.getHeight()) {
            h = w * srcBitmap.getHeight() / srcBitmap.getWidth();
            scale = w / (float) srcBitmap.getWidth();
        } else {
            h = w;
            scale = h / (float) srcBitmap.getHeight();
            translate = (w - srcBitmap.getWidth() * scale) / 2;
        }
        buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(buffer);
        matrix.setScale(scale, scale);
        matrix.postTranslate(translate, 0);

        // Writes into the existing layout params, so the view must already have them, as it does
        // once added to a parent.
        getLayoutParams().width = w;
        getLayoutParams().height = h;
        invalidate();
    }
}
