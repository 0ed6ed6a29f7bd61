/*
 * Stand-in for the easemob chat SDK: a group text message with typed attributes. Each getter answers
 * its default when the attribute is missing or was stored with another type.
 */
package com.easemob.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMMessage {
	public enum Type {
		TXT
	}

	public enum ChatType {
		GroupChat
	}

	ChatType chatType;
	TextMessageBody body;
	String to;
	long msgTime = System.currentTimeMillis();
	final Map<String, Object> attributes = new LinkedHashMap<String, Object>();

	/**
	 * The type is ignored here and every message is the same plain object, while the SDK's
	 * createSendMessage builds a message of the type it is given.
	 */
	public static EMMessage createSendMessage(Type type) {
		return new EMMessage();
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public void addBody(TextMessageBody body) {
		this.body = body;
	}

	public TextMessageBody getBody() {
		return body;
	}

	/** The receiver: the group id for a group message. */
	public void setReceipt(String to) {
		this.to = to;
	}

	public String getTo() {
		return to;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, int value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, boolean value) {
		attributes.put(key, value);
	}

	public String getStringAttribute(String key, String defValue) {
		Object value = attributes.get(key);
		return value instanceof String ? (String) value : defValue;
	}

	public int getIntAttribute(String key, int defValue) {
		Object value = attributes.get(key);
		return value instanceof Integer ? (Integer) value : defValue;
	}

	public boolean getBooleanAttribute(String key, boolean defValue) {
		Object value = attributes.get(key);
		return value instanceof Boolean ? (Boolean) value : defValue;
	}
}
