package ixtafen.com.pixelcoloring.stitch

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Handler
import android.os.Message
import android.view.View
import ixtafen.com.pixelcoloring.code20.AppConfig
import ixtafen.com.pixelcoloring.dbmodel.Work
import ixtafen.com.pixelcoloring.dbmodel.WorkData
import app.model.PieceOrder
import kotlin.math.max
import kotlin.math.min
import model.ColorItem
import app.model.StitchState

class StitchView(context: Context?) : View(context), View.OnLayoutChangeListener, Handler.Callback {
    var columns = 0
        private set
    var rows = 0
        private set
    /** 单个方格的像素大小 */
    private var cellSize = 0
    private var gridVisible = false
    private var viewWidth = 0
    private var viewHeight = 0
    private var gridInset = 0
    private var gridLeft = 0
    private var paddingTop = 0
    private var paddingBottom = 0

    private lateinit var gridBitmap: Bitmap

    private var pixelScale = 0
    private var baseScale3 = 0

    private var colorBitmap: Bitmap? = null
    private var highlightBitmap: Bitmap? = null
    private var colorBitmap2: Bitmap? = null
    private var baseBitmap: Bitmap? = null
    private var bitmapCache: Bitmap? = null
    private var baseCellSize = 0f
    private var offsetX2 = 0f
    private var offsetY2 = 0f
    private var baseScale2 = 0f
    private var currentScale = 0f
    private var dirtyLayout = false
    private var alphaOverlay = 0
    private var cellPixelSize = 0
    private var boardX = 0
    /** 画布绘制区域起始y坐标 */
    private var boardY = 0
    private var boardCanvas: Canvas? = null
    private var overlayCanvas: Canvas? = null
    private var backCanvas: Canvas? = null
    /** 是否已保存作品 */
    var saved = false
        private set

    private var completed2 = false
    private var completionDelay = 0
    private var busy2 = false
    private var isCancelled = false
    private var fitPending2 = false

    private val bitmapPaint2 = Paint()
    private var longPressFired = false
    private var pendingLongPress = false
    private var lastDrawX = 0
    var totalCount = 0
        private set
    private var zoomScale = 0f
    private var animating = false
    private val matrix = Matrix()
    private val bitmapPaint = Paint()
    private val gridPaint = Paint()
    private var frameIndex = 0
    private var prevMaxRow = 0
    private var prevFrontMinRow = 0
    private var lastIndex = 0
    private lateinit var drawMatrix: Matrix
    private var hintShown = false
    private var hintRadius = 0f
    private var loupeEnabled = false
    private var gridCols = 0
    /** 当前选中的颜色索引 */
    var curSelectedPos = 0
        private set
    /** 剩余待填色方格数 */
    var remainCount = 0
        private set
    var viewTouchX = 0f
        private set
    var viewTouchY = 0f
        private set
    private var lastCol = 0
    private var lastRow = 0
    private var cacheKey: String? = null
    private lateinit var loupeCanvas: Canvas
    private lateinit var loupeRing: Bitmap
    private lateinit var bitmapPaint3: Paint
    /** 画完一个区域时的动画延迟 */
    private var animDelay = 0

    private var prevAdvance = 0.0f
    private lateinit var clearMode2: PorterDuffXfermode
    private var isDrawReady = false
    /** 填色操作记录 */
    private var actionStack = ArrayList<PieceOrder>()
    private var actionStack2 = ArrayList<PieceOrder>()
    private var colorGrid: Array<IntArray>? = null
    private var pieces: Array<ColorItem>? = null
    private var columnCount = 0
    var singlePointMode = false
        private set
    var simpleOptMode = false
        private set
    private var timestamps: Array<LongArray>? = null
    private var filled: Array<BooleanArray>? = null
    private var hasColor: Array<BooleanArray>? = null
    private var edgeHorizontal: Array<Array<BooleanArray>>? = null
    private var columnLines: Array<Array<BooleanArray>>? = null
    private var checkedGrid: Array<BooleanArray>? = null
    private val dirtyCells = HashSet<Int>()
    private var activeRipples: HashSet<Array<Highlight>>? = null
    private var highlightPaint: Paint? = null
    var curViewAnimator: ValueAnimator? = null
        private set
    private var callback: StitchState? = null
    private var animating2 = false
    private var activeTool2 = 0
    private var placedCount = 0
    /**
     * onDraw uses getColor() as the paint color and getAlpha() as the paint alpha. The third
     * constructor argument therefore sets the color and the second sets the alpha.
     */
    private class Highlight(
        private var rect: RectF,
        private var index: Int,
        private var cellY: Int
    ) {
        var isVisible = true
        fun getRect(): RectF {
            return rect
        }

        fun getAlpha(): Int {
            return index
        }

        fun getColor(): Int {
            return cellY
        }
    }

