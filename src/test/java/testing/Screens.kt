package testing

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import ixtafen.com.pixelcoloring.code20.AppConfig
import ixtafen.com.pixelcoloring.code20.activity.MainActivity
import ixtafen.com.pixelcoloring.code20.activity.SplashActivity
import ixtafen.com.pixelcoloring.dbmodel.Picture
import ixtafen.com.pixelcoloring.stitch.StitchActivity
import ixtafen.com.pixelcoloring.stitch.StitchView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.concurrent.TimeUnit

/** Runs the main looper while the program's worker threads load and save. */
fun idle(rounds: Int = 20) = repeat(rounds) {
    shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS)
    Thread.sleep(30)
}

/** What view draws, row by row. */
fun pixels(view: View): IntArray {
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    return IntArray(view.width * view.height).also { bitmap.getPixels(it, 0, view.width, 0, 0, view.width, view.height) }
}

/** How many pixels view draws in neither white nor transparent. */
fun drawnPixels(view: View): Int = pixels(view).count { it != 0 && it != Color.WHITE }

/**
 * Whether view draws within a few seconds, as a share page's replay does from its own thread. The
 * main thread runs a few tasks at a time meanwhile: that thread keeps posting to it.
 */
fun drawsSoon(view: View): Boolean = (0 until 50).any {
    Thread.sleep(100)
    repeat(10) { shadowOf(Looper.getMainLooper()).runOneTask() }
    drawnPixels(view) > 0
}

/** How many share-page replays run, each on its own thread. */
fun replayThreads(): Int = Thread.getAllStackTraces().values.count { trace ->
    trace.any { it.className.endsWith("ShareStitchAnimatorView") && it.methodName == "run" }
}

/** The screen that from starts next, waiting for it a while. */
fun nextScreen(from: Activity): Intent? {
    var intent = shadowOf(from).nextStartedActivity
    for (i in 0 until 30) {
        if (intent != null) break
        idle()
        intent = shadowOf(from).nextStartedActivity
    }
    return intent
}

/** The screen that the main screen opened first; on a new install, the stitch screen with the first picture. */
var firstPicture: Intent? = null

/**
 * The start: the splash, once the data is loaded and the ad SDK's consent step done, opens the main
 * screen, which opens the first picture (kept in firstPicture); the tests go on from the main screen.
 */
fun startMain(): MainActivity {
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3_600_000, 0) }
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    val main = Robolectric.buildActivity(MainActivity::class.java, nextScreen(splash)).setup().get()
    idle()
    firstPicture = shadowOf(main).nextStartedActivity
    return main
}

/** The colouring screen of picture, opened from the library as "continue" does, once its board is loaded. */
fun openStitch(main: MainActivity, picture: Picture): ActivityController<StitchActivity> {
    main.onItemClick(picture, 0, View(main))
    main.onDialogAction(5)
    return openStitch(shadowOf(main).nextStartedActivity)
}

/** The colouring screen that intent opens, once its board is loaded. */
fun openStitch(intent: Intent): ActivityController<StitchActivity> {
    val controller = Robolectric.buildActivity(StitchActivity::class.java, intent).setup()
    // the picture loads on a worker; the colour strip comes with it
    for (i in 0 until 30) {
        idle(5)
        if (StitchActivity.getBinding(controller.get()).recyclerView.adapter != null) break
    }
    idle()
    return controller
}

/** Fast fill colours the rest of the picture; returns the share page that the finish opens. */
fun fastFill(stitch: StitchActivity): Intent? {
    AppConfig.fastRemainTime.value = 600_000
    StitchActivity.getBinding(stitch).fastItem.performClick()
    // The board's zoom to fit ends within the fill's 400 ms pause on a device; here that pause
    // takes no real time, so the zoom is ended at once.
    val board = StitchActivity.getBinding(stitch).stitchView
    (StitchView::class.java.getDeclaredField("zoomAnimator").apply { isAccessible = true }.get(board) as ValueAnimator?)?.end()
    for (i in 0 until 60) {
        idle(5)
        shadowOf(stitch).nextStartedActivity?.let { return it }
    }
    return null
}
