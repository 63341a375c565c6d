/*
 * Backs a RecyclerView with a list of Picture records and keeps it current. While attached to a
 * RecyclerView the adapter listens on EventCenter, and each picture update it receives replaces
 * the entries with the same id and refreshes those rows.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PictureItemBinding
import app.event.EventCenter
import app.holder.PictureCardHolder
import com.ixtafen.notifier.ValueObserver
import com.ixtafen.util.ThreadHelper
import ixtafen.com.pixelcoloring.dbmodel.Picture

class PictureAdapter3(private val context: Context, private val list: ArrayList<Picture>) : BaseListAdapter<Picture>(), ValueObserver {

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Registration is tied to attachment, so updates arrive only while a RecyclerView shows this
     * adapter; the detach hook below removes the listener again.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        EventCenter.getInstance().addListener(this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        EventCenter.getInstance().removeListener(this)
    }

    override fun getItem(position: Int): Picture {
        return list[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PictureCardHolder {
        val holder = PictureCardHolder(PictureItemBinding.inflate(LayoutInflater.from(context), parent, false))
        holder.setClickListener(this)
        return holder
    }

    /**
     * Expects picture to be a Picture and tag to be non-null; the cast and !! throw on anything
     * else.
     */
    override fun notifyPictureUpdated(picture: Any?, tag: Any?, vararg action: Any?) {
        updatePicture(picture as Picture, tag!!, *action)
    }

    /**
     * Scans the whole list without stopping at the first match, so every entry sharing the id is
     * replaced. The extras are not used. The list is changed on the calling thread, while each
     * notifyItemChanged is posted through ThreadHelper.runOnUiThread.
     */
    fun updatePicture(value: Picture, tag: Any, vararg extras: Any?) {
        for (i in list.indices) {
            val item = list[i]
            if (item.id == value.id) {
                list[i] = value
                ThreadHelper.runOnUiThread { notifyItemChanged(i) }
            }
        }
    }
}
