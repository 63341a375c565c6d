/*
 * Provides shared click routing and holder lifecycle hooks for list adapters. Subclasses supply
 * rows through getPositionData, holders register the adapter as their click listener, and onClick
 * turns a clicked view back into its row's data. The view's holder is read from the
 * R.id.holder_tag tag, its position is optionally remapped by transferPositionCallback, and the
 * result goes to clickListener with any extras.
 */
package ixtafen.com.pixelcoloring.code20.recycler.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R

import ixtafen.com.pixelcoloring.code20.i.ItemClickListener
import ixtafen.com.pixelcoloring.code20.i.TransferPositionCallback
import ixtafen.com.pixelcoloring.code20.recycler.holder.BaseHolder

abstract class BaseAdapter<Entity, Holder : BaseHolder<Entity>> : RecyclerView.Adapter<Holder>(), View.OnClickListener {
    var clickListener: ItemClickListener<Entity>? = null
    var transferPositionCallback: TransferPositionCallback? = null

    abstract fun getPositionData(position: Int): Entity

    /**
     * Subclasses override this to send holder-specific values with each click; by default it is
     * empty.
     */
    protected open fun getExtras(holder: Holder): Array<Any> {
        return emptyArray()
    }

    /**
     * Views with no holder tag, or with a tag that is not a BaseHolder, are ignored. A missing
     * callback or a null result falls back to the binding position, and a position of -1 means the
     * holder is unbound, so the click is dropped.
     */
    override fun onClick(view: View?) {
        val tag = view?.getTag(R.id.holder_tag) ?: return
        if (tag is BaseHolder<*>) {
            val position = transferPositionCallback?.onTransferAdapterPosition(tag.bindingAdapterPosition)
                    ?: tag.bindingAdapterPosition
            if (position != -1) {
                clickListener?.onItemClick(getPositionData(position), position, view, getExtras(tag as Holder))
            }
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.onBindData(getPositionData(position))
    }

    /**
     * Forwarded so holders can start and stop per-view work while on screen.
     */
    override fun onViewAttachedToWindow(holder: Holder) {
        super.onViewAttachedToWindow(holder)
        holder.onAttachedHolder()
    }

    override fun onViewDetachedFromWindow(holder: Holder) {
        super.onViewDetachedFromWindow(holder)
        holder.onDetachedHolder()
    }
}
