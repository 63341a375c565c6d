/*
 * Replays the recorded fill order of a pixel grid as an animation on a background thread, drawing
 * the picture as it grows. loadWork reads a stored work with its per-cell color indices, palette,
 * optional texture and order list, and the worker paints textured piece bitmaps cell by cell into
 * stitchBitmap through fillCanvas. loadCustom instead has the worker paint one pixel per cell into
 * progressBitmap. onLayoutChange and loadWork size the stitch bitmap from the view size. The
 * worker sleeps 25 ms after every speed orders, posts a redraw, repeats the whole replay after a 3
 * second hold, and stops when stopWorker interrupts and joins it.
 */
package ixtafen.com.pixelcoloring.stitch

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import app.database.PictureRepository
import app.database.PixelDatabaseHelper
import app.model.Coord
import app.model.ColorPixelOrder
import app.model.PieceOrder
import kotlin.math.min
import ixtafen.com.pixelcoloring.dbmodel.Custom
import ixtafen.com.pixelcoloring.dbmodel.Texture
import ixtafen.com.pixelcoloring.dbmodel.Work
import com.ixtafen.img_loader.ImageLoader
import java.io.File
import java.util.Stack
import app.model.ColorItem
import piece.PieceBitmapLoader
import app.util.ArrayCodec

/**
 * Registers itself as its own layout listener in every constructor and serves as the Runnable the
 * worker thread runs.
 */
class ShareStitchAnimatorView : View, View.OnLayoutChangeListener, Runnable {
    /**
     * Bitmap filtering is off, so the one-pixel-per-cell bitmaps that onDraw scales up keep hard
     * cell edges instead of blurring.
     */
    private val paint: Paint = Paint().apply { isFilterBitmap = false }
    /**
     * Target rectangle in view coordinates, recomputed on every draw to fit the grid's aspect
     * ratio.
     */
    private val m_destRect: RectF = RectF()
    /**
     * Source rectangle covering the whole grid at one pixel per cell; both load methods set it to
     * columns by rows.
     */
    private val m_srcRect: Rect = Rect()
    /**
     * Palette indexed by color number: slot 0 holds 0 for cells with no color, and slot n holds
     * the main color of the n-th stored color row.
     */
    private var colors: IntArray? = null
    /**
     * One item per palette slot, indexed the same way as colors; each item caches its textured
     * piece bitmap once it is first drawn.
     */
    private lateinit var pieceArray: Array<ColorItem>
    /**
     * Palette index of each cell, as pieces[row][column], used to pick the piece drawn at that
     * cell.
     */
    private lateinit var pieces: Array<IntArray>
    /**
     * Holds ColorPixelOrder entries in custom mode and PieceOrder entries otherwise; every reader
     * casts according to customMode, so the two must match.
     */
    private var orderList: List<Any>? = null

    /**
     * Subtracted from the row and column of each custom order to place it in the grid; orders that
     * land outside the grid are skipped.
     */
    private var rowOffset = 0
    private var columnOffset = 0
    private var rows = 0
    private var columns = 0
    /**
     * Chooses which order type, target bitmap and draw path are used; each load method sets it
     * before anything else.
     */
    private var customMode = false
    /**
     * Redraws at once, so the faint gray underlay appears or disappears without waiting for the
     * worker.
     */
    var showGray: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Last laid-out size, 0 until the first layout; loadWork checks it to decide whether it can
     * size the stitch bitmap itself.
     */
    private var layoutWidth = 0
    private var layoutHeight = 0
    /**
     * Side of one cell in pixels in stitchBitmap; 0 until the view has been laid out with a loaded
     * grid.
     */
    private var cellSize = 0
    /**
     * Solid 116 by 116 placeholder used as the piece texture until loadWork replaces it with a
     * loaded texture image.
     */
    private var defaultTexture: Bitmap = Bitmap.createBitmap(116, 116, Bitmap.Config.ARGB_8888).apply {
        val canvas = Canvas(this)
        canvas.drawColor(Color.parseColor("#FF00FFFF"))
    }
    /**
     * Texture scaled to exactly one cell; piece bitmaps are built from it.
     */
    private var scaledTexture: Bitmap = defaultTexture
    /**
     * When set, piece bitmaps are built with mode 2 instead of 1.
     */
    private var textureFlag = false
    private var grayBitmap: Bitmap? = null
    private var progressBitmap: Bitmap? = null
    /**
     * Bitmap at cellSize pixels per cell that the worker draws into through fillCanvas; onDraw
     * shows it unscaled and centered.
     */
    private var stitchBitmap: Bitmap? = null
    private var fillCanvas: Canvas? = null
    /**
     * The current worker; stopWorker interrupts and joins it, and the worker checks its interrupt
     * flag at each pause.
     */
    private var workerThread: Thread? = null
    /**
     * Number of orders replayed between 25 ms pauses; larger lists get a larger value, so the
     * replay length grows more slowly than the list.
     */
    private var speed = 1

