/*
 * Shows a ranking screen: on creation it reads the user's token and a saved city, requests a
 * ranking record from the server, and fills a list whose header carries champion counts and day,
 * week and month figures. findView builds the header and attaches it to the list. getExras
 * supplies client_id from the intent. callBackForServerSuccess fills the header and installs an
 * adapter over the record's diary entries. The progress bar stays up until a FISHING_RANKING_LIST
 * response succeeds, because the failure callbacks leave the screen unchanged.
 */
package com.welvatro.dyh;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.dyh.model.Dairy;
import com.welvatro.dyh.model.GeRenChengJiu;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.parsejson.MResult;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import java.util.ArrayList;

import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class GeRenChengJiuActivity extends DyhActivity {
	private XtomRefreshLoadmoreLayout layout;
	private ProgressBar progressBar;
	private XtomListView listView;
	
	View headView;
	
	private ImageButton titleLeft;
	private TextView titleText;
	private ImageButton titleRight;
	
	ImageView gerenbiaoti;
	
	ImageView ridiaowang;
	TextView riwangci;
	ImageView zhoudiaowang;
	TextView zhouwangci;
	ImageView yuediaowang;
	TextView yuewangci;
	
	View filayout;
	TextView fiyuhuo;
	TextView fipaiming;
	View fidivider;
	
	View selayout;
	TextView seyuhuo;
	TextView sepaiming;
	View sedivider;
	
	View thlayout;
	TextView thyuhuo;
	TextView thpaiming;
	View thdivider;
	
	TextView gerendiaoji;
	
	/**
	 * These three values are the arguments of the ranking request in onCreate; client_id comes
	 * from the intent in getExras and is null if that extra is absent.
	 */
	String token;
	String city;
	String client_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_gerenchengjiu);
		super.onCreate(savedInstanceState);
		User user = DyhApplication.getInstance().getUser();
		token = user.getToken();
		// The city comes from the shared preference "cityname"; when nothing is stored, the
		// request falls back to a fixed default city.
		city = XtomSharedPreferencesUtil.get(mContext, "cityname");
		if (null == city) {//默认城市
			city = "济南";
		}
		// The result arrives later in callBackForServerSuccess, identified by the request's HTTP
		// information; the literal "9" is passed through unchanged.
		getNetWorker().getGeRenChengJiu(token, city, "9", client_id);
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
		// The task's HTTP information identifies which request answered, so one callback can serve
		// several request types; only the ranking list is handled here.
		DyhHttpInformation infor = (DyhHttpInformation) netTask.getHttpInformation();
		switch (infor) {
		case FISHING_RANKING_LIST:
			// The loading state ends only here, so the content layout stays hidden after any
			// failed or unhandled response.
			progressBar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			@SuppressWarnings("unchecked")
			MResult<GeRenChengJiu> gacResult = (MResult<GeRenChengJiu>) baseResult;
			ArrayList<GeRenChengJiu> objects = gacResult.getObjects();
			// Only the first returned object is read, so the response must hold at least one
			// record.
			GeRenChengJiu geRenChengJiu = objects.get(0);
			String champion_day = geRenChengJiu.getChampion_day();
			String champion_week = geRenChengJiu.getChampion_week();
			String champion_month = geRenChengJiu.getChampion_month();
			// A count of "0" selects the empty variant of an image; when all three are "0" the
			// heading image is swapped as well as each badge image, while a nonzero count keeps
			// the layout's default drawable.
			if (champion_day.equals("0")&&champion_week.equals("0")&&champion_month.equals("0")) {
				gerenbiaoti.setImageDrawable(mContext.getResources().getDrawable(R.drawable.gr_gerenchengjiuwu));
			}
			if (champion_day.equals("0")) {
				ridiaowang.setImageDrawable(mContext.getResources().getDrawable(R.drawable.gr_ridiaowangwu));
			}
			if (champion_week.equals("0")) {
				zhoudiaowang.setImageDrawable(mContext.getResources().getDrawable(R.drawable.gr_zhoudiaowangwu));
			}
			if (champion_month.equals("0")) {
				yuediaowang.setImageDrawable(mContext.getResources().getDrawable(R.drawable.gr_yuediaowangwu));
			}
			// Counts are shown with a suffix character, so a champion_day of "3" displays as "3次".
			riwangci.setText(champion_day+"次");
			zhouwangci.setText(champion_week+"次");
			yuewangci.setText(champion_month+"次");
			
			geRenChengJiu.getDaydate();
			String daynum = geRenChengJiu.getDaynum();
			String dayrank = geRenChengJiu.getDayrank();
			fiyuhuo.setText(daynum);
			// The whole rank string is set italic: for a rank of "12" the span covers indices 0 to
			// 2, and the inclusive end would extend the style to text appended later.
			SpannableString sps = new SpannableString(dayrank);
			sps.setSpan(new StyleSpan(Typeface.ITALIC), 0, dayrank.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			fipaiming.setText(sps);
			
			geRenChengJiu.getWeekdate();
			String weeknum = geRenChengJiu.getWeeknum();
			String weekrank = geRenChengJiu.getWeekrank();
			seyuhuo.setText(weeknum);
			SpannableString sps1 = new SpannableString(weekrank);
			sps1.setSpan(new StyleSpan(Typeface.ITALIC), 0, weekrank.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			sepaiming.setText(sps1);
			
			geRenChengJiu.getMonthdate();
			String monthnum = geRenChengJiu.getMonthnum();
			String monthrank = geRenChengJiu.getMonthrank();
			thyuhuo.setText(monthnum);
			SpannableString sps2 = new SpannableString(monthrank);
			sps2.setSpan(new StyleSpan(Typeface.ITALIC), 0, monthrank.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			thpaiming.setText(sps2);

			// The label above the list is hidden when there are no diary entries, so an empty list
			// shows only the summary header.
			ArrayList<Dairy> dairys = geRenChengJiu.getDairys();
			if (dairys.size()==0) {
				gerendiaoji.setVisibility(View.GONE);
			}else{
				gerendiaoji.setVisibility(View.VISIBLE);
			}
			// A new adapter is built for each response, replacing any previous one rather than
			// updating it.
			GRCJAdapter grcjAdapter = new GRCJAdapter(mContext, dairys);
			listView.setAdapter(grcjAdapter);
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
		titleText = (TextView) findViewById(R.id.text_title);
		titleText.setText("个人排行");
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (ImageButton) findViewById(R.id.button_title_right);
		// INVISIBLE rather than GONE keeps the right button's space in the title bar.
		titleRight.setVisibility(View.INVISIBLE);
		layout = (XtomRefreshLoadmoreLayout)findViewById(R.id.refreshLoadmoreLayout);
		// Pull-to-refresh and load-more are both switched off, so the data is fetched once, from
		// onCreate.
		layout.setLoadmoreable(false);
		layout.setRefreshable(false);
		progressBar = (ProgressBar)findViewById(R.id.progressbar);
		listView = (XtomListView) findViewById(R.id.listview);
		// The header is inflated without a parent, and its child views are looked up in the header
		// rather than in the activity because they exist only there.
		headView = LayoutInflater.from(mContext).inflate(R.layout.headview_genrenchengjiu, null);
		gerenbiaoti = (ImageView)headView.findViewById(R.id.gerenbiaoti);
		ridiaowang = (ImageView)headView.findViewById(R.id.ridiaowang);
		riwangci = (TextView)headView.findViewById(R.id.riwangci);
		zhoudiaowang = (ImageView)headView.findViewById(R.id.zhoudiaowang);
		zhouwangci = (TextView)headView.findViewById(R.id.zhouwangci);
		yuediaowang = (ImageView)headView.findViewById(R.id.yuediaowang);
		yuewangci = (TextView)headView.findViewById(R.id.yuewangci);
		
		filayout = headView.findViewById(R.id.filayout);
		fiyuhuo = (TextView)headView.findViewById(R.id.fiyuhuo);
		fipaiming = (TextView)headView.findViewById(R.id.fipaiming);
		fidivider = headView.findViewById(R.id.fidivider);
		
		selayout = headView.findViewById(R.id.selayout);
		seyuhuo = (TextView)headView.findViewById(R.id.seyuhuo);
		sepaiming = (TextView)headView.findViewById(R.id.sepaiming);
		sedivider = headView.findViewById(R.id.sedivider);
		
		thlayout = headView.findViewById(R.id.thlayout);
		thyuhuo = (TextView)headView.findViewById(R.id.thyuhuo);
		thpaiming = (TextView)headView.findViewById(R.id.thpaiming);
		thdivider = headView.findViewById(R.id.thdivider);
		
		gerendiaoji = (TextView)headView.findViewById(R.id.gerendiaoji);
		// The header is attached here, before callBackForServerSuccess sets an adapter on the
		// list.
		listView.addHeaderView(headView);
	}

	@Override
	protected void getExras() {
		 // Read from the intent that started this screen; it is sent with the ranking request.
		 client_id = mIntent.getStringExtra("client_id");
	}

	@Override
	protected void setListener() {
		titleLeft.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The left title button just closes the screen.
				finish();
			}
		});
	}

	/**
	 * Adapter over the diary entries of one ranking record; each row shows date, count, city and
	 * rank.
	 */
	class GRCJAdapter extends HemaAdapter{

		ArrayList<Dairy> dairys;
		
		/**
		 * This is the constructor used in callBackForServerSuccess; getCount and getView both read
		 * the list passed here.
		 */
		public GRCJAdapter(Context mContext, ArrayList<Dairy> dairys) {
			super(mContext);
			this.dairys = dairys;
		}

		public GRCJAdapter(Context mContext) {
			super(mContext);
		}

		@Override
		public int getCount() {
			return dairys.size();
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
			ViewHolder holder;
			// Rows are recycled: only when convertView is null is a new row inflated and its four
			// text views cached in a ViewHolder tag, and a recycled row reuses that holder instead
			// of searching its views again.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_gerenchengjiu, null);
				holder = new ViewHolder();
				holder.riqi = (TextView)convertView.findViewById(R.id.riqi);
				holder.yuhuo = (TextView)convertView.findViewById(R.id.yuhuo);
				holder.diqu = (TextView)convertView.findViewById(R.id.diqu);
				holder.paiming = (TextView)convertView.findViewById(R.id.paiming);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Every bound field is overwritten on each call, so a recycled row never keeps text
			// from the entry it showed before.
			Dairy dairy = dairys.get(position);
			String date = dairy.getDate();
			String num = dairy.getNum();
			String city = dairy.getCity();
			String rank = dairy.getRank();
			holder.riqi.setText(date);
			holder.yuhuo.setText(num);
			holder.diqu.setText(city);
			holder.paiming.setText(rank);
			return convertView;
		}
		class ViewHolder{
			TextView riqi;
			TextView yuhuo;
			TextView diqu;
			TextView paiming;
		}
	}
	
}
