/*
 * Shows a NotifyList of pictures in a RecyclerView and forwards card clicks to the activity. The
 * adapter listens to its current list, and each change callback posts the matching notify call to
 * the UI thread, so updates may come from any thread. Binding the last row asks the repository for
 * more pictures for the stored tag position.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.database.PictureRepository
import app.databinding.PictureItemBinding
import app.holder.BaseHolder
import app.holder.PictureCardHolder
import app.listener.ItemClickListener
import com.ixtafen.notifier.LoadingStateListener
import com.ixtafen.notifier.NotifyList
import com.ixtafen.util.ThreadHelper
import ixtafen.com.pixelcoloring.code20.activity.MainActivity
import ixtafen.com.pixelcoloring.dbmodel.Picture

class PictureAdapter(private val activity: MainActivity) : BaseListAdapter<Picture>(), LoadingStateListener<Picture> {
  /**
   * Tag index passed to the repository when the last row is bound; it stays 0 until
   * setCurrentPosition is called.
   */
  private var currentPosition = 0
  private var pictures = NotifyList<Picture>()

  init {
    itemListener = object : ItemClickListener<Picture> {
      override fun onItemClick(data: Picture, position: Int, view: View, vararg args: Any) {
        activity.onItemClick(data, position, view, args);
      }
    };
  }

  override fun onItemChanged(i: Int, value: Picture, i2: Int) {
    ThreadHelper.runOnUiThread(Runnable { notifyItemChanged(i) })
  }

  override fun onItemInserted(i: Int, value: Picture) {
    ThreadHelper.runOnUiThread(Runnable { notifyItemInserted(i) })
  }

  fun setCurrentPosition(position: Int) {
    currentPosition = position
  }

  /**
   * The listener moves from the old list to the new one before the swap, so the old list stops
   * notifying this adapter; a full refresh follows because every row may differ.
   */
  fun setPictures(list: NotifyList<Picture>) {
    this.pictures.removeListener(this)
    list.addListener(this)
    this.pictures = list
    ThreadHelper.runOnUiThread(Runnable { notifyDataSetChanged() })
  }

  fun bindPicture(holder: PictureCardHolder, position: Int) {
    val picture = pictures[position]
    holder.bindPicture(picture);

    // Reaching the last row, for example position 19 of a 20 item list, starts the next page load;
    // the new rows then arrive through onItemInserted.
    if (position == pictures.size - 1) PictureRepository.loadMorePicturesForTag(currentPosition)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PictureCardHolder {
    val card = PictureItemBinding.inflate(LayoutInflater.from(activity), parent, false)
    val holder = PictureCardHolder(card);
    holder.setClickListener(this)
    return holder
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    bindPicture(holder as PictureCardHolder, position)
  }

  override fun onItemRangeChanged(i: Int, i2: Int) {
    ThreadHelper.runOnUiThread(Runnable { notifyDataSetChanged() })
  }

  override fun getItemCount(): Int {
    return pictures.size
  }

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    pictures.addListener(this)
  }

  override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
    pictures.removeListener(this)
  }

  override fun getItem(position: Int): Picture {
    return pictures[position]
  }

  override fun bindHolder(holder: BaseHolder, position: Int) {
    bindPicture(holder as PictureCardHolder, position)
  }
}
