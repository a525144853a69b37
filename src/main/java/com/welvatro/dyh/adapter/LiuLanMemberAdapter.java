/*
 * Lists Client records as member rows showing a level image, avatar, nickname, online marker,
 * district, and age with a sex icon. getView recycles rows through a ViewHolder kept as the view's
 * tag and loads avatars with xUtils BitmapUtils. Tapping a row opens ClientInfoActivity with that
 * client's id.
 */
package com.welvatro.dyh.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.LiuLanMemberActivity;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.model.Client;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class LiuLanMemberAdapter extends BaseAdapter {
	private LiuLanMemberActivity activity;
	private ArrayList<Client> mClients;
	BitmapUtils bitmapUtils;

	public LiuLanMemberAdapter(LiuLanMemberActivity activity, ArrayList<Client> blogs) {
		this.activity = activity;
		mClients = blogs;
		// One BitmapUtils per adapter, built from the activity, loads and caches every avatar
		// shown by this list.
		bitmapUtils = new BitmapUtils(activity);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so nothing is bound.
		return mClients == null ? 0 : mClients.size();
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
		ViewHolder holder;
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// taken from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.listitem_fieldmember, null);
			holder = new ViewHolder();
			holder.allitem = convertView.findViewById(R.id.allitem);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.ivlevel = (ImageView) convertView.findViewById(R.id.ivlevel);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.tvsex = (TextView) convertView.findViewById(R.id.tvsex);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.checkbox = (ImageView) convertView.findViewById(R.id.checkbox);
			holder.divider = convertView.findViewById(R.id.divider);
			holder.rule = (TextView) convertView.findViewById(R.id.rule);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Client blog = mClients.get(position);
		// 等级
		holder.ivlevel.setImageResource(DyhUtil.getLevelImage(blog.getScore()));
		// 头像
		bitmapUtils.display(holder.avatar, blog.getAvatar());
		// 昵称
		holder.name.setText(blog.getNickname());
		String onlineflag = blog.getOnlineflag();
		// Only an online flag of "0" hides the content view; any other value, null included, shows
		// it.
		if ("0".equals(onlineflag)) {
			holder.content.setVisibility(View.GONE);
		} else {
			holder.content.setVisibility(View.VISIBLE);
		}
		// 地址
		holder.address.setText(blog.getDistrict_name());
		// 性别-年龄
		if ("男".equals(blog.getSex())) {
			// Any sex other than 男 gets the female icon; bounds are set because
			// setCompoundDrawables uses them as the drawing size.
			Drawable drawable = activity.getResources().getDrawable(R.drawable.img_sex_male);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.tvsex.setCompoundDrawables(drawable, null, null, null);
		} else {
			Drawable drawable = activity.getResources().getDrawable(R.drawable.img_sex_female);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.tvsex.setCompoundDrawables(drawable, null, null, null);
		}
		holder.tvsex.setText(blog.getAge());

		// The listener is replaced on each bind, so a recycled row opens the client it now shows,
		// captured in the final blog.
		holder.allitem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent aIt = new Intent(activity, ClientInfoActivity.class);
				aIt.putExtra("id", blog.getClient_id());
				activity.startActivity(aIt);
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		View allitem;
		ImageView avatar, ivlevel, checkbox;
		TextView name, tvsex, address, content, rule;
		View divider;
	}
}
