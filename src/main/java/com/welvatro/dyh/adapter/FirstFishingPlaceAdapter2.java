/*
 * Turns a list of FishingPlace records into rows of listitem_fishingplace for a FirstPageFragment
 * list. getView reuses any recycled row that carries a ViewHolder tag. setData then picks one of
 * four row kinds from whichever id is present (field, merchant, client or active) and fills in
 * texts, visibility, up to three participant avatars and the main avatar. Images load through the
 * fragment's imageWorker as rounded DyhImageTasks. Before a URL-based load, or when the URL cannot
 * be parsed, a default drawable for the row kind is shown. Clicks on the row container pass the
 * tagged FishingPlace to fragment.goInfor.
 */
package com.welvatro.dyh.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.DyhImageTask;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.fragment.FirstPageFragment;
import com.welvatro.dyh.model.FishingPlace;
import com.welvatro.dyh.model.ListItem;
import com.welvatro.dyh.view.HListView;
import com.welvatro.hm_FrameWork.HemaAdapter;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.util.XtomImageUtil;

/**
 * mContext, isNull and getEmptyView are not declared in this class, so they come from HemaAdapter;
 * the adapter is also its own click listener for every row.
 */
public class FirstFishingPlaceAdapter2 extends HemaAdapter implements View.OnClickListener {

	private FirstPageFragment fragment;
	private HListView listView;

	/**
	 * The list is stored by reference, so later changes the caller makes to it appear once the
	 * adapter is told its data changed.
	 */
	public FirstFishingPlaceAdapter2(FirstPageFragment fragment,
			ArrayList<FishingPlace> blogs, HListView listView) {
		super(fragment);
		this.fragment = fragment;
		mFishingPlaces = blogs;
		this.listView = listView;
	}

	/**
	 * May be null; getCount and isEmpty treat null the same as an empty list.
	 */
	private ArrayList<FishingPlace> mFishingPlaces;

	@Override
	public int getCount() {
		// An empty or null list still reports one row, so getView can return the placeholder: 0
		// places gives 1 row, 3 places gives 3.
		int size = mFishingPlaces == null ? 0 : mFishingPlaces.size();
		return size == 0 ? 1 : mFishingPlaces.size();
	}

	@Override
	public boolean isEmpty() {
		int size = mFishingPlaces == null ? 0 : mFishingPlaces.size();
		return size == 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId carry no data; rows reach their record through view tags instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returning before the holder lookup keeps mFishingPlaces.get from being called on an
		// empty list for the single placeholder row.
		if (isEmpty()) {
			return getEmptyView(parent);
		}
		ViewHolder holder;
		// A recycled view is reused only when it holds a ViewHolder under TAG_VIEWHOLDER; any
		// other view is replaced by a fresh inflate.
		if (convertView == null || convertView.getTag(R.id.TAG_VIEWHOLDER) == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_fishingplace, null);
			holder = new ViewHolder();
			findView(convertView, holder);
			convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
		} else {
			holder = (ViewHolder) convertView
					.getTag(R.id.TAG_VIEWHOLDER);
		}

