/*
 * Shows the "mine" screen as a tabbed pager built from MineAdapter inside MainActivity, with its
 * tabs kept in step by TabLayoutMediator. It follows HomeFragment's pattern but sets up no toolbar
 * and registers no listener within this file. onValueChange updates the task badge on the main
 * thread whenever it is called.
 */
package ixtafen.com.pixelcoloring.code20.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixtafen.notifier.OnValueChangeListener
import com.ixtafen.util.ThreadUtil
import com.google.android.material.tabs.TabLayoutMediator
import ixtafen.com.pixelcoloring.code20.activity.MainActivity
import ixtafen.com.pixelcoloring.code20.j.ViewPagerHelper
import ixtafen.com.pixelcoloring.code20.recycler.adapter.MineAdapter
import ixtafen.com.pixelcoloring.databinding.FragmentMine2Binding

class MineFragment :BaseHomeFragment(), View.OnClickListener, OnValueChangeListener<Boolean> {

    private lateinit var mBinding: FragmentMine2Binding
    private lateinit var adapter: MineAdapter
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = FragmentMine2Binding.inflate(inflater, container, false)
        return mBinding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the pager's pages when the view is destroyed, while the fragment itself may
        // live on.
        mBinding.pager.adapter = null
    }

    /**
     * Posts to the main thread because the caller's thread is not fixed; false hides the badge but
     * keeps its space.
     */
    override fun onValueChange(loadSuccess: Boolean, tag: Any, vararg extras: Any) {
        ThreadUtil.runOnMainThread {
            mBinding.taskTag.visibility = if (loadSuccess) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun onClick(v: View?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val mainActivity = activity as? MainActivity
        // With a non-MainActivity host the pager stays empty and adapter is never set.
        if (mainActivity == null) {
            return
        }

        adapter = MineAdapter(mainActivity)
        // Keeps up to two pages built on each side of the current one, so swiping between them
        // does not rebuild their views.
        mBinding.pager.offscreenPageLimit = 2
        mBinding.pager.adapter = adapter
        ViewPagerHelper.fixScrollConflict(mBinding.pager)
        TabLayoutMediator(mBinding.tabs, mBinding.pager, adapter).attach()
    }


}
