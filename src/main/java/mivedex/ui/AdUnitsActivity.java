/*
 * The config must be in DataStore before the pager is built, since each page reads it when its
 * view is created. After that, the activity is the AdLoadCallback that ad-load rows report to, and
 * the search box fans each query out to the pages.
 */
package mivedex.ui;

import android.os.Bundle;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.ads.mediationtestsuite.AdLoadCallback;
import com.google.android.ads.mediationtestsuite.dataobjects.ConfigResponse;
import com.google.android.ads.mediationtestsuite.dataobjects.DataStore;
import com.google.android.ads.mediationtestsuite.dataobjects.Network;
import com.google.android.ads.mediationtestsuite.dataobjects.NetworkAdapter;
import com.google.android.ads.mediationtestsuite.utils.AdManager;
import com.google.gson.Gson;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import mivedex.R;
import mivedex.fragments.AdUnitsFragment;
import mivedex.loader.ConfigResponseListener;
import mivedex.loader.NetworkAdapterListType;
import mivedex.loader.NetworkListType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Example of the ad-unit test screens (a debug screen nothing in the app opens): loads the sample
 * config from assets, then shows its ad units on a Failing and a Working tab, with a search box
 * over both. A finished test load rebuilds both tabs, so the ad unit moves to its tab.
 */
public class AdUnitsActivity extends AppCompatActivity implements AdLoadCallback {
  public static final String SAMPLE_CONFIG = "mivedex_sample_config.json";

  public StatusPagerAdapter pagerAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.gmts_activity_ad_units);
    DataStore.setContext(getApplicationContext());
    try (InputStream in = getAssets().open(SAMPLE_CONFIG)) {
      // The "\\A" delimiter makes the whole asset one token. An empty asset, a missing file or bad
      // JSON all end here as an IllegalStateException that fails the screen's creation.
      loadConfig(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
    // Built only after the config is stored, so pages created by the pager already find it.
    pagerAdapter = new StatusPagerAdapter(getSupportFragmentManager(), this);
    ((ViewPager) findViewById(R.id.gmts_pager)).setAdapter(pagerAdapter);
    ((SearchView) findViewById(R.id.gmts_search))
        .setOnQueryTextListener(
            new SearchView.OnQueryTextListener() {
              // False leaves submission to SearchView's default handling; filtering happens as the
              // text changes.
              @Override
              public boolean onQueryTextSubmit(String query) {
                return false;
              }

              @Override
              public boolean onQueryTextChange(String query) {
                // Pages whose view has not been created yet have no adapter and are skipped.
                for (AdUnitsFragment page : pagerAdapter.statuses) {
                  if (page.adapter != null) {
                    page.adapter.getFilter().filter(query);
                  }
                }
                return true;
              }
            });
  }

  /** Joins the networks, adapters and ad unit config ("cld") of a config JSON into DataStore. */
  public static void loadConfig(JSONObject json) throws JSONException {
    // Networks are keyed by id in JSON order, and adapters by key; a repeated id or key keeps the
    // later entry. A missing "networks", "adapters" or "cld" entry throws JSONException.
    Gson gson = new Gson();
    List<Network> networks =
        gson.fromJson(json.getJSONArray("networks").toString(), new NetworkListType().getType());
    List<NetworkAdapter> adapters =
        gson.fromJson(json.getJSONArray("adapters").toString(), new NetworkAdapterListType().getType());
    Map<Integer, Network> networksById = new LinkedHashMap<>();
    for (Network network : networks) {
      networksById.put(network.getId(), network);
    }
    Map<String, NetworkAdapter> adaptersByKey = new HashMap<>();
    for (NetworkAdapter adapter : adapters) {
      adaptersByKey.put(adapter.getKey(), adapter);
    }
    // The callback stores the built response in DataStore, where AdUnitsFragment.refresh reads it.
    new ConfigResponseListener(
            adaptersByKey,
            networksById,
            response -> DataStore.setConfigResponse((ConfigResponse) response))
        .onResponse(json.getJSONObject("cld"));
  }

  /**
   * A success and a failure both change a config's last result, so either one rebuilds the pages.
   */
  @Override
  public void onAdLoaded(AdManager manager) {
    refreshPages();
  }

  @Override
  public void onAdFailedToLoad(AdManager manager, int errorCode) {
    refreshPages();
  }

  /**
   * Only added pages are refreshed, since refresh reads the fragment's arguments and calls
   * getString, which cannot reach resources while the fragment is detached.
   */
  private void refreshPages() {
    for (AdUnitsFragment page : pagerAdapter.statuses) {
      if (page.isAdded()) {
        page.refresh();
      }
    }
  }
}
