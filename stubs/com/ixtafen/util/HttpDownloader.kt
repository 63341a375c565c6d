// Stand-in for the maker's util SDK (not served): downloads a URL into a file.
package com.ixtafen.util

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

object HttpDownloader {
    /** False, and no file left behind, when the download fails. */
    @JvmStatic
    fun download(url: String, dest: File): Boolean = try {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = 10_000
        connection.readTimeout = 30_000
        try {
            if (connection.responseCode != HttpURLConnection.HTTP_OK) false else {
                dest.parentFile?.mkdirs()
                connection.inputStream.use { input -> dest.outputStream().use { input.copyTo(it) } }
                true
            }
        } finally {
            connection.disconnect()
        }
    } catch (e: Exception) {
        dest.delete()
        false
    }
}
