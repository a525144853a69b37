/*
 * Shows a read-only list of groups for the client id passed in the launching intent. On creation
 * it takes the signed-in user's id and token from the application, reads a saved city name with a
 * fixed fallback, and asks the server for the group list. The title shows the "own" text only when
 * the passed id equals the user's id. When the GROUP_LIST reply arrives, freshData hands its
 * objects to the inner adapter, which binds one row per group. On the user's own list, tapping a
 * row opens that group's home page.
 */
package com.welvatro.dyh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.dyh.activity.QunLuoHomePageActivity;
import com.welvatro.dyh.model.GeRenZuJi;
import com.welvatro.dyh.model.GroupList;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.parsejson.MResult;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 *我的群落类
 */
public class MyQunLuoActivity extends DyhActivity {
	Integer currPage = 0;
	private XtomRefreshLoadmoreLayout layout;
	private XtomListView listView;
	private ProgressBar progressBar;
	private ImageButton titleLeft, titleRight;
	private TextView titleText;

	String client_id, cityname, currClientId, token;
	MZAdapter mzAdapter;
	ArrayList<GeRenZuJi> all = new ArrayList<GeRenZuJi>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so that the view lookups in findView can find
		// it.
		setContentView(R.layout.activity_myzuji);
		super.onCreate(savedInstanceState);
		User user = DyhApplication.getInstance().getUser();
		// The user comes from the application singleton, so a signed-in user is needed here; the
		// id and token are kept for the request and for the row click check.
		currClientId = user.getId();
		token = user.getToken();
		// A city name that was never saved comes back null and is replaced by the default; the
		// value is not used again in this class.
		cityname = XtomSharedPreferencesUtil.get(mContext, "cityname");
		if (cityname == null)
			cityname = "济南";
		else
			Log.d("cityname", cityname);
		getGroupList();
		// This depends on titleText and client_id having been assigned before this point; in this
		// class only findView and getExras assign them. With no client_id extra, the comparison is
		// false and the general title is shown.
		if (currClientId.equals(client_id)) {
			titleText.setText("我的群落");
		} else {
			titleText.setText("群落");
		}
	}

	/**
	 * The reply does not come back from this call; it arrives later through
	 * callBackForServerSuccess under GROUP_LIST.
	 */
	private void getGroupList() {
		// 获取群落列表
		getNetWorker().getGroupList(token, "3", client_id);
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
		case GROUP_LIST:// 群落列表
			// Unlike the list, the page parameter is read but not passed on.
			String page = netTask.getParams().get("page");
			// The cast relies on the GROUP_LIST request being parsed into an MResult of GroupList.
			MResult<GroupList> aResult = (MResult<GroupList>) baseResult;
			ArrayList<GroupList> list = aResult.getObjects();
			freshData(list);
			break;
		default:
			break;
		}
	}

	/**
	 * On the first reply, an adapter is built around the received list. Later calls only ask the
	 * existing adapter to redraw the list it already holds.
	 */
	private void freshData(ArrayList<GroupList> list) {
		if (mzAdapter == null) {
			mzAdapter = new MZAdapter(mContext, list);
			listView.setAdapter(mzAdapter);
		} else {
			mzAdapter.notifyDataSetChanged();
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
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (ImageButton) findViewById(R.id.button_title_right);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		layout.setVisibility(View.VISIBLE);
		// Pull-to-refresh and load-more are both turned off, so the list is filled only by the
		// request made in onCreate.
		layout.setRefreshable(false);
		layout.setLoadmoreable(false);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		progressBar.setVisibility(View.GONE);
		listView = (XtomListView) findViewById(R.id.listview);
	}

	@Override
	protected void getExras() {
		// This may be null when the extra is missing; the id comparisons then treat the list as
		// someone else's.
		client_id = mIntent.getStringExtra("client_id");

	}

	@Override
	protected void setListener() {
		// The right title button is hidden; the left one closes the screen.
		titleRight.setVisibility(View.INVISIBLE);
		titleLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}

	class MZAdapter extends HemaAdapter {
		ArrayList<GroupList> all;
		ArrayList<ImageView> avas;
		DisplayImageOptions options;

		/**
		 * This sets up the row list, plus image options that show the same placeholder while
		 * loading and on failure and that cache in memory and on disk.
		 */
		public MZAdapter(Context mContext, ArrayList<GroupList> all) {
			super(mContext);
			this.all = all;
			avas = new ArrayList<ImageView>();
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.diaochangmoren)
					.showImageOnFail(R.drawable.diaochangmoren)
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

		}

		public MZAdapter(Context mContext) {
			super(mContext);
		}

		@Override
		public int getCount() {
			// The count is the size of the list held by this adapter.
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// The holder pattern inflates and looks up the row views once, then reuses them
			// through the tag whenever a row view is recycled.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_qunluo, null);
				holder = new ViewHolder();
				holder.layout = convertView.findViewById(R.id.layout);
				holder.avatar = (ImageView) convertView
						.findViewById(R.id.avatar);
				holder.qunname = (TextView) convertView
						.findViewById(R.id.qunname);
				holder.qunjianjie = (TextView) convertView
						.findViewById(R.id.qunjianjie);
				holder.qunrongliang = (TextView) convertView
						.findViewById(R.id.qunrongliang);
				holder.sum = (TextView) convertView.findViewById(R.id.sum);
				holder.top2 = convertView.findViewById(R.id.top2);
				holder.ivGuanFang = (TextView) convertView
						.findViewById(R.id.ivGuanFang);
				holder.jieshao = (TextView) convertView
						.findViewById(R.id.jieshao);
				holder.topdivider1 = convertView.findViewById(R.id.topdivider1);
				holder.top = convertView.findViewById(R.id.top);
				holder.top1 = convertView.findViewById(R.id.top1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// These header parts of the shared row layout are hidden on every bind, including
			// recycled rows.
			holder.topdivider1.setVisibility(View.GONE);
			holder.top.setVisibility(View.GONE);
			holder.top1.setVisibility(View.GONE);
			final GroupList groupList = all.get(position);
			String imgurl = groupList.getImgurl();
			ImageLoader.getInstance()
					.displayImage(imgurl, holder.avatar, options);
			String name = groupList.getName();
			holder.qunname.setText(name);
			String content = groupList.getContent();
			holder.qunjianjie.setText(content);
			String num = groupList.getNum();
			holder.qunrongliang.setText(num);
			String maxnum = groupList.getMaxnum();
			// Together with qunrongliang this reads as current/maximum; for example, num "12" and
			// maxnum "50" show as 12 and "/50".
			holder.sum.setText("/" + maxnum);
			// Only an admin flag equal to "2" shows the marker. INVISIBLE keeps the marker's
			// space, so rows with and without it stay aligned.
			if (groupList.getAdminflag().equals("2")) {
				holder.ivGuanFang.setVisibility(View.VISIBLE);
			} else {
				holder.ivGuanFang.setVisibility(View.INVISIBLE);
			}
			final String group_id = groupList.getGroup_id();
			// A click handler is attached only on the user's own list. On tap it logs an analytics
			// event and opens the group home page with the group id as "qun_id".
			if (currClientId.equals(client_id)) {
				holder.layout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						MobclickAgent.onEvent(mContext,"home_group_mygroup");
						Intent intent = new Intent(mContext,
								QunLuoHomePageActivity.class);
						intent.putExtra("qun_id", group_id);
						startActivity(intent);
					}
				});
			}
			return convertView;
		}

		class ViewHolder {
			View top, top1, quntui1, top2, topdivider1, alltui;
			TextView jieshao, qunname, qunjianjie, qunrongliang, sum,
					ivGuanFang;
			ImageView avatar;
			View layout;
		}
	}
}
