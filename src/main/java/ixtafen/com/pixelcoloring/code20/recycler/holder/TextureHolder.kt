/*
 * Binds a Texture grid cell: a selection mark from the first extra argument, tip and lock badges
 * from the texture's flags, and the image through a TextureImageRequest.
 */
package ixtafen.com.pixelcoloring.code20.recycler.holder

import android.view.View

import com.ixtafen.billing.BillingHelper

import ixtafen.com.pixelcoloring.code20.f.TextureImageRequest
import ixtafen.com.pixelcoloring.databinding.ItemTextureBinding
import ixtafen.com.pixelcoloring.dbmodel.Texture

import h.b.a.execute

internal class TextureHolder(val mBinding: ItemTextureBinding) : BaseHolder<Texture>(mBinding.root) {

    override fun onBindData(data: Texture, vararg args: Any) {
        mBinding.selected.visibility = if (args.isNotEmpty() && args[0] == true) View.VISIBLE else View.INVISIBLE
        // VIP users see neither badge. For everyone else, the tip needs flag 2 set, and the lock
        // shows when flag 1 is missing.
        mBinding.tip.visibility = if (data.hasFlag(2) && !BillingHelper.isVip()) View.VISIBLE else View.GONE
        mBinding.lock.visibility = if (!data.hasFlag(1) && !BillingHelper.isVip()) View.VISIBLE else View.INVISIBLE
        execute(TextureImageRequest(data, mBinding.img))
    }
}
