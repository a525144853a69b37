/*
 * Shows a fixed list of nine field types as a single-choice list and hands the chosen one back to
 * the calling screen. The starting selection arrives as a string index in the "position" extra and
 * is parsed in onCreate. Each tap stores the row's label and index in guiName and guiPo, then
 * swaps in a new CFTAdapter so the check image moves to that row. The title's right button returns
 * both values with RESULT_OK, while the left button closes with no result.
 */
package com.welvatro.dyh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaAdapter;

import java.util.ArrayList;

import xtom.frame.view.XtomListView;

public class ChooseFieldTypeActivity extends DyhActivity{
	private TextView titleText,titleRight;
	XtomListView listview;
	private ImageButton titleLeft;
	ArrayList<String> types;
	/**
	 * Index of the row marked at start, as received; for example "3" marks the fourth entry. It is
	 * filled in getExras.
	 */
	String position;
	/**
	 * Index as a string and label of the last tapped row; both stay null if the user confirms
	 * without tapping any row.
	 */
	String guiPo,guiName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_choosefieldtype);
		super.onCreate(savedInstanceState);
		
		types = new ArrayList<String>();
		types.add("黑坑");
		types.add("斤塘");
		types.add("农家乐（生态园）");
		types.add("水库");
		types.add("河流");
		types.add("野塘");
		types.add("湖泊");
		types.add("海钓");
		types.add("其他");


		// Relies on getExras having filled position before this point. The extra must be a decimal
		// integer string, since Integer.valueOf throws on null or other text. A value outside 0 to
		// 8 marks no row.
		Integer postion = Integer.valueOf(position);
		CFTAdapter mAdapter = new CFTAdapter(mContext,types,postion);
		listview.setAdapter(mAdapter);
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (TextView) findViewById(R.id.button_title_right);
		listview = (XtomListView) findViewById(R.id.listview);
	}

	@Override
	protected void getExras() {
		position = mIntent.getStringExtra("position");
	}

	@Override
	protected void setListener() {
		titleLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				// Sends the tapped label and index, not the initial position passed in.
				mIntent.putExtra("name", guiName);
				mIntent.putExtra("guiPo", guiPo);
				setResult(RESULT_OK, mIntent);
				finish();
			}
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				guiName = types.get(position);
				// Tapping the third row, for example, gives guiPo "2".
				guiPo= position+"";				
				// The adapter fixes its marked index when it is built, so a fresh adapter is set
				// rather than updating the old one.
				CFTAdapter mAdapter = new CFTAdapter(mContext,types,position);
				listview.setAdapter(mAdapter);
			}
		});
	}
	/**
	 * Draws each type label and shows the image only on the row whose index equals postion.
	 */
	class CFTAdapter extends HemaAdapter{
		ArrayList<String> types;
		int postion;
		public CFTAdapter(Context mContext) {
			super(mContext);
		}

		public CFTAdapter(Context mContext, ArrayList<String> types,
				int postion) {
			super(mContext);
			this.types = types;
			this.postion=postion;
		}

		@Override
		public int getCount() {
			return types.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflates and looks up the two child views once per new row view; recycled views take
			// the holder back from their tag.
			if (null == convertView) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_choosedieldtype, null);
				
				viewHolder = new ViewHolder();
				viewHolder.name = (TextView) convertView.findViewById(R.id.name);
				viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String st = types.get(position);
			viewHolder.name.setText(st);
			// Visibility is set on every bind because a recycled row may still show the image from
			// the row it held before.
			if(postion == position){
				viewHolder.image.setVisibility(View.VISIBLE);
			}else{
				viewHolder.image.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
		class ViewHolder {
			TextView name;
			ImageView image;
		}
		
	}

}
