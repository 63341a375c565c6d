package app.holder

import ixtafen.com.pixelcoloring.view.ColorItemView
import app.model.ColorItem

/**
 * Binds a ColorItem to a ColorItemView: the view is redrawn from the item's color and index and
 * from whether its remainCount has reached exactly zero, and the view's selected state follows the
 * item.
 */
class ColorItemHolder(rootView: ColorItemView) : BaseHolder(rootView) {
    private val colorItemView = rootView

    fun bindColor(data: ColorItem, vararg payload: Any?) {
        colorItemView.applyColor(data.color, data.remainCount == 0, false, data.index)
        colorItemView.isSelected = data.isSelected
    }

    override fun bindPayload(data: Any?, vararg payload: Any?) {
        bindColor(data as ColorItem, *payload)
    }
}
