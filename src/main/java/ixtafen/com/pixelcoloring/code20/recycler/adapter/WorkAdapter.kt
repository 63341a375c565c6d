/*
 * Shows the shared DB.WORKS list in a RecyclerView, reading the count and each item straight from
 * that list. While attached to a RecyclerView, the adapter listens to DB.WORKS and turns each list
 * change into the matching RecyclerView notification, then stops listening on detach. A tap on a
 * row goes to the holder's click listener, which is this adapter. The click listener set in init
 * then forwards the tap to the activity.
 */
package ixtafen.com.pixelcoloring.code20.recycler.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixtafen.notifier.ListListener

import ixtafen.com.pixelcoloring.code20.activity.MainActivity
import ixtafen.com.pixelcoloring.code20.e.DB
import ixtafen.com.pixelcoloring.code20.d.WorkItem
import ixtafen.com.pixelcoloring.code20.i.ItemClickListener
import ixtafen.com.pixelcoloring.code20.recycler.holder.WorkHolder
import ixtafen.com.pixelcoloring.databinding.ItemWorkBinding

class WorkAdapter(private val activity: MainActivity) : BaseAdapter<WorkItem, WorkHolder>(), ListListener<WorkItem> {
    init {
        clickListener = object : ItemClickListener<WorkItem> {
            override fun onItemClick(data: WorkItem, position: Int, view: View, vararg args: Any?) {
                // the args array is forwarded as a single argument
                activity.onItemClick(data, position, view, args)
            }
        }
    }

    /**
     * The count is read live, so it stays in step with the notifications below only while the
     * listener is registered.
     */
    override fun getItemCount(): Int {
        return DB.WORKS.size
    }

    override fun getPositionData(position: Int): WorkItem {
        val item = DB.WORKS[position]
        return item
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkHolder {
        val holder = WorkHolder(ItemWorkBinding.inflate(LayoutInflater.from(activity), parent, false)).apply {
            setOnClickListener(this@WorkAdapter)
        }
        return holder
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Changes to DB.WORKS reach this adapter only between attach and detach. A detached
        // adapter receives no notifications and must be fully rebound when it is reused.
        DB.WORKS.addListener(this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        DB.WORKS.removeListener(this)
    }

    override fun onItemInserted(position: Int, value: WorkItem) {
        notifyItemInserted(position)
    }

    override fun onItemChanged(position: Int, value: WorkItem) {
        notifyItemChanged(position)
    }

    override fun onItemRemoved(position: Int) {
        notifyItemRemoved(position)
    }

    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        notifyItemMoved(fromPosition, toPosition)
        // After the move, a full refresh rebinds every row, not only the rows at the two moved
        // positions.
        notifyDataSetChanged()
    }
}
