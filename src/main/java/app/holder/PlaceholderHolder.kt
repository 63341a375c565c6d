package app.holder

import android.view.View

/**
 * Holds a view with no bound state. The Boolean from bindPayload is cast, so other data throws,
 * and is then ignored.
 */
class PlaceholderHolder(view: View) : BaseHolder(view) {
    override fun bindPayload(data: Any?, vararg payload: Any?) {
        setPlaceholder(data as Boolean, *payload)
    }

    fun setPlaceholder(flag: Boolean, vararg payload: Any?) {}
}
