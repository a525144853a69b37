/*
 * Callback contract that reports either a city's weather or an error string for that city.
 */
package com.jalvirix.sdk;

/**
 *
 * @brief TPWeatherManagerDelegate声明了TPWeatherManager的回调函数,包含查询的成功和失败.
 *
 */
public interface  TPWeatherManagerDelegate {

    void OnRequestSuccess(TPCity city, TPWeather weather);


    void OnRequestFailure(TPCity city, String error);
}
