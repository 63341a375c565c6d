package ixtafen.com.pixelcoloring.stitch

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.os.Handler
import android.view.View
import androidx.collection.ArraySet
import n5.ColorItem
import piece.PieceBitmapLoader

/**
 * Custom view that draws a numbered stitch board in two layers, a board layer and a zoomed layer.
 * Each layer keeps a front and a back bitmap so a scroll only redraws the cells that were newly
 * exposed.
 */
class StitchView(context: Context) : View(context), View.OnLayoutChangeListener, Handler.Callback {

    private var listener: StitchListener? = null
    private var selectPending = false
    private var gridVisible = false
    private var boardWidth = 0
    private var boardHeight = 0
    private var bitmapWidth = 0
    private var bitmapHeight = 0
    private var zoomWidth = 0
    private var zoomHeight = 0
    private var zoomBitmap: Bitmap? = null
    private var zoomCanvas: Canvas? = null
    private var zoomBackBitmap: Bitmap? = null
    private var zoomBackCanvas: Canvas? = null
    private var curX = 0f
    private var curY = 0f
    private var maxOffsetX = 0f
    private var maxOffsetY = 0f
    private var minOffsetX = 0f
    private var textX = 0f
    private var minOffsetY = 0f
    private var textY = 0f
    /**
     * Inclusive cell range and origin of the last board draw. The next incremental draw shifts the
     * old frame by the origin change and repaints outside this range.
     */
    private var prevMinRow = 0
    private var prevMinCol = 0
    private var frameIndex = 0
    private var prevMaxRow = 0
    private var prevMaxCol = 0
    private var gridColorsArray: Array<IntArray>? = null
    private var lastDrawX = 0
    private var safeZoneSize = 0f
    private var checkedGrid: Array<BooleanArray>? = null
    private var lastDrawY = 0
    private var boardBitmap: Bitmap? = null
    private var zoomPrevMinRow = 0
    private var colorItems: Array<ColorItem>? = null
    private var boardCanvas: Canvas? = null
    private var zoomPrevMinCol = 0
    private var edgePaths2: Array<Array<BooleanArray>>? = null
    private var zoomPrevMaxRow = 0
    private var edgePaths: Array<Array<BooleanArray>>? = null
    private var zoomPrevMaxCol = 0
    private var maskCanvas: Canvas? = null
    private var zoomLastDrawX = 0
    private var zoomLastDrawY = 0
    private var boardBackBitmap: Bitmap? = null
    private var boardBackCanvas: Canvas? = null
    private var pieceCache: Array<BooleanArray>? = null
    private var isZooming = false
    private var zoomLayerReady = false
    private var previewBitmap: Bitmap? = null
    private var topInset = 0
    private var bottomInset = 0
    private var highlightDistance = 0.0
    private var fitPending = false
    private val density: Float
    private var rows: Int = 0
    private var cols: Int = 0
    private var overlayBitmap: Bitmap? = null
    private var bitmapPaint: Paint? = null
    private var xfermode: PorterDuffXfermode? = null
    private var pieceSize = 0
    private var sourceBitmap: Bitmap? = null
    private var copyBitmap: Bitmap? = null
    private var zoomTileBitmap: Bitmap? = null
    private var zoomTileSize = 0
    private var baseRectSize = 0
    private var zoomCellSize = 0
    private var zoomOriginX = 0
    private var zoomOriginY = 0
    private var maxCellSize = 0f
    private var minCellSize = 0f
    private val edgePaint: Paint
    private var selectionCount = 0
    private val clearMode: PorterDuffXfermode
    private val srcRect: Rect
    private val dstRect: Rect
    private val fillPaint: Paint
    private val textPaint: Paint
    private val textBounds: Rect
    private var cellSize = 0
    private var zoomScale = 0f
    private var layoutChanged = false
    private var boardPadding = 0f

