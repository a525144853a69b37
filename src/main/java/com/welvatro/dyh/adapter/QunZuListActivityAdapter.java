/*
 * Shows a list of GroupList entries, each row with an avatar, a name and a "num/maxnum人" member
 * count, and opens a chat screen or a group profile screen when a row is tapped. getView reuses
 * recycled rows through a holder kept in the view tag and reads the list by position on every
 * bind.
 */
package com.welvatro.dyh.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.QunZiLiaoActivity;
import com.welvatro.dyh.QunZuListActivity;
import com.welvatro.dyh.R;
import com.welvatro.dyh.RongCloudGroupChat;
import com.welvatro.dyh.model.GroupList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class QunZuListActivityAdapter extends BaseAdapter {

	QunZuListActivity activity;
	ArrayList<GroupList> list;
	DisplayImageOptions options;

	public QunZuListActivityAdapter(QunZuListActivity activity,
			ArrayList<GroupList> list) {
		super();
		this.activity = activity;
		this.list = list;
		// Same options as QunLuoListAdapter: default drawable while loading and on failure, memory
		// and disk caching, RGB_565 decoding.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.diaochangmoren)
				.showImageOnFail(R.drawable.diaochangmoren).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {

		return list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		QunZuListActivityAdapterViewHolder holder;

		if (convertView == null) {

			convertView = LayoutInflater.from(activity).inflate(
					R.layout.listitem_qunzuadapter, null);
			holder = new QunZuListActivityAdapterViewHolder();
			holder.allitem = convertView.findViewById(R.id.allitem);
			holder.qunzuavatar = (ImageView) convertView
					.findViewById(R.id.qunzuavatar);
			holder.qunzuname = (TextView) convertView
					.findViewById(R.id.qunzuname);
			holder.qunzurenshu = (TextView) convertView
					.findViewById(R.id.qunzurenshu);

			convertView.setTag(holder);

		} else {

			holder = (QunZuListActivityAdapterViewHolder) convertView.getTag();

		}

		
		// Every field is set on each bind, so a recycled row shows none of the data of the group
		// it last displayed.
		ImageLoader.getInstance().displayImage(list.get(position).getImgurl(),holder.qunzuavatar,options);
		holder.qunzuname.setText(list.get(position).getName());
		String maxnum = list.get(position).getMaxnum();
		holder.qunzurenshu.setText(list.get(position).getNum()+"/"+maxnum+"人");
		// Read at bind time: "1" opens the group chat, "0" opens the group profile, and any other
		// value makes the tap only log the event.
		final String class1 = list.get(position).getClass1();
		
		holder.allitem.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(activity, "b_contact_list_grouplist");

				if (class1.equals("1")) {
					// The chat screen gets the group id, name and avatar, plus fixed "showgroup"
					// and "0" extras.
					Intent it = new Intent(activity, RongCloudGroupChat.class);
					it.putExtra("to_client_id", list.get(position).getGroup_id());
					it.putExtra("to_nickname", list.get(position).getName());
					it.putExtra("to_avatar", list.get(position).getImgurl());
					it.putExtra("xianshi", "showgroup");
					it.putExtra("cahtType","0");
					activity.startActivity(it);
				} else if (class1.equals("0")) {
					// The profile screen gets the group id and name, with an empty topic_avator.
					Intent it = new Intent(activity, QunZiLiaoActivity.class);
					it.putExtra("groupid", list.get(position).getGroup_id());
					it.putExtra("topic_name",list.get(position).getName() );
					it.putExtra("topic_avator", "");
					activity.startActivity(it);
				}

			
				
			}
		});
		return convertView;
	}

	class QunZuListActivityAdapterViewHolder {
		ImageView qunzuavatar;
		TextView qunzuname;
		TextView qunzurenshu;
		View allitem;
	}

}
