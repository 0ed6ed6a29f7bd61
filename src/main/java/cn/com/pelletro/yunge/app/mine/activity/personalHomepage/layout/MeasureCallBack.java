/*
 * Receives a view's measured height in pixels after it is measured.
 */
package cn.com.pelletro.yunge.app.mine.activity.personalHomepage.layout;

public interface MeasureCallBack {
    void setHeight(int height);
}