    /**
     * Draws the lines of edges whose first flag is off and collects the segments of edges
     * whose first flag is on but whose other two flags are not both set.
     */
    private fun collectEdges(
        canvas: Canvas,
        startRow: Int,
        startCol: Int,
        endRow: Int,
        endCol: Int,
        offsetX: Float,
        offsetY: Float,
        step: Float
    ): Set<FloatArray> {
        // One more boundary than cells in each direction. An empty or reversed range makes this
        // negative, so the default capacity is used instead.
        val size = (endRow - startRow + 2) * (endCol - startCol + 2)
        val result = if (size < 0) ArraySet<FloatArray>() else ArraySet<FloatArray>(size)

        // The row-boundary array needs endRow + 2 rows and the column-boundary array needs endCol
        // + 2 columns, because both loops run one past the last cell.
        val rowEdges = edgePaths2 ?: return result
        val colEdges = edgePaths ?: return result

        // Horizontal edges, one line per row boundary
        for (row in startRow..endRow + 1) {
            // `on` is the first flag of the current run and `lastX` is where that run started. A
            // run of off edges is drawn as one line. Inside a run of on edges, sub-runs where
            // flags 1 and 2 are not both set are returned as segments.
            var on = rowEdges[row][startCol][0]
            var on2 = rowEdges[row][startCol][1] && rowEdges[row][startCol][2]
            val y = row * step + offsetY
            var lastX = startCol * step + offsetX

            for (col in startCol + 1..endCol) {
                val edge = rowEdges[row][col]
                if (edge[0] == on) {
                    // With step 10, offset 0 and flags off, off, on on columns 0 to 2, one line
                    // from 0 to 20 is drawn. The run from 20 to 30 is collected unless flags 1 and
                    // 2 are both set.
                    if (on && on2 != (edge[1] && edge[2])) {
                        val x = col * step + offsetX
                        if (!on2) {
                            // FloatArray uses identity equality, so the set never merges equal
                            // segments.
                            result.add(floatArrayOf(lastX, y, x, y))
                        }
                        on2 = !on2
                        lastX = x
                    }
                } else {
                    val x = col * step + offsetX
                    if (on) {
                        if (!on2) {
                            result.add(floatArrayOf(lastX, y, x, y))
                        }
                    } else {
                        canvas.drawLine(lastX, y, x, y, edgePaint)
                        // Entering an on run, so flags 1 and 2 are sampled again from the edge
                        // that starts it.
                        on2 = rowEdges[row][col][1] && rowEdges[row][col][2]
                    }
                    lastX = x
                    on = !on
                }
            }

            // Close the remaining open segment
            if (!on) {
                canvas.drawLine(lastX, y, (endCol + 1) * step + offsetX, y, edgePaint)
            } else if (!on2) {
                result.add(floatArrayOf(lastX, y, (endCol + 1) * step + offsetX, y))
            }
        }

        // Vertical edges, one line per column boundary
        for (col in startCol..endCol + 1) {
            var on = colEdges[startRow][col][0]
            var on2 = colEdges[startRow][col][1] && colEdges[startRow][col][2]
            val x = col * step + offsetX
            var lastY = startRow * step + offsetY

            for (row in startRow + 1..endRow) {
                val edge = colEdges[row][col]
                if (edge[0] == on) {
                    if (on) {
                        if (on2 != (edge[2] and edge[1])) {
                            val y = row * step + offsetY
                            if (!on2) {
                                result.add(floatArrayOf(x, lastY, x, y))
                            }
                            on2 = !on2
                            lastY = y
                        }
                    }
                } else {
                    val y = row * step + offsetY
                    if (on) {
                        if (!on2) {
                            result.add(floatArrayOf(x, lastY, x, y))
                        }
                    } else {
                        canvas.drawLine(x, lastY, x, y, edgePaint)
                        on2 = colEdges[row][col][2] and colEdges[row][col][1]
                    }
                    on = !on
                    lastY = y
                }
            }

            // Close the remaining open segment
            if (!on) {
                canvas.drawLine(x, lastY, x, (endRow + 1) * step + offsetY, edgePaint)
            } else if (!on2) {
                result.add(floatArrayOf(x, lastY, x, (endRow + 1) * step + offsetY))
            }
        }

        return result
    }

    /**
     * Recomputes the scroll limits for the current scale; a board smaller than the view is centered.
     */
    private fun updateBoard() {
        val padding = boardPadding
        val scale = zoomScale
        // Offsets are board positions in unscaled pixels, so padding is divided by the scale.
        // zoomScale must be nonzero.
        val left = padding / scale
        maxOffsetX = left
        val right = (bitmapWidth - padding) / scale - cols * cellSize
        minOffsetX = right
        val top = padding / scale
        maxOffsetY = top
        val bottom = (bitmapHeight - padding) / scale - rows * cellSize
        minOffsetY = bottom
        // The board is narrower than the view, so it is pinned to the center. Padding 20, scale 2,
        // width 1000 and 10 cells of 30 give left 10 and right 190, so both limits become 100.
        if (right > left) {
            val center = (right + left) / 2
            maxOffsetX = center
            minOffsetX = center
        }
        if (bottom > top) {
            val center = (bottom + top) / 2
            maxOffsetY = center
            minOffsetY = center
        }
    }

