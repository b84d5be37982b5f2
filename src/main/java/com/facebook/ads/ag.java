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
     * Notifies g, then f as well when f is a p distinct from g, so the same listener is not called
     * twice.
     */
    @Override
    public void b() {
        if (this.a.g != null) {
            this.a.g.a(this.a);
        }
        if (this.a.f instanceof p && this.a.f != this.a.g) {
            ((p) this.a.f).a(this.a);
        }
    }
}
