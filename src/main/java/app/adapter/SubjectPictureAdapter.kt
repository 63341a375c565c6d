/*
 * Merges the repository's visible pictures and subjects into one list, newest date first, and
 * shows them with two view types. While the adapter is attached, two listeners watch the
 * repository lists: a range change rebuilds and re-sorts the merged list on the UI thread, and a
 * single item change only redraws. Binding the last picture or the last subject loads the next
 * page of that kind.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.database.PictureRepository
import app.databinding.ItemSubjectBinding
import app.databinding.PictureItemBinding
import app.holder.BaseHolder
import app.holder.PictureCardHolder
import app.holder.SubjectViewHolder
import com.ixtafen.notifier.LoadingStateListener
import com.ixtafen.util.ThreadHelper
import ixtafen.com.pixelcoloring.dbmodel.Picture
import ixtafen.com.pixelcoloring.dbmodel.Subject

class SubjectPictureAdapter(private val context: Context): BaseListAdapter<Any>() {

  companion object ListCompanion {
    // Puts a subject ahead of the pictures of the same date.
    private const val TOP_PRIORITY = 0xFFFF
  }

  /**
   * Only range changes rebuild the merged list; an item change redraws the rows already there.
   */
  private val subjectListener = object: LoadingStateListener<Subject> {
    override fun onItemChanged(tokenId: Int, value: Subject, type: Int) {
      ThreadHelper.runOnUiThread {
        notifyDataSetChanged()
      }
    }

    override fun onItemRangeChanged(tokenId: Int, type: Int) {
      ThreadHelper.runOnUiThread {
        rebuildItems()
        notifyDataSetChanged()
      }
    }
  }

  private val pictureListener = object: LoadingStateListener<Picture> {
    override fun onItemChanged(tokenId: Int, value: Picture, type: Int) {
      ThreadHelper.runOnUiThread {
        notifyDataSetChanged()
      }
    }

    override fun onItemRangeChanged(tokenId: Int, type: Int) {
      ThreadHelper.runOnUiThread {
        rebuildItems()
        notifyDataSetChanged()
      }
    }
  }

  /**
   * Sized from both repository lists as they are at construction; the list grows if later loads
   * add more.
   */
  private val items = ArrayList<Any>(PictureRepository.visiblePictures.size
    + PictureRepository.subjects.size)

  init {
    rebuildItems()
  }

  /**
   * The date goes in the bits above 16 and the order within that date in the low 16 bits. For date
   * 3, picture number 10 scores 196608 + 10 = 196618, while the subject scores 196608 + 65535 =
   * 262143 and sorts above it. Anything else, including null, scores 0.
   */
  private fun sortKey(obj: Any?): Int {
    if(obj != null) {
      when (obj) {
        is Picture -> return (obj.visibleDate shl 16) + obj.number
        is Subject -> return TOP_PRIORITY + (obj.date shl 16)
      }
    }
    return 0
  }

  private fun rebuildItems() {
    items.clear()
    val pictureRepo = PictureRepository
    items.addAll(pictureRepo.visiblePictures)
    items.addAll(pictureRepo.subjects)
    if (items.isNotEmpty()) {
      // The comparator subtracts the first key from the second, so higher keys, and with them
      // later dates, come first.
      items.sortWith { po1, po2 -> sortKey(po2) - sortKey(po1) }
    }
  }

  override fun getItem(position: Int): Any {
    return items[position]
  }

  override fun getItemCount(): Int {
    return items.size
  }

  /**
   * Type 2 marks subject rows and 1 everything else; onCreateViewHolder builds a picture card only
   * for type 1.
   */
  override fun getItemViewType(position: Int): Int {
    return when (items[position]) {
      is Subject -> 2
      else -> 1
    }
  }

  override fun bindHolder(holder: BaseHolder, position: Int) {
    val obj = items[position]
    holder.bindPayload(obj)
    val repository = PictureRepository
    // Equality with the last element of each repository list is checked; an object equal to the
    // last picture triggers only the picture load.
    if(repository.visiblePictures.isNotEmpty() && obj == repository.visiblePictures.last()) {
      repository.loadMorePictures()
    } else if(repository.subjects.isNotEmpty() && obj == repository.subjects.last()) {
      repository.loadMoreSubjects()
    }
  }

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    val repository = PictureRepository
    repository.visiblePictures.addListener(pictureListener)
    repository.subjects.addListener(subjectListener)
  }

  override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
    val repository = PictureRepository
    repository.visiblePictures.removeListener(pictureListener)
    repository.subjects.removeListener(subjectListener)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
    val holder: BaseHolder
    if(viewType == 1) {
      val card = PictureItemBinding.inflate(LayoutInflater.from(context), parent, false)
      holder = PictureCardHolder(card)
      holder.setClickListener(this)
    } else {
      val cardView = ItemSubjectBinding.inflate(LayoutInflater.from(context), parent, false)
      holder = SubjectViewHolder(cardView)
      holder.setClickListener(this)
    }
    return holder
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    bindHolder(holder as BaseHolder, position)
  }
}
