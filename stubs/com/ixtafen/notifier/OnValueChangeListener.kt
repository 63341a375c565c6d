// Stand-in for the maker's notifier SDK (not served): told of each new value of a notifier.
package com.ixtafen.notifier

interface OnValueChangeListener<T> {
    fun onValueChanged(value: T, tag: Any, vararg extras: Any)
}
