/* Stand-in for the coyotelib library: key-value settings. */
package com.coyotelib.core.setting;

public interface ISettingService {
	boolean getBoolean(String key, boolean defValue);

	void setBoolean(String key, boolean value);
}
