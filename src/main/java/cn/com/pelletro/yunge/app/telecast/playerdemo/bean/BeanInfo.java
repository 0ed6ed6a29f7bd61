/*
 * Holds a parsed reply of code, message and a list of CommentInfo. The getters never return null:
 * a missing message reads as an empty string, and a missing list is replaced by a new empty list
 * stored in the field, so later calls return that same list.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论、弹幕、消费接口的返回: {code, message, data:[CommentInfo]}
 */
public class BeanInfo {
    private int code;
    private String message;
    private List<CommentInfo> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<CommentInfo> getData() {
        if (data == null) {
            data = new ArrayList<CommentInfo>();
        }
        return data;
    }

    public void setData(List<CommentInfo> data) {
        this.data = data;
    }
}
