package ixtafen.com.pixelcoloring.stitch

import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ad.AdCallback
import app.adapter.PieceAdapter
import app.callback.DialogCallback
import app.coloring.EventTracker
import app.coloring.MusicPlayer
import app.coloring.RewardBarController
import app.database.PictureRepository
import app.database.PixelDatabaseHelper
import app.databinding.StitchActivityBinding
import app.dialog2.MusicDialog
import app.dialog2.SlotMachineDialog
import ixtafen.com.pixelcoloring.dialog.UnlockMusicDialog
import ixtafen.com.pixelcoloring.helper.MUSIC
import app.dialog2.StoreDialog
import app.listener.ItemClickListener
import app.listener.TextureSelectListener
import app.listener.VideoBarListener
import app.model.ColorItem
import app.config.PropConfig
import app.config.VideoSaleGift
import com.ixtafen.ad.base.AdController
import com.ixtafen.ad.base.AdType
import com.ixtafen.billing.BillingHelper
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.img_loader.ImageLoader
import com.ixtafen.shared_preferences.PreferenceValue
import com.ixtafen.util.FileUtil
import ixtafen.com.pixelcoloring.activity.SubscribeActivity
import ixtafen.com.pixelcoloring.code20.AppConfig
import ixtafen.com.pixelcoloring.code20.activity.BaseFunctionActivity
import ixtafen.com.pixelcoloring.code20.activity.PixelColoringActivity2
import ixtafen.com.pixelcoloring.code20.helper.Interstitial
import ixtafen.com.pixelcoloring.code20.helper.RewardVideo
import ixtafen.com.pixelcoloring.dbmodel.Photo
import ixtafen.com.pixelcoloring.dbmodel.Picture
import ixtafen.com.pixelcoloring.dbmodel.Texture
import ixtafen.com.pixelcoloring.dbmodel.Work
import ixtafen.com.pixelcoloring.dbmodel.WorkData
import ixtafen.com.pixelcoloring.widget.TaskGroupEnum
import thread.TaskExecutor
import java.io.File

/**
 * The colour-by-number screen of a library picture ("pid") or an imported photo ("phId"), resuming
 * its work ("wid") when there is one: the stitch board, the colour strip, the props with their
 * counts (bucket 1, bomb 2, colour ball 4, fast fill 5) and the store when one runs out, music and
 * textures, and the watch-ad side bar. The work is saved on leaving; once every cell is filled the
 * finish animation plays and the stitch share page opens.
 */
