/*
 * Holds the lock, image and tip views of one item_music2 row and sets itself as the view's tag, so
 * that MusicAdapter2.onClick can find the position.
 */
package ixtafen.com.pixelcoloring.adapter

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R

class MusicHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
    init {
        itemView.tag = this
    }
    val lockView = itemView.findViewById<View>(R.id.music_lock)
    val picView = itemView.findViewById<ImageView>(R.id.pic)
    val tipView = itemView.findViewById<View>(R.id.tip)
}
