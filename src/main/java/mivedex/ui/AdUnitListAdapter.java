/*
 * Feeds a RecyclerView with list items of four view types and lets the list be narrowed by a text
 * filter. onCreateViewHolder picks a layout and holder per view type, and onBindViewHolder casts
 * the holder and item to that type and fills them. ListItemFilter computes matches from allItems
 * in performFiltering and swaps visibleItems in publishResults, after which the whole list is
 * redrawn; every position-based method reads visibleItems. Clicks and checkbox toggles on detail
 * items go to the two optional listeners.
 */
package mivedex.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.mediationtestsuite.dataobjects.Caption;
import com.google.android.ads.mediationtestsuite.dataobjects.Matchable;
import com.google.android.ads.mediationtestsuite.viewmodels.ListItemViewModel;
import com.google.android.ads.mediationtestsuite.viewmodels.ListItemViewModel.ViewType;

import java.util.ArrayList;
import java.util.List;

import mivedex.R;
import mivedex.viewmodels.AdLoadViewHolder;
import mivedex.viewmodels.AdLoadViewModel;
import mivedex.viewmodels.AdUnitInfoViewHolder;
import mivedex.viewmodels.AdUnitInfoViewModel;
import mivedex.viewmodels.CaptionView;
import mivedex.viewmodels.DetailItemViewHolder;
import mivedex.viewmodels.DetailItemViewModel;
import mivedex.viewmodels.HeaderViewHolder;
import mivedex.viewmodels.HeaderViewModel;

/** Provides views and functionality for displaying a list of Ad Units. */
public class AdUnitListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements Filterable {
  /**
   * Full, unfiltered list; filtering never changes it.
   */
  public final List<ListItemViewModel> allItems;
  /**
   * Either allItems itself or the latest filtered list; getItemCount, getItemViewType and binding
   * all read it.
   */
  public List<ListItemViewModel> visibleItems;
  /**
   * Last constraint given to the filter, kept so applyFilter can run it again.
   */
  public CharSequence filterText;
  /** One filter, so that a new constraint cancels a request that has not run yet. */
  private final Filter filter = new ListItemFilter(this);

  public OnItemClickListener itemClickListener;
  /**
   * Not set by the constructor; while null, checkbox clicks neither update the item nor notify
   * anyone.
   */
  public OnCheckListener checkListener;

  /** Listener interface for clicking on an item on this list. */
  public interface OnItemClickListener {
    /** Called when an item in the list is clicked. */
    void onItemClicked(DetailItemViewModel item);
  }

  /** Listener interface for checking/unchecking an item on this list. */
  public interface OnCheckListener {
    /** Called when an item in the list is checked/unchecked. */
    void onItemChecked(DetailItemViewModel item);
  }

  /** Implementation of {@link Filter} to filter {@link ListItemViewModel}s. */
  public class ListItemFilter extends Filter {
    private final AdUnitListAdapter adapter;

    public ListItemFilter(AdUnitListAdapter adapter) {
      this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
      // Filter runs this on a worker thread, so filterText is written off the main thread.
      adapter.filterText = constraint;
      FilterResults results = new FilterResults();
      // A null or empty constraint leaves values null, which publishResults reads as show
      // everything.
      if (constraint != null && constraint.length() > 0) {
        List<ListItemViewModel> matchingItems = new ArrayList<>();

        for (ListItemViewModel item : adapter.allItems) {
          // Example: with a non-Matchable header and two Matchable details of which only one
          // matches the constraint, the result is the header followed by the matching detail.
          if (item instanceof Matchable) {
            if (((Matchable) item).matches(constraint)) {
              matchingItems.add(item);
            }
          } else {
            // Always include unmatchable items.
            matchingItems.add(item);
          }
        }
        // Wrapping the list lets publishResults tell a real result, even an empty one, from the
        // no-filter case.
        results.values = new FilterResultsHolder(matchingItems);
      }
      return results;
    }

    @Override
    public void publishResults(CharSequence charSequence, FilterResults filterResults) {
      if (filterResults.values instanceof FilterResultsHolder) {
        adapter.visibleItems = ((FilterResultsHolder) filterResults.values).items;
      } else {
        adapter.visibleItems = adapter.allItems;
      }
      // The whole list is refreshed since positions may all have shifted.
      adapter.notifyDataSetChanged();
    }
  }

  /** Small class used to hold the filter results. */
  public static class FilterResultsHolder {
    public final List<ListItemViewModel> items;

    public FilterResultsHolder(List<ListItemViewModel> items) {
      this.items = items;
    }
  }

  /** Constructor for {@link AdUnitListAdapter}. */
  public AdUnitListAdapter(List<ListItemViewModel> items, OnItemClickListener itemClickListener) {
    // Both fields start as the same list object, so an unfiltered view shows any later change to
    // it.
    this.allItems = items;
    this.visibleItems = items;
    this.itemClickListener = itemClickListener;
  }

  @Override
  public int getItemCount() {
    return visibleItems.size();
  }

