package ixtafen.com.pixelcoloring.stitch

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Vibrator
import android.util.AttributeSet
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import com.ixtafen.config.EwConfigSDK
import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.code20.AppConfig
import java.lang.System.currentTimeMillis
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt
import app.model.StitchState

class StitchView : View, View.OnLayoutChangeListener, Handler.Callback {
    private class Highlight(
        val rect: RectF, val alpha: Int, val color: Int
    ) {
        var isVisible: Boolean = true
    }

    /**
     * These scale levels live in the companion and are mutable, so every new instance's heap check
     * overwrites them for all StitchView instances.
     */
    companion object {
        private var I_SCALE = 1f
        private var MID_SCALE = 2f
        private var MAX_SCALE = 4f
        /**
         * Black at alpha 0x33, about 20% opacity.
         */
        private val FILL_COLOR = Color.parseColor("#33000000")
    }

    private var busy = false
    private var busy2 = false
    private var history: ArrayList<Any>? = null
    private var callback2: StitchState? = null
    private var threshold = 0
    private var downX = 0f
    private var downY = 0f
    private var canvasW2 = 0
    private var canvasH2 = 0
    private var pageName: String? = null
    private var cacheKey: String? = null
    private var colorGrid: Array<IntArray>? = null
    private var edgeHorizontal: Array<Array<BooleanArray>>? = null
    private var colorCount = 0
    private var timestamps: Array<LongArray>? = null
    private var drawReady = false
    private var colorCount2 = 0
    private var pendingTap = false
    private var animDuration = 0

    /**
     * The remote config flag "scale_over_boundary" defaults to true, which gives 2f.
     */
    private var boundaryScale = if (EwConfigSDK.getBoolean("scale_over_boundary", true)) 2f else 1f
    private val scaleRatio = 2f

    // Devices with a small heap get coarser scale levels
    init {
        val dm = resources.displayMetrics
        // For a 1080x2340 screen, 1080 * 2340 * 20 is about 50.5 MB, so a heap under about 101 MB
        // gets the 2/4/8 levels.
        if (Runtime.getRuntime().maxMemory() / 2 < dm.widthPixels * dm.heightPixels * 20) {
            I_SCALE = 2f
            MID_SCALE = 4f
            MAX_SCALE = 8f
        } else {
            I_SCALE = 1f
            MID_SCALE = 2f
            MAX_SCALE = 4f
        }
    }

    private var currentColor = 1
    private val dirtyCells = HashSet<Any>()
    private var rowCount = 1
    private var columns = 1
    private var isOnView = true
    private var simpleOptMode = true
    private var singlePointMode = true

    private var loupeBitmap: Bitmap = resources.displayMetrics.let {
        // At a scale factor of 1 this is 210 x 210 px.
        val size = (AppConfig.displayScale * 210).toInt()
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    }
    private var canvas4 = Canvas(loupeBitmap)
    private var maskPaint = Paint()
    private var porterDuffMode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    private var loupeRing: Bitmap = BitmapFactory.decodeResource(
        resources,
        R.drawable.img_view_mask
    ).let {
        // Integer math: a 210 px loupe gives a 210 * 612 / 360 = 357 px ring.
        val size = loupeBitmap.width * 612 / 360
        Bitmap.createScaledBitmap(it, size, size, true)
    }
    /**
     * The Int product is divided by 8f, so a 210 px loupe gives -78.75.
     */
    private val maxZoom: Float = -loupeBitmap.width * 3 / 8f
    private var loupeScale = 1f
    private var loupeMatrix = Matrix()
    private var loupeLevel = 1
    private var loupePaint = Paint()

    private var mBitmap: Bitmap
    private var mOrigBitmap: Bitmap
    private var mCopyBitmap: Bitmap

    // All three bitmaps start out as the same solid placeholder
    init {
        // One shared instance, so until a field is reassigned, drawing into any of the three
        // changes all of them.
        val placeholder = Bitmap.createBitmap(116, 116, Bitmap.Config.ARGB_8888)
        Canvas(placeholder).drawColor(Color.parseColor("#FF00FFFF"))
        mBitmap = placeholder
        mOrigBitmap = placeholder
        mCopyBitmap = placeholder
    }

