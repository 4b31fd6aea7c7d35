package ads.mediation;

/**
 * Every helper body is empty, so calling one notifies no listener.
 */
public final class AdListenerHelper {

    public static void notifyReset(AdEventListener listener) {
    }

    public static void notifyCompleted(AdEventListener listener, String adName) {
    }

    public static void notifyImpression(AdEventListener listener, String adName) {
    }
}
