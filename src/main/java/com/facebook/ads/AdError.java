package com.facebook.ads;

/**
 * Error code with a message. The constants use 1000s for network and fill errors and 2000s for
 * server and internal errors.
 */
public class AdError {
    public static final AdError NETWORK_ERROR = new AdError(1000, "Network Error");
    public static final AdError NO_FILL = new AdError(1001, "No Fill");
    public static final AdError LOAD_TOO_FREQUENTLY = new AdError(1002,
            "Ad was re-loaded too frequently");
    public static final AdError SERVER_ERROR = new AdError(2000, "Server Error");
    public static final AdError INTERNAL_ERROR = new AdError(2001, "Internal Error");
    @Deprecated
    public static final AdError MISSING_PROPERTIES = new AdError(2002,
            "Native ad failed to load due to missing properties");
    private final int errorCode;
    private final String errorMessage;

    /**
     * The stored message is never blank; the code is kept as given, with no range check.
     */
    public AdError(final int errorCode, final String errorMessage) {
        // Blank-message check is delegated to StringUtils.isBlank; such messages become
        // "unknown error".
        final String message = com.facebook.ads.a.i.StringUtils.isBlank(errorMessage)
                ? "unknown error" : errorMessage;
        this.errorCode = errorCode;
        this.errorMessage = message;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }
}
