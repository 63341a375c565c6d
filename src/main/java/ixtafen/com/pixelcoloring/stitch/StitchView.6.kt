package ixtafen.com.pixelcoloring.stitch

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.view.View

import com.ixtafen.config.EwConfigSDK
import ixtafen.com.pixelcoloring.dbmodel.Work
import ixtafen.com.pixelcoloring.dbmodel.WorkData

import n5.ColorItem
import app.util.ArrayCodec
import app.model.PieceOrder
import u1.BitmapStore
import thread.TaskExecutor

/**
 * Cell grid of rowCount × columns. A cell's piece code indexes pieces, and code 0 is the item for
 * cells without a colour.
 */
class StitchView(context: Context) : View(context), View.OnLayoutChangeListener, Handler.Callback {
    private var listener: StitchListener? = null
    private var drawReady = false
    private var nothingToFill = false
    private var deselected = false
    private var history: ArrayList<PieceOrder>? = null
    private var completed = false
    private var aboveTileThreshold = false
    private var dirtyLayout = false
    private var viewWidth = 0
    private var viewHeight = 0
    private var bufferWidth = 0
    private var colorBitmap: Bitmap? = null
    private var colorBitmap2: Bitmap? = null
    private var baseBitmap: Bitmap? = null
    private var overlayCanvas: Canvas? = null
    private var busy = false
    private var overlayBitmap: Bitmap? = null
    private var backCanvas: Canvas? = null
    private var offsetX2 = 0f
    private var offsetY2 = 0f
    private var pageName: String? = null
    private var maxZoom = 0f
    private var cacheKey: String? = null
    private var colorGrid: Array<IntArray>? = null
    private var widthRatio = 0
    private var lastTouchX = 0f
    private var filled: Array<BooleanArray>? = null
    private var hasColor: Array<BooleanArray>? = null
    private var bitmapCache: Bitmap? = null
    private var pieces: Array<ColorItem>? = null
    private var boardCanvas: Canvas? = null
    private var lastDrawX = 0
    private var edgeHorizontal: Array<Array<BooleanArray>>? = null
    private var columnLines: Array<Array<BooleanArray>>? = null
    private var fillSpeed = 0
    private var frameIndex = 0
    private var placedCount = 0
    private var colorCount2 = 0
    private var gridBitmap2: Bitmap? = null
    private var gridCanvas: Canvas? = null
    private var lastTouchY = 0f
    private var checkedGrid: Array<BooleanArray>? = null
    private var timestamps: Array<LongArray>? = null
    private var isZooming = false
    private var animating2 = false
    private var previewBitmap: Bitmap? = null
    private var paddingTop = 0
    private var paddingBottom = 0
    private var maxDistance = 0.0
    private var minScale: Float = if (EwConfigSDK.getBoolean("scale_over_boundary", true)) 0.7f else 1.0f
    private var maxScale: Float = if (EwConfigSDK.getBoolean("scale_over_boundary", true)) 2.0f else 1.0f
    private val density: Float
    private var lastIndex = 0
    private var rowCount = 0
    private var columns = 0
    private var saved = false
    private var loupeRing: Bitmap? = null
    private val touchSlop: Float
    private var baseScale = 0
    private var fillPaint3: Paint? = null
    private var sourceBitmap: Bitmap? = null
    private var origBitmap: Bitmap? = null
    private var copyBitmap: Bitmap? = null
    private var cellSize = 0
    private var boardX = 0
    private var boardY = 0
    private var baseScale3 = 0
    private var lastScale = 0f
    private var tileThreshold = 0
    private var filledBySpeed = 0
    private val srcRect = Rect()
    private val dstRect = Rect()
    private val fillPaint = Paint()
    private val fillPaint2 = Paint()
    private val boundsRect = Rect()
    private var tileSize = 0
    private var zoomScale = 0f
    private var animating = false
    private val handler = Handler(this)
    private var isCancelled = false

    /**
     * Screen rectangle for one grid cell. It starts out visible.
     */
    private class CellRect(val rect: RectF, val row: Int, val column: Int) {
        var visible = true
    }

