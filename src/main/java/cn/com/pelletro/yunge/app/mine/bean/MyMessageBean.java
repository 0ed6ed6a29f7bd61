/*
 * A serializable push message that carries common fields plus activity and singer fields. Its
 * setters take strings and convert numeric values through MyInterger and MyLong, or map type names
 * to codes. Its string getters, except getMessageId, turn null into "" so callers can run contains
 * and replace without null checks. getLayoutType combines type and showType into the 0–3 code that
 * the list adapter switches on.
 */
package cn.com.pelletro.yunge.app.mine.bean;

import cn.com.pelletro.yunge.app.util.DateFormatUtil;
import cn.com.pelletro.yunge.app.util.MyInterger;
import cn.com.pelletro.yunge.app.util.MyLong;

import java.io.Serializable;

public class MyMessageBean implements Serializable {
    /**
     * 这个是推送id
     */
    private String messageId;
    /**
     * 推送时间
     */
    private long pushTime;
    /**
     * 公共类型，用于区分类型：system,review
     */
    private int type;
    /**
     * 弹窗类型1的时候使用URL
     */
    private String url;
    /**
     * 弹窗类型1的时候使用，&nbsp&nbsp&nbsp 弹窗内容
     */
    private String urlTitle;
    /**
     * 公共内容
     */
    private String text;
    /**
     * 用于区分是1:弹窗类型1还是:2活动点评
     */
    private int    showType;

    public int getShowType() {
        return showType;
    }

    /**
     * The incoming string is converted by MyInterger.parseInt, so showType is stored as an int.
     */
    public void setShowType(String showType) {
        this.showType=MyInterger.parseInt(showType);
    }

    /**
     * A non-zero type wins, and only type 0 defers to showType. Example: type "review" gives 2
     * whatever showType is. A "system" message (type 0) with showType "1" gives 1.
     */
    public int getLayoutType(){
        return getType()==0?getShowType():getType();
    }

    public String getText() {
        return text==null?"":text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url==null?"":url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlTitle() {
        return urlTitle==null?"":urlTitle;
    }

    public void setUrlTitle(String urlTitle) {
        this.urlTitle = urlTitle;
    }

    /**
     * 活动点评
     */
    private String activityId;
    /**
     * 点评图片名字
     */
    private String activityTitle;
    /**
     * 活动时间
     */
    private long   activityTime;
    /**
     * 图片url
     */
    private String activityImage;
    /**
     * 点评状态方法
     */
    private int    actType;

    public String getActivityId() {
        return activityId==null?"":activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityTitle() {
        return activityTitle==null?"":activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public long getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = MyLong.parseLong(activityTime);
    }

    /**
     * Formats the stored millisecond-style long through DateFormatUtil for display in the
     * adapter's activity-time field.
     */
    public String getShowActivityTime(){
        return DateFormatUtil.getTime(activityTime);
    }

    public String getActivityImage() {
        return activityImage==null?"":activityImage;
    }

    public void setActivityImage(String activityImage) {
        this.activityImage = activityImage;
    }

    public int getActType() {
        return actType;
    }

    public void setActType(String actType) {
        // The string form is converted to int by MyInterger.parseInt.
        this.actType = MyInterger.parseInt(actType);
    }
    /**
     * @return
     *          0：表示system
     *          1：表示activity
     *          2: 表示review
     *          3：表示musician
     */
    public int getType() {
        return type;
    }
    /**
     * The argument must be non-null because equals is called on it. An unrecognised name leaves
     * type unchanged, which is 0 on a new bean, so showType then picks the layout.
     */
    public void setType(String type) {
        if(type.equals("system")){
            this.type=0;
        }else if(type.equals("activity")){
            this.type=1;
        }else if(type.equals("review")){
            this.type=2;
        }else if(type.equals("musician")){
            this.type =3;
        }
    }

    public long getPushTime() {
        return pushTime;
    }

    /**
     * The adapter passes this value to PushTimeToLasetTime to produce the row's time label.
     */
    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    /**
     * Unlike the other string getters, this returns null when no id was set.
     */
    public String getMessageId() {
        return messageId;
    }
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
