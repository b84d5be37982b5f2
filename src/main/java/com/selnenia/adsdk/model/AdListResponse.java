/*
 * Builds AdInfo objects from a JSON array of list entries. Each one takes its package, campaign
 * id, app name, icon, description and the click URL as its download URL. The other numeric fields
 * are fixed to 0 and the version name to 1.0.0.
 */
package com.selnenia.adsdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdListResponse extends BaseResponse implements Serializable {

	public static List parseAdList(String adsfeed) throws JSONException {
		List adList = new ArrayList<AdInfo>();

		JSONArray roots = new JSONArray(adsfeed);
		// Each entry gets a rating picked at random from these five values, so the same feed can
		// rate an app differently on each parse. nextInt(5) returning 2 gives 4.0.
		float[] rateScores = { 3.0f, 3.5f, 4.0f, 4.5f, 5.0f };

		Random random = new Random();
		for (int i = 0; i < roots.length(); i++) {
			int scoreIndex = random.nextInt(rateScores.length);
			
			JSONObject adObj = roots.getJSONObject(i);
			AdInfo info = new AdInfo();
			
			info.setCategoryId(0);
			info.setSize(0);
			info.setPackageType(0);
			info.setVersionCode(0);
			info.setDownloadCount(0);
			info.setRateNum(0);
			info.setRating(rateScores[scoreIndex]);
			info.setTagId(0);
			// getString throws JSONException when a key is missing, and parseInt throws
			// NumberFormatException for a non-numeric campaign id; either one aborts the whole
			// list.
			info.setPackageName(adObj.getString("package"));
			info.setCampaignId(Integer.parseInt(adObj.getString("campaign_id")));
			info.setTitle(adObj.getString("app_name"));
			info.setIconUrl(adObj.getString("icon"));
			info.setVersionName("1.0.0");
			info.setDownloadUrl(adObj.getString("click_url"));
			info.setSdkSummary(adObj.getString("desc"));
			adList.add(info);
		}

		return adList;
	}
}
