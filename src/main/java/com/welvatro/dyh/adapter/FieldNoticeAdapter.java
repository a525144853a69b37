/*
 * Binds a list of notice entries (year, day, time and notice text) into rows inflated from
 * listitem_fieldnotice, reusing each row's views through a ViewHolder stored as the row's tag.
 * getView decides which timeline pieces appear from the row position and from whether year and day
 * are empty. It reads straight from the list passed to the constructor, so that list must be
 * non-null and its entries must return non-null strings.
 */
package com.welvatro.dyh.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.R;
import com.welvatro.dyh.model.AnnounceList;

import java.util.ArrayList;

public class FieldNoticeAdapter extends BaseAdapter {
	Activity activity;
	ArrayList<AnnounceList> announces;

	public FieldNoticeAdapter(Activity activity,
			ArrayList<AnnounceList> announces) {
		this.activity = activity;
		this.announces = announces;
	}

	@Override
	public int getCount() {
		// The row count follows the list passed to the constructor.
		return announces.size();
	}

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
		ViewHolder holder;
		// A new row is inflated and its child views are looked up only once, and the holder is
		// kept as the tag. A recycled row reuses its holder, so every visibility below is set in
		// both branches to clear state left by an earlier position.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.listitem_fieldnotice, null);
			holder = new ViewHolder();
			
			holder.top = convertView.findViewById(R.id.top);
			holder.topxia = convertView.findViewById(R.id.topxia);
			holder.tvyear = (TextView) convertView.findViewById(R.id.tvyear);
			holder.tvdate = (TextView) convertView.findViewById(R.id.tvdate);
			holder.tvtime = (TextView) convertView.findViewById(R.id.tvtime);
			holder.tvcontent = (TextView) convertView.findViewById(R.id.tvcontent);
			holder.smallpoint =  (ImageView) convertView.findViewById(R.id.smallpoint);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		AnnounceList announceList =  announces.get(position);
		String year = announceList.getYear();
		String day = announceList.getDay();
		String time = announceList.getTime();
		String notice = announceList.getNotice();
		// The first row hides its top connector with INVISIBLE rather than GONE, so the row keeps
		// the same height as the rows below it.
		if (position==0) {
			holder.top.setVisibility(View.INVISIBLE);
		}else {
			holder.top.setVisibility(View.VISIBLE);
		}
		// An empty year hides both the year label and the topxia view, collapsing their space.
		if (year.equals("")) {
			holder.tvyear.setVisibility(View.GONE);
			holder.topxia.setVisibility(View.GONE);
		}else {
			holder.tvyear.setVisibility(View.VISIBLE);
			holder.topxia.setVisibility(View.VISIBLE);
		}
		// An empty day keeps the date slot's space but blanks it, and uses the smaller dot
		// drawable. A non-empty day uses the larger dot.
		if (day.equals("")) {
			holder.tvdate.setVisibility(View.INVISIBLE);
			holder.smallpoint.setImageResource(R.drawable.xiaoxiaoquan);
		}else {
			holder.smallpoint.setImageResource(R.drawable.xiaoquan);
			holder.tvdate.setVisibility(View.VISIBLE);
		}
		// Text is written even to hidden views, so a recycled row never shows stale text when it
		// becomes visible again.
		holder.tvyear.setText(year);
		holder.tvdate.setText(day);
		holder.tvtime.setText(time);
		holder.tvcontent.setText(notice);
		return convertView;
	}
	class ViewHolder {
		View top;
		View topxia;
		TextView tvyear;
		TextView tvdate;
		TextView tvtime;
		TextView tvcontent;
		ImageView smallpoint;
	}
}
