package ixtafen.com.pixelcoloring.stitch

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Rect
import android.os.Handler
import android.view.View
import com.ixtafen.config.EwConfigSDK
import app.model.Coord
import app.model.PieceOrder
import model.ColorItem
import app.model.StitchState
import java.util.Stack
import kotlin.math.abs
import kotlin.math.pow

class StitchView(context: Context) : View(context), View.OnLayoutChangeListener, Handler.Callback {

    private var listener: StitchListener? = null
    private var autoScrollX = false
    private var callback0: StitchState? = null
    private var bitmapWidth = 0
    private var layoutChanged = false
    private var bitmapHeight = 0
    private var lastDrawX = 0
    private var lastDrawY = 0
    private var bitmap: Bitmap? = null
    private var bitmapCanvas: Canvas? = null
    private var bufferBitmap: Bitmap? = null

    // current offsets, their bounded values and the bounds themselves
    private var offsetX = 0f
    private var offsetY = 0f
    private var offsetX2 = 0f
    private var offsetY2 = 0f
    private var centerX = 0f
    private var centerY = 0f
    private var lastX = 0f
    private var bottomEdge = 0f

    private var scale = 0f
    private var action = 0
    private var pointerCount = 0

    // overshoot targets and limits, stored when the bounds are recomputed
    private var overshootXBase = 0f
    private var bottomBound = 0f
    private var leftBound = 0f
    private var overshootMinY = 0f
    private var bottomCurveA = 0f
    private var maxDecayY = 0f
    private var bottomCurveB = 0f
    private var minDecayY = 0f
    private var leftCurveA = 0f
    private var maxDecayX = 0f
    private var lastScale2 = 0f
    private var minDecayX = 0f

    private var colorGrid: Array<IntArray>? = null
    private var filled: Array<BooleanArray>? = null
    private var hasColor: Array<BooleanArray>? = null
    private var pieces: Array<ColorItem>? = null
    private var bufferCanvas: Canvas? = null
    private var moveCount = 0
    private var fillSpeed = 0
    private var drawCount = 0
    private var colorCount2 = 0
    private var marked: Array<BooleanArray>? = null
    private var activeTool2 = 0
    private var busy2: Boolean = false
    private var completed2: Boolean = false
    private var completionDelay = 0
    private var zoomDistance = 0.0
    private var scaling = false
    private var currentColor = 0
    private var rowCount = 0
    private var columns = 0
    private var bitmapPaint: Paint? = null
    private var zoomScale = 0f
    private val fillPaint2 = Paint()
    private val strokePaint: Paint
    private var scrollRange = 0f
    private var bitmapLeft = 0
    private var bitmapTop = 0
    private val drawFilter: PaintFlagsDrawFilter
    private val linePaint: Paint
    private val bitmapRect: Rect
    private var lastScale = 0f
    private var moving = false
    private val springFactor: Float
    private val decayFactor: Float
    private var actionStack = ArrayList<PieceOrder>()

