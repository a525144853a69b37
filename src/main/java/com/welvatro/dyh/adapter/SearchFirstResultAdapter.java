/*
 * Shows search results of FishingPlace entries filtered by a select code, which also decides how
 * each row looks and where a tap leads. The constructor computes selcetDatas once through
 * getSelcetData, and getCount, isEmpty and getView all read that list. An empty or null list shows
 * a single empty-view row. For each result, setData loads the avatar through the hosting
 * activity's imageWorker. It then sets visibility and text per select code; for code "1" it also
 * decides by which id field the entry has. Row taps open a one-to-one or group chat directly for
 * codes "2", "3" and "5", and otherwise go through onClick to the activity's goInfor.
 */
package com.welvatro.dyh.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.DyhImageTask;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.RongCloudChat;
import com.welvatro.dyh.RongCloudGroupChat;
import com.welvatro.dyh.activity.SearchFirstPageResultActivity;
import com.welvatro.dyh.model.FishingPlace;
import com.welvatro.hm_FrameWork.HemaAdapter;

import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.util.XtomImageUtil;
import xtom.frame.view.XtomListView;

public class SearchFirstResultAdapter extends HemaAdapter implements View.OnClickListener {
	
	private SearchFirstPageResultActivity mActivity;
	private ArrayList<FishingPlace> mFishingPlaces;
	/**
	 * Passed unchanged to goInfor when a row is tapped.
	 */
	String keytype ;
	/**
	 * The filter and display code; "1", "2", "3" and "5" are handled, and any other value filters
	 * to null.
	 */
	String select;
	/**
	 * For codes "1" and "5" this is the same list object passed in, so later changes to it show
	 * up. For "2" and "3" it is a new filtered list built once here and does not track the source.
	 */
	ArrayList<FishingPlace> selcetDatas;
	private XtomListView listView;

	public SearchFirstResultAdapter(SearchFirstPageResultActivity fragment,
			ArrayList<FishingPlace> blogs, XtomListView listView,String keytype,String select) {
		super(fragment);
		this.mActivity = fragment;
		this.mFishingPlaces = blogs;
		this.listView = listView;
		this.keytype = keytype;
		this.select = select;
		Log.d("select", select);
		selcetDatas = getSelcetData(blogs, select);
	}
	
	
	/**
	 * Filters by class1. Code "2" keeps entries whose class1 is "field", "3" keeps those whose
	 * class1 is "friend", and "1" and "5" return the input unchanged. For example, entries with
	 * class1 field, friend and field under code "2" give a two-item list. select must be non-null,
	 * and for "2" and "3" every class1 must be non-null too, because equals is called on them.
	 */
	public ArrayList<FishingPlace> getSelcetData(ArrayList<FishingPlace> fishingPlaces,String select){
		
		ArrayList<FishingPlace> diaochangs = new ArrayList<FishingPlace>();
		ArrayList<FishingPlace> diaoyous= new ArrayList<FishingPlace>();
		if(select.equals("1")){
			return fishingPlaces;
		}else if(select.equals("2")){
			
			for (int i = 0; i < fishingPlaces.size(); i++) {
				if(fishingPlaces.get(i).getClass1().equals("field")){
					diaochangs.add(fishingPlaces.get(i));
				}
			}
			fishingPlaces = diaochangs;
			return fishingPlaces;
		}else if(select.equals("3")){
			for (int i = 0; i < fishingPlaces.size(); i++) {
				if(fishingPlaces.get(i).getClass1().equals("friend")){
					diaoyous.add(fishingPlaces.get(i));
				}
			}
			fishingPlaces = diaoyous;
			return fishingPlaces;
		}else if(select.equals("5")){
			return fishingPlaces;
		}
		return null;
	}

	@Override
	public int getCount() {
		// With no results the count is 1, so the list still has one row for the empty view; 4
		// results give 4 rows.
		int count = selcetDatas == null ? 0 : selcetDatas.size();
		if (count == 0) {
			return 1;
		} else {
			return selcetDatas.size();
		}
	}

