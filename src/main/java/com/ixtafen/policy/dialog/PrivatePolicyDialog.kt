/*
 * Shows a modal privacy-policy consent dialog with accept and disagree buttons, an optional
 * consent checkbox, and HTML text whose links are retargeted to the app's package. The nested
 * Builder reads options from a Bundle (publish area, disagree layout, disagree action, checkbox
 * state) into a new dialog. It then wires one click listener to both buttons and calls setupViews
 * last, which inflates a layout chosen by publish area and arranges the buttons. Accepting
 * persists a stored value and notifies the listener; disagreeing opens a follow-up dialog, asks
 * for a second tap, or exits. A main-looper Handler and one shared ObjectAnimator blink the
 * checkbox background when accept is pressed unchecked, and both are stopped when the box is
 * checked or the dialog is dismissed.
 */
package com.ixtafen.policy.dialog

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.KeyEvent
import android.view.View
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixtafen.config.EwConfigSDK
import com.ixtafen.event.EwEventSDK
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.EwPolicySDK.DisagreeAction
import com.ixtafen.policy.EwPolicySDK.DisagreeState
import com.ixtafen.policy.R
import com.ixtafen.policy.callback.PolicyListener
import com.ixtafen.policy.dialog.base.BaseDialogBuilder
import com.ixtafen.policy.dialog.base.BaseDialogFragment
import com.ixtafen.policy.dialog.base.DialogType
import com.ixtafen.policy.state.StoredState
import com.ixtafen.policy.util.SafeURLSpan
import com.ixtafen.policy.util.ScreenUtil
import com.ixtafen.policy.util.StateDispatcher
import com.ixtafen.policy.util.ToastUtil

import kotlin.q.d_2

/**
 * Instances come only from Builder.createDialog, which must assign the listener fields and options
 * before setupViews runs. As Handler.Callback it receives the delayed messages that restart the
 * checkbox blink.
 */
class PrivatePolicyDialog private constructor(context: Context): Dialog(context, R.style.PolicyDialog), Handler.Callback {

    /**
     * Hosting fragment; when set, button clicks close through it instead of dismissing the dialog
     * directly.
     */
    private var actionListener: BaseDialogFragment? = null
    /**
     * Shared by both buttons; setupViews attaches it, so Builder must assign it first.
     */
    private var clickListener: View.OnClickListener? = null

    /**
     * Only honoured when publishArea is 1; setupViews forces it false otherwise.
     */
    private var checkBoxVisible = false
    /**
     * Gate for accepting; setupViews makes it true whenever the checkbox is hidden, so
     * checkAgreement passes without user action.
     */
    private var checkBoxChecked = false

    private var checkBackground: View? = null
    /**
     * Created lazily on the first blocked accept; its messages all use what 0.
     */
    private var handler: Handler? = null
    /**
     * Reused across taps; cancelled when the box gets checked or the dialog is dismissed.
     */
    private var blinkAnimator: ObjectAnimator? = null

