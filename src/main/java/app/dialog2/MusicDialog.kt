/*
 * Builds a top-anchored settings dialog where the user picks a background music track, turns music
 * on or off, and, when allowed, picks a texture. The track choice lives in
 * AppConfig.musicSelected: 0 means off, and any other value is a 1-based track id, so the adapter
 * position is always the id minus one. The switch, item clicks and the adapter all read and write
 * that value, and each change is also sent to the MusicPlayer. A locked track is not selected;
 * instead the dialog closes and passes the track to the unlock callback. Dismissing stops the
 * adapter's spin and then runs onDismiss.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.TextureAdapter
import app.adapters.MusicAdapter
import app.callback.DialogCallback
import app.listener.OnItemClickListener
import app.coloring.MusicPlayer
import app.databinding.SettingDialogBinding
import app.listener.TextureSelectListener
import app.listener.ItemClickListener
import com.ixtafen.billing.BillingHelper
import com.ixtafen.config.EwConfigSDK
import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.code20.AppConfig
import ixtafen.com.pixelcoloring.code20.helper.RewardVideo
import ixtafen.com.pixelcoloring.dbmodel.Texture
import ixtafen.com.pixelcoloring.helper.MUSIC
import kotlin.math.roundToInt

class MusicDialog(
    context: Context,
    selectedTextureCode: Int,
    private val musicsHelper: MusicPlayer,
    private val textureSelectListener: TextureSelectListener?,
    private val onDismiss: () -> Unit,
    private val unlockMusicCallBack: (MUSIC) -> Unit,
) : Dialog(context, R.style.TopDialog),
    View.OnClickListener,
    CompoundButton.OnCheckedChangeListener,
    OnItemClickListener,
    ItemClickListener<Texture> {

    private var actionListener: DialogCallback? = null
    private val musicAdapter: MusicAdapter
    private val binding: SettingDialogBinding = SettingDialogBinding.inflate(layoutInflater)
    private val spacing: Int
    private val textureAdapter: TextureAdapter
    /**
     * One lock flag per music item, with the index equal to the adapter position; the array is
     * filled in init after the adapter has been given it.
     */
    private val lockedFlags: BooleanArray = BooleanArray(6)
    /**
     * Per-item threshold for the lock test. Index 0 holds 0, so the first track can never be
     * locked, because the extracted 4-bit value is never below 0.
     */
    private val maxLevels = intArrayOf(0, 1, 1, 1, 1, 1)

    init {
        val displayMetrics = context.resources.displayMetrics
        val itemWidth = (84 * AppConfig.displayScale).toInt()
        val columnWidth = (4 * AppConfig.displayScale).toInt() * 2 + itemWidth
        // Example at displayScale 2 on a 1080 px wide screen: itemWidth is 168, columnWidth is 8 +
        // 168 = 184, and column is (1080 - 92) / 184 = 5. The next line then gives spacing = (1080
        // - 924) / 6 / 2 = 13.
        val column = (displayMetrics.widthPixels - columnWidth / 2) / columnWidth
        spacing = ((displayMetrics.widthPixels - (column * itemWidth + itemWidth / 2)).toFloat() / (column + 1) / 2).roundToInt()
        musicAdapter = MusicAdapter(context, MUSIC.values(), lockedFlags, this)
        musicAdapter.setPadding(spacing)
        textureAdapter = TextureAdapter(context, selectedTextureCode.toLong())
        setContentView(binding.root)
        // Each index reads its own 4-bit field of musicAd; for index 2 the mask is 0xF00 and the
        // shift back is 8. The track is locked when that field is below its maxLevels entry and
        // there is no subscription.
        lockedFlags.forEachIndexed { index, b ->
            lockedFlags[index] = ((AppConfig.musicAd.value and (0xf shl index * 4)) shr index * 4) < maxLevels[index] &&
                    !BillingHelper.isSubscribed()
        }
        binding.musicRecycler.setPadding(spacing, 0, spacing, 0)
        binding.settingTutorial.setOnClickListener(this)
        binding.close.setOnClickListener(this)
        binding.musicSwitch.setOnCheckedChangeListener(this)
        musicAdapter.startSpin()
        // The listener is already attached at this point, but the new state matches musicSelected,
        // so onCheckedChanged changes nothing.
        binding.musicSwitch.isChecked = AppConfig.musicSelected.value != 0
        binding.musicRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.musicRecycler.adapter = musicAdapter
        // The stored id minus one gives the adapter position; when music is off this is -1.
        musicAdapter.setSelection(AppConfig.musicSelected.value - 1, RewardVideo.MUSIC.hasVideo(context))
        binding.musicRecycler.scrollToPosition(AppConfig.musicSelected.value - 1)
        //--------------------------------------------------------------------------------texture--
        if (!EwConfigSDK.getBoolean("slot_machine_switch", true) || BillingHelper.isSubscribed()) {
            binding.textureRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            binding.textureRecycler.adapter = textureAdapter
            textureAdapter.setItemListener(this)
            // Scrolls to the first texture whose code matches the current one; if none matches,
            // the list stays at the start.
            for (index in 0 until textureAdapter.textures.size) {
                if (textureAdapter.textures[index].code == selectedTextureCode.toLong()) {
                    binding.textureRecycler.scrollToPosition(index)
                    break
                }
            }
        } else {
            binding.textureRecycler.visibility = View.GONE
            binding.textureText.visibility = View.GONE
            binding.textureIcon.visibility = View.GONE
        }
        setOnDismissListener {
            musicAdapter.stopSpin()
            onDismiss()
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Acts only when the switch disagrees with the stored state, so programmatic sets that
        // already match, as in init and onItemClick, are ignored. Turning on always picks track 1
        // (position 0); turning off stores 0 and clears the selection with position -1.
        if ((AppConfig.musicSelected.value == 0) == isChecked) {
            musicsHelper.selectTrack(if (isChecked) 1 else 0)
            AppConfig.musicSelected.value = if (isChecked) 1 else 0
            musicAdapter.setSelection((if (isChecked) 1 else 0) - 1, RewardVideo.MUSIC.hasVideo(context))
        }
    }

    override fun onClick(v: View) {
        // Both the tutorial and close buttons dismiss the dialog; only the tutorial button first
        // notifies the action listener, if one is set.
        if (v === binding.settingTutorial) {
            actionListener?.onDialogAction(57)
        }
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window flags are applied before super.onCreate runs.
        setFullScreen()
        super.onCreate(savedInstanceState)
    }

    private fun setFullScreen() {
        val window = window
        window?.setFlags(1024, 1024)
    }

    override fun onItemClick(data: Texture, position: Int, v: View, vararg payload: Any) {
        onTextureClick(data, position, v, *payload)
    }

    override fun show() {
        val window = window
        window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            setGravity(Gravity.TOP)
            // Full width (-1, MATCH_PARENT) and content height (-2, WRAP_CONTENT), pinned to the
            // top with a 0.7 dim behind.
            setLayout(-1, -2)
            val params = attributes
            params?.apply {
                flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                dimAmount = 0.7f
                windowAnimations = R.style.topDialogWindowAnim
                setAttributes(this)
            }
        }
        super.show()
    }

    override fun onItemClick(position: Int) {
        // A locked track is never selected: the dialog closes first, and the unlock callback
        // receives the MUSIC value at the same index.
        if (lockedFlags[position]) {
            dismiss()
            unlockMusicCallBack(MUSIC.values()[position])
            return
        }
        val newId = position + 1
        // Choosing the track that is already active does nothing.
        if (AppConfig.musicSelected.value != newId) {
            // Clears this track's tip bit the first time it is chosen; for example, position 3
            // clears 0x8.
            if (AppConfig.musicTip.value and (1 shl position) != 0) {
                AppConfig.musicTip.value = AppConfig.musicTip.value and (1 shl position).inv()
            }
            musicsHelper.selectTrack(newId)
            AppConfig.musicSelected.value = newId
            musicAdapter.setSelection(position, RewardVideo.MUSIC.hasVideo(context))
            // musicSelected is already nonzero here, so turning the switch on does not trigger the
            // reset to track 1 in onCheckedChanged.
            if (!binding.musicSwitch.isChecked) {
                binding.musicSwitch.isChecked = true
            }
        }
    }

    fun onTextureClick(data: Texture, position: Int, view: View, vararg args: Any) {
        textureSelectListener?.onTextureSelected(data)
        // Adds the record state once if at least one texture carries flag 2; the dialog closes
        // either way.
        for (i in 0 until textureAdapter.textures.size) {
            if (textureAdapter.textures[i].hasFlag(2)) {
                AppConfig.recordStateNotifier.addState(0x200000)
                break
            }
        }
        dismiss()
    }

    /**
     * Returns the dialog so setup calls can be chained.
     */
    fun setActionListener(m: DialogCallback?): MusicDialog {
        actionListener = m
        return this
    }
}
