// Stand-in for the maker's native-ad SDK (not rebuilt): passes the app's adapter through with no ad
// slots.
package com.ixtafen.nativead

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

@Suppress("UNCHECKED_CAST")
class NativeAdAdapter private constructor(
    private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyItemRangeChanged(positionStart, itemCount)
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
                notifyItemRangeChanged(positionStart, itemCount, payload)
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyItemRangeInserted(positionStart, itemCount)
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyItemRangeRemoved(positionStart, itemCount)
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = notifyItemMoved(fromPosition, toPosition)
        })
    }

    fun setRepeatable(repeatable: Boolean) {}

    fun isAdPosition(position: Int): Boolean = false

    fun getRealPosition(position: Int): Int = position

    override fun getItemCount() = adapter.itemCount
    override fun getItemViewType(position: Int) = adapter.getItemViewType(position)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = adapter.onCreateViewHolder(parent, viewType)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = adapter.onBindViewHolder(holder, position)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) =
        adapter.onBindViewHolder(holder, position, payloads)

    class Builder(private val activity: Activity, private val adapter: RecyclerView.Adapter<*>, private val adLayout: Int) {
        fun setStartPosition(position: Int) = this
        fun build() = NativeAdAdapter(adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
    }
}
