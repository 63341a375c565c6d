/*
 * Base activity that forwards resume, pause and destroy to EwEventSDK, each after the superclass
 * handler has run.
 */
package ixtafen.com.pixelcoloring.code20.activity

import com.ixtafen.event.EwEventSDK
import com.ixtafen.transmit.TransmitActivity

open class SDKActivity : TransmitActivity() {

    override fun onResume() {
        super.onResume()
        EwEventSDK.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        EwEventSDK.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EwEventSDK.onDestroy(this)
    }

    companion object {
    }
}
