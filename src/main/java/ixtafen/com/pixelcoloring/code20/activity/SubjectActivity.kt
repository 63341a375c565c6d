/*
 * Shows one subject's pictures in a two-column grid under a header tinted with the subject's
 * colours, and gates opening them behind the subject's unlock state, a subscription or rewarded
 * videos. onCreate loads the subject from the transmitted "subject" id and builds the screen.
 * Picture taps go through onItemClick to onPictureClick, which records currentPicture and opens
 * either the unlocked-picture dialog or the ad dialog. Those dialogs and the subject dialog report
 * back through onDialogAction, whose action codes open the stitch, share or subscribe screens,
 * toggle collection, or request a rewarded video. onAdResult then applies the reward using the
 * flags set there, and subscription changes arrive through onValueChanged.
 */
package ixtafen.com.pixelcoloring.code20.activity

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.adapter.PictureAdapter3
import app.ad.AdCallback
import app.callback.DialogCallback
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.ixtafen.ad.base.AdController
import com.ixtafen.ad.base.AdType
import com.ixtafen.billing.BillingHelper
import com.ixtafen.event.EwEventSDK
import com.ixtafen.notifier.OnValueChangeListener
import com.ixtafen.util.FileUtil
import app.daily.LocalizedText
import app.databinding.SubjectActivityBinding
import app.dialog.SubjectDialog
import com.ixtafen.img_loader.ImageLoader
import ixtafen.com.pixelcoloring.dialog.PicAdDialog
import ixtafen.com.pixelcoloring.dialog.PicUnlockedDialog
import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.activity.ShareActivity
import ixtafen.com.pixelcoloring.activity.SubscribeActivity
import ixtafen.com.pixelcoloring.code20.helper.RewardVideo
import ixtafen.com.pixelcoloring.dbmodel.Picture
import ixtafen.com.pixelcoloring.dbmodel.Subject
import ixtafen.com.pixelcoloring.stitch.StitchActivity
import ixtafen.com.pixelcoloring.widget.RoundRectDrawable
import java.io.File
import app.listener.ItemClickListener
import app.database.PictureRepository
import app.database.PixelDatabaseHelper
import imagetask.SubjectCoverTask

class SubjectActivity : BaseFunctionActivity(), View.OnClickListener, DialogCallback, ItemClickListener<Picture>, AdCallback, OnValueChangeListener<Boolean> {

  private lateinit var binding: SubjectActivityBinding
  private lateinit var subject: Subject
  private lateinit var pictures: ArrayList<Picture>
  private lateinit var handler: Handler

  /**
   * Picture tapped most recently; onDialogAction and onAdResult act on it after its dialog has
   * closed.
   */
  private var currentPicture: Picture? = null
  /**
   * Set only by action 44, so the next reward unlocks currentPicture itself; onAdResult clears it.
   */
  private var unlockOnReward = false
  /**
   * True while a video started from onDialogAction is pending; onAdResult ignores rewards while it
   * is false.
   */
  private var videoRequested = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = SubjectActivityBinding.inflate(layoutInflater)
    setContentView(binding.root)
    binding.toolBar.title = ""
    setSupportActionBar(binding.toolBar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.setHomeButtonEnabled(true)
    val backIcon = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material)
    backIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
    supportActionBar?.setHomeAsUpIndicator(backIcon)
    binding.toolBar.setNavigationOnClickListener { onBackPressed() }
    binding.toolbarLayout.setExpandedTitleColor(Color.WHITE)
    binding.toolbarLayout.setCollapsedTitleTextColor(Color.WHITE)
    binding.toolbarLayout.expandedTitleGravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

    handler = Handler()

    // A missing id or unknown subject finishes the activity and returns before pictures, the
    // adapter or any listener are set up.
    subject = getTransmitLong("subject")?.let {
      PictureRepository.findSubject(it)
    } ?: run {
      finish()
      return
    }

    pictures = PictureRepository.listPicturesBySubject(subject)

