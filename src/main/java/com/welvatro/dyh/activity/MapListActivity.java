/*
 * Shows an AMap map whose visible area drives a server query for places, each drawn as a round
 * avatar marker. On creation the map is configured and the camera is placed near a site or the
 * user's location. Each finished camera move turns the screen corners into coordinates and
 * requests GET_ALL_MAP for that box. The success callback replaces mapsites and calls
 * showmarkicons, which starts an image load per place; each load ends on uiHandler, where
 * addmarker draws the marker and stores it in marklists under a "type_id" key. That same key is
 * written as the marker title, so info-window clicks parse it back to find the place and open its
 * detail screen.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.welvatro.DyhImageTask;
import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.DyhLocation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.model.FishingPlace;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.utils.BaseUtil;
import com.welvatro.dyh.view.FirstCreatePopupMenu;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomWindowSize;

/**
 * Acts as its own listener for map clicks, long clicks, camera moves, marker clicks and
 * info-window clicks, and as the info-window adapter; setUpMap registers all of these.
 */
public class MapListActivity extends DyhActivity implements
        AMap.OnCameraChangeListener, AMap.OnMapLongClickListener, AMap.InfoWindowAdapter,
        AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.OnMapClickListener {
    /**
     * Mode values compared against mytype; in this class only TYPE_SITE and TYPE_TO change
     * behavior, in initLocation, where both centre on site_lat/site_lng.
     */
    public static final int TYPE_FROM = 1;
    public static final int TYPE_TO = 4;
    public static final int TYPE_JOIN = 2;
    public static final int TYPE_SEARCH_SITE = 3;
    public static final int TYPE_SITE = 5;
    /**
     * Not reassigned in this class, so initLocation takes its device-or-saved-location branch.
     */
    private int mytype = TYPE_FROM;

    private AMap aMap;
    /**
     * Zoom used for the first camera placement, and the only zoom at which the measured scale is
     * saved to preferences.
     */
    public static final float ZOOM_LEVEL = 14.78f;
    /**
     * Zoom of the last finished camera move; the return-to-location button reuses it.
     */
    private float currentLevel = ZOOM_LEVEL;

    /**
     * Left empty when no user is logged in.
     */
    private String token = "";
    /* view */
    private TextView titleText;
    private Button titleRight;
    private ImageButton titleLeft;
    private MapView mapView;
    private View title_search;
    private ImageView ivreturn;
    private ImageView iblarge;

    private ImageView ibsmall;

    private FirstCreatePopupMenu createPopMenu;

    // 地图运行发生变化后的纬度
    private String lat_s;
    /**
     * Bounds of the visible box, sent as strings to getAllMapList; north and west come from the
     * top-left screen corner, south and east from the bottom-right probe point.
     */
    private String lat_n;
    // 地图运行发生变化后的经度
    private String lng_w;
    private String lng_e;

    /**
     * Markers on the map keyed by "type_id", for example "1_42"; adding a marker under a key
     * already present removes the previous marker.
     */
    private ConcurrentHashMap<String, Marker> marklists;
    /**
     * Live key-set view of marklists, reassigned in showmarkicons and hasMarker and walked by
     * removeMarkers.
     */
    private Set<String> markkeys = null;

    /**
     * Created on the main thread in onCreate, so image-load callbacks can hand bitmaps back to it
     * before markers are added.
     */
    private Handler uiHandler;
    private int screen_Width;
    private int screen_Height;
    /**
     * Places from the latest GET_ALL_MAP response; findplace_byid resolves marker keys against
     * this list.
     */
    private ArrayList<FishingPlace> mapsites = new ArrayList<FishingPlace>();;

    private String site_lat;
    private String site_lng;

    /**
     * True when no scale was saved yet, so the first camera finish at ZOOM_LEVEL stores the
     * measured scale.
     */
    private boolean nosavescalemap;
    private String locationCity;

    private String keyword;

    /**
     * Map length per screen pixel, taken from preferences or a dimen at start and from AMap after
     * each camera move; initLocation multiplies it by the pixel offset mapmoveh.
     */
    private float scalePerPixel;
    /**
     * Type filter passed as the first argument of every getAllMapList request.
     */
    private String mapKeyType = "0";

    /**
     * Half of the map height left below the header area, in pixels; see onCreate for the
     * arithmetic.
     */
    private int mapmoveh;
    private int mapheight;
    private MarkerOptions markerOption;
    /**
     * addmarker opens the info window only for the marker whose numeric id equals this value; the
     * type part of the key is not compared.
     */
    private int site_intid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate; mapView is assigned only in findView and is
        // used right after, so the views must already exist by then.
        setContentView(R.layout.activity_map_list);
        super.onCreate(savedInstanceState);
        User user = DyhApplication.getInstance().getUser();
        if (user != null) {
            token = user.getToken();
        }
        // MapView needs its lifecycle forwarded, and init reads the AMap from it, so this call
        // must come before init.
        mapView.onCreate(savedInstanceState);
        init();
        DyhLocation.getInstance().setaMap(aMap);
        DyhLocation.getInstance().startLocation();
        // Created before any marker can be added; addmarker, showmarkicons and hasMarker all use
        // it without a null check.
        marklists = new ConcurrentHashMap<String, Marker>();

        String heightstr = "" + XtomWindowSize.getHeight(mContext);
        int h = Integer.parseInt(heightstr);
        int titleh = Math.round(getResources().getDimension(R.dimen.margin_90));
        int seah = Math.round(getResources().getDimension(R.dimen.margin_80));

        final float scale = this.getResources().getDisplayMetrics().density;
        int mlistinitheight = (int) (80 * scale + 0.5f);
        // For example, a 1920 px screen with a 180 px title, a 160 px search bar and density 2.0
        // gives mlistinitheight 160 and mapheight 1920 - 180 - 160 - 160 = 1420.
        mapheight = h - titleh - seah - mlistinitheight;

        int mheadheight = (int) (160 * scale + 0.5f);
        mapmoveh = mapheight - mheadheight;
        // Continuing the example, the 160 dp header is 320 px, so mapmoveh = (1420 - 320) / 2 =
        // 550.
        mapmoveh = mapmoveh / 2;

        String scalemapstr = XtomSharedPreferencesUtil
                .get(mContext, "scalemap");
        // Without a saved scale the dimen value is only a starting estimate; nosavescalemap asks
        // onCameraChangeFinish to store the measured one once.
        if (isNull(scalemapstr)) {
            scalePerPixel = getResources().getDimension(R.dimen.init_mapscale);
            nosavescalemap = true;
        } else {
            scalePerPixel = Float.parseFloat(scalemapstr);
        }

        // Runs addmarker on the main thread: what 1 carries the downloaded bitmap, what -1 means
        // the load failed so a default icon is chosen; arg1 is the place id and arg2 its type.
        uiHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                case 1:
                    Bitmap bitmap = ((Bitmap) msg.obj);
                    int id = msg.arg1;
                    int typeid = msg.arg2;
                    addmarker(bitmap, id, typeid);
                    break;
                case -1:
                    int id1 = msg.arg1;
                    int typeid1 = msg.arg2;
                    addmarker(null, id1, typeid1);
                    break;

                default:
                    break;
                }
            }
        };
        screen_Width = XtomWindowSize.getWidth(mContext);
        screen_Height = XtomWindowSize.getHeight(mContext);

        // Runs last because it needs aMap, scalePerPixel, mapmoveh and the screen size set above.
        initLocation();
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // Only the first call fetches and configures the map, so a second call does not register
        // the listeners again.
        if (aMap == null) {
            aMap = mapView.getMap();
            DyhLocation.getInstance().setaMap(aMap);
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);// 不显示放大缩小的按钮
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setOnMapLongClickListener(this);// 对amap添加长按地图事件监听器
        aMap.setOnMapClickListener(this);// 对amap添加单击地图事件监听器
        // This listener is what makes each finished move fetch places for the new visible box.
        aMap.setOnCameraChangeListener(this);// 对amap添加移动地图事件监听器
        aMap.setOnMarkerClickListener(this);// 对amap添加单击marker事件监听器
        aMap.setOnInfoWindowClickListener(this);// 对amap添加单击infowindow事件监听器
        aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
    }

    /**
     * Builds and shows the marker for the place with this type and id if it is still in mapsites.
     * A null bitmap selects a default image by which id the place has, checked field, merchant,
     * client, then active. The snippet is the nickname or else the name, and the title is the
     * "type_id" key that onInfoWindowClick parses back.
     */
    private void addmarker(Bitmap bitmap, int id, int typeid) {
        Log.w("addmarker", "start id=" + typeid + "_" + id);
        MarkerOptions newmarkerOption = new MarkerOptions();
        FishingPlace info = findplace_byid(id, typeid);
        // The place can be gone when a newer response replaced mapsites before the image finished
        // loading; then nothing is drawn.
        if (info != null) {
            Log.w("FishingPlace", "info " + info.toString());
            LatLng alat = new LatLng(Double.parseDouble(info.getLat()),
                    Double.parseDouble(info.getLng()));
            newmarkerOption.position(alat);

            Bitmap newbitmap;
            if (bitmap != null) {
                newbitmap = combineBitmap(bitmap);
            } else {
                if (!isNull(info.getField_id())) {
                    bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.bg_fishing_default1);
                } else if (!isNull(info.getMerchant_id())) {
                    bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.bg_merchant_default1);
                } else if (!isNull(info.getClient_id())) {
                    bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.img_choicepic_gray);
                } else if (!isNull(info.getActive_id())) {
                    bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.bg_activity_default1);
                }
                newbitmap = combineBitmap(bitmap);
            }
            newmarkerOption.icon(BitmapDescriptorFactory.fromBitmap(newbitmap));
            newbitmap.recycle();

            if (isNull(info.getNickname())) {
                newmarkerOption.snippet(info.getName());
            } else {
                newmarkerOption.snippet(info.getNickname());
            }
            newmarkerOption.title(getInforStirngId(info));
            Marker marker = aMap.addMarker(newmarkerOption);
            if (id != site_intid) {
                marker.hideInfoWindow();
            } else {
                marker.showInfoWindow();
            }
            // Same key format as getInforStirngId, so hasMarker and showmarkicons can match
            // markers against places.
            Marker oldmarker = marklists.put(typeid + "_" + id, marker);
            // put returned any marker already stored under this key; it is removed from the map so
            // two markers for one place don't overlap.
            if (oldmarker != null) {
                oldmarker.remove();
            }
            Log.w("addmarker", "id=" + typeid + "_" + id
                    + ", OK.===marklists.size()===" + marklists.size());
        }
    }

    /**
     * Linear search of mapsites for the first place whose key equals "typeid_id"; returns null
     * when none matches.
     */
    private FishingPlace findplace_byid(int id, int typeid) {
        for (Iterator<FishingPlace> iterator = mapsites.iterator(); iterator
                .hasNext();) {
            FishingPlace info = iterator.next();
            String id2 = getInforStirngId(info);
            if ((typeid + "_" + id).equals(id2)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Builds the marker key from the first non-empty id, in the order client (0), field (1),
     * active (2), merchant (3); field id 42 with no client id gives "1_42", and a place with none
     * of them gives an empty string.
     */
    private String getInforStirngId(FishingPlace info) {
        String id = "";
        if (!isNull(info.getClient_id())) {
            id = "0_" + info.getClient_id();
        } else if (!isNull(info.getField_id())) {
            id = "1_" + info.getField_id();
        } else if (!isNull(info.getActive_id())) {
            id = "2_" + info.getActive_id();
        } else if (!isNull(info.getMerchant_id())) {
            id = "3_" + info.getMerchant_id();
        }

        return id;
    }

    /**
     * Draws the foreground onto the bg_map_avatar frame, scaled into a slot the size of
     * img_choicepic_gray, so every avatar fills the same area whatever its own size. Returns null
     * when the frame can't be decoded.
     */
    public Bitmap combineBitmap(Bitmap foreground) {
        Bitmap tempBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.img_choicepic_gray);

        Bitmap background = BitmapFactory.decodeResource(getResources(),
                R.drawable.bg_map_avatar);
        if (background == null) {
            return null;
        }

        log_v("==background.getHeight()==" + background.getHeight()
                + "==background.getWidth()==" + background.getWidth());
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();

        int fgWidth = foreground.getWidth();
        int fgHeight = foreground.getHeight();

        Rect rectsrc = new Rect(0, 0, fgWidth, fgHeight);

        // Left and top insets are equal: a 120 px wide frame with a 100x100 placeholder gives the
        // target rect (10, 10, 110, 110).
        int dst_left = (bgWidth - tempBitmap.getWidth()) / 2;
        int dst_top = dst_left;
        int dst_right = tempBitmap.getWidth() + dst_left;
        int dst_bottom = tempBitmap.getHeight() + dst_top;

        Rect rectdst = new Rect(dst_left, dst_top, dst_right, dst_bottom);

        Bitmap newmap = Bitmap.createBitmap(bgWidth, bgHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newmap);
        canvas.drawBitmap(background, 0, 0, null);
        // The whole foreground (rectsrc) is stretched into rectdst.
        canvas.drawBitmap(foreground, rectsrc, rectdst, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return newmap;
    }

    /**
     * Only GET_ALL_MAP is handled, in callBackForServerSuccess; every other callback here falls
     * through its switch.
     */
    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
        default:
            break;
        }
    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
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
        // Replacing rather than appending keeps mapsites equal to the latest visible box, which
        // findplace_byid relies on.
        case GET_ALL_MAP:
            HemaPageArrayResult mapsiteslist = (HemaPageArrayResult) baseResult;
            ArrayList<FishingPlace> mapPlaces = (ArrayList<FishingPlace>) mapsiteslist
                    .getObjects();
            mapsites.clear();
            mapsites.addAll(mapPlaces);
            showmarkicons(mapsites);
            break;
        default:
            break;
        }
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask,
            HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (information) {

        default:
            break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask,
            int failedType) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (information) {

        default:
            break;
        }

    }

    @Override
    protected void findView() {
        titleText = (TextView) findViewById(R.id.text_title);
        titleRight = (Button) findViewById(R.id.button_title_right);
        titleLeft = (ImageButton) findViewById(R.id.button_title_left);
        mapView = (MapView) findViewById(R.id.a_mapview);
        title_search = findViewById(R.id.title_search);
        ivreturn = (ImageView) findViewById(R.id.ivreturn);
        iblarge = (ImageView) findViewById(R.id.iblarge);
        ibsmall = (ImageView) findViewById(R.id.ibsmall);
    }

    @Override
    protected void getExras() {
        // Used by the search button; when absent it falls back to the saved city and then to a
        // fixed default.
        locationCity = mIntent.getStringExtra("locationCity");
    }

    /**
     * 跳转 发布钓场
     */
    public void createFishingField() {
        Intent intent = new Intent(mContext, CreatePlaceActivityNew.class);
        startActivity(intent);
    }

    /**
     * 跳转 发布活动
     */
    public void createHuodong() {
        Intent intent = new Intent(mContext, ActivityCreateActivity.class);
        intent.putExtra("type", "1");
        startActivity(intent);
    }

    /**
     * 跳转 店铺发布
     */
    public void createShop() {
        Intent intent = new Intent(mContext, MerchantAddActivity.class);
        startActivity(intent);
    }

    @Override
    protected void setListener() {

        titleText.setText("地图");
        titleRight.setText("创建");
        titleRight.setVisibility(View.GONE);
        titleLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isNull(locationCity)) {
                    locationCity = XtomSharedPreferencesUtil.get(mContext,
                            "city_name");
                }
                if (isNull(locationCity)) {
                    locationCity = "北京市";
                }
                Intent intent = new Intent(mContext, SearchFistpagActivity.class);
                // The last character is cut off, so "北京市" becomes "北京"; the fallbacks above keep
                // the string non-empty.
                intent.putExtra("cityname", locationCity.substring(0,
                        locationCity.length() - 1));
                startActivity(intent);
            }
        });
        titleRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                User user = DyhApplication.getInstance().getUser();
                if (user == null) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("is_comemain", true);
                    startActivity(intent);
                } else {
                    // The popup is created on first use and reused afterwards.
                    if (createPopMenu == null) {
                        createPopMenu = new FirstCreatePopupMenu(
                                MapListActivity.this);
                    }
                    createPopMenu.show();
                }
            }
        });
        ivreturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Recentres on the last saved location at the current zoom, without animation.
                LatLng alat = new LatLng(Double.valueOf(XtomSharedPreferencesUtil.get(mContext, "lat")), Double.valueOf(XtomSharedPreferencesUtil.get(mContext, "lng")));
                
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(alat, currentLevel));
            }
        });
        iblarge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                aMap.animateCamera(CameraUpdateFactory.zoomIn());
            }
        });
        ibsmall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                aMap.animateCamera(CameraUpdateFactory.zoomOut());
            }
        });

    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        String titleid = marker.getTitle();
        // The title is the "type_id" key set in addmarker; "3_7" parses to type 3 and id 7.
        int mid = getIntegerId(titleid);
        int typeid = getTypeId(titleid);
        FishingPlace info = findplace_byid(mid, typeid);
        goInfor(info);
    }

    /**
     * Parses the part after the first underscore, so "1_42" gives 42; a non-numeric part throws
     * NumberFormatException.
     */
    private Integer getIntegerId(String id) {
        Integer mid = 0;
        mid = Integer.valueOf(id.substring(id.indexOf("_") + 1));
        return mid;
    }

    /**
     * Parses the part before the first underscore, so "1_42" gives 1.
     */
    private Integer getTypeId(String id) {
        Integer typeid = 0;
        typeid = Integer.valueOf(id.substring(0, id.indexOf("_")));
        return typeid;
    }

    /**
     * Opens the detail screen for the first id that is present and positive, checked field,
     * merchant, client, then active. Client pages need a logged-in user, otherwise the login
     * screen opens. A place matching none of these opens nothing.
     */
    public void goInfor(FishingPlace place) {
        if (!isNull(place.getField_id())
                && Integer.valueOf(place.getField_id()) > 0) {
            // 钓场主页
            Intent bIt = new Intent(mContext, FishFieldHomePageActivity.class);
            bIt.putExtra("id", place.getField_id());
            startActivity(bIt);
        } else if (!isNull(place.getMerchant_id())
                && Integer.valueOf(place.getMerchant_id()) > 0) {
            Intent bIt = new Intent(mContext, MerchantHomePageActivity.class);
            bIt.putExtra("id", place.getMerchant_id());
            startActivity(bIt);
        } else if (!isNull(place.getClient_id())
                && Integer.valueOf(place.getClient_id()) > 0) {
            User user = DyhApplication.getInstance().getUser();
            if (user == null) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("is_comemain", true);
                startActivity(intent);
            } else {
                Intent bIt = new Intent(mContext, ClientInfoActivity.class);
                bIt.putExtra("id", place.getClient_id());
                startActivity(bIt);
            }

        } else if (!isNull(place.getActive_id())
                && Integer.valueOf(place.getActive_id()) > 0) {

            Intent bIt = new Intent(mContext, ActiveDetailActivity.class);
            bIt.putExtra("id", place.getActive_id());
            startActivity(bIt);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true marks the click as handled, so AMap's default marker-click behavior is
        // skipped and only the info window opens.
        marker.showInfoWindow();
        return true;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Paired with getInfoWindow returning null, so AMap draws its default frame around this
        // content.
        View infoContent = getLayoutInflater().inflate(
                R.layout.custom_info_contents, null);
        render(marker, infoContent);
        return infoContent;
    }

    public void render(Marker marker, View view) {
        String snippet = marker.getSnippet();
        TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
        // A marker without a snippet gets an empty text instead of whatever the inflated layout
        // holds.
        if (snippet != null) {
            snippetUi.setText(snippet);
        } else {
            snippetUi.setText("");
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    // 移动地图后的当前经纬度坐标
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        currentLevel = cameraPosition.zoom;
        float scale = aMap.getScalePerPixel();
        // The scale can be 0 or less before the map is laid out; such moves are ignored entirely,
        // including the fetch.
        if (scale <= 0) {
            return;
        }
        scalePerPixel = scale;
        // Written once and only when the move ends exactly at ZOOM_LEVEL, since the per-pixel
        // scale depends on the zoom.
        if (currentLevel == ZOOM_LEVEL && nosavescalemap
                && scalePerPixel != 0) {
            nosavescalemap = false;
            XtomSharedPreferencesUtil.save(mContext, "scalemap",
                    String.valueOf(scalePerPixel));
            log_w("save scalePerPixel =" + scalePerPixel);
        }
        log_w("currentLevel =" + currentLevel + ", scalePerPixel ="
                + scalePerPixel);
        Projection myProjection = aMap.getProjection();
        // The top-left corner gives the north-west bound and the point 250 px above the
        // bottom-right corner gives the south-east bound, so the bottom strip is left out of the
        // query box.
        Point leftpoint = new Point(0, 0);
        Point rightpoint = new Point(screen_Width, screen_Height - 250);
        LatLng leftlatlng = myProjection.fromScreenLocation(leftpoint);
        LatLng reghtLatlng = myProjection.fromScreenLocation(rightpoint);
        lng_w = "" + leftlatlng.longitude;
        lng_e = "" + reghtLatlng.longitude;
        lat_n = "" + leftlatlng.latitude;
        lat_s = "" + reghtLatlng.latitude;

        // Each finished move sends a new request; results arrive in callBackForServerSuccess.
        getNetWorker().getAllMapList(mapKeyType, lng_w, lng_e, lat_s, lat_n);

        if (keyword != null) {
            keyword = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwarded so MapView follows the activity lifecycle, as in onPause, onResume and
        // onSaveInstanceState.
        mapView.onDestroy();
    }

    private void initLocation() {
        LatLng alat;
        // TYPE_SITE and TYPE_TO both centre on the site coordinates when site_lat is set; site_lng
        // is parsed alongside it.
        if (mytype == TYPE_SITE && !isNull(site_lat)) {
            alat = new LatLng(Double.parseDouble(site_lat),
                    Double.parseDouble(site_lng));
        } else if (mytype == TYPE_TO && !isNull(site_lat)) {
            alat = new LatLng(Double.parseDouble(site_lat),
                    Double.parseDouble(site_lng));
        } else {
            String lat;
            String lng;
            AMapLocation location = DyhLocation.getInstance().getaMapLocation();
            // 尚未定位成功，使用默认经纬度为定位地
            if (location == null || location.getLatitude() == 0) {
                lat = XtomSharedPreferencesUtil.get(mContext, "lat");
                lng = XtomSharedPreferencesUtil.get(mContext, "lng");
            } else {
                lat = String.valueOf(location.getLatitude());
                lng = String.valueOf(location.getLongitude());
                XtomSharedPreferencesUtil.save(mContext, "lat", lat);
                XtomSharedPreferencesUtil.save(mContext, "lng", lng);
            }
            // With no fix and nothing saved, the camera stays where AMap puts it.
            if (isNull(lat) || isNull(lng)) {
                return;
            }
            alat = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
        }
        markerOption = new MarkerOptions();
        markerOption.anchor(0.6f, 0.84f);
        Bitmap bp = BitmapFactory.decodeResource(getResources(),
                R.drawable.marker);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(bp));

        int mapmove = mapmoveh;
        // BaseUtil shifts alat by scalePerPixel * mapmoveh / 1000 with the argument 180; for
        // example, scale 2.0 and mapmoveh 550 give 1.1.
        LatLng newl = BaseUtil.ConvertDistanceToLogLat(scalePerPixel * mapmove
                / 1000, alat, 180);
        log_w("mmaplistview.getbesmallmap()  mapmove = " + mapmove);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(newl, ZOOM_LEVEL));
    }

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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * removeMarkers empties marklists first, and markkeys is a live view of its keys. The
     * stale-key pass below therefore finds nothing, and every place in lists starts a fresh image
     * load. Markers appear later, one by one, as each load reaches addmarker through uiHandler.
     */
    private void showmarkicons(ArrayList<FishingPlace> lists) {
        markkeys = ((AbstractMap<String, Marker>) marklists).keySet();
        if (markkeys.size() > 0) {// 先清空所有marker
            removeMarkers();
        }
        List<String> templist = new ArrayList<String>();
        // Collects keys with no matching place in lists so they are removed after this loop, not
        // while iterating the key set.
        for (Iterator<String> it = markkeys.iterator(); it.hasNext();) {
            String id = it.next();
            boolean markhas = false;
            for (Iterator<FishingPlace> itl = lists.iterator(); itl.hasNext();) {
                FishingPlace info = itl.next();
                if (id.equals(getInforStirngId(info))) {
                    markhas = true;
                    break;
                }
            }
            if (!markhas) {
                templist.add(id);
            }
        }

        for (Iterator<String> it = templist.iterator(); it.hasNext();) {
            String id = it.next();
            Marker marker = marklists.get(id);
            marker.remove();
            marklists.remove(id);
        }

        // 重新添加所有marker点
        for (Iterator<FishingPlace> iterator = lists.iterator(); iterator
                .hasNext();) {
            FishingPlace info = iterator.next();
            String id = getInforStirngId(info);
            boolean has = hasMarker(id);
            if (!has) {
                // The key is split back into type and id for the asynchronous load; addmarker
                // rebuilds the same key from them.
                loadImage(info.getAvatar(), getIntegerId(id), getTypeId(id));
            }
        }
    }

    /**
     * Removes each marker from the map and from marklists; the ConcurrentHashMap key view
     * tolerates removal during this iteration.
     */
    private void removeMarkers() {
        Iterator<String> iterator = markkeys.iterator();
        while (iterator.hasNext()) {
            String it = iterator.next();
            Marker marker = marklists.get(it);
            marker.remove();
            marklists.remove(it);
            Log.w("removemarker", "id=" + it
                    + ", OK.===marklists.size()===" + marklists.size());
        }
    }

    private void loadImage(String imgpath, final int id, final int typeid) {
        // Negative ids never get a marker.
        if (id >= 0) {
            URL url = null;
            try {
                url = new URL(imgpath);
            } catch (MalformedURLException e) {
                // A missing or malformed avatar URL goes straight to the default icon, without an
                // image task.
                addmarker(null, id, typeid);
                return;
            }
            // Both callbacks post to uiHandler so addmarker runs on the main thread; on the
            // failure path the attached bitmap is ignored by the handler.
            DyhImageTask task = new DyhImageTask(null, url, mContext) {
                @Override
                public void success() {
                    super.success();
                    Message msg = Message.obtain(uiHandler);
                    msg.what = 1;
                    msg.arg1 = id;
                    msg.arg2 = typeid;
                    msg.obj = getBitmap();
                    uiHandler.sendMessage(msg);
                }

                @Override
                public void failed() {
                    super.failed();
                    Message msg = Message.obtain(uiHandler);
                    msg.what = -1;
                    msg.arg1 = id;
                    msg.arg2 = typeid;
                    msg.obj = getBitmap();
                    uiHandler.sendMessage(msg);
                }
            };
            // The avatar is loaded as a rounded bitmap with radius 100 before combineBitmap frames
            // it.
            task.setRound(true);
            task.setRoundPx(100f);
            imageWorker.loadImage(task);
        }
    }

    /**
     * Scans the live key set for an exact match; the result equals a containsKey lookup on
     * marklists.
     */
    private boolean hasMarker(String siteid) {
        boolean has = false;
        markkeys = ((AbstractMap<String, Marker>) marklists).keySet();
        for (Iterator<String> it = markkeys.iterator(); it.hasNext();) {
            String id = it.next();
            if (siteid.equals(id)) {
                has = true;
                break;
            }
        }
        return has;
    }
}