    /**
     * Draw a single tile into the piece canvas.
     */
    private fun drawPiece(
        row: Int,
        col: Int,
        indices: Array<IntArray>,
        items: Array<ColorItem>,
        piece: ColorItem = items[indices[row][col]]
    ) {
        var originBitmap = piece.fullBitmap()
        if (originBitmap == null) {
            var preview = previewBitmap
            if (preview == null) {
                // The scaled preview is made once and reused for every piece until it is cleared.
                preview = Bitmap.createScaledBitmap(sourceBitmap!!, pieceSize, pieceSize, true)
                previewBitmap = preview
            }
            originBitmap = PieceBitmapLoader.createPieceBitmap(
                preview!!, piece.colorValue(),
                if (isZooming) 2 else 1
            )
            // Cached on the piece, so later draws skip the loader. The tile is built even when
            // there is no mask canvas.
            piece.setFullBitmap(originBitmap)
        }
        val canvas = maskCanvas
        if (canvas != null) {
            val step = pieceSize
            canvas.drawBitmap(
                originBitmap, (col * step).toFloat(),
                (row * step).toFloat(), null
            )
        }
    }

    /**
     * Drops the cached tiles and rescales the base tile to the new size.
     */
    private fun resetTiles(size: Int) {
        val pieces = colorItems ?: return
        for (piece in pieces) {
            // Cached tiles were built at the old size and have to be rebuilt at the new one. With
            // no color items, nothing is rescaled and baseRectSize keeps its old value.
            piece.clearCache()
        }
        baseRectSize = size
        copyBitmap = Bitmap.createScaledBitmap(sourceBitmap!!, size, size, true)
    }

    /**
     * Redraws the zoomed layer; once it has been drawn, only the newly exposed cells are redrawn
     * on the swapped buffer.
     */
    private fun refreshZoomLayer() {
        val items = colorItems ?: return
        val canvas = zoomCanvas ?: return
        val bitmap = zoomBitmap ?: return
        val backCanvas = zoomBackCanvas ?: return
        val backBitmap = zoomBackBitmap ?: return
        if (!zoomLayerReady) {
            // The zoom cell size is only fixed on a full redraw. Incremental draws keep the
            // previous size.
            zoomCellSize = Math.round(cellSize * zoomScale)
            if (zoomTileBitmap!!.width != zoomCellSize) {
                for (item in items) {
                    item.clearZoomCache()
                }
                zoomTileBitmap = Bitmap.createScaledBitmap(sourceBitmap!!, zoomCellSize, zoomCellSize, true)
                zoomTileSize = zoomCellSize
            }
            listener?.onZoomLimits((zoomCellSize < minCellSize), (zoomCellSize > maxCellSize))
        }
        textPaint.textSize = zoomCellSize * 0.6f
        textPaint.getTextBounds("8", 0, 1, textBounds)
        textX = zoomCellSize / 2.0f
        // Centers the digit vertically, with integer halving. A zoom cell of 40 with a bounds top
        // of -17 gives textY = 20 + 8 = 28.
        textY = zoomCellSize / 2.0f - textBounds.top / 2
        val centerX = bitmapWidth / 2.0f
        // The vertical center excludes the insets so that zooming keeps the visible middle of the
        // board fixed.
        val centerY = (bitmapHeight + topInset - bottomInset) / 2.0f
        // Maps the board offset to zoomed pixels around the view center. For curX -100, cellSize
        // 20, scale 2, zoom cell 40 and center 500, this gives (-100 - 250) / 20 * 40 + 500 =
        // -200.
        zoomOriginX = ((curX - centerX / zoomScale) / cellSize * zoomCellSize + centerX).toInt()
        zoomOriginY = ((curY - centerY / zoomScale) / cellSize * zoomCellSize + centerY).toInt()
        // Integer division truncates toward zero. The result is clamped to a valid row even when
        // the board is entirely off screen.
        val minRow = Math.min(Math.max(-zoomOriginY / zoomCellSize, 0), rows - 1)
        val maxRow = Math.min(Math.max((zoomHeight - zoomOriginY - 1) / zoomCellSize, 0), rows - 1)
        val minCol = Math.min(Math.max(-zoomOriginX / zoomCellSize, 0), cols - 1)
        val maxCol = Math.min(Math.max((zoomWidth - zoomOriginX - 1) / zoomCellSize, 0), cols - 1)
        if (zoomLayerReady) {
            // Swap buffers and shift the previous frame into place
            zoomCanvas = backCanvas
            zoomBitmap = backBitmap
            zoomBackBitmap = bitmap
            zoomBackCanvas = canvas
            backCanvas.drawColor(0, PorterDuff.Mode.CLEAR)
            backCanvas.drawBitmap(
                bitmap, (zoomOriginX - zoomLastDrawX).toFloat(),
                (zoomOriginY - zoomLastDrawY).toFloat(), null
            )
            val prevRow = zoomPrevMinRow
            if (prevRow >= minRow) {
                drawGrid(backCanvas, minRow, minCol, prevRow, maxCol, zoomOriginX, zoomOriginY, zoomCellSize)
            }
            val prevCol = zoomPrevMinCol
            if (prevCol >= minCol) {
                drawGrid(backCanvas, minRow, minCol, maxRow, prevCol, zoomOriginX, zoomOriginY, zoomCellSize)
            }
            val prevEndRow = zoomPrevMaxRow
            if (prevEndRow <= maxRow) {
                drawGrid(backCanvas, prevEndRow, minCol, maxRow, maxCol, zoomOriginX, zoomOriginY, zoomCellSize)
            }
            val prevEndCol = zoomPrevMaxCol
            if (prevEndCol < maxCol) {
                drawGrid(backCanvas, minRow, prevEndCol, maxRow, maxCol, zoomOriginX, zoomOriginY, zoomCellSize)
            }
        } else {
            canvas.drawColor(0, PorterDuff.Mode.CLEAR)
            drawGrid(canvas, minRow, minCol, maxRow, maxCol, zoomOriginX, zoomOriginY, zoomCellSize)
        }
        zoomPrevMinRow = minRow
        zoomPrevMinCol = minCol
        // Stored one short of the last visible row and column, so the next incremental draw
        // repaints the partly visible edge cells.
        zoomPrevMaxRow = Math.max(maxRow - 1, 0)
        zoomPrevMaxCol = Math.max(maxCol - 1, 0)
        zoomLastDrawX = zoomOriginX
        zoomLastDrawY = zoomOriginY
        zoomLayerReady = true
        // A pending selection waits until the zoomed layer has been drawn with the grid visible.
        if (selectPending && gridVisible) {
            selectDominantColor()
            selectPending = false
        }
    }