    // The footer with the unlock button stays visible only for a locked subject without a
    // subscription, and only then is the subscription listener registered.
    if (subject.isUnlock || BillingHelper.isSubscribed()) {
      binding.footer.visibility = View.GONE
    } else {
      BillingHelper.subscriptionNotifier.addListener(this)

      binding.button.background = RoundRectDrawable().apply {
        setColor(subject.btnColor)
        setCornerRadius(resources.getDimensionPixelSize(R.dimen.dimen_3dp).toFloat())
      }
      binding.button.setOnClickListener(this)
    }
    // Entries are looked up by subject number: element 0 is the title and element 1 the subtitle,
    // with "New" and empty text when there is no entry.
    val infos = LocalizedText.subjectNames[subject.number.toInt()]
    binding.toolbarLayout.title = infos?.get(0) ?: "New"
    binding.toolbarLayout.setContentScrimColor(subject.bgColor)
    binding.toolbarLayout.setBackgroundColor(subject.bgColor)
    // This assignment replaces the centred gravity set earlier in onCreate.
    binding.toolbarLayout.expandedTitleGravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
    binding.subTitle.text = infos?.get(1) ?: ""
    binding.topShadow.setBackgroundColor(subject.bgColor)
    ImageLoader.load(SubjectCoverTask(subject, binding.image))
    binding.recyclerView.layoutManager = GridLayoutManager(this, 2)
    binding.recyclerView.adapter = PictureAdapter3(this, pictures).apply {
      setItemListener(this@SubjectActivity)
    }

