/*
 * Carries the string fields backUrl, liveUrl, mvUrl, startTime and endTime for one video entry. It
 * is a Serializable bean whose getters return exactly what the setters stored. Each field stays
 * null until it is set, and the times are not parsed or checked.
 */
package cn.com.pelletro.yunge.app.homepager.bean;

import java.io.Serializable;

/**
 * Description:视频信息表
 */

public class VideoMessage implements Serializable{
    private String backUrl;
    private String endTime;
    private String liveUrl;
    private String mvUrl;
    private String startTime;

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMvUrl(String mvUrl) {
        this.mvUrl = mvUrl;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public String getMvUrl() {
        return mvUrl;
    }

    public String getStartTime() {
        return startTime;
    }
}
