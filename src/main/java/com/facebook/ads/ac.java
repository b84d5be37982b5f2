package com.facebook.ads;

import java.util.EnumSet;

public enum ac {
    NONE(0x0L), ICON(0x1L), IMAGE(0x2L);

    /**
     * d holds every constant.
     */
    public static final EnumSet d;
    private final long e;

    static {
        d = EnumSet.allOf(ac.class);
    }

    private ac(final long e) {
        this.e = e;
    }
}
