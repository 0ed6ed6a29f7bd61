/*
 * Static shortcuts over the login state held in Constants and the stored user bean.
 */
package cn.com.pelletro.yunge.app.mine;

import cn.com.pelletro.yunge.app.mine.userutil.UserInfoUtil;
import cn.com.pelletro.yunge.app.util.Constants;

/**
 * 当前登录用户
 */
public class UserInfo {
    public static boolean isLogin() {
        return Constants.getLoginState();
    }

    /** 当前用户的id, 未登录时为"" */
    public static String getUUID() {
        // When logged out this returns "" without calling UserInfoUtil; when logged in it returns
        // the user id as text.
        return isLogin() ? String.valueOf(UserInfoUtil.getUserBean().getUserid()) : "";
    }
}
