/*
 * Lists the Subject items in b.l(), reading that list on every count, lookup and bind rather than
 * keeping a copy. While attached it listens to b.l() for item changes and, when c.y.b() is
 * present, for Boolean updates through subscribeListener, which refreshes every row.
 */
package ixtafen.com.pixelcoloring.code20.recycler.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixtafen.billing.c
import com.ixtafen.notifier.e_2
import com.ixtafen.notifier.f_2
import ixtafen.com.pixelcoloring.code20.e.b
import ixtafen.com.pixelcoloring.code20.recycler.holder.SubjectHolder
import ixtafen.com.pixelcoloring.databinding.ItemSubjectBinding
import ixtafen.com.pixelcoloring.dbmodel.Subject

class ThemeAdapter(private val context: Context) :
    BaseAdapter<Subject, SubjectHolder>(), e_2<Subject> {

    override fun getItemCount() = b.l().run {
        size
    }

    private var subscribeListener = object : f_2<Boolean> {
        override fun onValueChange(value: Boolean, tag: Any, vararg extras: Any) {
            notifyDataSetChanged()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        b.l().addListener(this@ThemeAdapter)
        c.y.b()?.p()?.a(subscribeListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        b.l().removeListener(this@ThemeAdapter)
        c.y.b()?.p()?.e(subscribeListener)
    }

    override fun getPositionData(position: Int): Subject = b.l()[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SubjectHolder(
            ItemSubjectBinding.inflate(
                LayoutInflater.from(
                    context
                ), parent, false
            )
        ).apply {
            setOnClickListener(this@ThemeAdapter)
        }

    override fun onBindViewHolder(holder: SubjectHolder, position: Int) {
        b.run {
            holder.onBindData(l()[position])
            // b.x() runs each time the last row is bound, not just once.
            if (position == l().size - 1) {
                x()
            }
        }
    }

    /**
     * A changed item rebinds only its own row, while any inserted range refreshes the whole list.
     */
    override fun onItemChanged(position: Int, item: Subject) {
        notifyItemChanged(position)
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        notifyDataSetChanged()
    }
}
