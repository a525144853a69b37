/*
 * Shows a list as one text row per item, using a single reusable layout. getView asks text for
 * each item's label, which by default is String.valueOf. Subclasses change what a row reads by
 * overriding text, and can reach the items through the protected lines field.
 */
package com.welvatro.dyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvatro.dyh.R;

import java.util.List;

import xtom.frame.XtomAdapter;

/** One line of text per row: the route summaries of a route search. */
public class RouteListAdapter extends XtomAdapter {
	protected List<?> lines;

	public RouteListAdapter(Context mContext, List<?> lines) {
		super(mContext);
		this.lines = lines;
	}

	@Override
	public int getCount() {
		return lines.size();
	}

	@Override
	public Object getItem(int position) {
		return lines.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply the row positions.
		return position;
	}

	/** The text a row shows for its item. */
	protected String text(Object item) {
		// A null item reads as the text "null".
		return String.valueOf(item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_maproute, null);
		((TextView) convertView.findViewById(R.id.name)).setText(text(lines.get(position)));
		return convertView;
	}
}
