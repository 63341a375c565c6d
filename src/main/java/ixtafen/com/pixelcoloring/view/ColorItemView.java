/*
 * Draws one square palette swatch for a numbered color, or an eraser swatch when the number is 0.
 * applyColor derives the fill, a 90% darker border and a light-or-dark flag from the color, and
 * onDraw reads those fields to paint nested rounded rectangles, drawn larger and ringed in white
 * when the view is selected. After the shapes, onDraw draws either a check bitmap or the number
 * label, then an optional protect bitmap, unless contentHidden is set. The size is fixed in
 * initPaints and reported by onMeasure whatever the parent asks, so initPaints runs in every
 * constructor before any measure.
 */
package ixtafen.com.pixelcoloring.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import ixtafen.com.pixelcoloring.R;

import util.DeviceUtils;

public class ColorItemView extends View {
    private Paint fillPaint;
    private Paint textPaint;
    private RectF rect;

    private int borderColor;
    private int fillColor;
    private int itemSize;
    private int strokeWidth;
    private int padding;
    private float cornerRadius;

    private String label;
    private float textX;
    private float textY;
    private boolean showIcon;
    private boolean showProtectIcon;
    private boolean darkFill;
    private boolean isEraser;
    /**
     * When true, onDraw stops after the shapes and never reads the check or protect bitmaps, which
     * the eraser-only constructor leaves null.
     */
    private boolean contentHidden;

    private Bitmap protectBitmap;
    private Bitmap blackCheckBitmap;
    private Bitmap whiteCheckBitmap;
    private Bitmap eraserBitmap;

    public ColorItemView(Context context) {
        this(context, (AttributeSet) null);
    }

