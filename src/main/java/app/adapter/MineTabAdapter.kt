/*
 * Supplies the two pages of a tabbed pager, a works grid at position 0 and a collection list at
 * position 1, using the position itself as the view type. Each page is bound with whether its list
 * in PictureRepository is empty. Each page also registers as that list's listener only while
 * attached to the window, so the attach and detach hooks must stay paired.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.database.PictureRepository
import app.databinding.ListFragmentBinding
import app.holder.BaseHolder
import app.holder.PictureListHolder
import app.holder.WorkGridViewHolder
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.code20.activity.MainActivity

class MineTabAdapter(private val activity: MainActivity) : RecyclerView.Adapter<BaseHolder>(), TabLayoutMediator.TabConfigurationStrategy {

    override fun getItemCount(): Int {
        return 2
    }

    override fun getItemViewType(position: Int): Int {
        // Because the view type equals the position, type 0 builds the works page and any other
        // type builds the collection page.
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return if (viewType == 0) {
            val binding = ListFragmentBinding.inflate(LayoutInflater.from(activity), parent, false)
            WorkGridViewHolder(binding, activity)
        } else {
            val binding = ListFragmentBinding.inflate(LayoutInflater.from(activity), parent, false)
            PictureListHolder(binding, activity)
        }
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        bindPage(holder, position)
    }

    override fun onViewAttachedToWindow(holder: BaseHolder) {
        registerHolder(holder)
    }

    override fun onViewDetachedFromWindow(holder: BaseHolder) {
        unregisterHolder(holder)
    }

    fun bindPage(holder: BaseHolder, position: Int) {
        if (holder is WorkGridViewHolder) {
            // Each page is told only whether its list is empty; the entries themselves are not
            // passed here.
            holder.bindPayload(PictureRepository.workEntries.isEmpty())
        } else if (holder is PictureListHolder) {
            holder.bindPayload(PictureRepository.collectedPictures.isEmpty())
        }
    }

    // Pages only listen to their list while they are attached.
    fun registerHolder(holder: BaseHolder) {
        super.onViewAttachedToWindow(holder)
        // A holder of either page type is added to its matching list, and holders of other types
        // are ignored.
        if (holder is WorkGridViewHolder) {
            PictureRepository.workEntries.addListener(holder)
        } else if (holder is PictureListHolder) {
            PictureRepository.collectedPictures.addListener(holder)
        }
    }

    fun unregisterHolder(holder: BaseHolder) {
        super.onViewDetachedFromWindow(holder)
        // Removal mirrors registerHolder, so a holder stops receiving list notices once it leaves
        // the window.
        if (holder is WorkGridViewHolder) {
            PictureRepository.workEntries.removeListener(holder)
        } else if (holder is PictureListHolder) {
            PictureRepository.collectedPictures.removeListener(holder)
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (position) {
            0 -> tab.setText(R.string.mine_works)
            1 -> tab.setText(R.string.mine_collection)
        }
    }
}
