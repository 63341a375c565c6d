// Stand-in for the maker's notifier SDK (not served): a value whose every set tells its listeners.
package com.ixtafen.notifier

open class ValueNotifier<T>(initialValue: T) : NotifierHelper<OnValueChangeListener<T>>() {
    private var current = initialValue

    open var value: T
        get() = current
        set(value) {
            current = value
            notifyChanged(value)
        }

    protected fun notifyChanged(value: T) {
        notifyListeners { onValueChanged(value, this@ValueNotifier) }
    }
}
