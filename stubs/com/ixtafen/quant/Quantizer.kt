// Stand-in for the maker's colour-quantizer SDK (not served): reduces a bitmap to at most
// colorCount colours by median cut, with optional error diffusion.
package com.ixtafen.quant

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color

object Quantizer {
    @JvmStatic
    fun quantize(context: Context, source: Bitmap, options: QuantOptions): Bitmap {
        val width = source.width
        val height = source.height
        val pixels = IntArray(width * height)
        source.getPixels(pixels, 0, width, 0, 0, width, height)
        // Each colour once, so no box holds a single colour many times over or shares it with another box.
        val palette = medianCut(pixels.filter { Color.alpha(it) != 0 }.distinct().toIntArray(), options.colorCount.coerceAtLeast(1))
        if (palette.isEmpty()) return source.copy(Bitmap.Config.ARGB_8888, true)
        // Rounding error per channel, carried to the right and to the next row.
        val error = Array(3) { FloatArray(width * height) }
        for (y in 0 until height) for (x in 0 until width) {
            val i = y * width + x
            val alpha = Color.alpha(pixels[i])
            if (alpha == 0) continue
            val r = (Color.red(pixels[i]) + error[0][i]).coerceIn(0f, 255f)
            val g = (Color.green(pixels[i]) + error[1][i]).coerceIn(0f, 255f)
            val b = (Color.blue(pixels[i]) + error[2][i]).coerceIn(0f, 255f)
            val chosen = palette.minByOrNull { sq(Color.red(it) - r) + sq(Color.green(it) - g) + sq(Color.blue(it) - b) }!!
            pixels[i] = Color.argb(alpha, Color.red(chosen), Color.green(chosen), Color.blue(chosen))
            if (options.dither > 0f) {
                val diff = floatArrayOf(r - Color.red(chosen), g - Color.green(chosen), b - Color.blue(chosen))
                for (c in 0..2) {
                    val e = diff[c] * options.dither
                    if (x + 1 < width) error[c][i + 1] += e * 7 / 16
                    if (y + 1 < height) {
                        if (x > 0) error[c][i + width - 1] += e * 3 / 16
                        error[c][i + width] += e * 5 / 16
                        if (x + 1 < width) error[c][i + width + 1] += e / 16
                    }
                }
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    private fun sq(v: Float) = v * v

    /** Splits the colours into boxes along their widest channel until there are count boxes; each box gives its mean. */
    private fun medianCut(colors: IntArray, count: Int): List<Int> {
        if (colors.isEmpty()) return emptyList()
        val boxes = mutableListOf(colors.toMutableList())
        while (boxes.size < count) {
            val box = boxes.filter { it.size > 1 }.maxByOrNull { range(it).second } ?: break
            val channel = range(box).first
            box.sortBy { channelOf(it, channel) }
            boxes.remove(box)
            boxes.add(box.subList(0, box.size / 2).toMutableList())
            boxes.add(box.subList(box.size / 2, box.size).toMutableList())
        }
        return boxes.map { box ->
            Color.rgb(box.sumOf { Color.red(it) } / box.size, box.sumOf { Color.green(it) } / box.size, box.sumOf { Color.blue(it) } / box.size)
        }.distinct()
    }

    private fun channelOf(color: Int, channel: Int) = when (channel) {
        0 -> Color.red(color)
        1 -> Color.green(color)
        else -> Color.blue(color)
    }

    /** The widest channel of the box and its spread. */
    private fun range(box: List<Int>): Pair<Int, Int> = (0..2).map { c ->
        c to (box.maxOf { channelOf(it, c) } - box.minOf { channelOf(it, c) })
    }.maxByOrNull { it.second }!!
}
