/*
 * Shows a list of pictures, one per consecutive day, as a newest-first calendar with a month
 * header row before each month's days. buildRows turns the picture count and a stored start day
 * into a table of rows, and every count, view type, bind and click reads that table. The adapter
 * listens to the picture list only while attached to a RecyclerView. It handles each notice on the
 * UI thread by refreshing all rows, and rebuilds the table first when a range changes.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.database.PictureRepository
import app.databinding.PictureItemBinding
import app.holder.BaseHolder
import app.holder.MonthHolder
import app.holder.PictureCardHolder
import app.listener.ItemClickListener
import com.ixtafen.notifier.LoadingStateListener
import com.ixtafen.notifier.NotifyList
import com.ixtafen.shared_preferences.SharedPreferencesHelper
import com.ixtafen.util.DateUtil
import com.ixtafen.util.ThreadHelper
import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.dbmodel.Picture
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashSet
import java.util.TimeZone

class CalendarAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener, LoadingStateListener<Picture> {

    /**
     * Picture i belongs to day start + i, so the row data keeps the list index rather than the row
     * position.
     */
    private val pictures: NotifyList<Picture> = PictureRepository.specialPictures
    // Each row is [view type, month or day of month, picture index].
    private lateinit var rows: Array<IntArray>
    private var selectionListener: ItemClickListener<Picture>? = null
    /**
     * True when the days from the start day through today, counted inclusively, equal the picture
     * count; for start 10, today 12 and 3 pictures it is true.
     */
    private var allDaysLoaded: Boolean = false

    init {
        buildRows()
    }

    private fun buildRows() {
        val currentDay = DateUtil.todayIndex(context)
        // With no stored start day, today is used, so picture 0 then falls on today.
        val start = SharedPreferencesHelper.getInt(context, "special_start_date", currentDay)
        val total = pictures.size
        allDaysLoaded = (currentDay - start + 1) == total

        val seenMonths = HashSet<Int>()
        val tempRows = ArrayList<IntArray>()

        // Newest day first; a month header is inserted before the first day of each month.
        for (i in total - 1 downTo 0) {
            // Days are counted as whole days from the epoch: (i + start) days in milliseconds is
            // midnight UTC, and subtracting the zone's raw offset moves it to local midnight at
            // standard time, which Calendar then reads in the default zone.
            val dayMillis = (i + start) * 86400000L - TimeZone.getDefault().rawOffset
            val calendar = Calendar.getInstance().apply { time = Date(dayMillis) }
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            // Keying by year * 12 + month keeps a separate header when the same month of two
            // different years appears.
            if (seenMonths.add(calendar.get(Calendar.YEAR) * 12 + month)) {
                tempRows.add(intArrayOf(TYPE_MONTH, month, 0))
            }
            tempRows.add(intArrayOf(TYPE_PICTURE, day, i))
        }

        rows = tempRows.toTypedArray()
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = rows[position][0]

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        PictureRepository.specialPictures.addListener(this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        PictureRepository.specialPictures.removeListener(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return if (viewType == TYPE_PICTURE) {
            val binding = PictureItemBinding.inflate(LayoutInflater.from(context), parent, false)
            PictureCardHolder(binding).apply { setClickListener(this@CalendarAdapter) }
        } else {
            val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_month_text, parent, false) as TextView
            MonthHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindRow(holder as BaseHolder, position)
    }

    fun bindRow(holder: BaseHolder, position: Int) {
        if (holder is PictureCardHolder) {
            val picture = pictures[rows[position][2]] as Picture
            // Row 0 is always a month header, so position 1 is the newest day's picture, and only
            // that row can get a true third argument.
            holder.bindPicture(picture, rows[position][1], allDaysLoaded && position == 1)
        } else if (holder is MonthHolder) {
            holder.setMonth(rows[position][1])
        }
    }

    override fun onClick(view: View?) {
        if (view == null) return
        val tag = view.getTag(R.id.holder_tag) ?: return
        if (tag is BaseHolder) {
            // Rows are looked up by the holder's current adapter position; NO_POSITION means the
            // holder is not bound to a row, so the click is dropped.
            val index = tag.adapterPosition
            if (index == RecyclerView.NO_POSITION) return
            selectionListener?.onItemClick(pictures[rows[index][2]], rows[index][1], view)
        }
    }

    override fun onItemChanged(index: Int, tag: Picture, extra: Int) {
        ThreadHelper.runOnUiThread {
            // A single notifyItemChanged would need the row position, which is offset from the
            // list index by the header rows, so every row is refreshed instead.
            notifyDataSetChanged()
        }
    }

    override fun onItemRangeChanged(start: Int, count: Int) {
        ThreadHelper.runOnUiThread {
            // A range change may alter the picture count, so the rows, headers and allDaysLoaded
            // are rebuilt before the refresh.
            buildRows()
            notifyDataSetChanged()
        }
    }

    fun setOnItemClickListener(listener: ItemClickListener<Picture>?) {
        selectionListener = listener
    }

    companion object {
        private const val TYPE_PICTURE = 1
        private const val TYPE_MONTH = 2
    }
}