    fun getPreBitmap(): Bitmap? {
        val highlight = highlightBitmap ?: return null
        val color = colorBitmap ?: return null
        val result = Bitmap.createBitmap(highlight.width, highlight.height, Bitmap.Config.ARGB_8888)
        val m = Matrix()
        // colorBitmap has one pixel per cell. Scaling it by baseScale3 matches the highlight size,
        // and turning filtering off keeps cell edges sharp.
        m.setScale(baseScale3.toFloat(), baseScale3.toFloat())
        val p = Paint()
        p.setFilterBitmap(false)
        // 255 / 5 = 51, so the color layer is drawn at about 20% opacity under the fully opaque
        // highlight.
        p.alpha = 255 / 5
        val c = Canvas(result)
        c.drawColor(Color.WHITE)
        if (!color.isRecycled) c.drawBitmap(color, m, p)
        if (!highlight.isRecycled) c.drawBitmap(highlight, 0f, 0f, null)
        return result
    }

    fun getWork(): Work {
        return Work(rows, remainCount, totalCount, 0)
    }

    /** 生成当前作品的存档数据 */
    fun getWorkData(): WorkData? {
        val colors = colorGrid ?: return null
        val filledGrid = filled ?: return null
        val horizontal = edgeHorizontal ?: return null
        val vertical = columnLines ?: return null
        val pieceList = pieces ?: return null
        val rowFlags = BooleanArray(colors.size)
        // Each cell's region index is stored as one Char, so only its low 16 bits are kept.
        val colorChars = Array(rows) { row -> CharArray(columns) { col -> colors[row][col].toChar() } }
        val emptyChars = Array(rows) { CharArray(columns) }
        // Entry 0 of pieces is not exported, so pieces needs at least one entry. With none, the
        // size is -1 and the array allocation throws.
        val pieceCount = pieceList.size - 1
        val pieceInfo = Array(pieceCount) { IntArray(7) }
        val pieceRemain = IntArray(pieceList.size - 1)
        // 第 0 项不导出，其余每项存颜色及 6 个附加值
        for (index in 0 until pieceCount) {
            val item = pieceList[index + 1]
            pieceInfo[index][0] = item.color
            // Slot 0 holds the color and slots 1 to 6 take the first six values. item.values must
            // have at least 6 entries, or arraycopy throws.
            System.arraycopy(item.values, 0, pieceInfo[index], 1, 6)
            pieceRemain[index] = item.remaining
        }
        val emptyGrid = Array(rows) { BooleanArray(columns) }
        return WorkData(
            colorChars, filledGrid, emptyGrid, emptyChars, horizontal, vertical,
            cellPixelSize, boardX, boardY, curSelectedPos.toChar(), rowFlags, actionStack2, pieceInfo, pieceRemain
        )
    }

