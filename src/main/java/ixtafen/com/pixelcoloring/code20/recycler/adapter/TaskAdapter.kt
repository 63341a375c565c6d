/*
 * Renders the task screen as one list: a header row at 0, two single-task rows at 1 and 2, a
 * second header at 3, and one paged row per remaining task group from 4 on, all taken from array.
 * Tapping an unfinished single task marks it finished, grants its rewards and shows a reward
 * dialog. The dialog's button 53 can start a video, and a completed, shown video grants the same
 * rewards again in onAdClose. While attached, the adapter listens on TaskEnum.c() and rebinds the
 * single-task rows on each change.
 */
package ixtafen.com.pixelcoloring.code20.recycler.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixtafen.notifier.f_2
import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R
import ixtafen.com.pixelcoloring.b.c
import ixtafen.com.pixelcoloring.code20.b
import ixtafen.com.pixelcoloring.code20.c.e_2
import ixtafen.com.pixelcoloring.code20.c.i_2
import ixtafen.com.pixelcoloring.code20.helper.RewardVideo
import ixtafen.com.pixelcoloring.code20.recycler.holder.EmptyHolder
import ixtafen.com.pixelcoloring.code20.recycler.holder.MultiTaskHolder
import ixtafen.com.pixelcoloring.code20.recycler.holder.SingleTaskHolder
import ixtafen.com.pixelcoloring.databinding.ItemSingleTaskBinding
import ixtafen.com.pixelcoloring.dialog.RewardToolsDialog
import ixtafen.com.pixelcoloring.widget.TaskEnum
import ixtafen.com.pixelcoloring.widget.TaskGroupEnum

