/*
 * Supplies grid cells for a list of ZuJiClient entries: each cell shows the client's avatar,
 * loaded through ImageLoader, and the client's nickname, and tapping the avatar logs an analytics
 * event and opens ClientInfoActivity with the client id. The constructor works out how many cells
 * the last row of seven holds, and getView hides the divider of exactly those cells. Cells are
 * reused through a ViewHolder kept as the view's tag. getItem and getItemId return null and 0, so
 * callers get data only through getView.
 */
package com.welvatro.dyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.model.ZuJiClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ZuJiGridViewAdapter extends BaseAdapter {
	Context context;
	ArrayList<ZuJiClient> zuJiClients;

	public ZuJiGridViewAdapter(Context context, ArrayList<ZuJiClient> zuJiClients) {
		super();
		this.context = context;
		this.zuJiClients = zuJiClients;
		int size = zuJiClients.size();
		// Computed once from the size at construction, so later changes to the list do not update
		// it. A non-empty multiple of seven gives 7.
		this.remainder = (size > 0 && size%7 == 0) ? 7 : size%7;
	}

	// 最后一行的格子数，用于隐藏最后一行的分隔线
	int remainder = 0;

	@Override
	public int getCount() {
		return zuJiClients.size();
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
		ViewHolder vh;
		// A new cell is inflated only when there is no recycled view to reuse; a recycled view
		// already carries its ViewHolder in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_gvitem, null);
			vh = new ViewHolder();
			vh.allitem = convertView.findViewById(R.id.allitem);
			vh.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			vh.name = (TextView) convertView.findViewById(R.id.name);
			vh.divider = convertView.findViewById(R.id.divider);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The position indexes the list directly, so it must stay below getCount, which is the
		// list size.
		ZuJiClient zuJiClient = zuJiClients.get(position);
		String avatar = zuJiClient.getAvatar();
		// Declared final so the click listener below can capture this cell's id.
		final String client_id = zuJiClient.getClient_id();
		String nickname = zuJiClient.getNickname();
		ImageLoader.getInstance().displayImage(avatar, vh.avatar,
				DyhUtil.getImageViewOptions());
		vh.name.setText(nickname);
		// True exactly for the last remainder positions. Example: 10 clients give remainder 3, so
		// positions 7 to 9 hide the divider; with 14 clients positions 7 to 13 do.
		if(remainder+position+1>zuJiClients.size()){
			vh.divider.setVisibility(View.INVISIBLE);
		}else{
			vh.divider.setVisibility(View.VISIBLE);
		}
		// A new listener is set on every bind, so a recycled cell always opens the client it now
		// shows.
		vh.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "fieldhomepage_counsel");// ======友盟统计
				Intent aIt1 = new Intent(context, ClientInfoActivity.class);
				aIt1.putExtra("id",client_id);
				context.startActivity(aIt1);
			}

		});

		return convertView;
	}

	class ViewHolder {
		View allitem;
		ImageView avatar;
		TextView name;
		View divider;
	}
}
