/*
 * Shared load-and-retry logic for ad sources that work through an ordered list of placement ids.
 * load and tryLoad count attempts, create the SDK object only when the subclass reports one is
 * needed, then ask the subclass to load; loadNextPlacement moves on to the next id in the list.
 * show stores the caller's placement name before delegating to showAd. Subclasses supply createAd,
 * destroy, isLoadNeeded, loadAd and showAd, and post their delayed retries on the shared handler.
 */
package ads.mediation;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.prefs.AppPreferences;

import java.util.List;

public abstract class AdNetworkBase implements AdNetwork {

    public List<String> placementIds;
    public AdEventListener listener;

    public Context context;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * delayed retries posted by subclasses run on that thread.
     */
    public Handler handler = new Handler();
    public String currentPlacementId;
    public int loadAttempts = 0;
    public int impressions = 0;
    public String placement = "";

    public AdNetworkBase(List<String> placements, List<Integer> limitTimes, AdEventListener listener) {
        this.placementIds = placements;
        // placements must be non-empty, or get(0) throws. limitTimes must also be non-empty; its
        // first value is read but not stored.
        this.currentPlacementId = placements.get(0);
        limitTimes.get(0).intValue();
        this.listener = listener;
    }

    @Override
    public void resetAttempts() {
        loadAttempts = 0;
    }

    @Override
    public void load(Context context) {
        tryLoad(context, currentPlacementId);
    }

    public void tryLoad(Context context, String placementId) {
        if (context == null) {
            destroy();
            return;
        }
        this.context = context;
        // Attempts are counted only while no new ad is created, since creating one resets the
        // count: from zero, six calls that find an ad already present raise it to 6, and the
        // seventh resets it to 0 without loading.
        if (loadAttempts > 5) {
            loadAttempts = 0;
        } else {
            loadAttempts++;
            if (isLoadNeeded()) {
                currentPlacementId = placementId;
                createAd(context, placementId);
                loadAttempts = 0;
                impressions = 0;
            }
            loadAd();
        }
    }

    public void loadNextPlacement() {
        if (!TextUtils.equals(currentPlacementId, placementIds.get(placementIds.size() - 1))) {
            loadAttempts = 0;
            // If the current id is not in the list, indexOf gives -1 and the first placement is
            // loaded.
            tryLoad(context, placementIds.get(placementIds.indexOf(currentPlacementId) + 1));
        } else {
            loadAttempts = 0;
        }

    }

    public void notifyClosed() {
        if (listener != null) {
            listener.onAdClosed("");
        }
        AppPreferences.INSTANCE.updateTimestamp();
    }

    @Override
    public String getPlacement() {
        return placement;
    }

    @Override
    public void release() {
        destroy();
        context = null;
    }

    /**
     * create the ad
     */
    public abstract void createAd(Context context, String placementId);

    public abstract void destroy();

    public abstract boolean isLoadNeeded();

    /**
     * call ad sdk to load ad
     */
    public abstract void loadAd();

    public abstract boolean showAd();

    @Override
    public boolean show(String placement) {
        this.placement = placement;
        return showAd();
    }
}
