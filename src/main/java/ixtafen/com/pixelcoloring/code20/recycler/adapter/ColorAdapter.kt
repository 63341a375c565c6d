/*
 * Lists a fixed set of pictures and hands the same colour value to every ColorHolder. The list is
 * given at construction and nothing here observes it, so callers must notify the adapter after
 * changing it. Clicks go through BaseAdapter.onClick.
 */
package ixtafen.com.pixelcoloring.code20.recycler.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import ixtafen.com.pixelcoloring.code20.recycler.holder.ColorHolder
import ixtafen.com.pixelcoloring.databinding.ItemColorBinding
import ixtafen.com.pixelcoloring.dbmodel.Picture

class ColorAdapter(private val context: Context, private val color: Int, private val list: ArrayList<Picture>) : BaseAdapter<Picture, ColorHolder>() {

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getPositionData(position: Int): Picture {
        return list[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorHolder {
        return ColorHolder(ItemColorBinding.inflate(LayoutInflater.from(context), parent, false), color).apply {
            setOnClickListener(this@ColorAdapter)
        }
    }

    /**
     * Overrides the base bind so that the row position is also passed to the holder.
     */
    override fun onBindViewHolder(holder: ColorHolder, position: Int) {
        holder.onBindData(list[position], position)
    }
}
