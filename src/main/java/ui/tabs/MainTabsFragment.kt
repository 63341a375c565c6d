/*
 * Hosts the home tab pager with its toolbar, a task entry, and an animated video-gift button tied
 * to a running sale. Setup happens in onViewCreated and completes only when the host is
 * MainActivity. That path also registers this fragment on TaskEnum.canReceiveNotifier, whose
 * Boolean value drives the task tag, and onDestroyView unregisters it. onResume and onPause start
 * and stop the gift animation according to VideoSaleGift.isSaleRunning().
 */
package ui.tabs

import fragments.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.adapter.HomePagerAdapter
import app.config.VideoSaleGift
import app.databinding.HomeFragmentBinding
import app.dialog.SaleDialog
import app.garrania.ViewPagerHelper
import com.ixtafen.notifier.OnValueChangeListener
import com.ixtafen.util.AppUtil
import com.ixtafen.util.ThreadHelper
import com.google.android.material.tabs.TabLayoutMediator
import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.code20.activity.MainActivity
import ixtafen.com.pixelcoloring.code20.activity.TaskActivity
import ixtafen.com.pixelcoloring.widget.TaskEnum

class MainTabsFragment: BaseFragment(), View.OnClickListener,
    OnValueChangeListener<Boolean> {
    lateinit var adapter: HomePagerAdapter
    private lateinit var binding: HomeFragmentBinding

    private fun setIndicatorVisible(show: Boolean) {
        binding.taskTag.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Value changes go through ThreadHelper.post rather than touching the tag view inside the
     * callback.
     */
    override fun onValueChanged(state: Boolean, tag: Any, vararg args: Any) {
        ThreadHelper.post {
            setIndicatorVisible(state)
        }
    }

    override fun onClick(v: View?) {
        // Clicks are ignored unless the host is MainActivity, which also serves as the sale
        // dialog's callback.
        val activity = activity as? MainActivity ?: return
        when(v) {
            binding.task -> {
                activity.transmitTo(TaskActivity::class.java)
            }
            binding.videoGift -> {
                // If the sale has ended, the gift button is hidden and stopped, but the dialog
                // still opens.
                if(!VideoSaleGift.isSaleRunning()){
                    binding.videoGift.visibility =  View.GONE
                    binding.videoGift.cancelAnimation()
                }
                val dialog = SaleDialog(activity).setCallback(activity)
                dialog.show()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = HomeFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the addListener at the end of onViewCreated, and runs even when that
        // registration was skipped.
        TaskEnum.canReceiveNotifier.removeListener(this)
        binding.pager.adapter = null
    }

    override fun onPause() {
        super.onPause()
        // Only a visible gift can be animating, because onResume hides and stops it otherwise.
        if (binding.videoGift.visibility == View.VISIBLE) {
            binding.videoGift.cancelAnimation()
        }
    }

    override fun onResume() {
        super.onResume()
        // Sale state is re-read on every resume, so the button appears or disappears as the sale
        // starts or ends.
        if (VideoSaleGift.isSaleRunning()) {
            binding.videoGift.visibility = View.VISIBLE
            binding.videoGift.playAnimation()
        } else {
            binding.videoGift.visibility = View.GONE
            binding.videoGift.cancelAnimation()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Toolbar setup uses safe calls so it tolerates a host other than MainActivity; everything
        // after the return below needs MainActivity.
        val activity = activity as? MainActivity
        val toolbar = view.findViewById<Toolbar>(R.id.tool_bar)
        setHasOptionsMenu(true)
        toolbar.setTitle(R.string.app_name)
        activity?.setSupportActionBar(toolbar)
        activity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity?.supportActionBar?.setHomeButtonEnabled(true)
        activity?.setupDrawerToggle(toolbar)

        activity ?: return

        adapter = HomePagerAdapter(activity)
        binding.pager.adapter = adapter
        ViewPagerHelper.disableOverScroll(binding.pager)
        // The pager's inner RecyclerView, if found, gets its touch slop scaled by 2f and
        // overscroll turned off.
        val recyclerView = ViewPagerHelper.getRecyclerView(binding.pager)
        recyclerView?.apply {
            ViewPagerHelper.scaleTouchSlop(this, 2f)
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
        // The adapter doubles as the tab configuration strategy that sets up each tab.
        TabLayoutMediator(binding.tabs, binding.pager, adapter).attach()

        // The task entry and its click handler appear only while AppUtil.getLaunchCount() is below 50.
        if(AppUtil.getLaunchCount()<50){
            binding.task.visibility = View.VISIBLE
            binding.task.setOnClickListener(this)
            // The tag starts from the notifier's current value; later changes arrive through
            // onValueChanged.
            binding.taskTag.visibility = if (TaskEnum.canReceiveNotifier.value) View.VISIBLE else View.INVISIBLE
        }

        binding.videoGift.setOnClickListener(this)
        
        TaskEnum.canReceiveNotifier.addListener(this)
    }


}
