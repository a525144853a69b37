/*
 * Lets the user pick a place on an AMap map and returns it to the caller as a centre point, four
 * boundary coordinates and a name. The map opens at the "lat"/"lng" intent extras with a marker
 * and starts a reverse geocode of that point. The user can move the point in three ways: a keyword
 * POI search whose results fill a list, a pick from that list, or a long press. Each time the
 * camera settles, the centre is read back and the four boundary values are worked out. The
 * POI-search and reverse-geocode callbacks share the parallel lists sites and latlngs and the
 * fields lat, lng and sitename. The next button confirms in two presses before it returns the
 * result.
 */
package com.welvatro.dyh.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
 * 说明： 设置初始位置
 */
@SuppressLint("ResourceAsColor")
public class CreateFieldMapAcitivity1 extends DyhActivity implements PoiSearch.OnPoiSearchListener,
        AMap.OnCameraChangeListener, AMap.OnMapLongClickListener, GeocodeSearch.OnGeocodeSearchListener {
    private GeocodeSearch geocoderSearch;
    /**
     * Centre as decimal strings. It is set from the extras and then overwritten by each camera
     * settle, list pick or reverse-geocode fallback; the last one to run wins.
     */
    private String lat; // 中心点
    private String lng;
    /**
     * Boundary coordinates. They are filled only in onCameraChangeFinish and are returned by the
     * next button.
     */
    private String lng_w; // 西
    private String lng_e; // 东
    private String lat_n; // 北
    private String lat_s;
    private String address;// 用户选择的地址
    private String sitename; //场地名字
    private String geocodeSite;//逆地理编码得到的地址
    /**
     * Zoom from the latest camera settle. showInAmap and the return button reuse it so that moving
     * the point keeps the user's zoom instead of going back to ZOOM_LEVEL.
     */
    private float currentLevel;
    /**
     * Used only for the first camera move in initLocation.
     */
    public static final float ZOOM_LEVEL = 14.78f;
    private int screen_Width, screen_Height;
    /**
     * False until the first press of next. While it is true the circle is shown and map panning is
     * locked; the second press returns the result.
     */
    private boolean nextIsClick;
    private LatLonPoint latLonPoint;

    private Button cancle, next, btnDelete, btnSearch, btnImage;//下一个 搜索按钮
    public ImageButton iblarge, ibsmall;

    private EditText etSearchTitle;// 搜索区域的编辑框
    private View search; //搜索区域
    private ImageView ivCircle; //圈内头像
    private ImageView ivreturn;//返回当前位置的按钮

    /* 定位相关 */
    private LocationManagerProxy mAMapLocationManager;

    /* 初始化标题 */
    private ImageButton back;
    private TextView title;
    private Button right;

    //地图和marker相关
    private MapView mapView;
    private AMap aMap;
    private MarkerOptions markerOption, markerOptionHead;

    private ImageView ivheadPoint, mImageView; //地图上的定位点  搜索区域左侧的搜索笑脸按键

    //搜索列表相关
    private View linearLayoutList;// 搜索列表视图
    private ListView lvSearchedResult;// 搜索结果那一竖行控件

    //搜索相关的控件
    private ArrayList<String> sites;// 地理或POI搜索
    /**
     * Parallel to sites: index i in both lists is the same POI. The list click looks up latlngs by
     * row position, so both lists must always be cleared and filled together.
     */
    private ArrayList<LatLng> latlngs;// 返回当前搜索数据的定位信息
    private String keyWord = "";// 搜索的关键词
    private String orderdistance;
    private PoiResult poiResult; // poi返回的结果
    /**
     * Always reset to 0 by doSearchQuery, so only the first page of up to 20 results is ever
     * requested.
     */
    private int currentPage = 0;// 第几页
    /**
     * The latest query, kept so that onPoiSearched can drop results that belong to an earlier
     * search.
     */
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private int currentID = -1;

    private SearchResultSitesAdapter sitesAdapter; // 搜索结果列表的适配器

    /*圈内头像相关*/
    private FrameLayout frameView, mframe;
    private ImageView locationHeadimg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before findViewById can return the map view.
        // MapView.onCreate is passed the saved state so the map can restore itself.
        setContentView(R.layout.activity_subscribe1);
        super.onCreate(savedInstanceState);
        mapView = (MapView) findViewById(R.id.substricbe_mapview);
        mapView.onCreate(savedInstanceState);
        geocoderSearch = new GeocodeSearch(this); // 获取地址
        geocoderSearch.setOnGeocodeSearchListener(this);
        screen_Width = XtomWindowSize.getWidth(mContext);
        screen_Height = XtomWindowSize.getHeight(mContext);
        // The initial capacity of 20 matches the POI page size.
        sites = new ArrayList<String>(20);
        latlngs = new ArrayList<LatLng>(20);
        // init calls Double.valueOf on lat and lng, so both must already hold numeric strings from
        // the extras when this runs.
        init();
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The map and its listeners are set up only once, even if init runs again.
        if (aMap == null) {
            aMap = mapView.getMap();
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
     * 设置一些amap的属性
     */
    private void setUpMap() {
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);// 设置默认缩放按钮是否显示
        aMap.setMyLocationEnabled(true);// 显示出默认的定位图标
        // Long press and camera settle are the two map events this screen reacts to.
        aMap.setOnMapLongClickListener(this);
        aMap.setOnCameraChangeListener(this);
    }

    /**
     * 初始定位
     */
    private void initLocation() {
        /* 设置定位中心点以及相关定位要素 */
        LatLng alat = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
        // Starts the asynchronous reverse geocode whose callback fills sitename for the starting
        // point.
        latLonPoint = new LatLonPoint(Double.valueOf(lat), Double.valueOf(lng));// 位置解析
        getAddress(latLonPoint);
        markerOption = new MarkerOptions();
        // The anchor places the point of the center_address icon on the coordinate rather than the
        // icon's centre.
        markerOption.anchor(0.6f, 0.84f);
        Bitmap bp = BitmapFactory
                .decodeResource(mContext.getResources(), R.drawable.center_address);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(bp));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(alat, ZOOM_LEVEL));
        // markerOption is kept in a field and reused by showInAmap, so it must be created here
        // before any list pick or long press.
        markerOption.position(alat);
        aMap.addMarker(markerOption);
    }

    @Override
    protected void getExras() {
        // Read as strings and passed to Double.valueOf in initLocation, so a missing or
        // non-numeric extra makes setup fail.
        lng = mIntent.getStringExtra("lng");
        lat = mIntent.getStringExtra("lat");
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
                // First press: shows the circle and cancel and freezes panning, so the bounds from
                // the last camera settle stay in place while the user confirms.
                if (!nextIsClick) {
                    nextIsClick = true;
                    cancle.setVisibility(View.VISIBLE);
                    ivCircle.setVisibility(View.VISIBLE);
                    aMap.getUiSettings().setScrollGesturesEnabled(false);// 禁止手势滑动地图
                } else {
                    nextIsClick = false;
                    cancle.setVisibility(View.INVISIBLE);
                    ivCircle.setVisibility(View.INVISIBLE);
                    aMap.getUiSettings().setScrollGesturesEnabled(true);
                    // Second press: restores panning and returns the current centre, bounds and
                    // name to the caller with RESULT_OK.
                    Intent data = new Intent(mContext, CreatePlaceActivityNew.class);
                    data.putExtra("lng", lng);
                    data.putExtra("lat", lat);
                    data.putExtra("lng_w", lng_w);
                    data.putExtra("lng_e", lng_e);
                    data.putExtra("lat_n", lat_n);
                    data.putExtra("lat_s", lat_s);
                    // The chosen name is returned under the key "address". It stays null if no
                    // list pick or reverse geocode ever set sitename.
                    data.putExtra("address", sitename);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returns to the first stage without sending any result.
                nextIsClick = false;
                cancle.setVisibility(View.INVISIBLE);
                ivCircle.setVisibility(View.INVISIBLE);
                aMap.getUiSettings().setScrollGesturesEnabled(true);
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // clear removes every marker, so only the newly picked point stays marked.
                aMap.clear();
                // The row position indexes latlngs and sites. This works only while the list shows
                // sites in the order they were filled.
                LatLng latlng = latlngs.get(position);
                showView();
                // 在地图上显示位置
                showInAmap(latlng);
                latLonPoint = new LatLonPoint(latlng.latitude, latlng.longitude);// 位置解析
                currentID = 0;
                // lat and lng are set straight from the pick. The camera move in showInAmap can
                // overwrite them again when onCameraChangeFinish runs.
                lat = "" + latlngs.get(position).latitude;
                lng = "" + latlngs.get(position).longitude;
                sitename = sites.get(position);
            }

        });

        /**
         * 搜索列表的搜索按钮,监听输入框这里的查询按钮
         */
        btnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The search bar is hidden first. On empty input it is shown again with the
                // keyboard, and otherwise the result list takes its place.
                searchHide();
                keyWord = checkEditText(etSearchTitle);
                if ("".equals(keyWord)) {
                    searchShow();
                    XtomToastUtil.showShortToast(mContext, "请输入搜索关键字");
                    Log.i("info", "请输入搜索关键字");
                    showSoftInput();
                } else {
                    // The search result arrives later in onPoiSearched. Here only the list is made
                    // visible and the keyboard is closed.
                    doSearchQuery();
                    lvSearchedResult.setVisibility(View.VISIBLE);
                    mImageView.setVisibility(View.VISIBLE);
                    linearLayoutList.setVisibility(View.GONE);
                    frameView.setVisibility(View.GONE);
                    mInputMethodManager.hideSoftInputFromWindow(etSearchTitle.getWindowToken(), 0);// 收起输入法
                    // Full width, height wrapping the rows.
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    lvSearchedResult.setLayoutParams(param);
                }
            }
        });

        /*删除搜索列表的key*/
        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                etSearchTitle.setText("");
            }
        });

        //点击重新回到当前位置
        ivreturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes back to the location stored in shared preferences under "lat" and "lng",
                // keeping the current zoom.
                LatLng alat = new LatLng(
                        Double.valueOf(XtomSharedPreferencesUtil.get(mContext, "lat")),
                        Double.valueOf(XtomSharedPreferencesUtil.get(mContext, "lng")));
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(alat, currentLevel));
            }
        });

        //放大
        iblarge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Zooms in one level, animated over 1000 ms. The resulting camera settle
                // recomputes the bounds.
                aMap.animateCamera(CameraUpdateFactory.zoomIn(), 1000, null);
            }
        });
        //缩小
        ibsmall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                aMap.animateCamera(CameraUpdateFactory.zoomOut(), 1000, null);
            }
        });

        //点击搜索列表左侧的放大镜，输入框消失
        mImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnImage.setVisibility(View.VISIBLE);
                mImageView.setVisibility(View.GONE);
                searchHide();
                // The keyboard is closed by window token, so it stays closed if it was not open.
                mInputMethodManager.hideSoftInputFromWindow(etSearchTitle.getWindowToken(), 0);
            }
        });
    }

    /**
     * 点击后动画之后使搜索框获取焦点并且弹出输入法
     */
    private void showSoftInput() {
        // toggleSoftInput flips the keyboard state, so a keyboard that is already open would be
        // closed rather than shown.
        etSearchTitle.setFocusable(true);
        etSearchTitle.requestFocus();
        etSearchTitle.setFocusableInTouchMode(true);
        mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏搜索结果列表，显示地图区域
     */
    private void showView() {
        lvSearchedResult.setVisibility(View.GONE);
        mImageView.setVisibility(View.GONE);
        frameView.setVisibility(View.VISIBLE);
        linearLayoutList.setVisibility(View.VISIBLE);
    }

    /*
     * 输入查询内容后的查询方法
	 */
    public void searchButton() {
        // Same validation as the search button, but without any changes to the view.
        keyWord = checkEditText(etSearchTitle);// EditText的非空判断
        if ("".equals(keyWord)) {
            XtomToastUtil.showShortToast(mContext, "请输入搜索关键字");
            Log.i("info", "请输入搜索关键字");
        } else {
            doSearchQuery();
        }
    }

    /**
	 * 开始进行poi搜索
	 */
    protected void doSearchQuery() {
        // Each search builds a fresh query and PoiSearch for page 0 with 20 items. The empty city
        // string searches nationwide.
        currentPage = 0;
        query = new PoiSearch.Query(keyWord, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查询页码
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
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
    }

    /**
     * 响应地理编码
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        // Asks for the address within a 30000 m radius of the point, with coordinates in AMap's
        // own system. The answer arrives in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 30000f, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * EditText的非空判断
     */
    private String checkEditText(EditText editText) {
        // Returns the trimmed text, or "" for a null field or blank input. For example "  park "
        // gives "park" and "   " gives "".
        if (editText != null && editText.getText() != null
                && !(editText.getText().toString().trim().equals(""))) {
            return editText.getText().toString().trim();
        } else {
            return "";
        }

    }

    // poi详情搜索的回调
    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int rCode) {
    }

    /**
     * 清楚数据，为下次查询做准备
     */
    private void clearArrayList() {
        if (sites != null) {
            sites.clear();
        }
        if (latlngs != null) {
            latlngs.clear();
        }
    }

    /**
     * POI关键字查询的接口方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // A result code of 0 is success here. Any other code is reported as a network failure.
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {
                // Drops results whose query is not the latest one, so a slow earlier search cannot
                // replace newer results.
                if (result.getQuery().equals(query)) {
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();
                    // The toast covers an empty list only. The lists are still cleared below.
                    if (poiItems != null && poiItems.size() == 0) {
                        XtomToastUtil.showLongToast(mContext, "对不起，没有搜索到相关数据！");
                    }
                    // Both lists are cleared before refilling so their indices stay aligned for
                    // the list click.
                    clearArrayList();
                    List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();
                    if (poiItems != null && poiItems.size() > 0) {// 当输入搜索内容的时候 返回经度
                        for (PoiItem item : poiItems) {
                            sites.add(item.getTitle());
                            LatLng la = new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
                            latlngs.add(la);
                        }
                        Log.i("info", "关键词搜索结果 sites.size()==" + sites.size());
                        // A new adapter is built over sites for each successful search.
                        sitesAdapter = new SearchResultSitesAdapter(mContext, sites);
                        Log.i("info", "关键词搜索结果 sites.size()==" + sites.size());
                        lvSearchedResult.setAdapter(sitesAdapter);
                        sitesAdapter.notifyDataSetChanged();
                    } else if (suggestionCities != null) {
                        int size = suggestionCities.size();
                    }
                }
            } else {
                XtomToastUtil.showLongToast(mContext, "对不起，没有搜索到相关数据！");
            }
        } else {
            XtomToastUtil.showLongToast(mContext, "亲，无法连接网络，请检查网络设备!");
        }
    }

    /**
     * 长按地图，解析该点的地址并把镜头移动到该点
     */
    @Override
    public void onMapLongClick(LatLng latLng) {
        LatLng alat = new LatLng(latLng.latitude, latLng.longitude);
        // Stores the pressed point and reverse-geocodes it. The name and possibly lat/lng are set
        // later in onRegeocodeSearched.
        latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);// 位置解析
        getAddress(latLonPoint);
        // Removes the old marker before the new one is drawn.
        aMap.clear();
        showInAmap(alat);
    }

    /**
     * 把镜头移动到该位置，并在该位置显示表示中心点的图标
     */
    private void showInAmap(LatLng alat) {
        // Keeps the current zoom and reuses the marker style from initLocation.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(alat, currentLevel));
        markerOption.position(alat);
        aMap.addMarker(markerOption);

    }

    @Override
    public void onCameraChange(CameraPosition position) {

    }

    /**
     * 计算移动后中心点以及圈四周边界的经纬度数据
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The zoom is saved first so that later moves keep it.
        currentLevel = cameraPosition.zoom;
        // AMap reports the scale as metres per pixel at the current zoom.
        float scale = aMap.getScalePerPixel(); // 地图缩放比例
        DecimalFormat df = new DecimalFormat("#.00");
        // Any pan or zoom replaces the centre that will be returned.
        lng = String.valueOf(cameraPosition.target.longitude);
        lat = String.valueOf(cameraPosition.target.latitude);// 中心点
        /*
        * 算出圈的左右两边距离中心点的角度；atan返回的是弧度制的
        * */
        LatLng latLng = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
        // The distance in pixels from the centre to a point (screen_Width / 2 − 20) px across and
        // 70 px off the axis, times the scale. screen_Width / 2 is integer division. Example:
        // width 1080 gives 520, so √(520² + 70²) ≈ 524.7 px; at 2 m/px that is about 1049.4 m.
        float distance = (float) (Math.sqrt(Math.pow((screen_Width / 2 - 20), 2) + Math.pow(70, 2)) * scale);
        // With width 1080: angleC = atan(70/520) ≈ 7.67°, angleA ≈ 187.67°, angleB = atan(520/70)
        // + 90 ≈ 172.33°, angleD ≈ 352.33°. All four points lie at the same distance from the
        // centre.
        double angleA = Math.toDegrees(Math.atan((70.0) / (screen_Width / 2 - 20))) + 180;
        double angleB = Math.toDegrees(Math.atan((screen_Width / 2 - 20) / 70.0)) + 90;
        double angleC = Math.toDegrees(Math.atan((70.0) / (screen_Width / 2 - 20)));
        double angleD = Math.toDegrees(Math.atan((screen_Width / 2 - 20) / 70.0)) + 270;
        // West and east take only the longitude of points A and C. North and south take only the
        // latitude of points B and D.
        LatLng latA = BaseUtil.ConvertDistanceToLogLat(distance, latLng, angleA); // 西
        LatLng latB = BaseUtil.ConvertDistanceToLogLat(distance, latLng, angleB);
        LatLng latC = BaseUtil.ConvertDistanceToLogLat(distance, latLng, angleC); // 东
        LatLng latD = BaseUtil.ConvertDistanceToLogLat(distance, latLng, angleD);
        // Only these four values are sent back by the next button.
        lng_w = "" + latA.longitude;
        lng_e = "" + latC.longitude;
        lat_n = "" + latB.latitude;
        lat_s = "" + latD.latitude;
    }

    /**
     * 地理编码（地址转坐标）回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    /**
     * 搜索区域左右滑出
     */
    private void searchShow() {
        // The search icon hides at once. The search bar, its button and the left image appear only
        // when the left_in animation ends.
        btnImage.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.left_in);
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
     * 搜索区域左右滑入
     */
    private void searchHide() {
        // The reverse of searchShow: the search button hides at once, and the icon returns when
        // left_out ends.
        btnSearch.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.left_out);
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

    /**
     * The base activity's network callbacks have empty bodies here. Searches and geocoding report
     * back through the AMap listeners instead.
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

    @Override
    protected void callAfterDataBack(XtomNetTask netTask) {
    }

    /**
     * 逆地理编码会回调这个方法
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // A non-zero code or a null result or address is treated as failure, and only a toast is
        // shown.
        RegeocodeAddress mAddress = (rCode == 0 && result != null) ? result.getRegeocodeAddress() : null;
        if (mAddress == null) {
            String site = "获取位置失败";
            XtomToastUtil.showShortToast(mContext, site);

        } else {
            // The building name is preferred. When isNull(site) holds, the nearby POIs are used
            // instead.
            String site = mAddress.getBuilding();
            if (isNull(site)) {
                List<PoiItem> ps = result.getRegeocodeAddress().getPois();
                /**清楚数据，为下次查询做准备*/
                clearArrayList();
                if (ps != null && ps.size() > 0) {// 当输入搜索内容的时候 返回经度
                    for (PoiItem item : ps) {
                        sites.add(item.getTitle());
                        // This local LatLng named lat shadows the String field inside the loop.
                        // After the loop, lat again refers to the field.
                        LatLng lat = new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
                        latlngs.add(lat);
                    }
                    if (sites.size() == 0) {
                        XtomToastUtil.showShortToast(mContext, "没有相关数据，请重新操作！");
                        return;
                    } else {
                        Log.i("info", "sites.size()====" + sites.size());
                        // Without a building name, the first nearby POI supplies the returned
                        // centre and name, replacing the tapped point.
                        lat = "" + latlngs.get(0).latitude;
                        lng = "" + latlngs.get(0).longitude;
                        sitename = sites.get(0);
                    }
                }
                // Refreshes the result list because sites was just rewritten.
                if (sitesAdapter != null) {
                    sitesAdapter.notifyDataSetChanged();
                }
            }
            // With a building name, only sitename changes, and lat/lng keep the values from the
            // camera.
            if (!isNull(site)) {
                sitename = site;
            }
        }
    }
}
