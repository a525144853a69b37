// Stand-in for the weather SDK's TPWeatherManager: reads the weather API found at the system property dyh.weather_root.
package com.jalvirix.sdk;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Fetches a city's weather from the weather API under dyh.weather_root (see weather-contract.md)
 * on a background thread and answers the delegate on the main thread. An unset root, an unknown
 * city or a bad reply goes to OnRequestFailure.
 */
public class TPWeatherManager {
	private static final String[] WEEKDAYS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	public enum TPWeatherReportLanguage {
		kSimplifiedChinese("zh-Hans");

		final String code;

		TPWeatherReportLanguage(String code) {
			this.code = code;
		}
	}

	public enum TPTemperatureUnit {
		kCelsius("c");

		final String code;

		TPTemperatureUnit(String code) {
			this.code = code;
		}
	}

	private final String key;
	private final TPWeatherManagerDelegate delegate;

	public TPWeatherManager(String key, TPWeatherManagerDelegate delegate) {
		this.key = key;
		this.delegate = delegate;
	}

	/** Current conditions only. */
	public void fetchCurrentWeather(TPCity city, TPWeatherReportLanguage language, TPTemperatureUnit unit) {
		fetch(city, language, unit, false);
	}

	/** Current conditions, a five-day forecast and the air quality. */
	public void fetchFutureWeather(TPCity city, TPWeatherReportLanguage language, TPTemperatureUnit unit) {
		fetch(city, language, unit, true);
	}

	private void fetch(TPCity city, TPWeatherReportLanguage language, TPTemperatureUnit unit, boolean future) {
		Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {
				String root = System.getProperty("dyh.weather_root");
				if (root == null)
					throw new IllegalStateException("dyh.weather_root is not set");
				String query = "?key=" + key + "&location=" + URLEncoder.encode(city.name, "UTF-8")
						+ "&language=" + language.code;
				TPWeather weather = new TPWeather();
				JSONObject now = result(root + "v3/weather/now.json" + query + "&unit=" + unit.code).getJSONObject("now");
				weather.currentWeather = new TPWeatherNow();
				weather.currentWeather.code = now.getString("code");
				weather.currentWeather.pressure = now.getDouble("pressure");
				if (future) {
					JSONArray daily = result(root + "v3/weather/daily.json" + query + "&unit=" + unit.code
							+ "&start=0&days=5").getJSONArray("daily");
					weather.futureWeathers = new TPWeatherFuture[daily.length()];
					for (int i = 0; i < daily.length(); i++)
						weather.futureWeathers[i] = day(daily.getJSONObject(i));
					JSONObject air = result(root + "v3/air/now.json" + query + "&scope=city")
							.getJSONObject("air").getJSONObject("city");
					TPAirQuality quality = new TPAirQuality();
					quality.quality = air.getString("quality");
					quality.pm25 = air.getString("pm25");
					weather.airQualities = new TPAirQuality[] { quality };
				}
				main.post(() -> delegate.OnRequestSuccess(city, weather));
			} catch (Exception e) {
				main.post(() -> delegate.OnRequestFailure(city, e.getMessage()));
			}
		}).start();
	}

	/** The first entry of a reply's "results". */
	private static JSONObject result(String url) throws Exception {
		return new JSONObject(new HttpUtils().sendSync(HttpMethod.GET, url)).getJSONArray("results").getJSONObject(0);
	}

	private static TPWeatherFuture day(JSONObject d) throws Exception {
		TPWeatherFuture f = new TPWeatherFuture();
		f.date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(d.getString("date"));
		Calendar c = Calendar.getInstance();
		c.setTime(f.date);
		f.day = WEEKDAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
		f.code1 = d.getString("code_day");
		f.temperatureHigh = d.getInt("high");
		f.temperatureLow = d.getInt("low");
		f.wind = d.getString("wind_direction") + "风" + d.getString("wind_scale") + "级";
		return f;
	}
}
