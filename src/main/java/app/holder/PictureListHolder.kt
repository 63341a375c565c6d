package app.holder

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.adapter.PictureAdapter2
import app.databinding.ListFragmentBinding
import com.ixtafen.notifier.LoadingStateListener
import ixtafen.com.pixelcoloring.code20.activity.MainActivity
import ixtafen.com.pixelcoloring.dbmodel.Picture

/**
 * Shows a two-column picture grid, or a "nothing" view in its place while loading. Loading state
 * arrives either through LoadingStateListener callbacks or as a Boolean passed to bindPayload. The
 * adapter is created once, reattached on attach and cleared on detach.
 */
class PictureListHolder(mBinding: ListFragmentBinding, activity: MainActivity) : BaseHolder(mBinding.root), LoadingStateListener<Picture> {
    private val binding = mBinding
    private val loadingAdapter = PictureAdapter2(activity)

    init {
        val layoutManager = GridLayoutManager(activity, 2)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = loadingAdapter
    }

    override fun onLoading() {
        // INVISIBLE keeps the grid's size, so the layout doesn't jump when loading ends.
        binding.recyclerView.visibility = View.INVISIBLE
        binding.nothing.visibility = View.VISIBLE
    }

    override fun onLoaded() {
        binding.recyclerView.visibility = View.VISIBLE
        binding.nothing.visibility = View.INVISIBLE
    }

    override fun onAttachAdapter() {
        binding.recyclerView.adapter = loadingAdapter
    }

    override fun bindPayload(data: Any?, vararg payload: Any?) {
        setLoading(data as Boolean, *payload)
    }

    /**
     * true means loading, which hides the grid and shows the "nothing" view. false restores the
     * grid.
     */
    fun setLoading(loading: Boolean, vararg payload: Any?) {
        if (loading) {
            onLoading()
        } else {
            onLoaded()
        }
    }

    override fun onDetachAdapter() {
        binding.recyclerView.adapter = null
    }
}
