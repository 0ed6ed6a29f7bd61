/*
 * Callback with one method that receives the drawer's new open or closed state as a boolean.
 */
package cn.com.pelletro.yunge.app.menu;

public interface OnSateChanegListener {
    public void stateChangeTo(boolean isDrawOpen);
}
