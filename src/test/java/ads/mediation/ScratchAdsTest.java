package ads.mediation;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.sylatec.magi.R;
import com.sylatec.magi.models.data.AppConfigBean;
import com.sylatec.magi.models.data.RootEffectBean;
import com.sylatec.magi.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import app.config.AppConfigLoader;
import app.prefs.AppPreferences;
import app.prefs.PreferencesKt;

@RunWith(RobolectricTestRunner.class)
public class ScratchAdsTest {
  @Test
  public void explore() throws Exception {
    AppConfigBean config = AppConfigLoader.INSTANCE.loadConfig();
    config.setVideo_ad_config(new Gson().fromJson("{appLovinMediaRewardedVideoPlacementId:[{type:applovin,pid:r1,limitTime:5},{type:admob,pid:r2,limitTime:5}],appLovinMediaVideoPlacementIds:[{type:admob_interstitial,pid:i1},{type:applovin_interstitial,pid:i2}]}", com.sylatec.magi.models.data.VideoAdConfig.class));
    AppConfigLoader.INSTANCE.setCachedConfig(config);
    AdsManager.INSTANCE.init();
    Field f = AdsManager.class.getDeclaredField("rewardedVideoAdSources");
    f.setAccessible(true);
    List<?> rewarded = (List<?>) f.get(AdsManager.INSTANCE);
    System.out.println("REWARDED " + rewarded);
    ((AppLovinVideoSource) rewarded.get(0)).ready = true;
    PreferencesKt.setShowAdReward(AppPreferences.INSTANCE, true);
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class);
    intent.putExtra("EFFECT_NAME", "double_portrait");
    intent.putExtra("DATA_SOURCE", config.getVideoEffect_config().getItems());
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    Button b = activity.findViewById(R.id.btn_purchase);
    System.out.println("BTN " + b.getText() + " vis " + b.getVisibility());
    b.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println("UNLOCKED " + RootEffectBean.Companion.getUnlockEffects() + " toast " + ShadowToast.getTextOfLatestToast());
  }
}
