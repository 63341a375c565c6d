/*
 * Shows the pictures of one tag from a NotifyList and turns that list's change callbacks into
 * RecyclerView notifications. Single changes and inserts map to item-level notifications, and
 * range inserts map to a full refresh. The adapter listens to its current list while attached to a
 * RecyclerView, and updateList swaps lists by moving that listener. Binding the last row calls
 * DataStore.refreshTag with tagIndex.
 */
package ixtafen.com.pixelcoloring.code20.recycler.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixtafen.notifier.NotifyList
import com.ixtafen.notifier.e_2

import ixtafen.com.pixelcoloring.code20.activity.MainActivity
import ixtafen.com.pixelcoloring.code20.e.DataStore
import ixtafen.com.pixelcoloring.code20.i.ItemClickListener
import ixtafen.com.pixelcoloring.code20.recycler.holder.PictureHolder
import ixtafen.com.pixelcoloring.databinding.ItemPictureBinding
import ixtafen.com.pixelcoloring.dbmodel.Picture

class TagAdapter(private val activity: MainActivity) : BaseAdapter<Picture, PictureHolder>(), e_2<Picture> {
    private var list = NotifyList<Picture>()
    /**
     * The index passed to DataStore.refreshTag. It must be set to this adapter's tag before the
     * last row is bound.
     */
    var tagIndex: Int = 0

    init {
        // Item clicks are forwarded to the activity's own onItemClick together with the position
        // and view.
        clickListener = object : ItemClickListener<Picture> {
            override fun onItemClick(data: Picture, position: Int, view: View, vararg args: Any?) {
                activity.onItemClick(data, position, view, args)
            }
        }
    }

    override fun getPositionData(position: Int): Picture {
        return list[position]
    }

    override fun getItemCount(): Int {
        return list.size()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PictureHolder {
        val binding = ItemPictureBinding.inflate(LayoutInflater.from(activity), parent, false)
        val holder = PictureHolder(binding)
        holder.setOnClickListener(this)
        return holder
    }

    override fun onItemChanged(position: Int, value: Picture) {
        notifyItemChanged(position)
    }

    override fun onItemInserted(position: Int, value: Picture) {
        notifyItemInserted(position)
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: PictureHolder, position: Int) {
        holder.onBindData(list[position])
        // Reaching the last item asks for more pictures of this tag
        if (position == list.size()-1) {
            DataStore.refreshTag(tagIndex)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        list.addListener(this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        list.removeListener(this)
    }

    fun updateList(list: NotifyList<Picture>) {
        // The old list stops calling back before the new one starts, so later changes to a
        // replaced list no longer reach this adapter.
        this.list.removeListener(this)
        list.addListener(this)
        this.list = list
        notifyDataSetChanged()
    }
}
