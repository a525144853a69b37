// Stand-in for the app's backend: an in-memory HTTP server answering the endpoints of DyhHttpInformation.
package com.welvatro.dyh.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** HTTP core, form/multipart parsing, reply envelope, tables, tokens and paging; the areas register their endpoints on it. */
public class DyhServer {
	public static final String WS = "index.php/webservice/index/";
	static final int PAGESIZE = 20;
	/** Screen class of a post-reply notice (6 a post, 1 an event) by the keytype of what was replied to. */
	private static final Map<String, String> REPLY_CLASS = Map.of("2", "6", "3", "1");
	private static final Map<String, String> TARGETS = Map.of("2", "2", "3", "6", "4", "3", "5", "4", "6", "5");

	/** One endpoint: answers the "infor" of a successful reply, or throws Fail. */
	public interface Api {
		Object call(Req r) throws Exception;
	}

	/** Delivery of a system notice to a user (wired by the IM part). */
	public interface Notifier {
		void push(String userId, String targetId, JSONObject content);
	}

	/** A failed request: status 0 with this message and error code. */
	public static class Fail extends RuntimeException {
		final int code;

		public Fail(String msg, int code) {
			super(msg);
			this.code = code;
		}

		public Fail(String msg) {
			this(msg, 1);
		}
	}

	/** One uploaded file of a multipart request. */
	public static class Upload {
		public final String name;
		public final byte[] data;

		Upload(String name, byte[] data) {
			this.name = name;
			this.data = data;
		}
	}

	/** A parsed request. */
	public class Req {
		public final Map<String, String> params = new HashMap<String, String>();
		public final Map<String, Upload> files = new HashMap<String, Upload>();
		/** The path under the root. */
		public String path;
		/** The root as the request reached it, e.g. http://127.0.0.1:PORT/hm_app/. */
		public String base;

		public String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		/** A parameter the app sends "无" or "" for when it has no value. */
		public String opt(String name) {
			String v = p(name);
			return "无".equals(v) ? "" : v;
		}

		public int page() {
			try {
				return Integer.parseInt(p("page"));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		public JSONObject user() {
			JSONObject u = userOrNull();
			if (u == null)
				throw new Fail("请先登录", 102);
			return u;
		}

		public JSONObject userOrNull() {
			return userByToken(p("token"));
		}

		public DyhServer server() {
			return DyhServer.this;
		}

		public String uid() {
			JSONObject u = userOrNull();
			return u == null ? "0" : u.optString("id");
		}
	}

	private final HttpServer http;
	private final String prefix;
	private final Map<String, Api> routes = new HashMap<String, Api>();
	private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	/** Client ids start above the system senders "2".."6" of the IM notices. */
	private final Map<String, Integer> ids = new HashMap<String, Integer>(Map.of("client", 6));
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private Notifier notifier;

	private DyhServer(int port) throws IOException {
		System.setProperty("sun.net.httpserver.nodelay", "true");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		prefix = "/hm_app/";
		http.createContext(prefix, this::serve);
		http.setExecutor(Executors.newCachedThreadPool());
	}

	public static DyhServer start(int port) throws IOException, JSONException {
		DyhServer s = new DyhServer(port);
		AccountApi.register(s);
		FriendApi.register(s);
		BlogApi.register(s);
		FieldApi.register(s);
		GroupApi.register(s);
		ShopApi.register(s);
		MiscApi.register(s);
		WeatherApi.register(s);
		ImApi.register(s);
		s.http.start();
		return s;
	}

	public static void main(String[] args) throws IOException, JSONException {
		DyhServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("dyh server at " + s.getRoot());
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String getRoot() {
		return "http://127.0.0.1:" + getPort() + prefix;
	}

	public void stop() {
		http.stop(0);
	}

	/** Registers a handler at a path under the root (e.g. "im/send"). */
	public void handle(String path, Api api) {
		routes.put(path, api);
	}

	void ws(String name, Api api) {
		handle(WS + name, api);
	}

	public void setNotifier(Notifier n) {
		notifier = n;
	}

	/**
	 * Keeps a notice for NOTICE_LIST of list type listtype (2 messages, 3 system, 4 friend requests, 5 groups,
	 * 6 post replies), sent by fromId, and hands it to the notifier with the SYSTEM conversation its screen clears.
	 */
	public synchronized void notify(String userId, String listtype, String fromId, JSONObject notice) throws JSONException {
		JSONObject from = user(fromId);
		notice.put("client_id", userId).put("listtype", listtype).put("from_id", fromId).put("readflag", "0")
				.put("nickname", from == null ? "" : from.optString("nickname"))
				.put("avatar", from == null ? "" : from.optString("avatar"));
		if (!notice.has("name"))
			notice.put("name", notice.optString("nickname"));
		if ("6".equals(listtype))
			notice.put("class", REPLY_CLASS.getOrDefault(notice.optString("keytype"), "7"));
		add("notice", notice);
		if (notifier != null)
			notifier.push(userId, TARGETS.get(listtype), notice);
	}

	public synchronized JSONObject userByToken(String token) {
		return token.isEmpty() ? null : first("client", u -> token.equals(u.optString("token")));
	}

	public synchronized JSONObject user(String id) {
		return get("client", id);
	}

	// ---- tables

	synchronized List<JSONObject> all(String table) {
		return tables.computeIfAbsent(table, t -> new ArrayList<JSONObject>());
	}

	synchronized JSONObject add(String table, JSONObject r) throws JSONException {
		int id = ids.merge(table, 1, Integer::sum);
		r.put("id", String.valueOf(id));
		if (!r.has("regdate"))
			r.put("regdate", now());
		all(table).add(0, r);
		return r;
	}

	synchronized JSONObject get(String table, String id) {
		return first(table, r -> id.equals(r.optString("id")));
	}

	/** The record, or a failure naming what was not found. */
	synchronized JSONObject must(String table, String id) {
		JSONObject r = get(table, id);
		if (r == null)
			throw new Fail("数据不存在");
		return r;
	}

	synchronized JSONObject first(String table, Predicate<JSONObject> p) {
		for (JSONObject r : all(table))
			if (p.test(r))
				return r;
		return null;
	}

	synchronized List<JSONObject> where(String table, Predicate<JSONObject> p) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject r : all(table))
			if (p.test(r))
				out.add(r);
		return out;
	}

