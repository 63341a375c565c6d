/*
 * Supplies the pages of a tabbed pager. There are three fixed pages at positions 0 to 2, then one
 * page per entry in PictureRepository.tags, and each page is a holder that wraps its own list. The
 * same positions drive both the view type chosen here and the tab title set by onConfigureTab, so
 * the two must stay in step when pages are added. Only tag pages receive data when bound, and the
 * fixed pages get nothing from this adapter.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.daily.LocalizedText
import app.database.PictureRepository
import app.databinding.RecyclerFragmentBinding
import app.holder.BaseHolder
import app.holder.NotifyListViewHolder
import app.holder.PictureAdGridHolder
import app.holder.PictureRecyclerHolder
import app.holder.SubjectListViewHolder
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.code20.activity.MainActivity

class HomePagerAdapter(private val activity: MainActivity) : RecyclerView.Adapter<BaseHolder>(), TabLayoutMediator.TabConfigurationStrategy {

    // Three fixed pages, followed by one page per tag.
    override fun getItemCount(): Int = 3 + PictureRepository.tags.size

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_AD
            1 -> TYPE_SIMPLE_LIST
            2 -> TYPE_PICTURE_LIST
            else -> TYPE_SUBJECT_LIST
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val binding = RecyclerFragmentBinding.inflate(LayoutInflater.from(activity), parent, false)
        return when (viewType) {
            TYPE_AD -> PictureAdGridHolder(binding, activity)
            TYPE_SIMPLE_LIST -> PictureRecyclerHolder(binding, activity)
            TYPE_PICTURE_LIST -> SubjectListViewHolder(binding, activity)
            else -> NotifyListViewHolder(binding, activity)
        }
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int, payloads: List<Any>) {
        bindWithPayloads(holder, position, payloads)
    }

    fun bindItem(holder: BaseHolder, position: Int) {
        if (holder is NotifyListViewHolder) {
            // Tag pages start at position 3, so position 5 binds tagLists[2]; an index outside
            // tagLists leaves the holder as it was.
            val listIndex = position - 3
            val pictures = PictureRepository
            if (listIndex >= 0 && listIndex < pictures.tagLists.size) {
                holder.bindPayload(pictures.tagLists[listIndex], listIndex)
            }
        }
    }

    fun bindWithPayloads(holder: BaseHolder, position: Int, payloads: List<Any>) {
        // With no payloads the page is bound in full; any payload instead asks the holder to
        // refresh what it already shows.
        if (payloads.isEmpty()) {
            bindItem(holder, position)
        } else {
            holder.onRefresh()
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (position) {
            0 -> tab.setText(R.string.home_all)
            1 -> tab.setText(R.string.home_picks)
            2 -> tab.setText(R.string.home_topic)
            else -> {
                val listIndex = position - 3
                val manager = PictureRepository
                // Position 5 gives listIndex 2 and the title groupNames[tags[2]], or an empty
                // title when no name is found; past the end of tags the index number itself is
                // shown.
                if (listIndex < manager.tags.size) {
                    val name = LocalizedText.groupNames[manager.tags[listIndex]] as String?
                    tab.text = name ?: ""
                } else {
                    tab.text = listIndex.toString()
                }
            }
        }
    }

    companion object {
        private const val TYPE_AD = 0
        private const val TYPE_SIMPLE_LIST = 1
        private const val TYPE_PICTURE_LIST = 2
        private const val TYPE_SUBJECT_LIST = 3
    }
}
