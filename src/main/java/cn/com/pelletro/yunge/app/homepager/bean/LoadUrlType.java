/*
 * Holds the settings for opening a web page: the address, a title text, and flags for showing a
 * bottom area, a share button and a praise button and for changing the title color. It is a
 * Serializable bean with one getter and setter per field, and every flag stays false until it is
 * set.
 */
package cn.com.pelletro.yunge.app.homepager.bean;

import java.io.Serializable;

/**
 * 加载URL类型设置解析
 */
public class LoadUrlType implements Serializable {

    private String webUrl;
    private boolean showBottom;
    private boolean showShareBtn;
    private boolean showPraiseBtn;
    private boolean changeTitleColor;
    private String webtitleText;

    public void setWebtitleText(String webtitleText) {
        this.webtitleText = webtitleText;
    }

    public String getWebtitleText() {
        return webtitleText;
    }

    public String getWebUrl() {
        // A null address comes back as an empty string, so callers never get null here. The title
        // getter returns whatever was stored, including null.
        return webUrl == null ? "" : webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public boolean isShowBottom() {
        return showBottom;
    }

    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
    }

    public boolean isShowShareBtn() {
        return showShareBtn;
    }

    public void setShowShareBtn(boolean showShareBtn) {
        this.showShareBtn = showShareBtn;
    }

    public boolean isShowPraiseBtn() {
        return showPraiseBtn;
    }

    public void setShowPraiseBtn(boolean showPraiseBtn) {
        this.showPraiseBtn = showPraiseBtn;
    }

    public boolean isChangeTitleColor() {
        return changeTitleColor;
    }

    public void setChangeTitleColor(boolean changeTitleColor) {
        this.changeTitleColor = changeTitleColor;
    }
}
