/*
 * Prepares a coloring replay for video export. loadWork or loadCustom reads the grid size, the
 * order list and the colors from the database into this object's fields. computeLayout then
 * derives three things: the cell size in pixels, an even output frame size, and a Handler that
 * turns message codes into RenderListener calls. start hands the object itself to a
 * PixelStitchTask on TaskExecutor, which reads these fields directly and uses idle as a shared
 * flag: false while a run is active, and setting it back to true through markIdle makes the task
 * stop. The companion object probes once per process whether an AVC encoder can be configured at
 * screen size.
 */
package ixtafen.com.pixelcoloring.stitch

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Handler
import app.database.PictureRepository
import app.database.PixelDatabaseHelper
import ixtafen.com.pixelcoloring.dbmodel.Custom
import ixtafen.com.pixelcoloring.dbmodel.Work
import com.ixtafen.img_loader.ImageLoader
import java.io.File
import kotlin.math.max
import kotlin.math.min
import app.model.ColorItem
import app.listener.RenderListener
import thread.TaskExecutor
import app.util.ArrayCodec

class PixelStitchRenderer(internal val mContext: Context) {

    private var listener: RenderListener? = null

    private var outputPath: String? = null

    /**
     * Gray image of a work, copied at 30 percent alpha; the task draws it under the picture when
     * overlayEnabled is set. Only loadWork assigns it.
     */
    internal var grayBitmap: Bitmap? = null
    private var overlayBitmap: Bitmap? = null
    internal var overlayEnabled = false
    /**
     * Holds ColorPixelOrder items for custom pictures or PieceOrder items for works; start does
     * nothing while it is null.
     */
    private var orderList: List<Any>? = null

    /**
     * Side of one grid cell in output pixels, set by computeLayout.
     */
    internal var scale: Int = 1
    internal var rows: Int = 0
    internal var columns: Int = 0
    internal var bitmapWidth: Int = 0
    internal var bitmapHeight: Int = 0
    /**
     * Subtracted from custom order coordinates to map them into the rows by columns grid.
     */
    internal var rowOffset: Int = 0
    internal var columnOffset: Int = 0
    /**
     * Base image for piece bitmaps: a 116 by 116 solid square unless loadWork replaces it with a
     * texture. For works, computeLayout scales it to scale by scale into scaledBitmap.
     */
    private var placeholderBitmap: Bitmap
    internal var scaledBitmap: Bitmap
    /**
     * Index 0 holds an item with only a mask; index k holds the color built from row k-1 of the
     * work's color data. PieceOrder.color and the values in pieces index into it.
     */
    internal lateinit var pieceArray: Array<ColorItem>
    /**
     * Per-cell index into pieceArray, rows by columns.
     */
    internal lateinit var pieces: Array<IntArray>
    private lateinit var fills: Array<BooleanArray>
    internal var handler: Handler? = null
    /**
     * True when no task runs. The task polls it as a cancel flag before each frame, so setting it
     * during a run stops that run.
     */
    internal var idle = true
    internal var isCustom = false

    internal var hasTextureFlag = false

    init {
        placeholderBitmap = Bitmap.createBitmap(116, 116, Bitmap.Config.ARGB_8888)
        Canvas(placeholderBitmap).drawColor(Color.parseColor("#FF00FFFF"))
        scaledBitmap = placeholderBitmap
    }

    /**
     * Orders per encoded frame; the task overwrites it from the order count before encoding.
     */
    internal var progressStep = 2

    /**
     * During a run, the task sees this at its next frame check or after its closing frames, and
     * then deletes the temporary video.
     */
    fun markIdle() {
        idle = true
    }

