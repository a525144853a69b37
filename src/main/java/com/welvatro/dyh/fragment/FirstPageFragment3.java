/*
 * Home page that combines a map of nearby places with a list, a weather icon and menus for
 * creating new content. onCreate starts location updates and registers a receiver for the
 * package's ".location" broadcast. Each broadcast sets up the map once, asks for weather for the
 * current city and requests the place list for the reported coordinates. A successful list reply
 * replaces sites and calls showmarkicons, which compares marklists against the new places by a
 * derived id, removes stale markers and downloads avatars for new ones. Download results go
 * through uiHandler to addmarker, which looks the place up in sites, so only ids present in sites
 * become markers.
 */
package com.welvatro.dyh.fragment;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.welvatro.DyhImageTask;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhFragment;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.DyhLocation;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.CreatePlaceActivityNew;
import com.welvatro.dyh.activity.DynamicDetailActivity;
import com.welvatro.dyh.activity.FishFieldHomePageActivity;
import com.welvatro.dyh.activity.LoginActivity;
import com.welvatro.dyh.activity.MerchantAddActivity;
import com.welvatro.dyh.activity.MerchantHomePageActivity;
import com.welvatro.dyh.activity.WeatherActivity;
import com.welvatro.dyh.adapter.FirstFishingPlaceAdapter;
import com.welvatro.dyh.model.FishingPlace;
import com.welvatro.dyh.model.SysInitInfo;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.view.FirstCreatePopupMenu;
import com.welvatro.dyh.view.FirstPopupMenu;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.chat.ChatConfig;
import com.welvatro.hm_FrameWork.chat.ChatConnectionListener;
import com.welvatro.hm_FrameWork.chat.ChatReceiver;
import com.welvatro.hm_FrameWork.chat.HemaChat;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;
import com.jalvirix.sdk.TPCity;
import com.jalvirix.sdk.TPWeather;
import com.jalvirix.sdk.TPWeatherManager;
import com.jalvirix.sdk.TPWeatherManagerDelegate;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import xtom.frame.XtomActivityManager;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomWindowSize;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 首页主类
 *
 */
