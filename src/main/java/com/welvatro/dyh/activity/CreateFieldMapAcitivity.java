/*
 * Lets the user pick a venue location on a Baidu map and returns it, with a captured map image, to
 * the calling screen. The map opens centered on the lat and lng extras. A long press drops a
 * marker and starts a reverse geocode whose answer refills sites. A keyword search in the stored
 * city fills dizhis and the result list, and picking a row moves the marker and replaces sites and
 * the coordinates. The lat and lng fields and the first entry of sites are the shared state that
 * the pick paths update and the confirm step reads; confirming takes two presses of next, the
 * first showing the capture frame and the second snapshotting it, setting the result and finishing
 * once the PNG is written.
 */
package com.welvatro.dyh.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapLongClickListener;
import com.baidu.mapapi.map.BaiduMap.SnapshotReadyCallback;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Projection;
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

/**
 * 创建场地地点Activity
 */
@SuppressLint("ResourceAsColor")
public class CreateFieldMapAcitivity extends DyhActivity  implements  OnGetGeoCoderResultListener ,OnGetPoiSearchResultListener{
	private ImageButton back;
	private Button right;
	private TextView title;
	private Button btnSearch;
	private Button btnDelete;
	private ImageView mImageView;
	private View search;
	private Button btnImage;
	private EditText etSearchTitle;
	private ListView lvSearchedResult;
	private ImageView ivreturn;
	private View linearLayoutList;
	private Button cancle;
	private Button next;
	private CaptureView captureView;
	private FrameLayout frameView;
	private ImageView locationHeadimg;
	private FrameLayout mframe;
	/**
	 * Trimmed text of the last search attempt, or "" when the box was empty or blank.
	 */
	private String keyWord = "";
	private SearchResultSitesAdapter sitesAdapter;
	private int currentPage = 0;
	/**
	 * Candidate addresses for the current point, where entry 0 is what the confirm step returns as
	 * "address". The geocode callback and the list pick both refill it right after clearing it,
	 * which keeps sites.get(0) valid.
	 */
	private ArrayList<String> sites;
	private ArrayList<LatLng> latlngs;
	/**
	 * True while the capture frame is shown, between the first and second press of next; cancel
	 * resets it.
	 */
	private boolean nextIsClick;
	public ImageButton iblarge;
	public ImageButton ibsmall;
	private MapView mapView;
	private float currentLevel;
	private boolean isCreate;
	private String geocodeSite;
	// 定义定位的范围经纬度
	private String lng_w;
	private String lng_e;
	private String lat_n;
	private String lat_s;
	/**
	 * The chosen point as decimal strings: set from the intent extras, replaced by a long press or
	 * a list pick, and sent back as the "lng" and "lat" extras.
	 */
	private String lng;
	private String lat;
	private String orderdistance;
	private String sitename;
	private String address;
	/** 屏幕的宽度 */
	private int screen_Width;
	/** 屏幕的高度 */
	private int screen_Height;

