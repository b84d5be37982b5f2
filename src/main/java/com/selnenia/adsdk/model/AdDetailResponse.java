/*
 * Turns JSON array text into an AdDetailResponse whose details list holds one AdDetail per
 * accepted entry. Fields are read with optString, so absent keys become empty strings. App name,
 * package and description are copied only as a set, and entries with a non-numeric campaign id are
 * dropped.
 */
package com.selnenia.adsdk.model;

import com.selnenia.adsdk.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdDetailResponse extends BaseResponse implements Serializable {

	/**
	 * Parses a JSON array of ad details into a list of the returned response's own.
	 */
	public static AdDetailResponse parseAdDetails(String adsfeed)
			throws JSONException {
		AdDetailResponse resp = new AdDetailResponse();
		// Throws JSONException when the text is not a JSON array.
		JSONArray roots = new JSONArray(adsfeed);
		ArrayList details = new ArrayList<AdDetail>();

		if (roots != null) {
			for (int i = 0; i < roots.length(); i++) {
				JSONObject adObj = roots.optJSONObject(i);

				AdDetail detail = new AdDetail();
				detail.setCampaignId(adObj.optString("campaign_id"));
				detail.setClickUrl(adObj.optString("click_url"));
				ArrayList beaconUrls = new ArrayList();
				JSONArray beaconUrlsObj = adObj.optJSONArray("beacon_urls");
				if (beaconUrlsObj != null) {
					int len = beaconUrlsObj.length();
					for (int k = 0; k < len; k++) {
						// getString turns each element into a String and throws JSONException if
						// it cannot, which ends the whole parse.
						beaconUrls.add(beaconUrlsObj.getString(k));
					}
				}
				detail.setBeaconUrls(beaconUrls);
				detail.setAdType(adObj.optString("ad_type"));
				detail.setText(adObj.optString("text"));
				detail.setImgUrl(adObj.optString("img_url"));
				detail.setImprKey(adObj.optString("impr_key"));
				detail.setMatType(adObj.optString("mat_type"));

				String packageName = adObj.optString("package");
				String appName = adObj.optString("app_name");
				String appDesc = adObj.optString("app_desc");
				// If any of the three is empty, none is set, so the detail's app fields all stay
				// null.
				if (StringUtils.allNotEmpty(packageName, appName,
						appDesc)) {
					detail.setPackageName(packageName);
					detail.setAppName(appName);
					detail.setAppDesc(appDesc);
				}
				// an ad without a campaign id is kept; one with a non-numeric id is left out alone
				try {
					if (!StringUtils.isEmpty(detail.getCampaignId())) {
						// The value is discarded; the call only checks that the id fits an int, so
						// "3000000000" is skipped just like "12a".
						Integer.valueOf(detail.getCampaignId());
					}
				} catch (NumberFormatException e) {
					continue;
				}
				details.add(detail);
			}
		}

		resp.setDetails(details);
		return resp;
	}
	private int index = 0;

	public void setDetails(ArrayList details) {
		this.details = details;
	}

	public ArrayList getDetails() {
		return details;
	}

	private ArrayList details;

}
