package ixtafen.com.pixelcoloring.stitch

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.media.AudioAttributes
import android.os.Build
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.ixtafen.config.EwConfigSDK
import ixtafen.com.pixelcoloring.code20.AppConfig
import java.util.Random
import java.util.Stack
import app.listener.AnimationEndListener
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import n5.ColorItem
import app.model.StitchState
import app.model.Coord
import app.model.PieceOrder

// Stitch board view: cell highlight bursts, the automatic fill, grid fading on zoom and drag input.
class StitchView(context: Context) : View(context), View.OnLayoutChangeListener, Handler.Callback {

    companion object Companion {
    }

    private lateinit var matrix: Matrix
    private lateinit var clipRect: Rect
    private lateinit var vibrator: Vibrator

    private lateinit var gridPaint: Paint
    private lateinit var edgePaint: Paint
    private lateinit var fillPaint2: Paint
    private lateinit var borderPaint: Paint


    /**
     * The same config flag gates both the 0.7 minimum scale and the boundary scale of 2.
     */
    private var minScale = if (EwConfigSDK.getBoolean("scale_over_boundary", true)) 0.7f else 1f
    private var boundaryScale = if (EwConfigSDK.getBoolean("scale_over_boundary", true)) 2f else 1f
    private val springFactor: Float
    private val decayFactor: Float
    private val flingThreshold: Float

    private var gridCols = 0
    private var gridRows = 0

    private var lineWidth = 0
    private var gridWidth = 0
    private var minCellSize = 0
    private var gridStrokeWidth = 0f
    private var cellSize = 0
    private var scale = 0f

    private var colorGrid: Array<IntArray>? = null
    private var checkedGrid: Array<BooleanArray>? = null
    private var info: Array<ColorItem>? = null
    private var callback: StitchState? = null

    private var showNumbers = false
    private var save = false

    private var listener: StitchListener? = null

    private var currentPid = 0
    private var saved = false
    private var actionStack = arrayListOf<PieceOrder>()

    private var stitchCount = 0
    private var fillDelayActive = false
    private var fillCancelled = false

    private var bitmapWidth = 0
    private var bitmapHeight = 0

    private var offsetX = 0f
    private var offsetY = 0f
    private var panX = 0f
    private var panY = 0f
    private var startOffsetX = 0f
    private var startOffsetY = 0f

    private var minOffsetX = 0f
    private var maxOffsetX = 0f
    private var minOffsetY = 0f
    private var maxOffsetY = 0f

    private var minLimitX = 0f
    private var minSoftLimitX = 0f
    private var minHardLimitX = 0f
    private var maxLimitX = 0f
    private var maxSoftLimitX = 0f
    private var maxHardLimitX = 0f
    private var minLimitY = 0f
    private var minSoftLimitY = 0f
    private var minHardLimitY = 0f
    private var maxLimitY = 0f
    private var maxSoftLimitY = 0f
    private var maxHardLimitY = 0f

    private var gridBitmap: Bitmap? = null
    private var gridCanvas: Canvas? = null
    private var numberBitmap: Bitmap? = null
    private var numberCanvas: Canvas? = null
    private var scaleAnimator: ValueAnimator? = null

    private var pinchDistance = 0f
    private var pinchStartDistance = 0.0
    private var isScaling = false
    private var textSize = 0f
    private var canvasWidth = 0
    private var canvasHeight = 0
    private var touchMode = 0
    private var activePointerId = 0
    private var downRow = 0
    private var downCol = 0
    private var frameCount = 0

