/*
 * Sends the app's server requests. Each request method names an endpoint, lists its parameters as
 * name–value pairs and picks how the reply is read, then hands one task to executeTask. params
 * builds the map and adds the signed-in user's token from DyhApplication. base, array, strings,
 * page and list wrap the request in a Task whose parser yields a plain HemaBaseResult, a
 * DyhArrayResult, a HemaPageArrayResult or an MResult. The reply reaches the listener that
 * DyhActivity or DyhFragment sets. A few methods use dedicated task classes, built without a
 * parser, whose parsing lives in those classes.
 */
package com.welvatro.dyh;

import static com.welvatro.dyh.DyhHttpInformation.*;

import android.content.Context;

import com.welvatro.dyh.model.AboutDyh;
import com.welvatro.dyh.model.AlipayTrade;
import com.welvatro.dyh.model.Announce;
import com.welvatro.dyh.model.AnnounceList;
import com.welvatro.dyh.model.BannerList;
import com.welvatro.dyh.model.Blog;
import com.welvatro.dyh.model.Client;
import com.welvatro.dyh.model.ClientGet344;
import com.welvatro.dyh.model.ClientList20;
import com.welvatro.dyh.model.ClientStarList;
import com.welvatro.dyh.model.DiscountList;
import com.welvatro.dyh.model.FileUploadResult;
import com.welvatro.dyh.model.FishField;
import com.welvatro.dyh.model.FishingField;
import com.welvatro.dyh.model.FishingFieldFootMark;
import com.welvatro.dyh.model.FishingGroupInfor;
import com.welvatro.dyh.model.FishingInfor;
import com.welvatro.dyh.model.FishingPlace;
import com.welvatro.dyh.model.FishingPosition;
import com.welvatro.dyh.model.FishingRankingList;
import com.welvatro.dyh.model.FishingRankingListFP;
import com.welvatro.dyh.model.GeRenChengJiu;
import com.welvatro.dyh.model.GeRenZuJi;
import com.welvatro.dyh.model.GetGroupRecommend;
import com.welvatro.dyh.model.GroupList;
import com.welvatro.dyh.model.HotField;
import com.welvatro.dyh.model.Image;
import com.welvatro.dyh.model.JoinfieldNum;
import com.welvatro.dyh.model.Merchant;
import com.welvatro.dyh.model.Mobile;
import com.welvatro.dyh.model.MylzhfInfo;
import com.welvatro.dyh.model.Notice;
import com.welvatro.dyh.model.Price;
import com.welvatro.dyh.model.Product;
import com.welvatro.dyh.model.RecommendList;
import com.welvatro.dyh.model.RemarkAdd;
import com.welvatro.dyh.model.Reply;
import com.welvatro.dyh.model.ReplyAdd;
import com.welvatro.dyh.model.SearchList;
import com.welvatro.dyh.model.SearchListHot;
import com.welvatro.dyh.model.SpecialCityList;
import com.welvatro.dyh.model.SysInitInfo;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.model.voteList;
import com.welvatro.dyh.nettask.CreateQunZuTask;
import com.welvatro.dyh.nettask.HotCityNameTask;
import com.welvatro.dyh.nettask.ImageListTask17;
import com.welvatro.dyh.nettask.NoticeShortListTask;
import com.welvatro.dyh.nettask.SearchQunZuTask;
import com.welvatro.dyh.nettask.loveAddTask;
import com.welvatro.dyh.nettask.loveRemoveTask;
import com.welvatro.dyh.parsejson.MResult;
import com.welvatro.hm_FrameWork.HemaNetWorker;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.HashMap;
import java.util.function.Function;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

/**
 * 钓友会网络请求：每个方法组装一个接口的参数并执行，结果类型即回调里转换的类型
 */
public class DyhNetWorker extends HemaNetWorker {
	public DyhNetWorker(Context mContext) {
		super(mContext);
	}

	/** 由一项JSON得到对象 */
	private interface Item<T> {
		T parse(JSONObject jsonObject) throws DataParseException;
	}

	/** 由给定方法解析返回结果的任务 */
	private static class Task extends DyhNetTask {
		private Item<? extends HemaBaseResult> result;

		Task(DyhHttpInformation information, HashMap<String, String> params,
				Item<? extends HemaBaseResult> result) {
			super(information, params);
			this.result = result;
		}

		/**
		 * The files map is kept apart from the text parameters; within this class only fileUpload
		 * uses this constructor.
		 */
		Task(DyhHttpInformation information, HashMap<String, String> params,
				HashMap<String, String> files, Item<? extends HemaBaseResult> result) {
			super(information, params, files);
			this.result = result;
		}

		@Override
		public Object parse(JSONObject jsonObject) throws DataParseException {
			// Returns whatever result object the Item builds from the reply JSON.
			return result.parse(jsonObject);
		}
	}

