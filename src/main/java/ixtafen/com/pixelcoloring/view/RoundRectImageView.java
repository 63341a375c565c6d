/*
 * Gives an image rounded corners by painting over them: it builds four corner bitmaps filled with
 * a colour that has a quarter circle cleared out, and onDraw stamps them onto the corners after
 * the image. The colour and radius come from styled attributes. The one-argument constructor skips
 * this setup, so no corners are built and the image draws unrounded.
 */
package ixtafen.com.pixelcoloring.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import ixtafen.com.pixelcoloring.R;

public class RoundRectImageView extends AppCompatImageView {

    /**
     * This default of 24 px remains only if reading the attributes throws; otherwise the radius
     * falls back to the 8dp dimension.
     */
    private int radius = 24;
    /**
     * Colour painted over the image outside each quarter circle.
     */
    private int backgroundColor = Color.WHITE;
    private Bitmap topLeftCorner;
    private Bitmap topRightCorner;
    private Bitmap bottomLeftCorner;
    private Bitmap bottomRightCorner;

    public RoundRectImageView(Context context) {
        super(context);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCorners(context, attrs, 0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCorners(context, attrs, defStyle);
    }

    private void initCorners(Context context, AttributeSet attrs, int defStyle) {
        // If reading the attributes fails, the error is printed and the field defaults stay, so
        // the corners are still built.
        try {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundRectImageView, defStyle, 0);
            backgroundColor = typedArray.getColor(R.styleable.RoundRectImageView_roundColor, Color.WHITE);
            radius = typedArray.getDimensionPixelSize(R.styleable.RoundRectImageView_roundRadius, getResources().getDimensionPixelSize(R.dimen.dimen_8dp));
            typedArray.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Paint eraserPaint = new Paint();
        eraserPaint.setColor(Color.WHITE);
        eraserPaint.setStyle(Paint.Style.FILL);
        // CLEAR mode turns the pixels under the circle transparent, so the image shows through
        // there.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Bitmap.createBitmap throws IllegalArgumentException for a size of 0, so the radius must
        // be positive.
        topLeftCorner = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(topLeftCorner);
        c.drawColor(backgroundColor);
        // The circle is centred on the bitmap's bottom-right corner, so a quarter disc is cleared
        // and colour is left only in the outer top-left; each other corner moves the centre to its
        // own inner corner.
        c.drawCircle(radius, radius, radius, eraserPaint);

        topRightCorner = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
        c = new Canvas(topRightCorner);
        c.drawColor(backgroundColor);
        c.drawCircle(0, radius, radius, eraserPaint);

        bottomLeftCorner = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
        c = new Canvas(bottomLeftCorner);
        c.drawColor(backgroundColor);
        c.drawCircle(radius, 0, radius, eraserPaint);

        bottomRightCorner = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
        c = new Canvas(bottomRightCorner);
        c.drawColor(backgroundColor);
        c.drawCircle(0, 0, radius, eraserPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The corners are drawn after super so they sit over the image, and are positioned from
        // the canvas size; e.g. a 200x100 view with radius 24 puts the bottom-right bitmap at
        // (176, 76).
        if (topLeftCorner != null) {
            canvas.drawBitmap(topLeftCorner, 0, 0, null);
            canvas.drawBitmap(topRightCorner, canvas.getWidth() - radius, 0, null);
            canvas.drawBitmap(bottomLeftCorner, 0, canvas.getHeight() - radius, null);
            canvas.drawBitmap(bottomRightCorner, canvas.getWidth() - radius, canvas.getHeight() - radius, null);
        }
    }
}
