/*
 * Collects request parameters in a map sorted by key, which callers read back through getParams.
 */
package com.dalrevex.net;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public final class RequestParams {
	TreeMap params = new TreeMap(new ParamKeyComparator(this));
	List orderedKeys = new ArrayList();

	private void putParam(String key, String value) {
		// Empty keys or values are skipped without error; a null key or value throws
		// NullPointerException from equals.
		if ((key.equals("")) || (value.equals("")))
			return;
		String existedValue = (String) this.params.get(key);
		// A key that already holds a value throws IllegalArgumentException instead of being
		// replaced.
		if ((existedValue != null) && (!existedValue.equals(""))) {
			throw new IllegalArgumentException("该参数名{ " + key + " }不可重复添加.");
		}
	      this.params.put(key, value);
	}

	public TreeMap getParams()
	{
	    // Returns the live map, so changes made by callers such as a SignatureProvider reach the
	    // request.
	    return this.params;
	}
	public void addParam(String key, String value)
	{
		putParam(key, value);
	}
}
