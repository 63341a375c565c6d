// Stand-in for the maker's state-pool SDK (not served): one value, kept in SharedPreferences once a
// PrefValue backs it.
package com.ixtafen.pool

import spf.PrefValue

class PoolState {
    private var backing: PrefValue? = null
    private var value: Any? = null

    /** Flag 1: no PrefValue backs this state yet. */
    fun hasFlag(flag: Int): Boolean = flag == 1 && backing == null

    fun attach(value: PrefValue) {
        backing = value
    }

    /** Takes the stored value, when there is one. */
    fun sync() {
        backing?.read()?.let { value = it }
    }

    /** Sets the value when the state holds none, or always when overwrite is set. */
    fun setValue(value: Any, priority: Int, overwrite: Boolean) {
        if (overwrite || this.value == null) this.value = value
    }

    fun flush() {
        value?.let { backing?.write(it) }
    }

    fun update(value: Any) {
        this.value = value
        flush()
    }

    fun getBoolean(): Boolean? = value as? Boolean
    fun getInt(): Int? = (value as? Number)?.toInt()
    fun getLong(): Long? = (value as? Number)?.toLong()
    fun getString(): String? = value as? String
}
