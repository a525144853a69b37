/*
 * Feeds a home-page list that may start with a header row of up to four advertisement images,
 * followed by one row per FishingPlace entry, or by a sized placeholder row when there are no
 * entries. getCount, getItemViewType and getView follow one layout rule: the header exists only
 * while the advertisement list is non-empty, and it shifts each entry's data index down by one.
 * Entry rows are filled by setData1, which picks a display mode from whichever id the entry
 * carries. All images load through the fragment's image worker. Taps on entries go back to the
 * fragment, and taps on advertisements open a home-page activity.
 */
package com.welvatro.dyh.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.welvatro.dyh.activity.FishFieldHomePageActivity;
import com.welvatro.dyh.fragment.FirstPageFragment;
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
 * The adapter is its own click listener for every entry row, avatar and ad slot, and onClick tells
 * them apart by view id.
 */
public class FirstPageAdapter extends HemaAdapter implements View.OnClickListener {
	private ArrayList<Advertise> advertises;

	private ArrayList<FishingPlace> mFishingPlaces;
	private FirstPageFragment fragment;
	private XtomListView listView;
	/**
	 * Holds the entry most recently bound in getView; onClick reads the entry from the view tag
	 * instead.
	 */
	FishingPlace place;

	public FirstPageAdapter(FirstPageFragment fragment,
			ArrayList<Advertise> advertises,
			ArrayList<FishingPlace> mFishingPlaces, XtomListView listView) {
		super(fragment.getActivity());
		this.advertises = advertises;
		this.mFishingPlaces = mFishingPlaces;
		this.listView = listView;
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		int count1 = mFishingPlaces == null ? 0 : mFishingPlaces.size();
		if (advertises == null || advertises.size() < 1) {
			// one row is kept for the empty view
			return count1 == 0 ? 1 : count1;
		}
		return count1 == 0 ? 2 : mFishingPlaces.size() + 1;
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
	public int getItemViewType(int position) {
		if (position == 0) {
			if (advertises != null && advertises.size() >= 1) {
				return 0;
			}
		}
		return 1;
	}

	@Override
	public boolean isEmpty() {
		int count1 = mFishingPlaces == null ? 0 : mFishingPlaces.size();
		boolean isempty = count1 == 0;
		return isempty;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		// 返回提示页面
		if (isEmpty()) {
			// The placeholder sits at position 0 without ads, or at position 1 just below the
			// header; any other position falls through to normal binding.
			if (advertises == null || advertises.size() < 1) {
				if (position == 0) {
					return getEmptyView(parent);
				}
			} else if (position == 1) {
				return getEmptyView(parent);
			}
		}

		int viewtype = getItemViewType(position);
		// The tag check also catches a recycled placeholder view, which carries no holder, so that
		// view is replaced by a fresh inflation instead of being cast.
		if (convertview == null || null == convertview.getTag(R.id.TAG_VIEWHOLDER)) {
			switch (viewtype) {
			case 0:
				convertview = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_firstpage_top, null);
				ViewHolder0 holder1 = new ViewHolder0();
				findView0(convertview, holder1);
				convertview.setTag(R.id.TAG_VIEWHOLDER, holder1);
				break;
			case 1:
				convertview = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_fishingplace, null);
				ViewHolder1 holder2 = new ViewHolder1();
				findView1(convertview, holder2);
				convertview.setTag(R.id.TAG_VIEWHOLDER, holder2);
				break;
			default:
				break;

			}
		}
		switch (viewtype) {
		case 0:
			ViewHolder0 holder1 = (ViewHolder0) convertview
					.getTag(R.id.TAG_VIEWHOLDER);
			setData0(position, holder1);
			break;
		case 1:
			ViewHolder1 holder2 = (ViewHolder1) convertview
					.getTag(R.id.TAG_VIEWHOLDER);
			// With a header present, row n shows entry n-1; for example, position 1 binds
			// mFishingPlaces.get(0).
			if (advertises != null && advertises.size() >= 1) {
				place = mFishingPlaces.get(position - 1);
			} else {
				place = mFishingPlaces.get(position);
			}
			setData1(position, holder2, place);
			break;
		default:
			break;
		}
		return convertview;
	}

	/**
	 * The first non-empty id, checked in the order field, merchant, client, active, picks the
	 * texts, avatar strip and image loading. An entry with none of these ids gets only the age
	 * text, sex icon, distance and click tags set below.
	 */
	private void setData1(int position, ViewHolder1 holder1, FishingPlace blog) {
		ArrayList<ListItem> fishclients = blog.getFishClients();
		ArrayList<ListItem> joinclients = blog.getJoinClients();
		holder1.tvsex.setText(blog.getAge());
		if(!isNull(blog.getField_id())){
			holder1.ivlevel.setVisibility(View.GONE);
			holder1.tvsex.setVisibility(View.GONE);
			String fishnum = blog.getFish_num();
			holder1.content.setText("加入 " + fishnum + " 人");
			holder1.name.setText(blog.getName());
			holder1.address.setText(blog.getAddress());
			setAvatar(fishclients, holder1);
			// Non-client rows use setRoundAvatar2, so a type-specific default image shows until
			// the download arrives.
			setRoundAvatar2(blog, holder1.avatar);
		}else if(!isNull(blog.getMerchant_id())){
			holder1.ivlevel.setVisibility(View.GONE);
			holder1.tvsex.setVisibility(View.GONE);
			holder1.content.setText("主营 |  " + blog.getMajorbusiness());
			holder1.name.setText(blog.getName());
			holder1.address.setText(blog.getAddress());
			// Merchant rows have no member list, so the whole avatar strip is hidden.
			holder1.layavatars.setVisibility(View.GONE);
			setRoundAvatar2(blog, holder1.avatar);
		}else if(!isNull(blog.getClient_id())){
			holder1.ivlevel.setVisibility(View.VISIBLE);
			holder1.tvsex.setVisibility(View.VISIBLE);
			holder1.content.setText("在线 ");
			holder1.name.setText(blog.getNickname());
			holder1.address.setText(blog.getDistrict_name());
			holder1.ivlevel.setImageResource(DyhUtil.getLevelImage(blog.getScore()));
			setAvatar(fishclients, holder1);
			// Client rows load their own avatar rounded by 100 px, with the system default avatar
			// as the fallback URL.
			DyhImageTask task = new DyhImageTask(fragment.getActivity(),
					holder1.avatar, blog.getAvatar(), DyhApplication
							.getInstance().getSysInitInfo()
							.getSys_default_avatar());
			task.setRound(true);
			task.setRoundPx(100F);
			fragment.imageWorker.loadImage(task);
		}else if(!isNull(blog.getActive_id())){
			holder1.ivlevel.setVisibility(View.GONE);
			holder1.tvsex.setVisibility(View.GONE);
			String joinnum = blog.getJoincount();
			holder1.content.setText("参加 " + joinnum + " 人");
			holder1.name.setText(blog.getName());
			holder1.address.setText(blog.getActiveaddress());
			setAvatar(joinclients, holder1);
			setRoundAvatar2(blog, holder1.avatar);
		}
		// The icon is set on every row, even where tvsex is hidden. Bounds must be given first
		// because setCompoundDrawables draws with the drawable's own bounds.
		if ("男".equals(blog.getSex())) {
			Drawable drawableLeft = fragment.getResources().getDrawable(
					R.drawable.img_sex_male);
			drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(),
					drawableLeft.getMinimumHeight());
			holder1.tvsex.setCompoundDrawables(drawableLeft, null, null, null);
		} else {
			Drawable drawableLeft = fragment.getResources().getDrawable(
					R.drawable.img_sex_female);
			drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(),
					drawableLeft.getMinimumHeight());
			holder1.tvsex.setCompoundDrawables(drawableLeft, null, null, null);
		}
		holder1.position.setText(blog.getDistance());
		// The entry travels in the tag to onClick, which passes it to the fragment.
		holder1.avatar.setTag(blog);
		holder1.avatar.setOnClickListener(this);
		holder1.allitem.setTag(blog);
		holder1.allitem.setOnClickListener(this);
	}

	/**
	 * Shows at most three member avatars. One or two members fill that many slots and hide the
	 * rest, while three or more fill all three and ignore the extras. A null or empty list hides
	 * the strip.
	 */
	private void setAvatar(ArrayList<ListItem> fishclients, ViewHolder1 holder1) {
		boolean isatars = (fishclients != null) && (fishclients.size() > 0);
		if (isatars) {
			int avatarsize = fishclients.size();
			holder1.layavatars.setVisibility(View.VISIBLE);
			if (avatarsize == 1) {
				holder1.avatar1.setVisibility(View.VISIBLE);
				holder1.avatar2.setVisibility(View.GONE);
				holder1.avatar3.setVisibility(View.GONE);
				setRoundAvatar(fishclients.get(0), holder1.avatar1);
			} else if (avatarsize == 2) {
				holder1.avatar1.setVisibility(View.VISIBLE);
				holder1.avatar2.setVisibility(View.VISIBLE);
				holder1.avatar3.setVisibility(View.GONE);
				setRoundAvatar(fishclients.get(0), holder1.avatar1);
				setRoundAvatar(fishclients.get(1), holder1.avatar2);
			} else {
				holder1.avatar1.setVisibility(View.VISIBLE);
				holder1.avatar2.setVisibility(View.VISIBLE);
				holder1.avatar3.setVisibility(View.VISIBLE);
				setRoundAvatar(fishclients.get(0), holder1.avatar1);
				setRoundAvatar(fishclients.get(1), holder1.avatar2);
				setRoundAvatar(fishclients.get(2), holder1.avatar3);
			}

		} else {
			holder1.layavatars.setVisibility(View.GONE);
		}
	}

	private void setRoundAvatar(ListItem client, ImageView avatar) {
		DyhImageTask task = new DyhImageTask(fragment.getActivity(), avatar,
				client.getAvatar(), DyhApplication.getInstance()
						.getSysInitInfo().getSys_default_avatar());
		task.setRound(true);
		task.setRoundPx(100F);
		fragment.imageWorker.loadImage(task);
	}

	/**
	 * The type-specific default image is shown just before the download starts. A malformed avatar
	 * URL sets that default directly. Unlike setRoundAvatar, this task is not set to round.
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
			fragment.imageWorker.loadImage(task);
		} catch (MalformedURLException e) {
			setAvatarDefault(blog, avatar);
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same id order as setData1, so the placeholder matches the row's display mode; an
	 * entry with no id leaves the image as it is.
	 */
	private void setAvatarDefault(final FishingPlace blog,
			final ImageView avatar) {
		if(!isNull(blog.getField_id())){
			avatar.setImageResource(R.drawable.moren_diaochang);
		}else if(!isNull(blog.getMerchant_id())){
			avatar.setImageResource(R.drawable.moren_shangdian);
		}else if(!isNull(blog.getClient_id())){
			avatar.setImageResource(R.drawable.img_choicepic_gray);
		}else if(!isNull(blog.getActive_id())){
			avatar.setImageResource(R.drawable.moren_huodong);
		}
	}

	/**
	 * Each ad goes to the slot named by its type "1", "2" or "3", and any other type goes to the
	 * fourth slot. Two ads of the same type both load into one slot, and the later one in the list
	 * is issued last. A slot with no matching ad keeps whatever it showed before.
	 */
	private void setData0(final int position, ViewHolder0 holder1) {
		ImageView head = null;
		for (Advertise message : advertises) {
			if (message.getAdtype().equals("1")) {
				head = holder1.ad_1;
				setTopImage(head, message);
			} else if (message.getAdtype().equals("2")) {
				head = holder1.ad_2;
				setTopImage(head, message);
			} else if (message.getAdtype().equals("3")) {
				head = holder1.ad_3;
				setTopImage(head, message);
			} else {
				head = holder1.ad_4;
				setTopImage(head, message);
			}
		}
	}

	/**
	 * The click listener and tag are set only when the URL parses, so an ad with a malformed URL
	 * gets no new image or click target.
	 */
	private void setTopImage(final ImageView head, Advertise message) {
		try {
			URL url = new URL(message.getImgurl());
			XtomImageTask task = new XtomImageTask(head, url, mContext);
			fragment.imageWorker.loadImage(task);
			head.setOnClickListener(FirstPageAdapter.this);
			// The ad is stored under R.id.TAG, which onClick reads back to get its key id.
			head.setTag(R.id.TAG,message);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	private void findView1(View convertView, ViewHolder1 holder) {
		holder.allitem = convertView.findViewById(R.id.allitem);
		holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
		holder.name = (TextView) convertView.findViewById(R.id.name);
		holder.address = (TextView) convertView.findViewById(R.id.address);
		holder.content = (TextView) convertView.findViewById(R.id.content);
		holder.position = (TextView) convertView.findViewById(R.id.position);
		holder.tvsex = (TextView) convertView.findViewById(R.id.tvsex);
		holder.ivlevel = (ImageView) convertView.findViewById(R.id.ivlevel);

		holder.layavatars = convertView.findViewById(R.id.layavatars);
		holder.avatar1 = (ImageView) convertView.findViewById(R.id.avatar1);
		holder.avatar2 = (ImageView) convertView.findViewById(R.id.avatar2);
		holder.avatar3 = (ImageView) convertView.findViewById(R.id.avatar3);
	}

	private void findView0(View convertView, ViewHolder0 holder) {
		holder.ad_1 = (ImageView) convertView.findViewById(R.id.ad_1);
		holder.ad_2 = (ImageView) convertView.findViewById(R.id.ad_2);
		holder.ad_3 = (ImageView) convertView.findViewById(R.id.ad_3);
		holder.ad_4 = (ImageView) convertView.findViewById(R.id.ad_4);
	}

	/**
	 * Views for the header's four ad slots, filled by type in setData0.
	 */
	private static class ViewHolder0 {
		ImageView ad_1;
		ImageView ad_2;
		ImageView ad_3;
		ImageView ad_4;
	}

	/**
	 * Cached views of one entry row, stored under R.id.TAG_VIEWHOLDER so that getView can tell
	 * entry rows from placeholders.
	 */
	private static class ViewHolder1 {
		View allitem;
		ImageView avatar;
		TextView name;
		TextView address;
		TextView content;
		TextView position;
		TextView tvsex;
		ImageView ivlevel;

		View layavatars;
		ImageView avatar1;
		ImageView avatar2;
		ImageView avatar3;

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mContext,FishFieldHomePageActivity.class);
		switch (v.getId()) {
		case R.id.avatar:
		case R.id.allitem:
			FishingPlace place = (FishingPlace) v.getTag();
			fragment.goInfor(place);
			break;
		case R.id.ad_1:
			intent.putExtra("id", ((Advertise) v.getTag(R.id.TAG)).getKeyid());
			mContext.startActivity(intent);
			break;
		case R.id.ad_2:
			intent.putExtra("id", ((Advertise) v.getTag(R.id.TAG)).getKeyid());
			mContext.startActivity(intent);
			break;
		case R.id.ad_3:
			intent.putExtra("id", ((Advertise) v.getTag(R.id.TAG)).getKeyid());
			mContext.startActivity(intent);
			break;
		case R.id.ad_4:
			intent.putExtra("id", ((Advertise) v.getTag(R.id.TAG)).getKeyid());
			mContext.startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Replaces the list that getCount and getView read. The adapter does not refresh the list view
	 * itself.
	 */
	public void setmFishingPlaces(ArrayList<FishingPlace> mFishingPlaces) {
		this.mFishingPlaces = mFishingPlaces;
	}

	/**
	 * Text for the placeholder row, replaced through setEmptyString.
	 */
	private String emptyString = "列表为空";

	@Override
	public View getEmptyView(ViewGroup parent) {
		View emptyview = LayoutInflater.from(mContext).inflate(
				R.layout.listitem_empty, null);
		emptyTextView = (TextView) emptyview.findViewById(R.id.textview);
		emptyTextView.setText(emptyString);
		int w = parent.getWidth();
		// The placeholder fills the parent's height minus 232 dp. For example, a 1920 px parent at
		// 3x density gives about 1920 - 696 = 1224 px.
		int h = parent.getHeight() - DyhUtil.dip2px(mContext, 232);
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(w, h);
		emptyview.setLayoutParams(param);
		return emptyview;
	}

	/**
	 * The placeholder text view inflated most recently, so setEmptyString can change the visible
	 * text at once.
	 */
	private TextView emptyTextView;

	@Override
	public void setEmptyString(String emptyString) {
		if (emptyTextView != null) {
			emptyTextView.setText(emptyString);
		}
		this.emptyString = emptyString;
	}
}
