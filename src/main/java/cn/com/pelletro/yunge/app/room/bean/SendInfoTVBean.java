/*
 * Holds one message bound for a TV box: the box address, the message content and type, and the
 * sender's name. All are strings with plain accessors and no checks or defaults.
 */
package cn.com.pelletro.yunge.app.room.bean;

/**
 * 发送到电视盒子的消息
 */
public class SendInfoTVBean {
	private String boxIp;
	private String msgContent;
	private String msgType;
	private String userName;

	public String getBoxIp() {
		return boxIp;
	}

	public void setBoxIp(String boxIp) {
		this.boxIp = boxIp;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
