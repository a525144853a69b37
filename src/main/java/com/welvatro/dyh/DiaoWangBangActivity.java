/*
 * Shows a paged fishing ranking for a day, week or month, chosen by the "type" extra ("6", "7" or
 * "8"). onCreate takes the user's token and the saved city and requests page 0.
 * callBackForServerSuccess picks the matching day, week or month list from the response. It either
 * replaces or extends the shared alls list, then passes it to refreshData. Pull-to-load-more
 * requests later pages through currpage, and the inner adapter draws each entry and opens a
 * profile or post on tap.
 */
package com.welvatro.dyh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.DynamicDetailActivity;
import com.welvatro.dyh.model.FishingRanking;
import com.welvatro.dyh.model.FishingRankingList;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.parsejson.MResult;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.view.RefreshLoadmoreLayout;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class DiaoWangBangActivity extends DyhActivity {

	ImageButton bleft;
	Button bright;
	TextView text_title;
	RefreshLoadmoreLayout layout;
	XtomListView listview;
	ProgressBar progressbar;
	DWBAdapter adapter;

	String type;
	
	/**
	 * Zero-based page index, sent as a string. Refresh resets it to 0, load-more increments it,
	 * and a failed load-more decrements it again.
	 */
	Integer currpage = 0;
	/**
	 * The adapter keeps this same list object, so clearing or adding here followed by
	 * notifyDataSetChanged is what updates the list view.
	 */
	ArrayList<FishingRanking> alls = new ArrayList<FishingRanking>();
	String token;
	String city;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_diaowangbang);
		super.onCreate(savedInstanceState);
		User user = DyhApplication.getInstance().getUser();
		token = user.getToken();
		city = XtomSharedPreferencesUtil.get(mContext, "cityname");
		// Falls back to a fixed default city when no city name has been saved.
		if(city == null){
			city = "济南";
		}
		fishingRankingList(currpage.toString());
	}
	
	public void fishingRankingList(String page) {
		// type decides which ranking the server returns. The same request serves the first page
		// and every later page.
		getNetWorker().fishingRankingList(token,city, "", type, page);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {

	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {

	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		case FISHING_RANKING_LIST:
			progressbar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			// Only the first object of the result is read, so a response with no objects would
			// fail at get(0).
			MResult<FishingRankingList> gacResult = (MResult<FishingRankingList>) baseResult;
			FishingRankingList fishingRankingList = gacResult.getObjects().get(0);
			ArrayList<FishingRanking> frDays = fishingRankingList
					.getFrDays();
			ArrayList<FishingRanking> frWeeks = fishingRankingList
					.getFrWeeks();
			ArrayList<FishingRanking> frMonths = fishingRankingList
					.getFrMonths();
			// The page is read back from this request's own params rather than from currpage, so
			// each response is handled as the page it was actually requested for.
			String page = netTask.getParams().get("page");
			// The three branches are identical apart from the source list (days, weeks, months)
			// and the title text.
			if (type.equals("6")) {
				if ("0".equals(page)) {
					layout.refreshSuccess();
					alls.clear();
					alls.addAll(frDays);
					DyhApplication myApplication = DyhApplication.getInstance();
					int sysPagesize = myApplication.getSysInitInfo()
							.getSys_pagesize();
					// A short first page means there is nothing more to load. With sys_pagesize
					// 20, a first page of 12 rows turns load-more off, while 20 rows turns it on.
					if (alls.size() < sysPagesize) {
						layout.setLoadmoreable(false);
					} else {
						layout.setLoadmoreable(true);
					}
				} else {
					// Later pages are appended. An empty page ends paging: load-more is disabled
					// and an end-of-list toast is shown.
					layout.loadmoreSuccess();
					if (frDays.size() > 0) {
						alls.addAll(frDays);
					} else {
						layout.setLoadmoreable(false);
						XtomToastUtil.showShortToast(this, "已经到最后啦");
					}
				}
				text_title.setText("钓王日榜");
				refreshData(alls);
			} else if(type.equals("7")){
				if ("0".equals(page)) {
					layout.refreshSuccess();
					alls.clear();
					alls.addAll(frWeeks);
					DyhApplication myApplication = DyhApplication.getInstance();
					int sysPagesize = myApplication.getSysInitInfo()
							.getSys_pagesize();
					if (alls.size() < sysPagesize) {
						layout.setLoadmoreable(false);
					} else {
						layout.setLoadmoreable(true);
					}
				} else {
					layout.loadmoreSuccess();
					if (frWeeks.size() > 0) {
						alls.addAll(frWeeks);
					} else {
						layout.setLoadmoreable(false);
						XtomToastUtil.showShortToast(this, "已经到最后啦");
					}
				}
				text_title.setText("钓王周榜");
				refreshData(alls);
			}else if(type.equals("8")){
				if ("0".equals(page)) {
					layout.refreshSuccess();
					alls.clear();
					alls.addAll(frMonths);
					DyhApplication myApplication = DyhApplication.getInstance();
					int sysPagesize = myApplication.getSysInitInfo()
							.getSys_pagesize();
					if (alls.size() < sysPagesize) {
						layout.setLoadmoreable(false);
					} else {
						layout.setLoadmoreable(true);
					}
				} else {
					layout.loadmoreSuccess();
					if (frMonths.size() > 0) {
						alls.addAll(frMonths);
					} else {
						layout.setLoadmoreable(false);
						XtomToastUtil.showShortToast(this, "已经到最后啦");
					}
				}
				text_title.setText("钓王月榜");
				refreshData(alls);
			}
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * The first call builds the adapter around the list it is given, and later calls only notify.
	 * Every call must therefore pass the same list object, which is alls here.
	 */
	public void refreshData(ArrayList<FishingRanking> fishingRankings){
			if (adapter == null) {
				adapter = new DWBAdapter(mContext, fishingRankings);
				listview.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}	
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		rankingListFailed(netTask);
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		rankingListFailed(netTask);
	}

	/**
	 * Both failure callbacks share this method, and it ignores every request except the ranking
	 * list. Rolling currpage back makes the next load-more ask for the same page again. For
	 * example, currpage goes 2→3, the request fails, it drops back to 2, and the next load-more
	 * requests 3 again.
	 */
	private void rankingListFailed(HemaNetTask netTask) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		if (infor != DyhHttpInformation.FISHING_RANKING_LIST) {
			return;
		}
		progressbar.setVisibility(View.GONE);
		layout.setVisibility(View.VISIBLE);
		String page = netTask.getParams().get("page");
		if ("0".equals(page)) {
			layout.refreshFailed();
		} else {
			layout.loadmoreFailed();
			currpage--;
		}
	}

	@Override
	protected void findView() {
		bleft = (ImageButton) findViewById(R.id.button_title_left);
		bright = (Button) findViewById(R.id.button_title_right);
		text_title = (TextView) findViewById(R.id.text_title);
		layout = (RefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		// Both gestures start disabled. Load-more is turned on only after a full first page, and
		// refresh is never re-enabled in this class.
		layout.setRefreshable(false);
		layout.setLoadmoreable(false);
		listview = (XtomListView) findViewById(R.id.listview);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
	}

	@Override
	protected void getExras() {
		type = mIntent.getStringExtra("type");
	}

	@Override
	protected void setListener() {
		bleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DiaoWangBangActivity.this.finish();
			}
		});
		layout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {
			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
				// A refresh restarts from page 0, which the success handler treats as "clear and
				// replace".
				currpage = 0;
				fishingRankingList(currpage.toString());
			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
				// currpage is advanced before the request. If the request fails, rankingListFailed
				// undoes the increment.
				currpage++;
				fishingRankingList(currpage.toString());
			}
		});
	}
	/**
	 * Reads the outer activity's type field to choose the per-period images and date format, so
	 * type must match the list being shown.
	 */
	class DWBAdapter extends BaseAdapter {
		Context mContext;
		ArrayList<FishingRanking> fishingRankings;
		BitmapUtils bitmapUtils;

		public DWBAdapter(Context mContext,
				ArrayList<FishingRanking> fishingRankings) {
			super();
			this.mContext = mContext;
			this.fishingRankings = fishingRankings;
			bitmapUtils = new BitmapUtils(mContext);
			bitmapUtils.configDefaultLoadingImage(R.drawable.diaochangmoren);
			bitmapUtils
					.configDefaultLoadFailedImage(R.drawable.diaochangmoren);
		}

		@Override
		public int getCount() {
			return fishingRankings.size();
		}

		/**
		 * Item and id lookups are unused. Rows bind straight from fishingRankings by position.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// A new row inflates its layout and caches its child views in a ViewHolder tag. A
			// recycled row reuses the cached views.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_diaowangbang, null);
				holder.allitem = view.findViewById(R.id.allitem);
				holder.tupian = (ImageView) view.findViewById(R.id.tupian);
				holder.time = (TextView) view.findViewById(R.id.time);
				holder.ranking = (ImageView) view.findViewById(R.id.ranking);
				holder.avatar = (ImageView) view.findViewById(R.id.avatar);
				holder.name = (TextView) view.findViewById(R.id.name);
				holder.fieldname = (TextView) view.findViewById(R.id.fieldname);
				holder.fishnum = (TextView) view.findViewById(R.id.fishnum);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Only the first row shows the header image. Visibility is set in both directions
			// because a recycled row may arrive with the header still visible from another
			// position.
			if (position == 0) {
				holder.tupian.setVisibility(View.VISIBLE);
			} else {
				holder.tupian.setVisibility(View.GONE);
			}
			final FishingRanking fishingRanking = fishingRankings.get(position);
			String regdate = fishingRanking.getRegdate();
			// Day entries show regdate as is. Week entries wrap a number as "第N周" (regdate "12"
			// gives "第12周") unless regdate is the literal last-week text. Month entries append "月"
			// (regdate "3" gives "3月") unless regdate is the literal last-month text.
			if(type.equals("6")){
				holder.ranking.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wb_dayguanbig));
				if(position == 0){
					holder.tupian.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wb_day));
				}
				holder.time.setText(fishingRanking.getRegdate());
			}else if(type.equals("7")){
				if(position == 0){
					holder.tupian.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wb_week));
				}
				if(regdate.equals("上周")){
					holder.time.setText(regdate);
				}else{
					holder.time.setText("第"+regdate + "周");	
				}
				holder.ranking.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wb_weekguanbig));
			}else if(type.equals("8")){
				if(position == 0){
					holder.tupian.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wb_month));
				}
				if(regdate.equals("上月")){
					holder.time.setText(regdate);
				}else{
					holder.time.setText(regdate+"月");
				}
				holder.ranking.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wb_monthguanbig));
			}
			
			// BitmapUtils loads the avatar from the entry's URL, using the default loading and
			// failure image configured in the constructor.
			bitmapUtils.display(holder.avatar, fishingRanking.getAvatar());
			holder.name.setText(fishingRanking.getNickname());
			holder.fieldname.setText(fishingRanking.getField_name());
			// Species, count and the unit character are joined with no separators. Species "鲫鱼"
			// with num 5 shows "鲫鱼5条".
			holder.fishnum.setText(fishingRanking.getSpecies()
					+ fishingRanking.getNum() + "条");
			// Listeners are set again on every bind so that a recycled row opens the entry now at
			// this position. The final local is what lets the listener capture the current entry.
			holder.avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent aIt1 = new Intent(mContext,
							ClientInfoActivity.class);
					aIt1.putExtra("id", fishingRanking.getClient_id());
					mContext.startActivity(aIt1);
				}
			});
			holder.allitem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							DynamicDetailActivity.class);
					intent.putExtra("id", fishingRanking.getBlog_id());
					// This listener starts the detail screen through the outer activity, while the
					// avatar listener starts its screen through the adapter's context.
					startActivity(intent);
				}
			});
			return view;
		}
		
		/**
		 * Caches one row's child views so getView does not repeat findViewById when a row is
		 * recycled.
		 */
		class ViewHolder {
			View allitem;
			ImageView tupian;
			ImageView ranking;
			ImageView avatar;
			TextView name;
			TextView fieldname;
			TextView fishnum;
			TextView time;
		}

	}
}