    private fun applyCell(row: Int, col: Int) {
        val grid = colorGrid
        val items = info ?: return

        // Bursts are shown only while the grid is hidden.
        if (grid == null || showGridState) return
        // The burst set and its paint are created on first use and then reused.
        if (selectedCells == null) {
            selectedCells = HashSet()
            highlightPaint = Paint()
            highlightPaint!!.alpha = 255 * 40 / 100
            highlightPaint!!.style = Paint.Style.FILL
        }
        val item = items[grid[row][col]]

        // Without save the colour is brightened by 10% in HSV value, capped at 1.
        val selected = if (save) item.color else {
            FloatArray(3).let {
                Color.colorToHSV(item.color, it)
                it[2] *= 1.1f
                if (it[2] > 1) it[2] = 1f
                Color.HSVToColor(it)
            }
        }

        // Each burst is 12 dots with alpha between 60% and 99% of 255.
        val nodes = Array(12) {
            Highlight(
                RectF(), 255 * (60 + Random(System.currentTimeMillis() * it).nextInt(40)) / 100,
                selected
            )
        }
        // big and middle are each 2 to 4, so small is between 4 and 8 dots.
        val big = Random(System.currentTimeMillis() / 2).nextInt(3) + 2
        val middle = Random(System.currentTimeMillis() / 3).nextInt(3) + 2
        val small = 12 - big - middle
        val polar = Array(12) { FloatArray(2) }
        // Dot sizes scale with lineWidth: big rings get 0.7 to 0.9 of it, middle 0.5 to 0.7, small
        // 0.3 to 0.5.
        val bigRadius = lineWidth.toFloat()
        var index = 0
        while (index < big) {
            polar[index][0] =
                bigRadius * (.7f + .2f * Random(System.currentTimeMillis() * (index + 1)).nextFloat())
            // Each dot gets a random angle inside its own 2π / n sector, so dots of one ring
            // spread around the circle.
            polar[index][1] = Random(System.currentTimeMillis() * (index + 1)).nextFloat() * 6.2831855f / big +
                    index * 6.2831855f / big
            ++index
        }
        while (index < big + middle) {
            polar[index][0] =
                bigRadius * (.5f + .2f * Random(System.currentTimeMillis() * (index + 1)).nextFloat())
            polar[index][1] = Random(System.currentTimeMillis() * (index + 1)).nextFloat() * 6.2831855f / middle +
                    index * 6.2831855f / middle
            ++index
        }
        while (index < 12) {
            polar[index][0] =
                bigRadius * (.3f + .2f * Random(System.currentTimeMillis() * (index + 1)).nextFloat())
            polar[index][1] = Random(System.currentTimeMillis() * (index + 1)).nextFloat() * 6.2831855f / small +
                    index * 6.2831855f / small
            ++index
        }

        val cellPixels = cellSize * scale
        val screenX = (offsetX * scale).toInt()
        val screenY = (offsetY * scale).toInt()
        // The burst centre is half of lineWidth from the cell's top-left corner, in screen pixels.
        val lr = bigRadius / 2f
        val xx = screenX + col * cellPixels + lr
        val yy = screenY + row * cellPixels + lr
        (ValueAnimator.ofFloat(0f, 1f).apply {

            addUpdateListener {
                val smallRadius = (it.animatedValue as Float) * bigRadius
                for (i in 0 until 12) {
                    // Smaller dots travel farther while shrinking, e.g. a dot of 0.8 lineWidth at
                    // halfway moves 0.5 / 0.8 × 1.2 = 0.75 lineWidth out with half-size 0.15
                    // lineWidth.
                    val alpha = smallRadius * bigRadius / polar[i][0] * 1.2f
                    val cx = xx - sin(polar[i][1]) * alpha
                    val cy = yy - alpha * cos(polar[i][1])
                    val aa = (polar[i][0] - smallRadius) / 2f
                    // smallRadius reaches bigRadius and every dot is at most 0.9 of it, so each
                    // dot disappears before the animation ends.
                    if (aa < 0) nodes[i].isVisible = false
                    else nodes[i].rect.set(cx - aa, cy - aa, cx + aa, cy + aa)
                }

                invalidate()
            }
            addListener(object : AnimationEndListener() {
                override fun onAnimationStart(animation: Animator) {
                    // The burst is drawn only between animation start and end.
                    selectedCells?.add(nodes)
                }

                override fun onAnimationEnd(animation: Animator) {
                    selectedCells?.remove(nodes)
                }
            })
            interpolator = DecelerateInterpolator()

            duration  = 8 * 100L
        }).start()
    }

    /**
     * One dot of a burst; isVisible is never set back to true.
     */
    private class Highlight(val rect: RectF, val alpha: Int, val color: Int) {
        var isVisible = true
    }

    private var selectedCells: HashSet<Array<Highlight>>? = null
    private var highlightPaint: Paint? = null

