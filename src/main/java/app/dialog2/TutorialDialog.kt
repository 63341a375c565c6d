/*
 * Shows a swipeable series of tutorial cards, each with a Lottie animation, a title, a message and
 * page dots, in a ViewPager as wide as the screen. currentPage records the furthest page reached,
 * not the one on screen. If record state 0x80 was present when the dialog was built, dismissing
 * saves that furthest page to AppConfig.tutorialProcess and reports it as a user property. The
 * skip button on any card closes the dialog, while touches outside do not.
 */
package app.dialog2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import app.databinding.ItemTutorialBinding
import app.dialog.BaseDialog
import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.code20.AppConfig
import ixtafen.com.pixelcoloring.code20.enum_.TutorialItem
import app.property.UserProperties
import ixtafen.com.pixelcoloring.widget.ScaleInOutPageTransformer

class TutorialDialog(context: Context, private val tutorials: Array<TutorialItem>) : BaseDialog(context), View.OnClickListener,
    ViewPager.OnPageChangeListener {
    private var currentPage = 0
    /**
     * Read once at construction, so later state changes do not affect whether progress is saved.
     */
    private val saveProgressOnDismiss: Boolean = AppConfig.recordStateNotifier.hasState(0x80)
    private val pager: ViewPager
    /**
     * Half the space left beside a 300dp card. For example, on a 1080 px screen at density 3 this
     * is (1080 - 900) / 2 = 90 px per side, and 135 is passed to the page transformer.
     */
    private val horizontalMargin: Int = (context.resources.displayMetrics.widthPixels - context.resources.getDimensionPixelSize(R
        .dimen.dimen_300dp)) / 2

    init {
        pager = ViewPager(context)
        // Keeps up to three pages on each side of the current one attached.
        pager.offscreenPageLimit = 3
        pager.overScrollMode = View.OVER_SCROLL_NEVER
        pager.setPageTransformer(false, ScaleInOutPageTransformer(horizontalMargin * 3 / 2))
        pager.adapter = object : PagerAdapter() {
            override fun destroyItem(container: ViewGroup, position: Int, page: Any) {
                val view = page as View
                // Stops the card's animation before its view leaves the pager.
                view.findViewById<LottieAnimationView>(R.id.lottie_animator).cancelAnimation()
                container.removeView(view)
            }

            override fun getCount() = tutorials.size

            // Each page object is the card's root view itself, as returned by instantiateItem.
            override fun isViewFromObject(view: View, page: Any) = view === page

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val binding = ItemTutorialBinding.inflate(layoutInflater, container, false)
                // The margins go on the card's first child, so the card is inset by
                // horizontalMargin on both sides.
                val lp = binding.root.getChildAt(0).layoutParams as FrameLayout.LayoutParams
                lp.setMargins(horizontalMargin, 0, horizontalMargin, 0)
                binding.skip.setOnClickListener(this@TutorialDialog)
                val tutorialItem = tutorials[position]
                binding.lottieAnimator.setAnimation(tutorialItem.lottieFile)
                binding.lottieAnimator.setImageAssetsFolder(tutorialItem.lottieDir)
                binding.lottieAnimator.playAnimation()
                binding.tipTitle.setText(tutorialItem.titleRes)
                binding.tipMsg.setText(tutorialItem.msgRes)

                if (tutorials.size > 1) {
                    // 设置下面的位置点
                    for (i in 0..7) {
                        if (i >= tutorials.size) {
                            binding.points.getChildAt(i).visibility = View.GONE
                        } else {
                            binding.points.getChildAt(i).isSelected = position == i
                        }
                    }
                } else {
                    // A single card shows no dots.
                    binding.points.visibility = View.GONE
                }

                container.addView(binding.root)
                return binding.root
            }
        }
        pager.addOnPageChangeListener(this)
        setCanceledOnTouchOutside(false)
        addContentView(pager, FrameLayout.LayoutParams(context.resources.displayMetrics.widthPixels,
            context.resources.getDimensionPixelSize(R.dimen.tutorial_height)))


        if (saveProgressOnDismiss) {
            // Stores the furthest page reached, counted from 0, not the page showing at dismissal.
            setOnDismissListener {
                AppConfig.tutorialProcess.value =currentPage
                UserProperties.reportProperty(UserProperties.tutorialProcess, currentPage.toString())
            }
        }


    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Only ever moves forward, so swiping back does not lower the saved progress.
        currentPage = Math.max(position, currentPage)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Only the skip buttons register this listener, so any click here ends the tutorial.
     */
    override fun onClick(v: View) {
        dismiss()
    }
}
