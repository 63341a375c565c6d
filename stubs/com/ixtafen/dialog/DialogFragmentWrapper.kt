// Stand-in for the maker's dialog SDK (not served): shows a DialogFragment as a DialogHandle.
package com.ixtafen.dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

object DialogFragmentWrapper {
    @JvmStatic
    fun wrap(fragment: DialogFragment, manager: FragmentManager): DialogHandle {
        fragment.show(manager, fragment.javaClass.simpleName)
        return object : DialogHandle {
            override val isShowing get() = fragment.dialog?.isShowing == true
            override fun dismiss() = fragment.dismissAllowingStateLoss()
        }
    }
}
