package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.database.PictureRepository
import app.databinding.PictureItemBinding
import app.holder.PictureCardHolder
import app.listener.ItemClickListener
import com.ixtafen.notifier.LoadingStateListener
import com.ixtafen.util.ThreadHelper
import ixtafen.com.pixelcoloring.code20.activity.MainActivity
import ixtafen.com.pixelcoloring.dbmodel.Picture

/**
 * Shows the shared PictureRepository list and listens to it only while attached to a RecyclerView.
 */
class PictureAdapter2(
    private val activity: MainActivity
) : BaseListAdapter<Picture>(), LoadingStateListener<Picture> {

    /**
     * The pictures shown: the shared list as its notices have reached the UI thread, so the count
     * never changes ahead of its notice.
     */
    private val pictures = ArrayList<Picture>()

    init {
        setItemListener(object : ItemClickListener<Picture> {
            override fun onItemClick(
                data: Picture,
                position: Int,
                view: View,
                vararg args: Any
            ) {
                // The position handed over here is the one BaseListAdapter resolved, after any
                // position mapper.
                activity.onItemClick(data, position, view, args)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PictureCardHolder {
        val binding = PictureItemBinding.inflate(
            LayoutInflater.from(activity), parent, false
        )
        val holder = PictureCardHolder(binding)
        holder.setClickListener(this)
        return holder
    }

    override fun getItemCount(): Int {
        return pictures.size
    }

    override fun getItem(position: Int): Picture {
        return pictures[position]
    }

    override fun onItemRangeChanged(start: Int, count: Int) {
        // Any range change rebinds everything, whatever start and count are.
        val items = ArrayList(PictureRepository.collectedPictures)
        ThreadHelper.runOnUiThread {
            pictures.clear()
            pictures.addAll(items)
            notifyDataSetChanged()
        }
    }

    override fun onItemRemoved(position: Int) {
        // Repository callbacks may come from any thread, so each change is posted to the UI thread,
        // where the shown list takes it together with its notice.
        ThreadHelper.runOnUiThread {
            pictures.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    override fun onItemInserted(position: Int, value: Picture) {
        ThreadHelper.runOnUiThread {
            pictures.add(position, value)
            notifyItemInserted(position)
        }
    }

    override fun onItemChanged(position: Int, value: Picture, changeType: Int) {
        ThreadHelper.runOnUiThread {
            pictures[position] = value
            notifyItemChanged(position)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        pictures.clear()
        pictures.addAll(PictureRepository.collectedPictures)
        PictureRepository.collectedPictures.addListener(this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        PictureRepository.collectedPictures.removeListener(this)
    }
}
