// Stand-in for the maker's colour-quantizer SDK (not served): how many colours to keep and how
// much of the rounding error to spread to the neighbours (0 none, 1 full Floyd-Steinberg).
package com.ixtafen.quant

class QuantOptions private constructor(val mode: Int, val colorCount: Int, val dither: Float) {
    class Builder {
        private var mode = 0
        private var colorCount = 16
        private var dither = 0f

        fun setMode(mode: Int) = apply { this.mode = mode }
        fun setColorCount(count: Int) = apply { colorCount = count }
        fun setDither(dither: Float) = apply { this.dither = dither }
        fun build() = QuantOptions(mode, colorCount, dither)
    }
}
