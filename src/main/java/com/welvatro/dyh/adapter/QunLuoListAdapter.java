/*
 * Turns three lists of recommended groups into list rows: up to three local groups get one row
 * each, then all country groups in rows of up to four, then one row holding at most four of the
 * user's own groups. The constructor builds the row list all once. getItemViewType, getCount and
 * getView then read it together with the capped sizes lSize and haveMy, and the source lists are
 * not read again except grLocals on a header tap. getView inflates and caches a holder per row
 * type, fills it, and wires taps that open group pages through startActivityForResult, so the
 * context must be an Activity.
 */
package com.welvatro.dyh.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.LocalGroupActivity;
import com.welvatro.dyh.MyQunLuoActivity;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.QunLuoHomePageActivity;
import com.welvatro.dyh.model.GrRecommend;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 群落列表适配器
 */
public class QunLuoListAdapter extends HemaAdapter {

	/**
	 * One entry per list row, in display order: single-group local rows, then country rows of up
	 * to four, then the user's row; getCount and getView index it by position.
	 */
	ArrayList<ArrayList<GrRecommend>> all = new ArrayList<ArrayList<GrRecommend>>(); // 每一行显示的群落
	ArrayList<GrRecommend> zong = new ArrayList<GrRecommend>();  //总的条目
	LayoutInflater inflater;
    /**
     * 1 when the user's row exists, else 0; all.size()-haveMy is then the index of the last row,
     * or all.size(), which matches no row, when there is none.
     */
    int haveMy=0;
    int totalCount_local;
	ArrayList<GrRecommend> grLocals;
	DisplayImageOptions options;
	ArrayList<GrRecommend> grCountrys;
	ArrayList<GrRecommend> grMines;
	/**
	 * Row counts after capping: mSize is at most 4, lSize at most 3, and cSize is the full country
	 * count; lSize also marks the first position that uses the grid layout.
	 */
	int mSize;
	int lSize;
	int cSize;
	int allSize;
	/**
	 * Id of the current user, read once in the constructor and passed as client_id when the header
	 * of the user's row is tapped.
	 */
	String myId;
	/**
	 * Leaves all empty and lSize at 0, so getCount returns 0 and the list shows no rows.
	 */
	public QunLuoListAdapter(Context mContext) {
		super(mContext);
	}

