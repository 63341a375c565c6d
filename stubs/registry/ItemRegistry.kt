// Stand-in for the maker's debugger SDK (not rebuilt): there is no debug console, so no group of
// items is found.
package registry

import com.ixtafen.debugger.item.DebugToggle

object ItemRegistry {
    fun find(group: String): MutableList<DebugToggle>? = null
}