@SuppressLint("HandlerLeak")
public class FirstPageFragment3 extends DyhFragment implements
		TPWeatherManagerDelegate, AMap.OnCameraChangeListener,
		AMap.OnMapLongClickListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener,
		AMap.OnInfoWindowClickListener,AMap.OnMapClickListener,TextView.OnEditorActionListener{

	/**
	 * Registered in getLocation during onCreate and unregistered in onDestroy; its onReceive
	 * drives map setup, the weather request and the list request.
	 */
	private LoacationReceiver loacationReceiver;//监听位置发生改变后的广播
	private ImageView titleLeftImage;// 天气和个人中心
	private Button right;
	private TextView title;// 地名
	private MapView mapView;
	private AMap aMap;

	private String keyword;// 搜索关键字

	private FirstPopupMenu mPopMenu;//定位出来的
	private FirstCreatePopupMenu createPopMenu;//右上角的发起menu
	
	private ProgressBar progressBar;

	/****** 天气 3g显示内容的对象 *****/
	private TPWeatherManager _weatherManager = null;//天气信息的管理类
	private String locationCity;// 获取当前城市
	
	private XtomListView listView;//左边列表信息
	private XtomRefreshLoadmoreLayout layout;
	private FirstFishingPlaceAdapter mFirstFishingPlaceAdapter;
	
	/**
	 * Holds the key-set view of marklists, reassigned in showmarkicons and hasMarker, so it
	 * reflects later puts and removes.
	 */
	private Set<Integer> markkeys;

	public static final float ZOOM_LEVEL = 14.78f;// 定义放大倍数
	/**
	 * Starts at ZOOM_LEVEL and is overwritten with the camera zoom after each camera move
	 * finishes.
	 */
	private float currentLevel = ZOOM_LEVEL;
	
	/**
	 * Messages carry the place id in arg1; what 1 means a downloaded avatar in obj, and what -1
	 * means the download failed and the default icon is used.
	 */
	private Handler uiHandler;
	private Bitmap defaultbitmap;// 这个是默认标注的图片
	private MarkerOptions markerOption;
	/**
	 * Keyed by the value from getInforId, the same value written into each marker's title.
	 */
	private HashMap<Integer, Marker> marklists;// 存储所有的标注数据
	/**
	 * Holds the places from the last GET_ALL_LIST reply; findplace_byid searches only this list.
	 */
	private ArrayList<FishingPlace> sites = new ArrayList<FishingPlace>();//列表信息
	/**
	 * Stays empty when no user is logged in; getAllList refreshes it before each request.
	 */
	private String token = "";
	
	@SuppressWarnings("unused")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and mapView is first used only after that call
		// returns.
		setContentView(R.layout.fragment_firstpage);
		super.onCreate(savedInstanceState);

		/************** 获取Token ***************/
		User user = DyhApplication.getInstance().getUser();
		if (user != null) {
			token = user.getToken();
		}

		_weatherManager = new TPWeatherManager("YOUR_JALVIRIX_API_KEY", this);
		// The AMap MapView must get each lifecycle call forwarded, which this class does in
		// onCreate, onResume, onPause, onSaveInstanceState and onDestroy.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		defaultbitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_map_avatar);
		
		// Location is started before the receiver is registered; markers and list data arrive only
		// after the first ".location" broadcast.
		DyhLocation.getInstance().startLocation();
		getLocation();

		marklists = new HashMap<Integer, Marker>();
		String width = XtomWindowSize.getWidth(getActivity())+"";
		String height = XtomWindowSize.getHeight(getActivity())+"";
		// Created on the main thread in onCreate, so handleMessage runs on the UI thread, where
		// markers may be added to the map.
		uiHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				Bitmap bp;
				switch (msg.what) {
				case -1:
					int iid = msg.arg1;
					addmarker(null, iid);
					break;
				case 1:
					bp = (Bitmap) msg.obj;
					int id = msg.arg1;
					addmarker(bp, id);
					break;
				default:
					break;
				}
			};
		};
	}
	/**
	 * Copies the chat server address, the user id and the saved password into the static
	 * ChatConfig before HemaChat.init; Integer.parseInt throws NumberFormatException if the stored
	 * port is not numeric.
	 */
	private void initChat(){
		User user = DyhApplication.getInstance().getUser();
		if (user != null) {
			SysInitInfo initInfo = DyhApplication.getInstance().getSysInitInfo();
			// 设置要连接的服务器
			ChatConfig.SERVER_IP = initInfo.getSys_chat_ip();
			String serverPort = initInfo.getSys_chat_port();
			ChatConfig.SERVER_PORT = Integer.parseInt(serverPort);
			ChatConfig.LOGIN_CID = user.getId();
			String password = XtomSharedPreferencesUtil.get(getActivity(),
					"password");
			ChatConfig.LOGIN_PWD = password;
			ChatConfig.noticeringid = R.raw.noticering;
			// 创建
			ChatConnectionListener.setOnOtherLoginListener(new OtherLoginListener());
			ChatReceiver.setOnNewMessageListener(new NewMessageListener());
			// 获取实例
			HemaChat chat = HemaChat.getInstance(getActivity());
			// 开始启动
			chat.init();
		}else{
			log_i("未登录，无需启动聊天服务");
		}
	}
	/***************** 获取列表 *****************/
	public void getAllList(String keytype) {
		User user = DyhApplication.getInstance().getUser();
		if (user != null) {
			token = user.getToken();
		}
		
		String lng = XtomSharedPreferencesUtil.get(getActivity(), "lng");
		String lat = XtomSharedPreferencesUtil.get(getActivity(), "lat");
		getNetWorker().getAllList(token, keytype, lng, lat, "无", "0");
	}
	public void setTitle(String newtitle){
		title.setText(newtitle);
	}
	
	/**
	 * The null check on aMap makes map setup and listener registration run once, although every
	 * location broadcast calls init; initLocation still runs on each call.
	 */
	private void init() {
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
		initLocation();
	}
	//获取广播
	private void getLocation(){
		DyhApplication instance = DyhApplication.getInstance();
		// This action string must match the one rebuilt in LoacationReceiver.onReceive, or
		// broadcasts are ignored there.
		String realAction = instance.getPackageName() + ".location";
		IntentFilter mFilter = new IntentFilter(realAction);
		loacationReceiver = new LoacationReceiver();
		getActivity().registerReceiver(loacationReceiver , mFilter);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		// Only the list request shows a progress dialog; the map request runs without one.
		case GET_ALL_LIST:
			showProgressDialog("正在获取列表");
			break;

		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case GET_ALL_LIST:
			// Runs after any reply to a list request, successful or not, so the list layout is
			// revealed and the spinner hidden either way.
			layout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			cancelProgressDialog();
			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		// sites is refilled before the markers are refreshed, because addmarker looks places up in
		// sites.
		case GET_ALL_LIST:
			ArrayList<FishingPlace> places = ((HemaPageArrayResult) baseResult).getObjects();
			sites.clear();
			sites.addAll(places);
			listView.setAdapter(mFirstFishingPlaceAdapter);
			showmarkicons(places);
			break;
		// A map reply refreshes markers without touching sites.
		case GET_ALL_MAP:
			ArrayList<FishingPlace> mapPlaces = ((HemaPageArrayResult) baseResult).getObjects();
			showmarkicons(mapPlaces);
			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case GET_ALL_LIST:
			showTextDialog(baseResult.getMsg());
			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case GET_ALL_LIST:
			showTextDialog("获取数据失败");
			break;

		default:
			break;
		}
	}

	/**
	 * Binds the views used by the listeners and callbacks.
	 */
	@Override
	protected void findView() {
		titleLeftImage = (ImageView) findViewById(R.id.button_title_left);
		right = (Button) findViewById(R.id.button_title_right);
		title = (TextView) findViewById(R.id.text_title);
		mapView = (MapView) findViewById(R.id.a_mapview);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		listView = (XtomListView) findViewById(R.id.listview);
	}

	@Override
	protected void setListener() {
		titleLeftImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), WeatherActivity.class);
				intent.putExtra("name", "测试  钓场的名字");
				// With no known city the click does nothing and the weather screen is not opened.
				if (locationCity == null || locationCity.length() == 0) {
					return;
				}
				// Drops the last character of the city name, so "杭州市" becomes "杭州"; the weather
				// request in LoacationReceiver trims the same way.
				intent.putExtra("cityname", locationCity.substring(0, locationCity.length()-1));
				startActivity(intent);
			}
		});

		title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks on the title or the right button do nothing while their menu is null.
				if (mPopMenu != null) {
					mPopMenu.showAsDropDown(v);
				}
			}
		});
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (createPopMenu != null) {
					createPopMenu.show();
				}
			}
		});
	}

	/** 创建钓场 */
	public void createFishingField() {
		User user = DyhApplication.getInstance().getUser();
		if (user == null) {
			showTextDialog("请先登录");
		}else{
			Intent intent = new Intent(getActivity(), CreatePlaceActivityNew.class);
			startActivity(intent);
		}
	}

	/** 创建活动  */
	public void createHuodong() {
		User user = DyhApplication.getInstance().getUser();
		if (user == null) {
			showTextDialog("请先登录");
		}
	}
	/** 创建店铺 */
	public void createShop() {
		User user = DyhApplication.getInstance().getUser();
		if (user == null) {
			showTextDialog("请先登录");
		}else{
			Intent intent = new Intent(getActivity(), MerchantAddActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return false;
	}

	@Override
	public void onMapClick(LatLng point) {
	}
	
	/**
	 * map事件处理区-------------------------------------------
	 */

	@Override
	public void onInfoWindowClick(Marker marker) {
		// addmarker stores the place id as a decimal string in the marker title, so parsing it
		// gives back the key used by findplace_byid.
		String titleid = marker.getTitle();
		int mid = Integer.parseInt(titleid);
		FishingPlace info = findplace_byid(mid);
		goInfor(info);
	}
	/**
	 * Checks ids in the order field, merchant, client, active, and opens the screen for the first
	 * one above zero; with field_id "0" and merchant_id "12" the merchant page opens.
	 * Integer.valueOf throws on a non-numeric id.
	 */
	public void goInfor(FishingPlace info){
		if(!isNull(info.getField_id()) && Integer.valueOf(info.getField_id())>0){
			Intent bIt = new Intent(getActivity(), FishFieldHomePageActivity.class);
			bIt.putExtra("id", info.getField_id());
			startActivity(bIt);
			return;
		}
		if(!isNull(info.getMerchant_id()) && Integer.valueOf(info.getMerchant_id())>0){
			Intent bIt = new Intent(getActivity(), MerchantHomePageActivity.class);
			bIt.putExtra("id", info.getMerchant_id());
			startActivity(bIt);
			return;
		}
		if(!isNull(info.getClient_id()) && Integer.valueOf(info.getClient_id())>0){
			Intent bIt = new Intent(getActivity(), ClientInfoActivity.class);
			bIt.putExtra("id", info.getClient_id());
			startActivity(bIt);
			return;
		}
		if(!isNull(info.getActive_id()) && Integer.valueOf(info.getActive_id())>0){
			Intent bIt = new Intent(getActivity(), DynamicDetailActivity.class);
			bIt.putExtra("id", info.getActive_id());
			startActivity(bIt);
			return;
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning true consumes the click, so the map's default marker handling is skipped and
		// the info window is shown here instead.
		marker.showInfoWindow();
		return true;
	}

	@Override
	public View getInfoContents(Marker marker) {
		@SuppressLint("InflateParams")
		View infoContent = getActivity().getLayoutInflater().inflate(
				R.layout.custom_info_contents, null);
		render(marker, infoContent);
		return infoContent;
	}

	/**
	 * Shows the marker snippet, which addmarker sets to the place name, and uses an empty string
	 * when the snippet is null.
	 */
	public void render(Marker marker, View view) {
		String title = marker.getSnippet();
		marker.getTitle();
		TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
		if (title != null) {
			snippetUi.setText(title);
		} else {
			snippetUi.setText("");
		}
	}

	/**
	 * Same as render, but also sets the badge image to the right arrow.
	 */
	public void render2(Marker marker, View view) {
		String title = marker.getSnippet();
		ImageView image = (ImageView) view.findViewById(R.id.badge);
		image.setImageResource(R.drawable.toright_arrow);
		TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
		if (title != null) {
			snippetUi.setText(title);
		} else {
			snippetUi.setText("");
		}
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	@Override
	public void onMapLongClick(LatLng point) {
	}

	@Override
	public void onCameraChange(CameraPosition position) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		currentLevel = cameraPosition.zoom;
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onDestroy() {
		// The receiver is unregistered before super.onDestroy while getActivity still returns the
		// host activity, and the map is destroyed last.
		if(loacationReceiver != null){
			getActivity().unregisterReceiver(loacationReceiver);
		}
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// Hides the built-in location and zoom buttons, turns on the location layer and routes
		// every map event to this fragment.
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setOnMapLongClickListener(this);
		aMap.setOnMapClickListener(this);
		aMap.setOnCameraChangeListener(this);
		aMap.setOnMarkerClickListener(this); 
		aMap.setOnInfoWindowClickListener(this); 
		aMap.setInfoWindowAdapter(this);
	}
	/** 初始化定位，并显示 */
	private void initLocation() {
		AMapLocation location = DyhLocation.getInstance().getaMapLocation();
		// Rebuilt on each init call; the anchor places the icon point at 60% of its width and 84%
		// of its height.
		markerOption = new MarkerOptions();
		markerOption.anchor(0.6f, 0.84f);
		Bitmap bp = BitmapFactory.decodeResource(getActivity().getResources(),
				R.drawable.marker);
		markerOption.icon(BitmapDescriptorFactory.fromBitmap(bp));
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	
	/**
	 * Example: markers exist for ids 5 and 7 and the new list has ids 7 and 9; id 5 is removed, 7
	 * is kept and only 9 has its avatar loaded.
	 */
	private void showmarkicons(ArrayList<FishingPlace> lists) {// 此方法为添加或刷新地图上的标注.
		//第一步，比较已有的和新加的在哪里
		markkeys = marklists.keySet();
		// Stale ids are gathered first because removing from marklists while iterating its key-set
		// view throws ConcurrentModificationException.
		List<Integer> templist = new ArrayList<Integer>();
		for(Integer it:markkeys){
			boolean markhas = false;
			for(FishingPlace info:lists){
				// equals compares the Integer values, not references.
				if(getInforId(info).equals(it)){
					markhas = true;
					break;
				}
			}
			if(!markhas){
				templist.add(it);
			}
		}
		//第二步，删除无用的
		for(Integer it:templist){
			Marker marker = marklists.get(it);
			marker.remove();
			marklists.remove(it);
		}
		//第三步，添加新的
		for(FishingPlace info : lists){
			Integer id = getInforId(info);
			boolean has = hasMarker(id);
			if(!has){
				// Avatar loading is asynchronous, so new markers appear only after uiHandler
				// processes the result.
				loadImage(info.getAvatar(),id);
			}
		}
	}
	/**
	 * Negative ids are skipped; a malformed avatar URL adds a marker with the default icon at once
	 * on the calling thread.
	 */
	private void loadImage(String imgpath,final int id){
		if(id>=0){
			URL url = null;
			try {
				url = new URL(imgpath);
			} catch (MalformedURLException e) {
				addmarker(null, id);
				return;
			}
			DyhImageTask task = new DyhImageTask(null, url, getActivity()) {
				@SuppressWarnings("static-access")
				@Override
				public void success() {
					super.success();
					// The result is posted to uiHandler with the id in arg1 so the marker is built
					// on the UI thread.
					Message msg = Message.obtain(uiHandler);
					msg.what = 1;
					msg.arg1 = id;
					msg.obj = this.getBitmap();
					uiHandler.sendMessage(msg);
				}
				@Override
				public void failed() {
					super.failed();
					Message msg = Message.obtain(uiHandler);
					msg.what = -1;
					msg.arg1 = id;
					msg.obj = this.getBitmap();
					uiHandler.sendMessage(msg);
				}
			};
			// Requests a rounded avatar with a corner radius of 100 pixels.
			task.setRound(true);
			task.setRoundPx(100);
			imageWorker.loadImage(task);
		}
	}
	/**
	 * Marker position comes from the place's lat and lng strings; Double.parseDouble throws on
	 * non-numeric values.
	 */
	private void addmarker(Bitmap bitmap,int id){
		Log.w("addmarker", "start id="+id);
		MarkerOptions newmarkerOption = new MarkerOptions();
		
		FishingPlace info = findplace_byid(id);
		if(info!=null){
			LatLng alat = new LatLng(Double.parseDouble(info.getLat()), Double.parseDouble(info.getLng()));
			newmarkerOption.position(alat);
			Bitmap newbitmap;
			// A missing avatar gives a copy of the plain background image; a downloaded one is
			// drawn onto that background by combineBitmap.
			if(bitmap==null){
				newbitmap = defaultbitmap.copy(Bitmap.Config.ARGB_8888, false);
			}else{
				newbitmap = combineBitmap(bitmap);
			}
			newmarkerOption.icon(BitmapDescriptorFactory.fromBitmap(newbitmap));
			newbitmap.recycle();
			newmarkerOption.snippet(info.getName());
			// The title carries the id for onInfoWindowClick, while the snippet carries the name
			// shown by render.
			newmarkerOption.title(""+getInforId(info));
			Marker marker = aMap.addMarker(newmarkerOption);
			marker.showInfoWindow();
			// A later put for the same id replaces the map entry.
			marklists.put(id, marker);
			Log.w("addmarker", "id="+id+", OK.");
		}
	}
	/**
	 * Draws the whole foreground, scaled, into the rectangle given by the mapmarker integer
	 * resources on a copy the size of the background; returns null when the background cannot be
	 * decoded.
	 */
	public Bitmap combineBitmap(Bitmap foreground) {
		Bitmap background = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_map_avatar);
		if (background == null) {
			return null;
		}
		int bgWidth = background.getWidth();
		int bgHeight = background.getHeight();
		int fgWidth = foreground.getWidth();
		int fgHeight = foreground.getHeight();
		Rect rectsrc = new Rect(0, 0, fgWidth, fgHeight); // 截取位图中的一片矩形区域
		int dst_left = getResources().getInteger(R.integer.mapmarker_left);
		int dst_top = getResources().getInteger(R.integer.mapmarker_top);
		int dst_right = getResources().getInteger(R.integer.mapmarker_right);
		int dst_bottom = getResources().getInteger(R.integer.mapmarker_bottom);
		Rect rectdst = new Rect(dst_left, dst_top, dst_right, dst_bottom);
		// 截取到的位图将会画在这个矩形位置上
		// 创建一个和背景图同样大小的新位图
		Bitmap newbmp = Bitmap.createBitmap(bgWidth, bgHeight,
				Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(newbmp);
		// draw bg into
		cv.drawBitmap(background, 0, 0, null);// 在 0，0坐标开始画入bg
		// draw fg into
		cv.drawBitmap(foreground, rectsrc, rectdst, null);// 在rectdst区域内画入fg
		// save all clip
		cv.save(Canvas.ALL_SAVE_FLAG);// 保存
		cv.restore();
		return newbmp;
	}
	// 找到对应的map的id
	private FishingPlace findplace_byid(int id1){
		for (Iterator<FishingPlace> iterator = sites.iterator(); iterator.hasNext();) {
			FishingPlace info = iterator.next();
			Integer id =getInforId(info);
			// The Integer is unboxed, so this compares values and not object identity.
			if(id == id1){
				return info;
			}
		}
		return null;
	}
	// 获取一个FishingPlace对象的id值
	private Integer getInforId(FishingPlace info){
		Integer id = 0;
		if(!isNull(info.getClient_id()))
			id = Integer.valueOf(info.getClient_id());
		else if(!isNull(info.getField_id()))
			id = Integer.valueOf(info.getField_id());
		else if(!isNull(info.getActive_id()))
			id = Integer.valueOf(info.getActive_id());
		else if(!isNull(info.getMerchant_id()))
			id = Integer.valueOf(info.getMerchant_id());
		return id;
	}
	// 判断是否要在mark中增加id对应的对象
	private boolean hasMarker(int siteid) {
		boolean has = false;
		markkeys = marklists.keySet();
		for (Integer it : markkeys) {
			// The Integer key is unboxed before comparison, so this compares values.
			if (it == siteid) {
				has = true;
				break;
			}
		}
		return has;
	}

	/* 接受消息 */
	private class NewMessageListener implements
			ChatReceiver.OnNewMessageListener {

		@Override
		public void notice(org.jivesoftware.smack.packet.Message message) {
			sendNotice(message);
		}

	}

	/*
	 * 调用系统的消息通知的服务，来通知
	 */
	/**
	 * 发送通知
	 */
	@SuppressWarnings("deprecation")
	public void sendNotice(org.jivesoftware.smack.packet.Message message) {
		log_i("聊天，发送通知");
		NotificationManager nm = (NotificationManager) getActivity()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity().getApplicationContext());
		// 设置通知内容
		String content = message.getBody();
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setWhen(System.currentTimeMillis());
		builder.setContentTitle(getString(R.string.app_name));
		
		String nickname = get(message, "dxclientname");
		String packettype = get(message, "dxpacktype");
		if("4".equals(packettype)){
			content = "[视频]";
		}else if("3".equals(packettype)){
			content = "[语音]";
		}else if("2".equals(packettype)){
			content = "[图片]";
		}
		
		content = nickname+"："+content;
		
		builder.setContentText(content).setTicker(content);

		Intent it = new Intent(getActivity().getApplicationContext(),FishFieldHomePageActivity.class);
		// 创建通知目标
		PendingIntent pi = PendingIntent.getActivity(getActivity().getApplicationContext(), 0,it, PendingIntent.FLAG_UPDATE_CURRENT);
		// 绑定Notification和通知目标
		builder.setContentIntent(pi);

		// 获取Notification实例
		Notification notification = builder.build();
		// Assigning flags replaces any flags the builder set; FLAG_AUTO_CANCEL removes the
		// notification when tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		notification.defaults = Notification.DEFAULT_LIGHTS;//使用默认灯光通知效果

		// 发送通知
		nm.notify(0, notification);
	}

	/**
	 * Returns the message property as text, or null when the property is absent.
	 */
	private String get(org.jivesoftware.smack.packet.Message message, String attr){
		Object obj = message.getProperty(attr);
		return obj == null? null: obj.toString();
	}

	/**
	 * On a relogin request every activity is finished before the login screen opens; on cancel the
	 * app exits.
	 */
	private class OtherLoginListener implements ChatConnectionListener.OnOtherLoginListener {

		@Override
		public void onRelogin() {
			XtomActivityManager.finishAll();
			Intent it = new Intent(getActivity(),LoginActivity.class);
			startActivity(it);
		}

		@Override
		public void onCancel() {
			DyhUtil.exit(getActivity());
		}

	}
	

	private class LoacationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			DyhApplication instance = DyhApplication.getInstance();
			String realAction = instance.getPackageName() + ".location";
			String action = intent.getAction();
			// The action is checked again because the receiver is bound to the action built in
			// getLocation.
			if(realAction.equals(action)){
				init();
				locationCity = DyhLocation.getInstance().getaMapLocation().getCity();// 获取当前城市
				if (locationCity != null && locationCity.length() > 0) {
					// The city name has its last character dropped before the weather query,
					// matching the weather screen's cityname extra.
					_weatherManager.fetchCurrentWeather(
						new TPCity(locationCity.substring(0,locationCity.length()-1)),
						TPWeatherManager.TPWeatherReportLanguage.kSimplifiedChinese,
						TPWeatherManager.TPTemperatureUnit.kCelsius);
				}
				
				// 获取当前位置信息
				AMapLocation location = DyhLocation.getInstance().getaMapLocation();
				// Uses the live coordinates with an empty token and keytype "0", in the
				// longitude-then-latitude order that getAllList also uses.
				getNetWorker().getAllList("", "0", location.getLongitude()+"", location.getLatitude()+"", "无", "0");
			}
			
		}
		
	}

	@Override
	public void OnRequestSuccess(TPCity city, TPWeather report) {
		if(report.currentWeather != null){
			int code = Integer.valueOf(report.currentWeather.code);
			DyhUtil.setWeatherIcon(code, 0, titleLeftImage);
			log_i("==code=="+code);
		}
	}

	@Override
	public void OnRequestFailure(TPCity city, String errorString) {
		log_i("==errorString=="+errorString);
	}
}
