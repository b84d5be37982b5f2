// Stand-in for the Android support library's LocalBroadcastManager (obfuscated
// android.support.v4.a.n), which the Facebook interstitial needs; only its presence is checked.
package android.support.v4.a;

public class n {
}
