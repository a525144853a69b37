/*
 * Lets the user pick a location on an AMap map and returns it to the screen that opened it. The
 * starting point comes from the "lat" and "lng" intent extras, where a marker is placed and
 * reverse-geocoded. The user can then long-press to drop a new marker, or search by keyword and
 * pick a place from the result list. Each finished camera move overwrites lat and lng with the
 * camera centre and works out four edge coordinates. The sites and latlngs lists are filled by
 * both the keyword search and the reverse-geocode callbacks, and the next button returns lat, lng
 * and sitename through setResult.
 */
package com.welvatro.dyh.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.R;
import com.welvatro.dyh.RongCloudChat;
import com.welvatro.dyh.adapter.SearchResultSitesAdapter;
import com.welvatro.dyh.utils.BaseUtil;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.util.XtomWindowSize;

/**
 * 
 *
 * @ClassName:  MerchantAddMapAcitivity   
 * @Description:功能描述器(添加商家，企业信息 的位置定位)(商家添加,优惠劵创建,活动创建)(融云的聊天专用)   
 */
@SuppressLint("ResourceAsColor")
public class MerchantAddMapAcitivity extends DyhActivity implements
		PoiSearch.OnPoiSearchListener, AMap.OnCameraChangeListener, AMap.OnMapLongClickListener,
		GeocodeSearch.OnGeocodeSearchListener {

	/**
	 * Title bar views, wired in setListener.
	 */
	private ImageButton back;
	private Button right;
	private TextView title;

	private MapView mapView;               //高德地图的地图控件
	private AMap aMap;               //高德地图的地图

	/**
	 * One MarkerOptions object, holding the icon and anchor, is reused for every marker placed on
	 * the map.
	 */
	private MarkerOptions markerOption; //相当于点
	private MarkerOptions markerOptionHead; //相当于点

	/**
	 * Used only for the first camera move; later moves keep the user's zoom through currentLevel.
	 */
	public static final float ZOOM_LEVEL = 14.78f; //默认的缩放级别
	private String address;
	/**
	 * Set in onCameraChangeFinish and read by showInAmap and the ivreturn handler. It stays 0
	 * until the first camera change finishes.
	 */
	private  float currentLevel; //当前的缩放级别

	//4个角的经纬度坐标
	private String lat_n;    //北
	/**
	 * Edge coordinates stored as strings by onCameraChangeFinish, which recomputes them after
	 * every camera move.
	 */
	private String lng_e;    //东
	private String lat_s;    //南
	private String lng_w;    //西

	/**
	 * The coordinates handed back by the next button. They start from the intent extras, then
	 * follow the camera centre, a list selection, or the first POI of a reverse geocode, whichever
	 * happened last.
	 */
	private String lat;      //纬度
	private String lng;      //经度
	private LocationManagerProxy mAMapLocationManager;
	private ImageView locationHeadimg; //定位头像
	private Button next;
	/**
	 * Picks the class set on the result intent; see the next button handler.
	 */
	private String comefrom;//标注是从哪个页面过来的
	private FrameLayout mframe;
	private ImageView mImageView; //点击图片之后的出现的背景;
	

	private EditText etSearchTitle;//在搜索框中输入需要查询的地址信息
	private Button btnSearch; //实现在搜索地址信息
	private GeocodeSearch  geocoderSearch;
	private SearchResultSitesAdapter   sitesAdapter;
	private String orderdistance;

	/**
	 * Parallel to latlngs: index i in both lists describes the same place. The list click handler
	 * depends on this, so always fill and clear the two together.
	 */
	private ArrayList<String>  sites;  //搜索到的地点名称

	private View linearLayoutList; //设置地区的详细信息列表 自己添加了view 
	private ListView lvSearchedResult;   //实现的是搜到的地点的列表
	private ArrayList<LatLng> latlngs;//存放 POIitem 的latlng
	private String keyWord = "";
	private View search;  //点击搜索图片之后出现的搜索框
	private Button btnImage; //图片
	private boolean nextIsClick; //点击确定按钮是否能移动

	private FrameLayout frameView;

	// 经纬度存放  
	private LatLonPoint latLonPoint;

	private Button cancle;
	private String  geocodeSite;
	/**
	 * Sent back as the "address" extra. It is null until a reverse geocode or a list selection
	 * sets it.
	 */
	private String  sitename;//选中的地址名称
	private Button btnDelete;   //清楚我们在搜索框中中添加的信息；
    
	public ImageButton ibsmall;   //按下小的控制按钮
	public ImageButton iblarge;//按下大的控制按钮
	private ImageView ivreturn;//实现返回的功能（地图不随着我们移动而变化）
	private ImageView   ivCircle; //在我们加号左上角的小圆点

	/**
	 * Filled in onCreate and used by onCameraChangeFinish to size the edge offsets.
	 */
	private int screen_Height;  //屏幕 的宽和高
	private int screen_Width;
  private ImageView ivheadPoint; //头像下部分的图片；
	

	/**
	 * POI信息查询
	 */
	private PoiSearch.Query query;// Poi查询条件类
	private PoiSearch poiSearch;// POI搜索
	private PoiResult poiResult; // poi返回的结果
	/**
	 * Reset to 0 by each search, so only the first page of results is ever requested.
	 */
	private int currentPage = 0;// 当前页
	private int currentID=-1;//当前listview中的item id


	/**
	 * The geocoder and the two lists are created before init, because initLocation calls
	 * getAddress and the search callbacks write into the lists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_merchantaddmap);
		super.onCreate(savedInstanceState);
		mapView = (MapView) findViewById(R.id.substricbe_mapview);
		// MapView must receive onCreate with the saved state before getMap is called in init.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		//初始化 geocodesearch
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		screen_Width = XtomWindowSize.getWidth(mContext);
		screen_Height  = XtomWindowSize.getHeight(mContext);
		
		// Capacity 20 matches the page size requested in doSearchQuery.
		sites  =  new ArrayList<String>(20);
		latlngs = new ArrayList<LatLng>(20);


		init();
	}


	/**
	 * 初始化
	 */
	private void init() {
		// The null check keeps the map listeners from being set up more than once.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
		initLocation();
	}

	/**
	 * 对控件进行初始化
	 * @ClassName: MerchantAddMapAcitivity
	 * @Description: 对控件进行初始化 
	 * void
	 */
	@Override
	protected void findView() {
		back = (ImageButton) findViewById(R.id.button_title_left);
		right = (Button) findViewById(R.id.button_title_right);
		title = (TextView) findViewById(R.id.text_title);

		btnSearch = (Button) this.findViewById(R.id.search_button_subscribe);
		mImageView = (ImageView) findViewById(R.id.imageview_bg_search);

		search = findViewById(R.id.title_search);
		btnDelete = (Button) findViewById(R.id.delete_button);
		etSearchTitle = (EditText) findViewById(R.id.eedit_search);
		btnImage = (Button) findViewById(R.id.img_button_search);
		next = (Button) findViewById(R.id.next);
		cancle = (Button) findViewById(R.id.cancle);

		lvSearchedResult = (ListView) findViewById(R.id.listview_title_search);
		linearLayoutList = findViewById(R.id.lineaLayout_visible);

        ivreturn = (ImageView) findViewById(R.id.ivreturn);
        iblarge = (ImageButton) findViewById(R.id.iblarge);
        ibsmall = (ImageButton) findViewById(R.id.ibsmall);
        
        ivCircle = (ImageView) findViewById(R.id.substricbe_ivCircle);
        frameView = (FrameLayout) findViewById(R.id.frameview);
        locationHeadimg = (ImageView) findViewById(R.id.imageview_sub);
        mframe = (FrameLayout) findViewById(R.id.layout_sub);


	}

	/**
	 * Hides the built-in zoom and location buttons, which this layout replaces with iblarge,
	 * ibsmall and ivreturn, and registers this activity for long-click and camera events.
	 */
	private void setUpMap() {
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		// 不显示缩放控件
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.setMyLocationEnabled(true);// 开启定位
		aMap.setOnMapLongClickListener(this);
		//关心地图的变化
		aMap.setOnCameraChangeListener(this);
		aMap.setOnMapLongClickListener(this);

	}
	

	/**
	 * 
	 * 对控件添加数据
	 * 
	 * @ClassName: MerchantAddMapAcitivity
	 * @Description: 在传入的经纬度处标点并获取地址
	 */
	private void initLocation() {
		// Double.valueOf throws NullPointerException if an extra is missing and
		// NumberFormatException if it is not numeric, so the caller must pass both values as
		// decimal strings such as "39.9".
		LatLng homelatlng = new LatLng(Double.valueOf(lat),
				Double.valueOf(lng));
		//初始化 反向定位的 经纬度坐标，然后反向地理编码获取地址
		latLonPoint = new LatLonPoint(Double.valueOf(lat), Double.valueOf(lng));
		// Asynchronous; the address arrives later in onRegeocodeSearched.
		getAddress(latLonPoint);
		markerOption = new MarkerOptions();
		// Puts the icon point 60% across and 84% down the bitmap onto the coordinate.
		markerOption.anchor(0.6f, 0.84f);
		Bitmap bp = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.center_address);
		markerOption.icon(BitmapDescriptorFactory.fromBitmap(bp));
		
		// Uses ZOOM_LEVEL here because currentLevel has not been set by a camera change yet.
		aMap.moveCamera(CameraUpdateFactory
				.newLatLngZoom(homelatlng, ZOOM_LEVEL));
		markerOption.position(homelatlng);
		aMap.addMarker(markerOption);

	
	}

	
	/**
	 * 
	 * @ClassName: MerchantAddMapAcitivity
	 * @Description: 获取从别的activity传过来的数据
	 *               lng   经度默认
	 *               lat   纬度默认
	 * void
	 */
	@Override
	protected void getExras() {
		// Read as strings; initLocation parses them.
		lng = mIntent.getStringExtra("lng"); //传过来的经度
		lat = mIntent.getStringExtra("lat");  //传过来的纬度
		comefrom = mIntent.getStringExtra("comefrom");
	}
	


	@Override
	protected void setListener() {
		title.setText("位置");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		// The class set on the intent does not route the result. setResult always goes back to the
		// activity that started this one for a result, and only the extras are read there.
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent data  = new Intent(mContext,
						MerchantAddActivity.class);
				
				//点击从不同的界面进入之后，返回也回到不同的界面
				if("0".equals(comefrom)){//0代表是从商家信息界面点击进入的
		               data  = new Intent(mContext,
								MerchantAddActivity.class);
				}else if("1".equals(comefrom)){//1代表是从企业信息界面点击进入的
		               data  = new Intent(mContext,
								MerchantInforActivity.class);
				}else if("3".equals(comefrom)){// 3代表从活动创建界面进来的
					   data  = new Intent(mContext,
								ActivityCreateActivity.class);
				}else if("RongCloudChat".equals(comefrom)){// 从融云聊天界面进来的
					   data  = new Intent(mContext,
								RongCloudChat.class);
				}
				// Sends whatever values were set last. After a plain pan these are the camera
				// centre, while sitename may still describe an earlier point.
				data.putExtra("lng", lng);
				data.putExtra("lat", lat);
				data.putExtra("address", sitename);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		
		// Clears nextIsClick, hides the cancel button and the dot, and turns map scrolling back
		// on.
		cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nextIsClick = false;
				cancle.setVisibility(View.INVISIBLE);
				ivCircle.setVisibility(View.INVISIBLE);
				aMap.getUiSettings().setScrollGesturesEnabled(true);
			}
		});

		btnImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				//出现搜索出的动画
			    searchShow();
				//软键盘打开
				showSoftInput();
			}
		});
		
		
		
		//lvSearchedResult监听，这里获取的数据是列表，我们需要的是 某条目的经纬度以及 地址信息
		lvSearchedResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int Position,
					long id) {
				// Removes every marker, so only the selected place stays marked.
				aMap.clear();
				
				// Position indexes latlngs and sites in parallel; both were filled in the same
				// loop in onPoiSearched.
				LatLng  la = latlngs.get(Position);
				showView();
				showInAmap(la);
				latLonPoint = new LatLonPoint(la.latitude,la.longitude);
				// currentID is set to 0 whichever row was picked.
				currentID  = 0;
				lat = latlngs.get(Position).latitude+"";
				lng = latlngs.get(Position).longitude+"";
				sitename = sites.get(Position);
				
			}
		});

		// The bar is hidden before the keyword is checked. An empty keyword shows it again and
		// reopens the keyboard.
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//搜索框消失的动画
				searchHide();

				// A blank or whitespace-only entry comes back as "".
				keyWord = checkEditText(etSearchTitle);
				if ("".equals(keyWord)) {
					searchShow();
					XtomToastUtil.showShortToast(mContext, "请输入搜索关键字");
					Log.i("info", "请输入搜索关键字");

				   showSoftInput();
				} else {
					// The search is asynchronous. The list is shown now and filled when
					// onPoiSearched runs.
					doSearchQuery();
					lvSearchedResult.setVisibility(View.VISIBLE);
					mImageView.setVisibility(View.VISIBLE);//点击我们的搜索按钮出现整个屏幕的背景
					linearLayoutList.setVisibility(View.GONE);//隐藏我们的上下布局
					frameView.setVisibility(View.GONE);
					mInputMethodManager.hideSoftInputFromWindow(etSearchTitle.getWindowToken(), 0);//隐藏软键盘
					
					//自适应
					LinearLayout.LayoutParams param = new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lvSearchedResult.setLayoutParams(param);
					
				}
			}
		});
		
		
		//点击删除，删除输入的数据
		btnDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				etSearchTitle.setText("");
			}
		});
		
		//实现返回的功能（地图不随着我们移动而变化）
		ivreturn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Re-centres on the "lat" and "lng" values stored in shared preferences, keeping
				// the current zoom. Double.valueOf throws if those keys hold no number.
				LatLng alat = new LatLng(Double.valueOf(XtomSharedPreferencesUtil
						.get(mContext, "lat")), Double.valueOf(XtomSharedPreferencesUtil
								.get(mContext, "lng")));
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(alat, currentLevel));
			}
		});
	  
		iblarge.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap zooms in or out by one level; the new level is recorded when
				// onCameraChangeFinish fires.
				aMap.animateCamera(CameraUpdateFactory.zoomIn());
			}
		});
		
		ibsmall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				aMap.animateCamera(CameraUpdateFactory.zoomOut());
			}
		});
		
		
		//点击整个蒙层背景来隐藏输入框
		mImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				btnImage.setVisibility(View.VISIBLE);
			  	mImageView.setVisibility(View.GONE);//隐藏图片整个屏幕背景
				searchHide();

				// toggleSoftInput flips the keyboard state rather than forcing it closed.
				// HIDE_NOT_ALWAYS skips the hide if the keyboard was opened with SHOW_FORCED.
				mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//隐藏软键盘
				
			}
		});
	}

   //软键盘打开
	private void showSoftInput() {
		// The field must be focused before the keyboard toggle so that the typed text goes into
		// it.
		etSearchTitle.setFocusable(true);
		etSearchTitle.requestFocus();
		etSearchTitle.setFocusableInTouchMode(true);
		mInputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);//自动打开软键盘
	}
	
	
	
	/**
	 * 
	 * @ClassName: MerchantAddMapAcitivity
	 * @Description: 一进入界面的 视图样式
	 * void
	 */
	private void showView() {
		// Restores the normal map view: the result list and overlay are hidden and the map frames
		// are shown.
		lvSearchedResult.setVisibility(View.GONE);//隐藏我们的搜索后的结果列表
		mImageView.setVisibility(View.GONE);
		frameView.setVisibility(View.VISIBLE);
		linearLayoutList.setVisibility(View.VISIBLE);
		
	}
	
	

	/**
	 * 客户点击开始的方法的方法
	 */
	public void searchButton() {
		// Same keyword check as the search button, but without changing the layout.
		keyWord = checkEditText(etSearchTitle);
		if ("".equals(keyWord)) {
			XtomToastUtil.showShortToast(mContext, "请输入搜索关键字");
			Log.i("info", "请输入搜索关键字");
		} else {
			doSearchQuery();
		}
	}

	protected void doSearchQuery() {
		// Each new search starts again from page 0.
		currentPage = 0;
		// The query is kept in a field so that onPoiSearched can drop results from an older query.
		// The empty type and city leave both unrestricted.
		query = new PoiSearch.Query(keyWord, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		query.setPageSize(20);// 设置每页最多返回多少条poiitem
		query.setPageNum(currentPage);// 设置查第一页

		// A new PoiSearch is built for each query and reports back to this activity.
		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();// 异步搜索
	}

	/********************** 生命周期 *****************************/
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		// MapView needs every lifecycle call forwarded to it; onResume and onPause keep its
		// rendering in step with the activity.
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the map release its resources.
		mapView.onDestroy();

	}

	@Override
	protected void callAfterDataBack(XtomNetTask netTask) {
	}

	/**
	 * 设定经纬度获得地址
	 * 
	 * @ClassName: MerchantAddMapAcitivity
	 * @param latLonPoint
	 *            void
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 30000,
				GeocodeSearch.AMAP);
		// The query searches within 30000 metres of the point using AMap coordinates; the answer
		// comes back in onRegeocodeSearched.
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	/**
	 * Returns the trimmed text, or "" for a null field, null text, or text that is only
	 * whitespace.
	 */
	private String checkEditText(EditText editText) {
		if (editText != null && editText.getText() != null
				&& (!editText.getText().toString().trim().equals(""))) {
			return editText.getText().toString().trim();
		} else {
			return "";
		}
	}

	/*******************POI中选地址 begin **********************************/
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
		
	}
	/**
	 * 清空搜索结果数据
	 * @ClassName: MerchantAddMapAcitivity
	 * void
	 */
	private void clearArrayList(){
		// Both lists are cleared together so they stay parallel.
		if (sites != null) {
			sites.clear();
		}
		if (latlngs != null) {
			latlngs.clear();
		}
		
	}

	/**
	 * resultCode 0 means the search went through; anything else shows the network toast. A result
	 * whose query is not the current one, such as an older search finishing after a newer one, is
	 * ignored without a message.
	 */
	@Override
	public void onPoiSearched(PoiResult result, int resultCode) {   //搜索的地点 result
		// 返回正确的 result

		if (resultCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果

				if (result.getQuery().equals(query)) {// 是否是同一条

					poiResult = result;
					List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始

					// An empty list shows a toast, but the old results are still cleared below; a
					// null list shows no toast.
					if (poiItems != null && poiItems.size() == 0) {
						XtomToastUtil.showLongToast(mContext, "对不起，没有搜索到相关数据！");
					}
					// The old adapter is notified after clearing so it does not show stale rows.
					clearArrayList();
					if (sitesAdapter != null) {
						sitesAdapter.notifyDataSetChanged();
					}

					// Suggested cities are only counted; no list is built from them.
					List<SuggestionCity> suggestionCities = poiResult
							.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有搜索关键字携带的城市列表
					if (poiItems != null && poiItems.size() > 0) {

						for (PoiItem pi : poiItems) {
							sites.add(pi.getTitle() );
							LatLng la = new LatLng(pi.getLatLonPoint().getLatitude(),
									pi.getLatLonPoint().getLongitude());
							
							latlngs.add(la);
						}

						Log.i("info", "关键词搜索结果 sites.size()==" + sites.size());

						// A new adapter is built on each successful search.
						sitesAdapter = new SearchResultSitesAdapter(mContext, sites);
						
						Log.i("info", "关键词搜索结果 sites.size()==" + sites.size());
						lvSearchedResult.setAdapter(sitesAdapter);
						sitesAdapter.notifyDataSetChanged();
						
					} else if (suggestionCities != null) {

						int num = suggestionCities.size();
						
					}
				}
			} else {
				XtomToastUtil.showLongToast(mContext, "对不起，没有搜索到相关数据！");
			}
		}else {
			XtomToastUtil.showLongToast(mContext, "亲，无法连接网络，请检查网络设备!");
		}
	}

	@Override
	public void onMapLongClick(LatLng latlng) {   	//长按地图的其他地方 标点
		// The point is reverse-geocoded, old markers are cleared, and the new marker is shown. lat
		// and lng are not set here; the camera move in showInAmap updates them through
		// onCameraChangeFinish.
		LatLng alat = new LatLng(latlng.latitude,latlng.longitude);
		latLonPoint = new LatLonPoint(latlng.latitude,latlng.longitude);
		getAddress(latLonPoint);
		//先清除长按标记的点  
		aMap.clear();
		showInAmap(alat);
		
	}

	/**
	 * Centres on the point at currentLevel, so the user's zoom is kept, and adds a marker with the
	 * shared icon and anchor.
	 */
	private void showInAmap(LatLng alat) {
		aMap.moveCamera(CameraUpdateFactory
				.newLatLngZoom(alat, currentLevel));
		markerOption.position(alat);
		aMap.addMarker(markerOption);
	}


	@Override
	public void onCameraChange(CameraPosition position) {
		// 地图状态改变过程中触发
	}


	/**
	 * Records the zoom and the camera centre as lat and lng, then estimates four edge coordinates
	 * from the screen width and the map's metres-per-pixel scale.
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition position) {          //每次更新位置
		
		// 当地图状态发生改变后触发
		currentLevel = position.zoom;
		float scale = aMap.getScalePerPixel();
		DecimalFormat format = new DecimalFormat("#.00");
		lng = String.valueOf(position.target.longitude);
		lat = String.valueOf(position.target.latitude);
		//shared 默认的经纬度坐标


        String  lat = XtomSharedPreferencesUtil.get(mContext,
				"lat");
		LatLng latLng = position.target;
		// Pixel offset half the width minus 20 across and 70 down. For width 1080 this gives 520
		// and 70, sqrt(520²+70²) ≈ 524.7 pixels, multiplied by scale to get metres. The division
		// is integer division.
		float distance = (float) (scale*Math.sqrt(Math.pow(screen_Width/2-20, 2)+Math.pow(70, 2)));
		// For width 1080, atan(70/520) ≈ 7.67° and atan(520/70) ≈ 82.33°. That gives angles A ≈
		// 187.67, B ≈ 172.33, C ≈ 7.67 and D ≈ 352.33.
		double angleA = 180  +   Math.toDegrees(Math.atan(70.0/ (screen_Width/2-20)));//西边
		double angleB = 90 + Math.toDegrees(Math.atan((screen_Width/2-20)/70.0));//北边
		double angleC = Math.toDegrees(Math.atan(70.0/ (screen_Width/2-20)));//东边
		double angleD = 270+ Math.toDegrees(Math.atan((screen_Width/2-20)/70.0));//南边
		
		LatLng  latA = BaseUtil.ConvertDistanceToLogLat(distance,latLng, angleA);
		LatLng  latB  = BaseUtil.ConvertDistanceToLogLat(distance, latLng, angleB);
		LatLng  latC  = BaseUtil.ConvertDistanceToLogLat(distance, latLng, angleC);
		LatLng  latD  = BaseUtil.ConvertDistanceToLogLat(distance, latLng, angleD);

		  // Only the longitude of A and C and the latitude of B and D are kept.
		  lng_w = latA.longitude+"";
		  lng_e = latC.longitude+"";
		  lat_n = latB.latitude+"";
		  lat_s = latD.latitude+"";
	

	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		
	}


	/**
	 * The base class requires these network hooks; this screen looks places up only through the
	 * AMap search callbacks, so they are empty.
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
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		
	}
	

	//搜索 View    出现
	private void searchShow() {
		// The search icon is hidden at once. The bar, button and overlay become visible only when
		// the slide-in animation ends.
		btnImage.setVisibility(View.INVISIBLE);
		Animation animation = AnimationUtils.loadAnimation(mContext,
				 R.anim.left_in);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				search.setVisibility(View.VISIBLE);
				btnSearch.setVisibility(View.VISIBLE);
				mImageView.setVisibility(View.VISIBLE);//点击整个屏幕如图背景

			}
		});
		search.startAnimation(animation);
	}
	
	//搜索 View    消失
	private void searchHide() {
		// Mirrors searchShow. The search icon comes back and the overlay hides only when the
		// slide-out animation ends.
		btnSearch.setVisibility(View.INVISIBLE);
		Animation animation = AnimationUtils.loadAnimation(mContext,
				 R.anim.left_out);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				search.setVisibility(View.INVISIBLE);
				btnImage.setVisibility(View.VISIBLE);
				mImageView.setVisibility(View.INVISIBLE);//点击整个图片背景
			
			}
		});
		search.startAnimation(animation);
	}

	
	/************ 根据经纬度显示  地址信息 *******************/
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

		// An address is used only when rCode is 0 and result is not null; otherwise a failure
		// toast is shown and nothing else changes.
		RegeocodeAddress mAddress = (rCode == 0 && result != null) ? result.getRegeocodeAddress() : null;
		
		String site = null;
		if (mAddress == null) {
			site = "获取位置失败";
			XtomToastUtil.showShortToast(mContext, site);
		} else {
			// A building name, when present, becomes sitename. Otherwise the nearby POIs refill
			// sites and latlngs.
			site = mAddress.getBuilding();
			if (isNull(site)) {//点击地图之后没有标识点
				List<PoiItem> ps = result.getRegeocodeAddress().getPois();
				//点击listview和其他item 的标识点都不算被清除
                clearArrayList();
				
				// With no building name and no POIs, sitename, lat and lng keep their earlier
				// values.
				if (ps != null && ps.size() > 0) {
					
					for (PoiItem pi : ps) {
						sites.add(pi.getTitle());
						LatLng lat = new LatLng(pi.getLatLonPoint().getLatitude(),
								pi.getLatLonPoint().getLongitude());
						
						latlngs.add(lat);
					}
					if (sites.size() == 0) {
						XtomToastUtil.showShortToast(mContext, "没有相关数据，请重新操作！");
						return;
					}
					
					Log.i("info", "sites.size()====" + sites.size());
					
					// Snaps the returned coordinates and name to the first nearby POI, which may
					// differ slightly from the point that was pressed.
					lat = "" + latlngs.get(0).latitude;
					lng = "" + latlngs.get(0).longitude;
					sitename = sites.get(0);
					
				}
				if (sitesAdapter != null) {
					sitesAdapter.notifyDataSetChanged();
				}
				
			}

			// A building name overrides any POI name chosen above.
			if (!isNull(site)) {
				sitename = site;
			}
		}
	}

}
