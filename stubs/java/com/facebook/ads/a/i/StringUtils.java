// Part of the Facebook Audience Network stand-in: string helpers.
package com.facebook.ads.a.i;

public class StringUtils {
    /**
     * Whether the text is null or blank.
     */
    public static boolean isBlank(final String s) {
        return s == null || s.trim().length() == 0;
    }
}
