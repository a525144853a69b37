/*
 * Activity that sets its layout and implements the weather manager delegate; both callbacks are
 * empty, so a successful report and a failure message alike are ignored.
 */
package com.welvatro.dyh;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.jalvirix.sdk.TPCity;
import com.jalvirix.sdk.TPWeather;
import com.jalvirix.sdk.TPWeatherManagerDelegate;

public class FishFieldHomePageActivity1 extends ActionBarActivity implements TPWeatherManagerDelegate {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fish_field_home_page_activity1);
    }
    public void OnRequestSuccess(TPCity city, TPWeather report)
    {

    }

    public void OnRequestFailure(TPCity city, String errorString)
    {

    }
}
