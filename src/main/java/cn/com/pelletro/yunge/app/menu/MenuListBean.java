/*
 * Data for one drawer menu row, holding its label, icon resource id and new-content flag, which
 * MenuLayout hands to MenuAdapter.
 */
package cn.com.pelletro.yunge.app.menu;

import cn.com.pelletro.yunge.app.util.Constants;

public class MenuListBean {
    private String menuText;
    private int imageSource;
    private boolean hasUpdate;

    public String getMenuText() {
        return menuText == null ? "": menuText;
    }

    public void setMenuText(String menuText) {
        this.menuText = menuText;
    }

    public int getImageSource() {
        return imageSource;
    }

    public void setImageSource(int imageSource) {
        this.imageSource = imageSource;
    }

    public boolean isHasUpdate() {
        // Reads as false whenever the user is logged out, even if set to true, so a logged-out
        // user never sees the badge.
        return Constants.getLoginState() ? hasUpdate :false;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }
}