    private fun onRedrawMessage(message: Message): Boolean {
        invalidate()
        return true
    }

    // Fills every colour in turn with a scanline flood fill that alternates direction per row run;
    // the pause between redraws shrinks towards minDelay as the fill goes on.
    private fun playFill(infos: Array<ColorItem>, grid: Array<IntArray>, checked: Array<BooleanArray>, handler: Handler) {
        // Set only for the 400 ms pause before the fill begins; the pause lets a cancel arrive
        // before any cell is painted, in which case the fill finishes without touching the grid.
        fillDelayActive = true
        // This sleeps the calling thread, as do the per-redraw pauses below, so playFill must run
        // off the UI thread and request redraws through the handler.
        SystemClock.sleep(400L)
        fillDelayActive = false
        if (fillCancelled) {
            finishFill()
            return
        }
        listener?.onFillStart()
        // Larger boards get a shorter floor delay, e.g. 2500 stitches give 385 - 100 = 285.
        val minDelay = 385 - stitchCount / 25
        var delay = 400
        // Colour index 0 is never filled; only colours with cells still remaining are visited.
        var colorIndex = 1
        // Starting at 160 makes the first painted cell trigger a redraw at once.
        var elapsed = 160
        while (colorIndex < infos.size) {
            if (infos[colorIndex].remainingCount > 0) {
                listener?.onFillColor(colorIndex)
                val visited = Array(gridRows) { BooleanArray(gridCols) }
                val targets = Array(gridRows) { BooleanArray(gridCols) }
                for (r in 0 until gridRows) {
                    for (c in 0 until gridCols) {
                        // Targets are the cells of this colour not yet checked; visited marks
                        // cells already handled in this pass.
                        targets[r][c] = grid[r][c] == colorIndex && !checked[r][c]
                    }
                }
                val stack = Stack<Coord>()
                while (true) {
                    var found = false
                    search@ for (r in 0 until gridRows) {
                        for (c in 0 until gridCols) {
                            if (targets[r][c] && !visited[r][c]) {
                                stack.push(Coord(r, c))
                                found = true
                                break@search
                            }
                        }
                    }
                    // Every connected region of the colour is seeded from the first unvisited
                    // target in row-major order, until none remain.
                    if (!found) break
                    var forward = true
                    while (!stack.isEmpty()) {
                        val point = stack.pop()
                        val row = point.row
                        var start = point.col
                        // A seed may have been reached by an earlier run, so already visited cells
                        // are skipped.
                        if (!visited[row][start]) {
                            start--
                            while (start >= 0 && targets[row][start]) start--
                            var left = start + 1
                            var right = point.col + 1
                            while (right < gridCols && targets[row][right]) right++
                            right--
                            val span = right - left
                            // Wider runs get smaller steps, so they take about the same time as
                            // narrow ones, e.g. span 45 gives 400 / (45 / 20 + 1) = 400 / 3 = 133.
                            var step = delay / (Math.min(span, 100) / 20 + 1)
                            // Runs alternate left-to-right and right-to-left, so the fill sweeps
                            // back and forth across the region.
                            if (forward) {
                                if (left <= right) {
                                    while (true) {
                                        visited[row][left] = true
                                        // Cancellation is checked after every cell so a cancel
                                        // takes effect within one cell.
                                        if (fillCancelled) {
                                            finishFill()
                                            return
                                        }
                                        // Only cells for which toggleCell returns non-null are
                                        // recorded on actionStack and count towards pacing.
                                        if (toggleCell(row, left, colorIndex, -360) != null) {
                                            actionStack.add(PieceOrder(row, left, colorIndex, 3072, -1073741824))
                                            if (fillCancelled) {
                                                finishFill()
                                                return
                                            }
                                            elapsed += step
                                            // About every 160 units of step the thread sleeps
                                            // elapsed / 10 ms and posts a redraw; each redraw
                                            // shrinks delay by a sixth, never below minDelay, e.g.
                                            // 400, 333, 277.
                                            if (elapsed >= 160) {
                                                SystemClock.sleep((elapsed / 10).toLong())
                                                handler.sendEmptyMessage(0)
                                                saved = false
                                                if (delay > minDelay) {
                                                    delay = Math.max(delay * 5 / 6, minDelay)
                                                    step = delay / (Math.min(span, 100) / 20 + 1)
                                                }
                                                elapsed = 0
                                            }
                                        }
                                        if (left == right) break
                                        left++
                                    }
                                }
                            } else if (left <= right) {
                                while (true) {
                                    visited[row][right] = true
                                    if (fillCancelled) {
                                        finishFill()
                                        return
                                    }
                                    if (toggleCell(row, right, colorIndex, -360) != null) {
                                        actionStack.add(PieceOrder(row, right, colorIndex, 3072, -1073741824))
                                        if (fillCancelled) {
                                            finishFill()
                                            return
                                        }
                                        elapsed += step
                                        if (elapsed >= 160) {
                                            SystemClock.sleep((elapsed / 10).toLong())
                                            handler.sendEmptyMessage(0)
                                            saved = false
                                            if (delay > minDelay) {
                                                delay = Math.max(delay * 5 / 6, minDelay)
                                                step = delay / (Math.min(span, 100) / 20 + 1)
                                            }
                                            elapsed = 0
                                        }
                                    }
                                    if (right == left) break
                                    right--
                                }
                            }
                            forward = !forward
                            // Neighbour seeds are taken from the row below and above, over columns
                            // start to start + 2; a cell is pushed when it is an unvisited target
                            // whose right neighbour is not a target, and the end column is always
                            // checked.
                            if (row < gridRows - 1) {
                                var c = Math.max(start, 0)
                                val end = Math.min(start + 2, gridCols - 1)
                                val next = row + 1
                                while (c < end) {
                                    val nextTargets = targets[next]
                                    if (nextTargets[c] && !visited[next][c] && !nextTargets[c + 1]) {
                                        stack.push(Coord(next, c))
                                    }
                                    c++
                                }
                                if (targets[next][end] && !visited[next][end]) {
                                    stack.push(Coord(next, end))
                                }
                            }
                            if (row > 0) {
                                var c = Math.max(start, 0)
                                // start is moved only after c has been taken, so the row above
                                // scans the same window as the row below.
                                start += 2
                                val end = Math.min(start, gridCols - 1)
                                val previous = row - 1
                                while (c < end) {
                                    val previousTargets = targets[previous]
                                    if (previousTargets[c] && !visited[previous][c] && !previousTargets[c + 1]) {
                                        stack.push(Coord(previous, c))
                                    }
                                    c++
                                }
                                if (targets[previous][end] && !visited[previous][end]) {
                                    stack.push(Coord(previous, end))
                                }
                            }
                        }
                    }
                }
            }
            colorIndex++
        }
        finishFill()
    }

