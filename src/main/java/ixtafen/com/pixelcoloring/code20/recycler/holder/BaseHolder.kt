/*
 * Base for these holders: subclasses bind typed data plus free-form args. In init, the holder is
 * stored on its view under R.id.holder_tag so it can be read back from the view. The attach and
 * detach hooks do nothing unless overridden.
 */
package ixtafen.com.pixelcoloring.code20.recycler.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R

abstract class BaseHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun onBindData(data: T, vararg args: Any?)

    open fun setOnClickListener(listener: View.OnClickListener) {
        itemView.setOnClickListener(listener)
    }

    init {
        itemView.setTag(R.id.holder_tag, this)
    }

    open fun onAttachedHolder() {
    }

    open fun onDetachedHolder() {
    }
}
