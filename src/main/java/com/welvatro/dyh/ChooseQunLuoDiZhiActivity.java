/*
 * Lets the user pick a city and hands it back to the calling screen as the string extra "a" with
 * RESULT_OK. onCreate sends the hot-city request, registers a receiver for location broadcasts,
 * inflates the list header and checks whether a location provider is on. The server callbacks fill
 * the nine hot-city buttons and then build the province and city list; both failure callbacks
 * build the list without hot cities. The located city in the header, a hot city, a list child and
 * a result from the search screen each set the result and finish. The located name arrives by
 * broadcast and is written into the header text, which the header click later reads.
 */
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
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatro.dyh.adapter.ChooseCityNameAdapter;
import com.welvatro.dyh.model.HotCityName;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.parsejson.MResult;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import java.util.ArrayList;

import xtom.frame.util.XtomSharedPreferencesUtil;

public class ChooseQunLuoDiZhiActivity extends DyhActivity implements
		OnClickListener ,OnChildClickListener{
	TextView dingwei;
	ImageButton button_title_left, top_sousuo;
	View headview;
	ExpandableListView expendlistview;
	/**
	 * Registered in getLocation and unregistered in onDestroy; stays null only if getLocation
	 * never ran.
	 */
	private LoacationReceiver loacationReceiver;
	/**
	 * Full city name from the last location broadcast, e.g. "成都市", before the "市" suffix is cut
	 * off.
	 */
	private String locationCity;

	/**
	 * Stays empty when no user is logged in, so the hot-city request is then sent with an empty
	 * token.
	 */
	private String token = "";
	ArrayList<String> groups;//外层标题 
	/**
	 * Index i holds the cities of the i-th province added in initDate; onChildClick reads it by
	 * group and child position.
	 */
	ArrayList<ArrayList<String>> datas;//内层数据
	TextView re1, re2, re3, re4, re5, re6, re7, re8, re9;//定义九个热门城市的textview变量
	/**
	 * Filled only by a successful hot-city response; the nine buttons read indexes 0 to 8.
	 */
	ArrayList<HotCityName> list;//定义集合接受服务器传来的热门城市数据
	String jieguo, substring;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the super call; findView looks up expendlistview and
		// button_title_left in this layout, so it must be inflated before findView runs.
		setContentView(R.layout.activity_choosecityname);
		super.onCreate(savedInstanceState);
		XtomSharedPreferencesUtil.get(mContext, "lat");
		XtomSharedPreferencesUtil.get(mContext, "lng");
		
		// Results come back through callBackForServerSuccess or one of the two failure callbacks,
		// and each of them ends up building the city list.
		getHotCityName();
		getLocation();
		
		// headview must be assigned before the hot-city callback runs, because that callback looks
		// up re1 to re9 in it and initDate attaches it to the list.
		headview = LayoutInflater.from(mContext).inflate(
				R.layout.activity_choosecitynamehead, null);
		dingwei = (TextView) headview.findViewById(R.id.dingwei);
		
		
		dingwei.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String cityText = dingwei.getText().toString();

				// These two texts mean no city is known yet. They must match the strings set by the
				// GPS dialog, the location receiver and the header's initial text exactly. In that case the
				// activity closes without setResult, so the caller sees RESULT_CANCELED.
				if (cityText.equals("定位失败!") || cityText.equals("定位中...")) {
					finish();

				} else {
					Intent i = new Intent();
					i.putExtra("a", cityText);
					setResult(RESULT_OK, i);
					finish();
				}
			}
		});
		top_sousuo = (ImageButton) headview.findViewById(R.id.top_sousuo);
		top_sousuo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChooseQunLuoDiZhiActivity.this,
						ChooseCityResultActivity.class);
				// onActivityResult only reacts to this request code, and only when the search
				// screen returns result code 123456 rather than RESULT_OK.
				startActivityForResult(intent, 123456);
			}
		});

		// 是否打开了GPS
		boolean oPen = isOPen(mContext);

		// isOPen also returns true when only the network provider is on, so this toast appears in
		// that case too.
		if (oPen) {
			Toast.makeText(mContext, "GPS已开启！", Toast.LENGTH_SHORT).show();

		} else {
			android.app.AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage("请打开GPS");
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int which) {

					// 转到手机设置界面，用户设置GPS
					Intent intent = new Intent(
							Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					// Request code 0 has no branch in onActivityResult, so returning from the
					// settings screen changes nothing here; a location broadcast can still update
					// the header later.
					startActivityForResult(intent, 0); // 设置完成后返回到原来的界面
				}
			});
			dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int which) {
					arg0.dismiss();
					// This text makes a later header click close the screen without setting a
					// result.
					dingwei.setText("定位失败!");
				}
			});
			dialog.show();
		}
	}
	/**
	 * Listens for the action formed from the package name plus ".location"; LoacationReceiver
	 * checks the same string before reading the location.
	 */
	private void getLocation() {
		// 动态注册广播接收器
		DyhApplication application = DyhApplication.getInstance();
		String action = application.getPackageName() + ".location";
		IntentFilter mFilter = new IntentFilter(action);
		loacationReceiver = new LoacationReceiver();
		registerReceiver(loacationReceiver, mFilter);
	}
	/**
	 * Returns true when either the GPS or the network provider is enabled, false only when both
	 * are off.
	 */
	public final static boolean isOPen(final Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		if (gps || network) {
			return true;
		}
		return false;
	}

	/**
	 * Builds an explicit broadcast for the system settings widget provider class with category
	 * ALTERNATIVE and data "custom:3", wraps it in a PendingIntent and sends it at once; a
	 * CanceledException is only printed.
	 */
	public final static void openGPS(Context context) {

		Intent GPSIntent = new Intent();
		GPSIntent.setClassName("com.android.settings",
				"com.android.settings.widget.SettingsAppWidgetProvider");
		GPSIntent.addCategory("android.intent.category.ALTERNATIVE");
		GPSIntent.setData(Uri.parse("custom:3"));
		try {
			PendingIntent.getBroadcast(context, 0, GPSIntent, 0).send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the token from the logged-in user if any, then sends the request through the net
	 * worker; the response is handled by the server callbacks below.
	 */
	public void getHotCityName(){
		User user = DyhApplication.getInstance().getUser();
		if(user!=null){
			token=user.getToken();
		}
		getNetWorker().getHotCityName(token);
	}
	
	

	/**
	 * Builds the province list and its city lists and installs them in the expandable list with
	 * the header on top. The order of provinces added here must match the order of city lists
	 * added to datas: 27 provinces and 27 city lists, Anhui first and Chongqing last, because the
	 * adapter and onChildClick pair them by index.
	 */
	public void initDate(){//初始化省份城市数据
		/**
		 * 左侧标题 
		 */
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
		
		/**
		 * 内容 
		 */
		datas = new ArrayList<ArrayList<String>>();
		ArrayList<String> anhui = new ArrayList<String>();//创建子标题集合
		anhui.add("合肥");
		anhui.add("芜湖");
		anhui.add("蚌埠");
		anhui.add("淮南");
		anhui.add("马鞍山");
		anhui.add("淮北");
		anhui.add("铜陵");
		anhui.add("安庆");
		anhui.add("黄山");
		anhui.add("阜阳");
		anhui.add("宿州");
		anhui.add("滁州");
		anhui.add("六安");
		anhui.add("宣城");
		anhui.add("池州");
		anhui.add("亳州");
		datas.add(anhui);//把子标题集合添加到大的数据集合中
		ArrayList<String> beijing = new ArrayList<String>();
		beijing.add("北京");
		datas.add(beijing);
		ArrayList<String> fujian = new ArrayList<String>();
		fujian.add("福州");
		fujian.add("厦门");
		fujian.add("漳州");
		fujian.add("泉州");
		fujian.add("三明");
		fujian.add("莆田");
		fujian.add("南平");
		fujian.add("龙岩");
		fujian.add("宁德");
		fujian.add("平潭");
		datas.add(fujian);
		ArrayList<String> guangdong = new ArrayList<String>();
		guangdong.add("广州");
		guangdong.add("深圳");
		guangdong.add("珠海");
		guangdong.add("汕头");
		guangdong.add("佛山");
		guangdong.add("韶关");
		guangdong.add("湛江");
		guangdong.add("肇庆");
		guangdong.add("江门");
		guangdong.add("茂名");
		guangdong.add("惠州");
		guangdong.add("梅州");
		guangdong.add("汕尾");
		guangdong.add("河源");
		guangdong.add("阳江");
		guangdong.add("清远");
		guangdong.add("东莞");
		guangdong.add("中山");
		guangdong.add("潮州");
		guangdong.add("揭阳");
		guangdong.add("云浮");
		datas.add(guangdong);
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
		ArrayList<String> guizhou = new ArrayList<String>();
		guizhou.add("贵阳");
		guizhou.add("六盘水");
		guizhou.add("遵义");
		guizhou.add("铜仁");
		guizhou.add("黔西南");
		guizhou.add("毕节");
		guizhou.add("安顺");
		guizhou.add("黔东南");
		guizhou.add("黔南");
		datas.add(guizhou);
		ArrayList<String> hainan = new ArrayList<String>();
		hainan.add("海口");
		hainan.add("三亚");
		hainan.add("三沙");
		hainan.add("儋州");
		hainan.add("五指山");
		hainan.add("文昌");
		hainan.add("琼海市");
		hainan.add("东方");
		datas.add(hainan);
		ArrayList<String> heibei = new ArrayList<String>();
		heibei.add("石家庄");
		heibei.add("唐山");
		heibei.add("秦皇岛");
		heibei.add("邯郸");
		heibei.add("邢台");
		heibei.add("保定");
		heibei.add("张家口");
		heibei.add("承德");
		heibei.add("沧州");
		heibei.add("廊坊");
		heibei.add("衡水");
		datas.add(heibei);
		
		ArrayList<String> heinan = new ArrayList<String>();
		heinan.add("郑州");
		heinan.add("开封");
		heinan.add("洛阳");
		heinan.add("平顶山");
		heinan.add("安阳");
		heinan.add("鹤壁");
		heinan.add("新乡");
		heinan.add("焦作");
		heinan.add("濮阳");
		heinan.add("许昌");
		heinan.add("漯河");
		heinan.add("三门峡");
		heinan.add("商丘");
		heinan.add("周口");
		heinan.add("驻马店");
		heinan.add("南阳");
		heinan.add("信阳");
		heinan.add("济源");
		datas.add(heinan);
		ArrayList<String> heilongjiang = new ArrayList<String>();
		heilongjiang.add("大庆");
		heilongjiang.add("伊春");
		heilongjiang.add("鸡西");
		heilongjiang.add("鹤岗");
		heilongjiang.add("双鸭山");
		heilongjiang.add("七台河");
		heilongjiang.add("绥化");
		heilongjiang.add("黑河");
		heilongjiang.add("大兴安岭");
		datas.add(heilongjiang);
		ArrayList<String> hubei = new ArrayList<String>();
		hubei.add("武汉");
		hubei.add("黄石");
		hubei.add("十堰");
		hubei.add("荆州");
		hubei.add("宜昌");
		hubei.add("襄阳");
		hubei.add("鄂州");
		hubei.add("荆门");
		hubei.add("黄冈");
		hubei.add("孝感");
		hubei.add("咸宁");
		hubei.add("仙桃");
		hubei.add("潜江");
		hubei.add("神农架");
		hubei.add("恩施");
		hubei.add("随州");
		hubei.add("天门");
		datas.add(hubei);
		
		
		ArrayList<String> hunan = new ArrayList<String>();
		hunan.add("长沙");
		hunan.add("株洲");
		hunan.add("湘潭");
		hunan.add("衡阳");
		hunan.add("邵阳");
		hunan.add("岳阳");
		hunan.add("常德");
		hunan.add("张家界");
		hunan.add("益阳");
		hunan.add("娄底");
		hunan.add("郴州");
		hunan.add("永州");
		hunan.add("怀化");
		hunan.add("湘西州");
		datas.add(hunan);
		ArrayList<String> jilin = new ArrayList<String>();
		jilin.add("长春");
		jilin.add("吉林");
		jilin.add("四平");
		jilin.add("辽源");
		jilin.add("通化");
		jilin.add("白山");
		jilin.add("白城");
		jilin.add("松原");
		jilin.add("延边");
		jilin.add("长白山");
		jilin.add("梅河口");
		jilin.add("公主岭");
		datas.add(jilin);
		ArrayList<String> jiangsu = new ArrayList<String>();
		jiangsu.add("南京");
		jiangsu.add("无锡");
		jiangsu.add("徐州");
		jiangsu.add("常州");
		jiangsu.add("苏州");
		jiangsu.add("南通");
		jiangsu.add("连云港");
		jiangsu.add("淮安");
		jiangsu.add("盐城");
		jiangsu.add("扬州");
		jiangsu.add("镇江");
		jiangsu.add("泰州");
		jiangsu.add("宿迁");
		datas.add(jiangsu);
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
		ArrayList<String> liaoning = new ArrayList<String>();
		liaoning.add("沈阳");
		liaoning.add("大连");
		liaoning.add("鞍山");
		liaoning.add("抚顺");
		liaoning.add("本溪");
		liaoning.add("丹东");
		liaoning.add("锦州");
		liaoning.add("营口");
		liaoning.add("阜新");
		liaoning.add("辽阳");
		liaoning.add("盘锦");
		liaoning.add("铁岭");
		liaoning.add("朝阳");
		liaoning.add("葫芦岛");
		datas.add(liaoning);
		ArrayList<String> neimenggu = new ArrayList<String>();
		neimenggu.add("呼和浩特");
		neimenggu.add("包头");
		neimenggu.add("乌海");
		neimenggu.add("赤峰");
		neimenggu.add("通辽");
		neimenggu.add("鄂尔多斯");
		neimenggu.add("呼伦贝尔");
		neimenggu.add("巴彦淖尔");
		neimenggu.add("乌兰察布");
		neimenggu.add("兴安盟");
		neimenggu.add("锡林郭勒");
		neimenggu.add("阿拉善盟");
		datas.add(neimenggu);
		ArrayList<String> ningxia = new ArrayList<String>();
		ningxia.add("银川");
		ningxia.add("石嘴山");
		ningxia.add("吴忠");
		ningxia.add("固原");
		ningxia.add("中卫");
		datas.add(ningxia);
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
		ArrayList<String> shanxixi = new ArrayList<String>();
		shanxixi.add("西安");
		shanxixi.add("宝鸡");
		shanxixi.add("咸阳");
		shanxixi.add("渭南");
		shanxixi.add("铜川");
		shanxixi.add("延安");
		shanxixi.add("榆林");
		shanxixi.add("安康");
		shanxixi.add("汉中");
		shanxixi.add("商洛");
		shanxixi.add("杨凌");
		datas.add(shanxixi);
		ArrayList<String> shanghai = new ArrayList<String>();
		shanghai.add("上海市");
		datas.add(shanghai);
		ArrayList<String> sichuan = new ArrayList<String>();
		sichuan.add("成都");
		sichuan.add("绵阳");
		sichuan.add("自贡");
		sichuan.add("攀枝花");
		sichuan.add("泸州");
		sichuan.add("德阳");
		sichuan.add("广元");
		sichuan.add("遂宁");
		sichuan.add("内江");
		sichuan.add("乐山");
		sichuan.add("资阳");
		sichuan.add("宜宾");
		sichuan.add("南充");
		sichuan.add("达州");
		sichuan.add("雅安");
		sichuan.add("阿坝");
		sichuan.add("甘孜");
		sichuan.add("凉山");
		sichuan.add("广安");
		sichuan.add("巴中");sichuan.add("眉山");
		datas.add(sichuan);
		ArrayList<String> tianjin = new ArrayList<String>();
		tianjin.add("天津");
		datas.add(tianjin);
		ArrayList<String> yunnan = new ArrayList<String>();
		yunnan.add("昆明");
		yunnan.add("曲靖");
		yunnan.add("玉溪");
		yunnan.add("保山");
		yunnan.add("昭通");
		yunnan.add("丽江");
		yunnan.add("普洱");
		yunnan.add("临沧");
		yunnan.add("德宏");
		yunnan.add("怒江");
		yunnan.add("迪庆");
		yunnan.add("大理");
		yunnan.add("楚雄");
		yunnan.add("红河");
		yunnan.add("文山");
		yunnan.add("西双版纳");
		datas.add(yunnan);
		ArrayList<String> zhejiang = new ArrayList<String>();
		zhejiang.add("杭州");
		zhejiang.add("宁波");
		zhejiang.add("温州");
		zhejiang.add("绍兴");
		zhejiang.add("湖州");
		zhejiang.add("嘉兴");
		zhejiang.add("金华");
		zhejiang.add("衢州");
		zhejiang.add("舟山");
		zhejiang.add("台州");
		zhejiang.add("丽水");
		datas.add(zhejiang);
		ArrayList<String> chongqing = new ArrayList<String>();
		chongqing.add("重庆");
		datas.add(chongqing);
		//外层适配器，适配左侧标题
		ChooseCityNameAdapter chooseCityNameAdapter = new ChooseCityNameAdapter(groups, datas, mContext, expendlistview);
		// The header is added before setAdapter, because older platform versions reject a header
		// view added after the adapter is set.
		expendlistview.addHeaderView(headview);//给listview添加头布局
		// Passing null removes the default expand and collapse arrow from each province row.
		expendlistview.setGroupIndicator(null);//去掉默认用于展开折叠列表项的指示符
		
		expendlistview.setAdapter(chooseCityNameAdapter);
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

		// Only the hot-city response is handled; any other request type is ignored and does not
		// build the list.
		switch (infor) {
		case GET_CITY_HOT://热门城市
			
			MResult<HotCityName> aResult1 = (MResult<HotCityName>) baseResult;
			// The nine buttons below read indexes 0 to 8, so a response with fewer than nine
			// cities throws IndexOutOfBoundsException before initDate runs.
			list = aResult1.getObjects();
			re1 = (TextView) headview.findViewById(R.id.re1);
			re2 = (TextView) headview.findViewById(R.id.re2);
			re3 = (TextView) headview.findViewById(R.id.re3);
			re4 = (TextView) headview.findViewById(R.id.re4);
			re5 = (TextView) headview.findViewById(R.id.re5);
			re6 = (TextView) headview.findViewById(R.id.re6);
			re7 = (TextView) headview.findViewById(R.id.re7);
			re8 = (TextView) headview.findViewById(R.id.re8);
			re9 = (TextView) headview.findViewById(R.id.re9);
			
			// The click listeners are attached only after list is set, so onClick never sees list
			// as null.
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
			
			/**调用初始化省份城市数据的方法*/
			initDate();
			break;


		default:
			break;
		}

	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		// A server-side failure still builds the list; the hot-city buttons then keep their layout
		// text and get no listener.
		initDate();
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		// A transport or parse failure is handled the same way, so the list is always built once
		// the request ends.
		initDate();
	}

	@Override
	protected void findView() {
		// This screen is both the ExpandableListView's child-click listener and the hot-city
		// buttons' click listener.
		expendlistview = (ExpandableListView) findViewById(R.id.expendlistview);
		expendlistview.setOnChildClickListener(this);
		button_title_left = (ImageButton) findViewById(R.id.button_title_left);

	}

	/**
	 * ChooseCityResultActivity返回的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 123456) {
			if (resultCode == 123456) {
				// The search screen passes its chosen city in extra "a"; it is forwarded unchanged
				// under the same key.
				String city = data.getStringExtra("a");

				Intent i = new Intent();
				i.putExtra("a", city);
				setResult(RESULT_OK, i);
				finish();

			}
		}
	}

	@Override
	protected void getExras() {

	}

	@Override
	protected void setListener() {
		// The back button finishes without calling setResult, unless a location broadcast has
		// already set one.
		button_title_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void onClick(View v) {//点击热门城市的回调，回传数据给上一个页面

		int id = v.getId();
		Intent i = new Intent();

		if (id == R.id.re1) {
			i.putExtra("a", list.get(0).getCity());
			setResult(RESULT_OK, i);
			finish();

		} else if (id == R.id.re2) {
			i.putExtra("a", list.get(1).getCity());
			setResult(RESULT_OK, i);
			finish();

		} else if (id == R.id.re3) {
			i.putExtra("a", list.get(2).getCity());
			setResult(RESULT_OK, i);
			finish();

		} else if (id == R.id.re4) {
			i.putExtra("a", list.get(3).getCity());
			setResult(RESULT_OK, i);
			finish();

		} else if (id == R.id.re5) {
			i.putExtra("a", list.get(4).getCity());
			setResult(RESULT_OK, i);
			finish();

		} else if (id == R.id.re6) {
			i.putExtra("a", list.get(5).getCity());
			setResult(RESULT_OK, i);
			finish();

		} else if (id == R.id.re7) {
			i.putExtra("a", list.get(6).getCity());
			setResult(RESULT_OK, i);
			finish();

		} else if (id == R.id.re8) {
			i.putExtra("a", list.get(7).getCity());
			setResult(RESULT_OK, i);
			finish();

		} else if (id == R.id.re9) {
			i.putExtra("a", list.get(8).getCity());
			setResult(RESULT_OK, i);
			finish();

		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// groupPosition picks the province's list in datas and childPosition the city in it, e.g.
		// group 0 and child 1 give "芜湖".
		Intent i = new Intent();
		i.putExtra("a", datas.get(groupPosition).get(childPosition));
		setResult(RESULT_OK, i);
		finish();
		// Returning true tells the list the click was handled.
		return true;
	}
	@Override
	public void onDestroy() {
		// Unregisters before the super call so the receiver from getLocation does not outlive the
		// activity.
		if (loacationReceiver != null) {
			unregisterReceiver(loacationReceiver);
		}
		super.onDestroy();
	}
	/**
	 * Turns a location broadcast into the header text and a pending result. It reads the city from
	 * DyhLocation, not from the intent's extras.
	 */
	private class LoacationReceiver extends BroadcastReceiver {//获取定位信息的广播
		@Override
		public void onReceive(Context context, Intent intent) {
			DyhApplication application = DyhApplication.getInstance();
			String realAction = application.getPackageName() + ".location";
			String action = intent.getAction();

			if (realAction.equals(action)) {
				// 收到了定位广播
				locationCity = DyhLocation.getInstance().getaMapLocation().getCity();// 获取当前城市
				// indexOf returns -1 when the name has no "市", and the whole name is then used.
				int indexOf = locationCity.indexOf("市");//返回"市"字所在的索引位置
				substring = indexOf >= 0 ? locationCity.substring(0, indexOf) : locationCity;//截取到市之前的城市名称，如：成都市 截取到成都
				dingwei.setText(substring);
				
				Intent i = new Intent();
				i.putExtra("a", locationCity);
				// The full name, e.g. "成都市", is set as the result without finishing, so the caller
				// receives it if the screen is later closed by the back button. Picking any city
				// replaces this result.
				ChooseQunLuoDiZhiActivity.this.setResult(RESULT_OK, i);
			} else {
				// Shown for a broadcast whose action differs from the package's ".location"
				// action; a later header click then closes without a result.
				dingwei.setText("定位失败!");
			}
		}
	}
}
