// Part of the Facebook Audience Network stand-in (com.facebook.ads.ab): an image of a native ad,
// its URL and its size in dp.
package com.facebook.ads;

public class ab {
    private final String a;
    private final int b;
    private final int c;

    public ab(final String url, final int width, final int height) {
        this.a = url;
        this.b = width;
        this.c = height;
    }

    public String a() {
        return this.a;
    }

    public int b() {
        return this.b;
    }

    public int c() {
        return this.c;
    }
}