		FishingPlace blog = mFishingPlaces.get(position);
		setData(position, holder, blog);
		return convertView;
	}

	/**
	 * The branches are tried in the order field, merchant, client, active, so a record with
	 * several ids takes the first one. A record with none of them skips every branch and keeps
	 * whatever name, content and avatar the recycled holder showed before.
	 */
	private void setData(int position, ViewHolder holder, final FishingPlace blog) {
			ArrayList<ListItem> fishClients = blog.getFishClients();
			ArrayList<ListItem> joinclients = blog.getJoinClients();
			// tvsex always receives the age text, but only the client branch leaves it visible.
			holder.tvsex.setText(blog.getAge());
			String nums = "";
			if(!isNull(blog.getField_id())){
				holder.ivlevel.setVisibility(View.INVISIBLE);
				holder.tvsex.setVisibility(View.INVISIBLE);
				nums = blog.getFish_num();
				holder.content.setText("垂钓中 "+nums + " 人");
				holder.name.setText(blog.getName());
				holder.address.setText(blog.getAddress());
				setAvatar(fishClients, holder);
				setRoundAvatar2(blog, holder.avatar);

			}else if(!isNull(blog.getMerchant_id())){
				holder.ivlevel.setVisibility(View.INVISIBLE);
				holder.tvsex.setVisibility(View.INVISIBLE);
				holder.content.setText("主营 |  "+blog.getMajorbusiness());
				holder.name.setText(blog.getName());
				holder.address.setText(blog.getAddress());
				// Merchant rows have no participant list, so the avatar strip is hidden; recycled
				// rows need this because setAvatar may have shown it.
				holder.layavatars.setVisibility(View.GONE);
				setRoundAvatar2(blog, holder.avatar);
			}else if(!isNull(blog.getClient_id())){
				// Only client rows show the level and sex views; the level drawable comes from
				// DyhUtil.getLevelImage(score).
				holder.ivlevel.setVisibility(View.VISIBLE);
				holder.tvsex.setVisibility(View.VISIBLE);
				holder.content.setText("垂钓中 ");
				holder.name.setText(blog.getNickname());
				holder.address.setText(blog.getDistrict_name());
				holder.ivlevel
						.setImageResource(DyhUtil.getLevelImage(blog.getScore()));
				setAvatar(fishClients, holder);
				// Client avatars use the URL-string constructor with the system default avatar as
				// fallback, so no per-kind default is placed first as in setRoundAvatar2.
				DyhImageTask task = new DyhImageTask(fragment.getActivity(),
						holder.avatar, blog.getAvatar(),DyhApplication.getInstance().getSysInitInfo().getSys_default_avatar());
				task.setRound(true);
				task.setRoundPx(100f);
				fragment.imageWorker.loadImage(task);
			}else if(!isNull(blog.getActive_id())){
				holder.ivlevel.setVisibility(View.INVISIBLE);
				holder.tvsex.setVisibility(View.INVISIBLE);
				nums = blog.getJoincount();
				holder.content.setText("参加 "+nums + " 人");
				holder.name.setText(blog.getName());
				holder.address.setText(blog.getActiveaddress());
				// Activity rows show the join participants rather than the fishing clients.
				setAvatar(joinclients, holder);
				setRoundAvatar2(blog, holder.avatar);
			}
			

			// The sex icon is set for every row, even when tvsex is hidden; any value other than
			// the male literal, including null, gets the female icon. setBounds is needed because
			// setCompoundDrawables draws with the drawable's own bounds.
			if ("男".equals(blog.getSex())) {
				Drawable drawable = fragment.getResources().getDrawable(
						R.drawable.img_sex_male);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.tvsex.setCompoundDrawables(drawable, null, null, null);
			} else {
				Drawable drawable = fragment.getResources().getDrawable(
						R.drawable.img_sex_female);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.tvsex.setCompoundDrawables(drawable, null, null, null);
			}

			holder.position.setText(blog.getDistance());
			// Both views carry the record so onClick can recover it from the clicked view.
			holder.avatar.setTag(blog);
			holder.avatar.setOnClickListener(this);
			holder.allitem.setTag(blog);
			holder.allitem.setOnClickListener(this);
	}
	
	/**
	 * Shows at most the first three entries. With 5 clients, avatar1 to avatar3 show entries 0 to
	 * 2; with 2, avatar3 is gone. Null or empty hides the whole strip. Every visibility is set on
	 * each call because holders are recycled.
	 */
	private void setAvatar(ArrayList<ListItem> fishClients,ViewHolder holder){
		boolean hasClients = fishClients != null && fishClients.size() > 0;
		if(hasClients){
			int count  = fishClients.size();
			holder.layavatars.setVisibility(View.VISIBLE);
			if(count == 1){
				holder.avatar1.setVisibility(View.VISIBLE);
				holder.avatar2.setVisibility(View.GONE);
				holder.avatar3.setVisibility(View.GONE);
				setRoundAvatar(fishClients.get(0), holder.avatar1);
			}else if(count == 2){
				holder.avatar1.setVisibility(View.VISIBLE);
				holder.avatar2.setVisibility(View.VISIBLE);
				holder.avatar3.setVisibility(View.GONE);
				setRoundAvatar(fishClients.get(0), holder.avatar1);
				setRoundAvatar(fishClients.get(1), holder.avatar2);
			}else{
				holder.avatar1.setVisibility(View.VISIBLE);
				holder.avatar2.setVisibility(View.VISIBLE);
				holder.avatar3.setVisibility(View.VISIBLE);
				setRoundAvatar(fishClients.get(0), holder.avatar1);
				setRoundAvatar(fishClients.get(1), holder.avatar2);
				setRoundAvatar(fishClients.get(2), holder.avatar3);
			}
		}else{
			holder.layavatars.setVisibility(View.GONE);
		}
	
	}
	/**
	 * Loads one participant avatar with the same rounding settings as the main avatar, falling
	 * back to the system default avatar.
	 */
	private void setRoundAvatar(ListItem listitem, ImageView view) {
		DyhImageTask task = new DyhImageTask(fragment.getActivity(),view, listitem.getAvatar(),
				DyhApplication.getInstance().getSysInitInfo().getSys_default_avatar());
		task.setRound(true);
		task.setRoundPx(100f);
		fragment.imageWorker.loadImage(task);
	}

	/**
	 * The beforeload override puts the per-kind default in place before the load starts. If the
	 * avatar string is not a valid URL, the default is set directly and no load is queued.
	 */
	private void setRoundAvatar2(final FishingPlace blog, final ImageView avatar) {

		try {
			URL url = new URL(blog.getAvatar());
			DyhImageTask task = new DyhImageTask(avatar, url,
					fragment.getActivity()) {
				@Override
				public void beforeload() {
					super.beforeload();
					setAvatarDefault(blog, avatar);
				}
			};
			task.setRound(true);
			task.setRoundPx(100f);
			fragment.imageWorker.loadImage(task);
		} catch (MalformedURLException e) {
			setAvatarDefault(blog, avatar);
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same id order as setData, so the default matches the row kind; with no id the image
	 * is left as it was.
	 */
	private void setAvatarDefault(FishingPlace blog, ImageView avatar) {
		if(!isNull(blog.getField_id())){
			avatar.setImageResource(R.drawable.bg_fishing_default);
		}else if(!isNull(blog.getMerchant_id())){
			avatar.setImageResource(R.drawable.bg_merchant_default);
		}else if(!isNull(blog.getClient_id())){
			avatar.setImageResource(R.drawable.img_choicepic_gray);
		}else if(!isNull(blog.getActive_id())){
			avatar.setImageResource(R.drawable.bg_activity_default);
		}
		
	}

	/**
	 * Caches one inflated row's lookups so a recycled row skips findViewById.
	 */
	private static class ViewHolder {
		TextView name;
		TextView address;
		View allitem;
		TextView content;
		ImageView avatar;
		TextView position;
		TextView tvsex;
		ImageView ivlevel;
		View layavatars;
		ImageView avatar1;
		ImageView avatar2;
		ImageView avatar3;
	}

	private void findView(View convertView, ViewHolder holder) {
		holder.allitem = convertView
				.findViewById(R.id.allitem);
		holder.avatar = (ImageView) convertView
				.findViewById(R.id.avatar);
		holder.name = (TextView) convertView
				.findViewById(R.id.name);
		holder.address = (TextView) convertView
				.findViewById(R.id.address);
		holder.content = (TextView) convertView
				.findViewById(R.id.content);
		holder.position = (TextView) convertView
				.findViewById(R.id.position);
		holder.tvsex = (TextView) convertView
				.findViewById(R.id.tvsex);
		holder.ivlevel = (ImageView) convertView
				.findViewById(R.id.ivlevel);
		holder.layavatars = convertView
				.findViewById(R.id.layavatars);
		holder.avatar1 = (ImageView) convertView.findViewById(R.id.avatar1);
		holder.avatar2 = (ImageView) convertView.findViewById(R.id.avatar2);
		holder.avatar3 = (ImageView) convertView.findViewById(R.id.avatar3);
	}

	@Override
	public void onClick(View v) {
		// The tag is the FishingPlace set in setData. Only the allitem id navigates; avatar clicks
		// reach this method but match no case.
		final FishingPlace blog = (FishingPlace) v.getTag();
		switch (v.getId()) {
		case R.id.allitem:
			fragment.goInfor(blog);
			break;
		}
	}

	/**
	 * Rounds each bitmap with a 100 px corner radius before handing it to the base task.
	 */
	private class AvatarImageTask extends XtomImageTask {

		public AvatarImageTask(ImageView imageView, URL url, Object object,
				Size size) {
			super(imageView, url, object, size);
		}

		@Override
		public void setBitmap(Bitmap bitmap) {
			super.setBitmap(XtomImageUtil.getRoundedCornerBitmap(bitmap, 100f));
		}

	}
}
