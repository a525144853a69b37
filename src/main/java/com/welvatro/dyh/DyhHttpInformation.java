/*
 * Catalogues the server endpoints the app calls: each constant pairs an id, a relative path, a
 * description and a root flag, and getUrlPath turns the path into a full address. SYS_ROOT is the
 * only root entry and is returned unchanged, and INIT is appended to SYS_ROOT. Every other
 * constant is appended to the web-service address held in DyhApplication's SysInitInfo, except
 * ALIPAY and UNIONPAY, which use its plugins address. INIT's URL can therefore be built at any
 * time, while the others need that SysInitInfo to be present first. Ids and paths repeat across
 * constants, so only the constant itself identifies an entry.
 */
package com.welvatro.dyh;

import com.welvatro.dyh.model.SysInitInfo;
import com.welvatro.hm_FrameWork.HemaHttpInfomation;

/**
 * 接口信息维护类
 *
 */
public enum DyhHttpInformation implements HemaHttpInfomation {
	CLIENT_LOGIN(-1, "client_login", "登录", false),
	THIRD_SAVE(-2, "third_save", "第三方登录", false),
	/**
	 * The root address is read from the dyh.sys_root system property once, when the enum class is
	 * initialised, with the built-in address as fallback; setting the property afterwards does not
	 * change this value.
	 */
	SYS_ROOT(0, System.getProperty("dyh.sys_root", "http://www.server.example/hm_app/"), "后台服务接口根路径", true),
	/**
	 * INIT is the only non-root entry resolved against SYS_ROOT; its path is appended with no
	 * separator added, so the root value must supply any slash between them.
	 */
	INIT(1, "index.php/webservice/index/init", "系统初始化", false),
	CLIENT_VERIFY(2, "client_verify", "验证用户名是否合法", false),
	CODE_GET(3, "code_get", "申请随机验证码", false),
	CODE_VERIFY(4, "code_verify", "验证随机码", false),
	CLIENT_ADD(5, "client_add", "用户注册", false),
	FILE_UPLOAD(6, "file_upload", "上传文件（图片，音频，视频）", false),
	PASSWORD_RESET(7, "password_reset", "重设密码", false),
	/**
	 * Ids are shared: this and the next two constants reuse 7 from PASSWORD_RESET, so getId alone
	 * cannot tell them apart.
	 */
	CREATE_QUNZU(7, "group_create", "创建群组", false),
	GROUP_OPERATE(7, "group_operate", "yaoqing", false),
	GROUP_LIST(7, "group_list", "群组列表", false),
	CLIENT_LOGINOUT(8, "client_loginout", "退出登录", false),
	PUSH_RECEIPT(8, "push_receipt", "推送内容点击统计", false),
	HOMEPAGE_CLICK(8, "homepage_click", "首页banner点击统计", false),
	BLOG_ADD(9, "blog_add", "添加帖子", false),
	/**
	 * Same id, path and description as BLOG_ADD; both resolve to the same URL but remain separate
	 * constants, so code comparing constants can still distinguish the two requests.
	 */
	BLOG_ADD1(9, "blog_add", "添加帖子", false),
	BLOG_LIST(10, "blog_list", "获取帖子列表", false),
	BLOG_SAVEOPERATE(11, "blog_saveoperate", "保存帖子操作", false),
	FIELD_BLOG_TOP(11, "field_blog_top", "钓场帖子置顶", false),
	GROUP_BLOG_TOP(11, "group_blog_top", "群落帖子置顶", false),
	BLOG_GET(12, "blog_get", "获取帖子详情信息", false),
	CLIENT_GET(13, "client_get", "获取用户个人资料", false),
	CLIENT_SAVE(14, "client_save", "保存用户资料", false),
	PASSWORD_SAVE(15, "password_save", "修改并保存密码", false),
	NOTICE_LIST(16, "notice_list", "获取用户通知列表", false),
	NOTICE_SAVEOPERATE(17, "notice_saveoperate", "保存用户通知操作", false),
	FISHING_FIELD_ERROR(17, "fishing_field_error", "钓场纠错", false),
	DEVICE_SAVE(18, "device_save", "硬件注册保存", false),
	CLIENT_LIST(19, "client_list", "获取成员列表", false),
	CLIENT_LIST_18(19, "client_list", "获取浏览钓场的人", false),
	GROUP_GET(19, "group_get", "qun xiang qing", false),
	FRIEND_REMOVE(20, "friend_remove", "好友删除", false),
	FRIEND_ADD(21, "friend_add", "好友添加", false),
	IMG_LIST(22, "img_list", "获取相册列表信息", false),
	IMG_LIST_17(22, "img_list", "获取相册列表信息", false),
	REPLY_LIST(23, "reply_list", "获取相册列表信息", false),
	REPLY_ADD(24, "reply_add", "添加评论", false),
	CART_BUY(25, "cart_buy", "放入购物车", false),
	CART_LIST(26, "cart_list", "购物车列表", false),
	CART_OPERATE(27, "cart_operate", "购物车操作", false),
	/**
	 * ALIPAY and UNIONPAY paths are resolved against the plugins address rather than the
	 * web-service address; see getUrlPath.
	 */
	ALIPAY(28, "OnlinePay/Alipay/alipaysign_get.php", "获取支付宝交易签名串", false),
	UNIONPAY(29, "OnlinePay/Unionpay/unionpay_get.php", "获取银联交易签名串", false),
	CLIENT_ACCOUNTPAY(30, "client_accountpay", "用户账户余额付款", false),
	ADVICE_ADD(31, "advice_add", "意见反馈", false),
	MSG_ADD(32, "msg_add", "发送聊天消息", false),
	MSG_LIST(33, "msg_list", "获取聊天纪录", false),
	APPS_LIST(34, "apps_list", "获取推荐应用列表", false),
	/**
	 * Fourteen constants, from here down to FIELD_FOOTMARK, share id 35 while each has its own
	 * path.
	 */
	GET_ALL_LIST(35, "get_all_list", "首页列表", false),
	GET_SPECIALMERCHANT_LIST(35, "special_merchant_list", "首页列表", false),
	GET_HOMEPAGE_LIST(35, "homepage_list", "首页列表", false),
	GET_JOINFIELD_NUM(35, "joinfield_num", "好友数、加入钓场数，加入群聊数", false),
	GET_ALL_CONTENT(35, "get_all_content", "首页所有数据", false),
	GET_GROUP_RECOMMEND(35, "group_recommend", "群落推荐", false),
	FISHING_RANKING_LIST(35, "fishing_ranking_list", "排行榜", false),
	GET_RECOMMEND_LIST(35, "recommend_list", "首页列表", false),
	GET_RECOMMEND_FIELD(35, "recommend_field", "发送我的位置", false),
	GET_CLIENTSTAR_LIST(35, "client_star_list", "明星钓友列表", false),
	GET_SPECIALFIELD_LIST(35, "special_field_list", "钓场列表", false),
	GET_CITY_HOT(35, "city_hot", "热门城市", false),
	FISHING_FIELD_FOOTMARK(35, "fishing_field_footmark", "钓场足迹", false),
	FIELD_FOOTMARK(35, "field_footmark", "钓场足迹", false),
	FISHING_FIELD_ADD(36, "fishing_field_add", "钓场添加", false),
	FISHING_FIELD_ADMIT(36, "fishing_field_admit", "认领钓场", false),
	GET_ALL_MAP(37, "get_all_map", "首页地图", false),
	FISHING_CLIENT_GET(38, "fishing_client_get", "场主资料", false),
	FISHING_FIELD_GET(38, "fishing_field_get", "钓场资料", false),
	ACTIVITY_BLOG_LIST(39, "activity_blog_list","活动帖子列表",false),
	FISHING_GROUP_GET(39, "fishing_group_get","群落详情",false),
	OPEN_PRICE_LIST(40, "open_price_list", "开通价格列表", false),
	FISHING_FIELD_OPEN(41, "fishing_field_open", "申请场主", false),
	FISHING_FIELD_LIST(42, "fishing_field_list", "钓场列表", false),
	BANNER_LIST(42, "banner_list", "首页banner列表", false),
	JOIN_FIELD_ADD(43, "join_field_add", "加入钓场", false),
	ANNOUNCE_ADD(44, "announce_add", "添加公告", false),
	ANNOUNCE_SAVE(45, "announce_save", "编辑公告", false),
	ANNOUNCE_LIST(46, "announce_list", "公告列表", false),
	DATA_REMOVE(47, "data_remove", "数据删除", false), 
	FISHING_FIELD_SAVE(48, "fishing_field_save", "编辑钓场资料", false), 
	MOBILE_LIST(49, "mobile_list", "邀请通讯录号码安装软件接口", false),
	MAJOR_BUSINESS_LIST(50, "major_business_list", "主营业务列表", false),
	LOVE_LIST(51,"love_list","收藏列表",false),
	MERCHANT_LIST(52,"merchant_list","收藏列表",false),
	MERCHANT_ADD(53,"merchant_add","创建商店接口",false),
	MERCHANT_GET(54,"merchant_get","商家详情",false),
	PRODUCT_LIST(55,"product_list","商品列表",false),
	PRODUCT_GET(56,"product_get","商品详情",false),
	PRODUCT_ADD(57,"product_add","商品添加",false),
	MERCHANT_SAVE(58,"merchant_save","编辑商店",false),
	LOVE_ADD(59,"love_add","添加收藏",false),
	LOVE_REMOVE(60,"love_remove","删除收藏",false),
	CLIENT_ID_GET(61,"client_id_get","获取用户主键id",false),
	FISHING_POSITION_ADD(62,"fishing_position_add","钓位添加",false),
	FISHING_POSITION_REMOVE(63,"fishing_position_remove","钓位删除",false),
	FISHING_POSITION_LIST(64,"fishing_position_list","钓位列表",false),
	ABOUT_DYH(65,"about_dyh","关于钓友会",false),
	SEARCH_LIST(65,"search_list","3.5.1新增首页搜索列表",false),
	SEARCH_LIST_HOT(65,"search_list","3.5.1新增首页搜索列表",false),
	SHARE_ADD(65,"share_add","分享钓场群落钓长到钓友圈",false),
	FRIEND_SAVEOPERATE(66,"friend_saveoperate","好友申请操作",false),
	GOOD_ADD(67,"good_add","点赞增加",false),
	GOOD_REMOVE(68,"good_remove","点赞减少",false),
	GOOD_ADD_ZAN(67,"good_add","点赞增加",false),
	GOOD_REMOVE_ZAN(68,"good_remove","点赞减少",false),
	REPORT_ADD(69,"report_add","关于钓友会",false),
	JOIN_ACTIVITY_ADD(70, "join_activity_add", "参加活动",false),
	ACTIVITY_ADD(71, "activity_add", "创建活动",false),
	ACTIVITY_GET(72, "activity_get", "获取活动",false),
	ACTIVITY_SAVE(73, "activity_save", "获取活动",false),
	RENEW_FEE(74, "renew_fee", "钓场或商店续费",false),
	REPLY_REMOVE(75, "reply_remove", "回复删除",false),
	VOTE_LIST(75, "vote_list", "钓长投票列表",false),
	SHARECOUNT_UPDATE(76, "sharecount_update", "分享数增加",false),
	NOTICE_UNREAD(77,"notice_unread","通知未读数",false),
	BLACKLIST_ADD(78,"blacklist_add","加入黑名单",false),
	BLACKLIST_FLAG(79,"blacklist_flag","黑名单标记",false),
	CHATPUSH_ADD(80,"chatpush_add","真聊天消息推送",false),
	ADVERTISE_LIST(81,"advertise_list","获取广告列表接口",false),
	VOTE_ADD(82,"vote_add","钓长报名",false),
	VOTE_COUNT_ADD(83,"vote_count_add","投票",false),
	VOTE_REMAINDATE(84,"vote_remaindate","投票投票条数",false),
	CHANGE_KEYTYPE(85,"change_keytype","提为理事",false),
	CLIENT_SPEAK_OPERATE(86,"client_speak_operate","禁言操作",false),
	SPEAKFLAG_GET(87,"speakflag_get","是否禁言获得",false),
	FIELD_VOTE_AGAIN(88,"field_vote_again","重新投票",false),
	GET_DISCOUNT_LIST(89, "discount_list", "获得优惠券列表",false),
	/**
	 * Uses the same path as GET_JOINFIELD_NUM under a different id, so both build the same URL.
	 */
	GET_FISHING_COUNTS(90, "joinfield_num", "获得优惠券列表",false),
	REMARK_ADD(91, "remark_add", "修改备注姓名",false),
	NOTICE_SHORTLIST(91, "notice_shortlist", "修改备注姓名",false);
	/**
	 * Identifier returned by getId; it is not unique across constants.
	 */
	private int id;
	/**
	 * Relative endpoint path, except for SYS_ROOT, where it is the full base address that INIT is
	 * appended to.
	 */
	private String urlPath;
	private String description;
	/**
	 * True only for SYS_ROOT; it makes getUrlPath return urlPath unchanged.
	 */
	private boolean isRootPath;

	private DyhHttpInformation(int id, String urlPath, String description,
			boolean isRootPath) {
		this.id = id;
		this.urlPath = urlPath;
		this.description = description;
		this.isRootPath = isRootPath;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getUrlPath() {
		if (isRootPath)
			return urlPath;
		// Start from the SYS_ROOT base; only INIT keeps this value, because every other constant
		// overwrites it below.
		String path = SYS_ROOT.urlPath + urlPath;
		// 初始化之后的接口使用初始化返回的服务地址，支付接口使用插件地址
		if (!equals(INIT)) {
			DyhApplication application = DyhApplication.getInstance();
			SysInitInfo info = application.getSysInitInfo();
			path = info.getSys_web_service() + urlPath;
			// The payment signing scripts sit under the plugins address, so these two checks
			// replace the web-service path just built.
			if (equals(ALIPAY)) {
				path = info.getSys_plugins() + urlPath;
			}
			if (equals(UNIONPAY)) {
				path = info.getSys_plugins() + urlPath;
			}
		}
		return path;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public boolean isRootPath() {
		return isRootPath;
	}

}
