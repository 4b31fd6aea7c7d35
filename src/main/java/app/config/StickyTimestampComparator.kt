package app.config

import app.prefs.AppPreferences
import app.prefs.firstLoadDataTime
import com.sylatec.magi.models.data.EffectInfo

// Equal stick flags order newest first; a sticky effect goes first
// unless the other one is newer than the first data load.
object StickyTimestampComparator : Comparator<EffectInfo?> {
    override fun compare(obj1: EffectInfo?, obj2: EffectInfo?): Int {
        // Equal stickiness and equal timestamps (null entries and timestamps count as 0) tie.
        if ((obj1?.needStick == true) == (obj2?.needStick == true)
            && (obj1?.timestamp ?: 0) == (obj2?.timestamp ?: 0)) return 0
        val ret = if (obj1?.needStick == obj2?.needStick)
            // Null entries and null timestamps count as timestamp 0.
            obj2?.timestamp ?: 0 <= obj1?.timestamp ?: 0 else {
            if (obj1?.needStick == true) {
                obj2?.timestamp ?: 0 <= AppPreferences.firstLoadDataTime
            } else if (obj2?.needStick == true) {
                obj1?.timestamp ?: 0 > AppPreferences.firstLoadDataTime
            }else{
                obj2?.timestamp ?: 0 <= obj1?.timestamp ?: 0
            }
        }
        return if(ret) -1 else 1
    }

}
