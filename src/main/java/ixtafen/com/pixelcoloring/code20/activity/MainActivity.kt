/*
 * Runs the app's main screen: it builds a side drawer and three tabs, loads store prices to log
 * revenue, and waits for ads to be ready before the first-run step. Tapping a picture, subject or
 * saved work opens a dialog or screen. Those dialogs call back into onDialogAction with an action
 * code, and the code decides whether to duplicate, share, collect, delete, open, buy or play a
 * reward video. selectedItem is set by onItemClick and read later by onDialogAction and
 * onAdResult, so a tap must come before any dialog action. A reward video registers this activity
 * on the ad notifier, and onAdResult removes it again.
 */
package ixtafen.com.pixelcoloring.code20.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.ixtafen.ad.base.AdController
import com.ixtafen.ad.base.AdType
import com.ixtafen.billing.BillingHelper
import com.ixtafen.billing.BillingListener
import com.ixtafen.billing.BillingProduct
import com.ixtafen.billing.ProductQueryListener
import com.ixtafen.event.EwEventSDK
import com.ixtafen.notifier.OnValueChangeListener
import com.ixtafen.proxy.call.AdEventLogger
import com.ixtafen.proxy.call.AdsHelper
import com.ixtafen.proxy.call.RevenueTracker
import com.ixtafen.util.AppUtil
import com.ixtafen.util.FileUtil
import com.ixtafen.util.MarketUtil

import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.activity.CustomActivity
import ixtafen.com.pixelcoloring.activity.CutPhotoActivity
import ixtafen.com.pixelcoloring.activity.ShareActivity
import ixtafen.com.pixelcoloring.activity.SubscribeActivity
import ixtafen.com.pixelcoloring.code20.helper.EventHelper
import ixtafen.com.pixelcoloring.code20.helper.RewardVideo
import ixtafen.com.pixelcoloring.dbmodel.Picture
import ixtafen.com.pixelcoloring.dbmodel.Subject
import ixtafen.com.pixelcoloring.dialog.PicAdDialog
import ixtafen.com.pixelcoloring.dialog.PicUnlockedDialog
import ixtafen.com.pixelcoloring.stitch.StitchActivity

import app.ad.AdCallback
import app.callback.DialogCallback
import app.coloring.EventTracker
import app.config.VideoSaleGift
import app.daily.DailyEventManager
import app.database.PictureRepository
import app.database.PixelDatabaseHelper
import ixtafen.com.pixelcoloring.databinding.ActivityMainBinding
import app.dialog.DeleteConfirmDialog
import app.dialog.SaleDialog
import fragments.CustomFragment
import fragments.MenuFragment
import app.listener.ItemClickListener
import app.model.WorkEntry
import store.ProductCatalog
import ui.tabs.MainTabsFragment
import ui.tabs.SecondaryTabsFragment

import java.io.File
import kotlin.system.exitProcess

/**
 * The activity passes itself as the callback for its own dialogs, purchases and ad results, so all
 * of those replies come back to this one instance.
 */
class MainActivity : BaseFunctionActivity(), View.OnClickListener, DialogCallback, BillingListener, ItemClickListener<Any>, OnValueChangeListener<Boolean>, AdCallback {
    /**
     * Assigned in onCreate; every method that touches the drawer or tabs needs onCreate to have
     * run first.
     */
    private lateinit var mBinding: ActivityMainBinding
    /**
     * Holds the last tapped item, which is a Picture, Subject or WorkEntry. Later dialog actions
     * and video results act on it.
     */
    private var selectedItem: Any? = null
    /**
     * Decides what a completed video grants: gifts when true, a picture unlock when false. Action
     * 54 sets it, and action 44 and every new item tap clear it.
     */
    private var giftRewardPending = false

    /**
     * Runs once ads are ready, either straight from onCreate or from the ready listener. It
     * records user step 4 and clears needsInit, and if the tracker lacks state 1024 it adds
     * transmit flag 4 and moves to StitchActivity.
     */
    private fun handleInitComplete() {
        val tracker = EventTracker
        tracker.trackUserStep(4L)
        needsInit = false
        if (tracker.lacksState(1024L)){
            addTransmitFlag(4)
            transmitTo(StitchActivity::class.java)
        }
    }

