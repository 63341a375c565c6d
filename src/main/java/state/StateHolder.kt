package state

/**
 * Bit flags kept in memory for this process only.
 */
class StateHolder {
    var state = 0L
        private set

    fun add(flag: Long) {
        state = state or flag
    }

    fun update(state: Long) {
        this.state = state
    }
}
