/*
 * Shows a ranking list of catches, either for one fishing field (when the launching intent carries
 * a non-empty "field_id") or for the user's saved city. onCreate picks the request and title from
 * field_id, and the ranking request is sent through the network worker. callBackForServerSuccess
 * merges the user's own entries with today's ranking and hands the result to the inner adapter
 * DQPHXAdapter. The adapter reads the outer field_id again to decide which row decorations to
 * show. The right title button opens a city ranking screen with an empty field_id.
 */
package com.welvatro.dyh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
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
import xtom.frame.view.XtomListView;

public class DiQuPaiHangXiangActivity extends DyhActivity {
	/**
	 * City name read from shared preferences under "cityname", replaced by a fixed default when
	 * nothing is stored.
	 */
	String city;
	/**
	 * Empty or null means city mode; any other value means field mode, both for the request and
	 * for row layout.
	 */
	String field_id;
	ImageButton bleft;
	Button bright;
	TextView text_title;
	RefreshLoadmoreLayout layout;
	XtomListView listview;
	ProgressBar progressbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_diqupaihangxiang);
		// field_id, text_title and bright are read right after this call, so they must already be
		// set when super.onCreate returns.
		super.onCreate(savedInstanceState);
		User user = DyhApplication.getInstance().getUser();
		String token = user.getToken();
		city = XtomSharedPreferencesUtil.get(mContext, "cityname");
		if (city == null) {
			city = "济南";
		}
		// Field mode sends the field id with type "4" and no city; city mode sends the city with
		// type "3" and no field id.
		if (!isNull(field_id)) {
			getNetWorker().fishingRankingList(token, "", field_id, "4", "");
		} else {
			getNetWorker().fishingRankingList(token, city, "", "3", "");
		}
		if (!isNull(field_id)) {
			text_title.setText("钓场排行");
			bright.setText(city + "排行");
		} else {
			text_title.setText(city + "排行榜");
			// INVISIBLE keeps the button's space in the title bar, so the title does not shift.
			bright.setVisibility(View.INVISIBLE);
		}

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
			// The list only becomes visible once data has arrived; until then the progress bar is
			// shown.
			this.progressbar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			MResult<FishingRankingList> gacResult = (MResult<FishingRankingList>) baseResult;
			ArrayList<FishingRankingList> objects = gacResult.getObjects();
			// Only the first result object is used; it carries both the user's entries and today's
			// ranking.
			FishingRankingList fishingRankingList = objects.get(0);
			ArrayList<FishingRanking> frMines = fishingRankingList.getFrMines();
			ArrayList<FishingRanking> frTodays = fishingRankingList
					.getFrTodays();
			DQPHXAdapter dqphxAdapter;
			// "1": the user's own entries head the list, followed by today's ranking
			if (frMines != null && !frMines.equals("") && frMines.size() != 0) {
				// Today's entries are appended into the same list as the user's own, so with 1 own
				// entry and 10 of today's the adapter gets 11 rows and row 0 is the user's.
				frMines.addAll(frTodays);
				dqphxAdapter = new DQPHXAdapter(mContext, frMines, "1");
				listview.setAdapter(dqphxAdapter);
			} else {
				// With no own entries the list is created if missing, so the adapter always gets a
				// non-null list, flagged "0".
				if (frMines == null) {
					frMines = new ArrayList<FishingRanking>();
				}
				frMines.addAll(frTodays);
				dqphxAdapter = new DQPHXAdapter(mContext, frMines, "0");
				listview.setAdapter(dqphxAdapter);
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {

	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {

	}

	@Override
	protected void findView() {
		bleft = (ImageButton) this.findViewById(R.id.button_title_left);
		bright = (Button) this.findViewById(R.id.button_title_right);
		text_title = (TextView) this.findViewById(R.id.text_title);
		layout = (RefreshLoadmoreLayout) this
				.findViewById(R.id.refreshLoadmoreLayout);
		// Pull-to-refresh and load-more are both turned off; the list is filled once by the single
		// request.
		layout.setRefreshable(false);
		layout.setLoadmoreable(false);
		listview = (XtomListView) this.findViewById(R.id.listview);
		progressbar = (ProgressBar) this.findViewById(R.id.progressbar);

	}

	@Override
	protected void getExras() {
		field_id = mIntent.getStringExtra("field_id");

	}

	@Override
	protected void setListener() {
		bleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bright.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						DiQuPaiHangJianActivity.class);
				// The empty field_id makes the opened screen use its city mode.
				intent.putExtra("field_id", "");
				mContext.startActivity(intent);
			}
		});
	}

	class DQPHXAdapter extends BaseAdapter {
		Context mContext;
		ArrayList<FishingRanking> fishingRankings;
		/**
		 * "1" when the list starts with the user's own entries, "0" otherwise; it controls the top
		 * divider on row 0.
		 */
		String haveMe;
		BitmapUtils bitmapUtils;
		int sp2px;

		public DQPHXAdapter(Context mContext,
				ArrayList<FishingRanking> fishingRankings, String haveMe) {
			super();
			this.mContext = mContext;
			this.fishingRankings = fishingRankings;
			this.haveMe = haveMe;
			bitmapUtils = new BitmapUtils(mContext);
			bitmapUtils.configDefaultLoadingImage(R.drawable.bannersansi);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.bannersansi);
			sp2px = sp2px(mContext, 22);
		}

		/**
		 * Converts sp to pixels with rounding: 22 sp at a scaledDensity of 2.0 gives 22 × 2.0 +
		 * 0.5 = 44.5, truncated to 44.
		 */
		public int sp2px(Context context, float spValue) {
			final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
			return (int) (spValue * fontScale + 0.5f);
		}

		@Override
		public int getCount() {
			return fishingRankings.size();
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
			ViewHolder viewHolder = null;
			// Rows are recycled through the ViewHolder tag, so every visibility, text and listener
			// below is set on each call rather than only at inflation.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_yuhuopaihang, null);
				viewHolder = new ViewHolder();
				viewHolder.allitem = convertView.findViewById(R.id.allitem);
				viewHolder.jinripaihang = convertView
						.findViewById(R.id.jinripaihang);
				viewHolder.topdivider = convertView
						.findViewById(R.id.topdivider);
				viewHolder.ranking = (TextView) convertView
						.findViewById(R.id.ranking);
				viewHolder.avatar = (ImageView) convertView
						.findViewById(R.id.avatar);
				viewHolder.name = (TextView) convertView.findViewById(R.id.name);
				viewHolder.fieldname = (TextView) convertView
						.findViewById(R.id.fieldname);
				viewHolder.fishnum = (TextView) convertView
						.findViewById(R.id.fishnum);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The divider appears only on row 0 when own entries head the list; every other case
			// hides it so recycled rows do not keep it.
			if (haveMe.equals("0")) {
				viewHolder.topdivider.setVisibility(View.GONE);
			} else if (haveMe.equals("1")) {
				if (position == 0) {
					viewHolder.topdivider.setVisibility(View.VISIBLE);
				} else {
					viewHolder.topdivider.setVisibility(View.GONE);
				}
			}
			// Field mode hides the field name and today's header on every row; city mode shows the
			// field name and puts the header on row 0 only.
			if (!isNull(field_id)) {
				viewHolder.fieldname.setVisibility(View.GONE);
				viewHolder.jinripaihang.setVisibility(View.GONE);
			} else {
				viewHolder.fieldname.setVisibility(View.VISIBLE);
				if (position == 0) {
					viewHolder.jinripaihang.setVisibility(View.VISIBLE);
				} else {
					viewHolder.jinripaihang.setVisibility(View.GONE);
				}
			}
			final FishingRanking fishingRanking = fishingRankings.get(position);
			String rank = fishingRanking.getRank();
			// Ranks "1" to "3" use dedicated badge images with no text; other non-empty ranks are
			// parsed as integers.
			if (rank.equals("1")) {
				viewHolder.ranking.setBackgroundResource(R.drawable.wb_one);
				viewHolder.ranking.setText("");
			} else if (rank.equals("2")) {
				viewHolder.ranking.setBackgroundResource(R.drawable.wb_two);
				viewHolder.ranking.setText("");
			} else if (rank.equals("3")) {
				viewHolder.ranking.setBackgroundResource(R.drawable.wb_three);
				viewHolder.ranking.setText("");
			} else if (!isNull(rank)) {
				Integer rankNum = Integer.valueOf(rank);
				// Ranks of 100 or more get one shared image without a number; for example "120"
				// shows the image, while "57" shows the blue badge with "57" in bold italic.
				if (rankNum >= 100) {
					viewHolder.ranking
							.setBackgroundResource(R.drawable.wb_qlzw);
					viewHolder.ranking.setText("");
				} else {
					viewHolder.ranking.setBackgroundResource(R.drawable.wb_blue);
					SpannableString ss = new SpannableString(rank);
					ss.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, rank.length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					viewHolder.ranking.setText(ss);
				}
			}
			bitmapUtils.display(viewHolder.avatar, fishingRanking.getAvatar());
			viewHolder.name.setText(fishingRanking.getNickname());
			viewHolder.fieldname.setText(fishingRanking.getField_name());
			// Builds the catch text as species, then count, then the 条 suffix, with no separator.
			viewHolder.fishnum.setText(fishingRanking.getSpecies()
					+ fishingRanking.getNum() + "条");
			// Listeners are reassigned on every bind and capture the current row's item, so a
			// recycled view opens the right client or post.
			viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							ClientInfoActivity.class);
					// The client id goes under the "id" extra for the client info screen.
					intent.putExtra("id", fishingRanking.getClient_id());
					mContext.startActivity(intent);

				}
			});
            viewHolder.allitem.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, DynamicDetailActivity.class);
					// The whole row opens the post detail with the blog id under "id", started
					// through the outer activity.
					intent.putExtra("id", fishingRanking.getBlog_id());
					startActivity(intent);

				}
            	
            });
			return convertView;
		}

		class ViewHolder {
			View allitem;
			View jinripaihang;
			View topdivider;
			TextView ranking;
			ImageView avatar;
			TextView name;
			TextView fieldname;
			TextView fishnum;
		}

	}

}
