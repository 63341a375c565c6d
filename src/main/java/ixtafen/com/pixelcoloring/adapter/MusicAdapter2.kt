/*
 * Shows music items as image tiles with a lock icon and a tip badge for each item, and spins the
 * selected tile while rotation runs. The selection is shown through the image's selected state,
 * and updateState rebinds all items. The loop started by startRotate owns the angle: the worker
 * adds one degree under the adapter's lock and posts a message about every 16 ms, and the Handler
 * only copies curRotation onto selectedView.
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
import ixtafen.com.pixelcoloring.code20.Code20
import ixtafen.com.pixelcoloring.helper.MUSIC

class MusicAdapter2(
    val context: Context,
    private val itemRes: Array<MUSIC>,
    private val itemLock: BooleanArray,
    private val onItemClickListener: OnItemClickListener
): RecyclerView.Adapter<MusicHolder2>(), View.OnClickListener {

    var padding:Int = 0
    private var curSelected = 0
    private var isAdEnable = false
    @Volatile
    private var rotateInterrupt = true
    /**
     * Each startRotate increments this value. A loop keeps its own captured copy and stops once a
     * later start has moved past it.
     */
    @Volatile
    private var rotateGeneration = 0
    private var selectedView:View? = null
    /**
     * Written by the worker and reset by onBindViewHolder on the main thread. Both writes are
     * synchronized on the adapter, and the Handler reads the value without the lock.
     */
    @Volatile
    private var curRotation = 0f
    private val handle = Handler(Handler.Callback {
        selectedView?.rotation = curRotation
        true
    })
    private var centerOffset:Float = context.resources.getDimension(R.dimen.dimen_42dp)

    fun updateState(curSelected:Int = this.curSelected, isAdEnable:Boolean = this.isAdEnable){
        this.curSelected = curSelected
        this.isAdEnable = isAdEnable
        notifyDataSetChanged()
    }

    fun endRotate(){
        rotateInterrupt = true
    }

    override fun getItemCount() = itemRes.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onClick(v: View?) {
        val holder:MusicHolder2 = v?.tag?.let {
            if (it is MusicHolder2){
                return@let it
            }else{
                return
            }
        }?:return
        val position = holder.adapterPosition
        if (position != RecyclerView.NO_POSITION){
            onItemClickListener.onItemClick(position)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
    }

    fun startRotate(){
        // Calling this again while a loop is running does nothing, so endRotate must come first.
        if (!rotateInterrupt) return
        rotateInterrupt = false
        val generation = ++rotateGeneration
        // Turns the selected view one degree about every 16 ms until endRotate() is called
        ThreadHelper.execute(ThreadHelper.worker, Runnable {
            while (!rotateInterrupt && generation == rotateGeneration){
                synchronized(this@MusicAdapter2) { curRotation += 1f }
                handle.sendEmptyMessage(0)
                SystemClock.sleep(16)
            }
        })
    }

    override fun onBindViewHolder(holder: MusicHolder2, position: Int) {
        if (position < itemRes.size) {
            val selected = curSelected == position
            holder.picView.isSelected = selected
            if (!selected){
                // A recycled view that was the selected one is released and set upright, so it
                // stops turning.
                if (selectedView == holder.picView) selectedView = null
                holder.picView.rotation = 0f
            }else{
                // Pivot and angle are reset only when a different view becomes selected, so a
                // rebind of the same view keeps spinning from its current angle.
                if (selectedView != holder.picView){
                    selectedView = holder.picView
                    selectedView!!.run {
                        pivotX = centerOffset
                        pivotY = centerOffset
                    }
                    synchronized(this@MusicAdapter2) { curRotation = 0f }
                }
            }
            if (itemLock[position]){
                holder.lockView.visibility = View.VISIBLE
            }else{
                holder.lockView.visibility = View.INVISIBLE
            }

            // The tip shows only for an unselected, unlocked item whose bit is set in the integer
            // read from Code20.q.b(). For example, position 3 tests the mask 0x8.
            if (!selected && !itemLock[position] && (Code20.q.b() as Number).toInt() and (0x1 shl position) != 0){
                holder.tipView.visibility = View.VISIBLE
            }else{
                holder.tipView.visibility = View.INVISIBLE
            }

            holder.picView.setImageResource(itemRes[position].musicRes)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicHolder2 {
        val itemView = View.inflate(context, R.layout.item_music2, null)
        if (padding > 0) itemView.setPadding(padding, 0, padding, 0)
        itemView.setOnClickListener(this)
        return MusicHolder2(itemView)
    }
}
