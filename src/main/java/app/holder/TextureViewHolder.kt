/*
 * Binds one texture tile: a true first extra argument marks it selected, flags 1 and 2 together
 * with the purchase state decide the lock and tip icons, and the preview loads through
 * ImageLoader.
 */
package app.holder

import android.view.View
import app.databinding.ItemTextureBinding
import com.ixtafen.img_loader.ImageLoader
import imagetask.TexturePreviewTask
import com.ixtafen.billing.BillingHelper
import ixtafen.com.pixelcoloring.dbmodel.Texture

class TextureViewHolder(
        private val binding: ItemTextureBinding
) : BaseHolder(binding.root) {

    override fun bindPayload(data: Any?, vararg args: Any?) {
        data as Texture
        val isSelected = args.isNotEmpty() && args[0] == true
        binding.selected.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
        binding.tip.visibility = if (data.hasFlag(2) && !BillingHelper.isPurchased()) View.VISIBLE else View.GONE
        // A purchase hides the lock on every texture, whatever flag 1 holds.
        binding.lock.visibility = if (data.hasFlag(1) || BillingHelper.isPurchased()) View.INVISIBLE else View.VISIBLE
        ImageLoader.load(TexturePreviewTask(data, binding.image))
    }
}
