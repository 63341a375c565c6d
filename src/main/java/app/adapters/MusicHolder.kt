/*
 * Holds the lock, picture and tip views of one music item and tags the item view with itself, so
 * MusicAdapter.onClick can find its position.
 */
package app.adapters

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import ixtafen.com.pixelcoloring.R

class MusicHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val lockView: View
    val pic: ImageView
    val tip: View

    init {
        itemView.tag = this
        lockView = itemView.findViewById(R.id.music_lock)
        pic = itemView.findViewById(R.id.pic)
        tip = itemView.findViewById(R.id.tip)
    }
}