    /**
     * Fills the connected cells around ([x], [y]) that share its color, one row span at a time.
     * @return true if the fill was committed
     */
    private fun fillRegionAt(x: Int, y: Int): Boolean {
        val modelList = filled ?: return false
        val coverage = hasColor ?: return false
        val colorGrids = colorGrid ?: return false
        val pieceList = pieces ?: return false
        //是否在范围里，未被完成，有颜色
        if (x in 0 until rowCount && y in 0 until columns) {
            // Only a colored, unfilled cell with a nonzero color id starts a fill. Color id 0
            // marks an empty cell.
            if (coverage[x][y] && !modelList[x][y] && colorGrids[x][y] != 0) {
                //记录连续填充
                val link = Stack<Coord>()
                link.push(Coord(x, y))
                val colorId = colorGrids[x][y]
                val piece: ColorItem = pieceList[colorId]
                // Marks cells already spanned, so a coordinate pushed more than once is skipped
                // when it is popped.
                val mask: Array<BooleanArray> = Array(rowCount) { BooleanArray(columns) }//记录已操作
                // Copied row by row from the piece's cells. Only cells of this piece can join the
                // region.
                val empty: Array<BooleanArray> = piece.cells().let { org ->//记录可操作
                    Array(rowCount) { index ->
                        BooleanArray(columns).apply {
                            System.arraycopy(org[index], 0, this, 0, columns)
                        }
                    }
                }
                // The tapped cell is toggled at once with no delay, before the span walk reaches
                // it.
                toggleCell(x, y, colorId, 0)
                actionStack.add(PieceOrder(x, y, colorId, 1024, 0))
                var maxDistance = 0.0
                while (link.isNotEmpty()) {
                    val pos = link.pop()
                    if (mask[pos.row][pos.col]) continue
                    //between start end
                    var mRowStart = pos.row - 1
                    while (mRowStart >= 0 && empty[mRowStart][pos.col]) mRowStart--
                    mRowStart++
                    var mRowEnd = pos.row + 1
                    while (mRowEnd < rowCount && empty[mRowEnd][pos.col]) mRowEnd++
                    mRowEnd--

                    if (mRowStart <= mRowEnd) {
                        for (i in mRowStart..mRowEnd) {
                            mask[i][pos.col] = true

                            // Straight-line distance from the tapped cell sets each cell's
                            // animation delay of 51 per cell of distance. For example, a cell 3
                            // rows and 4 columns away is at distance 5, so its delay is 255.
                            val distance = ((pos.col - y) * (pos.col - y) + (i - x) * (i - x)).toDouble().pow(0.5)
                            maxDistance = Math.max(distance, maxDistance)
                            val oa = toggleCell(i, pos.col, colorId, (51 * distance).toInt())

                            // Only cells that toggleCell reports a result for are recorded as
                            // actions.
                            if (oa != null) actionStack.add(PieceOrder(i, pos.col, colorId, 3072, 0))
                        }
                    }

                    if (pos.col < columns - 1) {
                        //right
                        for (i in mRowStart until mRowEnd) {
                            // Pushes only the last cell of each run in the neighbouring column,
                            // the one whose next row is outside the piece. This gives one seed per
                            // run instead of one per cell.
                            if (empty[i][pos.col + 1] && !mask[i][pos.col + 1] && !empty[i + 1][pos.col + 1]) {
                                link.push(Coord(i, pos.col + 1))
                            }
                        }
                        // The span's end row has no i + 1 inside the loop, so it is checked on its
                        // own.
                        if (empty[mRowEnd][pos.col + 1] && !mask[mRowEnd][pos.col + 1]) link.push(Coord(mRowEnd, pos.col + 1))
                    }
                    if (pos.col > 0) {
                        //left
                        for (i in mRowStart until mRowEnd) {
                            if (empty[i][pos.col - 1] && !mask[i][pos.col - 1] && !empty[i + 1][pos.col - 1]) {
                                link.push(Coord(i, pos.col - 1))
                            }
                        }
                        if (empty[mRowEnd][pos.col - 1] && !mask[mRowEnd][pos.col - 1]) link.push(Coord(mRowEnd, pos.col - 1))
                    }
                }

                // The last recorded action decides the outcome: if it is rejected it is reverted
                // and the fill reports false, otherwise it is committed.
                val next = actionStack[actionStack.size - 1]
                //是否因被前面“不覆盖”
                if (next.isRejected()) {
                    next.revert()
                    checkFinished()
                    invalidate()
                    return false
                }
                next.commit()
                checkFinished()
                val time = (51 * maxDistance).toInt()
                // Picks a fixed delay from the total animation time. For example, a farthest cell
                // 10 cells away gives time 510, which is under 2370, so the delay is 454.
                completionDelay = if (time < 2370) 454 else if (time < 20000) 258 else 549
                completed2 = true
                invalidate()
                return true
            }
            return false
        }
        return false
    }

    /**
     * Reapplies the cached bounds with the decay curve to both axes.
     */
    private fun resetPosition() {
        updateX(false, false)
        updateY(false, false)
    }

