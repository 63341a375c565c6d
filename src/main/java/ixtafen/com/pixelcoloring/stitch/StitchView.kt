package ixtafen.com.pixelcoloring.stitch

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Vibrator
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration

import com.ixtafen.config.EwConfigSDK

import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.code20.AppConfig

import app.listener.AnimationEndListener
import kotlin.collections.q_2
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import n5.ColorItem
import app.model.StitchState

import app.model.PieceOrder


class StitchView(context: Context) : View(context), View.OnLayoutChangeListener, Handler.Callback {

    private class Highlight(
        val rect: RectF,
        val alpha: Int,
        val color: Int,
    ) {
        var visible = true
    }

    private var touchStartX = 0.0f
    private var listener: StitchListener? = null
    private var isLoaded = false
    private var touchStartY = 0.0f
    private var selectedColors: HashSet<Int>? = null
    private var isCompleted = false
    private var pointerCount = 0
    private var highlightPaint: Paint? = null
    private var lastDistance = 0.0f
    private var lastFocusX = 0.0f
    private var lastFocusY = 0.0f
    private var isScaling = false
    private var activePointerId = 0
    private var history: ArrayList<PieceOrder>? = null
    private var state: StitchState? = null
    private var isMoving = false
    private var isZooming = false
    private var hasMoved = false
    private var visibleLeft = 0
    private var isLongPressed = false
    private var visibleTop = 0
    private var isMagnifierShowing = false
    private var viewWidth = 0
    private var viewHeight = 0
    private var visibleRight = 0
    private var visibleBottom = 0
    private var lastTouchTime = 0L
    private var cellBitmap: Bitmap? = null
    private var numberBitmap: Bitmap? = null
    private var colorBitmap: Bitmap? = null
    private var colorCanvas: Canvas? = null
    private var isFlinging = false
    private var lineBitmap: Bitmap? = null
    private var velocityX = 0.0f
    private var lineCanvas: Canvas? = null
    private var velocityY = 0.0f
    private var offsetX = 0.0f
    private var offsetY = 0.0f
    private var downX = 0.0f
    private var downY = 0.0f
    private var lastX = 0.0f
    private var lastMoveX = 0.0f
    private var lastY = 0.0f
    private var lastMoveY = 0.0f
    private var zoomAnimator: ValueAnimator? = null
    private var startColumn = 0
    private var velocityTracker: VelocityTracker? = null
    private var isFinished = false
    private var startRow = 0
    private var touchMode = 0
    private var pictureId: String? = null
    private var magnifierOffset = 0.0f
    private var endColumn = 0
    private var scrollState = 0
    private var picturePath: String? = null
    private var endRow = 0
    private var animStartX = 0.0f
    private var cellColors: Array<IntArray>? = null
    private var magnifierAnimator: ValueAnimator? = null
    private var selectedColor = 0
    private var animStartY = 0.0f

    private var paintedCells: Array<BooleanArray>? = null//解锁标识,为true说明此cell已经解锁
    private var selectedRow = 0
    private var animStartScale = 0.0f
    private var coloredCells: Array<BooleanArray>? = null//所有有色cell
    private var previewBitmap: Bitmap? = null
    private var selectedColumn = 0
    private var animEndX = 0.0f
    private var colorItems: Array<ColorItem>? = null
    private var previewCanvas: Canvas? = null
    private var lastRow = 0
    private var animEndY = 0.0f
    private var colorMasks: Array<Array<BooleanArray>>? = null
    private var lastColumn = 0
    private var animEndScale = 0.0f
    private var lineMasks: Array<Array<BooleanArray>>? = null
    private var patternBitmap: Bitmap? = null
    private var cellSize = 0
    private var zoomPivotX = 0.0f
    private var remainingCount: Int = 0
    private var patternCanvas: Canvas? = null
    private var numberTextSize = 0
    private var zoomPivotY = 0.0f
    private var paintedCount = 0
    private var errorCount = 0
    private var zoomCenterX = 0.0f
    private var totalCount: Int = 0
    private var shadowBitmap: Bitmap? = null
    private var zoomCenterY = 0.0f
    private var shadowCanvas: Canvas? = null
    private var flingX = 0.0f
    private var errorCells: Array<BooleanArray>? = null
    private var flingY = 0.0f
    private var paintTimes: Array<LongArray>? = null
    private var isDrawing = false
    private var isPaused = false
    private var isAutoPainting = false
    private var colorCount = 0
    private var isVibrationEnabled = false
    private var showGrid = false
    private var thumbnailBitmap: Bitmap? = null
    private var isReady = false
    private var topInset = 0
    private var needsRefresh = false
    private var isEditable: Boolean = false
    private var bottomInset = 0
    private var pendingFrames = 0
    private var isTouching: Boolean = false
    private var pinchDistance: Double = 0.0
    private var isAttached = false

