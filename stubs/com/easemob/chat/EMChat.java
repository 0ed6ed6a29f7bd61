/* Stand-in for the easemob chat SDK: started once by the application; forgets every earlier session. */
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat INSTANCE = new EMChat();

	public static EMChat getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		EMChatManager.getInstance().reset(context.getApplicationContext());
	}
}
