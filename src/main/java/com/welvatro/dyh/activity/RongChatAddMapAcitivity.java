/*
 * Lets the user pick a location on a Baidu map and hands it back as a result intent carrying lng,
 * lat and address extras. The map opens centred on the lat and lng passed in the launching intent.
 * A long press marks a point and reverse-geocodes it into the sites list. A keyword search in the
 * saved city fills dizhis, and tapping one of its rows moves the marker there. Both paths write
 * the shared lat, lng and sites fields, and whatever those fields hold when next is pressed is
 * what gets returned.
 */
package com.welvatro.dyh.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.R;
import com.welvatro.dyh.RongCloudChat;
import com.welvatro.dyh.adapter.SearchResultSitesAdapter;
import com.welvatro.dyh.model.Position;
import com.zxing.android.view.CaptureView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.util.XtomWindowSize;

@SuppressLint("ResourceAsColor")
public class RongChatAddMapAcitivity extends DyhActivity implements OnGetGeoCoderResultListener,OnGetPoiSearchResultListener {
	private Button btnSearch;
	private Button btnImage;
	private View search;
	private SearchResultSitesAdapter	sitesAdapter;
	private Button cancle;
	private Button next;
	/**
	 * Address strings, of which only index 0 is read, when next is pressed. The list starts with
	 * the saved street and is replaced either by reverse-geocode results or by one tapped search
	 * result.
	 */
	private ArrayList<String> sites;
	/**
	 * Results of the latest keyword search, kept in the same order as the list rows, so a row
	 * position indexes this list directly.
	 */
	private ArrayList<Position> dizhis;
	private EditText etSearchTitle;
	private ListView lvSearchedResult;
	private ImageView mImageView;
	private Button btnDelete;
	private int screen_Height;
	private int screen_Width;
	private String lng_e;
	private String lat_n;
	private String lng_w;
	private String lat_s;
	private View linearLayoutList;
	private ImageButton back;
	private Button right;
	private TextView title;
	public static final float ZOOM_LEVEL = 16;
	private ImageView ivheadPoint;
	private String keyWord = "";
	private int currentPage = 0;
	String cityname;
	private ImageView ivreturn;
	private float currentLevel;
	private BaiduMap baiduMap;
	private MapView mapView;
	private int currentID = -1;
	/**
	 * Chooses the target class of the result intent built by the next button.
	 */
	private String comefrom;
	private String orderdistance;
	/**
	 * The current pick as decimal strings. They are seeded from the intent and overwritten by long
	 * presses and row taps. They are parsed with Double.valueOf, so they must hold numeric text.
	 */
	private String lng;
	private String lat;
	private ImageView locationHeadimg;
	private FrameLayout mframe;
	private FrameLayout frameView;
	private String address;
	private CaptureView ivCircle;
	public ImageButton iblarge;
	public ImageButton ibsmall;
	/**
	 * One icon shared by every marker this screen adds. It is recycled in onDestroy, after which
	 * no marker may use it.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
	private boolean nextIsClick;
	private String sitename;
	private String geocodeSite;
	/**
	 * Created in onCreate after init, and used only from the long-press listener, which cannot
	 * fire before onCreate ends.
	 */
	GeoCoder mSearch = null;
	PoiSearch poiSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base onCreate runs, so any view lookup made during it sees
		// this layout.
		setContentView(R.layout.activity_merchantmap);
		super.onCreate(savedInstanceState);
		cityname = XtomSharedPreferencesUtil.get(mContext,
				"cityname");
		mapView = (MapView) findViewById(R.id.substricbe_mapview);
		screen_Width = XtomWindowSize.getWidth(mContext);
		screen_Height = XtomWindowSize.getHeight(mContext);
		sites = new ArrayList<String>(20);
		dizhis = new ArrayList<Position>(20);
		// init parses the lat and lng fields from getExras. A missing extra makes Double.valueOf
		// throw a NullPointerException, and non-numeric text throws a NumberFormatException.
		init();

