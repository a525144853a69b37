package com.welvatro.dyh.adapter;

import android.content.Context;

import com.welvatro.dyh.model.Position;

import java.util.List;

/** The places a map search found: site names, or positions shown with name and address. */
public class SearchResultSitesAdapter extends RouteListAdapter {

	public SearchResultSitesAdapter(Context mContext, List<?> sites) {
		super(mContext, sites);
	}

	@Override
	protected String text(Object item) {
		if (item instanceof Position) {
			Position p = (Position) item;
			return p.getSitename() + "\n" + p.getAddress();
		}
		return super.text(item);
	}
}
