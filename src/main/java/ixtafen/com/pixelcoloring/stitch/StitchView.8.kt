package ixtafen.com.pixelcoloring.stitch

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.os.Handler
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.animation.DecelerateInterpolator

import com.ixtafen.config.EwConfigSDK

import ixtafen.com.pixelcoloring.code20.AppConfig

import kotlin.math.roundToInt

import n5.ColorItem
import app.model.StitchState

import app.model.PieceOrder

class StitchView : View, View.OnLayoutChangeListener, Handler.Callback {
    private var downX = 0f

    private var listener: StitchListener? = null

    private var drawReady = false

    private var downY = 0f

    private var autoScrollX = false

    private var pinchStartScale: Int = 0

    private var pinchStartZoom: Float = 0f

    private var panOffsetX = 0f

    private var panOffsetY = 0f

    private var deselected = false

    private var lastCol: Int = 0
    private var lastRow: Int = 0

    private var callback: StitchState? = null

    private var lastTouchX = 0f

    private var lineHintPending = false

    private var lastTouchY = 0f

    private var lineHintShown = false

    var isVisibleLine = false

    var viewTouchX = 0f

    var viewTouchY = 0f

    private var hintVisible: Boolean = false

    private var contentWidth = 0

    private var gridCellSize = 0f

    private var contentHeight = 0

    private var lastTapTime: Long = 0

    private var downTime = 0L

    private var gridInset = 0

    private var overlay: Bitmap? = null

    private var overlayCanvas: Canvas? = null

    private var colorOverlay: Bitmap? = null

    private var offsetX = 0f

    private var offsetY = 0f

    private var offsetX2 = 0f

    private var offsetY2 = 0f

    private var maxOffsetX = 0f

    private var maxOffsetY = 0f

    private var minOffsetX = 0f

    private var minOffsetY = 0f

    private var squareSize = 0f

    private var zoomAnimator: ValueAnimator? = null

    private var velocityTracker: VelocityTracker? = null

    private var colorCount = 0

    private var minFlingSpeed = 0

    private var maxFlingSpeed = 0

    private var gridColumns = 0

    private var colorGrid: Array<IntArray>? = null

    var curViewAnimator: ValueAnimator? = null

    private var gridRows = 0

    private var displayGrid: Array<BooleanArray>? = null

    private var lastIndex = 0

    private var textureCache: Bitmap? = null

    private var colorItems: Array<ColorItem>? = null

    private var texWidth = 0

    private var columns = 0

    private var maxAlpha = 0

    private var gridBitmap: Bitmap? = null

    private var topEdge: Float = 0f

    private var markedGrid: Array<BooleanArray>? = null

    private var animating2 = false

    private var lensSwitchInternal = false

    /**
     * Any nonzero prop type turns on pick mode and clears pickAutoExit.
     */
    var propType: Int = 0
        set(value) {
            field = value
            pickMode = value != 0
            pickAutoExit = false
        }

    private var pinching = false

    private var pickMode = false

    private var previewBitmap: Bitmap? = null

    private var dragging = false

    private var pickAutoExit = false

    private var longPressed = false

    private var pendingTouch = false

    private var maxDistance = 0.0

    private var rightEdge: Float = 0f

    private var changed = false

    private var currentColor = 0

    private var columnCount = 0

    private var rowCount = 0

    var saved = false

    var simpleOptMode = false
        set(value) {
            field = value
        }

    /**
     * simpleOptMode is overwritten only when the value actually changes.
     */
    var singlePointMode = false
        set(value) {
            if (value != field) {
                field = value
                simpleOptMode = value
            }
        }

    private var copyBitmap: Bitmap? = null

    private var cacheBitmap: Bitmap? = null

    private var cellPixelSize = 0

    private var boardX = 0

    private var boardY = 0

    private var baseCellSize = 0f

    private var minCellSize = 0f

    private var maxCellSize = 0f

    private var lineWidth = 0

    private val matrix: Matrix

    private val bitmapPaint: Paint