    /**
     * Maps the raw offsetX to the shown offsetX2. Inside [lastX, centerX] they are equal. Past
     * either edge the overshoot is damped by a power curve: springFactor scaled by 0.8 when
     * minView is set, decayFactor otherwise. Returns false when the raw offset passed the limit
     * and was clamped.
     */
    private fun updateX(minView: Boolean, maxView: Boolean = false): Boolean {
        val cur = offsetX
        val center = centerX
        val left = lastX
        when {
            cur > center -> {
                if (minView) {
                    val target: Float
                    val limit: Float
                    // maxView recomputes and caches the overshoot target and limit for each curve.
                    // Otherwise the cached values are reused, so the first call for a layout needs
                    // maxView true.
                    if (maxView) {
                        // With "move_over_boundary" off, target and limit both equal the edge, so
                        // any overshoot is pinned to it.
                        if (EwConfigSDK.getBoolean("move_over_boundary", true)) {
                            // The allowed overshoot is half the bitmap width, using integer
                            // division. The limit is the raw offset obtained by running that
                            // target back through the inverse curve.
                            target = bitmapWidth / 2 + center
                            limit = (target - center).toDouble().pow((1f / springFactor).toDouble()).toFloat() * 1.25f + center
                        } else {
                            target = center
                            limit = target
                        }
                        leftCurveA = limit
                        leftBound = target
                    } else {
                        target = leftBound
                        limit = leftCurveA
                    }
                    // Past the limit, the shown offset sticks at the target and the raw offset is
                    // pulled back to the limit, so further dragging has no effect.
                    if (cur > limit) {
                        offsetX2 = target
                        offsetX = limit
                        return false
                    }
                    offsetX2 = (cur - center).toDouble().pow(springFactor.toDouble()).toFloat() * 0.8f + center
                } else {
                    val target: Float
                    val limit: Float
                    if (maxView) {
                        if (EwConfigSDK.getBoolean("move_over_boundary", true)) {
                            target = bitmapWidth / 2 + center
                            limit = (target - center).toDouble().pow((1f / decayFactor).toDouble()).toFloat() + center
                        } else {
                            target = center
                            limit = target
                        }
                        maxDecayX = limit
                        leftBound = target
                    } else {
                        target = leftBound
                        limit = maxDecayX
                    }
                    if (cur > limit) {
                        offsetX2 = target
                        offsetX = limit
                        return false
                    }
                    offsetX2 = (cur - center).toDouble().pow(decayFactor.toDouble()).toFloat() + center
                }
            }
            cur < left -> {
                if (minView) {
                    val target: Float
                    val limit: Float
                    if (maxView) {
                        if (EwConfigSDK.getBoolean("move_over_boundary", true)) {
                            target = left - bitmapWidth / 2
                            limit = left - (left - target).toDouble().pow((1f / springFactor).toDouble()).toFloat() * 1.25f
                        } else {
                            target = left
                            limit = target
                        }
                        lastScale2 = limit
                        overshootMinY = target
                    } else {
                        target = overshootMinY
                        limit = lastScale2
                    }
                    if (cur < limit) {
                        offsetX2 = target
                        offsetX = limit
                        return false
                    }
                    offsetX2 = left - (left - cur).toDouble().pow(springFactor.toDouble()).toFloat() * 0.8f
                } else {
                    val target: Float
                    val limit: Float
                    if (maxView) {
                        if (EwConfigSDK.getBoolean("move_over_boundary", true)) {
                            target = left - bitmapWidth / 2
                            limit = left - (left - target).toDouble().pow((1f / decayFactor).toDouble()).toFloat()
                        } else {
                            target = left
                            limit = target
                        }
                        minDecayX = limit
                        overshootMinY = target
                    } else {
                        target = overshootMinY
                        limit = minDecayX
                    }
                    if (cur < limit) {
                        offsetX2 = target
                        offsetX = limit
                        return false
                    }
                    offsetX2 = left - (left - cur).toDouble().pow(decayFactor.toDouble()).toFloat()
                }
            }
            else -> offsetX2 = cur
        }
        return true
    }

    private fun applyState(callback: StitchState?) {
        if (callback == null) return
        val colors = pieces ?: return
        val occupancy = filled ?: return
        val coverage = hasColor ?: return
        // A gap of more than 100 between colorCount2 and fillSpeed triggers onReset and resyncs
        // colorCount2.
        if (abs(colorCount2 - fillSpeed) > 100) {
            listener?.onReset()
            colorCount2 = fillSpeed
        }
        var total = 0
        var changed = false
        // Piece 0 is skipped, and pieceCounts() is read at i - 1, so its first entry belongs to
        // piece 1.
        for (i in 1 until colors.size) {
            val piece = colors[i]
            val cells = piece.cells()
            val filled = piece.count()
            val count = callback.pieceCounts()[i - 1]
            total += filled
            // Recounts only when one side is zero and the two differ, that is, when a piece has
            // just emptied or just gained cells. Other differences are left as they are.
            if (filled != count && (filled == 0 || count == 0)) {
                var filledNew = 0
                for (ii in 0 until rowCount) {
                    for (jj in 0 until columns) {
                        // A piece's count is its cells that have color and are not yet filled.
                        if (cells[ii][jj] && coverage[ii][jj] && !occupancy[ii][jj]) {
                            filledNew++
                        }
                    }
                }
                if (filledNew != filled) {
                    piece.setCount(filledNew)
                    total += filledNew - filled
                    changed = true
                }
                listener?.onPieceChanged(i)
            }
        }
        if (total != fillSpeed || changed) countStitches()
        if (callback.colorTotal() != fillSpeed) listener?.onScoreChanged(fillSpeed)
        // Progress is reported on every change once 100 or fewer cells remain, and once more when
        // the count first drops to 100 or below.
        if ((fillSpeed <= 100 && callback.colorTotal() != fillSpeed) || (fillSpeed > 100 && callback.colorTotal() <= 100)) {
            listener?.onProgress(fillSpeed)
            if (fillSpeed == 0) checkFinished()
            else if (fillSpeed % 10 == 0) {
                if (!checkCompleted()) listener?.onProgress(fillSpeed)
            }
        }
        if (completed2) {
            busy2 = false
            completed2 = false
            listener?.onStateChanged(activeTool2, completionDelay)
        }
        // The state is applied once and then dropped.
        callback0 = null
    }