    /**
     * Redraws the board layer, rescaling the cells first when the layout changed.
     */
    private fun refreshBoard(force: Boolean = false, factor: Float = defaultScale) {
        // Nothing is drawn until the board canvas exists and the grid is visible.
        if (boardCanvas != null && gridVisible) {
            if (layoutChanged) {
                val oldSize = cellSize.toFloat()
                // The displayed cell size is kept unchanged while the base size becomes size /
                // factor, with a minimum of 1. Cell 20 at scale 3 with factor 2 gives cell 30 at
                // scale 2, and curX and curY are scaled by 30/20.
                val boardSize = zoomScale * oldSize
                val newSize = Math.max(Math.round(boardSize / factor), 1)
                cellSize = newSize
                zoomScale = boardSize / newSize
                resetTiles(newSize)
                curX = curX * cellSize / oldSize
                curY = curY * cellSize / oldSize
                updateBoard()
                resetTarget()
            }
            val originX = Math.round(curX)
            val originY = Math.round(curY)
            textPaint.textSize = cellSize * 0.6f
            textPaint.getTextBounds("8", 0, 1, textBounds)
            textX = cellSize / 2.0f
            textY = cellSize / 2.0f - textBounds.top / 2
            val minRow = Math.min(Math.max(-originY / cellSize, 0), rows - 1)
            val maxRow = Math.min(Math.max((boardHeight - originY - 1) / cellSize, 0), rows - 1)
            val minCol = Math.min(Math.max(-originX / cellSize, 0), cols - 1)
            val maxCol = Math.min(Math.max((boardWidth - originX - 1) / cellSize, 0), cols - 1)
            // Incremental redraw only happens when the cell size is unchanged, the call is not
            // forced, and the zoomed layer has not been drawn.
            if (!layoutChanged && !force && !zoomLayerReady) {
                // Swap buffers and shift the previous frame into place
                val frontBitmap = boardBitmap
                val frontCanvas = boardCanvas ?: return
                val backCanvas = boardBackCanvas ?: return
                boardCanvas = backCanvas
                boardBitmap = boardBackBitmap
                boardBackBitmap = frontBitmap
                boardBackCanvas = frontCanvas
                if (frontBitmap == null) {
                    return
                }
                backCanvas.drawColor(0, PorterDuff.Mode.CLEAR)
                // Shifted by the unrounded offset, while the newly exposed cells use the rounded
                // origin.
                backCanvas.drawBitmap(frontBitmap, curX - lastDrawX, curY - lastDrawY, null)
                val prevRow = prevMinRow
                if (prevRow >= minRow) {
                    drawCells(backCanvas, minRow, minCol, prevRow, maxCol, originX, originY, cellSize)
                }
                val prevCol = prevMinCol
                if (prevCol >= minCol) {
                    drawCells(backCanvas, minRow, minCol, maxRow, prevCol, originX, originY, cellSize)
                }
                val prevEndRow = prevMaxRow
                if (prevEndRow <= maxRow) {
                    drawCells(backCanvas, prevEndRow, minCol, maxRow, maxCol, originX, originY, cellSize)
                }
                val prevEndCol = prevMaxCol
                if (prevEndCol < maxCol) {
                    drawCells(backCanvas, minRow, prevEndCol, maxRow, maxCol, originX, originY, cellSize)
                }
            } else {
                val canvas = boardCanvas ?: return
                canvas.drawColor(0, PorterDuff.Mode.CLEAR)
                drawCells(canvas, minRow, minCol, maxRow, maxCol, originX, originY, cellSize)
            }
            prevMinRow = minRow
            prevMinCol = minCol
            // Kept inclusive here, so the next draw's strips start at the old last row and column
            // and repaint them.
            prevMaxRow = maxRow
            prevMaxCol = maxCol
            lastDrawX = originX
            lastDrawY = originY
            layoutChanged = false
        }
    }

