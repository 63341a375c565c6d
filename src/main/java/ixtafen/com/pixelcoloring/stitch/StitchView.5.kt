package ixtafen.com.pixelcoloring.stitch

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import com.ixtafen.config.EwConfigSDK
import app.listener.AnimationEndListener
import n5.ColorItem
import u1.copy
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt

class StitchView : View, Handler.Callback, View.OnLayoutChangeListener {

    private class Highlight (val rect : RectF, val index: Int, val cellY: Int) {
        var visible = true
    }

    companion object {
        /**
         * These companion values are read from config once per process and shared by every
         * StitchView.
         */
        private val gridColor = Color.parseColor(if (EwConfigSDK.getBoolean("game_black_gird", false)) "#000000" else "#43ffffff")
        private val guideColor = Color.parseColor(if (EwConfigSDK.getBoolean("game_wireframe_black",false )) "#4D000000" else "#4dffffff")
        /**
         * bitmapScale and defaultScale are shared by every instance.
         */
        private var bitmapScale = 1f
        private var defaultScale = 2f
    }

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    /**
     * minScale and boundaryScale are read per instance, so a config change affects only views
     * created afterwards.
     */
    private var minScale = if (EwConfigSDK.getBoolean("scale_over_boundary", true)) 0.7f else 1f
    private var boundaryScale = if (EwConfigSDK.getBoolean("scale_over_boundary", true)) 2f else 1f

    private val baseScale = EwConfigSDK.getFloat("stitch_solo_colo", 1f)
    private var rowCount = 0
    private var columns = 0
    private var boardX = 0f
    private var boardY = 0f
    private lateinit var sourceBitmap: Bitmap
    private var boardCanvas: Canvas? = null
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var bitmap: Bitmap? = null
    private var bitmapCanvas: Canvas? = null
    private var bitmap2: Bitmap? = null
    private var colorBitmap: Bitmap? = null
    private var colorBitmap2: Bitmap? = null
    private var bitmap3: Bitmap? = null
    private var bitmapCanvas2: Canvas? = null
    private var bitmap4: Bitmap? = null
    private var bitmap5: Bitmap? = null
    private var gridCanvas: Canvas? = null
    private var maskBitmap: Bitmap? = null
    private var maskCanvas: Canvas? = null
    private var overlayBitmap: Bitmap? = null
    private var previewBitmap: Bitmap? = null
    private val bitmapPaint2 = Paint(Paint.ANTI_ALIAS_FLAG)
    private var bitmapPaint3 = Paint(Paint.ANTI_ALIAS_FLAG)
    private var clearPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val clearMode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val edgePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var baseStrokeWidth = 0f
    private val cellRect = Rect()
    private var isTouching = false
    private var eraseMode = false
    private var forceRefresh = false
    private var drawReady = false
    private var bitmapWidth = 0
    private var bitmapHeight = 0
    private var completed = false
    private var currentColor = 0
    private var viewWidth = 0
    private var viewHeight = 0
    private var bufferWidth = 0
    private var bufferHeight = 0
    private var colorGrid: Array<IntArray>? = null
    private lateinit var gridBitmap: Bitmap
    private var filled: Array<BooleanArray>? = null
    private var hasColor: Array<BooleanArray>? = null
    private var completeColors: Array<BooleanArray>? = null
    private var cellTimes: Array<LongArray>? = null
    private var horizontalEdges: Array<Array<BooleanArray>>? = null
    private var verticalEdges: Array<Array<BooleanArray>>? = null
    private var palette: Array<ColorItem>? = null
    private var remainCount = 0
    private var showNumberGrid = false
    private var isRestoring = false
    private var hasErased = false
    private var hogKey: String? = null
    private var bottomBound = 0f
    private var gridAnimProgress = 0f
    private var drawOffset = 0
    private var infiniteCount = 0
    private var pendingCount = 0
    private var currentPageIndex = 0
    private var gameState = 0
    private var touchCount = 0
    private var selectedIndex = 0
    private var alpha2 = 0
    private var basePaddingStart2 = 0
    private var basePaddingEnd2 = 0
    private var paddingStart = 0
    private var paddingTop = 0
    var lastStartX = 0f
        private set
    var lastStartY = 0f
        private set
    var lastEndX = 0f
        private set
    var lastEndY = 0f
        private set
    var lastA = 0f
        private set
    var lastB = 0f
        private set
    private var cellPixelSize = 0
    private var offsetX2 = 0
    private var offsetY2 = 0
    private var maskCellSize = 0
    private var boardCellSize = 0
    private var zoomScale = 0f
    private var baseCellSize = 0f
    private var minCellSize = 0f
    private var minCellSize2 = 0f
    private var maxCellSize = 0f
    private var activeTool = 0
    private var lastScale = 0f
    private var lineWidth = 0
    private var gridWidth = 0
    private var flingThreshold = 0
    private var maxFlingVelocity = 0
    private var valueAnimator: ValueAnimator? = null
    private var actionStack: ArrayList<Any>? = null
    private var pendingActions = ArrayList<Any>()
    private var listener: StitchListener? = null
    private var isDraggingPalette = false
    private var isSlidePainting = false
    private var isSlideErasing = false
    private var needUpdate = false
    private val activeRipples = HashSet<String>()
    private var compositeRipples = HashSet<Int>()

