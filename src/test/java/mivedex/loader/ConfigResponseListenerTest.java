/*
 * Feeds ConfigResponseListener a config with three ad units and checks the ConfigResponse it
 * passes to its callback. Three adapters are parsed with Gson and keyed by their key, tying admob,
 * facebook and unity to networks 1, 2 and 9, but only networks 1 and 2 are listed. The assertions
 * cover which units survive, how configs are numbered, each config's link back to its unit, and
 * which network collects which config.
 */
package mivedex.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.ads.mediationtestsuite.dataobjects.AdUnit;
import com.google.android.ads.mediationtestsuite.dataobjects.ConfigResponse;
import com.google.android.ads.mediationtestsuite.dataobjects.DataStore;
import com.google.android.ads.mediationtestsuite.dataobjects.Network;
import com.google.android.ads.mediationtestsuite.dataobjects.NetworkAdapter;
import com.google.android.ads.mediationtestsuite.dataobjects.NetworkConfig;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConfigResponseListenerTest {

  @Test
  public void adUnitConfigsAreNumberedAndJoinedToTheirNetworks() throws Exception {
    Gson gson = new Gson();
    // Insertion order 1, 2 is kept, so the response's network list can be compared with values()
    // as a list.
    Map<Integer, Network> networksById = new LinkedHashMap<>();
    Map<String, NetworkAdapter> adaptersByKey = new HashMap<>();
    for (String adapter : new String[] {"{key:admob,network:{id:1}}", "{key:facebook,network:{id:2}}",
        "{key:unity,network:{id:9}}"}) {
      NetworkAdapter networkAdapter = gson.fromJson(adapter, NetworkAdapter.class);
      adaptersByKey.put(networkAdapter.getKey(), networkAdapter);
    }
    networksById.put(1, gson.fromJson("{id:1,name:AdMob}", Network.class));
    networksById.put(2, gson.fromJson("{id:2,name:Facebook}", Network.class));
    List<ConfigResponse> responses = new ArrayList<>();
    DataStore.setContext(RuntimeEnvironment.getApplication());

    new ConfigResponseListener(adaptersByKey, networksById, response -> responses.add((ConfigResponse) response))
        .onResponse(new JSONObject("{adUnitSettings:["
            + "{adUnitId:u1,adapterKeys:[admob,facebook]},"
            + "{adUnitId:u2,adapterKeys:[vungle]},"
            + "{adUnitId:u3,adapterKeys:[facebook,unity]}]}"));

    // Trace: u1 gives admob 1 and facebook 2; u2 asks only for vungle, which has no adapter; u3
    // gives facebook 3 and unity 4.
    ConfigResponse response = responses.get(0);
    // u2 has no known adapter and is dropped; numbering goes on across the units kept.
    List<String> units = new ArrayList<>();
    List<Integer> ids = new ArrayList<>();
    for (AdUnit unit : response.getAdUnits()) {
      units.add(unit.getId());
      for (NetworkConfig config : unit.getNetworkConfigs()) {
        ids.add(config.getId());
        // Each config points back to the very unit object that holds it.
        assertSame(unit, config.getAdUnit());
      }
    }
    assertEquals(Arrays.asList("u1", "u3"), units);
    assertEquals(Arrays.asList(1, 2, 3, 4), ids);
    // Each known network holds its configs; unity's network (9) is not listed, so none holds it.
    List<NetworkConfig> u1 = response.getAdUnits().get(0).getNetworkConfigs();
    List<NetworkConfig> u3 = response.getAdUnits().get(1).getNetworkConfigs();
    // Only the listed networks, in insertion order; network 9 is not added.
    assertEquals(new ArrayList<>(networksById.values()), response.getNetworks());
    assertEquals(Arrays.asList(u1.get(0)), networksById.get(1).getConfigs());
    assertEquals(Arrays.asList(u1.get(1), u3.get(0)), networksById.get(2).getConfigs());
    // The unity config stays in u3 with its adapter even though no listed network holds it.
    assertTrue(u3.get(1).getAdapter().getKey().equals("unity"));
  }
}
