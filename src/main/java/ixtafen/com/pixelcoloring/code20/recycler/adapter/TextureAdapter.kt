/*
 * Lists textures, binding the one whose code equals selectedCode as selected. The list is loaded
 * once at construction; when a_2.f(b.r(), 1048576) is true and a remote textureOrder value exists,
 * it is reordered and filtered in place before being kept.
 */
package ixtafen.com.pixelcoloring.code20.recycler.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixtafen.remote_config.EwAnalyticsSDK
import ixtafen.com.pixelcoloring.code20.b
import ixtafen.com.pixelcoloring.code20.e.c
import ixtafen.com.pixelcoloring.code20.recycler.holder.TextureHolder
import ixtafen.com.pixelcoloring.databinding.ItemTextureBinding
import ixtafen.com.pixelcoloring.dbmodel.Texture
import h.b.c.a_2
import org.json.JSONArray

class TextureAdapter(private val context: Context,private var selectedCode: Long = 1L) : BaseAdapter<Texture, TextureHolder>() {
	val textures: List<Texture> = c.h().p().also { list ->
		if (a_2.f(b.r(), 1048576)) {
			// Reorder textures by the remotely configured "textureOrder" list; unlisted ones are dropped
			EwAnalyticsSDK.a("textureOrder").run {
				// Only a remote value holding a JSON array of more than five entries is used;
				// exceptions are swallowed, so malformed text leaves the list as loaded.
				if (g() == EwAnalyticsSDK.ValueSource.REMOTE) {
					f().takeIf { it.isNotEmpty() }?.run {
						try {
							JSONArray(this).takeIf {
								it.length() > 5
							}?.let { json ->
								IntArray(json.length()) { i ->
									json.optInt(i)
								}
							}?.let { array ->
								var i = 0
								// The do-while appends 0_ through 4_, giving 0_1_2_3_4_.
								val builder = StringBuffer().run {
									do {
										append(i++).append('_')
									} while (i < 5)
									this
								}
								// Example: with order [7, 3, 9, 1, 4, 2], code 3 gets index 1,
								// while code 5 gets index 1000 and flag 4.
								list.forEach { texture ->
									when (val index = array.indexOf(texture.code.toInt())) {
										-1 -> texture.apply {
											this.index = 1000
											addFlag(4)
										}
										else -> texture.index = index
									}
								}
								// c.h().n receives the list while flagged textures are still in
								// it.
								c.h().n(list)
								var index = list.size - 1
								// Walks from the end so removeAt does not shift entries not yet
								// checked.
								while (index >= 0) {
									if (list[index].hasFlag(4)) {
										list.removeAt(index)
									}
									index--
								}
								ixtafen.com.pixelcoloring.d.c.run {
									a(g(), builder.toString())
								}
								// Ascending by index; a null entry counts as 100.
								list.sortWith { a, b ->
									(a?.index ?: 100) - (b?.index ?: 100)
								}
							}
						} catch (e: Exception) {
						}
					}
				}
			}
		}
	}

	override fun getItemCount() = textures.size

	override fun getPositionData(position: Int) = textures[position]

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
		TextureHolder(
			ItemTextureBinding.inflate(
				LayoutInflater.from(
					context
				), parent, false
			)
		).apply {
			setOnClickListener(this@TextureAdapter)
		}

	override fun onBindViewHolder(holder: TextureHolder, position: Int) = position.run {
		getPositionData(this).let {
			holder.onBindData(it, it.code == selectedCode)
		}
	}

}