		// 地理编码
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		// poi搜索对象处理
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);

		String street = XtomSharedPreferencesUtil.get(mContext,
				"street");
		// Seeds sites with the stored street, so pressing next without any pick returns that
		// street as the address.
		sites.add(street);

	}
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		
	}
	
	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult result) {
		
	}
	
	/**
	 * POI搜索回调
	 * 关键词
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		// On failure the toast is shown and dizhis and the list keep their previous contents.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(mContext, "未找到结果",Toast.LENGTH_LONG).show();
			return;
		}

		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			List<PoiInfo> poiInfoList = result.getAllPoi();
			// The list is rebuilt from scratch. For example, 10 POIs in the result give 10
			// Position entries in the order the service returned them.
			dizhis.clear();
			for (int i = 0; i < poiInfoList.size(); i++) {
				PoiInfo poiInfo = poiInfoList.get(i);
				String address = poiInfo.address;
				String name = poiInfo.name;
				LatLng latLng = poiInfo.location;
				double latitude = latLng.latitude;
				double longitude = latLng.longitude;
				String lat = String.valueOf(latitude);
				String lng = String.valueOf(longitude);

				Log.d("address",name+":"+ address);
				Position dizhilist = new Position(name, address, lng, lat);
				dizhis.add(dizhilist);
			}
			// A new adapter is set for every successful result, so the list always shows the
			// latest search.
			sitesAdapter = new SearchResultSitesAdapter(mContext, dizhis);
			Log.i("info", "关键词搜索结果 sites.size()==" + sites.size());
			lvSearchedResult.setAdapter(sitesAdapter);
			sitesAdapter.notifyDataSetChanged();
			
		}
		
	}	

	/**
	 * 初始化地图
	 */
	private void init() {
		// The map handle and the long-press listener are set up only once; initLocation runs on
		// every call.
		if (baiduMap == null) {
			baiduMap = mapView.getMap();
			setUpMap();
		}
		initLocation();
	}
	/**
	 * 获取逆地理编码地址回调
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// sites is cleared before the result is checked. A failed lookup, or a null POI list,
		// leaves it empty, and next then sends "" as the address.
		sites.clear();
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
		} else {
			List<PoiInfo> poiInfo = result.getPoiList();
			for (int i = 0; poiInfo != null && i < poiInfo.size(); i++) {
				PoiInfo potinfo = poiInfo.get(i);
				String address = potinfo.address;
				String city = potinfo.city;
				String name = potinfo.name;
				Log.d("poiInfo", city+":"+name+":"+address);
				sites.add(address);
			}
		}
	}

	/** 
	 *  实现地理编码回调
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}
	@Override
	protected void findView() {
		back = (ImageButton) findViewById(R.id.button_title_left);
		right = (Button) findViewById(R.id.button_title_right);
		title = (TextView) findViewById(R.id.text_title);
		btnSearch = (Button) findViewById(R.id.search_button_subscribe);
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
		iblarge.setVisibility(View.GONE);// 放大
		ibsmall = (ImageButton) findViewById(R.id.ibsmall);
		ibsmall.setVisibility(View.GONE);// 缩小拿掉了
		ivCircle = (CaptureView) findViewById(R.id.substricbe_ivCircle);
		ivCircle.setVisibility(View.GONE);
		frameView = (FrameLayout) findViewById(R.id.frameview);
		locationHeadimg = (ImageView) findViewById(R.id.imageview_sub);
		mframe = (FrameLayout) findViewById(R.id.layout_sub);
	}

	/**
	 * 设置地图监听
	 */
	private void setUpMap() {
		//长按地图获取该点经纬度
		baiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
			@Override
			public void onMapLongClick(LatLng point) {
				// Clearing first keeps a single marker on the map.
				baiduMap.clear();
				// Only the target is set, so the map pans to the point but keeps the user's
				// current zoom.
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(point);
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
				MarkerOptions newmarkerOption = new MarkerOptions();
				newmarkerOption.position(point);
				newmarkerOption.icon(bdA);
				baiduMap.addOverlay(newmarkerOption);
				ReverseGeoCodeOption option = new ReverseGeoCodeOption();
				// The lookup is asynchronous, and its addresses reach sites in
				// onGetReverseGeoCodeResult. If next is pressed before that, lat and lng already
				// point at the new spot while sites still holds the earlier addresses.
				mSearch.reverseGeoCode(option.location(point));
				lat = String.valueOf(point.latitude);
				lng = String.valueOf(point.longitude);
			}
		});
	}

	/**
	 * 将地图移到传入的经纬度并标记
	 */
	private void initLocation() {
		XtomSharedPreferencesUtil.get(mContext, "lat");
		XtomSharedPreferencesUtil.get(mContext, "lng");
		// Centres on the lat and lng fields taken from the intent. This is the only place
		// ZOOM_LEVEL 16 is applied.
		LatLng ll1 = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
		LatLng ll = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(ll).zoom(ZOOM_LEVEL);
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
		MarkerOptions newmarkerOption = new MarkerOptions();
		newmarkerOption.position(ll);
		newmarkerOption.icon(bdA);
		baiduMap.addOverlay(newmarkerOption);
	}
	@Override
	protected void getExras() {
		// Either value is null if the caller omitted it, and init cannot parse null.
		lng = mIntent.getStringExtra("lng");
		lat = mIntent.getStringExtra("lat");
		Log.d("111111111111myLng+myLat",lng+":"+lat);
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
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The snapshot is delivered later through the callback and is written to
				// baidumap.png at the root of external storage, replacing any earlier file. The
				// result intent below does not wait for it.
				baiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
					@Override
					public void onSnapshotReady(Bitmap bitmap) {
						File file = new File(Environment.getExternalStorageDirectory(), "baidumap.png");
						FileOutputStream out = null;
						try {
							out = new FileOutputStream(file);
							// The stream is flushed only when compression succeeds, and it is
							// closed in finally either way. I/O errors are only printed.
							if(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)){
							       out.flush();
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							if (out != null) {
								try {
									out.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
				 // comefrom "1" selects MerchantInforActivity, "3" ActivityCreateActivity and
				 // "RongCloudChat" RongCloudChat. "0", any other value, or null keeps
				 // MerchantAddActivity.
				 Intent data = new Intent(mContext, MerchantAddActivity.class);
				 if ("0".equals(comefrom)) {
				 data = new Intent(mContext, MerchantAddActivity.class);
				 } else if ("1".equals(comefrom)) {
					 data = new Intent(mContext, MerchantInforActivity.class);
				 } else if ("3".equals(comefrom)) {
				 data = new Intent(mContext, ActivityCreateActivity.class);
				 } else if ("RongCloudChat".equals(comefrom)) {
					 data = new Intent(mContext, RongCloudChat.class);
				 } 
				data.putExtra("lng", lng);
				data.putExtra("lat", lat);
				// The address sent back is the first entry in sites, or empty when sites has none. It is the saved street
				// at start, the reverse-geocoded addresses after a long press, or the single
				// picked address after a list tap.
				data.putExtra("address", sites.isEmpty() ? "" : sites.get(0));
				setResult(RESULT_OK, data);
				finish();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the drag state: the cancel button and the capture circle are hidden, and
				// map scrolling is enabled again.
				nextIsClick = false;
				cancle.setVisibility(View.INVISIBLE);
				ivCircle.setVisibility(View.INVISIBLE);
				baiduMap.getUiSettings().setScrollGesturesEnabled(true);
			}
		});
		btnImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchShow();
				showSoftInput();
			}

		});
		lvSearchedResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Removes the old marker before the tapped result is marked.
				baiduMap.clear();
				showView();
				// Row positions match dizhis indexes because the adapter is built on that list.
				Position dizhilist = dizhis.get(position);
				lat = dizhilist.getLat();
				lng = dizhilist.getLng();
				String address2 = dizhilist.getAddress();
				// These strings come from String.valueOf of doubles in onGetPoiResult, so they
				// parse back without error.
				LatLng ll1 = new LatLng(Double.valueOf(lat),
						Double.valueOf(lng));
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(ll1);
				baiduMap.animateMapStatus(MapStatusUpdateFactory
						.newMapStatus(builder.build()));
				MarkerOptions newmarkerOption = new MarkerOptions();
				newmarkerOption.position(ll1);
				newmarkerOption.icon(bdA);
				baiduMap.addOverlay(newmarkerOption);
				// sites is replaced by the single tapped address, so next returns it together with
				// this row's coordinates.
				sites.clear();
				sites.add(address2);	
			}
		});
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bar is hidden first; on an empty keyword, searchShow brings it back together
				// with the keyboard.
				searchHide();
				keyWord = checkEditText(etSearchTitle);
				if ("".equals(keyWord)) {
					searchShow();
					XtomToastUtil.showShortToast(mContext, "请输入搜索关键字");
					Log.i("info", "请输入搜索关键字");
					showSoftInput();
				} else {
					// Searches page 0 within cityname, which is read from preferences in onCreate.
					// The results arrive in onGetPoiResult.
					poiSearch.searchInCity((new PoiCitySearchOption())
							.city(cityname).keyword(keyWord).pageNum(0));
					// The result list replaces the map frame until a row tap calls showView.
					lvSearchedResult.setVisibility(View.VISIBLE);
					mImageView.setVisibility(View.VISIBLE);
					linearLayoutList.setVisibility(View.GONE);
					frameView.setVisibility(View.GONE);
					mInputMethodManager.hideSoftInputFromWindow(
							etSearchTitle.getWindowToken(), 0);
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lvSearchedResult.setLayoutParams(param);
				}
			}
		});
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etSearchTitle.setText("");
			}
		});
		ivreturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These locals shadow the lat and lng fields, so the current pick is left
				// unchanged.
				String lat = XtomSharedPreferencesUtil.get(mContext,"lat");
				String lng = XtomSharedPreferencesUtil.get(mContext,"lng");
				LatLng ll1 = new LatLng(Double.valueOf(lat),Double.valueOf(lng));
			}
		});
		iblarge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		ibsmall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Tapping the overlay closes the search bar and toggles the keyboard.
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnImage.setVisibility(View.VISIBLE);
				mImageView.setVisibility(View.GONE);
				searchHide();
				mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
	}

	/**
	 * 显示软键盘
	 */
	private void showSoftInput() {
		// Focus is requested before the keyboard is forced open, so typed input goes to the search
		// field.
		etSearchTitle.setFocusable(true);
		etSearchTitle.requestFocus();
		etSearchTitle.setFocusableInTouchMode(true);
		mInputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * 点击listView页面隐藏
	 */
	private void showView() {
		// Reverses the layout set by the search button: the list is hidden and the map frame is
		// shown again.
		lvSearchedResult.setVisibility(View.GONE);
		mImageView.setVisibility(View.GONE);
		frameView.setVisibility(View.VISIBLE);
		linearLayoutList.setVisibility(View.VISIBLE);
	}

	/**
	 * 搜索附近按钮动作
	 * 
	 */
	public void searchButton() {
		// Uses the same empty check as the search button. With text, it only resets currentPage to
		// 0 through doSearchQuery.
		keyWord = checkEditText(etSearchTitle);
		if ("".equals(keyWord)) {
			XtomToastUtil.showShortToast(mContext, "请输入搜索关键字");
			Log.i("info", "请输入搜索关键字");
		} else {
			doSearchQuery();
		}
	}

	/** 
	 *  重置搜索页码
	 */
	protected void doSearchQuery() {
		// Sets the page counter back to the first page, 0.
		currentPage = 0;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		// The map view is forwarded each lifecycle step so that it pauses and resumes with the
		// activity.
		super.onResume();
		//在activity执行onResume时必须调用mapView. onResume ()
		mapView.onResume();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		//在activity执行onPause时必须调用mapView. onPause ()
		mapView.onPause();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the map view store its own state in the same bundle.
		mapView.onSaveInstanceState(outState);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//在activity执行onDestroy时必须调用mapView. onDestroy()
		mapView.onDestroy();
		// bdA and both search objects are released after the map view is destroyed, so no later
		// marker or lookup can use them.
		bdA.recycle();
		poiSearch.destroy();
		mSearch.destroy();
	}

	/**
	 * 获取输入框的内容
	 * 
	 * @param editText
	 * @return
	 */
	private String checkEditText(EditText editText) {
		// Returns the trimmed text, or "" when the field is null or blank. For example, "  cafe "
		// gives "cafe", and "   " gives "".
		if (editText != null && editText.getText() != null
				&& !editText.getText().toString().trim().equals("")) {
			return editText.getText().toString().trim();
		} else {
			return "";
		}
	}

	private void clearArrayList() {
		// Empties sites when the list exists.
		if (sites != null) {
			sites.clear();
		}
	}

	/**
	 * The search button is hidden at once. The bar, the search button and the overlay become
	 * visible only when the slide-in animation ends.
	 */
	private void searchShow() {
		btnImage.setVisibility(View.INVISIBLE);
		Animation animation = AnimationUtils.loadAnimation(mContext,
				R.anim.left_in);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				search.setVisibility(View.VISIBLE);
				btnSearch.setVisibility(View.VISIBLE);
				mImageView.setVisibility(View.VISIBLE);
			}
		});
		search.startAnimation(animation);
	}

	/**
	 * The mirror of searchShow. The search button is hidden at once, and after the slide-out the
	 * bar and the overlay disappear and the image button returns.
	 */
	private void searchHide() {
		btnSearch.setVisibility(View.INVISIBLE);
		Animation animation = AnimationUtils.loadAnimation(mContext,
				R.anim.left_out);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				search.setVisibility(View.INVISIBLE);
				btnImage.setVisibility(View.VISIBLE);
				mImageView.setVisibility(View.INVISIBLE);
			}
		});
		search.startAnimation(animation);
	}
}