    constructor(context: Context) : super(context) {
        addOnLayoutChangeListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addOnLayoutChangeListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        addOnLayoutChangeListener(this)
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is loaded yet, or the pattern was not found: there is no grid to draw.
        if (rows == 0 || columns == 0) return
        // The gray underlay and the custom progress bitmap are both one pixel per cell, so they
        // are stretched to the largest rectangle with the grid's aspect ratio that fits the view.
        if (customMode || showGray) {
            // True when the view is relatively wider than the grid, so height limits the fit. E.g.
            // a 1000 by 500 view with a 10 by 10 grid: 10000 > 5000 and offset = 500*10/10/2 =
            // 250, so the grid spans x 250..750 at full height.
            if (width * rows > height * columns) {
                val left = width / 2
                val offset = height * columns / rows / 2
                m_destRect.set((left - offset).toFloat(), 0f, (left + offset).toFloat(), height.toFloat())
            } else {
                // Otherwise width limits the fit, and the grid is centered vertically with a
                // half-height of width*rows/columns/2.
                val top = height / 2
                val offset = width * rows / columns / 2
                m_destRect.set(0f, (top - offset).toFloat(), width.toFloat(), (top + offset).toFloat())
            }
            if (customMode) {
                progressBitmap?.let {
                    canvas.drawBitmap(it, m_srcRect, m_destRect, paint)
                }
                // Custom mode draws only the progress bitmap; the stitch bitmap is not used.
                return
            } else {
                // Draws the gray picture at 30% opacity (alpha 76) under the stitch bitmap, then
                // restores full opacity for later draws with this paint.
                paint.alpha = 255 * 30 / 100
                grayBitmap?.let {
                    canvas.drawBitmap(it, m_srcRect, m_destRect, paint)
                }
                paint.alpha = 255
            }
        }
        stitchBitmap?.let {
            // Drawn at its own size, which is already cellSize per cell, and centered; the null
            // paint keeps it unaffected by the alpha changes above.
            canvas.drawBitmap(it, (width - it.width) / 2f, (height - it.height) / 2f, null)
        }
    }

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val lastWidth = oldRight - oldLeft
        val lastHeight = oldBottom - oldTop
        val width = right - left
        val height = bottom - top
        // Resizes only on the first real layout or when both width and height changed; a change in
        // just one dimension keeps the current bitmaps.
        if (lastWidth == 0 || lastHeight == 0 || layoutWidth == 0 || layoutHeight == 0 || (lastWidth != width && lastHeight != height)) {
            if (width != 0 && height != 0) {
                layoutWidth = width
                layoutHeight = height
                if (rows != 0 && columns != 0) {
                    // Largest whole-pixel cell that fits both ways: a 1080 by 1500 view with a 50
                    // by 50 grid gives min(21, 30) = 21, so the stitch bitmap is 1050 by 1050.
                    val cellSize = min(width / columns, height / rows)
                    // When the cell size is unchanged, the existing bitmap and worker are kept.
                    if (cellSize != this.cellSize) {
                        this.cellSize = cellSize
                        scaledTexture = Bitmap.createScaledBitmap(defaultTexture, cellSize, cellSize, true)
                        var needDelay = false
                        // The old worker is stopped before its bitmap is recycled; the new worker
                        // starts one second later.
                        if (stitchBitmap != null) {
                            stopWorker()
                            stitchBitmap?.recycle()
                            needDelay = true
                        }
                        // The replay restarts from the beginning on the new, empty bitmap, because
                        // the old drawing is at the old cell size.
                        val fillBitmap = Bitmap.createBitmap(cellSize * columns, cellSize * rows, Bitmap.Config.ARGB_8888)
                        fillCanvas = Canvas(fillBitmap)
                        stitchBitmap = fillBitmap
                        if (needDelay) {
                            postDelayed({ startWorker() }, 1000)
                        } else {
                            startWorker()
                        }
                    }
                }
            }
        }
    }

    /**
     * Switches to custom mode and starts replaying the stored custom picture; returns null, with
     * the worker left stopped, when the picture, its data or its order list is missing.
     */
    fun loadCustom(id: Long): Custom? {
        stopWorker()
        // Set before the loads, so customMode is already true if one of them fails.
        customMode = true
        val custom = PixelDatabaseHelper.customService.load(id) ?: return null
        val data = PixelDatabaseHelper.customDataService.load(custom.dataId) ?: return null
        rows = custom.rows
        columns = custom.columns
        columnOffset = data.columnOffset
        rowOffset = data.rowOffset
        // The new grid size reaches cellSize only through the next layout pass.
        requestLayout()
        val orderList = data.orderList
        this.orderList = orderList
        orderList ?: return null
        m_srcRect.set(0, 0, columns, rows)
        // One pixel per cell; run and fillCustomRegion paint into it, and onDraw scales it up.
        progressBitmap = Bitmap.createBitmap(columns, rows, Bitmap.Config.ARGB_8888)
        // Orders per pause: 1 below 200 orders, otherwise size*98/(size+4700)/4. This is at least
        // 1 from 200 on (200*98/4900/4 = 1) and tends toward 24; e.g. 10000 orders give
        // 980000/14700 = 66, then 16.
        speed = orderList.size.let { size ->
            if (size < 200) 1 else size * 98 / (size + 4700) / 4
        }
        invalidate()
        // stopWorker already ran above, so this starts the only worker.
        startWorker()
        return custom
    }

    /**
     * Loads a stored work with its palette, per-cell colors, texture and order list, then restarts
     * the replay in piece mode; returns null when any of these records is missing.
     */
    fun loadWork(workId: Long): Work? {
        stopWorker()
        customMode = false
        val work = PictureRepository.findWork(workId)
        work ?: return null
        val workData = PixelDatabaseHelper.dataService.load(work.dataId)
        workData ?: return null
        // Imported works take their grid size from the photo record; other works use a square grid
        // of the picture's size.
        val name = if (work.isImport) {
            val photo = PictureRepository.findPhoto(work.picId)
            photo ?: return null
            rows = photo.rows
            columns = photo.columns
            photo.name
        } else {
            val picture = PictureRepository.findPicture(work.picId, null)
            picture ?: return null
            columns = picture.size
            rows = columns
            picture.name
        }
        // Reduces each cell to its palette index code.
        pieces = workData.getPieces(rows, columns).map { it.map { c -> c.code }.toIntArray() }.toTypedArray()
        val remains = ArrayCodec.bytesToInts(workData.colorRemains)
        // Each color is stored as 7 ints, the main color followed by 6 shades; remains supplies
        // the number of colors.
        val colors = ArrayCodec.bytesToInts2D(workData.colors, remains.size, 7)
        // Shifted by one so index 0 stays free for empty cells, matching pieceArray.
        this.colors = IntArray(colors.size + 1) { if (it == 0) 0 else colors[it - 1][0] }
        pieceArray = Array(colors.size + 1) {
            if (it == 0) {
                // Slot 0 has only an empty mask; it is the item used for cells whose code is 0.
                ColorItem(Array(rows) { BooleanArray(columns) })
            } else {
                ColorItem(colors[it - 1][0], it, Array(rows) { BooleanArray(columns) }, 0, false).apply {
                    // Copies the 6 shades that follow the main color into the item.
                    System.arraycopy(colors[it - 1], 1, shades, 0, 6)
                }
            }
        }
        if (work.textureCode != 0) {
            PixelDatabaseHelper.textureService.load(work.textureCode.toLong())?.also { texture ->
                if (texture.path == null) {
                    val texturePath = File(context.filesDir, "texture")
                    if (!texturePath.exists()) texturePath.mkdirs()
                    texture.path = File(texturePath, texture.asset).absolutePath
                    PixelDatabaseHelper.textureService.update(texture)
                }
                // Tries the image loader, then a plain file decode, then the bundled asset of the
                // same name; if all fail, bitmap stays null and the current texture is kept.
                val bitmap = ImageLoader.loadBitmap(texture.path)
                    ?: BitmapFactory.decodeFile(texture.path).let {
                        it ?: try {
                            val stream = context.assets.open("texture/${texture.asset}")
                            val decoded = BitmapFactory.decodeStream(stream)
                            stream.close()
                            decoded
                        } catch (e: Exception) {
                            null
                        }
                    }
                if (bitmap != null) {
                    defaultTexture = bitmap
                    textureFlag = texture.hasFlag(Texture.STATE_SPECIAL)
                }
            }
        }
        // With a known view size, the cell size and texture scale are set now, because
        // onLayoutChange runs only when the view bounds actually change.
        if (layoutWidth != 0 && layoutHeight != 0) {
            cellSize = min(layoutWidth / columns, layoutHeight / rows)
            scaledTexture = Bitmap.createScaledBitmap(defaultTexture, cellSize, cellSize, true)
            val fillBitmap = Bitmap.createBitmap(cellSize * columns, cellSize * rows, Bitmap.Config.ARGB_8888)
            fillCanvas = Canvas(fillBitmap)
            stitchBitmap = fillBitmap
        }
        // Gray preview stored under filesDir/gray by picture name; decodeFile gives null when the
        // file is absent, and onDraw then skips it.
        grayBitmap = BitmapFactory.decodeFile("${context.filesDir}${File.separator}gray${File.separator}$name")
        val orderList = workData.orderList
        this.orderList = orderList
        orderList ?: return null
        requestLayout()
        m_srcRect.set(0, 0, columns, rows)
        speed = orderList.size.let { size ->
            if (size < 200) 1 else size * 98 / (size + 4700) / 4
        }
        // Rebuilds the stitch bitmap after the order list is set; the worker starts here only with
        // a known view size, otherwise onLayoutChange starts it once the size arrives.
        if (layoutWidth != 0 && layoutHeight != 0) {
            cellSize = min(layoutWidth / columns, layoutHeight / rows)
            val fillBitmap = Bitmap.createBitmap(cellSize * columns, cellSize * rows, Bitmap.Config.ARGB_8888)
            fillCanvas = Canvas(fillBitmap)
            stitchBitmap = fillBitmap
            // Started here, once the orders and the canvas it draws into are set.
            startWorker()
        }
        invalidate()
        return work
    }

    /**
     * Builds the finished picture at one pixel per cell by applying every order at once, with no
     * animation or pauses; requires a loaded order list.
     */
    val fillBitmap: Bitmap
        get() {
            return if (customMode) {
                // Custom mode starts from white and, after subtracting the offsets, skips orders
                // outside the grid.
                val bitmap = Bitmap.createBitmap(columns, rows, Bitmap.Config.ARGB_8888).also {
                    Canvas(it).drawColor(Color.WHITE)
                }
                (0 until orderList!!.size).forEach {
                    val sequence = orderList!![it] as ColorPixelOrder
                    val row = sequence.row - rowOffset
                    val column = sequence.column - columnOffset
                    if (row >= 0 && column >= 0 && row < rows && column < columns) {
                        bitmap.setPixel(column, row, sequence.color)
                    }
                }
                bitmap
            } else {
                // Piece mode starts transparent and sets each order's cell to its palette color;
                // orders are not bounds-checked here.
                Bitmap.createBitmap(columns, rows, Bitmap.Config.ARGB_8888).also {
                    (0 until orderList!!.size).forEach { i ->
                        val sequence = orderList!![i] as PieceOrder
                        it.setPixel(sequence.column, sequence.row, colors!![sequence.color])
                    }
                }
            }
        }

    /**
     * Each call starts a new thread, once any earlier worker has stopped.
     */
    fun startWorker() {
        stopWorker()
        val workerThread = Thread(this)
        workerThread.start()
        this.workerThread = workerThread
    }

    /**
     * Flood-fills the stitch region that starts at [sequenceOffset] and returns the index of its
     * last order, or -1 when the worker was stopped.
     */
    private fun fillPieceRegion(sequenceOffset: Int): Int {
        // With no order list there is nothing to fill, and the index comes back unchanged.
        val orderList = this.orderList ?: return sequenceOffset
        val first = orderList[sequenceOffset] as PieceOrder
        // stitched marks the cells of this region still to be drawn; visited marks cells recorded
        // as skipped, which are cleared but never drawn and never used as new seeds.
        val stitched = Array(rows) { BooleanArray(columns) }
        val visited = Array(rows) { BooleanArray(columns) }
        // Clamps an out-of-range start order into the last row or column and writes the clamped
        // value back into the order itself.
        if (first.row >= rows) first.setRow((rows - 1).toShort())
        if (first.column >= columns) first.setColumn((columns - 1).toShort())
        stitched[first.row][first.column] = true
        var index = sequenceOffset
        var order = first
        // Consecutive fill orders up to the fill-end order make up the region; if the list ends
        // first, order is the last fill order and the else branch below runs.
        while (order.isFill && !order.isFillEnd) {
            stitched[order.row][order.column] = true
            visited[order.row][order.column] = order.isSkipped
            ++index
            if (index >= orderList.size) break
            order = orderList[index] as PieceOrder
        }
        if (order.isFillEnd) {
            try {
                stitched[order.row][order.column] = true
            } catch (e: Exception) {
                // an end position outside the grid is ignored
            }
            val startColumn = first.column
            val startRow = first.row
            val items = pieceArray[first.color]
            val cur = items.bitmap ?: PieceBitmapLoader.createPieceBitmap(scaledTexture, items.color, if (textureFlag) 2 else 1).also { items.bitmap = it }
            // Region size relative to the grid, in tenths: 5000 orders on a 100 by 100 grid give
            // 50000/10000 = 5, so pace 2 and, with speed 16, a pause every 32 drawn cells.
            val step = (index - sequenceOffset + 1) * 10 / (rows * columns)
            // Step 0-3 gives pace 1, 4-5 gives 2, 6-7 gives 3, and 8 or more gives 4, so larger
            // regions pause less often.
            val pace = if (step < 8) if (step >= 6) 3 else if (step >= 4) 2 else 1 else 4
            val stack = Stack<Coord>()
            var offsetNum: Int
            // A start cell with region cells on both sides is drawn first in the region's own
            // color, and the fill spreads left and right from it; otherwise the fill begins at the
            // start cell itself.
            if (startColumn != 0 && startColumn != columns - 1 && stitched[startRow][startColumn - 1] && stitched[startRow][startColumn + 1]) {
                fillCanvas?.drawBitmap(cur, startColumn * cellSize.toFloat(), startRow * cellSize.toFloat(), null)
                stack.push(Coord(startRow, startColumn + 1))
                stack.push(Coord(startRow, startColumn - 1))
                // The sum sequenceOffset plus offsetNum decides when to pause, so the pause rhythm
                // follows the order's position in the list.
                if ((sequenceOffset + 1) % (speed * pace) == 0) {
                    // SystemClock.sleep does not throw on interrupt and keeps the interrupt flag
                    // set, so the isInterrupted check right after it sees a stopWorker request.
                    SystemClock.sleep(25L)
                    if (workerThread == null || workerThread!!.isInterrupted) return -1
                    postInvalidate()
                }
                offsetNum = 1
            } else {
                stack.push(Coord(startRow, startColumn))
                offsetNum = 0
            }
            while (true) {
                // When the stack runs dry while marked cells remain, the region has a part not
                // connected to the cells filled so far.
                if (stack.isEmpty()) {
                    // continue with a part of the region the fill has not reached yet
                    var found = false
                    for (i in 0 until rows) {
                        for (j in 0 until columns) {
                            if (stitched[i][j] && !visited[i][j]) {
                                stack.push(Coord(i, j))
                                found = true
                                break
                            }
                        }
                        if (found) break
                    }
                    // Returns the index of the fill-end order; run() then steps past it.
                    if (!found) return index
                } else {
                    val coord = stack.pop()
                    val row = coord.row
                    // A cell can be pushed more than once; a popped cell that is already cleared
                    // is skipped.
                    if (stitched[row][coord.column]) {
                        // If the left neighbor is still marked, the run is scanned leftward from
                        // this cell; otherwise it extends rightward.
                        val scanLeft = coord.column - 1 >= 0 && stitched[row][coord.column - 1]
                        val fillStart: Int
                        val fillEnd: Int
                        if (!scanLeft) {
                            var column = coord.column
                            do {
                                ++column
                            } while (column < columns && stitched[row][column])
                            fillEnd = column - 1
                            fillStart = coord.column
                        } else {
                            var column = coord.column - 1
                            while (column >= 0 && stitched[row][column]) {
                                --column
                            }
                            fillStart = column + 1
                            fillEnd = coord.column
                            // The leftward scan stops at the popped cell, so a marked cell to its
                            // right is pushed to continue the row later.
                            if (fillEnd + 1 < columns && stitched[row][fillEnd + 1]) {
                                stack.push(Coord(row, fillEnd + 1))
                            }
                        }
                        if (scanLeft) {
                            if (fillStart <= fillEnd) {
                                var column = fillEnd
                                while (true) {
                                    // Each cell is cleared before it is drawn, so later pops and
                                    // seed checks ignore it.
                                    stitched[row][column] = false
                                    ++offsetNum
                                    if (!visited[row][column]) {
                                        // Cells are drawn with the piece of their own palette
                                        // color, not the region's start color.
                                        val piece = pieceArray[pieces[row][column]]
                                        val bitmap = piece.bitmap ?: PieceBitmapLoader.createPieceBitmap(scaledTexture, piece.color, if (textureFlag) 2 else 1).also { piece.bitmap = it }
                                        fillCanvas?.drawBitmap(bitmap, column * cellSize.toFloat(), row * cellSize.toFloat(), null)
                                        if ((sequenceOffset + offsetNum) % (speed * pace) == 0) {
                                            SystemClock.sleep(25L)
                                            if (workerThread == null || workerThread!!.isInterrupted) return -1
                                            postInvalidate()
                                        }
                                    }
                                    if (column == fillStart) break
                                    --column
                                }
                            }
                            if (row < rows - 1) {
                                val i = fillStart + 1
                                if (i <= fillEnd) {
                                    var j = fillEnd
                                    while (true) {
                                        // Pushes the leftmost cell of each marked segment below
                                        // the run, one seed per segment; fillStart is checked on
                                        // its own after the loop, because its left neighbor may
                                        // lie outside the grid.
                                        if (stitched[row + 1][j] && !stitched[row + 1][j - 1]) {
                                            stack.push(Coord(row + 1, j))
                                        }
                                        if (j == i) break
                                        --j
                                    }
                                }
                                if (stitched[row + 1][fillStart]) {
                                    stack.push(Coord(row + 1, fillStart))
                                }
                            }
                            // The same seeding for the row above the run.
                            if (row > 0) {
                                val i = fillStart + 1
                                if (i <= fillEnd) {
                                    var j = fillEnd
                                    while (true) {
                                        if (stitched[row - 1][j] && !stitched[row - 1][j - 1]) {
                                            stack.push(Coord(row - 1, j))
                                        }
                                        if (j == i) break
                                        --j
                                    }
                                }
                                if (stitched[row - 1][fillStart]) {
                                    stack.push(Coord(row - 1, fillStart))
                                }
                            }
                        } else {
                            // Rightward run: cells are cleared and drawn from fillStart to
                            // fillEnd.
                            if (fillStart <= fillEnd) {
                                var column = fillStart
                                while (true) {
                                    stitched[row][column] = false
                                    ++offsetNum
                                    if (!visited[row][column]) {
                                        val piece = pieceArray[pieces[row][column]]
                                        val bitmap = piece.bitmap ?: PieceBitmapLoader.createPieceBitmap(scaledTexture, piece.color, if (textureFlag) 2 else 1).also { piece.bitmap = it }
                                        fillCanvas?.drawBitmap(bitmap, column * cellSize.toFloat(), row * cellSize.toFloat(), null)
                                        if ((sequenceOffset + offsetNum) % (speed * pace) == 0) {
                                            SystemClock.sleep(25L)
                                            if (workerThread == null || workerThread!!.isInterrupted) return -1
                                            postInvalidate()
                                        }
                                    }
                                    if (column == fillEnd) break
                                    ++column
                                }
                            }
                            if (row < rows - 1) {
                                // Here the seeds are the rightmost cell of each marked segment
                                // below the run, plus fillEnd itself, mirroring the leftward case.
                                for (j in fillStart until fillEnd) {
                                    if (stitched[row + 1][j] && !stitched[row + 1][j + 1]) {
                                        stack.push(Coord(row + 1, j))
                                    }
                                }
                                if (stitched[row + 1][fillEnd]) {
                                    stack.push(Coord(row + 1, fillEnd))
                                }
                            }
                            if (row > 0) {
                                for (k in fillStart until fillEnd) {
                                    if (stitched[row - 1][k] && !stitched[row - 1][k + 1]) {
                                        stack.push(Coord(row - 1, k))
                                    }
                                }
                                if (stitched[row - 1][fillEnd]) {
                                    stack.push(Coord(row - 1, fillEnd))
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Without a fill-end order, only the start cell is drawn, in the region color, and the
            // original index is returned so run() moves on by one order.
            val items = pieceArray[first.color]
            val cur = items.bitmap ?: PieceBitmapLoader.createPieceBitmap(scaledTexture, items.color, if (textureFlag) 2 else 1).also { items.bitmap = it }
            fillCanvas?.drawBitmap(cur, first.column * cellSize.toFloat(), first.row * cellSize.toFloat(), null)
        }
        return sequenceOffset
    }

    /**
     * Flood-fills the custom region that starts at [sequenceOffset] on the progress bitmap and
     * returns the index to continue from, or -1 when the worker was stopped.
     */
    private fun fillCustomRegion(sequenceOffset: Int): Int {
        val orderList = this.orderList ?: return sequenceOffset
        val first = orderList[sequenceOffset] as ColorPixelOrder
        // There is no skipped-cell mask and no search for unconnected parts here: cells not
        // reached from the start stay unpainted.
        val stitched = Array(rows) { BooleanArray(columns) }
        val startRow = first.row - rowOffset
        val startColumn = first.column - columnOffset
        // A start outside the grid returns the next index without reading the region's other
        // orders; run() then adds one more.
        if (startRow < 0 || startColumn < 0 || startRow >= rows || startColumn >= columns) return sequenceOffset + 1
        stitched[startRow][startColumn] = true
        var index = sequenceOffset
        var order = first
        // Collects the region as fillPieceRegion does, but shifts every order by the offsets and
        // ignores orders that fall outside the grid.
        while (order.isFill && !order.isFillEnd) {
            val offset = order.row - rowOffset
            val col = order.column - columnOffset
            // When the list ends before a fill-end order, the last fill order is still marked
            // before the loop exits.
            if (++index >= orderList.size) {
                if (offset >= 0 && col >= 0 && offset < rows && col < columns) stitched[offset][col] = true
                break
            } else {
                if (offset >= 0 && col >= 0 && offset < rows && col < columns) stitched[offset][col] = true
                order = orderList[index] as ColorPixelOrder
            }
        }
        if (order.isFillEnd) {
            val currentIndex = index
            val rowVal = order.row - rowOffset
            val colVal = order.column - columnOffset
            if (rowVal >= 0 && colVal >= 0 && rowVal < rows && colVal < columns) stitched[rowVal][colVal] = true
            val color = first.color
            // Same pacing rule as fillPieceRegion: e.g. a region of 1200 orders on a 40 by 40 grid
            // gives 12000/1600 = 7, so pace 3.
            val newStep = (currentIndex - sequenceOffset + 1) * 10 / (rows * columns)
            val pace = if (newStep < 8) if (newStep >= 6) 3 else if (newStep >= 4) 2 else 1 else 4
            val stack = Stack<Coord>()
            var offsetNum = 0
            // The start cell is painted first and the fill spreads both ways only when it has
            // marked neighbors on both sides; every cell of the region gets the start order's
            // color.
            if (startColumn == 0 || startColumn == columns - 1 || !stitched[startRow][startColumn - 1] || !stitched[startRow][startColumn + 1]) {
                stack.push(Coord(startRow, startColumn))
            } else {
                progressBitmap?.setPixel(startColumn, startRow, color)
                stack.push(Coord(startRow, startColumn + 1))
                stack.push(Coord(startRow, startColumn - 1))
                if ((sequenceOffset + 1) % (speed * pace) == 0) {
                    SystemClock.sleep(25L)
                    if (workerThread == null || workerThread!!.isInterrupted) return -1
                    postInvalidate()
                }
                offsetNum = 1
            }
            // Scanline fill on progressBitmap with the same run and seed rules as fillPieceRegion,
            // using setPixel in place of drawing a piece.
            while (!stack.isEmpty()) {
                val coord = stack.pop()
                val row = coord.row
                if (stitched[row][coord.column]) {
                    val fillStart: Int
                    val fillEnd: Int
                    val scanLeft = coord.column - 1 >= 0 && stitched[row][coord.column - 1]
                    if (!scanLeft) {
                        var i = coord.column
                        do {
                            ++i
                        } while (i < columns && stitched[row][i])
                        fillEnd = i - 1
                        fillStart = coord.column
                    } else {
                        var i = coord.column - 1
                        while (i >= 0 && stitched[row][i]) {
                            --i
                        }
                        fillStart = i + 1
                        fillEnd = coord.column
                        if (fillEnd + 1 < columns && stitched[row][fillEnd + 1]) {
                            stack.push(Coord(row, fillEnd + 1))
                        }
                    }
                    if (scanLeft) {
                        if (fillStart <= fillEnd) {
                            var i = fillEnd
                            while (true) {
                                stitched[row][i] = false
                                progressBitmap?.setPixel(i, row, color)
                                ++offsetNum

                                if ((sequenceOffset + offsetNum) % (speed * pace) == 0) {
                                    SystemClock.sleep(25L)
                                    if (workerThread == null || workerThread!!.isInterrupted) return -1
                                    postInvalidate()
                                }
                                if (i == fillStart) break
                                --i
                            }
                        }
                        if (row < rows - 1) {
                            val i = fillStart + 1
                            if (i <= fillEnd) {
                                var j = fillEnd
                                while (true) {
                                    if (stitched[row + 1][j] && !stitched[row + 1][j - 1]) {
                                        stack.push(Coord(row + 1, j))
                                    }
                                    if (j == i) break
                                    --j
                                }
                            }
                            if (stitched[row + 1][fillStart]) {
                                stack.push(Coord(row + 1, fillStart))
                            }
                        }
                        if (row > 0) {
                            val i = fillStart + 1
                            if (i <= fillEnd) {
                                var j = fillEnd
                                while (true) {
                                    if (stitched[row - 1][j] && !stitched[row - 1][j - 1]) {
                                        stack.push(Coord(row - 1, j))
                                    }
                                    if (j == i) break
                                    j--
                                }
                            }
                            if (stitched[row - 1][fillStart]) {
                                stack.push(Coord(row - 1, fillStart))
                            }
                        }
                    } else {
                        if (fillStart <= fillEnd) {
                            var i = fillStart
                            while (true) {
                                stitched[row][i] = false
                                progressBitmap?.setPixel(i, row, color)
                                ++offsetNum

                                if ((sequenceOffset + offsetNum) % (speed * pace) == 0) {
                                    SystemClock.sleep(25L)
                                    if (workerThread == null || workerThread!!.isInterrupted) return -1
                                    postInvalidate()
                                }
                                if (i == fillEnd) break
                                ++i
                            }
                        }
                        if (row < rows - 1) {
                            for (i in fillStart until fillEnd) {
                                if (stitched[row + 1][i] && !stitched[row + 1][i + 1]) {
                                    stack.push(Coord(row + 1, i))
                                }
                            }
                            if (stitched[row + 1][fillEnd]) {
                                stack.push(Coord(row + 1, fillEnd))
                            }
                        }
                        if (row > 0) {
                            for (i in fillStart until fillEnd) {
                                if (stitched[row - 1][i] && !stitched[row - 1][i + 1]) {
                                    stack.push(Coord(row - 1, i))
                                }
                            }
                            if (stitched[row - 1][fillEnd]) {
                                stack.push(Coord(row - 1, fillEnd))
                            }
                        }
                    }
                }
            }
            // Index of the fill-end order; run() steps past it.
            return currentIndex
        }
        // With no fill-end order, only the start cell is colored and run() moves on by one order.
        progressBitmap?.setPixel(startColumn, startRow, first.color)
        return sequenceOffset
    }

    /**
     * The caller blocks until the worker returns, so it must not be the worker thread itself.
     */
    fun stopWorker() {
        // Sets the interrupt flag and waits for the worker, which stops at its next pause check.
        workerThread?.also { it.interrupt(); it.join() }
    }

    /**
     * Replays all orders in a loop until stopped: each pass draws cells one at a time with pauses,
     * holds the finished picture for 3 seconds, clears the stitch canvas and starts over.
     */
    override fun run() {
        val orderList = this.orderList ?: return
        // The canvas is captured once; onLayoutChange stops this worker before replacing
        // fillCanvas and then starts a new one.
        val canvas = fillCanvas
        while (true) {
            var i = 0
            while (i < orderList.size) {
                if (customMode) {
                    val order = orderList[i] as ColorPixelOrder
                    if (order.isFill) {
                        // A fill order hands the whole region to the fill method, which returns
                        // the index of the region's last order, or -1 when stopped.
                        i = fillCustomRegion(i)
                        if (i == -1) return
                    } else {
                        // Single pixel orders are shifted by the offsets and dropped if they fall
                        // outside the grid.
                        val row = order.row - rowOffset
                        val column = order.column - columnOffset
                        if (row >= 0 && column >= 0 && row < rows && column < columns) {
                            progressBitmap?.setPixel(column, row, order.color)
                        }
                    }
                } else {
                    val order = orderList[i] as PieceOrder
                    if (order.isFill) {
                        i = fillPieceRegion(i)
                        if (i == -1) return
                    } else if (order.row >= 0 && order.column >= 0 && order.row < rows && order.column < columns) {
                        val items = pieceArray[pieces[order.row][order.column]]
                        val cur = items.bitmap ?: PieceBitmapLoader.createPieceBitmap(scaledTexture, items.color, if (textureFlag) 2 else 1).also { items.bitmap = it }
                        canvas?.drawBitmap(cur, order.column * cellSize.toFloat(), order.row * cellSize.toFloat(), null)
                    }
                }
                // Pauses every speed orders by list index; after a fill region the index jumps, so
                // the pause can fall on a different order than a plain count would give.
                if (i % speed == 0) {
                    SystemClock.sleep(25L)
                    // Checks the thread stored in workerThread, which is this one: a newer
                    // startWorker first waits for this loop to end.
                    if (workerThread == null || workerThread!!.isInterrupted) return
                    postInvalidate()
                }
                ++i
            }
            // Shows the completed picture before the hold.
            postInvalidate()
            try {
                Thread.sleep(3000L)
            } catch (e: InterruptedException) {
                // stopped during the pause
                return
            }
            // Clears the stitch canvas for the next pass; in custom mode progressBitmap keeps its
            // pixels and the next pass paints over them.
            canvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        }
    }
}
