/*
 * Shows a colour-by-number grid as an Android View whose cells are filled by taps, long presses,
 * props and an automatic fill, and which pinches, drags and flings zoom and pan. setData or
 * setIdle builds the cell colour indices, the filled and edge flags and the ColorItem list, then
 * posts onDataReady so layout can size the buffers. Each fill made after loading goes through
 * toggleCell and is queued as a PieceOrder until commitPendingActions moves it into history, and
 * applyState reconciles the counts when a gesture ends. onDraw stacks the pattern bitmap, board
 * cache or zoomed layer, grid lines, a colour overlay, a loupe and ripples, placed by offsetX2 and
 * offsetY2, the damped form of the raw offsets.
 */
package ixtafen.com.pixelcoloring.stitch

import android.animation.Animator
import android.animation.ObjectAnimator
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
import android.media.AudioAttributes
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import androidx.collection.ArraySet
import app.listener.AnimationEndListener
import app.model.Coord
import app.model.PieceOrder
import app.model.StitchState
import app.util.ArrayCodec
import com.ixtafen.config.EwConfigSDK
import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.code20.AppConfig
import ixtafen.com.pixelcoloring.dbmodel.Work
import ixtafen.com.pixelcoloring.dbmodel.WorkData
import java.lang.System.currentTimeMillis
import java.util.Random
import java.util.Stack
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt
import com.ixtafen.img_loader.ImageLoader
import piece.PieceBitmapLoader
import thread.TaskExecutor
import app.model.ColorItem

/**
 * Registers itself as its own layout listener in the last init block. It also serves as the
 * Handler.Callback of handler, which delivers the 200 ms long-press message posted on touch down
 * to handleMessage.
 */
class StitchView : View, View.OnLayoutChangeListener, Handler.Callback {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Receives progress, completion, colour and zoom notifications. Every call goes through ?., so
     * nothing is sent while no listener is set.
     */
    private var listener: StitchListener? = null
    private var highlightPaint: Paint? = null
    /**
     * Committed fill orders. setData takes the list from WorkData.orderList, setIdle creates a new
     * one, and commitPendingActions appends each finished gesture's pendingOrders to it.
     */
    private var history: ArrayList<PieceOrder>? = null
    private var isZooming = false
    /**
     * Set when the loupe is shown. animateScale(false) clears it only after the hide animation
     * ends, so onDraw keeps drawing the shrinking loupe meanwhile.
     */
    private var isMagnifierShowing = false
    /**
     * View size in pixels, set through setViewWidth and setViewHeight from resizeBitmaps. Both
     * stay 0 until the first layout with a real size.
     */
    private var viewWidth = 0
    private var viewHeight = 0
    private var colorBitmap: Bitmap? = null
    /**
     * Shown board offset in board pixels, that is cell units times cellSize. onDraw multiplies it
     * by zoomScale to get screen pixels, and updateX and updateY derive it from the raw offsetX
     * and offsetY.
     */
    private var offsetX2 = 0.0f
    private var offsetY2 = 0.0f
    /**
     * Anchor of the current gesture in view pixels. It moves to the two-finger centre when a pinch
     * starts or is clamped, and to the current finger when panning restarts.
     */
    private var downX = 0.0f
    private var downY = 0.0f
    private var lastX = 0.0f
    private var lastY = 0.0f
    /**
     * Obtained lazily on the first event. It is recycled and nulled on each lift, or replaced when
     * one finger remains after a pinch.
     */
    private var velocityTracker: VelocityTracker? = null
    private var startRow = 0
    /**
     * Vertical loupe shift in pixels. animateScale moves it between 0 and magnifierShownOffset,
     * and onDraw adds it to the touch y.
     */
    private var magnifierOffset = 0.0f
    private var endRow = 0
    /**
     * Colour index of each cell, indexed [row][column] into pieces. setData marks hasColor
     * wherever the index is non-zero.
     */
    private var colorGrid: Array<IntArray>? = null
    private var magnifierAnimator: ValueAnimator? = null
    private var filled: Array<BooleanArray>? = null//解锁标识,为true说明此cell已经解锁
    private var hasColor: Array<BooleanArray>? = null//所有有色cell
    /**
     * sourceBitmap scaled to patternRepeat pixels. drawPiece builds it lazily, and setBitmap drops
     * it so the next tile uses the new texture.
     */
    private var previewBitmap: Bitmap? = null
    /**
     * Colour entries indexed by the values in colorGrid. Index 0 is a placeholder for cells
     * without a colour, and most loops over colours start at 1.
     */
    private var pieces: Array<ColorItem>? = null
    /**
     * onTouchEvent stores here the column derived from the touch x, while lastCol holds the row
     * derived from y. handleMessage and the tap path pass lastCol as the row argument.
     */
    private var lastRow = 0
    /**
     * Tile picture shown while the grid is hidden. Each filled cell's tinted tile sits in a
     * patternRepeat-pixel square at (column, row) times patternRepeat, and toggleCell clears that
     * square on erase.
     */
    private var patternBitmap: Bitmap? = null
    /**
     * Pixels per cell in the board cache. cellSize times zoomScale is the on-screen cell size;
     * moveAndScale, refreshBoard and onViewportAnimationUpdate re-split that product so zoomScale
     * stays near baseBitmapScale.
     */
    private var cellSize = 0
    /**
     * Number of coloured cells not yet filled. toggleCell moves it by one per cell, and
     * updateRemainingCounts, checkCompleted and updatePieceRemain recount it.
     */
    private var remainCount: Int = 0
    private var patternCanvas: Canvas? = null
    /**
     * setData sets it to the cell count and setIdle to the number of coloured cells. It feeds
     * getWork, colorCount2 and the automatic fill's minimum delay.
     */
    private var placedCount: Int = 0
    /**
     * Per cell, the base time in ms for onDraw's 360 ms flash after a fill. toggleCell writes the
     * current time plus its mode argument.
     */
    private var timestamps: Array<LongArray>? = null
    /**
     * Read only by moveAndScale: while it is true, an immediate move skips its incremental redraw
     * and invalidate.
     */
    private var isPaused = false
    /**
     * Picks the companion scale trio from the heap limit. Half of maxMemory is compared with 20
     * bytes per screen pixel, so a 1080 × 2400 screen needs 51,840,000 bytes and a heap below
     * about 103.7 MB picks 2, 4 and 8. The values go into companion fields shared by every
     * instance.
     */
    init {
        val displayMetrics = resources.displayMetrics
        // 内存不足时降低位图缩放倍数
        if (Runtime.getRuntime().maxMemory() / 2 < displayMetrics.widthPixels * displayMetrics.heightPixels * 20) {
            minBitmapScale = 2f
            baseBitmapScale = 4f
            maxBitmapScale = 8f
        } else {
            minBitmapScale = 1f
            baseBitmapScale = 2f
            maxBitmapScale = 4f
        }
    }

    /**
     * Grid size, 1 until setData or setIdle replaces it. rowCount bounds the first index and
     * columns the second index of every per-cell array.
     */
    private var rowCount = 1
    private var columns = 1
    /**
     * Cleared whenever a fill is queued or setBitmap runs.
     */
    private var saved = true
    private var showNumbers = true
    /**
     * Gates the colour overlay pass in onDraw.
     */
    private var showColors = true
    init {
        resources.displayMetrics
    }

    /**
     * Square loupe buffer, 210 × AppConfig.displayScale pixels wide. onDraw clips the shown
     * picture into a circle in it each frame.
     */
    private var magnifierBitmap: Bitmap = (AppConfig.displayScale * 210).toInt().let {
        Bitmap.createBitmap(it, it, Bitmap.Config.ARGB_8888)
    }
    private var magnifierCanvas = Canvas(magnifierBitmap)
    private var magnifierPaint = Paint()
    private var magnifierXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    /**
     * Ring drawn under the loupe, scaled to 612/360 of the loupe width, so a 360 px loupe gets a
     * 612 px ring centred on the same point.
     */
    private var magnifierMask: Bitmap =
        BitmapFactory.decodeResource(resources, R.drawable.img_view_mask).let {
            val size = magnifierBitmap.width * 612 / 360
            Bitmap.createScaledBitmap(it, size, size, true)
        }
    /**
     * Loupe lift when fully shown: minus three eighths of the loupe width, so a 360 px loupe is
     * drawn 135 px above the finger.
     */
    private val magnifierShownOffset = -magnifierBitmap.width * 3 / 8f
    /**
     * Loupe zoom during show and hide, from 0.2 at offset 0 up to 1.0 at magnifierShownOffset.
     * onDraw scales the ring, picture and crosshair about the touch point when it differs from 1.
     */
    private var magnifierScale = 1f
    private var magnifierMatrix = Matrix()
    /**
     * Pixels per cell in patternBitmap and previewBitmap. createPatternBitmap derives it from the
     * screen width.
     */
    private var patternRepeat = 1
    private var cellFrameBitmap: Bitmap
    private var cellFillBitmap: Bitmap
    private var cellSelectBitmap: Bitmap
    /**
     * All three cell bitmaps refer to the same 116 × 116 bitmap, filled with one colour.
     */
    init {
        val placeholder = Bitmap.createBitmap(116, 116, Bitmap.Config.ARGB_8888)
        Canvas(placeholder).drawColor(Color.parseColor("#FF00FFFF"))
        cellFrameBitmap = placeholder
        cellFillBitmap = placeholder
        cellSelectBitmap = placeholder
    }

    /**
     * Board cache size: the view size divided by minBitmapScale. updateBoard uses it as the
     * viewport, and the overshoot code takes half of it as its target. It stays 1 before the first
     * resize.
     */
    private var bitmapWidth = 1
    private var bitmapHeight = 1
    /**
     * Smallest and largest on-screen cell size a pinch may reach: baseCellSize × minScale and
     * minCellSize × boundaryScale, both set in resizeBitmaps.
     */
    private var minCellSize2 = 1f
    private var maxCellSize = 1f
    /**
     * On-screen cell sizes where the grid starts to appear (lineWidth) and where it is fully drawn
     * (gridWidth). resizeBitmaps keeps lineWidth at least 2 dp above baseCellSize and gridWidth at
     * least 2 dp above lineWidth.
     */
    private var lineWidth = 1
    private var gridWidth = 1
    private val bitmapPaint = Paint()
    private val gridPaint = Paint()
    private var density = resources.displayMetrics.density
    private val dstRect = Rect()
    private val textPaint = Paint().apply {
        textAlign = Paint.Align.CENTER
        color = -16777216
        isAntiAlias = true
    }
    private val textBounds = Rect()
    /**
     * Screen pixels per board pixel. It starts at baseBitmapScale, and pinches, animations and
     * layout changes rewrite it together with cellSize.
     */
    private var zoomScale = baseBitmapScale
    private val vibrator = context.getSystemService("vibrator") as Vibrator
    /**
     * 80 dp margin that updateBoard and moveAndScale let the board edge move past the view edge
     * before it is bounded.
     */
    private var overScroll = resources.displayMetrics.density * 80
    /**
     * Fills of the current gesture, each a PieceOrder. A fresh list replaces it after
     * commitPendingActions appends it to history.
     */
    private var pendingOrders = ArrayList<PieceOrder>()

    private var nothingToFill = false
    private var deselected = false
    private var completed = false
    private var aboveTileThreshold = false
    /**
     * Zoomed-layer buffer width. bufferHeight adds a third of the loupe height to the view height.
     */
    private var bufferWidth = 0
    private var colorBitmap2: Bitmap? = null
    private var baseBitmap: Bitmap? = null
    private var overlayCanvas: Canvas? = null
    /**
     * True while the automatic fill runs on its worker thread. onTouchEvent ignores every event
     * and fillSpeed refuses a second start until finishFill clears it on the main thread.
     */
    private var busy = false
    private var overlayBitmap: Bitmap? = null
    private var backCanvas: Canvas? = null
    private var pageName: String? = null
    private var cacheKey: String? = null
    private var lastTouchX = 0f
    private var bitmapCache: Bitmap? = null
    private var boardCanvas: Canvas? = null
    private var lastDrawX = 0
    /**
     * Row-boundary flags sized [rowCount + 1][columns][3]. setIdle sets flag 0 on each boundary of
     * a coloured cell; flag 1 is set when the cell above is filled and flag 2 when the cell below
     * is. collectEdges reads them to leave out lines between two filled cells.
     */
    private var edgeHorizontal: Array<Array<BooleanArray>>? = null
    /**
     * Column-boundary flags sized [rowCount][columns + 1][3] with the same layout: flag 1 for a
     * filled cell on the left, flag 2 for one on the right.
     */
    private var columnLines: Array<Array<BooleanArray>>? = null
    /**
     * Set from remainCount at load and from placedCount in updatePieceRemain; applyState compares
     * it with remainCount and resyncs it.
     */
    private var colorCount2 = 0
    private var gridBitmap2: Bitmap? = null
    private var gridCanvas: Canvas? = null
    private var lastTouchY = 0f
    /**
     * True for a cell whose fill flash is still running. onDraw clears it once 360 ms have passed
     * beyond its timestamp.
     */
    private var checkedGrid: Array<BooleanArray>? = null
    /**
     * True while the zoomed layer in baseBitmap is current. refreshZoomLayer sets it, and paths
     * that change the board clear it, so that onDraw shows the board cache or pattern instead.
     */
    private var animating2 = false
    /**
     * Finger distance at the start of the current pinch or at its last clamp. The pinch scales
     * zoomScale by the ratio to it.
     */
    private var maxDistance = 0.0
    /**
     * Factor on baseCellSize for the smallest pinch size: 0.7 when scale_over_boundary is on,
     * otherwise 1.
     */
    private var minScale: Float = if (EwConfigSDK.getBoolean("scale_over_boundary", true)) 0.7f else 1.0f
    private var currentColor = 0
    private var sourceBitmap: Bitmap? = null
    private var origBitmap: Bitmap? = null
    private var copyBitmap: Bitmap? = null
    /**
     * On-screen cell size of the zoomed layer, round(cellSize × zoomScale) when refreshZoomLayer
     * rebuilds it. setData restores it from WorkData and forces 1 when nothing is left to fill.
     */
    private var cellPixelSize = 0
    /**
     * Screen position of the grid's top-left corner in the zoomed layer. refreshZoomLayer
     * recomputes it, and saveData and getWorkData store it.
     */
    private var boardX = 0
    private var boardY = 0
    private var lastScale = 0f
    private var tileThreshold = 0
    private val fillPaint = Paint()
    private var animating = false
    /**
     * Delivers message 0, sent 200 ms after a touch down, to handleMessage. Moves, a second finger
     * and lifts remove it.
     */
    private val handler = Handler(this)
    private var isCancelled = false
    /**
     * True when the on-screen cell size is at least lineWidth. showGrid sets it, and it switches
     * onDraw between the board cache with grid lines and the pattern bitmap.
     */
    private var gridVisible = false
    /**
     * Cell size that fits the whole picture in the view, truncated to whole pixels by
     * resizeBitmaps.
     */
    private var baseCellSize = 0f
    /**
     * Overlay alpha set by showGrid: 255 with the grid hidden, fading to 0 at the full grid.
     * onDraw draws colorBitmap at half of it.
     */
    private var alphaOverlay = 255
    /**
     * Set by prop fills, so that the next applyState leaves pick mode and reports completionDelay.
     */
    private var completed2 = false
    /**
     * Delay reported with onStateChanged after a prop fill. fillSectionAt and fillRegionAt pick it
     * from the fill's farthest distance, and doFill uses 454.
     */
    private var completionDelay = 0
    private var fitPending2 = false
    private val bitmapPaint2 = Paint()
    /**
     * pendingTouch is armed together with the 200 ms message and cleared when the finger moves,
     * pinches or lifts. longPressed marks that the touch already acted, so the lift does not fill
     * again.
     */
    private var longPressed = false
    private var pendingTouch = false
    private val matrix = Matrix()
    private var prevMaxRow = 0
    private var loupeEnabled = true
    /**
     * Last finger position in view pixels, used as the loupe centre in onDraw.
     */
    var viewTouchX = 0f
        private set
    var viewTouchY = 0f
        private set
    private var lastCol = 0
    private var drawReady = false
    var simpleOptMode = false
        set(value) {
            field = value
        }

    /**
     * Copies a change into simpleOptMode, so the two agree after any change of this property.
     */
    var singlePointMode = false
        set(value) {
            if (value != field) {
                field = value
                simpleOptMode = value
            }
        }
    /**
     * Freshly filled cells stored as row × columns + column; row 3 at column 5 of a 40-column grid
     * is 125. onDraw animates them until their flash ends.
     */
    private val dirtyCells = HashSet<Int>()
    /**
     * Ripple bursts currently animating, each an array of 12 dots. The first applyCell creates the
     * set together with highlightPaint.
     */
    private var activeRipples: HashSet<Array<Highlight>>? = null
    /**
     * The running FlingAnimator, if any. A touch down and moveAndScale cancel it.
     */
    var curViewAnimator: ValueAnimator? = null
        private set
    /**
     * Counts taken by createState at the first fill of a gesture. applyState compares them with
     * the new counts and clears the field.
     */
    private var callback: StitchState? = null
    /**
     * Set by checkFinished once every coloured cell is filled. Afterwards a touch down only starts
     * a drag.
     */
    private var autoScrollX = false
    /**
     * cellSize and zoomScale at the pinch anchor. The offset formula rescales the anchor by
     * cellSize / pinchStartScale when a tile change altered cellSize during the pinch.
     */
    private var pinchStartScale: Int = 0
    private var pinchStartZoom: Float = 0f
    /**
     * Raw offsets at the gesture anchor. A drag adds the finger's travel divided by zoomScale to
     * them.
     */
    private var panOffsetX = 0f
    private var panOffsetY = 0f
    private var lineHintPending = false
    private var lineHintShown = false
    private var gridCellSize = 0f
    /**
     * Time of the last tap that painted with the current colour. A tap within 400 ms after it
     * samples the tapped cell's colour instead.
     */
    private var lastTapTime: Long = 0
    private var downTime = 0L
    /**
     * Raw board offset in board pixels, driven directly by fingers and flings. It may run past the
     * bounds, and updateX and updateY map it to the shown offsetX2 and offsetY2.
     */
    private var offsetX = 0f
    private var offsetY = 0f
    /**
     * Allowed offset range from updateBoard. max is the left or top limit and min the right or
     * bottom one; both are equal when the picture is smaller than the view.
     */
    private var maxOffsetX = 0f
    private var maxOffsetY = 0f
    private var minOffsetX = 0f
    private var minOffsetY = 0f
    /**
     * True from touch down until the first two-finger frame stores its anchor. It is set again
     * when panning restarts with one finger after a pinch.
     */
    private var lensSwitchInternal = false
    /**
     * A non-zero value turns on pickMode and clears pickAutoExit. applyState turns pickMode off
     * again after a prop fill completes.
     */
    var propType: Int = 0
        set(value) {
            field = value
            pickMode = value != 0
            pickAutoExit = false
        }
    private var pinching = false
    private var pickMode = false
    private var pickAutoExit = false
    private var dragging = false
    private var changed = false
    private val borderPaint = Paint()
    /**
     * Square of the scaled touch slop from ViewConfiguration.
     */
    private var touchSlopSquare = 0
    private var layoutChanged = false
    private var lastDrawY = 0
    private var bitmap: Bitmap? = null
    private var scale = 0f
    // overshoot targets and limits, stored when the bounds are recomputed
    private var minLimitY = 0f
    private var maxLimitY = 0f
    private var minLimitX = 0f
    private var maxLimitX = 0f
    /**
     * Raw-offset limits past the bounds. The soft pair belongs to the spring curve used while
     * flinging and the hard pair to the decay curve used while dragging; updateEdges fills all of
     * them.
     */
    private var minSoftLimitY = 0f
    private var minHardLimitY = 0f
    private var maxSoftLimitY = 0f
    private var maxHardLimitY = 0f
    private var minSoftLimitX = 0f
    private var minHardLimitX = 0f
    private var maxSoftLimitX = 0f
    private var maxHardLimitX = 0f
    private var bitmapLeft = 0
    private var bitmapTop = 0
    /**
     * Exponent of the fling overshoot curve. A raw overshoot d shows as 0.8 × d^0.66, so 100 px
     * shows as about 16.7.
     */
    private val springFactor = 0.66f
    /**
     * Exponent of the drag overshoot curve. A raw overshoot d shows as d^0.8, so 100 px shows as
     * about 39.8.
     */
    private val decayFactor = 0.8f
    /**
     * Factor from minCellSize to maxCellSize: 2 when scale_over_boundary is on, otherwise 1.
     */
    private var boundaryScale = if (EwConfigSDK.getBoolean("scale_over_boundary", true)) 2f else 1f
    /**
     * Factor from the texture width to minCellSize, read from stitch_solo_colo.
     */
    private val baseScale = EwConfigSDK.getFloat("stitch_solo_colo", 1f)
    /**
     * DST_OUT paint. A rectangle drawn with it erases that area of patternBitmap when a cell is
     * unfilled.
     */
    private var clearPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val clearMode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    private val edgePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val cellRect = Rect()
    private var bufferHeight = 0
    private var showNumberGrid = false
    private var isRestoring = false
    private var hasErased = false
    /**
     * Target cell size of scrollTo: the sourceBitmap width times baseScale. maxCellSize derives
     * from it.
     */
    private var minCellSize = 0f
    /**
     * A 34 dp floor on the cell size that findNearestUnfilled zooms to.
     */
    private var activeTool = 0
    /**
     * System minimum and maximum fling velocities, in pixels per second.
     */
    private var flingThreshold = 0
    private var maxFlingVelocity = 0
    /**
     * Running viewport animation from animateZoomTo. A new touch cancels it unless the loupe is
     * showing.
     */
    private var zoomAnimator: ValueAnimator? = null
    private var isDraggingPalette = false
    private var isSlidePainting = false
    private var isSlideErasing = false
    private var needUpdate = false
    private var selectPending = false
    /**
     * Centre of the number glyph inside a cell, set for the current cell size by refreshBoard and
     * refreshZoomLayer.
     */
    private var textX = 0f
    private var textY = 0f
    /**
     * Visible cell range and origin of the last board cache draw. refreshBoard uses them to redraw
     * only the cells newly exposed after a pan.
     */
    private var prevMinRow = 0
    private var prevMinCol = 0
    private var prevMaxCol = 0
    /**
     * Same for the zoomed layer. The stored max row and column are one less than drawn, so the
     * strips redrawn after a shift overlap the old edge by a cell.
     */
    private var zoomPrevMinRow = 0
    private var zoomPrevMinCol = 0
    private var zoomPrevMaxRow = 0
    private var zoomPrevMaxCol = 0
    private var zoomLastDrawX = 0
    private var zoomLastDrawY = 0
    /**
     * sourceBitmap scaled to the zoomed cell size. refreshZoomLayer rebuilds it, and clears each
     * item's zoom cache, when that size changes.
     */
    private var zoomTileBitmap: Bitmap? = null
    private var zoomTileSize = 0
    /**
     * Board cell size of the current tiles, set by resetTiles. drawCell uses it as the rectangle
     * size for board cells.
     */
    private var baseRectSize = 0
    /**
     * One dp. Full-width grid lines use it and edge lines half of it.
     */
    private var baseStrokeWidth = resources.displayMetrics.density
    private var save = false
    /**
     * True during playFill's first 400 ms pause.
     */
    private var fillDelayActive = false
    /**
     * Set by showGrid from how far below lineWidth the cell size is.
     */
    private var fadeAlpha = 0;
    private var isForceHideGrid: Boolean = false
    private var animDuration = 0

