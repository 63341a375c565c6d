/*
 * Shows DB.SPECIAL_PICTURES as a newest-first calendar, with one picture per day and a month
 * header row before each month. updatePic turns the list into typeArray rows, which every other
 * method reads, so it must run before any size or position is used. It runs at construction and
 * again on each range insertion. Clicks are handled here rather than through BaseAdapter, and the
 * newest picture is flagged when today's entry exists.
 */
package ixtafen.com.pixelcoloring.code20.recycler.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixtafen.notifier.NotifyList
import com.ixtafen.notifier.OnListChangeListener
import com.ixtafen.util.TimeUtil
import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R

import ixtafen.com.pixelcoloring.code20.e.DB
import ixtafen.com.pixelcoloring.code20.i.ItemClickListener
import ixtafen.com.pixelcoloring.code20.recycler.holder.BaseHolder
import ixtafen.com.pixelcoloring.code20.recycler.holder.MonthHolder
import ixtafen.com.pixelcoloring.code20.recycler.holder.PictureHolder
import ixtafen.com.pixelcoloring.databinding.ItemPictureBinding
import ixtafen.com.pixelcoloring.dbmodel.Picture

import h.b.b.SpUtil

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class DatePicAdapter(private val context: Context) : RecyclerView.Adapter<BaseHolder<*>>(), View.OnClickListener, OnListChangeListener<Picture> {
    companion object {
        const val TYPE_PIC = 1
        const val TYPE_MONTH = 2
    }


    var clickListener: ItemClickListener<Picture>? = null
    /**
     * Entry i belongs to day startDate + i, counted in days since the epoch.
     */
    private var list: NotifyList<Picture> = DB.SPECIAL_PICTURES
    /**
     * Each row is {type, value, index}. For a picture row, value is the day of month and index
     * points into list. For a header row, value is the 0-based Calendar month and index is unused.
     */
    private var typeArray = arrayOf<IntArray>()
    /**
     * True when the list holds exactly one entry per day from the start date through today. For
     * example, with start 100 and today 104, a list of size 5 sets it.
     */
    private var hasNew = false

    init {
        updatePic()
    }

    // Builds rows newest first: {type, month or day of month, index in list}, with a month header before each new month
    private fun updatePic() {
        val cal = Calendar.getInstance()
        val today = TimeUtil.today(context)
        val startDate = SpUtil.getInt(context, "special_start_date", today)
        hasNew = today - startDate + 1 == list.size
        val set = hashSetOf<Int>()
        val array = arrayListOf<IntArray>()
        for (index in list.size - 1 downTo 0) {
            // Subtracting the zone's raw offset moves the epoch-day instant to local midnight, so
            // Calendar reads that day's date. For example, index 2 with startDate 100 gives day
            // 102.
            cal.time = Date((index + startDate) * 86400000L - TimeZone.getDefault().rawOffset)
            val month = cal.get(Calendar.MONTH)
            val date = cal[Calendar.DAY_OF_MONTH]
            // Months are keyed with the year, so each month of each year gets its own header.
            val monthKey = cal.get(Calendar.YEAR) * 12 + month
            if (!set.contains(monthKey)) {
                set.add(monthKey)
                // Iteration runs newest first, so the first day met in a month is its latest and
                // the header lands above all of that month's days. With Jan 30, Jan 31 and Feb 1
                // at indices 0 to 2, the rows are: Feb header, 1, Jan header, 31, 30.
                array.add(intArrayOf(TYPE_MONTH, month, 0))
            }
            array.add(intArrayOf(TYPE_PIC, date, index))
        }
        // Rows are copied into an array only after all of them are built, so typeArray is replaced
        // in a single assignment.
        typeArray = Array(array.size) { IntArray(0) }
        for (index in typeArray.indices) {
            typeArray[index] = array[index]
        }
    }

    override fun getItemCount(): Int {
        return typeArray.size
    }

    override fun getItemViewType(position: Int): Int {
        return typeArray[position][0]
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        DB.SPECIAL_PICTURES.addListener(this)
    }

    override fun onClick(view: View?) {
        if (view != null) {
            val tag = view.getTag(R.id.holder_tag)

            if (tag != null) {
                if (tag is BaseHolder<*>) {
                    val position = tag.adapterPosition
                    if (position != -1) {
                        // The second argument is the day of month, not the adapter position.
                        // MonthHolder rows are not given this listener in onCreateViewHolder.
                        clickListener?.onItemClick(list[typeArray[position][2]], typeArray[position][1], view)
                    }
                }
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        DB.SPECIAL_PICTURES.removeListener(this)
    }

    /**
     * Insertions change both the day rows and the month headers, so the rows are rebuilt before
     * the full refresh.
     */
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        updatePic()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseHolder<*>, position: Int) {
        when (holder) {
            is PictureHolder -> {
                // When the list is not empty, row 0 is always the newest month's header, so row 1
                // is the newest picture. It is marked only when hasNew is true.
                holder.onBindData(list[typeArray[position][2]], typeArray[position][1], hasNew && position == 1)
            }
            is MonthHolder -> {
                holder.onBindData(typeArray[position][1])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<*> {
        if (viewType == TYPE_PIC) {
            return PictureHolder(ItemPictureBinding.inflate(LayoutInflater.from(context), parent, false)).apply {
                setOnClickListener(this@DatePicAdapter)
            }
        } else {
            return MonthHolder(LayoutInflater.from(context).inflate(R.layout.item_month_text, parent, false) as TextView)
        }
    }

    /**
     * A changed picture keeps its row, so a redraw is enough and typeArray is not rebuilt.
     */
    override fun onItemChanged(position: Int, value: Picture) {
        notifyDataSetChanged()
    }
}
