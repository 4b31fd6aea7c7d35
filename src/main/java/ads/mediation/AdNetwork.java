/*
 * Contract each ad source meets: load with a Context, check readiness, show under a placement
 * name, reset retries, release.
 */
package ads.mediation;

import android.content.Context;

public interface AdNetwork {

    void resetAttempts();

    void load(Context context);

    /**
     * return current placement
     */
    String getPlacement();

    /**
     * release ad network
     */
    void release();

    boolean isReady();

    boolean show(String placement);
}