	@Override
	public boolean isEmpty() {
		// A null list from an unknown select code counts as empty.
		int count = selcetDatas == null ? 0 : selcetDatas.size();
		if (count == 0) {
			return true;
		} else {
			return false;
		}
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
		if (isEmpty()) {
			// Checked before any inflation, so the single row of an empty result never touches
			// selcetDatas.
			return getEmptyView(parent);
		}
		ViewHolder holder = null;
		// A recycled view without a holder tag is re-inflated rather than cast.
		if (convertView == null
				|| convertView.getTag(R.id.TAG_VIEWHOLDER) == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_fishingplace, null);
			
			holder = new ViewHolder();
			findView(convertView,holder);
			convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
		}
		FishingPlace blog = selcetDatas.get(position);
		setData(position, holder, blog);
		return convertView;
	}
	
	
	private void setData(int position, ViewHolder holder,FishingPlace blog){
		
		// The system default avatar is passed along with the entry's avatar, and the image is
		// drawn with rounded corners.
		DyhImageTask task = new DyhImageTask(mActivity,holder.avatar,
				blog.getAvatar(), DyhApplication.getInstance()
						.getSysInitInfo().getSys_default_avatar());
		task.setRound(true);
		task.setRoundPx(100f);
		mActivity.imageWorker.loadImage(task);
		// 加入多类型的搜索
		if(select.equals("1")){
		if(!isNull(blog.getField_id())){
			
			holder.ivlevel.setVisibility(View.GONE);
			holder.tvsex.setVisibility(View.GONE);
			String nums =  blog.getFish_num();
			holder.content.setText("加入 "+nums+" 人");
			holder.layoutavatar.setVisibility(View.VISIBLE);
			holder.address.setVisibility(View.VISIBLE);
			holder.name.setText(blog.getName());
			Log.d("blog.getField_id()", blog.getField_id());
		}else if(!isNull(blog.getMerchant_id())){

			holder.ivlevel.setVisibility(View.GONE);
			holder.tvsex.setVisibility(View.GONE);
			holder.content.setText("主营" +" |  "+ blog.getMajorbusiness());
			holder.layoutavatar.setVisibility(View.VISIBLE);
			holder.address.setVisibility(View.VISIBLE);
			holder.name.setText(blog.getName());
			Log.d("blog.getMerchant_id()", blog.getMerchant_id());
		}else if(!isNull(blog.getClient_id())){

			holder.ivlevel.setVisibility(View.VISIBLE);
			holder.tvsex.setVisibility(View.VISIBLE);
			holder.content.setText("在线 ");
			holder.layoutavatar.setVisibility(View.GONE);
			holder.address.setVisibility(View.GONE);
			holder.name.setText(blog.getNickname());
			Log.d("blog.getClient_id()", blog.getClient_id());
		}else if(!isNull(blog.getActive_id())){

			holder.ivlevel.setVisibility(View.GONE);
			holder.tvsex.setVisibility(View.GONE);
			blog.getFish_num();
			String joincount = blog.getJoincount();
			holder.content.setText("参加 " + joincount+" 人");
			holder.name.setText(blog.getName());
			holder.layoutavatar.setVisibility(View.VISIBLE);
			holder.address.setVisibility(View.VISIBLE);
			Log.d("blog.getActive_id()", blog.getActive_id());
		}
		}else if(select.equals("2")){
			// Code "2" sets only the level and sex visibility and the name; content, address and
			// the avatar strip keep whatever state the view already had.
			holder.ivlevel.setVisibility(View.GONE);
			holder.tvsex.setVisibility(View.GONE);
			holder.name.setText(blog.getName());
		}else if(select.equals("3")){
			holder.ivlevel.setVisibility(View.VISIBLE);
			holder.tvsex.setVisibility(View.VISIBLE);
			holder.content.setText("在线 ");
			holder.name.setText(blog.getNickname());
			holder.layoutavatar.setVisibility(View.GONE);
			holder.address.setVisibility(View.GONE);
			Log.d("111111", blog.toString());
		}else if(select.equals("5")){
			// Code "5" mixes kinds, so the style is chosen per entry from class1; entries of any
			// other class1 get no visibility changes here.
			if(blog.getClass1().equals("field")){
				holder.ivlevel.setVisibility(View.GONE);
				holder.tvsex.setVisibility(View.GONE);
				holder.content.setText("");
				holder.layoutavatar.setVisibility(View.VISIBLE);
				holder.address.setVisibility(View.VISIBLE);
				holder.name.setText(blog.getName());
			}else if(blog.getClass1().equals("friend")){
				holder.ivlevel.setVisibility(View.VISIBLE);
				holder.tvsex.setVisibility(View.VISIBLE);
				holder.content.setText("在线 ");
				holder.layoutavatar.setVisibility(View.GONE);
				holder.name.setText(blog.getNickname());
				holder.address.setVisibility(View.GONE);
			}
		}
	
		
		blog.getScore();
		// Level and sex are filled for every row, even where they are hidden. Any sex other than
		// "男", including null, gets the female icon.
		holder.ivlevel.setImageResource(DyhUtil.getLevelImage(blog.getScore()));
		if ("男".equals(blog.getSex())) {
			Drawable drawable = mActivity.getResources().getDrawable(
					R.drawable.img_sex_male);
			// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
			// minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.tvsex.setCompoundDrawables(drawable, null, null, null);
		} else {
			Drawable drawable = mActivity.getResources().getDrawable(
					R.drawable.img_sex_female);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.tvsex.setCompoundDrawables(drawable, null, null, null);
		}
		// Entries with an activity id show the activity's address; all others show their own
		// address.
		if (!isNull(blog.getActive_id())) {

			holder.address.setText(blog.getActiveaddress());
		} else {
			holder.address.setText(blog.getAddress());
		}
		holder.tvsex.setText(blog.getAge() + "岁");
		holder.position.setText(blog.getDistance());
		holder.avatar.setTag(blog);
		// onClick acts only on the allitem id, so an avatar tap reaches the switch's default
		// branch.
		holder.avatar.setOnClickListener(this);

		holder.allitem.setTag(blog);
		// Codes "2", "3" and "5" get a fresh listener per bind that captures this row's entry.
		// Code "1" shares the adapter's onClick, which reads the entry from the allitem tag.
		if(select.equals("2")|| select.equals("3")||select.equals("5")){
			holder.allitem.setOnClickListener(new View.OnClickListener() {
				
                     @Override
                     public void onClick(View v) {
                    	 // Friends open a one-to-one chat addressed by fid, while fields open a
                    	 // group chat addressed by the entry's id.
                    	 if(select.equals("3")){
                    		
                     		Intent allIntent = new Intent(mContext, RongCloudChat.class);
                     		allIntent.putExtra("to_client_id", blog.getFid());
                     		allIntent.putExtra("to_nickname", blog.getNickname());
                     		allIntent.putExtra("to_avatar", blog.getAvatar());
                     		Log.d("searchfriendresult:", blog.getId()+":"+blog.getName()+":"+blog.getAvatar());
                     		mContext.startActivity(allIntent);
                    	 }else if(select.equals("2")){
                    		// 群聊
                    	    Intent it = new Intent(mContext,RongCloudGroupChat.class);
                    		String id = blog.getId();
                    		it.putExtra("to_client_id", id);
                    		it.putExtra("to_nickname", blog.getName());
                    		it.putExtra("to_avatar", blog.getAvatar());
                    		mContext.startActivity(it);
                    		
                    		 
                    	 }else if(select.equals("5")){
                    		 // Entries whose class1 is neither "field" nor "friend" do nothing
                    		 // when tapped.
                    		 if(blog.getClass1().equals("field")){
                    			 // 群聊
                      		    Intent it = new Intent(mContext,RongCloudGroupChat.class);
                      		String id = blog.getId();
                      		it.putExtra("to_client_id", id);
                      		it.putExtra("to_nickname", blog.getName());
                      		it.putExtra("to_avatar", blog.getAvatar());
                      		mContext.startActivity(it);
                      		
                    		 }else if(blog.getClass1().equals("friend")){
                    			 Intent allIntent = new Intent(mContext, RongCloudChat.class);
                          		allIntent.putExtra("to_avatar", blog.getAvatar());
                          		allIntent.putExtra("to_client_id", blog.getFid());
                          		allIntent.putExtra("to_nickname", blog.getNickname());
                          		mContext.startActivity(allIntent);
                    		 }
                    	 }
                    	
                     }
                 });
		}else{
			holder.allitem.setOnClickListener(this);
		}
	}
	
	/**
	 * Runs only when a row is inflated, so avatar1 to avatar3 start invisible and setData never
	 * shows them again.
	 */
	private void findView(View view,ViewHolder holder){
		holder.allitem = view.findViewById(R.id.allitem);
		holder.avatar = (ImageView) view.findViewById(R.id.avatar);
		holder.avatar1 =  (ImageView) view.findViewById(R.id.avatar1);
		holder.avatar1.setVisibility(View.INVISIBLE);
		holder.avatar2 =  (ImageView) view.findViewById(R.id.avatar2);
		holder.avatar2.setVisibility(View.INVISIBLE);
		holder.avatar3 =  (ImageView) view.findViewById(R.id.avatar3);
		holder.avatar3.setVisibility(View.INVISIBLE);
		holder.name = (TextView) view.findViewById(R.id.name);
		holder.address = (TextView) view.findViewById(R.id.address);
		holder.content = (TextView) view.findViewById(R.id.content);
		holder.layoutavatar = view.findViewById(R.id.layoutavatar);
		holder.position = (TextView) view.findViewById(R.id.position);
		holder.tvsex = (TextView) view.findViewById(R.id.tvsex);
		holder.ivlevel = (ImageView) view.findViewById(R.id.ivlevel);
		
	}
	

	@Override
	public void onClick(View v) {
		// The entry comes from the tag set in setData, so it always matches the row currently
		// bound to the view.
		FishingPlace blog = (FishingPlace) v.getTag();
		switch (v.getId()) {
		case R.id.allitem:
			mActivity.goInfor(blog,keytype,select);
		default:
			break;
		}
	}

	/**
	 * Fields are filled once by findView and rewritten on every bind by setData.
	 */
	private static class ViewHolder {
		TextView name, address, content, position, tvsex;
		ImageView avatar;
		ImageView avatar1;
		ImageView avatar2;
		ImageView avatar3;
		ImageView ivlevel;
		View allitem;
		
		View layoutavatar;
	}

	/**
	 * 异步加载图片，默认圆角
	 */
	private class AvatarImageTask extends XtomImageTask {

		public AvatarImageTask(ImageView imageView, URL url, Object context,
				Size size) {
			super(imageView, url, context, size);
		}

		@Override
		public void setBitmap(Bitmap bitmap) {

			// Rounds the loaded bitmap's corners with a 100px radius before passing it to the base
			// task.
			super.setBitmap(XtomImageUtil.getRoundedCornerBitmap(bitmap, 100f));
		}
	}
}
