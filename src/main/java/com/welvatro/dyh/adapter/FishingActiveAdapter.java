/*
 * List adapter over RecommendList entries that picks one of three row layouts from each entry's
 * getClass1 value: "1" for an activity row, "2" for a fishing-field row, and anything else for a
 * merchant row. Each layout has its own holder class stored as the row view's tag, so a recycled
 * view is read back with the holder type of its row kind. Binding loads the picture with xUtils
 * BitmapUtils, fills labelled text and sets a row click that opens ActiveDetailActivity,
 * FishFieldHomePageActivity or MerchantHomePageActivity with the entry's id. The list passed in is
 * held by reference, not copied.
 */
package com.welvatro.dyh.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.ActiveDetailActivity;
import com.welvatro.dyh.activity.FishFieldHomePageActivity;
import com.welvatro.dyh.activity.FishingActiveActivity;
import com.welvatro.dyh.activity.MerchantHomePageActivity;
import com.welvatro.dyh.model.RecommendList;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

import xtom.frame.view.XtomListView;

public class FishingActiveAdapter extends BaseAdapter {
    private ArrayList<RecommendList> mFishingPlaces;
    /**
     * The hosting activity, used as the inflater context and to start the detail screens.
     */
    private FishingActiveActivity fragment;
    private XtomListView listView;
private TextView emptyTextView;
private String emptyString = "列表为空";

	
	public FishingActiveAdapter(FishingActiveActivity fragment, ArrayList<RecommendList> mFishingPlaces,
                                XtomListView mListView) {
		super();
		this.fragment = fragment;
		this.mFishingPlaces = mFishingPlaces;
		this.listView = mListView;
       bitmapUtils= new BitmapUtils(fragment);
	}

	@Override
	public int getCount() {
		return mFishingPlaces.size();
	}

