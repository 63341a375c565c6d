/*
 * Hosts a two-column grid of pictures backed by a DatePicAdapter. The holder is the adapter's
 * click listener and forwards each picture click to MainActivity. The bound Boolean is ignored,
 * and all content comes from the adapter. The adapter is set on the RecyclerView in init and again
 * on attach, and cleared on detach, so the list is connected only while the holder is attached.
 */
package ixtafen.com.pixelcoloring.code20.recycler.holder

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ixtafen.com.pixelcoloring.code20.activity.MainActivity
import ixtafen.com.pixelcoloring.code20.i.ItemClickListener
import ixtafen.com.pixelcoloring.code20.recycler.adapter.DatePicAdapter
import ixtafen.com.pixelcoloring.databinding.FragmentRecyclerBinding
import ixtafen.com.pixelcoloring.dbmodel.Picture

internal class SpecialFragmentHolder(private val mBinding: FragmentRecyclerBinding, private val activity: MainActivity)
    : BaseHolder<Boolean>(mBinding.root), ItemClickListener<Picture> {
    private var mAdapter: DatePicAdapter

    init {
        mAdapter = DatePicAdapter(activity)
        mAdapter.setClickListener(this)

        mBinding.recyclerView.adapter = mAdapter
        val manager = GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false)
        // The adapter's view type doubles as the span size
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(i: Int): Int {
                // View types must therefore stay between 1 and the span count of 2. Type 2 fills a
                // whole row, and type 1 takes half of it.
                return mAdapter.getItemViewType(i)
            }
        }
        mBinding.recyclerView.layoutManager = manager
    }

    override fun onBindData(data: Boolean, vararg args: Any) {
        
    }

    override fun onItemClick(data: Picture, i: Int, view: View, vararg args: Any) {
        activity.onItemClick(data, i, view, args)
    }

    override fun onAttachedHolder() {
        super.onAttachedHolder()
        mBinding.recyclerView.adapter = mAdapter
    }

    override fun onDetachedHolder() {
        super.onDetachedHolder()
        mBinding.recyclerView.adapter = null
    }
}
