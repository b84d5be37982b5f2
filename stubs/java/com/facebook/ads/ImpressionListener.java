// Stand-in for the Facebook Audience Network library (com.facebook.ads.ImpressionListener).
package com.facebook.ads;

public interface ImpressionListener {
    void onLoggingImpression(Ad ad);
}
