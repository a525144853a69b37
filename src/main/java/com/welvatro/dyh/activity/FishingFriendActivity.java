/*
 * Shows a paged list of fishing places, fetched with the user's token and stored location, below a
 * header with up to five avatars from a second request. onCreate starts both requests. The network
 * callbacks then branch on which request finished. List results either replace or extend the
 * shared sites list, and freshData hands that list to the adapter. Pull-to-refresh resets
 * currentPage to 0 and load-more increments it. A failed load-more decrements it again, so the
 * next attempt asks for the same page.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.FishingFriendActivityAdapter;
import com.welvatro.dyh.model.ClientStarList;
import com.welvatro.dyh.model.FishingPlace;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.parsejson.MResult;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 附近钓友一级界面
 * 
 */
public class FishingFriendActivity extends DyhActivity {
	private XtomRefreshLoadmoreLayout layout;
	private XtomListView listview;
	private ProgressBar progressbar;
	/**
	 * Page index sent as the "page" parameter; 0 means the first page, and its result replaces the
	 * list instead of extending it.
	 */
	private Integer currentPage = 0;
	/**
	 * The adapter holds this same list instance, so it is only changed in place with clear and
	 * addAll, which lets notifyDataSetChanged show the new rows.
	 */
	private ArrayList<FishingPlace> sites = new ArrayList<FishingPlace>();
	private String keytype;
	/**
	 * Stays the empty string when no user is logged in, and that empty token is sent with both
	 * requests.
	 */
	private String token = "";
	private FishingFriendActivityAdapter adapter;
	View inflate;
	View allstars;
	ImageView avatar1;
	ImageView avatar2;
	ImageView avatar3;
	ImageView avatar4;
	ImageView avatar5;
	ImageButton button_title_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_fishingfriend);
		super.onCreate(savedInstanceState);
		User user = DyhApplication.getInstance().getUser();
		if (user != null) {
			token = user.getToken();
		}

		// Both requests run at the same time; each response is matched to its request through the
		// type switch in the callbacks, whatever order they arrive in.
		getAllList();
		getClientStarList();
		// These options are applied when the star-list response loads images into the header
		// avatars.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.diaochangmoren)
				.showImageOnFail(R.drawable.diaochangmoren).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	/**
	 * 获取钓场列表
	 */
	public void getAllList() {
		keytype = keytype;
		// Coordinates come from shared preferences as strings and are passed to the request
		// unchanged.
		String lng = XtomSharedPreferencesUtil.get(FishingFriendActivity.this,
				"lng");
		String lat = XtomSharedPreferencesUtil.get(FishingFriendActivity.this,
				"lat");
		// The page number is sent as a string and read back from the task's params when the
		// response arrives.
		getNetWorker().getAllList(token, "4", lng, lat, "",
				currentPage.toString());
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {

	}

	DisplayImageOptions options;

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		// Either response, success or failure, shows the list layout and hides the progress bar.
		switch (infor) {
		case GET_ALL_LIST:
			layout.setVisibility(View.VISIBLE);
			progressbar.setVisibility(View.GONE);
			break;
		case GET_CLIENTSTAR_LIST:
			layout.setVisibility(View.VISIBLE);
			progressbar.setVisibility(View.GONE);
			break;
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		case GET_ALL_LIST:
			// The page is taken from the finished task's own params, not from currentPage, so each
			// response is handled by the page it was requested for.
			String page = netTask.getParams().get("page");
			HemaPageArrayResult<FishingPlace> fResult = (HemaPageArrayResult<FishingPlace>) baseResult;
			ArrayList<FishingPlace> sites = fResult.getObjects();
			if ("0".equals(page)) {
				layout.refreshSuccess();
				this.sites.clear();
				this.sites.addAll(sites);
				int sysPagesize = DyhApplication.getInstance().getSysInitInfo()
						.getSys_pagesize();
				// Example: with a system page size of 20, a first page of 12 items turns load-more
				// off, while 20 items leave it on.
				if (sites.size() < sysPagesize) {// 最后一页
					layout.setLoadmoreable(false);
				} else {
					layout.setLoadmoreable(true);
				}
			} else {
				layout.loadmoreSuccess();
				// An empty later page means the end was passed; load-more is turned off and
				// currentPage is not rolled back.
				if (sites.size() > 0) {
					this.sites.addAll(sites);
				} else {
					layout.setLoadmoreable(false);
					XtomToastUtil.showShortToast(FishingFriendActivity.this,
							"已经到最后啦");
				}

			}
			// Runs after both the refresh and the load-more branch, so the list view is updated in
			// either case.
			freshData();
			break;
		case GET_CLIENTSTAR_LIST:
			MResult<ClientStarList> cResult = (MResult<ClientStarList>) baseResult;
			ArrayList<ClientStarList> csLists = cResult.getObjects();
			// The five header avatars are filled in order from the first five entries; avatars
			// beyond the number of entries are left as they are.
			ImageView[] avatars = { avatar1, avatar2, avatar3, avatar4, avatar5 };
			for (int i = 0; i < avatars.length && i < csLists.size(); i++) {
				ImageLoader.getInstance().displayImage(csLists.get(i).getAvatar(),
						avatars[i], options);
			}

			break;

		}

	}

	private void freshData() {
		// The adapter is built on the first list result and reused afterwards.
		if (adapter == null) {
			adapter = new FishingFriendActivityAdapter(sites,
					FishingFriendActivity.this);
			listview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		// Server errors and transport failures share the same handling; only list requests react,
		// and star-list failures show nothing.
		allListFailed(netTask);
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		allListFailed(netTask);
	}

	private void allListFailed(HemaNetTask netTask) {
		if (netTask.getHttpInformation() != DyhHttpInformation.GET_ALL_LIST) {
			return;
		}
		String page = netTask.getParams().get("page");
		if ("0".equals(page)) {
			layout.refreshFailed();
		} else {
			layout.loadmoreFailed();
			// Example: a load-more for page 2 that fails sets currentPage back to 1, so the next
			// load-more requests page 2 again.
			currentPage--;
		}
		XtomToastUtil.showShortToast(FishingFriendActivity.this, "获取数据失败");
	}

	@Override
	protected void findView() {
		// The header is inflated without a parent and added to the list below, so its avatar views
		// are looked up through the inflated view.
		inflate = LayoutInflater.from(FishingFriendActivity.this).inflate(
				R.layout.fishingfriendhead, null);
		allstars = inflate.findViewById(R.id.allstars);
		avatar1 = (ImageView) inflate.findViewById(R.id.avatar_1);
		avatar2 = (ImageView) inflate.findViewById(R.id.avatar_2);
		avatar3 = (ImageView) inflate.findViewById(R.id.avatar_3);
		avatar4 = (ImageView) inflate.findViewById(R.id.avatar_4);
		avatar5 = (ImageView) inflate.findViewById(R.id.avatar_5);
		button_title_right = (ImageButton) findViewById(R.id.button_title_right);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		listview = (XtomListView) findViewById(R.id.listview);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		// The header is added here, before freshData later sets the adapter.
		listview.addHeaderView(inflate);

		findViewById(R.id.button_title_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		((TextView) findViewById(R.id.text_title)).setText("附近钓友");
	}

	/**
	 * 获取星级钓友列表
	 */
	public void getClientStarList() {
		getNetWorker().getClientStarList(token);
	}

	@Override
	protected void getExras() {

	}

	@Override
	protected void setListener() {
		layout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {

			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
				// Resetting to 0 makes the success handler clear the old rows instead of appending
				// to them.
				currentPage = 0;
				getAllList();
			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
				// The page is advanced before the request is sent; allListFailed undoes this if
				// the request fails.
				currentPage++;
				getAllList();
			}

		});
		button_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FishingFriendActivity.this,
						SearchFistpagActivity.class);
				// Opens the search screen with the same type value "4" that the list request uses.
				intent.putExtra("keytype", "4");
				intent.putExtra("select", "1");
				startActivity(intent);
			}
		});
		allstars.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records an analytics event before opening the star friends screen.
				MobclickAgent.onEvent(mContext,"b_contact_list_friendrecommend_star");
				Intent intent = new Intent(FishingFriendActivity.this,FishingStarFriendActivity.class);
				startActivity(intent);
			}
		});
	}
}
