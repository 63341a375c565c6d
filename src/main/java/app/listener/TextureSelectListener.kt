package app.listener

import ixtafen.com.pixelcoloring.dbmodel.Texture

/**
 * Told of the texture the user chose for the picture.
 */
interface TextureSelectListener {
    fun onTextureSelected(texture: Texture)
}
