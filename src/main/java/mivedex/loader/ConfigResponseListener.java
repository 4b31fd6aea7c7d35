/*
 * Turns the JSON reply to the ad unit config request into a ConfigResponse and hands it to the
 * wrapped callback. The reply is parsed with Gson into a CLDResponse, each ad unit setting becomes
 * an AdUnit built against adaptersByKey, and units with no network configs are dropped. Every kept
 * config is then attached to its matching Network from networksById and pointed back at its ad
 * unit, so the Network objects passed on carry the new configs.
 */
package mivedex.loader;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.google.android.ads.mediationtestsuite.dataobjects.AdUnit;
import com.google.android.ads.mediationtestsuite.dataobjects.AdUnitResponse;
import com.google.android.ads.mediationtestsuite.dataobjects.CLDResponse;
import com.google.android.ads.mediationtestsuite.dataobjects.ConfigResponse;
import com.google.android.ads.mediationtestsuite.dataobjects.DataStore;
import com.google.android.ads.mediationtestsuite.dataobjects.Network;
import com.google.android.ads.mediationtestsuite.dataobjects.NetworkConfig;
import com.google.android.ads.mediationtestsuite.utils.AppInfoUtil;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Util class to process {@link JSONObject} response from the ad unit config request and form the
 * {@link ConfigResponse} object.
 */
public class ConfigResponseListener implements Response.Listener {
  public final Map adaptersByKey;
  public final Map networksById;
  public final Response.Listener callback;

  public ConfigResponseListener(
      Map adaptersByKey, Map networksById, Response.Listener callback) {
    this.adaptersByKey = adaptersByKey;
    this.networksById = networksById;
    this.callback = callback;
  }

  @Override
  public void onResponse(Object result) {
    JSONObject response = (JSONObject) result;
    List<AdUnit> adUnits = null;
    CLDResponse cldResponse;
    // Running index handed to each AdUnit; it grows by the unit's config count even for dropped
    // units, so units with 2, 0 and 3 configs get 1, 3 and 3.
    int index = 1;
    Gson gson = new Gson();
    Type type = new CldResponseType().getType();
    // Logs the whole raw reply under the gma_test tag.
    Log.d("gma_test", response.toString());
    cldResponse = gson.fromJson(response.toString(), type);
    if (cldResponse != null) {
      adUnits = new ArrayList<>();
      List<AdUnitResponse> cldAdUnits = cldResponse.getAdUnitSettings();
      for (AdUnitResponse cldAdUnit : cldAdUnits) {
        AdUnit adUnit = new AdUnit(index, cldAdUnit, adaptersByKey);

        if (!adUnit.getNetworkConfigs().isEmpty()) {
          adUnits.add(adUnit);
        }
        index += adUnit.getNetworkConfigs().size();
      }
    }

    // Merge config data with the previously-collected network data.
    Context appContext = DataStore.getContext();
    List<Network> networkList = new ArrayList<>(networksById.values());
    AppInfoUtil.init(appContext);
    for (AdUnit adUnit : adUnits) {
      for (NetworkConfig config : adUnit.getNetworkConfigs()) {
        // indexOf matches by equals, and the instance held in networksById is the one that
        // receives the config; a config whose network is not found is still linked to its ad unit.
        int networkIdx = networkList.indexOf(config.getAdapter().getNetwork());
        if (networkIdx >= 0) {
          Network network = networkList.get(networkIdx);
          network.addConfig(config);
        }
        config.setAdUnit(adUnit);
      }
    }

    ConfigResponse configResponse = new ConfigResponse(adUnits, new ArrayList<>(networksById.values()));
    callback.onResponse(configResponse);
  }
}