    private val borderPaint: Paint

    private val gridPaint: Paint

    private var baseStrokeWidth = 0f

    private var alphaOverlay = 0

    private val cmBg: PorterDuffXfermode

    private val srcRect: Rect

    private var cellSize = 0

    private var zoomScale = 0f

    private var animating = false

    private val handler: Handler

    private var actions = ArrayList<PieceOrder>()

    private var touchSlopSq = 0

    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Layout changes before drawing is ready are ignored.
        if (!drawReady) return
        val oldW = oldRight - oldLeft
        val oldH = oldBottom - oldTop
        val newW = right - left
        val newH = bottom - top
        // A zero old size or no content yet means first layout, which is handled in the last
        // branch.
        if (oldW != 0 && oldH != 0 && contentWidth != 0 && contentHeight != 0) {
            if (oldW == newW && oldH == newH) {
                // Same size, only moved vertically: slide back into place
                if (top == oldTop) return
                // Moved down by 100 px, the view starts at translationY -100 and eases to 0, so it
                // appears to stay put and then slide.
                val ani = ObjectAnimator.ofFloat(v, "translationY", (oldTop - top).toFloat(), 0.0f)
                ani.interpolator = DecelerateInterpolator(2.0f)
                ani.start()
            } else if (!autoScrollX) {
                // The cached bitmaps match the old size, so they are recycled before createBuffers
                // allocates new ones.
                if (newW == 0 || newH == 0) return

                // 回收缓存Bitmap
                textureCache?.let {
                    if (!it.isRecycled) it.recycle()
                }
                gridBitmap?.let {
                    if (!it.isRecycled) it.recycle()
                }
                colorOverlay?.let {
                    if (!it.isRecycled) it.recycle()
                }

                // createBuffers replaces overlay, so the old one is kept here to redraw its
                // content, shifted by the layout move, into the new canvas. It is recycled
                // afterwards.
                val overlayBack = overlay
                createBuffers(newW, newH)
                animating = true

                val diffL = oldLeft - left
                val diffT = oldTop - top
                if (overlayBack != null) {
                    overlayCanvas?.drawBitmap(overlayBack, diffL.toFloat(), diffT.toFloat(), null)
                    if (!overlayBack.isRecycled)
                        overlayBack.recycle()
                }
                boardX += diffL
                boardY += diffT
                val scale = zoomScale
                // offsetX2 is in content units, so the pixel shift is divided by the zoom and
                // truncated, e.g. 30 px at zoom 2 gives 15.
                offsetX2 += (diffL / scale).toInt()
                offsetY2 += (diffT / scale).toInt()

                // 强制更新边界
                updateEdges()
                resetTarget()
                updateStrokeForScale()

                if (!startBoundsAnimation()) {
                    animateTo()
                    recomputeState()
                }
            }
        } else if (newW != 0 && newH != 0) {
            // First layout with a real size
            createBuffers(newW, newH)
            val pixelSize = cellPixelSize
            // A pixel size of 0 or 1 takes the default scale instead.
            if (pixelSize != 0 && pixelSize != 1) {
                // cellSize is cellPixelSize divided by cellRatio and rounded, never below 1, and
                // zoomScale makes their product equal cellPixelSize again. For example, 25 px
                // gives 12.5, rounded to 13, at zoom 25/13 ≈ 1.92.
                val size = maxOf(1, (pixelSize / cellRatio).roundToInt())
                cellSize = size
                zoomScale = cellPixelSize.toFloat() / size
                rebuildForCellSize(size)
                val scale = zoomScale
                offsetX2 = boardX / scale
                offsetY2 = boardY / scale
                updateEdges()
                resetTarget()
                updateStrokeForScale()
                animating = true
                animating2 = false
                recomputeState()
            } else {
                resetScale(false)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Any touch stops a running zoom animation unless the hint is showing.
        zoomAnimator?.let {
            if (it.isRunning && !hintVisible) {
                zoomAnimator?.cancel()
            }
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        // The tracker is obtained before the null check, so it exists for every later action.
        if (event == null) return true
        when (event.action) {
            0 -> {
                val filledGrid = displayGrid ?: return true
                val colors = colorGrid ?: return true
                val palette = colorItems ?: return true

                // 停止当前动画
                curViewAnimator?.let {
                    curViewAnimator = null
                    if (it.isRunning) it.cancel()
                }
                listener?.onUserTouch()

                // 记录滑动轨迹
                velocityTracker?.addMovement(event)

                // 设置初始状态
                clampScroll()
                updateEdges()  // 调用更新边界的方法
                resetTarget()

                // 记录触摸坐标
                downX = event.x
                downY = event.y
                panOffsetX = offsetX
                panOffsetY = offsetY
                lensSwitchInternal = true
                pinching = false
                longPressed = false
                dragging = false
                lastTouchX = downX / zoomScale
                lastTouchY = downY / zoomScale
                // Touches left of or above the grid origin become -1 explicitly, because toInt
                // truncates toward zero and would map -0.5 to cell 0.
                lastCol = if (lastTouchY < offsetY2) -1 else ((lastTouchY - offsetY2) / cellSize).toInt()
                lastRow = if (lastTouchX < offsetX2) -1 else ((lastTouchX - offsetX2) / cellSize).toInt()
                downTime = System.currentTimeMillis()
                gridCellSize = zoomScale * cellSize
                // During auto scroll, a touch always becomes a drag and never paints.
                if (autoScrollX) {
                    dragging = true
                    return true
                }
                // 检查点击位置是否有效
                if (lastCol < 0 || lastRow < 0 || lastCol >= columnCount || lastRow >= rowCount) return true
                if (pickMode) {
                    if (propType != 0 && filledGrid[lastCol][lastRow]) {
                        if (simpleOptMode) {
                            lensSwitchInternal = true
                            dragging = true
                        }
                    } else {
                        pendingTouch = true
                        // Message 0 fires only if the finger stays down 200 ms. A move past the
                        // slop, a second finger, or the up event removes it first.
                        handler.sendEmptyMessageDelayed(0, 200)
                    }
                } else if (isVisibleLine && !deselected) {
                    // && binds tighter than ||, so with singlePointMode off every touch paints at
                    // once. With it on, the cell must be unfilled and its palette entry paintable.
                    if (simpleOptMode && !filledGrid[lastCol][lastRow] && palette[colors[lastCol][lastRow]].isPaintable() || !singlePointMode) {
                        // Paint the touched cell right away
                        pendingTouch = true
                        handler.sendEmptyMessageDelayed(0, 200)
                        if (callback == null) {
                            callback = buildStitchCounts()
                        }
                        val row = lastCol
                        val col = lastRow
                        val color = currentColor
                        // An action is recorded only when applyCellAt returns a result.
                        if (applyCellAt(row, col, color) != null) {
                            actions.add(PieceOrder(row, col, color))
                            saved = false
                        }
                        longPressed = true
                        lensSwitchInternal = true
                    } else {
                        viewTouchX = downX
                        viewTouchY = downY
                        pendingTouch = true
                        handler.sendEmptyMessageDelayed(0, 200)
                    }
                }
            }
            2 -> {
                velocityTracker?.addMovement(event)
                if (event.pointerCount > 1) {
                    // ========== 多点触控处理 ==========
                    pendingTouch = false
                    handler.removeMessages(0)
                    hintVisible = false
                    if (!dragging && changed && actions.size < 4) {
                        for (action in actions) {
                            if (callback == null) {
                                callback = buildStitchCounts()
                            }
                        }
                        actions.clear()
                    }
                    val f1 = event.getX(0) - event.getX(1)
                    val f2 = event.getY(0) - event.getY(1)
                    val curDist = Math.sqrt((f1 * f1 + f2 * f2).toDouble())
                    val curCenterX = (event.getX(0) + event.getX(1)) / 2.0f
                    val curCenterY = (event.getY(0) + event.getY(1)) / 2.0f
                    if (lensSwitchInternal) {
                        // 首次双指触碰，初始化缩放状态
                        maxDistance = curDist
                        downX = curCenterX
                        downY = curCenterY
                        pinchStartScale = cellSize
                        pinchStartZoom = zoomScale
                        panOffsetX = offsetX
                        panOffsetY = offsetY
                        lensSwitchInternal = false
                        pinching = true
                        animating2 = false

                        // 停止所有动画和触摸
                        handler.removeMessages(0)
                        pendingTouch = false

                        animateTo()
                        invalidate()
                        return true
                    }
                    val pinchFactor = if (isVisibleLine) 1.0f else 1.5f
                    val startZoom = pinchStartZoom
                    val ratio = curDist / maxDistance
                    // Zoom follows the finger-distance ratio, amplified by pinchFactor. With
                    // factor 1.5, spreading the fingers to 1.2 times their start distance gives
                    // 1.2*1.5 - 1.5 + 1 = 1.3, a 30% zoom. With factor 1 the zoom tracks the ratio
                    // exactly. A ratio of 1 always keeps startZoom.
                    zoomScale = (startZoom * (ratio * pinchFactor - pinchFactor + 1)).toFloat()
                    val size = cellSize
                    var resetTouch = false
                    if (zoomScale * size < minCellSize) {
                        zoomScale = minCellSize / size
                        resetTouch = true
                    } else if (zoomScale * size > maxCellSize) {
                        zoomScale = maxCellSize / size
                        resetTouch = true
                    }
                    // Keep the point under the fingers' centre fixed while zooming
                    offsetX = curCenterX / zoomScale - ((downX / startZoom - panOffsetX) * size) / pinchStartScale
                    offsetY = curCenterY / zoomScale - ((downY / startZoom - panOffsetY) * size) / pinchStartScale

                    // 强制更新边界限制
                    clampScroll()
                    updateX(false, true)
                    updateY(false, true)
                    // 计算目标缩放值
                    var newZoom = cellRatio
                    val zoom = zoomScale
                    // Outside [minScaleRatio, maxScaleRatio], or when line visibility would flip,
                    // the target moves toward a limit. With the companion values 1, 2, 4, a zoom
                    // below cellRatio aims at (2 + 12) / 4 = 3.5, otherwise at (2 + 3) / 4 = 1.25.
                    if (zoom < minScaleRatio || zoom > maxScaleRatio || isVisibleLine != (cellSize * zoom > lineWidth)) {
                        animating = true
                        newZoom = if (zoom < newZoom) {
                            (newZoom + maxScaleRatio * 3) / 4f
                        } else {
                            (newZoom + minScaleRatio * 3) / 4f
                        }
                        resetTouch = true
                    }

                    updateStrokeForScale()
                    animateTo(scale = newZoom)
                    animating2 = false
                    invalidate()
                    // After a clamp or a retarget, the pinch is re-based on the current state.
                    // Otherwise, reversing direction would first have to undo the distance gained
                    // past the limit before the zoom responded.
                    if (resetTouch) {
                        maxDistance = curDist
                        downX = curCenterX
                        downY = curCenterY
                        pinchStartScale = cellSize
                        pinchStartZoom = zoomScale
                        panOffsetX = offsetX
                        panOffsetY = offsetY
                    }
                } else if (pinching) {
                    // Returning to one finger after a pinch starts a fresh VelocityTracker, so a
                    // later fling ignores the pinch motion. The first move only re-bases the pan.
                    if (!lensSwitchInternal) {
                        // Back to one finger after a pinch: restart panning from here
                        velocityTracker?.recycle()
                        val tracker = VelocityTracker.obtain()
                        velocityTracker = tracker
                        tracker?.addMovement(event)
                        downX = event.x
                        downY = event.y
                        panOffsetX = offsetX
                        panOffsetY = offsetY
                        lensSwitchInternal = true
                        clampScroll()
                        updateEdges()
                        return true
                    }
                    // Pan offsets are in content units, so the finger delta in pixels is divided
                    // by zoomScale.
                    offsetX = (event.x - downX) / zoomScale + panOffsetX
                    offsetY = (event.y - downY) / zoomScale + panOffsetY
                    constrainOffsets()
                    animateTo()
                    animating2 = false
                    invalidate()
                } else {
                    if (!dragging) {
                        val lineVisible = isVisibleLine
                        if (lineVisible && !deselected || pickMode) {
                            val pressed = longPressed
                            if (!pressed && singlePointMode || !lineVisible || deselected) {
                                if (!pressed) {
                                    // Squared distances are compared against touchSlopSq, so no
                                    // square root is needed.
                                    if ((event.x - downX) * (event.x - downX) + (event.y - downY) * (event.y - downY) < touchSlopSq) {
                                        // Held still long enough: long press
                                        if (System.currentTimeMillis() - downTime > 250L) {
                                            longPressed = true
                                            if (!pickMode) {
                                                if (AppConfig.lensSwitch.value as Boolean) {
                                                    hintVisible = true
                                                    showHint(true)
                                                }
                                                onLongPress()
                                                return true
                                            }
                                        }
                                        return true
                                    }
                                    // 用户移动距离超过阈值
                                    pendingTouch = false
                                    handler.removeMessages(0)
                                    dragging = true
                                    panToTouch(event)
                                }
                                return true
                            }
                            // With the lens switch on, moving past the slop before any long press
                            // switches this gesture to the lens hint instead of panning.
                            if (!pressed && AppConfig.lensSwitch.value as Boolean &&
                                (event.x - downX) * (event.x - downX) + (event.y - downY) * (event.y - downY) > touchSlopSq) {
                                longPressed = true
                                pendingTouch = false
                                handler.removeMessages(0)
                                hintVisible = true
                                showHint(true)
                            }
                            viewTouchX = event.x
                            viewTouchY = event.y
                            moveLens(event.x / zoomScale, event.y / zoomScale)
                            return true
                        }
                    }
                    dragging = true
                    if (!lensSwitchInternal) {
                        downX = event.x
                        downY = event.y
                        panOffsetX = offsetX
                        panOffsetY = offsetY
                        clampScroll()
                        updateEdges()
                        return true
                    }
                    panToTouch(event)
                }
            }
            1 -> {
                listener?.onUserTouch()
                if (dragging && !pinching && velocityTracker != null) {
                    pendingTouch = false
                    handler.removeMessages(0)
                    if (isVisibleLine && singlePointMode) {
                        listener?.onMoveEnd()
                    }
                    // The up event is fed to the tracker as a move, so its final position counts
                    // in the velocity.
                    event.action = 2
                    velocityTracker?.addMovement(event)
                    val tracker = velocityTracker ?: return true
                    val pointerId = event.getPointerId(0)
                    tracker.computeCurrentVelocity(1000, maxFlingSpeed.toFloat())
                    val yVelocity = tracker.getYVelocity(pointerId)
                    val xVelocity = tracker.getXVelocity(pointerId)
                    if (EwConfigSDK.getBoolean("move_fling", true) && isVisibleLine
                        && (Math.abs(xVelocity) > minFlingSpeed || Math.abs(yVelocity) > minFlingSpeed)) {
                        // Velocity comes in pixels per second. Dividing by 1000 and by zoomScale
                        // gives content units per millisecond, e.g. 2000 px/s at zoom 2 gives 1.
                        val units = 1000f
                        val scale = zoomScale
                        // The boolean flags are true when the offset on that axis is already
                        // outside its bounds as the fling starts.
                        FlingAnimator(
                            xVelocity / units / scale, yVelocity / units / scale,
                            offsetX < minOffsetX || offsetX > maxOffsetX,
                            offsetY > maxOffsetY || offsetY < minOffsetY
                        ).start()
                        // The fling path returns early and skips the cleanup below, so the tracker
                        // is released here.
                        velocityTracker?.clear()
                        velocityTracker?.recycle()
                        velocityTracker = null
                        finishTouch()
                        return true
                    }
                } else if (!longPressed && (isVisibleLine && !deselected || pickMode)) {
                    val row = lastCol
                    val col = lastRow
                    val filledGrid = displayGrid ?: return true
                    // The same bounds check as at touch down, since up events reach here without
                    // passing it.
                    if (col >= 0 && row >= 0 && row < columnCount && col < rowCount) {
                        if (pickMode) {
                            if (pendingTouch) {
                                if (callback == null) {
                                    callback = buildStitchCounts()
                                }
                                when (propType) {
                                    1 -> usePropOneAt(lastCol, lastRow)
                                    2 -> usePropTwoAt(lastCol, lastRow)
                                    4 -> usePropFourAt(lastCol, lastRow)
                                }
                            }
                        } else if (pendingTouch) {
                            val color = currentColor
                            val colors = colorGrid
                            // A quick second tap on a cell of another color picks that color
                            val tapped = if (System.currentTimeMillis() - lastTapTime < 400L && colors != null) colors[row][col] else color
                            val paintColor: Int
                            if (tapped != color) {
                                listener?.onColorPicked(tapped)
                                selectColor(tapped)
                                paintColor = tapped
                            } else {
                                lastTapTime = System.currentTimeMillis()
                                paintColor = color
                            }
                            if (callback == null) {
                                callback = buildStitchCounts()
                            }
                            if (applyCellAt(row, col, paintColor) != null) {
                                val pieceColor = if (!filledGrid[row][col] && paintColor != 0) 0 else paintColor
                                actions.add(PieceOrder(row, col, pieceColor))
                                saved = false
                            }
                        }
                    }
                }
                // The delayed message is only removed when it is still pending.
                if (pendingTouch) {
                    handler.removeMessages(0)
                }
                // The mode is read before applyState and finishTouch, so the tap-zoom check below
                // uses the mode that was active during this gesture.
                val wasPickMode = pickMode
                applyState(callback)
                finishTouch()
                pendingTouch = false
                velocityTracker?.clear()
                velocityTracker?.recycle()
                velocityTracker = null
                val tapCellSize = zoomScale * cellSize
                if ((event.x - downX) * (event.x - downX) + (event.y - downY) * (event.y - downY) < touchSlopSq
                    && System.currentTimeMillis() - downTime < 250L && !isVisibleLine) {
                    // Short tap without zoom change: zoom in on the tapped point
                    val startCellSize = gridCellSize
                    val two = 2f
                    // Zooming to the tap point requires the on-screen cell size to stay within a
                    // factor of 2 of its size at touch down. For example, 20 px at down allows up
                    // to 39 px now, while 40 px blocks it.
                    if (startCellSize < two * tapCellSize && startCellSize * two > tapCellSize && lensSwitchInternal && !pinching) {
                        if (!wasPickMode) {
                            zoomToPoint(event.x, event.y)
                        }
                        return true
                    }
                }
                if (hintVisible) {
                    showHint(false)
                    return true
                }
                // Settling animations and state recompute run only when startBoundsAnimation
                // returns false.
                if (!startBoundsAnimation()) {
                    if (!lensSwitchInternal) {
                        if (lineHintPending && isVisibleLine) {
                            lineHintPending = false
                            lineHintShown = true
                        }
                        if (zoomScale != cellRatio) {
                            animating = true
                            animateTo()
                        }
                        recomputeState()
                        invalidate()
                        return true
                    }
                    if (dragging) {
                        animating = true
                        animateTo()
                    }
                    recomputeState()
                    invalidate()
                }
            }
        }
        return true
    }

    fun setStitchListener(listener: StitchListener) {
        this.listener = listener
    }

    companion object {
        /**
         * cellRatio is the resting zoom, and the pinch retarget above expects it to lie between
         * minScaleRatio and maxScaleRatio.
         */
        private var minScaleRatio: Float = 1.0f

        private var cellRatio: Float = 2.0f

        private var maxScaleRatio: Float = 4.0f
    }
}