    /**
     * Read once per view. With the key off, both bounds are 1 and no over-scaling is allowed.
     */
    private var overScaleMin = if (EwConfigSDK.getBoolean("scale_over_boundary", true)) 0.7f else 1f
    private var overScaleMax = if (EwConfigSDK.getBoolean("scale_over_boundary", true)) 2f else 1f
    private val zoomStep = 2f

    init {
        val displayMetrics = resources.displayMetrics
        // 内存不足时降低位图缩放倍数
        if (Runtime.getRuntime().maxMemory() / 2 < displayMetrics.widthPixels * displayMetrics.heightPixels * 20) {
            minBitmapScale = 2f
            baseBitmapScale = 4f
            maxBitmapScale = 8f
        } else {
            minBitmapScale = 1f
            baseBitmapScale = 2f
            maxBitmapScale = 4f
        }
    }

    private var drawMode = 1
    private val touchedCells = HashSet<Any>()
    private var rowCount = 1
    private var columnCount = 1
    private var isSaved = true
    private var showNumbers = true
    private var showColors = true

    init {
        resources.displayMetrics
    }

    private var magnifierBitmap: Bitmap = (AppConfig.displayScale * 210).toInt().let {
        Bitmap.createBitmap(it, it, Bitmap.Config.ARGB_8888)
    }
    private var magnifierCanvas = Canvas(magnifierBitmap)
    private var magnifierPaint = Paint()
    private var magnifierXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    private var magnifierMask: Bitmap =
        BitmapFactory.decodeResource(resources, R.drawable.img_view_mask).let {
            // The mask is 612/360 of the magnifier width, e.g. 357 px for 210 px.
            val size = magnifierBitmap.width * 612 / 360
            Bitmap.createScaledBitmap(it, size, size, true)
        }
    /**
     * Negative three-eighths of the magnifier width, e.g. -78.75 for a 210 px magnifier.
     */
    private val magnifierShownOffset = -magnifierBitmap.width * 3 / 8f
    private var magnifierScale = 1f
    private var magnifierMatrix = Matrix()
    private var patternRepeat = 1
    private var patternPaint = Paint()

    private var cellFrameBitmap: Bitmap
    private var cellFillBitmap: Bitmap
    private var cellSelectBitmap: Bitmap

    init {
        // One bitmap instance is shared by all three fields, so drawing into one changes the
        // others.
        val placeholder = Bitmap.createBitmap(116, 116, Bitmap.Config.ARGB_8888)
        Canvas(placeholder).drawColor(Color.parseColor("#FF00FFFF"))
        cellFrameBitmap = placeholder
        cellFillBitmap = placeholder
        cellSelectBitmap = placeholder
    }

