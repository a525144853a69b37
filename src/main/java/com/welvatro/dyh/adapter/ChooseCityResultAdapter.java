package com.welvatro.dyh.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import xtom.frame.util.XtomSharedPreferencesUtil;

/** Cities matching a search; a tap saves the city as "cityname" and answers the picker with it (result code 123456, extra "a"). */
public class ChooseCityResultAdapter extends RouteListAdapter {
	private Activity activity;

	public ChooseCityResultAdapter(ArrayList<String> cities, Activity activity) {
		super(activity, cities);
		this.activity = activity;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("a", (String) lines.get(position));
				XtomSharedPreferencesUtil.save(activity, "cityname", (String) lines.get(position));
				activity.setResult(123456, data);
				activity.finish();
			}
		});
		return view;
	}
}
