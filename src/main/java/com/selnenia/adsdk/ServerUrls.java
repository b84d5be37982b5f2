package com.selnenia.adsdk;

/**
 * Addresses of the union SDK's servers.
 */
public class ServerUrls {
    /**
     * SDK server: SDK config ("/sdk.config") and silent download info ("/sdk.apkDownload").
     */
    public static String baseUrl = "http://ads.example";
}
