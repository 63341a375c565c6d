package ixtafen.com.pixelcoloring.stitch

import ixtafen.com.pixelcoloring.dbmodel.Texture

/**
 * Told which texture the slot machine stopped on, with every texture it has given so far.
 */
interface TextureSelectedListener {
    fun onTexturesSelected(select: Texture, results: ArrayList<Texture>)
}
