/*
 * Shows the color pieces that still have a remaining count, as ColorItemView rows that all share
 * two completion bitmaps decoded once. The init block decodes the bitmaps and builds the visible
 * list from pieces. rebuildItems filters again after pieces changes, and removeEmptyPiece drops a
 * single exhausted entry.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.ViewGroup
import app.holder.ColorItemHolder
import app.model.ColorItem
import com.ixtafen.util.OptList
import com.ixtafen.util.ThreadHelper
import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.view.ColorItemView

class PieceAdapter(var pieces: Array<ColorItem>, private val context: Context) : BaseListAdapter<ColorItem>() {

    /**
     * Holds only the pieces with remainCount above zero, and rebuildItems replaces it as a whole.
     */
    private var items: OptList<ColorItem>
    private val completeWhiteBitmap: Bitmap
    private val completeBlackBitmap: Bitmap

    /**
     * Builds a fresh list and swaps it in, leaving out pieces at zero or below. For example,
     * remainCounts 3, 0 and 5 give two rows.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun rebuildItems() {
        val list = OptList<ColorItem>()
        for (piece in pieces) {
            if (piece.remainCount > 0) {
                list.add(piece)
            }
        }
        items = list
        ThreadHelper.runOnUiThread { notifyDataSetChanged() }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    // Positions outside the list fall back to the last piece.
    override fun getItem(position: Int): ColorItem {
        return items.opt(position) ?: pieces.last()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorItemHolder {
        // Both white slots get one bitmap and both black slots get the other, so no row decodes
        // its own images.
        val colorItemView = ColorItemView(
            context,
            completeWhiteBitmap, completeWhiteBitmap,
            completeBlackBitmap, completeBlackBitmap
        )
        val colorItemHolder = ColorItemHolder(colorItemView)
        colorItemHolder.setClickListener(this)
        return colorItemHolder
    }

    /**
     * Removes only the first entry at zero or below and then stops, because removeAt shifts the
     * later indices. A second exhausted piece needs another call or rebuildItems.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun removeEmptyPiece() {
        for (i in 0 until items.size) {
            if (items[i]!!.remainCount <= 0) {
                items.removeAt(i)
                break
            }
        }
        ThreadHelper.runOnUiThread { notifyDataSetChanged() }
    }

    /**
     * The bitmaps are decoded here before rebuildItems fills items from the pieces passed to the
     * constructor.
     */
    init {
        items = OptList()
        completeWhiteBitmap = BitmapFactory.decodeResource(
            context.resources,
            R.drawable.ic_complete_white
        )
        completeBlackBitmap = BitmapFactory.decodeResource(
            context.resources,
            R.drawable.ic_complete_black
        )
        rebuildItems()
    }
}
