/*
 * Replays recorded coloring orders into a growing bitmap and encodes snapshots of it as a video.
 * The video is written to outputPath plus .temp and renamed to outputPath only when the run
 * finishes. For custom pictures the orders are ColorPixelOrder, drawn as single pixels on a
 * columns by rows bitmap that unitMatrix enlarges in each frame. For works they are PieceOrder,
 * drawn as piece bitmaps of scale pixels on a full-size bitmap. Runs of orders from isFillStart to
 * isFillEnd are gathered into a mask and painted by a scanline flood fill with frames every
 * progressStep times modVal cells, while other orders yield a frame every progressStep orders.
 * renderer.idle is polled before each frame as a cancel flag, and progress from 0 to 1000 plus
 * start, complete and cancel codes go to renderer.handler.
 */
package ixtafen.com.pixelcoloring.stitch

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import ixtafen.com.pixelcoloring.R
import java.io.File
import java.util.Stack
import app.model.ColorPixelOrder
import app.model.Coord
import app.model.PieceOrder
import piece.PieceBitmapLoader
import app.util.VideoEncoder

/**
 * Reads layout, pieces and bitmaps straight from the renderer on each use, so a load call during a
 * run changes what gets drawn.
 */
internal class PixelStitchTask(
    private val outputPath: String,
    private val renderer: PixelStitchRenderer,
    private val orders: List<Any>) : Runnable {

    override fun run() {
        // Encoding goes to a temporary file so that outputPath receives only a finished video.
        // Missing parent directories are created first.
        val outputTempPath = "$outputPath.temp"
        val outputFile = File(outputTempPath).also {
            if (!it.parentFile.exists()) {
                it.parentFile.mkdirs()
            }
        }
        // The step grows with the order count: 100 orders give 2, 1000 give 1000 * 49 / 5700 = 8,
        // and 10000 give 33. The formula stays below 49 however long the list is.
        renderer.progressStep = if (orders.size < 72)
            1
        else if (orders.size < 200)
            2
        else
            orders.size * 49 / (4700 + orders.size)

        val handler = renderer.handler
        // Estimates the total progress units: one per progressStep orders plus 20 for the closing
        // frames, e.g. 1000 / 8 + 20 = 145. It stays 0 without a handler, and each division by it
        // runs only inside a renderer.handler check.
        val progressStaticCount = if (handler != null) {
            handler.sendEmptyMessage(PixelStitchRenderer.MSG_START)
            orders.size / renderer.progressStep + 20
        } else {
            0
        }

        // Declared outside the try so the catch block can finish an encoder that was created
        // before a failure.
        var openEncoder: VideoEncoder? = null
        try {
            // Frames are bitmapWidth by bitmapHeight, the even sizes computed by the renderer.
            val encoder = VideoEncoder.create(outputTempPath,
                    renderer.bitmapWidth,
                    renderer.bitmapHeight).also { openEncoder = it }
            val unitMatrix = Matrix()
            // Integer division recovers the cell size from the even frame width: 1036 / 45 = 23.
            // Filtering is off, so grid-sized bitmaps enlarged by unitMatrix keep sharp square
            // cells.
            val imageScale = renderer.bitmapWidth / renderer.columns
            unitMatrix.setScale(imageScale.toFloat(), imageScale.toFloat())
            val paint = Paint().apply { isFilterBitmap = false }
            val outCanvas: Canvas
            val outBitmap: Bitmap

            // Custom output is one pixel per cell and is enlarged only when a frame is drawn; work
            // output is already at cell size.
            if (renderer.isCustom) {
                outBitmap = Bitmap.createBitmap(renderer.columns, renderer.rows,
                        Bitmap.Config.ARGB_8888)
                // White first, so cells not yet colored show white in the video.
                outCanvas = Canvas(outBitmap).apply { drawColor(Color.WHITE) }
            } else {
                outBitmap = Bitmap.createBitmap(renderer.columns * renderer.scale,
                        renderer.rows * renderer.scale, Bitmap.Config.ARGB_8888)
                outCanvas = Canvas(outBitmap).apply { drawColor(Color.WHITE) }

                // With the overlay on, the gray image is painted into outBitmap once, and pieces
                // drawn later cover it cell by cell.
                if (renderer.overlayEnabled) {
                    renderer.grayBitmap?.let {
                        outCanvas.drawBitmap(it, unitMatrix, paint)
                    }
                }
            }

            // The watermark sits in the bottom right corner of every frame, inset on both axes by
            // the same 12dp margin.
            val watermarkBitmap = BitmapFactory.decodeResource(renderer.mContext.resources, R.drawable.watermark_logo)
            val logoMarginRight = renderer.mContext.resources.getDimensionPixelSize(R.dimen.dimen_12dp)
            val logoMarginRightFinal = renderer.bitmapWidth - watermarkBitmap.width - logoMarginRight
            val logoMarginDown = renderer.bitmapHeight - watermarkBitmap.height - logoMarginRight
            // outProgress counts progress units; currentProgress holds the last value sent, so a
            // value goes to the handler only when it changes.
            var outProgress = 0
            var currentProgress = 0
            var i = 0

            // Each pass handles order i alone, or a whole fill group starting at i, and then
            // continues after last.
            while (i < orders.size) {
                // index of the last order consumed in this step
                var last = i

                if (renderer.isCustom) {
                    val order = orders[i] as ColorPixelOrder
                    // A fill group runs from an order with isFillStart through consecutive isFill
                    // orders to one with isFillEnd. Its cells are collected into matrix before
                    // anything is drawn.
                    if (order.isFillStart) {
                        // A fresh all-false mask per group, set true for every cell the group
                        // covers.
                        val matrix = Array(renderer.rows) { BooleanArray(0) }
                        for (r in 0 until renderer.rows) {
                            matrix[r] = BooleanArray(renderer.columns)
                        }

                        // Offsets map stored coordinates into the grid; a cell that falls outside
                        // it throws and is left out.
                        try {
                            matrix[order.row - renderer.rowOffset][order.column - renderer.columnOffset] = true
                        } catch (e: Exception) {
                            // ignore
                        }
                        var nextOrder: ColorPixelOrder = order
                        while (nextOrder.isFill && !nextOrder.isFillEnd) {
                            try {
                                matrix[nextOrder.row - renderer.rowOffset][nextOrder.column - renderer.columnOffset] = true
                            } catch (e: Exception) {
                                // ignore
                            }

                            // Running off the end of the list breaks the loop with last equal to
                            // orders.size and nextOrder still not an end marker.
                            nextOrder = if (++last < orders.size) orders[last] as ColorPixelOrder else break
                        }

                        // A non-fill order before the end marker also lands here. Resetting last
                        // to i consumes only the start order, and the orders after it are replayed
                        // one at a time on later passes.
                        if (!nextOrder.isFillEnd) {
                            // the group is not closed: only its first pixel is drawn
                            try {
                                outBitmap.setPixel(order.column - renderer.columnOffset, order.row - renderer.rowOffset, order.color)
                            } catch (e: Exception) {
                                // ignore
                            }
                            last = i
                        } else {
                            try {
                                matrix[nextOrder.row - renderer.rowOffset][nextOrder.column - renderer.columnOffset] = true
                            } catch (e: Exception) {
                                // ignore
                            }

                            // The fill starts from the group's first order, whose color paints
                            // every cell of a custom group.
                            val x = order.column - renderer.columnOffset
                            val y = order.row - renderer.rowOffset
                            val absoluteColor = order.color

                            // k is the group's share of the grid in tenths, truncated, and larger
                            // groups get a larger modVal and so fewer frames. For example, 2100
                            // cells of a 50 by 50 grid give 21000 / 2500 = 8, so modVal is 4; with
                            // progressStep 8, a frame is taken every 32 cells.
                            val k = (last - i + 1) * 10 / (renderer.rows * renderer.columns)
                            val modVal = when {
                                k >= 8 -> 4
                                k >= 6 -> 3
                                k >= 4 -> 2
                                else -> 1
                            }

                            // Seeds are Coord(row, column); the stack order decides which span is
                            // painted next.
                            val stack = Stack<Coord>()

                            var n = 0

                            // The edge tests come first so that x - 1 and x + 1 are read only
                            // inside the row. When both horizontal neighbors of the start are
                            // marked, the start is painted at once and both neighbors are pushed.
                            // The left one is pushed last, so it is popped first, and the fill
                            // spreads both ways from the start.
                            if (x == 0 || x == renderer.columns - 1 || !matrix[y][x - 1] || !matrix[y][x + 1]) {
                                stack.push(Coord(y, x))
                            } else {
                                outBitmap.setPixel(x, y, absoluteColor)
                                stack.push(Coord(y, x + 1))
                                stack.push(Coord(y, x - 1))
                                // The start pixel counts as cell 1 of the group, so this test
                                // matches the (i + n) test used below with n = 1.
                                val tical = (i + 1) % (renderer.progressStep * modVal)
                                if (tical == 0) {
                                    // idle set during the run means cancel. The encoder is
                                    // finished, the temporary file is deleted, and the listener
                                    // gets onCancel.
                                    if (renderer.idle) {
                                        encoder.finish()
                                        outputFile.delete()
                                        renderer.handler?.sendEmptyMessage(PixelStitchRenderer.MSG_CANCELLED)
                                        return
                                    }

                                    // A custom frame is a white background, outBitmap enlarged by
                                    // unitMatrix, then the watermark.
                                    val frameCanvas = encoder.beginFrame().apply { drawColor(Color.WHITE) }
                                    frameCanvas.drawBitmap(outBitmap, unitMatrix, paint)
                                    frameCanvas.drawBitmap(watermarkBitmap, logoMarginRightFinal.toFloat(), logoMarginDown.toFloat(), null)
                                    encoder.endFrame(frameCanvas)

                                    renderer.handler?.let {
                                        // Fill frames add modVal units each, so the total can pass
                                        // progressStaticCount; the renderer's Handler clamps
                                        // values above 1000.
                                        outProgress += modVal
                                        val t = 1000 * outProgress / progressStaticCount
                                        if (t != currentProgress) {
                                            it.sendEmptyMessage(t)
                                            currentProgress = t
                                        }
                                    }
                                }
                                // n now counts the start pixel.
                                n = 1
                            }

                            // scanline flood fill over the marked pixels of the group
                            while (!stack.isEmpty()) {
                                // Each span clears at least the popped cell, so the loop ends once
                                // all reachable marked cells are cleared; seeds already cleared
                                // are dropped.
                                val pos = stack.pop()
                                val row = pos.row
                                var left = pos.column
                                if (!matrix[row][left]) {
                                    continue
                                }
                                // With a marked cell on the left, the span is walked leftwards
                                // from the popped cell and painted right to left, and any run
                                // continuing to the right is pushed as its own seed. Otherwise the
                                // span runs rightwards and is painted left to right. For a row
                                // marked at columns 3 to 7 with a seed at 5, the walk stops at 3,
                                // the span is 3 to 5, and 6 is pushed.
                                val shouldPrecedeCount = left - 1 >= 0 && matrix[row][left - 1]
                                val right: Int
                                if (shouldPrecedeCount) {
                                    left--
                                    while (left >= 0 && matrix[row][left]) {
                                        left--
                                    }
                                    // Steps back onto the first marked cell after the walk stopped
                                    // on an unmarked cell or on -1.
                                    left++
                                    right = pos.column
                                    if (right + 1 < renderer.columns && matrix[row][pos.column + 1]) {
                                        stack.push(Coord(row, pos.column + 1))
                                    }
                                } else {
                                    // The do-while begins one past the popped cell, so the popped
                                    // cell is always in the span; left stops on the first unmarked
                                    // column or on columns.
                                    do {
                                        left++
                                    } while (left < renderer.columns && matrix[row][left])
                                    right = left - 1
                                    left = pos.column
                                }

                                if (shouldPrecedeCount) {
                                    if (left <= right) {
                                        // Each painted cell is cleared and counted in n, so frames
                                        // keep the same cadence whichever way the span runs.
                                        for (column in right downTo left) {
                                            matrix[row][column] = false
                                            outBitmap.setPixel(column, row, absoluteColor)
                                            n++
                                            val tical = (i + n) % (renderer.progressStep * modVal)
                                            // Frame points fall where i + n is a multiple of
                                            // progressStep * modVal, so the count is offset by the
                                            // group's first order index.
                                            if (tical == 0) {
                                                if (renderer.idle) {
                                                    encoder.finish()
                                                    outputFile.delete()
                                                    renderer.handler?.sendEmptyMessage(PixelStitchRenderer.MSG_CANCELLED)
                                                    return
                                                }

                                                val frameCanvas = encoder.beginFrame().apply { drawColor(Color.WHITE) }
                                                frameCanvas.drawBitmap(outBitmap, unitMatrix, paint)
                                                frameCanvas.drawBitmap(watermarkBitmap, logoMarginRightFinal.toFloat(), logoMarginDown.toFloat(), null)
                                                encoder.endFrame(frameCanvas)

                                                renderer.handler?.let {
                                                    outProgress += modVal
                                                    val t = 1000 * outProgress / progressStaticCount
                                                    if (t != currentProgress) {
                                                        it.sendEmptyMessage(t)
                                                        currentProgress = t
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // For the row below, a seed is pushed at the left end of each
                                    // marked run inside left+1 to right, and at left itself if
                                    // marked; the row above is seeded the same way. Each marked
                                    // run that touches the span thus gets one seed.
                                    if (row < renderer.rows - 1) {
                                        for (column in right downTo left + 1) {
                                            val below = matrix[row + 1]
                                            if (below[column] && !below[column - 1]) {
                                                stack.push(Coord(row + 1, column))
                                            }
                                        }
                                        if (matrix[row + 1][left]) {
                                            stack.push(Coord(row + 1, left))
                                        }
                                    }
                                    if (row > 0) {
                                        for (column in right downTo left + 1) {
                                            val above = matrix[row - 1]
                                            if (above[column] && !above[column - 1]) {
                                                stack.push(Coord(row - 1, column))
                                            }
                                        }
                                        if (matrix[row - 1][left]) {
                                            stack.push(Coord(row - 1, left))
                                        }
                                    }
                                } else {
                                    if (left <= right) {
                                        for (column in left..right) {
                                            matrix[row][column] = false
                                            outBitmap.setPixel(column, row, absoluteColor)
                                            n++
                                            val tical = (i + n) % (renderer.progressStep * modVal)
                                            if (tical == 0) {
                                                if (renderer.idle) {
                                                    encoder.finish()
                                                    outputFile.delete()
                                                    renderer.handler?.sendEmptyMessage(PixelStitchRenderer.MSG_CANCELLED)
                                                    return
                                                }

                                                val frameCanvas = encoder.beginFrame().apply { drawColor(Color.WHITE) }
                                                frameCanvas.drawBitmap(outBitmap, unitMatrix, paint)
                                                frameCanvas.drawBitmap(watermarkBitmap, logoMarginRightFinal.toFloat(), logoMarginDown.toFloat(), null)
                                                encoder.endFrame(frameCanvas)

                                                renderer.handler?.let {
                                                    outProgress += modVal
                                                    val t = 1000 * outProgress / progressStaticCount
                                                    if (t != currentProgress) {
                                                        it.sendEmptyMessage(t)
                                                        currentProgress = t
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Mirror of the branch above: the rows below and above get a
                                    // seed at the right end of each marked run in left to right-1,
                                    // plus right itself if marked. Those seeds see a marked left
                                    // neighbor and walk leftwards when popped.
                                    if (row < renderer.rows - 1) {
                                        for (column in left until right) {
                                            val below = matrix[row + 1]
                                            if (below[column] && !below[column + 1]) {
                                                stack.push(Coord(row + 1, column))
                                            }
                                        }
                                        if (matrix[row + 1][right]) {
                                            stack.push(Coord(row + 1, right))
                                        }
                                    }
                                    if (row > 0) {
                                        for (column in left until right) {
                                            val above = matrix[row - 1]
                                            if (above[column] && !above[column + 1]) {
                                                stack.push(Coord(row - 1, column))
                                            }
                                        }
                                        if (matrix[row - 1][right]) {
                                            stack.push(Coord(row - 1, right))
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // A plain order sets one pixel; a cell outside the grid after offsets is
                        // dropped.
                        try {
                            outBitmap.setPixel(order.column - renderer.columnOffset, order.row - renderer.rowOffset, order.color)
                        } catch (e: Exception) {
                            // ignore
                        }
                    }
                } else {
                    // Work orders use grid coordinates directly, with no offsets, and their color
                    // is an index into pieceArray.
                    val order = orders[i] as PieceOrder
                    if (order.isFillStart) {
                        val matrix = Array(renderer.rows) { BooleanArray(0) }
                        for (r in 0 until renderer.rows) {
                            matrix[r] = BooleanArray(renderer.columns)
                        }
                        // Marks group cells whose order has isSkipped; the fill clears them but
                        // never draws them.
                        val skipped = Array(renderer.rows) { BooleanArray(0) }
                        for (r in 0 until renderer.rows) {
                            skipped[r] = BooleanArray(renderer.columns)
                        }
                        // Unlike the custom path, the start cell is set without a guard, so an
                        // order outside the grid throws and ends the run through the outer catch.
                        matrix[order.row][order.column] = true

                        var nextOrder: PieceOrder = order
                        while (nextOrder.isFill && !nextOrder.isFillEnd) {
                            matrix[nextOrder.row][nextOrder.column] = true
                            // The start order's isSkipped is recorded too, since the loop begins
                            // with it; the end order's is not.
                            skipped[nextOrder.row][nextOrder.column] = nextOrder.isSkipped
                            nextOrder = if (++last < orders.size) orders[last] as PieceOrder else break
                        }

                        // As for custom groups, only the start order is consumed, drawn as its
                        // piece bitmap at its cell, and the rest replay singly.
                        if (!nextOrder.isFillEnd) {
                            // the group is not closed: only its first piece is drawn
                            val item = renderer.pieceArray[order.color]
                            // Piece bitmaps are built once per ColorItem from scaledBitmap and
                            // cached in item.bitmap; mode 2 is chosen when the texture carries
                            // flag 8.
                            val pieceBitmap = item.bitmap
                                    ?: PieceBitmapLoader.createPieceBitmap(renderer.scaledBitmap, item.color,
                                            if (renderer.hasTextureFlag) 2 else 1).also { item.bitmap = it }
                            outCanvas.drawBitmap(pieceBitmap, (order.column * renderer.scale).toFloat(),
                                    (order.row * renderer.scale).toFloat(), null)
                            last = i
                        } else {
                            try {
                                // The end order's cell joins the mask; out-of-range coordinates
                                // here are ignored.
                                matrix[nextOrder.row][nextOrder.column] = true
                            } catch (e: Exception) {
                                // ignore
                            }

                            val x = order.column
                            val y = order.row
                            val item = renderer.pieceArray[order.color]
                            val pieceBitmap = item.bitmap
                                    ?: PieceBitmapLoader.createPieceBitmap(renderer.scaledBitmap, item.color,
                                            if (renderer.hasTextureFlag) 2 else 1).also { item.bitmap = it }
                            // Same group sizing as for custom groups: k in tenths of the grid
                            // picks a modVal from 1 to 4.
                            val k = (last - i + 1) * 10 / (renderer.rows * renderer.columns)
                            val modVal = when {
                                k >= 8 -> 4
                                k >= 6 -> 3
                                k >= 4 -> 2
                                else -> 1
                            }
                            val stack = Stack<Coord>()
                            var n = 0
                            if (x == 0 || x == renderer.columns - 1 || !matrix[y][x - 1] || !matrix[y][x + 1]) {
                                stack.push(Coord(y, x))
                            } else {
                                // The start cell is drawn at its pixel position, scale pixels per
                                // cell, in the order's own color.
                                outCanvas.drawBitmap(pieceBitmap, (x * renderer.scale).toFloat(),
                                        (renderer.scale * y).toFloat(), null)
                                stack.push(Coord(y, x + 1))
                                stack.push(Coord(y, x - 1))
                                val tical = (i + 1) % (renderer.progressStep * modVal)
                                if (tical == 0) {
                                    if (renderer.idle) {
                                        encoder.finish()
                                        outputFile.delete()
                                        renderer.handler?.sendEmptyMessage(PixelStitchRenderer.MSG_CANCELLED)
                                        return
                                    }

                                    // Work frames stack white, the gray overlay when enabled,
                                    // outBitmap at its own size, and the watermark.
                                    val frameCanvas = encoder.beginFrame().apply { drawColor(Color.WHITE) }
                                    if (renderer.overlayEnabled) {
                                        renderer.grayBitmap?.let {
                                            frameCanvas.drawBitmap(it, unitMatrix, paint)
                                        }
                                    }
                                    frameCanvas.drawBitmap(outBitmap, 0f, 0f, null)
                                    frameCanvas.drawBitmap(watermarkBitmap, logoMarginRightFinal.toFloat(), logoMarginDown.toFloat(), null)
                                    encoder.endFrame(frameCanvas)

                                    renderer.handler?.let {
                                        outProgress += modVal
                                        val t = 1000 * outProgress / progressStaticCount
                                        if (t != currentProgress) {
                                            it.sendEmptyMessage(t)
                                            currentProgress = t
                                        }
                                    }
                                }
                                n = 1
                            }

                            // scanline flood fill; when the stack runs empty, restart from any marked pixel still to draw
                            while (true) {
                                if (stack.isEmpty()) {
                                    var found = false
                                    for (r in 0 until renderer.rows) {
                                        for (c in 0 until renderer.columns) {
                                            // Only marked cells that are not skipped restart the
                                            // fill, taking the first in row order, so skipped
                                            // cells the fill never reaches stay marked without
                                            // keeping the loop alive.
                                            if (matrix[r][c] && !skipped[r][c]) {
                                                stack.push(Coord(r, c))
                                                found = true
                                                break
                                            }
                                        }
                                        if (found) {
                                            break
                                        }
                                    }
                                    // With no cell left to draw, the group is done.
                                    if (!found) {
                                        break
                                    }
                                } else {
                                    // From here the span logic matches the custom fill, except
                                    // that colors come from pieces and skipped cells are only
                                    // cleared.
                                    val pos = stack.pop()
                                    val row = pos.row
                                    var left = pos.column
                                    if (!matrix[row][left]) {
                                        continue
                                    }
                                    val shouldPrecedeCount = left - 1 >= 0 && matrix[row][left - 1]
                                    val right: Int
                                    if (shouldPrecedeCount) {
                                        left--
                                        while (left >= 0 && matrix[row][left]) {
                                            left--
                                        }
                                        left++
                                        right = pos.column
                                        if (right + 1 < renderer.columns && matrix[row][pos.column + 1]) {
                                            stack.push(Coord(row, pos.column + 1))
                                        }
                                    } else {
                                        do {
                                            left++
                                        } while (left < renderer.columns && matrix[row][left])
                                        right = left - 1
                                        left = pos.column
                                    }

                                    if (shouldPrecedeCount) {
                                        if (left <= right) {
                                            for (column in right downTo left) {
                                                matrix[row][column] = false
                                                // n counts skipped cells too, but a frame is
                                                // considered only after a drawn cell, so a frame
                                                // point that lands on a skipped cell is passed over.
                                                n++
                                                if (!skipped[row][column]) {
                                                    // Each cell takes its color from pieces. The order's
                                                    // color only colors the start cell.
                                                    val cellItem = renderer.pieceArray[renderer.pieces[row][column]]
                                                    // Each cell's bitmap is cached on its own ColorItem,
                                                    // so a group spanning several colors builds each
                                                    // bitmap once.
                                                    val cellBitmap = cellItem.bitmap
                                                            ?: PieceBitmapLoader.createPieceBitmap(renderer.scaledBitmap, cellItem.color,
                                                                    if (renderer.hasTextureFlag) 2 else 1).also { cellItem.bitmap = it }
                                                    outCanvas.drawBitmap(cellBitmap, (renderer.scale * column).toFloat(),
                                                            (renderer.scale * row).toFloat(), null)
                                                    val tical = (i + n) % (renderer.progressStep * modVal)
                                                    if (tical == 0) {
                                                        if (renderer.idle) {
                                                            encoder.finish()
                                                            outputFile.delete()
                                                            renderer.handler?.sendEmptyMessage(PixelStitchRenderer.MSG_CANCELLED)
                                                            return
                                                        }

                                                        val frameCanvas = encoder.beginFrame().apply { drawColor(Color.WHITE) }
                                                        if (renderer.overlayEnabled) {
                                                            renderer.grayBitmap?.let {
                                                                frameCanvas.drawBitmap(it, unitMatrix, paint)
                                                            }
                                                        }
                                                        frameCanvas.drawBitmap(outBitmap, 0f, 0f, null)
                                                        frameCanvas.drawBitmap(watermarkBitmap, logoMarginRightFinal.toFloat(), logoMarginDown.toFloat(), null)
                                                        encoder.endFrame(frameCanvas)

                                                        renderer.handler?.let {
                                                            outProgress += modVal
                                                            val t = 1000 * outProgress / progressStaticCount
                                                            if (t != currentProgress) {
                                                                it.sendEmptyMessage(t)
                                                                currentProgress = t
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        if (row < renderer.rows - 1) {
                                            for (column in right downTo left + 1) {
                                                val below = matrix[row + 1]
                                                if (below[column] && !below[column - 1]) {
                                                    stack.push(Coord(row + 1, column))
                                                }
                                            }
                                            if (matrix[row + 1][left]) {
                                                stack.push(Coord(row + 1, left))
                                            }
                                        }
                                        if (row > 0) {
                                            for (column in right downTo left + 1) {
                                                val above = matrix[row - 1]
                                                if (above[column] && !above[column - 1]) {
                                                    stack.push(Coord(row - 1, column))
                                                }
                                            }
                                            if (matrix[row - 1][left]) {
                                                stack.push(Coord(row - 1, left))
                                            }
                                        }
                                    } else {
                                        if (left <= right) {
                                            for (column in left..right) {
                                                matrix[row][column] = false
                                                n++
                                                if (!skipped[row][column]) {
                                                    val cellItem = renderer.pieceArray[renderer.pieces[row][column]]
                                                    val cellBitmap = cellItem.bitmap
                                                            ?: PieceBitmapLoader.createPieceBitmap(renderer.scaledBitmap, cellItem.color,
                                                                    if (renderer.hasTextureFlag) 2 else 1).also { cellItem.bitmap = it }
                                                    outCanvas.drawBitmap(cellBitmap, (renderer.scale * column).toFloat(),
                                                            (renderer.scale * row).toFloat(), null)
                                                    val tical = (i + n) % (renderer.progressStep * modVal)
                                                    if (tical == 0) {
                                                        if (renderer.idle) {
                                                            encoder.finish()
                                                            outputFile.delete()
                                                            renderer.handler?.sendEmptyMessage(PixelStitchRenderer.MSG_CANCELLED)
                                                            return
                                                        }

                                                        val frameCanvas = encoder.beginFrame().apply { drawColor(Color.WHITE) }
                                                        if (renderer.overlayEnabled) {
                                                            renderer.grayBitmap?.let {
                                                                frameCanvas.drawBitmap(it, unitMatrix, paint)
                                                            }
                                                        }
                                                        frameCanvas.drawBitmap(outBitmap, 0f, 0f, null)
                                                        frameCanvas.drawBitmap(watermarkBitmap, logoMarginRightFinal.toFloat(), logoMarginDown.toFloat(), null)
                                                        encoder.endFrame(frameCanvas)

                                                        renderer.handler?.let {
                                                            outProgress += modVal
                                                            val t = 1000 * outProgress / progressStaticCount
                                                            if (t != currentProgress) {
                                                                it.sendEmptyMessage(t)
                                                                currentProgress = t
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        if (row < renderer.rows - 1) {
                                            for (column in left until right) {
                                                val below = matrix[row + 1]
                                                if (below[column] && !below[column + 1]) {
                                                    stack.push(Coord(row + 1, column))
                                                }
                                            }
                                            if (matrix[row + 1][right]) {
                                                stack.push(Coord(row + 1, right))
                                            }
                                        }
                                        if (row > 0) {
                                            for (column in left until right) {
                                                val above = matrix[row - 1]
                                                if (above[column] && !above[column + 1]) {
                                                    stack.push(Coord(row - 1, column))
                                                }
                                            }
                                            if (matrix[row - 1][right]) {
                                                stack.push(Coord(row - 1, right))
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // A plain work order draws its piece bitmap at column * scale, row *
                        // scale.
                        val item = renderer.pieceArray[order.color]
                        val pieceBitmap = item.bitmap
                                ?: PieceBitmapLoader.createPieceBitmap(renderer.scaledBitmap, item.color,
                                        if (renderer.hasTextureFlag) 2 else 1).also { item.bitmap = it }
                        outCanvas.drawBitmap(pieceBitmap, (order.column * renderer.scale).toFloat(),
                                (order.row * renderer.scale).toFloat(), null)
                    }
                }

                // Each pass ends with a frame when last is a multiple of progressStep. This counts
                // order indices, not cells, and adds one progress unit. For a group, last is the
                // index of its end order.
                if (last % renderer.progressStep == 0) {
                    if (renderer.idle) {
                        encoder.finish()
                        outputFile.delete()
                        renderer.handler?.sendEmptyMessage(PixelStitchRenderer.MSG_CANCELLED)
                        return
                    }

                    val frameCanvas = encoder.beginFrame().apply { drawColor(Color.WHITE) }
                    // Custom output is grid-sized and enlarged through unitMatrix; work output is
                    // drawn as is, with the gray overlay beneath it when enabled.
                    if (renderer.overlayEnabled && !renderer.isCustom) {
                        renderer.grayBitmap?.let {
                            frameCanvas.drawBitmap(it, unitMatrix, paint)
                        }
                    }
                    if (renderer.isCustom) {
                        frameCanvas.drawBitmap(outBitmap, unitMatrix, paint)
                    } else {
                        frameCanvas.drawBitmap(outBitmap, 0f, 0f, null)
                    }
                    frameCanvas.drawBitmap(watermarkBitmap, logoMarginRightFinal.toFloat(), logoMarginDown.toFloat(), null)
                    encoder.endFrame(frameCanvas)

                    renderer.handler?.let {
                        val n: Int? = ++outProgress
                        val t = 1000 * n!! / progressStaticCount
                        if (t != currentProgress) {
                            it.sendEmptyMessage(t)
                            currentProgress = t
                        }
                    }
                }
                // After a closed group this moves past its end order; otherwise it moves to the
                // next order.
                i = last + 1
            }

            // hold the finished picture for a few more frames
            for (frame in 0 until 20) {
                val frameCanvas = encoder.beginFrame().apply { drawColor(Color.WHITE) }
                if (renderer.overlayEnabled && !renderer.isCustom) {
                    renderer.grayBitmap?.let {
                        frameCanvas.drawBitmap(it, unitMatrix, paint)
                    }
                }
                if (renderer.isCustom) {
                    frameCanvas.drawBitmap(outBitmap, unitMatrix, paint)
                } else {
                    frameCanvas.drawBitmap(outBitmap, 0f, 0f, null)
                }
                frameCanvas.drawBitmap(watermarkBitmap, logoMarginRightFinal.toFloat(), logoMarginDown.toFloat(), null)
                encoder.endFrame(frameCanvas)

                // These 20 frames account for the 20 extra units in progressStaticCount.
                renderer.handler?.let {
                    outProgress++
                    val t = 1000 * outProgress / progressStaticCount
                    if (t != currentProgress) {
                        it.sendEmptyMessage(t)
                        currentProgress = t
                    }
                }
            }

            // Full progress is reported before the encoder finishes.
            renderer.handler?.let {
                it.sendEmptyMessage(1000)
            }
            encoder.finish()

            // A cancel that arrives after the last frame check still discards the video, and no
            // message is sent.
            if (renderer.idle) {
                outputFile.delete()
                return
            }
            // The temporary file reaches outputPath only through this rename; if the rename fails,
            // the run reports cancel and frees idle.
            if (!File(outputTempPath).renameTo(File(outputPath))) {
                renderer.handler?.sendEmptyMessage(PixelStitchRenderer.MSG_CANCELLED)
                renderer.idle = true
                return
            }
            // Success sends the complete code and sets idle back so that start can run again.
            renderer.handler?.sendEmptyMessage(PixelStitchRenderer.MSG_COMPLETE)
            renderer.idle = true
        } catch (e: Exception) {
            // On any exception, such as a grid index out of range or an encoder error, this
            // finishes the encoder if one was created, ignoring errors from that. It then frees
            // idle and reports cancel.
            try {
                openEncoder?.finish()
            } catch (ignored: Exception) {
            }
            renderer.idle = true
            renderer.handler?.sendEmptyMessage(PixelStitchRenderer.MSG_CANCELLED)
            e.printStackTrace()
        }
    }

}
