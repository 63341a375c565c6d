/*
 * Loads a texture's main preview image into an ImageView, using preview and asset2. On first use
 * the constructor assigns the path files/texture/<asset2> and saves it through the texture
 * service. load() decodes the asset texture/<asset2> when the file is absent, saves it and caches
 * it. Otherwise it takes the bitmap from the cache or from disk. The result is posted through the
 * normal ImageTask view delivery.
 */
package imagetask

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import app.database.PixelDatabaseHelper
import com.ixtafen.img_loader.ImageLoader
import app.imageloader.ImageTask
import com.ixtafen.util.FileUtil
import ixtafen.com.pixelcoloring.dbmodel.Texture
import java.io.File

class TexturePreviewTask(private val texture: Texture, private val imageView: ImageView) : ImageTask(imageView) {

    override val key: String
        get() = texture.preview

    init {
        if (texture.preview == null) {
            val folder = File(imageView.context.filesDir, "texture")
            if (!folder.exists()) folder.mkdirs()
            // Persisted so later tasks for this texture find the same file.
            texture.preview = File(folder, texture.asset2).absolutePath
            PixelDatabaseHelper.textureService.update(texture)
        }
    }

    override fun load() {
        val path = texture.preview ?: return
        val context = imageView.context
        val bitmap: Bitmap?
        if (!File(path).exists()) {
            try {
                val inputStream = context.assets.open("texture/" + texture.asset2)
                bitmap = BitmapFactory.decodeStream(inputStream)
                inputStream.close()
            } catch (e: Exception) {
                // A failure opening or decoding the asset posts nothing.
                return
            }

            FileUtil.saveBitmap(bitmap, File(path))
            ImageLoader.putCachedBitmap(path, bitmap!!)
        } else {
            // The cache is checked first, and disk is read only on a miss.
            bitmap = ImageLoader.getCachedBitmap(path) ?: ImageLoader.loadBitmap(path)
        }
        if (bitmap != null) postBitmap(bitmap)
    }

}
