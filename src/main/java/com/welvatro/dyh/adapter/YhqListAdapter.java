/*
 * Lists discount coupons, each row showing an amount, a name and an expiry date. To choose a
 * style, getView turns the expiry text into an integer by removing its separators and compares it
 * with the data value the caller passed in. Rows with data at or below the expiry use the yhq1
 * background and show the amount; the rest use yhq2 with the amount blank.
 */
package com.welvatro.dyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatro.dyh.R;
import com.welvatro.dyh.model.DiscountList;
import com.welvatro.hm_FrameWork.HemaAdapter;

import java.util.ArrayList;

public class YhqListAdapter extends HemaAdapter {
	private ArrayList<DiscountList> list;
	private Context mContext;
	/**
	 * Compared with each row's expiry integer; when it is at or below that number, the coupon is
	 * drawn as usable.
	 */
	private int data;
	int number;
	int[] codes={1,2,3,4,5,6,7,9,0,9,7,56,4,23};
	public YhqListAdapter(Context mContext) {
		super(mContext);
		this.mContext=mContext;
	}
	public YhqListAdapter(Context mContext,ArrayList<DiscountList> list,int data){
		super(mContext);
		this.mContext=mContext;
		this.list=list;
		this.data=data;
	}
	public YhqListAdapter(Context mContext,ArrayList<DiscountList> list,int data,int number){
		super(mContext);
		this.mContext=mContext;
		this.list=list;
		this.data=data;
		this.number=number;
	}
	@Override
	public int getCount() {
		// A null or empty list gives no rows and no placeholder.
		return list != null&&list.size()!=0 ? list.size() : 0;
	}
	public Object getItem(int position) {
		return list.get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View view, ViewGroup parent) {
		YhqViewHolder yhqholder;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_yhqlist, null);
			yhqholder= new YhqViewHolder();
			yhqholder.yhqyuan=(TextView) view.findViewById(R.id.yhqyuan);
			yhqholder.yhqdizhi=(TextView) view.findViewById(R.id.yhqdizhi);
			yhqholder.yhqriqi=(TextView) view.findViewById(R.id.yhqriqi);
			yhqholder.yhqbg=(LinearLayout) view.findViewById(R.id.yhqbackground);
			view.setTag(yhqholder);
		}else {
			yhqholder=(YhqViewHolder) view.getTag();
		}
		String name = list.get(position).getName(); //详细地址
		list.get(position).getCharge();
		String chargetype = list.get(position).getChargetype(); //充值金额
		String date = list.get(position).getDate();//到期时间yyyy-mm-dd
		// Removing dashes, whitespace and colons turns a yyyy-mm-dd text into eight digits. A text
		// that also has hh:mm:ss gives fourteen digits, which exceed int range, so Integer.valueOf
		// throws NumberFormatException.
		String laterdata= date.replaceAll("[-\\s:]", ""); //到期时间yyyymmdd
		int longdate = Integer.valueOf(laterdata);
		// The comparison is inclusive, so a coupon still counts as usable when data equals its
		// expiry.
		if(data<=longdate){
			yhqholder.yhqbg.setBackgroundResource(R.drawable.yhq1);
			yhqholder.yhqyuan.setText("￥"+chargetype+"元");
			yhqholder.yhqdizhi.setText(name);
			yhqholder.yhqriqi.setText("可用日期:"+date);
		}else {
			yhqholder.yhqbg.setBackgroundResource(R.drawable.yhq2);
			// The amount is cleared on the expired style so that a recycled usable row doesn't
			// leave its old amount showing.
			yhqholder.yhqyuan.setText("");
			yhqholder.yhqdizhi.setText(name);
			yhqholder.yhqriqi.setText("可用日期:"+date);
		}
		return view;
	}
	class YhqViewHolder{
		TextView yhqyuan;	
		TextView yhqdizhi;		
		TextView yhqriqi;
		LinearLayout yhqbg;
	}
}
