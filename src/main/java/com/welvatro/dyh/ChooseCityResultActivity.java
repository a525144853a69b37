/*
 * A screen that searches a fixed, built-in table of city names for text the user types. onCreate
 * sets the layout, lets the base activity initialise, then fills datas through initDate. While the
 * user types, the text watcher copies the input onto the sou label and shows or hides it. Tapping
 * that label scans every region list in datas for names containing the typed text and shows the
 * matches in the list view through a new ChooseCityResultAdapter. The network callbacks from
 * DyhActivity are empty because this screen makes no request of its own.
 */
package com.welvatro.dyh;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatro.dyh.adapter.ChooseCityResultAdapter;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import java.util.ArrayList;

public class ChooseCityResultActivity extends DyhActivity {
	/**
	 * Search input; the click handler reads its text again at click time rather than taking it
	 * from the label.
	 */
	EditText text_title;
	/**
	 * Label that mirrors the typed text and starts the search when tapped; it is hidden while the
	 * input is empty.
	 */
	TextView sou;
	/**
	 * Shows the matches; its adapter is replaced on every search.
	 */
	ListView listview;
	/**
	 * Null until initDate runs, then one inner list per region, each holding that region's city
	 * names in the order they are added. The search walks it region by region, so hits come out in
	 * that order.
	 */
	ArrayList<ArrayList<String>> datas;
	/**
	 * The network hooks below are required by DyhActivity, but nothing here starts a task, so they
	 * are left empty.
	 */
	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
	}	
	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
	}
	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
	}	
	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask,
			int failedType) {
	}
	@Override
	protected void findView() {
		text_title = (EditText)findViewById(R.id.text_title);
		sou = (TextView)findViewById(R.id.sou);
		listview = (ListView)findViewById(R.id.listView1);
		// The right-hand title button closes this screen with finish, without returning any
		// selection.
		findViewById(R.id.button_title_right).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void getExras() {
	}

	@Override
	protected void setListener() {
		text_title.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A non-empty input is echoed onto the label and made visible; for example, typing
				// 州 shows a label reading 州.
				if(s.length() > 0){
					sou.setText(s);
					sou.setVisibility(View.VISIBLE);
				}else{
					// Clearing the input blanks the label and makes it INVISIBLE, which keeps its
					// layout space and stops it receiving taps, so an empty search is not normally
					// started.
					sou.setText("");
					sou.setVisibility(View.INVISIBLE);

				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		sou.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// If the key were empty, indexOf("") returns 0 for every name, so every city in
				// datas would be listed.
				String key = text_title.getText().toString();
				ArrayList<String> result = new ArrayList<String>();
				// This relies on initDate having already filled datas, because the loop
				// dereferences it directly.
				for(int i = 0 ; i < datas.size();i++){
					for(int k = 0 ; k < datas.get(i).size();k++){
						String cityName = datas.get(i).get(k);
						// Plain case-sensitive substring match with no ranking; for example, key 州
						// hits 福州, then 漳州 and 泉州 in the Fujian list, then 广州 and others in later
						// regions, following list order. A name stored in two regions would be
						// added twice.
						if(cityName.indexOf(key)>-1){
							result.add(cityName);
						}
					}
				}
				// A fresh adapter replaces the earlier results each time; with no matches the list
				// simply shows nothing.
				ChooseCityResultAdapter chooseCityResultAdapter = new ChooseCityResultAdapter(result, ChooseCityResultActivity.this);
				listview.setAdapter(chooseCityResultAdapter);
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so the views already exist when the base
		// activity initialises.
		setContentView(R.layout.activity_choose_city_result);
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so datas is filled only once the base setup has finished.
		initDate();
	}
	
	/**
	 * Builds the region and city tables in code; each call assigns a new datas, dropping any
	 * earlier contents.
	 */
	public void initDate() {
		
		// The braces that follow only group the add calls; they create a block scope and have no
		// effect at run time.
		ArrayList<String> groups = new ArrayList<String>();
		{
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
		
		}
		
		// Each region is built in its own list and then appended, so the position of an inner list
		// in datas is the order of these add calls.
		datas = new ArrayList<ArrayList<String>>();  
		{
			ArrayList<String> anhui = new ArrayList<String>();
			{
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
			}
			datas.add(anhui);

			// A single-entry list; searching 北京 returns exactly one hit from here.
			ArrayList<String> beijing = new ArrayList<String>();
			{
				beijing.add("北京");
			}
			datas.add(beijing);
			
			ArrayList<String> fujian = new ArrayList<String>();
			{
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
			}
			datas.add(fujian);
			
			ArrayList<String> guangdong = new ArrayList<String>();
			{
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
			}
			datas.add(guangdong);
			
			ArrayList<String> guangxi = new ArrayList<String>();
			{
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
			}
			datas.add(guangxi);
			
			ArrayList<String> guizhou = new ArrayList<String>();
			{
				guizhou.add("贵阳");
				guizhou.add("六盘水");
				guizhou.add("遵义");
				guizhou.add("铜仁");
				guizhou.add("黔西南");
				guizhou.add("毕节");
				guizhou.add("安顺");
				guizhou.add("黔东南");
				guizhou.add("黔南");
			}
			datas.add(guizhou);
			
			ArrayList<String> hainan = new ArrayList<String>();
			{
				hainan.add("海口");
				hainan.add("三亚");
				hainan.add("三沙");
				hainan.add("儋州");
				hainan.add("五指山");
				hainan.add("文昌");
				hainan.add("琼海市");
				hainan.add("东方");
			}
			datas.add(hainan);
			
			ArrayList<String> heibei = new ArrayList<String>();
			{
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
			}
			datas.add(heibei);
			
			// Like the other lists, this one is found only by its position in datas, so its
			// variable name has no effect on the search.
			ArrayList<String> heinan = new ArrayList<String>();
			{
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
			}
			datas.add(heinan);
			
			ArrayList<String> heilongjiang = new ArrayList<String>();
			{
				heilongjiang.add("哈尔滨");
				heilongjiang.add("齐齐哈尔");
				heilongjiang.add("牡丹江");
				heilongjiang.add("佳木斯");
				heilongjiang.add("大庆");
				heilongjiang.add("伊春");
				heilongjiang.add("鸡西");
				heilongjiang.add("鹤岗");
				heilongjiang.add("双鸭山");
				heilongjiang.add("七台河");
				heilongjiang.add("绥化");
				heilongjiang.add("黑河");
				heilongjiang.add("大兴安岭");
			}
			datas.add(heilongjiang);
			
			ArrayList<String> hubei = new ArrayList<String>();
			{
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
			}
			datas.add(hubei);
			
			// Substring matching is not limited to whole names: key 湘 matches 湘潭 and 湘西州 here.
			ArrayList<String> hunan = new ArrayList<String>();
			{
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
			}
			datas.add(hunan);
			
			// 吉林 appears here as a city. The search reads only datas, so typing 吉林 yields only
			// this entry.
			ArrayList<String> jilin = new ArrayList<String>();
			{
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
			}
			datas.add(jilin);
			
			ArrayList<String> jiangsu = new ArrayList<String>();
			{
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
			}
			datas.add(jiangsu);
			
			ArrayList<String> jiangxi = new ArrayList<String>();
			{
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
			}
			datas.add(jiangxi);
			
			ArrayList<String> liaoning = new ArrayList<String>();
			{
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
			}
			datas.add(liaoning);
			
			ArrayList<String> neimenggu = new ArrayList<String>();
			{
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
			}
			datas.add(neimenggu);
			
			ArrayList<String> ningxia = new ArrayList<String>();
			{
				ningxia.add("银川");
				ningxia.add("石嘴山");
				ningxia.add("吴忠");
				ningxia.add("固原");
				ningxia.add("中卫");
			}
			datas.add(ningxia);
			
			ArrayList<String> shandong = new ArrayList<String>();
			{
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
			}
			datas.add(shandong);
			
			ArrayList<String> shanxi = new ArrayList<String>();
			{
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
			}
			datas.add(shanxi);
			
			ArrayList<String> shanxixi = new ArrayList<String>();
			{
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
			}
			datas.add(shanxixi);
			
			// A one-name list, like 北京 above, 天津 and 重庆 below.
			ArrayList<String> shanghai = new ArrayList<String>();
			{
				shanghai.add("上海");
			}
			datas.add(shanghai);
			
			ArrayList<String> sichuan = new ArrayList<String>();
			{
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
				sichuan.add("巴中");
				sichuan.add("眉山");
			}
			datas.add(sichuan);
			
			ArrayList<String> tianjin = new ArrayList<String>();
			{
				tianjin.add("天津");
			}
			datas.add(tianjin);
			
			// Entries need not end in a common suffix; for example, 西双版纳 is matched by any of its
			// substrings, such as 版纳.
			ArrayList<String> yunnan = new ArrayList<String>();
			{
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
			}
			datas.add(yunnan);
			
			ArrayList<String> zhejiang = new ArrayList<String>();
			{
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
			}
			datas.add(zhejiang);
			
			// This is the last region appended, so its matches always come last in the results.
			ArrayList<String> chongqing = new ArrayList<String>();
			{
				chongqing.add("重庆");
			}
			// After this add, datas is complete and the click search can scan it.
			datas.add(chongqing);
		}
		
	}
}
