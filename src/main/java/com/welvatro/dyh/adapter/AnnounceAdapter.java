/*
 * Lists a field's fishing notices by time and content, with a single empty-state row when there
 * are none. getView keeps the two text views in a tag-held array. When the logged-in user's id
 * equals clientid, each row opens ModifyAnnounceActivity with the notice's id and text. For anyone
 * else, rows have no click handler.
 */
package com.welvatro.dyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.ModifyAnnounceActivity;
import com.welvatro.dyh.model.Announce;
import com.welvatro.hm_FrameWork.HemaAdapter;

import java.util.ArrayList;

/** Fishing news (鱼讯) of a field; the owner opens an item to edit it. */
public class AnnounceAdapter extends HemaAdapter {
	private ArrayList<Announce> announces;
	private String clientid;

	public AnnounceAdapter(Context mContext, ArrayList<Announce> announces, String clientid) {
		super(mContext);
		this.announces = announces;
		this.clientid = clientid;
	}

	@Override
	public int getCount() {
		// A null or empty list still reports one row, so that getView can show the empty view in
		// its place.
		return isEmpty() ? 1 : announces.size();
	}

	@Override
	public boolean isEmpty() {
		return announces == null || announces.size() == 0;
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
		if (isEmpty())
			return getEmptyView(parent);
		// A recycled view without the holder tag, such as the empty view, can't be reused as a
		// notice row, so a fresh row is inflated.
		if (convertView == null || convertView.getTag(R.id.TAG_VIEWHOLDER) == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_fieldnotice, null);
			convertView.setTag(R.id.TAG_VIEWHOLDER, new TextView[] {
					(TextView) convertView.findViewById(R.id.tvtime),
					(TextView) convertView.findViewById(R.id.tvcontent) });
		}
		TextView[] holder = (TextView[]) convertView.getTag(R.id.TAG_VIEWHOLDER);
		final Announce announce = announces.get(position);
		holder[0].setText(announce.getRegdate());
		holder[1].setText(announce.getContent());
		if (DyhApplication.getInstance().getUser().getId().equals(clientid)) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(mContext, ModifyAnnounceActivity.class);
					it.putExtra("keyid", announce.getId());
					it.putExtra("notice", announce.getContent());
					mContext.startActivity(it);
				}
			});
		} else {
			// Rows are recycled, so the listener must be cleared here. Otherwise a row last bound
			// for the owner would keep opening the editor.
			convertView.setOnClickListener(null);
		}
		return convertView;
	}
}
