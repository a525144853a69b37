/*
 * Shows fishing weather for a saved city, falling back to 济南 when none is stored, and computes a
 * fishing index from it. onCreate starts two independent GET requests through xUtils HttpUtils:
 * current weather and air quality. Only when the current-weather callback succeeds does it start
 * the five-day forecast and the life-suggestion requests, because both read the text, temperature,
 * pressure and wind_scale fields that callback stores. The suggestion callback turns those fields
 * into zhishu. It then drives two displays: a Handler loop that raises the progress bar one step
 * every 30 ms, and a linear rotation of the quan image. Network failures are ignored, and JSON or
 * number errors are only printed.
 */
package com.welvatro.dyh;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.kongjian.SweepGradientCircleProgressBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.util.XtomSharedPreferencesUtil;

/**
 * 垂钓天气页面
 */
public class XiaoDiaoWeatherActivity extends DyhActivity {
	ImageButton button_title_left;
	ImageButton button_title_right;
	TextView text_title;
	View scrollview;//这个布局用来切换背景的
	/**
	 * Rotated in getFishingDescribe from 0 to zhishu*360/100 degrees, so an index of 100 would be
	 * exactly one full turn.
	 */
	ImageView quan;//用来旋转的那个图
	TextView describe;
	ImageView avatar;//头像
	/**
	 * Filled by the forecast callback with today's low/high range followed by the current weather
	 * text from the now request.
	 */
	TextView date;//用来显示天气现象和气温
	TextView airquality;//空气质量
	TextView humidity;//湿度
	TextView windpower;//风力
	TextView airpressure;//气压
	TextView seeing;//能见度
	
	TextView firstweek;//第一天的星期
	TextView firstdate;
	ImageView firstweather;
	TextView firsttemperature;

	TextView secondweek;
	TextView seconddate;
	ImageView secondweather;
	TextView secondtemperature;
	
	TextView thirdweek;
	TextView thirddate;
	ImageView thirdweather;
	TextView thirdtemperature;
	
	TextView	 fouthweek;
	TextView fouthdate;
	ImageView 	fouthweather;
	TextView	 fouthtemperature;
	
	TextView fifthweek;//第五天的星期
	TextView fifthdate;
	ImageView fifthweather;
	TextView fifthtemperature;
	
	/**
	 * These four fields are written by the current-weather callback and read later by
	 * getDailyWeather and getFishingDescribe. Those two requests are started only from that
	 * callback, so the values are set before they are read.
	 */
	String text;//天气状况
	String temperature;//温度
	String pressure;//气压
	String wind_scale;//风力 
	/**
	 * If this contains the character 不, the fishing index gets the lower base of 30 instead of 60.
	 */
	String brief;//宜不宜钓鱼
	
