/*
 * Hides the owner's finishLottie view with GONE, freeing its layout space, whether the animation
 * it listens to ends or is cancelled.
 */
package ixtafen.com.pixelcoloring.stitch

import android.animation.Animator
import android.view.View
import app.listener.AnimationEndListener

class HideViewAnimatorListener(private val owner: StitchActivity) : AnimationEndListener() {
    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
        StitchActivity.getBinding(owner).finishLottie.visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator) {
        StitchActivity.getBinding(owner).finishLottie.visibility = View.GONE
    }
}
