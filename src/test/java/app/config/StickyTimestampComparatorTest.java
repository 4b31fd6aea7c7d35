/*
 * Checks how the comparator orders effects against the first-load time kept in preferences.
 */
package app.config;

import static org.junit.Assert.assertEquals;

import app.prefs.AppPreferences;
import app.prefs.PreferencesKt;
import com.sylatec.magi.models.data.EffectInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickyTimestampComparatorTest {

    private static EffectInfo effect(String name, Boolean stick, long timestamp) {
        EffectInfo info = new EffectInfo();
        info.setEffectName(name);
        info.setNeedStick(stick);
        info.setTimestamp(timestamp);
        return info;
    }

    @Test
    public void newerPlainGoFirstThenStickyThenOlderPlainAndTiesAreEqual() {
        // Effects stamped after this 1000 count as new; here that is only the one at 2000, whose
        // stick flag is null.
        PreferencesKt.setFirstLoadDataTime(AppPreferences.INSTANCE, 1000L);
        EffectInfo old = effect("old", false, 300L);
        EffectInfo twin = effect("twin", false, 300L);
        List<EffectInfo> effects = new ArrayList<>(Arrays.asList(old, twin, effect("oldSticky", true, 100L),
                effect("sticky", true, 500L), effect("new", null, 2000L)));
        effects.sort(StickyTimestampComparator.INSTANCE);
        List<String> names = new ArrayList<>();
        for (EffectInfo info : effects) names.add(info.getEffectName());
        // New first, then sticky ones newest first (500 before 100), then older plain ones; old
        // and twin compare equal, and List.sort is stable, so they keep their input order.
        assertEquals(Arrays.asList("new", "sticky", "oldSticky", "old", "twin"), names);
        assertEquals(0, StickyTimestampComparator.INSTANCE.compare(old, twin));
        assertEquals(0, StickyTimestampComparator.INSTANCE.compare(twin, twin));
    }
}
