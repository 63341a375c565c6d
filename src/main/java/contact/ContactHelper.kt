/*
 * Starts a mail app on a new message to the app's feedback address, with the app name as its
 * subject.
 */
package contact

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.ixtafen.pool.StatePool
import ixtafen.com.pixelcoloring.R

object ContactHelper {
    /** Starts a mail to the feedback address. */
    @JvmStatic
    fun contactUs() {
        // Throws if the pool holds no context; the new-task flag lets a context that is not an
        // activity start the mail screen.
        val context = StatePool.getContext()!!
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.feedback_email)))
            .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // With no app to handle mailto, the failure is only printed and nothing is shown.
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
