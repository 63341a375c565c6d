/*
 * Shows a window of showCount tasks from the current group's items, starting at curSelectedPos,
 * and rebinds every row when the group is replaced or when TaskEnum.b() reports a change while
 * attached.
 */
package ixtafen.com.pixelcoloring.code20.recycler.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixtafen.notifier.f_2
import ixtafen.com.pixelcoloring.code20.recycler.holder.TaskHolder
import ixtafen.com.pixelcoloring.databinding.ItemTaskGroupBinding
import ixtafen.com.pixelcoloring.widget.TaskEnum
import ixtafen.com.pixelcoloring.widget.TaskGroupEnum

class TaskPageAdapter(private val context: Context):BaseAdapter<TaskEnum, TaskHolder>(),f_2<Long> {

    /**
     * A new group changes both the row count and the window start, so the whole list is refreshed.
     */
    var data = TaskGroupEnum.FAST
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = data.showCount

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        TaskEnum.b().a(this)
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        TaskEnum.b().e(this)
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onValueChange(value: Long, tag: Any, vararg extras: Any) {
        notifyDataSetChanged()
    }

    /**
     * Position is offset by curSelectedPos: with curSelectedPos 3 and showCount 2, rows show
     * items[3] and items[4], so the window must fit inside items.
     */
    override fun getPositionData(position: Int) = data.items[data.curSelectedPos + position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TaskHolder(
            ItemTaskGroupBinding.inflate(
                LayoutInflater.from(
                    context
                ), parent, false
            )
        ).apply {
            setOnClickListener(this@TaskPageAdapter)
        }

    override fun onBindViewHolder(holder: TaskHolder, position: Int) {
        holder.onBindData(data.items[data.curSelectedPos + position],data)
    }

}
