/*
 * Renders a grid of coloured pieces into one off-screen bitmap and draws that bitmap centred in
 * the view. onLayoutChange picks the largest whole-pixel cell size that fits the rows and columns,
 * and rebuilds the bitmap and canvas when that size changes. It then calls drawPieces, which tints
 * a scaled placeholder per colour through PieceBitmapLoader. onDraw only copies the cached bitmap,
 * and the grid is rendered only when rows and columns are non-zero.
 */
package ixtafen.com.pixelcoloring.stitch

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import kotlin.math.min
import app.model.ColorItem
import piece.PieceBitmapLoader

class ChangeStitchView : View, View.OnLayoutChangeListener {
    /**
     * Cached rendering of the whole grid. It stays null until a layout renders it, and while null
     * onDraw draws nothing.
     */
    private var stitchBitmap: Bitmap? = null
    private lateinit var canvas: Canvas
    private var rows = 0
    private var columns = 0
    private var lastWidth = 0
    private var lastHeight = 0
    /**
     * Cell edge in pixels. Comparing against it skips rebuilding when a layout change keeps the
     * same size.
     */
    private var pieceScale = 0
    /**
     * pieces[row][col] holds an index into pieceArray.
     */
    private lateinit var pieces: Array<IntArray>
    private lateinit var pieceArray: Array<ColorItem>
    /**
     * Passed to PieceBitmapLoader as 2 when true and 1 otherwise.
     */
    private var highQuality = false

    /**
     * A 116x116 solid-colour source that drawPieces scales to the current cell size.
     */
    private var placeholderBitmap: Bitmap
    private var scaledPlaceholder: Bitmap

    /**
     * Every constructor builds the same placeholder and registers the view as its own layout
     * listener.
     */
    constructor(context: Context?) : super(context) {
        placeholderBitmap = Bitmap.createBitmap(
            116, 116, Bitmap.Config.ARGB_8888
        )
        Canvas(placeholderBitmap).drawColor(Color.parseColor("#FF00FFFF"))
        scaledPlaceholder = placeholderBitmap
        addOnLayoutChangeListener(this)

    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        placeholderBitmap = Bitmap.createBitmap(
            116, 116, Bitmap.Config.ARGB_8888
        )
        Canvas(placeholderBitmap).drawColor(Color.parseColor("#FF00FFFF"))
        scaledPlaceholder = placeholderBitmap
        addOnLayoutChangeListener(this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        placeholderBitmap = Bitmap.createBitmap(
            116, 116, Bitmap.Config.ARGB_8888
        )
        Canvas(placeholderBitmap).drawColor(Color.parseColor("#FF00FFFF"))
        scaledPlaceholder = placeholderBitmap
        addOnLayoutChangeListener(this)

    }

    /**
     * Cell (row, col) is drawn at x = col·scale, y = row·scale. Items of a see-through colour are
     * skipped. The first loaded bitmap of an item is stored on it and reused for every cell with
     * the same colour id.
     */
    private fun drawPieces(pieceScale: Int) {
        scaledPlaceholder = Bitmap.createScaledBitmap(
            placeholderBitmap, pieceScale, pieceScale, true
        )
        // Cached item bitmaps were made at the old cell size, so they are cleared and each item
        // regenerates one at the new scale.
        pieceArray.forEach { it.bitmap = null }
        var y = 0
        for (row in 0 until rows) {
            var x = 0
            for (col in 0 until columns) {
                val colorId = pieces[row][col]
                val item = pieceArray[colorId]
                if (!item.isFilled) {
                    val bitmap = item.bitmap ?: PieceBitmapLoader.createPieceBitmap(
                        scaledPlaceholder,
                        item.color,
                        if (highQuality) 2 else 1
                    ).apply { item.bitmap = this }
                    canvas.drawBitmap(bitmap, x.toFloat(), y.toFloat(), null)
                    // Records on the item which cells were drawn with its colour.
                    item.cells[row][col] = true
                }
                x += pieceScale
            }
            y += pieceScale
        }
    }


    override fun onDraw(canvas: Canvas) {
        val bitmap = stitchBitmap ?: return
        // Example: a 1000x800 view with 9 columns and 7 rows gets scale min(111, 114) = 111, a
        // 999x777 bitmap, and offsets 0.5 and 11.5.
        canvas.drawBitmap(
            bitmap,
            (width - bitmap.width) / 2.0f,
            (height - bitmap.height) / 2.0f,
            null
        )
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
        val oldWidth = oldRight - oldLeft
        val oldHeight = oldBottom - oldTop
        val width = right - left
        val height = bottom - top
        // Because && binds tighter than ||, this proceeds on the first sized layout or when both
        // width and height changed. It never proceeds at zero size, and a change in only one
        // dimension is ignored.
        if ((oldWidth == 0 || oldHeight == 0 || lastWidth == 0 || lastHeight == 0
                    || oldWidth != width && oldHeight != height) && width != 0 && height != 0
        ) {
            lastWidth = width
            lastHeight = height
            if (rows != 0 && columns != 0) {
                // Integer division rounds down, so columns times scale never exceeds the width and
                // rows times scale never exceeds the height.
                val pieceScale = min(width / columns, height / rows)
                if (pieceScale != this.pieceScale) {
                    this.pieceScale = pieceScale
                    // The old bitmap is recycled before it is replaced, since the canvas and
                    // drawPieces move to the new one.
                    stitchBitmap?.recycle()
                    stitchBitmap = Bitmap.createBitmap(
                        columns * this.pieceScale,
                        rows * this.pieceScale, Bitmap.Config.ARGB_8888
                    )
                    canvas = Canvas(stitchBitmap!!)
                    drawPieces(this.pieceScale)
                }
            }
        }
    }
}
