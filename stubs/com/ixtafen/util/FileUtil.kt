// Stand-in for the maker's util SDK (not served): file and asset copies, PNG saving.
package com.ixtafen.util

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/**
 * Makes parent folders, then saves a PNG or copies a file or asset.
 */
object FileUtil {
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, file: File): Boolean {
        file.parentFile?.mkdirs()
        return FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @JvmStatic
    fun copyFile(src: String, dst: String) {
        val target = File(dst)
        target.parentFile?.mkdirs()
        File(src).copyTo(target, overwrite = true)
    }

    @JvmStatic
    fun copyFromAssets(context: Context, assetPath: String, dest: File) {
        dest.parentFile?.mkdirs()
        context.assets.open(assetPath).use { input -> FileOutputStream(dest).use { input.copyTo(it) } }
    }
}
