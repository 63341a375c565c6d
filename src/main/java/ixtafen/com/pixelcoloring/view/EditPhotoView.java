/*
 * Lets the user choose a crop rectangle over a picture that can be panned and pinch-zoomed inside
 * a square view. The bitmap is drawn with the scale and offset that PanZoomHelper reports through
 * onTransformChanged, while the crop lives in view pixels. Touches near its corners or edge
 * midpoints resize it within a width-to-height ratio of 0.80 to 1.91, and other touches inside go
 * to the helper. After a resize, AutoFitHandler animates the picture so the crop fills the view,
 * and onSettled reconfigures the helper around it. getBaseBitmap cuts the chosen area from the
 * bitmap, which must be loaded before the view draws.
 */
package ixtafen.com.pixelcoloring.view;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ixtafen.com.pixelcoloring.R;

import app.coloring.PanZoomHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class EditPhotoView extends View implements PanZoomHelper.TransformListener {
    // Touch state
    private int touchStartX;
    /**
     * The finger position at ACTION_DOWN. Moves are measured from it, so a dragged edge follows
     * the finger's total displacement.
     */
    private int touchStartY;
    /**
     * The smallest crop side in view pixels, fixed at touch-down.
     */
    private float minSize;
    /**
     * Where the dragged left or right edge was at touch-down; startTop does the same for the top
     * or bottom edge.
     */
    private int startLeft;
    private int startTop;
    /**
     * Set when the gesture starts beyond the handle zones, so the rest of that gesture is ignored
     * until the next ACTION_DOWN.
     */
    private boolean touchingOutside;
    private boolean dragHorizontal;
    private boolean dragVertical;
    private boolean dragLeft;
    private boolean dragTop;
    /**
     * When set, the gesture is forwarded to the pan/zoom helper instead of resizing the crop.
     */
    private boolean movingImage;
    
    private Bitmap bitmap;
    /**
     * Set while an auto-fit animation runs. onDraw then derives the crop from the norm fields, and
     * onSettled clears it.
     */
    private boolean needsLayout;
    /**
     * The crop edges in bitmap pixels, captured when auto-fit starts.
     */
    private float normTop;
    private float normRight;
    private float normLeft;
    private float normBottom;
    /**
     * The crop rectangle in view pixels; getRect returns it unchanged.
     */
    private int cropLeft;
    private int cropRight;
    private int cropTop;
    private int cropBottom;
    /**
     * The allowed range of width divided by height while resizing.
     */
    private float minRatio = 0.80f;
    private float maxRatio = 1.91f;

    /**
     * The bitmap transform taken from the helper: a view coordinate equals the bitmap coordinate
     * times scale plus the offset.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    private float scale = 1.0f;

    private Paint fillPaint;
    private Paint gridPaint;
    private Paint edgePaint;
    private Paint cornerPaint;
    /**
     * The corner stroke thickness; strokes are shifted outward by half of it so they sit outside
     * the border.
     */
    private int cornerSize;
    /**
     * The length of each handle stroke, and also the half-width of each touch zone around an edge.
     */
    private int cornerLength;
    private int padding;
    
    /**
     * Flat x0, y0, x1, y1 arrays for Canvas.drawLines: 12 bracket and handle strokes, 4 thirds
     * guides and 4 border sides.
     */
    private float[] cornerLines;
    private float[] gridLines;
    private float[] edgeLines;

    private PanZoomHelper zoomHelper = new PanZoomHelper(getContext());
    
    private Handler handler;

    public EditPhotoView(Context context) {
        this(context, null);
    }

    public EditPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        zoomHelper.setListener(this);
        padding = getResources().getDimensionPixelSize(R.dimen.dimen_20dp);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(0xFFFFFFFF);
        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.FILL);
        // The halving is integer division; where 1dp is one pixel it gives 0, which Paint draws as
        // a hairline.
        gridPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dimen_1dp) / 2);
        gridPaint.setColor(0xFFC7C7C7);
        edgePaint = new Paint();
        edgePaint.setStyle(Paint.Style.FILL);
        edgePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dimen_2dp));
        edgePaint.setColor(0xFF1FA5FB);
        cornerPaint = new Paint();
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dimen_3dp));
        cornerPaint.setColor(0xFF1FA5FB);
        cornerSize = getResources().getDimensionPixelSize(R.dimen.dimen_3dp);
        cornerLength = getResources().getDimensionPixelSize(R.dimen.dimen_24dp);
        fillPaint.setStrokeWidth(cornerSize);
        cornerLines = new float[12 * 4];
        gridLines = new float[2 * 4 * 2];
        edgeLines = new float[2 * 4 * 2];
        handler = new AutoFitHandler();
    }

    /**
     * Undoes the transform to turn the crop into bitmap pixels, then clips the origin at 0 and the
     * size at the bitmap edges. Example: scale 2, offsetY -300, cropTop 40 and cropBottom 960 give
     * a top row of 170 and a height of 460 in an 800-pixel-tall bitmap.
     */
    public Bitmap getBaseBitmap() {
        int cropLeftPixels = Math.max((int) ((cropLeft - offsetX) / scale), 0);
        int cropTopPixels = Math.max((int) ((cropTop - offsetY) / scale), 0);
        int cropWidthPixels = (int) ((cropRight - cropLeft) / scale);
        int cropHeightPixels = (int) ((cropBottom - cropTop) / scale);
        // Clips a crop that reaches past the right or bottom of the image.
        if (cropWidthPixels + cropLeftPixels > bitmap.getWidth()) {
            cropWidthPixels = bitmap.getWidth() - cropLeftPixels;
        }
        if (cropHeightPixels + cropTopPixels > bitmap.getHeight()) {
            cropHeightPixels = bitmap.getHeight() - cropTopPixels;
        }
        return Bitmap.createBitmap(bitmap, cropLeftPixels, cropTopPixels, cropWidthPixels, cropHeightPixels);
    }

    public Rect getRect() {
        return new Rect(cropLeft, cropTop, cropRight, cropBottom);
    }

    // Corner brackets with edge handles, the thirds guides and the crop border.
    private void drawCropGrid(Canvas canvas) {
        // Each group of four values is one stroke: eight corner strokes, two per corner, then four
        // handles centered on the edge midpoints. Horizontal and vertical corner strokes both
        // start cornerSize beyond the corner, so together they close a solid bracket.
        cornerLines[0] = cornerLines[20] = cropLeft - cornerSize;
        cornerLines[6] = cornerLines[18] = cropRight + cornerSize;
        cornerLines[9] = cornerLines[29] = cropTop - cornerSize;
        cornerLines[15] = cornerLines[27] = cropBottom + cornerSize;
        cornerLines[24] = cornerLines[26] = cornerLines[28] = cornerLines[30]
                = cornerLines[44] = cornerLines[46] = cropLeft - cornerSize / 2;
        cornerLines[2] = cornerLines[22] = cropLeft + cornerLength - cornerSize;
        cornerLines[4] = cornerLines[16] = cropRight - cornerLength + cornerSize;
        cornerLines[8] = cornerLines[10] = cornerLines[12] = cornerLines[14]
                = cornerLines[36] = cornerLines[38] = cornerSize / 2 + cropRight;
        cornerLines[1] = cornerLines[3] = cornerLines[5] = cornerLines[7]
                = cornerLines[33] = cornerLines[35] = cropTop - cornerSize / 2;
        cornerLines[11] = cornerLines[31] = cropTop + cornerLength - cornerSize;
        cornerLines[13] = cornerLines[25] = cropBottom - cornerLength + cornerSize;
        cornerLines[17] = cornerLines[19] = cornerLines[21] = cornerLines[23]
                = cornerLines[41] = cornerLines[43] = cornerSize / 2 + cropBottom;
        cornerLines[32] = cornerLines[40] = (cropLeft + cropRight - cornerLength) / 2;
        cornerLines[34] = cornerLines[42] = (cropLeft + cropRight + cornerLength) / 2;
        cornerLines[37] = cornerLines[45] = (cropTop + cropBottom - cornerLength) / 2;
        cornerLines[39] = cornerLines[47] = (cropTop + cropBottom + cornerLength) / 2;
        // Two vertical lines at one and two thirds of the width, then two horizontal lines at the
        // thirds of the height.
        gridLines[0] = gridLines[2] = cropRight / 3 + cropLeft * 2 / 3;
        gridLines[4] = gridLines[6] = cropRight * 2 / 3 + cropLeft / 3;
        gridLines[1] = gridLines[5] = cropTop;
        gridLines[3] = gridLines[7] = cropBottom;
        gridLines[8] = gridLines[12] = cropLeft;
        gridLines[10] = gridLines[14] = cropRight;
        gridLines[9] = gridLines[11] = cropTop * 2 / 3 + cropBottom / 3;
        gridLines[13] = gridLines[15] = cropTop / 3 + cropBottom * 2 / 3;
        // The border as four sides: top, right, bottom, left.
        edgeLines[0] = edgeLines[8] = edgeLines[12] = edgeLines[14] = cropLeft;
        edgeLines[2] = edgeLines[4] = edgeLines[6] = edgeLines[10] = cropRight;
        edgeLines[1] = edgeLines[3] = edgeLines[5] = edgeLines[13] = cropTop;
        edgeLines[7] = edgeLines[9] = edgeLines[11] = edgeLines[15] = cropBottom;
        // The border is drawn last so it lies over the guides.
        canvas.drawLines(cornerLines, cornerPaint);
        canvas.drawLines(gridLines, gridPaint);
        canvas.drawLines(edgeLines, edgePaint);
    }

    @Override
    public void onSettled() {
        if (needsLayout) {
            layoutCrop(cropLeft, cropTop, getMeasuredWidth(), getMeasuredHeight());
            needsLayout = false;
        }
    }

    @Override
    public boolean canPan() {
        return true;
    }

    @Override
    public boolean canFling() {
        return true;
    }

    @Override
    public boolean onTransformChanged(int x, int y, float scale) {
        offsetX = x;
        offsetY = y;
        this.scale = scale;
        invalidate();
        return false;
    }

    @Override
    public boolean canPinchZoom() {
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Applies scale first and offset second, so bitmap point (u, v) lands at (u * scale +
        // offsetX, v * scale + offsetY).
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(offsetX, offsetY);
        canvas.drawBitmap(bitmap, matrix, null);
        // During auto-fit the crop follows the animating transform by mapping its saved
        // bitmap-space edges forward.
        if (needsLayout) {
            cropLeft = (int) (normLeft * scale + offsetX);
            cropRight = (int) (normRight * scale + offsetX);
            cropTop = (int) (normTop * scale + offsetY);
            cropBottom = (int) (normBottom * scale + offsetY);
        }
        // Four white strips in a pinwheel (left, top, right, bottom) cover everything outside the
        // crop without overlapping.
        canvas.drawRect(0, 0, cropLeft, cropBottom, fillPaint);
        canvas.drawRect(cropLeft, 0, getWidth(), cropTop, fillPaint);
        canvas.drawRect(cropRight, cropTop, getWidth(), getHeight(), fillPaint);
        canvas.drawRect(0, cropBottom, cropRight, getHeight(), fillPaint);
        drawCropGrid(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces a square as wide as offered; resetCrop depends on this when it uses the width for
        // the bottom edge. A zero width falls back to default measuring.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width != 0) {
            setMeasuredDimension(width, width);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // A finished crop resize schedules auto-fit 200 ms later, while an image gesture
                // hands its release to the helper.
                if (!touchingOutside) {
                    if (movingImage) {
                        zoomHelper.onTouchEvent(event);
                    } else {
                        handler.sendEmptyMessageDelayed(0x210, 200);
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                touchingOutside = false;
                movingImage = false;
                // Horizontal zones from the left are: outside, left handle, move, middle (1.5
                // handle lengths either side of center), move, right handle, outside. Example with
                // cropLeft 40, cropRight 940 and cornerLength 72: left handle [-32, 112), move
                // [112, 382), middle [382, 598), move [598, 868), right handle [868, 1012).
                if (x < cropLeft - cornerLength) {
                    touchingOutside = true;
                    break;
                }
                if (x < cropLeft + cornerLength) {
                    dragHorizontal = true;
                    dragLeft = true;
                } else if (x < (cropLeft + cropRight - cornerLength * 3) / 2) {
                    movingImage = true;
                } else if (x < (cropLeft + cropRight + cornerLength * 3) / 2) {
                    dragHorizontal = false;
                } else if (x < cropRight - cornerLength) {
                    movingImage = true;
                } else if (x < cropRight + cornerLength) {
                    dragHorizontal = true;
                    dragLeft = false;
                } else {
                    touchingOutside = true;
                    break;
                }
                // The vertical zones mirror the horizontal ones. A move zone on either axis wins,
                // so resizing starts only near a corner (two edges) or an edge midpoint (one
                // edge). The middle of both axes moves the image.
                if (y < cropTop - cornerLength) {
                    touchingOutside = true;
                    break;
                }
                if (y < cropTop + cornerLength) {
                    dragVertical = true;
                    dragTop = true;
                } else if (y < (cropTop + cropBottom - cornerLength * 3) / 2) {
                    movingImage = true;
                } else if (y < (cropTop + cropBottom + cornerLength * 3) / 2) {
                    dragVertical = false;
                    if (!dragHorizontal) {
                        movingImage = true;
                    }
                } else if (y < cropBottom - cornerLength) {
                    movingImage = true;
                } else if (y < cropBottom + cornerLength) {
                    dragVertical = true;
                    dragTop = false;
                } else {
                    touchingOutside = true;
                    break;
                }
                if (movingImage) {
                    zoomHelper.onTouchEvent(event);
                } else {
                    // At least 100 bitmap pixels at the current scale, and never below three
                    // handle lengths.
                    minSize = Math.max(scale * 100, cornerLength * 3);
                    if (dragHorizontal) {
                        startLeft = dragLeft ? cropLeft : cropRight;
                    }
                    if (dragVertical) {
                        startTop = dragTop ? cropTop : cropBottom;
                    }
                    touchStartX = x;
                    touchStartY = y;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchingOutside) {
                    break;
                }
                if (movingImage) {
                    zoomHelper.onTouchEvent(event);
                } else {
                    // These are the sizes before this event, so the vertical limits use the width
                    // from before any horizontal change made in the same event.
                    int height = cropBottom - cropTop;
                    int width = cropRight - cropLeft;
                    if (dragHorizontal) {
                        // The target edge is the start edge plus the finger delta, clamped so the
                        // width stays between max(height * 0.80, minSize) and height * 1.91 and
                        // the edge stays on the image. Example: height 900 and cropRight 940 give
                        // minWidth 720 and maxWidth 1719, so cropLeft falls in [max(-779,
                        // offsetX), 220].
                        int target = x - touchStartX + startLeft;
                        int minWidth = (int) Math.max(height * minRatio, minSize);
                        int maxWidth = (int) (height * maxRatio);
                        if (dragLeft) {
                            int maxLeft = cropRight - minWidth;
                            int minLeft = cropRight - maxWidth;
                            cropLeft = Math.max(Math.max(minLeft, Math.min(maxLeft, target)), offsetX);
                        } else {
                            int minRight = cropLeft + minWidth;
                            int maxRight = cropLeft + maxWidth;
                            // The image's right edge in view pixels.
                            int limitRight = (int) (bitmap.getWidth() * scale + offsetX);
                            cropRight = Math.min(Math.max(minRight, Math.min(maxRight, target)), limitRight);
                        }
                    }
                    if (dragVertical) {
                        // Mirrors the horizontal case, with height limits taken from the width:
                        // from max(width / 1.91, minSize) up to width / 0.80.
                        int target = y - touchStartY + startTop;
                        int minHeight = (int) Math.max(width / maxRatio, minSize);
                        int maxHeight = (int) (width / minRatio);
                        if (dragTop) {
                            int maxTop = cropBottom - minHeight;
                            int minTop = cropBottom - maxHeight;
                            cropTop = Math.max(Math.max(minTop, Math.min(maxTop, target)), offsetY);
                        } else {
                            int minBottom = cropTop + minHeight;
                            int maxBottom = cropTop + maxHeight;
                            int limitBottom = (int) (bitmap.getHeight() * scale + offsetY);
                            cropBottom = Math.min(Math.max(minBottom, Math.min(maxBottom, target)), limitBottom);
                        }
                    }
                }
                invalidate();
                break;
        }
        // Consumes every event so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Places a square crop inset by padding and configures the helper for it. It then scales the
     * bitmap so its shorter side fills the view, centered. Example: a 500x800 bitmap in a
     * 1000-pixel view gets scale 2, offsetX 0 and offsetY -300. The view must be measured and a
     * bitmap loaded first.
     */
    public void resetCrop() {
        cropLeft = cropTop = padding;
        cropRight = cropBottom = getMeasuredWidth() - padding;
        layoutCrop(padding, padding, getMeasuredWidth(), getMeasuredHeight());

        if (bitmap.getWidth() > bitmap.getHeight()) {
            scale = getMeasuredWidth() / (float) bitmap.getHeight();
        } else {
            scale = getMeasuredWidth() / (float) bitmap.getWidth();
        }
        offsetX = (int) (getMeasuredWidth() - bitmap.getWidth() * scale) / 2;
        offsetY = (int) (getMeasuredHeight() - bitmap.getHeight() * scale) / 2;
        // Seeds the helper's transform and applies the same values to this view straight away.
        zoomHelper.initTransform(offsetX, offsetY, scale);
        onTransformChanged(offsetX, offsetY, scale);
    }

    /**
     * Rotates 90 degrees about the center into a new bitmap with swapped sides. It then resets the
     * crop and transform, since the old ones no longer fit.
     */
    public void rotate() {
        Matrix matrix = new Matrix();
        matrix.setRotate(90, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        resetCrop();
    }

    /**
     * Replaces the bitmap only when decoding succeeds; the crop and transform are left unchanged.
     */
    public boolean loadFromUri(Uri uri) {
        ContentResolver resolver = getContext().getContentResolver();
        InputStream stream = null;
        try {
            stream = resolver.openInputStream(uri);
            Bitmap decoded = BitmapFactory.decodeStream(stream);
            if (decoded == null) {
                return false;
            }
            bitmap = decoded;
        } catch (FileNotFoundException e) {
            // False when the content cannot be opened or decoded.
            return false;
        } finally {
            // Runs on every path, including the early false returns.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Treats normLeft and normTop as margins on both sides and picks the scale at which the bitmap
     * covers the inner area. Example: a 920x920 inner area and a 200x400 bitmap satisfy 400*920 >
     * 200*920, so scale = 920/200 = 4.6, which fills the width and overflows the height. The cell
     * size is 1/100 of the inner area's shorter side.
     */
    public void layoutCrop(int normLeft, int normTop, int width, int height) {
        width = width - normLeft * 2;
        height = height - normTop * 2;
        float cellSize = Math.min(width, height) / 100f;
        if (bitmap == null) {
            return;
        }
        int bWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();
        float scale;
        if (bHeight * width > bWidth * height) {
            scale = width / (float) bWidth;
        } else {
            scale = height / (float) bHeight;
        }
        // Adding the margins back on both sides restores the full view size.
        zoomHelper.configure(normLeft + width + normLeft, normTop + height + normTop, bWidth, bHeight,
                normLeft, normTop, 0, 0,
                scale, cellSize, scale, cellSize);
    }

    /**
     * Handles the delayed message on the thread that built the view. It zooms so the crop's longer
     * side spans the view minus padding and centers the shorter side. Example: in a 1000-pixel
     * view with padding 40, a 600x300 crop gets width 920 and height 300*920/600 = 460. Its left
     * edge lands at 40 and its top at (1000-460)/2 = 270. Equal sides take the height branch.
     */
    private class AutoFitHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x210) {
                int width = cropRight - cropLeft;
                int height = cropBottom - cropTop;
                float targetScale;
                float targetX;
                float targetY;
                if (width > height) {
                    width = getWidth() - padding * 2;
                    height = height * width / (cropRight - cropLeft);
                    targetScale = scale * width / (cropRight - cropLeft);
                    // Chosen so that the crop's left bitmap coordinate, scaled by targetScale,
                    // lands exactly at padding.
                    targetX = -(cropLeft - offsetX) / scale * targetScale + padding;
                    targetY = -(cropTop - offsetY) / scale * targetScale + (getHeight() - height) / 2;
                } else {
                    height = getHeight() - padding * 2;
                    width = width * height / (cropBottom - cropTop);
                    targetScale = scale * height / (cropBottom - cropTop);
                    targetX = -(cropLeft - offsetX) / scale * targetScale + (getWidth() - width) / 2;
                    targetY = -(cropTop - offsetY) / scale * targetScale + padding;
                }
                // Saving the crop in bitmap pixels lets onDraw move it along with the image while
                // the animation runs.
                needsLayout = true;
                normLeft = (cropLeft - offsetX) / scale;
                normRight = (cropRight - offsetX) / scale;
                normTop = (cropTop - offsetY) / scale;
                normBottom = (cropBottom - offsetY) / scale;
                zoomHelper.animateTo(targetX, targetY, targetScale);
            }
        }
    }
}
