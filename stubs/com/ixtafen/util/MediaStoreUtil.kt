// Stand-in for the maker's util SDK (not served): copies a file into the shared gallery.
package com.ixtafen.util

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/**
 * Below Android 10 copies into public Pictures or Movies; otherwise inserts a MediaStore entry
 * with RELATIVE_PATH and streams the file into it.
 */
object MediaStoreUtil {
    /** Puts the file at path into Pictures/folder (or Movies/folder for a video) as name. */
    @JvmStatic
    fun saveToGallery(context: Context, path: String, folder: String, name: String, mimeType: String): Uri? {
        val video = mimeType.startsWith("video")
        val directory = if (video) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            @Suppress("DEPRECATION")
            val target = File(File(Environment.getExternalStoragePublicDirectory(directory), folder), name)
            FileUtil.copyFile(path, target.absolutePath)
            return Uri.fromFile(target)
        }
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            put(MediaStore.MediaColumns.RELATIVE_PATH, directory + File.separator + folder)
        }
        val collection = if (video) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val uri = context.contentResolver.insert(collection, values) ?: return null
        context.contentResolver.openOutputStream(uri)?.use { out -> File(path).inputStream().use { it.copyTo(out) } }
        return uri
    }
}
