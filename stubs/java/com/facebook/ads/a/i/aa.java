// Part of the Facebook Audience Network stand-in (com.facebook.ads.a.i.aa): string helpers.
package com.facebook.ads.a.i;

public class aa {
    /**
     * Whether the text is null or blank.
     */
    public static boolean a(final String s) {
        return s == null || s.trim().length() == 0;
    }
}
