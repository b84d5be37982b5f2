/*
 * Name and value pair that HttpClient sets as a request property.
 */
package com.selnenia.adsdk.loader;

/**
 * HTTP 请求头
 * 
 */
public class HttpHeader {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

}
