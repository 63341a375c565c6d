/*
 * Checks three things the screens rest on. A prop count set through AppConfig is read back by a
 * new PreferenceValue on the same key. The task badge's notifier calls its listener once when its
 * value flips. Quantizer reduces a many-coloured bitmap to no more than the colours asked for.
 */
package ixtafen.com.pixelcoloring.code20

import android.graphics.Bitmap
import android.graphics.Color
import com.ixtafen.notifier.OnValueChangeListener
import com.ixtafen.quant.QuantOptions
import com.ixtafen.quant.Quantizer
import com.ixtafen.shared_preferences.PreferenceValue
import ixtafen.com.pixelcoloring.widget.TaskEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The settings, notifiers and colour reduction that the screens rest on. */
@RunWith(RobolectricTestRunner::class)
class AppConfigTest {
    @Test
    fun aPropCountSurvivesANewPreference() {
        AppConfig.bucketNum.value = 7
        // A new preference on key "bucket_num" with default 0 reads 7, so the write reached the
        // stored value.
        assertEquals(7, PreferenceValue("bucket_num", 0).value)
    }

    @Test
    fun theTaskBadgeHearsItsNotifier() {
        val heard = ArrayList<Boolean>()
        TaskEnum.canReceiveNotifier.addListener(object : OnValueChangeListener<Boolean> {
            override fun onValueChanged(value: Boolean, tag: Any, vararg extras: Any) {
                heard.add(value)
            }
        })
        // Flipping the value guarantees a change, so exactly one call is expected.
        TaskEnum.canReceiveNotifier.value = !TaskEnum.canReceiveNotifier.value
        assertEquals(1, heard.size)
    }

    @Test
    fun aPhotoIsReducedToAtMostTheColoursAsked() {
        // the options CutPhotoActivity gives: mode 3, the slider's colour count
        val photo = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).apply {
            // Each (x, y) gives its own colour, with every channel at most 248, so the bitmap
            // holds 1024 distinct colours.
            for (y in 0 until 32) for (x in 0 until 32) setPixel(x, y, Color.rgb(x * 8, y * 8, (x + y) * 4))
        }
        // Mode 3 with six colours and dithering off, so every output pixel is one of the palette
        // colours.
        val options = QuantOptions.Builder().setMode(3).setColorCount(6).setDither(0f).build()
        val result = Quantizer.quantize(RuntimeEnvironment.getApplication(), photo, options)
        val colors = HashSet<Int>()
        for (y in 0 until result.height) for (x in 0 until result.width) colors.add(result.getPixel(x, y))
        // No more than the six colours asked for, and at least two, so the gradient was not
        // flattened to one.
        assertTrue(colors.size in 2..6)
    }
}
