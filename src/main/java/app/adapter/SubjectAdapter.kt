/*
 * Lists the subjects held in PictureRepository.subjects, reading the count and items straight from
 * that shared list, and asks the repository for more when the last row is bound. While attached to
 * a RecyclerView it listens both to the subject list and to the subscription notifier. Every
 * notice is posted to the UI thread before the RecyclerView is told of the change.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.database.PictureRepository
import app.databinding.ItemSubjectBinding
import app.holder.BaseHolder
import app.holder.SubjectViewHolder
import com.ixtafen.billing.BillingHelper
import com.ixtafen.notifier.OnValueChangeListener
import com.ixtafen.notifier.LoadingStateListener
import com.ixtafen.util.ThreadHelper
import ixtafen.com.pixelcoloring.dbmodel.Subject

class SubjectAdapter(private val context: Context) : BaseListAdapter<Subject>(), LoadingStateListener<Subject> {

    override fun getItemCount(): Int {
        return PictureRepository.subjects.size
    }

    override fun getItem(position: Int): Subject {
        return PictureRepository.subjects[position] as Subject
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        PictureRepository.subjects.addListener(this)
        // Both listeners are added here and removed in onDetachedFromRecyclerView, so notices only
        // arrive while a RecyclerView shows the list.
        BillingHelper.subscriptionNotifier.addListener(listener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        PictureRepository.subjects.removeListener(this)
        BillingHelper.subscriptionNotifier.removeListener(listener)
    }

    // Billing state changes can affect every subject, so the whole list is refreshed.
    private val listener = object : OnValueChangeListener<Boolean> {
        override fun onValueChanged(flag: Boolean, tag: Any, vararg extra: Any) {
            ThreadHelper.runOnUiThread {
                notifyDataSetChanged()
            }
        }
    }

    override fun onItemChanged(index: Int, tag: Subject, extra: Int) {
        ThreadHelper.runOnUiThread {
            // Row positions equal list indices, so one changed subject refreshes only its own row.
            notifyItemChanged(index)
        }
    }

    override fun onItemRangeChanged(start: Int, count: Int) {
        ThreadHelper.runOnUiThread {
            notifyDataSetChanged()
        }
    }

    fun bindSubject(holder: SubjectViewHolder, position: Int) {
        val subjects = PictureRepository.subjects
        val subject = subjects[position] as Subject
        holder.bindPayload(subject)
        // Reaching the last item triggers loading the next page.
        if (position == subjects.size - 1) {
            PictureRepository.loadMoreSubjects()
        }
    }

    override fun bindHolder(holder: BaseHolder, position: Int) {
        bindSubject(holder as SubjectViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubjectViewHolder {
        val binding = ItemSubjectBinding.inflate(LayoutInflater.from(context), parent, false)
        return SubjectViewHolder(binding).apply {
            setClickListener(this@SubjectAdapter)
        }
    }
}