	ValueAnimator fadeAnim;
	SweepGradientCircleProgressBar progress;
	HttpUtils httpUtils;
	String cityname;
	private int max=100;//最大值
	/**
	 * Counts up from 0 by one per step of startAddProgress and is never reset here, so the bar
	 * only grows toward zhishu.
	 */
	private int myProgress=0;//当前进度
	/**
	 * Created as a field, so it binds to the looper of the thread that constructs the activity.
	 * Message 1 continues the progress loop while myProgress is still below zhishu. Once the
	 * target is reached, no further message is posted and the loop stops.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(myProgress<zhishu){
					startAddProgress();
				}
				break;
			}
		}
	};
	/**
	 * Only the now and air URLs append this field. The daily and suggestion URLs carry their own
	 * literal key text, so changing this field does not affect those two requests.
	 */
	String WEATHER_KEY="YOUR_JALVIRIX_KEY";
	/**
	 * These fields hold the intermediate terms of the fishing index. They are stored so that they
	 * can be logged after zhishu is computed.
	 */
	int temperatureDeviation;
	int pressureDeviation;
	int windDeviation;
	int precipitationPenalty;
	/**
	 * The fishing index. It is the stopping point of the progress loop and sets both the rotation
	 * angle and the animation duration of quan.
	 */
	int zhishu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_xiaodiaoweather);
		super.onCreate(savedInstanceState);
		progress=(SweepGradientCircleProgressBar)findViewById(R.id.progress);
		// A city that was never saved reads as null and is replaced by the default. Any stored
		// value is used as the location query parameter.
		cityname = XtomSharedPreferencesUtil.get(mContext, "cityname");
		if(cityname==null){
			cityname="济南";
		}
		httpUtils=new HttpUtils();
		// The air-quality request does not depend on the weather request, so the two run
		// concurrently and their callbacks may arrive in either order.
		getWeatherDate();
		getAirQuality();
	}
	public void getWeatherDate(){//先获取当前天气状况，成功后再获取每日天气和钓鱼描述
		// The root can be overridden with the dyh.weather_root system property. The city name is
		// concatenated into the query string exactly as stored.
		String path=System.getProperty("dyh.weather_root", "https://api.jalvirix.cn/") + "v3/weather/now.json?key="+WEATHER_KEY+"&location="+cityname+"&language=zh-Hans&unit=c";
		httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException error, String msg) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String json=info.result;
				Log.d("jsonjsonjson", json);
				try {
					JSONObject jsonObject=new JSONObject(json);
					JSONArray results=jsonObject.getJSONArray("results");
					// Only the first result is read. An empty results array or any missing key
					// throws JSONException, which the catch below prints, leaving the views that
					// were already set in place.
					JSONObject jsonObject2=results.getJSONObject(0);
					Log.d("jsonObject2", jsonObject2.toString());
					JSONObject now=jsonObject2.getJSONObject("now");
					Log.d("now", now.toString());
					text=now.getString("text");//天气状况
					String code=now.getString("code");//天气代码
					temperature=now.getString("temperature");//当前温度
					String feels_like=now.getString("feels_like");//体感气温
					pressure=now.getString("pressure");//气压
					String humidityq=now.getString("humidity");//湿度
					String visibility=now.getString("visibility");//能见度
					String wind_direction=now.getString("wind_direction");//风向
					wind_scale=now.getString("wind_scale");//风力级别
					String dew_point=now.getString("dew_point");//露点温度
					//现在开始把这些内容填充到页面当中
					humidity.setText(humidityq+"%");//湿度
					windpower.setText(wind_direction+"风"+wind_scale+"级");//风力风向
					airpressure.setText(pressure+"hPa");//气压
					seeing.setText(visibility+"km");//能见度
					// Any weather text containing 晴 selects the sunny background. Every other
					// text, including an empty one, gets the overcast background.
					if(text.indexOf("晴")>=0){
						scrollview.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.w_qing1));
					}else{
						scrollview.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.w_yin1));
					}
					//再次进行接口请求
					getDailyWeather();
					getFishingDescribe();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
		});
	}
	public void getAirQuality(){//获取当地空气质量
		String path=System.getProperty("dyh.weather_root", "https://api.jalvirix.cn/") + "v3/air/now.json?key="+WEATHER_KEY+"&location="+cityname+"&language=zh-Hans&scope=city";
		httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException error, String msg) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String json=info.result;
				Log.d("jsonjsonjson", json);
				try {
					JSONObject jsonObject=new JSONObject(json);
					JSONArray results=jsonObject.getJSONArray("results");
					JSONObject jsonObject2=results.getJSONObject(0);
					// The quality text sits at results[0].air.city.quality. The city scope in the
					// URL asks for this city-level block.
					JSONObject air=jsonObject2.getJSONObject("air");
					JSONObject city=air.getJSONObject("city");
					String quality=city.getString("quality");//空气质量
					airquality.setText(quality);//把空气质量打到页面上
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
	}
	public void getDailyWeather(){
		// The request asks for five days starting today. The parsing below reads daily[0] through
		// daily[4]; if fewer entries arrive, the first missing index throws, and the days before
		// it stay filled.
		String path=System.getProperty("dyh.weather_root", "https://api.jalvirix.cn/") + "v3/weather/daily.json?key=YOUR_JALVIRIX_KEY&location="+cityname+"&language=zh-Hans&unit=c&start=0&days=5";
		httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException error, String msg) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String json=info.result;
				Log.d("jsonjsonjson", json);
				try {
					JSONObject jsonObject=new JSONObject(json);
					JSONArray results=jsonObject.getJSONArray("results");
					JSONObject jsonObject2=results.getJSONObject(0);
					JSONArray daily=jsonObject2.getJSONArray("daily");
					//解析第一天的内容
					JSONObject first=daily.getJSONObject(0);
					String date0=first.getString("date");//日期
					String text_day0=first.getString("text_day");//白天天气现象
					String code_day0=first.getString("code_day");//白天天气现象代码
					String high0=first.getString("high");
					String low0=first.getString("low");
					String wind_direction0=first.getString("wind_direction");//风向
					String wind_scale0=first.getString("wind_scale");//风力等级
					//把标题日期和天气填到页面上
					firstweek.setText("今天");
					setDate(date0,firstdate);
					// Combines the forecast range with the current weather text. This works only
					// because this request starts after text has been stored.
					date.setText(low0+"/"+high0+"℃"+" "+text);
					firsttemperature.setText(low0+"/"+high0+"℃");
					setWeatherImage(code_day0,firstweather);
					//解析第二天的内容
					JSONObject two=daily.getJSONObject(1);
					String date1=two.getString("date");//日期
					String text_day1=two.getString("text_day");//白天天气现象
					String code_day1=two.getString("code_day");//白天天气现象代码
					String high1=two.getString("high");
					String low1=two.getString("low");
					String wind_direction1=two.getString("wind_direction");//风向
					String wind_scale1=two.getString("wind_scale");//风力等级
					//把标题日期和天气填到页面上
					getFullDateWeekTime(date1, secondweek);
					setDate(date1,seconddate);
					secondtemperature.setText(low1+"/"+high1+"℃");
					setWeatherImage2(code_day1,secondweather);
					//解析第三天的内容
					JSONObject three=daily.getJSONObject(2);
					String date2=three.getString("date");//日期
					String text_day2=three.getString("text_day");//白天天气现象
					String code_day2=three.getString("code_day");//白天天气现象代码
					String high2=three.getString("high");
					String low2=three.getString("low");
					String wind_direction2=three.getString("wind_direction");//风向
					String wind_scale2=three.getString("wind_scale");//风力等级
					//把标题日期和天气填到页面上
					getFullDateWeekTime(date2, thirdweek);
					setDate(date2,thirddate);
					thirdtemperature.setText(low2+"/"+high2+"℃");
					setWeatherImage2(code_day2,thirdweather);
					//解析第四天的内容
					JSONObject fouth=daily.getJSONObject(3);
					String date3=fouth.getString("date");//日期
					String text_day3=fouth.getString("text_day");//白天天气现象
					String code_day3=fouth.getString("code_day");//白天天气现象代码
					String high3=fouth.getString("high");
					String low3=fouth.getString("low");
					String wind_direction3=fouth.getString("wind_direction");//风向
					String wind_scale3=fouth.getString("wind_scale");//风力等级
					//把标题日期和天气填到页面上
					getFullDateWeekTime(date3, fouthweek);
					setDate(date3,fouthdate);
					fouthtemperature.setText(low3+"/"+high3+"℃");
					setWeatherImage2(code_day3,fouthweather);
					//解析第五天的内容
					JSONObject five=daily.getJSONObject(4);
					String date4=five.getString("date");//日期
					String text_day4=five.getString("text_day");//白天天气现象
					String code_day4=five.getString("code_day");//白天天气现象代码
					String high4=five.getString("high");
					String low4=five.getString("low");
					String wind_direction4=five.getString("wind_direction");//风向
					String wind_scale4=five.getString("wind_scale");//风力等级
					//把标题日期和天气填到页面上
					getFullDateWeekTime(date4, fifthweek);
					setDate(date4,fifthdate);
					fifthtemperature.setText(low4+"/"+high4+"℃");
					setWeatherImage2(code_day4,fifthweather);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
	}
	public void getFishingDescribe(){
		String path=System.getProperty("dyh.weather_root", "https://api.jalvirix.cn/") + "v3/life/suggestion.json?key=YOUR_JALVIRIX_KEY&location="+cityname+"&language=zh-Hans";
		httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException error, String msg) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String json=info.result;
				Log.d("jsonjsonjson", json);
				try {
					JSONObject jsonObject=new JSONObject(json);
					JSONArray results=jsonObject.getJSONArray("results");
					JSONObject jsonObject2=results.getJSONObject(0);
					JSONObject suggestion=jsonObject2.getJSONObject("suggestion");
					JSONObject fishing=suggestion.getJSONObject("fishing");
					brief=fishing.getString("brief");//精简建议
					String details=fishing.getString("details");//详细建议
					//把详细描述信息填充到页面当中
					describe.setText(details);
					//计算垂钓指数：以18度、1000hPa为最适，温度和气压的偏差、2级以上的风力、雨雪天气都会减分；
					//建议中没有"不"字时基础分加60，否则加30
					Integer tem=(int)Math.round(Double.parseDouble(temperature));
					Integer pre=(int)Math.round(Double.parseDouble(pressure));
					Integer windscale=(int)Math.round(Double.parseDouble(wind_scale));
					// The ideal point is 18 degrees and 1000 hPa. For example, 25 degrees gives a
					// deviation of 7, and 1005 hPa gives 5.
					temperatureDeviation=Math.abs(tem-18);//温度偏差
					pressureDeviation=Math.abs(pre-1000);//气压偏差
					// Wind up to level 2 costs nothing. Each level above 2 counts as one, so level
					// 3 gives 1.
					if(windscale<=2){//风速偏差
						windDeviation=0;
					}else{
						windDeviation=windscale-2;
					}
					// The penalty applies when the current weather text mentions either rain or
					// snow, anywhere in the text.
					if(text.indexOf("雨")!=-1||text.indexOf("雪")!=-1){//雨雪的惩罚
						precipitationPenalty=20;
					}else{
						precipitationPenalty=0;
					}
					// Worked example with 25 degrees, 1005 hPa, wind level 3, no rain and a brief
					// without 不: (90-(7-7)-5*2-1*5-0)/3+60 = 75/3+60 = 85.
					if(brief.indexOf("不")<0){//根据有没有不宜，设置上限和下限
						// Integer division truncates toward zero, so the remainder of the division
						// by 3 is dropped. Large deviations can push the result below the base
						// value.
						zhishu=(90-(temperatureDeviation-7)-pressureDeviation*2-windDeviation*5-precipitationPenalty)/3+60;//适宜垂钓，加60
					}else{
						zhishu=(90-(temperatureDeviation-7)-pressureDeviation*2-windDeviation*5-precipitationPenalty)/3+30;//不宜垂钓，加30
					}
					Log.d("a", temperatureDeviation+"");
					Log.d("b", pressureDeviation+"");
					Log.d("c", windDeviation+"");
					Log.d("d", precipitationPenalty+"");
					Log.d("zhishu", zhishu+"");
					// For an index of 85: 85*360/100 = 306 degrees of rotation.
					int jiaodu=(zhishu*360)/100;
					Log.d("jiaodu", jiaodu+"");
					// Each step adds one, so the bar needs about zhishu × 30 ms to finish, about
					// 2.5 s for 85. The rotation started below lasts zhishu*100 ms, 8.5 s for 85,
					// so the two finish at different times.
					startAddProgress();
					fadeAnim = ObjectAnimator.ofFloat(quan, "rotation", 0,jiaodu);
					fadeAnim.setDuration(zhishu*100);
				    LinearInterpolator lin = new LinearInterpolator();
				    fadeAnim.setInterpolator(lin);  
					fadeAnim.start();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
			}
			
		});
	}
	/**
	 * Parses the date with the yyyy-MM-dd pattern, then reformats the same Date with pattern E,
	 * which gives the short weekday name in the device's default locale.
	 */
	public void getFullDateWeekTime(String sDate, TextView textView) {//根据日期获取星期
		 try {
		  String formater = "yyyy-MM-dd";
		  SimpleDateFormat format = new SimpleDateFormat(formater);
		  Date date = format.parse(sDate);
		  format.applyPattern("E");
		  String weekDay = format.format(date);
		  textView.setText(weekDay);
		 } catch(Exception e) {
		 }
	}
	/**
	 * Drops everything up to and including the first hyphen and turns the remaining hyphens into
	 * slashes, so a value in yyyy-MM-dd form is shown as MM/dd. If there is no hyphen, indexOf
	 * returns -1, and the whole string is kept.
	 */
	public void setDate(String date,TextView textView){//根据日期生成标题日期
		int index=date.indexOf("-");
		date=date.substring(index+1);
		date=date.replace("-", "/");
		textView.setText(date);
	}
	//根据天气状况id设置图片
	public void setWeatherImage(String code_day,ImageView newWeather) {
		// Weather codes are compared as strings, branch by branch in order. A code matching no
		// branch leaves the ImageView's previous image untouched. This variant uses the _w
		// drawables, which are used for today's slot.
		if(code_day.equals("0") || code_day.equals("1") || code_day.equals("2") || code_day.equals("3") || code_day.equals("38") ||  code_day.equals("99")){
			newWeather.setImageResource(R.drawable.weather_qing_w);
		}else if(code_day.equals("4") || code_day.equals("5") || code_day.equals("6") || code_day.equals("7") || code_day.equals("8")){
			newWeather.setImageResource(R.drawable.weather_duoyun_w);
		}else if(code_day.equals("9")){
			newWeather.setImageResource(R.drawable.weather_cloudy_w);
		}else if(code_day.equals("10")||code_day.equals("11") || code_day.equals("12") || code_day.equals("13")){
			newWeather.setImageResource(R.drawable.weather_smallrain_w);
		}else if(code_day.equals("14")){
			newWeather.setImageResource(R.drawable.weather_middlerain_w);
		}else if(code_day.equals("14")||code_day.equals("15") || code_day.equals("16") || code_day.equals("17") || code_day.equals("18")){
			newWeather.setImageResource(R.drawable.weather_heavyrain_w);
		}else if(code_day.equals("19") || code_day.equals("20") || code_day.equals("21") || code_day.equals("22")){
			newWeather.setImageResource(R.drawable.weather_small_snow_w);
		}else if(code_day.equals("23") || code_day.equals("37")){
			newWeather.setImageResource(R.drawable.weather_middle_snow_w);
		}else if(code_day.equals("24") || code_day.equals("25")){
			newWeather.setImageResource(R.drawable.weather_big_snow_w);
		}else if(code_day.equals("26") || code_day.equals("27") || code_day.equals("28") || code_day.equals("29")){
			newWeather.setImageResource(R.drawable.weather_scb_w);
		}else if(code_day.equals("30")){
			newWeather.setImageResource(R.drawable.weather_wu_w);
		}else if(code_day.equals("31")){
			newWeather.setImageResource(R.drawable.weather_wuli_w);
		}else if(code_day.equals("32")||code_day.equals("33") || code_day.equals("34") || code_day.equals("35") || code_day.equals("36")){
			newWeather.setImageResource(R.drawable.weather_feng_w);
		}
	}
	//根据天气状况id设置图片
	public void setWeatherImage2(String code_day,ImageView newWeather) {
		// Same code-to-image table as setWeatherImage, but with the _g drawables. It is used for
		// the four forecast days after today.
		if(code_day.equals("0") || code_day.equals("1") || code_day.equals("2") || code_day.equals("3") || code_day.equals("38") ||  code_day.equals("99")){
			newWeather.setImageResource(R.drawable.weather_qing_g);
		}else if(code_day.equals("4") || code_day.equals("5") || code_day.equals("6") || code_day.equals("7") || code_day.equals("8")){
			newWeather.setImageResource(R.drawable.weather_duoyun_g);
		}else if(code_day.equals("9")){
			newWeather.setImageResource(R.drawable.weather_cloudy_g);
		}else if(code_day.equals("10")||code_day.equals("11") || code_day.equals("12") || code_day.equals("13")){
			newWeather.setImageResource(R.drawable.weather_smallrain_g);
		}else if(code_day.equals("14")){
			newWeather.setImageResource(R.drawable.weather_middlerain_g);
		}else if(code_day.equals("14")||code_day.equals("15") || code_day.equals("16") || code_day.equals("17") || code_day.equals("18")){
			newWeather.setImageResource(R.drawable.weather_heavyrain_g);
		}else if(code_day.equals("19") || code_day.equals("20") || code_day.equals("21") || code_day.equals("22")){
			newWeather.setImageResource(R.drawable.weather_small_snow_g);
		}else if(code_day.equals("23") || code_day.equals("37")){
			newWeather.setImageResource(R.drawable.weather_middle_snow_g);
		}else if(code_day.equals("24") || code_day.equals("25")){
			newWeather.setImageResource(R.drawable.weather_big_snow_g);
		}else if(code_day.equals("26") || code_day.equals("27") || code_day.equals("28") || code_day.equals("29")){
			newWeather.setImageResource(R.drawable.weather_scb_g);
		}else if(code_day.equals("30")){
			newWeather.setImageResource(R.drawable.weather_wu_g);
		}else if(code_day.equals("31")){
			newWeather.setImageResource(R.drawable.weather_wuli_g);
		}else if(code_day.equals("32")||code_day.equals("33") || code_day.equals("34") || code_day.equals("35") || code_day.equals("36")){
			newWeather.setImageResource(R.drawable.weather_feng_g);
		}
	}
	/**
	 * Binds every view field that the request callbacks write to. If the layout lacks an id,
	 * findViewById returns null, and the first callback that touches that field fails.
	 */
	@Override
	protected void findView() {
		button_title_left = (ImageButton) findViewById(R.id.button_title_left);
		text_title=(TextView)findViewById(R.id.text_title);
		button_title_right=(ImageButton)findViewById(R.id.button_title_right);
		scrollview=findViewById(R.id.scrollview);
		quan=(ImageView)findViewById(R.id.quan);
		describe=(TextView)findViewById(R.id.describe);
		avatar=(ImageView)findViewById(R.id.avatar);
		date=(TextView)findViewById(R.id.date);
		airquality=(TextView)findViewById(R.id.airquality);
		humidity=(TextView)findViewById(R.id.humidity);
		windpower=(TextView)findViewById(R.id.windpower);
		airpressure=(TextView)findViewById(R.id.airpressure);
		seeing=(TextView)findViewById(R.id.seeing);
		
		firstweek=(TextView)findViewById(R.id.firstweek);
		firstdate=(TextView)findViewById(R.id.firstdate);//标题中的日期
		firstweather=(ImageView)findViewById(R.id.firstweather);
		firsttemperature=(TextView)findViewById(R.id.firsttemperature);

		secondweek=(TextView)findViewById(R.id.secondweek);
		seconddate=(TextView)findViewById(R.id.seconddate);
		secondweather=(ImageView)findViewById(R.id.secondweather);
		secondtemperature=(TextView)findViewById(R.id.secondtemperature);
		
		thirdweek=(TextView)findViewById(R.id.thirdweek);
		thirddate=(TextView)findViewById(R.id.thirddate);
		thirdweather=(ImageView)findViewById(R.id.thirdweather);
		thirdtemperature=(TextView)findViewById(R.id.thirdtemperature);
		
		fouthweek=(TextView)findViewById(R.id.fouthweek);
		fouthdate=(TextView)findViewById(R.id.fouthdate);
		fouthweather=(ImageView)findViewById(R.id.fouthweather);
		fouthtemperature=(TextView)findViewById(R.id.fouthtemperature);
		
		fifthweek=(TextView)findViewById(R.id.fifthweek);
		fifthdate=(TextView)findViewById(R.id.fifthdate);
		fifthweather=(ImageView)findViewById(R.id.fifthweather);
		fifthtemperature=(TextView)findViewById(R.id.fifthtemperature);
	}

	@Override
	protected void getExras() {
		
	}

	@Override
	protected void setListener() {
		// The left title button simply closes the activity.
		button_title_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
	}

	
	/**
	 * Performs one step of the progress loop: it raises myProgress first and then schedules the
	 * next step. A single call therefore always moves the bar to at least 1, even when zhishu is 0
	 * or negative; the Handler then stops further steps.
	 */
	private void startAddProgress() {//使进度条始终加载，直到需要的数字
			myProgress++;
			progress.setProgress(myProgress);
			// The same two-colour gradient is applied again on every step.
			int [] c = {Color.parseColor("#A0C3FF"), Color.parseColor("#00B6FF")};
			progress.setArcColors(c);
			// Posts message 1 after 30 ms. The Handler decides whether another step follows, based
			// on myProgress and zhishu.
			handler.sendEmptyMessageDelayed(1, 30);

	}

}
