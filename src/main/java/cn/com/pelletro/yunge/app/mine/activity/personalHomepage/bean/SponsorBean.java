/*
 * Holds one sponsor entry (image, name, share text, link and a KTV id) as a Serializable value.
 * String getters turn a null field into an empty string. The id arrives as text and is stored as
 * an int.
 */
package cn.com.pelletro.yunge.app.mine.activity.personalHomepage.bean;

import cn.com.pelletro.yunge.app.util.MyInterger;

import java.io.Serializable;

public class SponsorBean implements Serializable{

    private int ktvId;
    private String sponsorImageUrl;
    private String sponsorName;
    private String sponsorShareContent;
    private String sponsorUrl;


    public int getKtvId() {
        return ktvId;
    }

    /**
     * Unlike the other setters, this one takes a String and leaves the conversion to
     * MyInterger.parseInt. getKtvId returns whatever int that call produced.
     */
    public void setKtvId(String ktvId) {
        this.ktvId = MyInterger.parseInt(ktvId);
    }

    public String getSponsorImageUrl() {
        return sponsorImageUrl==null?"":sponsorImageUrl;
    }

    public void setSponsorImageUrl(String sponsorImageUrl) {
        this.sponsorImageUrl = sponsorImageUrl;
    }

    public String getSponsorName() {
        return sponsorName==null?"":sponsorName;
    }

    public void setSponsorName(String sponsorName) {
        this.sponsorName = sponsorName;
    }

    public String getSponsorShareContent() {
        return sponsorShareContent==null?"":sponsorShareContent;
    }

    public void setSponsorShareContent(String sponsorShareContent) {
        this.sponsorShareContent = sponsorShareContent;
    }

    public String getSponsorUrl() {
        return sponsorUrl==null?"":sponsorUrl;
    }

    public void setSponsorUrl(String sponsorUrl) {
        this.sponsorUrl = sponsorUrl;
    }
}
