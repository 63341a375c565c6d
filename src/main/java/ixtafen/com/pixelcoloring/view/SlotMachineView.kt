/*
 * Shows a vertical reel of texture thumbnails, one cell per texture in textureService order, whose
 * scroll offset is the float position, and spin() animates it to a texture it has not given
 * before. The textures are read once at construction, and their bitmaps arrive later through
 * setThumbnail, which redraws. spin() picks the target, runs a decelerating animator that writes
 * position on each frame, and at the end adds the target to selectedTextures and passes it with
 * the whole list to the listener. onDraw paints the cells that position makes visible, and
 * release() stops a running spin without any result.
 */
package ixtafen.com.pixelcoloring.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import app.database.PixelDatabaseHelper
import com.ixtafen.img_loader.ImageLoader
import imagetask.SlotTextureTask
import ixtafen.com.pixelcoloring.dbmodel.Texture
import ixtafen.com.pixelcoloring.stitch.TextureSelectedListener
import kotlin.math.floor
import kotlin.random.Random

/**
 * A reel of texture thumbnails. spin() rolls it and stops on a texture it has not given before;
 * that texture joins selectedTextures and goes to the listener.
 */
class SlotMachineView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    val selectedTextures = ArrayList<Texture>()
    /**
     * Read once, and its order is the reel's order: cell i shows textures[i mod size].
     */
    private val textures: List<Texture> = PixelDatabaseHelper.textureService.listByOrder()
    private val thumbnails = HashMap<Long, Bitmap>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val cell = RectF()
    private val src = Rect()
    private var listener: TextureSelectedListener? = null
    private var animator: ValueAnimator? = null

    /** The reel's position, in textures: the one at the middle is textures[position % size]. */
    private var position = 0f

    init {
        // Each texture queues a SlotTextureTask holding this view, and until a bitmap is stored
        // through setThumbnail, that cell draws as a grey square.
        textures.forEach { ImageLoader.load(SlotTextureTask(it, this)) }
    }

    fun setTextureListener(listener: TextureSelectedListener?) {
        this.listener = listener
    }

    fun setThumbnail(texture: Texture, bitmap: Bitmap) {
        thumbnails[texture.code] = bitmap
        invalidate()
    }

    fun spin() {
        // A call during a running spin is ignored, so one spin never overlaps another.
        if (textures.isEmpty() || animator != null) return
        // Textures are matched by code, and once every one has been given, the target is drawn
        // from all of them again, so repeats begin then.
        val unseen = textures.filter { t -> selectedTextures.none { it.code == t.code } }
        val target = (unseen.ifEmpty { textures }).let { it[Random.nextInt(it.size)] }
        val start = position
        // End lands on the target's index two or three turns beyond the current one, e.g. size 5,
        // position 7.0, target index 2: (1 + 3) × 5 + 2 = 22, a roll of 15 cells.
        val end = (floor(start / textures.size) + 3) * textures.size + textures.indexOf(target)
        animator = ValueAnimator.ofFloat(start, end).apply {
            duration = 2500
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                position = it.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Cleared before the listener runs, so the listener may call spin() again
                    // straight away.
                    animator = null
                    selectedTextures.add(target)
                    listener?.onTexturesSelected(target, selectedTextures)
                }
            })
            start()
        }
    }

    /** Stops the reel without a result and lets go of the listener. */
    fun release() {
        listener = null
        // Listeners go first because cancel() ends the animator, and onAnimationEnd would
        // otherwise record the target and call the listener.
        animator?.removeAllListeners()
        animator?.cancel()
        animator = null
    }

    override fun onDraw(canvas: Canvas) {
        if (textures.isEmpty()) return
        // Each cell is a square as tall as the view and centred across its width.
        val size = height.toFloat()
        val left = (width - size) / 2
        // Three cells from one above the current one cover any fractional offset, e.g. position
        // 4.0 draws cells 3, 4 and 5 at tops −h, 0 and h, so cell 4 fills the view.
        val first = floor(position).toInt() - 1
        canvas.save()
        canvas.clipRect(0f, 0f, width.toFloat(), size)
        for (i in first..first + 2) {
            val top = (i - position) * size
            cell.set(left, top, left + size, top + size)
            cell.inset(size / 16, size / 16)
            // floorMod keeps a negative index on the reel: at position 0 the cell above is the
            // last texture.
            val texture = textures[Math.floorMod(i, textures.size)]
            val bitmap = thumbnails[texture.code]
            if (bitmap == null) {
                paint.color = Color.LTGRAY
                canvas.drawRect(cell, paint)
            } else {
                src.set(0, 0, bitmap.width, bitmap.height)
                canvas.drawBitmap(bitmap, src, cell, paint)
            }
        }
        canvas.restore()
    }
}
