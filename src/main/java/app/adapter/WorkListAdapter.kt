/*
 * Lists the work entries from PictureRepository.workEntries through a private copy that is only
 * changed on the UI thread. The copy is filled when the adapter attaches to a RecyclerView. After
 * that it is kept in step by applying each list notice (change, insert, remove, move or range
 * change) to it right before the matching notify call. Row clicks go to the activity.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.database.PictureRepository
import app.databinding.ItemWorkBinding
import app.holder.WorkItemViewHolder
import app.listener.ItemClickListener
import app.model.WorkEntry
import com.ixtafen.notifier.LoadingStateListener
import com.ixtafen.util.ThreadHelper
import ixtafen.com.pixelcoloring.code20.activity.MainActivity

class WorkListAdapter(private val activity: MainActivity) : BaseListAdapter<WorkEntry>(), LoadingStateListener<WorkEntry> {
    /**
     * The rows shown: the shared list as its notices have reached the main thread, so the count
     * never changes ahead of its notice.
     */
    private val entries = ArrayList<WorkEntry>()

    init {
        // Item clicks are forwarded to the activity.
        itemListener = object : ItemClickListener<WorkEntry> {
            override fun onItemClick(tag: WorkEntry, position: Int, view: View, vararg extra: Any) {
                // The activity receives the entry, its position and the view, with the extra
                // arguments passed on as a single array value.
                activity.onItemClick(tag, position, view, extra)
            }
        }
    }

    override fun getItemCount(): Int {
        return entries.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The copy is reset to the current list before listening starts, so a reattached adapter
        // does not keep rows from before.
        entries.clear()
        entries.addAll(PictureRepository.workEntries)
        PictureRepository.workEntries.addListener(this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        PictureRepository.workEntries.removeListener(this)
    }

    override fun getItem(position: Int): WorkEntry {
        return entries[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkItemViewHolder {
        val binding = ItemWorkBinding.inflate(LayoutInflater.from(activity), parent, false)
        return WorkItemViewHolder(binding).apply {
            setClickListener(this@WorkListAdapter)
        }
    }

    override fun onItemChanged(index: Int, tag: WorkEntry, extra: Int) {
        // List callbacks may run off the main thread, and RecyclerView must only be notified on
        // it; the shown rows take each change there, with its notice.
        ThreadHelper.runOnUiThread {
            entries[index] = tag
            notifyItemChanged(index)
        }
    }

    override fun onItemInserted(index: Int, tag: WorkEntry) {
        ThreadHelper.runOnUiThread {
            entries.add(index, tag)
            notifyItemInserted(index)
        }
    }

    override fun onItemRemoved(index: Int) {
        ThreadHelper.runOnUiThread {
            entries.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    override fun onItemRangeChanged(start: Int, count: Int) {
        // The list is copied when the notice arrives, not when the posted block runs, so later
        // changes, which come with their own notices, are not applied twice.
        val items = ArrayList(PictureRepository.workEntries)
        ThreadHelper.runOnUiThread {
            entries.clear()
            entries.addAll(items)
            notifyDataSetChanged()
        }
    }

    override fun onItemMoved(index: Int, dir: Int) {
        ThreadHelper.runOnUiThread {
            // Moving index 4 to dir 1 takes the entry out at 4 and puts it at 1, shifting the rows
            // at 1 to 3 down by one.
            entries.add(dir, entries.removeAt(index))
            notifyItemMoved(index, dir)
            notifyDataSetChanged()
        }
    }
}
