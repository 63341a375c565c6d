/*
 * Drives MainActivity under Robolectric, starting each test from the screen that startMain returns
 * once the repository holds visible pictures. Tests act through the library pager, item clicks
 * followed by dialog actions, or a stitch screen that openStitch builds. They then read results
 * back from PictureRepository, AppConfig notifiers and VideoSaleGift. idle() runs pending
 * main-looper work between steps, so dialogs, pages and stored works have settled before each
 * assertion.
 */
package ixtafen.com.pixelcoloring.code20.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.config.VideoSaleGift
import app.database.PictureRepository
import app.database.PixelDatabaseHelper
import app.dialog.SaleDialog
import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.activity.ShareActivity
import ixtafen.com.pixelcoloring.code20.AppConfig
import ixtafen.com.pixelcoloring.stitch.StitchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.fastFill
import testing.idle
import testing.openStitch
import testing.startMain
import ui.tabs.MainTabsFragment

/** The start: the splash opens the main screen on the library of bundled pictures. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var main: MainActivity

    @Before
    fun start() {
        main = startMain()
        // This is a precondition, because later tests index visiblePictures[0] and search it for a
        // locked picture; an empty list fails here instead of there.
        assertTrue(PictureRepository.visiblePictures.isNotEmpty())
    }

    @Test
    fun everyLibraryPageListsItsPicturesAndATagPagesPictureOpensItsDialog() {
        // first throws NoSuchElementException if no MainTabsFragment is attached.
        val library = main.supportFragmentManager.fragments.first { it is MainTabsFragment }
        val pager = library.requireView().findViewById<ViewPager2>(R.id.pager)
        // More than three pages are required, so the loop below covers several tag pages rather
        // than one.
        assertTrue(pager.adapter!!.itemCount > 3)
        var list: RecyclerView? = null
        for (page in 0 until pager.adapter!!.itemCount) {
            pager.currentItem = page
            idle()
            // ViewPager2 keeps its pages in an inner RecyclerView at child 0. A page's holder
            // exists only after idle() lets the pager lay out the new current item, so the lookup
            // must follow the idle.
            val holder = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(page)!!
            list = holder.itemView.findViewById(R.id.recycler_view)
            assertTrue(list!!.childCount > 0)
        }
        // After the loop, list is the last page's list, so this taps the mask of the first tile on
        // the last tag page.
        list!!.getChildAt(0).findViewById<View>(R.id.mask).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun afterSharingAPictureTheNextPictureWithoutAWorkOpensWithoutOne() {
        // Opening picture 1 and then pausing and stopping it leaves a stored work for picture 1;
        // the idle lets that save finish before the library acts on it.
        openStitch(main, PixelDatabaseHelper.pictureService.loadByNum(1)!!).pause().stop()
        idle()
        main.onItemClick(PixelDatabaseHelper.pictureService.loadByNum(1)!!, 0, View(main))
        main.onDialogAction(2)
        // The intent that main started after the action is the one that ShareActivity is built
        // with below.
        val shareIntent = shadowOf(main).nextStartedActivity
        // the share page keeps the user's grey background
        AppConfig.showGrayBg.value = true
        val share = Robolectric.buildActivity(ShareActivity::class.java, shareIntent).setup()
        assertEquals(true, AppConfig.showGrayBg.value)
        share.get().onBackPressed()
        // The back press set the share page's result; receiveResult hands that code and intent to
        // main as a returning activity would, and this happens before the share page is destroyed.
        shadowOf(main).receiveResult(shareIntent, shadowOf(share.get()).resultCode, shadowOf(share.get()).resultIntent)
        share.destroy()

        val b = openStitch(main, PixelDatabaseHelper.pictureService.loadByNum(2)!!).get()
        // Picture 2 has no work, so it opens without a "wid" extra and with remainNum equal to
        // totalNum, which means no cell is filled.
        assertNull(b.getTransmitLong("wid"))
        val work = StitchActivity.getBinding(b).stitchView.getWork()
        assertEquals(work.totalNum, work.remainNum)
    }

    @Test
    fun aCollectedPictureJoinsTheCollection() {
        val picture = PictureRepository.visiblePictures[0]!!
        main.onItemClick(picture, 0, View(main))
        main.onDialogAction(3)
        assertTrue(PictureRepository.collectedPictures.contains(picture))
    }

    @Test
    fun aRewardedVideoUnlocksALockedPicture() {
        // first throws if every visible picture is already unlocked, so at least one locked
        // picture is required.
        val picture = PictureRepository.visiblePictures.first { !it!!.isUnlock }!!
        main.onItemClick(picture, 0, View(main))
        main.onDialogAction(44)
        // The unlock happens only after queued looper work runs, so isUnlock is checked after
        // idle().
        idle()
        assertTrue(picture.isUnlock)
    }

    @Test
    fun theThirdFinishedPictureStartsTheSaleWhosePackAVideoGrants() {
        // Starting from 2, finishing picture 0 by fastFill makes the third finish; a non-null
        // result means a next screen was started.
        AppConfig.finishCountNotifier.value = 2
        assertNotNull(fastFill(openStitch(main, PixelDatabaseHelper.pictureService.loadByNum(0)!!).get()))
        assertTrue(VideoSaleGift.isSaleRunning())

        AppConfig.bucketNum.value = 0
        AppConfig.bombNum.value = 0
        // Props are zeroed and the fast time is recorded, so each gift can be compared exactly:
        // the time must grow by fastGift times 1000. For example, a fastGift of 30 would add
        // 30000.
        val time = AppConfig.fastRemainTime.value
        val library = main.supportFragmentManager.fragments.first { it is MainTabsFragment }
        library.requireView().findViewById<View>(R.id.video_gift).performClick()
        (ShadowDialog.getLatestDialog() as SaleDialog).findViewById<View>(R.id.receive)!!.performClick()
        idle()
        assertEquals(VideoSaleGift.bucketGift, AppConfig.bucketNum.value)
        assertEquals(VideoSaleGift.bombGift, AppConfig.bombNum.value)
        assertEquals(time + VideoSaleGift.fastGift * 1000, AppConfig.fastRemainTime.value)
        // Claiming the pack ends the sale.
        assertFalse(VideoSaleGift.isSaleRunning())
    }
}
