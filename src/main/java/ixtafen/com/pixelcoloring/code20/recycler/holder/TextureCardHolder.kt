/*
 * Binds a Texture card. It marks the card selected from the first extra argument and hands a
 * TextureImageRequest for the image to execute.
 */
package ixtafen.com.pixelcoloring.code20.recycler.holder

import ixtafen.com.pixelcoloring.code20.f.TextureImageRequest
import ixtafen.com.pixelcoloring.databinding.ItemTextureCardBinding
import ixtafen.com.pixelcoloring.dbmodel.Texture

import h.b.a.execute

internal class TextureCardHolder(val mBinding: ItemTextureCardBinding) : BaseHolder<Texture>(mBinding.root) {

    override fun onBindData(data: Texture, vararg args: Any) {
        // Missing args, or any value other than Boolean true, leaves the card unselected.
        mBinding.card.isSelected = args.isNotEmpty() && args[0] == true
        execute(TextureImageRequest(data, mBinding.img))
    }
}
