/*
 * Part of the server stand-in (see YungeServer): the chat SDK's relay of group messages. A test makes
 * another member speak by a plain POST to /chat/send (groupId, sender, text, attributes as JSON).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class ChatRelayApi {
	/** Message ids keep rising across resets. */
	private static long lastId;

	static void register(final YungeServer server) {
		server.route("/chat/send", new YungeServer.Api() {
			@Override
			public JSONObject answer(YungeServer.Request request) {
				if (request.param("groupId").isEmpty() || request.param("sender").isEmpty()) {
					return YungeServer.fail(1, "groupId and sender needed");
				}
				JSONObject message = new JSONObject();
				message.put("id", ++lastId);
				message.put("groupId", request.param("groupId"));
				message.put("sender", request.param("sender"));
				message.put("text", request.param("text"));
				long now = System.currentTimeMillis();
				message.put("received", now);
				message.put("time", request.params.containsKey("time") ? Long.parseLong(request.param("time")) : now);
				String attributes = request.param("attributes");
				message.put("attributes", attributes.isEmpty() ? new JSONObject() : JSON.parseObject(attributes));
				messages(server).add(message);
				return YungeServer.ok(message.get("id"));
			}
		});
		// Messages after id `since`, received from `after` (ms) on, from senders other than `user`.
		server.route("/chat/poll", new YungeServer.Api() {
			@Override
			public JSONObject answer(YungeServer.Request request) {
				long since = Long.parseLong("0" + request.param("since"));
				long after = Long.parseLong("0" + request.param("after"));
				JSONArray found = new JSONArray();
				for (Object o : messages(server)) {
					JSONObject message = (JSONObject) o;
					if (message.getLongValue("id") > since && message.getLongValue("received") >= after
							&& !message.getString("sender").equals(request.param("user"))) {
						found.add(message);
					}
				}
				JSONObject data = new JSONObject();
				data.put("messages", found);
				return YungeServer.ok(data);
			}
		});
	}

	private static JSONArray messages(YungeServer server) {
		if (server.list("chatMessages") == null) {
			server.data.put("chatMessages", new JSONArray());
		}
		return server.list("chatMessages");
	}
}
