/*
 * Checks the effect list model's usability rule and its two-file download. An effect counts as
 * usable when it is free, unlocked, bought by name or the user is VIP. TestPurchases.reset between
 * steps clears unlocks and purchases, so each grant is proven on its own. The download runs
 * against a local stub server serving the guide and source files and collects both the progress
 * callbacks and every item the stream emits.
 */
package app.config;

import static app.effects.listeners.StaggeredEffectAdapterTest.effect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.billing.TestPurchases;
import app.prefs.AppPreferences;
import app.prefs.PreferencesKt;
import com.sylatec.magi.models.data.EffectBean;
import com.sylatec.magi.models.data.EffectInfo;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import magi.stub.StubServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectListViewModelTest {
    private final EffectListViewModel model = new EffectListViewModel();

    @After
    public void tearDown() throws Exception {
        // VIP lives in the shared preferences, so it is switched off here or the next test would
        // start as VIP.
        PreferencesKt.setVip(AppPreferences.INSTANCE, false);
        TestPurchases.reset();
    }

    @Test
    public void usableEffectsAreFreeUnlockedBoughtOrVip() throws Exception {
        TestPurchases.reset();
        EffectInfo paid = effect("paid", 1.99f);
        assertTrue(model.isWithinDay(effect("free", 0f)));
        assertFalse(model.isWithinDay(paid));
        // A null effect is refused rather than thrown on.
        assertFalse(model.isWithinDay(null));
        model.unlockEffect(paid);
        assertTrue(model.isWithinDay(paid));
        TestPurchases.reset();
        model.markPurchased("paid");
        assertTrue(model.isWithinDay(paid));
        TestPurchases.reset();
        PreferencesKt.setVip(AppPreferences.INSTANCE, true);
        assertTrue(model.isWithinDay(paid));
    }

    @Test
    public void downloadReportsTheGuideInTheFirstHalfAndTheSourceInTheSecond() throws Exception {
        // Serves files from the stub data folder and is stopped in finally even when an assert
        // fails.
        StubServer server = new StubServer(new File("../stubs/server/data")).start(0);
        try {
            EffectInfo info = effect("two_files", 0f);
            info.setRemoteGuideUrl(server.url() + "files/guide.mp4");
            info.setRemoteSourceUrl(server.url() + "files/source.mp4");
            List<Float> progress = Collections.synchronizedList(new ArrayList<>());
            // toList().blockingGet() waits for the whole download, so every progress value is in
            // before the asserts.
            List<Object> out = model.downloadEffect(info, value -> {
                progress.add(value);
                return Unit.INSTANCE;
            }).toList().blockingGet();

            // Here each small file comes in one read: the guide ends at 0.5, the source at 1.
            assertTrue(progress.toString(), progress.contains(0.5f));
            for (int i = 1; i < progress.size(); i++) {
                assertTrue(progress.toString(), progress.get(i) >= progress.get(i - 1));
            }
            assertEquals(1f, progress.get(progress.size() - 1), 0f);
            // The last emitted item is the effect bean, whose guide and source paths point at
            // local copies the same size as the served files.
            EffectBean bean = (EffectBean) out.get(out.size() - 1);
            assertEquals(new File("../stubs/server/data/files/guide.mp4").length(), new File(bean.getGuideUrl()).length());
            assertEquals(new File("../stubs/server/data/files/source.mp4").length(), new File(bean.getSourceUrl()).length());
        } finally {
            server.stop();
        }
    }
}
