package testing

import android.app.Activity
import android.content.Intent
import android.os.Looper
import ixtafen.com.pixelcoloring.code20.activity.MainActivity
import ixtafen.com.pixelcoloring.code20.activity.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.concurrent.TimeUnit

/** Runs the main looper while the program's worker threads load and save. */
fun idle(rounds: Int = 20) = repeat(rounds) {
    shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS)
    Thread.sleep(30)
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

/** The start: the splash, once the data is loaded and the ad SDK's consent step done, opens the main screen. */
fun startMain(): MainActivity {
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3_600_000, 0) }
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    val main = Robolectric.buildActivity(MainActivity::class.java, nextScreen(splash)).setup().get()
    idle()
    return main
}
