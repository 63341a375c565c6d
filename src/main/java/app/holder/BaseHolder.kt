/*
 * Base holder that stores itself under R.id.holder_tag on its item view, so code holding only the
 * view can get the holder back. Subclasses bind untyped data and may react to adapter attach,
 * refresh and detach hooks.
 */
package app.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ixtafen.com.pixelcoloring.R

abstract class BaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    init {
        itemView.setTag(R.id.holder_tag, this)
    }

    open fun setClickListener(listener: View.OnClickListener) {
        itemView.setOnClickListener(listener)
    }

    abstract fun bindPayload(data: Any?, vararg payload: Any?)
    open fun onAttachAdapter() {}
    open fun onRefresh() {}
    open fun onDetachAdapter() {}
}
