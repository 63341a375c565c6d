/*
 * Produces the grayscale preview of a pixel-coloring picture and shows it in an ImageView. The
 * constructor fixes two paths: the key path, which is the recent fill image when that file exists
 * and otherwise files/gray/<name>, and the source at files/pixels/<name>. load() either reads the
 * key path from disk or walks a fallback chain. It converts an existing source to gray and records
 * the color count and size, or it first copies the source from assets or downloads it and then
 * calls itself again. Bitmaps are stretched to fit the view, while resource icons such as the
 * disconnected icon are centered inside it.
 */
package imagetask

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.widget.ImageView
import app.database.PictureRepository
import com.ixtafen.img_loader.ImageLoader
import app.imageloader.ImageTask
import com.ixtafen.img_loader.thread.Priority
import com.ixtafen.util.FileUtil
import com.ixtafen.util.HttpDownloader
import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.dbmodel.Picture
import java.io.File

class PictureLoadTask(
        private val picture: Picture,
        private val imageView: ImageView
) : ImageTask(imageView) {

    /**
     * Doubles as the cache key and the save target for a generated gray bitmap.
     */
    private val grayPath: String
    private val pixelsPath: String
    override fun getPriority(): Priority = Priority.LOCAL_IMG_TASK
    /**
     * Preload only for pictures with no recent fill, no fetched source and no bundled copy.
     */
    override fun isPreload(): Boolean = picture.recentFill == null && !picture.isSrcFilled && !picture.isInside

    override fun setImage(bitmap: Bitmap) {
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        super.setImage(bitmap)
    }

    override fun setImageRes(resId: Int) {
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        super.setImageRes(resId)
    }

    override val key: String
        get() = grayPath

    init {
        //图片路径
        grayPath = if (picture.recentFill != null && File(picture.recentFill).exists()) {
            picture.recentFill
        } else {
            "${imageView.context.filesDir.absolutePath}${File.separator}${"gray"}${File.separator}${picture.name}"
        }
        //源图地址
        pixelsPath = "${imageView.context.filesDir.absolutePath}${File.separator}${"pixels"}${File.separator}${picture.name}"
        // Clears the view when its loader tag belongs to another key, so a reused view does not
        // show the previous picture while this one loads.
        if (imageView.getTag(ImageLoader.tagKey) != grayPath) imageView.setImageDrawable(null)
    }

    override fun load() {
        // Regenerates when the key path is not the recent fill and gray is not yet marked loaded,
        // or when either file is missing. Otherwise the existing file is loaded directly.
        if ((picture.recentFill != grayPath && !picture.isLoadGray) || !File(grayPath).exists() || !File(pixelsPath).exists()) {
            if (picture.isSrcFilled && File(pixelsPath).exists()) {
                //转化为黑白图
                val pixels = BitmapFactory.decodeFile(pixelsPath) ?: return
                val width = pixels.width
                val height = pixels.height
                val gray = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                var color: Int
                var grayColor: Int
                //key为原图的rgb值，value为映射的灰度值
                val map = HashMap<Int, Int>()
                for (i in 0 until height) {
                    for (j in 0 until width) {
                        color = pixels.getPixel(j, i)
                        // Pixel value 0 is skipped, and a new ARGB_8888 bitmap starts at 0, so
                        // those pixels stay transparent.
                        if (color == 0) continue
                        grayColor = if (map.containsKey(color)) {
                            map[color] ?: 0
                        } else {
                            // Uses percent weights 30/59/11, and the +50 rounds to nearest. Pure
                            // red (255,0,0) gives (7650 + 50) / 100 = 77.
                            val grayCc = (Color.red(color) * 30 + Color.green(color) * 59 + Color.blue(color) * 11 + 50) / 100
                            val gc = Color.argb(255, grayCc, grayCc, grayCc)
                            map[color] = gc
                            gc
                        }
                        gray.setPixel(j, i, grayColor)
                    }
                }
                if (picture.colors == 0 || !picture.isLoadGray) {
                    // Example: a picture with 12 distinct non-zero colors is stored with colors =
                    // 13. Size records the width only.
                    picture.colors = map.size + 1
                    picture.size = pixels.width
                    picture.setLoadedGray()
                    PictureRepository.updatePicture(picture)
                }
                // Saved to disk and cached under grayPath, the same value as key.
                FileUtil.saveBitmap(gray, File(grayPath))
                ImageLoader.putCachedBitmap(grayPath, gray)
                postBitmap(gray)
            } else if (picture.isInside) {
                // Copies the bundled resource into the pixels path and then retries. Because
                // isSrcFilled is now set and the file exists, the retry takes the conversion
                // branch.
                FileUtil.copyFromAssets(imageView.context, "resource/${picture.name}", File("${imageView.context.filesDir.absolutePath}${File.separator}${"pixels"}${File.separator}${picture.name}"))
                picture.setSrcFilled()
                load()
            } else {
                val dest = "${imageView.context.filesDir.absolutePath}${File.separator}${"pixels"}${File.separator}${picture.name}"
                // The download goes to the pixels path. On success the method retries as above,
                // and on failure it shows the disconnected icon.
                if (HttpDownloader.download("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/resource%2F${picture.name}?alt=media", File(dest))) {
                    picture.setSrcFilled()
                    load()
                } else {
                    postResource(R.drawable.ic_disconnected)
                }
            }
        } else {
            loadFromPath(grayPath)
        }
    }
}
