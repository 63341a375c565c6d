/*
 * Lists music items as image tiles and marks the selected one, which can be spun while rotation is
 * running. updateState changes the selection or the ad flag and rebinds everything, and
 * onBindViewHolder then records the selected tile's image in selectedView. startRotate launches a
 * worker loop that posts a message about every 16 ms, and the Handler adds one degree to
 * curRotation and applies it to selectedView. The loop ends on endRotate or on a newer
 * startRotate. Clicks reach onItemClickListener through the holder stored in each item view's tag.
 */
package ixtafen.com.pixelcoloring.adapter

import android.content.Context
import android.os.Handler
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixtafen.img_loader.thread.ThreadHelper
import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R

import ixtafen.com.pixelcoloring.b.OnItemClickListener

class MusicAdapter(
        val context: Context,
        private val itemRes: IntArray,
        private val itemLock: BooleanArray,
        private val itemCurAd: IntArray,
        private val itemTotalAd: IntArray,
        private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<MusicHolder>(), View.OnClickListener {

    var padding: Int = 0
    private var curSelected = 0
    private var isAdEnable = false
    /**
     * Starts true so that the first startRotate call passes its guard. It is written on the
     * caller's thread and read by the worker loop, hence volatile.
     */
    @Volatile
    private var rotateInterrupt = true
    /**
     * Each startRotate bumps this value, and a loop exits once its captured value is stale, so an
     * old loop that misses the interrupt window cannot keep running beside a new one.
     */
    @Volatile
    private var rotateGeneration = 0
    private var selectedView: View? = null
    private var curRotation = 0f
    /**
     * Runs on the looper of the thread that built the adapter. Each message adds one degree, so
     * about 60 messages in roughly a second turn the image about 60 degrees.
     */
    private val handle = Handler(Handler.Callback {
        curRotation += 1f
        selectedView?.rotation = curRotation
        true
    })
    private var centerOffset: Float = context.resources.getDimension(R.dimen.dimen_42dp)

    fun updateState(curSelected: Int = this.curSelected, isAdEnable: Boolean = this.isAdEnable) {
        this.curSelected = curSelected
        this.isAdEnable = isAdEnable
        notifyDataSetChanged()
    }

    fun endRotate() {
        rotateInterrupt = true
    }

    override fun getItemCount() = itemRes.size

    override fun onClick(v: View?) {
        val holder: MusicHolder = v?.tag?.let {
            if (it is MusicHolder) {
                return@let it
            } else {
                return
            }
        } ?: return
        val position = holder.adapterPosition
        if (position != RecyclerView.NO_POSITION) {
            onItemClickListener.onItemClick(position)
        }
    }

    fun startRotate() {
        if (!rotateInterrupt) return
        rotateInterrupt = false
        val generation = ++rotateGeneration
        // Turns the selected view one degree about every 16 ms until endRotate() is called
        ThreadHelper.execute(ThreadHelper.worker, Runnable {
            while (!rotateInterrupt && generation == rotateGeneration) {
                handle.sendEmptyMessage(0)
                SystemClock.sleep(16)
            }
        })
    }

    override fun onBindViewHolder(holder: MusicHolder, position: Int) {
        if (position < itemRes.size) {
            holder.selectedTag.visibility = if (curSelected == position) View.VISIBLE else View.INVISIBLE
            if (curSelected != position) {
                // A recycled view that used to be the selected one is released and set upright, so
                // it does not keep spinning under another item.
                if (selectedView == holder.picView) selectedView = null
                holder.picView.rotation = 0f
            } else {
                // Pivot and angle are reset only when a different view becomes selected, so
                // rebinding the same view keeps its current angle.
                if (selectedView != holder.picView) {
                    selectedView = holder.picView
                    selectedView!!.run {
                        pivotX = centerOffset
                        pivotY = centerOffset
                    }
                    curRotation = 0f
                }
            }
            if (itemLock[position]) {
                holder.adCountText.run {
                    visibility = View.VISIBLE
                    isEnabled = isAdEnable
                    setText(R.string.free)
                }
            } else {
                holder.adCountText.visibility = View.INVISIBLE
            }

            holder.lockView.visibility = View.INVISIBLE
            holder.picView.setImageResource(itemRes[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicHolder {
        val itemView = View.inflate(context, R.layout.item_music, null)
        if (padding > 0) itemView.setPadding(padding, 0, padding, 0)
        itemView.setOnClickListener(this)
        return MusicHolder(itemView)
    }
}
