/*
 * Binds one StitchItem to its ColorItemView: its color, its index, a flag that is true only when
 * state is 0, and its selected state.
 */
package ixtafen.com.pixelcoloring.code20.recycler.holder

import ixtafen.com.pixelcoloring.stitch.StitchItem
import ixtafen.com.pixelcoloring.view.ColorItemView

class StitchHolder(val rootView: ColorItemView) : BaseHolder<StitchItem>(rootView) {
    override fun onBindData(data: StitchItem, vararg args: Any) {
        rootView.bind(data.color, data.state == 0, false, data.index)
        rootView.isSelected = data.selected
    }

}
