package app.coloring

import app.database.PixelDatabaseHelper
import com.ixtafen.config.EwConfigSDK
import ixtafen.com.pixelcoloring.dbmodel.Texture
import ixtafen.com.pixelcoloring.helper.MUSIC

object UnlockConfig {

    // 每个等级解锁的内容类型：1 = 纹理，2 = 音乐，3 = 道具
    private val unlockTable = arrayOf(
        intArrayOf(3, 1),
        intArrayOf(3, 2),
        intArrayOf(1),
        intArrayOf(3),
        intArrayOf(1),
        intArrayOf(3),
        intArrayOf(2),
        intArrayOf(1),
        intArrayOf(1),
        intArrayOf(2),
        intArrayOf(1),
        intArrayOf(1),
        intArrayOf(2),
        intArrayOf(1),
        intArrayOf(1),
        intArrayOf(1),
        intArrayOf(1),
        intArrayOf(1),
        intArrayOf(1),
        intArrayOf(1),
        intArrayOf(1),
        intArrayOf(1),
        intArrayOf(1),
        intArrayOf(1),
        intArrayOf(1)
    )

    /**
     * Levels start at 1. Row index is level - 1. Out-of-range levels get an empty row.
     */
    fun getUnlockRow(level: Int) =
        if (level <= 0 || level > unlockTable.size) intArrayOf()
        else unlockTable[level - 1]

    /**
     * Zero-based count of how many levels up to and including this one unlock res. Returns -1 if
     * this level does not unlock res. Example: textures unlock at levels 1, 3 and 5, so
     * countBefore(1, 5) is 2.
     */
    private fun countBefore(res: Int, level: Int): Int {
        if (level <= 0 || level > unlockTable.size || !unlockTable[level - 1].contains(res)) {
            return -1
        }
        var count = -1
        for (i in 0 until level) {
            if (unlockTable[i].contains(res)) {
                count++
            }
        }
        return count
    }

    /**
     * Inverse of countBefore: the level of the res occurrence with zero-based index position.
     * findLevel(1, 2) is 5. Returns unlockTable.size + 1 when there are too few occurrences.
     */
    private fun findLevel(res: Int, position: Int): Int {
        var p = position
        for (s in unlockTable.indices) {
            if (unlockTable[s].contains(res)) {
                if (p == 0) {
                    return s + 1
                } else {
                    p--
                }
            }
        }
        return unlockTable.size + 1
    }

    fun getTextureAt(level: Int): Texture? {
        // Textures are granted by level only while "slot_machine_switch" is false.
        if (!EwConfigSDK.getBoolean("slot_machine_switch", true) && getUnlockRow(level).contains(1)) {
            val position = countBefore(1, level)
            // Texture indices start at 1, so the first texture level gives index 1.
            return PixelDatabaseHelper.textureService.getTextureByIndex(position + 1)
        }
        return null
    }

    fun getTextureUnlockLevel(texture: Texture): Int {
        val position = texture.index - 1
        // Indices of 0 or below map to level 0, which any level satisfies.
        return if (position < 0) 0 else findLevel(1, position)
    }

    fun getMusic(level: Int): MUSIC? {
        return if (getUnlockRow(level).contains(2)) {
            // Ordinal 0 is never unlocked by level. The music at level 2 is ordinal 1, and
            // getOrNull gives null once the entries run out.
            MUSIC.entries.getOrNull(countBefore(2, level) + 1)
        } else {
            null
        }
    }

    fun getMusicUnlockLevel(music: MUSIC): Int {
        val position = music.ordinal - 1
        return if (position < 0) 0 else findLevel(2, position)
    }

    fun getPropUnlock(level: Int): Int {
        // While "unlock_prop" is true (its default), nothing is gated by level.
        return if (EwConfigSDK.getBoolean("unlock_prop", true)) 0
        else when (level) {
            1 -> findLevel(3, 1)
            2 -> findLevel(3, 0)
            4 -> findLevel(3, 2)
            5 -> findLevel(3, 3)
            else -> 0
        }
    }

    fun getPropUnlockTier(level: Int): Int {
        if (EwConfigSDK.getBoolean("unlock_prop", true)) return 0
        if (getUnlockRow(level).contains(3)) {
            return when (countBefore(3, level)) {
                0 -> 2
                1 -> 1
                2 -> 4
                3 -> 5
                else -> 0
            }
        } else {
            return 0
        }
    }

}