	/**
	 * All three lists must be non-null. grLocals is kept whole so the header tap can pass every
	 * local group, though only the first three get rows. Worked example: 5 local, 6 country and 2
	 * own groups give rows 0–2 for locals, row 3 with countries 0–3, row 4 with countries 4–5 and
	 * row 5 with both own groups, so getCount is 6.
	 */
	public QunLuoListAdapter(Context mContext, ArrayList<GrRecommend> grLocals,
			ArrayList<GrRecommend> grCountrys, ArrayList<GrRecommend> grMines) {
		super(mContext);
		this.grLocals = grLocals;
		this.grCountrys = grCountrys;
		this.grMines = grMines;
		mSize = grMines.size();
		lSize = grLocals.size();
		cSize = grCountrys.size();
		if (lSize >= 3) {
			lSize = 3;
		}
		// Each local group is wrapped in a one-element list so every row in all has the same
		// shape.
		for (int w = 0; w < lSize; w++) {
			GrRecommend grLocal = grLocals.get(w);

			ArrayList<GrRecommend> arrayList = new ArrayList<GrRecommend>();
			arrayList.add(grLocal);
			all.add(arrayList);

		}

		// Only indices divisible by four start a row, which takes that group and up to three
		// following ones; with 6 groups, i=0 takes groups 0–3 and i=4 takes 4–5.
		for (int i = 0; i < cSize; i++) {
			int p = i % 4;
			if (p == 0) {
				ArrayList<GrRecommend> arrayList = new ArrayList<GrRecommend>();
				arrayList.add(grCountrys.get(i));
				if (i + 1 < cSize)
					arrayList.add(grCountrys.get(i + 1));
				if (i + 2 < cSize)
					arrayList.add(grCountrys.get(i + 2));
				if (i + 3 < cSize)
					arrayList.add(grCountrys.get(i + 3));
				all.add(arrayList);
			}
		}
		// With at most four groups, the loop below starts exactly one row when any exist, so the
		// user's groups always form the single last row.
		if (mSize >= 4) {
			mSize = 4;
		}
		
		if(mSize!=0){
			haveMy=1;
		}
		
		for (int e = 0; e < mSize; e++) {
			int p = e % 4;
			if (p == 0) {
				ArrayList<GrRecommend> arrayList = new ArrayList<GrRecommend>();
				arrayList.add(grMines.get(e));
				if (e + 1 < mSize)
					arrayList.add(grMines.get(e + 1));
				if (e + 2 < mSize)
					arrayList.add(grMines.get(e + 2));
				if (e + 3 < mSize)
					arrayList.add(grMines.get(e + 3));
				all.add(arrayList);
			}
		}

		myId = DyhApplication.getInstance().getUser().getId();
		
		// Shows the default drawable while loading or on failure, caches in memory and on disk,
		// and decodes as RGB_565, which uses half the bytes per pixel of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.diaochangmoren)
				.showImageOnFail(R.drawable.diaochangmoren).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	
	/**
	 * Rows before lSize use the single-group layout (type 1); every later row uses the four-cell
	 * grid (type 2).
	 */
	@Override
	public int getItemViewType(int position) {

		if(position < lSize){
			return 1;
		}else{
			return 2;
		}
		
	}

	/**
	 * ListView needs each returned type to lie in 0 to count-1, so a count of 3 covers the values
	 * 1 and 2 that getItemViewType returns.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getCount() {
		return all.size();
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

		ViewHolder holder ;
		ViewHolder1 holder1 ;
		holder = null;
		holder1=null;
		// The type picks both the layout to inflate and the holder class the recycled view's tag
		// is cast to; ListView only hands back a view of the same type, so each cast matches the
		// holder stored for it.
		int itemViewType=getItemViewType(position);
		if (convertView == null) {
			inflater = LayoutInflater.from(mContext);
			switch (itemViewType) {
			
			case 1:
				convertView = inflater.inflate(R.layout.listitem_qunluo, null);
				holder1 = new ViewHolder1();
				holder1.layout= convertView.findViewById(R.id.layout);
				holder1.topdivider1=convertView.findViewById(R.id.topdivider1);
				holder1.avatar= (ImageView) convertView.findViewById(R.id.avatar);
				holder1.qunname=(TextView) convertView.findViewById(R.id.qunname);
				holder1.qunjianjie=(TextView) convertView.findViewById(R.id.qunjianjie);
				holder1.qunrongliang=(TextView) convertView.findViewById(R.id.qunrongliang);
				holder1.sum=(TextView) convertView.findViewById(R.id.sum);
				holder1.top=convertView.findViewById(R.id.top);
				holder1.top1=convertView.findViewById(R.id.top1);
				holder1.top2=convertView.findViewById(R.id.top2);
				holder1.jieshao=(TextView) convertView.findViewById(R.id.jieshao);
				holder1.ivGuanFang=(TextView) convertView.findViewById(R.id.ivGuanFang);
				convertView.setTag(holder1);
				break;

			case 2:
				convertView = inflater.inflate(R.layout.listitem_qunluo3, null);
				holder = new ViewHolder();
				holder.topdivider=convertView.findViewById(R.id.topdivider);
				holder.top=convertView.findViewById(R.id.top);
				holder.zhuantu=(ImageView) convertView.findViewById(R.id.zhuantu);
				holder.fengge=(TextView) convertView.findViewById(R.id.fengge);
			    holder.topd=convertView.findViewById(R.id.topd);
				holder.alltui=convertView.findViewById(R.id.alltui);
				holder.quntui1=convertView.findViewById(R.id.quntui1);
				holder.quntui1picture=(ImageView) convertView.findViewById(R.id.quntui1picture);
				holder.qlchuang1=(ImageView) convertView.findViewById(R.id.qlchuang1);
				holder.quntui1name=(TextView) convertView.findViewById(R.id.quntui1name);
				holder.quntui2=convertView.findViewById(R.id.quntui2);
				holder.quntui2picture=(ImageView) convertView.findViewById(R.id.quntui2picture);
				holder.qlchuang2=(ImageView) convertView.findViewById(R.id.qlchuang2);
				holder.quntui2name=(TextView) convertView.findViewById(R.id.quntui2name);
				holder.quntui3=convertView.findViewById(R.id.quntui3);
				holder.quntui3picture=(ImageView) convertView.findViewById(R.id.quntui3picture);
				holder.qlchuang3=(ImageView) convertView.findViewById(R.id.qlchuang3);
				holder.quntui3name=(TextView) convertView.findViewById(R.id.quntui3name);
				holder.quntui4=convertView.findViewById(R.id.quntui4);
				holder.quntui4picture=(ImageView) convertView.findViewById(R.id.quntui4picture);
				holder.qlchuang4=(ImageView) convertView.findViewById(R.id.qlchuang4);
				holder.quntui4name=(TextView) convertView.findViewById(R.id.quntui4name);
				holder.layoutcreat=convertView.findViewById(R.id.layoutcreat);
				holder.creatQunLuo=(TextView) convertView.findViewById(R.id.creatQunLuo);
				convertView.setTag(holder);
				break;
			}
			
		}else{
			switch (itemViewType) {

			case 1:
				holder1 =  (ViewHolder1) convertView.getTag();
				break;
			case 2:
				holder =  (ViewHolder) convertView.getTag();
				break;
			}
		}
		
		// Recycled views keep the visibility and listeners of the row they last showed, so each
		// branch sets every header piece again rather than relying on layout defaults.
		switch (itemViewType) {
		
		case 1:
			
			
			// Only the first local row carries the section header; its tap opens
			// LocalGroupActivity with the full grLocals list, not just the three shown.
			if(position==0){
				holder1.topdivider1.setVisibility(View.GONE);
				holder1.top.setVisibility(View.VISIBLE);
				holder1.top1.setVisibility(View.VISIBLE);
				holder1.top2.setVisibility(View.GONE);
				holder1.top.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, LocalGroupActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("localGroups", grLocals);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
				});
			}else{
				holder1.topdivider1.setVisibility(View.GONE);
				holder1.top.setVisibility(View.GONE);
				holder1.top1.setVisibility(View.GONE);
				holder1.top2.setVisibility(View.VISIBLE);
			}
			
			holder1.jieshao.setText("本地热门");
			ArrayList<GrRecommend> arrayList2 = all.get(position);
			final  GrRecommend grRecommend2 = arrayList2.get(0);
			String imgurl = grRecommend2.getImgurl();
			ImageLoader.getInstance().displayImage(imgurl, holder1.avatar, options);
			String name = grRecommend2.getName();
			holder1.qunname.setText(name);
			String content = grRecommend2.getContent();
			holder1.qunjianjie.setText(content);
			String joincount = grRecommend2.getJoincount();
			String joincount_max = grRecommend2.getJoincount_max();
			holder1.qunrongliang.setText(joincount);
			holder1.sum.setText("/"+joincount_max);
			// A flag of "2" shows the ivGuanFang label and any other value hides it, which also
			// clears a label left from the row this view showed before.
			String adminflag = grRecommend2.getAdminflag();
			if(adminflag.equals("2")){
				holder1.ivGuanFang.setVisibility(View.VISIBLE);
			}else{
				holder1.ivGuanFang.setVisibility(View.GONE);
			}
			// Logs the local event and opens the group's page with request code 111; the cast
			// means mContext must be an Activity.
			holder1.layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mContext, "home_group_locationhot");
				String qun_id = grRecommend2.getId();
				Intent intent=new Intent(mContext,QunLuoHomePageActivity.class);
				intent.putExtra("qun_id", qun_id);
				  ((Activity) mContext).startActivityForResult(intent, 111);
					
				}
			});
			break;
			
			

		case 2:

			// Badges start hidden on every bind; only the user's row turns them back on, per
			// group, below.
			final ArrayList<GrRecommend> arrayList = all.get(position);
			holder.qlchuang1.setVisibility(View.INVISIBLE);
			holder.qlchuang2.setVisibility(View.INVISIBLE);
			holder.qlchuang3.setVisibility(View.INVISIBLE);
			holder.qlchuang4.setVisibility(View.INVISIBLE);
			//全国热门的第一行
			if(position==lSize && cSize>0){
				holder.fengge.setText("全国热门");
				holder.topdivider.setVisibility(View.VISIBLE);
				holder.top.setVisibility(View.VISIBLE);
				holder.topd.setVisibility(View.GONE);
				holder.top.setOnClickListener(null);
				holder.zhuantu.setVisibility(View.INVISIBLE);
			//最后一行为我的群落
			}else if(position==all.size()-haveMy){
				holder.fengge.setText("我的群落");
				holder.topdivider.setVisibility(View.VISIBLE);
				holder.top.setVisibility(View.VISIBLE);
				holder.topd.setVisibility(View.VISIBLE);
				holder.zhuantu.setVisibility(View.VISIBLE);
				// qlchuangs is ordered like the row's groups, so the badge for group i goes on
				// cell i+1.
				final ArrayList<ImageView> qlchuangs = new ArrayList<ImageView>();
				qlchuangs.add(holder.qlchuang1);
				qlchuangs.add(holder.qlchuang2);
				qlchuangs.add(holder.qlchuang3);
				qlchuangs.add(holder.qlchuang4);
			for (int i = 0; i < arrayList.size(); i++) {
				String  adminflag1 = arrayList.get(i).getAdminflag();

				if(adminflag1.equals("2")){
					
						qlchuangs.get(i).setVisibility(View.VISIBLE);
				}else{
					qlchuangs.get(i).setVisibility(View.INVISIBLE);
				}
			}
			
			// Header tap opens the user's full group list, identified by myId.
			holder.top.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent itAlbum = new Intent(mContext,MyQunLuoActivity.class);
					itAlbum.putExtra("client_id", myId);
					mContext.startActivity(itAlbum);
					
				}
			});
					holder.quntui1.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							MobclickAgent.onEvent(mContext, "home_group_mygroup");
							String id =arrayList.get(0).getId();
							Intent intent=new Intent(mContext,QunLuoHomePageActivity.class);
							intent.putExtra("qun_id", id);
							  ((Activity) mContext).startActivityForResult(intent, 111);
							
						}
					});
					holder.quntui2.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							MobclickAgent.onEvent(mContext, "home_group_mygroup");
							String id =arrayList.get(1).getId();
							Intent intent=new Intent(mContext,QunLuoHomePageActivity.class);
							intent.putExtra("qun_id", id);
							  ((Activity) mContext).startActivityForResult(intent, 111);
							
						}
					});
					holder.quntui3.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							MobclickAgent.onEvent(mContext, "home_group_mygroup");
							String id =arrayList.get(2).getId();
							Intent intent=new Intent(mContext,QunLuoHomePageActivity.class);
							intent.putExtra("qun_id", id);
							  ((Activity) mContext).startActivityForResult(intent, 111);
							
						}
					});
					holder.quntui4.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							MobclickAgent.onEvent(mContext, "home_group_mygroup");
							String id =arrayList.get(3).getId();
							Intent intent=new Intent(mContext,QunLuoHomePageActivity.class);
							intent.putExtra("qun_id", id);
							  ((Activity) mContext).startActivityForResult(intent, 111);
							
						}
					});
			}else{
				// Middle grid rows show no header; zhuantu is INVISIBLE rather than GONE, so it
				// keeps its space.
				holder.topdivider.setVisibility(View.GONE);
				holder.top.setVisibility(View.GONE);
				holder.topd.setVisibility(View.GONE);
				holder.zhuantu.setVisibility(View.INVISIBLE);
			}
			
			// When there are no local rows, every grid row shows the layoutcreat block.
			if(lSize==0){
				holder.layoutcreat.setVisibility(View.VISIBLE);
			}else{
				holder.layoutcreat.setVisibility(View.GONE);
			}
			
			final ArrayList<ImageView> quntuiPictures = new ArrayList<ImageView>();
			quntuiPictures.add(holder.quntui1picture);
			quntuiPictures.add(holder.quntui2picture);
			quntuiPictures.add(holder.quntui3picture);
			quntuiPictures.add(holder.quntui4picture);
			final ArrayList<TextView> quntuiNames = new ArrayList<TextView>();
			quntuiNames.add(holder.quntui1name);
			quntuiNames.add(holder.quntui2name);
			quntuiNames.add(holder.quntui3name);
			quntuiNames.add(holder.quntui4name);
			final ArrayList<View> quntuiViews = new ArrayList<View>();
			quntuiViews.add(holder.quntui1);
			quntuiViews.add(holder.quntui2);
			quntuiViews.add(holder.quntui3);
			quntuiViews.add(holder.quntui4);
			// Between 1 and 4, since the constructor never builds an empty row.
			int size= arrayList.size();
			
		
			
	
		
			// Fills the first size cells. The loop after it hides the rest with INVISIBLE so the
			// four-column spacing stays; a last country row of two leaves cells 3 and 4 blank.
			for (int i = 0; i < size; i++) {
				quntuiViews.get(i).setVisibility(View.VISIBLE);
				quntuiNames.get(i).setText(arrayList.get(i).getName());
				ImageLoader.getInstance().displayImage(arrayList.get(i).getImgurl(), quntuiPictures.get(i), options);
				
				
			}
				
			for (int k = size; k < 4; k++) {
				quntuiViews.get(k).setVisibility(View.INVISIBLE);
			}
			
			
			
			// setOnClickListener replaces earlier listeners, so these four are the ones in effect
			// on every grid row. Each reads its own index in the row and logs the user's-row event
			// when position is the last row with haveMy at 1, otherwise the country event.
			holder.quntui1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mContext, position==all.size()-haveMy ? "home_group_mygroup" : "home_group_countryhot");
					String id =arrayList.get(0).getId();
					Intent intent=new Intent(mContext,QunLuoHomePageActivity.class);
					intent.putExtra("qun_id", id);
					  ((Activity) mContext).startActivityForResult(intent, 111);
					
				}
			});
			holder.quntui2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mContext, position==all.size()-haveMy ? "home_group_mygroup" : "home_group_countryhot");
					String id =arrayList.get(1).getId();
					Intent intent=new Intent(mContext,QunLuoHomePageActivity.class);
					intent.putExtra("qun_id", id);
					  ((Activity) mContext).startActivityForResult(intent, 111);
					
				}
			});
			holder.quntui3.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mContext, position==all.size()-haveMy ? "home_group_mygroup" : "home_group_countryhot");
					String id =arrayList.get(2).getId();
					Intent intent=new Intent(mContext,QunLuoHomePageActivity.class);
					intent.putExtra("qun_id", id);
					  ((Activity) mContext).startActivityForResult(intent, 111);
					
				}
			});
			holder.quntui4.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mContext, position==all.size()-haveMy ? "home_group_mygroup" : "home_group_countryhot");
					String id =arrayList.get(3).getId();
					Intent intent=new Intent(mContext,QunLuoHomePageActivity.class);
					intent.putExtra("qun_id", id);
					  ((Activity) mContext).startActivityForResult(intent, 111);
					
				}
			});
		
			break;

		}
		return convertView;
	}
	

	
	/**
	 * Views of the four-cell grid layout, cached in the tag of type-2 row views.
	 */
	class ViewHolder{
		View top;
		ImageView zhuantu;
		TextView fengge;
		View alltui;
		View topd;
		View quntui1;
		ImageView quntui1picture;
		ImageView qlchuang1;
		TextView quntui1name;
		View quntui2;
		ImageView quntui2picture;
		ImageView qlchuang2;
		TextView quntui2name;
		View quntui3;
		ImageView quntui3picture;
		ImageView qlchuang3;
		TextView quntui3name;
		View quntui4;
		ImageView quntui4picture;
		ImageView qlchuang4;
		TextView quntui4name;
		View layoutcreat;
		TextView creatQunLuo;
		View topdivider;
	}
	
	
	/**
	 * Views of the single-group layout, cached in the tag of type-1 row views; getView fills the
	 * avatar, texts, header pieces and ivGuanFang.
	 */
	class ViewHolder1{
		ImageView avatar;
		TextView qunname;
		TextView qunjianjie;
		TextView qunrongliang;
		TextView sum;
		View layout;
		View topdivider1;
		View top;
		View alltui;
		View top1;
		View top2;
		TextView creatQunLuo;
		TextView jieshao;
		View layoutcreat;
		TextView ivGuanFang;
		View quntui1;
		View quntui2;
		ImageView quntui2picture;
		View quntui3;
		ImageView quntui3picture;
		View quntui4;
		TextView quntui4name;
		ImageView quntui4picture;
	}

}