    /**
     * Returns true as soon as findNearestUnfilled accepts the piece, with no recount. Otherwise it
     * recounts only pieces whose cellCount is non-zero and always returns false.
     */
    fun updatePieceRemain(piece: ColorItem): Boolean {
        if (findNearestUnfilled(piece)) {
            return true
        }
        if (piece.cellCount != 0) {
            val filledCells = filled ?: return false
            val mask = hasColor ?: return false
            val cells = piece.cells
            var remain = 0
            for (row in 0 until rowCount) {
                for (col in 0 until columns) {
                    // A cell counts as remaining when it is in this piece, carries a colour and is
                    // not yet filled.
                    if (cells[row][col] && mask[row][col] && !filledCells[row][col]) {
                        remain++
                    }
                }
            }
            piece.cellCount = remain
            if (remain == 0) {
                // Fires each time a recount lands on zero, not just on the first fill that reaches
                // it.
                listener?.onColorCompleted(piece.index)
            }
            val colors = pieces ?: return false
            var total = 0
            // The total includes item 0, so every piece's cellCount must be current before this
            // sum.
            for (item in colors) {
                total += item.cellCount
            }
            fillSpeed = total
            colorCount2 = placedCount
            listener?.onRemainChanged(total)
            listener?.onProgressChanged(total)
        }
        return false
    }

    fun centerOn(row: Int, col: Int, scale: Float, l: Long?) {
        // Targets are in cell units, aimed at the cell's centre. For viewWidth 1080, scale 10 and
        // col 4: x = 4.5 and targetX = -4.5 + 54 = 49.5.
        val x = col + 0.5f
        val targetX = -x + viewWidth / 2.0f / scale
        val y = row + 0.5f
        // Vertical centring uses the area between the top and bottom padding.
        val targetY = -y + (viewHeight + paddingTop - paddingBottom) / 2.0f / scale
        animateViewport(
            targetX,
            targetY,
            scale,
            startX = (offsetX2 + x * tileSize) * zoomScale,
            startY = (offsetY2 + y * tileSize) * zoomScale,
            startTime = l
        )
    }

    fun release() {
        // Drops pending handler messages so none arrive after the bitmaps below are recycled.
        handler.removeMessages(0)
        val cacheKey = cacheKey
        if (cacheKey != null) {
            BitmapStore.cache.remove(cacheKey)
        }
        if (pageName != null) {
            BitmapStore.cache.remove(this.cacheKey)
        }
        BitmapStore.trim()
        bitmapCache?.let {
            // Fields are cleared before recycle() so nothing can draw a recycled bitmap through
            // them.
            bitmapCache = null
            boardCanvas = null
            if (!it.isRecycled) it.recycle()
        }
        bitmapCache?.let {
            bitmapCache = null
            boardCanvas = null
            if (!it.isRecycled) it.recycle()
        }
        gridBitmap2?.let {
            gridBitmap2 = null
            gridCanvas = null
            if (!it.isRecycled) it.recycle()
        }
        baseBitmap?.let {
            baseBitmap = null
            overlayCanvas = null
            if (!it.isRecycled) it.recycle()
        }
        overlayBitmap?.let {
            overlayBitmap = null
            backCanvas = null
            if (!it.isRecycled) it.recycle()
        }
    }

    /**
     * Returns the piece index that lost its selection, or -1 if none did. It returns the argument
     * unchanged when nothing was done. An index of -1 deselects and resets lastIndex to 0.
     */
    fun setColor(index: Int): Int {
        val pieces = pieces ?: return index
        val wasDeselected = deselected
        // && binds tighter than ||. The call is skipped when the index is already selected, or
        // when a deselect is asked for while nothing is selected.
        if (!wasDeselected && lastIndex == index || index < 0 && wasDeselected) {
            return index
        }
        var last = -1
        if (index == -1) {
            last = lastIndex
            pieces[last].setSelected(false)
            lastIndex = 0
            deselected = true
        } else {
            val previous = lastIndex
            // Indexes past the pieces array are ignored without changing the selection.
            if (previous >= pieces.size || index >= pieces.size) return index
            if (!wasDeselected) {
                pieces[previous].setSelected(false)
                last = previous
            }
            deselected = false
            lastIndex = index
            pieces[index].setSelected(true)
        }
        animating2 = false
        recomputeState()
        invalidate()
        animating = true
        animateView()
        return last
    }

    fun postDelayed() {
        post { finishPendingStroke(this@StitchView) }
    }

    fun setBitmap(bitmap: Bitmap, isZooming: Boolean) {
        sourceBitmap = bitmap
        this.isZooming = isZooming
        animating = true
        animating2 = false
        origBitmap = bitmap
        copyBitmap = bitmap
        saved = false
        recomputeState()
        invalidate()
        previewBitmap = null
        val colors = pieces ?: return
        val grid = colorGrid ?: return
        val filledCells = filled ?: return
        // Piece connectivity is rebuilt from scratch using only the cells already filled.
        for (piece in colors) {
            piece.clear()
        }
        for (i in 0 until rowCount) {
            for (j in 0 until columns) {
                if (filledCells[i][j]) {
                    connectCell(i, j, grid, colors)
                }
            }
        }
    }