    private var boardLeft = 1
    private var smallSize = 1
    private var cellPixelSize = 1
    private var boardX = 1
    private var boardY = 1
    private var baseCellSize = 1f
    private var minCellSize = 1f
    private var minCellSize2 = 1f
    private var maxCellSize = 1f
    private var gridCols = 1
    private var lastScale = 1.5f
    private var gridWidth = 2
    private var lineWidth = 1
    private val matrix = Matrix()
    private val bitmapPaint = Paint()
    private val borderPaint = Paint()
    private val gridPaint = Paint()
    private val edgePaint = Paint()
    private var baseStrokeWidth = resources.displayMetrics.density
    private val bitmapPaint2 = Paint()
    private var alphaOverlay = 255
    private var cellAlpha = 255
    /**
     * Clears flags 3 (anti-alias and bitmap filtering) and sets none.
     */
    private val drawFilter = PaintFlagsDrawFilter(3, 0)
    private val clearMode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    private val dstRect = Rect()
    private val srcRect: Rect = Rect()
    private val fillPaint: Paint = Paint().apply {
        color = FILL_COLOR
        style = Paint.Style.FILL
    }
    private val fillPaint2: Paint = Paint().apply {
        textAlign = Paint.Align.CENTER
        color = Color.BLACK
        isAntiAlias = true
    }
    private val clipRect = Rect()
    private var cellSize = 1
    /**
     * This runs after the heap-check init above, so it picks up the adjusted MID_SCALE.
     */
    private var zoomScale = MID_SCALE
    private var animating = true
    private val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    /**
     * The view is its own Handler.Callback, and the handler binds to the looper of the thread that
     * builds the view.
     */
    private val handler = Handler(this)
    private var isCancelled = true
    private val springFactor = 0.66f
    private val decayFactor = 0.8f
    private var margin = 80 * resources.displayMetrics.density
    private var actionStack = ArrayList<Any>()
    private var touchSlopSq = 0

