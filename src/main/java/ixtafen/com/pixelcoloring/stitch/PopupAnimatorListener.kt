/*
 * Animation callbacks for a StitchActivity. On start it shows controlView. On end it clears the
 * busy flag, shows the tutorial dialog once, then opens at most one item popup or else the tip.
 */
package ixtafen.com.pixelcoloring.stitch

import android.animation.Animator
import android.view.View
import app.listener.AnimationEndListener
import app.dialog2.TutorialDialog
import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.code20.AppConfig
import ixtafen.com.pixelcoloring.code20.enum_.TutorialItem

class PopupAnimatorListener(
    private val owner: StitchActivity
) : AnimationEndListener() {
    override fun onAnimationEnd(animation: Animator) {
        // Busy is cleared before any dialog or popup opens.
        StitchActivity.setBusy(owner, false)
        // State 128 is added right after the dialog is shown, so later animation ends skip the
        // tutorial.
        if (!AppConfig.recordStateNotifier.hasState(128)) {
            val tutorialDialog = TutorialDialog(owner, TutorialItem.tutorialSteps)
            tutorialDialog.show()
            AppConfig.recordStateNotifier.addState(128)
        }

        // show the guide popup of the first pending item, else the tip
        if (AppConfig.recordStateNotifier.hasState(65536)) {
            val txt_bomb_popup = R.string.bomb_popup_msg
            StitchActivity.onItemClicked(owner, txt_bomb_popup, StitchActivity.getBinding(owner).bombItem)
        } else if (AppConfig.recordStateNotifier.hasState(131072)) {
            val txt_bucket_popup = R.string.bucket_popup_msg
            StitchActivity.onItemClicked(owner, txt_bucket_popup, StitchActivity.getBinding(owner).bucketItem)
        } else if (AppConfig.recordStateNotifier.hasState(262144)) {
            val txt_color_ball_popup = R.string.color_ball_popup_msg
            StitchActivity.onItemClicked(owner, txt_color_ball_popup, StitchActivity.getBinding(owner).colorBallItem)
        } else if (AppConfig.recordStateNotifier.hasState(524288)) {
            val txt_fast_popup = R.string.fast_popup_msg
            StitchActivity.onItemClicked(owner, txt_fast_popup, StitchActivity.getBinding(owner).fastItem)
        } else {
            StitchActivity.showTipIfNeeded(owner)
        }
    }

    /**
     * controlView becomes visible as soon as the animation starts, before any end-time dialog.
     */
    override fun onAnimationStart(animation: Animator) {
        StitchActivity.getBinding(owner).controlView.visibility = View.VISIBLE
    }

}