    /**
     * Placed into the R.id.drawer container by onCreate.
     */
    private val drawerFragment: MenuFragment = MenuFragment()
    /**
     * Starts true and is set false by handleInitComplete.
     */
    private var needsInit = true


    /**
     * onBackPressed uses this so a back press closes the drawer before it counts toward exiting.
     */
    fun closeDrawerIfOpen() {
        if (mBinding.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mBinding.drawerLayout.closeDrawers()
        }
    }

    /**
     * The OK button has a null listener, so pressing it only dismisses the dialog.
     */
    override fun showMessage(desRes: Int) {
        AlertDialog.Builder(this).setMessage(desRes).setPositiveButton(R.string.ok, null).show()
    }

    /**
     * Takes the toolbar from the caller and syncs the toggle state. If the ic_drawer drawable
     * cannot be loaded, the method returns early, so the toggle is never added as a drawer
     * listener.
     */
    fun setupDrawerToggle(toolbar: Toolbar) {
        val drawerTitle = R.string.open_drawer
        val drawerClose = R.string.close_drawer
        val toggle: ActionBarDrawerToggle = ActionBarDrawerToggle(this, mBinding.drawerLayout, toolbar, drawerTitle, drawerClose)
        toggle.syncState()

        val drawable = ContextCompat.getDrawable(this, R.drawable.ic_drawer) ?: return
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(drawable)
        }
        mBinding.drawerLayout.addDrawerListener(toggle)
    }

    override fun onValueChanged(value: Boolean, tag: Any, vararg extras: Any) {
    }

    /**
     * Clears the gift flag so an older gift video cannot change how the next reward is applied.
     */
    override fun onItemClick(data: Any, position: Int, view: View, vararg args: Any) {
        giftRewardPending = false
        selectedItem = data
        if (data is Picture) {
            val picture = data
            // Pictures whose gray image is not loaded are ignored here, but they still become
            // selectedItem.
            if (!picture.isLoadGray) {
                return
            }
            // For example, a picture named cat.png resolves to <filesDir>/gray/cat.png.
            val grayPath = filesDir.toString() + File.separator + "gray" + File.separator + picture.name
            val fillPath = picture.recentFill
            val hasFill = fillPath != null
            val recentWork = PictureRepository.findWorkByPicture(picture)
            // Subscribers, unlocked pictures and pictures that already have a work get
            // PicUnlockedDialog; any other picture gets PicAdDialog. Both preview the recent fill
            // when there is one and fall back to the gray image.
            if (BillingHelper.isSubscribed() || picture.isUnlock || recentWork != null) {
                val dlg = PicUnlockedDialog(this)
                dlg.setIsFilled(hasFill).setIsCollected(picture.isCollected)
                    .isFinish(recentWork?.isFinish == true).isWorksDialog(false)
                    .setImagePath(if (hasFill) fillPath else grayPath).setCallback(this).show()
            } else {
                PicAdDialog(this).setIsCollected(picture.isCollected).setImagePath(if (hasFill) fillPath else grayPath).setCallback(this).show()
            }
        } else if (data is Subject) {
            // A subject opens SubjectActivity with its number passed as the "subject" extra.
            val s = data
            putTransmitExtra("subject", s.number, true)
            transmitTo(SubjectActivity::class.java)
        } else if (data is WorkEntry) {
            val work = data.work
            val custom = data.custom
            // The work is checked before the custom entry; if both are null, no dialog is shown.
            if (work != null) {
                val dlg = PicUnlockedDialog(this)
                dlg.setIsFilled(true).setIsCollected(null).isFinish(work.isFinish).isWorksDialog(true).setImagePath(work.fillBitmap).setCallback(this).show()
            } else if (custom != null) {
                val dlg = PicUnlockedDialog(this)
                dlg.setIsFilled(true).setIsCollected(null).isWorksDialog(true).setImagePath(custom.visibleBitmap).setCallback(this).show()
            }
        }
    }

    override fun onPurchaseStart(sku: BillingProduct): Boolean {
        return false
    }

    /**
     * Only video ads are handled. A completed video grants the gift reward when a gift is pending;
     * otherwise it unlocks the selected picture once and saves it. An incomplete video grants
     * nothing.
     */
    override fun onAdResult(adType: AdType, completed: Boolean) {
        if (AdType.VIDEO != adType) return
        if (completed) {
            val item = selectedItem
            if (giftRewardPending) {
                RewardVideo.GIFT.getReward()
                VideoSaleGift.grantGifts()
            } else if (item is Picture) {
                val pic = item
                if (!pic.isUnlock) {
                    RewardVideo.UNLOCK.getReward()
                    pic.setUnlock()
                    PictureRepository.updatePicture(pic)
                }
            }
        }
        // The listener is removed whether or not the video completed, so each showVideo call is
        // paired with one result.
        AdController.adNotifier.removeListener(this)
    }

    // Action codes are sent by the dialogs opened from this screen.
    override fun onDialogAction(action: Int): Boolean {
        // Every action works on the item captured from the last onItemClick.
        val item = selectedItem
        when (action) {
            // Action 1 makes a copy. With nothing selected it returns true. A Picture needs an
            // existing work, otherwise it returns false. Its pixel data row is copied, the work is
            // copied with a cleared id and new timestamps, the fill bitmap is copied, and
            // StitchActivity opens with the new work id.
            1 -> when (item) {
                null -> return true
                is Picture -> {
                    val work = PictureRepository.findWorkByPicture(item) ?: return false
                    val origin = PixelDatabaseHelper.dataService.load(work.dataId)?.copy() ?: return false
                    val dataId = PixelDatabaseHelper.dataService.insert(origin)
                    val now = System.currentTimeMillis()
                    val newWork = work.copy()
                    newWork.id = null
                    newWork.dataId = dataId
                    newWork.createTime = now
                    newWork.lastUpdateTime = now
                    // For example, a createTime of 1700000000000 gives
                    // <filesDir>/fill_bitmap/1700000000000.png.
                    val bitmapPath = filesDir.absolutePath + File.separator + "fill_bitmap" + File.separator + newWork.createTime + ".png"
                    FileUtil.copyFile(newWork.fillBitmap, bitmapPath)
                    newWork.fillBitmap = bitmapPath
                    val workId = PictureRepository.insertWork(newWork)
                    putTransmitExtra("pid", item.id, false)
                    putTransmitExtra("wid", workId, false)
                    transmitTo(StitchActivity::class.java)
                    return false
                }
                is WorkEntry -> {
                    // A WorkEntry is copied the same way but returns true if its data cannot be
                    // loaded. An imported work passes its picId as "phId" and any other work as
                    // "pid".
                    val now = System.currentTimeMillis()
                    val w = item.work
                    val c = item.custom
                    if (w != null) {
                        val origin = PixelDatabaseHelper.dataService.load(w.dataId) ?: return true
                        val dataId = PixelDatabaseHelper.dataService.insert(origin.copy())
                        val work = w.copy().apply {
                            this.dataId = dataId
                            createTime = now
                            lastUpdateTime = now
                        }
                        val bitmapPath = filesDir.absolutePath + File.separator + "fill_bitmap" + File.separator + work.createTime + ".png"
                        FileUtil.copyFile(work.fillBitmap, bitmapPath)
                        work.fillBitmap = bitmapPath
                        putTransmitExtra("wid", PictureRepository.insertWork(work), true)
                        if (w.isImport) {
                            putTransmitExtra("phId", w.picId, true)
                        } else {
                            putTransmitExtra("pid", w.picId, true)
                        }
                        transmitTo(StitchActivity::class.java)
                    } else if (c != null) {
                        val origin = PixelDatabaseHelper.customDataService.load(c.dataId) ?: return true
                        val dataId = PixelDatabaseHelper.customDataService.insert(origin.copy())
                        val custom = c.copy().apply {
                            this.dataId = dataId
                            createTime = now
                            lastUpdateTime = now
                        }
                        val bmPath = filesDir.absolutePath + File.separator + "fill_bitmap" + File.separator + custom.createTime + ".png"
                        FileUtil.copyFile(custom.visibleBitmap, bmPath)
                        custom.visibleBitmap = bmPath
                        putTransmitExtra("cid", PictureRepository.insertCustom(custom), true)
                        transmitTo(CustomActivity::class.java)
                    }
                }
            }
            // Action 2 opens ShareActivity. A picture with a recent fill passes its most recent
            // work id, a work passes its own id, and a custom entry passes its id. A picture
            // without a recent fill reaches the custom branch and returns false without sharing.
            2 -> {
                val item = item ?: return false
                val w = item as? WorkEntry
                val work = w?.work
                if (item is Picture && item.recentFill != null) {
                    val idx = PixelDatabaseHelper.workService.getRecentWorkId(item.id)
                    if (idx != null) putTransmitExtra("wid", idx.toLong(), true)
                } else if (work != null) {
                    putTransmitExtra("wid", work.id, true)
                } else {
                    val custom = w?.custom ?: return false
                    putTransmitExtra("cid", custom.id, true)
                }
                transmitTo(ShareActivity::class.java)
            }
            // Action 3 flips the collected state of a picture and saves it; other item types are
            // left unchanged.
            3 -> {
                if (item == null) {
                    return true
                }
                if (item is Picture) {
                    val pic = item
                    pic.setCollected(!pic.isCollected)
                    PictureRepository.updatePicture(pic)
                }
            }
            // The confirm dialog also reports back through this method.
            4 -> DeleteConfirmDialog(this).setCallback(this).show()
            // Action 5 opens the existing picture, work or custom entry for editing without
            // copying it. A picture also passes its most recent work id when it has one.
            5 -> when (item) {
                is Picture -> {
                    putTransmitExtra("pid", item.id, true)
                    val wid = PixelDatabaseHelper.workService.getRecentWorkId(item.id)
                    if (wid != null) {
                        putTransmitExtra("wid", wid.toLong(), true)
                    }
                    transmitTo(StitchActivity::class.java)
                }
                is WorkEntry -> {
                    val w = item.work
                    val c = item.custom
                    if (w != null) {
                        putTransmitExtra("wid", w.id, true)
                        if (w.isImport) {
                            putTransmitExtra("phId", w.picId, true)
                        } else {
                            putTransmitExtra("pid", w.picId, true)
                        }
                        transmitTo(StitchActivity::class.java)
                    } else if (c != null) {
                        putTransmitExtra("cid", c.id, true)
                        transmitTo(CustomActivity::class.java)
                    }
                }
                else -> return false
            }
            // Opens the store page for this app's own package name.
            14 -> MarketUtil.openMarket(this, AppUtil.packageName())
            // Action 19 deletes the selected work, or the custom entry when there is no work. A
            // selected Picture returns false without deleting anything.
            19 -> when (item) {
                is WorkEntry -> {
                    val w = item.work
                    if (w != null) {
                        PictureRepository.deleteWork(w)
                    } else {
                        item.custom?.let { c ->
                            PictureRepository.deleteCustom(c)
                        }
                    }
                }
                else -> return false
            }
            // Both codes open SubscribeActivity.
            39, 46 -> {
                transmitTo(SubscribeActivity::class.java)
            }
            // Actions 40, 41 and 42 each start a purchase for one catalog SKU and log the launch;
            // onPurchaseSuccess logs the matching success event.
            40 -> {
                BillingHelper.launchPurchase(this, ProductCatalog.basicSku, null, this)
                EventHelper.logLaunchPurchase(ProductCatalog.basicSku.productId(), EventHelper.LaunchPurchase.LAUNCH_PURCHASE)
                return false
            }
            41 -> {
                BillingHelper.launchPurchase(this, ProductCatalog.superSku, null, this)
                EventHelper.logLaunchPurchase(ProductCatalog.superSku.productId(), EventHelper.LaunchPurchase.LAUNCH_PURCHASE)
                return false
            }
            42 -> {
                BillingHelper.launchPurchase(this, ProductCatalog.professionalSku, null, this)
                EventHelper.logLaunchPurchase(ProductCatalog.professionalSku.productId(), EventHelper.LaunchPurchase.LAUNCH_PURCHASE)
                return false
            }
            // Restores earlier purchases without any item selected.
            43 -> {
                BillingHelper.restorePurchases(this)
                return false
            }
            // Action 44 registers for the result only when a video actually starts, and clears the
            // gift flag so a completed video unlocks the selected picture.
            44 -> {
                if (RewardVideo.UNLOCK.showVideo(this)) {
                    AdController.adNotifier.addListener(this)
                    giftRewardPending = false
                    return false
                }
                return false
            }
            // Action 54 plays the gift video and sets the gift flag, so onAdResult grants gifts
            // instead of an unlock.
            54 -> {
                if (RewardVideo.GIFT.showVideo(this)) {
                    AdController.adNotifier.addListener(this)
                    giftRewardPending = true
                }
                return false
            }
            else -> return false
        }
        // Any branch that does not return early ends here and returns false.
        return false
    }

    override fun onPurchaseSuccess(sku: BillingProduct) {
        EventHelper.logLaunchPurchase(sku.productId(), EventHelper.LaunchPurchase.PURCHASE_SUCCESS)
    }

    /**
     * For request 10087, a successful result with a data string passes the picked URI to
     * CutPhotoActivity; every other request goes to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 10087) {
            if (resultCode == RESULT_OK && data?.dataString != null) {
                val intent = Intent(this, CutPhotoActivity::class.java)
                intent.data = data.data
                startActivity(intent)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * -1 means back has not been pressed yet.
     */
    private var lastBackPressTime = -1L

    // A second back press within two seconds exits the app.
    override fun onBackPressed() {
        if (mBinding.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            closeDrawerIfOpen()
            return
        }
        val current = System.currentTimeMillis()
        // Example: a press at 1000 ms followed by one at 2500 ms is a 1500 ms gap, so the app
        // exits. A press at 4000 ms instead is a 3000 ms gap, so the toast shows again and the
        // timer restarts.
        if (current - lastBackPressTime > 2000 || lastBackPressTime == -1L) {
            Toast.makeText(this, R.string.exit_confirm, Toast.LENGTH_SHORT).show()
            lastBackPressTime = System.currentTimeMillis()
            return
        }
        super.onBackPressed()
        // Ends the whole process after the activity finishes.
        exitProcess(0)
    }

    /**
     * A click on upgrade_tip does nothing. tip_nav and got_it open the drawer if it is closed and
     * hide the tip.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.upgrade_tip -> {}
            R.id.tip_nav, R.id.got_it -> {
                if (!mBinding.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    mBinding.drawerLayout.openDrawer(Gravity.LEFT)
                }
                findViewById<View>(R.id.upgrade_tip).visibility = View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // The splash shows first; handleInitComplete waits until the ads report ready.
        AdController.showSplash(this)

        if (AdController.isAdReady(this)) {
            handleInitComplete()
        } else {
            AdController.builder.addReadyListener {
                handleInitComplete()
            }
        }

        supportFragmentManager.beginTransaction().replace(R.id.drawer, drawerFragment).commit()
        mBinding.tabhost.setup(this, supportFragmentManager, R.id.content)
        mBinding.tabhost.tabWidget.setShowDividers(0)
        // Queries every catalog SKU. For each product that has price info, the micros are
        // converted to currency units, so 4990000 becomes 4.99, and the amount is sent to both
        // revenue loggers. Products with no price info are skipped.
        BillingHelper.queryProducts(this, ProductCatalog.allSkus, true, null, object : ProductQueryListener {
            override fun onProductLoaded(product: BillingProduct) {
                val details = product.priceInfo() ?: return
                val currencyCode = details.priceCurrencyCode()
                val revenue = details.priceAmountMicros().toDouble() / 1000000.0
                AdEventLogger.logRevenue(this@MainActivity, revenue, currencyCode, product.productId(), product.type())
                RevenueTracker.logPurchase(this@MainActivity, revenue, currencyCode)
            }
        })
        // All three tab indicators come from the same layout and differ only in icon and label.
        val library = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null).apply {
            findViewById<ImageView>(R.id.img).setImageResource(R.drawable.ic_home_default)
            findViewById<TextView>(R.id.text).setText(R.string.main_library)
        }
        val create = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null).apply {
            findViewById<ImageView>(R.id.img).setImageResource(R.drawable.ic_creation)
            findViewById<TextView>(R.id.text).setText(R.string.main_create)
        }
        val mine = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null).apply {
            findViewById<ImageView>(R.id.img).setImageResource(R.drawable.ic_personal_default)
            findViewById<TextView>(R.id.text).setText(R.string.main_mine)
        }
        // The tags library, creation and mine map to their fragment classes, and tab 0 is selected
        // below.
        mBinding.tabhost.addTab(mBinding.tabhost.newTabSpec("library").setIndicator(library), MainTabsFragment::class.java, null)
        mBinding.tabhost.addTab(mBinding.tabhost.newTabSpec("creation").setIndicator(create), CustomFragment::class.java, null)
        mBinding.tabhost.addTab(mBinding.tabhost.newTabSpec("mine").setIndicator(mine), SecondaryTabsFragment::class.java, null)
        mBinding.tabhost.setCurrentTab(0)

        // The tip shows only while the launch count is under 10. Its line is half the screen width
        // minus 26dp; for example, 1080 px minus 78 px at 3x density gives 462 px.
        if (AppUtil.getLaunchCount() < 10) {
            mBinding.upgradeTip.visibility = View.VISIBLE
            val screenWidth = resources.displayMetrics.widthPixels
            val layoutParams = mBinding.tipLine.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = screenWidth / 2 - resources.getDimensionPixelSize(R.dimen.dimen_26dp)
            mBinding.tipNav.setOnClickListener(this)
            mBinding.gotIt.setOnClickListener(this)
            mBinding.upgradeTip.setOnClickListener(this)
        }

        // Schedules the daily open task each time the activity is created.
        DailyEventManager.INSTANCE.scheduleOpenTask()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the ad listener in case a video never reported a result, then detaches and
        // releases the ad controller.
        AdController.adNotifier.removeListener(this)
        AdController.detach(this)
        AdController.release()
    }

    override fun onResume() {
        super.onResume()
        val sale = VideoSaleGift
        // The flag is cleared after the dialog is shown, so the sale dialog appears once per
        // activation and not on every resume.
        if (sale.isActive) {
            SaleDialog(this).setCallback(this).show()
            sale.isActive = false
        }
    }

    override fun onTransmit() {
        // With flag 64 set, every MainTabsFragment redraws all of its adapter items, using payload
        // 1.
        if (hasTransmitFlag(64)) {
            val fragments: List<Fragment> = supportFragmentManager.fragments
            for (fragment in fragments) {
                if (fragment is MainTabsFragment) {
                    val adapter = fragment.adapter
                    adapter.notifyItemRangeChanged(0, adapter.itemCount, 1)
                }
            }
        }

        // A pending picture id opens the stitch screen directly.
        if (hasTransmitFlag(16)) {
            // Only a positive pid counts. The other extras are cleared and pid is put back alone,
            // so StitchActivity receives just the pid, and the return skips the rate dialog and
            // the parameter cleanup below.
            val pid = getTransmitLong("pid")
            if (pid != null && pid > 0) {
                clearTransmitExtras()
                putTransmitExtra("pid", pid, true)
                transmitTo(StitchActivity::class.java)
                return
            }
        }

        // Without that redirect, the rate dialog is offered if needed, the extras are cleared, and
        // the three default event parameters are removed.
        AdsHelper.showRateDialogIfNeeded(this)
        clearTransmitExtras()

        EwEventSDK.getEventPlatform().removeDefaultEventParameters(this, "scene_id")
        EwEventSDK.getEventPlatform().removeDefaultEventParameters(this, "area_id")
        EwEventSDK.getEventPlatform().removeDefaultEventParameters(this, "pos")
    }
}