    private var bitmapWidth = 1
    private var bitmapHeight = 1
    private var drawWidth = 1
    private var drawHeight = 1
    private var sampleSize = 1
    private var minScale = 1f
    private var maxScale = 1f
    private var defaultScale = 1f
    private var fitScale = 1f
    private var lineWidth = 1
    private var numberScale = 1.5f
    private var borderWidth = 2
    private var gridWidth = 1
    private val drawMatrix = Matrix()
    private val bitmapPaint = Paint()
    private val linePaint = Paint()
    private val gridPaint = Paint()
    private val selectPaint = Paint()
    private var density = resources.displayMetrics.density
    private val alphaPaint = Paint()
    private var numberAlpha = 255
    private var colorAlpha = 255
    /**
     * Flags 3 add anti-aliasing and bitmap filtering to every draw that uses this filter.
     */
    private val drawFilter = PaintFlagsDrawFilter(3, 0)
    private val clearXfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    private val srcRect = Rect()
    private val dstRect = Rect()
    private val backgroundPaint = Paint().apply {
        color = colorWhite
        style = Paint.Style.FILL
    }
    private val textPaint = Paint().apply {
        textAlign = Paint.Align.CENTER
        // 0xFF000000, opaque black.
        color = -16777216
        isAntiAlias = true
    }
    private val textBounds = Rect()
    private var bitmapScale = 1
    /**
     * Declared after the init block above, so it picks up the baseBitmapScale chosen there.
     */
    private var drawScale = baseBitmapScale
    private var needsCenter = true
    private val vibrator = context.getSystemService("vibrator") as Vibrator
    private val mainHandler = Handler(this)
    private var isFirstDraw = true
    private val showRatio = 0.66f
    private val hideRatio = 0.8f
    private var overScroll = resources.displayMetrics.density * 80
    private var pendingOrders = ArrayList<PieceOrder>()
    private var touchSlopSquare = 0

    init {
        initPaints()
        initGestures()
        val scaledTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
        // Squared so drag distances can be compared without a square root.
        touchSlopSquare = scaledTouchSlop * scaledTouchSlop

        addOnLayoutChangeListener(this)
    }

    /**
     * 显示或隐藏放大镜
     */
    private fun animateScale(isToBigger: Boolean) {
        val running = magnifierAnimator
        if (running != null && running.isRunning) {
            running.cancel()
        }
        // Starts from the current offset, so reversing mid-animation continues from where the
        // magnifier is.
        val animator = ValueAnimator.ofFloat(magnifierOffset, if (isToBigger) magnifierShownOffset else 0f)
        animator.addUpdateListener {
            // Maps offset 0 to scale 0.2 and the shown offset to 1.0, e.g. halfway gives 0.6. The
            // offset read here is the previous update's value, because it is assigned on the next
            // line.
            magnifierScale = magnifierOffset / magnifierShownOffset * 0.8f + 0.2f
            magnifierOffset = it.animatedValue as Float
            invalidate()
        }
        // Only hiding clears the flag, and only after the shrink ends, so the magnifier keeps
        // drawing while it shrinks.
        if (!isToBigger) {
            animator.addListener(object :
                AnimationEndListener() {
                override fun onAnimationEnd(animation: Animator) {
                    isMagnifierShowing = false
                }
            })
        }
        animator.duration = 100
        animator.start()
        magnifierAnimator = animator
    }

