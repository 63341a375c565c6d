/*
 * Formats a Boolean property value as one of two fixed strings for reporting.
 */
package app.property

class ChoiceProperty(
    id: Long,
    key: String,
    private val trueValue: String,
    private val falseValue: String,
    alwaysSend: Boolean = false,
    sendOnChange: Boolean = false
) : UserProperty2(id, key, alwaysSend, sendOnChange) {

    override fun formatValue(value: Any?): String {
        // The cast is unchecked: null or a non-Boolean throws ClassCastException.
        return valueFor(value as Boolean)
    }

    fun valueFor(value: Boolean): String {
        return if (value) trueValue else falseValue
    }
}
