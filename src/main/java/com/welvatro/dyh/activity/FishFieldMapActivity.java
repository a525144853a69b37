/*
 * Shows a merchant's fishing site on a map, with a marker for the merchant, a numbered marker for
 * each fishing position and an avatar marker for each client, and lets the user add positions by
 * long-pressing the map and delete them from a popup. onCreate reads the merchant passed in,
 * centers the map on it, requests the position and client lists, and builds a two-node route from
 * the stored own location to the merchant. Network replies arrive in the callBack methods, and a
 * position list reply clears and redraws the whole map. Client avatars load in the background and
 * reach addmarker through uiHandler, keyed by their index in clients.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.welvatro.DyhImageTask;
import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.TTSController;
import com.welvatro.dyh.kongjian.BNDemoGuideActivity;
import com.welvatro.dyh.model.Client;
import com.welvatro.dyh.model.FishingPosition;
import com.welvatro.dyh.model.Merchant;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.util.XtomImageUtil;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;

public class FishFieldMapActivity extends DyhActivity implements
		AMapNaviListener {
	private String lat;
	private String lng;
	private String token;
	/**
	 * Merchant read from the intent in getExras; its coordinates center the map and end every
	 * route built here.
	 */
	private Merchant merchantExra;
	private TextView titleText;
	private ImageButton titleLeft;
	private Button titleRight;
	private ImageButton back_btn;
	private ImageButton loc_btn;
	private TextView seller_name_txt;
	private TextView seller_addr_txt;
	private View rel_bottom;
	private int page;
	MapView mapView;
	BaiduMap aMap;
	BitmapDescriptor mCurrentMarker;
	private ImageView markerView;
	private Handler uiHandler;
	private TextView tv;
    /**
     * Start and end nodes for the route started by launchNavigator, filled at the end of onCreate.
     */
    List<BNRoutePlanNode> nodes ;//节点
    /**
     * Holds the text of the last key check reported by the navigation manager's init listener.
     */
    String authinfo = "";
	MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * Positions from the latest list reply; cleared and refilled on each FISHING_POSITION_LIST
	 * success.
	 */
	private ArrayList<FishingPosition> fishingPositions = new ArrayList<FishingPosition>();
	/**
	 * Clients gathered from every CLIENT_LIST reply; the message arg1 in uiHandler and the id in
	 * addmarker are indexes into this list.
	 */
	private ArrayList<Client> clients = new ArrayList<Client>();
	private float currentLevel;
	private Bitmap defaultbitmap;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// merchantExra and mapView are used straight after super.onCreate, so getExras and
		// findView must already have set them by then, and the layout must be in place before
		// findView runs.
		setContentView(R.layout.activity_fishfieldmap);
		super.onCreate(savedInstanceState);
		User user = DyhApplication.getInstance().getUser();
		token = user.getToken();
		lng = merchantExra.getLng();
		// endlat holds the merchant longitude and endlng its latitude, so the end node below
		// passes longitude first, in the same order as the start node's (dlng, dlat).
		Double endlat = Double.valueOf(lng);
		lat = merchantExra.getLat();
		Double endlng = Double.valueOf(lat);
		init();
		fishingPositionList();
		clientList();
		defaultbitmap = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.bg_map_avatar);
	
		// Image callbacks post here so that markers are added on the main thread: what 1 carries a
		// loaded avatar in obj, and what -1 means loading failed, so addmarker falls back to the
		// default picture.
		uiHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					Bitmap bitmap1 = (Bitmap) msg.obj;
					int id = msg.arg1;
					addmarker(bitmap1, id);
					break;
				case -1:
					int id1 = msg.arg1;
					addmarker(null, id1);
					break;
				}
			};
		};

		ttsManager = TTSController.getInstance(this);
		ttsManager.init();
		// The voice controller is the navigation listener at first; startNavi later replaces it
		// with this activity.
		AMapNavi.getInstance(this).setAMapNaviListener(ttsManager);
		aMap.setMyLocationEnabled(true);
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		//起点的额经纬度
		String mylat = XtomSharedPreferencesUtil.get(mContext, "lat");
		Double dlat = Double.valueOf(mylat);
		String mylng = XtomSharedPreferencesUtil.get(mContext, "lng");
		Double dlng = Double.valueOf(mylng);
		String mystreet = XtomSharedPreferencesUtil.get(mContext, "street");
		nodes = new ArrayList<BNRoutePlanNode>();
		BNRoutePlanNode mStartPoint = new BNRoutePlanNode(dlng, dlat, mystreet, null,BNRoutePlanNode.CoordinateType.GCJ02);
		BNRoutePlanNode mEndPoint = new BNRoutePlanNode(endlat, endlng, merchantExra.getName(), null,BNRoutePlanNode.CoordinateType.GCJ02);
		nodes.add(mStartPoint);
		nodes.add(mEndPoint);
		initNavi();
	}
	/**
	 * Starts the navigation manager with the external storage root as its folder and this app's
	 * package name; only the key check result is kept, in authinfo.
	 */
	private void initNavi() {
		BaiduNaviManager.getInstance().init(this, getSdcardDir(),
				"com.welvatro.dyh",
				new BaiduNaviManager.NaviInitListener() {
					@Override
					public void onAuthResult(int status, String msg) {
						if (0 == status) {
							authinfo = "key校验成功!";
						} else {
							authinfo = "key校验失败, " + msg;
						}
					}

					public void initSuccess() {
					}

					public void initStart() {
					}

					public void initFailed() {
					}

				}, null, null, null);
	}
	/**
	 * Returns the external storage root, or null when the storage state is anything but mounted.
	 */
	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}
	/**
	 * Asks the server for this site's positions; the reply is handled under FISHING_POSITION_LIST.
	 */
	private void fishingPositionList() {
		getNetWorker().fishingPositionList(id);
	}
	private void clientList() {
		// page is sent as text, so its starting value 0 goes out as "0"; the reply appends to
		// clients rather than replacing them.
		getNetWorker().clientList(token, "8", id, "无", page + "");
	}

	/**
	 * The null check means the map is fetched and set up once, even if init runs again.
	 */
	private void init() {
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}
	private void setUpMap() {
		initLocation();
		// A long press sends a request to add a position at the pressed point; the map is redrawn
		// when the list comes back.
		aMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
			public void onMapLongClick(LatLng point) {
				showInAmap(point);
			}
		});
		
		
		// 对amap添加单击地图事件监听器
		aMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
			
			@Override
			public void onMapClick(LatLng point) {
				// A tap on empty map closes any open delete popup.
				aMap.hideInfoWindow();				
			}
		});
	}
	public static final float ZOOM_LEVEL = 16;

	/**
	 * Moves the camera to the merchant at ZOOM_LEVEL; it is also bound to the locate button, so it
	 * re-centers on the merchant, not on the user.
	 */
	private void initLocation() {
		
		LatLng ll = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(ll).zoom(ZOOM_LEVEL);
		aMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case FISHING_POSITION_ADD:
			showProgressDialog("正在创建钓位");
			break;
		case FISHING_POSITION_REMOVE:
			showProgressDialog("正在删除钓位");
			break;
		case FISHING_POSITION_LIST:
			showProgressDialog("正在获取钓位列表");
			break;
		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case FISHING_POSITION_ADD:
			cancelProgressDialog();
			break;
		case FISHING_POSITION_REMOVE:
			cancelProgressDialog();
			break;
		case FISHING_POSITION_LIST:
			cancelProgressDialog();
			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_LIST:
			// The reply is appended, then an image is requested for every client in the list,
			// including ones already shown by earlier replies.
			ArrayList<Client> clients = ((HemaPageArrayResult<Client>) baseResult)
					.getObjects();
			this.clients.addAll(clients);
			if (this.clients.size() > 0) {
				Client info;
				for (int i = 0; i < this.clients.size(); i++) {
					info = this.clients.get(i);
					loadImage(info.getAvatar(), i);
				}
			}
			break;
		case FISHING_POSITION_ADD:
			// After an add or remove succeeds, the list is fetched again so the map shows the new
			// state.
			fishingPositionList();
			break;
		case FISHING_POSITION_REMOVE:
			fishingPositionList();
			break;
		case FISHING_POSITION_LIST:
			// Clearing the map removes every overlay, including client markers, so the merchant
			// marker, all position markers and the client markers are added again.
			aMap.clear();
			fishingPositions.clear();
			for (int i = 0; i < this.clients.size(); i++) {
				loadImage(this.clients.get(i).getAvatar(), i);
			}
			// The merchant marker is built 500 ms later on markerView's queue; a bad avatar URL
			// gives the default picture on the avatar frame, and a good one loads through
			// ImageTask.
			double lat = Double.parseDouble(merchantExra.getLat());
			double lng = Double.parseDouble(merchantExra.getLng());
			final LatLng latLng = new LatLng(lat, lng);
			markerView.postDelayed(new Runnable() {
				@Override
				public void run() {
					String image = FishFieldMapActivity.this.merchantExra
							.getAvatar();
					URL url = null;
					try {
						url = new URL(image);
					} catch (MalformedURLException e) {
						Bitmap tempBitmap = BitmapFactory.decodeResource(
								FishFieldMapActivity.this.getResources(),
								R.drawable.bg_fishing_default1);
						Bitmap bitmap = combineBitmap(tempBitmap);
					    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
					   
					    aMap.addOverlay(new MarkerOptions()
						       //为Marker设置Icon为内置图片。
						   .icon(descriptor)  
						   .position(latLng)
						   .anchor(0, 0)
								);
						return;
					}
					ImageTask task = new ImageTask(markerView, url, this, latLng);
					imageWorker.loadImage(task);
				}
			}, 500);
			// fishingPositions was emptied above, so it now holds exactly this reply.
			ArrayList<FishingPosition> positions = ((HemaPageArrayResult<FishingPosition>) baseResult)
					.getObjects();
			fishingPositions.addAll(positions);
			if (fishingPositions.size() > 0) {
				
					for (final FishingPosition p : fishingPositions) {
						// Each position marker is the pin image with the client number drawn on
						// it, and its title is the position id, which the click handler needs for
						// deletion.
						Bitmap newbitmap = getBitMap(p.getClient_no());
						MarkerOptions newmarkerOption = new MarkerOptions();
						LatLng alat = new LatLng(Double.parseDouble(p.getLat()),
								Double.parseDouble(p.getLng()));
					
						newmarkerOption.position(alat);
						newmarkerOption.icon(BitmapDescriptorFactory.fromBitmap(newbitmap));
						newbitmap.recycle();
						newmarkerOption.title(p.getPosition_id());
						aMap.addOverlay(newmarkerOption);
					}
						// Markers with no title, such as the client and merchant markers, return
						// false so the map handles them by default; a position marker opens a
						// delete button above it.
						aMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
							@Override
							public boolean onMarkerClick(final Marker marker) {
								if (marker.getTitle() == null) {
									return false;
								}
								Button button = new Button(getApplicationContext());  
								button.setBackgroundResource(R.drawable.popup1);  
								button.setTextColor(Color.BLACK);
								button.setText("删除");   
								// 0x11 is Gravity.CENTER, center both ways.
								button.setGravity(0x11);
								button.setOnClickListener(new View.OnClickListener() {  
					
									@Override  
									public void onClick(View v) {  
									marker.getTitle();
									// The marker title is the position id set when the marker was
									// added; a successful removal triggers a fresh list fetch.
									getNetWorker()
									.fishingPositionRemove(token,
											marker.getTitle());
									aMap.hideInfoWindow();
									}  
								});  
								LatLng ll = marker.getPosition();
								// The popup is drawn at the marker position with a y offset of
								// -57, which lifts it above the pin.
								InfoWindow mInfoWindow = new InfoWindow(button, ll, -57); 
								aMap.showInfoWindow(mInfoWindow);
								return true;
							}
						});
				}
			break;
		default:
			break;
		}
		}

	/**
	 * Returns a copy of the pin image with text drawn on it at baseline 25; a one-character number
	 * such as "3" starts at x 11 and longer ones such as "12" at x 7, so short numbers sit nearer
	 * the middle. text must not be null.
	 */
	public Bitmap getBitMap(String text) {
		Bitmap bitmap = BitmapDescriptorFactory.fromResource(R.drawable.bg_fish_position).getBitmap();
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
		Canvas canvas = new Canvas(bitmap);
		TextPaint textPaint = new TextPaint();
		textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.textsize_4));
		textPaint.setColor(getResources().getColor(R.color.text_d));
		if (text.length()==1) {
			canvas.drawText(text, 11, 25, textPaint);
		}else{
			canvas.drawText(text, 7, 25, textPaint);
		}
		return bitmap;
	}
	/**
	 * Loads the merchant avatar into the hidden markerView and turns what the view shows into a
	 * marker at latLng.
	 */
	private class ImageTask extends XtomImageTask {

		LatLng latLng;

		public ImageTask(ImageView imageView, URL url, Object context,
				LatLng latLng) {
			super(imageView, url, context);
			this.latLng = latLng;
		}

		@Override
		public void success() {
			super.success();
			// The marker icon is taken from the view's drawing cache, so it shows the rounded
			// image set through setBitmap; the cache is switched off again once the overlay is
			// added.
			imageView.setDrawingCacheEnabled(true);
			Bitmap bitmap = imageView.getDrawingCache();
			BitmapDescriptor descriptor = BitmapDescriptorFactory
					.fromBitmap(bitmap);
			aMap.addOverlay(new MarkerOptions()
					.icon(descriptor).position(latLng).anchor(0, 0));
			imageView.setDrawingCacheEnabled(false);
		}

		@Override
		public void setBitmap(Bitmap bitmap) {
			// Every loaded image is rounded with radius 1000 before the view receives it.
			super.setBitmap(XtomImageUtil
					.getRoundedCornerBitmap(bitmap, 1000.0f));
		}

	}

	/**
	 * Starts an avatar load for the client at index id; negative ids are ignored, and a malformed
	 * URL adds the default marker at once, without going through uiHandler.
	 */
	private void loadImage(String imgpath, int id) {
		if (id < 0) {
			return;
		}
		URL url;
		try {
			url = new URL(imgpath);
		} catch (MalformedURLException e) {
			addmarker(null, id);
			return;
		}
		DyhImageTask task = new DyhImageTask(null, url, this) {
			// Both outcomes post to uiHandler with the client index in arg1, so addmarker runs on
			// the main thread; what 1 means success and -1 failure.
			@Override
			public void success() {
				super.success();
				Message msg = Message.obtain(uiHandler);
				msg.what = 1;
				msg.arg1 = id;
				msg.obj = getBitmap();
				uiHandler.sendMessage(msg);
			}

			@Override
			public void failed() {
				super.failed();
				Message msg = Message.obtain(uiHandler);
				msg.what = -1;
				msg.arg1 = id;
				msg.obj = getBitmap();
				uiHandler.sendMessage(msg);
			}
		};
		// The image is rounded with a radius of 100 px before success is reported.
		task.setRound(true);
		task.setRoundPx(100);
		imageWorker.loadImage(task);
	}

	/**
	 * Adds a marker for clients[id] at its stored coordinates, using the default picture when
	 * bitmap is null; id must be a valid index.
	 */
	private void addmarker(final Bitmap bitmap, int id) {
		Log.w("addmarker", "start id=" + id);
		MarkerOptions newmarkerOption = new MarkerOptions();
		Client info = clients.get(id);
		if (info != null) {
			LatLng alat = new LatLng(Double.parseDouble(info.getLat()),
					Double.parseDouble(info.getLng()));
			newmarkerOption.position(alat);
			Bitmap newbitmap;
			if (bitmap == null) {
				Bitmap tempBitmap = BitmapFactory.decodeResource(
						this.getResources(), R.drawable.bg_fishing_default1);
				newbitmap = combineBitmap(tempBitmap);
			} else {
				newbitmap = combineBitmap(bitmap);
			}
			newmarkerOption.icon(BitmapDescriptorFactory
					.fromBitmap(newbitmap));
			// The descriptor is made before recycle, and the composite is not used after this.
			newbitmap.recycle();
			aMap.addOverlay(newmarkerOption);
		}
	}

	/**
	 * Draws foreground scaled into a box the size of the default fishing picture on top of the
	 * avatar frame, and returns a new bitmap the size of the frame, or null if the frame cannot be
	 * decoded. For a 100 px wide frame and a 60 by 60 default picture, dst_left and dst_top are
	 * (100 - 60) / 2 = 20, so the foreground fills the box from (20, 20) to (80, 80).
	 */
	public Bitmap combineBitmap(Bitmap foreground) {
		Bitmap tempBitmap = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.bg_fishing_default1);
		Bitmap background = BitmapFactory.decodeResource(
				FishFieldMapActivity.this.getResources(),
				R.drawable.bg_map_avatar);
		if (background == null) {
			return null;
		}
		int bgWidth = background.getWidth();
		int bgHeight = background.getHeight();
		int fgWidth = foreground.getWidth();
		int fgHeight = foreground.getHeight();
		Rect rectsrc = new Rect(0, 0, fgWidth, fgHeight);
		// the foreground is centered horizontally and inset from the top by the same margin
		int dst_left = (bgWidth - tempBitmap.getWidth()) / 2;
		int dst_top = dst_left;
		int dst_right = dst_left + tempBitmap.getWidth();
		int dst_bottom = dst_top + tempBitmap.getHeight();
		Rect rectdst = new Rect(dst_left, dst_top, dst_right, dst_bottom);
		Bitmap newmap = Bitmap
				.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newmap);
		canvas.drawBitmap(background, 0, 0, null);
		canvas.drawBitmap(foreground, rectsrc, rectdst, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return newmap;
	}
	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case FISHING_POSITION_ADD:
			showTextDialog(baseResult.getMsg());
			break;
		case FISHING_POSITION_REMOVE:
			showTextDialog(baseResult.getMsg());
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (Button) findViewById(R.id.button_title_right);
		back_btn = (ImageButton) findViewById(R.id.back_btn);
		loc_btn = (ImageButton) findViewById(R.id.ioc_btn);
		seller_name_txt = (TextView) findViewById(R.id.seller_name);
		seller_addr_txt = (TextView) findViewById(R.id.seller_addr);
		mapView = (MapView) findViewById(R.id.bmapView);
		markerView = (ImageView) findViewById(R.id.markerview);
		rel_bottom = findViewById(R.id.rel_bottom);
		tv = (TextView) findViewById(R.id.tv);
	}
	private String id;

	@Override
	protected void getExras() {
		merchantExra = (Merchant) mIntent.getSerializableExtra("merchant");
		String lat2 = merchantExra.getLat();
		String lng2 = merchantExra.getLng();
		Log.d("lat2", lat2);
		Log.d("lng2", lng2);
		id = mIntent.getStringExtra("id");
	}

	@Override
	protected void setListener() {
		// The left title button closes the screen; the right one, labeled 导航, starts the route
		// planner.
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleText.setText("钓位");
		titleRight.setText("导航");
		loc_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initLocation();
			}
		});
		seller_name_txt.setText(merchantExra.getName());
		seller_addr_txt.setText(merchantExra.getAddress());
		tv.setText(merchantExra.getAddress());
		rel_bottom.setOnClickListener(new RouteListener());
		titleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchNavigator();
			}
		});
	}
	/**
	 * Plans a route over nodes with preference 1; on success the guidance screen opens, and on
	 * failure a short toast appears.
	 */
	private void launchNavigator() {
		BaiduNaviManager.getInstance().launchNavigator(this, nodes, 1, true, new BaiduNaviManager.RoutePlanListener() {
		
		@Override
		public void onJumpToNavigator() {
			Intent intent = new Intent(FishFieldMapActivity.this, BNDemoGuideActivity.class);
			startActivity(intent);	
		}
		
		@Override
		public void onRoutePlanFailed() {
			XtomToastUtil.showShortToast(mContext, "路径规划失败！");
		}
	});
	}

	/**
	 * Opens the route search screen from the stored own location to the merchant; any parse error
	 * in either pair of coordinates shows a dialog instead.
	 */
	private class RouteListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				double lat = Double.parseDouble(merchantExra.getLat());
				double lng = Double.parseDouble(merchantExra.getLng());
				LatLng toPoint = new LatLng(lat, lng);
		
				String mLat = XtomSharedPreferencesUtil.get(mContext, "lat");
				String mLng = XtomSharedPreferencesUtil.get(mContext, "lng");
				double dLat = Double.parseDouble(mLat);
				double dLng = Double.parseDouble(mLng);
				LatLng fromPoint = new LatLng(dLat, dLng);
				
				Intent it = new Intent(mContext, RouteSearchActivity.class);
				it.putExtra("toName", merchantExra.getName());
				it.putExtra("toPoint",  toPoint);
				it.putExtra("fromPoint", fromPoint);
				startActivity(it);
			} catch (Exception e) {
				showTextDialog("2者位置有问题,不能查看路线");
			}
		}
	}

	/**
	 * Requests a new position at the pressed point for this site, sending longitude before
	 * latitude as text.
	 */
	private void showInAmap(LatLng alat) {
		BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.center_address);
		getNetWorker().fishingPositonAdd(token, id,
				String.valueOf(alat.longitude), String.valueOf(alat.latitude));
	}

	public void render(Marker marker, View view) {
	}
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
		mapView.onDestroy();
		BNRouteGuideManager.getInstance().onDestroy();
		AMapNavi.getInstance(this).destroy();
		TTSController.getInstance(this).stopSpeaking();
		TTSController.getInstance(this).destroy();
	
	}

	@Override
	public void onArriveDestination() {
		
	}

	@Override
	public void onArrivedWayPoint(int wayID) {
		
	}

	@Override
	public void onCalculateRouteFailure(int errorInfo) {
		cancelProgressDialog();
		
	}

	@Override
	public void onCalculateRouteSuccess() {
		AMapNavi.getInstance(this).removeAMapNaviListener(this);
		cancelProgressDialog();
		Intent intent = new Intent(mContext, NaviActivity.class);
		startActivity(intent);
		
	}

	@Override
	public void onEndEmulatorNavi() {
		
	}

	@Override
	public void onGetNavigationText(int type, String text) {
		
	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {
		
	}

	
	@Override
	public void onInitNaviFailure() {
		cancelProgressDialog();
		
	}
	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
		
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviInfo) {
		
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
		
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {

		
	}

	@Override
	public void onReCalculateRouteForYaw() {
	
	}

	@Override
	public void onStartNavi(int type) {
		
	}

	@Override
	public void onTrafficStatusUpdate() {
		
	}
	private NaviLatLng mNaviStart;
	private NaviLatLng mNaviEnd;
    /**
     * Point lists passed to calculateDriveRoute; startNavi appends to them, so each call adds
     * another start and end.
     */
    private ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
	private ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
	private TTSController ttsManager;
	/**
	 * Shows a waiting dialog, registers this screen as the listener, and asks for a default
	 * driving route from the stored own location to the merchant; the outcome arrives in
	 * onCalculateRouteSuccess or onCalculateRouteFailure.
	 */
	private void startNavi() {
		showProgressDialog("请稍后");
		TTSController.getInstance(this).startSpeaking();
		AMapNavi.getInstance(this).setAMapNaviListener(this);
		String start_lat = XtomSharedPreferencesUtil.get(mContext, "lat");
		String start_lng = XtomSharedPreferencesUtil.get(mContext, "lng");	
		mNaviStart = new NaviLatLng(Double.valueOf(start_lat), Double.valueOf(start_lng));
		mNaviEnd = new NaviLatLng(Double.valueOf(merchantExra.getLat()), Double.valueOf(merchantExra.getLng()));
		mStartPoints.add(mNaviStart);
		mEndPoints.add(mNaviEnd);
		AMapNavi.getInstance(this).calculateDriveRoute(mStartPoints, mEndPoints, null, AMapNavi.DrivingDefault);
	}
}
