/*
 * Lists a window of one task group's tasks. The count is the group's showCount, and each row reads
 * group.items from group.curSelectedPos onward and is bound together with its group. Setting group
 * reloads every row on the UI thread. So does any change on TaskEnum.taskStateNotifier, which the
 * adapter follows only while attached to a RecyclerView.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemTaskGroupBinding
import app.holder.BaseHolder
import app.holder.TaskViewHolder
import com.ixtafen.notifier.OnValueChangeListener
import com.ixtafen.util.ThreadHelper
import ixtafen.com.pixelcoloring.widget.TaskEnum
import ixtafen.com.pixelcoloring.widget.TaskGroupEnum

class TaskGroupAdapter(private val context: Context) : BaseListAdapter<TaskEnum>(), OnValueChangeListener<Long> {

    /**
     * The setter posts notifyDataSetChanged to the UI thread, so group can be assigned from any
     * thread.
     */
    var group: TaskGroupEnum = TaskGroupEnum.FAST
        set(value) {
            field = value
            ThreadHelper.runOnUiThread({ notifyDataSetChanged() })
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        val binding = ItemTaskGroupBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        return TaskViewHolder(binding).also { it.setClickListener(this) }
    }

    override fun getItemCount(): Int {
        return group.showCount
    }

    /**
     * Both this override and bindHolder go to bindTask, which skips the base getItem path and also
     * passes the group to the holder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val taskHolder = holder as TaskViewHolder
        bindTask(taskHolder, position)
    }

    override fun bindHolder(holder: BaseHolder, position: Int) {
        bindTask(holder as TaskViewHolder, position)
    }

    override fun getItem(position: Int): TaskEnum {
        // Offset by curSelectedPos: with curSelectedPos 3, position 1 is items[4]. curSelectedPos
        // plus showCount must stay within items, or the lookup throws.
        return group.items[group.curSelectedPos + position]
    }

    override fun onValueChanged(what: Long, tag: Any, vararg extras: Any) {
        ThreadHelper.runOnUiThread({ notifyDataSetChanged() })
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        TaskEnum.taskStateNotifier.addListener(this)
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        TaskEnum.taskStateNotifier.removeListener(this)
        super.onDetachedFromRecyclerView(recyclerView)
    }

    fun bindTask(holder: TaskViewHolder, position: Int) {
        val start = group.curSelectedPos
        holder.bindPayload(group.items[start + position], group)
    }
}
