/*
 * Reads cached ads for one publisher from the shared AdDatabase and keeps only rows whose expire
 * time is still in the future. queryAds builds a WHERE clause from the current time and the
 * request's pub value. It sorts by expire, latest first, and caps the row count with the
 * ADS_QUANTITY config value (default "5").
 */
package com.selnenia.adsdk.fetch;

import android.content.Context;
import android.database.Cursor;

import com.selnenia.adsdk.AdUtils;
import com.selnenia.adsdk.AdRequest;
import com.selnenia.adsdk.config.ConfigKey;
import com.selnenia.adsdk.config.AdConfig;
import com.selnenia.adsdk.db.AdDatabase;

public class AdCache {
    private static AdCache instance = null;
    private final String tag = AdCache.class.getSimpleName();

    private Context context;

    private AdDatabase adStore;

    public AdCache(Context context) {
        this.context = context;
        adStore = AdDatabase.getInstance(this.context);
    }

    /**
     * Lazily creates one shared instance; the context passed on the first call is the one kept,
     * and later contexts are ignored.
     */
    public static AdCache getInstance(Context context) {
        if (instance == null) {
            instance = new AdCache(context);
        }
        return instance;
    }

    /**
     * At time 5000 with pub p1, the result is the text: expire > 5000 AND pub = "p1".
     */
    private String buildFilter(AdRequest config) {
        long currentTime = AdUtils.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append("expire").append(" > ").append(currentTime).append(" ");
        sb.append("AND").append(" ");
        sb.append("pub").append(" ").append("=").append(" \"").append(config.getPub()).append("\"");
        return sb.toString();
    }

    public Cursor queryAds(AdRequest config) {
        String count = AdConfig.getInstance().getString(ConfigKey.ADS_QUANTITY,
                "5");
        Cursor cursor = null;
        String[] columns = null;
        String selection = buildFilter(config);
        String[] selectionArgs = null;
        // The limit is appended to the ORDER BY text, so with the default "5" the clause reads
        // "expire desc limit 5".
        String sortOrder = "expire" + " desc limit " + count;
        cursor = adStore.query(columns, selection, selectionArgs, sortOrder);
        // An empty cursor is closed and returned as null.
        if (cursor.getCount() <= 0) {
            cursor.close();
            return null;
        }
        return cursor;
    }
}
