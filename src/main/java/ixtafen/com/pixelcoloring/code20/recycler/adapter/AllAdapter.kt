/*
 * Merges DB.PICTURES and DB.SUBJECTS into one newest-first list of mixed rows. updatePositionInfo
 * rebuilds allList from both lists and sorts it. It runs at construction and whenever either list
 * reports an insertion or a full update, while single item changes only redraw. Binding the last
 * entry of either source list asks DB to load more, and clicks go through BaseAdapter.onClick,
 * which reads allList positions.
 */
package ixtafen.com.pixelcoloring.code20.recycler.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixtafen.notifier.OnListChangeListener

import ixtafen.com.pixelcoloring.code20.e.DB
import ixtafen.com.pixelcoloring.code20.recycler.holder.BaseHolder
import ixtafen.com.pixelcoloring.code20.recycler.holder.PictureHolder
import ixtafen.com.pixelcoloring.code20.recycler.holder.SubjectHolder
import ixtafen.com.pixelcoloring.databinding.ItemPictureBinding
import ixtafen.com.pixelcoloring.databinding.ItemSubjectBinding
import ixtafen.com.pixelcoloring.dbmodel.Picture
import ixtafen.com.pixelcoloring.dbmodel.Subject

class AllAdapter(private val context: Context) : BaseAdapter<Any, BaseHolder<Any>>() {
    companion object {
        const val TYPE_PICTURE = 1
        const val TYPE_SUBJECT = 2
    }

    /**
     * A changed item only triggers a redraw in the existing order, while insertions and full
     * updates rebuild allList first so new entries take their sorted place.
     */
    private val subjectListListener = object : OnListChangeListener<Subject> {
        override fun onItemChanged(position: Int, value: Subject) {
            notifyDataSetChanged()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            updatePositionInfo()
            notifyDataSetChanged()
        }

        override fun onUpdateAll() {
            updatePositionInfo()
            notifyDataSetChanged()
        }

    }
    /**
     * Reacts the same way as subjectListListener, for the picture list.
     */
    private val pictureListListener: OnListChangeListener<Picture> = object : OnListChangeListener<Picture> {
        override fun onItemChanged(position: Int, value: Picture) {
            notifyDataSetChanged()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            updatePositionInfo()
            notifyDataSetChanged()
        }

        override fun onUpdateAll() {
            updatePositionInfo()
            notifyDataSetChanged()
        }
    }
    /**
     * Holds the entries of both DB lists, sized to their combined count at construction and
     * rebuilt wholesale by updatePositionInfo.
     */
    private val allList = ArrayList<Any>(DB.PICTURES.size + DB.SUBJECTS.size)

    /**
     * Runs after allList is initialised above it, so the adapter has rows before it is attached
     * and before any listener can fire.
     */
    init {
        updatePositionInfo()
    }

    // Sort key: date in the high bits, so newer items come first after the descending sort
    private fun getIndexValue(o: Any?): Int {
        if (o == null) return 0
        return when (o) {
            is Picture -> {
                (o.visibleDate shl 16) + o.number
            }
            is Subject -> {
                // For date 3, a subject keys 3·65536 + 65535 = 262143, which is above a picture of
                // the same date with number 5 (196613), so subjects lead their day.
                65535 + (o.date shl 16)
            }
            else -> 0
        }
    }

    /**
     * Copies both lists, then sorts descending because the comparator subtracts o's key from o1's.
     * It must run after each insertion so positions match getPositionData.
     */
    private fun updatePositionInfo() {
        allList.clear()
        allList.addAll(DB.PICTURES)
        allList.addAll(DB.SUBJECTS)
        if (allList.isNotEmpty()) {
            allList.sortWith { o, o1 -> getIndexValue(o1) - getIndexValue(o) }
        }
    }

    override fun getItemCount(): Int {
        return allList.size
    }

    /**
     * Anything that is not a Subject is given a picture row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (allList[position] is Subject) TYPE_SUBJECT else TYPE_PICTURE
    }

    override fun getPositionData(position: Int): Any {
        return allList[position]
    }

    /**
     * Listeners are live only while attached. Because init has already filled allList, attaching
     * does not rebuild it.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        DB.PICTURES.addListener(pictureListListener)
        DB.SUBJECTS.addListener(subjectListListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        DB.PICTURES.removeListener(pictureListListener)
        DB.SUBJECTS.removeListener(subjectListListener)
    }

    override fun onBindViewHolder(holder: BaseHolder<Any>, position: Int) {
        val any = allList[position]
        holder.onBindData(any)
        // Binding the last loaded item of a list triggers loading of more items
        if (DB.PICTURES.isEmpty() || any != DB.PICTURES.last()) {
            // Pictures are checked first, and an item matching neither last entry binds without
            // loading anything.
            if (DB.SUBJECTS.isEmpty() || any != DB.SUBJECTS.last()) return
            DB.loadMoreSubjects()
            return
        }
        DB.loadMorePictures()
    }

    /**
     * Both holder kinds report clicks to this adapter, so BaseAdapter.onClick maps them back to
     * allList entries. The casts let both kinds share the BaseHolder<Any> type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<Any> {
        val holder: BaseHolder<Any>
        if (viewType == TYPE_PICTURE) {
            holder = PictureHolder(ItemPictureBinding.inflate(LayoutInflater.from(context), parent, false)) as BaseHolder<Any>
            holder.setOnClickListener(this)
        } else {
            holder = SubjectHolder(ItemSubjectBinding.inflate(LayoutInflater.from(context), parent, false)) as BaseHolder<Any>
            holder.setOnClickListener(this)
        }
        return holder
    }
}