    init {
        // Layers and paints are not set up in the layout editor.
        if (!isInEditMode) {
            initLayers()
            initPaints()
        }
    }

    // A colorIndex of 0 erases the cell; any other index fills it when it matches the cell's colour.
    private fun toggleCell(row: Int, col: Int, colorIndex: Int, mode: Int = 0): Int? {
        // Cells without colour never change. A null result always means nothing was modified.
        if (hasColor?.get(row)?.get(col) != true) {
            return null
        }
        val grid = colorGrid ?: return null
        val filledCells = filled ?: return null
        val colors = palette ?: return null
        val hEdges = horizontalEdges ?: return null
        val vEdges = verticalEdges ?: return null
        if (completeColors == null) {
            return null
        }
        if (cellTimes == null) {
            return null
        }
        var changedColor = 0
        val erasing = colorIndex == 0
        // A filled cell can only be erased, and an empty cell can only be filled with its own
        // colour index. Every other combination returns null.
        if (filledCells[row][col]) {
            if (!erasing) {
                return null
            }
            remainCount++
            colors[grid[row][col]].markErased()
            // Both colour bitmaps hold one pixel per cell at (col, row). Erasing restores the
            // unfilled colour in colorBitmap and clears colorBitmap2; filling does the reverse.
            colorBitmap?.setPixel(col, row, colors[grid[row][col]].unfilledColor())
            colorBitmap2?.setPixel(col, row, 0)
            val nextCol = col + 1
            val nextRow = row + 1
            // clearPaint uses DST_OUT, so drawing this rect punches the cell out of the mask.
            cellRect.set(col * maskCellSize, row * maskCellSize, nextCol * maskCellSize, maskCellSize * nextRow)
            maskCanvas?.drawRect(cellRect, clearPaint)
            changedColor = grid[row][col]
            hasErased = true
            // The hEdges array needs rowCount + 1 rows and each vEdges row needs columns + 1
            // entries, since the cell's far edges are at row + 1 and col + 1. Slot 2 flags the
            // edge on the cell's top or left side; slot 1 flags its bottom or right side.
            hEdges[row][col][2] = false
            hEdges[nextRow][col][1] = false
            val rowEdges = vEdges[row]
            rowEdges[col][2] = false
            rowEdges[nextCol][1] = false
            filledCells[row][col] = false
        } else {
            if (erasing) {
                return null
            }
            val cellColor = grid[row][col]
            if (colorIndex != cellColor) {
                return null
            }
            remainCount--
            colors[cellColor].markFilled()
            colorBitmap?.setPixel(col, row, 0)
            colorBitmap2?.setPixel(col, row, colors[colorIndex].filledColor())
            refreshCellState(row, col, grid, colors)
            // Off the main thread, applyCell is posted, so it may run after the flags below are
            // already set.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                applyCell(row, col)
            } else {
                post { applyCell(row, col) }
            }
            // During a restore, filling a cell does not notify the listener.
            if (!isRestoring) {
                listener?.onCellFilled()
            }
            filledCells[row][col] = true
            hEdges[row][col][2] = true
            hEdges[row + 1][col][1] = true
            val rowEdges = vEdges[row]
            rowEdges[col][2] = true
            rowEdges[col + 1][1] = true
        }
        boardCanvas?.let {
            drawCell(it, row, col, boardX.roundToInt() + boardCellSize * col, boardY.roundToInt() + boardCellSize * row, false)
        }
        val canvas = bitmapCanvas
        // The buffer canvas is updated per cell only while slide painting; otherwise only the
        // board canvas is.
        if (canvas != null && isSlidePainting) {
            drawCell(canvas, row, col, offsetX2 + col * cellPixelSize, offsetY2 + cellPixelSize * row, true)
        }
        // An erase returns the cell's colour index; a fill returns 0.
        return changedColor
    }

    private fun initLayers() {
        val configuration = ViewConfiguration.get(context)
        flingThreshold = configuration.scaledMinimumFlingVelocity

        maxFlingVelocity = configuration.scaledMaximumFlingVelocity
    }

    private fun initPaints() {

        bitmapPaint.isFilterBitmap = false

        // baseStrokeWidth is still 0 here, which Android draws as a one-pixel hairline.
        borderPaint.also { it.color = gridColor; it.strokeWidth = baseStrokeWidth }

        gridPaint.also { it.color = gridColor; it.strokeWidth = baseStrokeWidth }

        edgePaint.also { it.color = guideColor; it.strokeWidth = baseStrokeWidth / 2 }

        bitmapPaint2.apply {
            this.isFilterBitmap = false
            this.isAntiAlias = false
        }
        clearPaint.apply {
            isFilterBitmap = false
            isAntiAlias = false
            style = Paint.Style.FILL
            xfermode = clearMode
        }
        bitmapPaint3.apply {
            style = Paint.Style.FILL
            color = Color.BLACK
        }
    }

    private fun setViewWidth(value: Int) {
        viewWidth = value
        bufferWidth = viewWidth
    }

    private fun setViewHeight(value: Int) {
        viewHeight = value
        // gridBitmap must be initialised before any resize. One third of its height is added as
        // extra buffer rows, so viewHeight 1000 with a 300 px grid bitmap gives 1100.
        bufferHeight = viewHeight + gridBitmap.height / 3
    }

    private fun resizeBitmaps(width: Int, height: Int) {
        setViewWidth(width)
        setViewHeight(height)
        // With bitmapScale 1, the board bitmaps match the view size.
        bitmapWidth = (viewWidth / bitmapScale).toInt()
        bitmapHeight = (viewHeight / bitmapScale).toInt()

        // Recreate bitmap3
        var bmpArg = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        boardCanvas = Canvas(bmpArg)
        copy(bmpArg, bitmap3)
        bitmap3 = bmpArg

        // Recreate bitmap4
        bmpArg = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        gridCanvas = Canvas(bmpArg)
        copy(bmpArg, bitmap4)
        bitmap4 = bmpArg

        // Recreate bitmap2
        bmpArg = Bitmap.createBitmap(bufferWidth, bufferHeight, Bitmap.Config.ARGB_8888)
        bitmapCanvas = Canvas(bmpArg)
        copy(bmpArg, bitmap2)
        bitmap2 = bmpArg

        // Recreate bitmap
        bmpArg = Bitmap.createBitmap(bufferWidth, bufferHeight, Bitmap.Config.ARGB_8888)
        bitmapCanvas2 = Canvas(bmpArg)
        copy (bmpArg, bitmap)
        bitmap = bmpArg

        // Compares aspect ratios without dividing. With 20 columns by 10 rows in a 1000x1500 view,
        // h = 10000 and v = 30000, so width limits and the cell is 1000 / 20 = 50 px, truncated to
        // whole pixels. rowCount and columns must be positive by this point.
        val h = rowCount * viewWidth
        val v = columns * viewHeight

        baseCellSize = (if (h < v) {
            viewWidth / columns.toFloat()
        } else {
            (viewHeight - paddingStart - paddingTop) / rowCount.toFloat()
        }).toInt().toFloat()
        // sourceBitmap must be initialised before any resize.
        minCellSize = sourceBitmap.width * baseScale
        minCellSize2 = baseCellSize * minScale
        maxCellSize = minCellSize * boundaryScale

        activeTool = (34 * resources.displayMetrics.density).roundToInt()
        gridWidth = (24 * resources.displayMetrics.density).roundToInt()
        lineWidth = (15 * resources.displayMetrics.density).roundToInt()

        val tempWidth = resources.displayMetrics.density * 2f
        // Keeps lineWidth at least 2 dp above baseCellSize, and gridWidth at least 2 dp above
        // lineWidth. At density 2 with a 50 px cell: lineWidth 30 becomes 54, and gridWidth 48
        // becomes 58.
        if (lineWidth < baseCellSize + tempWidth) {
            lineWidth = (baseCellSize + tempWidth).roundToInt()
        }
        if (gridWidth < lineWidth + tempWidth) {
            gridWidth = (lineWidth + tempWidth).roundToInt()
        }

        // A 0.34 power roughly takes the cube root of the size ratio.
        lastScale = (minCellSize / lineWidth).pow(0.34f)
    }

    private fun selectDominantColor() {
        if (!showNumberGrid) {
            return
        }
        val cGrid = colorGrid ?: return
        val colors = palette ?: return

        val counts = HashMap<Int, Int>()

        // Insetting by half a cell counts only cells that are at least half on screen. The clamps
        // keep indices inside the grid even when it is scrolled away.
        val currentCellSize = (cellPixelSize / 2)

        val fromRow = min(max((currentCellSize - offsetY2) / cellPixelSize, 0), rowCount - 1)
        val endRow = min(max((viewHeight - currentCellSize - offsetY2 - 1) / cellPixelSize, 0), rowCount - 1)

        val startCol = min(max((currentCellSize - offsetX2) / cellPixelSize, 0), columns - 1)
        val endCol = min(max((viewWidth - currentCellSize - offsetX2 - 1) / cellPixelSize, 0), columns - 1)

        for (i in fromRow..endRow)
            for (j in startCol..endCol) {

                val colorIndex = cGrid[i][j]
                // Index 0 means no colour and never wins.
                if (colorIndex != 0) {
                    counts[colorIndex] = (counts[colorIndex] ?: 0) + 1
                }
            }

        // Falls back to colour 1 when no visible cell has a colour.
        var dominantColor = 1

        var maxCount = 0
        // The comparison is strict, so on a tie the first entry met in HashMap order wins.
        counts.entries.forEach {
            val value = counts[it.key]
            if (value != null && value > maxCount) {
                maxCount = value
                dominantColor = it.key
            }
        }


        // Leaves the selection untouched if either index is outside the palette.
        if (currentColor >= colors.size || dominantColor >= colors.size) {
            return
        }


        colors.forEach { it.select(false) }
        isDraggingPalette = false
        currentColor = dominantColor // 记录当前颜色
        isSlideErasing = false

        colors[dominantColor].select(true)

        isSlidePainting = false
        redrawCanvas()
        invalidate()
        needUpdate = true
        refreshView()
        listener?.onColorSelected(dominantColor)
    }

    // Searches outward from the view centre, ring by ring, for the nearest cell that still needs filling.
    private fun findNearestUnfilled(targetPoint: ColorItem?): Boolean {
        val cellFiller = filled ?: return false
        val hasDrawable = hasColor ?: return false
        // Given a target, only cells in its cellMask count. Cells without colour or already filled
        // never match.
        val matcher: (Int, Int) -> Boolean = if (targetPoint != null) {
            { row, col ->
                targetPoint.cellMask()[row][col] && hasDrawable[row][col] && !cellFiller[row][col]
            }
        } else {
            { row, col ->
                hasDrawable[row][col] && !cellFiller[row][col]
            }
        }
        val colOrigin = (viewWidth / 2 - offsetX2) / cellPixelSize
        val rowOrigin = (viewHeight / 2 - offsetY2) / cellPixelSize

        var effectiveScale = boardCellSize * zoomScale
        var animDuration: Long? = null
        // Cells smaller than activeTool get zoomed in to that size with a fixed 400 ms. Otherwise
        // the duration is left null and animateZoomTo derives it from the distance.
        if (effectiveScale < activeTool) {
            effectiveScale = activeTool.toFloat()
            animDuration = 400
        }

        var radius = 0
        var direction1 = true
        var direction2 = true
        var direction3 = true
        var direction4 = true
        // Scans square rings around the view centre. A false flag means that side was clamped to
        // the grid edge. The loop stops once the ring lies past the grid on all four sides.
        while (direction1 || direction2 || direction3 || direction4) {
            var leftCol = colOrigin - radius
            if (leftCol < 0) {
                leftCol = 0
                direction1 = false
            } else {
                direction1 = true
            }

            var topRow = rowOrigin - radius
            if (topRow < 0) {
                direction2 = false
                topRow = 0
            } else {
                direction2 = true
            }

            var rightCol = colOrigin + radius
            if (columns <= rightCol) {
                rightCol = columns - 1
                direction3 = false
            } else {
                direction3 = true
            }

            var bottomRow = rowOrigin + radius
            if (rowCount <= bottomRow) {
                bottomRow = rowCount - 1
                direction4 = false
            } else {
                direction4 = true
            }

            // Corners are tested twice, once by this loop and once by the column loop. The leftCol
            // <= rightCol guard covers a centre that lies outside the grid.
            if ((direction2 || direction4) && leftCol <= rightCol) {
                for (col in leftCol..rightCol) {
                    if (direction2 && matcher(topRow, col)) {
                        centerOn(topRow, col, effectiveScale, animDuration)
                        return true
                    }
                    if (direction4 && matcher(bottomRow, col)) {
                        centerOn(bottomRow, col, effectiveScale, animDuration)
                        return true
                    }
                }
            }

            if ((direction1 || direction3) && topRow <= bottomRow) {
                for (row in topRow..bottomRow) {
                    if (direction1 && matcher(row, leftCol)) {
                        centerOn(row, leftCol, effectiveScale, animDuration)
                        return true
                    }
                    if (direction3 && matcher(row, rightCol)) {
                        centerOn(row, rightCol, effectiveScale, animDuration)
                        return true
                    }
                }
            }
            radius++
        }
        return false
    }

    private fun commitPendingActions() {
        if (pendingActions.isNotEmpty()) {
            actionStack?.addAll(pendingActions)
            // A fresh list is assigned instead of clearing this one. If actionStack is null,
            // pending actions are dropped but the listener is still notified.
            pendingActions = ArrayList()
            listener?.onHistoryChanged()
        }
    }

    private fun animateZoomTo(
        cellX: Float,
        cellY: Float,
        targetSize: Float,
        pivotX: Float = viewWidth / 2f,
        pivotY: Float = (viewHeight + paddingStart - paddingTop) / 2f,
        focusX: Float = viewWidth / 2f,
        focusY: Float = (viewHeight + paddingStart - paddingTop) / 2f,
        duration: Long? = null,
        lockScale: Boolean = false,
        onFrame: ((Float) -> Unit)? = null
    ) {
        val scale = zoomScale
        val cellSize = boardCellSize
        val currentSize = scale * cellSize
        // This is the left edge, in cells, that places cellX at focusX once cells are targetSize
        // pixels wide.
        val startX = cellX - focusX / targetSize
        val startY = cellY - focusY / targetSize
        val dx = focusX - pivotX
        val dy = focusY - pivotY
        val offsetDx = startX - (boardX / cellSize - pivotX / currentSize)
        val offsetDy = startY - (boardY / cellSize - pivotY / currentSize)
        val steps = (targetSize / defaultScale).roundToInt()
        val sizeDelta = targetSize - currentSize
        val sameSize = sizeDelta == 0f
        // Runs from 1 to 0, so each frame's value is the fraction of the move still left.
        valueAnimator = ValueAnimator.ofFloat(1f, 0f)
        valueAnimator?.addUpdateListener { animation ->
            onZoomFrame(onFrame, targetSize, sizeDelta, startX, offsetDx, focusX, dx, startY, offsetDy, focusY, dy,
                steps, sameSize, lockScale, animation)
        }
        valueAnimator?.addListener(object : AnimationEndListener() {
            private var cancelled = false

            // onAnimationEnd still runs after a cancel, so state is rebuilt either way. Completion
            // handling and the re-snap below are skipped for a cancelled zoom.
            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                recomputeState()
                syncOverlay()
                redrawCells()
                if (cancelled) {
                    return
                }
                if (isAllFilled() && completed) {
                    setCompleted(false)
                    setFinished(true)
                }
                // The state is recomputed and refreshed again when zoomScale differs from the
                // size-snapped check value.
                if (zoomScale * boardCellSize / (zoomScale * boardCellSize / defaultScale).toInt() != zoomScale) {
                    recomputeState()
                    redrawCells()
                    needUpdate = true
                    refreshView()
                }
                redrawCanvas()
                invalidate()
            }
        })
        val distance = (offsetDx * offsetDx + offsetDy * offsetDy) * steps * currentSize
        val shift = dx * dx + dy * dy
        val ratio = targetSize / currentSize
        val inverse = currentSize / targetSize
        val ratioSum = ratio * ratio + inverse * inverse
        valueAnimator?.interpolator = DecelerateInterpolator()
        valueAnimator?.duration = duration
            ?: ((distance + shift / 400 + (ratioSum - 2) * 90000).toDouble().pow(0.4).toLong() * 4L)
        valueAnimator?.start()
    }
}
