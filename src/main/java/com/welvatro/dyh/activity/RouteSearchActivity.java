/*
 * Plans routes between two points taken from the launching intent and lists them, with a map layer
 * and a step list for the route the user taps. onCreate reads the city from shared preferences and
 * starts a transit search at once. The driving and walking searches start only when their radio
 * button is checked. The Baidu RoutePlanSearch reports each result back to this activity. Each
 * result callback builds summary strings, puts a RouteListAdapter on route_list and sets an item
 * click listener. That listener draws the route overlay on mBaidumap and fills linelist with step
 * instructions through MyAdapter. Back navigation hides the map layer first and finishes the
 * activity only when the layer is already hidden.
 */
package com.welvatro.dyh.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.RouteListAdapter;
import com.welvatro.dyh.model.Route;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import java.util.ArrayList;
import java.util.List;

import xtom.frame.util.XtomSharedPreferencesUtil;

/**
 * 路线查询页
 */
public class RouteSearchActivity extends DyhActivity implements
        OnGetRoutePlanResultListener {
    // 顶部UI
    private TextView titleText;
    /**
     * Acts as the back control: its click listener hides the map layer when it is showing and
     * otherwise finishes the activity.
     */
    private ImageButton titleLeft;
    private Button titleRight;
    // UI
    private TextView temp_t1, temp_t2;// 页面上的两个文字
    private ImageButton turnbtn;// 切换起点和终点用的按钮
    private RadioGroup radioGroup;// 切换路线的三个按钮
    private ListView route_list;// 路线列表
    private ProgressBar progressbar;// loading
    /**
     * maplayout is the layer that holds the map, linename and linelist; item clicks show it and
     * back navigation hides it. A click on meiyou toggles linelist inside it.
     */
    View meiyou, maplayout;
    TextView linename;
    ListView linelist;
    // 数据集合
    private ArrayList<Route> busRoutes = new ArrayList<Route>();// 公交车路线数据集合
    private ArrayList<Route> carRoutes = new ArrayList<Route>();// 汽车路线数据集合
    private ArrayList<Route> walkRoutes = new ArrayList<Route>();// 步行路线数据集合
    // 从上个页面得到的起点经纬度和终点名称
    private LatLng toPointExra;// 终点
    private LatLng fromPointExra;// 起点
    private String toNameExra;// 终点名称
    // 适配器
    private RouteListAdapter busAdapter, carAdapter, walkAdapter;
    /**
     * Keeps the transit click handler so the bus radio button can put it back after a driving or
     * walking result has replaced the list's listener.
     */
    private AdapterView.OnItemClickListener busListener;
    // 路径规划

    RoutePlanSearch mSearch = null;
    // 起点和终点
    PlanNode stNode, enNode, sNode, eNode;
    // 当前城市
    String cityname, street;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_routesearch);
        super.onCreate(savedInstanceState);
        // 获取当前所在城市
        cityname = XtomSharedPreferencesUtil.get(mContext, "cityname");
        street = XtomSharedPreferencesUtil.get(mContext, "street");
        // startSearch needs route_list, progressbar and turnbtn already bound, and
        // PlanNode.withLocation needs the points read from the intent, so both must be set up
        // before these lines run.
        startSearch();// 开始查询，显示progress
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        sNode = PlanNode.withLocation(fromPointExra);
        eNode = PlanNode.withLocation(toPointExra);
        Log.d("1111111111111111",cityname+":"+street+":"+toNameExra);
        // Starts the transit search without user action so the bus list fills first; the answer
        // arrives in onGetTransitRouteResult.
        mSearch.transitSearch(new TransitRoutePlanOption()
                .from(sNode).city(cityname)
                .to(eNode));
    }

    /**
     * nowResult and nowResultd keep the latest transit and driving results so the click listeners
     * can hand the tapped route line to an overlay; onGetTransitRouteResult resets nodeIndex to
     * -1.
     */
    int nodeIndex = -1;
    TransitRouteResult nowResult = null;
    DrivingRouteResult nowResultd = null;
    String routeLine = "";
    /**
     * lines gets one summary string per transit route, carLines and walkLines one summary each per
     * result.
     */
    ArrayList<String> lines = new ArrayList<String>();
    ArrayList<String> carLines = new ArrayList<String>();
    ArrayList<String> walkLines = new ArrayList<String>();
    /**
     * Step instructions for the route shown on the map; each is cleared and refilled in place, and
     * MyAdapter keeps the same list reference.
     */
    ArrayList<String> xlines, xcarLines, xwalkLines;

    {
        xlines = new ArrayList<>();
        xcarLines = new ArrayList<>();
        xwalkLines = new ArrayList<>();
    }

    @Override
    public void onGetWalkingRouteResult(final WalkingRouteResult result) {
        // The list is shown and the progress bar hidden before the error check, so a failed search
        // still ends the loading state.
        route_list.setVisibility(View.VISIBLE);// 显示路线列表
        progressbar.setVisibility(View.GONE);// 隐藏progress
        // A null result or any error code only shows a toast and returns; the adapter and click
        // listener already on route_list stay as they were.
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }

        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            List<WalkingRouteLine> rls = result.getRouteLines();
            if (rls != null) {
                // Only the first walking route is used, so walkLines gains exactly one summary per
                // result.
                WalkingRouteLine drl = rls.get(0);
                int distance2 = drl.getDistance();
                int duration2 = drl.getDuration();
                Log.d("distance2::::::duration", distance2+"::::::"+duration2);
                // Duration is in seconds. Example: 4500 gives 4500/3600 = 1 hour and 4500%3600/60
                // = 15 minutes, while 1800 stays under an hour and shows 30 minutes.
                if(duration2/3600==0){
                    walkLines.add("总路程：" + distance2+"米"+",总耗时：" + duration2/60 + "分钟");
                }else {
                    walkLines.add("总路程：" + distance2+"米"+",总耗时：" + duration2/3600 + "小时"+ duration2%3600/60+"分钟");
                }
                // walkLines was cleared by the radio listener when the search started, so the new
                // adapter shows just this result's summary.
                walkAdapter = new RouteListAdapter(mContext, walkLines);
                route_list.setAdapter(walkAdapter);

                // The step texts are gathered when the result arrives, not on click; the click
                // listener only hands the filled list to MyAdapter.
                xwalkLines.clear();
                List<WalkingRouteLine.WalkingStep> tlss = drl.getAllStep();
                for (int i = 0; i < tlss.size(); i++) {
                    WalkingRouteLine.WalkingStep wls = tlss.get(i);
                    String title = wls.getInstructions();
                    Log.d("onGetWalkingRouteResult", title);
                    xwalkLines.add(title);
                }
                // Replaces whatever listener was on route_list; checking the bus button restores
                // the transit one through busListener.
                route_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Clearing the map first removes the overlay of an earlier route so that
                        // routes do not stack.
                        mBaidumap.clear();
                        maplayout.setVisibility(View.VISIBLE);
                        WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaidumap);
                        // The overlay is registered as marker click listener so that taps on its
                        // start, end and step markers go to it.
                        mBaidumap.setOnMarkerClickListener(overlay);
                        overlay.setData(result.getRouteLines().get(0));
                        overlay.addToMap();
                        overlay.zoomToSpan();

                        // The header always uses the first summary because a walking result adds
                        // only one row.
                        linename.setText(walkLines.get(0));

                        MyAdapter myAdapter = new MyAdapter(mContext, xwalkLines);
                        linelist.setAdapter(myAdapter);
                    }
                });
            }
        }
    }

    @Override
    public void onGetTransitRouteResult(final TransitRouteResult result) {
        route_list.setVisibility(View.VISIBLE);// 显示路线列表
        progressbar.setVisibility(View.GONE);// 隐藏progress
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            nodeIndex = -1;
            // With an empty route list this branch is skipped and the else branch below only logs
            // and returns.
            if (result.getRouteLines().size() >= 1) {
                nowResult = result;
                final List<TransitRouteLine> rls = result.getRouteLines();
                if (rls != null) {
                    // The outer loop runs once per route and the inner loop once per step. Only
                    // bus and subway steps with vehicle info add a title, so a route with no such
                    // step adds an empty string.
                    for (int i = 0; i < rls.size(); i++) {
                        TransitRouteLine trl = rls.get(i);
                        List<TransitRouteLine.TransitStep> tlss = trl.getAllStep();
                        for (int k = 0; k < tlss.size(); k++) {
                            TransitRouteLine.TransitStep tls = tlss.get(k);
                            TransitRouteLine.TransitStep.TransitRouteStepType type = tls.getStepType();
                            if ((type == TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE)
                                    || (type == TransitRouteLine.TransitStep.TransitRouteStepType.SUBWAY)) {
                                VehicleInfo vi = tls.getVehicleInfo();
                                if (vi != null) {
                                    String title = vi.getTitle();
                                    Log.d("title", i + ":" + k + ":" + title);
                                    // The first vehicle step of a route starts a new string;
                                    // each later vehicle step is appended after "-->".
                                    // Steps walk, bus A, walk, subway B give "A-->B". routeLine
                                    // must be empty when each route begins.
                                    if (routeLine.length() == 0) {
                                        routeLine = title;
                                    } else {
                                        routeLine += ("-->" + title);
                                    }
                                }
                            }
                        }
                        // One entry is added per route, so the nth route adds the nth string of
                        // this result's summaries.
                        lines.add(routeLine);
                        routeLine = "";//将值重置，保证不会与下一个路线重名
                    }
                    busAdapter = new RouteListAdapter(mContext, lines);
                    //公交路线列表点击事件监听
                    route_list.setAdapter(busAdapter);
                    // The listener is stored in busListener as well as set, so the radio group can
                    // reattach it later.
                    route_list.setOnItemClickListener(busListener = new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            mBaidumap.clear();
                            maplayout.setVisibility(View.VISIBLE);
                            linename.setText(lines.get(position));
                            TransitRouteOverlay overlay = new TransitRouteOverlay(mBaidumap);
                            mBaidumap.setOnMarkerClickListener(overlay);
                            // The tapped position picks the route line from nowResult and the
                            // summary from lines.
                            overlay.setData(nowResult.getRouteLines().get(position));
                            overlay.addToMap();
                            overlay.zoomToSpan();

                            // 该路线的分步说明
                            xlines.clear();
                            TransitRouteLine trl = rls.get(position);
                            List<TransitRouteLine.TransitStep> tlss = trl.getAllStep();
                            for (int i = 0; i < tlss.size(); i++) {
                                TransitRouteLine.TransitStep tls = tlss.get(i);
                                String title = tls.getInstructions();
                                xlines.add(title);
                                Log.d("onGetTransitRouteResult", title);
                            }

                            linename.setText(lines.get(position));

                            MyAdapter myAdapter = new MyAdapter(mContext, xlines);
                            linelist.setAdapter(myAdapter);
                        }
                    });

                }
            } else if (result.getRouteLines().size() != 1) {
                Log.d("transitresult", "结果数<0");
                return;
            }
        }
    }

    @Override
    public void onGetDrivingRouteResult(final DrivingRouteResult result) {
        route_list.setVisibility(View.VISIBLE);// 显示路线列表
        progressbar.setVisibility(View.GONE);// 隐藏progress
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }

        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Stored so the click listener can read the route line at the tapped position.
            nowResultd = result;
            List<DrivingRouteLine> rls = result.getRouteLines();
            if (rls != null) {
                // As with walking, only the first driving route is summarized, so carLines gets
                // one row per result.
                DrivingRouteLine drl = rls.get(0);
                int distance2 = drl.getDistance();
                int duration2 = drl.getDuration();
                Log.d("distance2::::::duration", distance2+"::::::"+duration2);
                // Same seconds-based format as walking; a duration under 60 seconds shows 0
                // minutes because of integer division.
                if(duration2/3600==0){
                    carLines.add("总路程：" + distance2+"米"+",总耗时：" + duration2/60 + "分钟");
                }else {
                    carLines.add("总路程：" + distance2+"米"+",总耗时：" + duration2/3600 + "小时"+ duration2%3600/60+"分钟");
                }
                carAdapter = new RouteListAdapter(mContext, carLines);
                route_list.setAdapter(carAdapter);

                xcarLines.clear();
                List<DrivingRouteLine.DrivingStep> tlss = drl.getAllStep();
                for (int i = 0; i < tlss.size(); i++) {
                    DrivingRouteLine.DrivingStep tls = tlss.get(i);
                    String title = tls.getInstructions();
                    Log.d("1111111111111111111111111111111111", title);
                    xcarLines.add(title);
                }

                route_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mBaidumap.clear();
                        maplayout.setVisibility(View.VISIBLE);
                        DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaidumap);
                        mBaidumap.setOnMarkerClickListener(overlay);
                        // The list holds a single row, so position is 0 here and picks the first
                        // driving route.
                        overlay.setData(nowResultd.getRouteLines().get(position));
                        overlay.addToMap();
                        overlay.zoomToSpan();

                        linename.setText(carLines.get(0));

                        MyAdapter myAdapter = new MyAdapter(mContext, xcarLines);
                        linelist.setAdapter(myAdapter);
                    }

                });
            }


        }

    }

    /**
     * No biking search is issued here, so this callback has nothing to do.
     */
    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {
    }

    /*
     * 搜索时的动画
     */
    private void startSearch() {
        // INVISIBLE keeps the list's layout space while the progress bar shows; the first result
        // callback reverses both.
        route_list.setVisibility(View.INVISIBLE);
        progressbar.setVisibility(View.VISIBLE);
        // Removes any click listener from the swap button while a search is running.
        turnbtn.setOnClickListener(null);
        busRoutes.clear();
        carRoutes.clear();
        walkRoutes.clear();
    }

    /**
     * Only ADVICE_ADD shows a progress dialog before data returns; every other request passes
     * through unchanged.
     */
    @Override
    protected void callBeforeDataBack(HemaNetTask httpTask) {
        DyhHttpInformation information = (DyhHttpInformation) httpTask
                .getHttpInformation();
        switch (information) {
            case ADVICE_ADD:
                showProgressDialog("正在提交您的宝贵意见");
                break;

            default:
                break;
        }
    }

    /**
     * Every case falls to default, so no request type has work after data returns.
     */
    @Override
    protected void callAfterDataBack(HemaNetTask httpTask) {
        DyhHttpInformation information = (DyhHttpInformation) httpTask
                .getHttpInformation();
        switch (information) {
            default:
                break;
        }
    }

    /**
     * No request type has handling on server success here.
     */
    @Override
    protected void callBackForServerSuccess(HemaNetTask httpTask,
                                            HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) httpTask
                .getHttpInformation();
        switch (information) {
            default:
                break;
        }
    }

    /**
     * ADVICE_ADD and all other types do nothing on server failure.
     */
    @Override
    protected void callBackForServerFailed(HemaNetTask httpTask,
                                           HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) httpTask
                .getHttpInformation();
        switch (information) {
            case ADVICE_ADD:
                break;
            default:
                break;
        }
    }

    /**
     * Failures to get data are ignored for every request type.
     */
    @Override
    protected void callBackForGetDataFailed(HemaNetTask httpTask,
                                            int failedType) {
        DyhHttpInformation information = (DyhHttpInformation) httpTask
                .getHttpInformation();
        switch (information) {
            case ADVICE_ADD:
                break;
            default:
                break;
        }
    }

    /**
     * Binds every view the callbacks use and prepares the map; it must run before startSearch and
     * before any result callback.
     */
    @Override
    protected void findView() {
        titleText = (TextView) findViewById(R.id.text_title);
        titleLeft = (ImageButton) findViewById(R.id.button_title_left);
        titleRight = (Button) findViewById(R.id.button_title_right);
        temp_t1 = (TextView) findViewById(R.id.temp_t1);
        temp_t2 = (TextView) findViewById(R.id.temp_t2);
        turnbtn = (ImageButton) findViewById(R.id.turnbtn);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        route_list = (ListView) findViewById(R.id.route_list);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        // 地图
        mMapView = (MapView) findViewById(R.id.map);
        mBaidumap = mMapView.getMap();
        maplayout = findViewById(R.id.maplayout);
        // Sets a starting zoom of 16; each route overlay's zoomToSpan later fits the view to the
        // drawn route.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
        mBaidumap.setMapStatus(msu);
        linename = (TextView) findViewById(R.id.linename);
        linelist = (ListView) findViewById(R.id.linelist);
        meiyou = findViewById(R.id.meiyou);
    }

    /**
     * The two points are read as Parcelable LatLng extras; if an extra is missing, the field stays
     * null and so does the plan node built from it.
     */
    @Override
    protected void getExras() {
        // 获取从上一页面得到的数据
        toPointExra = mIntent.getParcelableExtra("toPoint");
        fromPointExra = mIntent.getParcelableExtra("fromPoint");
        toNameExra = mIntent.getStringExtra("toName");
    }

    /**
     * Returns true in both branches after closing the map layer or finishing the activity.
     */
    @Override
    protected boolean onKeyBack() {
        int visibility = maplayout.getVisibility();
        if (visibility == View.VISIBLE) {
            maplayout.setVisibility(View.GONE);
        } else {
            finish();
        }
        return true;
    }

    /**
     * Calls the superclass handler first and then applies the same visibility check as onKeyBack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        int visibility = maplayout.getVisibility();
        if (visibility == View.VISIBLE) {
            maplayout.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    protected void setListener() {
        // Toggles the step list inside the map layer between visible and gone, leaving the map
        // itself shown.
        meiyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int visibility=linelist.getVisibility();
                if(visibility== View.VISIBLE){
                    linelist.setVisibility(View.GONE);
                }else {
                    linelist.setVisibility(View.VISIBLE);
                }
            }
        });
        // 标题
        titleText.setText("查看线路");
        titleLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int visibility = maplayout.getVisibility();
                if (visibility == View.VISIBLE) {
                    maplayout.setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
        });
        titleRight.setVisibility(View.GONE);
        // 起点和终点名称
        temp_t1.setText("我的位置");
        temp_t2.setText(toNameExra);
        // 切换交通方案的监听
        radioGroup.setOnCheckedChangeListener(new CheckedChangeListener());
    }

    /**
     * Assigned in findView; the result click listeners draw into mBaidumap.
     */
    MapView mMapView = null;
    BaiduMap mBaidumap = null;

    /**
     * Forwards the activity's pause and resume to the MapView so the map follows the activity
     * lifecycle.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * Releases the route search and the map view; MapView.setMapCustomEnable is static, so this
     * turns the custom map style off for the whole app.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSearch.destroy();
        mMapView.onDestroy();
        MapView.setMapCustomEnable(false);
    }

    /**
     * 内部类：切换交通方案的监听器
     */
    private class CheckedChangeListener implements
            RadioGroup.OnCheckedChangeListener {

        /**
         * The bus button reuses the adapter and listener built by the transit callback without
         * searching again. The car and walk buttons start a new search on every check and then
         * clear their summary list. The callback then adds one summary to the emptied list.
         */
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.bus_btn) {
                route_list.setAdapter(busAdapter);
                route_list.setOnItemClickListener(busListener);
            } else if (checkedId == R.id.car_btn) {
                mSearch.drivingSearch((new DrivingRoutePlanOption())
                        .from(sNode)
                        .to(eNode));
                carLines.clear();
            } else if (checkedId == R.id.walk_btn) {
                mSearch.walkingSearch(new WalkingRoutePlanOption().from(sNode).to(eNode));
                walkLines.clear();
            }
        }
    }

    /**
     * Shows one string per row with the listitem_maproute layout. It keeps the list passed in, so
     * a later clear and refill of xlines, xcarLines or xwalkLines changes its rows.
     */
    class MyAdapter extends BaseAdapter {
        ArrayList<String> datas;
        Context mContext;

        public MyAdapter(Context context, ArrayList<String> datas) {
            mContext = context;
            this.datas = datas;
        }

        @Override
        public int getCount() {
            // The row count follows the list's current size, so an empty step list gives an empty
            // view.
            return datas.size();
        }

        /**
         * getItem returns null and getItemId returns 0, so rows can be identified only by their
         * position.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // View holder pattern: a row is inflated once and its TextView is cached in the tag,
            // so recycled rows only get new text.
            ViewHolder holder = null;
            if (convertView == null) {
                // Inflating with a null parent lets the adapter create the row view before it is
                // attached to the list.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_maproute, null);

                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.name.setText(datas.get(position));

            return convertView;
        }

        class ViewHolder {
            TextView name;
        }
    }

}
