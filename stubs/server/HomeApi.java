/*
 * Part of the server stand-in (see YungeServer): the home screen's tags and ads, the activities (by tag
 * and city, a page from startIndex; by id), share codes, likes (each call toggles the user's like), the
 * price footer, and the TV box's /interaction (the messages are kept in tvMessages).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class HomeApi {
	static final int PAGE_SIZE = 10;

	static void register(final YungeServer server) {
		server.route("/cloud/tag/get.json", new YungeServer.Api() {
			@Override
			public JSONObject answer(YungeServer.Request request) {
				return YungeServer.ok(server.list("tags"));
			}
		});
		server.route("/cloud/ad/get.json", new YungeServer.Api() {
			@Override
			public JSONObject answer(YungeServer.Request request) {
				return YungeServer.ok(server.list("ads"));
			}
		});
		server.route("/cloud/activity/tag/get.json", new YungeServer.Api() {
			@Override
			public JSONObject answer(YungeServer.Request request) {
				JSONArray page = new JSONArray();
				int skip = request.intParam("startIndex", 0);
				for (Object o : server.list("activities")) {
					JSONObject activity = (JSONObject) o;
					if (matches(request, "tag", activity) && matches(request, "cityName", activity) && skip-- <= 0
							&& page.size() < PAGE_SIZE) {
						page.add(forUser(activity, request.user));
					}
				}
				return YungeServer.ok(page);
			}
		});
		server.route("/cloud/activity/get.json", new YungeServer.Api() {
			@Override
			public JSONObject answer(YungeServer.Request request) {
				JSONArray list = new JSONArray();
				JSONObject activity = activity(server, request.param("activityId"));
				if (activity != null) {
					list.add(forUser(activity, request.user));
				}
				return YungeServer.ok(list);
			}
		});
		server.route("/cloud/activity/sharecode/get.json", new YungeServer.Api() {
			@Override
			public JSONObject answer(YungeServer.Request request) {
				if (request.user == null) {
					return YungeServer.fail(2, "请先登录");
				}
				JSONObject activity = activity(server, request.param("activityId"));
				if (activity == null || activity.getIntValue("codepass") != 1) {
					return YungeServer.fail(5, "该活动没有分享码");
				}
				return YungeServer.ok("S" + activity.getString("activityId") + "U" + request.user.getIntValue("userid"));
			}
		});
		server.route("/pelletro-yunge-deploy/praise/get.json", new YungeServer.Api() {
			@Override
			public JSONObject answer(YungeServer.Request request) {
				if (request.user == null) {
					return YungeServer.fail(2, "请先登录");
				}
				JSONObject activity = activity(server, request.param("activityId"));
				if (activity == null) {
					return YungeServer.fail(6, "活动不存在");
				}
				Integer userid = request.user.getInteger("userid");
				JSONArray likedBy = activity.getJSONArray("likedBy");
				boolean liked = !likedBy.remove((Object) userid);
				if (liked) {
					likedBy.add(userid);
				}
				activity.put("activityPraiseCount", String.valueOf(activity.getIntValue("activityPraiseCount") + (liked ? 1 : -1)));
				JSONObject data = new JSONObject();
				data.put("praise", liked ? 1 : 0);
				data.put("activityPraiseCount", activity.getString("activityPraiseCount"));
				return YungeServer.ok(data);
			}
		});
		server.route("/activity/template/m_get_activity_footer.v1", new YungeServer.Api() {
			@Override
			public JSONObject answer(YungeServer.Request request) {
				JSONObject activity = activity(server, request.param("activityId"));
				if (activity == null) {
					return YungeServer.fail(6, "活动不存在");
				}
				JSONObject price = new JSONObject();
				price.put("activityId", activity.getString("activityId"));
				price.put("price", activity.get("price"));
				JSONArray list = new JSONArray();
				list.add(price);
				return YungeServer.ok(list);
			}
		});
		server.route("/interaction", new YungeServer.Api() {
			@Override
			public JSONObject answer(YungeServer.Request request) {
				if (request.param("msgContent").isEmpty()) {
					return YungeServer.fail(7, "消息为空");
				}
				server.list("tvMessages").add(new JSONObject(new java.util.HashMap<String, Object>(request.params)));
				return YungeServer.ok(null);
			}
		});
	}

	static JSONObject activity(YungeServer server, String activityId) {
		for (Object o : server.list("activities")) {
			if (activityId.equals(((JSONObject) o).getString("activityId"))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private static boolean matches(YungeServer.Request request, String key, JSONObject activity) {
		return request.param(key).isEmpty() || request.param(key).equals(activity.getString(key));
	}

	/** The activity as the user sees it: praise 1 when they like it, and the server's time in seconds. */
	static JSONObject forUser(JSONObject activity, JSONObject user) {
		JSONObject copy = (JSONObject) activity.clone();
		JSONArray likedBy = (JSONArray) copy.remove("likedBy");
		copy.put("praise", user != null && likedBy.contains(user.getInteger("userid")) ? 1 : 0);
		copy.put("systemTime", System.currentTimeMillis() / 1000);
		return copy;
	}
}
