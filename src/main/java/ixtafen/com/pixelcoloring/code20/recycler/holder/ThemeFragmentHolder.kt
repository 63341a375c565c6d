/*
 * Hosts a vertical list of subjects through a ThemeAdapter. The holder is the adapter's click
 * listener and forwards each subject click to MainActivity. The bound Boolean is ignored. The
 * adapter is set once in init, and this class never clears it.
 */
package ixtafen.com.pixelcoloring.code20.recycler.holder

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ixtafen.com.pixelcoloring.code20.activity.MainActivity
import ixtafen.com.pixelcoloring.code20.i.ItemClickListener
import ixtafen.com.pixelcoloring.code20.recycler.adapter.ThemeAdapter
import ixtafen.com.pixelcoloring.databinding.FragmentRecyclerBinding
import ixtafen.com.pixelcoloring.dbmodel.Subject

internal class ThemeFragmentHolder(private val mBinding: FragmentRecyclerBinding, private val activity: MainActivity)
    : BaseHolder<Boolean>(mBinding.root), ItemClickListener<Subject> {
    val adapter = ThemeAdapter(activity)

    init {
        adapter.setClickListener(this)
        mBinding.recyclerView.adapter = adapter
        val manager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        mBinding.recyclerView.layoutManager = manager
    }

    override fun onBindData(data: Boolean, vararg args: Any) {

    }

    override fun onItemClick(data: Subject, i: Int, view: View, vararg args: Any) {
        activity.onItemClick(data, i, view, args)
    }
}
