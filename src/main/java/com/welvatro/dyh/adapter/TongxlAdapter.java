/*
 * Shows mixed search results for friends, groups and fishing fields, all carried as FishingPlace
 * objects and told apart by getClass1(). getView reuses rows through a tagged ViewHolder and loads
 * the avatar with xUtils BitmapUtils. It then fills the name, and for friends also the age, sex
 * icon and level image. The row's click listener checks the same class1 value to open a chat, a
 * group home page or a field detail screen.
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
import com.welvatro.dyh.R;
import com.welvatro.dyh.RongCloudChat;
import com.welvatro.dyh.TongxlSearchActivity;
import com.welvatro.dyh.activity.FishFieldHomePageActivity;
import com.welvatro.dyh.activity.QunLuoHomePageActivity;
import com.welvatro.dyh.model.FishingPlace;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class TongxlAdapter extends BaseAdapter{
	TongxlSearchActivity activity;
	ArrayList<FishingPlace> datas;
	/**
	 * Set up in the constructor to show the xinbannermoren1 drawable both while an image loads and
	 * when loading fails.
	 */
	BitmapUtils bitmapUtils2;
	public TongxlAdapter(TongxlSearchActivity activity,
			ArrayList<FishingPlace> datas) {
		super();
		this.activity = activity;
		this.datas = datas;
		bitmapUtils2 = new BitmapUtils(activity);
		bitmapUtils2.configDefaultLoadingImage(R.drawable.xinbannermoren1);
		bitmapUtils2.configDefaultLoadFailedImage(R.drawable.xinbannermoren1);
	}

	@Override
	public int getCount() {
		// datas must not be null, since its size is read directly; an empty list yields no rows.
		int size = datas.size();
		return size;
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
		ViewHolder viewHolder;
		if (convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.listitem_tongxladapter, null);
			viewHolder = new ViewHolder();
			viewHolder.allitem = convertView.findViewById(R.id.allitem);
			viewHolder.imageview = (ImageView) convertView.findViewById(R.id.avatar);
			viewHolder.name=(TextView) convertView.findViewById(R.id.name);
			viewHolder.age=(TextView) convertView.findViewById(R.id.age);
			viewHolder.level=(ImageView) convertView.findViewById(R.id.level);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final FishingPlace fishingPlace = datas.get(position);	
		String avatar = fishingPlace.getAvatar();
		// display loads the avatar URL asynchronously into the reused ImageView, with the
		// configured placeholder shown in the meantime.
		bitmapUtils2.display(viewHolder.imageview, avatar);
		String class1 = fishingPlace.getClass1();
		// class1 must not be null, because equals is called on it. A value other than the three
		// handled ones leaves the row's text and visibility as the previous bind left them.
		if(class1.equals("friend")){
			String name = fishingPlace.getNickname();
			viewHolder.name.setText(name);
			String age = fishingPlace.getAge();
			viewHolder.age.setText(age+"岁");
			Drawable drawable;
			// Putting the constant first means a null sex falls through to the male icon.
			if("女".equals(fishingPlace.getSex())){
				drawable= activity.getResources().getDrawable(R.drawable.female);
			}else{
				drawable= activity.getResources().getDrawable(R.drawable.male);
			}
			// setCompoundDrawables draws a drawable at the bounds it already has, so the bounds
			// must be set first or the icon won't appear.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			viewHolder.age.setCompoundDrawables(drawable, null, null, null);
			viewHolder.level.setImageResource(DyhUtil.getLevelImage(fishingPlace.getScore()));
			viewHolder.age.setVisibility(View.VISIBLE);
			viewHolder.level.setVisibility(View.VISIBLE);
		}else if(class1.equals("group")){
			String name = fishingPlace.getName();
			viewHolder.name.setText(name);
			// Group and field rows hide the age and level views, which a recycled friend row may
			// have left visible.
			viewHolder.age.setVisibility(View.GONE);
			viewHolder.level.setVisibility(View.GONE);
		}else if(class1.equals("field")){
			String name = fishingPlace.getName();
			viewHolder.name.setText(name);
			viewHolder.age.setVisibility(View.GONE);
			viewHolder.level.setVisibility(View.GONE);
		}
		// A fresh listener on every bind captures this row's final fishingPlace, so a tap always
		// acts on the data now shown.
		viewHolder.allitem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String class1 = fishingPlace.getClass1();
				if(class1.equals("friend")){
					Intent allIntent = new Intent(activity , RongCloudChat.class);
					allIntent.putExtra("to_client_id", fishingPlace.getFid());
					allIntent.putExtra("to_nickname", fishingPlace.getNickname());
					allIntent.putExtra("to_avatar", fishingPlace.getAvatar());
					activity.startActivity(allIntent);
				}else if(class1.equals("group")){
					Intent intent =new Intent(activity,QunLuoHomePageActivity.class);
					intent.putExtra("qun_id", fishingPlace.getGroup_id());
					activity.startActivity(intent);
				}else if(class1.equals("field")){
					// A field row sends its id under both "id" and "field_id", its address as
					// "weizhi" and its distance as "juli".
					Intent bIt = new Intent(activity,FishFieldHomePageActivity.class);//钓场详情界面
					bIt.putExtra("id", fishingPlace.getId());
					bIt.putExtra("weizhi", fishingPlace.getAddress());
					bIt.putExtra("juli", fishingPlace.getDistance());
					bIt.putExtra("field_id", fishingPlace.getId());
					activity.startActivity(bIt);
				}
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		View allitem;
		ImageView imageview,level;
		TextView name,age;
	}

}
