/*
 * Part of the server stand-in (see YungeServer): the update SDK's check. seed_update.json holds the
 * newest release (as old as the app, so no update is offered until a test raises its versionCode).
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

class UpdateApi {
	static void register(final YungeServer server) {
		server.route("/update/check", new YungeServer.Api() {
			@Override
			public JSONObject answer(YungeServer.Request request) {
				JSONObject newest = server.data.getJSONObject("update");
				if (newest.getIntValue("versionCode") <= request.intParam("versionCode", 0)) {
					return YungeServer.ok(null);
				}
				JSONObject response = new JSONObject();
				response.put("version", newest.getString("version"));
				response.put("updateLog", newest.getString("updateLog"));
				response.put("path", newest.getString("path"));
				response.put("target_size", String.valueOf(new File(YungeServer.DIR, "files" + newest.getString("path")).length()));
				return YungeServer.ok(response);
			}
		});
	}
}
