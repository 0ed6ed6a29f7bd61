/*
 * Holds only the integer result code of a parsed reply.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.bean;

/**
 * 聊天组成员接口的返回码
 */
public class MemberInfo {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
