// Stand-in for the Facebook Audience Network library (com.facebook.ads.Ad): an ad object passed to
// the listeners.
package com.facebook.ads;

public interface Ad {
}
