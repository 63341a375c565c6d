/*
 * Shows as colour items the stitch pieces that still have remaining work. list is a filtered copy
 * of pieces that holds only entries whose remaining() is above zero. updateList rebuilds it, and
 * onItemFinish drops a finished entry from it; each is followed by a full refresh. Assigning
 * pieces on its own changes nothing on screen until updateList runs.
 */
package ixtafen.com.pixelcoloring.code20.recycler.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.ViewGroup

import com.ixtafen.util.OptList
import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R

import ixtafen.com.pixelcoloring.code20.recycler.holder.StitchHolder
import ixtafen.com.pixelcoloring.stitch.StitchPiece
import ixtafen.com.pixelcoloring.view.ColorItemView

import kotlin.collections.b

class StitchAdapter(
    var pieces: Array<StitchPiece>,
    private val context: Context
) : BaseAdapter<StitchPiece, StitchHolder>() {

    private var list: OptList<StitchPiece> = OptList()

    /**
     * These bitmaps are decoded once per adapter and shared by every item view, rather than
     * decoded again for each created holder.
     */
    private val rightWhiteBitmap: Bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_complete_white)
    private val rightBlackBitmap: Bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_complete_black)

    init {
        updateList()
    }

    override fun getPositionData(position: Int): StitchPiece {
        // Falls back to b.k(pieces) whenever list.opt gives null for the position.
        return list.opt(position) ?: b.k(pieces)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StitchHolder {
        val itemView = ColorItemView(context, rightWhiteBitmap, rightWhiteBitmap, rightBlackBitmap, rightBlackBitmap)
        val holder = StitchHolder(itemView)
        holder.setOnClickListener(this)
        return holder
    }

    override fun getItemCount(): Int {
        return list.size()
    }

    fun onItemFinish() {
        // Removes only the first piece whose remaining() is zero or below, then stops. For
        // remaining counts [3, 0, 0], this leaves [3, 0].
        for (i in 0 until list.size()) {
            if (list[i].remaining() <= 0) {
                list.remove(i)
                notifyDataSetChanged()
                break
            }
        }
        notifyDataSetChanged()
    }

    fun updateList() {
        val list = OptList<StitchPiece>()
        pieces.forEach { piece ->
            if (piece.remaining() > 0) {
                list.add(
                    piece
                )
            }
        }
        this.list = list
        notifyDataSetChanged()
    }
}
