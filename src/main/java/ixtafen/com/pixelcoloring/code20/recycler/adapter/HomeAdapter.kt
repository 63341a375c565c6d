/*
 * Supplies the pages of the home tab pager: positions 0 to 2 are fixed pages, and every later
 * position is a tag category page, each shown through a BaseHolder subclass over a RecyclerView
 * fragment layout. getItemViewType maps a position to one of four type constants,
 * onCreateViewHolder maps that type to a holder class, and onBindViewHolder passes data only to
 * category pages. The same class acts as the TabLayoutMediator strategy, so tab titles follow the
 * same position scheme. getItemCount and onConfigureTab read DataStore.keys(), while binding reads
 * DataStore.tags().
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
import ixtafen.com.pixelcoloring.code20.helper.TagNames
import ixtafen.com.pixelcoloring.code20.recycler.holder.AllFragmentHolder
import ixtafen.com.pixelcoloring.code20.recycler.holder.BaseHolder
import ixtafen.com.pixelcoloring.code20.recycler.holder.SpecialFragmentHolder
import ixtafen.com.pixelcoloring.code20.recycler.holder.TagFragmentHolder
import ixtafen.com.pixelcoloring.code20.recycler.holder.ThemeFragmentHolder
import ixtafen.com.pixelcoloring.databinding.FragmentRecyclerBinding

class HomeAdapter(private val activity: MainActivity) : RecyclerView.Adapter<BaseHolder<*>>(), TabLayoutMediator.TabConfigurationStrategy {

    // Three fixed pages (all, picks, topic) followed by one page per tag category
    override fun getItemCount(): Int {
        return 3 + DataStore.keys().size
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (position) {
            0 -> tab.setText(R.string.home_all)
            1 -> tab.setText(R.string.home_picks)
            2 -> tab.setText(R.string.home_topic)
            else -> {
                // Category tabs sit after the three fixed pages, so position 4 gives index 1, and
                // the title is TagNames.map() looked up with DataStore.keys()[1], or empty text
                // when the map has no entry. A position past the end of the keys shows the bare
                // index number instead.
                val index = position - 3
                if (index >= DataStore.keys().size) {
                    tab.setText(index.toString())
                } else {
                    tab.setText(TagNames.map()[DataStore.keys()[index]]
                            ?: "")
                }
            }
        }
    }

    override fun onBindViewHolder(holder: BaseHolder<*>, position: Int) {
        if (holder is TagFragmentHolder) {
            // Uses the same offset as the tab titles, so position 3 binds tags()[0]. A position
            // outside tags() leaves the holder showing whatever it showed before, and the three
            // fixed pages are never bound here.
            val index = position - 3
            if (index >= 0 && index <= DataStore.tags().size - 1) {
                holder.onBindData(DataStore.tags()[index], index)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<*> {
        // Every type inflates the same FragmentRecyclerBinding, and only the holder class that
        // wraps it differs. Any unknown type falls through to a category page.
        return when (viewType) {
            TYPE_ALL -> {
                val binding = FragmentRecyclerBinding.inflate(LayoutInflater.from(activity), parent, false)
                AllFragmentHolder(binding, activity)
            }
            TYPE_DAILY -> {
                val binding = FragmentRecyclerBinding.inflate(LayoutInflater.from(activity), parent, false)
                SpecialFragmentHolder(binding, activity)
            }
            TYPE_THEME -> {
                val binding = FragmentRecyclerBinding.inflate(LayoutInflater.from(activity), parent, false)
                ThemeFragmentHolder(binding, activity)
            }
            else -> {
                val binding = FragmentRecyclerBinding.inflate(LayoutInflater.from(activity), parent, false)
                TagFragmentHolder(binding, activity)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_ALL
            1 -> TYPE_DAILY
            2 -> TYPE_THEME
            else -> TYPE_CATEGORY
        }
    }

    companion object {
        const val TYPE_ALL = 0
        const val TYPE_DAILY = 1
        const val TYPE_THEME = 2
        const val TYPE_CATEGORY = 3
    }
}
