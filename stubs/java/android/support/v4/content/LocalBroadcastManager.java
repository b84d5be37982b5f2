// Stand-in for the Android support library's LocalBroadcastManager, which the Facebook
// interstitial needs; only its presence is checked.
package android.support.v4.content;

/**
 * Empty here, unlike the support library class, which has getInstance and registers and sends
 * local broadcasts.
 */
public class LocalBroadcastManager {
}