    /**
     * Runs after every paint field above has its value, since Kotlin runs initialisers and init
     * blocks in source order; initPaints configures those paints.
     */
    init {
        initPaints()
        initLayers()
        val scaledTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
        touchSlopSquare = scaledTouchSlop * scaledTouchSlop

        addOnLayoutChangeListener(this)
    }

    private class CellRect(val rect: RectF, val row: Int, val column: Int) {
        var visible = true
    }

    /**
     * One square dot of a fill ripple. applyCell moves and shrinks its rect each frame and hides
     * the dot once its half size goes negative.
     */
    private class Highlight(val rect: RectF, val alpha: Int, val color: Int) {
        var isVisible = true
    }

    private inner class FlingAnimator(
        private val dx: Float,
        private val dy: Float,
        private val fixedX: Boolean,
        private val fixedY: Boolean
    ) : ValueAnimator(), ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        /**
         * FlingAnimator animates the speed, in board pixels per ms, from its start value down to 0
         * and moves the raw offsets by the average speed times the elapsed ms each frame. An axis
         * flagged fixed is already past its bound and moves by its constant component instead.
         * Crossing a bound ends this animator and starts a new one with the current speed and
         * updated flags; unitX and unitY hold the direction of the start velocity.
         */
        private val unitX: Float
        private val unitY: Float
        private val stopped: Boolean
        private var cancelled = false
        private var lastTime: Long = 0
        private var speed: Float

        /**
         * A zero velocity marks the animator stopped, with a dummy direction and no values or
         * listeners, so start() returns without running.
         */
        init {
            val speedMag = sqrt((dx * dx + dy * dy).toDouble()).toFloat()
            speed = speedMag
            stopped = speedMag == 0f
            if (speedMag == 0f) {
                unitX = 1f
                unitY = 1f
            } else {
                unitX = dx / speedMag
                unitY = dy / speedMag
                cancelled = false
                super.setFloatValues(*floatArrayOf(speedMag, 0f))
                super.addUpdateListener(this)
                super.addListener(this)
            }
        }

        /**
         * The flag makes onAnimationEnd skip its final redraw; ValueAnimator calls onAnimationEnd
         * after a cancel as well.
         */
        override fun cancel() {
            cancelled = true
            super.cancel()
        }

