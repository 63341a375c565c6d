/*
 * Chooses which prop type the sidebar offers from a list of (type, weight) pairs loaded from the
 * "sidebar_weight" section. pick either draws a weighted random entry or walks a fixed weighted
 * rotation tracked by the pick counter. It passes the result to select, which can reject types 1,
 * 4 and 5 by record-state flags and pick again. The accepted type is kept in lastChoice and read
 * through choice. By default four types of weight 1 rotate, and one choice is made at init.
 */
package app.config

import ixtafen.com.pixelcoloring.code20.AppConfig
import org.json.JSONObject
import kotlin.random.Random

object SidebarWeight:ConfigSection() {

    private var weights:Array<Pair<Int,Int>> = emptyArray()
    var pending=false
    private var random=false
    /**
     * Must equal the sum of the weights, because pick uses it both as the random bound and as the
     * rotation length.
     */
    private var totalWeight=4
    private var lastChoice=2
    val choice get() = lastChoice
    private var pick=0
    init {
        weights= arrayOf(1 to 1, 2 to 1, 4 to 1, 5 to 1)
        totalWeight=0
        for(pair in weights){
            totalWeight+=pair.second
        }
        pick()
    }
    // 对应标志位未设置时重新选择
    private fun select(type:Int){
        when(type){
            1->{
                // A rejected type calls pick again, and in rotation mode that has already advanced
                // the counter, so the next type in turn is tried. Types 2 and 3 are always
                // accepted.
                if (!AppConfig.recordStateNotifier.hasState(8192)) {
                    pick()
                    return
                }
            }
            4->{
                if (!AppConfig.recordStateNotifier.hasState(16384)) {
                    pick()
                    return
                }
            }
            5->{
                if (!AppConfig.recordStateNotifier.hasState(32768)) {
                    pick()
                    return
                }
            }
        }
        lastChoice=type
    }
    private fun parseType(type:String?):Int?{
        return when(type){
            "bucket"-> 1
            "bomb"-> 2
            "color_ball"-> 4
            "fast"-> 5
            "tip"-> 3
            else->null
        }
    }
    override fun configKey() = "sidebar_weight"
    override fun parseConfig(json: JSONObject) {
        try {
            val r=json.optBoolean("random",false)
            // Without an "order" array the call changes nothing. Entries with an unknown type or
            // zero weight are skipped, and the new list replaces the old one only after every
            // entry is read.
            val obt=json.optJSONArray("order")?:return
            var tw=0
            val ts = ArrayList<Pair<Int,Int>>(obt.length())
            for(i in 0 until obt.length()){
                val o=obt.optJSONObject(i)?:continue
                val type=parseType(o.optString("type"))?:continue
                val w=o.optInt("weight")
                if(w==0){
                    continue
                }
                tw+=w
                ts.add(type to w)
            }
            weights=ts.toTypedArray()
            random=r
            totalWeight=tw
            // When pending is true, a new choice is made with the new weights, and the rotation
            // counter is kept rather than reset.
            if(pending){
                pick()
            }
        } catch (e: Exception) {

        }
    }
    fun pick(){
        val weight = weights
        val random = this.random
        if (random){
            if (totalWeight <= 0) return
            // Example: weights (1,2),(2,1) give n in 0..2, where n of 0 or 1 selects type 1 and n
            // of 2 selects type 2. A total of zero or less keeps the previous choice.
            var n = Random.nextInt(totalWeight)
            for(w in weight){
                if(n<w.second){
                    select(w.first)
                    return
                }
                n-=w.second
            }
        } else {
            // 按权重轮流选择，pick 记录已选次数
            var last=pick
            if(last>=totalWeight){
                last=0
                pick=0
            }
            // n is how many units to skip. Each pass runs from the last entry to the first, taking
            // one unit from every entry that still has weight, and the entry reached when n is 0
            // wins. Example: (1,2),(2,1) gives types 1, 1, 2 for pick 0, 1, 2, then wraps.
            var n=totalWeight-last-1
            val counts=IntArray(weight.size){
                weight[it].second
            }
            while(true){
                var n1 = weight.size - 1
                var isEmpty=true
                while(n1>-1){
                  val w=weight[n1]
                  var c=counts[n1]
                  if(c>0){
                      if(n<=0){
                          pick++
                          select(w.first)
                          return
                      }
                      n--
                      c--
                      counts[n1]=c
                      isEmpty=false
                  }
                  n1--
                }
                // Reached only when no entry has weight left, for example with an empty list, and
                // lastChoice stays as it was.
                if(isEmpty){
                    pick++
                    return
                }
            }
        }
    }
}
