/*
 * Calls Throwable.addSuppressed directly when the Android SDK level is 19 or higher, and otherwise
 * uses the base class's reflective path. The SDK level is read once by reflection.
 */
package app.zalmevo

import app.suppress.ThrowableSuppressor

/**
 * Throwable 压制异常兼容（SDK 19）
 */
abstract class AndroidThrowableSuppressor : ThrowableSuppressor() {

    private object SdkVersionHolder {

        /**
         * Null when Build.VERSION cannot be read or SDK_INT is not positive; in that case every
         * level check passes, because null is treated as Int.MAX_VALUE.
         */
        private val sdkInt: Int? = try {
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT").get(null) as? Int
        } catch (throwable: Throwable) {
            null
        }.takeIf { _sdkInt ->
            (_sdkInt ?: 0) > 0
        }

        /**
         * 检查是否 >= 指定 [sdkLevel]
         */
        fun onSdkAtLeast(sdkLevel: Int): Boolean = (sdkInt ?: Int.MAX_VALUE) >= sdkLevel
    }

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        /**
         * 依赖 SDK 19
         */
        if(SdkVersionHolder.onSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }
}
