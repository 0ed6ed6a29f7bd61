/*
 * Part of the server stand-in (see YungeServer): the player's calls. Chat history and comments, chat
 * group membership, audience counts, gifts and paying for them with the user's coins, replay danmaku.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class PlayerApi {
	/** Chat history comes in pages of this many, newest page first, each page oldest to newest. */
	static final int CHAT_PAGE = 30;

	static void register(final YungeServer server) {
		server.route("/cloud/activity/comment/get.json", new YungeServer.Api() {
			@Override
			public JSONObject answer(YungeServer.Request request) {
				List<JSONObject> found = comments(server, request.param("activityId"));
				Collections.sort(found, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject a, JSONObject b) {
						return Long.compare(b.getLongValue("commentTime"), a.getLongValue("commentTime"));
					}
				});
				int start = Math.min(request.intParam("startIndex", 0), found.size());
				List<JSONObject> page = new ArrayList<JSONObject>(found.subList(start, Math.min(start + CHAT_PAGE, found.size())));
				Collections.reverse(page);
				return YungeServer.ok(page);
			}
		});
		server.route("/cloud/activity/comment/add.json", new YungeServer.Api() {
			@Override
			public JSONObject answer(YungeServer.Request request) {
				if (request.user == null) {
					return YungeServer.fail(2, "请先登录");
				}
				JSONArray all = server.list("playerComments");
				long now = System.currentTimeMillis();
				long id = 0;
				for (Object o : all) {
					id = Math.max(id, ((JSONObject) o).getLongValue("commentId"));
				}
				JSONObject comment = new JSONObject();
				comment.put("commentId", id + 1);
				comment.put("activityId", request.param("activityId"));
				comment.put("commentTime", now);
				comment.put("content", request.param("content"));
				comment.put("commentType", request.intParam("commentType", 0));
				comment.put("userId", request.user.getIntValue("userid"));
				comment.put("nickname", request.user.getString("nickName"));
				comment.put("avatarUrl", request.user.getString("headUrl"));
				// Seconds into the show: from the start time the app sends (seconds) to now.
				long startTime = request.intParam("startTime", (int) (now / 1000));
				comment.put("relativeTime", Math.max(0, now / 1000 - startTime));
				all.add(comment);
				return YungeServer.ok(comment);
			}
		});
		// Replay danmaku between startTime and endTime (seconds into the show), timed from startTime.
		server.route("/cloud/activity/barrage/get.json", new YungeServer.Api() {
			@Override
			public JSONObject answer(YungeServer.Request request) {
				long from = request.intParam("startTime", 0);
				long to = request.intParam("endTime", Integer.MAX_VALUE);
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject comment : comments(server, request.param("activityId"))) {
					Long time = comment.getLong("relativeTime");
					if (time != null && time >= from && time <= to) {
						JSONObject item = (JSONObject) comment.clone();
						item.put("relativeTime", time - from);
						found.add(item);
					}
				}
				Collections.sort(found, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject a, JSONObject b) {
						return Long.compare(a.getLongValue("relativeTime"), b.getLongValue("relativeTime"));
					}
				});
				return YungeServer.ok(found);
			}
		});
		// Joining answers the member's chat name: the user id, or a new guest name without a token.
		server.route("/cloud/activity/user/add.json", new YungeServer.Api() {
			@Override
			public JSONObject answer(YungeServer.Request request) {
				if (request.param("groupId").isEmpty()) {
					return YungeServer.fail(1, "groupId needed");
				}
				String name;
				if (request.user != null) {
					name = request.user.getString("userid");
				} else {
					int guests = server.data.getIntValue("playerGuests") + 1;
					server.data.put("playerGuests", guests);
					name = "guest" + guests;
				}
				JSONArray members = members(server, request.param("groupId"));
				if (!members.contains(name)) {
					members.add(name);
				}
				return YungeServer.ok(name);
			}
		});
		server.route("/cloud/activity/user/delete.json", new YungeServer.Api() {
			@Override
			public JSONObject answer(YungeServer.Request request) {
				String name = request.user != null ? request.user.getString("userid") : request.param("userId");
				members(server, request.param("groupId")).remove(name);
				return YungeServer.ok(null);
			}
		});
		server.route("/cloud/activity/group/member/get.json", new YungeServer.Api() {
			@Override
			public JSONObject answer(YungeServer.Request request) {
				return YungeServer.ok(members(server, request.param("groupId")));
			}
		});
		// Audience counts: members in the event's chat group, and one play more on every call.
		server.route("/activity/activity/video/get.json", new YungeServer.Api() {
			@Override
			public JSONObject answer(YungeServer.Request request) {
				JSONObject event = HomeApi.activity(server, request.param("activityId"));
				if (event == null) {
					return YungeServer.fail(1, "活动不存在");
				}
				JSONObject plays = server.data.getJSONObject("playerPlays");
				int count = plays.getIntValue(request.param("activityId")) + 1;
				plays.put(request.param("activityId"), count);
				String endTime = event.getJSONObject("videoMessage") == null ? null : event.getJSONObject("videoMessage").getString("endTime");
				JSONObject data = new JSONObject();
				data.put("usercount", members(server, event.getString("groupId")).size());
				data.put("broadcastCount", count);
				data.put("systemTime", System.currentTimeMillis() / 1000);
				data.put("endTime", endTime == null || !endTime.matches("\\d+") ? 0 : Long.parseLong(endTime));
				return YungeServer.ok(data);
			}
		});
		server.route("/cloud/prop/get.json", new YungeServer.Api() {
			@Override
			public JSONObject answer(YungeServer.Request request) {
				return YungeServer.ok(server.list("playerProps"));
			}
		});
		// Pays for a gift: 0 coins deducted, 1 too few coins, 5 any other refusal with its message.
		server.route("/cloud/chaobi/consume.json", new YungeServer.Api() {
			@Override
			public JSONObject answer(YungeServer.Request request) {
				if (request.user == null) {
					return refuse("请先登录");
				}
				JSONObject prop = null;
				for (Object o : server.list("playerProps")) {
					if (((JSONObject) o).getIntValue("id") == request.intParam("propId", -1)) {
						prop = (JSONObject) o;
					}
				}
				if (prop == null) {
					return refuse("礼物不存在");
				}
				int coins = request.user.getIntValue("chaobi");
				if (coins < prop.getIntValue("cb")) {
					return YungeServer.fail(1, "K币不足");
				}
				request.user.put("chaobi", coins - prop.getIntValue("cb"));
				return YungeServer.ok(null);
			}
		});
	}

	private static JSONObject refuse(String message) {
		JSONObject reply = YungeServer.fail(5, message);
		reply.put("message", message);
		return reply;
	}

	private static List<JSONObject> comments(YungeServer server, String activityId) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object o : server.list("playerComments")) {
			if (activityId.equals(((JSONObject) o).getString("activityId"))) {
				found.add((JSONObject) o);
			}
		}
		return found;
	}

	private static JSONArray members(YungeServer server, String groupId) {
		JSONObject groups = server.data.getJSONObject("playerGroups");
		if (groups.getJSONArray(groupId) == null) {
			groups.put(groupId, new JSONArray());
		}
		return groups.getJSONArray(groupId);
	}
}
