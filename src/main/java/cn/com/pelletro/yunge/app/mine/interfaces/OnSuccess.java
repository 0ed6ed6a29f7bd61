/*
 * Callback with one method, success, to run after an operation succeeds.
 */
package cn.com.pelletro.yunge.app.mine.interfaces;

/**
 * 操作成功的回调
 */
public interface OnSuccess {
    void success();
}
