package app.holder

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CalendarAdapter
import app.databinding.RecyclerFragmentBinding
import ixtafen.com.pixelcoloring.code20.activity.MainActivity
import ixtafen.com.pixelcoloring.dbmodel.Picture
import app.listener.ItemClickListener

/**
 * Hosts a two-column calendar grid of pictures. The holder receives the adapter's item clicks and
 * forwards them to the activity. onRefresh rebinds every item, and attach and detach set or clear
 * the adapter.
 */
class PictureRecyclerHolder(mBinding: RecyclerFragmentBinding, private val activity: MainActivity) : BaseHolder(mBinding.root), ItemClickListener<Picture> {
    private val binding = mBinding
    private var adapter = CalendarAdapter(activity)

    init {
        adapter.setOnItemClickListener(this)
        binding.recyclerView.adapter = adapter
        val layoutManager = GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The adapter's view type is used as the span count, so it must be 1 or 2 on this
                // two-span grid.
                return adapter.getItemViewType(position)
            }
        }
        binding.recyclerView.layoutManager = layoutManager
    }

    override fun onItemClick(data: Picture, position: Int, view: View, vararg payload: Any) {
        onPictureClicked(data, position, view, *payload)
    }

    override fun bindPayload(data: Any?, vararg payload: Any?) {
        setFlag(data as Boolean, *payload)
    }

    /**
     * Accepts the Boolean from bindPayload and ignores it. Any non-Boolean data fails the cast in
     * bindPayload first.
     */
    fun setFlag(flag: Boolean, vararg payload: Any?) {
    }

    fun onPictureClicked(picture: Picture, position: Int, view: View, vararg payload: Any?) {
        activity.onItemClick(picture, position, view, payload)
    }

    override fun onAttachAdapter() {
        super.onAttachAdapter()
        binding.recyclerView.adapter = adapter
    }

    override fun onRefresh() {
        // Rebinds all current items without changing the item count.
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }

    override fun onDetachAdapter() {
        super.onDetachAdapter()
        binding.recyclerView.adapter = null
    }
}
