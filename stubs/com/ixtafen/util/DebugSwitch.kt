// Stand-in for the maker's util SDK (not served): the debug switch of a release build is off.
package com.ixtafen.util

object DebugSwitch {
    @JvmStatic
    fun isEnabled(): Boolean = false
}
