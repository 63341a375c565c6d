/*
 * Shows a horizontal pager with one page per TutorialItem, each page carrying a Lottie animation,
 * a title, a message and a row of page dots. The adapter builds each page and cancels its
 * animation when the page is destroyed. onPageSelected records the furthest page index reached. If
 * flag bit 128 was set when the dialog was built, dismissing it saves that index to the tutorial
 * state and logs it. Any page's skip button closes the dialog.
 */
package ixtafen.com.pixelcoloring.code20.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.airbnb.lottie.LottieAnimationView
import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R

import ixtafen.com.pixelcoloring.code20.AppSettings
import ixtafen.com.pixelcoloring.code20.enum_.TutorialItem
import ixtafen.com.pixelcoloring.d.Statistics
import ixtafen.com.pixelcoloring.databinding.ItemTutorialBinding
import ixtafen.com.pixelcoloring.dialog.BaseDialog
import ixtafen.com.pixelcoloring.widget.ScaleInOutPageTransformer

import h.b.c.has

import kotlin.math.max

class TutorialDialog(context: Context, private val tutorials: Array<TutorialItem>) : BaseDialog(context), View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * The flag is read once at construction, so later changes to it don't affect whether the
     * dismiss listener is installed.
     */
    private val firstShow = AppSettings.flags().has(128)
    /**
     * This is half the screen width left over by the 300dp card. For example, 1080 px of width
     * with 900 px for the card gives 90 px on each side, and 135 px is passed to the transformer.
     */
    private val margin = (context.resources.displayMetrics.widthPixels - context.resources.getDimensionPixelSize(R.dimen.dimen_300dp)) / 2
    private var maxPage = 0

    private val mViewPager = ViewPager(context).apply {
        // Up to three pages on each side of the current one are kept instantiated, with their
        // animations playing.
        offscreenPageLimit = 3
        overScrollMode = View.OVER_SCROLL_NEVER
        setPageTransformer(false, ScaleInOutPageTransformer(margin * 3 / 2))
        adapter = object : PagerAdapter() {

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                // The object is the page root returned by instantiateItem, which is why
                // isViewFromObject can compare it directly with the view.
                obj as View
                obj.findViewById<LottieAnimationView>(R.id.lottie_animator).cancelAnimation()
                container.removeView(obj)
            }

            override fun getCount(): Int = tutorials.size

            override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val binding = ItemTutorialBinding.inflate(layoutInflater, container, false)
                // The root's first child must use FrameLayout params; the side margins centre the
                // card at the 300dp width.
                val fl = binding.root.getChildAt(0).layoutParams as FrameLayout.LayoutParams
                fl.setMargins(margin, 0, margin, 0)

                binding.skip.setOnClickListener(this@TutorialDialog)
                val tutorialItem = tutorials[position]
                binding.lottieAnimator.setAnimation(tutorialItem.lottieFile)
                binding.lottieAnimator.imageAssetsFolder = tutorialItem.lottieDir
                binding.lottieAnimator.playAnimation()
                binding.tipTitle.setText(tutorialItem.titleRes)
                binding.tipMsg.setText(tutorialItem.msgRes)

                val points = binding.points
                // With three items, dots 0 to 2 are shown with only the current page's dot
                // selected, and dots 3 to 7 are gone. With more than eight items, pages after the
                // eighth have no selected dot. A single item hides the whole row.
                if (tutorials.size > 1) {
                    // The layout holds 8 page dots; hide the unused ones
                    repeat(8) {
                        if (it >= tutorials.size) {
                            points.getChildAt(it).visibility = View.GONE
                        } else {
                            points.getChildAt(it).isSelected = (position == it)
                        }
                    }
                } else {
                    points.visibility = View.GONE
                }
                container.addView(binding.root)
                return binding.root
            }
        }
        addOnPageChangeListener(this@TutorialDialog)
    }

    init {
        setCanceledOnTouchOutside(false)
        addContentView(mViewPager, FrameLayout.LayoutParams(context.resources.displayMetrics.widthPixels,
                context.resources.getDimensionPixelSize(R.dimen.tutorial_height)))
        if (firstShow) {
            // maxPage is a zero-based index that starts at 0, so closing without swiping records
            // 0.
            setOnDismissListener { AppSettings.tutorialState().maxPage = maxPage
                Statistics.log(Statistics.key(), maxPage.toString()) }
        }
    }

    override fun onClick(v: View?) {
        // Only the skip buttons register this listener, so tapping skip on any page closes the
        // whole dialog.
        dismiss()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Swiping back never lowers the value; visiting pages 0, 2 and then 1 leaves 2.
        maxPage = max(position, maxPage)
    }

}