    private fun checkFinished(notify: Boolean = true, force: Boolean = false) {
        val occupancy = this.filled ?: return

        val coverage = this.hasColor ?: return

        val pieceList = this.pieces ?: return
        val colors = this.colorGrid ?: return
        var allFilled = true
        for (row in 0 until rowCount) {
            for (col in 0 until columns) {
                if (coverage[row][col]) {
                    if (!occupancy[row][col]) {
                        // fill() is called once for each colored cell that is still unfilled.
                        pieceList[colors[row][col]].fill()
                        allFilled = false
                    }
                }
            }
        }
        if (allFilled) {
            // autoScrollX latches after the first finish, so onFinish fires once unless force is
            // set. With notify false, the latch is still set silently.
            if (!this.autoScrollX || force) {
                this.autoScrollX = true
                if (notify) {
                    this.listener?.onFinish()
                    return
                }
                return
            }
            return
        }
        val index = currentColor
        // If the selected color has nothing left, the listener is told about that piece.
        if (index != 0 && pieceList[index].count() == 0) {
            listener?.onPieceChanged(currentColor)
        }
    }

    /**
     * Vertical counterpart of updateX. It bounds offsetY between bottomEdge and centerY and uses
     * bitmapHeight for the overshoot.
     */
    private fun updateY(test: Boolean, maxView: Boolean = false): Boolean {
        val cur = offsetY
        val last = centerY
        val limit = bottomEdge
        when {
            cur > last -> {
                if (test) {
                    val target: Float
                    val bound: Float
                    if (maxView) {
                        if (EwConfigSDK.getBoolean("move_over_boundary", true)) {
                            target = bitmapHeight / 2 + last
                            bound = (target - last).toDouble().pow((1f / springFactor).toDouble()).toFloat() * 1.25f + last
                        } else {
                            target = last
                            bound = target
                        }
                        bottomCurveA = bound
                        overshootXBase = target
                    } else {
                        target = overshootXBase
                        bound = bottomCurveA
                    }
                    if (cur > bound) {
                        offsetY2 = target
                        offsetY = bound
                        return false
                    }
                    offsetY2 = (cur - last).toDouble().pow(springFactor.toDouble()).toFloat() * 0.8f + last
                } else {
                    val target: Float
                    val bound: Float
                    if (maxView) {
                        if (EwConfigSDK.getBoolean("move_over_boundary", true)) {
                            target = bitmapHeight / 2 + last
                            bound = (target - last).toDouble().pow((1f / decayFactor).toDouble()).toFloat() + last
                        } else {
                            target = last
                            bound = target
                        }
                        maxDecayY = bound
                        overshootXBase = target
                    } else {
                        target = overshootXBase
                        bound = maxDecayY
                    }
                    if (cur > bound) {
                        offsetY2 = target
                        offsetY = bound
                        return false
                    }
                    offsetY2 = (cur - last).toDouble().pow(decayFactor.toDouble()).toFloat() + last
                }
            }
            cur < limit -> {
                if (test) {
                    val target: Float
                    val bound: Float
                    if (maxView) {
                        if (EwConfigSDK.getBoolean("move_over_boundary", true)) {
                            target = limit - bitmapHeight / 2
                            bound = limit - (limit - target).toDouble().pow((1f / springFactor).toDouble()).toFloat() * 1.25f
                        } else {
                            target = limit
                            bound = target
                        }
                        bottomCurveB = bound
                        bottomBound = target
                    } else {
                        target = bottomBound
                        bound = bottomCurveB
                    }
                    if (cur < bound) {
                        offsetY2 = target
                        offsetY = bound
                        return false
                    }
                    offsetY2 = limit - (limit - cur).toDouble().pow(springFactor.toDouble()).toFloat() * 0.8f
                } else {
                    val target: Float
                    val bound: Float
                    if (maxView) {
                        if (EwConfigSDK.getBoolean("move_over_boundary", true)) {
                            target = limit - bitmapHeight / 2
                            bound = limit - (limit - target).toDouble().pow((1f / decayFactor).toDouble()).toFloat()
                        } else {
                            target = limit
                            bound = target
                        }
                        minDecayY = bound
                        bottomBound = target
                    } else {
                        target = bottomBound
                        bound = minDecayY
                    }
                    if (cur < bound) {
                        offsetY2 = target
                        offsetY = bound
                        return false
                    }
                    offsetY2 = limit - (limit - cur).toDouble().pow(decayFactor.toDouble()).toFloat()
                }
            }
            else -> offsetY2 = cur
        }
        return true
    }