    private fun computeLayout() {
        val screenWidth = mContext.resources.displayMetrics.widthPixels
        val screenHeight = mContext.resources.displayMetrics.heightPixels
        val minRowsColumns = min(rows, columns)
        val maxRowsColumns = max(rows, columns)
        // Both tests use integer division, so rows and columns must be nonzero. min/max is 1 only
        // for a square grid and 0 otherwise, and width/height is 0 on a portrait screen. For
        // example, a 1080 by 1920 screen with a 50 by 50 grid gives 0 > 1 false, so scale = 1080 /
        // 50 + 1 = 22. A 1920 by 1080 screen with 30 rows and 40 columns gives 1 > 0, so scale =
        // 1080 / 40 + 1 = 28.
        scale = if (screenWidth / screenHeight > minRowsColumns / maxRowsColumns)
            screenHeight / maxRowsColumns + 1
        else
            screenWidth / minRowsColumns + 1
        // Custom pictures are drawn one pixel per cell, so only works need the base image at cell
        // size.
        if (!isCustom) {
            scaledBitmap = Bitmap.createScaledBitmap(placeholderBitmap, scale, scale, true)
        }

        val bitmapWidth = columns * scale
        val bitmapHeight = rows * scale
        // Odd sizes are rounded up by one: 45 columns at scale 23 give 1035, which is stored as
        // 1036.
        this.bitmapWidth = bitmapWidth + bitmapWidth % 2
        this.bitmapHeight = bitmapHeight + bitmapHeight % 2

        // The Handler is bound to the looper of the thread that calls the load method, so listener
        // callbacks run there. The three MSG codes lie above 1000; any other value is progress,
        // clamped to 1000.
        handler = Handler(Handler.Callback { msg ->
            when (msg.what) {
                MSG_START -> listener?.onStart()
                MSG_COMPLETE -> listener?.onComplete()
                MSG_CANCELLED -> listener?.onCancel()
                else -> listener?.onProgress(min(msg.what, 1000))
            }

            true
        })
    }

    /**
     * If the stored data or its order list is missing, this returns with isCustom already set but
     * rows, columns and layout unchanged. The visible bitmap is copied at grid size, one pixel per
     * cell.
     */
    fun loadCustom(custom: Custom) {
        isCustom = true
        val customDataService = PixelDatabaseHelper.customDataService
        val workData = customDataService.load(custom.dataId) ?: return
        val orderList = workData.orderList ?: return
        this.orderList = orderList
        rows = custom.rows
        columns = custom.columns

        overlayBitmap = Bitmap.createBitmap(columns, rows, Bitmap.Config.ARGB_8888)
        val visibleBitmap = BitmapFactory.decodeFile(custom.visibleBitmap)
        Canvas(overlayBitmap!!).drawBitmap(visibleBitmap, 0f, 0f, null)

        rowOffset = workData.rowOffset
        columnOffset = workData.columnOffset

        computeLayout()
    }

    fun setListener(listener: RenderListener) {
        this.listener = listener
    }

    fun setOutputPath(outputPath: String?) {
        this.outputPath = outputPath
    }

    fun setOverlayEnabled(overlayEnabled: Boolean) {
        this.overlayEnabled = overlayEnabled
    }

