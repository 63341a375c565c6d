/*
 * Binds a row of music items from resource ids, highlights one selected item and spins its picture
 * while a background loop runs. setSelection stores the index and rebinds every item. bindMusic
 * then makes the selected holder's picture the rotate target. startSpin's loop raises the shared
 * rotation and messages the handler, which applies it to that picture, and stopSpin ends the loop.
 * A click is traced back to its adapter position through the holder kept as the item view's tag
 * and passed to the listener.
 */
package app.adapters

import android.content.Context
import android.os.Handler
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixtafen.util.ThreadHelper
import ixtafen.com.pixelcoloring.R
import app.listener.OnItemClickListener
import thread.TaskExecutor

class AdMusicAdapter(
    private val context: Context,
    private val musicRes: IntArray,
    private val locked: BooleanArray,
    private val curAd: IntArray,
    private val totalAd: IntArray,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<AdMusicHolder>(), View.OnClickListener {
    /**
     * Starts at 0, so the first item is highlighted until setSelection is called.
     */
    private var selectedIndex: Int = 0
    private var selectedFlag: Boolean = false
    private var rotateView: View? = null
    private var rotation: Float = 0f
    private var padding: Int = 0
    private var stopped = true
    @Volatile
    private var spinGeneration = 0
    private var pivot = context.resources.getDimension(R.dimen.dimen_42dp)
    /**
     * Copies the latest rotation onto the current target picture, on the looper of the thread that
     * built the adapter.
     */
    private var handler = Handler(Handler.Callback {
        rotateView?.let {
            it.rotation = rotation
        }
        true
    })

    override fun getItemCount(): Int = musicRes.size

    override fun onBindViewHolder(holder: AdMusicHolder, position: Int) {
        bindMusic(holder, position)
    }

    override fun onClick(v: View?) {
        val tag = v?.tag
        if (tag is AdMusicHolder) {
            val adapterPosition = tag.adapterPosition
            // NO_POSITION comes up while the item is being removed or a layout is pending, so such
            // clicks are dropped.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            listener.onItemClick(adapterPosition)
        }
    }

    fun stopSpin() {
        stopped = true
    }

    fun bindMusic(holder: AdMusicHolder, position: Int) {
        if (position < musicRes.size) {
            selectedIndex.let {
                holder.selectedView.visibility = if (it == position) View.VISIBLE else View.INVISIBLE
                // Holders are recycled, so a view that spun for an earlier selection must stop
                // being the target and lose its angle.
                if (it != position){
                    if (rotateView == holder.pic){
                        rotateView = null
                    }
                    holder.pic.rotation = 0f
                }else if (rotateView != holder.pic){
                    rotateView = holder.pic
                    holder.pic.pivotX = pivot
                    holder.pic.pivotY = pivot
                    rotation = 0f
                }
            }

            // locked must be at least as long as musicRes. A locked item shows the free label,
            // enabled only when the last setSelection passed ad = true.
            if (locked[position]) {
                holder.adCountView.visibility = View.VISIBLE
                holder.adCountView.isEnabled = this.selectedFlag
                holder.adCountView.setText(R.string.free)
            } else {
                holder.adCountView.visibility = View.INVISIBLE
            }
            holder.lockView.visibility = View.INVISIBLE
            holder.pic.setImageResource(musicRes[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdMusicHolder {
        val view = View.inflate(context, R.layout.item_music, null)
        if (padding > 0) {
            view.setPadding(padding, 0, padding, 0)
        }
        view.setOnClickListener(this)
        return AdMusicHolder(view)
    }

    fun startSpin() {
        // A call made while a loop is running does nothing, so only one loop advances rotation.
        if (!stopped) {
            return
        }
        stopped = false
        val generation = ++spinGeneration
        TaskExecutor.post({
            while (!stopped && generation == spinGeneration) {
                // One degree per pass, about every 16 ms, so a full turn takes roughly 360 × 16 =
                // 5.76 seconds.
                rotation++
                handler.sendEmptyMessage(0)
                SystemClock.sleep(16L)
            }
        })
    }

    fun setSelection(position: Int, ad: Boolean) {
        selectedIndex = position
        selectedFlag = ad
        ThreadHelper.runOnUiThread { notifyDataSetChanged() }
    }
}