    init {
        initLayers()
        initPaints()

        val viewConfig = ViewConfiguration.get(context)
        val slop = viewConfig.scaledTouchSlop
        // Kept squared so a squared drag distance can be compared without a square root.
        touchSlopSq = slop * slop

        addOnLayoutChangeListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(
        context,
        attrs,
        defStyleAttr
    )

    private inner class FlingAnimator(
        private val dx: Float,
        private val dy: Float,
        private val fixedX: Boolean,
        private val fixedY: Boolean
    ) : ValueAnimator(), ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        private val unitX: Float
        private val unitY: Float
        private val stopped: Boolean
        private var cancelled = false
        private var lastTime: Long = 0
        private var speed: Float

        init {
            // dx and dy are a velocity; its magnitude becomes the starting speed.
            val speedMag = sqrt((dx * dx + dy * dy).toDouble()).toFloat()
            speed = speedMag
            stopped = speedMag == 0f
            // With zero speed, the unit vector is a dummy that avoids dividing by zero, and
            // start() becomes a no-op.
            if (speedMag == 0f) {
                unitX = 1f
                unitY = 1f
            } else {
                unitX = dx / speedMag
                unitY = dy / speedMag
                cancelled = false
                // Animates the speed from its initial magnitude down to 0.
                super.setFloatValues(*floatArrayOf(speedMag, 0f))
                super.addUpdateListener(this)
                super.addListener(this)
            }
        }

        override fun cancel() {
            // Only this override marks the fling as cancelled; paths that call super.cancel()
            // directly keep the final refresh in onAnimationEnd.
            cancelled = true
            super.cancel()
        }

        // Runs on both natural end and cancel, so the redraws always happen; the refresh is
        // skipped only for cancel() on this class.
        override fun onAnimationEnd(animation: Animator) {
            redrawCanvas()
            syncOverlay()
            redrawCells()
            updateViewAfterLayout()
            if (!cancelled) {
                if (isViewReady || isShowOverlay) {
                    refreshView()
                } else {
                    refresh()
                    invalidate()
                }
            }
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationUpdate(animation: ValueAnimator) {
            val currentSpeed = animation.animatedValue as Float
            val now = currentTimeMillis()
            // Milliseconds since the previous frame, or since start() for the first frame.
            val dt = (now - lastTime).toInt()

            // Trapezoid step: a speed going from 2 to 1.5 over 16 ms moves (2 + 1.5) / 2 * 16 = 28
            // px.
            val avgSpeed = (speed + currentSpeed) / 2
            val dtInt = dt.toFloat()
            val moved = avgSpeed * dtInt
            lastTime = now
            speed = currentSpeed

            // On a fixed axis, motion runs at the constant per-ms dx instead of following the
            // decaying speed.
            if (fixedX) {
                setStartX(offsetX + dx * dtInt)
            } else {
                setStartX(offsetX + unitX * moved)
            }

            if (fixedY) {
                setStartY(offsetY + dy * dtInt)
            } else {
                setStartY(offsetY + moved * unitY)
            }

            val xChanged = updateX(true)
            val yChanged = updateY(true)
            if (!(xChanged or yChanged)) {
                if (isShowOverlay) {
                    refresh()
                } else {
                    refreshView()
                }
                invalidate()
                // This stop goes through super.cancel(), so cancelled stays false and
                // onAnimationEnd still refreshes.
                cancelled = false
                super.cancel()
                return
            }

            // Crossing a horizontal bound switches between free and fixed motion on that axis
            val overX = offsetX > maxX || offsetX < lastX
            // A successor fling with the opposite X mode takes over from the current speed, and
            // its Y mode is recomputed from the current position.
            if (!overX) {
                if (fixedX) {
                    cancel()
                    if (isShowOverlay) {
                        refresh()
                    } else {
                        refreshView()
                    }
                    invalidate()
                    // At zero speed no successor is started and motion ends.
                    if (speed != 0f) {
                        FlingAnimator(
                            speed * unitX, speed * unitY,
                            false, offsetY > maxY || offsetY < lastY
                        ).start()
                    }
                    return
                }
            } else if (!fixedX) {
                cancel()
                if (isShowOverlay) {
                    refresh()
                } else {
                    refreshView()
                }
                invalidate()
                if (speed != 0f) {
                    FlingAnimator(
                        speed * unitX, speed * unitY,
                        true, offsetY > maxY || offsetY < lastY
                    ).start()
                }
                return
            }

            // Same for the vertical bounds
            val overY = offsetY > maxY || offsetY < lastY
            if (!overY) {
                if (fixedY) {
                    cancel()
                    if (isShowOverlay) {
                        refresh()
                    } else {
                        refreshView()
                    }
                    invalidate()
                    if (speed != 0f) {
                        FlingAnimator(
                            speed * unitX, speed * unitY,
                            offsetX > maxX || offsetX < lastX, false
                        ).start()
                    }
                    return
                }
            } else if (!fixedY) {
                cancel()
                if (isShowOverlay) {
                    refresh()
                } else {
                    refreshView()
                }
                invalidate()
                if (speed != 0f) {
                    FlingAnimator(
                        speed * unitX, speed * unitY,
                        offsetX > maxX || offsetX < lastX, true
                    ).start()
                }
                return
            }

            if (isShowOverlay) {
                refresh()
            } else {
                refreshView()
            }
            invalidate()
        }

        override fun start() {
            // A zero-speed fling never registered its listeners, so it must not run.
            if (stopped) return
            lastTime = currentTimeMillis()
            if (fixedX) setDrawingEnabled(true)
            if (fixedY) setPathsVisible(true)
            // Free flings decelerate over sqrt(speed) * 600 ms, so speed 4 gives 1200 ms;
            // fixed-axis flings last a tenth of that.
            if (!fixedY && !fixedX) {
                interpolator = DecelerateInterpolator()
                duration = (abs(speed).toDouble().pow(0.5) * 600.0f).toInt().toLong()
            } else {
                duration = (abs(speed).toDouble().pow(0.5) * 60.0f).toInt().toLong()
            }
            setScaleAnimator(this)
            super.start()
        }
    }

}
