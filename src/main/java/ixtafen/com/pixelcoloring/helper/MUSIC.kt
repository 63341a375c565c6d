/*
 * Defines six fixed audio sets, each naming a background track, three effect sounds, two integer
 * lengths and a drawable, plus methods that open those files from the app's assets. Each getter
 * builds the path "music/" plus one field and returns its AssetFileDescriptor, or null when
 * opening throws IOException. Callers must therefore check for null and close any descriptor they
 * receive.
 */
package ixtafen.com.pixelcoloring.helper

import android.content.Context
import android.content.res.AssetFileDescriptor
import ixtafen.com.pixelcoloring.R
import java.io.IOException

/**
 * The fields are var and each enum entry is a single shared instance, so changing a constant's
 * file name or length at run time changes it for every user of that constant.
 */
enum class MUSIC(
    var music: String,
    var oneSound: String,
    var multiSound: String,
    var bucketSound: String,
    var oneLen: Int,
    var multiLen: Int,
    var musicRes:Int
) {
    Music1(
        "bgm1.mp3",
        "sound1a.mp3",
        "sound1b.mp3",
        "sound1c.mp3",
        300,
        200,
        R.drawable.img_music_1
    ),
    Music2(
        "bgm2.mp3",
        "sound2a.mp3",
        "sound2b.mp3",
        "sound2c.mp3",
        210,
        200,
        R.drawable.img_music_2
    ),
    Music3(
        "bgm3.mp3",
        "sound3a.mp3",
        "sound3b.mp3",
        "sound3c.mp3",
        330,
        200,
        R.drawable.img_music_3
    ),
    Music4(
        "bgm4.mp3",
        "sound4a.mp3",
        "sound4b.mp3",
        "sound4c.mp3",
        70,
        50,
        R.drawable.img_music_4
    ),
    Music5(
        "bgm5.mp3",
        "sound5a.mp3",
        "sound5b.mp3",
        "sound5c.mp3",
        110,
        100,
        R.drawable.img_music_5
    ),
    Music6(
        "bgm6.mp3",
        "sound6a.mp3",
        "sound6b.mp3",
        "sound6c.mp3",
        130,
        60,
        R.drawable.img_music_6
    );

    /**
     * AssetManager.openFd works only on assets stored uncompressed in the package. A compressed
     * file throws FileNotFoundException, a subclass of IOException, so it also returns null here,
     * the same as a missing file.
     */
    open fun getMusicAFD(context: Context): AssetFileDescriptor? {
        return try {
            context.assets.openFd("music/$music")
        } catch (e: IOException) {
            null
        }
    }

    open fun getOneAFD(context: Context): AssetFileDescriptor? {
        return try {
            context.assets.openFd("music/$oneSound")
        } catch (e: IOException) {
            null
        }
    }

    open fun getMultiAFD(context: Context): AssetFileDescriptor? {
        return try {
            context.assets.openFd("music/$multiSound")
        } catch (e: IOException) {
            null
        }
    }

    open fun getBucketAFD(context: Context): AssetFileDescriptor? {
        return try {
            context.assets.openFd("music/$bucketSound")
        } catch (e: IOException) {
            null
        }
    }
}
