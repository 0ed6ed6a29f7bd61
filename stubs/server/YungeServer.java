/*
 * Stand-in for the app's server, which cannot be had: a small HTTP server (the JDK's
 * com.sun.net.httpserver) that answers the endpoints the app calls with the JSON shapes its beans
 * parse. Its state lives in memory, seeded from the seed*.json files beside this one; tests and the start
 * command run it in-process on the address of the string resource server_address.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class YungeServer implements HttpHandler {
	/** Where the seed data and the served files lie, relative to the project folder. */
	static final File DIR = new File("stubs/server");

	/** The address that the seed files and pages name: the server puts its own address in its place. */
	static final String SEED_ADDRESS = "127.0.0.1:18866";

	private static YungeServer running;

	/** One request: its path, its parameters and the user its token names (null when none). */
	public static class Request {
		public String path;
		public Map<String, String> params = new HashMap<String, String>();
		public JSONObject user;

		public String param(String key) {
			String value = params.get(key);
			return value == null ? "" : value;
		}

		public int intParam(String key, int defValue) {
			try {
				return Integer.parseInt(params.get(key));
			} catch (Exception e) {
				return defValue;
			}
		}
	}

	public interface Api {
		JSONObject answer(Request request);
	}

	private final HttpServer http;

	private final String address;

	private final Map<String, Api> routes = new HashMap<String, Api>();

	/** The seed data as it is now: each top-level entry of the seed*.json files, changed by the requests. */
	public JSONObject data;

	final Map<String, Integer> tokens = new ConcurrentHashMap<String, Integer>();

	/** Every statistic report received, with its parameters. */
	public final List<Map<String, String>> statistics = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private YungeServer(String address) throws Exception {
		this.address = address;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(address.substring(address.lastIndexOf(':') + 1))), 0);
		http.createContext("/", this);
		http.start();
		UserApi.register(this);
		HomeApi.register(this);
		PlayerApi.register(this);
		ChatRelayApi.register(this);
		UpdateApi.register(this);
		MineApi.register(this);
	}

	/** Starts the server on the port of address (host:port) once, and resets its state to the seed. */
	public static synchronized YungeServer start(String address) throws Exception {
		if (running == null) {
			running = new YungeServer(address);
		}
		running.reset();
		return running;
	}

	public synchronized void reset() throws Exception {
		data = new JSONObject();
		for (File file : DIR.listFiles()) {
			if (file.getName().startsWith("seed") && file.getName().endsWith(".json")) {
				data.putAll(JSON.parseObject(new String(Files.readAllBytes(file.toPath()), "UTF-8").replace(SEED_ADDRESS, address)));
			}
		}
		tokens.clear();
		statistics.clear();
	}

	void route(String path, Api api) {
		routes.put(path, api);
	}

	/** Logs the user in and answers the token that names them from now on. */
	public String tokenFor(int userid) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, userid);
		return token;
	}

	public JSONArray list(String name) {
		return data.getJSONArray(name);
	}

	public JSONObject findUser(int userid) {
		for (Object o : list("users")) {
			if (((JSONObject) o).getIntValue("userid") == userid) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	public static JSONObject ok(Object data) {
		JSONObject reply = new JSONObject();
		reply.put("code", 0);
		reply.put("data", data);
		return reply;
	}

	public static JSONObject fail(int code, String msg) {
		JSONObject reply = new JSONObject();
		reply.put("code", code);
		reply.put("msg", msg);
		return reply;
	}

	@Override
	public void handle(HttpExchange exchange) {
		try {
			Request request = new Request();
			request.path = exchange.getRequestURI().getPath();
			parseParams(exchange.getRequestURI().getRawQuery(), request.params);
			parseParams(new String(readAll(exchange.getRequestBody()), "UTF-8"), request.params);
			byte[] body;
			String type = "application/json; charset=UTF-8";
			Api api = routes.get(request.path);
			if (api != null) {
				synchronized (this) {
					Integer userid = tokens.get(request.param("token"));
					request.user = userid == null ? null : findUser(userid);
					body = JSON.toJSONString(api.answer(request)).getBytes("UTF-8");
				}
			} else {
				File file = new File(DIR, "files" + request.path);
				if (!request.path.contains("..") && file.isFile()) {
					body = Files.readAllBytes(file.toPath());
					type = "application/octet-stream";
					if (file.getName().endsWith(".html")) {
						type = "text/html; charset=UTF-8";
						body = new String(body, "UTF-8").replace(SEED_ADDRESS, address).getBytes("UTF-8");
					}
				} else {
					exchange.sendResponseHeaders(404, -1);
					return;
				}
			}
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	private static void parseParams(String text, Map<String, String> params) throws Exception {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}
}
