/*
 * Plain holder for what the share popup needs: title, body text, link and an image resource id.
 * SharePopUpWindow shows the title and image in its header and sends the title, text and link to
 * the system chooser.
 */
package cn.com.pelletro.yunge.app.manoeuvre;

/**
 * 分享的内容
 */
public class ShareBean {
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private int shareImageResource;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getShareImageResource() {
        return shareImageResource;
    }

    public void setShareImageResource(int shareImageResource) {
        this.shareImageResource = shareImageResource;
    }
}
