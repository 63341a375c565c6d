/*
 * Holds sidebar ad-watch timing from the "sidebar_config" section: a list of [wait, repeat] pairs
 * walked by an index, start and click waits, and a cap on a stored watch count. resetIndex and
 * advance move the index, which stops at the last pair, and currentWait and currentRepeat read the
 * pair under it.
 */
package app.config

import ixtafen.com.pixelcoloring.code20.App
import com.ixtafen.shared_preferences.PreferenceValue
import org.json.JSONObject

object WatchAdConfig:ConfigSection() {
    override fun configKey() = "sidebar_config"

    private var pairs = arrayOf (intArrayOf(10, 45))
    private var repeat=1000
    var startWait=20
        private set
    private var index=0
    var clickWait=45
        private set
    private val watchTimes = PreferenceValue("watch_times", 0)
    val watchTimesStore get() = watchTimes
    val currentWait:Int get()
    {
        // Wraps to the first pair if the list has been replaced by a shorter one.
        if (index >= pairs.size) index = 0
        return pairs[index][0]
    }
    val currentRepeat:Int get()
    {
        if (index >= pairs.size) index = 0
        return pairs[index][1]
    }
    private var loading=false
    override fun parseConfig(json: JSONObject) {
        try {
            loading=true
            val arr = json.optJSONArray("pairs")
            if (arr != null) {
                // Entries that are not two-element arrays keep the defaults -1 and 60, and any
                // array that is present replaces the old list whole.
                val nPairs = Array(arr.length()) { intArrayOf(-1, 60) }
                for(i in 0 until arr.length()){
                    val a = arr.optJSONArray(i)?:continue
                    if (a.length()!=2){
                        continue
                    }
                    nPairs[i][0]=a.optInt(0,-1)
                    nPairs[i][1]=a.optInt(1,60)
                }
                pairs=nPairs
            }
            startWait=json.optInt("startWait",startWait)
            repeat=json.optInt("repeat",repeat)
            clickWait=json.optInt("clickWait",clickWait)
        } catch (e: Exception) {

        }
        loading=false
    }
    fun canWatch():Boolean{
        // Compares the stored count with repeat, which is 1000 by default, and leaves the count
        // unchanged.
        return watchTimes.value<repeat
    }
    fun resetIndex(){
        index=0
    }
    fun advance(){
        if (index <pairs.size-1)
            index++
    }

}