    fun addEdgeMarks() {
        val filledRef = filled ?: return
        val colorRef = colorGrid ?: return
        val colorMarkRef = hasColor ?: return
        val busyState = busy2
        // busy2 is forced on while toggling and the earlier value is restored afterwards.
        busy2 = true
        var rowIndex = 0
        // The first unfilled marked cell in row-major order is skipped. Every later one is toggled
        // with no delay.
        var firstMarkProcessed = false
        while (rowIndex < rows) {
            var colIndex = 0
            while (colIndex < columns) {
                if (!filledRef[rowIndex][colIndex] && colorMarkRef[rowIndex][colIndex]) {
                    if (firstMarkProcessed) {
                        val color = colorRef[rowIndex][colIndex]
                        val result = toggleCell(rowIndex, colIndex, color, 0)
                        if (result != null) {
                            actionStack.add(PieceOrder(rowIndex, colIndex, color))
                        }
                    } else {
                        firstMarkProcessed = true
                    }
                }
                ++colIndex
            }
            ++rowIndex
        }
        busy2 = busyState
        invalidate()
    }

    fun fillSectionAt(regionId: Int, row: Int, col: Int): Boolean {
        val filledGrid = filled ?: return false
        val pieceList = pieces ?: return false
        val region = pieceList[regionId]
        if (region.remaining <= 0) return false
        val markGrid = region.cells
        // This group-start entry is pushed before the scan so every cell entry added below belongs
        // to one undoable group.
        actionStack.add(PieceOrder(row, col, regionId, 1024, Int.MIN_VALUE))
        var maxDistance = 0.0
        for (r in 0 until rows) {
            for (c in 0 until columns) {
                if (!filledGrid[r][c] && markGrid[r][c]) {
                    val dx = c - col
                    val dy = r - row
                    val dist = Math.pow((dx * dx + dy * dy).toDouble(), 0.5)
                    maxDistance = Math.max(dist, maxDistance)
                    // Each cell's animation delay grows by 51 per cell of straight-line distance
                    // from the tapped cell, so the fill spreads outward. For example, dx=3 and
                    // dy=4 give a distance of 5 and a delay of 255.
                    val order = toggleCell(r, c, regionId, (51 * dist).toInt())
                    if (order != null) {
                        actionStack.add(PieceOrder(r, c, regionId, 3072, Int.MIN_VALUE))
                    }
                }
            }
        }
        // If the group-start marker pushed above is still on top, no cell was toggled. The empty
        // group is cancelled and false is returned.
        val last = actionStack[actionStack.size - 1]
        if (last.isGroupStart()) {
            last.cancelGroup()
            updateX()
            invalidate()
            return false
        }
        last.endGroup()
        updateX()
        var delay = (51 * maxDistance).toInt()
        // The longest per-cell delay picks the finish delay. For example, a maximum distance of 10
        // gives 510, which is below 2370, so 454 is used. About 46.5 cells maps to 2370, so 258 is
        // used. About 392.2 cells reaches 20000, so 549 is used.
        delay = if (delay < 2370) 454 else if (delay < 20000) 258 else 549
        animDelay = delay
        completed2 = true
        invalidate()
        return true
    }

    override fun handleMessage(msg: Message): Boolean {
        // Act once per pending long press. The flag is cleared before any work, so a repeated
        // message does nothing.
        if (!pendingLongPress) return true
        pendingLongPress = false
        longPressFired = true
        // The callback is built lazily on the first long press that reaches this point.
        if (callback == null) callback = buildStitchCounts()
        if (busy2) {
            // Only tools 1, 2 and 4 respond to a long press. Any other value falls through and
            // returns true.
            when (activeTool2) {
                1 -> {
                    findConnectedPath(lastCol, lastRow)
                    return true
                }
                2 -> {
                    fillRegion(lastCol, lastRow)
                    return true
                }
                4 -> {
                    fillAt(lastCol, lastRow)
                    return true
                }
            }
        } else {
            if (!singlePointMode) {
                if (AppConfig.getLensSwitch().getValue() as Boolean) {
                    hintShown = true
                    animateScale(true)
                }
                return true
            }
            if (AppConfig.getLensSwitch().getValue() as Boolean) {
                hintShown = true
                animateScale(true)
            }

            // lastCol is passed first here, while the other toggleCell calls pass the row first.
            val result = toggleCell(lastCol, lastRow, curSelectedPos)
            if (result != null) {
                actionStack.add(PieceOrder(lastCol, lastRow, curSelectedPos))
                saved = false
            }
            invalidate()
            vibrate()
            return true
        }
        return true
    }

