/*
 * Binds cards from the staggered effect adapter one at a time and checks which badges they show.
 * bind creates a fresh holder under a bare FrameLayout on each call, so no earlier binding leaks
 * into a card. effect builds a named effect with a price and is also used by
 * EffectListViewModelTest. setUp resets the shared stores through HomeActivityTest, so flags and
 * readied ads don't carry over.
 */
package app.effects.listeners;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sylatec.magi.R;
import com.sylatec.magi.models.data.EffectInfo;
import com.sylatec.magi.ui.HomeActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.ids.ResourceIds;
import app.prefs.AppPreferences;
import app.prefs.PreferencesKt;

@RunWith(RobolectricTestRunner.class)
public class StaggeredEffectAdapterTest {

    @Before
    public void setUp() throws Exception {
        HomeActivityTest.resetStores();
    }

    public static EffectInfo effect(String name, float price) {
        EffectInfo info = new EffectInfo();
        info.setEffectName(name);
        info.setPrice(price);
        return info;
    }

    private static View bind(StaggeredEffectAdapter adapter, int position) {
        StaggeredEffectAdapter.BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static int visibility(View card, int id) {
        return card.findViewById(id).getVisibility();
    }

    @Test
    public void newBadgeMarksTheFirstTenOfCategoryZeroOnly() {
        ArrayList<EffectInfo> effects = new ArrayList<>();
        for (int i = 0; i < 11; i++) effects.add(effect("e" + i, 0f));
        StaggeredEffectAdapter adapter = new StaggeredEffectAdapter(effects);
        assertEquals(View.VISIBLE, visibility(bind(adapter, 9), ResourceIds.is_new_image));
        assertEquals(View.INVISIBLE, visibility(bind(adapter, 10), ResourceIds.is_new_image));
        adapter.setCategoryPosition(1);
        assertEquals(View.INVISIBLE, visibility(bind(adapter, 0), ResourceIds.is_new_image));
    }

    @Test
    public void lockedPaidCardsShowALockOrTheAdBadge() throws Exception {
        ArrayList<EffectInfo> effects = new ArrayList<>();
        effects.add(effect("free", 0f));
        effects.add(effect("paid", 1.99f));
        effects.add(effect("unlocked", 1.99f));
        StaggeredEffectAdapter adapter = new StaggeredEffectAdapter(effects);
        // Only the effect named unlocked passes the predicate, so the card named paid stays
        // locked.
        adapter.setUnlockPredicate(info -> info.getEffectName().equals("unlocked"));
        // The free card at 0 and the predicate-unlocked card at 2 show neither the lock nor the ad
        // badge.
        for (int position : new int[] {0, 2}) {
            View card = bind(adapter, position);
            assertEquals(View.INVISIBLE, visibility(card, ResourceIds.lock_image));
            assertEquals(View.INVISIBLE, visibility(card, ResourceIds.iv_ad_image));
        }
        View locked = bind(adapter, 1);
        assertEquals(View.VISIBLE, visibility(locked, ResourceIds.lock_image));
        assertEquals(View.INVISIBLE, visibility(locked, ResourceIds.iv_ad_image));
        // The locked card uses the no-ad lock drawable.
        assertEquals(R.drawable.ic_lock_small_with_no_ad,
                shadowOf(((ImageView) locked.findViewById(ResourceIds.lock_image)).getDrawable()).getCreatedFromResId());

        // The AD badge needs both a ready rewarded ad and the showHomeRewarded flag.
        HomeActivityTest.readyRewardAd();
        // A ready rewarded ad alone still leaves the badge hidden; with the flag set as well, the
        // ad badge replaces the lock.
        assertEquals(View.INVISIBLE, visibility(bind(adapter, 1), ResourceIds.iv_ad_image));
        PreferencesKt.setShowHomeRewarded(AppPreferences.INSTANCE, true);
        View ad = bind(adapter, 1);
        assertEquals(View.INVISIBLE, visibility(ad, ResourceIds.lock_image));
        assertEquals(View.VISIBLE, visibility(ad, ResourceIds.iv_ad_image));
    }
}
