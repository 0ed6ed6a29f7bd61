/*
 * Rebuilds the current user's UserBean from the login_result JSON cached in shared preferences,
 * and needs both that text and a non-empty token. If either is missing, or on any parse error, it
 * returns the user info of a freshly built UserInfo.
 */
package cn.com.pelletro.yunge.app.mine.userutil;

import android.text.TextUtils;

import cn.com.pelletro.yunge.app.mine.bean.UserBean;
import cn.com.pelletro.yunge.app.mine.bean.UserInfo;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.SharePreferencesUtil;

import com.alibaba.fastjson.JSON;

/**
 * 访问本地获得用户信息
 */
public class UserInfoUtil {
	
	/**
	 * 返回用户信息
	 * @return
	 */
	public static UserBean getUserBean() {
		try {
			String token = Constants.getToken();
			if (!SharePreferencesUtil.getStringData("login_result").isEmpty() && !TextUtils.isEmpty(token)) {
				UserInfo userinfo = JSON.parseObject(SharePreferencesUtil.getStringData("login_result"), UserInfo.class);
				if (userinfo != null) {
					UserInfo.Data data = userinfo.getData();
					return data.getUserInfo();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new UserInfo().getData().getUserInfo();
	}
}
