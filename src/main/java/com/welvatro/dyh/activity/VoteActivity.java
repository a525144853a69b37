/*
 * Shows the vote entrants of one fishing field in a pull-to-refresh list, where users can vote and
 * share a call for support. On creation it asks for the remaining vote days. A successful reply
 * resets the page to 0 and requests the entrant list, and each list reply fills mClients, switches
 * the title texts and pushes the data to the adapter. Pull-to-refresh reruns the same two-step
 * chain, while load-more only fetches the next page. A successful vote raises the count of the
 * entrant held in the adapter's client field.
 */
package com.welvatro.dyh.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.tencent.qq.QQ;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.VoteAdapter;
import com.welvatro.dyh.model.Client;
import com.welvatro.dyh.model.FishingInfor;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class VoteActivity extends DyhActivity {
	private XtomRefreshLoadmoreLayout layout;
	private ProgressBar progressBar;
	private TextView titleText;
	private ImageButton titleLeft;
	private Button titleRight;
	private VoteAdapter adapter;
	private ArrayList<Client> mClients = new ArrayList<>();
	/**
	 * Page index sent with each list request; only a successful remaining-days reply sets it back
	 * to 0.
	 */
	private Integer currentPage = 0;
	private XtomListView listView;
	private FishingInfor fishingInfor;
	private String token;
	private TextView registration;
	private OnekeyShare oks;
	/**
	 * Both stay null until their replies arrive and are handed to the adapter as strings.
	 */
	private String remainDay;
	private String totalCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_vote);
		super.onCreate(savedInstanceState);
		User user = DyhApplication.getInstance().getUser();
		token = user.getToken();
		// Starts the chain: remaining days first, then the entrant list from its success branch.
		// It reads fishingInfor, so getExras must already have filled it.
		voteRemainDate();

	}

	private void getList() {
		// keytype "15" lists the field's vote entrants; the page number is sent as a string, starting at 0.
		getNetWorker().clientList(token, "15", fishingInfor.getId(), "无",
				currentPage.toString());
	}

	// 获取投票剩余天数
	private void voteRemainDate() {
		// The reply is handled under VOTE_REMAINDATE; on success it triggers the first-page list
		// load.
		getNetWorker().voteRemaindate(fishingInfor.getId());
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		// Only the two save requests show a blocking dialog; the list and remaining-days loads use
		// the progress bar and refresh layout instead.
		switch (information) {
		case VOTE_ADD:
			showProgressDialog("正在保存");
			break;
		case VOTE_COUNT_ADD:
			showProgressDialog("正在保存投票信息");
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_LIST:
			// Swaps the initial loading spinner for the list layout once a list response comes
			// back.
			progressBar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			break;
		case VOTE_ADD:
			cancelProgressDialog();
			break;
		case VOTE_COUNT_ADD:
			cancelProgressDialog();
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_LIST:
			HemaPageArrayResult<Client> cResult = (HemaPageArrayResult<Client>) baseResult;
			ArrayList<Client> clients = cResult.getObjects();
			// The count is kept as a string for the adapter.
			totalCount = cResult.getTotalCount() + "";
			// The first page replaces the list and later pages are appended. Load-more stays on
			// while a full page comes back.
			if (currentPage == 0) {
				layout.refreshSuccess();
				mClients.clear();
			} else {
				layout.loadmoreSuccess();
			}
			mClients.addAll(clients);
			// With a page size of 10, a reply of 10 keeps load-more on and a reply of 7 turns it
			// off.
			layout.setLoadmoreable(clients.size() >= getApplicationContext().getSysInitInfo().getSys_pagesize());
			// The share button and title change depend on the whole accumulated list, not on the
			// latest page.
			if (mClients.size() > 0) {
				titleRight.setVisibility(View.VISIBLE);
				registration.setText("谁也不投?我也要报名>>");
				titleText.setText("投票中");
			} else {
				titleRight.setVisibility(View.INVISIBLE);
				registration.setText("我要报名>>");
				titleText.setText("投票");
			}
			freshData();
			break;
		case VOTE_ADD:
			showTextDialog(baseResult.getMsg());
			// Reloading the remaining days also reloads the list from page 0 through the
			// VOTE_REMAINDATE branch.
			voteRemainDate();
			break;
		case VOTE_COUNT_ADD:
			showTextDialog(baseResult.getMsg());
			// 投票成功后更新listView投票次数
			Client client = adapter.client;
			// The vote count is a numeric string: "4" becomes "5", and a non-numeric value throws
			// NumberFormatException here.
			Integer count = Integer.valueOf(client.getVotecount());
			client.setVotecount((count + 1) + "");
			adapter.notifyDataSetChanged();
			break;
		case VOTE_REMAINDATE:
			HemaArrayResult<String> vResult = (HemaArrayResult<String>) baseResult;
			// Only the first element is used, so the reply must hold at least one item.
			remainDay = vResult.getObjects().get(0);
			// Setting the page to 0 makes the following list reply replace mClients instead of
			// appending to it.
			currentPage = 0;
			getList();
			break;
		}
	}

	private void freshData() {
		// The adapter is created once and keeps the mClients list itself, so later calls only
		// refresh the days, total and empty text, then notify.
		if (adapter == null) {
			adapter = new VoteAdapter(this, mClients, listView, remainDay,totalCount);
			adapter.setEmptyString("暂无人报名,赶快来报名吧!");
			listView.setAdapter(adapter);
		} else {
			adapter.setRemainDay(remainDay);
			adapter.setTotalCount(totalCount);
			adapter.setEmptyString("暂无人报名,赶快来报名吧!");
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_LIST:
			// Ends the pull-to-refresh animation so the user can retry.
			layout.refreshFailed();
			break;
		case VOTE_ADD:
			showTextDialog(baseResult.getMsg());
			break;
		case VOTE_COUNT_ADD:
			showTextDialog(baseResult.getMsg());
			break;
		case VOTE_REMAINDATE:
			// The list request never starts when this fails, so the refresh has to be closed here.
			layout.refreshFailed();
			showTextDialog(baseResult.getMsg());
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_LIST:
			layout.refreshFailed();
			break;
		case VOTE_ADD:
			showTextDialog("报名失败!");
			break;
		case VOTE_COUNT_ADD:
			showTextDialog("投票失败!");
			break;
		case VOTE_REMAINDATE:
			layout.refreshFailed();
			showTextDialog("获取信息失败");
			break;
		}
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (Button) findViewById(R.id.button_title_right);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		listView = (XtomListView) findViewById(R.id.listview);
		registration = (TextView) findViewById(R.id.registration);
	}

	@Override
	protected void getExras() {
		fishingInfor = (FishingInfor) mIntent.getSerializableExtra("fishingInfor");
	}
	
	/**
	 * Sends one vote for the given entrant with the stored token; the result arrives in the
	 * VOTE_COUNT_ADD branches.
	 */
	public void voteCountAdd(String vote_id) {
		getNetWorker().voteCountAdd(token, vote_id);
	}

	@Override
	protected void setListener() {
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleRight.setText("助阵");
		// The share button stays hidden until a list reply contains at least one entrant.
		titleRight.setVisibility(View.INVISIBLE);
		titleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare();
			}
		});

		layout.setOnStartListener(new StartListener());
		// Load-more is off until the first page tells whether more pages exist.
		layout.setLoadmoreable(false);

		registration.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

	}

	

	/**
	 * Builds a dialog-mode share with fixed title, text and link, the cached launcher icon, and
	 * the stored location when there is one. QQ is hidden from the platform list.
	 */
	private void showShare() {
		String url = "http://www.download-site.example/download/mobile/index.php";
		
		oks = new OnekeyShare();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		// title标题
		oks.setTitle("钓友汇");
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText("成为钓长的路上就差你这一票了，跪求支持。");
		// imagePath是图片的本地路径
		oks.setImagePath(initImagePath());
		// 分享手机文件地址
		oks.setFilePath(initImagePath());
		// imageUrl是图片的网络路径
		oks.setImageUrl("");
		// 分享链接
		oks.setUrl(url);
		// 一些特殊参数
		oks.setSiteUrl(url);
		String lat = XtomSharedPreferencesUtil.get(mContext, "lat");
		String lng = XtomSharedPreferencesUtil.get(mContext, "lng");
		// The location is set only when lat and lng are stored; they must then be numeric strings,
		// otherwise Float.valueOf throws and the share dialog never opens.
		if (!isNull(lat) && !isNull(lng)) {
			oks.setLatitude(Float.valueOf(lat));
			oks.setLongitude(Float.valueOf(lng));
		}

		// 自定义分享界面
		oks.setTheme(OnekeyShareTheme.CLASSIC);

		// 以对话框形式显示分享界面
		oks.setDialogMode();
		// 在自动授权时禁用SSO方式
		oks.disableSSOWhenAuthorize();
		// 去除QQ
		oks.addHiddenPlatform(QQ.NAME);
		oks.show(mContext);
	}

	// 初始化分享图片
	private String initImagePath() {
		// Copies the launcher icon into the cache at images/icon.png and returns that path, or
		// null if any step throws. The file is written only when missing, so the second call from
		// showShare reuses it.
		String imagePath = null;
		try {
			imagePath = XtomFileUtil.getCacheDir(mContext) + "/"
					+ "images" + "/";
			// Creates the images folder first, because the icon file cannot be created in a folder
			// that does not exist.
			final File file1 = new File(imagePath);
			if (!file1.exists()) {
				file1.mkdirs();// 创建文件夹
			}

			imagePath = imagePath + "icon.png";
			final File file = new File(imagePath);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_launcher);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			imagePath = null;
		}
		log_i("imagePath=" + imagePath);
		return imagePath;
	}

	/**
	 * Refresh restarts the full remaining-days-then-page-0 chain. Load-more moves to the next page
	 * and appends its entries.
	 */
	private class StartListener implements
			XtomRefreshLoadmoreLayout.OnStartListener {
		@Override
		public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
			voteRemainDate();
		}

		@Override
		public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
			currentPage++;
			getList();
		}
	}

}
