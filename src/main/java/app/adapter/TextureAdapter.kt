/*
 * Shows textures in their stored order. When state bit 1 shl 20 is set and a non-empty remote
 * textureOrder value exists, it reorders them by that value. The value is a JSON array of texture
 * codes, and each texture's index becomes its code's place in that array. Textures not listed get
 * index 1000 and the invisible flag. The changes are saved, invisible textures are dropped and the
 * rest are sorted by index. Each row is bound with whether its code equals selectedCode.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.property.UserProperties
import app.database.PixelDatabaseHelper
import app.databinding.ItemTextureBinding
import app.holder.BaseHolder
import app.holder.TextureViewHolder
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.remote_config.EwAnalyticsSDK
import ixtafen.com.pixelcoloring.code20.AppConfig
import ixtafen.com.pixelcoloring.dbmodel.Texture
import org.json.JSONArray

class TextureAdapter(
    private val context: Context,
    private var selectedCode: Long
) : BaseListAdapter<Texture>() {

    val textures = PixelDatabaseHelper.textureService.listByOrder().apply {
        if (AppConfig.recordStateNotifier.hasState((1 shl 20))) {
            val textureOrder = EwConfigSDK.getConfigValue("textureOrder")
            if (textureOrder.valueSource() === EwAnalyticsSDK.ValueSource.REMOTE && textureOrder.stringValue().isNotEmpty()) {
                // Any exception, such as a malformed JSON array, ends the reordering without being
                // rethrown.
                try {
                    val jsonArray = JSONArray(textureOrder.stringValue())
                    // Arrays of five or fewer entries are ignored, and the stored order is kept.
                    if (jsonArray.length() > 5) {
                        val codes = IntArray(jsonArray.length()) {
                            // optInt gives 0 for an entry that is not a number.
                            jsonArray.optInt(it)
                        }

                        // The first five codes are joined, each followed by '_': [7,3,9,1,4,8]
                        // gives "7_3_9_1_4_", which is reported as a user property.
                        val paramValue = StringBuffer()
                        for (i in 0..4) {
                            paramValue.append(codes[i]).append('_')
                        }

                        forEach {
                            // A texture's index is its code's place in the array: with
                            // [7,3,9,1,4,8], a texture with code 9 gets index 2.
                            val index: Int = codes.indexOf(it.code.toInt())
                            if (index >= 0) {
                                it.index = index
                            } else {
                                // 隐藏列表中没有的题材
                                it.index = 1000
                                it.addFlag(Texture.STATE_INVISIBLE)
                            }
                        }

                        // Saved before the removal below, so the invisible flag and the new
                        // indexes reach the database for every texture.
                        PixelDatabaseHelper.textureService.updateInTx(this)

                        // Walks backwards so that removeAt does not shift the positions still to
                        // be checked.
                        for (i in size - 1 downTo 0) {
                            if (get(i).hasFlag(Texture.STATE_INVISIBLE)) {
                                removeAt(i)
                            }
                        }

                        UserProperties.reportProperty(UserProperties.textureOrder, paramValue.toString())
                        // Ascending by index, with a null entry counted as 100; the remaining
                        // textures end up in the remote array's order.
                        sortWith(Comparator { first, second ->
                            (first?.index ?: 100) - (second?.index ?: 100)
                        })
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextureViewHolder {
        val binding = ItemTextureBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        return TextureViewHolder(binding).also { it.setClickListener(this) }
    }

    override fun getItem(position: Int): Texture {
        return textures[position]
    }

    override fun getItemCount(): Int {
        return textures.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val textureHolder = holder as TextureViewHolder
        bindTexture(textureHolder, position)
    }

    override fun bindHolder(holder: BaseHolder, position: Int) {
        bindTexture(holder as TextureViewHolder, position)
    }

    fun bindTexture(holder: TextureViewHolder, position: Int) {
        val texture = getItem(position)
        // The second argument tells the holder whether this texture is the selected one.
        holder.bindPayload(texture, texture.code == selectedCode)
    }
}
