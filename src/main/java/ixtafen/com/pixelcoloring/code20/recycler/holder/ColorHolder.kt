/*
 * Binds one Picture as a colour tile in the holder's color. The image always starts loading. If
 * flag 2 is set, the tile shows the image on white. Otherwise it shows the number args[0] + 1 with
 * the mask and coin, and the image is hidden. Clicks and the holder tag sit on the mask view
 * rather than the root.
 */
package ixtafen.com.pixelcoloring.code20.recycler.holder

import android.graphics.Color
import android.view.View

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R

import ixtafen.com.pixelcoloring.code20.f.PictureImageTask
import ixtafen.com.pixelcoloring.databinding.ItemColorBinding
import ixtafen.com.pixelcoloring.dbmodel.Picture

import h.b.a.ImageLoader

class ColorHolder(private val mBinding: ItemColorBinding, private val color: Int) : BaseHolder<Picture>(mBinding.root) {

    override fun onBindData(data: Picture, vararg args: Any?) {
        ImageLoader.load(PictureImageTask(data, mBinding.img))

        if(data.hasFlag(2)){
            mBinding.invisibleMask.visibility = View.INVISIBLE
            mBinding.img.visibility = View.VISIBLE
            mBinding.text.visibility = View.INVISIBLE
            mBinding.card.setCardBackgroundColor(Color.WHITE)
            mBinding.coin.visibility = View.GONE
        }else{
            mBinding.card.setCardBackgroundColor(color)
            // args[0] must be an Int or the cast throws. The label is one-based, so 0 shows "1".
            mBinding.text.text = ((args[0] as Int + 1).toString())
            mBinding.img.visibility = View.INVISIBLE
            mBinding.invisibleMask.visibility = View.VISIBLE
            mBinding.text.visibility = View.VISIBLE
            mBinding.coin.visibility = View.VISIBLE
        }
    }

    /**
     * Replaces the base behaviour, so clicks on the root view are not listened for.
     */
    override fun setOnClickListener(listener: View.OnClickListener) {
        mBinding.mask.setOnClickListener(listener)
    }

    init {
        mBinding.mask.setTag(R.id.holder_tag, this)
    }
}