    /**
     * 移动到某个位置
     */
    private fun moveAndScale(
        targetX: Float, targetY: Float, targetScale: Float, animation: Boolean = true,
        px: Float = viewWidth / 2f, py: Float = (viewHeight + topInset - bottomInset) / 2f,
        cx: Float = viewWidth / 2f, cy: Float = (viewHeight + topInset - bottomInset) / 2f,
        callback: Long? = null
    ): Boolean {
        // Bounds are in cell units, offset = pixels / scale. The margin lp always ends
        // non-negative: it is capped at overScroll when the content overflows by more than that,
        // otherwise its magnitude is used. For example, width 1000, 50 columns, scale 30 and
        // overScroll 240 give lp = 240, l = 8 and r ≈ -24.67, so the offset is kept in [-24.67,
        // 8]. The vertical bound uses viewHeight without insets.
        var lp = (viewWidth - columnCount * targetScale) / 2f
        var tp = overScroll
        if (lp < -tp) {
            lp = tp
        } else if (lp < 0f) {
            lp = -lp
        }
        val topSpace = (viewHeight - rowCount * targetScale) / 2f
        if (!(topSpace < -tp)) {
            tp = if (topSpace < 0f) -topSpace else topSpace
        }
        var l = lp / targetScale
        var t = tp / targetScale
        var r = (viewWidth - lp) / targetScale - columnCount
        var b = (viewHeight - tp) / targetScale - rowCount

        // 图案小于可视区域时居中
        if (r > l) {
            l = (r + l) / 2
            r = l
        }
        if (b > t) {
            t = (b + t) / 2
            b = t
        }

        val startX = min(l, max(targetX, r))
        val startY = min(t, max(targetY, b))

        stopScroll()
        var change = true
        val animator = zoomAnimator
        if (animator != null && animator.isRunning) {
            zoomAnimator?.cancel()
        }
        val scaleLevel = bitmapScale
        val currentY = offsetY / scaleLevel
        // A change under 0.001 in cell units on all three values counts as no move; the method
        // then returns false without animating or redrawing.
        if (!(abs(startX - offsetX / scaleLevel) > 0.001f) &&
            !(abs(startY - currentY) > 0.001f) &&
            !(abs(targetScale - bitmapScale * drawScale) > 0.001f)
        ) {
            change = false
        } else if (animation) {
            startZoomAnimation(
                startX, startY, targetScale, px, py, cx, cy, callback
            )
        } else {
            // bitmapScale times drawScale must equal targetScale. For example, 10 with a base of 2
            // gives level 5 and drawScale 2. Stored offsets are scaled by the level, so they are
            // divided by bitmapScale wherever cell units are needed.
            val level = max(Math.round(targetScale / baseBitmapScale), 1)
            bitmapScale = level
            drawScale = targetScale / level
            offsetX = startX * level
            offsetY = startY * level

            stopScroll()
            initBitmaps()
            updateCellRange()
            refreshView(true)
            if (!isPaused) {
                redrawCanvas()
                invalidate()
            }
        }
        return change
    }

    private fun createPatternBitmap() {
        val screenWidth = resources.displayMetrics.widthPixels
        val columns = columnCount
        // One extra repeat makes the pattern at least as wide as the screen, e.g. 1080 px and 50
        // columns give 22 repeats, 1100 wide.
        val repeat = screenWidth / columns + 1
        patternRepeat = repeat
        val bitmap = Bitmap.createBitmap(columns * repeat, repeat * rowCount, Bitmap.Config.ARGB_8888)
            .also { patternBitmap = it }
        patternCanvas = Canvas(bitmap)
        bitmap.eraseColor(Color.TRANSPARENT)
    }

    /**
     * 提交待处理的涂色动作
     */
    private fun commitPendingOrders() {
        if (pendingOrders.size > 0) {
            isSaved = false
            val order: PieceOrder = q_2.g0(pendingOrders)
            // The order chosen by q_2.g0 flips between start and end before the whole batch goes
            // into history.
            if (order.isStarted()) {
                order.end()
            } else {
                order.start()
            }
            history?.addAll(pendingOrders)
            pendingOrders = ArrayList()
            redrawCells(true, true)
        }
        // The completion check runs even when nothing was pending.
        if (isCompleted) {
            finishPainting()
        } else {
            refreshProgress()
        }
    }

    /**
     * 统计每种颜色剩余未涂的cell数量
     */
    private fun updateRemainingCounts() {
        val colors = colorItems ?: return
        val painted = paintedCells ?: return
        val colored = coloredCells ?: return
        val cells = cellColors ?: return
        val counts = IntArray(colors.size)
        var total = 0
        for (row in 0 until rowCount) {
            for (column in 0 until columnCount) {
                if (colored[row][column] && !painted[row][column]) {
                    // Every coloured cell's value must be a valid index into colorItems. Index 0
                    // is counted in the total but never stored in an item.
                    counts[cells[row][column]]++
                    total++
                }
            }
        }
        remainingCount = total
        for (index in 1 until colors.size) {
            colors[index].remaining = counts[index]
        }
    }

