package com.ads.mediation;

/**
 * 具体到每一个广告的对象
 */
public interface AdItem {
    /**
     * Each ad item carries either a URL or an HTML body for the creative it describes.
     */
    public String getAdUrl();
    public String getAdHtml();
}