    /**
     * 在第一种还有剩余的颜色中找到第一个未填的格子并填上
     */
    fun fillNextSection(): Boolean {
        val regions = pieces ?: return false
        val filledRef = filled ?: return false
        val regionCount = regions.size
        // Region 0 is skipped. At most one cell is filled per call: the first unfilled one in
        // row-major order of the first region with cells remaining.
        for (ri in 1 until regionCount) {
            val r = regions[ri]
            if (r.remaining <= 0) continue
            val markGrid = r.cells
            for (rr in 0 until rows) {
                for (rc in 0 until columns) {
                    if (!filledRef[rr][rc] && markGrid[rr][rc]) {
                        val result = toggleCell(rr, rc, ri, 0)
                        if (result != null) {
                            // 0xC0000000 is a Long literal, and toInt() turns it into -1073741824.
                            actionStack.add(PieceOrder(rr, rc, ri, 1024, 0xC0000000.toInt()))
                            saved = false
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    fun requestReset() {
        isCancelled = true
    }

    /** 切换缩放模式，返回true放大 */
    fun toggleZoom(): Boolean {
        // This returns true when the call zooms in, which happens when the grid was hidden
        // beforehand.
        val zoomUp = !gridVisible
        if (gridVisible) {
            setOverlayVisibleDefault()
        } else {
            scrollToDefault(viewWidth / 2f, viewHeight / 2f)
        }
        return zoomUp
    }

    /** 动画缩放到基础格子大小的 0.95 倍 */
    fun animateToFit() {
        animateZoom(0f, 0f, baseCellSize * 0.95f, duration = 200L)
        fitPending2 = true
    }

    fun scrollTo(touchX: Float, touchY: Float, newPixelScale: Int, newBaseScale: Int) {
        // A coordinate of -1 means there is no touch point, so the view recentres instead of
        // zooming on a cell.
        if (touchX == -1f || touchY == -1f) {
            centerOn(newPixelScale, newBaseScale, pixelScale.toFloat(), 400L)
        } else {
            val scaledCellPix = zoomScale * cellSize
            // This converts the touch to grid units and clamps it to [0, rows]. For example,
            // zoomScale 2, cellSize 10, touchY 100 and offsetY2 -20 give 100/20 + 2 = row 7.
            val clampedRow = max(0f, min(rows.toFloat(), touchY / scaledCellPix - offsetY2 / cellSize))
            val clampedCol = max(0f, min(columns.toFloat(), touchX / scaledCellPix - offsetX2 / cellSize))
            // These offsets, in pixelScale units, put the chosen cell at the view centre. The
            // vertical centre is shifted by half of paddingTop minus paddingBottom.
            val targetX = -clampedCol + viewWidth / 2f / pixelScale
            val targetY = -clampedRow + (viewHeight + paddingTop - paddingBottom) / 2f / pixelScale
            animateZoom(targetX, targetY, pixelScale.toFloat(), focusX = touchX, focusY = touchY, duration = 400L)
        }
    }

    fun zoomToBaseSize(zoomFlag: Boolean) {
        animateZoom(0f, 0f, baseCellSize, zoomFlag, duration = 200L)
    }

    override fun onDraw(canvas: Canvas) {
        val bitmap = baseBitmap
        // Nothing is drawn until baseBitmap exists and isDrawReady is set.
        if (bitmap == null || !isDrawReady) return

        if (animating2) {
            canvas.drawBitmap(bitmap, 0f, 0f, null)
        } else {
            if (gridVisible) {
                bitmapPaint.isFilterBitmap = true
                bitmapPaint.alpha = 255
                matrix.setScale(zoomScale, zoomScale)
                val cache = bitmapCache
                if (cache != null) canvas.drawBitmap(cache, matrix, bitmapPaint)
            } else {
                // highlightBitmap has baseScale3 pixels per cell, so the scale is divided by
                // baseScale3 to give one cell per zoomScale * cellSize screen pixels.
                val effectiveCellSize = zoomScale * cellSize / baseScale3
                matrix.setScale(effectiveCellSize, effectiveCellSize)
                matrix.postTranslate(offsetX2 * zoomScale, offsetY2 * zoomScale)
                val highlight = highlightBitmap
                if (highlight != null) canvas.drawBitmap(highlight, matrix, null)
            }
        }

        if (gridVisible) {
            val effectiveCellSize = zoomScale * cellSize
            val horizontalShift = (offsetX2 * zoomScale).toInt()
            val verticalShift = (offsetY2 * zoomScale).toInt()
            // Only edges in visible rows and columns are collected. For example, a vertical shift
            // of -250 with 50 px cells starts at row 5, and the result is clamped to [0, rows-1].
            val clampedFirstRow = min(max((-verticalShift / effectiveCellSize).toInt(), 0), rows - 1)
            val clampedLastRow = min(max(((viewHeight - verticalShift - 1) / effectiveCellSize).toInt(), 0), rows - 1)
            val clampedFirstCol = min(max((-horizontalShift / effectiveCellSize).toInt(), 0), columns - 1)
            val clampedLastCol = min(max(((viewWidth - horizontalShift - 1) / effectiveCellSize).toInt(), 0), columns - 1)
            val edges = collectEdges(canvas, clampedFirstRow, clampedFirstCol, clampedLastRow, clampedLastCol, offsetX2 * zoomScale, offsetY2 * zoomScale, effectiveCellSize)
            for (edge in edges) {
                canvas.drawLine(edge[0], edge[1], edge[2], edge[3], gridPaint)
            }
        }

        if (dirtyLayout) {
            var boardCellSize: Float
            var boardXOff: Float
            var boardYOff: Float
            if (animating2) {
                boardCellSize = cellPixelSize.toFloat()
                boardXOff = boardX.toFloat()
                boardYOff = boardY.toFloat()
            } else {
                boardCellSize = cellSize * zoomScale
                boardXOff = offsetX2 * zoomScale
                boardYOff = zoomScale * offsetY2
            }
            matrix.setScale(boardCellSize, boardCellSize)
            matrix.postTranslate(boardXOff, boardYOff)
            // The color overlay is drawn at half of alphaOverlay.
            bitmapPaint2.alpha = alphaOverlay / 2
            val overlay = colorBitmap
            if (overlay != null) canvas.drawBitmap(overlay, matrix, bitmapPaint2)
        }

        // 放大镜：把触点附近的画面裁成圆形画在触点上方，并画十字准线
        if (animating2 && hintShown && longPressFired && loupeEnabled) {
            val cx = gridBitmap.width / 2f
            val touchXFinal = viewTouchX
            val touchYFinal = viewTouchY + hintRadius
            val tipY = -hintRadius
            val needsScale = currentScale != 1f
            val ringHalf = loupeRing.width / 2f

            if (needsScale) {
                drawMatrix.setTranslate(touchXFinal - ringHalf, touchYFinal - ringHalf)
                drawMatrix.postScale(currentScale, currentScale, touchXFinal, touchYFinal)
                canvas.drawBitmap(loupeRing, drawMatrix, null)
            } else {
                canvas.drawBitmap(loupeRing, touchXFinal - ringHalf, touchYFinal - ringHalf, null)
            }

            val bitmapLeft = touchXFinal - cx
            val bitmapTop = touchYFinal - cx
            // The loupe buffer is cleared each frame. The circle is drawn first, and the bitmap is
            // then composited over it with clearMode2.
            loupeCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            loupeCanvas.drawCircle(cx, cx, cx, bitmapPaint3)
            bitmapPaint3.isAntiAlias = true
            bitmapPaint3.xfermode = clearMode2
            // The -tipY shift cancels the hintRadius added to touchYFinal, so the loupe centre
            // shows the content under viewTouchY.
            loupeCanvas.drawBitmap(bitmap, -bitmapLeft, -bitmapTop - tipY, bitmapPaint3)
            bitmapPaint3.xfermode = null

            if (needsScale) {
                drawMatrix.setTranslate(bitmapLeft, bitmapTop)
                drawMatrix.postScale(currentScale, currentScale, touchXFinal, touchYFinal)
                canvas.drawBitmap(gridBitmap, drawMatrix, null)
            } else {
                canvas.drawBitmap(gridBitmap, bitmapLeft, bitmapTop, null)
            }

            val density = AppConfig.getDisplayScale()
            val crossHalfLen: Float
            bitmapPaint3.strokeCap = Paint.Cap.ROUND
            if (needsScale) {
                bitmapPaint3.strokeWidth = 3 * density * currentScale
                crossHalfLen = 20 * density * currentScale
            } else {
                bitmapPaint3.strokeWidth = 3 * density
                crossHalfLen = 20f * density
            }
            canvas.drawLines(
                floatArrayOf(
                    touchXFinal - crossHalfLen, touchYFinal,
                    touchXFinal + crossHalfLen, touchYFinal,
                    touchXFinal, touchYFinal - crossHalfLen,
                    touchXFinal, touchYFinal + crossHalfLen
                ), bitmapPaint3
            )
            // Reset the stroke width so the next frame's circle draw starts from width 0.
            bitmapPaint3.strokeWidth = 0f
        }

        // Cell animation and ripples need every grid, so drawing stops here if any of them is
        // missing.
        val filledRef = filled ?: return
        val colorMark = checkedGrid ?: return
        val timestampsRef = timestamps ?: return
        val pieceList = pieces ?: return
        val colorsRef = colorGrid ?: return

        if (dirtyCells.isNotEmpty()) {
            // Iterate over a copy, because finished cells are removed from dirtyCells inside the
            // loop.
            val cellsSnapshot = HashSet(dirtyCells)
            val iter = cellsSnapshot.iterator()
            while (iter.hasNext()) {
                val idx = iter.next()
                // Dirty cells are keyed as row * columns + col. For example, with 20 columns, key
                // 45 is row 2, col 5.
                val row = idx / columns
                val col = idx % columns
                if (!filledRef[row][col] || !colorMark[row][col]) continue
                val elapsed = (System.currentTimeMillis() - timestampsRef[row][col]).toInt()
                // A cell animates for 360 ms after its timestamp. After that its overlay pixel is
                // cleared, its final region color goes into colorBitmap2, and it leaves the dirty
                // set.
                if (elapsed >= 360) {
                    colorMark[row][col] = false
                    dirtyCells.remove(row * columns + col)
                    colorBitmap?.setPixel(col, row, Color.TRANSPARENT)
                    colorBitmap2?.setPixel(col, row, pieceList[colorsRef[row][col]].color)
                    updateCellColor(row, col, colorsRef, pieceList)
                    applyCell(row, col)
                } else {
                    val board = boardCanvas
                    if (board != null) {
                        drawCell(board, row, col, cellSize * col + Math.round(offsetX2), cellSize * row + Math.round(offsetY2), false)
                    }
                    val overlay = overlayCanvas
                    if (overlay != null && animating2) {
                        drawCell(overlay, row, col, boardX + col * cellPixelSize, boardY + row * cellPixelSize, true)
                    }
                }
            }
            // Keep redrawing every 30 ms while any cell is still inside its 360 ms window.
            if (!dirtyCells.isEmpty()) postInvalidateDelayed(30L)
        }

        if (!gridVisible) {
            val ripples = activeRipples
            if (ripples != null && ripples.isNotEmpty()) {
                val iter = ripples.iterator()
                while (iter.hasNext()) {
                    val layers = iter.next()
                    for (layer in layers) {
                        if (layer.isVisible) {
                            val paint = highlightPaint
                            if (paint != null) {
                                paint.color = layer.getColor()
                                paint.alpha = layer.getAlpha()
                                canvas.drawRect(layer.getRect(), paint)
                            }
                        }
                    }
                }
            }
        }
    }
}
