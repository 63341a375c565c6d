/*
 * Renders an editable pixel grid as an Android view and turns touches into painting, bucket fills,
 * color picking, panning, pinch zoom, flings and cropping. Cell state lives in 384 by 384 arrays
 * and in fillBitmap, with the picture placed at rowOffset and columnOffset, while visibleBitmap
 * holds only the picture that onDraw scales to the screen. Every cell change goes through
 * applyAction, collects in pendingChanges and pendingActions, and becomes one HistoryState on
 * ACTION_UP for undo, redo and saving. loadCustom or setupBlank must run before updateSize, and
 * setListener must run before any zoom outside edit mode.
 */
package ixtafen.com.pixelcoloring.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.code20.AppConfig;
import ixtafen.com.pixelcoloring.dbmodel.Custom;
import ixtafen.com.pixelcoloring.dbmodel.CustomData;

import app.listener.PixelListener;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import app.listener.AnimationEndListener;

import app.model.ColorPixelOrder;
import app.model.Coord;
import app.model.OrderItem;

import app.util.MathUtils;

/**
 * Three coordinate systems meet here. Array coordinates index fills, fillBitmap and the edge
 * arrays. Picture coordinates index visibleBitmap and equal array coordinates minus rowOffset or
 * columnOffset. Screen pixels are picture coordinates times scale plus translateX or translateY.
 * For example, with columnOffset 176, scale 20 and translateX 40, array column 180 is picture
 * column 4 and starts at screen x 120.
 */
public class PixelCustomView extends View {
    /**
     * Radius of the pick marker's circle: 32 dp turned into pixels with the system display
     * density. drawPickMarker also uses it as the distance from a view edge at which it starts
     * rotating the marker.
     */
    static final float touchRadiusPx = Resources.getSystem().getDisplayMetrics().density * 32.0F;
    static final int markerColor = Color.parseColor("#88ffffff");
    //选择框宽高比例的下限和上限
    private float minSpanRatio = 0.8f, maxSpanRatio = 1.91f;
    /**
     * Edge flags per cell side. Filling cell (r, c) sets rowLines[r][c][0] and rowLines[r +
     * 1][c][1] for its top and bottom edges, and columnLines[r][c][0] and columnLines[r][c + 1][1]
     * for its left and right edges. A line segment with both flags set lies between two filled
     * cells, and the grid painters skip it.
     */
    private boolean[][][] rowLines, columnLines;
    /**
     * True for each array cell that holds paint. applyAction keeps this, fillNum, both edge arrays
     * and both bitmaps in step, and floodFill uses it as its default wall map.
     */
    private boolean[][] fills; //填充记录
    /**
     * Oldest history actions, moved here from the undo deque once it holds 50 states. They are
     * saved with the data and shifted along with the history when a crop re-centres the arrays.
     */
    private List orderList;
    private int rows, columns;    //位图的大小
    /**
     * Top-left array cell of the picture. setupBlank centres it, so a 50-row picture gets
     * rowOffset (384 - 50) / 2 = 167.
     */
    private int rowOffset, columnOffset;
    /**
     * 当前显示的屏幕宽高
     */
    private int viewWidth, viewHeight;
    //触摸的虚拟位置
    private float offsetX, offsetY;
    //实际绘制位置
    private int translateX, translateY;
    /**
     * Largest resting translation per axis. updateGridMetrics sets it to half the spare room when
     * the picture is smaller than the view, which centres it, and to 0 otherwise.
     */
    private float centerOffsetX = 0.0f, centerOffsetY = 0.0f;
    /**
     * Smallest resting translation per axis: the view size minus the picture size in pixels,
     * halved when positive so that it equals centerOffsetX. For example, a 1080 px view with 64
     * columns at 20 px gives -200, so translateX may range from -200 to 0.
     */
    private float limitX, limitY;
    //实际放大比例
    private float scale;
    /**
     * Pixels per cell for double-tap zoom, from a 60 dp dimension in updateSize. It is also the
     * upper clamp in zoomToCenter, and maxScale is set to twice it.
     */
    private int doubleTapScale;
    /**
     * Pixels per cell at which the whole picture just fits the view. updateSize computes it, and
     * leaving edit mode resets it to the cropped picture's scale; both places set minScale to half
     * of it.
     */
    private float fitScale;
    private int maxScale, minScale;
    /**
     * Thresholds from 10 dp and 30 dp dimensions. At or above smallGridScale the grid is drawn
     * with a growing stroke, and at or above fullGridScale it uses the full line width.
     */
    private int smallGridScale, fullGridScale;
    private boolean showGrid;
    private boolean fullGridMode;
    /**
     * After each draw, dirtyLeft and dirtyRight hold the drawn row range and dirtyTop and
     * dirtyBottom the drawn column range, in array coordinates. In edit mode that range is the
     * selection, which updateFitAnimation and toggleEditMode read back as cells.
     */
    private int dirtyLeft, dirtyTop, dirtyRight, dirtyBottom;//上次绘制的行列范围
    private Rect viewRect;
    /**
     * Used as a queue of HistoryState: new states are added at the tail, undo takes from the tail,
     * and the 50-entry cap pops the oldest from the head.
     */
    private Deque undoStack;
    /**
     * States taken off by undo. redo pops them back onto the undo tail, and any new committed
     * gesture clears them.
     */
    private Stack redoStack;
    /**
     * Changes of the gesture in progress, keyed by row * 384 + column so each cell has at most one
     * entry. The key is unique because column is below 384.
     */
    private Map pendingChanges;//一个动作将产生多次像素更改
    /**
     * Every action of the gesture in progress, in the order it happened, including the extra
     * marker entries added by floodFill.
     */
    private List pendingActions;
    private int selectedColor;
    private boolean singlePointMode;
    private boolean bucketMode;
    private boolean pickColorMode;
    private Bitmap backBitmap;
    private Canvas backCanvas;
    private Bitmap overlayBitmap;
    private Canvas overlayCanvas;
    /**
     * fillBitmap is 384 by 384 and addressed in array coordinates; visibleBitmap is rows by
     * columns and addressed in picture coordinates. applyAction writes the same color to both.
     */
    private Bitmap fillBitmap, visibleBitmap; //填了颜色的位图，可视区的位图
    private PixelListener listener;
    private Handler handler;
    private boolean saved = true;
    /**
     * fillNum counts filled cells. savedFillNum is the count at the last listener notice, so
     * notifyFillChanged can throttle its callbacks.
     */
    private int fillNum, savedFillNum;//填色的块数
    private Vibrator vibrator;
    private Paint gridPaint, bitmapPaint, fillPaint;
    private Matrix matrix;
    private float lineWidth;
    private boolean redrawPending = false;
    private boolean dirty = false;
    private double pinchStartDistance;
    private float touchDownX, touchDownY;
    private float pinchStartScale;
    private float startOffsetX, startOffsetY;
    /**
     * 触摸上一次到达的位置
     */
    private float lastTouchX, lastTouchY;
    /**
     * Array coordinates, rowOffset and columnOffset included. onDraw overwrites them in pick mode
     * with the cell under the marker.
     */
    private int lastCellRow, lastCellCol;//手指按下的位置，或最后到达的位置
    /**
     * Marks the gesture as a pan or zoom rather than a paint stroke. It is set by a second finger,
     * or in single-point mode by a drag past the touch slop before the long press.
     */
    private boolean multiTouch;
    private boolean longPressed;//已经长按事件发生
    /**
     * True when the next two-finger move should capture a fresh pinch baseline; false while a
     * pinch is running.
     */
    private boolean pinchStarted;
    /**
     * Set once a pinch has changed the scale, which stops ACTION_UP from treating the gesture as a
     * zooming tap.
     */
    private boolean pinchScaled;
    private long touchDownTime;
    /**
     * Scale at ACTION_DOWN. A fling starts only if the scale at release is within a factor of two
     * of it.
     */
    private float scaleAtDown;
    private int touchSlopSquared;
    /**
     * Set on a single-point ACTION_DOWN and cleared when the finger moves or lifts first. Message
     * 395 paints only while it is still set.
     */
    private boolean pendingLongPress;//准备长按事件
    //选择框
    private boolean rangeSelect, outsideSelection, selectStartLeft, selectStartTop;
    private ValueAnimator animator;
    /**
     * Bounding box of filled cells in array coordinates, computed when edit mode starts. If no
     * cell is filled, the max values stay below the min values.
     */
    private int boundsMinRow, boundsMaxRow, boundsMinCol, boundsMaxCol;//已填色区域的范围
    /**
     * Pixel distances from the picture's top-left corner to the edges of the filled box, at the
     * integer cell size. They are set to Integer.MAX_VALUE and MIN_VALUE when unbounded.
     */
    private int spanLeft, spanTop, spanRight, spanBottom;//在编辑状态下可移动范围
    private boolean unbounded;//编辑状态画面可移动范围无边界
    private boolean editMode = false;
    /**
     * Selection box in screen pixels. Its edges sit on cell boundaries because edit mode uses an
     * integer cell size.
     */
    private int selectLeft, selectTop, selectRight, selectBottom;
    private Paint selectPaint, backgroundPaint;
    private int selectStrokeWidth;
    private int gridStrokeWidth;
    private int handleSize;
    /**
     * Eight line segments of four floats each, which draw an L-shaped handle outside each corner
     * of the selection box.
     */
    private float[] gridLinePoints;
    Matrix markerMatrix = new Matrix();
    Path markerPath = new Path();
    Paint markerPaint = new Paint(1);
    private int pickedColor;
    private Bitmap pickMarkerBitmap;
    private VelocityTracker velocityTracker;
    private int minFlingVelocity, maxFlingVelocity;
    //越界拖动时的阻尼边界
    private float vertCenterBound, vertLowerBound, horizCenterBound, horizLowerBound;
    private float vertUpperBound, horizUpperBound, vertLowerBound2, vertLowerBound3;
    private float horizCenterBound2, horizCenterBound3, horizLowerBound2, horizLowerBound3;

