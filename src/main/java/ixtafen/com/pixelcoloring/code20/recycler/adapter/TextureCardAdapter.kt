/*
 * Lists the textures from c.h().i() as cards, routing clicks on each holder to the adapter through
 * setOnClickListener.
 */
package ixtafen.com.pixelcoloring.code20.recycler.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import ixtafen.com.pixelcoloring.code20.e.c
import ixtafen.com.pixelcoloring.code20.recycler.holder.TextureCardHolder
import ixtafen.com.pixelcoloring.databinding.ItemTextureCardBinding
import ixtafen.com.pixelcoloring.dbmodel.Texture

class TextureCardAdapter(private val context: Context) :
    BaseAdapter<Texture, TextureCardHolder>() {

    /**
     * Read once at construction; both the count and each position's texture come from this same
     * list.
     */
    private val textures = c.h().i()

    override fun getItemCount() = textures.size

    override fun getPositionData(position: Int) = textures[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TextureCardHolder(
           ItemTextureCardBinding.inflate(
                LayoutInflater.from(
                    context
                ), parent, false
            )
        ).apply {
            setOnClickListener(this@TextureCardAdapter)
        }

}
