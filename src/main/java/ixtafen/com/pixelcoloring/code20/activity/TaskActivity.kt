/*
 * Lists task groups through TaskAdapter and, on opening, scrolls to the first later group that has
 * a task ready to claim. onCreate resets the group selection before creating the adapter and
 * returns at the top while a daily task can be claimed. Otherwise it checks groups from index 2
 * onward and stops at the first match.
 */
package ixtafen.com.pixelcoloring.code20.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.TaskAdapter
import app.databinding.TaskActivityBinding
import ixtafen.com.pixelcoloring.widget.TaskEnum
import ixtafen.com.pixelcoloring.widget.TaskGroupEnum

class TaskActivity : SDKActivity() {

  private lateinit var binding: TaskActivityBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = TaskActivityBinding.inflate(layoutInflater)
    setContentView(binding.root)

    // The selection is reset each time the screen opens, before the adapter is created.
    TaskGroupEnum.resetSelection()

    val adapter = TaskAdapter(this)

    binding.recyclerView.layoutManager = LinearLayoutManager(this)
    binding.recyclerView.adapter = adapter

    binding.back.setOnClickListener { onBackPressed() }

    // Stay at the top while a daily task can be claimed
    if ((!TaskEnum.DAILY_FINISH.finished && TaskGroupEnum.DAILY_FINISH.valueNotifier.value >= TaskEnum.DAILY_FINISH.taskCount)
        || (!TaskEnum.DAILY_AD.finished && TaskGroupEnum.DAILY_AD.valueNotifier.value >= TaskEnum.DAILY_AD.taskCount)) {
      return
    }

    // A task counts as claimable when it is unfinished and its taskCount is at most the group's
    // current value. Group index i scrolls to list position i + 2, so group 3 goes to position 5.
    adapter.taskGroups.also {
      for (i in 2 until it.size) {
        val taskGroupEnum = it[i]

        if (taskGroupEnum == TaskGroupEnum.FAST) {
          taskGroupEnum.items.forEach {
            // The FAST group's value is divided by 1000 before the comparison, so a value of 3000
            // meets a taskCount of 3.
            if (!it.finished && it.taskCount <= (taskGroupEnum.valueNotifier.value / 1000)) {
              binding.recyclerView.scrollToPosition(i + 2)
              // Returning from onCreate ends the search at the first claimable task.
              return
            }
          }
        } else {
          taskGroupEnum.items.forEach {
            if (!it.finished && it.taskCount <= taskGroupEnum.valueNotifier.value) {
              binding.recyclerView.scrollToPosition(i + 2)
              return
            }
          }
        }
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    binding.recyclerView.adapter = null
  }
}