class TaskAdapter(private val context: Context) :
	RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener, f_2<Long>,
	i_2, c {

	companion object {
		private const val TYPE_TEXT = 1
		private const val TYPE_SINGLE_TASK = 2
		private const val TYPE_MULTI_TASK = 3
	}
	
	/**
	 * Starts as every TaskGroupEnum value and stays so when neither yy.d() nor yy.c() is true.
	 */
	var array = TaskGroupEnum.values()
	
	init {
		resetDataArray()
	}
	
	private fun resetDataArray() {
		val yy = com.ixtafen.billing.c.y
		// yy.d() is checked first, so when both are true the list without FAST is used; the two
		// lists differ only in that trailing FAST entry.
		if (yy.d()) {
			array = arrayOf(
				TaskGroupEnum.DAILY_FINISH,
				TaskGroupEnum.DAILY_AD,
				TaskGroupEnum.LOGIN,
				TaskGroupEnum.FINISH_SUBJECT,
				TaskGroupEnum.ANIMAL_FINISH,
				TaskGroupEnum.FASHION_FINISH,
				TaskGroupEnum.KID_FINISH,
				TaskGroupEnum.PLEASURE_FINISH,
				TaskGroupEnum.FOOD_FINISH,
				TaskGroupEnum.PEOPLE_FINISH,
				TaskGroupEnum.GAME_FINISH,
				TaskGroupEnum.HOLIDAY_FINISH,
				TaskGroupEnum.NATURE_FINISH
			)
		} else if (yy.c()) {
			array = arrayOf(
				TaskGroupEnum.DAILY_FINISH,
				TaskGroupEnum.DAILY_AD,
				TaskGroupEnum.LOGIN,
				TaskGroupEnum.FINISH_SUBJECT,
				TaskGroupEnum.ANIMAL_FINISH,
				TaskGroupEnum.FASHION_FINISH,
				TaskGroupEnum.KID_FINISH,
				TaskGroupEnum.PLEASURE_FINISH,
				TaskGroupEnum.FOOD_FINISH,
				TaskGroupEnum.PEOPLE_FINISH,
				TaskGroupEnum.GAME_FINISH,
				TaskGroupEnum.HOLIDAY_FINISH,
				TaskGroupEnum.NATURE_FINISH,
				TaskGroupEnum.FAST
			)
		}
	}

	/**
	 * Two header rows are added to the groups: the 13-entry list gives 15 rows, positions 0 to 14.
	 */
	override fun getItemCount() = array.size + 2

	/**
	 * Positions are fixed, not derived from array, so array[0] and array[1] must be the groups
	 * meant for rows 1 and 2.
	 */
	override fun getItemViewType(position: Int) = when (position) {
		0, 3 -> TYPE_TEXT
		1, 2 -> TYPE_SINGLE_TASK
		else -> TYPE_MULTI_TASK
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return when (viewType) {
			TYPE_SINGLE_TASK -> SingleTaskHolder(
				ItemSingleTaskBinding.inflate(
					LayoutInflater.from(
						context
					), parent, false
				)
			).apply {
				setOnClickListener(this@TaskAdapter)
			}
			TYPE_MULTI_TASK -> {
				// Each group row is a ViewPager2 that moves only under code control, since user
				// swipes are disabled.
				val viewPager = ViewPager2(context).apply {
					isUserInputEnabled = false
				}
				ixtafen.com.pixelcoloring.code20.j.a_2.b(viewPager)?.run {
					overScrollMode = View.OVER_SCROLL_NEVER
					ixtafen.com.pixelcoloring.code20.j.a_2.d(this, 1.5f)
				}
				// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
				viewPager.layoutParams = RecyclerView.LayoutParams(-1, -2)
				MultiTaskHolder(viewPager)
			}
			else -> {
				EmptyHolder(TextView(context).apply {
					layoutParams = RecyclerView.LayoutParams(-1, -2).apply {
						setMargins(
							context.resources.getDimensionPixelSize(R.dimen.dimen_12dp),
							context.resources.getDimensionPixelSize(R.dimen.dimen_16dp),
							context.resources.getDimensionPixelSize(R.dimen.dimen_12dp),
							context.resources.getDimensionPixelSize(R.dimen.dimen_6dp)
						)
					}
				})
			}
		}
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		when {
			holder is SingleTaskHolder -> {
				// Row 1 shows array[0] and row 2 shows array[1]; the range check skips binding
				// when array is shorter.
				val pos = position - 1
				if (pos in 0..(array.size - 1)) {
					holder.onBindData(array[pos])
				}
			}
			holder is MultiTaskHolder -> {
				// The offset is 2 because only rows 0 and 3 are not groups: position 4 shows
				// array[2], and the last position, array.size + 1, shows the last group.
				val pos = position - 2
				if (pos in 0..(array.size - 1)) {
					holder.onBindData(array[pos])
				}
			}
			holder is EmptyHolder -> {
				// The only other header, position 3, gets the growth text.
				if (position == 0) {
					holder.run {
						val tv = (itemView as TextView)
						tv.setText(R.string.task_daily)
					}
				} else {
					holder.run {
						(itemView as TextView).setText(R.string.task_grow)
					}
				}
			}
		}
	}
	
	/**
	 * Task granted by the last onClick, kept so onAdClose knows which rewards to grant again.
	 */
	private var curData: TaskEnum? = null
	
	override fun onClick(v: View?) {
		val tag = v?.getTag(R.id.holder_tag) ?: return
		if (tag is SingleTaskHolder) {
			// Only rows 1 and 2 map to a task, chosen by position as DAILY_FINISH or DAILY_AD
			// rather than from the group bound there.
			val item = when (tag.adapterPosition) {
				1 -> TaskEnum.DAILY_FINISH
				2 -> TaskEnum.DAILY_AD
				else -> return
			}
			// finished is set before any reward is added, so a second tap on the same task does
			// nothing.
			if (!item.finished) {
				ixtafen.com.pixelcoloring.helper.f_2.j(item)
				item.finished = true
				RewardToolsDialog(context).run {
					setToolsCount(item)
					setClickListener(this@TaskAdapter)
					show()
				}
				curData = item
				// fastReward is scaled by 1000, so a fastReward of 2 raises the value from b() on
				// b.g() by 2000; bucket and bomb rewards are added unscaled.
				if (item.fastReward > 0) {
					b.g().run {
						val count = b()
						c(count + item.fastReward * 1000)
					}
				}
				if (item.bucketReward > 0) {
					b.b().run {
						val count = b()
						c(count + item.bucketReward)
					}
				}
				if (item.bombReward > 0) {
					b.a().run {
						val count = b()
						c(count + item.bombReward)
					}
				}
			}
		}
	}

	override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
		if (holder is MultiTaskHolder) {
			holder.onAttachedHolder()
		}
	}

	override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
		if (holder is MultiTaskHolder) {
			holder.onDetachedHolder()
		}
	}

	override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
		TaskEnum.c().a(this)
	}

	/**
	 * Also removes any e_2.c() registration left by a video that never completed.
	 */
	override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
		TaskEnum.c().e(this)
		e_2.c().e(this)
	}

	/**
	 * The adapter registers with e_2.c() only if the video starts; every button returns true.
	 */
	override fun onDialogButtonClick(which: Int): Boolean {
		when (which) {
			53 -> {
				if (RewardVideo.TASK_DOUBLE.showVideo()) {
					e_2.c().a(this)
				}
			}
		}
		return true
	}

	override fun onAdClose(showed: Boolean, completed: Boolean, clicked: Boolean, packageName: String?) {
		// An incomplete video grants nothing and keeps the registration; a completed one
		// unregisters first, then doubles curData's rewards only if the ad was shown.
		if (completed) {
			e_2.c().e(this)
			val item = curData ?: return
			if (showed) {
				if (item.fastReward > 0) {
					b.g().run {
						val count = b()
						c(count + item.fastReward * 1000)
					}
				}
				if (item.bucketReward > 0) {
					b.b().run {
						val count = b()
						c(count + item.bucketReward)
					}
				}
				if (item.bombReward > 0) {
					b.a().run {
						val count = b()
						c(count + item.bombReward)
					}
				}
				RewardVideo.TASK_DOUBLE.reward
			}
		}
	}

	override fun onValueChange(value: Long, tag: Any, vararg extras: Any) {
		// Start 1, count 2: only the single-task rows are rebound.
		notifyItemRangeChanged(1, 2)
	}
}
