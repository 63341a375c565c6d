package app.holder

import androidx.recyclerview.widget.GridLayoutManager
import app.adapter.SubjectPictureAdapter
import app.databinding.RecyclerFragmentBinding
import com.ixtafen.billing.BillingHelper
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.nativead.NativeAdAdapter
import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.code20.activity.MainActivity
import app.listener.AdListener

/**
 * Hosts a two-column picture grid. Unless the user is subscribed or the remote flag disables it,
 * the SubjectPictureAdapter is wrapped in a repeating native-ad adapter. Span sizes and the
 * position mapper both check which adapter is attached, and translate wrapper positions back to
 * real picture positions when the wrapper is in place. onRefresh drops the wrapper once ads no
 * longer apply.
 */
class PictureAdGridHolder(mBinding: RecyclerFragmentBinding, private val activity: MainActivity) : BaseHolder(mBinding.root), AdListener {
    private val binding = mBinding
    private val adapter = SubjectPictureAdapter(activity)
    private var nativeAdAdapter: NativeAdAdapter? = null

    init {
        adapter.setItemListener(activity)
        // The adapter asks this holder to map positions, so clicks resolve to picture indexes even
        // when ad rows are interleaved.
        adapter.setPositionMapper(this)
        if (!BillingHelper.isSubscribed() && EwConfigSDK.getBoolean("enableNativeAd", true)) {
            val nativeAd = NativeAdAdapter.Builder(activity, adapter, R.layout.item_new_ad).setStartPosition(0).build()
            nativeAd.setRepeatable(true)
            binding.recyclerView.adapter = nativeAd
            nativeAdAdapter = nativeAd
        } else {
            binding.recyclerView.adapter = adapter
        }
        val layoutManager = GridLayoutManager(activity, 2)
        // The picture adapter's view type doubles as the span count, so type 1 takes half the
        // width and type 2 the full width. Ad rows always take one span.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when {
                    binding.recyclerView.adapter === adapter -> adapter.getItemViewType(position)
                    nativeAdAdapter?.isAdPosition(position) == true -> 1
                    else -> {
                        val pos = nativeAdAdapter?.getRealPosition(position) ?: position
                        adapter.getItemViewType(pos)
                    }
                }
            }
        }
        binding.recyclerView.layoutManager = layoutManager
    }

    /**
     * Identity when the plain adapter is attached. Otherwise the wrapper converts its own position
     * into the picture adapter's.
     */
    override fun mapPosition(position: Int): Int {
        return if (binding.recyclerView.adapter === adapter) {
            position
        } else {
            nativeAdAdapter?.getRealPosition(position) ?: position
        }
    }

    override fun onAttachAdapter() {
        // Reattaches the plain adapter, not the ad wrapper. After this call, both span lookup and
        // mapPosition take their identity branch.
        binding.recyclerView.adapter = adapter
    }

    override fun bindPayload(data: Any?, vararg payload: Any?) {
        handleFlag(data as Boolean, *payload)
    }

    fun handleFlag(flag: Boolean, vararg payload: Any?) {}
    override fun onRefresh() {
        // While ads still apply, this rebinds every picture in place. Otherwise it swaps in the
        // plain adapter, which removes the ad rows.
        if (!BillingHelper.isSubscribed() && EwConfigSDK.getBoolean("enableNativeAd", true)) {
            adapter.notifyItemRangeChanged(0, adapter.itemCount)
        } else {
            binding.recyclerView.adapter = adapter
        }
    }
    override fun onDetachAdapter() {
        binding.recyclerView.adapter = null
    }
}
