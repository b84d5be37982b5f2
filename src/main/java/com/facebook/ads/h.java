package com.facebook.ads;

public class h {
    public static final h a = new h(1000, "Network Error");
    public static final h b = new h(1001, "No Fill");
    public static final h c = new h(1002, "Ad was re-loaded too frequently");
    public static final h d = new h(2000, "Server Error");
    public static final h e = new h(2001, "Internal Error");
    @Deprecated
    public static final h f = new h(2002,
            "Native ad failed to load due to missing properties");
    private final int g;
    private final String h;

    public h(final int g, final String s) {
        // Blank-message check is delegated to aa.a; such messages become "unknown error".
        final String message = com.facebook.ads.a.i.aa.a(s) ? "unknown error" : s;
        this.g = g;
        this.h = message;
    }

    public String a() {
        return this.h;
    }
}
