/*
 * Loads a texture preview image and hands it to a SlotMachineView as the thumbnail for that
 * texture, not to an ImageView. On first use the constructor assigns the preview path
 * files/texture/<asset2> and persists it through the texture service. load() decodes the asset
 * texture/<asset2> when that file is absent, saves it to that path and caches it. Otherwise it
 * takes the bitmap from the cache or from disk.
 */
package imagetask

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.database.PixelDatabaseHelper
import com.ixtafen.img_loader.ImageLoader
import app.imageloader.ImageTask
import com.ixtafen.util.FileUtil
import ixtafen.com.pixelcoloring.dbmodel.Texture
import ixtafen.com.pixelcoloring.view.SlotMachineView
import java.io.File

class SlotTextureTask(private val texture: Texture, private val slotMachineView: SlotMachineView) : ImageTask(
        slotMachineView) {

    /**
     * This is the path set in init, so the cache and disk entries share one key.
     */
    override val key: String
        get() = texture.preview

    init {
        if (texture.preview == null) {
            val folder = File(slotMachineView.context.filesDir, "texture")
            if (!folder.exists()) folder.mkdirs()
            // Persisted so later tasks for this texture reuse the same file.
            texture.preview = File(folder, texture.asset2).absolutePath
            PixelDatabaseHelper.textureService.update(texture)
        }
    }

    /**
     * Results are always delivered, because the slot view places them by texture rather than by
     * view tag.
     */
    override fun isTagCurrent(): Boolean = true//不需要tag校验

    override fun setImage(bitmap: Bitmap) {
        slotMachineView.setThumbnail(texture, bitmap)
    }

    override fun load() {
        val path = texture.preview ?: return
        val context = slotMachineView.context
        val bitmap: Bitmap?
        if (!File(path).exists()) {
            try {
                val inputStream = context.assets.open("texture/" + texture.asset2)
                bitmap = BitmapFactory.decodeStream(inputStream)
                inputStream.close()
            } catch (e: Exception) {
                // Any failure opening or decoding the asset ends the task without posting.
                return
            }

            FileUtil.saveBitmap(bitmap, File(path))
            ImageLoader.putCachedBitmap(path, bitmap!!)
        } else {
            // The cache is checked first to avoid decoding the saved file again.
            bitmap = ImageLoader.getCachedBitmap(path) ?: ImageLoader.loadBitmap(path)
        }
        if (bitmap != null) postBitmap(bitmap)
    }

}
