package com.ads.mediation;

/**
 * 具体到每一个广告的对象
 */
public interface AdItem {
    /**
     * Each ad item names its network (facebook, union, admob) and that network's placement id.
     */
    public String getNetworkName();
    public String getPlacementId();
}