  @Override
  public int getItemViewType(int position) {
    return visibleItems.get(position).getViewType().getId();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The id from getItemViewType is turned back into its ViewType, which picks the cast and the
    // fill-in steps.
    ViewType type = ViewType.withValue(getItemViewType(position));
    ListItemViewModel item = visibleItems.get(position);
    // Each branch's cast must match the holder onCreateViewHolder creates for that type.
    switch (type) {
      case AD_LOAD:
        // Ad load item.
        AdLoadViewHolder adLoadHolder = (AdLoadViewHolder) holder;
        // Holders are reused, so the config is swapped in and loading cleared before the buttons
        // and status are redrawn from it.
        adLoadHolder.networkConfig = ((AdLoadViewModel) visibleItems.get(position)).networkConfig;
        adLoadHolder.loading = false;
        adLoadHolder.invalidateControlButtons();
        adLoadHolder.updateStatus();
        break;
      case DETAIL_ITEM:
        // Detail item.
        DetailItemViewHolder detailHolder = (DetailItemViewHolder) holder;
        final DetailItemViewModel detail = (DetailItemViewModel) item;
        // Captions added by an earlier bind to this recycled holder are removed first, or they
        // would pile up.
        detailHolder.captionHolder.removeAllViewsInLayout();
        Context context = detailHolder.detailView.getContext();
        detailHolder.title.setText(detail.getTitleText(context));
        detailHolder.detail.setText(detail.getDetailText(context));
        CheckBox checkBox = detailHolder.checkBox;
        checkBox.setChecked(detail.isChecked());
        checkBox.setVisibility(detail.shouldShowCheckbox() ? View.VISIBLE : View.GONE);
        checkBox.setEnabled(detail.shouldEnableCheckbox());
        // An on-click listener, not a checked-change one, so the setChecked above does not fire
        // it; the model takes the box's new state only on a user click.
        checkBox.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                if (checkListener != null) {
                  detail.setChecked(checkBox.isChecked());
                  checkListener.onItemChecked(detail);
                }
              }
            });
        checkBox.setVisibility(detail.shouldShowCheckbox() ? View.VISIBLE : View.GONE);
        for (Caption caption : detail.getCaptions()) {
          CaptionView captionView = new CaptionView(context, caption);
          detailHolder.captionHolder.addView(captionView);
        }
        // Listeners are replaced on each bind and capture this position's item.
        detailHolder.detailView.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                if (itemClickListener != null) {
                  itemClickListener.onItemClicked(detail);
                }
              }
            });
        break;
      case HEADER:
        // Section header.
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        HeaderViewModel headerItem = (HeaderViewModel) item;
        headerHolder.title.setText(headerItem.titleText);
        final int resource = headerItem.iconResource;
        // A negative icon resource means no icon; INVISIBLE hides it but keeps its space.
        if (resource >= 0) {
          headerHolder.icon.setImageResource(resource);
          headerHolder.icon.setVisibility(View.VISIBLE);
        } else {
          headerHolder.icon.setVisibility(View.INVISIBLE);
        }
        break;
      case INFO_LABEL:
        // Ad unit info item.
        AdUnitInfoViewHolder infoHolder = (AdUnitInfoViewHolder) holder;
        Context itemContext = infoHolder.infoView.getContext();
        AdUnitInfoViewModel adUnitInfo = (AdUnitInfoViewModel) item;
        infoHolder.status.setText(adUnitInfo.statusText);
        infoHolder.message.setText(adUnitInfo.messageText);
        // Only an item with a failed config shows the icon, tinted with that config's colour
        // resource; otherwise the icon is removed from layout.
        if (adUnitInfo.failedConfig != null) {
          infoHolder.authErrors.setVisibility(View.VISIBLE);
          infoHolder.authErrors.setImageResource(adUnitInfo.failedConfig.getImageResource());
          int tintColor =
              itemContext.getResources().getColor(adUnitInfo.failedConfig.getTintColorResource());
          ImageViewCompat.setImageTintList(
              infoHolder.authErrors, ColorStateList.valueOf(tintColor));
        } else {
          infoHolder.authErrors.setVisibility(View.GONE);
        }
        break;
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ViewType type = ViewType.withValue(viewType);
    if (type == ViewType.AD_LOAD) {
      View view =
          LayoutInflater.from(parent.getContext())
              .inflate(R.layout.gmts_view_ad_load, parent, false);
      return new AdLoadViewHolder(view);
    } else if (type == ViewType.DETAIL_ITEM) {
      View view =
          LayoutInflater.from(parent.getContext())
              .inflate(R.layout.gmts_list_item_detail, parent, false);
      return new DetailItemViewHolder(view);
    }
    // Any type besides these three, INFO_LABEL included, falls through to the ad unit info layout.
    if (type == ViewType.HEADER) {
      View view =
          LayoutInflater.from(parent.getContext())
              .inflate(R.layout.gmts_view_section_header, parent, false);
      return new HeaderViewHolder(view);
    }
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.gmts_list_ad_unit_info, parent, false);
    return new AdUnitInfoViewHolder(view);
  }

  /**
   * Runs the stored constraint again; visibleItems changes later, when publishResults runs.
   */
  public void applyFilter() {
    getFilter().filter(filterText);
  }

  @Override
  public Filter getFilter() {
    // The same Filter is returned each time.
    return filter;
  }
}