    fun loadData(work: Work) {
        work.resetWork(fillSpeed, 0)
    }

    fun saveData(data: WorkData): Boolean {
        val filledCells = filled ?: return false
        val horizontal = edgeHorizontal ?: return false
        val vertical = columnLines ?: return false
        val colors = pieces ?: return false
        val filled = BooleanArray(colorGrid?.size ?: 0)
        val normalLines = Array(rowCount) { CharArray(columns) }
        val pieceLines = Array(rowCount) { BooleanArray(columns) }
        // Index 0, the no-colour item, is not saved. Each row is the fill colour followed by six
        // edgeData values, the 7-int layout setData reads back.
        val colorInfo = Array(colors.size - 1) { IntArray(7) }
        val remain = IntArray(colors.size - 1)
        for (i in 0 until colorInfo.size) {
            val item = colors[i + 1]
            colorInfo[i][0] = item.fillColor
            System.arraycopy(item.edgeData, 0, colorInfo[i], 1, 6)
            remain[i] = item.cellCount
        }
        data.setData(
            filledCells, pieceLines, normalLines,
            horizontal, vertical, cellSize, boardX, boardY, lastIndex.toChar(), filled, history, colorInfo, remain
        )
        return true
    }

    fun setData(height: Int, width: Int, data: WorkData, work: Work): Array<ColorItem> {
        rowCount = height
        columns = width
        timestamps = Array(height) { LongArray(width) }
        checkedGrid = Array(height) { BooleanArray(width) }
        val config = Bitmap.Config.ARGB_8888
        colorBitmap = Bitmap.createBitmap(width, height, config)
        colorBitmap2 = Bitmap.createBitmap(width, height, config)
        history = data.orderList
        // There are height + 1 horizontal edge rows and width + 1 vertical edge columns, one past
        // the cells on each axis.
        val lines = data.getRowLines(height + 1, width)
        edgeHorizontal = lines
        val vertical = data.getColumnLines(height, width + 1)
        columnLines = vertical
        fillSpeed = work.remainNum
        placedCount = height * width
        colorCount2 = fillSpeed

        val codes = data.getPieces(height, width)
        val pieceData = Array(codes.size) { i ->
            IntArray(codes[i].size) { j -> codes[i][j].code }
        }
        colorGrid = pieceData
        cellSize = data.pieceSize.toInt()
        boardX = data.offsetX
        boardY = data.offsetY
        lastIndex = data.colorPos.toInt()
        val remain = ArrayCodec.bytesToInts(data.colorRemains)
        val colors2 = ArrayCodec.bytesToInts2D(data.colors, remain.size, 7)
        val colorValues = IntArray(colors2.size) { colors2[it][0] }
        val completed = data.getFills(height, width)
        filled = completed
        val mask = Array(height) { BooleanArray(width) }
        hasColor = mask
        for (i in 0 until height) {
            for (j in 0 until width) {
                // Piece code 0 means the cell has no colour.
                if (pieceData[i][j] != 0) {
                    mask[i][j] = true
                }
            }
        }
        // Index 0 holds the cells without a colour.
        val pieces = Array(colorValues.size + 1) { idx ->
            val bits = Array(height) { BooleanArray(width) }
            if (idx == 0) {
                ColorItem(bits)
            } else {
                // Item idx takes colour and remaining count idx - 1, because slot 0 is the
                // no-colour item.
                ColorItem(colorValues[idx - 1], idx, bits, remain[idx - 1], idx == lastIndex)
            }
        }
        this.pieces = pieces
        countStitches()
        initBitmaps()
        // Integer division plus one. A 1080 px wide screen and 40 columns give 27 + 1 = 28.
        baseScale = resources.displayMetrics.widthPixels / width + 1

        for (i in 0 until height) {
            for (j in 0 until width) {
                // Each piece code must lie in 0..colorValues.size or this index fails.
                pieces[pieceData[i][j]].cells[i][j] = true
                if (completed[i][j]) {
                    // Edge slot 2 marks a filled cell after the edge (below or right), and slot 1
                    // a filled cell before it (above or left).
                    lines[i][j][2] = true
                    lines[i + 1][j][1] = true
                    vertical[i][j][2] = true
                    vertical[i][j + 1][1] = true
                }
            }
        }

        var nothingLeft = true
        for (i in 0 until height) {
            for (j in 0 until width) {
                if (!completed[i][j]) {
                    colorBitmap?.setPixel(j, i, pieces[pieceData[i][j]].displayColor)
                    if (nothingLeft && mask[i][j]) {
                        nothingLeft = false
                    }
                } else {
                    colorBitmap2?.setPixel(j, i, pieces[pieceData[i][j]].fillColor)
                    connectCell(i, j, pieceData, pieces)
                }
            }
        }
        // When no coloured cell is left unfilled, cellSize is forced to 1.
        if (nothingLeft) {
            cellSize = 1
        }
        nothingToFill = nothingLeft
        drawReady = true
        if (fillSpeed == 0) {
            updateCompletion(false)
            // Checked again after updateCompletion. onDataEmpty is posted only if the remaining
            // count is still zero.
            if (fillSpeed == 0) {
                post { onDataEmpty(this@StitchView) }
            }
        }
        // Posted so the callback runs after setData returns and the caller has the pieces array.
        post {
            onDataReady(this@StitchView)
        }
        return pieces
    }

