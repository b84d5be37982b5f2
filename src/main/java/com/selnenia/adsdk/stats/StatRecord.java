package com.selnenia.adsdk.stats;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 统计记录
 */
public class StatRecord implements Serializable {
	private int category;
	private String label;
	private String action;
	private String params;
	private String value;
	private String detail;
	SimpleDateFormat dateFormat;
	private String date;
	private String platform;
	private String extra;
	
	public StatRecord() {
		// The date is fixed when the record is built, using the device's time zone.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		date = dateFormat.format(new Date());
		// Platform is always "android"; no setter changes it.
		platform = "android";
	}

	public String getExtra() {
		return extra;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getDate() {
		return date;
	}

	/**
	 * The log type sent as "logtype", the extra tag of the record (e.g. "sdk2").
	 */
	public String getLogType() {
		return extra;
	}

	/**
	 * The client time sent as "ct": the date the record was built.
	 */
	public String getCt() {
		return date;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setParams(String params) {
		this.params = params;
	}
	
}
