/*
 * Shows subjects in a vertical list and passes taps on to the activity. The holder registers
 * itself as the SubjectAdapter's item listener, so each onItemClick call goes straight to
 * MainActivity.onItemClick with the same subject, position and view.
 */
package app.holder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.SubjectAdapter
import app.databinding.RecyclerFragmentBinding
import app.listener.ItemClickListener
import ixtafen.com.pixelcoloring.code20.activity.MainActivity
import ixtafen.com.pixelcoloring.dbmodel.Subject

class SubjectListViewHolder(
        private val binding: RecyclerFragmentBinding,
        private val activity: MainActivity
) : BaseHolder(binding.root), ItemClickListener<Subject> {

    private val adapter = SubjectAdapter(activity)

    init {
        // Registering this holder as the listener is what routes item taps into onItemClick below.
        adapter.setItemListener(this)
        binding.recyclerView.adapter = adapter
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
    }


    override fun onItemClick(data: Subject, position: Int, view: View, vararg args: Any) {
        // the args array is handed on as one element
        activity.onItemClick(data, position, view, args)
    }

    override fun bindPayload(data: Any?, vararg args: Any?) {
        data as Boolean

    }

    override fun onRefresh() {
        // Marks every current position as changed, so all subject rows are rebound while the list
        // keeps its size.
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }
}
