/* Stand-in for the easemob chat SDK: chat options (the relay shows no notifications). */
package com.easemob.chat;

public class EMChatOptions {
	public void setShowNotificationInBackgroud(boolean show) {
	}
}