    private fun updateEdges() {
        if (EwConfigSDK.getBoolean("move_over_boundary", true)) {
            // With overscroll allowed, the view may move half the bitmap past each edge; soft and
            // hard limits are that distance raised to 1/springFactor and 1/decayFactor from the
            // edge, e.g. a half-width of 200 with springFactor 2 gives 200^0.5 × 1.25 ≈ 17.7.
            minLimitX = bitmapWidth / 2 + minOffsetX
            val left = (minLimitX - minOffsetX).toDouble()

            minSoftLimitX = left.pow((1f / springFactor).toDouble()).toFloat() * 1.25f + minOffsetX
            minHardLimitX = (minLimitX - minOffsetX).toDouble().pow((1f / decayFactor).toDouble()).toFloat() + minOffsetX
            maxLimitX = maxOffsetX - bitmapWidth / 2
            maxSoftLimitX = maxOffsetX - (maxOffsetX - maxLimitX).toDouble().pow((1f / springFactor).toDouble()).toFloat() * 1.25f
            maxHardLimitX = maxOffsetX - (maxOffsetX - maxLimitX).toDouble().pow((1f / decayFactor).toDouble()).toFloat()

            minLimitY = bitmapHeight / 2 + minOffsetY
            val top = (minLimitY - minOffsetY).toDouble()

            minSoftLimitY = top.pow((1f / springFactor).toDouble()).toFloat() * 1.25f + minOffsetY
            minHardLimitY = (minLimitY - minOffsetY).toDouble().pow((1f / decayFactor).toDouble()).toFloat() + minOffsetY
            maxLimitY = maxOffsetY - bitmapHeight / 2
            maxSoftLimitY = maxOffsetY - (maxOffsetY - maxLimitY).toDouble().pow((1f / springFactor).toDouble()).toFloat() * 1.25f
            maxHardLimitY = maxOffsetY - (maxOffsetY - maxLimitY).toDouble().pow((1f / decayFactor).toDouble()).toFloat()
        } else {
            // Without overscroll every limit collapses onto the plain offset bounds.
            minLimitX = minOffsetX
            minSoftLimitX = minOffsetX
            minHardLimitX = minOffsetX
            maxLimitX = maxOffsetX
            maxSoftLimitX = maxOffsetX
            maxHardLimitX = maxOffsetX

            minLimitY = minOffsetY
            minSoftLimitY = minOffsetY
            minHardLimitY = minOffsetY
            maxLimitY = maxOffsetY
            maxSoftLimitY = maxOffsetY
            maxHardLimitY = maxOffsetY
        }
    }