        /**
         * Recomputes the bounds, forces a board redraw and re-derives the raw offsets from the
         * shown ones, so the next drag starts from the damped position. Unless cancelled, it then
         * redraws the board when data is ready or the zoomed layer is current, and the zoomed
         * layer otherwise.
         */
        override fun onAnimationEnd(animation: Animator) {
            refreshBoard()
            updateBoard()
            refreshBoard(true)
            resetTarget()
            if (!cancelled) {
                if (drawReady || animating2) {
                    refreshBoard()
                } else {
                    refreshZoomLayer()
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

        /**
         * Moves by the mean of the previous and current speed: speeds 2.0 and 1.8 over 16 ms move
         * 1.9 × 16 = 30.4 board pixels along the unit direction. lastTime starts in start(), so
         * the first frame measures from there.
         */
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val currentSpeed = animation.animatedValue as Float
            val now = currentTimeMillis()
            val dt = (now - lastTime).toInt()

            val avgSpeed = (speed + currentSpeed) / 2
            val dtInt = dt.toFloat()
            val moved = avgSpeed * dtInt
            lastTime = now
            speed = currentSpeed

            if (fixedX) {
                offsetX = offsetX + dx * dtInt
            } else {
                offsetX = offsetX + unitX * moved
            }

            if (fixedY) {
                offsetY = offsetY + dy * dtInt
            } else {
                offsetY = offsetY + moved * unitY
            }

            // Only when both axes return false, meaning both raw offsets reached their limits and
            // were clamped, does the fling end with a redraw. Clearing cancelled before
            // super.cancel lets onAnimationEnd do its full redraw.
            val xChanged = updateX(true)
            val yChanged = updateY(true)
            if (!(xChanged or yChanged)) {
                if (animating2) {
                    refreshZoomLayer()
                } else {
                    refreshBoard()
                }
                invalidate()
                cancelled = false
                super.cancel()
                return
            }

            // Crossing a horizontal bound switches between free and fixed motion on that axis
            val overX = offsetX > maxOffsetX || offsetX < minOffsetX
            // Back inside the horizontal bounds while flagged fixed: the fling restarts as a free,
            // decelerating one on x, and y's flag comes from its current position.
            if (!overX) {
                if (fixedX) {
                    cancel()
                    if (animating2) {
                        refreshZoomLayer()
                    } else {
                        refreshBoard()
                    }
                    invalidate()
                    if (speed != 0f) {
                        FlingAnimator(
                            speed * unitX, speed * unitY,
                            false, offsetY > maxOffsetY || offsetY < minOffsetY
                        ).start()
                    }
                    return
                }
            } else if (!fixedX) {
                // Past a horizontal bound while free: the fling restarts with x fixed, so the
                // overshoot moves at constant speed and updateX's spring curve damps it.
                cancel()
                if (animating2) {
                    refreshZoomLayer()
                } else {
                    refreshBoard()
                }
                invalidate()
                if (speed != 0f) {
                    FlingAnimator(
                        speed * unitX, speed * unitY,
                        true, offsetY > maxOffsetY || offsetY < minOffsetY
                    ).start()
                }
                return
            }

            // Same for the vertical bounds
            val overY = offsetY > maxOffsetY || offsetY < minOffsetY
            // The same switch happens for y, with x's flag taken from its current position.
            if (!overY) {
                if (fixedY) {
                    cancel()
                    if (animating2) {
                        refreshZoomLayer()
                    } else {
                        refreshBoard()
                    }
                    invalidate()
                    if (speed != 0f) {
                        FlingAnimator(
                            speed * unitX, speed * unitY,
                            offsetX > maxOffsetX || offsetX < minOffsetX, false
                        ).start()
                    }
                    return
                }
            } else if (!fixedY) {
                cancel()
                if (animating2) {
                    refreshZoomLayer()
                } else {
                    refreshBoard()
                }
                invalidate()
                if (speed != 0f) {
                    FlingAnimator(
                        speed * unitX, speed * unitY,
                        offsetX > maxOffsetX || offsetX < minOffsetX, true
                    ).start()
                }
                return
            }

            // No bound was crossed, so only the current layer is redrawn.
            if (animating2) {
                refreshZoomLayer()
            } else {
                refreshBoard()
            }
            invalidate()
        }

        /**
         * A free fling lasts 600 × √speed ms with a decelerating interpolator, and one with a
         * fixed axis a tenth as long: speed 4 gives 1200 ms or 120 ms. Registering as
         * curViewAnimator lets the next touch down cancel it.
         */
        override fun start() {
            if (stopped) return
            lastTime = currentTimeMillis()
            if (!fixedY && !fixedX) {
                interpolator = DecelerateInterpolator()
                duration = (abs(speed).toDouble().pow(0.5) * 600.0f).toInt().toLong()
            } else {
                duration = (abs(speed).toDouble().pow(0.5) * 60.0f).toInt().toLong()
            }
            curViewAnimator = this
            super.start()
        }
    }

    /**
     * 显示或隐藏放大镜
     */
    private fun animateScale(isToBigger: Boolean) {
        // Cancels a running show or hide and animates from the current offset, so reversing midway
        // continues from where the loupe is.
        val running = magnifierAnimator
        if (running != null && running.isRunning) {
            running.cancel()
        }
        val animator = ValueAnimator.ofFloat(magnifierOffset, if (isToBigger) magnifierShownOffset else 0f)
        animator.addUpdateListener {
            // The scale is derived from the previous frame's offset before that offset is updated:
            // an offset of -67.5 out of -135 gives 0.5 × 0.8 + 0.2 = 0.6.
            magnifierScale = magnifierOffset / magnifierShownOffset * 0.8f + 0.2f
            magnifierOffset = it.animatedValue as Float
            invalidate()
        }
        // Only the hide clears isMagnifierShowing, and only when it finishes, so onDraw keeps
        // drawing the shrinking loupe.
        if (!isToBigger) {
            animator.addListener(object :
                AnimationEndListener() {
                override fun onAnimationEnd(animation: Animator) {
                    isMagnifierShowing = false
                }
            })
        }
        animator.duration = 100
        animator.start()
        magnifierAnimator = animator
    }

    /**
     * 移动到某个位置
     */
    private fun moveAndScale(
        targetX: Float, targetY: Float, targetScale: Float, animation: Boolean = true,
        px: Float = viewWidth / 2f, py: Float = (viewHeight + paddingTop - paddingBottom) / 2f,
        cx: Float = viewWidth / 2f, cy: Float = (viewHeight + paddingTop - paddingBottom) / 2f,
        callback: Long? = null
    ): Boolean {
        // Targets are offsets in cell units. lp is the free space on each side at the target size.
        // When the picture is wider than the view by more than twice overScroll, lp becomes
        // overScroll; otherwise it takes its absolute value, so that l and r below become the
        // largest and smallest allowed offsets.
        var lp = (viewWidth - columns * targetScale) / 2f
        var tp = overScroll
        if (lp < -tp) {
            lp = tp
        } else if (lp < 0f) {
            lp = -lp
        }
        // The vertical space is computed from the full viewHeight. tp keeps overScroll only when
        // the picture is taller by more than twice that.
        val topSpace = (viewHeight - rowCount * targetScale) / 2f
        if (!(topSpace < -tp)) {
            tp = if (topSpace < 0f) -topSpace else topSpace
        }
        // Example: a 1000 px view, 50 columns and size 10 give lp 250, l = 25 and r = 75 - 50 =
        // 25, so the picture can only sit centred.
        var l = lp / targetScale
        var t = tp / targetScale
        var r = (viewWidth - lp) / targetScale - columns
        var b = (viewHeight - tp) / targetScale - rowCount

        // 图案小于可视区域时居中
        if (r > l) {
            l = (r + l) / 2
            r = l
        }
        if (b > t) {
            t = (b + t) / 2
            b = t
        }

        // Clamps the target into [r, l] and [b, t]. With l = r the picture sits centred whatever
        // the target.
        val startX = min(l, max(targetX, r))
        val startY = min(t, max(targetY, b))

        curViewAnimator?.cancel()
        var change = true
        val animator = zoomAnimator
        if (animator != null && animator.isRunning) {
            zoomAnimator?.cancel()
        }
        // The current position in cell units is offsetX2 / cellSize. A change under 0.001 on both
        // axes and in size counts as none and returns false without redrawing.
        val scaleLevel = cellSize
        val currentY = offsetY2 / scaleLevel
        if (!(abs(startX - offsetX2 / scaleLevel) > 0.001f) &&
            !(abs(startY - currentY) > 0.001f) &&
            !(abs(targetScale - cellSize * zoomScale) > 0.001f)
        ) {
            change = false
        } else if (animation) {
            animateZoomTo(
                startX, startY, targetScale, px, py, cx, cy, callback
            )
        } else {
            // cellSize times zoomScale must equal targetScale. For example, 10 with a base of 2
            // gives level 5 and zoomScale 2. Stored offsets are scaled by the level, so they are
            // divided by cellSize wherever cell units are needed.
            val level = max(Math.round(targetScale / baseBitmapScale), 1)
            cellSize = level
            zoomScale = targetScale / level
            offsetX2 = startX * level
            offsetY2 = startY * level

            // Applied at once: the tiles are rebuilt for the new cellSize, the overshoot limits
            // recomputed and the board redrawn in full.
            curViewAnimator?.cancel()
            resetTiles(cellSize)
            updateEdges()
            refreshBoard(true)
            if (!isPaused) {
                refreshBoard()
                invalidate()
            }
        }
        return change
    }

    private fun createPatternBitmap() {
        // Each cell gets screenWidth / columns + 1 pixels, so the pattern is wider than the
        // screen: 1080 px and 50 columns give 22 px per cell and a 1100 px wide bitmap.
        val screenWidth = resources.displayMetrics.widthPixels
        val columns = columns
        val repeat = screenWidth / columns + 1
        patternRepeat = repeat
        val bitmap = Bitmap.createBitmap(columns * repeat, repeat * rowCount, Bitmap.Config.ARGB_8888)
            .also { patternBitmap = it }
        patternCanvas = Canvas(bitmap)
        bitmap.eraseColor(Color.TRANSPARENT)
    }

    /**
     * 提交待处理的涂色动作
     */
    private fun commitPendingOrders() {
        if (pendingOrders.size > 0) {
            saved = false
            val order: PieceOrder = pendingOrders.last()
            // The batch's last order closes its fill before the whole batch goes into history.
            order.markFillEnd()
            history?.addAll(pendingOrders)
            pendingOrders = ArrayList()
            refreshBoard(true)
        }
        if (completed) {
            checkFinished()
        } else {
            listener?.onProgressChanged(remainCount)
        }
    }

    /**
     * 统计每种颜色剩余未涂的cell数量
     */
    private fun updateRemainingCounts() {
        // Recounts the unfilled coloured cells per colour from the grids and writes the total to
        // remainCount. Nothing happens if any grid is missing.
        val colors = pieces ?: return
        val painted = filled ?: return
        val colored = hasColor ?: return
        val cells = colorGrid ?: return
        val counts = IntArray(colors.size)
        var total = 0
        for (row in 0 until rowCount) {
            for (column in 0 until columns) {
                if (colored[row][column] && !painted[row][column]) {
                    // Every coloured cell's value must be a valid index into pieces. Index 0
                    // is counted in the total but never stored in an item.
                    counts[cells[row][column]]++
                    total++
                }
            }
        }
        remainCount = total
        // Item 0 keeps its old count.
        for (index in 1 until colors.size) {
            colors[index].remainCount = counts[index]
        }
    }

    private fun createState(): StitchState? {
        // Snapshot of the totals before a gesture changes cells. applyState later compares it with
        // the live counts.
        val colors = pieces ?: return null
        val total = remainCount
        // Entry 0 is skipped, so the array holds colours 1 and up. An empty pieces throws on
        // the negative size.
        val counts = IntArray(colors.size - 1) { colors[it + 1].remainCount }
        return StitchState(total, counts)
    }

    /**
     * 以某个Cell为中心,填充半径内的cell
     */
    private fun doFill(row: Int, column: Int): Boolean {
        // Circular prop fill around (row, column). Cells in the 13 × 13 window that are closer
        // than 7 cells are filled with their own colour, which makes toggleCell fill them.
        val painted = filled ?: return false
        val colored = hasColor ?: return false
        val cells = colorGrid ?: return false
        val fromColumn = max(0, column - 6)
        val toColumn = min(columns - 1, column + 6)
        val fromRow = max(0, row - 6)
        val toRow = min(rowCount - 1, row + 6)

        var isPatchedPainting = false
        for (rowIndex in fromRow..toRow) {
            // 奇偶行交替方向,按之字形遍历
            val columns = if (rowIndex % 2 == 0) fromColumn..toColumn else toColumn downTo fromColumn
            for (columnIndex in columns) {
                val columnDiff = columnIndex - column
                val rowDiff = rowIndex - row
                val columnDiffSquare = columnDiff * columnDiff
                if (Math.sqrt(columnDiffSquare + rowDiff.toDouble() * rowDiff) < 7 &&
                    colored[rowIndex][columnIndex] && !painted[rowIndex][columnIndex]
                ) {
                    // Each cell's flash starts 51 ms per cell of distance later: a cell 3 columns
                    // and 4 rows away is 5 away and starts after 255 ms.
                    val delay = (51 * Math.pow((columnDiffSquare + rowDiff * rowDiff).toDouble(), 0.5)).toInt()
                    if (toggleCell(rowIndex, columnIndex, cells[rowIndex][columnIndex], delay) != null) {
                        // The first successful fill also queues an order at the centre cell, with
                        // the centre's colour, ahead of the per-cell orders.
                        if (!isPatchedPainting) {
                            pendingOrders.add(PieceOrder(row, column, cells[row][column], 1024, 1073741824))
                            isPatchedPainting = true
                        }
                        pendingOrders.add(
                            PieceOrder(rowIndex, columnIndex, cells[rowIndex][columnIndex], 3072, 1073741824)
                        )
                        saved = false
                    }
                }
            }
        }

        // completed2 makes the next applyState leave pick mode and report onStateChanged with this
        // delay.
        if (isPatchedPainting) {
            completionDelay = 454
            completed2 = true
            invalidate()
            return true
        }
        return false
    }

    /**
     * 使图案位于屏幕居中
     */
    private fun centerView(): Boolean {
        // The current on-screen cell size is clamped into [minCellSize2, maxCellSize]; with a
        // maximum of 100, a size of 120 becomes 100. The result is moveAndScale's answer, false
        // when nothing moves.
        val newScale = cellSize * zoomScale
        val targetScale = max(min(maxCellSize, newScale), minCellSize2)
        val centerX = (viewWidth / 2).toFloat()
        val centerY = ((viewHeight + paddingTop - paddingBottom) / 2).toFloat()

        // Keeps the picture point under the view centre fixed while the scale is clamped into
        // [minCellSize2, maxCellSize]. That point is centre/scale minus offsetX2/cellSize before and
        // after.
        val startX = centerX / targetScale + (offsetX2 / cellSize - centerX / newScale)
        val startY = offsetY2 / cellSize - centerY / newScale + centerY / targetScale
        return moveAndScale(startX, startY, targetScale)
    }

    fun updatePieceRemain(piece: ColorItem): Boolean {
        // First tries to centre the view on the nearest unfilled cell of this colour and returns
        // true when it finds one. Otherwise, if the colour still had a count, it recounts that
        // colour and the total from the grids, reports completion at zero and returns false.
        if (findNearestUnfilled(piece)) {
            return true
        }
        if (piece.remainCount != 0) {
            val filledCells = filled ?: return false
            val mask = hasColor ?: return false
            val cells = piece.cells
            var remain = 0
            for (row in 0 until rowCount) {
                for (col in 0 until columns) {
                    if (cells[row][col] && mask[row][col] && !filledCells[row][col]) {
                        remain++
                    }
                }
            }
            piece.remainCount = remain
            if (remain == 0) {
                listener?.onColorCompleted(piece.index)
            }
            val colors = pieces ?: return false
            var total = 0
            // The total sums every item's count, item 0 included.
            for (item in colors) {
                total += item.remainCount
            }
            remainCount = total
            colorCount2 = placedCount
            listener?.onRemainChanged(total)
            listener?.onProgressChanged(total)
        }
        return false
    }

    fun centerOn(row: Int, col: Int, scale: Float, l: Long?) {
        // Offset in cell units that puts the centre of (row, col) at the view centre at the given
        // size: column 9, a 1000 px view and size 50 give -9.5 + 10 = 0.5. The pivot is the cell
        // centre's current screen position, so the zoom starts from where the cell is now.
        val x = col + 0.5f
        val targetX = -x + viewWidth / 2.0f / scale
        val y = row + 0.5f
        val targetY = -y + (viewHeight + paddingTop - paddingBottom) / 2.0f / scale
        animateZoomTo(
            targetX,
            targetY,
            scale,
            pivotX = (offsetX2 + x * cellSize) * zoomScale,
            pivotY = (offsetY2 + y * cellSize) * zoomScale,
            duration = l
        )
    }

    fun release() {
        // Drops the pending long-press message and the ImageLoader entries, then recycles the
        // board and zoomed-layer buffers. Each field and its canvas are nulled before recycling,
        // so onDraw and the refresh paths return early afterwards.
        handler.removeMessages(0)
        val cacheKey = cacheKey
        if (cacheKey != null) {
            ImageLoader.invalidate(cacheKey)
        }
        if (pageName != null) {
            ImageLoader.invalidate(this.cacheKey)
        }
        bitmapCache?.let {
            bitmapCache = null
            boardCanvas = null
            if (!it.isRecycled) it.recycle()
        }
        bitmapCache?.let {
            bitmapCache = null
            boardCanvas = null
            if (!it.isRecycled) it.recycle()
        }
        gridBitmap2?.let {
            gridBitmap2 = null
            gridCanvas = null
            if (!it.isRecycled) it.recycle()
        }
        baseBitmap?.let {
            baseBitmap = null
            overlayCanvas = null
            if (!it.isRecycled) it.recycle()
        }
        overlayBitmap?.let {
            overlayBitmap = null
            backCanvas = null
            if (!it.isRecycled) it.recycle()
        }
    }

    /**
     * Returns the piece index that lost its selection, or -1 if none did. It returns the argument
     * unchanged when nothing was done. An index of -1 deselects and resets currentColor to 0.
     */
    fun setColor(index: Int): Int {
        val pieces = pieces ?: return index
        val wasDeselected = deselected
        // Nothing happens when the colour is already selected, or when a negative index meets a
        // deselected state; the argument comes back unchanged.
        if (!wasDeselected && currentColor == index || index < 0 && wasDeselected) {
            return index
        }
        var last = -1
        // Index -1 clears the flag of the current colour.
        if (index == -1) {
            last = currentColor
            pieces[last].isSelected = false
            currentColor = 0
            deselected = true
        } else {
            val previous = currentColor
            // An index past the end of pieces comes back unchanged without touching the selection.
            if (previous >= pieces.size || index >= pieces.size) return index
            if (!wasDeselected) {
                pieces[previous].isSelected = false
                last = previous
            }
            deselected = false
            currentColor = index
            pieces[index].isSelected = true
        }
        // Marks the zoomed layer stale and rebuilds it at once, so selection highlights and
        // numbers redraw.
        animating2 = false
        refreshZoomLayer()
        invalidate()
        animating = true
        refreshBoard()
        return last
    }

    fun postDelayed() {
        // Queues commitPendingActions on the view's message queue, without any delay.
        post { commitPendingActions() }
    }

    fun setBitmap(bitmap: Bitmap, isZooming: Boolean) {
        // Replaces the texture. If grid data exists, each colour's cached tiles are dropped and
        // every filled cell's tile is redrawn into patternBitmap from the new texture; without
        // data it returns after storing the bitmap.
        sourceBitmap = bitmap
        this.isZooming = isZooming
        animating = true
        animating2 = false
        origBitmap = bitmap
        copyBitmap = bitmap
        saved = false
        previewBitmap = null
        val colors = pieces ?: return
        val grid = colorGrid ?: return
        val filledCells = filled ?: return
        for (piece in colors) {
            piece.clearCache()
        }
        for (i in 0 until rowCount) {
            for (j in 0 until columns) {
                if (filledCells[i][j]) {
                    drawPiece(i, j, grid, colors)
                }
            }
        }
        // The zoomed layer is redrawn once the tiles are cleared, its tile scaled from the new texture.
        zoomTileBitmap = null
        refreshZoomLayer()
        invalidate()
    }

    fun loadData(work: Work) {
        // Hands the current remaining count to the work, with 0 as the second argument.
        work.resetWork(remainCount, 0)
    }

    fun saveData(data: WorkData): Boolean {
        // Writes the current state into data. Colours from index 1 on become rows of seven ints,
        // the colour followed by six shade values, and their remaining counts go into a parallel
        // array.
        val filledCells = filled ?: return false
        val horizontal = edgeHorizontal ?: return false
        val vertical = columnLines ?: return false
        val colors = pieces ?: return false
        // This local filled hides the field and is a fresh all-false array with one entry per row
        // of colorGrid; normalLines and pieceLines are fresh empty grids too.
        val filled = BooleanArray(colorGrid?.size ?: 0)
        val normalLines = Array(rowCount) { CharArray(columns) }
        val pieceLines = Array(rowCount) { BooleanArray(columns) }
        val colorInfo = Array(colors.size - 1) { IntArray(7) }
        val remain = IntArray(colors.size - 1)
        for (i in 0 until colorInfo.size) {
            val item = colors[i + 1]
            colorInfo[i][0] = item.color
            System.arraycopy(item.shades, 0, colorInfo[i], 1, 6)
            remain[i] = item.remainCount
        }
        data.setData(
            filledCells, pieceLines, normalLines,
            horizontal, vertical, cellPixelSize.toFloat(), boardX, boardY, currentColor.toChar(), filled, history, colorInfo, remain
        )
        return true
    }

    fun setData(height: Int, width: Int, data: WorkData, work: Work): Array<ColorItem> {
        // Restores a saved work of height × width cells. Colours come from the colorRemains and
        // colors bytes, seven ints per colour with the colour first; the ColorItem list gets one
        // entry per colour plus the placeholder at index 0.
        rowCount = height
        columns = width
        timestamps = Array(height) { LongArray(width) }
        checkedGrid = Array(height) { BooleanArray(width) }
        val config = Bitmap.Config.ARGB_8888
        colorBitmap = Bitmap.createBitmap(width, height, config)
        colorBitmap2 = Bitmap.createBitmap(width, height, config)
        history = data.orderList
        val lines = data.getRowLines(height + 1, width)
        edgeHorizontal = lines
        val vertical = data.getColumnLines(height, width + 1)
        columnLines = vertical
        remainCount = work.remainNum
        placedCount = height * width
        colorCount2 = remainCount

        // The saved cell codes become the int grid that indexes pieces.
        val codes = data.getPieces(height, width)
        val pieceData = Array(codes.size) { i ->
            IntArray(codes[i].size) { j -> codes[i][j].code }
        }
        colorGrid = pieceData
        cellPixelSize = data.pieceSize.toInt()
        boardX = data.offsetX
        boardY = data.offsetY
        // The saved colour position becomes currentColor, and the matching item starts selected.
        currentColor = data.colorPos.toInt()
        val remain = ArrayCodec.bytesToInts(data.colorRemains)
        val colors2 = ArrayCodec.bytesToInts2D(data.colors, remain.size, 7)
        val colorValues = IntArray(colors2.size) { colors2[it][0] }
        val completed = data.getFills(height, width)
        filled = completed
        val mask = Array(height) { BooleanArray(width) }
        hasColor = mask
        // Each cell with a non-zero index counts as coloured.
        for (i in 0 until height) {
            for (j in 0 until width) {
                if (pieceData[i][j] != 0) {
                    mask[i][j] = true
                }
            }
        }
        // Index 0 holds the cells without a colour.
        val pieces = Array(colorValues.size + 1) { idx ->
            val bits = Array(height) { BooleanArray(width) }
            if (idx == 0) {
                ColorItem(bits)
            } else {
                ColorItem(colorValues[idx - 1], idx, bits, remain[idx - 1], idx == currentColor)
            }
        }
        this.pieces = pieces
        // Recounts the per-colour and total remaining cells from the grids, replacing the saved
        // remain values for colours 1 and up and the stored total.
        updateRemainingCounts()
        createPatternBitmap()
        patternRepeat = resources.displayMetrics.widthPixels / width + 1

        // Each cell sets its bit in its colour's cell mask. A filled cell sets the filled-side
        // flags on its four boundaries: flag 2 on the top and left, flag 1 on the bottom and
        // right.
        for (i in 0 until height) {
            for (j in 0 until width) {
                pieces[pieceData[i][j]].cells[i][j] = true
                if (completed[i][j]) {
                    lines[i][j][2] = true
                    lines[i + 1][j][1] = true
                    vertical[i][j][2] = true
                    vertical[i][j + 1][1] = true
                }
            }
        }

        // Unfilled cells get the faded display colour in colorBitmap; filled cells get the full
        // colour in colorBitmap2 and a tile in patternBitmap. drawPiece needs sourceBitmap
        // whenever it has to build a tile.
        var nothingLeft = true
        for (i in 0 until height) {
            for (j in 0 until width) {
                if (!completed[i][j]) {
                    colorBitmap?.setPixel(j, i, pieces[pieceData[i][j]].displayColor)
                    if (nothingLeft && mask[i][j]) {
                        nothingLeft = false
                    }
                } else {
                    colorBitmap2?.setPixel(j, i, pieces[pieceData[i][j]].color)
                    drawPiece(i, j, pieceData, pieces)
                }
            }
        }
        // When no coloured cell is left unfilled, cellPixelSize is forced to 1.
        if (nothingLeft) {
            cellPixelSize = 1
        }
        nothingToFill = nothingLeft
        drawReady = true
        // A zero count is checked again by checkCompleted, and onFinish is posted only if the
        // recount still gives 0.
        if (remainCount == 0) {
            checkCompleted()
            if (remainCount == 0) {
                post { listener?.onFinish() }
            }
        }
        post {
            onDataReady()
        }
        return pieces
    }

    fun setIdle(bitmap: Bitmap, prefilled: Boolean): Array<ColorItem> {
        // Builds a puzzle from a picture with one cell per pixel. Each distinct pixel value
        // becomes a colour index in first-seen order, scanning row by row. With prefilled, the
        // picture is copied into colorBitmap2 and every cell of a colour that is not isFilled,
        // except (0, 0), is filled at once.
        placedCount = 0
        rowCount = bitmap.height
        columns = bitmap.width
        timestamps = Array(rowCount) { LongArray(columns) }
        checkedGrid = Array(rowCount) { BooleanArray(columns) }
        val mask = Array(rowCount) { BooleanArray(columns) }
        hasColor = mask
        val filledCells = Array(rowCount) { BooleanArray(columns) }
        filled = filledCells
        val config = Bitmap.Config.ARGB_8888
        val colorBitmap = Bitmap.createBitmap(columns, rowCount, config)
        this.colorBitmap = colorBitmap
        val colorBitmap2 = Bitmap.createBitmap(columns, rowCount, config)
        this.colorBitmap2 = colorBitmap2
        if (prefilled) {
            Canvas(colorBitmap2).drawBitmap(bitmap, 0.0f, 0.0f, null)
        }
        val grid = Array(rowCount) { IntArray(columns) }
        colorGrid = grid
        // Filled-side flags start at the value of prefilled; flag 0 is set below for coloured
        // cells.
        val horizontal = Array(rowCount + 1) { Array(columns) { booleanArrayOf(false, prefilled, prefilled) } }
        edgeHorizontal = horizontal
        val vertical = Array(rowCount) { Array(columns + 1) { booleanArrayOf(false, prefilled, prefilled) } }
        columnLines = vertical
        colorCount2 = remainCount
        val history = ArrayList<PieceOrder>(rowCount * columns / 2)
        this.history = history
        setColor(0)
        completed = true
        createPatternBitmap()

        // Item 0 is the placeholder, and the pixel value 0 maps to it.
        val colorItems = ArrayList<ColorItem>(33)
        colorItems.add(ColorItem(Array(rowCount) { BooleanArray(columns) }))
        val colorMap = HashMap<Int, Int>(32)
        val noPieces = arrayOf<ColorItem>()
        colorMap[0] = 0

        for (row in 0 until rowCount) {
            for (col in 0 until columns) {
                val color = bitmap.getPixel(col, row)
                // Each new colour takes the next index in first-seen order, scanning row by row.
                // It starts selected if that index equals currentColor.
                val index = colorMap[color] ?: run {
                    val newIndex = colorItems.size
                    colorItems.add(
                        ColorItem(
                            color, newIndex, Array(rowCount) { BooleanArray(columns) },
                            0, newIndex == currentColor
                        )
                    )
                    colorMap[color] = newIndex
                    newIndex
                }

                val item = colorItems[index]
                // A prefilled cell is marked filled on its four boundaries, gets its tile drawn
                // and is appended straight to history. An unprefilled cell gets its faded colour
                // and raises its colour's count.
                if (prefilled && !item.isFilled && (row != 0 || col != 0)) {
                    filledCells[row][col] = true
                    horizontal[row][col][2] = true
                    horizontal[row + 1][col][1] = true
                    vertical[row][col][2] = true
                    vertical[row][col + 1][1] = true
                    drawPiece(row, col, grid, noPieces, item)
                    history.add(PieceOrder(row, col, index))
                } else if (!item.isFilled) {
                    colorBitmap.setPixel(col, row, item.displayColor)
                    item.remainCount++
                }

                item.cells[row][col] = true

                // Only cells whose colour is not isFilled get a grid index, count as coloured, add
                // to placedCount and set flag 0 on their four boundaries.
                if (!item.isFilled) {
                    placedCount++
                    grid[row][col] = index
                    mask[row][col] = true
                    horizontal[row][col][0] = true
                    horizontal[row + 1][col][0] = true
                    vertical[row][col][0] = true
                    vertical[row][col + 1][0] = true
                }
            }
        }

        // With prefilled, only the (0, 0) cell is counted as left.
        remainCount = if (prefilled) 1 else placedCount
        val pieces = Array(colorItems.size) { idx -> colorItems[idx] }
        this.pieces = pieces
        drawReady = true
        post {
            onDataReady()
        }
        return pieces
    }

    fun fillSpeed() {
        // Starts the automatic fill. A call while one runs only clears isCancelled. Otherwise busy
        // blocks touches, the view zooms to fit, and playFill runs on a TaskExecutor thread,
        // sending messages to a handler created on the calling thread whose callback invalidates.
        val colors = colorGrid ?: return
        val pieces = pieces ?: return
        val filledState = filled ?: return
        if (busy) {
            isCancelled = false
            return
        }
        busy = true
        val handler = Handler { msg -> onRedrawMessage(msg) }
        isCancelled = false
        animateToFit()
        TaskExecutor.execute({ playFill(pieces, colors, filledState, handler) })
    }

    fun getPreBitmap(): Bitmap? {
        // Composes a preview the size of patternBitmap: white first, then colorBitmap enlarged to
        // patternRepeat per cell at alpha 51 (255 / 5), then the tiles of filled cells. Recycled
        // sources are skipped.
        val highlight = patternBitmap ?: return null
        val color = colorBitmap ?: return null
        val result = Bitmap.createBitmap(highlight.width, highlight.height, Bitmap.Config.ARGB_8888)
        val m = Matrix()
        // colorBitmap has one pixel per cell. Scaling it by patternRepeat matches the highlight size,
        // and turning filtering off keeps cell edges sharp.
        m.setScale(patternRepeat.toFloat(), patternRepeat.toFloat())
        val p = Paint()
        p.setFilterBitmap(false)
        p.alpha = 255 / 5
        val c = Canvas(result)
        c.drawColor(Color.WHITE)
        if (!color.isRecycled) c.drawBitmap(color, m, p)
        if (!highlight.isRecycled) c.drawBitmap(highlight, 0f, 0f, null)
        return result
    }

    fun getWork(): Work {
        return Work(rowCount, remainCount, placedCount, 0)
    }

    /** 生成当前作品的存档数据 */
    fun getWorkData(): WorkData? {
        val colors = colorGrid ?: return null
        val filledGrid = filled ?: return null
        val horizontal = edgeHorizontal ?: return null
        val vertical = columnLines ?: return null
        val pieceList = pieces ?: return null
        // rowFlags has one false entry per grid row.
        val rowFlags = BooleanArray(colors.size)
        // Each cell's colour index is stored as a Char.
        val colorChars = Array(rowCount) { row -> CharArray(columns) { col -> colors[row][col].toChar() } }
        val emptyChars = Array(rowCount) { CharArray(columns) }
        val pieceCount = pieceList.size - 1
        val pieceInfo = Array(pieceCount) { IntArray(7) }
        val pieceRemain = IntArray(pieceList.size - 1)
        // 第 0 项不导出，其余每项存颜色及 6 个附加值
        for (index in 0 until pieceCount) {
            val item = pieceList[index + 1]
            pieceInfo[index][0] = item.color
            // Slot 0 holds the color and slots 1 to 6 take the first six values. item.shades must
            // have at least 6 entries, or arraycopy throws.
            System.arraycopy(item.shades, 0, pieceInfo[index], 1, 6)
            pieceRemain[index] = item.remainCount
        }
        val emptyGrid = Array(rowCount) { BooleanArray(columns) }
        return WorkData(
            colorChars, filledGrid, emptyGrid, emptyChars, horizontal, vertical,
            cellPixelSize.toFloat(), boardX, boardY, currentColor.toChar(), rowFlags, history, pieceInfo, pieceRemain
        )
    }

    fun addEdgeMarks() {
        // Fills every unfilled coloured cell with its own colour and no delay, except the first
        // one met in row-major order, which stays open. The orders stay in pendingOrders for the
        // next commit.
        val filledRef = filled ?: return
        val colorRef = colorGrid ?: return
        val colorMarkRef = hasColor ?: return
        val busyState = pickMode
        // pickMode is forced on while toggling and the earlier value is restored afterwards.
        pickMode = true
        var rowIndex = 0
        var firstMarkProcessed = false
        while (rowIndex < rowCount) {
            var colIndex = 0
            while (colIndex < columns) {
                if (!filledRef[rowIndex][colIndex] && colorMarkRef[rowIndex][colIndex]) {
                    if (firstMarkProcessed) {
                        val color = colorRef[rowIndex][colIndex]
                        val result = toggleCell(rowIndex, colIndex, color, 0)
                        if (result != null) {
                            pendingOrders.add(PieceOrder(rowIndex, colIndex, color))
                        }
                    } else {
                        firstMarkProcessed = true
                    }
                }
                ++colIndex
            }
            ++rowIndex
        }
        pickMode = busyState
        invalidate()
    }

    fun fillSectionAt(regionId: Int, row: Int, col: Int): Boolean {
        // Fills every unfilled cell of colour regionId, each starting 51 ms per cell of distance
        // from (row, col). An opening order at (row, col) is queued first; if no cell changed, it
        // is still the last order, so it is removed and false returned.
        val filledGrid = filled ?: return false
        val pieceList = pieces ?: return false
        val region = pieceList[regionId]
        if (region.remainCount <= 0) return false
        val markGrid = region.cells
        pendingOrders.add(PieceOrder(row, col, regionId, 1024, Int.MIN_VALUE))
        var maxDistance = 0.0
        for (r in 0 until rowCount) {
            for (c in 0 until columns) {
                if (!filledGrid[r][c] && markGrid[r][c]) {
                    val dx = c - col
                    val dy = r - row
                    val dist = Math.pow((dx * dx + dy * dy).toDouble(), 0.5)
                    maxDistance = Math.max(dist, maxDistance)
                    val order = toggleCell(r, c, regionId, (51 * dist).toInt())
                    if (order != null) {
                        pendingOrders.add(PieceOrder(r, c, regionId, 3072, Int.MIN_VALUE))
                    }
                }
            }
        }
        val last = pendingOrders[pendingOrders.size - 1]
        if (last.isFillStart) {
            pendingOrders.remove(last)
            checkFinished()
            invalidate()
            return false
        }
        last.markFillEnd()
        checkFinished()
        var delay = (51 * maxDistance).toInt()
        // The farthest distance picks completionDelay: 30 cells gives 1530, hence 454; 47 cells
        // gives 2397, hence 258; 393 cells gives 20043, hence 549.
        delay = if (delay < 2370) 454 else if (delay < 20000) 258 else 549
        completionDelay = delay
        completed2 = true
        invalidate()
        return true
    }

    override fun handleMessage(msg: Message): Boolean {
        // Runs 200 ms after a touch down unless a move, a second finger or a lift cleared
        // pendingTouch. It sets longPressed, so the lift does not act again, and snapshots the
        // counts for applyState.
        if (!pendingTouch) return true
        pendingTouch = false
        longPressed = true
        if (callback == null) callback = createState()
        // In pick mode the prop applies at the touched cell: 1 flood-fills its connected area, 2
        // fills a radius around it and 4 fills its whole colour. lastCol carries the row here.
        if (pickMode) {
            when (propType) {
                1 -> {
                    fillRegionAt(lastCol, lastRow)
                    return true
                }
                2 -> {
                    doFill(lastCol, lastRow)
                    return true
                }
                4 -> {
                    fillAt(lastCol, lastRow)
                    return true
                }
            }
        } else {
            // Outside single-point mode a long press only raises the loupe, and only when the lens
            // switch is on.
            if (!singlePointMode) {
                if (AppConfig.lensSwitch.value as Boolean) {
                    isMagnifierShowing = true
                    animateScale(true)
                }
                return true
            }
            if (AppConfig.lensSwitch.value as Boolean) {
                isMagnifierShowing = true
                animateScale(true)
            }

            // In single-point mode the held cell is also filled with the current colour, followed
            // by a vibration.
            val result = toggleCell(lastCol, lastRow, currentColor)
            if (result != null) {
                pendingOrders.add(PieceOrder(lastCol, lastRow, currentColor))
                saved = false
            }
            invalidate()
            vibrate()
            return true
        }
        return true
    }

    /**
     * 在第一种还有剩余的颜色中找到第一个未填的格子并填上
     */
    fun fillNextSection(): Boolean {
        // Fills a single cell and stops. The scan goes colour by colour from index 1, row by row,
        // and the first successful toggle is queued and returns true.
        val regions = pieces ?: return false
        val filledRef = filled ?: return false
        val regionCount = regions.size
        for (ri in 1 until regionCount) {
            val r = regions[ri]
            if (r.remainCount <= 0) continue
            val markGrid = r.cells
            for (rr in 0 until rowCount) {
                for (rc in 0 until columns) {
                    if (!filledRef[rr][rc] && markGrid[rr][rc]) {
                        val result = toggleCell(rr, rc, ri, 0)
                        if (result != null) {
                            pendingOrders.add(PieceOrder(rr, rc, ri, 1024, 0xC0000000.toInt()))
                            saved = false
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    fun requestReset() {
        // playFill checks this flag between cells and ends through finishFill.
        isCancelled = true
    }

    /** 切换缩放模式，返回true放大 */
    fun toggleZoom(): Boolean {
        // With the grid shown it zooms out to fit; otherwise it zooms to minCellSize around the
        // view centre through scrollTo. The result is true when zooming in.
        val zoomUp = !gridVisible
        if (gridVisible) {
            animateToFit()
        } else {
            scrollTo(viewWidth / 2f, viewHeight / 2f, 0, 0)
        }
        return zoomUp
    }

    /** 动画缩放到基础格子大小的 0.95 倍 */
    fun animateToFit() {
        // The final offset (0, 0) in cell units puts the grid's top-left corner at the view's
        // top-left corner.
        animateZoomTo(0f, 0f, baseCellSize * 0.95f, duration = 200L)
        fitPending2 = true
    }

    fun scrollTo(touchX: Float, touchY: Float, newPixelScale: Int, newBaseScale: Int) {
        // Coordinates of -1 mean no touch point; the two Int arguments are then used as row and
        // column for centerOn at minCellSize over 400 ms.
        if (touchX == -1f || touchY == -1f) {
            centerOn(newPixelScale, newBaseScale, minCellSize.toFloat(), 400L)
        } else {
            val scaledCellPix = zoomScale * cellSize
            // This converts the touch to grid units and clamps it to [0, rowCount]. For example,
            // zoomScale 2, cellSize 10, touchY 100 and offsetY2 -20 give 100/20 + 2 = row 7.
            val clampedRow = max(0f, min(rowCount.toFloat(), touchY / scaledCellPix - offsetY2 / cellSize))
            val clampedCol = max(0f, min(columns.toFloat(), touchX / scaledCellPix - offsetX2 / cellSize))
            // These offsets, in minCellSize units, put the chosen cell at the view centre. The
            // vertical centre is shifted by half of paddingTop minus paddingBottom.
            val targetX = -clampedCol + viewWidth / 2f / minCellSize
            val targetY = -clampedRow + (viewHeight + paddingTop - paddingBottom) / 2f / minCellSize
            animateZoomTo(targetX, targetY, minCellSize.toFloat(), focusX = touchX, focusY = touchY, duration = 400L)
        }
    }

    fun zoomToBaseSize(zoomFlag: Boolean) {
        // zoomFlag is passed as lockScale, which keeps refreshing the board cache alongside the
        // zoomed layer during the animation.
        animateZoomTo(0f, 0f, baseCellSize, lockScale = zoomFlag, duration = 200L)
    }

    override fun onDraw(canvas: Canvas) {
        // Layers from bottom to top: the zoomed layer when current, otherwise the board cache with
        // the grid shown or the pattern without it; then grid lines, the colour overlay, the
        // loupe, pending flashes and ripples.
        val bitmap = baseBitmap
        // Nothing is drawn until baseBitmap exists and drawReady is set.
        if (bitmap == null || !drawReady) return

        if (animating2) {
            canvas.drawBitmap(bitmap, 0f, 0f, null)
        } else {
            if (gridVisible) {
                bitmapPaint.isFilterBitmap = true
                bitmapPaint.alpha = 255
                // The board cache already holds the offset at cellSize scale, so only zoomScale is
                // applied here.
                matrix.setScale(zoomScale, zoomScale)
                val cache = bitmapCache
                if (cache != null) canvas.drawBitmap(cache, matrix, bitmapPaint)
            } else {
                // patternBitmap has patternRepeat pixels per cell, so the scale is divided by
                // patternRepeat to give one cell per zoomScale * cellSize screen pixels.
                val effectiveCellSize = zoomScale * cellSize / patternRepeat
                matrix.setScale(effectiveCellSize, effectiveCellSize)
                matrix.postTranslate(offsetX2 * zoomScale, offsetY2 * zoomScale)
                val highlight = patternBitmap
                if (highlight != null) canvas.drawBitmap(highlight, matrix, null)
            }
        }

        if (gridVisible) {
            val effectiveCellSize = zoomScale * cellSize
            val horizontalShift = (offsetX2 * zoomScale).toInt()
            val verticalShift = (offsetY2 * zoomScale).toInt()
            // Only edges in visible rowCount and columns are collected. For example, a vertical shift
            // of -250 with 50 px cells starts at row 5, and the result is clamped to [0, rowCount-1].
            val clampedFirstRow = min(max((-verticalShift / effectiveCellSize).toInt(), 0), rowCount - 1)
            val clampedLastRow = min(max(((viewHeight - verticalShift - 1) / effectiveCellSize).toInt(), 0), rowCount - 1)
            val clampedFirstCol = min(max((-horizontalShift / effectiveCellSize).toInt(), 0), columns - 1)
            val clampedLastCol = min(max(((viewWidth - horizontalShift - 1) / effectiveCellSize).toInt(), 0), columns - 1)
            val edges = collectEdges(canvas, clampedFirstRow, clampedFirstCol, clampedLastRow, clampedLastCol, offsetX2 * zoomScale, offsetY2 * zoomScale, effectiveCellSize)
            for (edge in edges) {
                canvas.drawLine(edge[0], edge[1], edge[2], edge[3], gridPaint)
            }
        }

        // colorBitmap has one pixel per cell and is scaled to the cell size. While the zoomed
        // layer is current it uses that layer's origin and cell size. At alphaOverlay 255 it draws
        // at 127.
        if (showColors) {
            var boardCellSize: Float
            var boardXOff: Float
            var boardYOff: Float
            if (animating2) {
                boardCellSize = cellPixelSize.toFloat()
                boardXOff = boardX.toFloat()
                boardYOff = boardY.toFloat()
            } else {
                boardCellSize = cellSize * zoomScale
                boardXOff = offsetX2 * zoomScale
                boardYOff = zoomScale * offsetY2
            }
            matrix.setScale(boardCellSize, boardCellSize)
            matrix.postTranslate(boardXOff, boardYOff)
            bitmapPaint2.alpha = alphaOverlay / 2
            val overlay = colorBitmap
            if (overlay != null) canvas.drawBitmap(overlay, matrix, bitmapPaint2)
        }

        // 放大镜：把触点附近的画面裁成圆形画在触点上方，并画十字准线
        if (animating2 && isMagnifierShowing && longPressed && loupeEnabled) {
            // cx is the loupe radius, half the buffer width.
            val cx = magnifierBitmap.width / 2f
            val touchXFinal = viewTouchX
            val touchYFinal = viewTouchY + magnifierOffset
            val tipY = -magnifierOffset
            val needsScale = magnifierScale != 1f
            val ringHalf = magnifierMask.width / 2f

            if (needsScale) {
                magnifierMatrix.setTranslate(touchXFinal - ringHalf, touchYFinal - ringHalf)
                magnifierMatrix.postScale(magnifierScale, magnifierScale, touchXFinal, touchYFinal)
                canvas.drawBitmap(magnifierMask, magnifierMatrix, null)
            } else {
                canvas.drawBitmap(magnifierMask, touchXFinal - ringHalf, touchYFinal - ringHalf, null)
            }

            val bitmapLeft = touchXFinal - cx
            val bitmapTop = touchYFinal - cx
            // The loupe buffer is cleared each frame. The circle is drawn first, and the bitmap is
            // then composited over it with magnifierXfermode.
            magnifierCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            magnifierCanvas.drawCircle(cx, cx, cx, magnifierPaint)
            magnifierPaint.isAntiAlias = true
            magnifierPaint.xfermode = magnifierXfermode
            // The -tipY shift cancels the magnifierOffset added to touchYFinal, so the loupe centre
            // shows the content under viewTouchY.
            magnifierCanvas.drawBitmap(bitmap, -bitmapLeft, -bitmapTop - tipY, magnifierPaint)
            magnifierPaint.xfermode = null

            if (needsScale) {
                magnifierMatrix.setTranslate(bitmapLeft, bitmapTop)
                magnifierMatrix.postScale(magnifierScale, magnifierScale, touchXFinal, touchYFinal)
                canvas.drawBitmap(magnifierBitmap, magnifierMatrix, null)
            } else {
                canvas.drawBitmap(magnifierBitmap, bitmapLeft, bitmapTop, null)
            }

            // Crosshair of two segments through the touch point, 3 dp thick and 20 dp to each
            // side, both scaled with the loupe.
            val density = AppConfig.displayScale
            val crossHalfLen: Float
            magnifierPaint.strokeCap = Paint.Cap.ROUND
            if (needsScale) {
                magnifierPaint.strokeWidth = 3 * density * magnifierScale
                crossHalfLen = 20 * density * magnifierScale
            } else {
                magnifierPaint.strokeWidth = 3 * density
                crossHalfLen = 20f * density
            }
            canvas.drawLines(
                floatArrayOf(
                    touchXFinal - crossHalfLen, touchYFinal,
                    touchXFinal + crossHalfLen, touchYFinal,
                    touchXFinal, touchYFinal - crossHalfLen,
                    touchXFinal, touchYFinal + crossHalfLen
                ), magnifierPaint
            )
            // The stroke width is reset because the same paint fills the circle on the next frame.
            magnifierPaint.strokeWidth = 0f
        }

        val filledRef = filled ?: return
        val colorMark = checkedGrid ?: return
        val timestampsRef = timestamps ?: return
        val pieceList = pieces ?: return
        val colorsRef = colorGrid ?: return

        // A copy is iterated because finished cells are removed from dirtyCells inside the loop.
        if (dirtyCells.isNotEmpty()) {
            val cellsSnapshot = HashSet(dirtyCells)
            val iter = cellsSnapshot.iterator()
            while (iter.hasNext()) {
                val idx = iter.next()
                val row = idx / columns
                val col = idx % columns
                // Cells no longer filled or flagged are skipped and left in the set.
                if (!filledRef[row][col] || !colorMark[row][col]) continue
                // elapsed counts from the stored time, which already includes the fill's delay: a
                // cell filled with delay 255 finishes 615 ms after the fill, while playFill's -360
                // makes it finish at its first draw.
                val elapsed = (System.currentTimeMillis() - timestampsRef[row][col]).toInt()
                // A finished flash gives the cell its final look: no faded overlay pixel, the full
                // colour in colorBitmap2, its tile in patternBitmap and a ripple.
                if (elapsed >= 360) {
                    colorMark[row][col] = false
                    dirtyCells.remove(row * columns + col)
                    colorBitmap?.setPixel(col, row, Color.TRANSPARENT)
                    colorBitmap2?.setPixel(col, row, pieceList[colorsRef[row][col]].color)
                    drawPiece(row, col, colorsRef, pieceList)
                    applyCell(row, col)
                } else {
                    // Until then the cell is redrawn into the board cache and, when current, the
                    // zoomed layer, and the frame repeats every 30 ms while cells remain.
                    val board = boardCanvas
                    if (board != null) {
                        drawCell(board, row, col, cellSize * col + Math.round(offsetX2), cellSize * row + Math.round(offsetY2), false)
                    }
                    val overlay = overlayCanvas
                    if (overlay != null && animating2) {
                        drawCell(overlay, row, col, boardX + col * cellPixelSize, boardY + row * cellPixelSize, true)
                    }
                }
            }
            if (!dirtyCells.isEmpty()) postInvalidateDelayed(30L)
        }

        // Ripples are drawn only while the grid is hidden; applyCell also starts them only then.
        if (!gridVisible) {
            val ripples = activeRipples
            if (ripples != null && ripples.isNotEmpty()) {
                val iter = ripples.iterator()
                while (iter.hasNext()) {
                    val layers = iter.next()
                    for (layer in layers) {
                        if (layer.isVisible) {
                            val paint = highlightPaint
                            if (paint != null) {
                                paint.color = layer.color
                                paint.alpha = layer.alpha
                                canvas.drawRect(layer.rect, paint)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Nothing happens before the data is ready. onDataReady calls this again with zero old
        // bounds to force the first-layout branch.
        if (!drawReady) return
        val oldW = oldRight - oldLeft
        val oldH = oldBottom - oldTop
        val newW = right - left
        val newH = bottom - top
        if (oldW != 0 && oldH != 0 && bitmapWidth != 0 && bitmapHeight != 0) {
            if (oldW == newW && oldH == newH) {
                // Same size, only moved vertically: slide back into place
                if (top == oldTop) return
                // The view is shifted back to its old top and animated to 0, so a pure vertical
                // move of the layout slides smoothly.
                val ani = ObjectAnimator.ofFloat(v, "translationY", (oldTop - top).toFloat(), 0.0f)
                ani.interpolator = DecelerateInterpolator(2.0f)
                ani.start()
            } else if (!autoScrollX) {
                // A size change recycles the board cache and both back buffers before
                // resizeBitmaps replaces all four; copy skips recycled sources.
                if (newW == 0 || newH == 0) return

                // 回收缓存Bitmap
                bitmapCache?.let {
                    if (!it.isRecycled) it.recycle()
                }
                gridBitmap2?.let {
                    if (!it.isRecycled) it.recycle()
                }
                overlayBitmap?.let {
                    if (!it.isRecycled) it.recycle()
                }

                // createBuffers replaces baseBitmap, so the old one is kept here to redraw its
                // content, shifted by the layout move, into the new canvas. It is recycled
                // afterwards.
                val overlayBack = baseBitmap
                resizeBitmaps(newW, newH)
                animating = true

                val diffL = oldLeft - left
                val diffT = oldTop - top
                if (overlayBack != null) {
                    overlayCanvas?.drawBitmap(overlayBack, diffL.toFloat(), diffT.toFloat(), null)
                    if (!overlayBack.isRecycled)
                        overlayBack.recycle()
                }
                // A layout move shifts the zoomed origin by the same pixels and the board offset
                // by those pixels over zoomScale, truncated: a view moved 40 px left adds 40 to
                // boardX and 20 to offsetX2 at zoomScale 2.
                boardX += diffL
                boardY += diffT
                val scale = zoomScale
                offsetX2 += (diffL / scale).toInt()
                offsetY2 += (diffT / scale).toInt()

                // 强制更新边界
                updateEdges()
                resetTarget()
                showGrid()

                // centerView animates when the clamped view differs; otherwise both layers are
                // redrawn now.
                if (!centerView()) {
                    refreshBoard()
                    refreshZoomLayer()
                }
            }
        } else if (newW != 0 && newH != 0) {
            // First layout with a real size
            resizeBitmaps(newW, newH)
            // Sizes 0 and 1 fall back to resetScale, which fits the whole picture at baseCellSize,
            // centred; setData forces 1 when nothing is left to fill.
            val pixelSize = cellPixelSize
            if (pixelSize != 0 && pixelSize != 1) {
                // cellSize is cellPixelSize divided by baseBitmapScale and rounded, never below 1, and
                // zoomScale makes their product equal cellPixelSize again. For example, 25 px
                // gives 12.5, rounded to 13, at zoom 25/13 ≈ 1.92.
                val size = maxOf(1, (pixelSize / baseBitmapScale).roundToInt())
                cellSize = size
                zoomScale = cellPixelSize.toFloat() / size
                resetTiles(size)
                val scale = zoomScale
                // boardX is in screen pixels, so dividing it by zoomScale gives the board offset;
                // refreshZoomLayer then recomputes boardX from that offset.
                offsetX2 = boardX / scale
                offsetY2 = boardY / scale
                updateEdges()
                resetTarget()
                showGrid()
                animating = true
                animating2 = false
                refreshZoomLayer()
            } else {
                resetScale(false)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The automatic fill changes the cells, counts and orders from its own thread, so the
        // board takes no touch until it ends.
        if (busy) return true
        // Any touch stops a running viewport animation unless the loupe is showing.
        zoomAnimator?.let {
            if (it.isRunning && !isMagnifierShowing) {
                zoomAnimator?.cancel()
            }
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        if (event == null) return true
        // Actions 0, 2 and 1 are down, move and up; any other action value, such as a second
        // finger's down, falls through.
        when (event.action) {
            0 -> {
                val filledGrid = filled ?: return true
                val colors = colorGrid ?: return true
                val palette = pieces ?: return true

                // 停止当前动画
                curViewAnimator?.let {
                    curViewAnimator = null
                    if (it.isRunning) it.cancel()
                }
                listener?.onUserTouch()

                // 记录滑动轨迹
                velocityTracker?.addMovement(event)

                // 设置初始状态
                updateBoard()
                updateEdges()  // 调用更新边界的方法
                resetTarget()

                // 记录触摸坐标
                downX = event.x
                downY = event.y
                panOffsetX = offsetX
                panOffsetY = offsetY
                lensSwitchInternal = true
                pinching = false
                longPressed = false
                dragging = false
                // The down position is converted to board pixels. lastCol gets the row and lastRow
                // the column, or -1 left of or above the grid: y 300 at zoomScale 2 is 150, and
                // offsetY2 30 with cellSize 20 gives row 6.
                lastTouchX = downX / zoomScale
                lastTouchY = downY / zoomScale
                lastCol = if (lastTouchY < offsetY2) -1 else ((lastTouchY - offsetY2) / cellSize).toInt()
                lastRow = if (lastTouchX < offsetX2) -1 else ((lastTouchX - offsetX2) / cellSize).toInt()
                downTime = System.currentTimeMillis()
                // Cell size at the down, compared at the lift to tell a plain tap from a tap after
                // zooming.
                gridCellSize = zoomScale * cellSize
                // After completion every touch only pans.
                if (autoScrollX) {
                    dragging = true
                    return true
                }
                // 检查点击位置是否有效
                if (lastCol < 0 || lastRow < 0 || lastCol >= rowCount || lastRow >= columns) return true
                // Pick mode: a touch on an already filled cell does not start the prop, and in
                // simple mode it pans; any other touch waits for the 200 ms message or the lift.
                if (pickMode) {
                    if (propType != 0 && filledGrid[lastCol][lastRow]) {
                        if (simpleOptMode) {
                            lensSwitchInternal = true
                            dragging = true
                        }
                    } else {
                        pendingTouch = true
                        handler.sendEmptyMessageDelayed(0, 200)
                    }
                } else if (gridVisible && !deselected) {
                    // With a colour selected, the touched cell is filled at once when not in
                    // single-point mode, or in simple mode on an unfilled cell of the selected
                    // colour; longPressed then stops the lift from filling again. Otherwise the
                    // loupe position is stored and the long press is awaited.
                    if (simpleOptMode && !filledGrid[lastCol][lastRow] && palette[colors[lastCol][lastRow]].isSelected || !singlePointMode) {
                        // Paint the touched cell right away
                        pendingTouch = true
                        handler.sendEmptyMessageDelayed(0, 200)
                        if (callback == null) {
                            callback = createState()
                        }
                        val row = lastCol
                        val col = lastRow
                        val color = currentColor
                        if (toggleCell(row, col, color) != null) {
                            pendingOrders.add(PieceOrder(row, col, color))
                            saved = false
                        }
                        longPressed = true
                        lensSwitchInternal = true
                    } else {
                        viewTouchX = downX
                        viewTouchY = downY
                        pendingTouch = true
                        handler.sendEmptyMessageDelayed(0, 200)
                    }
                }
            }
            2 -> {
                velocityTracker?.addMovement(event)
                // A second finger cancels the long press and the loupe.
                if (event.pointerCount > 1) {
                    // ========== 多点触控处理 ==========
                    pendingTouch = false
                    handler.removeMessages(0)
                    isMagnifierShowing = false
                    if (!dragging && changed && pendingOrders.size < 4) {
                        for (action in pendingOrders) {
                            if (callback == null) {
                                callback = createState()
                            }
                        }
                        pendingOrders.clear()
                    }
                    // Distance and centre of the first two pointers.
                    val f1 = event.getX(0) - event.getX(1)
                    val f2 = event.getY(0) - event.getY(1)
                    val curDist = Math.sqrt((f1 * f1 + f2 * f2).toDouble())
                    val curCenterX = (event.getX(0) + event.getX(1)) / 2.0f
                    val curCenterY = (event.getY(0) + event.getY(1)) / 2.0f
                    if (lensSwitchInternal) {
                        // 首次双指触碰，初始化缩放状态
                        maxDistance = curDist
                        downX = curCenterX
                        downY = curCenterY
                        pinchStartScale = cellSize
                        pinchStartZoom = zoomScale
                        panOffsetX = offsetX
                        panOffsetY = offsetY
                        lensSwitchInternal = false
                        pinching = true
                        animating2 = false

                        // 停止所有动画和触摸
                        handler.removeMessages(0)
                        pendingTouch = false

                        refreshBoard()
                        invalidate()
                        return true
                    }
                    // With the grid hidden the finger ratio is amplified by 1.5 around 1, so
                    // fingers 20% further apart zoom by 1.3 instead of 1.2.
                    val pinchFactor = if (gridVisible) 1.0f else 1.5f
                    val startZoom = pinchStartZoom
                    val ratio = curDist / maxDistance
                    zoomScale = (startZoom * (ratio * pinchFactor - pinchFactor + 1)).toFloat()
                    val size = cellSize
                    var resetTouch = false
                    // The product zoomScale × cellSize is clamped to [minCellSize2, maxCellSize],
                    // and a clamp re-anchors the pinch below.
                    if (zoomScale * size < minCellSize2) {
                        zoomScale = minCellSize2 / size
                        resetTouch = true
                    } else if (zoomScale * size > maxCellSize) {
                        zoomScale = maxCellSize / size
                        resetTouch = true
                    }
                    // Keep the point under the fingers' centre fixed while zooming
                    offsetX = curCenterX / zoomScale - ((downX / startZoom - panOffsetX) * size) / pinchStartScale
                    offsetY = curCenterY / zoomScale - ((downY / startZoom - panOffsetY) * size) / pinchStartScale

                    // 强制更新边界限制
                    updateBoard()
                    updateX(false, true)
                    updateY(false, true)
                    // 计算目标缩放值
                    var newZoom = baseBitmapScale
                    val zoom = zoomScale
                    // Outside [minBitmapScale, maxBitmapScale], or when line visibility would flip,
                    // the target moves toward a limit. With the companion values 1, 2, 4, a zoom
                    // below baseBitmapScale aims at (2 + 12) / 4 = 3.5, otherwise at (2 + 3) / 4 = 1.25.
                    if (zoom < minBitmapScale || zoom > maxBitmapScale || gridVisible != (cellSize * zoom > lineWidth)) {
                        animating = true
                        newZoom = if (zoom < newZoom) {
                            (newZoom + maxBitmapScale * 3) / 4f
                        } else {
                            (newZoom + minBitmapScale * 3) / 4f
                        }
                        resetTouch = true
                    }

                    showGrid()
                    refreshBoard(factor = newZoom)
                    animating2 = false
                    invalidate()
                    // Re-anchoring at the clamped or retargeted state keeps the next frame from
                    // jumping back.
                    if (resetTouch) {
                        maxDistance = curDist
                        downX = curCenterX
                        downY = curCenterY
                        pinchStartScale = cellSize
                        pinchStartZoom = zoomScale
                        panOffsetX = offsetX
                        panOffsetY = offsetY
                    }
                } else if (pinching) {
                    // First move with one finger left after a pinch: a fresh tracker and anchor,
                    // so the fling velocity and the drag both start here.
                    if (!lensSwitchInternal) {
                        // Back to one finger after a pinch: restart panning from here
                        velocityTracker?.recycle()
                        val tracker = VelocityTracker.obtain()
                        velocityTracker = tracker
                        tracker?.addMovement(event)
                        downX = event.x
                        downY = event.y
                        panOffsetX = offsetX
                        panOffsetY = offsetY
                        lensSwitchInternal = true
                        updateBoard()
                        updateEdges()
                        return true
                    }
                    // Pans against the stored drag limits and redraws the board cache.
                    offsetX = (event.x - downX) / zoomScale + panOffsetX
                    offsetY = (event.y - downY) / zoomScale + panOffsetY
                    resetPosition()
                    refreshBoard()
                    animating2 = false
                    invalidate()
                } else {
                    // Not dragging yet, in paint or pick mode: this decides between a held press,
                    // a drag and moving the loupe.
                    if (!dragging) {
                        val lineVisible = gridVisible
                        if (lineVisible && !deselected || pickMode) {
                            val pressed = longPressed
                            // When the press has not acted yet, staying inside the slop for more
                            // than 250 ms makes it a long press, which outside pick mode raises
                            // the loupe and vibrates. Leaving the slop cancels the pending message
                            // and starts a drag.
                            if (!pressed && singlePointMode || !lineVisible || deselected) {
                                if (!pressed) {
                                    // Squared distances are compared against touchSlopSquare, so no
                                    // square root is needed.
                                    if ((event.x - downX) * (event.x - downX) + (event.y - downY) * (event.y - downY) < touchSlopSquare) {
                                        // Held still long enough: long press
                                        if (System.currentTimeMillis() - downTime > 250L) {
                                            longPressed = true
                                            if (!pickMode) {
                                                if (AppConfig.lensSwitch.value as Boolean) {
                                                    isMagnifierShowing = true
                                                    animateScale(true)
                                                }
                                                vibrate()
                                                return true
                                            }
                                        }
                                        return true
                                    }
                                    // 用户移动距离超过阈值
                                    pendingTouch = false
                                    handler.removeMessages(0)
                                    dragging = true
                                    panToTouch(event)
                                }
                                return true
                            }
                            // Otherwise, moving past the slop before any long press raises the
                            // loupe when the lens switch is on, and the loupe then follows the
                            // finger.
                            if (!pressed && AppConfig.lensSwitch.value as Boolean &&
                                (event.x - downX) * (event.x - downX) + (event.y - downY) * (event.y - downY) > touchSlopSquare) {
                                longPressed = true
                                pendingTouch = false
                                handler.removeMessages(0)
                                isMagnifierShowing = true
                                animateScale(true)
                            }
                            viewTouchX = event.x
                            viewTouchY = event.y
                            invalidate()
                            return true
                        }
                    }
                    // Dragging: the first move after a re-anchor stores the anchor, and later
                    // moves pan.
                    dragging = true
                    if (!lensSwitchInternal) {
                        downX = event.x
                        downY = event.y
                        panOffsetX = offsetX
                        panOffsetY = offsetY
                        updateBoard()
                        updateEdges()
                        return true
                    }
                    panToTouch(event)
                }
            }
            1 -> {
                listener?.onUserTouch()
                // A drag ends in a fling when move_fling is on, the grid is shown and either
                // velocity beats the system minimum. The up event is first fed to the tracker as a
                // move.
                if (dragging && !pinching && velocityTracker != null) {
                    pendingTouch = false
                    handler.removeMessages(0)
                    if (gridVisible && singlePointMode) {
                        listener?.onMoveEnd()
                    }
                    event.action = 2
                    velocityTracker?.addMovement(event)
                    val tracker = velocityTracker ?: return true
                    val pointerId = event.getPointerId(0)
                    tracker.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                    val yVelocity = tracker.getYVelocity(pointerId)
                    val xVelocity = tracker.getXVelocity(pointerId)
                    if (EwConfigSDK.getBoolean("move_fling", true) && gridVisible
                        && (Math.abs(xVelocity) > flingThreshold || Math.abs(yVelocity) > flingThreshold)) {
                        // Velocity in pixels per second becomes board pixels per ms: 2000 px/s at
                        // zoomScale 2 is 1. An axis already past its bound starts fixed. This path
                        // commits the orders without applyState.
                        val units = 1000f
                        val scale = zoomScale
                        FlingAnimator(
                            xVelocity / units / scale, yVelocity / units / scale,
                            offsetX < minOffsetX || offsetX > maxOffsetX,
                            offsetY > maxOffsetY || offsetY < minOffsetY
                        ).start()
                        velocityTracker?.clear()
                        velocityTracker?.recycle()
                        velocityTracker = null
                        commitPendingActions()
                        return true
                    }
                } else if (!longPressed && (gridVisible && !deselected || pickMode)) {
                    // A tap without a long press. In pick mode the prop applies if the 200 ms
                    // message has not fired. Otherwise the cell is painted; a second tap within
                    // 400 ms on a cell of another colour selects that colour first and paints with
                    // it.
                    val row = lastCol
                    val col = lastRow
                    val filledGrid = filled ?: return true
                    if (col >= 0 && row >= 0 && row < rowCount && col < columns) {
                        if (pickMode) {
                            if (pendingTouch) {
                                if (callback == null) {
                                    callback = createState()
                                }
                                when (propType) {
                                    1 -> fillRegionAt(lastCol, lastRow)
                                    2 -> doFill(lastCol, lastRow)
                                    4 -> fillAt(lastCol, lastRow)
                                }
                            }
                        } else if (pendingTouch) {
                            val color = currentColor
                            val colors = colorGrid
                            // A quick second tap on a cell of another color picks that color
                            val tapped = if (System.currentTimeMillis() - lastTapTime < 400L && colors != null) colors[row][col] else color
                            val paintColor: Int
                            if (tapped != color) {
                                listener?.onColorPicked(tapped)
                                setColor(tapped)
                                paintColor = tapped
                            } else {
                                // lastTapTime moves only on taps that keep the current colour.
                                lastTapTime = System.currentTimeMillis()
                                paintColor = color
                            }
                            if (callback == null) {
                                callback = createState()
                            }
                            if (toggleCell(row, col, paintColor) != null) {
                                val pieceColor = if (!filledGrid[row][col] && paintColor != 0) 0 else paintColor
                                pendingOrders.add(PieceOrder(row, col, pieceColor))
                                saved = false
                            }
                        }
                    }
                }
                if (pendingTouch) {
                    handler.removeMessages(0)
                }
                val wasPickMode = pickMode
                // applyState compares the counts with the snapshot taken during the gesture, then
                // the queued orders go to history.
                applyState(callback)
                commitPendingActions()
                pendingTouch = false
                velocityTracker?.clear()
                velocityTracker?.recycle()
                velocityTracker = null
                val tapCellSize = zoomScale * cellSize
                // A quick tap inside the slop, with the grid hidden and the cell size within a
                // factor of 2 of its size at the down, zooms to minCellSize at the tapped point,
                // except in pick mode.
                if ((event.x - downX) * (event.x - downX) + (event.y - downY) * (event.y - downY) < touchSlopSquare
                    && System.currentTimeMillis() - downTime < 250L && !gridVisible) {
                    // Short tap without zoom change: zoom in on the tapped point
                    val startCellSize = gridCellSize
                    val two = 2f
                    if (startCellSize < two * tapCellSize && startCellSize * two > tapCellSize && lensSwitchInternal && !pinching) {
                        if (!wasPickMode) {
                            scrollTo(event.x, event.y, 0, 0)
                        }
                        return true
                    }
                }
                if (isMagnifierShowing) {
                    animateScale(false)
                    return true
                }
                // centerView pulls an over-zoomed or over-shrunk view back; when nothing moves,
                // the layers are redrawn directly.
                if (!centerView()) {
                    if (!lensSwitchInternal) {
                        if (lineHintPending && gridVisible) {
                            lineHintPending = false
                            lineHintShown = true
                        }
                        if (zoomScale != baseBitmapScale) {
                            animating = true
                            refreshBoard()
                        }
                        refreshZoomLayer()
                        invalidate()
                        return true
                    }
                    if (dragging) {
                        animating = true
                        refreshBoard()
                    }
                    refreshZoomLayer()
                    invalidate()
                }
            }
        }
        return true
    }

    fun setStitchListener(listener: StitchListener) {
        this.listener = listener
    }

    /**
     * Fills the connected cells around ([x], [y]) that share its color, one row span at a time.
     * @return true if the fill was committed
     */
    private fun fillRegionAt(x: Int, y: Int): Boolean {
        // x is the row and y the column. It flood-fills the connected cells of the seed's colour
        // by spreading along columns: each seed grows up and down its column over cells of that
        // colour, filled ones included, and seeds the neighbouring columns.
        val modelList = filled ?: return false
        val coverage = hasColor ?: return false
        val colorGrids = colorGrid ?: return false
        val pieceList = pieces ?: return false
        //是否在范围里，未被完成，有颜色
        if (x in 0 until rowCount && y in 0 until columns) {
            if (coverage[x][y] && !modelList[x][y] && colorGrids[x][y] != 0) {
                //记录连续填充
                val link = Stack<Coord>()
                link.push(Coord(x, y))
                val colorId = colorGrids[x][y]
                val piece: ColorItem = pieceList[colorId]
                val mask: Array<BooleanArray> = Array(rowCount) { BooleanArray(columns) }//记录已操作
                val empty: Array<BooleanArray> = piece.cells.let { org ->//记录可操作
                    Array(rowCount) { index ->
                        BooleanArray(columns).apply {
                            System.arraycopy(org[index], 0, this, 0, columns)
                        }
                    }
                }
                // The seed is filled without delay. An opening order is queued either way,
                // followed by the seed's own order when it changed.
                val first = toggleCell(x, y, colorId, 0)
                pendingOrders.add(PieceOrder(x, y, colorId, 1024, 0))
                if (first != null) pendingOrders.add(PieceOrder(x, y, colorId, 3072, 0))
                var maxDistance = 0.0
                while (link.isNotEmpty()) {
                    val pos = link.pop()
                    // A seed already covered by an earlier run is skipped.
                    if (mask[pos.row][pos.column]) continue
                    //between start end
                    var mRowStart = pos.row - 1
                    while (mRowStart >= 0 && empty[mRowStart][pos.column]) mRowStart--
                    mRowStart++
                    var mRowEnd = pos.row + 1
                    while (mRowEnd < rowCount && empty[mRowEnd][pos.column]) mRowEnd++
                    mRowEnd--

                    if (mRowStart <= mRowEnd) {
                        for (i in mRowStart..mRowEnd) {
                            mask[i][pos.column] = true

                            // Each cell's flash waits 51 ms per cell of distance from the seed.
                            val distance = ((pos.column - y) * (pos.column - y) + (i - x) * (i - x)).toDouble().pow(0.5)
                            maxDistance = Math.max(distance, maxDistance)
                            val oa = toggleCell(i, pos.column, colorId, (51 * distance).toInt())

                            if (oa != null) pendingOrders.add(PieceOrder(i, pos.column, colorId, 3072, 0))
                        }
                    }

                    // One seed goes to each run of the neighbouring column that overlaps this run:
                    // rows where that column's run ends inside this run, plus the row of this
                    // run's last cell.
                    if (pos.column < columns - 1) {
                        //right
                        for (i in mRowStart until mRowEnd) {
                            if (empty[i][pos.column + 1] && !mask[i][pos.column + 1] && !empty[i + 1][pos.column + 1]) {
                                link.push(Coord(i, pos.column + 1))
                            }
                        }
                        if (empty[mRowEnd][pos.column + 1] && !mask[mRowEnd][pos.column + 1]) link.push(Coord(mRowEnd, pos.column + 1))
                    }
                    if (pos.column > 0) {
                        //left
                        for (i in mRowStart until mRowEnd) {
                            if (empty[i][pos.column - 1] && !mask[i][pos.column - 1] && !empty[i + 1][pos.column - 1]) {
                                link.push(Coord(i, pos.column - 1))
                            }
                        }
                        if (empty[mRowEnd][pos.column - 1] && !mask[mRowEnd][pos.column - 1]) link.push(Coord(mRowEnd, pos.column - 1))
                    }
                }

                // If nothing changed, the opening order is still the last order and is removed.
                val next = pendingOrders[pendingOrders.size - 1]
                //是否因被前面“不覆盖”
                if (next.isFillStart) {
                    pendingOrders.remove(next)
                    checkFinished()
                    invalidate()
                    return false
                }
                next.markFillEnd()
                checkFinished()
                // Same delay buckets as fillSectionAt: a farthest distance of 10 cells gives 510,
                // hence 454.
                val time = (51 * maxDistance).toInt()
                completionDelay = if (time < 2370) 454 else if (time < 20000) 258 else 549
                completed2 = true
                invalidate()
                return true
            }
            return false
        }
        return false
    }

    private fun resetPosition() {
        // Damps both raw offsets with the drag curve against the limits stored by the last
        // limit-refreshing call.
        updateX(false, false)
        updateY(false, false)
    }

    /**
     * Maps the raw offsetX to the shown offsetX2. Inside [minOffsetX, maxOffsetX] they are equal. Past
     * either edge the overshoot is damped by a power curve: springFactor scaled by 0.8 when
     * minView is set, decayFactor otherwise. Returns false when the raw offset passed the limit
     * and was clamped.
     */
    private fun updateX(minView: Boolean, maxView: Boolean = false): Boolean {
        // Past maxOffsetX by d, the drag branch shows d^0.8: maxOffsetX 40 and offsetX 140 give 40
        // + 39.8 = 79.8. With maxView, the target is half the cache width past the bound, 540 for
        // a 1080 px cache, and the raw limit is 540^1.25 ≈ 2600 past it; beyond that both offsets
        // are pinned.
        val cur = offsetX
        val center = maxOffsetX
        val left = minOffsetX
        when {
            cur > center -> {
                // The spring branch, used by flings, shows 0.8 × d^0.66 and pins at a raw distance
                // of 1.25 × target^(1/0.66).
                if (minView) {
                    val target: Float
                    val limit: Float
                    if (maxView) {
                        if (EwConfigSDK.getBoolean("move_over_boundary", true)) {
                            target = bitmapWidth / 2 + center
                            limit = (target - center).toDouble().pow((1f / springFactor).toDouble()).toFloat() * 1.25f + center
                        } else {
                            target = center
                            limit = target
                        }
                        minSoftLimitX = limit
                        minLimitX = target
                    } else {
                        target = minLimitX
                        limit = minSoftLimitX
                    }
                    if (cur > limit) {
                        offsetX2 = target
                        offsetX = limit
                        return false
                    }
                    offsetX2 = (cur - center).toDouble().pow(springFactor.toDouble()).toFloat() * 0.8f + center
                } else {
                    val target: Float
                    val limit: Float
                    if (maxView) {
                        if (EwConfigSDK.getBoolean("move_over_boundary", true)) {
                            target = bitmapWidth / 2 + center
                            limit = (target - center).toDouble().pow((1f / decayFactor).toDouble()).toFloat() + center
                        } else {
                            target = center
                            limit = target
                        }
                        minHardLimitX = limit
                        minLimitX = target
                    } else {
                        target = minLimitX
                        limit = minHardLimitX
                    }
                    if (cur > limit) {
                        offsetX2 = target
                        offsetX = limit
                        return false
                    }
                    offsetX2 = (cur - center).toDouble().pow(decayFactor.toDouble()).toFloat() + center
                }
            }
            // Mirror case past the right bound, measured leftwards from minOffsetX.
            cur < left -> {
                if (minView) {
                    val target: Float
                    val limit: Float
                    if (maxView) {
                        if (EwConfigSDK.getBoolean("move_over_boundary", true)) {
                            target = left - bitmapWidth / 2
                            limit = left - (left - target).toDouble().pow((1f / springFactor).toDouble()).toFloat() * 1.25f
                        } else {
                            target = left
                            limit = target
                        }
                        maxSoftLimitX = limit
                        maxLimitX = target
                    } else {
                        target = maxLimitX
                        limit = maxSoftLimitX
                    }
                    if (cur < limit) {
                        offsetX2 = target
                        offsetX = limit
                        return false
                    }
                    offsetX2 = left - (left - cur).toDouble().pow(springFactor.toDouble()).toFloat() * 0.8f
                } else {
                    val target: Float
                    val limit: Float
                    if (maxView) {
                        if (EwConfigSDK.getBoolean("move_over_boundary", true)) {
                            target = left - bitmapWidth / 2
                            limit = left - (left - target).toDouble().pow((1f / decayFactor).toDouble()).toFloat()
                        } else {
                            target = left
                            limit = target
                        }
                        maxHardLimitX = limit
                        maxLimitX = target
                    } else {
                        target = maxLimitX
                        limit = maxHardLimitX
                    }
                    if (cur < limit) {
                        offsetX2 = target
                        offsetX = limit
                        return false
                    }
                    offsetX2 = left - (left - cur).toDouble().pow(decayFactor.toDouble()).toFloat()
                }
            }
            else -> offsetX2 = cur
        }
        return true
    }

    private fun applyState(callback: StitchState?) {
        // Runs at the lift with the snapshot from createState; without one it does nothing.
        if (callback == null) return
        val colors = pieces ?: return
        val occupancy = filled ?: return
        val coverage = hasColor ?: return
        // A gap of more than 100 between colorCount2 and remainCount triggers onReset and resyncs
        // colorCount2.
        if (abs(colorCount2 - remainCount) > 100) {
            listener?.onReset()
            colorCount2 = remainCount
        }
        var total = 0
        var changed = false
        // A colour whose count reached or left zero since the snapshot is recounted from the grids
        // and reported, so the completion marks stay in step.
        for (i in 1 until colors.size) {
            val piece = colors[i]
            val cells = piece.cells
            val filled = piece.remainCount
            val count = callback.pieceCounts()[i - 1]
            total += filled
            if (filled != count && (filled == 0 || count == 0)) {
                var filledNew = 0
                for (ii in 0 until rowCount) {
                    for (jj in 0 until columns) {
                        if (cells[ii][jj] && coverage[ii][jj] && !occupancy[ii][jj]) {
                            filledNew++
                        }
                    }
                }
                if (filledNew != filled) {
                    piece.remainCount = filledNew
                    total += filledNew - filled
                    changed = true
                }
                listener?.onPieceChanged(i)
            }
        }
        // A mismatch between the summed counts and remainCount triggers a full recount.
        if (total != remainCount || changed) updateRemainingCounts()
        if (callback.colorTotal() != remainCount) listener?.onScoreChanged(remainCount)
        // Progress is reported when the count changed at or below 100, or rose past 100, since the
        // snapshot. At 0 the finish is checked, and at multiples of 10 checkCompleted verifies the
        // count and reports again if it changed.
        if ((remainCount <= 100 && callback.colorTotal() != remainCount) || (remainCount > 100 && callback.colorTotal() <= 100)) {
            listener?.onProgress(remainCount)
            if (remainCount == 0) checkFinished()
            else if (remainCount % 10 == 0) {
                if (!checkCompleted()) listener?.onProgress(remainCount)
            }
        }
        // A prop fill ended: pick mode is left and the prop type and delay are reported.
        if (completed2) {
            pickMode = false
            completed2 = false
            listener?.onStateChanged(propType, completionDelay)
        }
        this.callback = null
    }

    private fun checkFinished(notify: Boolean = true, force: Boolean = false) {
        // Recounts every colour's unfilled cells. When none is left, autoScrollX is set once, or
        // again with force, and onFinish is called if notify is set; otherwise onPieceChanged
        // fires for the current colour once it has no cells left. remainCount itself is not
        // updated.
        val occupancy = this.filled ?: return

        val coverage = this.hasColor ?: return

        val pieceList = this.pieces ?: return
        val colors = this.colorGrid ?: return
        var allFilled = true
        for (piece in pieceList) piece.remainCount = 0
        for (row in 0 until rowCount) {
            for (col in 0 until columns) {
                if (coverage[row][col]) {
                    if (!occupancy[row][col]) {
                        pieceList[colors[row][col]].remainCount++
                        allFilled = false
                    }
                }
            }
        }
        if (allFilled) {
            if (!this.autoScrollX || force) {
                this.autoScrollX = true
                if (notify) {
                    this.listener?.onFinish()
                    return
                }
                return
            }
            return
        }
        val index = currentColor
        if (index != 0 && pieceList[index].remainCount == 0) {
            listener?.onPieceChanged(currentColor)
        }
    }

    /**
     * Vertical counterpart of updateX. It bounds offsetY between minOffsetY and maxOffsetY and uses
     * bitmapHeight for the overshoot.
     */
    private fun updateY(test: Boolean, maxView: Boolean = false): Boolean {
        // With bitmapHeight 2000 the overshoot target is 1000 past the bound, and on the drag
        // curve the raw limit is 1000^1.25 ≈ 5623 past it.
        val cur = offsetY
        val last = maxOffsetY
        val limit = minOffsetY
        when {
            cur > last -> {
                if (test) {
                    val target: Float
                    val bound: Float
                    if (maxView) {
                        if (EwConfigSDK.getBoolean("move_over_boundary", true)) {
                            target = bitmapHeight / 2 + last
                            bound = (target - last).toDouble().pow((1f / springFactor).toDouble()).toFloat() * 1.25f + last
                        } else {
                            target = last
                            bound = target
                        }
                        minSoftLimitY = bound
                        minLimitY = target
                    } else {
                        target = minLimitY
                        bound = minSoftLimitY
                    }
                    if (cur > bound) {
                        offsetY2 = target
                        offsetY = bound
                        return false
                    }
                    offsetY2 = (cur - last).toDouble().pow(springFactor.toDouble()).toFloat() * 0.8f + last
                } else {
                    val target: Float
                    val bound: Float
                    if (maxView) {
                        if (EwConfigSDK.getBoolean("move_over_boundary", true)) {
                            target = bitmapHeight / 2 + last
                            bound = (target - last).toDouble().pow((1f / decayFactor).toDouble()).toFloat() + last
                        } else {
                            target = last
                            bound = target
                        }
                        minHardLimitY = bound
                        minLimitY = target
                    } else {
                        target = minLimitY
                        bound = minHardLimitY
                    }
                    if (cur > bound) {
                        offsetY2 = target
                        offsetY = bound
                        return false
                    }
                    offsetY2 = (cur - last).toDouble().pow(decayFactor.toDouble()).toFloat() + last
                }
            }
            cur < limit -> {
                if (test) {
                    val target: Float
                    val bound: Float
                    if (maxView) {
                        if (EwConfigSDK.getBoolean("move_over_boundary", true)) {
                            target = limit - bitmapHeight / 2
                            bound = limit - (limit - target).toDouble().pow((1f / springFactor).toDouble()).toFloat() * 1.25f
                        } else {
                            target = limit
                            bound = target
                        }
                        maxSoftLimitY = bound
                        maxLimitY = target
                    } else {
                        target = maxLimitY
                        bound = maxSoftLimitY
                    }
                    if (cur < bound) {
                        offsetY2 = target
                        offsetY = bound
                        return false
                    }
                    offsetY2 = limit - (limit - cur).toDouble().pow(springFactor.toDouble()).toFloat() * 0.8f
                } else {
                    val target: Float
                    val bound: Float
                    if (maxView) {
                        if (EwConfigSDK.getBoolean("move_over_boundary", true)) {
                            target = limit - bitmapHeight / 2
                            bound = limit - (limit - target).toDouble().pow((1f / decayFactor).toDouble()).toFloat()
                        } else {
                            target = limit
                            bound = target
                        }
                        maxHardLimitY = bound
                        maxLimitY = target
                    } else {
                        target = maxLimitY
                        bound = maxHardLimitY
                    }
                    if (cur < bound) {
                        offsetY2 = target
                        offsetY = bound
                        return false
                    }
                    offsetY2 = limit - (limit - cur).toDouble().pow(decayFactor.toDouble()).toFloat()
                }
            }
            else -> offsetY2 = cur
        }
        return true
    }

    private fun checkCompleted(): Boolean {
        // Returns true when data is missing or the count is already right. Otherwise it recounts
        // the colours, leaving items marked isDone untouched, updates remainCount and returns
        // false.
        val regions = filled ?: return true
        val hasColor = hasColor ?: return true
        val colors = pieces ?: return true
        val colorGrid = colorGrid ?: return true
        var finishedCount = 0
        for (row in 0 until rowCount) {
            for (col in 0 until columns) {
                if (hasColor[row][col] && !regions[row][col]) {
                    finishedCount++
                }
            }
        }

        // When the stored remainCount matches a fresh count of unfilled colored cells, nothing
        // changes.
        if (finishedCount == remainCount) {
            return true
        }

        for (piece in colors) {
            if (!piece.isDone) piece.remainCount = 0
        }
        for (row in 0 until rowCount) {
            for (col in 0 until columns) {
                if (hasColor[row][col] && !regions[row][col]) {
                    colors[colorGrid[row][col]].remainCount++
                }
            }
        }
        remainCount = finishedCount
        return false
    }

    private fun resetTarget() {
        // Recomputes the raw offsets from the shown ones on the drag curve, so a new drag starts
        // at the damped position.
        updateTargetX(false)
        updateTargetY(false)
    }

    private fun fillAt(x: Int, y: Int): Boolean {
        // Prop 4: after the same checks as fillRegionAt, it fills every unfilled cell of the
        // touched cell's colour through fillSectionAt; x is the row.
        val colorGrids = filled ?: return false
        val colorMap = colorGrid ?: return false
        val coverage = hasColor ?: return false
        //是否在范围里，未被完成，有颜色
        if (x in 0 until rowCount && y in 0 until columns && coverage[x][y] && !colorGrids[x][y] && colorMap[x][y] != 0) {
            return fillSectionAt(colorMap[x][y], x, y)
        }
        return false
    }

    private fun updateTargetX(last: Boolean) {
        // Inverse of updateX's drag curve: a shown overshoot s becomes s^(1/0.8), so 39.8 gives
        // back about 100. With last set it uses 1.25 × s^(1/springFactor) instead.
        val cur = offsetX2
        val center = maxOffsetX
        val left = minOffsetX
        when {
            cur > center -> offsetX = center + if (last) {
                1.25f * (cur - center).toDouble().pow((1f / springFactor).toDouble()).toFloat()
            } else {
                (cur - center).toDouble().pow((1f / decayFactor).toDouble()).toFloat()
            }
            cur < left -> offsetX = left - if (last) {
                1.25f * (left - cur).toDouble().pow((1f / springFactor).toDouble()).toFloat()
            } else {
                (left - cur).toDouble().pow((1f / decayFactor).toDouble()).toFloat()
            }
            else -> offsetX = cur
        }
    }

    private fun drawGrid(canvas: Canvas, startRow: Int, startCol: Int, endRow: Int, endCol: Int, left: Int, top: Int, cellSize: Int) {
        // Zoomed-layer counterpart of drawCells: draws the rows and columns inclusively at
        // cellSize-pixel steps from (left, top).
        var y = top + startRow * cellSize
        for (row in startRow..endRow) {
            var x = left + startCol * cellSize
            for (col in startCol..endCol) {
                this.drawCell(canvas, row, col, x, y, true)
                x += cellSize
            }
            y += cellSize
        }
    }

    private fun updateTargetY(test: Boolean) {
        val cur = offsetY2
        val center = maxOffsetY
        val left = minOffsetY
        when {
            cur > center -> offsetY = center + if (test) 1.25f * (cur - center).toDouble().pow((1f / springFactor).toDouble()).toFloat()
            else {
                (cur - center).toDouble().pow((1f / decayFactor).toDouble()).toFloat()
            }
            cur < left -> offsetY = left - if (test) 1.25f * (left - cur).toDouble().pow((1f / springFactor).toDouble()).toFloat()
            else {
                (left - cur).toDouble().pow((1f / decayFactor).toDouble()).toFloat()
            }
            else -> offsetY = cur
        }
    }

    // A colorIndex of 0 erases the cell; any other index fills it when it matches the cell's colour.
    private fun toggleCell(row: Int, col: Int, colorIndex: Int, mode: Int = 0): Int? {
        // Returns null when nothing changed: an uncoloured cell, a fill on a filled cell, an erase
        // on an empty one, a fill with another colour, or missing data. A fill returns 0 and an
        // erase returns the erased colour index.
        if (hasColor?.get(row)?.get(col) != true) {
            return null
        }
        val grid = colorGrid ?: return null
        val filledCells = filled ?: return null
        val colors = pieces ?: return null
        val hEdges = edgeHorizontal ?: return null
        val vEdges = columnLines ?: return null
        if (checkedGrid == null) {
            return null
        }
        if (timestamps == null) {
            return null
        }
        var changedColor = 0
        val erasing = colorIndex == 0
        // Erase: the counts go up, the faded overlay pixel comes back, the full colour pixel and
        // the pattern square are cleared, and the filled-side flags on the four boundaries are
        // unset.
        if (filledCells[row][col]) {
            if (!erasing) {
                return null
            }
            remainCount++
            colors[grid[row][col]].remainCount++
            colorBitmap?.setPixel(col, row, colors[grid[row][col]].displayColor)
            colorBitmap2?.setPixel(col, row, 0)
            val nextCol = col + 1
            val nextRow = row + 1
            cellRect.set(col * patternRepeat, row * patternRepeat, nextCol * patternRepeat, patternRepeat * nextRow)
            patternCanvas?.drawRect(cellRect, clearPaint)
            changedColor = grid[row][col]
            hasErased = true
            hEdges[row][col][2] = false
            hEdges[nextRow][col][1] = false
            val rowEdges = vEdges[row]
            rowEdges[col][2] = false
            rowEdges[nextCol][1] = false
            filledCells[row][col] = false
        } else {
            if (erasing) {
                return null
            }
            // Fill: the counts go down, the overlay pixel is cleared, and the full colour and the
            // tile are drawn.
            val cellColor = grid[row][col]
            if (colorIndex != cellColor) {
                return null
            }
            remainCount--
            colors[cellColor].remainCount--
            colorBitmap?.setPixel(col, row, 0)
            colorBitmap2?.setPixel(col, row, colors[colorIndex].color)
            drawPiece(row, col, grid, colors)
            // onDraw draws the cell on both board layers until 360 ms past its time, mode ms from now.
            timestamps!![row][col] = System.currentTimeMillis() + mode
            checkedGrid!![row][col] = true
            // On a worker thread, as in playFill, the flash registration and the ripple are posted
            // to the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                dirtyCells.add(row * columns + col)
                applyCell(row, col)
            } else {
                post { dirtyCells.add(row * columns + col); applyCell(row, col) }
            }
            if (!isRestoring) {
                listener?.onCellFilled()
            }
            filledCells[row][col] = true
            hEdges[row][col][2] = true
            hEdges[row + 1][col][1] = true
            val rowEdges = vEdges[row]
            rowEdges[col][2] = true
            rowEdges[col + 1][1] = true
        }
        // The cell is also redrawn at once into the board cache at its shown position.
        boardCanvas?.let {
            drawCell(it, row, col, offsetX2.roundToInt() + cellSize * col, offsetY2.roundToInt() + cellSize * row, false)
        }
        val canvas = overlayCanvas
        if (canvas != null && isSlidePainting) {
            drawCell(canvas, row, col, boardX + col * cellPixelSize, boardY + cellPixelSize * row, true)
        }
        return changedColor
    }

    private fun initLayers() {
        val configuration = ViewConfiguration.get(context)
        flingThreshold = configuration.scaledMinimumFlingVelocity

        maxFlingVelocity = configuration.scaledMaximumFlingVelocity
    }

    private fun initPaints() {

        // Filtering stays off for the board cache, so cells keep hard edges when scaled; edge
        // lines get half the grid stroke.
        bitmapPaint.isFilterBitmap = false

        borderPaint.also { it.color = gridColor; it.strokeWidth = baseStrokeWidth }

        gridPaint.also { it.color = gridColor; it.strokeWidth = baseStrokeWidth }

        edgePaint.also { it.color = guideColor; it.strokeWidth = baseStrokeWidth / 2 }

        bitmapPaint2.apply {
            this.isFilterBitmap = false
            this.isAntiAlias = false
        }
        clearPaint.apply {
            isFilterBitmap = false
            isAntiAlias = false
            style = Paint.Style.FILL
            xfermode = clearMode
        }
        magnifierPaint.apply {
            style = Paint.Style.FILL
            color = Color.BLACK
        }
    }

    private fun setViewWidth(value: Int) {
        viewWidth = value
        bufferWidth = viewWidth
    }

    private fun setViewHeight(value: Int) {
        viewHeight = value
        // magnifierBitmap must be initialised before any resize. One third of its height is added as
        // extra buffer rows, so viewHeight 1000 with a 300 px grid overlayBitmap gives 1100.
        bufferHeight = viewHeight + magnifierBitmap.height / 3
    }

    private fun resizeBitmaps(width: Int, height: Int) {
        // Recreates the four buffers for the new view size, copying each old picture into its
        // replacement, then derives the cell-size thresholds.
        setViewWidth(width)
        setViewHeight(height)
        // With minBitmapScale 1, the board bitmaps match the view size.
        bitmapWidth = (viewWidth / minBitmapScale).toInt()
        bitmapHeight = (viewHeight / minBitmapScale).toInt()

        // Recreate bitmapCache
        var bmpArg = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        boardCanvas = Canvas(bmpArg)
        copy(bmpArg, bitmapCache)
        bitmapCache = bmpArg

        // Recreate gridBitmap2
        bmpArg = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        gridCanvas = Canvas(bmpArg)
        copy(bmpArg, gridBitmap2)
        gridBitmap2 = bmpArg

        // Recreate baseBitmap
        bmpArg = Bitmap.createBitmap(bufferWidth, bufferHeight, Bitmap.Config.ARGB_8888)
        overlayCanvas = Canvas(bmpArg)
        copy(bmpArg, baseBitmap)
        baseBitmap = bmpArg

        // Recreate overlayBitmap
        bmpArg = Bitmap.createBitmap(bufferWidth, bufferHeight, Bitmap.Config.ARGB_8888)
        backCanvas = Canvas(bmpArg)
        copy (bmpArg, overlayBitmap)
        overlayBitmap = bmpArg

        val h = rowCount * viewWidth
        val v = columns * viewHeight

        // baseCellSize fits the whole picture; comparing rowCount × width with columns × height
        // picks the limiting side. 50 columns and 100 rows in a 1000 × 1600 view give 100,000
        // against 80,000, so the height rules and each cell is 16 px, not 20.
        baseCellSize = (if (h < v) {
            viewWidth / columns.toFloat()
        } else {
            (viewHeight - paddingTop - paddingBottom) / rowCount.toFloat()
        }).toInt().toFloat()
        // minCellSize reads sourceBitmap, so setBitmap has to run before the first sized layout.
        minCellSize = sourceBitmap!!.width * baseScale
        minCellSize2 = baseCellSize * minScale
        maxCellSize = minCellSize * boundaryScale

        // Dp thresholds, raised to sit at least 2 dp above baseCellSize: at density 3, lineWidth
        // 45 becomes 66 for a 60 px baseCellSize, and gridWidth 72 then stays because it is not
        // below 66 + 6.
        activeTool = (34 * resources.displayMetrics.density).roundToInt()
        gridWidth = (24 * resources.displayMetrics.density).roundToInt()
        lineWidth = (15 * resources.displayMetrics.density).roundToInt()

        val tempWidth = resources.displayMetrics.density * 2f
        if (lineWidth < baseCellSize + tempWidth) {
            lineWidth = (baseCellSize + tempWidth).roundToInt()
        }
        if (gridWidth < lineWidth + tempWidth) {
            gridWidth = (lineWidth + tempWidth).roundToInt()
        }

        lastScale = (minCellSize / lineWidth).pow(0.34f)
    }

    private fun selectDominantColor() {
        // Selects the colour with the most cells in the visible part of the zoomed layer, inset by
        // half a cell on each side. It runs only with showNumberGrid set.
        if (!showNumberGrid) {
            return
        }
        val cGrid = colorGrid ?: return
        val colors = pieces ?: return

        val counts = HashMap<Int, Int>()

        val currentCellSize = (cellPixelSize / 2)

        val fromRow = min(max((currentCellSize - boardY) / cellPixelSize, 0), rowCount - 1)
        val endRow = min(max((viewHeight - currentCellSize - boardY - 1) / cellPixelSize, 0), rowCount - 1)

        val startCol = min(max((currentCellSize - boardX) / cellPixelSize, 0), columns - 1)
        val endCol = min(max((viewWidth - currentCellSize - boardX - 1) / cellPixelSize, 0), columns - 1)

        for (i in fromRow..endRow)
            for (j in startCol..endCol) {

                val colorIndex = cGrid[i][j]
                if (colorIndex != 0) {
                    counts[colorIndex] = (counts[colorIndex] ?: 0) + 1
                }
            }

        // Defaults to colour 1 when no coloured cell is visible; on a tie, the first count met in
        // HashMap order wins.
        var dominantColor = 1

        var maxCount = 0
        counts.entries.forEach {
            val value = counts[it.key]
            if (value != null && value > maxCount) {
                maxCount = value
                dominantColor = it.key
            }
        }


        // Leaves the selection untouched if either index is outside the pieces.
        if (currentColor >= colors.size || dominantColor >= colors.size) {
            return
        }


        // Every flag is cleared before the winner is selected, then the board is redrawn and the
        // listener told.
        colors.forEach { it.isSelected = false }
        isDraggingPalette = false
        currentColor = dominantColor // 记录当前颜色
        isSlideErasing = false

        colors[dominantColor].isSelected = true

        isSlidePainting = false
        refreshBoard()
        invalidate()
        needUpdate = true
        refreshBoard()
        listener?.onColorSelected(dominantColor)
    }

    // Searches outward from the view centre, ring by ring, for the nearest cell that still needs filling.
    private fun findNearestUnfilled(targetPoint: ColorItem?): Boolean {
        // With a colour given, only its cells match; otherwise any unfilled coloured cell does.
        val cellFiller = filled ?: return false
        val hasDrawable = hasColor ?: return false
        val matcher: (Int, Int) -> Boolean = if (targetPoint != null) {
            { row, col ->
                targetPoint.cells[row][col] && hasDrawable[row][col] && !cellFiller[row][col]
            }
        } else {
            { row, col ->
                hasDrawable[row][col] && !cellFiller[row][col]
            }
        }
        // The search starts at the cell under the view centre in the zoomed layer.
        val colOrigin = (viewWidth / 2 - boardX) / cellPixelSize
        val rowOrigin = (viewHeight / 2 - boardY) / cellPixelSize

        // The zoom keeps the current size unless it is below 34 dp, in which case it grows to that
        // size over 400 ms; otherwise animateZoomTo picks the duration.
        var effectiveScale = cellSize * zoomScale
        var animDuration: Long? = null
        if (effectiveScale < activeTool) {
            effectiveScale = activeTool.toFloat()
            animDuration = 400
        }

        var radius = 0
        var direction1 = true
        var direction2 = true
        var direction3 = true
        var direction4 = true
        // Each ring checks its top and bottom rows, then its left and right columns. A side that
        // reached the grid edge is clamped and stops being searched, and the loop ends once all
        // four have.
        while (direction1 || direction2 || direction3 || direction4) {
            var leftCol = colOrigin - radius
            if (leftCol < 0) {
                leftCol = 0
                direction1 = false
            } else {
                direction1 = true
            }

            var topRow = rowOrigin - radius
            if (topRow < 0) {
                direction2 = false
                topRow = 0
            } else {
                direction2 = true
            }

            var rightCol = colOrigin + radius
            if (columns <= rightCol) {
                rightCol = columns - 1
                direction3 = false
            } else {
                direction3 = true
            }

            var bottomRow = rowOrigin + radius
            if (rowCount <= bottomRow) {
                bottomRow = rowCount - 1
                direction4 = false
            } else {
                direction4 = true
            }

            if ((direction2 || direction4) && leftCol <= rightCol) {
                for (col in leftCol..rightCol) {
                    if (direction2 && matcher(topRow, col)) {
                        centerOn(topRow, col, effectiveScale, animDuration)
                        return true
                    }
                    if (direction4 && matcher(bottomRow, col)) {
                        centerOn(bottomRow, col, effectiveScale, animDuration)
                        return true
                    }
                }
            }

            if ((direction1 || direction3) && topRow <= bottomRow) {
                for (row in topRow..bottomRow) {
                    if (direction1 && matcher(row, leftCol)) {
                        centerOn(row, leftCol, effectiveScale, animDuration)
                        return true
                    }
                    if (direction3 && matcher(row, rightCol)) {
                        centerOn(row, rightCol, effectiveScale, animDuration)
                        return true
                    }
                }
            }
            radius++
        }
        return false
    }

    private fun commitPendingActions() {
        if (pendingOrders.isNotEmpty()) {
            history?.addAll(pendingOrders)
            // A fresh list is assigned instead of clearing this one. If history is null,
            // pending actions are dropped but the listener is still notified.
            pendingOrders = ArrayList()
            listener?.onHistoryChanged()
        }
    }

    private fun animateZoomTo(
        cellX: Float,
        cellY: Float,
        targetSize: Float,
        pivotX: Float = viewWidth / 2f,
        pivotY: Float = (viewHeight + paddingTop - paddingBottom) / 2f,
        focusX: Float = viewWidth / 2f,
        focusY: Float = (viewHeight + paddingTop - paddingBottom) / 2f,
        duration: Long? = null,
        lockScale: Boolean = false,
        onFrame: ((Float) -> Unit)? = null
    ) {
        // cellX and cellY are the final offsets in cell units, so the animation ends with offsetX2
        // = cellX × cellSize. focus is the screen point that ends on that position and pivot the
        // one it starts from; the update blends both linearly as the value runs from 1 to 0.
        val scale = zoomScale
        val cellSize = cellSize
        val currentSize = scale * cellSize
        val startX = cellX - focusX / targetSize
        val startY = cellY - focusY / targetSize
        val dx = focusX - pivotX
        val dy = focusY - pivotY
        val offsetDx = startX - (offsetX2 / cellSize - pivotX / currentSize)
        val offsetDy = startY - (offsetY2 / cellSize - pivotY / currentSize)
        // Cell size for a tile switch during the animation: the target size over baseBitmapScale,
        // e.g. 50 / 2 = 25.
        val steps = (targetSize / baseBitmapScale).roundToInt()
        val sizeDelta = targetSize - currentSize
        // A zoom with no size change passes sameSize as animateStroke, which keeps a current
        // zoomed layer instead of redrawing the board.
        val sameSize = sizeDelta == 0f
        zoomAnimator = ValueAnimator.ofFloat(1f, 0f)
        zoomAnimator?.addUpdateListener { animation ->
            onViewportAnimationUpdate(onFrame, targetSize, sizeDelta, this, startX, offsetDx, focusX, dx, startY, offsetDy, focusY, dy,
                steps, sameSize, lockScale, animation)
        }
        zoomAnimator?.addListener(object : AnimationEndListener() {
            private var cancelled = false

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            // Redraws in every case, but a cancelled zoom stops there. Otherwise the finish is
            // checked for a completed board with no count left, and both layers are redrawn when
            // cellSize differs from the truncated target over baseBitmapScale.
            override fun onAnimationEnd(animation: Animator) {
                refreshZoomLayer()
                updateBoard()
                refreshBoard(true)
                if (cancelled) {
                    return
                }
                if ((remainCount == 0) && completed) {
                    completed = false
                    checkFinished()
                }
                if (zoomScale * cellSize / (zoomScale * cellSize / baseBitmapScale).toInt() != zoomScale) {
                    refreshZoomLayer()
                    refreshBoard(true)
                    needUpdate = true
                    refreshBoard()
                }
                refreshBoard()
                invalidate()
            }
        })
        // The duration grows with the 0.4th power of the move, the focus shift and the size
        // change: a pure zoom from 25 to 50 px with no offset change gives (2.25 × 90000)^0.4 ≈
        // 132, times 4 = 528 ms.
        val distance = (offsetDx * offsetDx + offsetDy * offsetDy) * steps * currentSize
        val shift = dx * dx + dy * dy
        val ratio = targetSize / currentSize
        val inverse = currentSize / targetSize
        val ratioSum = ratio * ratio + inverse * inverse
        zoomAnimator?.interpolator = DecelerateInterpolator()
        zoomAnimator?.duration = duration
            ?: ((distance + shift / 400 + (ratioSum - 2) * 90000).toDouble().pow(0.4).toLong() * 4L)
        zoomAnimator?.start()
    }

    /**
     * Draws the lines of edges whose first flag is off and collects the segments of edges
     * whose first flag is on but whose other two flags are not both set.
     */
    private fun collectEdges(
        canvas: Canvas,
        startRow: Int,
        startCol: Int,
        endRow: Int,
        endCol: Int,
        offsetX: Float,
        offsetY: Float,
        step: Float
    ): Set<FloatArray> {
        val size = (endRow - startRow + 2) * (endCol - startCol + 2)
        val result = if (size < 0) ArraySet<FloatArray>() else ArraySet<FloatArray>(size)

        // The row-boundary array needs endRow + 2 rowCount and the column-boundary array needs endCol
        // + 2 columns, because both loops run one past the last cell.
        val rowEdges = edgeHorizontal ?: return result
        val colEdges = columnLines ?: return result

        // Horizontal edges, one line per row boundary
        for (row in startRow..endRow + 1) {
            // Walks each boundary left to right in runs. Where flag 0 is off, the run is drawn at
            // once with edgePaint; where it is on, on2 tracks whether both sides are filled, and
            // only the stretches without both sides filled are returned.
            var on = rowEdges[row][startCol][0]
            var on2 = rowEdges[row][startCol][1] && rowEdges[row][startCol][2]
            val y = row * step + offsetY
            var lastX = startCol * step + offsetX

            for (col in startCol + 1..endCol) {
                val edge = rowEdges[row][col]
                if (edge[0] == on) {
                    // Inside a coloured run, a change in the both-filled state closes the current
                    // stretch, and a stretch not filled on both sides is kept.
                    if (on && on2 != (edge[1] && edge[2])) {
                        val x = col * step + offsetX
                        if (!on2) {
                            result.add(floatArrayOf(lastX, y, x, y))
                        }
                        on2 = !on2
                        lastX = x
                    }
                } else {
                    // A flag-0 change ends the current run. An uncoloured run is drawn with
                    // edgePaint, a coloured run returns its last stretch unless both sides were
                    // filled, and a new coloured run takes this cell's fill state.
                    val x = col * step + offsetX
                    if (on) {
                        if (!on2) {
                            result.add(floatArrayOf(lastX, y, x, y))
                        }
                    } else {
                        canvas.drawLine(lastX, y, x, y, edgePaint)
                        on2 = rowEdges[row][col][1] && rowEdges[row][col][2]
                    }
                    lastX = x
                    on = !on
                }
            }

            // Close the remaining open segment
            if (!on) {
                canvas.drawLine(lastX, y, (endCol + 1) * step + offsetX, y, edgePaint)
            } else if (!on2) {
                result.add(floatArrayOf(lastX, y, (endCol + 1) * step + offsetX, y))
            }
        }

        // Vertical edges, one line per column boundary
        for (col in startCol..endCol + 1) {
            // Columns use the same walk, top to bottom.
            var on = colEdges[startRow][col][0]
            var on2 = colEdges[startRow][col][1] && colEdges[startRow][col][2]
            val x = col * step + offsetX
            var lastY = startRow * step + offsetY

            for (row in startRow + 1..endRow) {
                val edge = colEdges[row][col]
                if (edge[0] == on) {
                    if (on) {
                        if (on2 != (edge[2] and edge[1])) {
                            val y = row * step + offsetY
                            if (!on2) {
                                result.add(floatArrayOf(x, lastY, x, y))
                            }
                            on2 = !on2
                            lastY = y
                        }
                    }
                } else {
                    val y = row * step + offsetY
                    if (on) {
                        if (!on2) {
                            result.add(floatArrayOf(x, lastY, x, y))
                        }
                    } else {
                        canvas.drawLine(x, lastY, x, y, edgePaint)
                        on2 = colEdges[row][col][2] and colEdges[row][col][1]
                    }
                    on = !on
                    lastY = y
                }
            }

            // Close the remaining open segment
            if (!on) {
                canvas.drawLine(x, lastY, x, (endRow + 1) * step + offsetY, edgePaint)
            } else if (!on2) {
                result.add(floatArrayOf(x, lastY, x, (endRow + 1) * step + offsetY))
            }
        }

        return result
    }

    /**
     * Recomputes the scroll limits for the current scale; a board smaller than the view is centered.
     */
    private fun updateBoard() {
        // Limits in board pixels: overScroll 80 at zoomScale 2 allows a max offset of 40, and a
        // 1080 px cache with 100 columns of 10 gives a min of 1000 / 2 - 1000 = -500. With 20
        // columns the min would be 300, above 40, so both become the centre, 170.
        val padding = overScroll
        val scale = zoomScale
        val left = padding / scale
        maxOffsetX = left
        val right = (bitmapWidth - padding) / scale - columns * cellSize
        minOffsetX = right
        val top = padding / scale
        maxOffsetY = top
        val bottom = (bitmapHeight - padding) / scale - rowCount * cellSize
        minOffsetY = bottom
        if (right > left) {
            val center = (right + left) / 2
            maxOffsetX = center
            minOffsetX = center
        }
        if (bottom > top) {
            val center = (bottom + top) / 2
            maxOffsetY = center
            minOffsetY = center
        }
    }

    /**
     * Draw a single tile into the piece canvas.
     */
    private fun drawPiece(
        row: Int,
        col: Int,
        indices: Array<IntArray>,
        items: Array<ColorItem>,
        piece: ColorItem = items[indices[row][col]]
    ) {
        // The tile is cached on the item: previewBitmap tinted by PieceBitmapLoader with the item
        // colour and 2 or 1 from isZooming, then drawn at (col, row) × patternRepeat.
        var originBitmap = piece.bitmap
        if (originBitmap == null) {
            var preview = previewBitmap
            if (preview == null) {
                preview = Bitmap.createScaledBitmap(sourceBitmap!!, patternRepeat, patternRepeat, true)
                previewBitmap = preview
            }
            originBitmap = PieceBitmapLoader.createPieceBitmap(
                preview!!, piece.color,
                if (isZooming) 2 else 1
            )
            piece.bitmap = originBitmap
        }
        val canvas = patternCanvas
        if (canvas != null) {
            val step = patternRepeat
            canvas.drawBitmap(
                originBitmap, (col * step).toFloat(),
                (row * step).toFloat(), null
            )
        }
    }

    /**
     * Drops the cached tiles and rescales the base tile to the new size.
     */
    private fun resetTiles(size: Int) {
        // copyBitmap is the texture at the new board cell size and the source of each item's
        // tileBitmap.
        val pieces = pieces ?: return
        for (piece in pieces) {
            piece.clearCache()
        }
        baseRectSize = size
        copyBitmap = Bitmap.createScaledBitmap(sourceBitmap!!, size, size, true)
    }

    /**
     * Redraws the zoomed layer; once it has been drawn, only the newly exposed cells are redrawn
     * on the swapped buffer.
     */
    private fun refreshZoomLayer() {
        // A stale layer first takes its size from cellSize × zoomScale and rebuilds the zoom
        // texture when that size changed.
        val items = pieces ?: return
        val canvas = overlayCanvas ?: return
        val bitmap = baseBitmap ?: return
        val backCanvas = backCanvas ?: return
        val backBitmap = overlayBitmap ?: return
        if (!animating2) {
            cellPixelSize = Math.round(cellSize * zoomScale)
            if (zoomTileBitmap?.width != cellPixelSize) {
                for (item in items) {
                    item.clearZoomCache()
                }
                zoomTileBitmap = Bitmap.createScaledBitmap(sourceBitmap!!, cellPixelSize, cellPixelSize, true)
                zoomTileSize = cellPixelSize
            }
            listener?.onZoomLimits((cellPixelSize < minCellSize), (cellPixelSize > maxCellSize))
        }
        // The text is 60% of a cell high and is centred vertically on the bounds of "8", whose top
        // is negative.
        textPaint.textSize = cellPixelSize * 0.6f
        textPaint.getTextBounds("8", 0, 1, textBounds)
        textX = cellPixelSize / 2.0f
        textY = cellPixelSize / 2.0f - textBounds.top / 2
        val centerX = bitmapWidth / 2.0f
        val centerY = (bitmapHeight + paddingTop - paddingBottom) / 2.0f
        // Maps the board offset to zoomed pixels around the view center. For offsetX2 -100, cellSize
        // 20, scale 2, zoom cell 40 and center 500, this gives (-100 - 250) / 20 * 40 + 500 =
        // -200.
        boardX = ((offsetX2 - centerX / zoomScale) / cellSize * cellPixelSize + centerX).toInt()
        boardY = ((offsetY2 - centerY / zoomScale) / cellSize * cellPixelSize + centerY).toInt()
        // Visible cell range in the buffer, clamped into the grid.
        val minRow = Math.min(Math.max(-boardY / cellPixelSize, 0), rowCount - 1)
        val maxRow = Math.min(Math.max((bufferHeight - boardY - 1) / cellPixelSize, 0), rowCount - 1)
        val minCol = Math.min(Math.max(-boardX / cellPixelSize, 0), columns - 1)
        val maxCol = Math.min(Math.max((bufferWidth - boardX - 1) / cellPixelSize, 0), columns - 1)
        // A current layer is scrolled: the old frame is copied, shifted by the origin change, and
        // only the strips outside the previous range are redrawn.
        if (animating2) {
            // Swap buffers and shift the previous frame into place
            overlayCanvas = backCanvas
            baseBitmap = backBitmap
            overlayBitmap = bitmap
            this.backCanvas = canvas
            backCanvas.drawColor(0, PorterDuff.Mode.CLEAR)
            backCanvas.drawBitmap(
                bitmap, (boardX - zoomLastDrawX).toFloat(),
                (boardY - zoomLastDrawY).toFloat(), null
            )
            val prevRow = zoomPrevMinRow
            if (prevRow >= minRow) {
                drawGrid(backCanvas, minRow, minCol, prevRow, maxCol, boardX, boardY, cellPixelSize)
            }
            val prevCol = zoomPrevMinCol
            if (prevCol >= minCol) {
                drawGrid(backCanvas, minRow, minCol, maxRow, prevCol, boardX, boardY, cellPixelSize)
            }
            val prevEndRow = zoomPrevMaxRow
            if (prevEndRow <= maxRow) {
                drawGrid(backCanvas, prevEndRow, minCol, maxRow, maxCol, boardX, boardY, cellPixelSize)
            }
            val prevEndCol = zoomPrevMaxCol
            if (prevEndCol < maxCol) {
                drawGrid(backCanvas, minRow, prevEndCol, maxRow, maxCol, boardX, boardY, cellPixelSize)
            }
        } else {
            // A stale layer is cleared and redrawn in full.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR)
            drawGrid(canvas, minRow, minCol, maxRow, maxCol, boardX, boardY, cellPixelSize)
        }
        zoomPrevMinRow = minRow
        zoomPrevMinCol = minCol
        zoomPrevMaxRow = Math.max(maxRow - 1, 0)
        zoomPrevMaxCol = Math.max(maxCol - 1, 0)
        zoomLastDrawX = boardX
        zoomLastDrawY = boardY
        animating2 = true
        if (selectPending && gridVisible) {
            selectDominantColor()
            selectPending = false
        }
    }

    /**
     * Redraws the board layer, rescaling the cells first when the layout changed.
     */
    private fun refreshBoard(force: Boolean = false, factor: Float = baseBitmapScale) {
        // Nothing is drawn while the grid is hidden, since onDraw then uses the pattern.
        if (boardCanvas != null && gridVisible) {
            if (layoutChanged) {
                val oldSize = cellSize.toFloat()
                // The displayed cell size is kept unchanged while the base size becomes size /
                // factor, with a minimum of 1. Cell 20 at scale 3 with factor 2 gives cell 30 at
                // scale 2, and offsetX2 and offsetY2 are scaled by 30/20.
                val boardSize = zoomScale * oldSize
                val newSize = Math.max(Math.round(boardSize / factor), 1)
                cellSize = newSize
                zoomScale = boardSize / newSize
                resetTiles(newSize)
                offsetX2 = offsetX2 * cellSize / oldSize
                offsetY2 = offsetY2 * cellSize / oldSize
                updateBoard()
                resetTarget()
            }
            val originX = Math.round(offsetX2)
            val originY = Math.round(offsetY2)
            textPaint.textSize = cellSize * 0.6f
            textPaint.getTextBounds("8", 0, 1, textBounds)
            textX = cellSize / 2.0f
            textY = cellSize / 2.0f - textBounds.top / 2
            val minRow = Math.min(Math.max(-originY / cellSize, 0), rowCount - 1)
            val maxRow = Math.min(Math.max((bitmapHeight - originY - 1) / cellSize, 0), rowCount - 1)
            val minCol = Math.min(Math.max(-originX / cellSize, 0), columns - 1)
            val maxCol = Math.min(Math.max((bitmapWidth - originX - 1) / cellSize, 0), columns - 1)
            // A plain pan reuses the old frame, shifted by the offset change, and redraws the four
            // exposed strips; forced calls, a current zoomed layer and layout changes redraw
            // everything.
            if (!layoutChanged && !force && !animating2) {
                // Swap buffers and shift the previous frame into place
                val frontBitmap = bitmapCache
                val frontCanvas = boardCanvas ?: return
                val backCanvas = gridCanvas ?: return
                boardCanvas = backCanvas
                bitmapCache = gridBitmap2
                gridBitmap2 = frontBitmap
                gridCanvas = frontCanvas
                if (frontBitmap == null) {
                    return
                }
                backCanvas.drawColor(0, PorterDuff.Mode.CLEAR)
                backCanvas.drawBitmap(frontBitmap, offsetX2 - lastDrawX, offsetY2 - lastDrawY, null)
                val prevRow = prevMinRow
                if (prevRow >= minRow) {
                    drawCells(backCanvas, minRow, minCol, prevRow, maxCol, originX, originY, cellSize)
                }
                val prevCol = prevMinCol
                if (prevCol >= minCol) {
                    drawCells(backCanvas, minRow, minCol, maxRow, prevCol, originX, originY, cellSize)
                }
                val prevEndRow = prevMaxRow
                if (prevEndRow <= maxRow) {
                    drawCells(backCanvas, prevEndRow, minCol, maxRow, maxCol, originX, originY, cellSize)
                }
                val prevEndCol = prevMaxCol
                if (prevEndCol < maxCol) {
                    drawCells(backCanvas, minRow, prevEndCol, maxRow, maxCol, originX, originY, cellSize)
                }
            } else {
                val canvas = boardCanvas ?: return
                canvas.drawColor(0, PorterDuff.Mode.CLEAR)
                drawCells(canvas, minRow, minCol, maxRow, maxCol, originX, originY, cellSize)
            }
            prevMinRow = minRow
            prevMinCol = minCol
            prevMaxRow = maxRow
            prevMaxCol = maxCol
            lastDrawX = originX
            lastDrawY = originY
            layoutChanged = false
        }
    }

    /**
     * Draws one cell: its colored tile when filled, otherwise its background and number.
     */
    private fun drawCell(canvas: Canvas, row: Int, col: Int, x: Int, y: Int, zoomed: Boolean) {
        // Filled cells use a tinted tile cached per item: zoomBitmap for the zoomed layer and
        // tileBitmap for the board cache, built from zoomTileBitmap or copyBitmap.
        val indices = colorGrid ?: return
        val items = pieces ?: return
        val filled = filled ?: return
        val item = items[indices[row][col]]
        val size = if (zoomed) zoomTileSize else baseRectSize
        dstRect.set(x, y, x + size, size + y)
        val isFilled = filled[row][col]
        if (isFilled && zoomed) {
            var bitmap = item.zoomBitmap
            if (bitmap == null) {
                bitmap = PieceBitmapLoader.createPieceBitmap(zoomTileBitmap!!, item.color, if (isZooming) 2 else 1)
                item.zoomBitmap = bitmap
            }
            canvas.drawBitmap(bitmap, x.toFloat(), y.toFloat(), null)
        } else if (isFilled) {
            var bitmap = item.tileBitmap
            if (bitmap == null) {
                bitmap = PieceBitmapLoader.createPieceBitmap(copyBitmap!!, item.color, if (isZooming) 2 else 1)
                item.tileBitmap = bitmap
            }
            canvas.drawBitmap(bitmap, x.toFloat(), y.toFloat(), null)
        } else {
            // Unfilled cells are drawn only while the grid shows: plain for a finished colour,
            // otherwise highlighted if selected and numbered with the colour index.
            if (!gridVisible) {
                return
            }
            if (item.isDone) {
                fillPaint.color = emptyCellColor
                canvas.drawRect(dstRect, fillPaint)
            } else {
                fillPaint.color = if (item.isSelected) highlightColor else emptyCellColor
                canvas.drawRect(dstRect, fillPaint)
                canvas.drawText(item.index.toString(), x + textX, y + textY, textPaint)
            }
        }
    }

    private fun drawCells(
        canvas: Canvas,
        startRow: Int,
        startCol: Int,
        endRow: Int,
        endCol: Int,
        originX: Int,
        originY: Int,
        size: Int
    ) {
        // Draws board cells for inclusive rows and columns at size-pixel steps from the origin.
        var y = originY + startRow * size
        for (row in startRow..endRow) {
            var x = originX + startCol * size
            for (col in startCol..endCol) {
                drawCell(canvas, row, col, x, y, false)
                x += size
            }
            y += size
        }
    }

    private fun applyCell(row: Int, col: Int) {
        // Starts a burst of 12 dots from the cell while the grid is hidden, in the cell's colour
        // brightened by 10% in HSV value and capped at 1.
        val grid = colorGrid
        val items = pieces ?: return

        if (grid == null || gridVisible) return
        if (activeRipples == null) {
            activeRipples = HashSet()
            highlightPaint = Paint()
            highlightPaint!!.alpha = 255 * 40 / 100
            highlightPaint!!.style = Paint.Style.FILL
        }
        val item = items[grid[row][col]]

        val selected = if (save) item.color else {
            FloatArray(3).let {
                Color.colorToHSV(item.color, it)
                it[2] *= 1.1f
                if (it[2] > 1) it[2] = 1f
                Color.HSVToColor(it)
            }
        }

        // Each dot's alpha is 60% to 99% of 255.
        val nodes = Array(12) {
            Highlight(
                RectF(), 255 * (60 + Random(System.currentTimeMillis() * it).nextInt(40)) / 100,
                selected
            )
        }
        // big and middle get 2 to 4 dots each and small the rest, 4 to 8. Each dot's angle is its
        // index times a slice of 2π over its group size, plus a random part of one slice.
        val big = Random(System.currentTimeMillis() / 2).nextInt(3) + 2
        val middle = Random(System.currentTimeMillis() / 3).nextInt(3) + 2
        val small = 12 - big - middle
        val polar = Array(12) { FloatArray(2) }
        // Dot sizes zoomScale with lineWidth: big rings get 0.7 to 0.9 of it, middle 0.5 to 0.7, small
        // 0.3 to 0.5.
        val bigRadius = lineWidth.toFloat()
        var index = 0
        while (index < big) {
            polar[index][0] =
                bigRadius * (.7f + .2f * Random(System.currentTimeMillis() * (index + 1)).nextFloat())
            polar[index][1] = Random(System.currentTimeMillis() * (index + 1)).nextFloat() * 6.2831855f / big +
                    index * 6.2831855f / big
            ++index
        }
        while (index < big + middle) {
            polar[index][0] =
                bigRadius * (.5f + .2f * Random(System.currentTimeMillis() * (index + 1)).nextFloat())
            polar[index][1] = Random(System.currentTimeMillis() * (index + 1)).nextFloat() * 6.2831855f / middle +
                    index * 6.2831855f / middle
            ++index
        }
        while (index < 12) {
            polar[index][0] =
                bigRadius * (.3f + .2f * Random(System.currentTimeMillis() * (index + 1)).nextFloat())
            polar[index][1] = Random(System.currentTimeMillis() * (index + 1)).nextFloat() * 6.2831855f / small +
                    index * 6.2831855f / small
            ++index
        }

        // Burst centre: the cell's top-left corner on screen plus half of lineWidth.
        val cellPixels = cellSize * zoomScale
        val screenX = (offsetX2 * zoomScale).toInt()
        val screenY = (offsetY2 * zoomScale).toInt()
        val lr = bigRadius / 2f
        val xx = screenX + col * cellPixels + lr
        val yy = screenY + row * cellPixels + lr
        (ValueAnimator.ofFloat(0f, 1f).apply {

            // Over 800 ms each dot moves out by t × r² / its radius × 1.2 and has a half size of
            // (its radius − t × r) / 2. With r 45 at t 0.5, a radius-36 dot is 33.75 away with
            // half size 6.75, and a radius-18 dot has gone.
            addUpdateListener {
                val smallRadius = (it.animatedValue as Float) * bigRadius
                for (i in 0 until 12) {
                    val alpha = smallRadius * bigRadius / polar[i][0] * 1.2f
                    val cx = xx - sin(polar[i][1]) * alpha
                    val cy = yy - alpha * cos(polar[i][1])
                    val aa = (polar[i][0] - smallRadius) / 2f
                    if (aa < 0) nodes[i].isVisible = false
                    else nodes[i].rect.set(cx - aa, cy - aa, cx + aa, cy + aa)
                }

                invalidate()
            }
            // onDraw draws the burst only between its start and its end.
            addListener(object : AnimationEndListener() {
                override fun onAnimationStart(animation: Animator) {
                    activeRipples?.add(nodes)
                }

                override fun onAnimationEnd(animation: Animator) {
                    activeRipples?.remove(nodes)
                }
            })
            interpolator = DecelerateInterpolator()

            duration  = 8 * 100L
        }).start()
    }

    private fun onRedrawMessage(message: Message): Boolean {
        // Redraw requests from playFill, delivered on the handler's thread.
        invalidate()
        return true
    }

    // Fills every colour in turn with a scanline flood fill that alternates direction per row run;
    // the pause between redraws shrinks towards minDelay as the fill goes on.
    private fun playFill(infos: Array<ColorItem>, grid: Array<IntArray>, checked: Array<BooleanArray>, handler: Handler) {
        // Runs on a worker thread after a 400 ms pause. minDelay is 385 − placedCount / 25, so
        // 2500 cells give 285.
        fillDelayActive = true
        SystemClock.sleep(400L)
        fillDelayActive = false
        if (isCancelled) {
            finishFill()
            return
        }
        listener?.onFillStart()
        val minDelay = 385 - placedCount / 25
        var delay = 400
        var colorIndex = 1
        var elapsed = 160
        while (colorIndex < infos.size) {
            // Only colours with cells left are filled; the targets are that colour's unfilled
            // cells.
            if (infos[colorIndex].remainCount > 0) {
                listener?.onFillColor(colorIndex)
                val visited = Array(rowCount) { BooleanArray(columns) }
                val targets = Array(rowCount) { BooleanArray(columns) }
                for (r in 0 until rowCount) {
                    for (c in 0 until columns) {
                        targets[r][c] = grid[r][c] == colorIndex && !checked[r][c]
                    }
                }
                val stack = Stack<Coord>()
                // Repeats a flood fill from the first unvisited target in row-major order until
                // none is left, so areas the seeding below misses still get filled.
                while (true) {
                    var found = false
                    search@ for (r in 0 until rowCount) {
                        for (c in 0 until columns) {
                            if (targets[r][c] && !visited[r][c]) {
                                stack.push(Coord(r, c))
                                found = true
                                break@search
                            }
                        }
                    }
                    if (!found) break
                    var forward = true
                    while (!stack.isEmpty()) {
                        val point = stack.pop()
                        val row = point.row
                        // Each popped seed grows to the full horizontal run of targets, and start
                        // ends one left of it.
                        var start = point.column
                        if (!visited[row][start]) {
                            start--
                            while (start >= 0 && targets[row][start]) start--
                            var left = start + 1
                            var right = point.column + 1
                            while (right < columns && targets[row][right]) right++
                            right--
                            val span = right - left
                            // Pacing units per cell, fewer for long runs: a 50-cell span gives
                            // delay / 3.
                            var step = delay / (Math.min(span, 100) / 20 + 1)
                            // Runs alternate between left-to-right and right-to-left.
                            if (forward) {
                                if (left <= right) {
                                    while (true) {
                                        visited[row][left] = true
                                        if (isCancelled) {
                                            finishFill()
                                            return
                                        }
                                        // Only cells for which toggleCell returns non-null are
                                        // recorded on pendingOrders and count towards pacing.
                                        if (toggleCell(row, left, colorIndex, -360) != null) {
                                            pendingOrders.add(PieceOrder(row, left, colorIndex, 3072, -1073741824))
                                            if (isCancelled) {
                                                finishFill()
                                                return
                                            }
                                            elapsed += step
                                            // Once 160 units add up, the thread sleeps a tenth of
                                            // them in ms, asks for a redraw and shortens the delay
                                            // by 5/6 towards minDelay: delay 400 on a 10-cell run
                                            // adds 400, sleeps 56 ms and drops the delay to 333.
                                            if (elapsed >= 160) {
                                                SystemClock.sleep((elapsed / 10).toLong())
                                                handler.sendEmptyMessage(0)
                                                saved = false
                                                if (delay > minDelay) {
                                                    delay = Math.max(delay * 5 / 6, minDelay)
                                                    step = delay / (Math.min(span, 100) / 20 + 1)
                                                }
                                                elapsed = 0
                                            }
                                        }
                                        if (left == right) break
                                        left++
                                    }
                                }
                            } else if (left <= right) {
                                while (true) {
                                    visited[row][right] = true
                                    if (isCancelled) {
                                        finishFill()
                                        return
                                    }
                                    if (toggleCell(row, right, colorIndex, -360) != null) {
                                        pendingOrders.add(PieceOrder(row, right, colorIndex, 3072, -1073741824))
                                        if (isCancelled) {
                                            finishFill()
                                            return
                                        }
                                        elapsed += step
                                        if (elapsed >= 160) {
                                            SystemClock.sleep((elapsed / 10).toLong())
                                            handler.sendEmptyMessage(0)
                                            saved = false
                                            if (delay > minDelay) {
                                                delay = Math.max(delay * 5 / 6, minDelay)
                                                step = delay / (Math.min(span, 100) / 20 + 1)
                                            }
                                            elapsed = 0
                                        }
                                    }
                                    if (right == left) break
                                    right--
                                }
                            }
                            forward = !forward
                            // Seeds in the next and previous rows are checked only in columns
                            // start to start + 2, around the run's left end.
                            if (row < rowCount - 1) {
                                var c = Math.max(start, 0)
                                val end = Math.min(start + 2, columns - 1)
                                val next = row + 1
                                while (c < end) {
                                    val nextTargets = targets[next]
                                    if (nextTargets[c] && !visited[next][c] && !nextTargets[c + 1]) {
                                        stack.push(Coord(next, c))
                                    }
                                    c++
                                }
                                if (targets[next][end] && !visited[next][end]) {
                                    stack.push(Coord(next, end))
                                }
                            }
                            if (row > 0) {
                                var c = Math.max(start, 0)
                                start += 2
                                val end = Math.min(start, columns - 1)
                                val previous = row - 1
                                while (c < end) {
                                    val previousTargets = targets[previous]
                                    if (previousTargets[c] && !visited[previous][c] && !previousTargets[c + 1]) {
                                        stack.push(Coord(previous, c))
                                    }
                                    c++
                                }
                                if (targets[previous][end] && !visited[previous][end]) {
                                    stack.push(Coord(previous, end))
                                }
                            }
                        }
                    }
                }
            }
            colorIndex++
        }
        finishFill()
    }

    private fun updateEdges() {
        // Precomputes both curves' targets and raw limits from the current bounds, as updateX and
        // updateY do with maxView. With move_over_boundary off every limit equals its bound, so no
        // overshoot is allowed.
        if (EwConfigSDK.getBoolean("move_over_boundary", true)) {
            minLimitX = bitmapWidth / 2 + maxOffsetX
            val left = (minLimitX - maxOffsetX).toDouble()

            minSoftLimitX = left.pow((1f / springFactor).toDouble()).toFloat() * 1.25f + maxOffsetX
            minHardLimitX = (minLimitX - maxOffsetX).toDouble().pow((1f / decayFactor).toDouble()).toFloat() + maxOffsetX
            maxLimitX = minOffsetX - bitmapWidth / 2
            maxSoftLimitX = minOffsetX - (minOffsetX - maxLimitX).toDouble().pow((1f / springFactor).toDouble()).toFloat() * 1.25f
            maxHardLimitX = minOffsetX - (minOffsetX - maxLimitX).toDouble().pow((1f / decayFactor).toDouble()).toFloat()

            minLimitY = bitmapHeight / 2 + maxOffsetY
            val top = (minLimitY - maxOffsetY).toDouble()

            minSoftLimitY = top.pow((1f / springFactor).toDouble()).toFloat() * 1.25f + maxOffsetY
            minHardLimitY = (minLimitY - maxOffsetY).toDouble().pow((1f / decayFactor).toDouble()).toFloat() + maxOffsetY
            maxLimitY = minOffsetY - bitmapHeight / 2
            maxSoftLimitY = minOffsetY - (minOffsetY - maxLimitY).toDouble().pow((1f / springFactor).toDouble()).toFloat() * 1.25f
            maxHardLimitY = minOffsetY - (minOffsetY - maxLimitY).toDouble().pow((1f / decayFactor).toDouble()).toFloat()
        } else {
            minLimitX = maxOffsetX
            minSoftLimitX = maxOffsetX
            minHardLimitX = maxOffsetX
            maxLimitX = minOffsetX
            maxSoftLimitX = minOffsetX
            maxHardLimitX = minOffsetX

            minLimitY = maxOffsetY
            minSoftLimitY = maxOffsetY
            minHardLimitY = maxOffsetY
            maxLimitY = minOffsetY
            maxSoftLimitY = minOffsetY
            maxHardLimitY = minOffsetY
        }
    }

    private fun showGrid(): Boolean {

        //显示方格的scale和不显示的scale
        val showGridScale = cellSize * zoomScale
        val showNoGridScale = lineWidth
        val originShowGrid = gridVisible
        if (showGridScale >= gridWidth) {
            gridPaint.strokeWidth = baseStrokeWidth
            edgePaint.strokeWidth = baseStrokeWidth / 2

            gridPaint.alpha = 255;
            edgePaint.alpha = 255;
            borderPaint.strokeWidth = baseStrokeWidth;

            gridVisible = true
            isForceHideGrid = false
            // The fade below ends at 0, so the full grid shows no colour overlay.
            alphaOverlay = 0
        } else if (showGridScale >= showNoGridScale) {
            isForceHideGrid = true
            gridVisible = true
            // ratio runs from 0 to 1 across the band: lineWidth 45, gridWidth 72 and s 58.5 give
            // 0.5, an overlay alpha of 102, grid alpha 159 and edge alpha 223.
            var ratio =
                (showGridScale - showNoGridScale) / (gridWidth - showNoGridScale).toFloat();
            alphaOverlay = ((1 - ratio) * 0.8f * 255).toInt();

            //修改线宽
            val newScale = (ratio * baseStrokeWidth + 0.5f).toInt();
            if (newScale < 1) {
                gridPaint.strokeWidth = 1f
                edgePaint.strokeWidth = 1f
            } else if (newScale < 2) {
                edgePaint.strokeWidth = 1f
                gridPaint.strokeWidth = newScale.toFloat();
            } else {
                gridPaint.strokeWidth = newScale.toFloat();
                edgePaint.strokeWidth = newScale / 2f
            }

            gridPaint.alpha = (ratio * 192f).toInt() + 0x3f;
            edgePaint.alpha = (ratio * 64f).toInt() + 0xbf;
        } else {
            alphaOverlay = 255;

            gridVisible = false
            // fadeAlpha grows from 0 at lineWidth to 255 at minCellSize2.
            fadeAlpha =
                ((showNoGridScale - showGridScale) / (showNoGridScale - minCellSize2) * 255).toInt();

        }

        // The listener hears only of changes.
        if (gridVisible != originShowGrid) {
            listener?.onGridHiddenChanged(!gridVisible)
        }
        return false;
    }

    private fun vibrate() {
        // A 100 ms vibration when the vibrate setting is on, through VibrationEffect from API 26
        // and through the duration overload before it, both with game usage attributes.
        if (!(AppConfig.vibrate.value as Boolean)) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(
                VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE),
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                    .build()
            )
        } else {
            vibrator.vibrate(
                100,
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                    .build()
            )
        }

    }

    private fun trackDrag(x: Float, y: Float) {
        // x and y use the same unscaled units as offsetX2; row and column are clamped into the
        // grid.
        val row = ((y - offsetY2) / (cellSize)).toInt().coerceAtMost(rowCount - 1).coerceAtLeast(0)
        val col = ((x - offsetX2) / (cellSize)).toInt().coerceAtMost(columns - 1).coerceAtLeast(0)
        val count = Math.abs(row - lastRow)
        val count2 = Math.abs(col - lastCol)
        val cols: IntArray
        val rows: IntArray

        when {
            count > 1 || count2 > 1 -> {
                val degrees = Math.atan2((y - lastY).toDouble(), (x - lastX).toDouble()) * 180 / 3.141592653589793
                val standard360 = 360 - (if (degrees < 0) degrees + 360.0 else degrees)

                when {
                    standard360 < 22.5 || standard360 > 337.5 -> {
                        rows = IntArray(count2) { i -> lastRow }
                        cols = IntArray(count2) { i ->
                            lastCol + i + 1
                        }
                    }

                    standard360 > 67.5 && standard360 < 112.5 -> {
                        rows = IntArray(count) { i ->
                            lastRow - i - 1
                        }
                        cols = IntArray(count) { i ->
                            lastCol
                        }
                    }

                    standard360 > 157.5 && standard360 < 202.5 -> {
                        rows = IntArray(count2) { i ->
                            lastRow
                        }
                        cols = IntArray(count2) { i ->
                            lastCol - 1 - i
                        }

                    }

                    standard360 > 247.5 && standard360 < 292.5 -> {
                        rows = IntArray(count) { i ->
                            lastRow + i + 1
                        }
                        cols = IntArray(count) { i ->
                            lastCol
                        }
                    }

                    else -> {
                        rows = IntArray(1)
                        cols = IntArray(1)
                        rows[0] = row
                        cols[0] = col
                    }
                }
            }
            else -> if (count + count2 == 0) {
                lastX = x
                lastY = y
                lastRow = row
                lastCol = col
                if (showNumbers) invalidate()

                return
            } else {
                rows = IntArray(1)
                cols = IntArray(1)
                rows[0] = row
                cols[0] = col
            }
        }
        lastX = x
        lastY = y
        lastRow = row
        lastCol = col
        if (rows.isEmpty() || cols.isEmpty()) {
            if (showNumbers) invalidate()

            return
        }
        if (callback == null) callback = createState()

        when (currentColor) {
            0 -> {
                for (i in rows.indices) {
                    val row = rows[i]
                    if (row in 0 until rowCount) {
                        val col = cols[i]
                        if (col in 0 until columns) {
                            val value = toggleCell(row, col, currentColor)
                            if (value != null) {
                                pendingOrders.add(PieceOrder(rows[i], cols[i], currentColor))
                                saved = false
                            }
                        }
                    }
                }
            }

            else -> {
                for (i in rows.indices) {
                    val row = rows[i]
                    if (row in 0 until rowCount) {
                        val col = cols[i]
                        if (col in 0 until columns) {
                            val value = toggleCell(row, col, currentColor)
                            if (value != null) {
                                pendingOrders.add(PieceOrder(rows[i], cols[i], currentColor))
                                saved = false
                            }
                        }
                    }
                }
            }
        }

        invalidate()
    }

    private fun panToTouch(event: MotionEvent) {
        // Screen deltas are divided by zoomScale so the board follows the finger at any zoom, e.g. a
        // 60 px drag at zoomScale 2 moves the offset by 30.
        val nextOffsetX = panOffsetX + (event.x - downX) / zoomScale
        val nextOffsetY = panOffsetY + (event.y - downY) / zoomScale
        offsetX = nextOffsetX
        offsetY = nextOffsetY
        // Damps with the drag curve while refreshing its limits, then scrolls the zoomed layer.
        updateX(false, true)
        updateY(false, true)
        refreshZoomLayer()
        invalidate()
    }

    /**
     * Lays the board out for data that came after the view's first layout, which onLayoutChange
     * skips while drawing is not ready.
     */
    private fun onDataReady() {
        // Zero old bounds send onLayoutChange down its first-layout branch.
        if (width != 0 && height != 0) onLayoutChange(this, left, top, right, bottom, 0, 0, 0, 0)
        invalidate()
    }

    /**
     * Shows the whole picture at the base cell size, centred.
     */
    private fun resetScale(animation: Boolean) {
        moveAndScale(0f, 0f, baseCellSize, animation)
    }

    /**
     * Carries an old buffer's picture over into its replacement.
     */
    private fun copy(target: Bitmap, source: Bitmap?) {
        if (source != null && !source.isRecycled) Canvas(target).drawBitmap(source, 0f, 0f, null)
    }

    /**
     * Ends the automatic fill on the main thread: its cells go into history and the finish is
     * checked.
     */
    private fun finishFill() {
        // Posted, so the flag, the history and the finish check are handled on the main thread.
        post {
            busy = false
            commitPendingActions()
            checkFinished()
            invalidate()
        }
    }

    companion object {
        /**
         * Shared by every instance and overwritten by each instance's init from the heap size.
         * zoomScale is kept between minBitmapScale and maxBitmapScale where it can be, and
         * baseBitmapScale is the zoomScale a retiled view aims for.
         */
        private var minBitmapScale = 1.0f
        private var baseBitmapScale = 2.0f
        private var maxBitmapScale = 4.0f
        private val colorWhite = -1
        private val colorLightGray = Color.parseColor("#FFD9D9D9")
        private val colorBlack = -16777216
        private val colorPaleGray = Color.parseColor("#FFE0E0E0")

        private fun onViewportAnimationUpdate(
            onProgress: ((Float) -> Unit)?, startScale: Float, scaleDelta: Float, view: StitchView,
            startX: Float, dx: Float, startFocusX: Float, focusDx: Float,
            startY: Float, dy: Float, startFocusY: Float, focusDy: Float,
            newTileSize: Int, animateStroke: Boolean, refreshStroke: Boolean, animation: ValueAnimator
        ) {
            // Called each frame with a value going from 1 to 0; onProgress sees 1 − value. The
            // size blends from the current size at 1 to startScale, the target, at 0.
            val value = animation.animatedValue as Float
            onProgress?.invoke(1.0f - value)
            val scale = startScale - scaleDelta * value
            val cellSize = view.cellSize
            val relativeScale = scale / cellSize
            view.zoomScale = relativeScale
            // Position in cells times cellSize, plus the focus point in screen pixels converted by
            // the relative scale.
            val offsetX = (startX - dx * value) * cellSize + (startFocusX - focusDx * value) / relativeScale
            view.offsetX2 = offsetX
            val offsetY = (startY - dy * value) * cellSize + (startFocusY - value * focusDy) / relativeScale
            view.offsetY2 = offsetY
            val crossed = view.aboveTileThreshold != scale > view.tileThreshold
            // When zoomScale leaves its range, or the tile threshold flag differs, the view
            // switches to newTileSize if the scale fits there: size 50 on cells of 10 is zoomScale
            // 5, which becomes 2 at 25, so the offsets are scaled by 2.5 and the tiles rebuilt.
            if (relativeScale < minBitmapScale || relativeScale > maxBitmapScale || crossed) {
                // Switch to the new tile size if the scale fits its range there.
                val oldSize = cellSize.toFloat()
                val rescaled = relativeScale * oldSize / newTileSize
                if (rescaled > minBitmapScale && rescaled < maxBitmapScale) {
                    view.cellSize = newTileSize
                    view.zoomScale = rescaled
                    view.offsetX2 = offsetX * newTileSize / oldSize
                    view.offsetY2 = offsetY * newTileSize / oldSize
                    view.resetTiles(newTileSize)
                    view.showGrid()
                    if (animateStroke && view.animating2) {
                        view.refreshZoomLayer()
                    } else {
                        view.refreshBoard(true)
                        view.animating2 = false
                    }
                    view.invalidate()
                    return
                }
                // Otherwise the old tiles stay.
                view.animating = true
            }
            // A zooming animation updates the grid bands every frame. A pure pan scrolls a current
            // zoomed layer, and also redraws the board when refreshStroke is set.
            if (!animateStroke) {
                view.showGrid()
            }
            if (animateStroke && view.animating2) {
                view.refreshZoomLayer()
                if (refreshStroke) {
                    view.refreshBoard()
                }
            } else {
                view.refreshBoard()
                view.animating2 = false
            }
            view.invalidate()
        }
        /**
         * Grid and guide line colours, chosen by the game_black_gird and game_wireframe_black
         * config flags.
         */
        private val gridColor = Color.parseColor(if (EwConfigSDK.getBoolean("game_black_gird", false)) "#000000" else "#43ffffff")
        private val guideColor = Color.parseColor(if (EwConfigSDK.getBoolean("game_wireframe_black",false )) "#4D000000" else "#4dffffff")
        private val emptyCellColor: Int = colorWhite
        private val highlightColor: Int = colorLightGray
    }
}
