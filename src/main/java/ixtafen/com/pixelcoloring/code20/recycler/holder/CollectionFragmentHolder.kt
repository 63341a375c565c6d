/*
 * A pager page that shows either a two-column grid of CollectedAdapter items or the "nothing"
 * view. The bound Boolean means "empty": true shows "nothing", false shows the list. onEmpty and
 * onNotEmpty are ListListener callbacks that onBindData also calls directly. As in the other
 * fragment holders, the adapter is set in init, removed on detach and set again on attach.
 */
package ixtafen.com.pixelcoloring.code20.recycler.holder

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.ixtafen.notifier.ListListener

import ixtafen.com.pixelcoloring.code20.activity.MainActivity
import ixtafen.com.pixelcoloring.code20.recycler.adapter.CollectedAdapter
import ixtafen.com.pixelcoloring.databinding.FragmentList2Binding
import ixtafen.com.pixelcoloring.dbmodel.Picture

class CollectionFragmentHolder(private val mBinding: FragmentList2Binding, activity: MainActivity) : BaseHolder<Boolean>(mBinding.root), ListListener<Picture> {

    private val adapter: CollectedAdapter

    override fun onBindData(data: Boolean, vararg args: Any?) {
        if (data) {
            onEmpty()
        } else {
            onNotEmpty()
        }
    }

    override fun onAttachedHolder() {
        mBinding.recyclerView.adapter = adapter
    }

    override fun onDetachedHolder() {
        mBinding.recyclerView.adapter = null
    }

    /**
     * These four overrides only call the ListListener defaults and add no behaviour of their own.
     */
    override fun onItemRemoved(position: Int) {
        super.onItemRemoved(position)
    }

    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        super.onItemMoved(fromPosition, toPosition)
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        super.onItemRangeInserted(positionStart, itemCount)
    }

    override fun onUpdateAll() {
        super.onUpdateAll()
    }

    override fun onEmpty() {
        // INVISIBLE rather than GONE keeps the list's layout space while "nothing" covers it.
        mBinding.recyclerView.visibility = View.INVISIBLE
        mBinding.nothing.visibility = View.VISIBLE
    }

    override fun onNotEmpty() {
        mBinding.recyclerView.visibility = View.VISIBLE
        mBinding.nothing.visibility = View.INVISIBLE
    }

    init {
        adapter = CollectedAdapter(activity)
        val manager = GridLayoutManager(activity, 2)
        mBinding.recyclerView.layoutManager = manager
        mBinding.recyclerView.adapter = adapter
    }
}
