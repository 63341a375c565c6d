// Stand-in for the maker's util SDK (not served): a list whose opt gives null past its ends.
package com.ixtafen.util

class OptList<T> : ArrayList<T> {
    constructor() : super()
    constructor(capacity: Int) : super(capacity)
    constructor(items: Collection<T>) : super(items)

    fun opt(index: Int): T? = if (index in indices) get(index) else null
}
