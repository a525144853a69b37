/*
 * Shows a five-day weather forecast for one city, using the TPWeatherManager SDK rather than the
 * app's own HemaNetTask requests. onCreate builds the manager with this activity as its delegate
 * and asks for future weather by city name, and the SDK answers through OnRequestSuccess or
 * OnRequestFailure. On success the report is kept in the report field, the header is filled from
 * day 0, and setData1 to setData5 fill the five-day strip with day 0 highlighted. Click listeners
 * on the five strip cells reuse the stored report to move the highlight and refill the header, so
 * they do nothing until a successful response has arrived.
 */
package com.welvatro.dyh.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.jalvirix.sdk.TPAirQuality;
import com.jalvirix.sdk.TPCity;
import com.jalvirix.sdk.TPWeather;
import com.jalvirix.sdk.TPWeatherFuture;
import com.jalvirix.sdk.TPWeatherManager;
import com.jalvirix.sdk.TPWeatherManagerDelegate;
import com.jalvirix.sdk.TPWeatherNow;

import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;

/**
 * 天气界面
 */
public class WeatherActivity extends DyhActivity implements
        TPWeatherManagerDelegate {

    /**
     * Title bar widgets; setListener gives them the fixed title, the back action and a hidden
     * right button.
     */
    private ImageButton titleLeft;
    private Button titleRight;
    private TextView titleText;

    private String id;
    private String name;
    /**
     * Starts empty so it stays non-null when nobody is logged in; onCreate replaces it only when
     * getUser returns a user.
     */
    private String token = "";
    private int page;

    /**
     * Header views. Date, icon, temperature range and wind follow the selected day, while
     * pressure, air quality and PM2.5 are written only in OnRequestSuccess, so clicking a cell
     * never changes them.
     */
    private TextView tvdate;
    private ImageView ivweather;
    private TextView tvqiwen;
    private TextView tvfeng;
    private TextView tvqiya;
    private TextView tvquality;
    private TextView tvpm;

    /**
     * The five forecast cells; in each group of fields the suffix N belongs to
     * futureWeathers[N-1], and setDataN touches only the fields ending in N.
     */
    private View layout1;
    private View layout2;
    private View layout3;
    private View layout4;
    private View layout5;
    private TextView tvline1;
    private TextView tvline2;
    private TextView tvline3;
    private TextView tvline4;
    private TextView tvline5;
    private TextView tvweek1;
    private TextView tvweek2;
    private TextView tvweek3;
    private TextView tvweek4;
    private TextView tvweek5;
    private TextView tvdate1;
    private TextView tvdate2;
    private TextView tvdate3;
    private TextView tvdate4;
    private TextView tvdate5;
    private TextView tvmaxwendu1;
    private TextView tvmaxwendu2;
    private TextView tvmaxwendu3;
    private TextView tvmaxwendu4;
    private TextView tvmaxwendu5;
    private TextView tvminwendu1;
    private TextView tvminwendu2;
    private TextView tvminwendu3;
    private TextView tvminwendu4;
    private TextView tvminwendu5;
    private ImageView ivweather1;
    private ImageView ivweather2;
    private ImageView ivweather3;
    private ImageView ivweather4;
    private ImageView ivweather5;

    /**
     * Marker per cell, shown only on the selected cell.
     */
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;
    private ImageView iv5;
    /**
     * Created in onCreate with this activity as delegate, so results come back through the
     * delegate methods rather than as return values.
     */
    private TPWeatherManager _weatherManager;
    /**
     * Default city for the request; getExras overwrites it with the "cityname" extra, which
     * getStringExtra returns as null when the intent lacks that key.
     */
    private String cityname = "济南";
    /**
     * Built from the "lng" and "lat" preferences in that order, so values 117.1 and 36.7 give
     * "117.1,36.7".
     */
    private String position;
    /**
     * Last report whose futureWeathers was non-null; the click listeners read it, and their null
     * check is what protects clicks made before any success.
     */
    private TPWeather report;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findView's lookups depend on this layout, and it is installed ahead of super.onCreate.
        setContentView(R.layout.activity_weather);
        super.onCreate(savedInstanceState);
        DyhApplication application = DyhApplication.getInstance();
        User user = application.getUser();
        position = XtomSharedPreferencesUtil.get(mContext,
                "lng")
                + ","
                + XtomSharedPreferencesUtil.get(mContext,
                "lat");
        // Without a logged-in user the token keeps its empty default.
        if (user != null) {
            token = user.getToken();
        }
        // cid holds whatever cityname is at this point, either the default or the value read by
        // getExras.
        String cid = cityname;
        // The second argument registers this activity as the delegate that receives success and
        // failure callbacks.
        _weatherManager = new TPWeatherManager("YOUR_JALVIRIX_KEY", this);
        // When isNull judges the name empty, the request falls back to the same default city the
        // field starts with. Both branches ask for Simplified Chinese text and Celsius, which the
        // ℃ labels in the header assume.
        if (isNull(cid)) {
            _weatherManager.fetchFutureWeather(new TPCity("济南"),
                    TPWeatherManager.TPWeatherReportLanguage.kSimplifiedChinese,
                    TPWeatherManager.TPTemperatureUnit.kCelsius);// 根据城市名获取
        } else {
            _weatherManager.fetchFutureWeather(new TPCity(cid),
                    TPWeatherManager.TPWeatherReportLanguage.kSimplifiedChinese,
                    TPWeatherManager.TPTemperatureUnit.kCelsius);
        }
    }

    /**
     * Required by the base class; this screen has no HemaNetTask work to prepare.
     */
    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {

    }

    /**
     * Required by the base class; nothing to tidy up after a HemaNetTask returns.
     */
    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {

    }

    /**
     * Every information value reaches only the default branch, so server replies have no effect
     * here; a new request type needs its own case.
     */
    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask,
                                            HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            default:
                break;
        }
    }

    /**
     * As with success, a server failure for any request type is ignored on this screen.
     */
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

    /**
     * Failures to get data are likewise ignored; failedType is not read.
     */
    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            default:
                break;
        }
    }

    /**
     * Each id must exist in activity_weather and match its cast, or the cast throws
     * ClassCastException; a missing id leaves the field null until first use.
     */
    @Override
    protected void findView() {
        titleText = (TextView) findViewById(R.id.text_title);
        titleLeft = (ImageButton) findViewById(R.id.button_title_left);
        titleRight = (Button) findViewById(R.id.button_title_right);
        tvdate = (TextView) findViewById(R.id.tvdate);
        ivweather = (ImageView) findViewById(R.id.ivweather);
        tvqiwen = (TextView) findViewById(R.id.tvqiwen);
        tvfeng = (TextView) findViewById(R.id.tvfeng);
        tvqiya = (TextView) findViewById(R.id.tvqiya);
        tvquality = (TextView) findViewById(R.id.tvquality);
        tvpm = (TextView) findViewById(R.id.tvpm);
        layout1 = findViewById(R.id.layout1);
        layout2 = findViewById(R.id.layout2);
        layout3 = findViewById(R.id.layout3);
        layout4 = findViewById(R.id.layout4);
        layout5 = findViewById(R.id.layout5);
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);
        iv4 = (ImageView) findViewById(R.id.iv4);
        iv5 = (ImageView) findViewById(R.id.iv5);
        ivweather1 = (ImageView) findViewById(R.id.ivweather1);
        ivweather2 = (ImageView) findViewById(R.id.ivweather2);
        ivweather3 = (ImageView) findViewById(R.id.ivweather3);
        ivweather4 = (ImageView) findViewById(R.id.ivweather4);
        ivweather5 = (ImageView) findViewById(R.id.ivweather5);
        tvweek1 = (TextView) findViewById(R.id.tvweek1);
        tvweek2 = (TextView) findViewById(R.id.tvweek2);
        tvweek3 = (TextView) findViewById(R.id.tvweek3);
        tvweek4 = (TextView) findViewById(R.id.tvweek4);
        tvweek5 = (TextView) findViewById(R.id.tvweek5);
        tvdate1 = (TextView) findViewById(R.id.tvdate1);
        tvdate2 = (TextView) findViewById(R.id.tvdate2);
        tvdate3 = (TextView) findViewById(R.id.tvdate3);
        tvdate4 = (TextView) findViewById(R.id.tvdate4);
        tvdate5 = (TextView) findViewById(R.id.tvdate5);
        tvline1 = (TextView) findViewById(R.id.tvline1);
        tvline2 = (TextView) findViewById(R.id.tvline2);
        tvline3 = (TextView) findViewById(R.id.tvline3);
        tvline4 = (TextView) findViewById(R.id.tvline4);
        tvline5 = (TextView) findViewById(R.id.tvline5);
        tvmaxwendu1 = (TextView) findViewById(R.id.tvmaxwendu1);
        tvmaxwendu2 = (TextView) findViewById(R.id.tvmaxwendu2);
        tvmaxwendu3 = (TextView) findViewById(R.id.tvmaxwendu3);
        tvmaxwendu4 = (TextView) findViewById(R.id.tvmaxwendu4);
        tvmaxwendu5 = (TextView) findViewById(R.id.tvmaxwendu5);
        tvminwendu1 = (TextView) findViewById(R.id.tvminwendu1);
        tvminwendu2 = (TextView) findViewById(R.id.tvminwendu2);
        tvminwendu3 = (TextView) findViewById(R.id.tvminwendu3);
        tvminwendu4 = (TextView) findViewById(R.id.tvminwendu4);
        tvminwendu5 = (TextView) findViewById(R.id.tvminwendu5);
    }

    @Override
    protected void getExras() {
        // name and cityname come from the launching intent and are null when the extras are
        // absent.
        name = mIntent.getStringExtra("name");
        cityname = mIntent.getStringExtra("cityname");
    }

    @Override
    protected void setListener() {
        // The title is set here rather than in findView, so it needs findView to have already
        // filled titleText.
        titleText.setText("天气");
        titleLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // GONE removes the right button from layout entirely, not just from view.
        titleRight.setVisibility(View.GONE);
        // Selecting cell 1 shows futureWeathers[0] in the header and redraws all five cells,
        // passing true only for this cell, so any earlier highlight is cleared; the other four
        // listeners repeat this with their own index.
        layout1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No report yet, either because the request has not answered or because it failed,
                // so the click is ignored.
                if (report == null) {
                    return;
                }
                setDataInfor(report.futureWeathers[0]);
                setData1(true, report.futureWeathers[0]);
                setData2(false, report.futureWeathers[1]);
                setData3(false, report.futureWeathers[2]);
                setData4(false, report.futureWeathers[3]);
                setData5(false, report.futureWeathers[4]);
            }
        });
        // Cell 2 selects futureWeathers[1]; only setData2 receives true.
        layout2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (report == null) {
                    return;
                }
                setDataInfor(report.futureWeathers[1]);
                setData1(false, report.futureWeathers[0]);
                setData2(true, report.futureWeathers[1]);
                setData3(false, report.futureWeathers[2]);
                setData4(false, report.futureWeathers[3]);
                setData5(false, report.futureWeathers[4]);
            }
        });
        // Cell 3 selects futureWeathers[2]; only setData3 receives true.
        layout3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (report == null) {
                    return;
                }
                setDataInfor(report.futureWeathers[2]);
                setData1(false, report.futureWeathers[0]);
                setData2(false, report.futureWeathers[1]);
                setData3(true, report.futureWeathers[2]);
                setData4(false, report.futureWeathers[3]);
                setData5(false, report.futureWeathers[4]);
            }
        });
        // Cell 4 selects futureWeathers[3]; only setData4 receives true.
        layout4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (report == null) {
                    return;
                }
                setDataInfor(report.futureWeathers[3]);
                setData1(false, report.futureWeathers[0]);
                setData2(false, report.futureWeathers[1]);
                setData3(false, report.futureWeathers[2]);
                setData4(true, report.futureWeathers[3]);
                setData5(false, report.futureWeathers[4]);
            }
        });
        // Cell 5 selects futureWeathers[4]; only setData5 receives true.
        layout5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (report == null) {
                    return;
                }
                setDataInfor(report.futureWeathers[4]);
                setData1(false, report.futureWeathers[0]);
                setData2(false, report.futureWeathers[1]);
                setData3(false, report.futureWeathers[2]);
                setData4(false, report.futureWeathers[3]);
                setData5(true, report.futureWeathers[4]);
            }
        });
    }

    /**
     * The three sections are checked independently, so a report without current or air-quality
     * data still fills the forecast, and the reverse. The forecast path reads indexes 0 to 4, so
     * it needs at least five future days in the array.
     */
    @Override
    public void OnRequestSuccess(TPCity tpCity, TPWeather tpWeather) {
        if (tpWeather.futureWeathers != null) {
            // Stored only here, so clicks keep using this response until a later success replaces
            // it.
            report = tpWeather;
            TPWeatherFuture wf = tpWeather.futureWeathers[0];
            setDataInfor(wf);
            // Day 0 starts out as the selected cell, matching the header just filled.
            setData1(true, tpWeather.futureWeathers[0]);
            setData2(false, tpWeather.futureWeathers[1]);
            setData3(false, tpWeather.futureWeathers[2]);
            setData4(false, tpWeather.futureWeathers[3]);
            setData5(false, tpWeather.futureWeathers[4]);
        }
        if (tpWeather.currentWeather != null) {
            TPWeatherNow tpWeatherNow = tpWeather.currentWeather;
            // The cast to int drops the fraction: a pressure of 1013.7 becomes 1013 and shows as
            // "气压 1013 hPa".
            tvqiya.setText("气压 " + (int) tpWeather.currentWeather.pressure + " hPa");
        }
        if (tpWeather.airQualities != null) {
            // Only the first air-quality entry is shown.
            TPAirQuality airQuality = tpWeather.airQualities[0];
            tvquality.setText("空气质量 " + airQuality.quality);
            tvpm.setText("PM2.5 " + airQuality.pm25);
        }
    }

    @Override
    public void OnRequestFailure(TPCity tpCity, String s) {
        // The SDK's error text s is not shown; the user sees a fixed message and the screen keeps
        // whatever it showed before.
        XtomToastUtil.showShortToast(mContext, "获取天气数据失败");

    }

    /**
     * Fills the header from one forecast day; called on first success and on every cell click.
     */
    private void setDataInfor(TPWeatherFuture tpWeatherNow) {

        // Evaluated left to right, getMonth() + 1 is integer addition before any string joins. A
        // month value of 2, day of month 15 and day "周五" give "3/15周五", and the +1 means months
        // are counted from zero.
        tvdate.setText(tpWeatherNow.date.getMonth() + 1 + "/" + tpWeatherNow.date.getDate() + tpWeatherNow.day);

        // The header always uses style argument 2, the same value a highlighted strip cell uses.
        DyhUtil.setWeatherIcon(
                Integer.valueOf(tpWeatherNow.code1), 2, ivweather);
        // Low comes before high, so 5 and 12 show as "5℃--12℃".
        tvqiwen.setText(tpWeatherNow.temperatureLow + "℃" + "--" + tpWeatherNow.temperatureHigh + "℃");
        tvfeng.setText(tpWeatherNow.wind);
    }


    /**
     * Fills cell 1 and styles it as selected or not. The text is set in both branches; the flag
     * picks marker visibility, icon argument 2 or 1, background weather_bg or white, and colour
     * text_green or text_d for the week, date, temperatures and tvline1.
     */
    private void setData1(boolean ischecked, TPWeatherFuture weather) {
        tvweek1.setText(toNumWeek(weather.day));
        // The strip shows only the day of the month; the month appears only in the header.
        tvdate1.setText(weather.date.getDate() + "");
        // Temperatures are shown as bare numbers here, without the ℃ the header adds.
        tvmaxwendu1.setText(weather.temperatureHigh + "");
        tvminwendu1.setText(weather.temperatureLow + "");
        if (ischecked) {
            iv1.setVisibility(View.VISIBLE);
            DyhUtil.setWeatherIcon(Integer.valueOf(weather.code1),
                    2, ivweather1);
            layout1.setBackgroundColor(getResources().getColor(
                    R.color.weather_bg));
            tvweek1.setTextColor(getResources().getColor(
                    R.color.text_green));
            tvdate1.setTextColor(getResources().getColor(
                    R.color.text_green));
            tvmaxwendu1.setTextColor(getResources().getColor(
                    R.color.text_green));
            tvminwendu1.setTextColor(getResources().getColor(
                    R.color.text_green));
            tvline1.setTextColor(getResources().getColor(
                    R.color.text_green));

        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so cells do not shift when the
            // highlight moves.
            iv1.setVisibility(View.INVISIBLE);
            DyhUtil.setWeatherIcon(Integer.valueOf(weather.code1),
                    1, ivweather1);
            layout1.setBackgroundColor(getResources().getColor(
                    R.color.white));
            tvweek1.setTextColor(getResources().getColor(R.color.text_d));
            tvdate1.setTextColor(getResources().getColor(R.color.text_d));
            tvmaxwendu1.setTextColor(getResources()
                    .getColor(R.color.text_d));
            tvminwendu1.setTextColor(getResources()
                    .getColor(R.color.text_d));
            tvline1.setTextColor(getResources().getColor(R.color.text_d));

        }
    }

    /**
     * Same as setData1 for cell 2. Every listener calls all five setDataN methods, so styling
     * changes must be made in all five to keep the cells matching.
     */
    @SuppressLint("ResourceAsColor")
    private void setData2(boolean ischecked, TPWeatherFuture weather) {
        tvweek2.setText(toNumWeek(weather.day));
        tvdate2.setText(weather.date.getDate() + "");
        tvmaxwendu2.setText(weather.temperatureHigh + "");
        tvminwendu2.setText(weather.temperatureLow + "");
        if (ischecked) {
            iv2.setVisibility(View.VISIBLE);
            DyhUtil.setWeatherIcon(Integer.valueOf(weather.code1),
                    2, ivweather2);
            layout2.setBackgroundColor(getResources().getColor(
                    R.color.weather_bg));
            tvweek2.setTextColor(getResources().getColor(
                    R.color.text_green));
            tvdate2.setTextColor(getResources().getColor(
                    R.color.text_green));
            tvmaxwendu2.setTextColor(getResources().getColor(
                    R.color.text_green));
            tvminwendu2.setTextColor(getResources().getColor(
                    R.color.text_green));
            tvline2.setTextColor(getResources().getColor(
                    R.color.text_green));

        } else {
            iv2.setVisibility(View.INVISIBLE);
            DyhUtil.setWeatherIcon(Integer.valueOf(weather.code1),
                    1, ivweather2);
            layout2.setBackgroundColor(getResources().getColor(
                    R.color.white));
            tvweek2.setTextColor(getResources().getColor(R.color.text_d));
            tvdate2.setTextColor(getResources().getColor(R.color.text_d));
            tvmaxwendu2.setTextColor(getResources().getColor(
                    R.color.text_d));
            tvminwendu2.setTextColor(getResources().getColor(
                    R.color.text_d));
            tvline2.setTextColor(getResources().getColor(R.color.text_d));

        }
    }

    /**
     * Same as setData1 for cell 3 and its fields.
     */
    @SuppressLint("ResourceAsColor")
    private void setData3(boolean ischecked, TPWeatherFuture weather) {
        tvweek3.setText(toNumWeek(weather.day));
        tvdate3.setText(weather.date.getDate() + "");
        tvmaxwendu3.setText(weather.temperatureHigh + "");
        tvminwendu3.setText(weather.temperatureLow + "");
        if (ischecked) {
            iv3.setVisibility(View.VISIBLE);

            DyhUtil.setWeatherIcon(Integer.valueOf(weather.code1),
                    2, ivweather3);
            layout3.setBackgroundColor(getResources().getColor(
                    R.color.weather_bg));
            tvweek3.setTextColor(getResources().getColor(
                    R.color.text_green));
            tvdate3.setTextColor(getResources().getColor(
                    R.color.text_green));
            tvmaxwendu3.setTextColor(getResources().getColor(
                    R.color.text_green));
            tvminwendu3.setTextColor(getResources().getColor(
                    R.color.text_green));
            tvline3.setTextColor(getResources().getColor(
                    R.color.text_green));

        } else {
            iv3.setVisibility(View.INVISIBLE);
            DyhUtil.setWeatherIcon(Integer.valueOf(weather.code1),
                    1, ivweather3);
            layout3.setBackgroundColor(getResources().getColor(
                    R.color.white));
            tvweek3.setTextColor(getResources().getColor(R.color.text_d));
            tvdate3.setTextColor(getResources().getColor(R.color.text_d));
            tvmaxwendu3.setTextColor(getResources().getColor(
                    R.color.text_d));
            tvminwendu3.setTextColor(getResources().getColor(
                    R.color.text_d));
            tvline3.setTextColor(getResources().getColor(R.color.text_d));

        }
    }

    /**
     * Same as setData1 for cell 4 and its fields.
     */
    @SuppressLint("ResourceAsColor")
    private void setData4(boolean ischecked, TPWeatherFuture weather) {
        tvweek4.setText(toNumWeek(weather.day));
        tvdate4.setText(weather.date.getDate() + "");
        tvmaxwendu4.setText(weather.temperatureHigh + "");
        tvminwendu4.setText(weather.temperatureLow + "");
        if (ischecked) {
            iv4.setVisibility(View.VISIBLE);

            DyhUtil.setWeatherIcon(Integer.valueOf(weather.code1),
                    2, ivweather4);
            layout4.setBackgroundColor(getResources().getColor(
                    R.color.weather_bg));
            tvweek4.setTextColor(getResources().getColor(
                    R.color.text_green));
            tvdate4.setTextColor(getResources().getColor(
                    R.color.text_green));
            tvmaxwendu4.setTextColor(getResources().getColor(
                    R.color.text_green));
            tvminwendu4.setTextColor(getResources().getColor(
                    R.color.text_green));
            tvline4.setTextColor(getResources().getColor(
                    R.color.text_green));

        } else {
            iv4.setVisibility(View.INVISIBLE);

            DyhUtil.setWeatherIcon(Integer.valueOf(weather.code1),
                    1, ivweather4);
            layout4.setBackgroundColor(getResources().getColor(
                    R.color.white));
            tvweek4.setTextColor(getResources().getColor(R.color.text_d));
            tvdate4.setTextColor(getResources().getColor(R.color.text_d));
            tvmaxwendu4.setTextColor(getResources().getColor(
                    R.color.text_d));
            tvminwendu4.setTextColor(getResources().getColor(
                    R.color.text_d));
            tvline4.setTextColor(getResources().getColor(R.color.text_d));

        }
    }

    /**
     * Same as setData1 for cell 5 and its fields.
     */
    @SuppressLint("ResourceAsColor")
    private void setData5(boolean ischecked, TPWeatherFuture weather) {
        tvweek5.setText(toNumWeek(weather.day));
        tvdate5.setText(weather.date.getDate() + "");
        tvmaxwendu5.setText(weather.temperatureHigh + "");
        tvminwendu5.setText(weather.temperatureLow + "");
        if (ischecked) {
            iv5.setVisibility(View.VISIBLE);
            DyhUtil.setWeatherIcon(Integer.valueOf(weather.code1),
                    2, ivweather5);
            layout5.setBackgroundColor(getResources().getColor(
                    R.color.weather_bg));
            tvweek5.setTextColor(getResources().getColor(
                    R.color.text_green));
            tvdate5.setTextColor(getResources().getColor(
                    R.color.text_green));
            tvmaxwendu5.setTextColor(getResources().getColor(
                    R.color.text_green));
            tvminwendu5.setTextColor(getResources().getColor(
                    R.color.text_green));
            tvline5.setTextColor(getResources().getColor(
                    R.color.text_green));

        } else {
            iv5.setVisibility(View.INVISIBLE);
            DyhUtil.setWeatherIcon(Integer.valueOf(weather.code1),
                    1, ivweather5);
            layout5.setBackgroundColor(getResources().getColor(
                    R.color.white));
            tvweek5.setTextColor(getResources().getColor(R.color.text_d));
            tvdate5.setTextColor(getResources().getColor(R.color.text_d));
            tvmaxwendu5.setTextColor(getResources().getColor(
                    R.color.text_d));
            tvminwendu5.setTextColor(getResources().getColor(
                    R.color.text_d));
            tvline5.setTextColor(getResources().getColor(R.color.text_d));

        }
    }

    /**
     * Reduces a weekday name such as "周三" to its last character "三" for the narrow strip cells.
     * Only the seven exact strings 周日 to 周六 match; any other value, including null, returns null,
     * which setDataN then passes to setText.
     */
    private String toNumWeek(String num) {
        String cls = null;
        if ("周日".equals(num)) {
            cls = "日";// 周日
        } else if ("周一".equals(num)) {
            cls = "一";// 周一
        } else if ("周二".equals(num)) {
            cls = "二";// 周二
        } else if ("周三".equals(num)) {
            cls = "三";// 周三
        } else if ("周四".equals(num)) {
            cls = "四";// 周四
        } else if ("周五".equals(num)) {
            cls = "五";// 周五
        } else if ("周六".equals(num)) {
            cls = "六";// 周六
        }
        return cls;
    }
}
