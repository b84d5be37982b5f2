package com.selnenia.adsdk.stats;

/**
 * 统计项---StatManager入队，StatSendTask按type选择发送方式
 */
public class StatItem {
	/** 发送方式，1到6 */
	int type;
	/** gp */
	int id;
	/**
	 * Package-private fields, so only classes of this package can fill or read them.
	 */
	String name;
	String label;
	String action;
	String detail;
	String extra;
	/** reportWithMap拼接好的参数 */
	String params;
	String info;
}
