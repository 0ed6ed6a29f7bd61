/* Stand-in for PLDroidPlayer's AVOptions: named player options. */
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
	private final Map<String, Object> options = new HashMap<String, Object>();

	public void setInteger(String key, int value) {
		options.put(key, value);
	}

	public void setString(String key, String value) {
		options.put(key, value);
	}

	/** The integer option, 0 when unset. */
	public int getInteger(String key) {
		Object value = options.get(key);
		return value instanceof Integer ? (Integer) value : 0;
	}
}
