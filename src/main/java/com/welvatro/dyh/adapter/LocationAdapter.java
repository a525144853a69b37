/*
 * Shows a fixed first row followed by one row per Position, and reports the user's choice back to
 * LocationActivity through backActivity. List positions are offset by one from data indices
 * because of that first row. currentID holds the selected list position, with 0 meaning the first
 * row. Tapping the first row reports "0" and 0; tapping a Position row moves the checkmark to it
 * and reports its site name and position.
 */
package com.welvatro.dyh.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.LocationActivity;
import com.welvatro.dyh.model.Position;
import com.welvatro.hm_FrameWork.HemaAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 地址
 * 
 */
public class LocationAdapter extends HemaAdapter implements View.OnClickListener {
	private static final int ITEM_TOP = 0;
	private static final int ITEM_INFOR = 1;
	private ArrayList<Position> mClients;
	private static HashMap<Integer, Boolean> isChecked;

	private LocationActivity mActivity;

	public LocationAdapter(LocationActivity fragment, ArrayList<Position> blogs) {
		super(fragment);
		this.mActivity = fragment;
		mClients = blogs;
	}

	@Override
	public int getCount() {
		int size = mClients == null ? 0 : mClients.size();
		// The first row is always counted: an empty or null list gives 1, and three positions give
		// 4.
		return size == 0 ? 1 : mClients.size() + 1;
	}

	@Override
	public boolean isEmpty() {
		// Reports empty when there is no data, even though getCount still counts the first row.
		int size = mClients == null ? 0 : mClients.size();
		return size == 0;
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
		// Row 0 uses the top layout and every other row uses the info layout; getViewTypeCount
		// must stay 2 to match these two types.
		return position == 0 ? ITEM_TOP : ITEM_INFOR;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		switch (type) {
		case ITEM_TOP:
			// Rows are inflated fresh on every call, so convertView is never reused.
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.listitem_location0, null);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mActivity.backActivity("0", 0);
					
				}
			});
			break;
		case ITEM_INFOR:
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.listitem_location1, null);
			ViewHolder holder = new ViewHolder();
			findView(convertView, holder);
			convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
			break;
		}
		switch (type) {
		case ITEM_INFOR:

			ViewHolder holder = (ViewHolder) convertView
					.getTag(R.id.TAG_VIEWHOLDER);
			// List position 1 maps to data index 0.
			final Position blog = mClients.get(position - 1);
			setData(position, holder, blog);
			break;
		}
		return convertView;
	}

	/**
	 * 绑定数据
	 * 
	 * @param position
	 * @param holder
	 * @param blog
	 */
	private void setData(int position, ViewHolder holder, Position blog) {
		holder.tvposition.setText(blog.getSitename());
		holder.tvadress.setText(blog.getAddress());
		// currentID is compared with the list position, not the data index, so it must be set in
		// that form.
		if (currentID == position) {
			holder.checkbox.setChecked(true);
		} else {
			holder.checkbox.setChecked(false);
		}
		holder.allitem.setTag(R.id.TAG, position);
		// The position goes under R.id.TAG and the Position record under the default tag; onClick
		// reads both.
		holder.allitem.setTag(blog);
		holder.allitem.setOnClickListener(this);
	}

	/**
	 * 找控件
	 * 
	 * @param view
	 * @param holder
	 */
	private void findView(View view, ViewHolder holder) {
		holder.allitem = view.findViewById(R.id.allitem);
		holder.tvposition = (TextView) view.findViewById(R.id.tvposition);
		holder.tvadress = (TextView) view.findViewById(R.id.tvadress);
		holder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
	}

	@Override
	public void onClick(View v) {
		Position blog = (Position) v.getTag();
		switch (v.getId()) {
		case R.id.allitem:
			int position = (Integer) v.getTag(R.id.TAG);

			// Only a change of selection redraws. For example, with currentID 3, a tap on row 5
			// unchecks mClients[2], checks mClients[4], sets currentID to 5 and refreshes the
			// list.
			if (currentID != position) {
				// 列表位置包含顶部项，数据下标需减一
				if (currentID > 0) {
					mClients.get(currentID - 1).setChecked(false);
				}
				currentID = position;
				blog.setChecked(true);
				notifyDataSetChanged();
				mActivity.backActivity(blog.getSitename(), currentID);
			} else {
				// 当前已是选择状态
				mActivity.backActivity(blog.getSitename(), currentID);
			}
			break;

		}
	}

	private static class ViewHolder {
		View allitem;
		TextView tvposition, tvadress;
		CheckBox checkbox;
	}

	// 记录当前ID
	public int currentID = 0;

	/**
	 * Expects a list position, where 0 is the first row and data item i sits at i + 1.
	 */
	public void setCurrentID(int id) {
		this.currentID = id;
	}
}
