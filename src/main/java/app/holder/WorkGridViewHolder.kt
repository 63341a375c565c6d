/*
 * Shows a two-column grid of WorkEntry items and swaps between that grid and a nothing view by
 * loading state. The swap is reached through either the LoadingStateListener callbacks or
 * bindPayload with a Boolean.
 */
package app.holder

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.adapter.WorkListAdapter
import app.databinding.ListFragmentBinding
import com.ixtafen.notifier.LoadingStateListener
import ixtafen.com.pixelcoloring.code20.activity.MainActivity
import app.model.WorkEntry

class WorkGridViewHolder(
        private val binding: ListFragmentBinding,
        activity: MainActivity
) : BaseHolder(binding.root), LoadingStateListener<WorkEntry> {

    private val adapter = WorkListAdapter(activity)

    init {
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = GridLayoutManager(activity, 2)
    }

    // LoadingStateListener
    override fun onLoading() {
        // While loading, the grid is INVISIBLE rather than GONE, so it keeps its size while the
        // nothing view shows.
        binding.recyclerView.visibility = View.INVISIBLE
        binding.nothing.visibility = View.VISIBLE
    }

    override fun onLoaded() {
        binding.recyclerView.visibility = View.VISIBLE
        binding.nothing.visibility = View.INVISIBLE
    }

    override fun bindPayload(data: Any?, vararg args: Any?) {
        data as Boolean
        // true maps to onLoading and false to onLoaded; a non-Boolean payload throws at the cast.
        if (data) {
            onLoading()
        } else {
            onLoaded()
        }
    }


}
