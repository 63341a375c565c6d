/*
 * Shows the pictures in DB.COLLECTIONS, reading the size and the rows directly from that live
 * list. While attached, the adapter is its own change listener. It turns single changes,
 * insertions and removals into matching item notifications, and a range insertion into a full
 * refresh. Clicks pass through BaseAdapter.onClick to the clickListener set in init, which hands
 * them to the activity.
 */
package ixtafen.com.pixelcoloring.code20.recycler.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixtafen.notifier.OnListChangeListener

import ixtafen.com.pixelcoloring.code20.activity.MainActivity
import ixtafen.com.pixelcoloring.code20.e.DB
import ixtafen.com.pixelcoloring.code20.i.ItemClickListener
import ixtafen.com.pixelcoloring.code20.recycler.holder.PictureHolder
import ixtafen.com.pixelcoloring.databinding.ItemPictureBinding
import ixtafen.com.pixelcoloring.dbmodel.Picture

class CollectedAdapter(private val activity: MainActivity) : BaseAdapter<Picture, PictureHolder>(), OnListChangeListener<Picture> {

    init {
        // Set at construction, so every click reaches MainActivity.onItemClick with the picture,
        // its position, the view and the extras.
        clickListener = object : ItemClickListener<Picture> {
            override fun onItemClick(data: Picture, position: Int, view: View, vararg args: Any) {
                activity.onItemClick(data, position, view, args)
            }
        }
    }

    override fun getItemCount(): Int {
        return DB.COLLECTIONS.size
    }

    /**
     * Registered only while attached, so changes made while detached are not notified here.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        DB.COLLECTIONS.addListener(this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        DB.COLLECTIONS.removeListener(this)
    }

    /**
     * A whole inserted range gets a full refresh instead of a range notification.
     */
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        notifyDataSetChanged()
    }

    override fun onItemRemoved(position: Int) {
        notifyItemRemoved(position)
    }

    override fun getPositionData(position: Int): Picture {
        return DB.COLLECTIONS[position]
    }

    /**
     * Each holder forwards its clicks to this adapter, which resolves them through
     * BaseAdapter.onClick.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PictureHolder {
        return PictureHolder(ItemPictureBinding.inflate(LayoutInflater.from(activity), parent, false)).apply {
            setOnClickListener(this@CollectedAdapter)
        }
    }

    override fun onItemChanged(position: Int, value: Picture) {
        notifyItemChanged(position)
    }

    override fun onItemInserted(position: Int, value: Picture) {
        notifyItemInserted(position)
    }
}
