/*
 * Binds FishingPlace entries that describe other users into listitem_fishingfriend rows showing
 * avatar, nickname, age with a sex icon, and distance. Views are reused through a ViewHolder kept
 * in the plain tag. Avatars load through Universal Image Loader with options built once in the
 * constructor. Tapping a row logs a Umeng event and opens ClientInfoActivity with the client id.
 */
package com.welvatro.dyh.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.FishingFriendActivity;
import com.welvatro.dyh.model.FishingPlace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FishingFriendActivityAdapter extends BaseAdapter{
	private FishingFriendActivity activity;
	private ArrayList<FishingPlace> mFishingPlaces;
	DisplayImageOptions options;
	public FishingFriendActivityAdapter(ArrayList<FishingPlace> mFishingPlaces,FishingFriendActivity activity) {
		//初始化图片缓存器
		this.mFishingPlaces = mFishingPlaces;
		this.activity = activity;
    	// One placeholder covers both loading and failure; images are cached in memory and on
    	// disk, and RGB_565 uses 2 bytes per pixel instead of the 4 bytes of ARGB_8888.
    	options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.diaochangmoren) 
		.showImageOnFail(R.drawable.diaochangmoren) 
		.cacheInMemory(true) 
		.cacheOnDisk(true) 
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	@Override
	public int getCount() {
		// The list must be non-null, since its size is read directly.
		return mFishingPlaces.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class ViewHolder{
		ImageView avatar,level;
		TextView age;
		LinearLayout allitem;
		TextView nickname,onlineflag,juli;
		View layoutbottom;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.listitem_fishingfriend, null);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.allitem = (LinearLayout) convertView.findViewById(R.id.allitem);
			holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
			holder.age = (TextView) convertView.findViewById(R.id.age);
			holder.level = (ImageView) convertView.findViewById(R.id.level);
			holder.onlineflag = (TextView) convertView.findViewById(R.id.onlineflag);
			holder.juli = (TextView) convertView.findViewById(R.id.juli);
			holder.layoutbottom = convertView.findViewById(R.id.layoutbottom);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// The bottom layout and the online flag are hidden on every bind, so recycled rows never
		// show them.
		holder.layoutbottom.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(mFishingPlaces.get(position).getAvatar(), holder.avatar,options );
		holder.nickname.setText(mFishingPlaces.get(position).getNickname());
		// "岁" is appended to the raw age string, and a null age prints as "null".
		holder.age.setText(mFishingPlaces.get(position).getAge()+"岁");
		// "km" is appended to the raw distance-date value, so "1.5" shows as 1.5km.
		holder.juli.setText(mFishingPlaces.get(position).getDistanceDate()+"km");
		mFishingPlaces.get(position).getOnlineflag();
		holder.onlineflag.setVisibility(View.GONE);
		String sex = mFishingPlaces.get(position).getSex();
		// Only a sex exactly equal to "男" gets img_sex_male; every other value, null included,
		// gets img_sex_female.
		if("男".equals(sex)){
			Drawable drawable= activity.getResources().getDrawable(R.drawable.img_sex_male);
			// setCompoundDrawables uses the drawable's own bounds, so they must be set first or
			// nothing is drawn.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
			holder.age.setCompoundDrawables(drawable, null, null, null); //画在左边
		}else{
			Drawable drawable= activity.getResources().getDrawable(R.drawable.img_sex_female);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
			holder.age.setCompoundDrawables(drawable, null, null, null); //画在左边
		}
		// A new listener is made on every bind and captures position; it reads the client id from
		// the current list at click time.
		holder.allitem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(activity, "b_contact_list_friendrecommend_starlist");
				Intent bIt = new Intent(activity, ClientInfoActivity.class);
				bIt.putExtra("id", mFishingPlaces.get(position).getClient_id());
				activity.startActivity(bIt);
				
			}
		});
		return convertView;
	}
}
