// Stand-in for the maker's util SDK (not served): reads a JSON asset.
package com.ixtafen.util

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

object AssetJsonReader {
    private fun read(context: Context, path: String): String =
        context.assets.open(path).bufferedReader().use { it.readText() }

    @JvmStatic
    fun readArray(context: Context, path: String): JSONArray = JSONArray(read(context, path))

    @JvmStatic
    fun readObject(context: Context, path: String): JSONObject = JSONObject(read(context, path))
}