class StitchActivity : BaseFunctionActivity(), View.OnClickListener, StitchListener, VideoBarListener,
    DialogCallback, TextureSelectListener, ItemClickListener<ColorItem>, AdCallback {

    private lateinit var binding: StitchActivityBinding
    private lateinit var musicPlayer: MusicPlayer
    private lateinit var rewardBar: RewardBarController
    private var adapter: PieceAdapter? = null
    private var picture: Picture? = null
    private var photo: Photo? = null
    private var work: Work? = null
    private var workData: WorkData? = null
    private var texture: Texture? = null
    private var busy = true
    private var finished = false
    /** The prop whose store video is playing; 0 for none. */
    private var rewardProp = 0
    /** The locked track the unlock dialog offers, and the one whose video is playing. */
    private var offeredMusic: MUSIC? = null
    private var rewardMusic: MUSIC? = null
    private var fastStart = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = StitchActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        musicPlayer = MusicPlayer(this)
        musicPlayer.selectTrack(AppConfig.musicSelected.value)
        binding.stitchView.setStitchListener(this)
        for (view in arrayOf(binding.back, binding.setting, binding.bucketItem, binding.bombItem, binding.colorBallItem, binding.fastItem)) {
            view.setOnClickListener(this)
        }
        rewardBar = RewardBarController(binding.watchAd, this)
        AdController.adNotifier.addListener(this)
        updateProps()
        if (!BillingHelper.isAdFree()) {
            Interstitial.GAME.showInterstitial(this, true)
        }
        TaskExecutor.post(Runnable { load() })
    }

    /** Runs on a worker: finds the picture or photo, its pixels, the work and the texture. */
    private fun load() {
        picture = if (hasTransmitFlag(4)) PictureRepository.findPicture(null, 0) else PictureRepository.findPicture(getTransmitLong("pid"))
        if (picture == null) photo = PictureRepository.findPhoto(getTransmitLong("phId"))
        val name = picture?.name ?: photo?.name
        val file = File(filesDir, "pixels" + File.separator + name)
        if (name != null && !file.exists() && picture?.isInside == true) {
            FileUtil.copyFromAssets(this, "resource/$name", file)
        }
        val pixels = if (name == null) null else BitmapFactory.decodeFile(file.path)
        if (pixels == null) {
            runOnUiThread { finish() }
            return
        }
        // The first picture shows in no list, so, as on the classic screen, its size is kept here for the share page.
        if (hasTransmitFlag(4)) picture?.let { it.size = pixels.width; PictureRepository.updatePicture(it) }
        val wid = getTransmitLong("wid") ?: photo?.let { PixelDatabaseHelper.workService.getRecentImportWorkId(it.id) }
        work = PictureRepository.findWork(wid)
        workData = work?.let { PixelDatabaseHelper.dataService.load(it.dataId) }
        val code = work?.textureCode ?: 0
        val texture = (if (code != 0) PixelDatabaseHelper.textureService.load(code.toLong()) else null)
            ?: PixelDatabaseHelper.textureService.getTextureByIndex(0)
        val textureBitmap = texture?.let { loadTexture(it) }
        runOnUiThread {
            this.texture = texture
            show(pixels, textureBitmap)
        }
    }

    private fun loadTexture(texture: Texture): Bitmap? = try {
        assets.open("texture/" + texture.asset).use { BitmapFactory.decodeStream(it) }
    } catch (e: Exception) {
        null
    }

    private fun show(pixels: Bitmap, textureBitmap: Bitmap?) {
        val view = binding.stitchView
        textureBitmap?.let { view.setBitmap(it, false) }
        val w = work
        val data = workData
        val pieces = if (w != null && data != null) view.setData(pixels.height, pixels.width, data, w) else view.setIdle(pixels, false)
        if (w == null || data == null) view.setColor(1)
        val pieceAdapter = PieceAdapter(pieces, this)
        pieceAdapter.setItemListener(this)
        adapter = pieceAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.adapter = pieceAdapter
        // The props slide in; the popup listener then ends the busy state and shows the guides.
        val animator = ObjectAnimator.ofFloat(binding.controlView, "alpha", 0f, 1f)
        animator.addListener(PopupAnimatorListener(this))
        animator.start()
        rewardBar.startRewardTimer(30)
        // The first picture, shown once to a new user, is marked as seen; other pictures count as games.
        if (hasTransmitFlag(4)) EventTracker.trackUserStep(1024L) else EventTracker.trackGameStep()
        // While the slot machine hands out textures, a new picture opens it, to spin for one the user has not got.
        if (w == null && EwConfigSDK.getBoolean("slot_machine_switch", true) && !BillingHelper.isSubscribed()) {
            SlotMachineDialog(this).setSelectedTextures(ArrayList(PixelDatabaseHelper.textureService.listByOrder().filter { it.hasFlag(Texture.STATE_UNLOCK) }))
                .setSelectionListener(this).setCallback(this).show()
        }
    }

    private fun updateProps() {
        binding.opBucketNum.text = AppConfig.bucketNum.value.toString()
        binding.opBombNum.text = AppConfig.bombNum.value.toString()
        binding.opColorBallNum.text = AppConfig.colorBallNum.value.toString()
        binding.opFastNum.text = (AppConfig.fastRemainTime.value / 1000).toString() + "s"
    }

    private fun countOf(prop: Int): PreferenceValue<Int> = when (prop) {
        1 -> AppConfig.bucketNum
        2 -> AppConfig.bombNum
        4 -> AppConfig.colorBallNum
        else -> AppConfig.fastRemainTime
    }

    /** A prop with a count picks its cell next (fast fill starts at once); one without opens the store. */
    private fun useProp(prop: Int) {
        if (busy) return
        if (!BillingHelper.isSubscribed() && countOf(prop).value <= 0) {
            StoreDialog(this).apply {
                updateLevel(prop)
                setCallback(this@StitchActivity)
            }.show()
            return
        }
        if (prop == 5) {
            if (fastStart == 0L) fastStart = System.currentTimeMillis()
            binding.stitchView.fillSpeed()
        } else {
            binding.stitchView.propType = if (binding.stitchView.propType == prop) 0 else prop
        }
    }

    override fun onClick(v: View) {
        when (v) {
            binding.back -> onBackPressed()
            binding.setting -> {
                binding.settingTip.visibility = View.GONE
                MusicDialog(this, texture?.code?.toInt() ?: 0, musicPlayer, this, {}, { music ->
                    // as on the classic screen, a locked track offers its video in the unlock dialog
                    offeredMusic = music
                    UnlockMusicDialog(this).setAdCount(AppConfig.musicAd.value shr music.ordinal * 4 and 0xf, 1)
                        .setMusicImg(music.musicRes).setCallback(this).show()
                }).show()
            }
            binding.bucketItem -> useProp(1)
            binding.bombItem -> useProp(2)
            binding.colorBallItem -> useProp(4)
            binding.fastItem -> useProp(5)
        }
    }

    override fun onItemClick(data: ColorItem, position: Int, view: View, vararg args: Any) {
        binding.stitchView.setColor(data.index)
        adapter?.notifyDataSetChanged()
    }

    override fun onColorSelected(color: Int) {
        adapter?.notifyDataSetChanged()
    }

    override fun onColorPicked(color: Int) {
        adapter?.notifyDataSetChanged()
    }

    override fun onPieceChanged(color: Int) {
        adapter?.removeEmptyPiece()
    }

    override fun onHistoryChanged() {
        adapter?.notifyDataSetChanged()
    }

    /** A prop was used on the board: it is paid for and the board leaves its pick mode. */
    override fun onStateChanged(tool: Int, delay: Int) {
        binding.stitchView.propType = 0
        musicPlayer.playBucket()
        val count = countOf(tool)
        if (!BillingHelper.isSubscribed() && count.value > 0) count.value = count.value - 1
        when (tool) {
            1 -> TaskGroupEnum.BUCKET
            2 -> TaskGroupEnum.BOMB
            else -> null
        }?.valueNotifier?.let { it.value = it.value + 1 }
        updateProps()
        adapter?.rebuildItems()
    }

    override fun onFinish() {
        if (finished) return
        finished = true
        chargeFastFill()
        countFinish()
        binding.finishLottie.visibility = View.VISIBLE
        binding.finishLottie.addAnimatorListener(HideViewAnimatorListener(this))
        binding.finishLottie.playAnimation()
        musicPlayer.playFinish()
        TaskExecutor.post(Runnable {
            save(true)
            runOnUiThread { transmitTo(ShareStitchActivity::class.java, false) }
        })
    }

    /** The fast fill is paid by the time it ran, at most the time left. */
    private fun chargeFastFill() {
        if (fastStart == 0L) return
        binding.stitchView.requestReset()
        val used = (System.currentTimeMillis() - fastStart).toInt()
        if (!BillingHelper.isSubscribed()) {
            val time = AppConfig.fastRemainTime
            time.value = time.value - minOf(used, time.value)
        }
        TaskGroupEnum.FAST.valueNotifier.let { it.value = it.value + used }
        fastStart = 0L
        updateProps()
    }

    /** A finished picture counts towards the sale offer and the tasks, as on the classic screen. */
    private fun countFinish() {
        AppConfig.finishCountNotifier.let { it.value = it.value + 1 }
        VideoSaleGift.startSale()
        PixelColoringActivity2.countFinishedPicture(picture)
    }

    /** Writes the work, its data and its picture; a new work gets its rows and keeps its id in "wid". */
    private fun save(finish: Boolean) {
        val view = binding.stitchView
        val now = System.currentTimeMillis()
        var w = work
        val data = workData
        if (w == null || data == null) {
            val newData = view.getWorkData() ?: return
            w = view.getWork()
            w.dataId = PixelDatabaseHelper.dataService.insert(newData)
            w.fillBitmap = File(filesDir, "fill_bitmap" + File.separator + now + ".png").path
            w.picId = picture?.id ?: photo?.id ?: return
            if (picture == null) w.setImport()
            w.createTime = now
            w.lastUpdateTime = now
            texture?.let { w.textureCode = it.code.toInt() }
            if (finish) w.setFinished()
            w = PictureRepository.findWork(PictureRepository.insertWork(w)) ?: return
            workData = PixelDatabaseHelper.dataService.load(w.dataId)
            work = w
        } else {
            if (!view.saveData(data)) return
            view.loadData(w)
            w.lastUpdateTime = now
            texture?.let { w.textureCode = it.code.toInt() }
            if (finish) w.setFinished()
            PictureRepository.updateWork(w)
            PixelDatabaseHelper.dataService.update(data)
        }
        putTransmitExtra("wid", w.id, true)
        view.getPreBitmap()?.let { FileUtil.saveBitmap(it, File(w.fillBitmap)) }
        ImageLoader.invalidate(w.fillBitmap)
        picture?.let {
            it.recentFill = w.fillBitmap
            PictureRepository.updatePicture(it)
        }
    }

    override fun onBackPressed() {
        if (busy) return
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        musicPlayer.resume()
    }

    override fun onPause() {
        super.onPause()
        musicPlayer.pause()
        chargeFastFill()
        if (!busy && !finished) TaskExecutor.post(Runnable { save(false) })
    }

    override fun onDestroy() {
        super.onDestroy()
        AdController.adNotifier.removeListener(this)
        rewardBar.release()
        musicPlayer.release()
    }

    override fun onDialogAction(action: Int): Boolean {
        when (action) {
            36 -> watchPropVideo(1, RewardVideo.BUCKET_BAR)
            51 -> watchPropVideo(2, RewardVideo.BOMB_BAR)
            55 -> watchPropVideo(4, RewardVideo.COLOR_BALL_BAR)
            56 -> watchPropVideo(5, RewardVideo.FAST_FILL)
            46 -> transmitTo(SubscribeActivity::class.java)
            50 -> if (RewardVideo.MUSIC.showVideo(this)) rewardMusic = offeredMusic
        }
        return false
    }

    private fun watchPropVideo(prop: Int, video: RewardVideo) {
        if (video.showVideo(this)) rewardProp = prop
    }

    /** A store video watched to its end adds the prop's step once its video count is reached. */
    override fun onAdResult(adType: AdType, success: Boolean) {
        val prop = rewardProp
        val music = rewardMusic
        rewardProp = 0
        rewardMusic = null
        if (adType != AdType.VIDEO || !success) return
        if (music != null) runOnUiThread { unlockMusic(music) }
        if (prop == 0) return
        if (PropConfig.tryUse(prop)) {
            val count = countOf(prop)
            count.value = count.value + PropConfig.getStep(prop)
        }
        runOnUiThread { updateProps() }
    }

    /** The watched video counts for the track in its 4 bits of musicAd, one enough to unlock it; the track then plays. */
    private fun unlockMusic(music: MUSIC) {
        RewardVideo.MUSIC.getReward()
        val shift = music.ordinal * 4
        val count = minOf((AppConfig.musicAd.value shr shift and 0xf) + 1, 0xf)
        AppConfig.musicAd.value = AppConfig.musicAd.value and (0xf shl shift).inv() or (count shl shift)
        musicPlayer.selectTrack(music.ordinal + 1)
        AppConfig.musicSelected.value = music.ordinal + 1
    }

    override fun onTextureSelected(texture: Texture) {
        this.texture = texture
        loadTexture(texture)?.let { binding.stitchView.setBitmap(it, false) }
    }

    override fun getRewardVideo(): RewardVideo? = RewardVideo.BUCKET_SIDE

    override fun getClickVideo(): RewardVideo? = RewardVideo.BUCKET_SIDE

    /** The side bar's video gives one bucket. */
    override fun onAdRewarded(): RewardVideo? {
        AppConfig.bucketNum.value = AppConfig.bucketNum.value + 1
        runOnUiThread { updateProps() }
        return RewardVideo.BUCKET_SIDE
    }

    override fun onUpdateVideoBarContent(view: View) {
        binding.rewardCount.text = "+1"
    }

    override fun onVideoBarShown() {}

    override fun onVideoBarHidden() {}

    /** Points the guide at a prop. */
    private fun showTip(message: Int, item: View) {
        binding.tipMsg.setText(message)
        binding.tipMsg.visibility = View.VISIBLE
        binding.tipArrow.visibility = View.VISIBLE
        binding.tipArrow.x = item.x
        binding.tipMsg.setOnClickListener {
            it.visibility = View.GONE
            binding.tipArrow.visibility = View.GONE
        }
    }

    companion object {
        @JvmStatic
        fun getBinding(owner: StitchActivity) = owner.binding

        @JvmStatic
        fun setBusy(owner: StitchActivity, busy: Boolean) {
            owner.busy = busy
        }

        @JvmStatic
        fun onItemClicked(owner: StitchActivity, message: Int, item: View) = owner.showTip(message, item)

        /** A texture that came new to the settings marks the settings button. */
        @JvmStatic
        fun showTipIfNeeded(owner: StitchActivity) {
            if (AppConfig.recordStateNotifier.hasState(0x200000)) owner.binding.settingTip.visibility = View.VISIBLE
        }
    }
}
