/*
 * Supplies a two-page pager: failing ad units at position 0 and working ones at 1, both fragments
 * created up front and kept in statuses. getPageTitle maps each fragment's type to a string
 * resource, filling in a missing type from the fragment's arguments first.
 */
package mivedex.ui;

import android.content.Context;
import android.content.res.Resources;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import mivedex.R;
import mivedex.fragments.AdUnitsFragment;

/** Provides views for the view pager's pages. */
public class StatusPagerAdapter extends FragmentPagerAdapter {
  public final Context context;
  public final AdUnitsFragment[] statuses = new AdUnitsFragment[2];

  /** Creates a new instance of {@link StatusPagerAdapter} */
  public StatusPagerAdapter(FragmentManager fm, Context context) {
    super(fm);
    this.context = context;
    statuses[0] = AdUnitsFragment.newInstance(AdUnitsFragment.Type.FAILING);
    statuses[1] = AdUnitsFragment.newInstance(AdUnitsFragment.Type.WORKING);
  }

  @Override
  public Fragment getItem(int position) {
    // Positions outside 0 and 1 throw ArrayIndexOutOfBoundsException.
    return statuses[position];
  }

  @Override
  public int getCount() {
    return statuses.length;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    AdUnitsFragment fragment = statuses[position];
    // Resolve the page type from the fragment's arguments if it is not cached yet.
    if (fragment.type == null) {
      int typeValue = fragment.getArguments().getInt("type");
      AdUnitsFragment.Type failing = AdUnitsFragment.Type.FAILING;
      if (failing.value == typeValue) {
        fragment.type = failing;
      } else {
        AdUnitsFragment.Type working = AdUnitsFragment.Type.WORKING;
        if (working.value == typeValue) {
          fragment.type = working;
        }
      }
    }
    AdUnitsFragment.Type status = fragment.type;
    Resources resources = context.getResources();
    switch (status) {
      case FAILING:
        return resources.getString(R.string.gmts_failing_ad_units);
      case WORKING:
        return resources.getString(R.string.gmts_working_ad_units);
    }
    // Reached only if the switch matches neither case.
    return "";
  }
}
