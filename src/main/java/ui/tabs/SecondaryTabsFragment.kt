/*
 * Shows a second tabbed pager backed by MineTabAdapter, set up only when hosted by MainActivity;
 * its value listener only toggles the task tag.
 */
package ui.tabs

import fragments.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapter.MineTabAdapter
import app.databinding.MineFragmentBinding
import app.garrania.ViewPagerHelper
import com.ixtafen.notifier.OnValueChangeListener
import com.ixtafen.util.ThreadHelper
import com.google.android.material.tabs.TabLayoutMediator
import ixtafen.com.pixelcoloring.code20.activity.MainActivity

class SecondaryTabsFragment: BaseFragment(), View.OnClickListener,
    OnValueChangeListener<Boolean> {
    private lateinit var binding: MineFragmentBinding
    private lateinit var adapter: MineTabAdapter


    private fun setIndicatorVisible(show: Boolean) {
        binding.taskTag.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * As in the home tab fragment, the tag update is deferred through ThreadHelper.post.
     */
    override fun onValueChanged(state: Boolean, tag: Any, vararg args: Any) {
        ThreadHelper.post {
            setIndicatorVisible(state)
        }
    }

    override fun onClick(v: View?) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MineFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the adapter here pairs with setting it in onViewCreated.
        binding.pager.adapter = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activity = activity as? MainActivity ?: return
        adapter = MineTabAdapter(activity)
        // Keeps two pages on each side of the current one attached, so neighbours are not rebuilt
        // on each swipe.
        binding.pager.offscreenPageLimit = 2
        binding.pager.adapter = adapter
        ViewPagerHelper.disableOverScroll(binding.pager)
        // attach links tab selection and pager position, with the adapter configuring each tab.
        TabLayoutMediator(binding.tabs, binding.pager, adapter).attach()
    }

}
