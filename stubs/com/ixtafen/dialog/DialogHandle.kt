// Stand-in for the maker's dialog SDK (not served): a dialog that is showing.
package com.ixtafen.dialog

interface DialogHandle {
    val isShowing: Boolean
    fun dismiss()
}
