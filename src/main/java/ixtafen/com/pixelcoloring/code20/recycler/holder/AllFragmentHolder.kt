/*
 * A pager page that holds a two-column grid of AllAdapter items. The adapter is created and
 * attached in init, taken off the RecyclerView when the holder detaches and put back when it
 * attaches. The activity receives the adapter's item clicks. This holder is the position transfer
 * callback and returns each position unchanged. The Boolean passed to onBindData is ignored.
 */
package ixtafen.com.pixelcoloring.code20.recycler.holder

import androidx.recyclerview.widget.GridLayoutManager

import ixtafen.com.pixelcoloring.code20.activity.MainActivity
import ixtafen.com.pixelcoloring.code20.i.TransferPositionCallback
import ixtafen.com.pixelcoloring.code20.recycler.adapter.AllAdapter
import ixtafen.com.pixelcoloring.databinding.FragmentRecyclerBinding

class AllFragmentHolder(private val mBinding: FragmentRecyclerBinding, private val activity: MainActivity) : BaseHolder<Boolean>(mBinding.root), TransferPositionCallback {
    private val mAdapter: AllAdapter

    override fun onTransferAdapterPosition(position: Int): Int {
        return position
    }

    override fun onBindData(data: Boolean, vararg args: Any?) {
    }

    override fun onAttachedHolder() {
        mBinding.recyclerView.adapter = mAdapter
    }

    override fun onDetachedHolder() {
        mBinding.recyclerView.adapter = null
    }

    init {
        mAdapter = AllAdapter(activity).apply {
            clickListener = (activity)
            setTransferPositionCallback(this@AllFragmentHolder)
        }
        mBinding.recyclerView.adapter = mAdapter
        // With 2 spans, a view type of 2 fills a whole row and a view type of 1 takes half of it,
        // so AllAdapter's view types must stay within 1..2.
        mBinding.recyclerView.layoutManager = GridLayoutManager(activity, 2).apply {
            // the adapter's view type doubles as the span size
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return mAdapter.getItemViewType(position)
                }
            }
        }
    }
}
