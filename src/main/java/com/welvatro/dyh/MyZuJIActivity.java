/*
 * Shows a paged list of footprint records (GeRenZuJi) for the client id passed in the intent,
 * inside a pull-to-refresh and load-more layout. onCreate reads the user token and requests page
 * "0". The server-success callback either replaces or appends to the shared list `all`, depending
 * on the page of the finished request, then freshData binds or refreshes the adapter. The failure
 * callbacks undo the page step of a failed load-more. The inner adapter draws each record with its
 * avatar, name, optional date header, a count of clients and up to seven client avatars.
 */
package com.welvatro.dyh;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.dyh.formodel.FPClient;
import com.welvatro.dyh.model.GeRenZuJi;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.parsejson.MResult;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 
 * 我的足迹
 * 
 */
public class MyZuJIActivity extends DyhActivity {

	String token;// 用户身份认证
	private ImageButton titleLeft;
	private TextView titleText;// 标题文字
	private ImageButton titleRight;
	private XtomRefreshLoadmoreLayout layout;
	private ProgressBar progressBar;
	private XtomListView listView;
	String client_id;
	String cityname;
	MZAdapter mzAdapter;
	/**
	 * Page index of the latest request; 0 means a full refresh and any higher value means a
	 * load-more page.
	 */
	Integer currPage = 0;
	/**
	 * Holds every loaded record; the adapter keeps this same list, so later additions show after
	 * notifyDataSetChanged.
	 */
	ArrayList<GeRenZuJi> all = new ArrayList<GeRenZuJi>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_myzuji);
		super.onCreate(savedInstanceState);
		token = DyhApplication.getInstance().getUser().getToken();
		cityname = XtomSharedPreferencesUtil.get(mContext, "cityname");
		if (cityname == null) {
			cityname = "济南";
		} else {
			Log.d("cityname", cityname);
		}
		FishingList(currPage.toString());

	}

	private void FishingList(String page) {
		// client_id comes from getExras and is null when the intent has no "client_id" extra.
		getNetWorker().getFishingFieldList(token, "8",
				client_id, page);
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
		case FISHING_FIELD_LIST:
			progressBar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			// The refresh or load-more mode is taken from the finished request's own "page"
			// parameter.
			String page = netTask.getParams().get("page");
			MResult<GeRenZuJi> ffResult = (MResult<GeRenZuJi>) baseResult;
			ArrayList<GeRenZuJi> fishingPlace = ffResult.getObjects();
			if ("0".equals(page)) {
				layout.refreshSuccess();
				all.clear();
				all.addAll(fishingPlace);
				// A first page with fewer than 20 items means there is nothing more; for example
				// 12 items disables load-more, while 20 enables it.
				if (fishingPlace.size() < 20) {
					layout.setLoadmoreable(false);
				} else {
					layout.setLoadmoreable(true);
				}
			} else {
				layout.loadmoreSuccess();
				// On later pages only an empty result stops load-more; a short page such as 5
				// items is appended and load-more stays on.
				if (fishingPlace.size() > 0) {
					all.addAll(fishingPlace);

				} else {
					layout.setLoadmoreable(false);
					XtomToastUtil.showShortToast(mContext, "已经到最后啦");
				}
			}
			freshData();
			break;

		default:
			break;
		}

	}

	/**
	 * The first call creates the adapter and attaches it to the list view; later calls only notify
	 * it, because it already shares `all`.
	 */
	private void freshData() {
		if (mzAdapter == null) {
			mzAdapter = new MZAdapter(mContext, all);
			listView.setAdapter(mzAdapter);
		} else {
			mzAdapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		fishingListFailed(netTask);
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		fishingListFailed(netTask);
	}

	/**
	 * Ignores every other request type. A failed load-more moves currPage back, so the next
	 * load-more asks for the same page again: after page 2 fails, currPage returns to 1, and the
	 * next pull requests 2 again.
	 */
	private void fishingListFailed(HemaNetTask netTask) {
		if (netTask.getHttpInformation() != DyhHttpInformation.FISHING_FIELD_LIST) {
			return;
		}
		String page = netTask.getParams().get("page");
		if ("0".equals(page)) {
			layout.refreshFailed();
		} else {
			layout.loadmoreFailed();
			currPage--;
		}
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleText.setText("个人足迹");
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (ImageButton) findViewById(R.id.button_title_right);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		layout.setVisibility(View.VISIBLE);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		progressBar.setVisibility(View.GONE);
		listView = (XtomListView) findViewById(R.id.listview);
	}

	@Override
	protected void getExras() {
		// getStringExtra returns null when the extra is missing.
		client_id = mIntent.getStringExtra("client_id");
	}

	@Override
	protected void setListener() {
		titleRight.setVisibility(View.INVISIBLE);
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {

			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
				// A refresh always restarts from page 0, and the success handler then replaces the
				// list.
				currPage = 0;
				FishingList(currPage.toString());
			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
				// The page is advanced before the request; fishingListFailed reverses this if the
				// request fails.
				currPage++;
				FishingList(currPage.toString());
			}
		});
	}

	class MZAdapter extends HemaAdapter {
		ArrayList<GeRenZuJi> all;
		/**
		 * Scratch list refilled on each getView call with the current row's seven avatar views, so
		 * index i maps to avatar(i+1).
		 */
		ArrayList<ImageView> avas;
		BitmapUtils bitmapUtils;

		public MZAdapter(Context context, ArrayList<GeRenZuJi> all) {
			super(context);
			this.all = all;
			this.avas = new ArrayList<ImageView>();
			this.bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.diaochangmoren);
			bitmapUtils
					.configDefaultLoadFailedImage(R.drawable.diaochangmoren);
		}

		public MZAdapter(Context context) {
			super(context);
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

		class ViewHolder {
			TextView fujin;
			View top;
			View allitme;
			ImageView avatar;
			TextView name;
			TextView renshu;
			TextView newset;
			TextView ivGuanFang;
			TextView position;
			View layoutavatar;
			ImageView avatar1, avatar2, avatar3, avatar4, avatar5, avatar6,
					avatar7;
			View bottom;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder vh;
			// A new row is inflated only when none is recycled; its views are looked up once and
			// cached in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_myzuji, null);
				vh = new ViewHolder();
				vh.fujin = (TextView) convertView.findViewById(R.id.fujinjin);
				vh.top = convertView.findViewById(R.id.top);
				vh.allitme = convertView.findViewById(R.id.allitme);
				vh.avatar = (ImageView) convertView.findViewById(R.id.avatar);
				vh.name = (TextView) convertView.findViewById(R.id.name);
				vh.renshu = (TextView) convertView.findViewById(R.id.renshu);
				vh.newset = (TextView) convertView.findViewById(R.id.newset);
				vh.ivGuanFang = (TextView) convertView
						.findViewById(R.id.ivGuanFang);
				vh.position = (TextView) convertView.findViewById(R.id.position);
				vh.layoutavatar = convertView.findViewById(R.id.layoutavatar);
				vh.avatar1 = (ImageView) convertView.findViewById(R.id.avatar1);
				vh.avatar2 = (ImageView) convertView.findViewById(R.id.avatar2);
				vh.avatar3 = (ImageView) convertView.findViewById(R.id.avatar3);
				vh.avatar4 = (ImageView) convertView.findViewById(R.id.avatar4);
				vh.avatar5 = (ImageView) convertView.findViewById(R.id.avatar5);
				vh.avatar6 = (ImageView) convertView.findViewById(R.id.avatar6);
				vh.avatar7 = (ImageView) convertView.findViewById(R.id.avatar7);
				vh.bottom = convertView.findViewById(R.id.bottom);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Cleared before refilling so it never holds views from a row drawn earlier.
			avas.clear();
			avas.add(vh.avatar1);
			avas.add(vh.avatar2);
			avas.add(vh.avatar3);
			avas.add(vh.avatar4);
			avas.add(vh.avatar5);
			avas.add(vh.avatar6);
			avas.add(vh.avatar7);

			GeRenZuJi geRenZuJi = all.get(position);
			String avatar = geRenZuJi.getAvatar();
			String name = geRenZuJi.getName();
			String regdate = geRenZuJi.getRegdate();
			bitmapUtils.display(vh.avatar, avatar);
			vh.name.setText(name);
			// An empty regdate hides the date header for this row; otherwise the header shows the
			// date.
			if (regdate.equals("")) {
				vh.top.setVisibility(View.GONE);
			} else {
				vh.top.setVisibility(View.VISIBLE);
				vh.fujin.setText(regdate);
			}
			// All seven avatars are hidden first, so a recycled row does not keep avatars from the
			// record it showed before.
			for (int i = 0; i < avas.size(); i++) {
				avas.get(i).setVisibility(View.INVISIBLE);
			}
			ArrayList<FPClient> fpClients = geRenZuJi.getFPClients();
			int size = fpClients.size();
			// The count label is hidden when no clients are listed, and otherwise shows the full
			// count.
			if (size == 0) {
				vh.renshu.setVisibility(View.INVISIBLE);
			} else {
				vh.renshu.setVisibility(View.VISIBLE);
				vh.renshu.setText("今日垂钓" + size + "人");
			}
			// At most seven avatars are shown: with 10 clients the label says 10 but only the
			// first 7 avatars appear; with 3 clients avatar1 to avatar3 show and the rest stay
			// hidden.
			if (fpClients.size() > 7) {
				for (int i = 0; i < 7; i++) {
					avas.get(i).setVisibility(View.VISIBLE);
					String fpavatar = fpClients.get(i).getFpavatar();
					bitmapUtils.display(avas.get(i), fpavatar);
				}
			} else {
				for (int i = 0; i < fpClients.size(); i++) {
					avas.get(i).setVisibility(View.VISIBLE);
					String fpavatar = fpClients.get(i).getFpavatar();
					bitmapUtils.display(avas.get(i), fpavatar);
				}
			}
			return convertView;
		}

	}
}
