/*
 * Backs an expandable list of provinces, each holding its city names. groups[i] is a province and
 * datas[i] its cities, so both lists must share order and length. Group rows and child rows share
 * one layout through row, with children indented by four spaces. onGroupExpanded collapses every
 * other group, so only the province just opened stays expanded.
 */
package com.welvatro.dyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.welvatro.dyh.R;

import java.util.ArrayList;

/** Provinces with their cities; opening one province closes the others. */
public class ChooseCityNameAdapter extends BaseExpandableListAdapter {
	private ArrayList<String> groups;
	private ArrayList<ArrayList<String>> datas;
	private Context mContext;
	private ExpandableListView listView;

	public ChooseCityNameAdapter(ArrayList<String> groups, ArrayList<ArrayList<String>> datas, Context mContext,
			ExpandableListView listView) {
		this.groups = groups;
		this.datas = datas;
		this.mContext = mContext;
		this.listView = listView;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return datas.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return datas.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Positions serve as ids, and hasStableIds reports them stable. That holds only while the
		// lists keep their order.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return row(groups.get(groupPosition), convertView);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// The leading spaces set cities visually under their province, since both kinds of row use
		// the same layout.
		return row("    " + datas.get(groupPosition).get(childPosition), convertView);
	}

	private View row(String text, View convertView) {
		// Because groups and children share one layout, any recycled view can serve either kind of
		// row.
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_maproute, null);
		((TextView) convertView.findViewById(R.id.name)).setText(text);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		// For five groups with group 2 expanded, groups 0, 1, 3 and 4 are collapsed.
		for (int i = 0; i < groups.size(); i++)
			if (i != groupPosition)
				listView.collapseGroup(i);
	}
}
