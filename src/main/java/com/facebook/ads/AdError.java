package com.facebook.ads;

public class AdError {
    public static final AdError a = new AdError(1000, "Network Error");
    public static final AdError b = new AdError(1001, "No Fill");
    public static final AdError c = new AdError(1002, "Ad was re-loaded too frequently");
    public static final AdError d = new AdError(2000, "Server Error");
    public static final AdError e = new AdError(2001, "Internal Error");
    @Deprecated
    public static final AdError f = new AdError(2002,
            "Native ad failed to load due to missing properties");
    private final int g;
    private final String h;

    public AdError(final int g, final String s) {
        // Blank-message check is delegated to aa.a; such messages become "unknown error".
        final String message = com.facebook.ads.a.i.aa.a(s) ? "unknown error" : s;
        this.g = g;
        this.h = message;
    }

    public String a() {
        return this.h;
    }
}
