/*
 * Four native ad layouts that differ only in height, each with width -1, numbered 1 to 4 by
 * getValue.
 */
package com.facebook.ads;

public enum NativeAdViewType {
    HEIGHT_100(-1, 100),
    HEIGHT_120(-1, 120),
    HEIGHT_300(-1, 300),
    HEIGHT_400(-1, 400);

    private final int width;
    private final int height;

    private NativeAdViewType(final int width, final int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Maps the height to its code; every constant matches a case, so -1 is never returned for
     * these values.
     */
    public int getValue() {
        int result = -1;
        switch (this.height) {
            case 100: {
                result = 1;
                break;
            }
            case 120: {
                result = 2;
                break;
            }
            case 300: {
                result = 3;
                break;
            }
            case 400: {
                result = 4;
                break;
            }
        }
        return result;
    }
}
