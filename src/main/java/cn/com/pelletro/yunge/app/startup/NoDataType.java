/*
 * Pairs each empty-list case with the string resource shown as its hint; textRes holds that
 * resource id.
 */
package cn.com.pelletro.yunge.app.startup;

import cn.com.pelletro.yunge.R;

/**
 * 没有数据时显示的提示
 */
public enum NoDataType {
	activity(R.string.nodata_activity), rechargeRecode(R.string.nodata_recharge_record);

	public final int textRes;

	NoDataType(int textRes) {
		this.textRes = textRes;
	}
}