	@Override
	public Object getItem(int position) {
		return mFishingPlaces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Compares class1 with String.equals, so "2" gives type 2 while "0" or "3" both fall to type
	 * 3.
	 */
	@Override
	public int getItemViewType(int position) {
		int result = 3;
		String style = mFishingPlaces.get(position).getClass1();
		
		if (style.equals("1")){
			result = 1;
		}else if (style.equals("2")){
			result = 2;
		}else {
			result = 3;
		}
		return result;
	}
	
	/**
	 * Four slots cover the returned types 1 to 3, since Android needs every type below the count;
	 * type 0 is never produced.
	 */
	@Override
	public int getViewTypeCount() {
		return 4;
	}

    /**
     * One loader is made in the constructor and shared by all rows.
     */
    BitmapUtils bitmapUtils;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		ViewHolder3 holder3 = null;
        int type = getItemViewType(position);
		// Fresh rows are inflated for their type, and their child views are looked up once into a
		// holder.
		if (convertView == null) {
				
			switch (type){
			case 1:
				convertView = LayoutInflater.from(fragment).inflate(
						R.layout.listitem_fishingactive1, null);
				holder1 = new ViewHolder1();
				holder1.allitme1 = convertView.findViewById(R.id.allitme1);
				holder1.avatar1 = (ImageView) convertView
						.findViewById(R.id.avatar1);
				holder1.activename1 = (TextView) convertView
						.findViewById(R.id.activename1);
				holder1.bisai = (TextView) convertView
						.findViewById(R.id.bisai);			
				holder1.shijian = (TextView) convertView
						.findViewById(R.id.shijian);			
				holder1.didian = (TextView) convertView
						.findViewById(R.id.didian);			
				convertView.setTag(holder1);
				break;
			case 2:
				convertView = LayoutInflater.from(fragment).inflate(
						R.layout.listitem_fishingactive2, null);
				holder2 = new ViewHolder2();
                holder2.allitme2 = convertView.findViewById(R.id.allitme2);
				holder2.avatar2 = (ImageView) convertView
						.findViewById(R.id.avatar2);
				holder2.diaochangname = (TextView) convertView
						.findViewById(R.id.diaochangname);
				holder2.renshu = (TextView) convertView
						.findViewById(R.id.renshu);			
				holder2.yhq = (TextView) convertView
						.findViewById(R.id.yhq);			
				holder2.address = (TextView) convertView
						.findViewById(R.id.address);			
				holder2.position = (TextView) convertView.findViewById(R.id.position);
				holder2.newset = (TextView) convertView.findViewById(R.id.newset);
				
				convertView.setTag(holder2);
				break;
			case 3:
				convertView = LayoutInflater.from(fragment).inflate(
						R.layout.listitem_fishingactive3, null);
				holder3 = new ViewHolder3();
                holder3.allitme3 = convertView.findViewById(R.id.allitme3);
				holder3.avatar3 = (ImageView) convertView
						.findViewById(R.id.avatar3);
				holder3.yujudianname = (TextView) convertView
						.findViewById(R.id.yujudianname);
				holder3.newset3 = (TextView) convertView.findViewById(R.id.newset3);
				holder3.position3 = (TextView) convertView.findViewById(R.id.position3);
				holder3.address3 = (TextView) convertView.findViewById(R.id.address3);
				convertView.setTag(holder3);
				break;
			}
		} else {
			// The list view hands back only views of the same type as the row, so the tag can be
			// cast to that type's holder.
			switch (type){
			case 1:
				holder1 = (ViewHolder1) convertView.getTag();
				break;
			case 2:
				holder2 = (ViewHolder2) convertView.getTag();
				break;
			case 3:
				holder3 = (ViewHolder3) convertView.getTag();
				break;
			}
		}
        // Every bind sets the text and a new click listener, so a recycled row keeps neither the
        // data nor the target of the item it showed before.
        switch (type){
            case 1:

            	bitmapUtils.display(holder1.avatar1,mFishingPlaces.get(position).getAvatar());
				holder1.activename1.setText(mFishingPlaces.get(position).getName());
                holder1.bisai.setText("内容：" +mFishingPlaces.get(position).getContent());
                holder1.shijian.setText("时间：" +mFishingPlaces.get(position).getActivetime());
                holder1.didian.setText("地点：" +mFishingPlaces.get(position).getActiveaddress());
				holder1.allitme1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent bIt = new Intent(fragment,ActiveDetailActivity.class);
						// The listener captures the final position and reads the list at click
						// time.
						bIt.putExtra("id", mFishingPlaces.get(position).getId());
						fragment.startActivity(bIt);
					}
				});
                break;
            case 2:
            	bitmapUtils.display(holder2.avatar2,mFishingPlaces.get(position).getAvatar());
            	holder2.diaochangname.setText(mFishingPlaces.get(position).getName());
				// For example, a num of 12 shows as 已加入：12人.
				holder2.renshu.setText("已加入：" +mFishingPlaces.get(position).getNum()+"人");
                
				holder2.yhq.setText(mFishingPlaces.get(position).getChargetype());
                holder2.address.setText(mFishingPlaces.get(position).getAddress());
                // Distance gets a "km" suffix, so 3.5 shows as "3.5km".
                holder2.position.setText(mFishingPlaces.get(position).getDistance()+"km");
				holder2.allitme2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent bIt = new Intent(fragment,FishFieldHomePageActivity.class);
						// The same id goes out under both "id" and "field_id", together with the
						// address as "weizhi" and the distance as "juli".
						bIt.putExtra("id", mFishingPlaces.get(position).getId());
						bIt.putExtra("weizhi", mFishingPlaces.get(position).getAddress());
						bIt.putExtra("juli", mFishingPlaces.get(position).getDistance());
						bIt.putExtra("field_id", mFishingPlaces.get(position).getId());
						fragment.startActivity(bIt);
					}
				});
                break;
            case 3:
                
            	// Merchant rows take their picture from getImgurl0 rather than getAvatar and show
            	// getContent in the address field.
            	bitmapUtils.display(holder3.avatar3,mFishingPlaces.get(position).getImgurl0());
        		holder3.yujudianname.setText(mFishingPlaces.get(position).getName());
                holder3.address3.setText(mFishingPlaces.get(position).getContent());
                holder3.position3.setText(mFishingPlaces.get(position).getDistance()+"km");
				holder3.allitme3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent bIt = new Intent(fragment,MerchantHomePageActivity.class);
						bIt.putExtra("id", mFishingPlaces.get(position).getId());
						fragment.startActivity(bIt);
					}
				});
                break;
        }

		return convertView;
	}

	/**
	 * Holder for activity rows (type 1), where allitme1 is the whole clickable row.
	 */
	class ViewHolder1 {
		 ImageView avatar1;
		 TextView activename1;
		 TextView bisai;
		 TextView  shijian;
		 TextView didian;
		 View allitme1;
	}

	class ViewHolder2 {
		 ImageView avatar2;
		 TextView diaochangname;
		 TextView renshu;
		 TextView yhq;
		 TextView address;
		TextView position;
		TextView newset;
		View allitme2;
	}

	class ViewHolder3 {
		 ImageView avatar3;
		 TextView yujudianname;
		 TextView newset3;
		 TextView position3;
		 TextView address3;
		View allitme3;
	}
	/**
	 * Stores the text, and updates emptyTextView as well if it has been set.
	 */
	public void setEmptyString(String emptyString) {
		if (emptyTextView != null) {
		emptyTextView.setText(emptyString);
		}
		this.emptyString = emptyString;
		}
}
