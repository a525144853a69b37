/*
 * Shows fishing places from a caller-owned list in an XtomListView. A null or empty list becomes a
 * single row that fills the parent. Each row shows the place's name and distance, plus a rounded
 * avatar whose load task is queued on the list view. Tapping a row opens the place's home page.
 * Tapping the add icon stores the place in the public field fishingPlace and opens a confirm
 * dialog; the dialog and its confirm listener read that field later. keytype "1" selects the
 * inherited empty view and AddFishingActivity as the host; any other value selects this class's
 * empty view and SearchResultActivity.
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
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.AddFishingActivity;
import com.welvatro.dyh.activity.CreatePlaceActivityNew;
import com.welvatro.dyh.activity.FishFieldHomePageActivity;
import com.welvatro.dyh.activity.SearchResultActivity;
import com.welvatro.dyh.model.FishingPlace;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.view.XtomListView;

/**
 * 钓场列表
 */
public class FishingListAdapter extends HemaAdapter implements View.OnClickListener{
	/**
	 * Null until getEmptyView runs; kept so setEmptyString can change the empty row that is
	 * already on screen.
	 */
	private TextView emptyTextView;
	private String emptyString = "列表为空";
	private ArrayList<FishingPlace> fishingPlaces;
	/**
	 * Set on each click in onClick and read afterwards by showOperateDialog and the confirm
	 * listener, so it always refers to the last tapped place.
	 */
	public FishingPlace fishingPlace;
	/**
	 * Built on first use and then reused; its message is rewritten each time it is shown.
	 */
	private HemaButtonDialog operateDialog;
	private XtomListView listView;
	/**
	 * Must be non-null when the confirm button is pressed, because onRightButtonClick calls equals
	 * on it.
	 */
	private String keytype;
	public FishingListAdapter(Context mContext,ArrayList<FishingPlace> fishingPlaces,XtomListView listView,String keytype) {
		super(mContext);
		this.fishingPlaces = fishingPlaces;
		this.listView = listView;
		this.keytype = keytype;
	}

	

