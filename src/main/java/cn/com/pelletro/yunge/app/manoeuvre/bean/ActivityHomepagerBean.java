/*
 * Serializable value object for one home-page tag, which the pager adapters pass whole through
 * Intent extras. Each getter replaces a null field with a default, so callers can use the result
 * without null checks.
 */
package cn.com.pelletro.yunge.app.manoeuvre.bean;

import java.io.Serializable;

public class ActivityHomepagerBean implements Serializable {

    private String tagName;
    private String tagId;
    private String tagBrief;
    private String tagImageUrl;

    public String getTagBrief() {
        return tagBrief == null ? "" : tagBrief;
    }

    public void setTagBrief(String tagBrief) {
        this.tagBrief = tagBrief;
    }

    public String getTagId() {
        // Unlike the other getters, a missing id falls back to "0" instead of an empty string.
        return tagId == null ? "0" : tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagImageUrl() {
        return tagImageUrl == null ? "" : tagImageUrl;
    }

    public void setTagImageUrl(String tagImageUrl) {
        this.tagImageUrl = tagImageUrl;
    }

    public String getTagName() {
        return tagName == null ? "" : tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

}
