/*
 * Serializable page of list items with a message; only the message and the item list are exposed,
 * and only through getters.
 */
package com.selnenia.adsdk.model;

import java.io.Serializable;
import java.util.List;

public class AdPage implements Serializable {
	private boolean loadable = true;

	private boolean enabled = true;

	private String message;

	public String getMessage() {
		return message;
	}

	private List items;
	private int index = 0;

	public List getItems() {
		return items;
	}

}
