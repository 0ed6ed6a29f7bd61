/*
 * Serializable record of one activity, decoded from server data and also passed whole in Intent
 * extras such as the praise-change broadcast. Equality and hash code depend only on activityId, so
 * a copy that comes back from another screen matches the list entry it came from. A bean with a
 * null activityId is equal to nothing, not even itself. The praise count is kept as text for
 * display, and getActivityPraiseIntCount gives it as a number.
 */
package cn.com.pelletro.yunge.app.homepager.bean;

import cn.com.pelletro.yunge.app.util.MyInterger;

import java.io.Serializable;
import java.util.List;

/**
 * 活动信息; two beans are equal when their activityId is.
 */
public class ActivityBean implements Serializable {
    /**
     * The bean's identity: equals, hashCode and the list receiver's lookup all use it alone.
     */
    private String activityId;
    private int actType;
    private String htmlUrl;
    private String shareUrl;
    private String shareTitle;
    private String optionvalue;
    private int codepass;
    /**
     * When this is 1 and nobody is logged in, the activity list hands the bean to its screen's
     * callback instead of opening it.
     */
    private int uidpass;
    private int activityPhotoPass;
    private List<String> activityPhotoUrl;
    /**
     * Shown as the row title in the activity list.
     */
    private String activityTheme;
    /**
     * Shown as-is in the row; kept as text, so the server's format passes straight through.
     */
    private String activityTime;
    /**
     * Loaded into the row image, with a placeholder shown while loading and after a failure.
     */
    private String activityImageUrl;
    /**
     * Kept as text and put straight into the row's praise label; the list receiver overwrites it
     * from broadcast copies.
     */
    private String activityPraiseCount;
    /**
     * The current user's own praise state; the list receiver copies it together with the count.
     */
    private int praise;
    /**
     * 0 shows as free in the activity list, and whole values show without decimals.
     */
    private float price;
    private String groupId;
    /**
     * Shown in the activity list as the row's address line.
     */
    private String KTVName;
    private String musicalName;
    private String sponsorName;
    private String musicalShareContent;
    private String sponsorShareContent;
    private int isCountdown;
    private long systemTime;
    private VideoMessage videoMessage;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public int getActType() {
        return actType;
    }

    public void setActType(int actType) {
        this.actType = actType;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getOptionvalue() {
        return optionvalue;
    }

    public void setOptionvalue(String optionvalue) {
        this.optionvalue = optionvalue;
    }

    public int getCodepass() {
        return codepass;
    }

    public void setCodepass(int codepass) {
        this.codepass = codepass;
    }

    public int getUidpass() {
        return uidpass;
    }

    public void setUidpass(int uidpass) {
        this.uidpass = uidpass;
    }

    public int getActivityPhotoPass() {
        return activityPhotoPass;
    }

    public void setActivityPhotoPass(int activityPhotoPass) {
        this.activityPhotoPass = activityPhotoPass;
    }

    public List<String> getActivityPhotoUrl() {
        return activityPhotoUrl;
    }

    public void setActivityPhotoUrl(List<String> activityPhotoUrl) {
        this.activityPhotoUrl = activityPhotoUrl;
    }

    public String getActivityTheme() {
        return activityTheme;
    }

    public void setActivityTheme(String activityTheme) {
        this.activityTheme = activityTheme;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public String getActivityImageUrl() {
        return activityImageUrl;
    }

    public void setActivityImageUrl(String activityImageUrl) {
        this.activityImageUrl = activityImageUrl;
    }

    public String getActivityPraiseCount() {
        return activityPraiseCount;
    }

    public void setActivityPraiseCount(String activityPraiseCount) {
        this.activityPraiseCount = activityPraiseCount;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getKTVName() {
        return KTVName;
    }

    public void setKTVName(String KTVName) {
        this.KTVName = KTVName;
    }

    public String getMusicalName() {
        return musicalName;
    }

    public void setMusicalName(String musicalName) {
        this.musicalName = musicalName;
    }

    public String getSponsorName() {
        return sponsorName;
    }

    public void setSponsorName(String sponsorName) {
        this.sponsorName = sponsorName;
    }

    public String getMusicalShareContent() {
        return musicalShareContent;
    }

    public void setMusicalShareContent(String musicalShareContent) {
        this.musicalShareContent = musicalShareContent;
    }

    public String getSponsorShareContent() {
        return sponsorShareContent;
    }

    public void setSponsorShareContent(String sponsorShareContent) {
        this.sponsorShareContent = sponsorShareContent;
    }

    public int getIsCountdown() {
        return isCountdown;
    }

    public void setIsCountdown(int isCountdown) {
        this.isCountdown = isCountdown;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public VideoMessage getVideoMessage() {
        return videoMessage;
    }

    public void setVideoMessage(VideoMessage videoMessage) {
        this.videoMessage = videoMessage;
    }

    /**
     * Converts the text count with MyInterger.parseInt; what it returns for null or non-numeric
     * text depends on that helper.
     */
    public int getActivityPraiseIntCount() {
        return MyInterger.parseInt(activityPraiseCount);
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null; a null activityId on this side makes the result false
        // whatever o is.
        return o instanceof ActivityBean && activityId != null && activityId.equals(((ActivityBean) o).activityId);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: beans with equal non-null ids hash alike, and a null id hashes
        // to 0.
        return activityId == null ? 0 : activityId.hashCode();
    }

    @Override
    public String toString() {
        // Only the id and the theme, enough to tell entries apart.
        return "ActivityBean{" + activityId + ", " + activityTheme + "}";
    }
}
