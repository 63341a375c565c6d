/*
 * Supplies the two pages of the personal tab pager, with works at position 0 and collections at
 * position 1, and titles their tabs through TabLayoutMediator. Because the view type equals the
 * position, each page gets its own holder class over a FragmentList2Binding. Binding passes only
 * whether the matching DataStore list is empty. Live changes reach a holder through a listener
 * instead: the holder is subscribed to DataStore.works() or DataStore.collections() when its view
 * is attached to the window and unsubscribed when detached, so a page that is off screen receives
 * no updates.
 */
package ixtafen.com.pixelcoloring.code20.recycler.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R

import ixtafen.com.pixelcoloring.code20.activity.MainActivity
import ixtafen.com.pixelcoloring.code20.e.DataStore
import ixtafen.com.pixelcoloring.code20.recycler.holder.BaseHolder
import ixtafen.com.pixelcoloring.code20.recycler.holder.CollectionFragmentHolder
import ixtafen.com.pixelcoloring.code20.recycler.holder.WorkFragmentHolder
import ixtafen.com.pixelcoloring.databinding.FragmentList2Binding

class MineAdapter(private val activity: MainActivity) : RecyclerView.Adapter<BaseHolder<*>>(), TabLayoutMediator.TabConfigurationStrategy {
    /**
     * Only positions 0 and 1 get a title; any other position leaves the tab text untouched, which
     * matches the fixed item count of 2.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (position) {
            0 -> tab.setText(R.string.mine_works)
            1 -> tab.setText(R.string.mine_collection)
        }
    }

    override fun onBindViewHolder(holder: BaseHolder<*>, position: Int) {
        if (holder is WorkFragmentHolder) {
            holder.onBindData(DataStore.works().isEmpty())
        } else if (holder is CollectionFragmentHolder) {
            holder.onBindData(DataStore.collections().isEmpty())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<*> {
        // The view type is the position, so type 0 creates the works page and any other value
        // creates the collections page.
        return if (viewType == 0) {
            val binding = FragmentList2Binding.inflate(LayoutInflater.from(activity), parent, false)
            WorkFragmentHolder(binding, activity)
        } else {
            val binding = FragmentList2Binding.inflate(LayoutInflater.from(activity), parent, false)
            CollectionFragmentHolder(binding, activity)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemCount(): Int {
        return 2
    }

    override fun onViewAttachedToWindow(holder: BaseHolder<*>) {
        super.onViewAttachedToWindow(holder)
        if (holder is WorkFragmentHolder) {
            DataStore.works().addListener(holder)
        } else if (holder is CollectionFragmentHolder) {
            DataStore.collections().addListener(holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseHolder<*>) {
        super.onViewDetachedFromWindow(holder)
        if (holder is WorkFragmentHolder) {
            DataStore.works().removeListener(holder)
        } else if (holder is CollectionFragmentHolder) {
            DataStore.collections().removeListener(holder)
        }
    }
}
