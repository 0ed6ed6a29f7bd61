/*
 * Reports a named statistics event, optionally with extra string parameters.
 */
package cn.com.pelletro.yunge.framework.statistic;

import java.util.Map;

public interface IYStatistic {
	void reportNow(String act);

	void reportNow(String act, Map<String, String> param);
}
