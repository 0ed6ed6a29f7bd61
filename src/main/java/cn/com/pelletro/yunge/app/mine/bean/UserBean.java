/*
 * A serializable user profile. Most string getters turn null into "" so callers can display them
 * directly. Several getters build display text instead: they add the "型" suffix to the blood type,
 * fall back to defaults, or derive gender2 from gender. The "Others" getters differ from the plain
 * ones only in the defaults they show for blank values.
 */
package cn.com.pelletro.yunge.app.mine.bean;

import android.text.TextUtils;

import cn.com.pelletro.yunge.app.util.MyInterger;

import java.io.Serializable;

/**
 * 用户信息实体类
 */
public class UserBean implements Serializable{

    private String username;
    private int userid;
    private String password;
    private String nickName;
    private String phoneNum;
    private String email;
    private String wechatId;
    private String weiboId;
    private String headUrl;
    private String gender;
    private String gender2;
    private String loveSingers;
    private String constellation;
    private String bloodType;
    private String loveSongs;
    private String whatIsUp;
    private String age2;
    /**
     * A primitive, so it reads 0 until set.
     */
    private long chaobi;     //用户C币
    /**
     * These two are boxed Longs that stay null until set, so unboxing them without a check throws
     * NullPointerException.
     */
    private Long sysTime;
    private Long joinAppTime;

    public long getChaobi() {
        return chaobi;
    }

    public void setChaobi(long chaobi) {
        this.chaobi = chaobi;
    }

    public Long getSysTime() {
        return sysTime;
    }

    public void setSysTime(Long sysTime) {
        this.sysTime = sysTime;
    }

    public Long getJoinAppTime() {
        return joinAppTime;
    }

    public void setJoinAppTime(Long joinAppTime) {
        this.joinAppTime = joinAppTime;
    }

    public String getLoveSongs() {
        return loveSongs==null?"":loveSongs;
    }

    public void setLoveSongs(String loveSongs) {
        this.loveSongs = loveSongs;
    }

    public String getWhatIsUp() {
        return whatIsUp==null?"":whatIsUp;
    }

    public void setWhatIsUp(String whatIsUp) {
        this.whatIsUp = whatIsUp;
    }

    public String getAge2() {
        // Only null gets the "90后" default. An empty string is returned as it is.
        return age2==null?"90后":age2;
    }

    public void setAge2(String age2) {
        this.age2 = age2;
    }

    public String getBloodType() {
        // TextUtils.isEmpty treats both null and "" as blank. Example: "O" gives "O型", and blank
        // gives "".
        return TextUtils.isEmpty(bloodType) ? "" : bloodType+"型";
    }
 public String getOthersBloodType() {
        // Same suffix rule, but a blank value shows "A型" instead of "".
        return TextUtils.isEmpty(bloodType) ? "A型" : bloodType+"型";
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    public String getConstellation() {
        return TextUtils.isEmpty(constellation)?"":constellation;
    }
 public String getOthersConstellation() {
        // Unlike getConstellation, a blank value falls back to "白羊座".
        return TextUtils.isEmpty(constellation)?"白羊座":constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getLoveSingers() {
        return loveSingers==null?"":loveSingers;
    }

    public void setLoveSingers(String loveSingers) {
        this.loveSingers = loveSingers;
    }

    public String getWechatId() {
        return wechatId==null?"":wechatId;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public String getWeiboId() {
        return weiboId==null?"":weiboId;
    }

    public void setWeiboId(String weiboId) {
        this.weiboId = weiboId;
    }

    public String getHeadUrl() {
        return headUrl==null?"":headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getGender() {
        return gender==null?"":gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email==null?"":email;
    }

    public String getGender2() {
        // An explicit gender2 wins. Otherwise a non-null gender gets the "潮" prefix, for example
        // "男" gives "潮男", and if both are null the result is "".
        return gender2!=null?gender2:gender!=null?"潮"+gender:"";
    }

    public void setGender2(String gender2) {
        this.gender2 = gender2;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickName() {
        return nickName==null?"":nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoneNum() {
        return phoneNum==null?"":phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        // The incoming string is converted to int by MyInterger.parseInt.
        this.userid = MyInterger.parseInt(userid);
    }

    public String getPassword() {
        return password==null?"":password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username==null?"":username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
