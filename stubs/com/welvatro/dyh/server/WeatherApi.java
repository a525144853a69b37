// Stand-in for the weather web API (now, air, daily, life suggestion), answered from weather.json beside this class.
package com.welvatro.dyh.server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Serves <root>weather/v3/{weather/now,air/now,weather/daily,life/suggestion}.json?location=CITY; an unknown city fails. */
class WeatherApi {
	private WeatherApi() {
	}

	static void register(DyhServer s) throws IOException, JSONException {
		JSONObject data;
		try (InputStream in = WeatherApi.class.getResourceAsStream("weather.json")) {
			data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		s.handle("weather/", r -> {
			JSONObject city = data.optJSONObject(r.p("location"));
			if (city == null)
				return new DyhServer.Raw(404, new JSONObject().put("status", "The location can not be found.").put("status_code", "AP010010").toString());
			JSONObject result = new JSONObject().put("location", new JSONObject().put("id", city.getString("id")).put("name", r.p("location")))
					.put("last_update", DyhServer.now());
			String path = r.path;
			if (path.endsWith("weather/now.json"))
				result.put("now", city.getJSONObject("now"));
			else if (path.endsWith("air/now.json"))
				result.put("air", city.getJSONObject("air"));
			else if (path.endsWith("life/suggestion.json"))
				result.put("suggestion", city.getJSONObject("suggestion"));
			else if (path.endsWith("weather/daily.json")) {
				JSONArray daily = new JSONArray(), all = city.getJSONArray("daily");
				int start = r.p("start").isEmpty() ? 0 : Integer.parseInt(r.p("start"));
				int days = r.p("days").isEmpty() ? all.length() : Integer.parseInt(r.p("days"));
				for (int i = start; i < all.length() && i < start + days; i++)
					daily.put(new JSONObject(all.getJSONObject(i).toString()).put("date", LocalDate.now().plusDays(i).toString()));
				result.put("daily", daily);
			} else
				return new DyhServer.Raw(404, new JSONObject().put("status", "Unknown API.").put("status_code", "AP010006").toString());
			return new DyhServer.Raw(200, new JSONObject().put("results", new JSONArray().put(result)).toString());
		});
	}
}
