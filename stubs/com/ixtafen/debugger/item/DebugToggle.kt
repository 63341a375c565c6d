// Stand-in for the maker's debugger SDK (not rebuilt): a switch the debug console would list.
package com.ixtafen.debugger.item

import android.content.Context

class DebugToggle(
    val name: String,
    val value: Boolean,
    val registryKey: String,
    val callback: (Context, Boolean, Boolean) -> Boolean
)
