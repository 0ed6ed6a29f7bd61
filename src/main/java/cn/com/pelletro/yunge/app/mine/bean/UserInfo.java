/*
 * Maps the login response onto nested objects. data and its userInfo start as empty objects, so
 * getData().getUserInfo() returns an object unless a setter was given null.
 */
package cn.com.pelletro.yunge.app.mine.bean;

/**
 * 登录返回的结果: {code, data:{token, userInfo}}
 */
public class UserInfo {
    private int code;
    private Data data = new Data();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The data part of the response: the session token and the user's details.
     */
    public static class Data {
        private String token;
        private UserBean userInfo = new UserBean();

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public UserBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserBean userInfo) {
            this.userInfo = userInfo;
        }
    }
}