	/** 缩放级别 */
	public static final float ZOOM_LEVEL = 14.78F;
	private ImageView ivheadPoint;
	/**
	 * Latest keyword-search results; row i of the list shows dizhis.get(i), so the item click can
	 * index it by position.
	 */
	private ArrayList<Position> dizhis;
	private BaiduMap baiduMap;
	/**
	 * Stored city name, used as the city for the keyword search.
	 */
	String cityname;
	String newAddress = "";
	private int currentID=-1;
	// 构建Marker图标  
	BitmapDescriptor bdA = BitmapDescriptorFactory  .fromResource(R.drawable.icon_marka);  
	 GeoCoder mSearch = null; // 地理编码模块，用来做地址查询服务
	/**
	 * Address passed in by the caller, if any, shown in the search box and on the search button at
	 * start.
	 */
	String addressofmap = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_subscribe);
		super.onCreate(savedInstanceState);
		cityname = XtomSharedPreferencesUtil.get(mContext, "cityname");
		 mapView = (MapView) findViewById(R.id.substricbe_mapview);
		this.screen_Width = XtomWindowSize.getWidth(mContext);
		this.screen_Height = XtomWindowSize.getHeight(mContext);

		this.sites = new ArrayList<String>(20);
		this.latlngs = new ArrayList<LatLng>(20);
		this.dizhis = new ArrayList<Position>(20);
		// init() turns the lat and lng strings into a LatLng, so they must already hold numbers by
		// this point; a null or non-numeric value makes Double.valueOf throw.
		init();
		// The geocoder and the POI search report back to this activity through the listener
		// methods below, and both are released in onDestroy.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		
		String street = XtomSharedPreferencesUtil.get(mContext,
				"street");
		// Seeds sites with the stored street so sites.get(0) has a value even if the user confirms
		// without picking a point.
		this.sites.add(street);
	    // The same timestamp names the snapshot file, <millis>.png on external storage, and is
	    // stored under "currentTimeMillis" so that name can be found from preferences.
	    currentTimeMillis = System.currentTimeMillis();
	    XtomSharedPreferencesUtil.save(mContext, "currentTimeMillis", currentTimeMillis+"");
		// Only when the caller passed an address does it prefill the search box and the search
		// button label.
		if(!addressofmap.equals("")){
			 etSearchTitle.setText(addressofmap);
			 btnImage.setText(addressofmap);
	
		}
	  
	
	}
	long currentTimeMillis;
	
	PoiSearch poiSearch;
	
	
	//POI搜索
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		//poi搜索的详情
		
	}


	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult result) {
		
		
	}


	@Override
	public void onGetPoiResult(PoiResult result) {
		 // A null result or any error code only shows a toast; the previous list stays as it was.
		 if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			 Toast.makeText(mContext, "未找到结果", Toast.LENGTH_LONG)
             .show();
			 return;
    }

    if (result.error == SearchResult.ERRORNO.NO_ERROR) {
       
    	 // Old results are dropped before refilling, keeping dizhis index-aligned with the new
    	 // list.
    	 dizhis.clear();
    	 List<PoiInfo> allPoi = result.getAllPoi();
    	for (int i = 0; i < allPoi.size(); i++) {
    	
    		PoiInfo poiInfo = allPoi.get(i);
    		 String address = poiInfo.address;
    		 String name = poiInfo.name;
    		LatLng ll = poiInfo.location;
    		 // Coordinates are kept as strings, e.g. 39.915 becomes "39.915", and are parsed back
    		 // with Double.valueOf when a row is picked.
    		 Double  llat = ll.latitude ;
    		 Double llng = ll.longitude; 
    		 String  lat=String.valueOf(llat);
    		 String lng=String.valueOf(llng);
			Log.d("address", name+":"+address);
    		 // Position takes the longitude before the latitude here.
    		 Position position = new Position(name, address, lng, lat);
    		 dizhis.add(position);
    	}
    	
	   // A fresh adapter over dizhis is set each time, so the list shows only this search's rows.
	   sitesAdapter = new SearchResultSitesAdapter(
				mContext, dizhis);

	   Log.i("info", "关键词搜索结果 sites.size()=="+sites.size());
	   lvSearchedResult.setAdapter(sitesAdapter);
	   sitesAdapter.notifyDataSetChanged();
	
	}
   
		
	}


	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
		
	
	}

	@Override
	public  void onGetReverseGeoCodeResult(ReverseGeoCodeResult result){
		 // sites is cleared before the result is checked. An error or empty answer refills it
		 // with province and city joined by "·".
		 sites.clear();
		 if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
		        //未找到相关结果
		        sites.add(XtomSharedPreferencesUtil.get(mContext, "province")+"·"+XtomSharedPreferencesUtil.get(mContext, "cityname"));
		    	}
		    else {
		    	List<PoiInfo> poiList = result.getPoiList();
		    		// Each nearby POI address is appended in the order the geocoder returned it,
		    		// so the first one becomes the returned address.
		    		if (poiList!=null && !poiList.isEmpty()) {
					for (int i = 0; i < poiList.size(); i++) {
						PoiInfo poiInfo = poiList.get(i);
						String address = poiInfo.address;
						String city = poiInfo.city;
						String name = poiInfo.name;
						Log.d("poiInfo", city+":"+name+":"+address);
						sites.add(address);
					}
				}else {
					String cityname = XtomSharedPreferencesUtil.get(
							mContext, "cityname");
					String province = XtomSharedPreferencesUtil.get(
							mContext, "province");
				sites.add(province+"·"+cityname);
				
				
			}
		    	}
		    }
		
	/**
	 * Gets the map only once, attaching the long-press handler at that time, then centers on the
	 * starting point.
	 */
	private void init() {
		    if (baiduMap == null) {
			baiduMap = mapView.getMap();
			setUpMap();
		}
		initLocation();

	}
	
	@Override
	protected void findView() {
		back = (ImageButton) findViewById(R.id.button_title_left);
		right = (Button) findViewById(R.id.button_title_right);
		title = (TextView) findViewById(R.id.text_title);
		btnSearch = (Button) findViewById(R.id.search_button_subscribe);
		mImageView =  (ImageView) findViewById(R.id.imageview_bg_search);
		search = findViewById(R.id.title_search);
		btnDelete = (Button) findViewById(R.id.delete_button);
		etSearchTitle = (EditText) findViewById(R.id.eedit_search);
		btnImage = (Button) findViewById(R.id.img_button_search);
		next = (Button) findViewById(R.id.next);
		cancle = (Button) findViewById(R.id.cancle);
		lvSearchedResult = (ListView) findViewById(R.id.listview_title_search);
		linearLayoutList=findViewById(R.id.lineaLayout_visible);
		ivreturn = (ImageView) findViewById(R.id.ivreturn);
		iblarge = (ImageButton) findViewById(R.id.iblarge);
		ibsmall = (ImageButton) findViewById(R.id.ibsmall);
		captureView = (CaptureView) findViewById(R.id.substricbe_ivCircle);
		frameView = (FrameLayout) findViewById (R.id.frameview);
		locationHeadimg = (ImageView) findViewById(R.id.imageview_sub);
		mframe = (FrameLayout) this.findViewById(R.id.layout_sub);

	}

	/**
	 * A long press changes lat and lng at once, while sites changes only when the geocoder
	 * answers, so a confirm made before that answer still returns the previous address.
	 */
	private void setUpMap() {
		this.baiduMap.setOnMapLongClickListener(new OnMapLongClickListener() {
			
			@Override
			public void onMapLongClick(LatLng point) {
				
				// clear() removes all overlays, so only the new marker is left after each pick.
				baiduMap.clear();
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(point);
				baiduMap.animateMapStatus(MapStatusUpdateFactory
				.newMapStatus(builder.build()));
				MarkerOptions newmarkerOption = new MarkerOptions();
				newmarkerOption.position(point);
				newmarkerOption.icon(bdA);
				baiduMap.addOverlay(newmarkerOption);
				
				//添加地理编码，
				ReverseGeoCodeOption option = new ReverseGeoCodeOption();
				// The answer arrives later in onGetReverseGeoCodeResult.
				mSearch.reverseGeoCode(option.location(point));
			
				  lat = String.valueOf(point.latitude);
				  lng = String.valueOf(point.longitude);
			}
		});


			
	
	}

	/**
	 * Centers at ZOOM_LEVEL on the starting lat and lng and drops the first marker; the long-press
	 * and list-pick moves set only the target, so they keep whatever zoom the user has.
	 */
	private void initLocation() {
	
		LatLng point = new LatLng(Double.valueOf(lat), Double.valueOf(lng));  

		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(point).zoom(ZOOM_LEVEL);
		baiduMap.animateMapStatus(MapStatusUpdateFactory
				.newMapStatus(builder.build()));
		MarkerOptions newmarkerOption = new MarkerOptions();
		 newmarkerOption.position(point);
		 newmarkerOption.icon(bdA);
		 baiduMap.addOverlay(newmarkerOption);
	}


	@Override
	protected void getExras() {
		// Both arrive as strings and are parsed later in initLocation; a missing extra stays null.
		lng = mIntent.getStringExtra("lng");
		lat = mIntent.getStringExtra("lat");
		Log.d("getExras+lat2", lng+":"+lat);
		 addressofmap = mIntent.getStringExtra("addressofmap");

	}

	
	
	@Override
	protected void setListener() {

		title.setText("位置");
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			finish();
			}

		});
	

		// next works as a two-step toggle: the first press shows the capture frame and cancel, and
		// the second hides them, captures the framed area and returns the result.
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!nextIsClick){
				nextIsClick =true;
				cancle.setVisibility(View.VISIBLE);
				captureView.setVisibility(View.VISIBLE);}else{
					nextIsClick =false;
					cancle.setVisibility(View.INVISIBLE);
					captureView.setVisibility(View.INVISIBLE);
					//截图
				    /**
				     * 对地图进行截屏
				     */
				   Point rightBottompoint = captureView.getRightBottompoint();
				   // The frame's corners are screen points, so the Rect is in screen pixels; e.g.
				   // top-left (100, 200) and bottom-right (620, 700) give a 520 by 500 pixel
				   // snapshot.
				   int right = rightBottompoint.x;
				   int bottom = rightBottompoint.y;
				   Point leftToppoint = captureView.getLeftToppoint();
				   int left = leftToppoint.x;
				   int top = leftToppoint.y;
				   //截屏范围
				   Rect rect=new Rect(left,top,right,bottom);
				   // The snapshot arrives through a callback. The result intent below is set at
				   // once, and finish() is called from the callback after the PNG is written.
				   baiduMap.snapshotScope(rect, new SnapshotReadyCallback() {  
					   
				         @Override  
				         public void onSnapshotReady(Bitmap snapshot) {  
				             // The name reuses the timestamp saved in onCreate, so a second
				             // capture in the same visit writes to the same file.
				             File file = new File(Environment.getExternalStorageDirectory(), currentTimeMillis+".png");
				             FileOutputStream out = null;  
				             try {  
				                 out = new FileOutputStream(file);  
				                 // compress returns false when it fails, and write errors are only
				                 // printed; finish runs whatever the outcome.
				                 if (snapshot.compress(Bitmap.CompressFormat.PNG, 100, out)) {  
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
				             CreateFieldMapAcitivity.this.finish();
				         }  
				     });  
				   
				Projection myProjection = baiduMap.getProjection();
				Intent data = new Intent(mContext,
						CreatePlaceActivityNew.class);
			
				
				// The corners go through the map projection to get geographic bounds: top-left
				// gives the west longitude and north latitude, bottom-right the east longitude and
				// south latitude. E.g. a top-left at 116.3, 39.95 yields lng_w "116.3" and lat_n
				// "39.95".
				LatLng leftlatlng = myProjection.fromScreenLocation(captureView.getLeftToppoint());
				LatLng reghtLatlng = myProjection.fromScreenLocation(captureView.getRightBottompoint());
				 lng_w = leftlatlng.longitude+"";
				 lng_e = reghtLatlng.longitude+"";
				 lat_n = leftlatlng.latitude+"";
				 lat_s = reghtLatlng.latitude+"";
			


				data.putExtra("lng", lng);
				data.putExtra("lat", lat);
				data.putExtra("lng_w", lng_w);
				data.putExtra("lng_e", lng_e);
				data.putExtra("lat_n", lat_n);
				data.putExtra("lat_s", lat_s);
				// This is the picked row's address, the first geocoded POI, the province·city
				// fallback, or the stored street when nothing was picked.
				data.putExtra("address", sites.get(0));
				CreateFieldMapAcitivity.this.setResult(RESULT_OK, data);
				
				
				} 
				
			}
		});
		cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Backs out of the capture step without saving and resets the toggle, so the next
				// press of next shows the frame again; it also turns map scrolling on.
				nextIsClick =false;
				cancle.setVisibility(View.INVISIBLE);
				captureView.setVisibility(View.INVISIBLE);
				baiduMap.getUiSettings().setScrollGesturesEnabled(true);

				
			}
		});

		btnImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the search bar and focuses its text box for typing.
				searchShow();
				showSoftInput();
           
			}
		});
		lvSearchedResult.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Like the long press, this leaves one marker, but the coordinates and address
				// come from the stored search result rather than a geocode.
				baiduMap.clear();
				// Returns from the result list to the map panels before moving the map.
				showView();
				Position site = dizhis.get(position);
				String siteLat = site.getLat();
				String siteLng = site.getLng();
				String siteAddress = site.getAddress();
				LatLng point = new LatLng(Double.valueOf(siteLat), Double.valueOf(siteLng));  

				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(point);
				baiduMap.animateMapStatus(MapStatusUpdateFactory
				.newMapStatus(builder.build()));
				MarkerOptions newmarkerOption = new MarkerOptions();
				newmarkerOption.position(point);
				newmarkerOption.icon(bdA);
				baiduMap.addOverlay(newmarkerOption);
				// sites is reduced to the picked address so the confirm step returns it. The lat
				// and lng fields take the picked site's values.
				sites.clear();
				sites.add(siteAddress);
				lat = siteLat;
				lng = siteLng;
				
		    	

			}
		});
		
		btnSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchHide();
				keyWord = checkEditText(etSearchTitle);
				// The bar was already hidden above; an empty or blank keyword shows it again with
				// a toast and the keyboard, so nothing is searched.
				if ("".equals(keyWord)) {
					searchShow();
					XtomToastUtil.showShortToast(mContext, "请输入搜索关键字");
					Log.i("info", "请输入搜索关键字");
					showSoftInput();
				} else {
					// Searches only within the stored city and asks for the first page; the answer
					// arrives in onGetPoiResult.
					poiSearch.searchInCity(new PoiCitySearchOption()
		            .city(cityname)//必填
		            .keyword(keyWord)//必填
		            .pageNum(0));  
					// The result list and the tap-to-close overlay replace the map panels while
					// results are shown.
					lvSearchedResult.setVisibility(View.VISIBLE);
					mImageView.setVisibility(View.VISIBLE);
					linearLayoutList.setVisibility(View.GONE);
					frameView.setVisibility(View.GONE);
					mInputMethodManager.hideSoftInputFromWindow(etSearchTitle.getWindowToken(), 0);;
					LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					lvSearchedResult.setLayoutParams(param);
				}
			}
		});
		
		btnDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				etSearchTitle.setText("");
			}
		});
		
		ivreturn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String slat = XtomSharedPreferencesUtil.get(mContext, "lat");
				String slng = XtomSharedPreferencesUtil.get(mContext, "lng");
				LatLng latlng = new LatLng(Double.valueOf(slat),Double.valueOf(slng));
			}
		});
		
		iblarge.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		ibsmall.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		mImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the overlay closes search: the button comes back, the bar animates out
				// and the keyboard is toggled.
				btnImage.setVisibility(View.VISIBLE);
				mImageView.setVisibility(View.GONE);
				searchHide();
				mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
	}

	private void showSoftInput() {
		// Focuses the text box before toggling the keyboard; toggleSoftInput hides the keyboard
		// instead if it is already open.
		etSearchTitle.setFocusable(true);
		etSearchTitle.requestFocus();
		etSearchTitle.setFocusableInTouchMode(true);
		mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	private void showView() {
		// Reverses the layout set by the search button: the list and overlay go, and the map frame
		// and bottom panel return.
		lvSearchedResult.setVisibility(View.GONE);
		mImageView.setVisibility(View.GONE);
		frameView.setVisibility(View.VISIBLE);
		linearLayoutList.setVisibility(View.VISIBLE);
	}

	/**
	 * 根据关键字查询搜索结果
	 */
	public void searchButton() {
		keyWord = checkEditText(etSearchTitle);
		if ("".equals(keyWord)) {
			XtomToastUtil.showShortToast(mContext, "请输入搜索关键字");
			Log.i("info", "请输入搜索关键字");
		} else {
			doSearchQuery();
		}
	}
	
	protected void doSearchQuery() {
	}

	/**
	 * MapView needs the activity's lifecycle calls, and each of these methods forwards one to it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The geocoder and the POI search are released here, before the map view.
		mSearch.destroy();
		poiSearch.destroy();
		mapView.onDestroy();
	}

	private String checkEditText(EditText editText) {
		// Returns the trimmed text, e.g. "  park " gives "park"; a null view, null text and
		// whitespace-only text all give "".
		if (editText != null && editText.getText() != null && !(editText.getText().toString().trim().equals("")))
			return editText.getText().toString().trim();
		else
			return "";
	}

	private void clearArrayList() {
		// Empties both lists, skipping either one that is still null.
		if (sites != null)
			sites.clear();
		if (latlngs != null)
			latlngs.clear();
	}

	/**
	 * 搜索后加载动画显示出搜索的文本编辑框
	 */
	private void searchShow() {
		// The button hides at once; the bar, the search button and the overlay only appear when
		// the slide-in animation ends.
		btnImage.setVisibility(View.INVISIBLE);
		Animation animation = AnimationUtils.loadAnimation(mContext,
				R.anim.left_in);
		animation.setAnimationListener(new AnimationListener() {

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
	 * 搜索关键字输入框隐藏
	 */
	private void searchHide() {
		// Mirrors searchShow: the bar and the overlay hide, and the button returns, only after the
		// slide-out animation ends.
		btnSearch.setVisibility(View.INVISIBLE);
		Animation animation = AnimationUtils.loadAnimation(mContext,
				R.anim.left_out);
		animation.setAnimationListener(new AnimationListener() {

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

	/**
	 * Builds the same result as the second press of next, but without a snapshot, with newAddress
	 * as the address, and finishes at once.
	 */
	private void goback() {
		Projection myProjection = baiduMap.getProjection();
		Intent data = new Intent(mContext,
				CreatePlaceActivityNew.class);
	
		
		LatLng leftlatlng = myProjection.fromScreenLocation(captureView.getLeftToppoint());
		LatLng reghtLatlng = myProjection.fromScreenLocation(captureView.getRightBottompoint());
		 lng_w = leftlatlng.longitude+"";
		 lng_e = reghtLatlng.longitude+"";
		 lat_n = leftlatlng.latitude+"";
		 lat_s = reghtLatlng.latitude+"";
	


		data.putExtra("lng", lng);
		data.putExtra("lat", lat);
		data.putExtra("lng_w", lng_w);
		data.putExtra("lng_e", lng_e);
		data.putExtra("lat_n", lat_n);
		data.putExtra("lat_s", lat_s);
		data.putExtra("address", newAddress);
		CreateFieldMapAcitivity.this.setResult(RESULT_OK, data);
		finish();
	}
	
}
