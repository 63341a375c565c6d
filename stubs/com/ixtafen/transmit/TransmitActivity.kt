// Stand-in for the maker's transmit SDK (not served): an activity base that carries extras and
// flags from one screen to the next. The extras an activity receives stay in its own set, where it
// can read, clear or add to them before it transmits them on.
package com.ixtafen.transmit

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

open class TransmitActivity : AppCompatActivity() {
    private var extras = Bundle()
    private val sentOnce = HashSet<String>()
    private var transmitFlags = 0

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
        extras = intent?.getBundleExtra(EXTRAS) ?: Bundle()
        transmitFlags = intent?.getIntExtra(FLAGS, 0) ?: 0
    }

    /** Called once the screen is created, and again each time extras reach it anew. */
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

    fun putTransmitExtra(key: String, value: Int, keep: Boolean) = putTransmitExtra(key, value.toLong(), keep)

    fun getTransmitLong(key: String): Long? = if (extras.containsKey(key)) extras.getLong(key) else null

    fun clearTransmitExtras() {
        extras.clear()
        sentOnce.clear()
    }

    /** Flags go with the next transmit only; replace drops the ones added before. */
    fun addTransmitFlag(flag: Int, replace: Boolean = false) {
        transmitFlags = if (replace) flag else transmitFlags or flag
    }

    fun hasTransmitFlag(flag: Int): Boolean = transmitFlags and flag == flag

    /** Starts target with the extras and flags; keepCurrent false finishes this screen. */
    @JvmOverloads
    fun transmitTo(target: Class<*>, keepCurrent: Boolean = true) {
        val intent = Intent(this, target)
            .putExtra(EXTRAS, Bundle(extras))
            .putExtra(FLAGS, transmitFlags)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        for (key in sentOnce) extras.remove(key)
        sentOnce.clear()
        transmitFlags = 0
        startActivity(intent)
        if (!keepCurrent) finish()
    }

    fun finishPage() = finish()

    companion object {
        private const val EXTRAS = "transmit_extras"
        private const val FLAGS = "transmit_flags"
    }
}
