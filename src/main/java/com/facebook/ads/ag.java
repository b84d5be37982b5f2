package com.facebook.ads;

class ag extends com.facebook.ads.a.b.h {

    final v a;

    ag(final v ad) {
        this.a = ad;
    }

    @Override
    public void c() {
    }

    @Override
    public boolean a() {
        return false;
    }

    /**
     * Notifies g, then f as well when f is an ImpressionListener distinct from g, so the same
     * listener is not called twice.
     */
    @Override
    public void b() {
        if (this.a.g != null) {
            this.a.g.onLoggingImpression(this.a);
        }
        if (this.a.f instanceof ImpressionListener && this.a.f != this.a.g) {
            ((ImpressionListener) this.a.f).onLoggingImpression(this.a);
        }
    }
}
