/*
 * Loads a subject's cover from files/cover/<code>.png into an ImageView, and the path also serves
 * as the key. load() shows the file when it exists. Otherwise it branches on flag 8 and flag 4:
 * with neither flag it downloads the cover, and with a flag set it copies the bundled asset (flag
 * 4) or downloads again. Flag 8 is set and the subject is saved only after loadFromPath reports
 * success, so a failed attempt is retried on the next load.
 */
package imagetask

import android.widget.ImageView
import app.database.PictureRepository
import com.ixtafen.img_loader.ImageLoader
import app.imageloader.ImageTask
import com.ixtafen.img_loader.thread.Priority
import com.ixtafen.util.FileUtil
import com.ixtafen.util.HttpDownloader
import ixtafen.com.pixelcoloring.dbmodel.Subject
import java.io.File

class SubjectCoverTask(private val subject: Subject, imgView: ImageView): ImageTask(imgView) {
    private val coverPath: String = "${getView().context.filesDir.absolutePath}${File.separator}${"cover"}${File.separator}${subject.code}.png"

    override fun getPriority(): Priority = Priority.LOCAL_IMG_TASK
    // 8: 封面已加载, 4: 封面在assets中
    override fun isPreload(): Boolean = !File(coverPath).exists() && !subject.hasFlag(8) && !subject.hasFlag(4)
    override val key: String
        get() = coverPath

    init {
        // Clears a reused view whose loader tag belongs to another cover.
        if (imgView.getTag(ImageLoader.tagKey) != coverPath) imgView.setImageDrawable(null)
    }

    override fun load() {
        if (File(coverPath).exists()) {
            loadFromPath(coverPath)
        } else if (!subject.hasFlag(8) && !subject.hasFlag(4)) {//先从网络
            val dest = File(coverPath)
            if (HttpDownloader.download("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/resource%2F${subject.code}.png?alt=media", dest)) {
                if (loadFromPath(coverPath)) {
                    subject.setFlag(8)
                    PictureRepository.updateSubject(subject)
                }
            }
        } else {
            if (File(coverPath).exists()) {
                loadFromPath(coverPath)
            } else if (subject.hasFlag(4)) {//本地
                val dest = File("${getView().context.filesDir.absolutePath}${File.separator}${"cover"}${File.separator}${subject.code}.png")
                // Copies the bundled resource/<code>.png into the cover folder and then loads it
                // from there.
                FileUtil.copyFromAssets(getView().context, "resource/${subject.code}.png", dest)
                if (loadFromPath(dest.absolutePath)) {
                    subject.setFlag(8)
                    PictureRepository.updateSubject(subject)
                }
            } else {
                // Flag 8 is set but there is no file and no asset flag, so the cover is downloaded
                // again without touching any flags.
                val dest = File(coverPath)
                if (HttpDownloader.download("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/resource%2F${subject.code}.png?alt=media", dest)) {
                    loadFromPath(coverPath)
                }

            }
        }
    }
}
