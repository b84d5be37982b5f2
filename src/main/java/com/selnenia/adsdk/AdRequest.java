package com.selnenia.adsdk;

/**
 * Request of a union ad view: the publisher (ad slot) id it shows ads for.
 */
public class AdRequest {
    /**
     * Null until setPub is called; openPictureAd sets it before opening the dialog.
     */
    private String pub;

    public void setPub(String pub) {
        this.pub = pub;
    }

    public String getPub() {
        return pub;
    }
}
