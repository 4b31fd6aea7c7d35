package mivedex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.mediationtestsuite.dataobjects.AdUnit;
import com.google.android.ads.mediationtestsuite.dataobjects.ConfigResponse;
import com.google.android.ads.mediationtestsuite.dataobjects.DataStore;
import com.google.android.ads.mediationtestsuite.dataobjects.NetworkConfig;
import com.google.android.ads.mediationtestsuite.dataobjects.TestResult;
import com.google.android.ads.mediationtestsuite.viewmodels.ListItemViewModel;

import java.util.ArrayList;
import java.util.List;

import mivedex.R;
import mivedex.ui.AdUnitListAdapter;
import mivedex.viewmodels.AdLoadViewModel;
import mivedex.viewmodels.AdUnitInfoViewModel;
import mivedex.viewmodels.DetailItemViewModel;
import mivedex.viewmodels.HeaderViewModel;

/**
 * One page of the ad units in DataStore's config: WORKING lists those whose every network config
 * passed its last test load, FAILING all others. Each unit is a detail row followed by one ad-load
 * row per network config.
 */
public class AdUnitsFragment extends Fragment {

  /** Page types; value is what the "type" argument holds. */
  public enum Type {
    FAILING(1),
    WORKING(2);

    public final int value;

    Type(int value) {
      this.value = value;
    }
  }

  /** Null until read from the arguments, by StatusPagerAdapter.getPageTitle or by refresh. */
  public Type type;
  public AdUnitListAdapter adapter;
  public final List<ListItemViewModel> items = new ArrayList<>();

  public static AdUnitsFragment newInstance(Type type) {
    Bundle arguments = new Bundle();
    arguments.putInt("type", type.value);
    AdUnitsFragment fragment = new AdUnitsFragment();
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    RecyclerView recycler = new RecyclerView(inflater.getContext());
    recycler.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
    adapter = new AdUnitListAdapter(items, null);
    recycler.setAdapter(adapter);
    refresh();
    return recycler;
  }

  /** Rebuilds the rows from the config and its test results, then re-applies the search filter. */
  public void refresh() {
    for (Type t : Type.values()) {
      if (type == null && t.value == getArguments().getInt("type")) {
        type = t;
      }
    }
    items.clear();
    items.add(new HeaderViewModel(
        getString(type == Type.FAILING ? R.string.gmts_failing_ad_units : R.string.gmts_working_ad_units)));
    AdUnitInfoViewModel info = new AdUnitInfoViewModel();
    items.add(info);
    int count = 0;
    ConfigResponse config = DataStore.getConfigResponse();
    for (AdUnit adUnit : config == null ? new ArrayList<AdUnit>() : config.getAdUnits()) {
      boolean working = true;
      NetworkConfig failed = null;
      for (NetworkConfig networkConfig : adUnit.getNetworkConfigs()) {
        TestResult result = networkConfig.getLastTestResult();
        working &= result == TestResult.SUCCESS;
        if (failed == null && result != TestResult.SUCCESS && result != TestResult.UNTESTED) {
          failed = networkConfig;
        }
      }
      if (working != (type == Type.WORKING)) {
        continue;
      }
      count++;
      if (info.failedConfig == null) {
        info.failedConfig = failed;
      }
      items.add(new DetailItemViewModel(adUnit));
      for (NetworkConfig networkConfig : adUnit.getNetworkConfigs()) {
        items.add(new AdLoadViewModel(networkConfig));
      }
    }
    info.statusText = getString(R.string.gmts_ad_unit_count, count);
    info.messageText = getString(R.string.gmts_ad_unit_hint);
    if (adapter != null) {
      adapter.applyFilter();
    }
  }
}
