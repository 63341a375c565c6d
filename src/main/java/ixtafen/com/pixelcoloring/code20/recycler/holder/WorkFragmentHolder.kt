/*
 * Shows a two-column grid of works inside a list page, or an empty-state view when there are none.
 * Both the Boolean bind and the ListObserver callbacks end in onEmpty or onNotEmpty, so either
 * path leaves one of the two views visible.
 */
package ixtafen.com.pixelcoloring.code20.recycler.holder

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.ixtafen.notifier.ListObserver

import ixtafen.com.pixelcoloring.code20.activity.MainActivity
import ixtafen.com.pixelcoloring.code20.d.WorkItem
import ixtafen.com.pixelcoloring.code20.recycler.adapter.WorkAdapter
import ixtafen.com.pixelcoloring.databinding.FragmentList2Binding

class WorkFragmentHolder(private val mBinding: FragmentList2Binding, activity: MainActivity) : BaseHolder<Boolean>(mBinding.root), ListObserver<WorkItem> {
    private val adapter: WorkAdapter = WorkAdapter(activity)

    init {
        mBinding.recyclerView.adapter = adapter
        // Two spans, so the grid shows two items per row.
        val manager = GridLayoutManager(activity, 2)
        mBinding.recyclerView.layoutManager = manager
    }

    // data is true when there are no works to show
    override fun onBindData(data: Boolean, vararg args: Any?) {
        if (data) {
            onEmpty()
        } else {
            onNotEmpty()
        }
    }

    override fun onEmpty() {
        // INVISIBLE rather than GONE keeps the grid's layout space while the empty-state view
        // shows.
        mBinding.recyclerView.visibility = View.INVISIBLE
        mBinding.nothing.visibility = View.VISIBLE
    }

    override fun onNotEmpty() {
        mBinding.recyclerView.visibility = View.VISIBLE
        mBinding.nothing.visibility = View.INVISIBLE
    }

}
