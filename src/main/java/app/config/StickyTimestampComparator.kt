package app.config

import app.prefs.AppPreferences
import app.prefs.getFirstLoadDataTime2
import com.sylatec.magi.models.data.EffectInfo

// Equal stick flags order newest first; a sticky effect goes first
// unless the other one is newer than the first data load.
object StickyTimestampComparator : Comparator<Any?> {
    override fun compare(obj1: Any?, obj2: Any?): Int {
        val ret = if ((obj1 as EffectInfo?)?.needStick == (obj2 as EffectInfo?)?.needStick)
            // Null entries and null timestamps count as timestamp 0.
            obj2?.timestamp ?: 0 <= obj1?.timestamp ?: 0 else {
            if (obj1?.needStick == true) {
                obj2?.timestamp ?: 0 <= AppPreferences.instance.getFirstLoadDataTime2()
            } else if (obj2?.needStick == true) {
                obj1?.timestamp ?: 0 > AppPreferences.instance.getFirstLoadDataTime2()
            }else{
                obj2?.timestamp ?: 0 <= obj1?.timestamp ?: 0
            }
        }
        // Never returns 0: ties put obj1 first, so the result depends on argument order.
        return if(ret) -1 else 1
    }

}
