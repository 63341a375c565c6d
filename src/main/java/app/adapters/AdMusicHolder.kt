/*
 * Holds the views of one music item and stores itself as the item view's tag, which is how
 * AdMusicAdapter.onClick gets from a clicked view back to its adapter position.
 */
package app.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ixtafen.com.pixelcoloring.R

class AdMusicHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val selectedView: View
    val lockView: View
    val pic: ImageView
    val adCountView: TextView

    init {
        itemView.tag = this
        selectedView = itemView.findViewById(R.id.selected_music)
        lockView = itemView.findViewById(R.id.music_lock)
        pic = itemView.findViewById(R.id.pic)
        adCountView = itemView.findViewById(R.id.ad_count)
    }
}
