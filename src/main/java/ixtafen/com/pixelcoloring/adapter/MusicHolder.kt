/*
 * Holds the views of one item_music row and stores itself as the item view's tag, which is how
 * MusicAdapter.onClick maps a clicked view back to its position.
 */
package ixtafen.com.pixelcoloring.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R

class MusicHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    init {
        itemView.tag = this
    }
    val selectedTag = itemView.findViewById<View>(R.id.selected_music)
    val lockView = itemView.findViewById<View>(R.id.music_lock)
    val picView = itemView.findViewById<ImageView>(R.id.pic)
    val adCountText = itemView.findViewById<TextView>(R.id.ad_count)
}
