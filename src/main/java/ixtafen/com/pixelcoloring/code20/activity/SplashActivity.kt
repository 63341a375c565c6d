/*
 * Shows the splash screen and opens MainActivity only once background setup has finished and the
 * CmpReceiver receiver is gone. onCreate schedules message 1 after one second. That message
 * creates the gray folder, initialises the database, loads text on TaskExecutor, and then posts
 * message 0. The CmpReceiver callback also posts message 0. Whichever message 0 finds both
 * conditions true performs the transition.
 */
package ixtafen.com.pixelcoloring.code20.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.coloring.EventTracker
import app.daily.LocalizedText
import app.database.PictureRepository
import app.database.PixelDatabaseHelper
import ixtafen.com.pixelcoloring.databinding.ActivitySplashBinding
import com.ixtafen.proxy.call.CmpReceiver
import com.ixtafen.transmit.TransmitActivity
import java.io.File
import thread.TaskExecutor

class SplashActivity: TransmitActivity(), Handler.Callback {

    private lateinit var binding: ActivitySplashBinding
    private lateinit var handler: Handler
    /**
     * Set by the setup task, and message 0 does nothing until it is true.
     */
    private var assetsReady = false
    /**
     * Guards message 1 so setup runs only once, even if that message is delivered again.
     */
    private var pendingStart = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        handler = Handler(Looper.getMainLooper(), this)
        handler.sendEmptyMessageDelayed(1, 1000)
        EventTracker.trackUserStep(1L)
        CmpReceiver.registerMaxPolicyReceiver(this){
            handler.sendEmptyMessage(0)
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        when(msg.what) {
            0 -> {
                // Message 0 can arrive twice, from the callback and from setup, and it moves on
                // only when the receiver is gone, setup is done and the activity is still alive.
                if (!CmpReceiver.hasReceiver() && assetsReady && !isDestroyed) {
                    transmitTo(MainActivity::class.java)
                    finishPage()
                }
            }
            1 -> {
                if (!pendingStart) {
                    return true
                }
                pendingStart = false
                TaskExecutor.post({
                    val graySubDir = File(filesDir, "gray")
                    if (!graySubDir.exists()) {
                        graySubDir.mkdir()
                    }
                    if (PixelDatabaseHelper.instance.initData()) {
                        PictureRepository.loadAll()
                    }
                    LocalizedText.load()
                    assetsReady = true
                    handler.sendEmptyMessage(0)
                })
            }
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        CmpReceiver.unregisterReceiver(this)
        // Removes the pending delayed message 1 and any queued message 0.
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
    }
}
