/*
 * Holds a parsed reply of a result code and one data string; Serializable, so it can be written
 * whole into a Bundle or Intent extra.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.bean;

import java.io.Serializable;

/**
 * 加入聊天组的返回: data 是在组里的聊天用户名
 */
public class GroupInfo implements Serializable {
    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