    /**
     * Builds the view tree from the fields Builder set. In landscape it also remeasures the
     * scrolling description so its maximum height fits above the bottom anchor.
     */
    private fun setupViews() {
        if (publishArea != 1) {
            checkBoxVisible = false
        }
        // For example, hidden and unchecked gives true, while visible and unchecked stays false
        // until the user taps.
        checkBoxChecked = !checkBoxVisible || checkBoxChecked
        val isCNMode = publishArea == 1
        val layoutRes = if (isCNMode) R.layout.ew_policy_dialog_private_policy else R.layout.ew_policy_dialog_private_policy_gp
        val msgRes = if (isCNMode) R.string.ew_policy_private_policy_msg else R.string.ew_policy_pp_footer
        setContentView(layoutRes)

        val btnAccept: View? = findViewById(R.id.ew_policy_accept)
        val btnDisagree: View? = findViewById(R.id.ew_policy_disagree)
        btnAccept?.setOnClickListener(clickListener)
        btnDisagree?.setOnClickListener(clickListener)
        setCanceledOnTouchOutside(false)
        setOnKeyListener { di, keyCode, event -> consumeKeyEvent(di, keyCode, event) }

        val msgTextView = findViewById<TextView>(R.id.ew_policy_private_policy_msg)
        if (msgTextView != null) {
            msgTextView.movementMethod = LinkMovementMethod.getInstance()
            // Swaps the placeholder scheme and host in the resource text for one built from the
            // app's package name, so the links target this app.
            val msgRaw = context.resources.getString(msgRes).replace(Regex("ew://policy.example"), "ew://${context.packageName}")
            // The cast assumes Html.fromHtml returns a SpannableStringBuilder; each URLSpan is
            // then replaced through replaceUrlSpan.
            val msg = parseHtml(msgRaw) as SpannableStringBuilder
            msg.getSpans(0, msg.length, URLSpan::class.java).forEach {
                if (it != null) replaceUrlSpan(msg, it)
            }
            msgTextView.text = msg
        }
        if (checkBoxVisible) {
            val btnGroup = btnAccept?.parent as? ConstraintLayout
            var btnGroupParams = btnGroup?.layoutParams

            // The checkbox row takes space, so the button group's top margin is cut to a third,
            // for example 48 px becomes 16 px.
            if (btnGroup != null && btnGroupParams is ConstraintLayout.LayoutParams) {
                btnGroupParams.topMargin /= 3
                btnGroup.layoutParams = btnGroupParams
            }

            val clickText = findViewById<TextView>(R.id.ew_policy_check_text)
            if (clickText != null) {
                clickText.movementMethod = LinkMovementMethod.getInstance()
                val clickMsg = context.resources.getString(R.string.ew_policy_private_policy_checkbox_text).replace(Regex("ew://policy.example"), "ew://${context.packageName}")
                val msg = parseHtml(clickMsg) as SpannableStringBuilder
                msg.getSpans(0, msg.length, URLSpan::class.java).forEach {
                    if (it != null) replaceUrlSpan(msg, it)
                }
                clickText.text = msg
            }

            val check = findViewById<View?>(R.id.ew_policy_check)
            if (check != null) {
                check.isSelected = checkBoxChecked
                check.visibility = View.VISIBLE
                check.setOnClickListener {
                    onCheckClicked(it)
                }
            }
            // Kept invisible until checkAgreement blinks its alpha.
            checkBackground = findViewById<View?>(R.id.ew_policy_check_bg)?.apply {
                visibility = View.INVISIBLE
            }
        }

        val isPortrait = ScreenUtil.isPortrait(context)
        val isTablet = ScreenUtil.isTablet(context)

        if (btnAccept != null && btnDisagree != null) {
            // The last argument is true only in landscape on a non-tablet, and layoutButtons keeps
            // the OnBottom placement only then.
            layoutButtons(btnAccept, btnDisagree, disagreeState, !isPortrait && !isTablet)
        }
        // Portrait needs no height correction, so the rest runs only in landscape.
        if (isPortrait) {
            return
        }

        val desc = findViewById<View?>(R.id.ew_desc) ?: return
        val descParent = desc.parent
        var descLayoutParams = desc.layoutParams
        // Each view must have the expected type; otherwise the layout stays as inflated.
        if (desc !is ScrollView || descParent !is ConstraintLayout || descLayoutParams !is ConstraintLayout.LayoutParams) {
            return
        }
        // The description ends above the checkbox row in publish area 1 and above the button bar
        // otherwise; if that anchor is absent, nothing changes.
        val bottomId = if (publishArea == 1) R.id.ew_policy_check else R.id.ew_buttons
        if (findViewById<View?>(bottomId) == null) {
            return
        }

        // 手动测量一次ScrollView，重新计算其最大高度
        val width = context.resources.getDimension(if (isPortrait) R.dimen.ew_policy_dialog_width else R.dimen.ew_policy_dialog_land_width).toInt()
        // Screen height minus the status bar becomes the exact height spec for the measure pass.
        val height = context.resources.displayMetrics.heightPixels - ScreenUtil.getStatusBarHeight(context)

        // Saves the configured maximum before temporarily making the description 0 height
        // constrained above the anchor and the parent match_parent (-1), so the measure reports
        // the room the description really gets.
        val maxHeight = descLayoutParams.matchConstraintMaxHeight
        descLayoutParams.height = 0
        descLayoutParams.matchConstraintMaxHeight = 0
        descLayoutParams.bottomToTop = bottomId
        descParent.layoutParams.height = -1

        descParent.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY),
        )

        // The saved maximum and the measured height feed the new maximum; the description and
        // parent then return to wrap_content (-2), and the temporary bottom constraint is unset
        // with -1.
        descLayoutParams.matchConstraintMaxHeight = d_2.d(maxHeight, desc.measuredHeight)
        descLayoutParams.height = -2
        descParent.layoutParams.height = -2
        descLayoutParams.bottomToTop = -1
    }

    /**
     * Toggles selection and mirrors it into checkBoxChecked. Checking drops pending blink messages
     * and stops a running blink; unchecking leaves them alone.
     */
    private fun onCheckClicked(view: View) {
        view.isSelected = !view.isSelected
        checkBoxChecked = view.isSelected
        if (checkBoxChecked) {
            handler?.removeMessages(0)
            blinkAnimator?.run {
                if (isRunning) {
                    cancel()
                }
            }
        }
    }

    /**
     * Returns whether accept may proceed. When unchecked it toasts at most once per 2000 ms and
     * queues two blink starts, at 1500 ms and at 4300 ms (1500 pause + 1300 animation + 1500
     * pause), so the highlight flashes twice.
     */
    private fun checkAgreement(): Boolean {
        if (checkBoxChecked) {
            return true
        }

        val now = System.currentTimeMillis()
        // For example, taps at 0 ms and 1500 ms show one toast; a tap at 2500 ms shows another.
        if (now - lastToastTime > 2000) {
            ToastUtil.toast(context, R.string.ew_policy_private_policy_checkbox_toast)
            lastToastTime = now
        }
        // If the layout has no highlight view, the toast is the only feedback.
        val background = checkBackground ?: return false
        // Alpha rises and falls three times over 1300 ms and ends at 0; the listeners show the
        // view only while it runs.
        val animator = blinkAnimator ?: ObjectAnimator.ofFloat(background, "alpha",
            0f, 1f, 0f, 1f, 0f, 1f, 0f).apply {
            duration = 1300
            addListener(object: Animator.AnimatorListener{
                override fun onAnimationStart(animation: Animator) {
                    background.alpha = 0f
                    background.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    background.visibility = View.INVISIBLE
                }

                override fun onAnimationCancel(animation: Animator) {
                    background.visibility = View.INVISIBLE
                }

                override fun onAnimationRepeat(animation: Animator) {}

            })
        }
        val h = handler ?: Handler(Looper.getMainLooper(), this).also {
            handler = it
        }
        // A repeated tap cancels a running blink so the newly queued messages start it again.
        if (animator.isRunning) {
            animator.cancel()
        }
        blinkAnimator = animator
        h.sendEmptyMessageDelayed(0, 1500)
        h.sendEmptyMessageDelayed(0, 1500 + 1300 + 1500)
        return false
    }

    /**
     * fromHtml(String) is deprecated from API 24, so that level and above use the overload with
     * legacy mode.
     */
    @Suppress("DEPRECATION")
    private fun parseHtml(text: String): CharSequence {
        return if (Build.VERSION.SDK_INT >= 24) {
            Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(text)
        }
    }

    /**
     * Replaces one link span over the same range with the same flags. With no replacer, or one
     * that returns the same span, a SafeURLSpan with the same URL is used.
     */
    private fun replaceUrlSpan(builder: SpannableStringBuilder, span: URLSpan) {
        val start = builder.getSpanStart(span)
        val end = builder.getSpanEnd(span)
        val flags = builder.getSpanFlags(span)
        val newSpan: URLSpan = spanReplacer?.invoke(span).let {
            if (it == null || it == span) {
                SafeURLSpan(span.url)
            } else {
                it
            }
        }
        builder.setSpan(newSpan, start, end, flags)
        builder.removeSpan(span)
    }

    /**
     * Time of the last shown toast in checkAgreement; 0 lets the first toast through.
     */
    private var lastToastTime: Long = 0
    /**
     * Transform for each link, set by Builder; it may be the default that opens
     * PolicyContentDialog.
     */
    private var spanReplacer: ((URLSpan) -> URLSpan)? = null
    /**
     * A value of 1 selects the CN layout, message, checkbox and toast support; Builder may
     * override it from the bundle.
     */
    private var publishArea: Int = EwPolicySDK.getPublishArea()
    /**
     * OnLineCtrl leaves the button arrangement to remote config in layoutButtons.
     */
    private var  disagreeState: DisagreeState = DisagreeState.OnLineCtrl

    /**
     * Resolves the placement first. OnLineCtrl reads "ew_policy_disagree_state", defaulting to
     * OnBottom's number, and a number matching no other state gives OnLeft. OnBottom survives only
     * when hasCheckBox is true. Any result other than OnLeft or Invisible keeps the inflated
     * layout.
     */
    private fun layoutButtons(btnAccept: View, btnDisagree: View, dis: DisagreeState, hasCheckBox: Boolean) {
        var disagree = dis
        if (disagree == DisagreeState.OnLineCtrl) {
            val state = EwConfigSDK.getInt(
                "ew_policy_disagree_state", DisagreeState.OnBottom.no_)
            disagree = DisagreeState.values().firstOrNull {
                it.no_ == state && it != DisagreeState.OnLineCtrl
            } ?: DisagreeState.OnLeft
        }
        if (!hasCheckBox && disagree == DisagreeState.OnBottom) {
            disagree = DisagreeState.OnLeft
        }
        when(disagree) {
            // Chains disagree left of accept with weights 1:2, so accept gets two thirds of the
            // width, and adds a 12 dp gap in pixels (36 px at density 3).
            DisagreeState.OnLeft -> {
                // 左边排列
                val params1 = btnAccept.layoutParams as ConstraintLayout.LayoutParams
                val params2 = btnDisagree.layoutParams as ConstraintLayout.LayoutParams

                params1.setMargins(0, 0, 0, 0)
                params1.leftToLeft = -1
                params1.leftToRight = R.id.ew_policy_disagree
                params1.horizontalWeight = 2f
                btnAccept.layoutParams = params1

                params2.width = 0
                params2.topToBottom = -1
                params2.topToTop = 0
                params2.rightToRight = -1
                params2.rightToLeft = R.id.ew_policy_accept
                params2.horizontalWeight = 1f
                params2.horizontalChainStyle = 0
                params2.setMargins(0, 0, (12 * context.resources.displayMetrics.density).toInt(), 0)
                btnDisagree.layoutParams = params2

                btnDisagree.setBackgroundResource(R.drawable.ew_policy_btn_cancel)
            }
            DisagreeState.Invisible -> {
                // 隐藏
                btnDisagree.visibility = View.GONE
            }
            else -> {
                return
            }
        }
    }

    /**
     * Each delayed message from checkAgreement starts the shared blink unless it is already
     * running; returning true marks the message handled.
     */
    override fun handleMessage(msg: Message): Boolean {
        blinkAnimator?.run {
            if (!isRunning) {
                start()
            }
        }
        return true
    }

    /**
     * Every key, back included, is reported as handled, so keys never close the dialog.
     */
    private fun consumeKeyEvent(di: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        return true
    }

    /**
     * Creates the policy dialog from extras and keeps the listener and span replacer across state
     * save and restore.
     */
    class Builder(context: Context) : BaseDialogBuilder(context, DialogType.Policy.flags) {
        private var listener: PolicyListener? = null
        private var spanReplacer: ((URLSpan) -> URLSpan)? = null

        /**
         * Stores the listener and replacer in data-holder slots 2 and 3, since a Bundle cannot
         * hold them, and saves the current checkbox state into extras for a recreated dialog.
         */
        override fun saveState(): Bundle {
            getDataHolder().getObjects()[2] = listener
            getDataHolder().getObjects()[3] = spanReplacer
            (getFragment()?.dialog as? PrivatePolicyDialog)?.run {
                getExtras().putBoolean("CheckBoxChecked", checkBoxChecked)
            }
            return super.saveState()
        }

        /**
         * Stops pending blink messages and any running animation before the base dismiss handling.
         */
        override fun onDismiss(cancelled: Boolean, dialog: DialogInterface) {
            (dialog as? PrivatePolicyDialog)?.run {
                handler?.removeMessages(0)
                blinkAnimator?.run {
                    if (isRunning) {
                        cancel()
                    }
                }
            }
            super.onDismiss(cancelled, dialog)
        }

        /**
         * Reverses saveState, passing slots 2 and 3 to the setters when they hold the right types.
         */
        override fun restoreState(bundle: Bundle): Boolean {
            (getDataHolder().getObjects()[2] as? PolicyListener)?.let {
                setListener(it)
            }
            (getDataHolder().getObjects()[3] as? ((URLSpan) -> URLSpan))?.let {
                setSpanReplacer(it)
            }
            return super.restoreState(bundle)
        }

        /**
         * Applies bundle options to the new dialog, wires the clicks, calls setupViews last, and
         * logs a popup event.
         */
        override fun createDialog(bundle: Bundle): PrivatePolicyDialog {
            val dialog = PrivatePolicyDialog(getContext())
            dialog.actionListener = getFragment()

            val store = StoredState(getContext(), "policy_state")
            var lastClickTime: Long = 0L

            var disagree: DisagreeAction = DisagreeAction.OnLineCtrl
            val listener = listener
            var spanReplacer = spanReplacer

            // Writing the resolved area back keeps it the same when this bundle is reused later.
            if (bundle.containsKey("PublishArea")) {
                // "PublishArea" 来自外部参数
                dialog.publishArea = bundle.getInt("PublishArea", EwPolicySDK.getPublishArea())
            } else {
                // 对于非外部传入的参数，放入bundle
                bundle.putInt("PublishArea", dialog.publishArea)
            }
            // Unknown numbers and OnLineCtrl itself fall back to OnLeft; with no key the dialog
            // keeps OnLineCtrl.
            if (bundle.containsKey("DisagreeState")) {
                val state = bundle.getInt("DisagreeState", DisagreeState.OnLineCtrl.no_)
                dialog.disagreeState = DisagreeState.values().firstOrNull {
                    it.no_ == state && it != DisagreeState.OnLineCtrl
                } ?: DisagreeState.OnLeft
            }
            // Resolved the same way with a ShowDialog fallback; with no key it stays OnLineCtrl
            // and is resolved again on each disagree click.
            if (bundle.containsKey("DisagreeAction")) {
                val action = bundle.getInt("DisagreeAction", DisagreeAction.OnLineCtrl.no_)
                disagree = DisagreeAction.values().firstOrNull {
                    it.no_ == action && it != DisagreeAction.OnLineCtrl
                } ?: DisagreeAction.ShowDialog
            }
            if (bundle.containsKey("CheckBoxVisible") && bundle.getBoolean("CheckBoxVisible")) {
                dialog.checkBoxVisible = true
            }
            if (bundle.containsKey("CheckBoxChecked")) {
                dialog.checkBoxChecked = bundle.getBoolean("CheckBoxChecked")
            }

            // With account or email extras and no caller replacer, links open PolicyContentDialog
            // with this bundle. URLs containing "private" choose type 1 and "eula" type 2; others
            // leave the type unset.
            if (spanReplacer == null && (bundle.containsKey("PolicyAccount") ||
                        bundle.containsKey("PolicyCustomAccount") || bundle.containsKey("PolicyEmail"))) {

                spanReplacer = { span ->
                    object:URLSpan(span.url) {
                        override fun onClick(widget: View) {
                            val builder = PolicyContentDialog.Builder(getContext())
                            builder.putExtras(bundle)
                            when {
                                span.url.contains("private") -> builder.setPolicyType(1)
                                span.url.contains("eula") -> builder.setPolicyType(2)
                            }
                            builder.show()
                        }
                    }
                }
            }
            dialog.spanReplacer = spanReplacer

            // Both buttons share this listener. Cases that fall through close the dialog through
            // the fragment when present, otherwise dismiss it; early returns keep it open.
            dialog.clickListener = View.OnClickListener { v ->
                when(v?.id) {
                    R.id.ew_policy_accept -> {
                        // 同意按钮
                        if (!dialog.checkAgreement()) {
                            EwEventSDK.getEventPlatform().logEvent(getContext(), "button_click", mapOf(
                                "button_id" to "privacy_confirm_invalid"
                            ))
                            return@OnClickListener
                        }
                        EwEventSDK.getEventPlatform().logEvent(getContext(), "button_click", mapOf(
                            "button_id" to "privacy_confirm"
                        ))
                        // Persists acceptance as 1 and dispatches it before notifying the
                        // listener; the data-holder slots are then cleared.
                        store.setValue(1L)
                        StateDispatcher.getInstance().dispatch(store)
                        listener?.onAccept()
                        getDataHolder().getObjects().fill(null)
                    }
                    R.id.ew_policy_disagree -> {
                        // 不同意按钮
                        var nowState = disagree
                        if (nowState == DisagreeAction.OnLineCtrl) {
                            val action = EwConfigSDK.getInt(
                                "ew_policy_disagree_action", DisagreeAction.ShowDialog.no_)
                            nowState = DisagreeAction.values().firstOrNull {
                                it.no_ == action && it != DisagreeAction.OnLineCtrl
                            } ?: DisagreeAction.ShowDialog
                        }
                        // Publish areas other than 1 cannot use ShowToast and fall back to the
                        // follow-up dialog.
                        if (dialog.publishArea != 1 && nowState == DisagreeAction.ShowToast) {
                            // 国际版本不支持toast
                            nowState = DisagreeAction.ShowDialog
                        }
                        when(nowState) {
                            DisagreeAction.ShowDialog -> {
                                // The checkbox state and all options go into extras so the
                                // follow-up dialog carries them.
                                bundle.putBoolean("CheckBoxChecked", dialog.checkBoxChecked)
                                getExtras().putAll(bundle)
                                showPolicy(listener, spanReplacer)
                            }
                            DisagreeAction.ShowToast -> {
                                val now = System.currentTimeMillis()
                                // lastClickTime is local to this createDialog call. For example, a
                                // second tap 900 ms after the first fires onDisagree and closes
                                // the dialog. A tap after 200 ms is ignored. A tap after 2500 ms
                                // restarts the window with a new toast.
                                val time = now - lastClickTime
                                if (time in 400..2000) {
                                    // 双击触发
                                    listener?.onDisagree()
                                    getDataHolder().getObjects().fill(null)
                                } else {
                                    if (lastClickTime == 0L || time > 2000) {
                                        // 首次点击或超时
                                        lastClickTime = now
                                        ToastUtil.toast(getContext(), R.string.ew_policy_exit_policy_tip)
                                    }
                                    return@OnClickListener
                                }
                            }
                            // Exit notifies the listener at once, with no confirmation step.
                            DisagreeAction.Exit -> {
                                listener?.onDisagree()
                                getDataHolder().getObjects().fill(null)
                            }
                            else -> {
                            }
                        }
                    }
                }
                val actionListener = dialog.actionListener
                if (actionListener != null) {
                    actionListener.close()
                } else {
                    dialog.dismiss()
                }
            }
            dialog.setupViews()
            // flags becomes "first_time" only if runOnce invokes the block for key 8 of this
            // store.
            var flags = "non_first_time"
            store.runOnce(8L) {
                flags = "first_time"
                true
            }
            val params = HashMap<String, String>()
            params["popup_id"] = "privacy"
            params["flags"] = flags
            EwEventSDK.getEventPlatform().logEvent(getContext(), "popup_window", params)
            return dialog
        }

        /**
         * Marks this dialog type inactive, then opens DisagreeDialog with the same listener,
         * replacer and extras.
         */
        private fun showPolicy(
            action: PolicyListener?,
            spanReplacer: ((URLSpan) -> URLSpan)? = null
        ) {
            DialogType.Policy.getState().setActive(false)
            val builder = DisagreeDialog.Builder(getContext())
            builder.setListener(action)
            builder.setSpanReplacer(spanReplacer)
            builder.putExtras(getExtras())
            builder.show()
        }

        fun setSpanReplacer(spanReplacer: (URLSpan) -> URLSpan): Builder {
            this.spanReplacer = spanReplacer
            return this
        }

        fun setListener(listener: PolicyListener): Builder {
            this.listener = listener
            return this
        }

        /**
         * Also stores whether the area is 1 as the CN-account flag; createDialog reads
         * "PublishArea" back from the bundle.
         */
        fun setPublishArea(publishArea: Int): Builder {
            getExtras().putInt("PublishArea", publishArea)
            getExtras().putBoolean("PolicyIsCNAccount", publishArea == 1)
            return this
        }

    }

}
