/*
 * Lists the pictures of one subject from an ArrayList supplied by the caller and keeps them
 * current through PictureStore. While attached to a RecyclerView, the adapter is registered on
 * PictureStore.notifier(), and each picture it reports replaces the entry with the same id.
 */
package ixtafen.com.pixelcoloring.code20.recycler.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixtafen.notifier.f_2

import ixtafen.com.pixelcoloring.code20.h.PictureStore
import ixtafen.com.pixelcoloring.code20.recycler.holder.PictureHolder
import ixtafen.com.pixelcoloring.databinding.ItemPictureBinding
import ixtafen.com.pixelcoloring.dbmodel.Picture

import java.util.ArrayList

class SubjectPicAdapter(private val context: Context, private var list: ArrayList<Picture>) : BaseAdapter<Picture, PictureHolder>(), f_2<Picture> {
    override fun getPositionData(position: Int): Picture {
        return list[position]
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PictureHolder {
        val binding = ItemPictureBinding.inflate(LayoutInflater.from(context), parent, false)
        val holder = PictureHolder(binding)
        holder.setOnClickListener(this)
        return holder
    }

    override fun onValueChange(value: Picture, tag: Any, vararg extras: Any) {
        // Every entry with a matching id is replaced and redrawn, so duplicate entries are all
        // updated, and the tag and extras are ignored. The writes go into the same ArrayList the
        // caller passed in.
        list.indices.forEach {
            val pic = list[it]
            if (pic.id == value.id) {
                list[it] = value
                notifyItemChanged(it)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        PictureStore.notifier().addListener(this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        PictureStore.notifier().removeListener(this)
    }
}
