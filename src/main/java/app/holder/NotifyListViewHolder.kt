/*
 * Shows a two-column vertical grid of pictures inside one holder: init wires a PictureAdapter to
 * the inner RecyclerView, and bindPayload hands that adapter the current position and a NotifyList
 * of pictures.
 */
package app.holder

import androidx.recyclerview.widget.GridLayoutManager
import app.adapter.PictureAdapter
import app.databinding.RecyclerFragmentBinding
import com.ixtafen.notifier.NotifyList
import ixtafen.com.pixelcoloring.dbmodel.Picture
import ixtafen.com.pixelcoloring.code20.activity.MainActivity

class NotifyListViewHolder(
        private val binding: RecyclerFragmentBinding,
        private val activity: MainActivity
) : BaseHolder(binding.root) {

    private val adapter = PictureAdapter(activity)

    init {
        val layoutManager = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
    }

    override fun onAttachAdapter() {}

    override fun bindPayload(data: Any?, vararg args: Any?) {
        data as NotifyList<Picture>
        // The first extra argument must be an Int; a missing or non-Int value throws before
        // setPictures runs.
        adapter.setCurrentPosition(args[0] as Int)
        adapter.setPictures(data)
    }

    override fun onRefresh() {
        // Marks positions 0 through itemCount - 1 as changed, so every picture is rebound without
        // changing the item count.
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }

    override fun onDetachAdapter() {}
}
