/*
 * Shows a grid of color swatches, each a ColorOfDialogView sized itemWidth square with margin on
 * every side, and marks the swatch at curSelected. Clicks come back through the adapter itself:
 * each holder stores itself under R.id.holder_tag on its view, and onClick reads it back and
 * passes the current adapter position to clickListener.
 */
package ixtafen.com.pixelcoloring.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R

import ixtafen.com.pixelcoloring.b.OnItemClickListener
import ixtafen.com.pixelcoloring.view.ColorOfDialogView

class ColorAdapter(
    private val context: Context,
    private val itemWidth: Int,
    private val margin: Int
) : RecyclerView.Adapter<ColorAdapter.Holder>(), View.OnClickListener {

    /**
     * Changing the selection rebinds every item, so the old and the new swatch both pick up their
     * new state.
     */
    var curSelected: Int = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Replacing the array redraws the whole list, and getItemCount follows its size.
     */
    var colors: IntArray = IntArray(0)
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var clickListener: OnItemClickListener? = null

    class Holder constructor(val view: ColorOfDialogView) :
        RecyclerView.ViewHolder(view) {
        init {
            view.setTag(R.id.holder_tag, this)
        }

    }

    override fun getItemCount(): Int = colors.size

    override fun onClick(v: View?) {
        val pair = v?.getTag(R.id.holder_tag)
        if (pair == null) return
        if (pair is Holder) {
            val pos = pair.adapterPosition
            // Clicks on a holder with no current adapter position are dropped rather than reported
            // as -1.
            if (pos != RecyclerView.NO_POSITION) {
                clickListener?.onItemClick(pos)
            }
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.view.setColor(colors[position])
        holder.view.setCurState(if (position == curSelected) 0x4 else 0x3)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = ColorOfDialogView(context)
        val params = RecyclerView.LayoutParams(itemWidth,itemWidth)
        params.setMargins(margin, margin, margin, margin)
        view.layoutParams = params
        view.setOnClickListener(this)
        return Holder(view)
    }
}