    private var alphaOverlay = 0;
    private var showGridState = false
    private var fadeAlpha = 0;

    private fun showGrid(): Boolean {

        //显示方格的scale和不显示的scale
        val showGridScale = cellSize * scale
        val showNoGridScale = lineWidth
        val originShowGrid = showGridState
        // Three bands of on-screen cell size: at least gridWidth shows the full grid, between
        // lineWidth and gridWidth fades it, below lineWidth hides it.
        if (showGridScale >= gridWidth) {
            gridPaint.strokeWidth = gridStrokeWidth
            edgePaint.strokeWidth = gridStrokeWidth / 2

            gridPaint.alpha = 255;
            edgePaint.alpha = 255;
            borderPaint.strokeWidth = gridStrokeWidth;

            showGridState = true
            isForceHideGrid = false
        } else if (showGridScale >= showNoGridScale) {
            isForceHideGrid = true
            showGridState = true
            // For example lineWidth 10, gridWidth 30 and 20 px cells give ratio 0.5, alphaOverlay
            // 102, grid alpha 159 and edge alpha 223.
            var ratio =
                (showGridScale - showNoGridScale) / (gridWidth - showNoGridScale).toFloat();
            alphaOverlay = ((1 - ratio) * 0.8f * 255).toInt();

            //修改线宽
            val newScale = (ratio * gridStrokeWidth + 0.5f).toInt();
            if (newScale < 1) {
                gridPaint.strokeWidth = 1f
                edgePaint.strokeWidth = 1f
            } else if (newScale < 2) {
                edgePaint.strokeWidth = 1f
                gridPaint.strokeWidth = newScale.toFloat();
            } else {
                gridPaint.strokeWidth = newScale.toFloat();
                edgePaint.strokeWidth = newScale / 2f
            }

            gridPaint.alpha = (ratio * 192f).toInt() + 0x3f;
            edgePaint.alpha = (ratio * 64f).toInt() + 0xbf;
        } else {
            alphaOverlay = 255;

            showGridState = false
            // fadeAlpha grows from 0 at lineWidth to 255 at minCellSize.
            fadeAlpha =
                ((showNoGridScale - showGridScale) / (showNoGridScale - minCellSize) * 255).toInt();

        }

        // The listener hears only actual changes of grid visibility.
        if (showGridState != originShowGrid) {
            listener?.onGridHiddenChanged(!showGridState)
        }
        // This always returns false.
        return false;
    }


    private var isForceHideGrid: Boolean = false

