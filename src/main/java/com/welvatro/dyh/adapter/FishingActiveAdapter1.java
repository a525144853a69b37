/*
 * Binds FishingPlace entries into rows of listitem_fishingactiveadapter, and reuses each row's
 * ViewHolder1 through the tag key R.id.TAG_VIEWHOLDER. getView fetches the place at its position,
 * and setData1 fills in the texts, up to three participant avatars and the round place icon. Every
 * image load goes through the owning FishingActiveActivity1's imageWorker. Tapping a row opens
 * ActiveDetailActivity with the active id. The empty view is sized from the parent list's
 * dimensions, and its message can be changed later with setEmptyString.
 */
package com.welvatro.dyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.DyhImageTask;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.ActiveDetailActivity;
import com.welvatro.dyh.activity.FishFieldHomePageActivity;
import com.welvatro.dyh.activity.FishingActiveActivity1;
import com.welvatro.dyh.model.Advertise;
import com.welvatro.dyh.model.FishingPlace;
import com.welvatro.dyh.model.ListItem;
import com.welvatro.hm_FrameWork.HemaAdapter;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.view.XtomListView;

/**
 * 钓友活动
 */
public class FishingActiveAdapter1 extends HemaAdapter implements View.OnClickListener {

	/**
	 * Owning activity; it supplies imageWorker for every image load and is passed to DyhImageTask
	 * as its context.
	 */
	private FishingActiveActivity1 fragment;
	/**
	 * Backing list read directly by getCount and getView, so it must be non-null;
	 * setmFishingPlaces swaps it wholesale.
	 */
	private ArrayList<FishingPlace> mFishingPlaces;
	private XtomListView listView;
	/**
	 * Caches row subviews so that findViewById runs once per inflated row instead of on every
	 * bind.
	 */
	private static class ViewHolder1 {
		ImageView avatar, ivlevel,avatar1,avatar2,avatar3;
		TextView name, address, position, tvsex, content;
		View allitem;
		View layavatars;
	}
	public FishingActiveAdapter1(Context mContext,
			FishingActiveActivity1 fragment, ArrayList<FishingPlace> mFishingPlaces, XtomListView listView) {
		super(mContext);
		this.fragment = fragment;
		this.mFishingPlaces = mFishingPlaces;
		this.listView=listView;
	}