    // Later events from this screen carry the subject code as scene_id and "theme" as area_id.
    EwEventSDK.getEventPlatform().addDefaultEventParameters(this, "scene_id", subject.code)
    EwEventSDK.getEventPlatform().addDefaultEventParameters(this, "area_id", "theme")
  }

  /**
   * Removing both listeners keeps the ad and subscription notifiers from calling back into a
   * destroyed activity.
   */
  override fun onDestroy() {
    super.onDestroy()
    AdController.adNotifier.removeListener(this)
    binding.recyclerView.adapter = null
    BillingHelper.subscriptionNotifier.removeListener(this)
  }

  /**
   * The view is ignored, which lets onAdResult reopen the subject dialog by passing null.
   */
  override fun onClick(v: View?) {
    SubjectDialog(this)
      .bindSubject(subject)
      .setCallback(this)
      .show()
  }

  /**
   * A picture opens normally when the subject is unlocked, the user is subscribed, the watched
   * videos reach half the subject's size, or the picture has flag 2. For example, a 10-picture
   * subject opens after 5 videos. In both branches, a tap on a picture without a loaded gray image
   * does nothing.
   */
  fun onPictureClick(data: Picture, i1: Int, v: View, vararg extra: Any) {
    currentPicture = data
    if (subject.isUnlock || BillingHelper.isSubscribed() || subject.adCount() >= subject.size / 2 || data.hasFlag(2)) {
      if (!data.isLoadGray) {
        return
      }
      // The preview uses the latest fill image when there is one, and otherwise the gray image at
      // filesDir/gray/<name>.
      val grayPath = "${filesDir}${File.separator}gray${File.separator}${data.name}"
      val work = PixelDatabaseHelper.workService.getRecentWork(data.id)
      PicUnlockedDialog(this)
        .setIsFilled(data.recentFill != null)
        .isFinish(work?.isFinish == true)
        .setImagePath(data.recentFill ?: grayPath)
        .setCallback(this)
        .show()
    } else {
      // Locked subject: only a preview until enough videos were watched
      if (!data.isLoadGray) {
        return
      }
      val grayPath = "${filesDir}${File.separator}gray${File.separator}${data.name}"
      val dialog = PicAdDialog(this)
      dialog.setImagePath(data.recentFill ?: grayPath)
      dialog.setCallback(this)
      dialog.show()
    }
  }

  /**
   * Runs only for a subscribed value or an unlocked subject. It reattaches a PictureAdapter3 if a
   * different adapter is set and hides the footer; a false value on a locked subject changes
   * nothing.
   */
  override fun onValueChanged(value: Boolean, tag: Any, vararg extra: Any) {
    if (subject.isUnlock || value) {
      if (binding.recyclerView.adapter !is PictureAdapter3) {
        binding.recyclerView.adapter = PictureAdapter3(this@SubjectActivity, pictures).apply {
          setItemListener(this@SubjectActivity)
        }
      }
      findViewById<View>(R.id.footer).visibility = View.GONE
    }
  }

  /**
   * Returns false when action 1 cannot find or load the work, or when action 44 or 52 has started
   * a video. Every other path clears videoRequested and returns true.
   */
  override fun onDialogAction(action: Int): Boolean {
    val data = currentPicture
    when (action) {
      // Duplicates the picture's fill work by copying its data row and fill bitmap into new
      // records stamped with the current time, then opens the stitch screen on that copy.
      1 -> if (data != null) {
        val work = PictureRepository.findFillWork(data) ?: return false
        val workData = PixelDatabaseHelper.dataService.load(work.dataId)?.copy() ?: return false
        val dataId = PixelDatabaseHelper.dataService.insert(workData)
        val currentTime = System.currentTimeMillis()
        val newWork = work.copy().apply {
          id = null
          this.dataId = dataId
          createTime = currentTime
          lastUpdateTime = currentTime
          // The copied bitmap is named after the creation time, so each duplicate gets its own
          // file under fill_bitmap.
          val fillPath = "${filesDir.absolutePath}${File.separator}fill_bitmap${File.separator}${this.createTime}.png"
          FileUtil.copyFile(fillBitmap, fillPath)
          fillBitmap = fillPath
        }
        val id = PictureRepository.insertWork(newWork)
        putTransmitExtra("pid", data.id, true)
        putTransmitExtra("wid", id, true)
        addTransmitFlag(2048, false)
        transmitTo(StitchActivity::class.java)
      }
      // Only pictures with a recent fill can be shared; when no recent work id is found,
      // ShareActivity is opened without "wid".
      2 -> if (data != null && data.recentFill != null) {
        val id = PixelDatabaseHelper.workService.getRecentWorkId(data.id)
        id?.let {
          putTransmitExtra("wid", it, true)
        }
        transmitTo(ShareActivity::class.java)
      }
      3 -> if (data != null) {
        data.isCollected = !data.isCollected
        PictureRepository.updatePicture(data)
      }
      // Opens the stitch screen on the picture and resumes its latest work when there is one.
      5 -> if (data != null) {
        putTransmitExtra("pid", data.id, true)
        PixelDatabaseHelper.workService.getRecentWorkId(data.id)?.let {
          putTransmitExtra("wid", it, true)
        }
        addTransmitFlag(2048, false)
        transmitTo(StitchActivity::class.java)
      }
      39, 46 -> {
        transmitTo(SubscribeActivity::class.java)
      }
      // If showVideo returns false, no flags are set and the method falls through to return true.
      44 -> {
        if (RewardVideo.UNLOCK.showVideo(this)) {
          AdController.adNotifier.addListener(this)
          videoRequested = true
          unlockOnReward = true
          return false
        }
      }
      // Unlike action 44, this video counts only toward the subject, because unlockOnReward is
      // left false.
      52 -> {
        if (RewardVideo.THEME.showVideo(this)) {
          AdController.adNotifier.addListener(this)
          videoRequested = true
          return false
        }
      }
    }
    videoRequested = false
    return true
  }

  /**
   * Acts only on a rewarded video that this activity requested; any other result is ignored and
   * the listener stays registered.
   */
  override fun onAdResult(adType: AdType, rewarded: Boolean) {
    if (adType == AdType.VIDEO && rewarded && videoRequested) {
      // A reward spent on a single picture does not reopen the unlock dialog
      var show = true
      if (unlockOnReward) {
        currentPicture?.let {
          it.setUnlock()
          PictureRepository.updatePicture(it)
          show = false
        }
        unlockOnReward = false
      }
      // Every handled reward, including a reward for a single picture, claims the THEME reward,
      // tracks two events and raises the subject's ad count that onPictureClick compares with half
      // the subject's size.
      RewardVideo.THEME.getReward()
      Adjust.trackEvent(AdjustEvent("ADJUST_EVENT_TOKEN_1"))
      Adjust.trackEvent(AdjustEvent("ADJUST_EVENT_TOKEN_2"))
      subject.addAdCount()
      PictureRepository.updateSubject(subject)
      // The posted block runs on the looper of the thread that created the handler in onCreate.
      handler.post {
        // If the subject is still locked, the subject dialog reopens unless the reward already
        // unlocked one picture. Otherwise the footer is hidden, every picture is flagged as
        // unlocked and saved, and a new adapter redraws the grid.
        if (!subject.isUnlock && !BillingHelper.isSubscribed()) {
          if (show) {
            onClick(null)
          }
        } else {
          findViewById<View>(R.id.footer).visibility = View.GONE
          for (picture in pictures) {
            if (!picture.hasFlag(Picture.STATE_UNLOCK)) {
              picture.setFlag(Picture.STATE_UNLOCK)
              PictureRepository.updatePicture(picture)
            }
          }
          binding.recyclerView.adapter = PictureAdapter3(this@SubjectActivity, pictures).apply {
            setItemListener(this@SubjectActivity)
          }
        }
      }
      // The activity stops listening once a reward is handled, so each request accepts a single
      // reward.
      AdController.adNotifier.removeListener(this)
      videoRequested = false
    }
  }

  /**
   * Forwards the adapter's tap to onPictureClick with the same arguments.
   */
  override fun onItemClick(data: Picture, i1: Int, v: View, vararg extra: Any) {
    onPictureClick(data, i1, v, *extra)
  }
}