	/** 参数按名、值成对给出；登录后未给token时带上当前用户的token */
	private HashMap<String, String> params(String... kv) {
		// kv is read in pairs, with the name at an even index and its value after it, so
		// params("username", "a", "code", "1") gives {username=a, code=1}. An odd count throws
		// ArrayIndexOutOfBoundsException on the last name, and a repeated name keeps its last
		// value.
		HashMap<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2)
			params.put(kv[i], kv[i + 1]);
		// getInstance must already be set, which holds once the Application has run onCreate.
		User user = DyhApplication.getInstance().getUser();
		// Only the key is checked, so a caller that passes "token" with a null value keeps the
		// null and gets no user token. Methods without a token argument, such as aboutDyh or
		// merchantGet, still send the user's token when someone is signed in.
		if (!params.containsKey("token") && user != null)
			params.put("token", user.getToken());
		return params;
	}

	private void base(DyhHttpInformation information, String... kv) {
		// For endpoints whose reply is read with no items; HemaBaseResult::new reads the reply
		// JSON directly.
		executeTask(new Task(information, params(kv), HemaBaseResult::new));
	}

	/**
	 * Adapts a per-item parser into a parser of the whole reply: the returned lambda builds an
	 * anonymous DyhArrayResult whose parse converts each item with the given Item.
	 */
	private static <T> Item<DyhArrayResult<T>> array(Item<T> item) {
		return json -> new DyhArrayResult<T>(json) {
			@Override
			public T parse(JSONObject jsonObject) throws DataParseException {
				return item.parse(jsonObject);
			}
		};
	}

	/**
	 * Sends the request. It shares its name with the static helper above, and Java picks between
	 * them by argument count and types.
	 */
	private <T> void array(DyhHttpInformation information, Item<T> item, String... kv) {
		executeTask(new Task(information, params(kv), array(item)));
	}

	private void strings(DyhHttpInformation information, String key, String... kv) {
		// Reduces each item to its key field with optString, which gives "" when the field is
		// absent. codeVerify, for example, yields a list of temp_token strings.
		array(information, json -> json.optString(key), kv);
	}

	/**
	 * Same as array, but the reply is read as a HemaPageArrayResult for paged lists.
	 */
	private <T> void page(DyhHttpInformation information, Item<T> item, String... kv) {
		executeTask(new Task(information, params(kv), json -> new HemaPageArrayResult<T>(json) {
			@Override
			public T parse(JSONObject jsonObject) throws DataParseException {
				return item.parse(jsonObject);
			}
		}));
	}

	/**
	 * MResult's parse declares no checked exception, so the item parser is a
	 * java.util.function.Function, and any constructor passed here must not throw
	 * DataParseException.
	 */
	private <T> void list(DyhHttpInformation information, Function<JSONObject, T> item, String... kv) {
		executeTask(new Task(information, params(kv), json -> new MResult<T>(json) {
			@Override
			public T parse(JSONObject jsonObject) {
				return item.apply(jsonObject);
			}
		}));
	}

	public void init() {
		// Has no parameters of its own, so only a signed-in user's token is sent; the reply is an
		// array of SysInitInfo.
		array(INIT, SysInitInfo::new);
	}

	public void clientVerify(String username) {
		base(CLIENT_VERIFY, "username", username);
	}

	public void codeGet(String username) {
		base(CODE_GET, "username", username);
	}

	public void codeVerify(String username, String code) {
		// Items are reduced to their temp_token field; clientAdd and passwordReset send a
		// parameter of the same name.
		strings(CODE_VERIFY, "temp_token", "username", username, "code", code);
	}

	public void clientAdd(String temp_token, String password, String nickname) {
		base(CLIENT_ADD, "temp_token", temp_token, "password", password, "nickname", nickname);
	}

	public void passwordReset(String temp_token, String new_password) {
		base(PASSWORD_RESET, "temp_token", temp_token, "new_password", new_password);
	}

	public void createQunZu(String token, String name, String city, String ids) {
		// CreateQunZuTask is built without a parser, so the reply is read by that class.
		executeTask(new CreateQunZuTask(CREATE_QUNZU, params("token", token, "name", name,
				"city", city, "ids", ids)));
	}

	public void yuhuoAdd(String token, String content, String address, String field_id,
			String species, String num, String lng, String lat) {
		// Posts to BLOG_ADD like blogAdd, but with keytype fixed to "7" and with field_id,
		// species, num and lng/lat. The reply is reduced to blog_id strings.
		strings(BLOG_ADD, "blog_id", "token", token, "content", content, "address", address,
				"field_id", field_id, "species", species, "num", num, "lng", lng, "lat", lat, "keytype", "7");
	}

	public void clientLogin(String username, String password) {
		// Reply items are parsed as User; thirdSave reads the same shape from THIRD_SAVE.
		array(CLIENT_LOGIN, User::new, "username", username, "password", password);
	}

	public void thirdSave(String thirdtype, String thirduid, String avatar,
			String nickname, String sex, String age) {
		array(THIRD_SAVE, User::new, "thirdtype", thirdtype, "thirduid", thirduid,
				"avatar", avatar, "nickname", nickname, "sex", sex, "age", age);
	}

	public void clientLoginout(String token) {
		base(CLIENT_LOGINOUT, "token", token);
	}

	public void passwordSave(String token, String keytype, String old_password,
			String new_password) {
		base(PASSWORD_SAVE, "token", token, "keytype", keytype, "old_password",
				old_password, "new_password", new_password);
	}

	public void clientGet(String token, String id) {
		// CLIENT_GET is read here as User items, and by clientGet344 as an MResult of ClientGet344
		// with keytype added.
		array(CLIENT_GET, User::new, "token", token, "id", id);
	}

	public void clientGet344(String token, String keytype, String id) {
		list(CLIENT_GET, ClientGet344::new, "token", token, "keytype", keytype, "id", id);
	}

	public void clientSave(String token, String nickname, String sex,
			String district_name, String selfsign, String avatar, String showflag,
			String age, String positionflag) {
		base(CLIENT_SAVE, "token", token, "nickname", nickname, "sex", sex,
				"district_name", district_name, "selfsign", selfsign, "avatar", avatar,
				"showflag", showflag, "age", age, "positionflag", positionflag);
	}

	public void clientIdGet(String token, String mobile) {
		// Reply items are reduced to their client_id string.
		strings(CLIENT_ID_GET, "client_id", "token", token, "mobile", mobile);
	}

	public void clientList(String token, String keytype, String keyid,
			String keyword, String page) {
		page(CLIENT_LIST, Client::new, "token", token, "keytype", keytype, "keyid",
				keyid, "keyword", keyword, "page", page);
	}

	public void clientList18(String token, String keytype, String keyid,
			String keyword, String page) {
		// Same parameters and item model as clientList, but sent to CLIENT_LIST_18.
		page(CLIENT_LIST_18, Client::new, "token", token, "keytype", keytype,
				"keyid", keyid, "keyword", keyword, "page", page);
	}

	public void clientList20(String token, String keytype, String keyid,
			String keyword, String page) {
		// Calls the same CLIENT_LIST endpoint with the same parameters as clientList, but reads
		// the reply as an MResult of ClientList20 instead of a page of Client.
		list(CLIENT_LIST, ClientList20::new, "token", token, "keytype", keytype,
				"keyid", keyid, "keyword", keyword, "page", page);
	}

	public void clientSpeakOperate(String token, String keytype, String ids,
			String keyid) {
		base(CLIENT_SPEAK_OPERATE, "token", token, "keytype", keytype, "ids", ids,
				"keyid", keyid);
	}

	public void speakflagGet(String keyid, String client_id) {
		base(SPEAKFLAG_GET, "keyid", keyid, "client_id", client_id);
	}

	public void changeKeytype(String token, String keyid, String ids) {
		base(CHANGE_KEYTYPE, "token", token, "keyid", keyid, "ids", ids);
	}

	public void joinfieldNum(String token) {
		// Reads JoinfieldNum items with only the token sent.
		array(GET_JOINFIELD_NUM, JoinfieldNum::new, "token", token);
	}

	public void remarkAdd(String token, String friend_id, String remark) {
		array(REMARK_ADD, RemarkAdd::new, "token", token, "friend_id", friend_id,
				"remark", remark);
	}

	public void friendAdd(String token, String client_id, String type) {
		base(FRIEND_ADD, "token", token, "client_id", client_id, "type", type);
	}

	public void friendRemove(String token, String client_id) {
		base(FRIEND_REMOVE, "token", token, "client_id", client_id);
	}

	public void friendSaveoperate(String token, String friend_id,
			String notice_id, String operatetype) {
		base(FRIEND_SAVEOPERATE, "token", token, "friend_id", friend_id,
				"notice_id", notice_id, "operatetype", operatetype);
	}

	public void blacklistAdd(String token, String client_id) {
		base(BLACKLIST_ADD, "token", token, "client_id", client_id);
	}

	public void blacklistFlag(String token, String client_id) {
		// Reply items are reduced to their blackflag string.
		strings(BLACKLIST_FLAG, "blackflag", "token", token, "client_id", client_id);
	}

	public void mobileList(String token, String mobile) {
		array(MOBILE_LIST, Mobile::new, "token", token, "mobile", mobile);
	}

	public void noticeList(String token, String keytype, String page) {
		page(NOTICE_LIST, Notice::new, "token", token, "keytype", keytype, "page", page);
	}

	public void noticeSaveoperate(String token, String id, String keytype,
			String keyid, String operatetype) {
		base(NOTICE_SAVEOPERATE, "token", token, "id", id, "keytype", keytype,
				"keyid", keyid, "operatetype", operatetype);
	}

	public void noticeShortList(String token) {
		// NoticeShortListTask reads the reply itself.
		executeTask(new NoticeShortListTask(NOTICE_SHORTLIST, params("token", token)));
	}

	public void noticeUnread(String token, String keytype) {
		base(NOTICE_UNREAD, "token", token, "keytype", keytype);
	}

	public void pushReceipt(String token, String id) {
		base(PUSH_RECEIPT, "token", token, "id", id);
	}

	public void chatpushAdd(String token, String msgtype, String content,
			String group_id, String recv_id, String group_name) {
		base(CHATPUSH_ADD, "token", token, "msgtype", msgtype, "content", content,
				"group_id", group_id, "recv_id", recv_id, "group_name", group_name);
	}

	public void fileUpload(String token, String keytype, String keyid,
			String duration, String orderby, String content, String temp_file) {
		// The file path goes in its own map under "temp_file", apart from the text parameters
		// built by params.
		HashMap<String, String> files = new HashMap<String, String>();
		files.put("temp_file", temp_file);
		// Reply items are parsed as FileUploadResult.
		executeTask(new Task(FILE_UPLOAD, params("token", token, "keytype", keytype,
				"keyid", keyid, "duration", duration, "orderby", orderby, "content",
				content), files, array(FileUploadResult::new)));
	}

	public void ImageList(String token, String keytype, String keyid) {
		page(IMG_LIST, Image::new, "token", token, "keytype", keytype, "keyid", keyid);
	}

	public void ImageList17(String token, String keytype, String keyid) {
		// Uses ImageListTask17 and IMG_LIST_17 with the same parameters, while ImageList reads
		// IMG_LIST as a page of Image.
		executeTask(new ImageListTask17(IMG_LIST_17, params("token", token,
				"keytype", keytype, "keyid", keyid)));
	}

	public void dataRemove(String token, String keytype, String keyid) {
		base(DATA_REMOVE, "token", token, "keytype", keytype, "keyid", keyid);
	}

	public void dataRemove(String token, String keytype, String keyid,
			String orderby) {
		// Same as the three-argument dataRemove, with orderby added to the map.
		base(DATA_REMOVE, "token", token, "keytype", keytype, "keyid", keyid,
				"orderby", orderby);
	}

	public void blogAdd(String token, String content, String address,
			String keytype, String tags, String ids, String from_id,
			String from_blog_id) {
		// Reply items are reduced to their blog_id string.
		strings(BLOG_ADD, "blog_id", "token", token, "content", content, "address",
				address, "keytype", keytype, "tags", tags, "ids", ids, "from_id",
				from_id, "from_blog_id", from_blog_id);
	}

	public void blogAdd2(String token, String content, String address,
			String field_id, String tags, String ids, String lng, String lat,
			String keytype) {
		// Sent to BLOG_ADD1 and reduced to the flag field, unlike blogAdd.
		strings(BLOG_ADD1, "flag", "token", token, "content", content, "address",
				address, "field_id", field_id, "tags", tags, "ids", ids, "lng", lng,
				"lat", lat, "keytype", keytype);
	}

	public void blogGet(String token, String id) {
		array(BLOG_GET, Blog::new, "token", token, "id", id);
	}

	public void fieldBlogTop(String token, String blog_id, String field_id) {
		base(FIELD_BLOG_TOP, "token", token, "blog_id", blog_id, "field_id", field_id);
	}

	public void groupBlogTop(String token, String blog_id, String group_id) {
		base(GROUP_BLOG_TOP, "token", token, "blog_id", blog_id, "group_id", group_id);
	}

	public void activityBlogList(String token, String keytype, String keyid,
			String position, String page) {
		page(ACTIVITY_BLOG_LIST, Blog::new, "token", token, "keytype", keytype,
				"keyid", keyid, "position", position, "page", page);
	}

	public void activityAdd(String token, String name, String content,
			String activetime, String activeaddress, String feeflag,
			String invite_client, String openflag, String lng, String lat,
			String address) {
		base(ACTIVITY_ADD, "token", token, "name", name, "content", content,
				"activetime", activetime, "activeaddress", activeaddress, "feeflag",
				feeflag, "invite_client", invite_client, "openflag", openflag, "lng",
				lng, "lat", lat, "address", address);
	}

	public void activitySave(String token, String id, String name,
			String content, String activetime, String activeaddress,
			String feeflag, String invite_client, String openflag) {
		base(ACTIVITY_SAVE, "token", token, "id", id, "name", name, "content",
				content, "activetime", activetime, "activeaddress", activeaddress,
				"feeflag", feeflag, "invite_client", invite_client, "openflag", openflag);
	}

	public void activityGet(String token, String id) {
		// ACTIVITY_GET items are parsed with the same Blog model as blogGet.
		array(ACTIVITY_GET, Blog::new, "token", token, "id", id);
	}

	public void joinActivityAdd(String token, String id) {
		base(JOIN_ACTIVITY_ADD, "token", token, "id", id);
	}

	public void replyAdd(String token, String keytype, String keyid,
			String content, String parentid) {
		// Read as an MResult of ReplyAdd, not as a plain result.
		list(REPLY_ADD, ReplyAdd::new, "token", token, "keytype", keytype, "keyid",
				keyid, "content", content, "parentid", parentid);
	}

	public void replyList(String token, String keytype, String keyid, String page) {
		page(REPLY_LIST, Reply::new, "token", token, "keytype", keytype, "keyid",
				keyid, "page", page);
	}

	public void replyList(String token, String keytype, String keyid,
			String page, String orderby) {
		// Adds orderby; the four-argument replyList leaves that key out of the map.
		page(REPLY_LIST, Reply::new, "token", token, "keytype", keytype, "keyid",
				keyid, "page", page, "orderby", orderby);
	}

	public void replyRemove(String token, String id) {
		base(REPLY_REMOVE, "token", token, "id", id);
	}

	public void goodAdd(String token, String keytype, String keyid) {
		base(GOOD_ADD, "token", token, "keytype", keytype, "keyid", keyid);
	}

	public void goodRemove(String token, String keytype, String keyid) {
		base(GOOD_REMOVE, "token", token, "keytype", keytype, "keyid", keyid);
	}

	public void goodAddZan(String token, String keytype, String keyid) {
		base(GOOD_ADD_ZAN, "token", token, "keytype", keytype, "keyid", keyid);
	}

	public void goodRemoveZan(String token, String keytype, String keyid) {
		base(GOOD_REMOVE_ZAN, "token", token, "keytype", keytype, "keyid", keyid);
	}

	public void loveAdd(String token, String keytype, String keyid) {
		// loveAddTask and loveRemoveTask are built without a parser, so each reads its own reply.
		executeTask(new loveAddTask(LOVE_ADD, params("token", token, "keytype",
				keytype, "keyid", keyid)));
	}

	public void loveRemove(String token, String keytype, String keyid,
			String operatetype) {
		executeTask(new loveRemoveTask(LOVE_REMOVE, params("token", token,
				"keytype", keytype, "keyid", keyid, "operatetype", operatetype)));
	}

	public void loveList(String token, String page) {
		page(LOVE_LIST, Blog::new, "token", token, "page", page);
	}

	public void sharecountUpdate(String keytype, String keyid) {
		// No token argument; params adds the user's token only when someone is signed in.
		base(SHARECOUNT_UPDATE, "keytype", keytype, "keyid", keyid);
	}

	public void shareAdd(String token, String keytype, String keyid,
			String cityname) {
		base(SHARE_ADD, "token", token, "keytype", keytype, "keyid", keyid,
				"cityname", cityname);
	}

	public void reportAdd(String token, String keytype, String keyid,
			String content) {
		base(REPORT_ADD, "token", token, "keytype", keytype, "keyid", keyid,
				"content", content);
	}

	public void adviceAdd(String token, String content) {
		base(ADVICE_ADD, "token", token, "content", content);
	}

	public void aboutDyh() {
		// No parameters except a token added when someone is signed in; the reply is a page of
		// AboutDyh.
		page(ABOUT_DYH, AboutDyh::new);
	}

	public void announceAdd(String token, String keytype, String keyid,
			String content) {
		base(ANNOUNCE_ADD, "token", token, "keytype", keytype, "keyid", keyid,
				"content", content);
	}

	public void announceSave(String token, String id, String content) {
		base(ANNOUNCE_SAVE, "token", token, "id", id, "content", content);
	}

	/** 钓场公告页（FieldNoticeListActivity）按MResult读取，其余按分页结果读取 */
	public void announceList(String keytype, String keyid, String page) {
		// The reply shape depends on the worker's mContext, not on the arguments. Both branches
		// send the same keytype, keyid and page.
		if (mContext instanceof FieldNoticeListActivity)
			list(ANNOUNCE_LIST, AnnounceList::new, "keytype", keytype, "keyid",
					keyid, "page", page);
		else
			page(ANNOUNCE_LIST, Announce::new, "keytype", keytype, "keyid", keyid,
					"page", page);
	}

	public void fishingFieldAdd(String token, String name, String address,
			String lng, String lat, String lng_w, String lng_e, String lat_n,
			String lat_s) {
		// Reply items are reduced to their field_id string.
		strings(FISHING_FIELD_ADD, "field_id", "token", token, "name", name,
				"address", address, "lng", lng, "lat", lat, "lng_w", lng_w, "lng_e",
				lng_e, "lat_n", lat_n, "lat_s", lat_s);
	}

	public void fishingFieldAddNewNew(String token, String name, String address,
			String lng, String lat, String lng_w, String lng_e, String lat_n,
			String lat_s, String identity, String mobile, String content,
			String fieldtype, String feeflag, String id) {
		// Sends errorflag "0"; the sixteen-argument form lets the caller choose it. Both reduce
		// the reply to field_id strings.
		fishingFieldAddNewNew(token, name, address, lng, lat, lng_w, lng_e, lat_n,
				lat_s, identity, mobile, content, fieldtype, feeflag, id, "0");
	}

	public void fishingFieldAddNewNew(String token, String name, String address,
			String lng, String lat, String lng_w, String lng_e, String lat_n,
			String lat_s, String identity, String mobile, String content,
			String fieldtype, String feeflag, String id, String errorflag) {
		strings(FISHING_FIELD_ADD, "field_id", "token", token, "name", name,
				"address", address, "lng", lng, "lat", lat, "lng_w", lng_w, "lng_e",
				lng_e, "lat_n", lat_n, "lat_s", lat_s, "identity", identity,
				"mobile", mobile, "content", content, "fieldtype", fieldtype,
				"feeflag", feeflag, "id", id, "errorflag", errorflag);
	}

	public void fishingFieldAdmit(String token, String field_id,
			String applicant, String realname, String fieldname, String mobile,
			String content) {
		base(FISHING_FIELD_ADMIT, "token", token, "field_id", field_id,
				"applicant", applicant, "realname", realname, "fieldname", fieldname,
				"mobile", mobile, "content", content);
	}

	public void fishingFieldGet(String token, String id, String lat, String lng) {
		// fishingFieldGet and fishingClientGet both read FishingInfor items, but only this one
		// sends lat and lng.
		array(FISHING_FIELD_GET, FishingInfor::new, "token", token, "id", id, "lat",
				lat, "lng", lng);
	}

	public void fishingClientGet(String token, String id) {
		array(FISHING_CLIENT_GET, FishingInfor::new, "token", token, "id", id);
	}

	public void fishingFieldSave(String token, String id, String keytype,
			String keyvalue) {
		base(FISHING_FIELD_SAVE, "token", token, "id", id, "keytype", keytype,
				"keyvalue", keyvalue);
	}

	public void fieldVoteAgain(String field_id) {
		base(FIELD_VOTE_AGAIN, "field_id", field_id);
	}

	public void fishingFieldList(String token, String keytype, String lng,
			String lat, String keyid, String page) {
		// FISHING_FIELD_LIST is read five ways in this class: as a page of FishingPlace here, and
		// as MResults of FishField, GeRenZuJi, FishingField and HotField below, each with its own
		// parameter set.
		page(FISHING_FIELD_LIST, FishingPlace::new, "token", token, "keytype",
				keytype, "lng", lng, "lat", lat, "keyid", keyid, "page", page);
	}

	public void fishingFieldList1(String token, String keytype, String cityname,
			String keyid, String lng, String lat) {
		list(FISHING_FIELD_LIST, FishField::new, "token", token, "keytype", keytype,
				"cityname", cityname, "keyid", keyid, "lng", lng, "lat", lat);
	}

	public void getFishingFieldList(String token, String keytype,
			String client_id, String page) {
		list(FISHING_FIELD_LIST, GeRenZuJi::new, "token", token, "keytype", keytype,
				"client_id", client_id, "page", page);
	}

	public void getFishingFieldList(String token, String keytype,
			String cityname, String lng, String lat, String page) {
		// Same name as the four-argument getFishingFieldList, but it sends cityname and lng/lat
		// instead of client_id and reads FishingField.
		list(FISHING_FIELD_LIST, FishingField::new, "token", token, "keytype",
				keytype, "cityname", cityname, "lng", lng, "lat", lat, "page", page);
	}

	public void getHotFieldList(String token, String keytype, String cityname,
			String lng, String lat, String page) {
		// Same parameters as the six-argument getFishingFieldList; only the item model, HotField,
		// differs.
		list(FISHING_FIELD_LIST, HotField::new, "token", token, "keytype", keytype,
				"cityname", cityname, "lng", lng, "lat", lat, "page", page);
	}

	public void fieldFootMark(String token, String page, String field_id) {
		list(FIELD_FOOTMARK, FishingFieldFootMark::new, "token", token, "page",
				page, "field_id", field_id);
	}

	public void fishingFieldFootMark(String token, String page, String field_id) {
		// Same parameters and model as fieldFootMark, but sent to FISHING_FIELD_FOOTMARK instead
		// of FIELD_FOOTMARK.
		list(FISHING_FIELD_FOOTMARK, FishingFieldFootMark::new, "token", token,
				"page", page, "field_id", field_id);
	}

	public void fishingPositonAdd(String token, String field_id, String lng,
			String lat) {
		base(FISHING_POSITION_ADD, "token", token, "field_id", field_id, "lng", lng,
				"lat", lat);
	}

	public void fishingPositionRemove(String token, String id) {
		base(FISHING_POSITION_REMOVE, "token", token, "id", id);
	}

	public void fishingPositionList(String field_id) {
		// No token argument; the reply is a page of FishingPosition for one field_id.
		page(FISHING_POSITION_LIST, FishingPosition::new, "field_id", field_id);
	}

	public void joinFieldAdd(String token, String field_id) {
		base(JOIN_FIELD_ADD, "token", token, "field_id", field_id);
	}

	public void fishingRankingList(String token, String cityname, String keytype) {
		// FISHING_RANKING_LIST is read three ways: FishingRankingListFP here, FishingRankingList
		// in the five-argument overload, and GeRenChengJiu in getGeRenChengJiu.
		list(FISHING_RANKING_LIST, FishingRankingListFP::new, "token", token,
				"cityname", cityname, "keytype", keytype);
	}

	public void fishingRankingList(String token, String cityname,
			String field_id, String keytype, String page) {
		list(FISHING_RANKING_LIST, FishingRankingList::new, "token", token,
				"cityname", cityname, "field_id", field_id, "keytype", keytype,
				"page", page);
	}

	public void getGeRenChengJiu(String token, String cityname, String keytype,
			String client_id) {
		list(FISHING_RANKING_LIST, GeRenChengJiu::new, "token", token, "cityname",
				cityname, "keytype", keytype, "client_id", client_id);
	}

	public void voteAdd(String token, String keytype, String mobile,
			String field_id) {
		base(VOTE_ADD, "token", token, "keytype", keytype, "mobile", mobile,
				"field_id", field_id);
	}

	public void voteList(String token, String field_id) {
		// Reply items are read into the lower-case voteList model as an MResult.
		list(VOTE_LIST, voteList::new, "token", token, "field_id", field_id);
	}

	public void voteCountAdd(String token, String id) {
		base(VOTE_COUNT_ADD, "token", token, "id", id);
	}

	public void voteRemaindate(String field_id) {
		// No token argument; the reply is reduced to its remaindate string.
		strings(VOTE_REMAINDATE, "remaindate", "field_id", field_id);
	}

	public void getAllList(String token, String keytype, String lng, String lat,
			String keyword, String page) {
		page(GET_ALL_LIST, FishingPlace::new, "token", token, "keytype", keytype,
				"lng", lng, "lat", lat, "keyword", keyword, "page", page);
	}

	public void getAllMapList(String keytype, String lng_w, String lng_e,
			String lat_s, String lat_n) {
		// Sends a box given by lng_w/lng_e/lat_s/lat_n and no token argument, and reads
		// FishingPlace pages like getAllList.
		page(GET_ALL_MAP, FishingPlace::new, "keytype", keytype, "lng_w", lng_w,
				"lng_e", lng_e, "lat_s", lat_s, "lat_n", lat_n);
	}

	public void getBannerList(String token, String keytype, String cityname) {
		list(BANNER_LIST, BannerList::new, "token", token, "keytype", keytype,
				"cityname", cityname);
	}

	public void homepageClick(String token, String keytype, String class1,
			String id) {
		// The value goes out under the key "class", which Java cannot use as a parameter name.
		base(HOMEPAGE_CLICK, "token", token, "keytype", keytype, "class", class1,
				"id", id);
	}

	public void getClientStarList(String token) {
		list(GET_CLIENTSTAR_LIST, ClientStarList::new, "token", token);
	}

	public void getGroupList(String token, String keytype) {
		list(GROUP_LIST, GroupList::new, "token", token, "keytype", keytype);
	}

	public void getGroupList(String token, String keytype, String client_id) {
		list(GROUP_LIST, GroupList::new, "token", token, "keytype", keytype,
				"client_id", client_id);
	}

	public void getGroupRecommend(String token, String cityname) {
		list(GET_GROUP_RECOMMEND, GetGroupRecommend::new, "token", token,
				"cityname", cityname);
	}

	public void getHotCityName(String token) {
		// HotCityNameTask is built without a parser, so that class reads the reply.
		executeTask(new HotCityNameTask(GET_CITY_HOT, params("token", token)));
	}

	public void getRecommendList(String token, String cityname, String lng,
			String lat) {
		list(GET_RECOMMEND_LIST, RecommendList::new, "token", token, "cityname",
				cityname, "lng", lng, "lat", lat);
	}

	public void getSpecialCityList(String token, String lng, String lat,
			String cityname, String page) {
		list(GET_SPECIALFIELD_LIST, SpecialCityList::new, "token", token, "lng",
				lng, "lat", lat, "cityname", cityname, "page", page);
	}

	public void searchList(String token, String keytype, String keyword,
			String lat, String lng) {
		list(SEARCH_LIST, SearchList::new, "token", token, "keytype", keytype,
				"keyword", keyword, "lat", lat, "lng", lng);
	}

	public void searchListHot(String token, String keytype, String keyword,
			String lat, String lng) {
		list(SEARCH_LIST_HOT, SearchListHot::new, "token", token, "keytype",
				keytype, "keyword", keyword, "lat", lat, "lng", lng);
	}

	public void groupOperate(String token, String keytype, String client_id,
			String group_id) {
		base(GROUP_OPERATE, "token", token, "keytype", keytype, "client_id",
				client_id, "group_id", group_id);
	}

	public void groupOperate(String token, String keytype, String client_id,
			String group_id, String keyword) {
		// All three groupOperate overloads use GROUP_OPERATE. Only this keyword form uses
		// SearchQunZuTask to read the reply; the other two read a plain result.
		executeTask(new SearchQunZuTask(GROUP_OPERATE, params("token", token,
				"keytype", keytype, "client_id", client_id, "group_id", group_id,
				"keyword", keyword)));
	}

	public void groupOperate(String token, String keytype, String client_id,
			String group_id, String keyword, String content) {
		base(GROUP_OPERATE, "token", token, "keytype", keytype, "client_id",
				client_id, "group_id", group_id, "keyword", keyword, "content",
				content);
	}

	public void fishingGroupGet(String token, String id) {
		array(FISHING_GROUP_GET, FishingGroupInfor::new, "token", token, "id", id);
	}

	public void openPriceList(String token, String keytype) {
		// OPEN_PRICE_LIST and MAJOR_BUSINESS_LIST both give pages of Price.
		page(OPEN_PRICE_LIST, Price::new, "token", token, "keytype", keytype);
	}

	public void majorBusinessList(String page) {
		page(MAJOR_BUSINESS_LIST, Price::new, "page", page);
	}

	public void fishingFieldOpen(String token, String field_id, String mobile,
			String qq, String chargetype, String charge, String opentype,
			String payflag) {
		base(FISHING_FIELD_OPEN, "token", token, "field_id", field_id, "mobile",
				mobile, "qq", qq, "chargetype", chargetype, "charge", charge,
				"opentype", opentype, "payflag", payflag);
	}

	public void renewFee(String token, String keytype, String keyid,
			String opentype, String payflag) {
		base(RENEW_FEE, "token", token, "keytype", keytype, "keyid", keyid,
				"opentype", opentype, "payflag", payflag);
	}

	public void alipay(String token, String keytype, String total_fee,
			String keyid) {
		// ALIPAY items are parsed as AlipayTrade; unionpay sends the same parameters to UNIONPAY
		// and reads MylzhfInfo.
		array(ALIPAY, AlipayTrade::new, "token", token, "keytype", keytype,
				"total_fee", total_fee, "keyid", keyid);
	}

	public void unionpay(String token, String keytype, String total_fee,
			String keyid) {
		array(UNIONPAY, MylzhfInfo::new, "token", token, "keytype", keytype,
				"total_fee", total_fee, "keyid", keyid);
	}

	public void discountList(String token, String client_id) {
		// Reply is a page of DiscountList items for one client_id.
		page(GET_DISCOUNT_LIST, DiscountList::new, "token", token, "client_id",
				client_id);
	}

	public void merchantAdd(String token, String name, String address,
			String majorbusiness, String lng, String lat, String mobile, String qq,
			String opentype, String payflag) {
		base(MERCHANT_ADD, "token", token, "name", name, "address", address,
				"majorbusiness", majorbusiness, "lng", lng, "lat", lat, "mobile",
				mobile, "qq", qq, "opentype", opentype, "payflag", payflag);
	}

	public void merchantGet(String id) {
		// Sends only the id, plus the token params adds when someone is signed in.
		array(MERCHANT_GET, Merchant::new, "id", id);
	}

	public void merchantList(String token, String page, String keytype,
			String keyid) {
		page(MERCHANT_LIST, Merchant::new, "token", token, "page", page, "keytype",
				keytype, "keyid", keyid);
	}

	public void merchantSave(String token, String id, String keytype,
			String keyvalue) {
		base(MERCHANT_SAVE, "token", token, "id", id, "keytype", keytype,
				"keyvalue", keyvalue);
	}

	public void productAdd(String token, String merchant_id, String content,
			String name, String price) {
		// Reply items are reduced to their product_id string.
		strings(PRODUCT_ADD, "product_id", "token", token, "merchant_id",
				merchant_id, "content", content, "name", name, "price", price);
	}

	public void productGet(String id) {
		array(PRODUCT_GET, Product::new, "id", id);
	}

	public void productList(String merchant_id, String page) {
		// Reads pages of the same Product model that productGet reads.
		page(PRODUCT_LIST, Product::new, "merchant_id", merchant_id, "page", page);
	}
}
