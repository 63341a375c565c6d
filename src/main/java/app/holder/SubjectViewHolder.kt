/*
 * Binds one subject card: it colours the rounded card and button, picks a localized title,
 * switches the button between play and unlock, shows a new tag by date and starts the cover load.
 * The two RoundRectDrawable instances are made once per holder and only recoloured on each bind,
 * so the corner radii set in init carry over.
 */
package app.holder

import android.view.View
import app.databinding.ItemSubjectBinding
import com.ixtafen.img_loader.ImageLoader
import com.ixtafen.billing.BillingHelper
import com.ixtafen.util.DateUtil
import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.dbmodel.Subject
import ixtafen.com.pixelcoloring.widget.RoundRectDrawable
import imagetask.SubjectCoverTask
import app.daily.LocalizedText

class SubjectViewHolder(
        private val binding: ItemSubjectBinding
) : BaseHolder(binding.root) {

    private val btnColorDrawable = RoundRectDrawable()
    private val bgColorDrawable = RoundRectDrawable()

    init {
        binding.button.setTag(R.id.holder_tag, this)

        btnColorDrawable.setCornerRadius(itemView.resources.getDimensionPixelSize(R.dimen.dimen_3dp).toFloat())
        bgColorDrawable.setCornerRadius(itemView.resources.getDimensionPixelSize(R.dimen.dimen_8dp).toFloat())
        binding.root.background = bgColorDrawable
        binding.button.background = btnColorDrawable
    }

    /**
     * The card and its button share one listener, so a tap on either triggers it.
     */
    override fun setClickListener(listener: View.OnClickListener) {
        itemView.setOnClickListener(listener)
        binding.button.setOnClickListener(listener)
    }

    override fun bindPayload(data: Any?, vararg args: Any?) {
        data as Subject
        btnColorDrawable.setColor(data.btnColor)
        bgColorDrawable.setColor(data.bgColor)
        // The subject number picks an entry in subjectNames and its first element becomes the
        // title; if the lookup or that element is null, "New" is shown.
        val name = LocalizedText.subjectNames.get(data.number.toInt())?.get(0) ?: "New"
        binding.title.text = name
        // A purchase unlocks every subject, so the icon is hidden and play is shown even when
        // isUnlock is false.
        if (data.isUnlock || BillingHelper.isPurchased()) {
            binding.btnIcon.visibility = View.GONE
            binding.btnText.setText(R.string.topic_play)
        } else {
            binding.btnIcon.visibility = View.VISIBLE
            binding.btnText.setText(R.string.topic_unlock)
        }
        // subjects from the last three days get the "new" tag
        if (data.date >= DateUtil.todayIndex(itemView.context) - 3) {
            // For example, with a today index of 100, a date of 97 shows the tag and 96 hides it.
            binding.newTag.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the tag's space, so the layout does not shift
            // between new and old subjects.
            binding.newTag.visibility = View.INVISIBLE
        }
        ImageLoader.load(SubjectCoverTask(data, binding.image))
    }
}
