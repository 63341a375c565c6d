// Stand-in for the maker's util SDK (not served): the storage permission that saving to the
// gallery needs before Android 10.
package com.ixtafen.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build

object PermissionsUtil {
    const val REQUEST_CODE = 1001

    /** 0: granted or not needed; 1: asked for, the answer comes to onRequestPermissionsResult. */
    @JvmStatic
    fun checkStoragePermission(activity: Activity): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return 0
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) return 0
        activity.requestPermissions(arrayOf(permission), REQUEST_CODE)
        return 1
    }

    /** 1: granted; 2: refused; 0: the result of another request. */
    @JvmStatic
    fun parseResult(requestCode: Int, grantResults: IntArray): Int = when {
        requestCode != REQUEST_CODE -> 0
        grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED } -> 1
        else -> 2
    }
}
