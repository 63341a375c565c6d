/*
 * Renders a Subject card with two rounded drawables, a title looked up by subject number, a play
 * or unlock button, a new tag and an image request. The drawables are built once per holder and
 * only recolored on each bind.
 */
package ixtafen.com.pixelcoloring.code20.recycler.holder

import android.view.View

import com.ixtafen.billing.BillingHelper
import com.ixtafen.util.DateUtil
import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R

import ixtafen.com.pixelcoloring.code20.f.SubjectImageRequest
import ixtafen.com.pixelcoloring.code20.helper.TopicHelper
import ixtafen.com.pixelcoloring.databinding.ItemSubjectBinding
import ixtafen.com.pixelcoloring.dbmodel.Subject
import ixtafen.com.pixelcoloring.widget.RoundDrawable

import h.b.a.execute

internal class SubjectHolder(private val mBinding: ItemSubjectBinding) : BaseHolder<Subject>(mBinding.root) {
    private val btnDrawable = RoundDrawable()
    private val bgDrawable = RoundDrawable()

    init {
        // The holder is tagged on the button, so the click listener can reach it from the clicked
        // view.
        mBinding.button.setTag(R.id.holder_tag, this)
        btnDrawable.setRadius(itemView.resources.getDimensionPixelSize(R.dimen.dimen_3dp))
        bgDrawable.setRadius(itemView.resources.getDimensionPixelSize(R.dimen.dimen_8dp))
        mBinding.root.background = bgDrawable
        mBinding.button.background = btnDrawable
    }

    override fun setOnClickListener(listener: View.OnClickListener) {
        // The whole item and the button share one listener, so that listener must tell them apart
        // by the view it gets.
        itemView.setOnClickListener(listener)
        mBinding.button.setOnClickListener(listener)
    }

    override fun onBindData(data: Subject, vararg args: Any) {
        btnDrawable.setColor(data.btnColor)
        bgDrawable.setColor(data.bgColor)
        // The entry for the subject number is looked up and its first element used. A missing
        // entry falls back to "New".
        mBinding.title.setText(TopicHelper.names[data.number.toInt()]?.get(0) ?: "New")
        // VIP status overrides a locked subject.
        if (data.isUnlock || BillingHelper.isVip()) {
            mBinding.btnIcon.visibility = View.GONE
            mBinding.btnText.setText(R.string.topic_play)
        } else {
            mBinding.btnIcon.visibility = View.VISIBLE
            mBinding.btnText.setText(R.string.topic_unlock)
        }

        // Subjects from the last three days are tagged as new
        if (data.date >= DateUtil.getToday(itemView.context) - 3) {
            mBinding.newTag.visibility = View.VISIBLE
        } else {
            mBinding.newTag.visibility = View.INVISIBLE
        }

        execute(SubjectImageRequest(data, mBinding.img))
    }
}
