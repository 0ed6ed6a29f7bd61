/*
 * Part of the server stand-in (see YungeServer): the "mine" area: other users' info, a user's events,
 * singers and sponsors, recharge cards, orders and records, messages and the orders list. Nothing
 * here marks an order paid or adds coins (billing is not rebuilt).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class MineApi {
	private static int lastOrder;

	static void register(final YungeServer server) {
		server.route("/cloud/user/get.json", new YungeServer.Api() {
			@Override
			public JSONObject answer(YungeServer.Request request) {
				JSONObject user = server.findUser(request.intParam("uid", 0));
				if (user == null) {
					return YungeServer.fail(3, "用户不存在");
				}
				JSONObject info = (JSONObject) user.clone();
				info.remove("password");
				JSONObject data = new JSONObject();
				data.put("userInfo", info);
				return YungeServer.ok(data);
			}
		});
		// The events a user takes part in: the ids of userActivities, the events of the home seed, each
		// with praise for the token's user.
		server.route("/activity/personal/activity/get.json", new YungeServer.Api() {
			@Override
			public JSONObject answer(YungeServer.Request request) {
				int uid = uid(request);
				if (uid == 0) {
					return YungeServer.fail(2, "请先登录");
				}
				JSONArray found = new JSONArray();
				JSONArray ids = server.data.getJSONObject("userActivities").getJSONArray(uid + "");
				for (Object id : ids == null ? new JSONArray() : ids) {
					found.add(HomeApi.forUser(find(server.list("activities"), "activityId", (String) id), request.user));
				}
				return YungeServer.ok(page(found, request));
			}
		});
		server.route("/activity/personal/musician/get.json", fansList(server, "musicians"));
		server.route("/activity/personal/sponsor/get.json", fansList(server, "sponsors"));
		server.route("/cloud/deposit/card/get.json", new YungeServer.Api() {
			@Override
			public JSONObject answer(YungeServer.Request request) {
				return YungeServer.ok(server.list("chargeCards"));
			}
		});
		server.route("/cloud/chaobi/order/gen.json", new YungeServer.Api() {
			@Override
			public JSONObject answer(YungeServer.Request request) {
				if (request.user == null) {
					return YungeServer.fail(2, "请先登录");
				}
				JSONObject card = find(server.list("chargeCards"), "id", request.param("comboId"));
				if (card == null) {
					return YungeServer.fail(4, "没有这个充值套餐");
				}
				JSONObject order = new JSONObject();
				order.put("orderId", "CB" + (++lastOrder));
				order.put("userid", request.user.getIntValue("userid"));
				order.put("comboId", card.get("id"));
				order.put("price", card.get("price"));
				order.put("paid", false);
				listOf(server, "chaobiOrders").add(order);
				return YungeServer.ok(order.getString("orderId"));
			}
		});
		server.route("/pay/chaobi/order/weixin.json", new YungeServer.Api() {
			@Override
			public JSONObject answer(YungeServer.Request request) {
				JSONObject order = find(listOf(server, "chaobiOrders"), "orderId", request.param("orderId"));
				if (order == null) {
					return YungeServer.fail(4, "订单不存在");
				}
				JSONObject data = new JSONObject();
				data.put("prepay_id", "wx" + order.getString("orderId"));
				return YungeServer.ok(data);
			}
		});
		server.route("/cloud/recharge/record/get.json", ownList(server, "rechargeRecords", "purchaseDate"));
		// The app sends only the record id here.
		server.route("/cloud/recharge/record/remove.json", new YungeServer.Api() {
			@Override
			public JSONObject answer(YungeServer.Request request) {
				JSONObject record = find(server.list("rechargeRecords"), "recordId", request.param("recordId"));
				if (record == null) {
					return YungeServer.fail(4, "记录不存在");
				}
				server.list("rechargeRecords").remove(record);
				return YungeServer.ok(null);
			}
		});
		server.route("/cloud/message/get.json", ownList(server, "messages", "pushTime"));
		server.route("/cloud/message/remove.json", new YungeServer.Api() {
			@Override
			public JSONObject answer(YungeServer.Request request) {
				JSONObject message = find(server.list("messages"), "messageId", request.param("messageId"));
				if (request.user == null || message == null
						|| message.getIntValue("userid") != request.user.getIntValue("userid")) {
					return YungeServer.fail(4, "消息不存在");
				}
				server.list("messages").remove(message);
				return YungeServer.ok(null);
			}
		});
		server.route("/cloud/order/get.json", ownList(server, "orders", null));
	}

	/** The token's user's entries of the list, newest first by dateKey, a page from startIndex. */
	private static YungeServer.Api ownList(final YungeServer server, final String name, final String dateKey) {
		return new YungeServer.Api() {
			@Override
			public JSONObject answer(YungeServer.Request request) {
				if (request.user == null) {
					return YungeServer.fail(2, "请先登录");
				}
				JSONArray found = new JSONArray();
				for (Object o : server.list(name)) {
					if (((JSONObject) o).getIntValue("userid") == request.user.getIntValue("userid")) {
						found.add(o);
					}
				}
				if (dateKey != null) {
					found.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue(dateKey), ((JSONObject) a).getLongValue(dateKey)));
				}
				return YungeServer.ok(page(found, request));
			}
		};
	}

	/** The entries whose "fans" hold the user (without "fans"). */
	private static YungeServer.Api fansList(final YungeServer server, final String name) {
		return new YungeServer.Api() {
			@Override
			public JSONObject answer(YungeServer.Request request) {
				int uid = uid(request);
				if (uid == 0) {
					return YungeServer.fail(2, "请先登录");
				}
				JSONArray found = new JSONArray();
				for (Object o : server.list(name)) {
					if (((JSONObject) o).getJSONArray("fans").contains(uid)) {
						JSONObject entry = (JSONObject) ((JSONObject) o).clone();
						entry.remove("fans");
						found.add(entry);
					}
				}
				return YungeServer.ok(page(found, request));
			}
		};
	}

	/** The user named by uid, else the token's user; 0 when none. */
	private static int uid(YungeServer.Request request) {
		int uid = request.intParam("uid", 0);
		return uid != 0 || request.user == null ? uid : request.user.getIntValue("userid");
	}

	/** The page of 10 entries from the request's startIndex. */
	static JSONArray page(JSONArray list, YungeServer.Request request) {
		int start = Math.max(0, request.intParam("startIndex", 0));
		return new JSONArray(list.subList(Math.min(start, list.size()), Math.min(start + 10, list.size())));
	}

	static JSONObject find(JSONArray list, String key, String value) {
		for (Object o : list) {
			if (String.valueOf(((JSONObject) o).get(key)).equals(value)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private static JSONArray listOf(YungeServer server, String name) {
		if (server.list(name) == null) {
			server.data.put(name, new JSONArray());
		}
		return server.list(name);
	}
}
