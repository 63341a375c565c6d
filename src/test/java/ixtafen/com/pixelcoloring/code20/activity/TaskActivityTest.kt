/*
 * Checks TaskActivity. One test finishes a special picture with fastFill, opens the task screen
 * from the library's task icon, and claims row 1's reward, then doubles it through
 * DoubleRewardDialog; a second claim must change nothing. The other test shows that a task group's
 * row, when freshly created and bound, opens its ViewPager2 at the group's stored pagePos.
 */
package ixtafen.com.pixelcoloring.code20.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.adapter.TaskAdapter
import app.database.PictureRepository
import app.dialog.DoubleRewardDialog
import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.code20.AppConfig
import ixtafen.com.pixelcoloring.widget.TaskGroupEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import testing.fastFill
import testing.idle
import testing.nextScreen
import testing.openStitch
import testing.startMain
import ui.tabs.MainTabsFragment

/** Daily tasks, opened from the Library's task icon, with progress from the colouring screen. */
@RunWith(RobolectricTestRunner::class)
class TaskActivityTest {

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, so the !!
     * throws there.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun finishingTodaysPictureEarnsItsRewardWhichAVideoDoublesAndASecondClaimDoesNotRepeat() {
        val main = startMain()
        assertNotNull(fastFill(openStitch(main, PictureRepository.specialPictures.last()!!).get()))
        val library = main.supportFragmentManager.fragments.first { it is MainTabsFragment }
        library.requireView().findViewById<View>(R.id.task).performClick()
        val tasks = Robolectric.buildActivity(TaskActivity::class.java, nextScreen(main)).setup().get()
        idle()
        val list = tasks.findViewById<RecyclerView>(R.id.recycler_view)
        // Row 1 counts the finished picture as 1 of 1, and its claim button is enabled.
        assertEquals("1/1", list.row(1).findViewById<TextView>(R.id.progress_text).text.toString())
        val claim = list.row(1).findViewById<View>(R.id.receive)
        assertTrue(claim.isEnabled)

        AppConfig.bombNum.value = 0
        AppConfig.bucketNum.value = 0
        claim.performClick()
        assertEquals(1, AppConfig.bombNum.value)
        // Props are zeroed first, so the claim is seen to add exactly one bomb and one bucket, and
        // the double button one more of each.
        assertEquals(1, AppConfig.bucketNum.value)
        (ShadowDialog.getLatestDialog() as DoubleRewardDialog).findViewById<View>(R.id.double_reward)!!.performClick()
        idle()
        assertEquals(2, AppConfig.bombNum.value)
        assertEquals(2, AppConfig.bucketNum.value)

        // The row is fetched again after the claim; its button is disabled, and clicking it leaves
        // both counts at 2.
        val again = list.row(1).findViewById<View>(R.id.receive)
        assertFalse(again.isEnabled)
        again.performClick()
        idle()
        assertEquals(2, AppConfig.bombNum.value)
        assertEquals(2, AppConfig.bucketNum.value)
    }

    @Test
    fun aTaskGroupsRowBoundAnewOpensAtItsStoredPage() {
        startMain()
        // the first two login steps are reached, so the group shows two pages
        TaskGroupEnum.LOGIN.valueNotifier.value = 3
        val list = Robolectric.buildActivity(TaskActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.recycler_view)
        idle()
        // pagePos is set after the screen is built, so only a fresh bind can show it.
        TaskGroupEnum.LOGIN.pagePos = 1
        val adapter = list.adapter as TaskAdapter
        // A group's adapter row sits two positions after the group's index in taskGroups.
        val row = adapter.taskGroups.indexOf(TaskGroupEnum.LOGIN) + 2
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(row))
        // Creating and binding a new holder directly, instead of scrolling, makes the bind read
        // pagePos, so the pager's currentItem must be 1.
        adapter.bindViewHolder(holder, row)
        assertEquals(1, (holder.itemView as ViewPager2).currentItem)
    }
}
