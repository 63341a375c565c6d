package util

import android.content.Context

object DeviceUtils {
    /** A screen at least 600 dp wide on its shorter side. */
    @JvmStatic
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
}
