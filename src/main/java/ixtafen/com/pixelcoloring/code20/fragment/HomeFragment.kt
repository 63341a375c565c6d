/*
 * Runs the main home screen inside MainActivity. onCreateView inflates the binding that every
 * later callback reads. onViewCreated hooks the toolbar to the activity's drawer, fills the tabbed
 * pager from HomeAdapter and shows the task button on early launches. It also registers with
 * TaskEnum, whose boolean updates toggle the task badge until onDestroyView unregisters. onResume
 * and onPause start and stop the gift animation from VideoGift.isAvailable, and clicks open
 * TaskActivity or a SaleDialog.
 */
package ixtafen.com.pixelcoloring.code20.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.ixtafen.notifier.OnValueChangeListener
import com.ixtafen.util.AppUtil
import com.ixtafen.util.ThreadUtil
import com.google.android.material.tabs.TabLayoutMediator
import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R
import ixtafen.com.pixelcoloring.code20.activity.MainActivity
import ixtafen.com.pixelcoloring.code20.activity.TaskActivity
import ixtafen.com.pixelcoloring.code20.j.ViewPagerHelper
import ixtafen.com.pixelcoloring.code20.recycler.adapter.HomeAdapter
import ixtafen.com.pixelcoloring.databinding.FragmentHome2Binding
import ixtafen.com.pixelcoloring.dialog.SaleDialog
import ixtafen.com.pixelcoloring.e.a.VideoGift
import ixtafen.com.pixelcoloring.widget.TaskEnum

class HomeFragment : BaseHomeFragment(), View.OnClickListener, OnValueChangeListener<Boolean> {

    /**
     * Set in onCreateView; every other callback reads it, so none may run before that.
     */
    private lateinit var mBinding: FragmentHome2Binding
    private lateinit var adapter: HomeAdapter
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentHome2Binding.inflate(inflater, container, false)
        return mBinding.root
    }

    /**
     * TaskEnum may call this off the main thread, so the visibility change is posted there; false
     * makes the badge INVISIBLE, which keeps its layout space.
     */
    override fun onValueChange(loadSuccess: Boolean, tag: Any, vararg extras: Any) {
        ThreadUtil.runOnMainThread {
            mBinding.taskTag.visibility = if (loadSuccess) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Unregistering stops TaskEnum from calling onValueChange into a binding whose views are gone;
     * clearing the adapter detaches the pager's pages from this view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        TaskEnum.get().unregister(this)
        mBinding.pager.adapter = null
    }

    override fun onPause() {
        super.onPause()
        if (mBinding.videoGift.visibility == View.VISIBLE) {
            mBinding.videoGift.cancelAnimation()
        }
    }

    /**
     * Checked on every resume, so the gift button appears or hides if availability changed while
     * the fragment was paused.
     */
    override fun onResume() {
        super.onResume()
        if (VideoGift.isAvailable()) {
            mBinding.videoGift.visibility = View.VISIBLE
            mBinding.videoGift.playAnimation()
        } else {
            mBinding.videoGift.visibility = View.GONE
            mBinding.videoGift.cancelAnimation()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val mainActivity = activity as? MainActivity
        val toolbar = view.findViewById<View>(R.id.tool_bar) as Toolbar

        setHasOptionsMenu(true)
        toolbar.setTitle(R.string.app_name)
        if (mainActivity != null) {
            mainActivity.setSupportActionBar(toolbar)
        }
        if (mainActivity != null) {
            mainActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        if (mainActivity != null) {
            mainActivity.supportActionBar?.setHomeButtonEnabled(true)
        }
        if (mainActivity != null) {
            mainActivity.onAddDrawerListener(toolbar)
        }
        // With a non-MainActivity host only the title is set; the pager, task button, click
        // listener and TaskEnum registration are all skipped.
        if (mainActivity == null) {
            return
        }

        adapter = HomeAdapter(mainActivity)
        mBinding.pager.adapter = adapter
        ViewPagerHelper.fixScrollConflict(mBinding.pager)
        (ViewPagerHelper.getRecyclerView(mBinding.pager))?.let {
            ViewPagerHelper.setTouchSlopScale(it, 2f)
            it.overScrollMode = View.OVER_SCROLL_NEVER
        }
        // The adapter also serves as the mediator's tab configuration, so HomeAdapter supplies
        // each tab's label.
        TabLayoutMediator(mBinding.tabs, mBinding.pager, adapter).attach()

        // A launch count of 49 shows the task button; at 50 or more it keeps the layout's own
        // visibility.
        if (AppUtil.getLaunchCount() < 50) {
            mBinding.task.apply {
                visibility = View.VISIBLE
                setOnClickListener(this@HomeFragment)
            }
            // Initial badge state only; later changes arrive through onValueChange.
            mBinding.taskTag.visibility = if (TaskEnum.get().isEnabled) View.VISIBLE else View.INVISIBLE
        }
        mBinding.videoGift.setOnClickListener(this)
        TaskEnum.get().register(this)
    }

    /**
     * Clicks do nothing when the host is not MainActivity.
     */
    override fun onClick(v: View?) {
        val mainActivity = activity as? MainActivity ?: return
        if (v == mBinding.task) {
            mainActivity.startActivity(TaskActivity::class.java)
        } else if (v == mBinding.videoGift) {
            // The dialog opens even when the gift is no longer available; the button is just
            // hidden first.
            if (!VideoGift.isAvailable()) {
                mBinding.videoGift.visibility = View.GONE
                mBinding.videoGift.cancelAnimation()
            }
            SaleDialog(mainActivity)
                .setClickListener(mainActivity)
                .show()
        }
    }
}
