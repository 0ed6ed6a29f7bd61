/* Part of the server stand-in (see YungeServer): login, the user's own data and the statistic reports. */
package server;

import com.alibaba.fastjson.JSONObject;

class UserApi {
	static void register(final YungeServer server) {
		server.route("/cloud/login/login.json", new YungeServer.Api() {
			@Override
			public JSONObject answer(YungeServer.Request request) {
				for (Object o : server.list("users")) {
					JSONObject user = (JSONObject) o;
					if (user.getString("username").equals(request.param("account"))) {
						if (!user.getString("password").equals(request.param("password"))) {
							break;
						}
						return loginResult(server.tokenFor(user.getIntValue("userid")), user);
					}
				}
				return YungeServer.fail(1, "账号或密码错误");
			}
		});
		server.route("/cloud/login/queryinfo.json", new YungeServer.Api() {
			@Override
			public JSONObject answer(YungeServer.Request request) {
				if (request.user == null) {
					return YungeServer.fail(2, "请先登录");
				}
				return loginResult(request.param("token"), request.user);
			}
		});
		server.route("/statistic", new YungeServer.Api() {
			@Override
			public JSONObject answer(YungeServer.Request request) {
				server.statistics.add(request.params);
				return YungeServer.ok(null);
			}
		});
	}

	/** {code, data:{token, userInfo}}, the shape the app stores as its login result. */
	static JSONObject loginResult(String token, JSONObject user) {
		JSONObject data = new JSONObject();
		data.put("token", token);
		data.put("userInfo", user);
		return YungeServer.ok(data);
	}
}