	synchronized void remove(String table, Predicate<JSONObject> p) {
		all(table).removeIf(p);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// ---- replies

	/** A page of 20 as {"totalCount":"N","listItems":[...]}. */
	static JSONObject page(List<JSONObject> list, Req r) throws JSONException {
		return new JSONObject().put("totalCount", String.valueOf(list.size())).put("listItems", slice(list, r));
	}

	/** The request's page of 20 as an array. */
	static JSONArray slice(List<JSONObject> list, Req r) {
		JSONArray a = new JSONArray();
		for (int i = r.page() * PAGESIZE; i < list.size() && a.length() < PAGESIZE; i++)
			a.put(list.get(i));
		return a;
	}

	static JSONArray arr(Object... items) {
		JSONArray a = new JSONArray();
		for (Object o : items)
			a.put(o);
		return a;
	}

	/** The request's parameters as a new record ("无" kept as ""). */
	static JSONObject rec(Req r) throws JSONException {
		JSONObject o = new JSONObject();
		for (String k : r.params.keySet())
			if (!k.equals("token") && !k.equals("page"))
				o.put(k, r.opt(k));
		return o;
	}

	/** Copies the keys of a record into another (a view for one reply). */
	static JSONObject copy(JSONObject r) throws JSONException {
		return new JSONObject(r.toString());
	}

	// ---- HTTP

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(prefix.length());
		if (uploads.containsKey(path)) {
			send(ex, 200, uploads.get(path), "application/octet-stream");
			return;
		}
		Req r = new Req();
		r.path = path;
		String host = ex.getRequestHeaders().getFirst("Host");
		r.base = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + prefix;
		String reply;
		try {
			parse(ex, r);
			Api api = routes.get(path);
			if (api == null && path.startsWith("weather/"))
				api = routes.get("weather/");
			if (api == null) {
				send(ex, 404, "not found".getBytes(), "text/plain");
				return;
			}
			Object infor;
			synchronized (this) {
				infor = api.call(r);
			}
			if (infor instanceof Raw) {
				Raw raw = (Raw) infor;
				send(ex, raw.status, raw.body.getBytes(StandardCharsets.UTF_8), raw.type);
				return;
			}
			reply = reply(1, "操作成功", 0).put("infor", infor).toString();
		} catch (Fail f) {
			reply = reply(0, f.getMessage(), f.code).toString();
		} catch (Exception e) {
			e.printStackTrace();
			reply = reply(0, "服务器错误: " + e, 1).toString();
		}
		send(ex, 200, reply.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
	}

	private static JSONObject reply(int status, String msg, int code) {
		try {
			return new JSONObject().put("status", status).put("msg", msg).put("error_code", code);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A reply sent as it is, without the envelope (the weather API, a post's page). */
	static class Raw {
		final int status;
		final String body;

		final String type;

		Raw(int status, String body) {
			this(status, body, "application/json; charset=utf-8");
		}

		Raw(int status, String body, String type) {
			this.status = status;
			this.body = body;
			this.type = type;
		}
	}

	private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}

	private static void parse(HttpExchange ex, Req r) throws IOException {
		form(ex.getRequestURI().getRawQuery(), r.params);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		ex.getRequestBody().transferTo(buf);
		byte[] body = buf.toByteArray();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data"))
			multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
		else
			form(new String(body, StandardCharsets.UTF_8), r.params);
	}

	private static void form(String s, Map<String, String> out) {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				out.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	private static void multipart(byte[] body, String boundary, Req r) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(java.util.regex.Pattern.quote("--" + boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0)
				continue;
			String headers = part.substring(0, head);
			String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			String name = attr(headers, "name");
			String file = attr(headers, "filename");
			byte[] data = value.getBytes(StandardCharsets.ISO_8859_1);
			if (file != null)
				r.files.put(name, new Upload(new String(file.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), data));
			else if (name != null)
				r.params.put(name, new String(data, StandardCharsets.UTF_8));
		}
	}

	private static String attr(String headers, String key) {
		int i = headers.indexOf(" " + key + "=\"");
		if (i < 0)
			i = headers.indexOf(";" + key + "=\"");
		if (i < 0)
			return null;
		int s = i + key.length() + 3;
		return headers.substring(s, headers.indexOf('"', s));
	}

	/** Stores an upload and answers the URL it is served back at. */
	synchronized String store(Req r, Upload f) {
		String ext = f.name.contains(".") ? f.name.substring(f.name.lastIndexOf('.')) : "";
		String path = "upload/" + (uploads.size() + 1) + ext;
		uploads.put(path, f.data);
		return r.base + path;
	}

	/** Metres from (lat, lng) to the record's lat/lng, or -1 when either is missing. */
	static double distance(JSONObject rec, String lat, String lng) {
		try {
			double la1 = Math.toRadians(Double.parseDouble(lat)), la2 = Math.toRadians(rec.getDouble("lat"));
			double dl = Math.toRadians(rec.getDouble("lng") - Double.parseDouble(lng));
			return 6371000 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dl)));
		} catch (Exception e) {
			return -1;
		}
	}
}