    public PixelCustomView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PixelCustomView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initialize();
    }

    /**
     * Animates translateX, translateY and scale from their current values to the given targets
     * over 200 ms. If the scale is unchanged, the per-frame grid recomputation is skipped.
     */
    private void animatePanZoom(final float f, final float f2, final float f3) {
        final float f4 = f - this.translateX;
        final float f5 = f2 - this.translateY;
        final float f6 = f3 - this.scale;
        final boolean z = f6 == 0.0f;
        // The animated value runs from 1 to 0, so each frame sets target minus delta times value.
        // For example, a target of 100 from translateX 40 gives a delta of 60, so at value 0.5
        // translateX is 70.
        this.animator = ValueAnimator.ofFloat(1, 0);
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float floatValue = (Float) valueAnimator.getAnimatedValue();
                if (!z) {
                    PixelCustomView.this.scale = f3 - (f6 * floatValue);
                    updateGridMetrics();
                }
                PixelCustomView.this.translateX = (int) (f - (f4 * floatValue));
                PixelCustomView.this.translateY = (int) (f2 - (f5 * floatValue));
                if (z) {
                    resetHighlight();
                }
                PixelCustomView.this.invalidate(PixelCustomView.this.viewRect);
            }
        });
        // Outside edit mode, offsetX and offsetY are derived back from the final translation with
        // the drag curve, so the next pan starts from what is on screen.
        this.animator.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (!PixelCustomView.this.editMode) {
                    PixelCustomView.this.computeOffsetX(false);
                    PixelCustomView.this.computeOffsetY(false);
                }
            }
        });
        this.animator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.animator.setDuration(200);
        this.animator.start();
    }

    /**
     * Clamps a requested translation to the legal range for scale f, then animates there only if
     * something changes. When the picture is smaller than the view on an axis, the spare room is
     * halved and becomes both bounds, which forces centring. For example, 1080 - 32 * 20 = 440
     * gives 220, so x ends at 220 whatever i was.
     */
    private void applyViewport(int i, int i2, float f) {
        int metricsHorizontalOffset = (int) (this.viewRect.right - (((float) this.columns) * f));
        int metricsVerticalOffset = (int) (this.viewRect.bottom - (((float) this.rows) * f));
        int maxX = 0;
        int maxY;
        if (metricsVerticalOffset > 0) {
            maxY = metricsVerticalOffset / 2;
            metricsVerticalOffset = maxY;
        } else {
            maxY = 0;
        }
        if (metricsHorizontalOffset > 0) {
            metricsHorizontalOffset /= 2;
            maxX = metricsHorizontalOffset;
        }
        // When the picture is larger than the view the spare room is negative. For example, -200
        // keeps x within -200 to 0, so no gap opens at either edge.
        int x = Math.min(maxX, Math.max(i, metricsHorizontalOffset));
        int y = Math.min(maxY, Math.max(i2, metricsVerticalOffset));
        if (x != this.translateX || y != this.translateY || f != this.scale) {
            animatePanZoom((float) x, (float) y, f);
        }
    }

    /**
     * Down and move events only record the finger position and redraw, because onDraw reads the
     * cell under the marker and stores pickedColor. On release, pick mode ends and the listener
     * receives that value, which is -1 when the finger was off the picture or over an unfilled
     * cell.
     */
    private boolean handlePickTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                pickColorMode = false;
                listener.onColorPicked(pickedColor);
                invalidate();
                break;
        }
        return true;
    }

    private void resetHighlight() {
    }

    /**
     * Clamps the scale to the range from fitScale to doubleTapScale and keeps the view centre
     * fixed: new translate = centre - (f / scale) * (centre - translate). For example, centre 540,
     * translateX -500 and scale 240 dropping to 180 give 540 - 0.75 * 1040 = -240, which
     * applyViewport then clamps.
     */
    private void zoomToCenter() {
        float f = Math.max(Math.min((float) this.doubleTapScale, this.scale), this.fitScale);
        applyViewport((int) ((((float) this.viewRect.right) / 2.0f) - ((f / this.scale) * ((((float) this.viewRect.right) / 2.0f) - ((float) this.translateX)))), (int) ((((float) this.viewRect.bottom) / 2.0f) - ((f / this.scale) * ((((float) this.viewRect.bottom) / 2.0f) - ((float) this.translateY)))), f);
    }

    /**
     * Applies offsetX with the bounds computed earlier. The fling uses it on every frame, where
     * recomputing the bounds would be wasted work.
     */
    private boolean clampHorizontal(boolean z) {
        return applyOffsetX(z, false);
    }

    /**
     * Converts offsetX into translateX. Inside the range from limitX to centerOffsetX they are
     * equal. Beyond it, the excess is damped with a power curve, so the picture overshoots less
     * than the finger moves. z picks the fling curve over the drag curve, and z2 first recomputes
     * that side's limit. Returns false when the offset reached the limit and both values were
     * pinned there.
     */
    private boolean applyOffsetX(boolean z, boolean z2) {
        if (this.offsetX > this.centerOffsetX) {
            if (z) {
                if (z2) {
                    this.horizCenterBound = this.centerOffsetX + this.viewRect.width() / 2;
                    // The limit is the offset whose damped result is about half a view past the
                    // edge; the exponent 1.538... is the reciprocal of the curve's 0.65.
                    this.horizCenterBound2 = ((float) Math.pow((double) (this.horizCenterBound - this.centerOffsetX), 1.5384615659713745d)) * 1.25f;
                    this.horizCenterBound2 += this.centerOffsetX;
                }
                if (this.offsetX > this.horizCenterBound2) {
                    this.translateX = (int) this.horizCenterBound;
                    this.offsetX = this.horizCenterBound2;
                    return false;
                }
                // Fling curve: 0.8 * excess^0.65. For example, 100 px of excess finger travel
                // draws the picture about 16 px past the edge.
                this.translateX = (int) ((((float) Math.pow((double) (this.offsetX - this.centerOffsetX), 0.6499999761581421d)) * 0.8f) + this.centerOffsetX);
            } else {
                if (z2) {
                    this.horizCenterBound = this.centerOffsetX + this.viewRect.width() / 2;
                    // For the drag curve the limit maps exactly onto the half-view cap, since
                    // excess^1.25 raised to 0.8 gives back the excess.
                    this.horizCenterBound3 = (float) Math.pow((double) (this.horizCenterBound - this.centerOffsetX), 1.25d);
                    this.horizCenterBound3 += this.centerOffsetX;
                }
                if (this.offsetX > this.horizCenterBound3) {
                    this.translateX = (int) this.horizCenterBound;
                    this.offsetX = this.horizCenterBound3;
                    return false;
                }
                // Drag curve: excess^0.8. For example, 100 px of excess finger travel draws the
                // picture about 40 px past the edge.
                this.translateX = (int) (((float) Math.pow((double) (this.offsetX - this.centerOffsetX), 0.800000011920929d)) + this.centerOffsetX);
            }
        } else if (this.offsetX < this.limitX) {
            if (z) {
                if (z2) {
                    this.horizLowerBound = this.limitX - this.viewRect.width() / 2;
                    this.horizLowerBound2 = this.limitX - (((float) Math.pow((double) (this.limitX - this.horizLowerBound), 1.5384615659713745d)) * 1.25f);
                }
                if (this.offsetX < this.horizLowerBound2) {
                    this.translateX = (int) this.horizLowerBound;
                    this.offsetX = this.horizLowerBound2;
                    return false;
                }
                this.translateX = (int) (this.limitX - (((float) Math.pow((double) (this.limitX - this.offsetX), 0.6499999761581421d)) * 0.8f));
            } else {
                if (z2) {
                    this.horizLowerBound = this.limitX - this.viewRect.width() / 2;
                    this.horizLowerBound3 = this.limitX - ((float) Math.pow((double) (this.limitX - this.horizLowerBound), 1.25d));
                }
                if (this.offsetX < this.horizLowerBound3) {
                    this.translateX = (int) this.horizLowerBound;
                    this.offsetX = this.horizLowerBound3;
                    return false;
                }
                this.translateX = (int) (this.limitX - ((float) Math.pow((double) (this.limitX - this.offsetX), 0.800000011920929d)));
            }
        } else {
            this.translateX = (int) this.offsetX;
        }
        return true;
    }

    /**
     * Vertical counterpart of clampHorizontal, used by the fling on every frame.
     */
    private boolean clampVertical(boolean z) {
        return applyOffsetY(z, false);
    }

    /**
     * Vertical counterpart of applyOffsetX. vertUpperBound is the fling limit and horizUpperBound
     * the drag limit above centerOffsetY, while vertLowerBound2 and vertLowerBound3 play those
     * roles below limitY.
     */
    private boolean applyOffsetY(boolean z, boolean z2) {
        if (this.offsetY > this.centerOffsetY) {
            if (z) {
                if (z2) {
                    this.vertCenterBound = this.centerOffsetY + this.viewRect.height() / 2;
                    this.vertUpperBound = ((float) Math.pow((double) (this.vertCenterBound - this.centerOffsetY), 1.5384615659713745d)) * 1.25f;
                    this.vertUpperBound += this.centerOffsetY;
                }
                if (this.offsetY > this.vertUpperBound) {
                    this.translateY = (int) this.vertCenterBound;
                    this.offsetY = this.vertUpperBound;
                    return false;
                }
                this.translateY = (int) ((((float) Math.pow((double) (this.offsetY - this.centerOffsetY), 0.6499999761581421d)) * 0.8f) + this.centerOffsetY);
            } else {
                if (z2) {
                    this.vertCenterBound = this.centerOffsetY + this.viewRect.height() / 2;
                    this.horizUpperBound = (float) Math.pow((double) (this.vertCenterBound - this.centerOffsetY), 1.25d);
                    this.horizUpperBound += this.centerOffsetY;
                }
                if (this.offsetY > this.horizUpperBound) {
                    this.translateY = (int) this.vertCenterBound;
                    this.offsetY = this.horizUpperBound;
                    return false;
                }
                this.translateY = (int) (((float) Math.pow((double) (this.offsetY - this.centerOffsetY), 0.800000011920929d)) + this.centerOffsetY);
            }
        } else if (this.offsetY < this.limitY) {
            if (z) {
                if (z2) {
                    this.vertLowerBound = this.limitY - this.viewRect.height() / 2;
                    this.vertLowerBound2 = this.limitY - (((float) Math.pow((double) (this.limitY - this.vertLowerBound), 1.5384615659713745d)) * 1.25f);
                }
                if (this.offsetY < this.vertLowerBound2) {
                    this.translateY = (int) this.vertLowerBound;
                    this.offsetY = this.vertLowerBound2;
                    return false;
                }
                this.translateY = (int) (this.limitY - (((float) Math.pow((double) (this.limitY - this.offsetY), 0.6499999761581421d)) * 0.8f));
            } else {
                if (z2) {
                    this.vertLowerBound = this.limitY - this.viewRect.height() / 2;
                    this.vertLowerBound3 = this.limitY - ((float) Math.pow((double) (this.limitY - this.vertLowerBound), 1.25d));
                }
                if (this.offsetY < this.vertLowerBound3) {
                    this.translateY = (int) this.vertLowerBound;
                    this.offsetY = this.vertLowerBound3;
                    return false;
                }
                this.translateY = (int) (this.limitY - ((float) Math.pow((double) (this.limitY - this.offsetY), 0.800000011920929d)));
            }
        } else {
            this.translateY = (int) this.offsetY;
        }
        return true;
    }

    /**
     * Derives offsetX from translateX by raising the overshoot to the reciprocal exponent of the
     * damping curve. Animations and flings that moved translateX call it so the finger-space
     * offset continues from what is drawn. z picks the fling form.
     */
    private void computeOffsetX(boolean z) {
        if (this.translateX > this.centerOffsetX) {
            if (z) {
                this.offsetX = (((float) Math.pow((double) (this.translateX - this.centerOffsetX), 1.5384615659713745d)) * 1.25f) + this.centerOffsetX;
            } else {
                // For example, a picture drawn 40 px past its edge gives an offset of 40^1.25,
                // about 101 px past, and applyOffsetX maps that back to 40.
                this.offsetX = ((float) Math.pow((double) (this.translateX - this.centerOffsetX), 1.25d)) + this.centerOffsetX;
            }
        } else if (((float) this.translateX) < this.limitX) {
            if (z) {
                this.offsetX = this.limitX - (((float) Math.pow((double) (this.limitX - this.translateX), 1.5384615659713745d)) * 1.25f);
            } else {
                this.offsetX = this.limitX - ((float) Math.pow((double) (this.limitX - this.translateX), 1.25d));
            }
        } else {
            this.offsetX = (float) this.translateX;
        }
    }

    /**
     * Vertical counterpart of computeOffsetX, with the same curves measured from centerOffsetY and
     * limitY.
     */
    private void computeOffsetY(boolean z) {
        if (this.translateY > this.centerOffsetY) {
            if (z) {
                this.offsetY = (((float) Math.pow((double) (this.translateY - this.centerOffsetY), 1.5384615659713745d)) * 1.25f) + this.centerOffsetY;
            } else {
                this.offsetY = ((float) Math.pow((double) (this.translateY - this.centerOffsetY), 1.25d)) + this.centerOffsetY;
            }
        } else if (((float) this.translateY) < this.limitY) {
            if (z) {
                this.offsetY = this.limitY - (((float) Math.pow((double) (this.limitY - this.translateY), 1.5384615659713745d)) * 1.25f);
            } else {
                this.offsetY = this.limitY - ((float) Math.pow((double) (this.limitY - this.translateY), 1.25d));
            }
        } else {
            this.offsetY = (float) this.translateY;
        }
    }

    /**
     * Zooms so that the picture point under (x, y) ends at the view centre: new translate = centre
     * - (toScale / scale) * (x - translate). For example, a tap at x 300 with translateX 100 going
     * from 10 to 90 px per cell gives 540 - 9 * 200 = -1260 before clamping.
     */
    private void zoomAt(float x, float y, float toScale) {
        applyViewport((int) ((((float) this.viewRect.right) / 2.0f) - ((toScale / this.scale) * (x - ((float) this.translateX)))), (int) ((((float) this.viewRect.bottom) / 2.0f) - ((toScale / this.scale) * (y - ((float) this.translateY)))), toScale);
    }

    /**
     * Offset is the offset at touch down plus the finger's travel since then. The drag curve then
     * turns any overshoot into the drawn translation.
     */
    private void panByTouch(MotionEvent motionEvent) {
        this.offsetX = (this.startOffsetX + motionEvent.getX()) - this.touchDownX;
        this.offsetY = (this.startOffsetY + motionEvent.getY()) - this.touchDownY;
        clampHorizontal(false);
        clampVertical(false);
        resetHighlight();
        invalidate(this.viewRect);
    }

    /**
     * Draws the picker above the finger: a shadow bitmap, then a white teardrop whose tip points
     * at the touch point, then an inner disc in highlightColor.
     */
    private void drawPickMarker(Canvas canvas, int highlightColor) {
        // draw teardrop marker above the touch point, rotated away from the view edges
        float r = touchRadiusPx;
        float tipLength = 1.4f * r;
        float centerY = lastTouchY - 1.2f * tipLength;
        // flipOver and flipBelow mean the finger is within one radius of the left or right edge,
        // flipAbove that the bubble centre would be within half a radius of the top, and flipBack
        // that the finger is within one radius of the bottom.
        boolean flipOver = lastTouchX < r, flipAbove = centerY < r / 2.0f, flipBelow = viewRect.right - lastTouchX < r, flipBack = viewRect.bottom - lastTouchY < r;
        float degrees;
        if (flipOver)
            if (flipAbove)
                degrees = 135f;
            else if (flipBack)
                degrees = 45f;
            else degrees = 90f;
        else if (flipBelow)
            if (flipAbove)
                degrees = -135f;
            else if (flipBack)
                degrees = -45f;
            else
                degrees = -90f;
        else if (flipAbove)
            degrees = 180f;
        else
            degrees = 0f;
        // The rotation turns the whole marker around the touch point, so the bubble swings away
        // from the edges it would cross. save and restore are paired with this condition.
        if (degrees != 0f) {
            markerMatrix.reset();
            markerMatrix.preTranslate(-lastTouchX, -lastTouchY);
            markerMatrix.postRotate(degrees);
            markerMatrix.postTranslate(lastTouchX, lastTouchY);
            canvas.save();
            canvas.concat(markerMatrix);
        }
        canvas.drawBitmap(pickMarkerBitmap, lastTouchX - pickMarkerBitmap.getWidth() / 2.0f, centerY - pickMarkerBitmap.getWidth() / 2.0f, null);
        markerPath.reset();
        markerPaint.setColor(markerColor);
        markerPath.addCircle(lastTouchX, centerY, r, Path.Direction.CCW);
        markerPath.moveTo(lastTouchX, centerY + tipLength);
        float radiusSquared = r * r;
        // The triangle's base ends where lines from the tip touch the circle. With tipLength 1.4
        // r, halfWidth = 0.98 r * r / 1.4 r = 0.7 r and the base sits about 0.71 r below the
        // centre, so the tip joins the circle smoothly.
        float halfWidth = (float) Math.sqrt(tipLength * tipLength - radiusSquared) * r / tipLength;
        float bottom = (float) Math.sqrt(radiusSquared - halfWidth * halfWidth) + centerY;
        markerPath.lineTo(lastTouchX + halfWidth, bottom);
        markerPath.lineTo(lastTouchX - halfWidth, bottom);
        markerPath.close();
        markerPaint.setColor(Color.WHITE);
        canvas.drawPath(markerPath, markerPaint);
        // The 0.9 r disc leaves a white ring of 0.1 r around the picked color.
        markerPaint.setColor(highlightColor);
        canvas.drawCircle(lastTouchX, centerY, r * 0.9f, markerPaint);
        if (degrees != 0f)
            canvas.restore();
    }

    /**
     * Recomputes the pan limits for the current scale, then picks the grid style and tells the
     * listener what overlay alpha to use. It must run after every scale change, because
     * applyOffsetX, applyViewport and the grid painters read its results.
     */
    private void updateGridMetrics() {
        this.limitX = ((float) this.viewRect.right) - (((float) this.columns) * this.scale);
        this.limitY = ((float) this.viewRect.bottom) - (((float) this.rows) * this.scale);
        if (this.limitY > 0.0f) {
            this.limitY /= 2.0f;
            this.centerOffsetY = this.limitY;
        } else {
            this.centerOffsetY = 0.0f;
        }
        if (this.limitX > 0.0f) {
            this.limitX /= 2.0f;
            this.centerOffsetX = this.limitX;
        } else {
            this.centerOffsetX = 0.0f;
        }
        // In both grid ranges the overlay alpha is 255 at or below fitScale and 0 above it.
        if (this.scale >= this.fullGridScale) {
            this.gridPaint.setStrokeWidth(this.lineWidth);
            this.showGrid = true;
            this.fullGridMode = true;
            if (!this.editMode) {
                if (this.scale <= this.fitScale) {
                    this.listener.setOverlayAlpha(255);
                } else {
                    this.listener.setOverlayAlpha(0);
                }
            }
        } else if (this.scale >= this.smallGridScale) {
            this.fullGridMode = false;
            this.showGrid = true;
            // The stroke grows linearly from 1 px at smallGridScale to lineWidth at fullGridScale.
            // For example, halfway between gives 1 + (lineWidth - 1) * 0.5.
            this.gridPaint.setStrokeWidth(1.0f + ((this.lineWidth - 1.0f) * ((this.scale - this.smallGridScale) / (this.fullGridScale - this.smallGridScale))));
            if (!this.editMode) {
                if (this.scale <= this.fitScale) {
                    this.listener.setOverlayAlpha(255);
                } else {
                    this.listener.setOverlayAlpha(0);
                }
            }
        } else {
            this.fullGridMode = false;
            this.showGrid = false;
            this.gridPaint.setStrokeWidth(1.0f);
            if (!this.editMode) {
                // Below the grid threshold the alpha is 128 at smallGridScale and rises as the
                // scale falls toward fitScale. For example, small 30, fit 10 and scale 20 give 128
                // + 10 * 128 / 20 = 192. Equal integer scales use 255, so there is no division by
                // zero.
                this.listener.setOverlayAlpha(this.smallGridScale != ((int) this.fitScale) ? 128 + (((this.smallGridScale - ((int) this.scale)) * 128) / (this.smallGridScale - ((int) this.fitScale))) : 255);
            }
        }
    }

    /**
     * Takes a row and a column. If the cell lies in the range drawn last, the whole view is
     * invalidated so the change appears.
     */
    private boolean isCellDirty(int x, int y) {
        if (x >= this.dirtyLeft && x <= this.dirtyRight && y >= this.dirtyTop && y <= this.dirtyBottom) {
            invalidate();
            return true;
        }
        return false;
    }

    /**
     * Redraws the whole view; the cell range it receives does not narrow the invalidation.
     */
    private boolean onSelectionChanged(int left, int top, int right, int bottom) {
        invalidate();
        return true;
    }

    /**
     * Renders the marker's shadow once into pickMarkerBitmap. The bitmap is 2 * (radius + 11) px
     * wide for the 11 px blur and 1.28 times as tall for the tip. The view is switched to a
     * software layer while the shadow paint is set up and back to a hardware layer at the end.
     */
    private void createPickMarker() {
        int size = (int) ((touchRadiusPx + 11.0f) * 2.0f);
        pickMarkerBitmap = MathUtils.createBitmapSafe(size, (int) (1.28f * size), Bitmap.Config.ARGB_8888);
        Paint shadow = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadow.setAlpha(53);
        setLayerType(LAYER_TYPE_SOFTWARE, shadow);
        shadow.setShadowLayer(11.0f, 0.0f, 2.0f, Color.BLACK);
        Canvas canvas = new Canvas(pickMarkerBitmap);
        float radius = pickMarkerBitmap.getWidth() / 2.2f;
        float center = size / 2.0f;
        canvas.drawCircle(center, center, radius, shadow);
        Path tri = new Path();
        float tipLength = 1.4f * radius;
        float centerY = pickMarkerBitmap.getHeight() - 1.2f * tipLength;
        tri.moveTo(center, centerY + tipLength);
        float radiusSquared = radius * radius;
        float halfWidth = (float) Math.sqrt(tipLength * tipLength - radiusSquared) * radius / tipLength;
        float bottom = (float) Math.sqrt(radiusSquared - halfWidth * halfWidth) + centerY;
        float middle = size / 2;
        tri.lineTo(middle + halfWidth, bottom);
        tri.lineTo(middle - halfWidth, bottom);
        tri.close();
        // SRC mode writes the triangle's shadow over the circle's pixels instead of blending with
        // them, so the overlap does not darken.
        shadow.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        canvas.drawPath(tri, shadow);
        shadow.setAlpha(255);
        shadow.setXfermode(null);
        setLayerType(LAYER_TYPE_HARDWARE, shadow);
    }

    /**
     * Animates into or out of edit mode. On each frame the selection box is set to the picture's
     * screen bounds. The end handler commits the mode and sets the scale-dependent limits.
     */
    private void animateZoomTo(final float destX, final float destY, final float newScale, final boolean edit) {
        final float startX = destX - ((float) this.translateX);
        final float startY = destY - ((float) this.translateY);
        final float startScale = newScale - this.scale;
        this.animator = ValueAnimator.ofFloat(1, 0);
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float f = (Float) valueAnimator.getAnimatedValue();
                PixelCustomView.this.scale = newScale - (startScale * f);
                PixelCustomView.this.updateGridMetrics();
                PixelCustomView.this.translateX = (int) (destX - (startX * f));
                PixelCustomView.this.selectLeft = PixelCustomView.this.translateX;
                PixelCustomView.this.translateY = (int) (destY - (startY * f));
                PixelCustomView.this.selectTop = PixelCustomView.this.translateY;
                PixelCustomView.this.selectRight = PixelCustomView.this.selectLeft + (int) (PixelCustomView.this.scale * PixelCustomView.this.columns);
                PixelCustomView.this.selectBottom = PixelCustomView.this.selectTop + (int) (PixelCustomView.this.scale * PixelCustomView.this.rows);
                PixelCustomView.this.invalidate(PixelCustomView.this.viewRect);
            }
        });
        this.animator.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Leaving edit mode makes the final scale the new fit scale and syncs offsets to
                // the drawn position.
                PixelCustomView.this.editMode = edit;
                if (!edit) {
                    PixelCustomView.this.offsetY = (float) PixelCustomView.this.translateY;
                    PixelCustomView.this.offsetX = (float) PixelCustomView.this.translateX;
                    PixelCustomView.this.fitScale = PixelCustomView.this.scale;
                    PixelCustomView.this.minScale = (int) (PixelCustomView.this.fitScale / 2.0f);
                } else {
                    // Entering edit mode uses the integer cell size. For example, boundsMinCol
                    // 180, columnOffset 176 and 20 px cells give spanLeft 80, so the filled area
                    // starts 80 px right of the picture's left edge.
                    int metricsGridScale = (int) PixelCustomView.this.scale;
                    if (PixelCustomView.this.unbounded) {
                        PixelCustomView.this.spanLeft = Integer.MAX_VALUE;
                        PixelCustomView.this.spanTop = Integer.MAX_VALUE;
                        PixelCustomView.this.spanBottom = Integer.MIN_VALUE;
                        PixelCustomView.this.spanRight = Integer.MIN_VALUE;
                    } else {
                        PixelCustomView.this.spanLeft = (PixelCustomView.this.boundsMinCol - PixelCustomView.this.columnOffset) * metricsGridScale;
                        PixelCustomView.this.spanTop = (PixelCustomView.this.boundsMinRow - PixelCustomView.this.rowOffset) * metricsGridScale;
                        PixelCustomView.this.spanRight = ((PixelCustomView.this.boundsMaxCol - PixelCustomView.this.columnOffset) + 1) * metricsGridScale;
                        PixelCustomView.this.spanBottom = ((PixelCustomView.this.boundsMaxRow - PixelCustomView.this.rowOffset) + 1) * metricsGridScale;
                    }
                    // Snaps to the exact integer destination and rebuilds the box with the integer
                    // cell size, so its edges land on cell boundaries.
                    PixelCustomView.this.translateX = (int) destX;
                    PixelCustomView.this.selectLeft = PixelCustomView.this.translateX;
                    PixelCustomView.this.translateY = (int) destY;
                    PixelCustomView.this.selectTop = PixelCustomView.this.translateY;
                    PixelCustomView.this.selectRight = PixelCustomView.this.selectLeft + (PixelCustomView.this.columns * metricsGridScale);
                    PixelCustomView.this.selectBottom = PixelCustomView.this.selectTop + (metricsGridScale * PixelCustomView.this.rows);
                }
                PixelCustomView.this.invalidate();
            }
        });
        this.animator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.animator.setDuration(200);
        this.animator.start();
    }

    /**
     * 绘制编辑画面
     *
     * @param canvas
     */
    private void drawEditCanvas(Canvas canvas) {
        float scale = this.scale;
        int cellSize = (int) scale;
        // Cell range under the selection box, in array coordinates. The bottom and right use -1,
        // so an edge on a cell boundary excludes the next cell. For example, a box 200 px tall
        // with 20 px cells covers rows 0 through 9 from its top.
        int topRow = (selectTop - translateY) / cellSize + rowOffset;
        int leftCol = (selectLeft - translateX) / cellSize + columnOffset;
        int bottomRow = (selectBottom - translateY - 1) / cellSize + rowOffset;
        int rightCol = (selectRight - translateX - 1) / cellSize + columnOffset;
        // At grid scale the bitmap is drawn first, and drawCellGrid draws lines over it, including
        // cells outside the picture.
        if (this.showGrid) {//放大到足够看格子
            matrix.setScale(scale, scale);
            matrix.postTranslate(translateX, translateY);
            canvas.drawBitmap(visibleBitmap, matrix, bitmapPaint);
            drawCellGrid(canvas, topRow, leftCol, bottomRow, rightCol, this.translateX, this.translateY, this.scale);
        } else {
            // Below grid scale, plain lines between all covered cells are drawn first and the
            // bitmap on top, so opaque cells cover the lines.
            int firstRow = topRow - this.rowOffset;
            int firstCol = leftCol - this.columnOffset;
            int lastRow = bottomRow - this.rowOffset;
            int lastCol = rightCol - this.columnOffset;
            float startX = firstCol * scale + this.translateX;
            float endX = (lastCol + 1) * scale + this.translateX;
            for (int i = firstRow + 1; i <= lastRow; i++) {
                float y = i * this.scale + this.translateY;
                canvas.drawLine(startX, y, endX, y, gridPaint);
            }
            float startY = firstRow * this.scale + this.translateY;
            float endY = (lastRow + 1) * this.scale + this.translateY;
            for (int i = firstCol + 1; i <= lastCol; i++) {
                float x = i * this.scale + this.translateX;
                canvas.drawLine(x, startY, x, endY, gridPaint);
            }
            this.matrix.setScale(this.scale, this.scale);
            this.matrix.postTranslate((float) this.translateX, (float) this.translateY);
            canvas.drawBitmap(this.visibleBitmap, this.matrix, this.bitmapPaint);
        }
        //把选择框外的区域消除
        canvas.drawRect(selectRight, 0, this.viewRect.right, this.viewRect.bottom, backgroundPaint);
        canvas.drawRect(0, selectBottom, this.viewRect.right, this.viewRect.bottom, backgroundPaint);
        canvas.drawRect(0, 0, selectLeft, this.viewRect.bottom, backgroundPaint);
        canvas.drawRect(0, 0, this.viewRect.right, selectTop, backgroundPaint);
        //画编辑框
        this.selectPaint.setStrokeWidth((float) this.selectStrokeWidth);
        canvas.drawRect(selectLeft, selectTop, selectRight, selectBottom, selectPaint);
        // corner handles of the selection box, drawn as line segments
        if (gridLinePoints == null) {
            gridLinePoints = new float[32];
        }
        float outerLeft = selectLeft - handleSize;
        gridLinePoints[30] = outerLeft;
        gridLinePoints[28] = outerLeft;
        gridLinePoints[26] = outerLeft;
        gridLinePoints[24] = outerLeft;
        gridLinePoints[22] = outerLeft;
        gridLinePoints[0] = outerLeft;
        gridLinePoints[2] = gridLinePoints[20] = selectLeft;
        gridLinePoints[4] = gridLinePoints[18] = selectRight;
        float outerRight = selectRight + handleSize;
        gridLinePoints[16] = outerRight;
        gridLinePoints[14] = outerRight;
        gridLinePoints[12] = outerRight;
        gridLinePoints[10] = outerRight;
        gridLinePoints[8] = outerRight;
        gridLinePoints[6] = outerRight;
        float outerTop = selectTop - handleSize;
        gridLinePoints[31] = outerTop;
        gridLinePoints[9] = outerTop;
        gridLinePoints[7] = outerTop;
        gridLinePoints[5] = outerTop;
        gridLinePoints[3] = outerTop;
        gridLinePoints[1] = outerTop;
        gridLinePoints[11] = gridLinePoints[29] = selectTop;
        gridLinePoints[13] = gridLinePoints[27] = selectBottom;
        float outerBottom = selectBottom + handleSize;
        gridLinePoints[25] = outerBottom;
        gridLinePoints[23] = outerBottom;
        gridLinePoints[21] = outerBottom;
        gridLinePoints[19] = outerBottom;
        gridLinePoints[17] = outerBottom;
        gridLinePoints[15] = outerBottom;
        selectPaint.setStrokeWidth(gridStrokeWidth);
        canvas.drawLines(gridLinePoints, selectPaint);
        // Rows go into dirtyLeft and dirtyRight and columns into dirtyTop and dirtyBottom.
        // updateFitAnimation and toggleEditMode rely on this order.
        dirtyLeft = topRow;
        dirtyTop = leftCol;
        dirtyRight = bottomRow;
        dirtyBottom = rightCol;
    }

    /**
     * Runs from message 692 after a selection gesture settles. It rescales with an integer cell
     * size so the selected cells fill three fifths of the tighter view dimension, centres them,
     * and moves the picture with the box.
     */
    private void updateFitAnimation() {
        int lastRow = dirtyRight, firstRow = dirtyLeft;
        final int rowCount = lastRow - firstRow + 1;
        int lastColumn = dirtyBottom, firstColumn = dirtyTop;
        final int columnCount = lastColumn - firstColumn + 1;
        int right = viewRect.right;
        int bottom = viewRect.bottom;
        int finalScale;
        // Compares view and selection aspect ratios without dividing. For example, a 1080 by 1600
        // view and a 20 by 30 cell selection give 32400 against 32000, so the height decides: 1600
        // * 3 / 5 / 30 = 32 px per cell, destLeft (1080 - 640) / 2 = 220, destTop (1600 - 960) / 2
        // = 320.
        if (right * rowCount < bottom * columnCount)
            finalScale = right * 3 / 5 / columnCount;
        else
            finalScale = bottom * 3 / 5 / rowCount;
        final int destLeft = (right - finalScale * columnCount) / 2;
        final int destTop = (bottom - finalScale * rowCount) / 2;
        final int deltaScale = finalScale - (int) scale;
        final int deltaX = destLeft - selectLeft;
        final int deltaY = destTop - selectTop;
        final int rowShift = firstRow - rowOffset;
        final int columnShift = firstColumn - columnOffset;
        // Returns before creating an animator when nothing would move, so the spans keep their
        // current values.
        if (deltaScale == 0 && deltaX == 0 && deltaY == 0) {
            return;
        }
        final int finalScale1 = finalScale;
        animator = ValueAnimator.ofFloat(1, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float f = (Float) valueAnimator.getAnimatedValue();
                scale = finalScale1 - (deltaScale * f);
                updateGridMetrics();
                selectLeft = (int) (destLeft - (deltaX * f));
                selectTop = (int) (destTop - (deltaY * f));
                selectRight = selectLeft + (int) (scale * columnCount);
                selectBottom = selectTop + (int) (scale * rowCount);
                // The picture origin stays the same number of cells from the box's top-left corner
                // at every frame.
                translateX = selectLeft - (int) (columnShift * scale);
                translateY = selectTop - (int) (rowShift * scale);
                invalidate(viewRect);
            }
        });
        animator.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Spans are recomputed at the new integer scale, because the handle limits and the
                // move clamp compare them with pixel positions.
                if (PixelCustomView.this.unbounded) {
                    PixelCustomView.this.spanLeft = Integer.MAX_VALUE;
                    PixelCustomView.this.spanTop = Integer.MAX_VALUE;
                    PixelCustomView.this.spanBottom = Integer.MIN_VALUE;
                    PixelCustomView.this.spanRight = Integer.MIN_VALUE;
                } else {
                    int metricsGridScale = (int) PixelCustomView.this.scale;
                    PixelCustomView.this.spanLeft = (PixelCustomView.this.boundsMinCol - PixelCustomView.this.columnOffset) * metricsGridScale;
                    PixelCustomView.this.spanTop = (PixelCustomView.this.boundsMinRow - PixelCustomView.this.rowOffset) * metricsGridScale;
                    PixelCustomView.this.spanRight = ((PixelCustomView.this.boundsMaxCol - PixelCustomView.this.columnOffset) + 1) * metricsGridScale;
                    PixelCustomView.this.spanBottom = ((PixelCustomView.this.boundsMaxRow - PixelCustomView.this.rowOffset) + 1) * metricsGridScale;
                }
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(200);
        animator.start();
    }

    /**
     * Handles touches in edit mode. A touch that falls in an edge band on both axes grabs a corner
     * handle and resizes the box. A touch inside on both axes moves the picture under a fixed box.
     * A touch anywhere else is ignored, except that a quick release still counts as a tap. Moves
     * snap to whole cells.
     */
    private boolean handleSelectionTouch(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels any pending fit animation, so the view does not rescale
                // under the finger.
                this.handler.removeMessages(692);
                this.rangeSelect = false;
                this.outsideSelection = false;
                this.touchDownTime = System.currentTimeMillis();
                // Each edge band runs from 4 handleSize outside the edge to 1 handleSize inside
                // it. For example, with handleSize 30 and selectLeft 200, x from 80 to 229 grabs
                // the left edge.
                if (motionEvent.getX() < ((float) (this.selectLeft - (this.handleSize * 4)))) {
                    this.outsideSelection = true;
                    return true;
                } else if (motionEvent.getX() < ((float) (this.selectLeft + this.handleSize))) {
                    this.selectStartLeft = true;
                    this.rangeSelect = true;
                } else if (motionEvent.getX() < ((float) (this.selectRight - this.handleSize))) {
                    this.rangeSelect = false;
                } else if (motionEvent.getX() < ((float) (this.selectRight + (this.handleSize * 4)))) {
                    this.rangeSelect = true;
                    this.selectStartLeft = false;
                } else {
                    this.outsideSelection = true;
                    return true;
                }
                // Being in a vertical edge band alone does nothing; only a corner grab, or the
                // interior on both axes, proceeds.
                if (motionEvent.getY() < ((float) (this.selectTop - (this.handleSize * 4)))) {
                    this.outsideSelection = true;
                    return true;
                } else if (motionEvent.getY() < ((float) (this.selectTop + this.handleSize))) {
                    if (this.rangeSelect) {
                        this.selectStartTop = true;
                    } else {
                        this.rangeSelect = false;
                        this.outsideSelection = true;
                        return true;
                    }
                } else if (motionEvent.getY() < ((float) (this.selectBottom - this.handleSize))) {
                    if (this.rangeSelect) {
                        this.rangeSelect = false;
                        this.outsideSelection = true;
                        return true;
                    }
                } else if (motionEvent.getY() < ((float) (this.selectBottom + (this.handleSize * 4)))) {
                    if (this.rangeSelect) {
                        this.selectStartTop = false;
                    } else {
                        this.rangeSelect = false;
                        this.outsideSelection = true;
                        return true;
                    }
                } else {
                    this.rangeSelect = false;
                    this.outsideSelection = true;
                    return true;
                }
                // A resize measures finger travel from the grabbed corner; a move measures it from
                // the picture's translation.
                if (this.rangeSelect) {
                    this.startOffsetX = this.selectStartLeft ? (float) this.selectLeft : (float) this.selectRight;
                    this.startOffsetY = this.selectStartTop ? (float) this.selectTop : (float) this.selectBottom;
                } else if (!this.outsideSelection) {
                    this.startOffsetX = (float) this.translateX;
                    this.startOffsetY = (float) this.translateY;
                }
                this.touchDownX = motionEvent.getX();
                this.touchDownY = motionEvent.getY();
                if (this.rangeSelect) {
                    // The box changes color while a handle is held; ACTION_UP restores its normal
                    // color.
                    this.selectPaint.setColor(-16354890);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                int cellSize = (int) this.scale;
                float cellSizeF = cellSize;
                // snap the drag to whole cells
                int newTranslateX = (int) (this.startOffsetX + ((int) ((motionEvent.getX() - this.touchDownX) / cellSizeF + 0.5f)) * cellSize);
                int newTranslateY = (int) (this.startOffsetY + ((int) ((motionEvent.getY() - this.touchDownY) / cellSizeF + 0.5f)) * cellSize);
                if (this.rangeSelect) {
                    int oldBottom = this.selectBottom;
                    int oldTop = this.selectTop;
                    int oldRight = this.selectRight;
                    int oldLeft = this.selectLeft;
                    int width = oldRight - oldLeft;
                    float height = oldBottom - oldTop;
                    // The width limits come from the old height and are whole cells. For example,
                    // a 400 px tall box with 20 px cells allows 16 to 38 cells, 320 to 760 px.
                    int minWidth = (int) Math.max(this.minSpanRatio * height / cellSizeF, 16.0f) * cellSize;
                    int maxWidth = (int) Math.min(height * this.maxSpanRatio / cellSizeF, 128.0f) * cellSize;
                    if (this.selectStartLeft) {
                        this.selectLeft = newTranslateX;
                        int leftLimit = oldRight - maxWidth;
                        if (newTranslateX < leftLimit) {
                            this.selectLeft = leftLimit;
                        } else {
                            // The left edge cannot pass the first filled column, translateX +
                            // spanLeft, so painted cells stay inside. It also cannot shrink the
                            // box below the minimum width.
                            int maxLeft = this.unbounded ? oldRight - minWidth : Math.min(this.translateX + this.spanLeft, oldRight - minWidth);
                            if (this.selectLeft > maxLeft) {
                                this.selectLeft = maxLeft;
                            }
                        }
                        // If clamping would move the edge against the finger's direction, the edge
                        // stays where it was.
                        if ((newTranslateX > oldLeft) != (this.selectLeft > oldLeft)) {
                            this.selectLeft = oldLeft;
                        }
                    } else {
                        this.selectRight = newTranslateX;
                        int left = this.selectLeft;
                        if (left + maxWidth < newTranslateX) {
                            this.selectRight = left + maxWidth;
                        } else {
                            // The right edge cannot pass left of the filled area's right edge, and
                            // cannot shrink the box below the minimum width.
                            int minRight = this.unbounded ? oldLeft + minWidth : Math.max(this.translateX + this.spanRight, oldLeft + minWidth);
                            if (this.selectRight < minRight) {
                                this.selectRight = minRight;
                            }
                        }
                        if ((newTranslateX > oldRight) != (this.selectRight > oldRight)) {
                            this.selectRight = oldRight;
                        }
                    }
                    float widthF = width;
                    // The height limits use the width from before this move, so both axes are
                    // checked against the same old box.
                    int minHeight = (int) Math.max(widthF / this.maxSpanRatio / cellSizeF, 16.0f) * cellSize;
                    int maxHeight = (int) Math.min(widthF / this.minSpanRatio / cellSizeF, 128.0f) * cellSize;
                    if (this.selectStartTop) {
                        this.selectTop = newTranslateY;
                        int topLimit = oldBottom - maxHeight;
                        if (newTranslateY < topLimit) {
                            this.selectTop = topLimit;
                        } else {
                            int maxTop = this.unbounded ? oldBottom - minHeight : Math.min(this.translateY + this.spanTop, oldBottom - minHeight);
                            if (this.selectTop > maxTop) {
                                this.selectTop = maxTop;
                            }
                        }
                        if ((this.selectTop > oldTop) != (newTranslateY > oldTop)) {
                            this.selectTop = oldTop;
                        }
                    } else {
                        this.selectBottom = newTranslateY;
                        if (oldTop < newTranslateY - maxHeight) {
                            this.selectBottom = oldTop + maxHeight;
                        } else {
                            int minBottom = this.unbounded ? oldTop + minHeight : Math.max(this.translateY + this.spanBottom, oldTop + minHeight);
                            if (this.selectBottom < minBottom) {
                                this.selectBottom = minBottom;
                            }
                        }
                        if ((this.selectBottom > oldBottom) != (newTranslateY > oldBottom)) {
                            this.selectBottom = oldBottom;
                        }
                    }
                    // Reports the box size to the listener as columns X rows in whole cells.
                    this.listener.onSelectionSizeChanged(((this.selectRight - this.selectLeft) / cellSize) + " X " + ((this.selectBottom - this.selectTop) / cellSize));
                } else if (!this.outsideSelection) {
                    // translateX is held between selectLeft - spanLeft and selectRight -
                    // spanRight, so the filled box stays inside the selection.
                    int clampedX = this.unbounded ? newTranslateX : Math.min(this.selectRight - this.spanRight, Math.max(this.selectLeft - this.spanLeft, newTranslateX));
                    int clampedY = this.unbounded ? newTranslateY : Math.min(this.selectBottom - this.spanBottom, Math.max(this.selectTop - this.spanTop, newTranslateY));
                    // When clamped, the drag baseline resets to the current point, so reversing
                    // direction moves the picture at once with no dead travel.
                    if (clampedX != newTranslateX || clampedY != newTranslateY) {
                        this.touchDownX = motionEvent.getX();
                        this.touchDownY = motionEvent.getY();
                        this.startOffsetX = (float) this.translateX;
                        this.startOffsetY = (float) this.translateY;
                        newTranslateX = clampedX;
                        newTranslateY = clampedY;
                    }
                    // Skips the redraw when the snapped position has not changed.
                    if (this.translateX == newTranslateX && this.translateY == newTranslateY) {
                        return true;
                    }
                    this.translateX = newTranslateX;
                    this.translateY = newTranslateY;
                }
                invalidate();
                return true;
            // After a move, or after a press of 200 ms or longer, message 692 fits the selection
            // 400 ms later unless a new touch cancels it. A shorter non-handle press sends message
            // 639 at once, which calls onEditTap.
            case MotionEvent.ACTION_UP:
                this.selectPaint.setColor(-14703109);
                invalidate();
                if (!this.rangeSelect) {
                    if (System.currentTimeMillis() - this.touchDownTime < 200) {
                        this.handler.sendEmptyMessage(639);
                    } else {
                        this.handler.sendEmptyMessageDelayed(692, 400);
                    }
                } else {
                    this.handler.sendEmptyMessageDelayed(692, 400);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Fills the 4-connected region around an array cell with selectedColor using vertical
     * scanlines and an explicit stack. By default the region spreads through unfilled cells and
     * stops at filled ones. Every change goes into the pending gesture as usual.
     */
    private void floodFill(int row, int col) {
        // Nothing to do when the start cell already has the target color. This is also why the
        // second call that ACTION_UP can make in bucket mode does nothing.
        if (fillBitmap.getPixel(col, row) == selectedColor)
            return;
        if (row < rowOffset || col < columnOffset || row >= rows + rowOffset || col >= columnOffset + columns)
            return;
        Stack coordStack = new Stack<Coord>();
        coordStack.push(new Coord(row, col));
        // Fresh per call and sized like the arrays, so any array cell can be marked without bounds
        // arithmetic.
        boolean[][] visited = new boolean[384][384];
        boolean[][] imageBound = this.fills;
        if (imageBound[row][col]) {
            // starting on a filled cell: the region is the connected cells of the same color
            imageBound = new boolean[384][384];
            int upper = this.rowOffset + rows;
            int right = this.columnOffset + columns;
            int colorToReplace = fillBitmap.getPixel(col, row);
            for (int i = this.rowOffset; i < upper; i++)
                for (int j = this.columnOffset; j < right; j++) {
                    if (this.fills[i][j] && fillBitmap.getPixel(j, i) == colorToReplace)
                        imageBound[i][j] = false;
                    else
                        imageBound[i][j] = true;
                }
        }
        // The start cell is painted first and recorded with a different marker argument from the
        // run cells. When the run loop reaches it again, applyAction sees the same color and
        // returns null, so it gets no second entry.
        OrderItem current = createPixelAction(row, col, selectedColor, false);
        if (current != null) {
            pendingChanges.put(current.getRow() * 384 + current.getColumn(), current);
            pendingActions.add(new ColorPixelOrder((short) row, (short) col, selectedColor, 1));
        }
        while (!coordStack.isEmpty()) {
            Coord coord = (Coord) coordStack.pop();
            int start = coord.row;
            int column = coord.column;
            if (visited[start][column])
                continue;
            // scan the vertical segment through the point
            start--;
            while (!imageBound[start][column] && start >= this.rowOffset) {
                start--;
            }
            start++;
            // Extends downward the same way to the last open cell before a wall or the picture
            // bottom.
            int end = coord.row + 1;
            int bottom = this.rowOffset + rows;
            while (!imageBound[end][column] && end < bottom) {
                end++;
            }
            end--;
            for (int i = start; i <= end; i++) {
                visited[i][column] = true;
                OrderItem item = createPixelAction(i, column, selectedColor, false);
                if (item != null) {
                    pendingChanges.put(item.getRow() * 384 + item.getColumn(), item);
                    pendingActions.add(new ColorPixelOrder((short) i, (short) column, selectedColor, 4));
                }
            }
            // right
            if (column < columns + this.columnOffset - 1) {
                int next = column + 1;
                for (int i = start; i < end; i++) {
                    boolean open = !(imageBound[i][next] | visited[i][next]);
                    if (open & imageBound[i + 1][next])
                        coordStack.push(new Coord(i, next));
                }
                if (!(imageBound[end][next] | visited[end][next]))
                    coordStack.push(new Coord(end, next));
            }
            // left
            if (column > this.columnOffset) {
                int previous = column - 1;
                for (int i = start; i < end; i++) {
                    boolean open = !(imageBound[i][previous] | visited[i][previous]);
                    if (open & imageBound[i + 1][previous])
                        coordStack.push(new Coord(i, previous));
                }
                if (!(imageBound[end][previous] | visited[end][previous]))
                    coordStack.push(new Coord(end, previous));
            }
        }
        // The last recorded entry of this fill is tagged: markSingleFill when it is also the
        // fill's starting entry, markFillEnd otherwise.
        ColorPixelOrder pa = (ColorPixelOrder) pendingActions.get(pendingActions.size() - 1);
        if (pa.isFillStart())
            pa.markSingleFill();
        else
            pa.markFillEnd();
    }

    /**
     * Calls the listener only when the fill count has moved by more than rows + columns since the
     * last call. For example, a 32 by 32 picture needs 65 changed cells.
     */
    private void notifyFillChanged() {
        if (Math.abs(fillNum - savedFillNum) > rows + columns) {
            savedFillNum = fillNum;
            listener.onFillCountChanged();
        }
    }

    /**
     * Two states match when they have the same number of actions and changes and the same changed
     * cell keys; the colors are not compared. saveData and the history cap use it to collapse
     * repeated states.
     */
    private boolean isSameState(HistoryState historyState1, HistoryState historyState2) {
        if (historyState1.actions.size() != historyState2.actions.size()
                || historyState1.changes.size() != historyState2.changes.size())
            return false;
        Set keys = historyState1.changes.keySet();
        for (Object colorAction : keys.toArray()) {
            int key = (Integer) colorAction;
            if (!historyState2.changes.containsKey(key))
                return false;
        }
        return true;
    }

    /**
     * step1 填色
     * step2 画交叉线
     *
     * @param fill
     */
    private void drawGridCells(Canvas canvas, int firstRow, int firstColumn, int lastRow, int lastColumn, float left, float top, float scale, boolean fill) {
        // Shifts the origin back by the offsets, so array indices can be multiplied by scale
        // directly.
        left -= columnOffset * scale;
        top -= rowOffset * scale;
        if (fill) {
            float cellTop = firstRow * scale + top;
            float cellBottom = cellTop + scale;
            for (int row = firstRow; row <= lastRow; row++) {
                float cellLeft = firstColumn * scale + left;
                float cellRight = cellLeft + scale;
                for (int col = firstColumn; col <= lastColumn; col++) {
                    drawFilledCell(canvas, row, col, cellLeft, cellTop, cellRight, cellBottom);
                    cellLeft = cellRight;
                    cellRight += scale;
                }
                cellTop = cellBottom;
                cellBottom += scale;
            }
        }
        drawEdgeLines(canvas, firstRow, firstColumn, lastRow, lastColumn, left, top, scale);
    }

    private void drawFilledCell(Canvas canvas, int row, int col, float left, float top, float right, float bottom) {
        if (fills[row][col]) {
            fillPaint.setColor(fillBitmap.getPixel(col, row));
            fillPaint.setAlpha(255);
            canvas.drawRect(left, top, right, bottom, fillPaint);
        }
    }

    /**
     * For each horizontal, then each vertical, grid line in range, walks the segments and draws
     * only the runs not lying between two filled cells. Consecutive drawable segments merge into
     * one drawLine call. For example, on columns 0 to 7 with columns 3 to 5 interior, it draws
     * from column 0 to 3 and from 6 to the end of column 7.
     */
    private void drawEdgeLines(Canvas canvas, int topRow, int leftColumn, int bottomRow, int rightColumn, float left, float top, float scale) {
        boolean intersect;
        float start, end, base;
        for (int row = topRow; row <= bottomRow + 1; row++) {
            base = top + row * scale;
            intersect = rowLines[row][leftColumn][0] & rowLines[row][leftColumn][1];
            start = left + leftColumn * scale;
            for (int col = leftColumn + 1; col <= rightColumn; col++)
                if (intersect != (rowLines[row][col][0] & rowLines[row][col][1])) {
                    end = left + col * scale;
                    if (!intersect)
                        canvas.drawLine(start, base, end, base, gridPaint);
                    intersect = !intersect;
                    start = end;//继续
                }
            if (!intersect)
                canvas.drawLine(start, base, left + (rightColumn + 1) * scale, base, gridPaint);
        }
        for (int col = leftColumn; col <= rightColumn + 1; col++) {
            base = left + col * scale;
            intersect = columnLines[topRow][col][0] & columnLines[topRow][col][1];
            start = top + topRow * scale;
            for (int row = topRow + 1; row <= bottomRow; row++)
                if (intersect != (columnLines[row][col][0] & columnLines[row][col][1])) {
                    end = top + row * scale;
                    if (!intersect)
                        canvas.drawLine(base, start, base, end, gridPaint);
                    intersect = !intersect;
                    start = end;//继续
                }
            if (!intersect)
                canvas.drawLine(base, start, base, top + (bottomRow + 1) * scale, gridPaint);
        }
    }

    /**
     * Grid lines for the edit screen, including the full grid outside the picture.
     *
     * @param canvas
     */
    private void drawCellGrid(Canvas canvas, int topRow, int leftColumn, int bottomRow, int rightColumn, int left, int top, float scale) {
        int originX = left - (int) (this.columnOffset * scale);
        int originY = top - (int) (this.rowOffset * scale);
        int startRow;
        // rows above the picture
        if (topRow < this.rowOffset) {
            float startX = leftColumn * scale + originX;
            float endX = originX + (rightColumn + 1) * scale;
            for (int row = topRow; row < this.rowOffset; row++) {
                float y = row * scale + originY;
                canvas.drawLine(startX, y, endX, y, gridPaint);
            }
            startRow = this.rowOffset;
        } else {
            startRow = topRow;
        }
        // rows below the picture
        int lastRow;
        // Starts one row past the picture's bottom line, because the picture loop below draws that
        // boundary line as lastRow + 1.
        if (bottomRow > this.rows + this.rowOffset - 1) {
            for (int row = this.rows + this.rowOffset + 1; row <= bottomRow; row++) {
                float y = row * scale + originY;
                canvas.drawLine(leftColumn * scale + originX, y, (rightColumn + 1) * scale + originX, y, gridPaint);
            }
            lastRow = this.rows + this.rowOffset - 1;
        } else {
            lastRow = bottomRow;
        }
        // Clamps the picture loop's last column so rowLines is not read past the picture.
        int lastColumn = rightColumn > this.columns + this.columnOffset - 1 ? this.columns + this.columnOffset - 1 : rightColumn;
        int firstColumn = leftColumn;
        for (int row = startRow; row <= lastRow + 1; row++) {
            float startX = leftColumn * scale + originX;
            float y = originY + row * scale;
            boolean intersect;
            // A negative start column cannot index the edge arrays, so the walk starts drawable
            // from column -1.
            if (leftColumn < 0) {
                intersect = false;
                firstColumn = -1;
            } else {
                intersect = rowLines[row][firstColumn][0] & rowLines[row][firstColumn][1];
            }
            for (int col = firstColumn + 1; col <= lastColumn; col++)
                if (intersect != (rowLines[row][col][0] & rowLines[row][col][1])) {
                    float endX = col * scale + originX;
                    if (!intersect)
                        canvas.drawLine(startX, y, endX, y, gridPaint);
                    intersect = !intersect;
                    startX = endX;//继续
                }
            // A drawable tail runs to the right end of the range. An interior tail still needs the
            // part of the line outside the picture, from its right edge onward.
            if (!intersect)
                canvas.drawLine(startX, y, (rightColumn + 1) * scale + originX, y, gridPaint);
            else if (rightColumn > this.columns + this.columnOffset - 1)
                canvas.drawLine((this.columns + this.columnOffset) * scale + originX, y, (rightColumn + 1) * scale + originX, y, gridPaint);
        }
        // columns left of the picture
        if (leftColumn < this.columnOffset) {
            // Moves leftColumn up to columnOffset, so the edge-aware column loop below starts at
            // the picture's left boundary.
            for (; leftColumn < this.columnOffset; leftColumn++) {
                float x = leftColumn * scale + originX;
                canvas.drawLine(x, topRow * scale + originY, x, (bottomRow + 1) * scale + originY, gridPaint);
            }
        }
        // columns right of the picture
        if (rightColumn > this.columns + this.columnOffset - 1) {
            for (int col = this.columns + this.columnOffset + 1; col <= rightColumn; col++) {
                float x = col * scale + originX;
                canvas.drawLine(x, topRow * scale + originY, x, (bottomRow + 1) * scale + originY, gridPaint);
            }
            rightColumn = this.columns + this.columnOffset - 1;
        }
        int lastRowForColumns = bottomRow > this.rows + this.rowOffset - 1 ? this.rows + this.rowOffset - 1 : bottomRow;
        int firstRow = topRow;
        for (int col = leftColumn; col <= rightColumn + 1; col++) {
            float startY = firstRow * scale + originY;
            float x = col * scale + originX;
            boolean intersect;
            if (topRow < 0) {
                firstRow = -1;
                intersect = false;
            } else {
                intersect = columnLines[firstRow][col][0] & columnLines[firstRow][col][1];
            }
            for (int row = firstRow + 1; row <= lastRowForColumns; row++)
                if (intersect != (columnLines[row][col][0] & columnLines[row][col][1])) {
                    float endY = row * scale + originY;
                    if (!intersect)
                        canvas.drawLine(x, startY, x, endY, gridPaint);
                    intersect = !intersect;
                    startY = endY;//继续
                }
            if (!intersect)
                canvas.drawLine(x, startY, x, (bottomRow + 1) * scale + originY, gridPaint);
            else if (bottomRow > this.rows + this.rowOffset - 1)
                canvas.drawLine(x, (this.rows + this.rowOffset) * scale + originY, x, (bottomRow + 1) * scale + originY, gridPaint);
        }
    }

    /**
     * Paints along a drag. The finger is mapped to a picture cell clamped inside the picture. If
     * the finger skipped over cells since the last event, the missing cells are filled in along
     * the main direction of finger travel.
     */
    private void handleDrawTouch(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        // Uses the finger-space offset, which equals the drawn position while no overscroll is in
        // effect.
        int r = (int) ((y - offsetY) / scale), c = (int) ((x - offsetX) / scale);
        if (r < 0)
            r = 0;
        else if (r >= rows)
            r = rows - 1;
        if (c < 0)
            c = 0;
        else if (c >= columns)
            c = columns - 1;
        int currentRow = r + rowOffset, currentColumn = c + columnOffset;
        int gapX = Math.abs(currentRow - lastCellRow), gapY = Math.abs(currentColumn - lastCellCol);
        int[] rs, cs;
        // gapX holds the row gap and gapY the column gap. For example, moving from cell (10, 10)
        // to (11, 14) at about 14 degrees below the horizontal paints columns 11 to 14 with rows
        // 10 + (i + 1) * 1 / 4, that is 10, 10, 10 and 11.
        if (gapY > 1 || gapX > 1) {//跨过多个格子，按方向补全
            double degree = Math.atan2(y - lastTouchY, x - lastTouchX) * 180.0d / Math.PI;
            if (degree < 0)
                degree += 360;
            // Screen y grows downward, so subtracting from 360 makes angles count counterclockwise
            // as seen on screen, with 0 pointing right.
            degree = 360 - degree;//0 is on right
            if (degree <= 45 || degree > 315) {//only move horizontal
                rs = new int[gapY];
                cs = new int[gapY];
                int clockwise = degree > 315 ? 1 : -1;
                for (int i = 0; i < gapY; i++) {
                    rs[i] = lastCellRow + (i + 1) * gapX / gapY * clockwise;
                    cs[i] = lastCellCol + 1 + i;
                }
            } else if (degree > 45 && degree <= 135) {//only move vertical
                rs = new int[gapX];
                cs = new int[gapX];
                int clockwise = degree < 90 ? 1 : -1;
                for (int i = 0; i < gapX; i++) {
                    rs[i] = lastCellRow - 1 - i;
                    cs[i] = lastCellCol + (i + 1) * gapY / gapX * clockwise;
                }
            } else if (degree > 135 && degree <= 225) {//only move horizontal
                rs = new int[gapY];
                cs = new int[gapY];
                int clockwise = degree > 180 ? 1 : -1;
                for (int i = 0; i < gapY; i++) {
                    rs[i] = lastCellRow + (i + 1) * gapX / gapY * clockwise;
                    cs[i] = lastCellCol - 1 - i;
                }
            } else if (degree > 225 && degree <= 315) {//only move vertical
                rs = new int[gapX];
                cs = new int[gapX];
                int clockwise = degree > 270 ? 1 : -1;
                for (int i = 0; i < gapX; i++) {
                    rs[i] = lastCellRow + 1 + i;
                    cs[i] = lastCellCol + (i + 1) * gapY / gapX * clockwise;
                }
            } else {
                rs = new int[]{currentRow};
                cs = new int[]{currentColumn};
            }
        } else if (gapX + gapY == 0) {//格子未变
            lastTouchX = x;
            lastTouchY = y;
            lastCellRow = currentRow;
            lastCellCol = currentColumn;
            return;
        } else {
            rs = new int[]{currentRow};
            cs = new int[]{currentColumn};
        }
        lastTouchX = x;
        lastTouchY = y;
        lastCellRow = currentRow;
        lastCellCol = currentColumn;
        if (rs.length == 0 || cs.length == 0)
            return;
        for (int i = 0; i < rs.length; i++) {
            // Filled-in cells may fall outside the picture, so each one is bounds-checked before
            // it is painted.
            if (rs[i] < rowOffset || rs[i] >= rows + rowOffset || cs[i] < columnOffset || cs[i] >= columns + columnOffset)
                continue;
            OrderItem item = createPixelAction(rs[i], cs[i], selectedColor, false);
            if (item != null) {
                int key = item.getRow() * 384 + item.getColumn();
                if (pendingChanges.containsKey(key))
                    pendingChanges.remove(key);
                else
                    pendingChanges.put(key, item);
                pendingActions.add(new ColorPixelOrder((short) rs[i], (short) cs[i], selectedColor));
            }
        }
        onSelectionChanged(Math.min(rs[0], rs[rs.length - 1]), Math.min(cs[0], cs[cs.length - 1]), Math.max(rs[0], rs[rs.length - 1]), Math.max(cs[0], cs[cs.length - 1]));
    }

    /**
     * Wraps a cell change in an action and returns it only if applyAction changed something. It
     * returns null for repainting a cell with its own color and for erasing an empty cell.
     */
    private ColorPixelOrder createPixelAction(int row, int col, int color, boolean fillColor) {
        ColorPixelOrder action = new ColorPixelOrder((short) row, (short) col, color);
        if (applyAction(action, fillColor))
            return action;
        return null;
    }

    /**
     * Writes one action to every cell store. A color of 0 means erase. Painting an empty cell sets
     * its four edge flags, its fill flag and adds one to fillNum, and erasing does the reverse.
     * Recoloring a filled cell leaves the flags alone. It then records the cell's previous pixel
     * in the action and writes the new color to both bitmaps.
     */
    private boolean applyAction(ColorPixelOrder action, boolean fillColor) {
        boolean erase = action.getColor() == 0;
        int col = action.getColumn();
        int row = action.getRow();
        int actionColor = action.getColor();
        boolean filled = this.fills[row][col];
        if (filled) {
            if (erase) {
                // Clears the same four flags that painting sets, so the lines around this cell are
                // drawn again.
                this.rowLines[row][col][0] = false;
                this.rowLines[row + 1][col][1] = false;
                this.columnLines[row][col][0] = false;
                this.columnLines[row][col + 1][1] = false;
                this.fills[row][col] = false;
                this.fillNum--;
            } else if (actionColor == fillBitmap.getPixel(col, row)) {
                return false;
            }
        } else if (erase) {//清除未填色的格子
            return false;
        } else {
            this.rowLines[row][col][0] = true;
            this.rowLines[row + 1][col][1] = true;
            this.columnLines[row][col][0] = true;
            this.columnLines[row][col + 1][1] = true;
            this.fills[row][col] = true;
            this.fillNum++;
        }
        // The old color is stored before the write, so the action keeps the pixel it replaced.
        action.setOldColor(fillBitmap.getPixel(col, row));
        this.fillBitmap.setPixel(col, row, actionColor);
        this.visibleBitmap.setPixel(col - this.columnOffset, row - this.rowOffset, actionColor);
        // Only live touch painting asks for this redraw; floodFill and history replay redraw
        // themselves.
        if (fillColor) {
            isCellDirty(row, col);
        }
        return true;
    }

    /**
     * Sets up the paints, the history containers, the handle and stroke sizes from dimension
     * resources, and the message handler.
     */
    private void initialize() {
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        int slop = vc.getScaledTouchSlop();
        // Kept squared so the slop test can compare squared distances without a square root.
        touchSlopSquared = slop * slop;
        this.undoStack = new LinkedList();
        this.redoStack = new Stack();
        this.pendingChanges = new HashMap();
        this.pendingActions = new ArrayList();
        this.viewRect = new Rect();
        this.lineWidth = (float) this.getResources().getDimensionPixelSize(R.dimen.dimen_1dp);
        matrix = new Matrix();
        this.gridPaint = new Paint();
        this.gridPaint.setColor(0xffd8d8d8);
        this.gridPaint.setStrokeWidth(this.lineWidth);
        this.bitmapPaint = new Paint();
        this.bitmapPaint.setFilterBitmap(false);
        this.fillPaint = new Paint();
        this.fillPaint.setStyle(Paint.Style.FILL);
        final ViewConfiguration configuration = ViewConfiguration.get(this.getContext());
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        this.selectPaint = new Paint();
        this.selectPaint.setColor(-14703109);
        this.selectPaint.setStyle(Paint.Style.STROKE);
        this.selectPaint.setStrokeCap(Paint.Cap.ROUND);
        this.selectPaint.setStrokeJoin(Paint.Join.ROUND);
        this.selectPaint.setAntiAlias(true);
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setColor(-1);
        selectStrokeWidth = this.getResources().getDimensionPixelSize(R.dimen.dimen_1dp);
        gridStrokeWidth = this.getResources().getDimensionPixelSize(R.dimen.dimen_3dp);
        handleSize = this.getResources().getDimensionPixelSize(R.dimen.dimen_10dp);
        handler = new MessageHandler();
        // The vibrator is fetched only when the vibrate setting is on at construction, and
        // vibrating code checks it for null.
        if (AppConfig.INSTANCE.getVibrate().getValue())
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Restores a saved picture: size, offsets, fill and edge arrays, and the order list. The
     * decoded image goes to visibleBitmap at the origin and into a fresh fillBitmap at the
     * offsets. The returned palette is the saved color table.
     */
    public int[][] loadCustom(Custom custom, CustomData customData) {
        fillNum = savedFillNum = customData.getFillNum();
        this.rows = custom.getRows();
        this.columns = custom.getColumns();
        this.rowOffset = customData.getRowOffset();
        this.columnOffset = customData.getColumnOffset();
        this.fills = customData.getFills(384, 384);
        this.rowLines = customData.getRowLines(385, 384);
        this.columnLines = customData.getColumnLines(384, 385);
        this.fillBitmap = Bitmap.createBitmap(384, 384, Bitmap.Config.ARGB_8888);
        this.visibleBitmap = Bitmap.createBitmap(this.columns, this.rows, Bitmap.Config.ARGB_8888);
        Bitmap bitmap = BitmapFactory.decodeFile(custom.getVisibleBitmap());
        new Canvas(this.visibleBitmap).drawBitmap(bitmap, 0.0f, 0.0f, null);
        Canvas canvas = new Canvas(this.fillBitmap);
        canvas.drawBitmap(bitmap, (float) this.columnOffset, (float) this.rowOffset, null);
        this.orderList = customData.getOrderList();
        return customData.getColorInts();
    }

    /**
     * Starts an empty picture centred in the arrays. For example, 64 by 100 gives offsets 160 and
     * 142. The returned palette has one row per default color, with the color in slot 0 and the
     * other six slots left 0.
     */
    public int[][] setupBlank(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        this.rowOffset = (384 - rows) / 2;
        this.columnOffset = (384 - columns) / 2;
        this.fills = (boolean[][]) Array.newInstance(Boolean.TYPE, new int[]{384, 384});
        this.rowLines = (boolean[][][]) Array.newInstance(Boolean.TYPE, new int[]{385, 384, 2});
        this.columnLines = (boolean[][][]) Array.newInstance(Boolean.TYPE, new int[]{384, 385, 2});
        this.fillBitmap = Bitmap.createBitmap(384, 384, Bitmap.Config.ARGB_8888);
        this.visibleBitmap = Bitmap.createBitmap(this.columns, this.rows, Bitmap.Config.ARGB_8888);
        this.orderList = new ArrayList(this.rows * this.columns);
        fillNum = 0;
        int[] defaultColors = this.getDefaultColors();
        int[][] colors = (int[][]) Array.newInstance(Integer.TYPE, new int[]{defaultColors.length, 7});
        for (int i = 0; i < defaultColors.length; i++)
            colors[i][0] = defaultColors[i];
        return colors;
    }

    public boolean isSaved() {
        return saved;
    }

    /**
     * Raises translateY to at least limitY - scaleImageTop, so the picture's bottom is not left
     * more than that far above the view's bottom. It does nothing while an animation runs and
     * keeps offsetY in step.
     */
    public void snapOffsetY(float scaleImageTop) {
        if (this.translateY < this.limitY - scaleImageTop && (this.animator == null || !this.animator.isRunning()) && this.viewRect != null) {
            this.translateY = (int) (this.limitY - scaleImageTop);
            this.offsetY = (float) this.translateY;
            this.resetHighlight();
            this.invalidate(this.viewRect);
        }
    }

    /**
     * Pops the newest undone state and replays each change inside the current picture bounds
     * through applyAction. Entries that a crop left outside are dropped from the state. A state
     * with nothing left to apply is discarded and the next one is tried. Returns whether more redo
     * states remain.
     */
    public boolean redo() {
        if (!redoStack.isEmpty()) {
            HistoryState state = (HistoryState) redoStack.pop();
            Map<Integer, ColorPixelOrder> changes = state.changes;
            int lastRow = rows + rowOffset, lastColumn = columns + columnOffset, right, bottom;
            bottom = rows + rowOffset;
            right = columns + columnOffset;
            List<Integer> outerColorActions = new ArrayList<>();
            boolean appliedRedo = false;
            ColorPixelOrder action;
            for (Object colorAction : changes.keySet().toArray()) {
                int value = (Integer) colorAction;
                action = changes.get(value);
                if (action.getRow() < rowOffset || action.getColumn() < columnOffset || action.getRow() >= bottom || action.getColumn() >= right)
                    outerColorActions.add(value);
                else {
                    applyAction(action, false);
                    appliedRedo = true;
                }
            }
            for (int i = state.actions.size() - 1; i >= 0; i--) {
                action = (ColorPixelOrder) state.actions.get(i);
                if (action.getRow() < rowOffset || action.getColumn() < columnOffset || action.getRow() >= bottom || action.getColumn() >= right)
                    state.actions.remove(i);
            }
            // The popped state is not pushed anywhere on this path, so an empty state disappears
            // from history.
            if (!appliedRedo)
                return redo();
            for (int i = 0; i < outerColorActions.size(); i++)
                changes.remove(outerColorActions.get(i));
            undoStack.add(state);
            onSelectionChanged(lastRow, lastColumn, rowOffset, columnOffset);
            notifyFillChanged();
        }
        return !redoStack.isEmpty();
    }

    public void resetCustom(Custom custom) {
        custom.reset(rows, columns);
    }

    /**
     * Writes the state, including the serialised history, into customData; false if no picture is
     * loaded. A run of consecutive history states is collapsed to the actions of its last state
     * when each one matches the next and the run's first action is mergeable. For example,
     * matching states A, B and C with A mergeable save only C's actions.
     */
    public boolean saveData(CustomData customData) {
        if (fills != null && rowLines != null && columnLines != null && orderList != null) {
            List<Long> colorActions = new ArrayList<>();
            LinkedList history = (LinkedList) undoStack;
            for (int i = 0; i < history.size(); i++) {
                HistoryState historyState = (HistoryState) history.get(i);
                List<ColorPixelOrder> actions = historyState.actions;
                if (actions.size() > 0 && actions.get(0).isMergeable() && i < history.size() - 1) {//跳过同样状态的操作
                    HistoryState nextHistoryState = (HistoryState) history.get(i + 1);
                    while (isSameState(historyState, nextHistoryState)) {
                        actions = nextHistoryState.actions;
                        if (++i >= history.size() - 1)
                            break;
                        historyState = nextHistoryState;
                        nextHistoryState = (HistoryState) history.get(i + 1);
                    }
                }
                for (int j = 0; j < actions.size(); j++)
                    colorActions.add(actions.get(j).encode());
            }
            // orderList travels separately from colorActions: it holds the history that already
            // left the undo deque.
            customData.setData(rowOffset, columnOffset, scale, translateX, translateY, fillNum, fills, rowLines, columnLines, orderList, colorActions);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shrinks the usable area to leave paddingHeight at the bottom, then recomputes the pan and
     * damping limits and optionally settles the view. It does nothing before updateSize has
     * measured the view.
     */
    public void setBottomInset(int paddingHeight, boolean zoomToCenter) {
        if (this.viewHeight != 0) {
            this.viewRect.bottom = this.viewHeight - paddingHeight;
            updateGridMetrics();
            updateAnimationBounds();
            if (zoomToCenter) {
                zoomToCenter();
            }
        }
    }

    /**
     * Takes the newest state from the undo tail, replays its in-bounds changes through applyAction
     * and moves it onto the redo stack. Entries outside the picture are dropped, and a state with
     * nothing left to apply is discarded in favour of the next older one. Returns whether more
     * undo states remain.
     */
    public boolean undo() {
        if (!undoStack.isEmpty()) {
            HistoryState state = (HistoryState) undoStack.removeLast();
            Map<Integer, ColorPixelOrder> changes = state.changes;
            int lastRow = rows + rowOffset, lastColumn = columns + columnOffset;
            int bottom, right;
            bottom = rows + rowOffset;
            right = columns + columnOffset;
            List<Integer> outerColorActions = new ArrayList<>();
            boolean appliedUndo = false;
            ColorPixelOrder action;
            for (Object colorAction : changes.keySet().toArray()) {
                int value = (Integer) colorAction;
                action = changes.get(value);
                if (action.getRow() < rowOffset || action.getColumn() < columnOffset || action.getRow() >= bottom || action.getColumn() >= right)
                    outerColorActions.add(value);
                else {
                    applyAction(action, false);
                    appliedUndo = true;
                }
            }
            for (int i = state.actions.size() - 1; i >= 0; i--) {
                action = (ColorPixelOrder) state.actions.get(i);
                if (action.getRow() < rowOffset || action.getColumn() < columnOffset || action.getRow() >= bottom || action.getColumn() >= right)
                    state.actions.remove(i);
            }
            if (!appliedUndo)
                return undo();
            for (int i = 0; i < outerColorActions.size(); i++)
                changes.remove(outerColorActions.get(i));
            // The listener hears about redo only when the redo stack goes from empty to non-empty.
            if (redoStack.isEmpty() && listener != null)
                listener.onRedoAvailable();
            redoStack.push(state);
            onSelectionChanged(lastRow, lastColumn, rowOffset, columnOffset);
            notifyFillChanged();
        }
        return !undoStack.isEmpty();
    }

    /**
     * Precomputes all the overscroll limits that applyOffsetX and applyOffsetY use when z2 is
     * false. It must rerun whenever viewRect or the scale-dependent limits change, before a pan
     * begins.
     */
    public void updateAnimationBounds() {
        this.horizCenterBound = this.centerOffsetX + this.viewRect.width() / 2;
        this.horizCenterBound2 = (((float) Math.pow((double) (this.horizCenterBound - this.centerOffsetX), 1.5384615659713745d)) * 1.25f) + this.centerOffsetX;
        this.horizCenterBound3 = ((float) Math.pow((double) (this.horizCenterBound - this.centerOffsetX), 1.25d)) + this.centerOffsetX;
        this.horizLowerBound = this.limitX - this.viewRect.width() / 2;
        this.horizLowerBound2 = this.limitX - (((float) Math.pow((double) (this.limitX - this.horizLowerBound), 1.5384615659713745d)) * 1.25f);
        this.horizLowerBound3 = this.limitX - ((float) Math.pow((double) (this.limitX - this.horizLowerBound), 1.25d));
        this.vertCenterBound = this.centerOffsetY + this.viewRect.height() / 2;
        this.vertUpperBound = (((float) Math.pow((double) (this.vertCenterBound - this.centerOffsetY), 1.5384615659713745d)) * 1.25f) + this.centerOffsetY;
        this.horizUpperBound = ((float) Math.pow((double) (this.vertCenterBound - this.centerOffsetY), 1.25d)) + this.centerOffsetY;
        this.vertLowerBound = this.limitY - this.viewRect.height() / 2;
        this.vertLowerBound2 = this.limitY - (((float) Math.pow((double) (this.limitY - this.vertLowerBound), 1.5384615659713745d)) * 1.25f);
        this.vertLowerBound3 = this.limitY - ((float) Math.pow((double) (this.limitY - this.vertLowerBound), 1.25d));
    }

    /**
     * Switches between the two zoom levels around the view centre. The threshold is two thirds of
     * the way from fitScale to fullGridScale. For example, fit 10 and full 90 give (10 + 180) / 3,
     * about 63, so above that it zooms to doubleTapScale and otherwise to fullGridScale.
     */
    public void toggleZoom() {
        if (this.scale > (this.fitScale + (this.fullGridScale * 2)) / 3.0f) {
            zoomAt((float) (this.viewRect.right / 2), (float) (this.viewRect.bottom / 2), (float) this.doubleTapScale);
        } else {
            zoomAt((float) (this.viewRect.right / 2), (float) (this.viewRect.bottom / 2), (float) this.fullGridScale);
        }
    }

    public int getColumns() {
        return columns;
    }

    public Custom getCustom() {
        return new Custom(rows, columns);
    }

    /**
     * Same content as saveData but with every history action included and no states collapsed;
     * null when no picture is loaded.
     */
    public CustomData getCustomData() {
        if (fills == null || rowLines == null || columnLines == null || orderList == null)
            return null;
        List<Long> colorActions = new ArrayList<>();
        LinkedList history = (LinkedList) undoStack;
        for (int i = 0; i < history.size(); i++) {
            HistoryState historyState = (HistoryState) history.get(i);
            List<ColorPixelOrder> actions = historyState.actions;
            for (int j = 0; j < actions.size(); j++)
                colorActions.add(actions.get(j).encode());
        }
        return new CustomData(rowOffset, columnOffset, scale, translateX, translateY, fillNum, fills, rowLines, columnLines, orderList, colorActions);
    }

    /**
     * Starting palette for setupBlank. Its first entry is 0, which applyAction treats as erase.
     */
    public int[] getDefaultColors() {
        return new int[]{0, -16777216, -3338752, -769226, -1499549, -29240, -1437239, -6543440, -10011977, -6845185,
                -13089392, -16759813, -14582073, -16537100, -10452341, -16355963, -16728876, -16718626, -16738680,
                -14230915, -13631639, -13265863, -7617718, -3285959, -6111, -16121, -2848512, -26624, -37342, -24960,
                -9942722, -7516605, -7829368};
    }

    /**
     * Returns the live 384 by 384 bitmap in array coordinates, not a copy.
     */
    public Bitmap getFillBitmap() {
        return fillBitmap;
    }

    public int getRows() {
        return rows;
    }

    public Bitmap getVisibleBitmap() {
        return visibleBitmap;
    }

    /**
     * 进入或退出编辑状态
     * 退出时把选择框内的区域裁剪为新的画布
     */
    public void toggleEditMode(boolean editModeTo) {
        // Does nothing if the requested mode is already active.
        if (editModeTo == this.editMode) {
            return;
        }
        // A running transition or fit animation is stopped first, so it cannot overwrite the state
        // set up here.
        if (this.animator != null && this.animator.isRunning()) {
            this.animator.cancel();
        }
        this.handler.removeMessages(692);
        // Leaving edit mode crops the picture to the selection's cell range. For example, selected
        // rows 150 through 181 give a 32-row picture.
        if (this.editMode) {
            int newRows = this.dirtyRight - this.dirtyLeft + 1;
            int newColumns = this.dirtyBottom - this.dirtyTop + 1;
            Bitmap selectBitmap = Bitmap.createBitmap(newColumns, newRows, Bitmap.Config.ARGB_8888);
            int oldRowOffset = this.rowOffset, oldColumnOffset = this.columnOffset;
            // The drawing shift turns picture coordinates into selection coordinates, so cells
            // outside the old picture stay transparent.
            new Canvas(selectBitmap).drawBitmap(this.visibleBitmap, (float) (oldColumnOffset - this.dirtyTop), (float) (oldRowOffset - this.dirtyLeft), null);
            // If the selection lies in the middle of the arrays, the data stays where it is and
            // only the offsets move to the selection's corner.
            if (this.dirtyLeft >= 128 && this.dirtyRight < 256 && this.dirtyTop >= 128 && this.dirtyBottom <= 256) {
                // the selection stays inside the canvas, keep the data in place
                this.rowOffset = this.dirtyLeft;
                this.columnOffset = this.dirtyTop;
            } else {
                // Otherwise the cells are re-centred. The filled bounding box is copied into fresh
                // arrays shifted by delRow and delColumn, and fillBitmap is redrawn from the
                // cropped image.
                boolean[][] newFills = (boolean[][]) Array.newInstance(Boolean.TYPE, new int[]{384, 384});
                boolean[][][] newRowLines = (boolean[][][]) Array.newInstance(Boolean.TYPE, new int[]{385, 384, 2});
                boolean[][][] newColumnLines = (boolean[][][]) Array.newInstance(Boolean.TYPE, new int[]{384, 385, 2});
                this.rowOffset = (384 - newRows) / 2;
                this.columnOffset = (384 - newColumns) / 2;
                int delRow = this.rowOffset - this.dirtyLeft;
                int delColumn = this.columnOffset - this.dirtyTop;
                if (!unbounded) {
                    // Each row copies width + 1 cells and their top and bottom edge flags.
                    // columnLines needs width + 2 entries because a cell has both a left and a
                    // right edge.
                    int width = this.boundsMaxCol - this.boundsMinCol;
                    for (int currentLineRows = this.boundsMinRow; currentLineRows <= this.boundsMaxRow; currentLineRows++) {
                        int lastLine = currentLineRows + delRow;
                        System.arraycopy(this.fills[currentLineRows], this.boundsMinCol, newFills[lastLine], this.boundsMinCol + delColumn, width + 1);
                        System.arraycopy(this.rowLines[currentLineRows], this.boundsMinCol, newRowLines[lastLine], this.boundsMinCol + delColumn, width + 1);
                        System.arraycopy(this.columnLines[currentLineRows], this.boundsMinCol, newColumnLines[lastLine], this.boundsMinCol + delColumn, width + 2);
                    }
                    // The row of bottom edge flags below the last filled row is copied separately.
                    System.arraycopy(this.rowLines[this.boundsMaxRow + 1], this.boundsMinCol, newRowLines[this.boundsMaxRow + 1 + delRow], this.boundsMinCol + delColumn, width + 1);
                    this.fills = newFills;
                    this.columnLines = newColumnLines;
                    this.rowLines = newRowLines;
                    Canvas fillCanvas = new Canvas(this.fillBitmap);
                    fillCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    fillCanvas.drawBitmap(selectBitmap, (float) this.columnOffset, (float) this.rowOffset, null);
                }
                // Every stored action is shifted by the same amount. An action whose translate
                // call returns true is removed from orderList, from each state's changes and from
                // each state's actions.
                short changeRow = (short) delRow;
                short changeColumn = (short) delColumn;
                for (int j = orderList.size() - 1; j >= 0; j--)
                    if (((ColorPixelOrder) orderList.get(j)).translate(changeRow, changeColumn))
                        orderList.remove(j);
                for (HistoryState state : (Deque<HistoryState>) undoStack) {
                    for (Object colorAction : state.changes.keySet().toArray()) {
                        ColorPixelOrder action = (ColorPixelOrder) state.changes.get(colorAction);
                        if (action.translate(changeRow, changeColumn))
                            state.changes.remove(colorAction);
                    }
                    for (int i = state.actions.size() - 1; i >= 0; i--)
                        if (((ColorPixelOrder) state.actions.get(i)).translate(changeRow, changeColumn))
                            state.actions.remove(i);
                }
                for (HistoryState state : (Stack<HistoryState>) redoStack) {
                    for (Object colorAction : state.changes.keySet().toArray()) {
                        ColorPixelOrder action = (ColorPixelOrder) state.changes.get(colorAction);
                        if (action.translate(changeRow, changeColumn))
                            state.changes.remove(colorAction);
                    }
                    for (int i = state.actions.size() - 1; i >= 0; i--)
                        if (((ColorPixelOrder) state.actions.get(i)).translate(changeRow, changeColumn))
                            state.actions.remove(i);
                }
            }
            // Moves the translation by the same cells the origin moved, so the cropped cells stay
            // where they were on screen before the zoom to fit.
            this.translateX = (int) (((float) this.translateX) - ((float) (oldColumnOffset - this.dirtyTop)) * this.scale);
            this.translateY = (int) (((float) this.translateY) - ((float) (oldRowOffset - this.dirtyLeft)) * this.scale);
            this.rows = newRows;
            this.columns = newColumns;
            this.visibleBitmap = selectBitmap;
            int right = this.viewRect.right;
            int bottom = this.viewRect.bottom;
            // The cropped picture then animates to the largest float scale that fits the whole
            // view, centred.
            float targetScale = right * newRows > bottom * newColumns ? ((float) bottom) / ((float) newRows) : ((float) right) / ((float) newColumns);
            animateZoomTo((float) ((int) ((right - newColumns * targetScale) / 2.0f)), (float) ((int) ((bottom - newRows * targetScale) / 2.0f)), targetScale, false);
            return;
        }
        // Entering edit mode chooses an integer scale that fits the picture into three fifths of
        // the tighter view dimension, so the box edges fall on whole pixels.
        int right = this.viewRect.right;
        int bottom = this.viewRect.bottom;
        int targetScale;
        if (right * this.rows < bottom * this.columns)
            targetScale = right * 3 / 5 / this.columns;
        else
            targetScale = bottom * 3 / 5 / this.rows;
        int centerX = (right - targetScale * this.columns) / 2;
        int centerY = (bottom - targetScale * this.rows) / 2;
        this.editMode = true;
        // The bounds start inverted, so the first filled cell sets all four. If no cell is filled,
        // max stays below min.
        this.boundsMinRow = this.rows + this.rowOffset - 1;
        this.boundsMinCol = this.columns + this.columnOffset - 1;
        this.boundsMaxRow = this.rowOffset;
        this.boundsMaxCol = this.columnOffset;
        for (int currentLineRows = this.rowOffset; currentLineRows < this.rowOffset + this.rows; currentLineRows++)
            for (int currentFillColumns = this.columnOffset; currentFillColumns < this.columnOffset + this.columns; currentFillColumns++)
                if (this.fills[currentLineRows][currentFillColumns]) {
                    if (currentLineRows < this.boundsMinRow)
                        this.boundsMinRow = currentLineRows;
                    if (currentLineRows > this.boundsMaxRow)
                        this.boundsMaxRow = currentLineRows;
                    if (currentFillColumns < this.boundsMinCol)
                        this.boundsMinCol = currentFillColumns;
                    if (currentFillColumns > this.boundsMaxCol)
                        this.boundsMaxCol = currentFillColumns;
                }
        // With no filled cells the box can move and shrink freely; only the size and ratio rules
        // remain.
        this.unbounded = this.boundsMaxCol < this.boundsMinCol;
        animateZoomTo((float) centerX, (float) centerY, (float) targetScale, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until loadCustom or setupBlank has created the picture bitmap.
        if (this.visibleBitmap == null) {
            return;
        }
        canvas.drawColor(Color.WHITE);
        if (this.editMode) {
            drawEditCanvas(canvas);
            return;
        }
        // Visible cell range in array coordinates. For example, translateY -95 with 20 px cells
        // starts at row 4 of the picture, since 95 / 20 truncates to 4. The range is then clamped
        // to the picture so the edge arrays are read within range.
        int firstRow = (int) (((float) (-this.translateY)) / this.scale) + this.rowOffset;
        int firstColumn = (int) (((float) (-this.translateX)) / this.scale) + this.columnOffset;
        int lastRow = (int) (((float) ((this.viewRect.bottom - this.translateY) - 1)) / this.scale) + this.rowOffset;
        int lastColumn = (int) (((float) ((this.viewRect.right - this.translateX) - 1)) / this.scale) + this.columnOffset;
        int firstRow2 = this.rowOffset > firstRow ? this.rowOffset : (this.rowOffset + this.rows <= firstRow ? (this.rowOffset + this.rows) - 1 : firstRow);
        int lastRow2 = this.rowOffset > lastRow ? this.rowOffset : (this.rowOffset + this.rows <= lastRow ? (this.rowOffset + this.rows) - 1 : lastRow);
        int firstColumn2 = this.columnOffset > firstColumn ? this.columnOffset : (this.columnOffset + this.columns <= firstColumn ? (this.columnOffset + this.columns) - 1 : firstColumn);
        int lastColumn2 = this.columnOffset > lastColumn ? this.columnOffset : (this.columnOffset + this.columns <= lastColumn ? (this.columnOffset + this.columns) - 1 : lastColumn);
        // Fills the margins between the picture and the view edges on any side where the picture
        // does not reach.
        this.bitmapPaint.setColor(-592138);
        if (this.translateY > 0) {
            canvas.drawRect(0.0f, 0.0f, (float) this.viewRect.right, (float) this.translateY, this.bitmapPaint);
        }
        if (this.translateX > 0) {
            canvas.drawRect(0.0f, 0.0f, (float) this.translateX, (float) this.viewRect.bottom, this.bitmapPaint);
        }
        if (this.translateY + (((float) this.rows) * this.scale) < ((float) this.viewRect.bottom)) {
            canvas.drawRect(0.0f, ((float) this.translateY) + (((float) this.rows) * this.scale), (float) this.viewRect.right, (float) this.viewRect.bottom, this.bitmapPaint);
        }
        if (((float) this.translateX) + (((float) this.columns) * this.scale) < ((float) this.viewRect.right)) {
            canvas.drawRect(((float) this.translateX) + (((float) this.columns) * this.scale), 0.0f, (float) this.viewRect.right, (float) this.viewRect.bottom, this.bitmapPaint);
        }
        // bitmapPaint has filtering off, so each pixel scales to a sharp square cell.
        if (this.showGrid) {//放大到足够看格子
            this.matrix.setScale(this.scale, this.scale);
            this.matrix.postTranslate((float) this.translateX, (float) this.translateY);
            canvas.drawBitmap(this.visibleBitmap, this.matrix, this.bitmapPaint);
            drawGridCells(canvas, firstRow2, firstColumn2, lastRow2, lastColumn2, (float) this.translateX, (float) this.translateY, this.scale, false);//绘制网格
        } else {
            this.matrix.setScale(this.scale, this.scale);
            this.matrix.postTranslate((float) this.translateX, (float) this.translateY);
            canvas.drawBitmap(this.visibleBitmap, this.matrix, this.bitmapPaint);
        }
        // The cell under lastTouchX and lastTouchY is found here so the picked color matches what
        // the marker shows.
        if (this.pickColorMode) {
            int c;
            float y = this.lastTouchY - (float) this.translateY;
            float f3 = this.scale;
            int row = ((short) ((int) (y / f3))) + this.rowOffset;
            this.lastCellRow = row;
            c = ((short) ((int) ((this.lastTouchX - (float) this.translateX) / f3))) + this.columnOffset;
            this.lastCellCol = c;
            // pickedColor is -1 when the finger is off the picture or over an unfilled cell, and
            // the marker then shows a fallback color instead.
            if (row >= this.rowOffset + this.rows || c >= this.columnOffset + this.columns || row < this.rowOffset || c < this.columnOffset || !this.fills[row][c]) {
                c = -1;
            } else {
                c = this.fillBitmap.getPixel(c, row);
            }
            this.pickedColor = c;
            if (c == -1) {
                c = -723985;
            }
            this.drawPickMarker(canvas, c);
        }
        this.redrawPending = false;
        this.dirty = false;
        // Stores the drawn range: rows in dirtyLeft and dirtyRight, columns in dirtyTop and
        // dirtyBottom. isCellDirty checks against it.
        this.dirtyLeft = firstRow2;
        this.dirtyTop = firstColumn2;
        this.dirtyRight = lastRow2;
        this.dirtyBottom = lastColumn2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In edit mode touches are refused until the animation finishes. Otherwise the animation,
        // including a fling, is cancelled so the finger takes over.
        if (this.animator != null && this.animator.isRunning()) {
            if (this.editMode) {
                return false;
            }
            this.animator.cancel();
        }
        if (this.editMode) {
            return handleSelectionTouch(event);
        }
        if (pickColorMode)
            return handlePickTouch(event);
        // Velocity is tracked for the whole gesture and released on ACTION_UP.
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);    //用于手势判断
        switch (event.getAction()) {
            // Records the touch-down state and finds the touched cell from the finger-space
            // offset.
            case MotionEvent.ACTION_DOWN://第一次手指落下
                pinchStarted = true;
                multiTouch = false;
                longPressed = false;
                pinchScaled = false;
                this.touchDownX = lastTouchX = event.getX();
                float downY = event.getY();
                lastTouchY = downY;
                this.touchDownY = downY;
                float downOffsetX = this.startOffsetX = this.offsetX;
                float relativeY = downY - (this.startOffsetY = this.offsetY);
                float downScale = this.scale;
                this.lastCellRow = (short) ((int) (relativeY / downScale)) + this.rowOffset;
                this.lastCellCol = (short) ((int) ((lastTouchX - downOffsetX) / downScale)) + this.columnOffset;
                this.scaleAtDown = downScale;
                touchDownTime = System.currentTimeMillis();
                // Only a grid-scale touch inside the picture paints. Single-point mode waits 200
                // ms for message 395, bucket mode fills at once, and otherwise the cell is painted
                // at once.
                if (this.showGrid && lastCellRow < rows + rowOffset && lastCellCol < columns + columnOffset && lastCellRow >= rowOffset && lastCellCol >= columnOffset) {
                    if (this.singlePointMode) {
                        pendingLongPress = true;
                        handler.sendEmptyMessageDelayed(395, 200);
                    } else if (bucketMode) {
                        floodFill(lastCellRow, lastCellCol);
                        invalidate();
                    } else {
                        OrderItem item = createPixelAction(lastCellRow, lastCellCol, selectedColor, true);
                        if (item != null) {
                            pendingChanges.put(item.getRow() * 384 + item.getColumn(), item);
                            pendingActions.add(new ColorPixelOrder((short) this.lastCellRow, (short) this.lastCellCol, selectedColor));
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A second finger turns the gesture into a pinch.
                if (event.getPointerCount() > 1) {//多指缩放
                    pendingLongPress = false;
                    handler.removeMessages(395);
                    // On the first two-finger move the stroke of this gesture is replayed through
                    // applyAction and dropped from pending.
                    if (!multiTouch) {
                        // revert the unfinished stroke
                        for (Object colorAction : pendingChanges.keySet()) {
                            applyAction((ColorPixelOrder) pendingChanges.get(colorAction), false);
                        }
                        pendingChanges.clear();
                        pendingActions.clear();
                        multiTouch = true;
                    }
                    float distanceX = event.getX(0) - event.getX(1);
                    float distanceY = event.getY(0) - event.getY(1);
                    double currentDistance = Math.sqrt(distanceX * distanceX + distanceY * distanceY);
                    float currentX = (event.getX(0) + event.getX(1)) / 2.0f;
                    float currentY = (event.getY(0) + event.getY(1)) / 2.0f;
                    if (pinchStarted) {
                        pinchStartDistance = currentDistance;
                        touchDownX = currentX;
                        touchDownY = currentY;
                        pinchStartScale = this.scale;
                        startOffsetX = offsetX;
                        startOffsetY = offsetY;
                        pinchStarted = false;
                        invalidate(viewRect);
                    } else {
                        pinchScaled = true;
                        float lastScale = this.scale;
                        // The scale follows the finger spread and is clamped to the range from
                        // minScale to maxScale. For example, 20 px per cell with the spread going
                        // from 200 to 300 gives 30.
                        this.scale = (float) (this.pinchStartScale * currentDistance / this.pinchStartDistance);
                        boolean reset = true;
                        if (this.scale < minScale) {
                            this.scale = minScale;
                        } else if (this.scale > maxScale) {
                            this.scale = maxScale;
                        } else
                            reset = false;
                        if (!reset) {
                            updateGridMetrics();
                        } else if (this.scale != lastScale)
                            updateGridMetrics();
                        // Keeps the picture point under the pinch centre under the fingers. For
                        // example, with startOffsetX 0 and touchDownX 500, doubling the scale
                        // without moving gives offset -500, so the content at 250 in the original
                        // scale lands at 500 again.
                        this.offsetX = this.startOffsetX + currentX - this.touchDownX - (((this.scale / this.pinchStartScale) - 1.0f) * (this.touchDownX - this.startOffsetX));
                        this.offsetY = this.startOffsetY + currentY - this.touchDownY - (((this.scale / this.pinchStartScale) - 1.0f) * (this.touchDownY - this.startOffsetY));
                        // When the scale hits a clamp, the baseline is reset so further spreading
                        // does not keep building beyond the limit.
                        if (reset) {
                            pinchStartDistance = currentDistance;
                            touchDownX = currentX;
                            touchDownY = currentY;
                            pinchStartScale = this.scale;
                            startOffsetX = this.offsetX;
                            startOffsetY = this.offsetY;
                        }
                        this.applyOffsetX(false, true);
                        this.applyOffsetY(false, true);
                        invalidate(viewRect);
                    }
                } else {
                    // In single-point mode one finger paints only after a long press; a drag that
                    // starts before it pans.
                    if (singlePointMode) {//单指描画需要长按
                        if (multiTouch) {
                            // pinchStarted is false here only right after a pinch. That first
                            // single-finger move becomes the touch-down of a new pan, and the
                            // limits are recomputed for the new scale.
                            if (!pinchStarted) {
                                updateAnimationBounds();
                                this.touchDownX = event.getX();//视为又一指头摁下
                                this.touchDownY = event.getY();
                                this.startOffsetX = this.offsetX;
                                this.startOffsetY = this.offsetY;
                                pinchStarted = true;
                                return true;
                            }
                            panByTouch(event);
                        } else if (longPressed) {
                            if (!bucketMode) {
                                handleDrawTouch(event);
                            }
                        } else if ((event.getX() - lastTouchX) * (event.getX() - lastTouchX) + (event.getY() - lastTouchY) * (event.getY() - lastTouchY) < touchSlopSquared) {
                            if (System.currentTimeMillis() - touchDownTime > 200) {
                                longPressed = true;
                                if (vibrator != null && !bucketMode)
                                    vibrator.vibrate(20);
                            }
                        } else {
                            // Moving past the slop before the long press cancels it, replays any
                            // pending changes through applyAction, clears them and turns the
                            // gesture into a pan.
                            pendingLongPress = false;
                            handler.removeMessages(395);
                            multiTouch = true;
                            // revert the unfinished stroke
                            for (Object colorAction : pendingChanges.keySet()) {
                                applyAction((ColorPixelOrder) pendingChanges.get(colorAction), false);
                            }
                            pendingChanges.clear();
                            pendingActions.clear();
                            panByTouch(event);
                        }
                    } else {
                        // Outside single-point mode, a finger left after a pinch neither draws nor
                        // pans.
                        if (multiTouch) {
                            pinchStarted = true;
                            return true;
                        }
                        if (!bucketMode) {
                            handleDrawTouch(event);
                        }
                    }
                    pinchStarted = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A gesture that ended mid-pinch changed the scale, so the limits are recomputed
                // before settling.
                if (!pinchStarted)
                    updateAnimationBounds();
                boolean isFling;
                if (multiTouch) {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    final int activePointerId = event.getPointerId(0);
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float yVelocity = velocityTracker.getYVelocity(activePointerId);
                    float xVelocity = velocityTracker.getXVelocity(activePointerId);
                    // A fling needs a speed above the platform minimum on either axis, and the
                    // release scale within a factor of two of the touch-down scale. For example,
                    // down at 20 and up at 45 gives no fling.
                    if ((Math.abs(xVelocity) > minFlingVelocity || Math.abs(yVelocity) > minFlingVelocity) && scaleAtDown < scale * 2.0f && scaleAtDown * 2.0f > scale) {
                        // Speeds go from pixels per second to pixels per millisecond. An axis
                        // already past its edge starts in the sliding mode.
                        FlingAnimator animation = new FlingAnimator(xVelocity / 1000.0f, yVelocity / 1000.0f, offsetX > centerOffsetX || offsetX < limitX, offsetY > centerOffsetY || offsetY < limitY);
                        animation.start();
                        isFling = true;
                    } else {
                        isFling = false;
                    }
                } else {
                    // A quick single-point tap at grid scale paints or fills the touched cell
                    // here, since no long press happened.
                    if (singlePointMode && !longPressed && showGrid) {//单击画点
                        pendingLongPress = false;
                        handler.removeMessages(395);
                        if (lastCellRow < rows + rowOffset && lastCellCol < columns + columnOffset && lastCellRow >= rowOffset && lastCellCol >= columnOffset) {
                            if (bucketMode) {
                                floodFill(lastCellRow, lastCellCol);
                                invalidate();
                            } else {
                                OrderItem item = createPixelAction(lastCellRow, lastCellCol, selectedColor, true);
                                if (item != null) {
                                    pendingChanges.put(item.getRow() * 384 + item.getColumn(), item);
                                    pendingActions.add(new ColorPixelOrder((short) this.lastCellRow, (short) this.lastCellCol, selectedColor));
                                }
                            }
                        }
                    } else if (!longPressed && bucketMode) {
                        floodFill(lastCellRow, lastCellCol);
                        invalidate();
                    }
                    isFling = false;
                }
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                if (isFling)
                    break;
                // A quick tap below grid scale that did not pinch zooms in around the tap point,
                // except in bucket mode. Everything else settles the scale and position back into
                // range, which springs back any overscroll.
                if (System.currentTimeMillis() - this.touchDownTime < 200 && !longPressed
                        && !pinchScaled && !showGrid) {//单击放大
                    if (!bucketMode)
                        zoomAt(event.getX(), event.getY(), (float) this.fullGridScale);
                } else {
                    zoomToCenter();
                }
                // Commits the gesture's changes as one history state and marks the picture
                // unsaved.
                if (this.pendingChanges.size() > 0) {
                    saved = false;
                    notifyFillChanged();
                    Map<Integer, ColorPixelOrder> changes;
                    List<ColorPixelOrder> actions;
                    // At 50 states the oldest is popped and its actions appended to orderList. If
                    // its first action is mergeable, the following matching states are popped too,
                    // and only the last one's actions are kept.
                    if (this.undoStack.size() >= 50) {
                        // move the oldest history entries into the order list
                        HistoryState state = (HistoryState) this.undoStack.pop();
                        changes = state.changes;
                        actions = state.actions;
                        if (actions.size() > 0) {
                            if (actions.get(0).isMergeable()) {
                                for (HistoryState next = (HistoryState) undoStack.peek(); next != null && isSameState(state, next); next = (HistoryState) undoStack.peek()) {
                                    state = (HistoryState) undoStack.pop();
                                    actions = state.actions;
                                }
                            }
                            orderList.addAll(actions);
                        }
                    } else {
                        changes = new HashMap<>();
                        actions = new ArrayList<>();
                    }
                    this.undoStack.add(new HistoryState(pendingChanges, pendingActions));//存入回退列表
                    // The popped state's map and list are reused, after clearing, as the next
                    // gesture's containers; the just-committed ones now belong to the history.
                    this.pendingChanges = changes;//复用
                    this.pendingActions = actions;
                    // A new change makes the undone states unreachable, so they are cleared and
                    // the listener is told.
                    if (!redoStack.isEmpty()) {
                        redoStack.clear();
                        if (listener != null)
                            listener.onRedoCleared();
                    }
                    if (listener != null)
                        listener.onHistoryChanged();
                    this.pendingActions.clear();
                    this.pendingChanges.clear();
                }
                break;
            default:
        }
        return true;
    }

    public void setBucketMode(boolean bucketMode) {
        this.bucketMode = bucketMode;
    }

    public void setListener(PixelListener pixelListener) {
        this.listener = pixelListener;
    }

    /**
     * Entering pick mode puts the marker at the view centre and renders its shadow bitmap. Touches
     * then go to handlePickTouch until a release ends the mode.
     */
    public void setPickColorMode(boolean pickColorMode) {
        this.pickColorMode = pickColorMode;
        if (pickColorMode) {
            lastTouchX = viewRect.centerX();
            lastTouchY = viewRect.centerY();
            createPickMarker();
        }
        invalidate();
    }

    public void setSaved(boolean save) {
        saved = save;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    public void setSinglePointMode(boolean single) {
        this.singlePointMode = single;
    }

    /**
     * Reads the measured size and derives the scale settings from dimension resources and the
     * picture size. On first use (scale 0) the picture is centred at fitScale. Returns true when
     * even the fit scale is below the grid threshold.
     */
    public boolean updateSize() {
        this.viewWidth = getMeasuredWidth();
        this.viewHeight = getMeasuredHeight();
        this.viewRect.right = this.viewWidth;
        this.viewRect.bottom = this.viewHeight;
        this.doubleTapScale = getResources().getDimensionPixelSize(R.dimen.dimen_60dp);
        this.maxScale = this.doubleTapScale * 2;
        // Compares aspect ratios by cross-multiplying. For example, a 1080 by 1600 view and a 64
        // by 64 picture fit by width: 1080 / 64 = 16.875 px per cell.
        if (viewWidth * rows > viewHeight * columns) {
            fitScale = (float) viewHeight / rows;
        } else {
            fitScale = (float) viewWidth / columns;
        }
        this.minScale = (int) (fitScale / 2.0f);
        this.fullGridScale = this.getResources().getDimensionPixelSize(R.dimen.dimen_30dp);
        this.smallGridScale = this.getResources().getDimensionPixelSize(R.dimen.dimen_10dp);
        boolean tooSmall = false;
        if (this.scale == 0.0f) {
            offsetX = translateX = (int) ((viewWidth - columns * fitScale) / 2.0f);
            offsetY = translateY = (int) ((viewHeight - rows * fitScale) / 2.0f);
            this.scale = this.fitScale;
            this.selectedColor = 0;
            if (fitScale < smallGridScale) {
                tooSmall = true;
            }
        }
        updateGridMetrics();
        this.backBitmap = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Bitmap.Config.ARGB_8888);
        this.overlayBitmap = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Bitmap.Config.ARGB_8888);
        this.backCanvas = new Canvas(backBitmap);
        this.overlayCanvas = new Canvas(overlayBitmap);
        this.invalidate();
        return tooSmall;
    }

    /**
     * One undo step: the changed cells keyed by row * 384 + column, plus every action in the order
     * it happened.
     */
    public static class HistoryState {
        public Map changes;
        public List actions;

        public HistoryState(Map changes, List actions) {
            this.changes = changes;
            this.actions = actions;
        }
    }

    /**
     * Momentum scroll. The animated value is the speed in pixels per millisecond, falling to 0.
     * When an axis crosses a picture edge, a new animator is started for that axis in or out of
     * sliding mode, where it moves at constant velocity under the fling damping curve.
     */
    private class FlingAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener,
            Animator.AnimatorListener {
        private float startVelX, startVelY, unitX, unitY, speed;
        private long lastTime;
        private boolean slideX, slideY, cancelled;

        @Override
        public void onAnimationCancel(Animator arg0) {
        }

        /**
         * Offsets are always resynced to the drawn position. Only a fling that was not cancelled
         * settles the view with zoomToCenter.
         */
        @Override
        public void onAnimationEnd(Animator arg0) {
            PixelCustomView.this.computeOffsetX(false);
            PixelCustomView.this.computeOffsetY(false);
            if (!this.cancelled) {
                PixelCustomView.this.zoomToCenter();
            }
        }

        @Override
        public void onAnimationRepeat(Animator arg0) {
        }

        @Override
        public void onAnimationStart(Animator arg0) {
        }

        /**
         * Marks an external cancel, such as a new touch or a restart on an edge change, so the end
         * handler skips settling.
         */
        @Override
        public void cancel() {
            cancelled = true;
            super.cancel();
        }

        /**
         * Each frame moves the offsets by elapsed time times motion, then checks whether either
         * axis crossed an edge.
         */
        @Override
        public void onAnimationUpdate(final ValueAnimator arg0) {
            float value = (Float) arg0.getAnimatedValue();
            long currentTime = System.currentTimeMillis();
            float deltaTime = (int) (currentTime - lastTime);
            // The distance uses the average of the last and current speed. For example, speed
            // falling from 3 to 2 over 16 ms moves 40 px along the unit direction.
            float distance = (speed + value) / 2.0f * deltaTime;
            lastTime = currentTime;
            speed = value;
            if (slideX)
                offsetX += startVelX * deltaTime;
            else
                offsetX += unitX * distance;
            if (slideY)
                offsetY += startVelY * deltaTime;
            else
                offsetY += distance * unitY;
            // The non-short-circuit | applies both axes. If both hit their overshoot limit, the
            // fling stops through super.cancel with cancelled false, so the end handler still
            // springs back.
            if (!(clampHorizontal(true) | clampVertical(true))) {
                PixelCustomView.this.resetHighlight();
                PixelCustomView.this.invalidate();
                cancelled = false;
                super.cancel();
                return;
            }
            // Crossing an edge into overscroll restarts the fling with sliding on for that axis;
            // coming back inside restarts it with sliding off.
            if (offsetX > centerOffsetX || offsetX < limitX) {
                if (!slideX) {
                    cancel();
                    resetHighlight();
                    invalidate();
                    FlingAnimator animation = new FlingAnimator(unitX * speed, unitY * speed, true, offsetY > centerOffsetY || offsetY < limitY);
                    animation.start();
                    return;
                }
            } else if (slideX) {
                cancel();
                resetHighlight();
                invalidate();
                FlingAnimator animation = new FlingAnimator(unitX * speed, unitY * speed, false, offsetY > centerOffsetY || offsetY < limitY);
                animation.start();
                return;
            }
            if (offsetY > centerOffsetY || offsetY < limitY) {
                if (!slideY) {
                    cancel();
                    resetHighlight();
                    invalidate();
                    FlingAnimator animation = new FlingAnimator(unitX * speed, unitY * speed, offsetX > centerOffsetX || offsetX < limitX, true);
                    animation.start();
                    return;
                }
            } else if (slideY) {
                cancel();
                resetHighlight();
                invalidate();
                FlingAnimator animation = new FlingAnimator(unitX * speed, unitY * speed, offsetX > centerOffsetX || offsetX < limitX, false);
                animation.start();
                return;
            }
            resetHighlight();
            invalidate();
        }

        /**
         * Sliding axes get their offsets rebuilt with the fling curve, so updates continue from
         * the drawn position. Registering in animator lets onTouchEvent cancel the fling.
         */
        @Override
        public void start() {
            lastTime = System.currentTimeMillis();
            if (slideX)
                computeOffsetX(true);
            if (slideY)
                computeOffsetY(true);
            if (slideX || slideY) {
                setInterpolator(new AccelerateInterpolator(128.0f));
                // Sliding runs briefly with a steep acceleration curve; normal flings decelerate
                // over sqrt(speed) * 600 ms. For example, 4 px/ms lasts 1200 ms, or 40 ms when
                // sliding.
                setDuration((int) (Math.pow(Math.abs(speed), 0.5) * 20.0));
            } else {
                setInterpolator(new DecelerateInterpolator(2.0f));
                setDuration((int) (Math.pow(Math.abs(speed), 0.5) * 600.0));
            }
            PixelCustomView.this.animator = this;
            super.start();
        }

        /**
         * Splits the velocity into a speed and a unit direction; the animated range runs from that
         * speed down to 0.
         */
        private FlingAnimator(float velX, float velY, boolean lowPressureX, boolean lowPressureY) {
            speed = (float) Math.sqrt(velX * velX + velY * velY);
            startVelX = velX;
            startVelY = velY;
            unitX = velX / speed;
            unitY = velY / speed;
            slideX = lowPressureX;
            slideY = lowPressureY;
            cancelled = false;
            super.setFloatValues(speed, 0.0f);
            super.addUpdateListener(this);
            super.addListener(this);
        }
    }

    /**
     * Delayed actions for the view: message 692 fits the edit selection, message 639 reports an
     * edit tap, and message 395 completes a single-point long press.
     */
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 692:
                    PixelCustomView.this.updateFitAnimation();
                    break;
                case 639:
                    PixelCustomView.this.listener.onEditTap();
                    break;
                case 395:
                    // The long press paints only if the finger has neither moved nor lifted since
                    // touch-down; either would have cleared pendingLongPress.
                    if (PixelCustomView.this.pendingLongPress) {
                        PixelCustomView.this.longPressed = true;
                        if (PixelCustomView.this.bucketMode) {
                            floodFill(lastCellRow, lastCellCol);
                            invalidate();
                        } else {
                            OrderItem item = createPixelAction(lastCellRow, lastCellCol, selectedColor, true);
                            if (item != null) {
                                pendingChanges.put(item.getRow() * 384 + item.getColumn(), item);
                                pendingActions.add(new ColorPixelOrder((short) PixelCustomView.this.lastCellRow, (short) PixelCustomView.this.lastCellCol, selectedColor));
                            }
                        }
                        if (vibrator != null && !bucketMode)
                            vibrator.vibrate(20);
                    }
                    break;
            }
        }
    }

}
