/*
 * Base for adapters whose holders are all BaseHolder subclasses: binding hands getItem(position)
 * to the holder, and window attach and detach are passed on to the holder. The adapter is also the
 * click listener. A click reads the holder stored under R.id.holder_tag and can run its position
 * through the mapper. It then calls the item listener with the item, position, view and extraArgs.
 */
package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.holder.BaseHolder
import app.listener.AdListener
import app.listener.ItemClickListener
import ixtafen.com.pixelcoloring.R

abstract class BaseListAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    View.OnClickListener {

    private var positionMapper: AdListener? = null
    @JvmField
    protected var itemListener: ItemClickListener<T>? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder this adapter creates must be a BaseHolder, or this cast throws.
        bindHolder(holder as BaseHolder, position)
    }

    open fun bindHolder(holder: BaseHolder, position: Int) {
        holder.bindPayload(getItem(position))
    }

    abstract fun getItem(position: Int): T

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        onHolderAttached(holder as BaseHolder)
    }

    open fun onHolderAttached(holder: BaseHolder) {
        // Overrides of this hook should call super so the RecyclerView base callback still runs.
        super.onViewAttachedToWindow(holder)
        holder.onAttachAdapter()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        onHolderDetached(holder as BaseHolder)
    }

    open fun onHolderDetached(holder: BaseHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onDetachAdapter()
    }

    override fun onClick(v: View?) {
        if (v == null) return
        val tag = v.getTag(R.id.holder_tag)
        if (tag != null && tag is BaseHolder) {
            // The mapped position is used both for getItem and for the listener, so the mapper
            // must return an index into this adapter's own items.
            val position: Int = if (positionMapper != null) {
                positionMapper!!.mapPosition(tag.bindingAdapterPosition)
            } else {
                tag.bindingAdapterPosition
            }
            if (position != RecyclerView.NO_POSITION) {
                itemListener?.onItemClick(getItem(position), position, v, extraArgs(tag))
            }
        }
    }

    protected open fun extraArgs(holder: BaseHolder): Array<Any?> = emptyArray()

    fun setItemListener(listener: ItemClickListener<T>?) {
        itemListener = listener
    }

    fun setPositionMapper(mapper: AdListener?) {
        positionMapper = mapper
    }
}
