/*
 * Shows a list of MUSIC entries with one selected item whose picture spins, a lock mark on locked
 * items and a tip mark chosen from a bit mask. setSelection stores the index and rebinds
 * everything. bindMusic makes the selected holder's picture the rotate target. startSpin runs a
 * loop that raises the shared rotation about every 16 ms and messages the handler, which applies
 * it to that picture. stopSpin ends the loop, and a click is traced back to its position through
 * the holder kept as the view tag.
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
import ixtafen.com.pixelcoloring.code20.AppConfig
import ixtafen.com.pixelcoloring.helper.MUSIC
import app.listener.OnItemClickListener
import thread.TaskExecutor

class MusicAdapter(
    private val context: Context,
    private val musicRes: Array<MUSIC>,
    private val locked: BooleanArray,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<MusicHolder>(), View.OnClickListener {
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
     * Copies rotation onto the current target, on the looper of the thread that built the adapter.
     */
    private var handler = Handler(Handler.Callback {
        rotateView?.let {
            it.rotation = rotation
        }
        true
    })

    override fun getItemCount(): Int = musicRes.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: MusicHolder, position: Int) {
        bindMusic(holder, position)
    }

    override fun onClick(v: View?) {
        val tag = v?.tag
        if (tag is MusicHolder) {
            val adapterPosition = tag.adapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) return
            listener.onItemClick(adapterPosition)
        }
    }

    fun stopSpin() {
        stopped = true
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
    }

    fun bindMusic(holder: MusicHolder, position: Int) {
        if (position < musicRes.size) {
            selectedIndex.let {
                val selected = it == position
                holder.pic.isSelected = selected
                // Recycled holders that spun for an earlier selection must stop being the target
                // and lose their angle.
                if (!selected){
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

            // locked must be at least as long as musicRes.
            if (locked[position]) {
                holder.lockView.visibility = View.VISIBLE
            } else {
                holder.lockView.visibility = View.INVISIBLE
            }
            // The tip shows only for unselected, unlocked positions whose bit is set in
            // musicTip. With a mask of 5 (binary 101), positions 0 and 2 qualify.
            if (selectedIndex == position || locked[position] || ((1 shl position) and AppConfig.musicTip.value) == 0){
                holder.tip.visibility = View.INVISIBLE
            }else{
                holder.tip.visibility = View.VISIBLE
            }
            holder.pic.setImageResource(musicRes[position].musicRes)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicHolder {
        val view = View.inflate(context, R.layout.item_music2, null)
        if (padding > 0) {
            view.setPadding(padding, 0, padding, 0)
        }
        view.setOnClickListener(this)
        return MusicHolder(view)
    }

    /**
     * Only holders created after this call get the padding; views already inflated keep their old
     * padding.
     */
    fun setPadding(padding: Int) {
        this.padding = padding
    }

    fun startSpin() {
        // A repeat call while a loop runs does nothing, so only one loop advances rotation.
        if (!stopped) {
            return
        }
        stopped = false
        val generation = ++spinGeneration
        TaskExecutor.post({
            while (!stopped && generation == spinGeneration) {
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
