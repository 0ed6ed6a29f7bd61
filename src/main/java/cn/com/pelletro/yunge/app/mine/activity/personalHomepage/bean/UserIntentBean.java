/*
 * Carries a user's id, name and image through an Intent to the personal homepage, and is
 * Serializable so it can go in an extra. Fields start at 0 and null, and the setters do no checks.
 */
package cn.com.pelletro.yunge.app.mine.activity.personalHomepage.bean;

import java.io.Serializable;

/**
 * 打开用户主页时传入的用户
 */
public class UserIntentBean implements Serializable {
    private int userId;
    private String userName;
    private String userImage;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }
}
