/*
 * Fetches text over an HTTP GET and can parse it as a JSON object, with fetchJson built on
 * fetchContent. Neither method throws: a failed request, a non-200 status or unparsable text all
 * come back as null.
 */
package com.ixtafen.config.util

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

object HttpUtil {

    enum class State {
        CONNECT_ERROR, SERVER_ERROR, OK
    }

    /**
     * Returns the response body decoded as UTF-8 only for a 200 status; any other status, or any
     * exception on the way, yields null.
     */
    fun fetchContent(urlStr: String): String? {
        var inputStream: InputStream? = null
        var inputStreamReader: InputStreamReader? = null
        var reader: BufferedReader? = null
        var json: String? = null
        var urlConnection: HttpURLConnection? = null
        try {
            urlConnection = URL(urlStr).openConnection() as HttpURLConnection
            // This 5000 ms limit covers only opening the connection.
            urlConnection.connectTimeout = 5000
            urlConnection.doInput = true
            urlConnection.doOutput = false
            urlConnection.requestMethod = "GET"
            // Reading responseCode sends the request; a 404, for example, skips the read and
            // leaves json null.
            if(urlConnection.responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = urlConnection.inputStream
                inputStreamReader = InputStreamReader(inputStream, "UTF-8")
                reader = BufferedReader(inputStreamReader)
                val builder = StringBuilder()
                val cbuf = CharArray(1024)
                var rc: Int
                // Each pass reads up to 1024 chars and appends just the rc chars read, so a short
                // final read adds no leftover chars from the previous pass.
                while (true) {
                    rc = reader.read(cbuf)
                    if (rc == -1) break
                    builder.append(cbuf, 0, rc)
                }
                json = builder.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // An IOException from closing is ignored, and disconnect still runs afterwards.
            try {
                inputStream?.close()
                inputStreamReader?.close()
                reader?.close()
            } catch (e: IOException) {}

            urlConnection?.disconnect()
        }
        return json
    }

    /**
     * Returns null both when the fetch fails and when the body is not a JSON object, such as a
     * JSON array.
     */
    fun fetchJson(urlStr: String): JSONObject? {
        val json = fetchContent(urlStr) ?: return null
        var jsonObject: JSONObject? = null
        try {
            jsonObject = JSONObject(json)
        } catch (e: Exception) {}
        return jsonObject
    }

}
