/*
 * Holds a status code and data string parsed from a JSON response; StatUploader treats code 200 as
 * a successful send.
 */
package com.selnenia.adsdk.stats;

import android.text.TextUtils;

import com.selnenia.adsdk.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 状态响应
 */
public class StatusMode extends BaseResponse {
	/** 描述信息 */
	private String data;
	
	public StatusMode() {}
	
	/**
	 * Returns null for a null or empty string; missing fields become code 0 and empty data, and
	 * malformed JSON throws.
	 */
	public static StatusMode parse(String jsonStr) throws JSONException {
		StatusMode statusMode = null;
		if (!TextUtils.isEmpty(jsonStr)) {
			statusMode = new StatusMode();
			JSONObject json = new JSONObject(jsonStr);
			statusMode.setCode(json.optInt("code"));
			statusMode.setData(json.optString("data"));
		}
		return statusMode;
	}

	public void setData(String data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "StatusMode [data=" + data + ", getCode()=" + getCode()
				+ ", getContext()=" + getContext() + "]";
	}
	
}
