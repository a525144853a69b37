// Stand-in for the backend's account endpoints: init, registration, login, profile, password, device, upload.
package com.welvatro.dyh.server;

import com.welvatro.dyh.server.DyhServer.Fail;
import com.welvatro.dyh.server.DyhServer.Req;
import com.welvatro.dyh.server.DyhServer.Upload;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/** Users, verification codes, tokens and uploaded files. */
class AccountApi {
	private static final String[] PRIVATE = { "password", "token", "rongcloud_token", "deviceid", "channelid" };
	private final DyhServer s;
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, String> tempTokens = new HashMap<String, String>();
	private final Random random = new Random();

	private AccountApi(DyhServer s) {
		this.s = s;
	}

	static void register(DyhServer s) throws JSONException {
		AccountApi a = new AccountApi(s);
		s.handle(DyhServer.WS + "init", a::init);
		s.ws("client_verify", r -> {
			if (byName(s, r.p("username")) != null)
				throw new Fail("该手机号已被注册");
			return null;
		});
		s.ws("code_get", a::codeGet);
		s.ws("code_verify", a::codeVerify);
		s.ws("client_add", a::clientAdd);
		s.ws("client_login", a::login);
		s.ws("third_save", a::thirdSave);
		s.ws("client_loginout", r -> {
			r.user().put("token", "").put("onlineflag", "0");
			return null;
		});
		s.ws("password_reset", a::passwordReset);
		s.ws("password_save", r -> {
			JSONObject u = r.user();
			if (!u.optString("password").equals(r.p("old_password")))
				throw new Fail("原密码错误");
			u.put("password", r.p("new_password"));
			return null;
		});
		s.ws("device_save", r -> {
			r.user().put("deviceid", r.p("deviceid")).put("devicetype", r.p("devicetype")).put("channelid", r.p("channelid"));
			return null;
		});
		s.ws("client_get", a::clientGet);
		s.ws("client_save", a::clientSave);
		s.ws("client_id_get", r -> {
			r.user();
			JSONObject u = byName(s, r.p("mobile"));
			if (u == null)
				throw new Fail("该用户不存在");
			return DyhServer.arr(new JSONObject().put("client_id", u.optString("id")));
		});
		s.ws("file_upload", a::fileUpload);
	}

	static JSONObject byName(DyhServer s, String username) {
		return s.first("client", u -> username.equals(u.optString("username")));
	}

	/** A user as others see it. */
	static JSONObject view(JSONObject u) throws JSONException {
		JSONObject v = DyhServer.copy(u);
		for (String k : PRIVATE)
			v.remove(k);
		v.put("client_id", u.optString("id"));
		return v;
	}

	private Object init(Req r) throws JSONException {
		return DyhServer.arr(new JSONObject()
				.put("sys_web_service", r.base + DyhServer.WS)
				.put("sys_plugins", r.base + "plugins/")
				.put("sys_default_avatar", "")
				.put("sys_pagesize", String.valueOf(DyhServer.PAGESIZE))
				.put("sys_chat_ip", "")
				.put("sys_chat_port", "")
				.put("sys_service_phone", "")
				.put("android_must_update", System.getProperty("dyh.update.must", "0"))
				.put("android_last_version", System.getProperty("dyh.update.version", "1.0.0"))
				.put("android_update_url", System.getProperty("dyh.update.url", ""))
				.put("msg_invite", "我在用钓友会，一起来钓鱼吧！"));
	}

	private Object codeGet(Req r) throws JSONException {
		String code = String.format("%04d", random.nextInt(10000));
		codes.put(r.p("username"), code);
		System.out.println("[dyh server] verification code for " + r.p("username") + ": " + code);
		return null;
	}

	private Object codeVerify(Req r) throws JSONException {
		String username = r.p("username");
		if (!r.p("code").equals(codes.get(username)))
			throw new Fail("验证码错误");
		codes.remove(username);
		String temp = UUID.randomUUID().toString();
		tempTokens.put(temp, username);
		return DyhServer.arr(new JSONObject().put("temp_token", temp));
	}

	private String verified(Req r) throws JSONException {
		String username = tempTokens.remove(r.p("temp_token"));
		if (username == null)
			throw new Fail("请先验证手机号");
		return username;
	}

	private Object clientAdd(Req r) throws JSONException {
		String username = verified(r);
		if (byName(s, username) != null)
			throw new Fail("该手机号已被注册");
		JSONObject u = newUser();
		u.put("username", username).put("mobile", username).put("password", r.p("password"))
				.put("nickname", r.p("nickname").isEmpty() ? username : r.p("nickname"))
				.put("sex", r.p("sex")).put("age", r.p("age")).put("district_name", r.p("district_name"));
		s.add("client", u);
		return DyhServer.arr(new JSONObject().put("id", u.optString("id")));
	}