	@Override
	public int getCount() {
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	
		// Only newly inflated rows get a holder; recycled rows already carry one under the same
		// tag key.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_fishingactiveadapter, null);
			ViewHolder1 holder1 = new ViewHolder1();
			findView1(convertView, holder1);
			convertView.setTag(R.id.TAG_VIEWHOLDER, holder1);
		}
		// Read back with the same key used when the holder was stored, for both new and recycled
		// rows.
		ViewHolder1 holder1 = (ViewHolder1) convertView.getTag(R.id.TAG_VIEWHOLDER);
		FishingPlace blog = mFishingPlaces.get(position);
		setData1(position, holder1, blog);
		return convertView;
	}
	private void setData1(final int position, ViewHolder1 holder,
			final FishingPlace blog) {
		blog.getFishClients();
		ArrayList<ListItem> joinClients=blog.getJoinClients();
		// 性别
		holder.tvsex.setText(blog.getAge());
		// Level icon and sex label are set to GONE on every bind, so a recycled row never shows
		// them.
		holder.ivlevel.setVisibility(View.GONE);
		
		holder.tvsex.setVisibility(View.GONE);// 性别隐藏
		// The count string is inserted as-is, so a join count of "5" puts 5 between the two label
		// words.
		String nums=blog.getJoincount();// 参加人数
		holder.content.setText("参加 " + nums + " 人");
		// 钓场或活动名字
		holder.name.setText(blog.getName());
		// 地址
		holder.address.setText(blog.getActiveaddress());
		// 上传的头像们
		setAvatar(joinClients, holder);
		// 圆形图片
		setRoundAvatar2(blog, holder.avatar);
		// 距离
		holder.position.setText(blog.getDistance());
		holder.avatar.setTag(blog);
		holder.avatar.setOnClickListener(this);
		holder.allitem.setTag(blog);
		// A new listener is made on every bind and captures position; at click time it re-reads
		// mFishingPlaces at that index, so it uses whatever list is current then.
		holder.allitem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent bIt = new Intent(mContext, ActiveDetailActivity.class);
				bIt.putExtra("id", mFishingPlaces.get(position).getActive_id());
				mContext.startActivity(bIt);
			}
		});

	}
	// 上传的头像们
	private void setAvatar(ArrayList<ListItem> clients,ViewHolder1 holder){
		
		// A null or empty participant list hides the whole avatar strip, including any avatars
		// from a recycled row.
		boolean needShow=clients!=null&&clients.size()>0;
		if(needShow){
			int size=clients.size();
			holder.layavatars.setVisibility(View.VISIBLE);
			if(size==1){
				holder.avatar1.setVisibility(View.VISIBLE);
				holder.avatar2.setVisibility(View.GONE);
				holder.avatar3.setVisibility(View.GONE);
				setRoundAvatar(clients.get(0),holder.avatar1);
			}else if(size==2){
				holder.avatar1.setVisibility(View.VISIBLE);
				holder.avatar2.setVisibility(View.VISIBLE);
				holder.avatar3.setVisibility(View.GONE);
				setRoundAvatar(clients.get(0),holder.avatar1);
				setRoundAvatar(clients.get(1),holder.avatar2);
			}else{
				holder.avatar1.setVisibility(View.VISIBLE);
				holder.avatar2.setVisibility(View.VISIBLE);
				holder.avatar3.setVisibility(View.VISIBLE);
				setRoundAvatar(clients.get(0),holder.avatar1);
				setRoundAvatar(clients.get(1),holder.avatar2);
				setRoundAvatar(clients.get(2),holder.avatar3);
			}
		}else{
			holder.layavatars.setVisibility(View.GONE);
		}
		
	}
	// 圆形图片
		private void setRoundAvatar(ListItem item, ImageView image) {
			DyhImageTask task = new DyhImageTask(fragment, image, item.getAvatar(),
					DyhApplication.getInstance().getSysInitInfo().getSys_default_avatar());
			task.setRound(true);
			task.setRoundPx(100f);
			fragment.imageWorker.loadImage(task);
		}
	
	// 钓场及活动圆形图标
	private void setRoundAvatar2(final FishingPlace blog,final ImageView avatar) {
		try {
			URL url=new URL(blog.getAvatar());
			DyhImageTask task=new DyhImageTask(avatar, url, fragment){

				@Override
				public void beforeload() {
					super.beforeload();
					setAvatarDefault(blog, avatar);
				}
			};
			fragment.imageWorker.loadImage(task);
		} catch (MalformedURLException e) {
			setAvatarDefault(blog, avatar);
			e.printStackTrace();
		}
		

	}
	// 钓场及活动默认图标
	private void setAvatarDefault(FishingPlace blog,ImageView avatar){
		if(!isNull(blog.getField_id())){
			avatar.setImageResource(R.drawable.moren_diaochang);
		}
		else if(!isNull(blog.getMerchant_id())){
			avatar.setImageResource(R.drawable.moren_shangdian);
		}
		else if(!isNull(blog.getClient_id())){
			avatar.setImageResource(R.drawable.img_choicepic_gray);
		}
		else if(!isNull(blog.getActive_id())){
			avatar.setImageResource(R.drawable.moren_huodong);
		}
	}
	
	// 上图片
	@SuppressWarnings("unused")
	private void setTopImage(ImageView view, Advertise advertise) {
		try {
			URL url = new URL(advertise.getImgurl());
			XtomImageTask task = new XtomImageTask(view, url, mContext);
			fragment.imageWorker.loadImage(task);
			view.setOnClickListener(this);
			view.setTag(R.id.TAG, advertise);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	private void findView1(View view, ViewHolder1 holder) {
		holder.allitem = view.findViewById(R.id.allitem);
		holder.avatar = (ImageView) view.findViewById(R.id.avatar);
		holder.name = (TextView) view.findViewById(R.id.name);
		holder.address = (TextView) view.findViewById(R.id.address);
		holder.content = (TextView) view.findViewById(R.id.content);
		holder.position = (TextView) view.findViewById(R.id.position);
		holder.tvsex = (TextView) view.findViewById(R.id.tvsex);
		holder.ivlevel = (ImageView) view.findViewById(R.id.ivlevel);
		holder.layavatars=view.findViewById(R.id.layavatars);
		holder.avatar1=(ImageView) view.findViewById(R.id.avatar1);
		holder.avatar2=(ImageView) view.findViewById(R.id.avatar2);
		holder.avatar3=(ImageView) view.findViewById(R.id.avatar3);
	}

	@Override
	public void onClick(View v) {
		// Built before the switch for the ad cases; the allitem case builds its own intent.
		Intent intent=new Intent(mContext,FishFieldHomePageActivity.class);
		switch (v.getId()) {
		case R.id.allitem:
			Intent bIt = new Intent(mContext, ActiveDetailActivity.class);
			bIt.putExtra("id", place.getActive_id());
			mContext.startActivity(bIt);
			break;
		// The four ad cases are identical: each opens FishFieldHomePageActivity with the keyid of
		// the Advertise tagged by setTopImage.
		case R.id.ad_1:// 跳转详情
			intent.putExtra("id", ((Advertise)v.getTag(R.id.TAG)).getKeyid());
			mContext.startActivity(intent);
			break;
		case R.id.ad_2:// 跳转详情
			intent.putExtra("id", ((Advertise)v.getTag(R.id.TAG)).getKeyid());
			mContext.startActivity(intent);
			break;
		case R.id.ad_3:// 跳转详情
			intent.putExtra("id", ((Advertise)v.getTag(R.id.TAG)).getKeyid());
			mContext.startActivity(intent);
			break;
		case R.id.ad_4:// 跳转详情
			intent.putExtra("id", ((Advertise)v.getTag(R.id.TAG)).getKeyid());
			mContext.startActivity(intent);
			break;
		}
	}

	FishingPlace place;
	
	/**
	 * Kept so that an empty view built later by getEmptyView shows the latest text passed to
	 * setEmptyString.
	 */
	private String emptyString="列表为空";
	private TextView emptyTextView;
	public void setmFishingPlaces(ArrayList<FishingPlace> mFishingPlaces) {
		this.mFishingPlaces = mFishingPlaces;
	}
	/**
	 * Matches the parent's width, and takes 116+116 = 232 dip, converted to pixels by
	 * DyhUtil.dip2px, off the parent's height.
	 */
	@Override
	public View getEmptyView(ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.listitem_empty, null);
		emptyTextView= (TextView) view.findViewById(R.id.textview);
		emptyTextView.setText(emptyString);
		int width=parent.getWidth();
		int height=parent.getHeight()-DyhUtil.dip2px(mContext, 116+116);
		AbsListView.LayoutParams params=new AbsListView.LayoutParams(width, height);
		view.setLayoutParams(params);
		return view;
	}
	@Override
	public void setEmptyString(String emptyString){
		// Updates the already-built empty view, if any, and stores the text for views built
		// afterwards.
		if(emptyTextView!=null)emptyTextView.setText(emptyString);
		this.emptyString=emptyString;
	}
}
