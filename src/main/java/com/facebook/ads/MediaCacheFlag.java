package com.facebook.ads;

import java.util.EnumSet;

public enum MediaCacheFlag {
    /**
     * Values are distinct bits, ICON 1 and IMAGE 2, and NONE is 0.
     */
    NONE(0x0L), ICON(0x1L), IMAGE(0x2L);

    /**
     * ALL holds every constant.
     */
    public static final EnumSet ALL;
    private final long value;

    static {
        ALL = EnumSet.allOf(MediaCacheFlag.class);
    }

    private MediaCacheFlag(final long value) {
        this.value = value;
    }
}