    /**
     * Draws one cell: its colored tile when filled, otherwise its background and number.
     */
    private fun drawCell(canvas: Canvas, row: Int, col: Int, x: Int, y: Int, zoomed: Boolean) {
        val indices = gridColorsArray ?: return
        val items = colorItems ?: return
        val filled = checkedGrid ?: return
        val item = items[indices[row][col]]
        // Zoomed and base tiles are cached separately per item, each at its own size.
        val size = if (zoomed) zoomTileSize else baseRectSize
        dstRect.set(x, y, x + size, size + y)
        val isFilled = filled[row][col]
        if (isFilled && zoomed) {
            var bitmap = item.zoomBitmap()
            if (bitmap == null) {
                bitmap = PieceBitmapLoader.createPieceBitmap(zoomTileBitmap!!, item.colorValue(), if (isZooming) 2 else 1)
                item.setZoomBitmap(bitmap)
            }
            canvas.drawBitmap(bitmap, x.toFloat(), y.toFloat(), null)
        } else if (isFilled) {
            var bitmap = item.tileBitmap()
            if (bitmap == null) {
                bitmap = PieceBitmapLoader.createPieceBitmap(copyBitmap!!, item.colorValue(), if (isZooming) 2 else 1)
                item.setTileBitmap(bitmap)
            }
            canvas.drawBitmap(bitmap, x.toFloat(), y.toFloat(), null)
        } else {
            // With the grid hidden, an unfilled cell is left as the cleared background.
            if (!gridVisible) {
                return
            }
            // A completed color still shows its empty background but drops its number.
            if (item.isCompleted()) {
                fillPaint.color = emptyCellColor
                canvas.drawRect(dstRect, fillPaint)
            } else {
                fillPaint.color = if (item.isHighlighted()) highlightColor else emptyCellColor
                canvas.drawRect(dstRect, fillPaint)
                canvas.drawText(item.label(), x + textX, y + textY, textPaint)
            }
        }
    }

    private fun drawCells(
        canvas: Canvas,
        startRow: Int,
        startCol: Int,
        endRow: Int,
        endCol: Int,
        originX: Int,
        originY: Int,
        size: Int
    ) {
        // The origin may be negative, so partly visible cells are drawn starting off the canvas
        // and clipped.
        var y = originY + startRow * size
        for (row in startRow..endRow) {
            var x = originX + startCol * size
            for (col in startCol..endCol) {
                drawCell(canvas, row, col, x, y, false)
                x += size
            }
            y += size
        }
    }

    companion object {
        /**
         * Default divisor used in refreshBoard when the layout changes the cell size.
         */
        private var defaultScale = 2f
        private val emptyCellColor: Int
        private val highlightColor: Int
    }
}
