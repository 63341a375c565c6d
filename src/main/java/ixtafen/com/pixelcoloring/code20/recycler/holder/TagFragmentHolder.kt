/*
 * Shows a two-column grid of tagged pictures through a TagAdapter. Each bind gives the adapter the
 * tag index from args, then the NotifyList.
 */
package ixtafen.com.pixelcoloring.code20.recycler.holder

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixtafen.notifier.NotifyList

import ixtafen.com.pixelcoloring.code20.activity.MainActivity
import ixtafen.com.pixelcoloring.code20.recycler.adapter.TagAdapter
import ixtafen.com.pixelcoloring.databinding.FragmentRecyclerBinding
import ixtafen.com.pixelcoloring.dbmodel.Picture

internal class TagFragmentHolder(private val mBinding: FragmentRecyclerBinding,
                                 private val activity: MainActivity)
    : BaseHolder<NotifyList<Picture>>(mBinding.root) {
    val adapter = TagAdapter(activity)

    init {
        val manager = GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false)
        mBinding.recyclerView.layoutManager = manager
        mBinding.recyclerView.adapter = adapter
    }

    override fun onBindData(data: NotifyList<Picture>, vararg args: Any) {
        // args[0] must be present and be an Int, or this line throws.
        adapter.setTagIndex(args[0] as Int)
        adapter.updateList(data)
    }

    /**
     * These overrides are empty and make no super calls, so the adapter stays set on the
     * RecyclerView across detach and attach.
     */
    override fun onAttachedHolder() {

    }

    override fun onDetachedHolder() {

    }
}