    fun setIdle(bitmap: Bitmap, prefilled: Boolean): Array<ColorItem> {
        // placedCount counts the cells whose colour item is not filled.
        placedCount = 0
        rowCount = bitmap.height
        columns = bitmap.width
        timestamps = Array(rowCount) { LongArray(columns) }
        checkedGrid = Array(rowCount) { BooleanArray(columns) }
        val mask = Array(rowCount) { BooleanArray(columns) }
        hasColor = mask
        val filledCells = Array(rowCount) { BooleanArray(columns) }
        filled = filledCells
        val config = Bitmap.Config.ARGB_8888
        val colorBitmap = Bitmap.createBitmap(columns, rowCount, config)
        this.colorBitmap = colorBitmap
        val colorBitmap2 = Bitmap.createBitmap(columns, rowCount, config)
        this.colorBitmap2 = colorBitmap2
        if (prefilled) {
            Canvas(colorBitmap2).drawBitmap(bitmap, 0.0f, 0.0f, null)
        }
        val grid = Array(rowCount) { IntArray(columns) }
        colorGrid = grid
        // Slots 1 and 2 start true on every edge when the image comes in prefilled.
        val horizontal = Array(rowCount + 1) { Array(columns) { booleanArrayOf(false, prefilled, prefilled) } }
        edgeHorizontal = horizontal
        val vertical = Array(rowCount) { Array(columns + 1) { booleanArrayOf(false, prefilled, prefilled) } }
        columnLines = vertical
        colorCount2 = fillSpeed
        val history = ArrayList<PieceOrder>(rowCount * columns / 2)
        this.history = history
        setColor(0)
        completed = true
        initBitmaps()

        val colorItems = ArrayList<ColorItem>(33)
        colorItems.add(ColorItem(Array(rowCount) { BooleanArray(columns) }))
        val colorMap = HashMap<Int, Int>(32)
        val noPieces = arrayOf<ColorItem>()
        // Colour 0, fully transparent in ARGB, maps to the no-colour item at index 0.
        colorMap[0] = 0

        for (row in 0 until rowCount) {
            for (col in 0 until columns) {
                val color = bitmap.getPixel(col, row)
                // Each new colour takes the next index in first-seen order, scanning row by row.
                // It starts selected if that index equals lastIndex.
                val index = colorMap[color] ?: run {
                    val newIndex = colorItems.size
                    colorItems.add(
                        ColorItem(
                            color, newIndex, Array(rowCount) { BooleanArray(columns) },
                            selected = newIndex == lastIndex
                        )
                    )
                    colorMap[color] = newIndex
                    newIndex
                }

                val item = colorItems[index]
                // Cell (0,0) is never prefilled.
                if (prefilled && !item.isFilled && (row != 0 || col != 0)) {
                    filledCells[row][col] = true
                    horizontal[row][col][2] = true
                    horizontal[row + 1][col][1] = true
                    vertical[row][col][2] = true
                    vertical[row][col + 1][1] = true
                    connectCell(row, col, grid, noPieces, item)
                    history.add(PieceOrder(row, col, index))
                } else if (!item.isFilled) {
                    colorBitmap.setPixel(col, row, item.displayColor)
                    item.markDirty()
                }

                item.cells[row][col] = true

                // Only cells of unfilled items get a grid index, the colour mask and edge slot 0
                // on all four sides.
                if (!item.isFilled) {
                    placedCount++
                    grid[row][col] = index
                    mask[row][col] = true
                    horizontal[row][col][0] = true
                    horizontal[row + 1][col][0] = true
                    vertical[row][col][0] = true
                    vertical[row][col + 1][0] = true
                }
            }
        }

        // A prefilled image leaves the remaining count at 1 instead of the number of coloured
        // cells.
        fillSpeed = if (prefilled) 1 else placedCount
        val pieces = Array(colorItems.size) { idx -> colorItems[idx] }
        this.pieces = pieces
        drawReady = true
        post {
            onBitmapLoaded(this@StitchView)
        }
        return pieces
    }

