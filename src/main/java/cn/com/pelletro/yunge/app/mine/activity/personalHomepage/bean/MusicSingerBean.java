/*
 * Holds one musician entry for a personal homepage list, and is Serializable so it can be put into
 * an Intent or Bundle. Each String getter returns an empty string in place of null, so callers can
 * bind text or URLs without null checks. Setters store values as given, including null.
 */
package cn.com.pelletro.yunge.app.mine.activity.personalHomepage.bean;

import java.io.Serializable;

public class MusicSingerBean implements Serializable{

    /**
     * A plain int, so an id that was never set reads as 0.
     */
    private int musicianId;
    private String musicianImageUrl;
    private String musicianName;
    private String musicianUrl;
    private String shareTitle;
    public int getMusicianId() {
        return musicianId;
    }

    public void setMusicianId(int musicianId) {
        this.musicianId = musicianId;
    }

    public String getMusicianImageUrl() {
        return musicianImageUrl==null?"":musicianImageUrl;
    }

    public void setMusicianImageUrl(String musicianImageUrl) {
        this.musicianImageUrl = musicianImageUrl;
    }

    public String getMusicianName() {
        return musicianName==null?"":musicianName;
    }

    public void setMusicianName(String musicianName) {
        this.musicianName = musicianName;
    }

    public String getMusicianUrl() {
        return musicianUrl==null?"":musicianUrl;
    }

    public void setMusicianUrl(String musicianUrl) {
        this.musicianUrl = musicianUrl;
    }

    public String getShareTitle() {
        return shareTitle==null?"":shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }
}