    /**
     * Returns before any layout when the work data or its source picture is missing. Imported
     * photos may be rectangular; library pictures are square with side size.
     */
    fun loadWork(work: Work) {
        isCustom = false
        val dataService = PixelDatabaseHelper.dataService
        val pixelWorkData = dataService.load(work.dataId) ?: return

        val originName: String
        if (work.isImport) {
            val photo = PictureRepository.findPhoto(work.picId) ?: return
            originName = photo.name
            rows = photo.rows
            columns = photo.columns
        } else {
            val picture = PictureRepository.findPicture(work.picId, null) ?: return
            originName = picture.name
            rows = picture.size
            columns = picture.size
        }

        pieces = pixelWorkData.getPieces(rows, columns).map { row ->
            IntArray(row.size) { column -> row[column].code }
        }.toTypedArray()

        // Each row of colorRemains holds 7 ints: index 0 is the color passed to ColorItem, and
        // indices 1 to 6 are copied into shades.
        val colorIds = ArrayCodec.bytesToInts(pixelWorkData.colorRemains)
        val colorRemains = ArrayCodec.bytesToInts2D(pixelWorkData.colors, colorIds.size, 7)
        pieceArray = Array(colorRemains.size + 1) { index ->
            if (index == 0) {
                ColorItem(Array(rows) { BooleanArray(columns) })
            } else {
                ColorItem(colorRemains[index - 1][0], index, Array(rows) { BooleanArray(columns) }, 0, false).also {
                    colorRemains[index - 1].copyInto(it.shades, 0, 1, 7)
                }
            }
        }

        // A texture found here replaces placeholderBitmap before computeLayout runs, so it becomes
        // the base of every piece bitmap.
        if (work.textureCode != 0) {
            PixelDatabaseHelper.textureService.load(work.textureCode.toLong())?.let { texture ->
                val path = if (texture.path != null) {
                    texture.path
                } else {
                    val file = File(mContext.filesDir, "texture")
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                    File(file, texture.asset).absolutePath.also {
                        texture.path = it
                        PixelDatabaseHelper.textureService.update(texture)
                    }
                }

                (ImageLoader.loadBitmap(texture.path) ?: BitmapFactory.decodeFile(path)
                        ?: try {
                            val open = mContext.assets.open("texture/" + texture.asset)
                            BitmapFactory.decodeStream(open).also { open.close() }
                        } catch (e: Exception) {
                            null
                        })?.let {
                    // Reached when the first of three sources yields a bitmap: ImageLoader on the
                    // stored path, then the file, then the bundled asset. If all three fail, the
                    // solid placeholder and the texture flag stay as they were.
                    placeholderBitmap = it
                    hasTextureFlag = texture.hasFlag(8)
                }
            }
        }

        val grayRawBitmap = BitmapFactory.decodeFile(mContext.filesDir.toString() + File.separator +
                "gray" + File.separator + originName)
        grayBitmap = Bitmap.createBitmap(grayRawBitmap.width, grayRawBitmap.height,
                Bitmap.Config.ARGB_8888)
        // Alpha is 0.3 * 255 = 76.5, truncated to 76.
        val alphaPaint = Paint().apply { alpha = 0.3f.times(255).toInt() }
        Canvas(grayBitmap!!).drawBitmap(grayRawBitmap, 0F, 0F, alphaPaint)

        orderList = pixelWorkData.orderList
        fills = pixelWorkData.getFills(rows, columns)
        computeLayout()
    }

    /**
     * The idle check keeps a second task from starting while one runs. idle turns false here
     * before posting, and the task sets it back when it ends.
     */
    fun start() {
        val orderList = orderList ?: return
        val outputPath = outputPath ?: return
        if (!idle) {
            return
        }
        idle = false
        TaskExecutor.post(PixelStitchTask(outputPath, this, orderList))
    }

    companion object EncoderSupportChecker {

        private var cachedEncoderSupport: Boolean? = null

        /**
         * After the first call, the cached result is returned without touching MediaCodec.
         */
        fun checkEncoderSupport(context: Context): Boolean {
            cachedEncoderSupport?.let {
                return it
            }
            // dimensionMax is used as the bit rate and dimensionMin as the frame rate.
            val dimensionMax = 4000000
            val dimensionMin = 10
            try {
                val format = MediaFormat.createVideoFormat(
                        MediaFormat.MIMETYPE_VIDEO_AVC,
                        context.resources.displayMetrics.widthPixels,
                        context.resources.displayMetrics.heightPixels)

                format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
                format.setInteger(MediaFormat.KEY_BIT_RATE, dimensionMax)
                format.setInteger(MediaFormat.KEY_FRAME_RATE, dimensionMin)
                format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5)

                val encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
                try {
                    encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
                    // Creating the input surface checks that surface input, the color format set
                    // above, is accepted. The surface and the encoder are released at once.
                    encoder.createInputSurface().release()
                } finally {
                    encoder.release()
                }
            } catch (e: Exception) {
                // Any failure in creating or configuring the encoder counts as unsupported.
                e.printStackTrace()
                cachedEncoderSupport = false
                return false
            }
            cachedEncoderSupport = true
            return true
        }

        /**
         * All three codes exceed 1000, so the Handler can tell them apart from progress values.
         */
        internal val MSG_START = 10000

        internal val MSG_COMPLETE = 100001

        internal val MSG_CANCELLED = 100002
    }
}