    fun fillSpeed() {
        val colors = colorGrid ?: return
        val pieces = pieces ?: return
        val filledState = filled ?: return
        // While a run is busy, this only clears isCancelled and starts no second run.
        if (busy) {
            isCancelled = false
            return
        }
        val view = this
        // Handler(Callback) binds to the calling thread's Looper, so this must be called on a
        // thread that has one.
        val handler = Handler { msg -> invalidateOnMessage(view, msg) }
        isCancelled = false
        animateToFit()
        // The fill animation runs on the executor and reaches the view through the handler.
        TaskExecutor.executeNamed({ runFillAnimation(view, pieces, colors, filledState, handler) })
    }

    companion object {
        // Allowed range of the zoom scale relative to the current tile size.
        private var minTileScale = 1.0f
        private var maxTileScale = 4.0f

        private fun onViewportAnimationUpdate(
            onProgress: ((Float) -> Unit)?, startScale: Float, scaleDelta: Float, view: StitchView,
            startX: Float, dx: Float, startFocusX: Float, focusDx: Float,
            startY: Float, dy: Float, startFocusY: Float, focusDy: Float,
            newTileSize: Int, animateStroke: Boolean, refreshStroke: Boolean, animation: ValueAnimator
        ) {
            // onProgress receives 1 - value, and scale and offsets are eased from the start values
            // by value.
            val value = animation.animatedValue as Float
            onProgress?.invoke(1.0f - value)
            val scale = startScale - scaleDelta * value
            val tileSize = view.tileSize
            val relativeScale = scale / tileSize
            view.zoomScale = relativeScale
            // Position in cells times tileSize, plus the focus point in screen pixels converted by
            // the relative scale.
            val offsetX = (startX - dx * value) * tileSize + (startFocusX - focusDx * value) / relativeScale
            view.offsetX2 = offsetX
            val offsetY = (startY - dy * value) * tileSize + (startFocusY - value * focusDy) / relativeScale
            view.offsetY2 = offsetY
            // True when the scale has crossed tileThreshold since aboveTileThreshold was last set.
            val crossed = view.aboveTileThreshold != scale > view.tileThreshold
            if (relativeScale < minTileScale || relativeScale > maxTileScale || crossed) {
                // Switch to the new tile size if the scale fits its range there.
                val oldSize = tileSize.toFloat()
                // Keeps the on-screen size equal: relativeScale × oldSize = rescaled ×
                // newTileSize. With 4.5 at size 10 and a new size of 20, rescaled is 2.25, inside
                // the range, so the switch happens.
                val rescaled = relativeScale * oldSize / newTileSize
                // Both bounds are strict, so a rescaled value of exactly 1 or 4 keeps the old tile
                // size.
                if (rescaled > minTileScale && rescaled < maxTileScale) {
                    view.tileSize = newTileSize
                    view.zoomScale = rescaled
                    // Offsets scale by the same size ratio so the view does not jump.
                    view.offsetX2 = offsetX * newTileSize / oldSize
                    view.offsetY2 = offsetY * newTileSize / oldSize
                    view.resizeTiles(newTileSize)
                    view.updateStrokeForScale()
                    if (animateStroke && view.animating2) {
                        view.recomputeState()
                    } else {
                        view.animateView(true)
                        view.animating2 = false
                    }
                    view.invalidate()
                    return
                }
                // No switch fits, so this frame continues at the current tile size.
                view.animating = true
            }
            if (!animateStroke) {
                view.updateStrokeForScale()
            }
            if (animateStroke && view.animating2) {
                view.recomputeState()
                if (refreshStroke) {
                    view.animateView()
                }
            } else {
                view.animateView()
                view.animating2 = false
            }
            view.invalidate()
        }
    }
}