    private fun vibrate() {
        // Vibration is skipped when the app setting is off.
        if (!(AppConfig.getVibrate().value as Boolean)) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(
                VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE),
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                    .build()
            )
        } else {
            vibrator.vibrate(
                100,
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                    .build()
            )
        }

    }

    private var lastX: Float = 0F
    private var lastY: Float = 0F

    private var lastCol: Int = 0
    private var lastRow: Int = 0
    private var downX = 0f
    private var downY = 0f

    private fun trackDrag(x: Float, y: Float) {
        // x and y use the same unscaled units as offsetX; row and column are clamped into the
        // grid.
        val row = ((y - offsetY) / (cellSize)).toInt().coerceAtMost(gridRows - 1).coerceAtLeast(0)
        val col = ((x - offsetX) / (cellSize)).toInt().coerceAtMost(gridCols - 1).coerceAtLeast(0)
        val count = Math.abs(row - lastRow)
        val count2 = Math.abs(col - lastCol)
        val cols: IntArray
        val rows: IntArray

        when {
            // A jump of more than one cell is filled in along one of four axis directions, with y
            // flipped so that up is 90°; e.g. moving right from column 3 to 7 adds columns 4, 5, 6
            // and 7 on lastRow.
            count > 1 || count2 > 1 -> {
                val degrees = Math.atan2((y - lastY).toDouble(), (x - lastX).toDouble()) * 180 / 3.141592653589793
                val standard360 = 360 - (if (degrees < 0) degrees + 360.0 else degrees)

                when {
                    standard360 < 22.5 || standard360 > 337.5 -> {
                        rows = IntArray(count2) { i -> lastRow }
                        cols = IntArray(count2) { i ->
                            lastCol + i + 1
                        }
                    }

                    standard360 > 67.5 && standard360 < 112.5 -> {
                        rows = IntArray(count) { i ->
                            lastRow - i - 1
                        }
                        cols = IntArray(count) { i ->
                            lastCol
                        }
                    }

                    standard360 > 157.5 && standard360 < 202.5 -> {
                        rows = IntArray(count2) { i ->
                            lastRow
                        }
                        cols = IntArray(count2) { i ->
                            lastCol - 1 - i
                        }

                    }

                    standard360 > 247.5 && standard360 < 292.5 -> {
                        rows = IntArray(count) { i ->
                            lastRow + i + 1
                        }
                        cols = IntArray(count) { i ->
                            lastCol
                        }
                    }

                    else -> {
                        rows = IntArray(1)
                        cols = IntArray(1)
                        rows[0] = row
                        cols[0] = col
                    }
                }
            }
            else -> if (count + count2 == 0) {
                // Staying in the same cell only updates the last position.
                lastX = x
                lastY = y
                lastRow = row
                lastCol = col
                if (showNumbers) invalidate()

                return
            } else {
                rows = IntArray(1)
                cols = IntArray(1)
                rows[0] = row
                cols[0] = col
            }
        }
        // The last position advances even when nothing is marked below.
        lastX = x
        lastY = y
        lastRow = row
        lastCol = col
        // A vertical sector with no row change, or a horizontal one with no column change, yields
        // empty arrays and marks nothing.
        if (rows.isEmpty() || cols.isEmpty()) {
            if (showNumbers) invalidate()

            return
        }
        // Counts are built lazily on the first marked cell.
        if (callback == null) callback = buildStitchCounts()

        when (currentPid) {
            0 -> {
                for (i in rows.indices) {
                    val row = rows[i]
                    if (row in 0 until gridRows) {
                        val col = cols[i]
                        if (col in 0 until gridCols) {
                            val value = toggleCell(row, col, currentPid)
                            if (value != null) {
                                actionStack.add(PieceOrder(rows[i], cols[i], currentPid))
                                saved = false
                            }
                        }
                    }
                }
            }

            else -> {
                for (i in rows.indices) {
                    val row = rows[i]
                    if (row in 0 until gridRows) {
                        val col = cols[i]
                        if (col in 0 until gridCols) {
                            val value = toggleCell(row, col, currentPid)
                            if (value != null) {
                                actionStack.add(PieceOrder(rows[i], cols[i], currentPid))
                                saved = false
                            }
                        }
                    }
                }
            }
        }

        invalidate()
    }


    private fun panToTouch(event: MotionEvent) {
        // Screen deltas are divided by scale so the board follows the finger at any zoom, e.g. a
        // 60 px drag at scale 2 moves the offset by 30.
        val nextOffsetX = startOffsetX + (event.x - downX) / scale
        val nextOffsetY = startOffsetY + (event.y - downY) / scale
        panX = nextOffsetX
        panY = nextOffsetY
        updateX(false, true)
        updateY(false, true)
        recomputeState()
        invalidate()
    }
}
