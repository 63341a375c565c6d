/*
 * Drives a colour-picking screen with a hue bar, a row of nine swatches and two tabs switched by
 * updateTabSelection. applyPickedColor is the hub: it rebuilds the swatches from the picked
 * colour, selects the matching swatch in the adapter, and moves and recolours the thumb along the
 * hue bar. For a gray it uses a fixed ramp; otherwise it uses nine preset saturation/value pairs
 * under the picked hue. onProgressChanged feeds user drags on the bar back into applyPickedColor
 * through the shared scratch array hsvTemp. The bar stores the hue inverted, so progress equals
 * 360 minus the hue.
 */
package ixtafen.com.pixelcoloring.stitch

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import app.adapters.ColorAdapter
import ixtafen.com.pixelcoloring.databinding.ActivityChangeStitchBinding
import app.databinding.PageChangeColorBinding
import app.util.MathUtils
import ixtafen.com.pixelcoloring.code20.activity.SDKActivity
import ixtafen.com.pixelcoloring.view.NoScrollViewPager
import ixtafen.com.pixelcoloring.widget.HueBarView

class ChangeStitchActivity : SDKActivity(), View.OnClickListener,
    SeekBar.OnSeekBarChangeListener {
    private lateinit var mBinding: ActivityChangeStitchBinding

    /**
     * Binding of the colour page, inflated in onCreate separately from the screen binding.
     */
    private lateinit var mPager2Binding: PageChangeColorBinding
    /**
     * applyPickedColor and onProgressChanged both read this, so it must be assigned before either
     * runs.
     */
    private lateinit var hueDetails: HueBarView

    private lateinit var mColorAdapter: ColorAdapter

    /**
     * These bound the thumb's horizontal offset, and hue-bar progress is mapped linearly into this
     * range. While both stay 0, every position maps to offset 0.
     */
    private var translationMin = 0
    private var translationMax = 0

    private val hueRange = 360
    private var pieceFlags = arrayOf<BooleanArray>()
    /**
     * Nine swatch colours handed to mColorAdapter; applyPickedColor replaces the whole array on
     * each call.
     */
    private var swatchColors = IntArray(9)
    /**
     * Saturation/value pairs run from pale (saturation 0.13) to dark (value 0.3). applyPickedColor
     * overwrites index 0 of each inner array with the picked hue, so these arrays are mutated in
     * place.
     */
    private val presetHsv = arrayOf(
        floatArrayOf(0f, 0.13f, 1f),
        floatArrayOf(0f, 0.28f, 1f),
        floatArrayOf(0f, 0.5f, 1f),
        floatArrayOf(0f, 0.7f, 1f),
        floatArrayOf(0f, 1f, 1f),
        floatArrayOf(0f, 1f, 0.8f),
        floatArrayOf(0f, 1f, 0.65f),
        floatArrayOf(0f, 1f, 0.5f),
        floatArrayOf(0f, 1f, 0.3f),
    )
    /**
     * onProgressChanged writes only the hue slot before converting. Saturation and value therefore
     * carry over from the last colorToHSV in applyPickedColor.
     */
    private val hsvTemp = floatArrayOf(0f, 0.13f, 1f)

    /**
     * The unselected tab's underline is made INVISIBLE rather than GONE, so its layout space stays
     * reserved and the tabs do not shift.
     */
    private fun updateTabSelection(tab1: Boolean) {
        if (tab1) {
            mBinding.colorTab.setSelected(true)
            mBinding.textureTab.setSelected(false)
            mBinding.colorTabLine.setVisibility(View.VISIBLE)
            mBinding.textureTabLine.setVisibility(View.INVISIBLE)
        } else {
            mBinding.colorTab.setSelected(false)
            mBinding.textureTab.setSelected(true)
            mBinding.colorTabLine.setVisibility(View.INVISIBLE)
            mBinding.textureTabLine.setVisibility(View.VISIBLE)
        }
    }

    private fun validateColor(color: Int) {
        val size = pieceFlags.size
    }

    /**
     * With fromInput, the adapter's current selection is kept instead of searching the new
     * swatches. With force, validateColor runs even when no swatch matched.
     */
    fun applyPickedColor(pickedColor: Int, force: Boolean, fromInput: Boolean) {
        var selected = -1
        var hue = 0f
        // Equal red, green and blue means a gray. For example, 0xFF808080 takes this branch and
        // later matches the fifth swatch, index 4.
        if (Color.red(pickedColor) == Color.green(pickedColor) && Color.red(pickedColor) == Color.blue(
                pickedColor
            )
        ) {
            // gray shades from white to black
            swatchColors = intArrayOf(
                Color.WHITE, 0xFFE0E0E0.toInt(), 0xFFC0C0C0.toInt(), 0xFFA0A0A0.toInt(),
                0xFF808080.toInt(), 0xFF606060.toInt(), 0xFF404040.toInt(), 0xFF202020.toInt(),
                0xFF000000.toInt()
            )
            mPager2Binding.grayRadioView.setSelected(true)
            mPager2Binding.colorThumb.setSelected(false)
        } else {
            swatchColors = IntArray(9)
            // Only the hue (0 to 360) is kept from the picked colour; its saturation and value are
            // replaced by the presets.
            Color.colorToHSV(pickedColor, hsvTemp)
            val h = hsvTemp[0]
            hue = h

            // Example: pure red 0xFFFF0000 has hue 0, so swatch 4 becomes HSV(0, 1, 1), which is
            // 0xFFFF0000 again and is found as an exact match below.
            for (i in 0..8) {
                val tempHsv = presetHsv[i]
                tempHsv[0] = hue
                swatchColors[i] = Color.HSVToColor(tempHsv)
            }
            mPager2Binding.grayRadioView.setSelected(false)
            mPager2Binding.colorThumb.setSelected(true)
            mPager2Binding.colorThumb.invalidate()
        }

        if (fromInput) {
            selected = mColorAdapter.getSelected()
        } else {
            // Only an exact integer match counts. A colour between presets leaves selected at -1,
            // and that value is passed to the adapter unchanged.
            for (i in swatchColors.indices) {
                if (swatchColors[i] == pickedColor) {
                    selected = i
                    break
                }
            }
        }

        mColorAdapter.setColors(swatchColors)
        mColorAdapter.setSelected(selected)

        if (force || selected != -1) {
            validateColor(pickedColor)
        }

        // The thumb shows the fully saturated form of the hue; for grays the hue stays 0.
        mPager2Binding.colorThumb.setColor(Color.HSVToColor(floatArrayOf(hue, 1f, 1f)))
        // Seven stops at 0, 60, and so on up to 360 degrees give the bar a full rainbow that
        // starts and ends on red.
        val colors = IntArray(7)
        val hsv = floatArrayOf(0f, 1f, 1f)
        for (i in colors.indices) {
            hsv[0] = i * 60f
            colors[i] = Color.HSVToColor(hsv)
        }
        hueDetails.setColors(colors)
        // Inverts the hue for the bar: hue 0 sets progress 360 and hue 120 sets progress 240.
        hue = hueRange - hue
        hueDetails.setProgress(hue)
        // Places the thumb by passing the progress, the bar's range 0 to getMax(), and the thumb's
        // translation range to MathUtils.lerp.
        val translationX = MathUtils.lerp(
            hue.toDouble(),
            0.0,
            hueDetails.getMax().toDouble(),
            translationMin.toDouble(),
            translationMax.toDouble()
        ).toFloat();
        mPager2Binding.colorThumb.setTranslationX(
            translationX
        )
    }

    override fun onClick(v: View?) {
        if (v == mBinding.back) {
            onBackPressed()
        } else if (v == mBinding.done) {
            // confirm, gray and reset clicks have no action here
        } else if (v == mBinding.colorTab) {
            // updateTabSelection runs only when the clicked tab is not already selected.
            if (!mBinding.colorTab.isSelected) {
                updateTabSelection(true)
            }
        } else if (v == mBinding.textureTab) {
            if (!mBinding.textureTab.isSelected) {
                updateTabSelection(false)
            }
        } else if (v == mPager2Binding.grayRadioView) {
        } else if (v == mPager2Binding.colorReset) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both bindings are inflated here, but only mBinding.root becomes the content view.
        mBinding = ActivityChangeStitchBinding.inflate(layoutInflater)
        mPager2Binding = PageChangeColorBinding.inflate(layoutInflater)
        setContentView(mBinding.root)


        mBinding.back.setOnClickListener(this)
        mBinding.done.setOnClickListener(this)
        mBinding.textureTab.setOnClickListener(this)
        mBinding.colorTab.setOnClickListener(this)


        updateTabSelection(true)

        val pager: NoScrollViewPager = mBinding.viewPager
        // the first pager page binding is never created, so setup stops here
        throw UninitializedPropertyAccessException("lateinit property mPager1Binding has not been initialized")
    }

    /**
     * Only changes with fromUser true are handled; progress set from code is ignored here.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            if (!mPager2Binding.colorThumb.isSelected) {
                mPager2Binding.colorThumb.setSelected(true)
                mPager2Binding.grayRadioView.setSelected(false)
            }
            // Reverses the bar's inversion: progress 240 gives hue 120. Saturation and value come
            // from whatever hsvTemp last held.
            hsvTemp[0] = (hueRange - hueDetails.getProgress()).toFloat()
            applyPickedColor(
                Color.HSVToColor(hsvTemp),
                false,
                true
            )
            // applyPickedColor has already placed the thumb from the inverted hue. This places it
            // again from the raw progress argument and then resets its colour.
            val translationX = MathUtils.lerp(
                progress.toDouble(),
                0.0,
                hueDetails.getMax().toDouble(),
                translationMin.toDouble(),
                translationMax.toDouble()
            ).toFloat()
            mPager2Binding.colorThumb.setTranslationX(
                translationX
            )
            mPager2Binding.colorThumb.setColor(
                Color.HSVToColor(
                    floatArrayOf(
                        hsvTemp[0], 1f, 1f
                    )
                )
            )
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