    private fun createState(): StitchState? {
        val colors = colorItems ?: return null
        val total = remainingCount
        // Entry 0 is skipped, so the array holds colours 1 and up. An empty colorItems throws on
        // the negative size.
        val counts = IntArray(colors.size - 1) { colors[it + 1].remaining }
        return StitchState(total, counts)
    }

    /**
     * 以某个Cell为中心,填充半径内的cell
     */
    private fun doFill(row: Int, column: Int): Boolean {
        val painted = paintedCells ?: return false
        val colored = coloredCells ?: return false
        val cells = cellColors ?: return false
        val fromColumn = max(0, column - 6)
        val toColumn = min(columnCount - 1, column + 6)
        val fromRow = max(0, row - 6)
        val toRow = min(rowCount - 1, row + 6)

        var isPatchedPainting = false
        for (rowIndex in fromRow..toRow) {
            // 奇偶行交替方向,按之字形遍历
            val columns = if (rowIndex % 2 == 0) fromColumn..toColumn else toColumn downTo fromColumn
            for (columnIndex in columns) {
                val columnDiff = columnIndex - column
                val rowDiff = rowIndex - row
                val columnDiffSquare = columnDiff * columnDiff
                // Only coloured, still-unpainted cells strictly within distance 7 are filled. The
                // loop box is 13x13, clamped to the grid.
                if (Math.sqrt(columnDiffSquare + rowDiff.toDouble() * rowDiff) < 7 &&
                    colored[rowIndex][columnIndex] && !painted[rowIndex][columnIndex]
                ) {
                    // The delay grows 51 per cell of distance, e.g. a cell 3 across and 4 down is
                    // 5 away, giving 255.
                    val delay = (51 * Math.pow((columnDiffSquare + rowDiff * rowDiff).toDouble(), 0.5)).toInt()
                    if (toggleCell(rowIndex, columnIndex, cells[rowIndex][columnIndex], delay) != null) {
                        if (!isPatchedPainting) {
                            // The order for the centre cell, with flag 1024, is queued once before
                            // the first filled cell, even if the centre itself was not toggled.
                            pendingOrders.add(PieceOrder(row, column, cells[row][column], 1024, 1073741824))
                            isPatchedPainting = true
                        }
                        pendingOrders.add(
                            PieceOrder(rowIndex, columnIndex, cells[rowIndex][columnIndex], 3072, 1073741824)
                        )
                        isSaved = false
                    }
                }
            }
        }

        // Returns true only when at least one cell was toggled.
        if (isPatchedPainting) {
            pendingFrames = 454
            needsRefresh = true
            invalidate()
            return true
        }
        return false
    }

    /**
     * 使图案位于屏幕居中
     */
    private fun centerView(): Boolean {
        val newScale = bitmapScale * drawScale
        val targetScale = max(min(maxScale, newScale), minScale)
        val centerX = (viewWidth / 2).toFloat()
        val centerY = ((viewHeight + topInset - bottomInset) / 2).toFloat()

        // Keeps the picture point under the view centre fixed while the scale is clamped into
        // [minScale, maxScale]. That point is centre/scale minus offsetX/bitmapScale before and
        // after.
        val startX = centerX / targetScale + (offsetX / bitmapScale - centerX / newScale)
        val startY = offsetY / bitmapScale - centerY / newScale + centerY / targetScale
        return moveAndScale(startX, startY, targetScale)
    }

    companion object {
        private var minBitmapScale = 1.0f
        private var baseBitmapScale = 2.0f
        private var maxBitmapScale = 4.0f
        private val colorWhite = -1
        private val colorLightGray = Color.parseColor("#FFD9D9D9")
        private val colorBlack = -16777216
        private val colorPaleGray = Color.parseColor("#FFE0E0E0")
    }
}