    private fun checkCompleted(): Boolean {
        // With no grid loaded there is nothing to verify, so this counts as consistent.
        val regions = filled ?: return true
        val hasColor = hasColor ?: return true
        val colors = pieces ?: return true
        val colorGrid = colorGrid ?: return true
        var finishedCount = 0
        for (row in 0 until rowCount) {
            for (col in 0 until columns) {
                if (hasColor[row][col] && !regions[row][col]) {
                    finishedCount++
                }
            }
        }

        // When the stored fillSpeed matches a fresh count of unfilled colored cells, nothing
        // changes.
        if (finishedCount == fillSpeed) {
            return true
        }

        // Counts of pieces not marked done are zeroed and then rebuilt with one fill() per
        // remaining cell. Done pieces keep their count.
        for (piece in colors) {
            if (!piece.isDone) piece.setCount(0)
        }
        for (row in 0 until rowCount) {
            for (col in 0 until columns) {
                if (hasColor[row][col] && !regions[row][col]) {
                    colors[colorGrid[row][col]].fill()
                }
            }
        }
        fillSpeed = finishedCount
        return false
    }

    /**
     * Recomputes raw offsets from the shown ones with the decay curve.
     */
    private fun resetTarget() {
        updateTargetX(false)
        updateTargetY(false)
    }

    private fun fillAt(x: Int, y: Int): Boolean {
        val colorGrids = filled ?: return false
        val colorMap = colorGrid ?: return false
        val coverage = hasColor ?: return false
        //是否在范围里，未被完成，有颜色
        if (x in 0 until rowCount && y in 0 until columns && coverage[x][y] && !colorGrids[x][y] && colorMap[x][y] != 0) {
            return fillSectionAt(colorMap[x][y], x, y)
        }
        return false
    }

    /**
     * Goes the other way from updateX, turning the shown offsetX2 back into a raw offsetX. last
     * selects the spring curve with its 1.25 factor, as minView does there.
     */
    private fun updateTargetX(last: Boolean) {
        val cur = offsetX2
        val center = centerX
        val left = lastX
        when {
            cur > center -> offsetX = center + if (last) {
                1.25f * (cur - center).toDouble().pow((1f / springFactor).toDouble()).toFloat()
            } else {
                (cur - center).toDouble().pow((1f / decayFactor).toDouble()).toFloat()
            }
            cur < left -> offsetX = left - if (last) {
                1.25f * (left - cur).toDouble().pow((1f / springFactor).toDouble()).toFloat()
            } else {
                (left - cur).toDouble().pow((1f / decayFactor).toDouble()).toFloat()
            }
            else -> offsetX = cur
        }
    }

    /**
     * Row and column bounds are inclusive. x restarts at the start column on each row. For
     * example, left 0, startCol 3 and cellSize 20 place the first cell at x 60.
     */
    private fun drawGrid(canvas: Canvas, startRow: Int, startCol: Int, endRow: Int, endCol: Int, left: Int, top: Int, cellSize: Int) {
        var y = top + startRow * cellSize
        for (row in startRow..endRow) {
            var x = left + startCol * cellSize
            for (col in startCol..endCol) {
                this.drawCell(canvas, row, col, x, y, true)
                x += cellSize
            }
            y += cellSize
        }
    }

    /**
     * Vertical counterpart of updateTargetX. test selects the spring curve.
     */
    private fun updateTargetY(test: Boolean) {
        val cur = offsetY2
        val center = centerY
        val left = bottomEdge
        when {
            cur > center -> offsetY = center + if (test) 1.25f * (cur - center).toDouble().pow((1f / springFactor).toDouble()).toFloat()
            else {
                (cur - center).toDouble().pow((1f / decayFactor).toDouble()).toFloat()
            }
            cur < left -> offsetY = left - if (test) 1.25f * (left - cur).toDouble().pow((1f / springFactor).toDouble()).toFloat()
            else {
                (left - cur).toDouble().pow((1f / decayFactor).toDouble()).toFloat()
            }
            else -> offsetY = cur
        }
    }
}
