/*
 * Holds per-prop numbers from the "prop_config" section, plus a stored usage counter that decides
 * when using a prop completes a cycle. parseConfig overwrites fixed four-slot arrays from JSON,
 * and the four slot getters read one slot each for any prop id, falling back to 1 for unknown ids.
 * tryUse reads the prop's max and bumps a per-prop count. All five counts are packed into one Long
 * preference through getUsedCount and writeCount, and the count is reset when the max is reached.
 */
package app.config

import ixtafen.com.pixelcoloring.code20.App
import com.ixtafen.shared_preferences.PreferenceValue
import org.json.JSONArray
import org.json.JSONObject

object PropConfig :ConfigSection() {
    /**
     * Each prop array has four slots: 0 is the initial count, 1 the step, 2 the max uses per cycle
     * that tryUse reads, and 3 the recover count.
     */
    private val bucketCounts=intArrayOf(2,1,1,3)
    private val bombCounts=intArrayOf(2,1,1,3)
    private val colorBallCounts=intArrayOf(1,1,2,1)
    /**
     * Fast's max slot is 1, so by default tryUse returns true for it without ever storing a count.
     */
    private val fastCounts=intArrayOf(10000,10000,1,15000)
    private val tipCounts=intArrayOf(2,2,1,3)
    // 道具类型：1 bucket，2 bomb，3 tip，4 color_ball，5 fast
    val ids= intArrayOf(
        1,
        2,
        4,
        5
    )

    override fun configKey() = "prop_config"
    override fun parseConfig(json: JSONObject) {
        try {
            fun arrayStrToList(arr:JSONArray?,into:IntArray){
                if(arr==null){
                    return
                }
                // Arrays shorter than four entries are ignored as a whole, and extra entries are
                // dropped. Missing, zero or negative values become 1 through optInt and
                // coerceAtLeast.
                if(arr.length()>=into.size){
                    val len=into.size
                    for(i in 0 until len){
                        into[i]=arr.optInt(i).coerceAtLeast(1)
                    }
                }
            }
            arrayStrToList(json.optJSONArray("bucket"),bucketCounts)
            arrayStrToList(json.optJSONArray("bomb"),bombCounts)
            arrayStrToList(json.optJSONArray("color_ball"),colorBallCounts)
            arrayStrToList(json.optJSONArray("tip"),tipCounts)
            arrayStrToList(json.optJSONArray("fast"),fastCounts)
        } catch (e: Exception) {

        }
    }
    // 每种道具的使用次数各占4位
    private val propCounts = PreferenceValue("prop_ad_count", 0L)

    /**
     * 记录一次使用；达到次数上限时清零并返回true，上限为1时直接返回true
     */
    fun tryUse(id:Int):Boolean{
        val maxCount=getMaxCount(id)
        // A max of 1 returns true at once and leaves storage untouched, and unknown ids also get a
        // max of 1.
        if(maxCount!=1){
            val usedCount= getUsedCount(id)+1
            // Example with max 2: the first call stores 1 and returns false, and the second
            // computes 2, stores 0 and returns true.
            if(maxCount<=usedCount){
                writeCount(id,0)
                return true
            } else {
                writeCount(id, usedCount)
                return false
            }
        }
        return true
    }
    fun getInitialCount(propId:Int):Int{
        return when(propId){
            1->bucketCounts[0]
            4->colorBallCounts[0]
            5->fastCounts[0]
            3->tipCounts[0]
            2->bombCounts[0]
            else->1
        }
    }
    /**
     * Clears the prop's 4-bit field and ORs the value in without masking. Id 1 uses bits 0–3, id 2
     * bits 4–7, id 3 bits 8–11, id 4 bits 12–15 and id 5 bits 16–19. The value must stay in 0..15
     * or it spills into the next field, and unknown ids write nothing.
     */
    private fun writeCount(propId:Int,value:Int){
        var v= propCounts.value
        when(propId){
            2->{
                v=v and 0xf0L.inv()
                v=v or (value.toLong() shl 4)
                propCounts.value = v
            }
            5->{
                v=v and 0xf0000L.inv()
                v=v or (value.toLong() shl 16)
                propCounts.value = v
            }
            4->{
                v=v and 0xf000L.inv()
                v=v or (value.toLong() shl 12)
                propCounts.value = v
            }
            3->{
                v=v and 0xf00L.inv()
                v=v or (value.toLong() shl 8)
                propCounts.value = v
            }
            1->{
                v=v and 0xFL.inv()
                v=v or value.toLong()
                propCounts.value = v
            }
        }
    }
    /**
     * Reads the same field layout that writeCount uses, and unknown ids read as 0.
     */
    fun getUsedCount(propId:Int):Int{
        val v= propCounts.value
        return when(propId){
            1-> v and 0xfL
            2->(v and (0xf0L)) shr 4
            5->(v and (0xf0000L)) shr 16
            4->(v and (0xf000L)) shr 12
            3->(v and (0xf00L)) shr 8
            else->0L
        }.toInt()
    }
    fun getStep(propId:Int):Int{
        return when(propId){
            1->bucketCounts[1]
            4->colorBallCounts[1]
            5->fastCounts[1]
            3->tipCounts[1]
            2->bombCounts[1]
            else->1
        }
    }
    fun getMaxCount(propId:Int):Int{
        return when(propId){
            1->bucketCounts[2]
            4->colorBallCounts[2]
            5->fastCounts[2]
            3->tipCounts[2]
            2->bombCounts[2]
            else->1
        }
    }
    fun getRecoverCount(propId: Int):Int{
        return when(propId){
            1->bucketCounts[3]
            4->colorBallCounts[3]
            5->fastCounts[3]
            3->tipCounts[3]
            2->bombCounts[3]
            else->1
        }
    }
}