    public ColorItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contentHidden = false;
        protectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_protect_color);
        whiteCheckBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_complete_white);
        blackCheckBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_complete_black);
        eraserBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_rubber);

        initPaints();
    }

    /**
     * Uses bitmaps supplied by the caller instead of decoding the four resources, so several
     * swatches can share one set.
     */
    public ColorItemView(Context context, Bitmap protectBitmap, Bitmap whiteCheckBitmap, Bitmap blackCheckBitmap, Bitmap eraserBitmap) {
        super(context, null, 0);
        contentHidden = false;
        this.protectBitmap = protectBitmap;
        this.whiteCheckBitmap = whiteCheckBitmap;
        this.blackCheckBitmap = blackCheckBitmap;
        this.eraserBitmap = eraserBitmap;

        initPaints();
    }

    /**
     * Stores only the eraser bitmap and sets contentHidden, so onDraw never reaches the check,
     * label or protect drawing that would need the others.
     */
    public ColorItemView(Context context, Bitmap eraserBitmap) {
        super(context, null, 0);
        this.eraserBitmap = eraserBitmap;
        contentHidden = true;
        initPaints();
    }

    private void initPaints() {
        padding = getResources().getDimensionPixelSize(R.dimen.dimen_3dp);
        if (DeviceUtils.isTablet(getContext())) {
            itemSize = getResources().getDimensionPixelSize(R.dimen.dimen_48dp);
        } else {
            // On phones the swatch plus both paddings takes 2/11 of the screen width: with
            // widthPixels 1080 and padding 9, 2160 / 11 = 196 and itemSize = 196 - 18 = 178.
            itemSize = (getResources().getDisplayMetrics().widthPixels * 2 / 11) - padding * 2;
        }
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.dimen_2dp);
        cornerRadius = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        rect = new RectF();

        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
    }

    public void setColorNumber(int color, int number) {
        applyColor(color, false, false, number);
    }

    /**
     * Number 0 selects the eraser look and leaves label, the icon flags and darkFill from any
     * earlier call as they were; onDraw returns before using them for an eraser. This only stores
     * state and does not invalidate, so the change shows on the next redraw.
     */
    public void applyColor(int color, boolean showIcon, boolean showProtectIcon, int number) {
        if (number == 0) {
            borderColor = 0xff565c74;
            fillColor = 0xcc565c74;
            isEraser = true;
        } else {
            isEraser = false;
            label = "" + number;
            // Forces full alpha so a color passed without alpha bits still paints opaque.
            fillColor = color | 0xff000000;
            this.showIcon = showIcon;
            this.showProtectIcon = showProtectIcon;
            // Weighted brightness 30/59/11 percent, rounded by adding 50 before dividing by 100,
            // compared with 224. White gives (7650 + 15045 + 2805 + 50) / 100 = 255, so darkFill
            // is false and the text is black; pure red gives 7700 / 100 = 77, so it is dark with
            // white text.
            darkFill = ((30 * Color.red(color) + 59 * Color.green(color) + 11 * Color.blue(color)) + 50) / 100 < 0xe0;
            textPaint.setColor(darkFill ? Color.WHITE : Color.BLACK);
            // Each channel is scaled to 90% with integer division, e.g. 200 becomes 180; Color.rgb
            // makes the border opaque.
            borderColor = Color.rgb(Color.red(color) * 9 / 10, Color.green(color) * 9 / 10, Color.blue(color) * 9 / 10);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isSelected()) {
            // 1、画框、白背景
            rect.set(padding, padding, itemSize + padding, itemSize + padding);
            fillPaint.setColor(borderColor);
            // Each rectangle inset by one more strokeWidth uses a radius one strokeWidth smaller,
            // so the nested corners stay concentric.
            canvas.drawRoundRect(rect, cornerRadius + 2 * strokeWidth, cornerRadius + 2 * strokeWidth, fillPaint);

            rect.set(padding + strokeWidth, padding + strokeWidth, itemSize + padding - strokeWidth, itemSize + padding - strokeWidth);
            fillPaint.setColor(Color.WHITE);
            canvas.drawRoundRect(rect, cornerRadius + strokeWidth, cornerRadius + strokeWidth, fillPaint);

            // 2、画颜色
            if (darkFill || isEraser) {
                // Dark colors and the eraser get one plain fill inside the white ring; light
                // colors get an extra ring darkened to 95% before the fill.
                rect.set(padding + 2 * strokeWidth, padding + 2 * strokeWidth, itemSize + padding - 2 * strokeWidth, itemSize + padding - 2 * strokeWidth);
                fillPaint.setColor(fillColor);
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
                if (isEraser) {
                    // The eraser's white face sits one strokeWidth inside its translucent border,
                    // with the bitmap centered in the itemSize box; returning here skips the
                    // label.
                    rect.set(padding + 3 * strokeWidth, padding + 3 * strokeWidth, itemSize + padding - 3 * strokeWidth, itemSize + padding - 3 * strokeWidth);
                    fillPaint.setColor(Color.WHITE);
                    canvas.drawRoundRect(rect, cornerRadius - strokeWidth, cornerRadius - strokeWidth, fillPaint);
                    canvas.drawBitmap(eraserBitmap, padding + (itemSize - eraserBitmap.getWidth()) / 2, padding + (itemSize - eraserBitmap.getHeight()) / 2, null);
                    return;
                }
            } else {
                rect.set(padding + 2 * strokeWidth, padding + 2 * strokeWidth, itemSize + padding - 2 * strokeWidth, itemSize + padding - 2 * strokeWidth);
                fillPaint.setColor(Color.rgb(Color.red(fillColor) * 19 / 20, Color.green(fillColor) * 19 / 20, Color.blue(fillColor) * 19 / 20));
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);

                rect.set(padding + 3 * strokeWidth, padding + 3 * strokeWidth, itemSize + padding - 3 * strokeWidth, itemSize + padding - 3 * strokeWidth);
                fillPaint.setColor(fillColor);
                canvas.drawRoundRect(rect, cornerRadius - strokeWidth, cornerRadius - strokeWidth, fillPaint);
            }
        } else {
            // Unselected tiles start at 3 strokeWidths in and have no white ring, so they are
            // drawn smaller than the selected tile.
            rect.set(padding + 3 * strokeWidth, padding + 3 * strokeWidth, itemSize + padding - 3 * strokeWidth, itemSize + padding - 3 * strokeWidth);
            fillPaint.setColor(borderColor);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);

            rect.set(padding + 4 * strokeWidth, padding + 4 * strokeWidth, itemSize + padding - 4 * strokeWidth, itemSize + padding - 4 * strokeWidth);
            fillPaint.setColor(isEraser ? Color.WHITE : fillColor);
            canvas.drawRoundRect(rect, cornerRadius - strokeWidth, cornerRadius - strokeWidth, fillPaint);

            if (isEraser) {
                canvas.drawBitmap(eraserBitmap, padding + (itemSize - eraserBitmap.getWidth()) / 2, padding + (itemSize - eraserBitmap.getHeight()) / 2, null);
                return;
            }
        }
        if (!contentHidden) {
            // 3、画完成符号或数字，再画保护标识
            if (showIcon) {//是否显示完成的勾勾
                // White check on dark fills, black on light; both are centered using the white
                // bitmap's size.
                canvas.drawBitmap(darkFill ? whiteCheckBitmap : blackCheckBitmap, padding + (itemSize - whiteCheckBitmap.getWidth()) / 2, padding + (itemSize - whiteCheckBitmap.getHeight()) / 2, null);
            } else {
                // Selected labels grow by strokeWidth: with itemSize 178 and strokeWidth 6 the
                // size is 71, or 77 when selected.
                textPaint.setTextSize(isSelected() ? (itemSize * 2 / 5) + strokeWidth : itemSize * 2 / 5);
                textX = itemSize / 2 + padding;
                Rect size = new Rect();
                textPaint.getTextBounds("8", 0, 1, size);
                // size.top is negative (the digit's height above the baseline), so subtracting
                // half of it moves the baseline down and centers the digit vertically on the tile.
                textY = itemSize / 2 + padding - size.top / 2;
                canvas.drawText(label, textX, textY, textPaint);
            }
            if (showProtectIcon) {
                // Drawn at the view's top-left corner, over the padding.
                canvas.drawBitmap(protectBitmap, 0, 0, null);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the view is always itemSize plus padding on each side, in
        // both directions.
        setMeasuredDimension(itemSize + padding * 2,
                itemSize + padding * 2);
    }
}
