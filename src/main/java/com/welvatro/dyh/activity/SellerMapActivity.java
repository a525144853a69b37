/*
 * Shows one merchant, passed in as the serialized "merchant" extra, on an AMap map with its name
 * and address, and offers a route to it. setListener reads merchantExra, so getExras must have
 * filled it first. onCreate attaches the map, centres it on the merchant and, two seconds later,
 * adds a marker built from the merchant's avatar or from a gray placeholder drawn onto a
 * background. The activity is its own location source: the map calls activate, which starts
 * updates, and each fix is forwarded to the map, saved to shared preferences as "lat" and "lng",
 * and then updates stop. RouteListener reads those saved values as the start point it passes to
 * RouteSearchActivity.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.R;
import com.welvatro.dyh.model.Merchant;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import java.net.MalformedURLException;
import java.net.URL;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.util.XtomImageUtil;
import xtom.frame.util.XtomSharedPreferencesUtil;

/**
 * 定位商家
 */
public class SellerMapActivity extends DyhActivity implements
        LocationSource, AMapLocationListener {

    private TextView seller_name_txt;

    private TextView seller_addr_txt;

    private Button route_btn;
    private ImageButton loc_btn;

    private ImageButton back_btn;

    private MapView mapView;

    /**
     * Merchant from the intent; its lat and lng are strings, parsed with Double.parseDouble
     * wherever a coordinate is needed.
     */
    private Merchant merchantExra;

    private AMap aMap;

    /**
     * Listener handed in by the map through activate; it is null once deactivate has run, and
     * onLocationChanged then skips forwarding.
     */
    private OnLocationChangedListener mListener;

    /**
     * Non-null only between activate and deactivate; the null check in activate keeps a second
     * manager from being created.
     */
    private LocationManagerProxy mAMapLocationManager;

    private ImageButton titleLeft;

    private TextView titleText;

    private Button titleRight;
    /**
     * No network request is made in this class, so the five network callbacks are left empty.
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
    protected void findView() {
        titleText = (TextView) findViewById(R.id.text_title);
        titleLeft = (ImageButton) findViewById(R.id.button_title_left);
        titleRight = (Button) findViewById(R.id.button_title_right);

        back_btn = (ImageButton) findViewById(R.id.back_btn);
        loc_btn = (ImageButton) findViewById(R.id.ioc_btn);
        seller_name_txt = (TextView) findViewById(R.id.seller_name);
        seller_addr_txt = (TextView) findViewById(R.id.seller_addr);
        route_btn = (Button) findViewById(R.id.route_btn);
        mapView = (MapView) findViewById(R.id.bmapView);
        // The avatar is loaded into this view, and ImageTask then reads its drawing cache to make
        // the marker icon.
        markerView = (ImageView) findViewById(R.id.markerview);
    }

    @Override
    protected void getExras() {
        merchantExra = (Merchant) mIntent
                .getSerializableExtra("merchant");
    }

    @Override
    protected void setListener() {
        titleLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText("位置");
        titleRight.setVisibility(View.INVISIBLE);

        loc_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                log_i("定位");
                // Turning my-location off and on again makes the map call activate again, which
                // requests a fresh fix because onLocationChanged stopped updates after the last
                // one.
                aMap.setMyLocationEnabled(false);
                aMap.setMyLocationEnabled(true);
            }
        });
        route_btn.setOnClickListener(new RouteListener());
        // Reads merchantExra, so getExras must already have run.
        seller_name_txt.setText(merchantExra.getName());
        seller_addr_txt.setText(merchantExra.getAddress());
    }

    /**
     * Builds a route request from the device's last saved position to the merchant; any exception
     * while parsing or launching shows a dialog instead.
     */
    private class RouteListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                double lat = Double.parseDouble(merchantExra.getLat());
                double lng = Double.parseDouble(merchantExra.getLng());
                LatLonPoint toPoint = new LatLonPoint(lat, lng);
                // These values come from the saves in onLocationChanged; if they are absent or not
                // numbers, the parse below throws and the catch shows the dialog.
                String mLat = XtomSharedPreferencesUtil.get(mContext, "lat");
                String mLng = XtomSharedPreferencesUtil.get(mContext, "lng");
                double dLat = Double.parseDouble(mLat);
                double dLng = Double.parseDouble(mLng);
                LatLonPoint fromPoint = new LatLonPoint(dLat, dLng);
                Intent it = new Intent(mContext, RouteSearchActivity.class);
                it.putExtra("toName", merchantExra.getName());
                it.putExtra("toPoint", toPoint);
                it.putExtra("fromPoint", fromPoint);
                startActivity(it);
            } catch (Exception e) {
                showTextDialog("2者位置有问题,不能查看路线");
            }

        }

    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // Runs only while aMap is null, so a second call does nothing.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setLocationSource(this);// 设置定位监听
            try {
                // If the merchant coordinates do not parse, control jumps to the outer catch, and
                // neither the camera move nor the marker happens.
                double lat = Double.parseDouble(merchantExra.getLat());
                double lng = Double.parseDouble(merchantExra.getLng());
                final LatLng latLng = new LatLng(lat, lng);
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 17);
                aMap.moveCamera(update);
                // The marker is added after a 2000 ms delay posted on markerView; the runnable
                // returns early if onDestroy has already set destroyed.
                markerView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        // 封装一个图片对象
                        String image = merchantExra.getAvatar();
                        ImageTask task = null;
                        URL url = null;
                        try {
                            // An avatar string that is not a valid URL takes the catch: the gray
                            // placeholder is composited onto the background and added at once, and
                            // no download starts.
                            url = new URL(image);
                        } catch (MalformedURLException e) {
                            // 设置默认图片
                            Bitmap tempBitmap = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.img_choicepic_gray);
                            Bitmap bitmap = combineBitmap(tempBitmap);
                            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                            // anchor(0, 0) puts the icon's top-left corner on the merchant
                            // coordinate, here and in ImageTask.success.
                            aMap.addMarker(new MarkerOptions().icon(bitmapDescriptor)
                                    .position(latLng).anchor(0, 0));
                            return;
                        }
                        // The runnable itself is passed as the animation target; imageWorker
                        // downloads the avatar, and ImageTask.success adds the marker.
                        task = new ImageTask(markerView, url, this, latLng);
                        imageWorker.loadImage(task);
                    }
                }, 2000);
            } catch (Exception e) {
                // 商家坐标无效时不显示标记
            }
        }

    }

    /**
     * 将前景图绘制到地图头像背景上
     *
     * @param foreground
     * @return Bitmap
     */
    public Bitmap combineBitmap(Bitmap foreground) {
        // Draws foreground over bg_map_avatar into a new ARGB_8888 bitmap the size of the
        // background; returns null if the background fails to decode.
        Bitmap newmap = null;
        Bitmap tempBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_choicepic_gray);
        Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.bg_map_avatar);
        if (background == null) {
            return null;
        }
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        int fgWidth = foreground.getWidth();
        int fgHeight = foreground.getHeight();

        // 设置想要的大小
        int srcLeft = 0;
        int srcTop = 0;

        // The source rectangle is the whole foreground.
        int srcRight = fgWidth;
        int srcBottom = fgHeight;

        Rect rectsrc = new Rect(srcLeft, srcTop, srcRight, srcBottom);

        // The target box is sized by the gray placeholder, not by foreground, so any foreground is
        // scaled into it; it is centred horizontally, and dstTop reuses the left margin. Example:
        // a background 100 px wide and an 80×80 placeholder give dstLeft = dstTop = 10 and the box
        // (10, 10, 90, 90).
        int dstLeft = (bgWidth - tempBitmap.getWidth()) / 2;
        int dstTop = dstLeft;
        int dstRight = dstLeft + tempBitmap.getWidth();
        int dstBottom = dstTop + tempBitmap.getHeight();
        Rect rectdst = new Rect(dstLeft, dstTop, dstRight, dstBottom);

        newmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newmap);
        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawBitmap(foreground, rectsrc, rectdst, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return newmap;
    }

    private ImageView markerView;

    /**
     * Set first thing in onDestroy so the delayed marker runnable can see it.
     */
    private boolean destroyed;

    /**
     * Avatar load task that rounds the image and, on success, turns what markerView shows into a
     * map marker at latLng.
     */
    private class ImageTask extends XtomImageTask {

        LatLng latLng;

        public ImageTask(ImageView iv, URL path, Object animationTarget,
                         LatLng latLng) {
            super(iv, path, animationTarget);
            this.latLng = latLng;
        }

        @Override
        public void setBitmap(Bitmap bitmap) {
            // Rounds the corners before the base class stores the bitmap, so the marker shows the
            // rounded image.
            bitmap = XtomImageUtil.getRoundedCornerBitmap(bitmap, 1000);
            super.setBitmap(bitmap);

        }

        @Override
        public void success() {
            super.success();
            // The drawing cache must be on for getDrawingCache to render markerView into a bitmap;
            // it is switched off again after the marker is built.
            imageView.setDrawingCacheEnabled(true);
            Bitmap bitmap = imageView.getDrawingCache();
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
            aMap.addMarker(new MarkerOptions().icon(bitmapDescriptor)
                    .position(latLng).anchor(0, 0));
            imageView.setDrawingCacheEnabled(false);
        }

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and mapView is used right after that call, so
        // findView must have assigned it by then.
        setContentView(R.layout.activity_sellermap);
        super.onCreate(savedInstanceState);
        mapView.onCreate(savedInstanceState);
        initMap();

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
        // Stops location updates and releases the manager while the screen is paused.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        if (mAMapLocationManager == null) {
            // onLocationChanged calls deactivate after its first callback, so each activation
            // delivers at most one fix.
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
            /*
             * 第一个参数是定位provider，第二个参数时间最短是2000毫秒，第三个参数距离间隔单位是米，第四个参数是定位监听者
             */
            mAMapLocationManager.requestLocationData("lbs", 2000, 10, this);
        }

    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clears the listener and releases the manager; a second call with no manager only nulls
        // the fields.
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destroy();
        }
        mAMapLocationManager = null;
    }

    /**
     * Only the AMapLocation overload below does any work; these Location-based callbacks are left
     * empty.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onLocationChanged(AMapLocation location) {

        // A null location or a cleared listener skips forwarding and saving, but updates are still
        // stopped below.
        if (mListener != null && location != null) {
            mListener.onLocationChanged(location);
            // Keeps the my-location marker turned to the camera's current bearing.
            float bearing = aMap.getCameraPosition().bearing;
            aMap.setMyLocationRotateAngle(bearing);
            Double lat = location.getLatitude();
            Double lng = location.getLongitude();
            DyhApplication application = DyhApplication.getInstance();
            // Saved as strings through the application context; RouteListener reads them back as
            // the route's start point.
            XtomSharedPreferencesUtil.save(application, "lat", lat.toString());
            XtomSharedPreferencesUtil.save(application, "lng", lng.toString());
        }
        // Stops updates after every callback, so loc_btn must re-enable location to get another
        // fix.
        deactivate();
    }

}
