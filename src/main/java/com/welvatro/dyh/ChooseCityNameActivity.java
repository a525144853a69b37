package com.welvatro.dyh;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvatro.dyh.adapter.ChooseCityNameAdapter;
import com.welvatro.dyh.model.HotCityName;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.parsejson.MResult;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import xtom.frame.util.XtomSharedPreferencesUtil;

/**
 * Lets the user pick a city from the located city, nine server-supplied hot cities, a search
 * screen or a province list. The choice is saved under "cityname" and returned to the caller.
 */
public class ChooseCityNameActivity extends DyhActivity implements
		View.OnClickListener, ExpandableListView.OnChildClickListener {
	ExpandableListView expendlistview;
	View headview;
	ImageButton button_title_left;
	TextView re1, re2, re3, re4, re5, re6, re7, re8, re9, dingwei;
	private String token = "";
	ImageButton top_sousuo;
	/**
	 * 一级列表数据
	 */
	ArrayList<String> groups;
	ArrayList<HotCityName> list;
	ArrayList<ArrayList<String>> datas;
	int allsize = 0;
	String jieguo;
	String substring;

	private LoacationReceiver loacationReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate because findView() looks up expendlistview and
		// button_title_left by id, so the layout has to be in place before that runs.
		setContentView(R.layout.activity_choosecityname);
		super.onCreate(savedInstanceState);

		String lat = XtomSharedPreferencesUtil.get(mContext, "lat");
		String lng = XtomSharedPreferencesUtil.get(mContext, "lng");
		// callBackForServerSuccess reads headview, which is inflated a few lines below, so
		// headview must exist before the hot-city reply is handled.
		getHotCityName();
		// The receiver is registered before startLocation() further down, so a location broadcast
		// sent right after starting is not missed.
		getLocation();

		headview = LayoutInflater.from(mContext).inflate(
				R.layout.activity_choosecitynamehead, null);
		dingwei = (TextView) headview.findViewById(R.id.dingwei);
		dingwei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = dingwei.getText().toString();
				// These two texts are the placeholders shown while locating or after a failure.
				// Tapping them closes the screen without setting a result here.
				if (name.equals("定位失败!")||name.equals("定位中...")) {
					finish();
				}
				else {
					MobclickAgent.onEvent(mContext,
							"b_location_city_name", name);
					XtomSharedPreferencesUtil.save(getApplication(),
							"cityname", name);
					Intent i = new Intent();
					i.putExtra("a", name);
					// Every selection path returns the city under extra "a" with result code 123;
					// the caller depends on this pair.
					setResult(123, i);
					finish();
				}
			}
		});

		top_sousuo = (ImageButton) headview.findViewById(R.id.top_sousuo);
		top_sousuo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChooseCityNameActivity.this,
						ChooseCityResultActivity.class);
				// Request code 123456 is matched in onActivityResult, where the search screen's
				// result is passed on.
				startActivityForResult(intent, 123456);
			}
		});

		boolean open = isOPen(mContext);
		// Location starts if either GPS or network location is enabled; otherwise the user is
		// asked to turn it on.
		if (open == true) {
			DyhLocation.getInstance().startLocation();
		} else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage("请打开GPS");
			dialog.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int which) {
							// 跳转GPS设置界面
							Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							// Request code 0 makes onActivityResult restart location when the user
							// comes back from settings, whatever they changed there.
							startActivityForResult(intent, 0);
						}
					});

			dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int which) {
					arg0.dismiss();
					// After the dialog is cancelled, the header shows the failure text, which
					// makes a tap on it just close the screen.
					dingwei.setText("定位失败!");
				}
			});
			dialog.show();
		}

	}

	private void getLocation() {
		DyhApplication application = DyhApplication.getInstance();
		String action = application.getPackageName() + ".location";
		// This action must match the one the location broadcast uses. The receiver is unregistered
		// in onDestroy.
		IntentFilter mFilter = new IntentFilter(".LocationReceiver");
		loacationReceiver = new LoacationReceiver();
		registerReceiver(loacationReceiver, mFilter);

	}

	private class LoacationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			DyhApplication application = DyhApplication.getInstance();
			String action = application.getPackageName() + ".location";
			action = intent.getAction();
			// The city name is read from the "cityname" preference, not from the intent, so the
			// sender has to save it before broadcasting.
			if (".LocationReceiver".equals(action)) {
				String cityname = XtomSharedPreferencesUtil.get(mContext,
						"cityname");
				dingwei.setText(cityname);
				Intent i = new Intent();
				i.putExtra("a", cityname);
				// The result is set without finishing. If the user then leaves with the back
				// button, the caller still receives the located city.
				ChooseCityNameActivity.this.setResult(123, i);
			} else {
				dingwei.setText("定位失败!");
			}
		}
	}

	/**
	 * 判断定位是否可用
	 */
	public static final boolean isOPen(final Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		boolean gps = locationManager
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		boolean network = locationManager
				.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
		// Either provider being enabled counts as location being available.
		return gps || network;
	}

	/**
	 * 强制帮用户打开GPS
	 */
	public static final void openGPS(Context context) {
		Intent GPSIntent = new Intent();
		GPSIntent.setClassName("com.android.settings",
				"com.android.settings.widget.SettingsAppWidgetProvider");
		GPSIntent.addCategory("android.intent.category.ALTERNATIVE");
		GPSIntent.setData(Uri.parse("custom:3"));

		try {
			// A CanceledException from the broadcast is only printed, and the method returns
			// normally.
			PendingIntent.getBroadcast(context, 0, GPSIntent, 0).send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}

	}

	public void getHotCityName() {
		// With no logged-in user, the token stays an empty string and the request is still sent.
		User user = DyhApplication.getInstance().getUser();
		if (user != null) {
			token = user.getToken();
		}
		getNetWorker().getHotCityName(token);
	}

	public void initDate() {

		// Entries in groups and in datas are matched by index, so both must be added in the same
		// order. There are 27 groups and 27 city lists, and onChildClick uses groupPosition to
		// index datas.
		ArrayList<String> groups = new ArrayList<String>();
		groups.add("安徽");
		groups.add("北京");
		groups.add("福建");
		groups.add("广东");
		groups.add("广西");
		groups.add("贵州");
		groups.add("海南");
		groups.add("河北");
		groups.add("河南");
		groups.add("黑龙江");
		groups.add("湖北");
		groups.add("湖南");
		groups.add("吉林");
		groups.add("江苏");
		groups.add("江西");
		groups.add("辽宁");
		groups.add("内蒙");
		groups.add("宁夏");
		groups.add("山东");
		groups.add("山西");
		groups.add("陕西");
		groups.add("上海");
		groups.add("四川");
		groups.add("天津");
		groups.add("云南");
		groups.add("浙江");
		groups.add("重庆");

		datas = new ArrayList<ArrayList<String>>();

		ArrayList<String> one = new ArrayList<String>();
		one.add("合肥");
		one.add("芜湖");
		one.add("蚌埠");
		one.add("淮南");
		one.add("马鞍山");
		one.add("淮北");
		one.add("铜陵");
		one.add("安庆");
		one.add("黄山");
		one.add("阜阳");
		one.add("宿州");
		one.add("滁州");
		one.add("六安");
		one.add("宣城");
		one.add("池州");
		one.add("亳州");
		datas.add(one);

		ArrayList<String> bei = new ArrayList<String>();
		bei.add("北京");
		datas.add(bei);

		ArrayList<String> fu = new ArrayList<String>();
		fu.add("福州");
		fu.add("厦门");
		fu.add("漳州");
		fu.add("泉州");
		fu.add("三明");
		fu.add("莆田");
		fu.add("南平");
		fu.add("龙岩");
		fu.add("宁德");
		fu.add("平潭");
		datas.add(fu);

		// 广东
		ArrayList<String> guang = new ArrayList<String>();
		guang.add("广州");
		guang.add("深圳");
		guang.add("珠海");
		guang.add("汕头");
		guang.add("佛山");
		guang.add("韶关");
		guang.add("湛江");
		guang.add("肇庆");
		guang.add("江门");
		guang.add("茂名");
		guang.add("惠州");
		guang.add("梅州");
		guang.add("汕尾");
		guang.add("河源");
		guang.add("阳江");
		guang.add("清远");
		guang.add("东莞");
		guang.add("中山");
		guang.add("潮州");
		guang.add("揭阳");
		guang.add("云浮");
		datas.add(guang);

		// 广西
		ArrayList<String> guangxi = new ArrayList<String>();
		guangxi.add("南宁");
		guangxi.add("柳州");
		guangxi.add("桂林");
		guangxi.add("梧州");
		guangxi.add("北海");
		guangxi.add("防城港");
		guangxi.add("钦州");
		guangxi.add("贵港");
		guangxi.add("玉林");
		guangxi.add("百色");
		guangxi.add("贺州");
		guangxi.add("河池");
		guangxi.add("来宾");
		guangxi.add("崇左");
		datas.add(guangxi);

		// 贵州
		ArrayList<String> gui = new ArrayList<String>();
		gui.add("贵阳");
		gui.add("六盘水");
		gui.add("遵义");
		gui.add("铜仁");
		gui.add("黔西南");
		gui.add("毕节");
		gui.add("安顺");
		gui.add("黔东南");
		gui.add("黔南");
		datas.add(gui);

		// 海南
		ArrayList<String> hai = new ArrayList<String>();
		hai.add("海口");
		hai.add("三亚");
		hai.add("三沙");
		hai.add("儋州");
		hai.add("五指山");
		hai.add("文昌");
		hai.add("琼海市");
		hai.add("东方");
		datas.add(hai);

		// 河北
		ArrayList<String> he = new ArrayList<String>();
		he.add("石家庄");
		he.add("唐山");
		he.add("秦皇岛");
		he.add("邯郸");
		he.add("邢台");
		he.add("保定");
		he.add("张家口");
		he.add("承德");
		he.add("沧州");
		he.add("廊坊");
		he.add("衡水");
		datas.add(he);

		// 河南
		ArrayList<String> henan = new ArrayList<String>();
		henan.add("郑州");
		henan.add("开封");
		henan.add("洛阳");
		henan.add("平顶山");
		henan.add("安阳");
		henan.add("鹤壁");
		henan.add("新乡");
		henan.add("焦作");
		henan.add("濮阳");
		henan.add("许昌");
		henan.add("漯河");
		henan.add("三门峡");
		henan.add("商丘");
		henan.add("周口");
		henan.add("驻马店");
		henan.add("南阳");
		henan.add("信阳");
		henan.add("济源");
		datas.add(henan);

		// 黑龙江
		ArrayList<String> hei = new ArrayList<String>();
		hei.add("哈尔滨");
		hei.add("齐齐哈尔");
		hei.add("牡丹江");
		hei.add("佳木斯");
		hei.add("大庆");
		hei.add("伊春");
		hei.add("鸡西");
		hei.add("鹤岗");
		hei.add("双鸭山");
		hei.add("七台河");
		hei.add("绥化");
		hei.add("黑河");
		hei.add("大兴安岭");
		datas.add(hei);

		// 湖北
		ArrayList<String> hu = new ArrayList<String>();
		hu.add("武汉");
		hu.add("黄石");
		hu.add("十堰");
		hu.add("荆州");
		hu.add("宜昌");
		hu.add("襄阳");
		hu.add("鄂州");
		hu.add("荆门");
		hu.add("黄冈");
		hu.add("孝感");
		hu.add("咸宁");
		hu.add("仙桃");
		hu.add("潜江");
		hu.add("神农架");
		hu.add("恩施");
		hu.add("随州");
		hu.add("天门");
		datas.add(hu);

		// 湖南
		ArrayList<String> hun = new ArrayList<String>();
		hun.add("长沙");
		hun.add("株洲");
		hun.add("湘潭");
		hun.add("衡阳");
		hun.add("邵阳");
		hun.add("岳阳");
		hun.add("常德");
		hun.add("张家界");
		hun.add("益阳");
		hun.add("娄底");
		hun.add("郴州");
		hun.add("永州");
		hun.add("怀化");
		hun.add("湘西州");
		datas.add(hun);

		// 吉林
		ArrayList<String> ji = new ArrayList<String>();
		ji.add("长春");
		ji.add("吉林");
		ji.add("四平");
		ji.add("辽源");
		ji.add("通化");
		ji.add("白山");
		ji.add("白城");
		ji.add("松原");
		ji.add("延边");
		ji.add("长白山");
		ji.add("梅河口");
		ji.add("公主岭");
		datas.add(ji);

		// 江苏
		ArrayList<String> jiang = new ArrayList<String>();
		jiang.add("南京");
		jiang.add("无锡");
		jiang.add("徐州");
		jiang.add("常州");
		jiang.add("苏州");
		jiang.add("南通");
		jiang.add("连云港");
		jiang.add("淮安");
		jiang.add("盐城");
		jiang.add("扬州");
		jiang.add("镇江");
		jiang.add("泰州");
		jiang.add("宿迁");
		datas.add(jiang);

		// 江西
		ArrayList<String> jiangxi = new ArrayList<String>();
		jiangxi.add("南昌");
		jiangxi.add("九江");
		jiangxi.add("上饶");
		jiangxi.add("抚州");
		jiangxi.add("宜春");
		jiangxi.add("吉安");
		jiangxi.add("赣州");
		jiangxi.add("景德镇");
		jiangxi.add("萍乡");
		jiangxi.add("新余");
		jiangxi.add("鹰潭");
		datas.add(jiangxi);

		// 辽宁
		ArrayList<String> liao = new ArrayList<String>();
		liao.add("沈阳");
		liao.add("大连");
		liao.add("鞍山");
		liao.add("抚顺");
		liao.add("本溪");
		liao.add("丹东");
		liao.add("锦州");
		liao.add("营口");
		liao.add("阜新");
		liao.add("辽阳");
		liao.add("盘锦");
		liao.add("铁岭");
		liao.add("朝阳");
		liao.add("葫芦岛");
		datas.add(liao);

		// 内蒙
		ArrayList<String> nei = new ArrayList<String>();
		nei.add("呼和浩特");
		nei.add("包头");
		nei.add("乌海");
		nei.add("赤峰");
		nei.add("通辽");
		nei.add("鄂尔多斯");
		nei.add("呼伦贝尔");
		nei.add("巴彦淖尔");
		nei.add("乌兰察布");
		nei.add("兴安盟");
		nei.add("锡林郭勒");
		nei.add("阿拉善盟");
		datas.add(nei);

		// 宁夏
		ArrayList<String> ning = new ArrayList<String>();
		ning.add("银川");
		ning.add("石嘴山");
		ning.add("吴忠");
		ning.add("固原");
		ning.add("中卫");
		datas.add(ning);

		// 山东
		ArrayList<String> shandong = new ArrayList<String>();
		shandong.add("济南");
		shandong.add("青岛");
		shandong.add("淄博");
		shandong.add("枣庄");
		shandong.add("东营");
		shandong.add("烟台");
		shandong.add("潍坊");
		shandong.add("济宁");
		shandong.add("泰安");
		shandong.add("威海");
		shandong.add("日照");
		shandong.add("滨州");
		shandong.add("德州");
		shandong.add("聊城");
		shandong.add("临沂");
		shandong.add("菏泽");
		shandong.add("莱芜");
		datas.add(shandong);

		// 山西
		ArrayList<String> shanxi = new ArrayList<String>();
		shanxi.add("太原");
		shanxi.add("大同");
		shanxi.add("阳泉");
		shanxi.add("长治");
		shanxi.add("晋城");
		shanxi.add("朔州");
		shanxi.add("晋中");
		shanxi.add("运城");
		shanxi.add("忻州");
		shanxi.add("临汾");
		shanxi.add("吕梁");
		datas.add(shanxi);

		// 陕西
		ArrayList<String> shan = new ArrayList<String>();
		shan.add("西安");
		shan.add("宝鸡");
		shan.add("咸阳");
		shan.add("渭南");
		shan.add("铜川");
		shan.add("延安");
		shan.add("榆林");
		shan.add("安康");
		shan.add("汉中");
		shan.add("商洛");
		shan.add("杨凌");
		datas.add(shan);

		// 上海
		ArrayList<String> shang = new ArrayList<String>();
		shang.add("上海");
		datas.add(shang);

		// 四川
		ArrayList<String> si = new ArrayList<String>();
		si.add("成都");
		si.add("绵阳");
		si.add("自贡");
		si.add("攀枝花");
		si.add("泸州");
		si.add("德阳");
		si.add("广元");
		si.add("遂宁");
		si.add("内江");
		si.add("乐山");
		si.add("资阳");
		si.add("宜宾");
		si.add("南充");
		si.add("达州");
		si.add("雅安");
		si.add("阿坝");
		si.add("甘孜");
		si.add("凉山");
		si.add("广安");
		si.add("巴中");
		si.add("眉山");

		datas.add(si);

		// 天津
		ArrayList<String> tian = new ArrayList<String>();
		tian.add("天津");
		datas.add(tian);

		// 云南
		ArrayList<String> yun = new ArrayList<String>();
		yun.add("昆明");
		yun.add("曲靖");
		yun.add("玉溪");
		yun.add("保山");
		yun.add("昭通");
		yun.add("丽江");
		yun.add("普洱");
		yun.add("临沧");
		yun.add("德宏");
		yun.add("怒江");
		yun.add("迪庆");
		yun.add("大理");
		yun.add("楚雄");
		yun.add("红河");
		yun.add("文山");
		yun.add("西双版纳");
		datas.add(yun);

		// 浙江
		ArrayList<String> zhe = new ArrayList<String>();
		zhe.add("杭州");
		zhe.add("宁波");
		zhe.add("温州");
		zhe.add("绍兴");
		zhe.add("湖州");
		zhe.add("嘉兴");
		zhe.add("金华");
		zhe.add("衢州");
		zhe.add("舟山");
		zhe.add("台州");
		zhe.add("丽水");
		datas.add(zhe);

		ArrayList<String> chongqing = new ArrayList<String>();
		chongqing.add("重庆");
		datas.add(chongqing);

		// 自定义适配器
		ChooseCityNameAdapter adapter = new ChooseCityNameAdapter(groups,
				datas, mContext, expendlistview);
		// 添加头部
		expendlistview.addHeaderView(headview);
		// 去掉组默认的指示器
		expendlistview.setGroupIndicator(null);
		// The header is added before setAdapter; on older platform versions, adding a header view
		// after the adapter is set throws.
		expendlistview.setAdapter(adapter);

	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		case GET_CITY_HOT:
			// The reply must carry at least nine hot cities; list.get(0) to list.get(8) below
			// throw IndexOutOfBoundsException on a shorter list.
			MResult<HotCityName> aResult1 = (MResult<HotCityName>) baseResult;
			list = aResult1.getObjects();
			// The re1 to re9 views live in headview, not in the activity layout, so they are
			// looked up here rather than in findView().
			re1 = (TextView) headview.findViewById(R.id.re1);
			re2 = (TextView) headview.findViewById(R.id.re2);
			re3 = (TextView) headview.findViewById(R.id.re3);
			re4 = (TextView) headview.findViewById(R.id.re4);
			re5 = (TextView) headview.findViewById(R.id.re5);
			re6 = (TextView) headview.findViewById(R.id.re6);
			re7 = (TextView) headview.findViewById(R.id.re7);
			re8 = (TextView) headview.findViewById(R.id.re8);
			re9 = (TextView) headview.findViewById(R.id.re9);
			// Listeners are attached only after list is filled, so onClick never reads a null
			// list.
			re1.setOnClickListener(this);
			re2.setOnClickListener(this);
			re3.setOnClickListener(this);
			re4.setOnClickListener(this);
			re5.setOnClickListener(this);
			re6.setOnClickListener(this);
			re7.setOnClickListener(this);
			re8.setOnClickListener(this);
			re9.setOnClickListener(this);
			re1.setText(list.get(0).getCity());
			re2.setText(list.get(1).getCity());
			re3.setText(list.get(2).getCity());
			re4.setText(list.get(3).getCity());
			re5.setText(list.get(4).getCity());
			re6.setText(list.get(5).getCity());
			re7.setText(list.get(6).getCity());
			re8.setText(list.get(7).getCity());
			re9.setText(list.get(8).getCity());
			// The expandable list, its header and its adapter are built after the hot-city reply;
			// on failure the callbacks below build them without the hot cities.
			initDate();
			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		initDate();
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		initDate();
	}

	@Override
	protected void findView() {
		expendlistview = (ExpandableListView) findViewById(R.id.expendlistview);
		expendlistview.setOnChildClickListener(this);
		button_title_left = (ImageButton) findViewById(R.id.button_title_left);
	}

	@Override
	protected void getExras() {

	}

	@Override
	protected void setListener() {
		button_title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// re1 to re9 map to list indexes 0 to 8. Each branch saves the city, returns it as extra
		// "a" with result code 123, and closes.
		int viewId = v.getId();
		Intent i = new Intent();
		if (viewId == R.id.re1) {
			MobclickAgent.onEvent(mContext,
					"b_location_city_name", list.get(0).getCity());
			XtomSharedPreferencesUtil.save(getApplication(),
					"cityname", list.get(0).getCity());
			i.putExtra("a", list.get(0).getCity());
			setResult(123, i);
			finish();
		} else if (viewId == R.id.re2) {
			MobclickAgent.onEvent(mContext,
					"b_location_city_name", list.get(1).getCity());
			XtomSharedPreferencesUtil.save(getApplication(),
					"cityname", list.get(1).getCity());
			i.putExtra("a", list.get(1).getCity());
			setResult(123, i);
			finish();
		} else if (viewId == R.id.re3) {
			MobclickAgent.onEvent(mContext,
					"b_location_city_name", list.get(2).getCity());
			XtomSharedPreferencesUtil.save(getApplication(),
					"cityname", list.get(2).getCity());
			i.putExtra("a", list.get(2).getCity());
			setResult(123, i);
			finish();
		} else if (viewId == R.id.re4) {
			MobclickAgent.onEvent(mContext,
					"b_location_city_name", list.get(3).getCity());
			XtomSharedPreferencesUtil.save(getApplication(),
					"cityname", list.get(3).getCity());
			i.putExtra("a", list.get(3).getCity());
			setResult(123, i);
			finish();
		} else if (viewId == R.id.re5) {
			MobclickAgent.onEvent(mContext,
					"b_location_city_name", list.get(4).getCity());
			XtomSharedPreferencesUtil.save(getApplication(),
					"cityname", list.get(4).getCity());
			i.putExtra("a", list.get(4).getCity());
			setResult(123, i);
			finish();
		} else if (viewId == R.id.re6) {
			MobclickAgent.onEvent(mContext,
					"b_location_city_name", list.get(5).getCity());
			XtomSharedPreferencesUtil.save(getApplication(),
					"cityname", list.get(5).getCity());
			i.putExtra("a", list.get(5).getCity());
			setResult(123, i);
			finish();
		} else if (viewId == R.id.re7) {
			MobclickAgent.onEvent(mContext,
					"b_location_city_name", list.get(6).getCity());
			XtomSharedPreferencesUtil.save(getApplication(),
					"cityname", list.get(6).getCity());
			i.putExtra("a", list.get(6).getCity());
			setResult(123, i);
			finish();
		} else if (viewId == R.id.re8) {
			XtomSharedPreferencesUtil.save(getApplication(),
					"cityname", list.get(7).getCity());
			i.putExtra("a", list.get(7).getCity());
			setResult(123, i);
			finish();
		} else if (viewId == R.id.re9) {
			XtomSharedPreferencesUtil.save(getApplication(),
					"cityname", list.get(8).getCity());
			i.putExtra("a", list.get(8).getCity());
			setResult(123, i);
			finish();
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// datas is indexed by the adapter's group and child positions. It is set in initDate,
		// which runs before the adapter exists, so it is filled whenever this fires.
		MobclickAgent.onEvent(mContext,
				"b_location_city_name", datas.get(groupPosition).get(
						childPosition));
		XtomSharedPreferencesUtil.save(getApplication(), "cityname",
				datas.get(groupPosition).get(childPosition));
		Intent i = new Intent();
		i.putExtra("a", datas.get(groupPosition).get(childPosition));
		setResult(123, i);
		finish();

		// Returning true marks the click as handled.
		return true;
	}

	@Override
	public void onDestroy() {
		// The receiver is unregistered before super.onDestroy; if it stayed registered, it would
		// leak this activity.
		if (loacationReceiver != null) {
			unregisterReceiver(loacationReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 123456) {
			// The search screen answers with result code 123456 and extra "a". The value is passed
			// on under code 123, so the caller only ever sees one code.
			if (resultCode == 123456) {
				String city = data.getStringExtra("a");
				Intent i = new Intent();
				i.putExtra("a", city);
				setResult(123, i);
				finish();
			}
		}
		// This runs on every return from the settings screen, including when location is still
		// off.
		if (requestCode == 0) {
			// 重新启动定位
			DyhLocation.getInstance().startLocation();
		}
	}
}