	@Override
	public int getCount() {
		// an empty list still shows one row for the empty view
		if (fishingPlaces == null) {
			return 1;
		}
		else if(fishingPlaces.size() == 0){
			return 1;
		}
		// For example, three places give three rows, and an empty list gives one row for the empty
		// view.
		return fishingPlaces.size();
	}
	@Override
	public boolean isEmpty() {
		if (fishingPlaces == null) {
			return true;
		}
		else if(fishingPlaces.size() == 0){
			return true;
		}
		return false;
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
		// In the empty case the position is ignored and a freshly inflated row is returned, so
		// convertView is never reused here.
		if (isEmpty()) {
			if("1".equals(keytype)){
				return super.getEmptyView(parent);
			}
			return getEmptyView(parent);
		}
		ViewHolder holder;
		// A view is reused only if it carries a holder under TAG_VIEWHOLDER; the empty row has
		// none, so it is never bound as a place row.
		if (convertView == null || convertView.getTag(R.id.TAG_VIEWHOLDER) == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_fishing, null);
			holder = new ViewHolder();
			findView(convertView, holder);
			convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
		}
		// This local shadows the field, which changes only on a click.
		FishingPlace fishingPlace = fishingPlaces.get(position);
		setData(position, holder, fishingPlace);
		return convertView;
	}

	/**
	 * The top strip shows only on row 0. The bottom strip replaces the bottom padding only on the
	 * last row. With three places, row 0 has top and padding, row 1 has padding, and row 2 has
	 * bottom only; a single place shows top and bottom together.
	 */
	private void setData(final int position, ViewHolder holder,
			FishingPlace fishingPlace) {
		if (position == 0) {
			holder.top.setVisibility(View.VISIBLE);
		} else {
			holder.top.setVisibility(View.GONE);
		}
		if (position == fishingPlaces.size() - 1) {
			holder.bottom.setVisibility(View.VISIBLE);
			holder.bottom_padding.setVisibility(View.GONE);
		} else {
			holder.bottom.setVisibility(View.GONE);
			holder.bottom_padding.setVisibility(View.VISIBLE);
		}
		holder.name.setText(fishingPlace.getName());
		// The image is not loaded here; the task is handed to the list view keyed by row position.
		// An avatar string that fails to parse as a URL shows the default place drawable instead.
		try {
			String path = fishingPlace.getAvatar();
			URL url = new URL(path);
			DyhImageTask task = new DyhImageTask(holder.avatar, url, mContext);
			task.setRound(true);
			task.setRoundPx(100F);
			listView.addTask(position, 0, task);
		} catch (MalformedURLException e){
			holder.avatar.setImageResource(R.drawable.diaochang);
		}
		holder.location.setText(fishingPlace.getDistance());
		// Both click targets carry the place as their plain tag, so onClick can recover the tapped
		// row's data.
		holder.allitem.setOnClickListener(this);
		holder.allitem.setTag(fishingPlace);
		holder.friend_add.setOnClickListener(this);
		holder.friend_add.setTag(fishingPlace);
	}

	private void findView(View view, ViewHolder holder) {
		holder.allitem = view.findViewById(R.id.allitem);
		holder.top = view.findViewById(R.id.top);
		holder.avatar = (ImageView) view.findViewById(R.id.avatar);
		holder.name = (TextView) view.findViewById(R.id.name);
		holder.location = (TextView) view.findViewById(R.id.location);
		holder.friend_add = (ImageView) view.findViewById(R.id.friend_add);
		holder.bottom_padding = view.findViewById(R.id.bottom_padding);
		holder.bottom = view.findViewById(R.id.bottom);
	}

	private static class ViewHolder {
		View allitem;
		View top;
		ImageView avatar;
		TextView name;
		TextView location;
		ImageView friend_add;
		View bottom_padding;
		View bottom;
	}


	@Override
	public void onClick(View v) {
		// Every view that reaches this listener is one of the two tagged in setData.
		fishingPlace = (FishingPlace) v.getTag();
		switch (v.getId()) {
		case R.id.allitem:
			Intent bIt = new Intent(mContext, FishFieldHomePageActivity.class);
			bIt.putExtra("id", fishingPlace.getId());
			mContext.startActivity(bIt);
			break;
		case R.id.friend_add:
			showOperateDialog();
			break;

		default:
			break;
		}
	}
	
	/**
	 * The text is set again outside the null check so a reused dialog names the place just tapped,
	 * not the first one.
	 */
	private void showOperateDialog() {
		if (operateDialog == null) {
			operateDialog = new HemaButtonDialog(mContext);
			operateDialog.setRightButtonTextColor(mContext.getResources().getColor(R.color.login_n));
			operateDialog.setText("确定要加入" + fishingPlace.getName() + "？");
			operateDialog.setLeftButtonText("取消");
			operateDialog.setRightButtonText("确定");
			operateDialog.setButtonListener(new ButtonLogoutListener());
		}
		operateDialog.setText("确定要加入" + fishingPlace.getName() + "？");
		operateDialog.show();
	}
	
	/**
	 * Left button only cancels. Right button cancels and then calls joinFieldAdd with the last
	 * tapped place's id. The call goes to the host context, cast to AddFishingActivity or
	 * SearchResultActivity by keytype; a host of another type throws ClassCastException.
	 */
	private class ButtonLogoutListener implements HemaButtonDialog.OnButtonListener {

		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
		}

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
			if(keytype.equals("1")){
				((AddFishingActivity) mContext).joinFieldAdd(fishingPlace
						.getId());
			}else{
			((SearchResultActivity) mContext).joinFieldAdd(fishingPlace
					.getId());
			}
		}

	}
	

	/**
	 * Sizes the row to the parent's current width and height so the message fills the list area.
	 * The add button opens CreatePlaceActivityNew.
	 */
	@Override
	public View getEmptyView(ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_fishing_empty, null);
		emptyTextView = (TextView) view.findViewById(R.id.textview);
		emptyTextView.setText(emptyString);
		TextView add = (TextView) view.findViewById(R.id.add);
		add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,CreatePlaceActivityNew.class);
				mContext.startActivity(intent);
			}
		});
		int width = parent.getWidth();
		int height = parent.getHeight();
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);
		view.setLayoutParams(params);
		return view;
		
	}

	/**
	 * Updates the visible empty text at once and keeps the string for empty views inflated later.
	 */
	@Override
	public void setEmptyString(String emptyString) {
		if (emptyTextView != null) {
			emptyTextView.setText(emptyString);
		}
		this.emptyString = emptyString;
	}
}
