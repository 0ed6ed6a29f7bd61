/* Stand-in for the easemob chat SDK: a text message body, written as txt:"<text>". */
package com.easemob.chat;

public class TextMessageBody {
	final String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "txt:\"" + message + "\"";
	}
}
