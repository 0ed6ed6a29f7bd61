/*
 * Stand-in for the easemob chat SDK: relays group messages through the server stand-in. sendMessage
 * posts to /chat/send; while logged in, a poll of /chat/poll about every 500 ms raises EventNewMessage
 * for the messages other senders posted since the app started. Callbacks and events come on the main thread.
 */
package com.easemob.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager INSTANCE = new EMChatManager();

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final EMChatOptions options = new EMChatOptions();
	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
	private final Map<EMEventListener, List<EMNotifierEvent.Event>> listeners = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
	private String server;
	private volatile String user;
	/** Raised by reset: ends the poll of the earlier session and drops its late results. */
	private volatile int session;
	private long sessionStart;
	private Thread poller;

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	void reset(Context context) {
		session++;
		sessionStart = System.currentTimeMillis();
		user = null;
		poller = null;
		conversations.clear();
		listeners.clear();
		server = "http://" + context.getString(context.getResources().getIdentifier("server_address", "string", context.getPackageName())) + "/chat/";
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	/** The relay never drops the connection, so the listener is never called. */
	public void addConnectionListener(EMConnectionListener listener) {
	}

	public void removeConnectionListener(EMConnectionListener listener) {
	}

	public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		listeners.put(listener, Arrays.asList(events));
	}

	public void unregisterEventListener(EMEventListener listener) {
		listeners.remove(listener);
	}

	/** The conversation with a user or group, created when first asked for. */
	public EMConversation getConversation(String id) {
		EMConversation conversation = conversations.get(id);
		if (conversation == null) {
			conversations.put(id, conversation = new EMConversation());
		}
		return conversation;
	}

	/**
	 * The body is empty, so nothing comes back from earlier sessions, while the real SDK loads the
	 * saved conversations from its local database.
	 */
	public void loadAllConversations() {
	}

	/** Any password is accepted, again and again; the poll starts with the first login. */
	public void login(String userName, String password, final EMCallBack callBack) {
		user = userName;
		if (poller == null) {
			poller = new Thread(new Poll(session, sessionStart));
			poller.setDaemon(true);
			poller.start();
		}
		// The real SDK calls login callbacks on a background thread, but here onSuccess is always
		// posted to the main thread.
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess();
			}
		});
	}

	public void sendMessage(final EMMessage message, final EMCallBack callBack) {
		final String sender = user;
		final int mySession = session;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				int code = -1;
				String msg = "not logged in";
				if (sender != null) {
					Map<String, Object> form = new HashMap<String, Object>();
					form.put("groupId", message.to);
					form.put("sender", sender);
					form.put("text", message.body.message);
					form.put("time", message.msgTime);
					form.put("attributes", JSON.toJSONString(message.attributes));
					try {
						JSONObject reply = JSON.parseObject(request("send", form));
						code = reply.getIntValue("code");
						msg = reply.getString("msg");
					} catch (Exception e) {
						msg = e.toString();
					}
				}
				final int replyCode = code;
				final String replyMsg = msg;
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (session != mySession) {
							return;
						}
						if (replyCode == 0) {
							callBack.onSuccess();
						} else {
							callBack.onError(replyCode, replyMsg);
						}
					}
				});
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	private class Poll implements Runnable {
		final int mySession;
		final long after;
		long since;

		Poll(int mySession, long after) {
			this.mySession = mySession;
			this.after = after;
		}

		@Override
		public void run() {
			while (session == mySession) {
				try {
					Map<String, Object> query = new HashMap<String, Object>();
					query.put("since", since);
					query.put("after", after);
					query.put("user", user);
					JSONObject data = JSON.parseObject(request("poll", query)).getJSONObject("data");
					for (Object o : data.getJSONArray("messages")) {
						since = Math.max(since, ((JSONObject) o).getLongValue("id"));
						deliver((JSONObject) o);
					}
					Thread.sleep(500);
				} catch (Exception e) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException ignored) {
					}
				}
			}
		}

		private void deliver(final JSONObject received) {
			MAIN.post(new Runnable() {
				@Override
				public void run() {
					if (session != mySession) {
						return;
					}
					EMMessage message = new EMMessage();
					message.chatType = EMMessage.ChatType.GroupChat;
					message.body = new TextMessageBody(received.getString("text"));
					message.to = received.getString("groupId");
					message.msgTime = received.getLongValue("time");
					message.attributes.putAll(received.getJSONObject("attributes"));
					getConversation(message.to).addMessage(message);
					for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : new ArrayList<Map.Entry<EMEventListener, List<EMNotifierEvent.Event>>>(listeners.entrySet())) {
						if (entry.getValue().contains(EMNotifierEvent.Event.EventNewMessage)) {
							entry.getKey().onEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message));
						}
					}
				}
			});
		}
	}

	/** Posts the form to the relay endpoint and answers the reply body. */
	private String request(String endpoint, Map<String, Object> form) throws Exception {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, Object> entry : form.entrySet()) {
			body.append(body.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(server + endpoint).openConnection();
		try {
			conn.setDoOutput(true);
			conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
