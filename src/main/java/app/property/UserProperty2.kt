/*
 * Holds a property's id and event key, and formats values with toString, giving "null" for null.
 */
package app.property

open class UserProperty2(
    val id: Long,
    val key: String,
    val alwaysSend: Boolean = false,
    private val sendOnChange: Boolean = false
) {
    open fun formatValue(value: Any?): String {
        return value.toString()
    }
}
