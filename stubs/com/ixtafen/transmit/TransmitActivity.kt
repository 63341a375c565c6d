// Stand-in for the maker's transmit SDK (not served): an activity base that carries extras and
// flags from one screen to the next, as the intent's own extras, and result flags back to the
// screen it returns to. The extras an activity receives stay in its own set, where it can read,
// clear or add to them before it transmits them on.
package com.ixtafen.transmit

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

open class TransmitActivity : AppCompatActivity() {
    private var extras = Bundle()
    private val sentOnce = HashSet<String>()
    private var transmitFlags = 0
    private var resultFlags = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        receive(intent)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        onTransmit()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        receive(intent)
        onTransmit()
    }

    private fun receive(intent: Intent?) {
        extras = Bundle(intent?.extras ?: Bundle())
        transmitFlags = intent?.getIntExtra(FLAGS, 0) ?: 0
        extras.remove(FLAGS)
    }

    /** The screen this one started comes back, with its result flags. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST) return
        transmitFlags = data?.getIntExtra(FLAGS, 0) ?: 0
        onTransmit()
    }

    override fun finish() {
        setResult(RESULT_OK, Intent().putExtra(FLAGS, resultFlags))
        super.finish()
    }

    /** Called once the screen is created, each time extras reach it anew and when the user comes back to it. */
    open fun onTransmit() {}

    /**
     * keep: the extra stays here after it is transmitted; otherwise it goes with the next screen
     * only. A null value removes the key.
     */
    fun putTransmitExtra(key: String, value: Long?, keep: Boolean) {
        if (value == null) {
            extras.remove(key)
            return
        }
        extras.putLong(key, value)
        if (keep) sentOnce.remove(key) else sentOnce.add(key)
    }

    /** An Int goes as an Int, so the next screen can read it from its intent too. */
    fun putTransmitExtra(key: String, value: Int, keep: Boolean) {
        putTransmitExtra(key, value.toLong(), keep)
        extras.putInt(key, value)
    }

    @Suppress("DEPRECATION")
    fun getTransmitLong(key: String): Long? = (extras.get(key) as? Number)?.toLong()

    fun clearTransmitExtras() {
        extras.clear()
        sentOnce.clear()
    }

    /** Flags go with the next transmit only; result flags go back to the screen this one returns to. */
    fun addTransmitFlag(flag: Int, result: Boolean = false) {
        if (result) resultFlags = resultFlags or flag else transmitFlags = transmitFlags or flag
    }

    fun hasTransmitFlag(flag: Int): Boolean = transmitFlags and flag == flag

    /** Starts target with the extras and flags; keepCurrent false finishes this screen. */
    @JvmOverloads
    fun transmitTo(target: Class<*>, keepCurrent: Boolean = true) {
        val intent = Intent(this, target)
            .putExtras(extras)
            .putExtra(FLAGS, transmitFlags)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        for (key in sentOnce) extras.remove(key)
        sentOnce.clear()
        transmitFlags = 0
        @Suppress("DEPRECATION")
        startActivityForResult(intent, REQUEST)
        if (!keepCurrent) finish()
    }

    fun finishPage() = finish()

    companion object {
        private const val FLAGS = "transmit_flags"
        private const val REQUEST = 0x7e57
    }
}