	private JSONObject newUser() throws JSONException {
		return new JSONObject().put("avatar", "").put("avatarbig", "").put("selfsign", "").put("score", "0")
				.put("positionflag", "1").put("onlineflag", "0").put("validflag", "1").put("charindex", "")
				.put("class", "1").put("lng", "").put("lat", "");
	}

	private Object login(Req r) throws JSONException {
		JSONObject u = byName(s, r.p("username"));
		if (u == null)
			throw new Fail("该用户不存在");
		if (!u.optString("password").equals(r.p("password")))
			throw new Fail("密码错误");
		return signIn(u, r);
	}

	private Object signIn(JSONObject u, Req r) throws JSONException {
		String token = UUID.randomUUID().toString().replace("-", "");
		u.put("token", token).put("rongcloud_token", token).put("onlineflag", "1")
				.put("lastlogintime", DyhServer.now());
		if (!r.p("lastloginversion").isEmpty())
			u.put("lastloginversion", r.p("lastloginversion"));
		return DyhServer.arr(DyhServer.copy(u));
	}

	private Object thirdSave(Req r) throws JSONException {
		JSONObject u = s.first("client", c -> r.p("thirdtype").equals(c.optString("thirdtype"))
				&& r.p("thirduid").equals(c.optString("thirduid")));
		if (u == null) {
			u = newUser().put("thirdtype", r.p("thirdtype")).put("thirduid", r.p("thirduid"))
					.put("username", "").put("password", "").put("nickname", r.p("nickname"))
					.put("avatar", r.p("avatar")).put("avatarbig", r.p("avatar")).put("sex", r.p("sex")).put("age", r.p("age"));
			s.add("client", u);
		}
		return signIn(u, r);
	}

	private Object passwordReset(Req r) throws JSONException {
		JSONObject u = byName(s, verified(r));
		if (u == null)
			throw new Fail("该用户不存在");
		u.put("password", r.p("new_password"));
		return null;
	}

	private Object clientGet(Req r) throws JSONException {
		JSONObject me = r.user();
		String id = r.p("id").isEmpty() ? me.optString("id") : r.p("id");
		JSONObject v = view(s.must("client", id));
		v.put("friendflag", FriendApi.isFriend(s, me.optString("id"), id) ? "1" : "0")
				.put("blackflag", FriendApi.blacklisted(s, me.optString("id"), id) ? "1" : "0");
		if (!"1".equals(r.p("keytype")))
			return DyhServer.arr(v);
		JSONObject field = FieldApi.lastVisited(s, id);
		JSONObject foot = new JSONObject().put("field_id", "").put("field_name", "").put("field_avatar", "")
				.put("field_client_count", "0").put("field_client", new org.json.JSONArray());
		if (field != null) {
			foot.put("field_id", field.optString("id")).put("field_name", field.optString("name"))
					.put("field_avatar", field.optString("imgurl"));
			for (JSONObject c : FieldApi.visitors(s, field.optString("id")))
				foot.getJSONArray("field_client").put(new JSONObject().put("id", c.optString("id")).put("avatar", c.optString("avatar")));
			foot.put("field_client_count", String.valueOf(foot.getJSONArray("field_client").length()));
		}
		java.util.List<JSONObject> imgs = s.where("img", i -> "16".equals(i.optString("keytype")) && id.equals(i.optString("keyid")));
		return DyhServer.arr(new JSONObject().put("userinfor", v).put("footmark", foot)
				.put("rank", MiscApi.best(s, r, id))
				.put("img", new JSONObject().put("imgurl", imgs.isEmpty() ? "" : imgs.get(0).optString("imgurl"))
						.put("num", String.valueOf(imgs.size()))));
	}

	private Object clientSave(Req r) throws JSONException {
		JSONObject u = r.user();
		for (String k : new String[] { "nickname", "sex", "age", "selfsign", "district_name", "positionflag", "lng", "lat" })
			if (!r.opt(k).isEmpty())
				u.put(k, r.opt(k));
		return DyhServer.arr(DyhServer.copy(u));
	}

	/**
	 * keytype says what the file belongs to: 1 avatar, 2/5/6 a post, 7 chat image, 8 chat voice, 9 video,
	 * 13 product, 16 own album, 19 field picture; others keep it as an album image of keyid.
	 */
	private Object fileUpload(Req r) throws JSONException {
		JSONObject u = r.user();
		Upload f = r.files.isEmpty() ? null : r.files.values().iterator().next();
		if (f == null)
			throw new Fail("请选择文件");
		String url = s.store(r, f);
		String keytype = r.p("keytype");
		if ("1".equals(keytype))
			u.put("avatar", url).put("avatarbig", url);
		JSONObject img = new JSONObject().put("keytype", keytype).put("keyid", r.p("keyid")).put("client_id", u.optString("id"))
				.put("duration", r.p("duration")).put("orderby", r.p("orderby")).put("content", r.opt("content"))
				.put("imgurl", url).put("imgurlbig", url);
		s.add("img", img);
		return DyhServer.arr(new JSONObject().put("item1", url).put("item2", url).put("id", img.optString("id")));
	}
}
