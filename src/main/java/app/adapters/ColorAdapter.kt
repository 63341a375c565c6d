/*
 * Lays out color swatches as fixed square cells and reports taps on them by position. setColors
 * supplies the palette and setSelected the highlighted index, and each call rebinds every cell.
 * bindColor paints each swatch with its color and a selected or normal state. A tap finds its
 * holder through the view tag stored under holder_tag and passes the adapter position to the
 * optional listener.
 */
package app.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixtafen.util.ThreadHelper
import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.view.ColorOfDialogView
import app.listener.OnItemClickListener

class ColorAdapter(
    private val context: Context,
    private val cellSize: Int,
    private val padding: Int
) : RecyclerView.Adapter<ColorAdapter.ColorHolder>(), View.OnClickListener {
    private var listener: OnItemClickListener? = null
    /**
     * Empty until setColors is called, so the list shows no cells before then.
     */
    private var colors: IntArray = intArrayOf()
    /**
     * Not checked against colors, so an index outside the palette leaves no cell in the selected
     * state.
     */
    private var selected: Int = 0

    override fun getItemCount(): Int = colors.size

    override fun onBindViewHolder(holder: ColorHolder, position: Int) {
        bindColor(holder, position)
    }

    override fun onClick(v: View?) {
        val tag = v?.getTag(R.id.holder_tag)
        if (tag == null || tag !is ColorHolder) return
        val adapterPosition = tag.adapterPosition
        if (adapterPosition == RecyclerView.NO_POSITION) return
        // Without a listener, taps are ignored.
        listener?.onItemClick(adapterPosition)
    }

    fun getSelected(): Int = selected

    fun bindColor(holder: ColorHolder, position: Int) {
        holder.view.setColor(colors[position])
        // 4 marks the selected color, 3 the others
        holder.view.setCurState(if (position == selected) 4 else 3)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorHolder {
        val view = ColorOfDialogView(context)
        // Each cell is cellSize square with padding on every side, so sizes of 40 and 4 place
        // cells 48 px apart.
        val layoutParams = RecyclerView.LayoutParams(cellSize, cellSize)
        layoutParams.setMargins(padding, padding, padding, padding)
        view.layoutParams = layoutParams
        view.setOnClickListener(this)
        return ColorHolder(view)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    fun setColors(colors: IntArray) {
        this.colors = colors
        ThreadHelper.runOnUiThread { notifyDataSetChanged() }
    }

    fun setSelected(selected: Int) {
        this.selected = selected
        ThreadHelper.runOnUiThread { notifyDataSetChanged() }
    }

    class ColorHolder(val view: ColorOfDialogView) : RecyclerView.ViewHolder(view) {
        init {
            view.setTag(R.id.holder_tag, this)
        }
    }
}
