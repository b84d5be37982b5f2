package com.ads.mediation.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.a.a.a.network.AdUtils;
import com.ads.mediation.AdRequest;
import com.dalrevex.cache.MediationConfigStore;
import com.dalrevex.net.ApiClient;
import com.dalrevex.net.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Holds the mediation config of one ad unit: which networks to try, in which order, with which
 * placement id. The config is cached in MediationConfigStore until its expire time.
 */
public class AdManager {
	final Context context;
	LoadListener listener;
	/**
	 * Written by ConfigLoadTask on its worker thread and read by getAds. Null until the first load
	 * succeeds.
	 */
	ArrayList ads;

	AdManager(Context context) {
		this.context = context;
	}

	/**
	 * Loads the config on a worker thread, then calls LoadListener.onLoaded on the main thread.
	 */
	public void initWithPublisher(AdRequest request) {
		// The listener is captured now. A later getManager call that replaces it does not reach a
		// load already started.
		new Thread(new ConfigLoadTask(this, request, listener)).start();
	}

	/**
	 * The ad items in the config's order; null before a config was loaded.
	 */
	public ArrayList getAds(AdRequest request) {
		// The request is ignored: each manager holds the config of one ad unit.
		return ads;
	}

	/**
	 * The cached rows of the unit that have not expired, in insertion order.
	 */
	final ArrayList readCachedConfig(String adUnitId) {
		ArrayList items = new ArrayList();
		// Only rows with expire later than now are read, in _id order, so the server's order is
		// kept.
		Cursor cursor = MediationConfigStore.getInstance(context).query(
				new String[] { "advertiser", "adinfo" }, "unionpub=? AND expire>?",
				new String[] { adUnitId, String.valueOf(AdUtils.currentTimeMillis()) }, "_id ASC");
		try {
			while (cursor.moveToNext()) {
				items.add(new MediationAdItem(cursor.getString(0), cursor.getString(1)));
			}
		} finally {
			cursor.close();
		}
		return items;
	}

	/**
	 * Fetches the unit's config from the server and caches each network row with its expire time.
	 */
	final ArrayList fetchConfig(AdRequest request) throws JSONException {
		String adUnitId = request.getAdUnitId();
		RequestParams params = new RequestParams();
		params.addParam("service", "MediationService");
		params.addParam("callback", "json");
		params.addParam("pub", adUnitId);
		ApiClient httpClient = new ApiClient(context, "http://mediation.example", "/index.php");
		// With no signature provider, execute sends a plain GET. The reply must be a JSON object
		// or this throws.
		JSONObject json = new JSONObject(httpClient.execute(context, null, params));

		// expire is the config's lifetime in seconds
		long expire = AdUtils.currentTimeMillis() + json.optLong("expire") * 1000L;
		// With expire 3600 the rows last an hour. A missing expire reads as 0, so the rows are
		// stale at once and the next load fetches again.
		JSONArray data = json.getJSONArray("data");
		ArrayList items = new ArrayList();
		for (int i = 0; i < data.length(); i++) {
			JSONObject network = data.getJSONObject(i);
			String advertiser = network.getString("advertiser");
			String adinfo = network.getString("adinfo");
			ContentValues values = new ContentValues();
			values.put("advertiser", advertiser);
			values.put("adinfo", adinfo);
			values.put("unionpub", adUnitId);
			values.put("expire", expire);
			// Each row is stored as it is parsed. If a later entry fails, the earlier rows stay
			// cached and are read as the config next time.
			MediationConfigStore.getInstance(context).insert(values);
			items.add(new MediationAdItem(advertiser, adinfo));
		}
		return items;
	}
}
