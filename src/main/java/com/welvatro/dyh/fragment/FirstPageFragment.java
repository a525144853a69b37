/*
 * Drives an app home screen: a list with a banner header, today's ranking entry and weather, which
 * switches between a paged list of fishing spots and a list of groups. onCreate reads the saved
 * city and coordinates from shared preferences and fires requests for weather, the first page of
 * spots, banners and the ranking. Results come back through the callBackFor hooks, switched on
 * DyhHttpInformation, which fill the shared lists (all, hots, nears, the group lists) and swap
 * list adapters. A successful banner load in turn requests group recommendations. The field wode
 * ("1" on the spot list, "2" after the you button) decides which adapter and header show and what
 * a pull-to-refresh reloads. currentPage tracks paging and is rolled back when a load-more fails.
 */
package com.welvatro.dyh.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvatro.dyh.ChooseCityNameActivity;
import com.welvatro.dyh.DiQuPaiHangJianActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhFragment;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.FirstPageSearchActivity;
import com.welvatro.dyh.R;
import com.welvatro.dyh.PlayBlogWebViewActivity;
import com.welvatro.dyh.XiaoDiaoWeatherActivity;
import com.welvatro.dyh.activity.ActiveDetailActivity;
import com.welvatro.dyh.activity.ActivityCreateActivity;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.CreatePlaceActivityNew;
import com.welvatro.dyh.activity.DynamicDetailActivity;
import com.welvatro.dyh.activity.FishFieldHomePageActivity;
import com.welvatro.dyh.activity.MerchantHomePageActivity;
import com.welvatro.dyh.activity.PublicYuHuoActivity;
import com.welvatro.dyh.activity.QunLuoHomePageActivity;
import com.welvatro.dyh.activity.TabActivity;
import com.welvatro.dyh.adapter.FirstAdapter;
import com.welvatro.dyh.adapter.QunLuoListAdapter;
import com.welvatro.dyh.formodel.FPData;
import com.welvatro.dyh.model.BannerList;
import com.welvatro.dyh.model.FishingField;
import com.welvatro.dyh.model.FishingPlace;
import com.welvatro.dyh.model.FishingRankingListFP;
import com.welvatro.dyh.model.GetGroupRecommend;
import com.welvatro.dyh.model.GrRecommend;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.parsejson.MResult;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mi.mobile.patient.widget.CBPageAdapter;
import com.mi.mobile.patient.widget.CBViewHolderCreator;
import com.mi.mobile.patient.widget.ConvenientBanner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;
import xtom.frame.view.XtomRefreshLoadmoreLayout.OnStartListener;

public class FirstPageFragment extends DyhFragment implements OnClickListener {

	private XtomListView listview;
	/**
	 * Sent with every request; stays empty when no user is logged in at creation.
	 */
	private String token = "";
	/**
	 * Page index sent as the "page" parameter; 0 means a refresh. Load-more increments it before
	 * the request, and a failed load-more decrements it again.
	 */
	private Integer currentPage = 0;
	private ProgressBar progressbar;
	private XtomRefreshLoadmoreLayout layout;
	private TextView firstweather;
	/**
	 * Null tells freshData to build a new adapter; a non-null one is only notified.
	 */
	FirstAdapter firstAdapter;
	private ImageView titleLeftImage, right;
	private TextView title;
	private LoacationReceiver loacationReceiver;
	String cityname;
	/**
	 * Built as "lng,lat" from the two stored preference values.
	 */
	private String position;
	View weatherInfo;
	ImageView newWeather;
	TextView newWeatherTem;
	ArrayList<FishingField> fishingPlace = new ArrayList<FishingField>();
	View headview;
	View inflate;
	/**
	 * Banner items from the last BANNER_LIST result. Banner page clicks index into it by position,
	 * so its order must match the URL list passed to init.
	 */
	ArrayList<BannerList> blist;
	ImageView[] tips;
	ArrayList<ImageView> imagelist;
	TextView zuo, yidong, you;
	/**
	 * Measured width of yidong, kept current by a layout listener and used as the slide distance
	 * when switching tabs.
	 */
	int btWidth;
	int startX, endX;
	int currItem = 0;
	int lastVisiblePosition;
	String substring;
	String class1, class2, class3, class4;
	TextView gengduo, jingcaituijian;
	/**
	 * "1" while the spot list shows, "2" while the group list shows; set by the zuo and you click
	 * handlers.
	 */
	String wode = "1";
	QunLuoListAdapter adapter;
	private ConvenientBanner convenientBanner;// 顶部广告栏
	private HemaButtonDialog changeCityDialog;
	DisplayImageOptions options;
	/**
	 * City saved under "lastLocation"; onCreate compares it with the current city to decide
	 * whether to offer the switch dialog.
	 */
	String lastLocation = "";
	/**
	 * Scroll position saved when switching to the group list and restored when switching back.
	 */
	int firstVisiblePosition;
	RadioButton radiobutton1;
	LinearLayout header_ll;
	WebView gifsrc;
	// 钓场首页内容
	ArrayList<FPData> all = new ArrayList<FPData>();
	/**
	 * Lists taken from the last FishingField of the latest response; their sizes are handed to
	 * FirstAdapter and nears also gates load-more.
	 */
	ArrayList<FPData> hots, nears;
	// 群落
	ArrayList<GrRecommend> grNews, grLocals, grCountrys, grMines,
			grRecommends;

	TextView firstname, firstfishnum, firsttishi;
	ImageView firstbiao, jinripaihang;
	View zhan, jinridiaowang;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The content layout is set before super.onCreate. findView must have assigned layout,
		// rementishi and the other views used below before those lines run.
		setContentView(R.layout.fragment_firstpage2);
		super.onCreate(savedInstanceState);
		// The cast requires the host activity to be a TabActivity.
		radiobutton1 = (RadioButton) ((TabActivity) getActivity()).findViewById(
				R.id.radiobutton1);
		// Resets the flags: "QunLuo" and "XinJian" start at "0", so onResume reloads groups only
		// after something else sets one of them to "1".
		XtomSharedPreferencesUtil.save(getActivity(), "joingroupid", "-1");
		XtomSharedPreferencesUtil.save(getActivity(), "tuichu", "-1");
		XtomSharedPreferencesUtil.save(getActivity(), "QunLuo", "0");
		XtomSharedPreferencesUtil.save(getActivity(), "XinJian", "0");
		// Options shared by group thumbnails and banner images: a placeholder while loading or on
		// failure, memory and disk caching, and RGB_565, which uses half the memory per pixel of
		// ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bannersansi)
				.showImageOnFail(R.drawable.bannersansi).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		httpUtils = new HttpUtils();
		// First header, holding the banner, ranking entry and animated hint. It is added once and
		// stays in place on both tabs.
		inflate = LayoutInflater.from(getActivity()).inflate(
				R.layout.headview_first, null);
		listview = (XtomListView) findViewById(R.id.listview);
		jinridiaowang = inflate.findViewById(R.id.jinridiaowang);
		jinripaihang = (ImageView) inflate.findViewById(R.id.jinripaihang);
		gifsrc = (WebView) inflate.findViewById(R.id.gifsrc);
		// The animated GIF is loaded from the app assets into a WebView.
		String gifPath = "file:///android_asset/smallgif.gif";
		gifsrc.loadUrl(gifPath);
		firstname = (TextView) inflate.findViewById(R.id.firstname);
		firstbiao = (ImageView) inflate.findViewById(R.id.firstbiao);
		firstfishnum = (TextView) inflate.findViewById(R.id.firstfishnum);
		zhan = inflate.findViewById(R.id.zhan);
		firsttishi = (TextView) inflate.findViewById(R.id.firsttishi);
		convenientBanner = (ConvenientBanner) inflate
				.findViewById(R.id.convenientBanner);
		listview.addHeaderView(inflate);
		// Second header, holding the horizontal row of recommended groups. GET_GROUP_RECOMMEND and
		// the tab buttons add and remove it.
		headview = LayoutInflater.from(getActivity()).inflate(
				R.layout.headview_firstpage2, null);
		header_ll = (LinearLayout) headview.findViewById(R.id.header_ll);

		cityname = XtomSharedPreferencesUtil.get(getActivity(), "cityname");
		// Without a saved city, a fixed default city name is used; findView and getWeatherInfo
		// apply the same fallback.
		if (cityname == null) {
			cityname = "济南";
		} else {
			Log.d("cityname", cityname);
		}
		// Registers the location receiver; onDestroy unregisters it.
		getLocation();
		User user = DyhApplication.getInstance().getUser();
		position = XtomSharedPreferencesUtil.get(getActivity(), "lng") + ","
				+ XtomSharedPreferencesUtil.get(getActivity(), "lat");
		if (user != null) {
			token = user.getToken();
		}
		// 获取天气
		getWeatherInfo();
		// 首页钓场列表信息
		FishingList(currentPage.toString());
		// 获取轮播图
		getNetWorker().getBannerList(token, "2", cityname);
		// The ranking request always asks for page "1" and uses only the first entry returned.
		getNetWorker().fishingRankingList(token, cityname, "1");
		lastLocation = XtomSharedPreferencesUtil.get(getActivity(),
				"lastLocation");
		// A null lastLocation means none was ever saved, so no dialog appears. Otherwise any
		// mismatch with the current city offers the switch.
		if (lastLocation != null && !lastLocation.equals(cityname)) {
			showExitDialog(cityname);
		}
		// When the key is absent the GIF shows; it is set to "yes" only when the ranking image is
		// tapped while the ranking is empty.
		isFirstOpenApp = XtomSharedPreferencesUtil.get(getActivity(),
				"isFirstOpenApp");
		if (isFirstOpenApp == null) {
			gifsrc.setVisibility(View.VISIBLE);
		} else {
			gifsrc.setVisibility(View.GONE);
		}
		// When the key is absent the tip shows; it is set to "no" once the user taps through both
		// tips.
		isShowTip = XtomSharedPreferencesUtil.get(getActivity(), "isShowTip");
		if (isShowTip == null) {
			rementishi.setVisibility(View.VISIBLE);
		} else {
			rementishi.setVisibility(View.GONE);
		}

		// When scrolling stops with the last row visible, the layout is asked for its load-more. It
		// starts one only while load-more is on (the fishing tab, more pages to come) and none is
		// running. getCount includes header rows.
		listview.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					// 当不滚动时
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						layout.onScrollChanged();
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				listview.getLastVisiblePosition();
			}
		});

	}

	/**
	 * Hands the banner one page per URL. Each page is drawn by a new NetworkImageHolderView, and
	 * two drawables form the page indicator.
	 */
	private void init(List<String> networkImages) {
		Log.e("networkImages", networkImages.toString());
       convenientBanner.setPages(
               new CBViewHolderCreator<NetworkImageHolderView>() {
                   @Override
                   public NetworkImageHolderView createHolder() {
                       return new NetworkImageHolderView();
                   }
               }, networkImages).setPageIndicator(new int[]{R.drawable.quan2, R.drawable.quan1});
	}

	/**
	 * Dialog handler. The left button reverts to the saved lastLocation and reloads every feed.
	 * The right button keeps the current city and stores it as lastLocation.
	 */
	private class ButtonListener implements
			HemaButtonDialog.OnButtonListener {

		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
			// The city is saved first because getWeatherInfo rereads it from preferences. The spot
			// list is reloaded at the current page, not page 0.
			XtomSharedPreferencesUtil.save(getActivity(), "cityname",
					lastLocation);
			cityname = XtomSharedPreferencesUtil.get(getActivity(), "cityname");
			FishingList(currentPage.toString());
			getNetWorker().getBannerList(token, "2", cityname);
			getNetWorker().fishingRankingList(token, cityname, "1");
			firstweather.setText(lastLocation);
			// 获取天气
			getWeatherInfo();

		}

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
			// Writing the same city to both keys makes the onCreate comparison equal next time, so
			// the dialog is not offered again.
			XtomSharedPreferencesUtil
					.save(getActivity(), "cityname", cityname);
			XtomSharedPreferencesUtil.save(getActivity(), "lastLocation",
					cityname);

		}
	}

	/**
	 * The dialog is built only once, so its text keeps the city from the first call; later calls
	 * show it again unchanged.
	 */
	private void showExitDialog(String city) {
		if (changeCityDialog == null) {
			changeCityDialog = new HemaButtonDialog(getActivity());
			changeCityDialog.setText("系统定位您现在在" + city + "市，是否切换到" + city
					+ "市？");
			changeCityDialog.setLeftButtonText("取消");
			changeCityDialog.setRightButtonText("切换");
			changeCityDialog.setRightButtonTextColor(getResources().getColor(
					R.color.login_n));
			changeCityDialog.setButtonListener(new ButtonListener());
		}
		changeCityDialog.show();
	}

	public void setCurrentPage(Integer currentPage) {
		this.currentPage = currentPage;
	}

	/**
	 * Requests one page of spots with a fixed "5", the city and the stored lng/lat.
	 * FISHING_FIELD_LIST reads the "page" parameter back to tell a refresh from a load-more.
	 */
	private void FishingList(String page) {
		getNetWorker().getFishingFieldList(
				token,
				"5",
				cityname,
				XtomSharedPreferencesUtil.get(getActivity(), "lng"),
				XtomSharedPreferencesUtil.get(getActivity(), "lat"), page);
	}

	/**
	 * Listens for the action formed from the package name plus ".location".
	 */
	public void getLocation() {
		DyhApplication application = DyhApplication.getInstance();
		String action = application.getPackageName() + ".location";
		IntentFilter mFilter = new IntentFilter(action);
		loacationReceiver = new LoacationReceiver();
		getActivity().registerReceiver(loacationReceiver, mFilter);
	}

	public void createFishingField() {
		// Opens the spot-creation screen.
		Intent intent = new Intent(getActivity(), CreatePlaceActivityNew.class);
		startActivity(intent);
	}

	public void createHuodong() {
		// Opens the activity-creation screen with type "1".
		Intent intent = new Intent(getActivity(), ActivityCreateActivity.class);
		intent.putExtra("type", "1");
		startActivity(intent);
	}

	public void createQunZu() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Each flag triggers one group reload and is reset to "0" immediately, so the reload
		// happens once per time the flag is set.
		String QunLuo = XtomSharedPreferencesUtil.get(getActivity(), "QunLuo");
		if (QunLuo.equals("1")) {
			getNetWorker().getGroupRecommend(token, cityname);
			XtomSharedPreferencesUtil.save(getActivity(), "QunLuo", "0");
		}
		String XinJian = XtomSharedPreferencesUtil
				.get(getActivity(), "XinJian");
		if (XinJian.equals("1")) {
			getNetWorker().getGroupRecommend(token, cityname);
			XtomSharedPreferencesUtil.save(getActivity(), "XinJian", "0");

		}
		// The banner advances every 4000 ms while resumed; onPause stops it.
		convenientBanner.startTurning(4000);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		case GET_ALL_CONTENT:

			break;

		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		// Reveals the list and hides the spinner once the combined content request finishes.
		case GET_ALL_CONTENT:
			layout.setVisibility(View.VISIBLE);
			progressbar.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		case GET_GROUP_RECOMMEND:
			// The you button stays disabled while the group list shows. The header is removed and
			// emptied before it is rebuilt, so repeated results do not stack items.
			you.setEnabled(!wode.equals("2"));
			listview.removeHeaderView(headview);
			header_ll.removeAllViews();

			MResult<GetGroupRecommend> groupResult = (MResult<GetGroupRecommend>) baseResult;
			ArrayList<GetGroupRecommend> objects = groupResult.getObjects();
			// Only the first object is used; the response carries all group lists in one
			// GetGroupRecommend.
			GetGroupRecommend getGroupRecommend = objects.get(0);
			layout.refreshSuccess();
			grMines = getGroupRecommend.getGrMines();
			grRecommends = getGroupRecommend.getGrRecommends();
			grNews = getGroupRecommend.getGrNews();
			grLocals = getGroupRecommend.getGrLocals();
			grCountrys = getGroupRecommend.getGrCountrys();

			String QunLuo = XtomSharedPreferencesUtil.get(getActivity(),
					"QunLuo");
			String XinJian = XtomSharedPreferencesUtil.get(getActivity(),
					"XinJian");
			// The group adapter is rebuilt when the group list shows or a creation/join flag is
			// still "1"; otherwise the spot adapter is left attached.
			if (QunLuo.equals("1") || XinJian.equals("1") || wode.equals("2")) {
				adapter = new QunLuoListAdapter(getActivity(), grLocals,
						grCountrys, grMines);
				listview.setAdapter(adapter);
			}
			// One horizontal item per recommended group. A tap records an analytics event and
			// opens that group's home page with its id as qun_id.
			for (int i = 0; i < grRecommends.size(); i++) {
				View convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.listitem_hlistview, null);
				View alltui = convertView.findViewById(R.id.alltui);
				ImageView alltuipicture = (ImageView) convertView
						.findViewById(R.id.alltuipicture);
				TextView alltuiname = (TextView) convertView
						.findViewById(R.id.alltuiname);
				final GrRecommend grRecommend = grRecommends.get(i);
				alltuiname.setText(grRecommend.getName());
				ImageLoader.getInstance().displayImage(
						grRecommend.getImgurl(), alltuipicture, options);
				alltui.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(getActivity(),
								"home_grouprecommend");
						String qun_id = grRecommend.getId();
						Intent intent = new Intent(getActivity(),
								QunLuoHomePageActivity.class);
						intent.putExtra("qun_id", qun_id);
						startActivity(intent);
					}
				});
				header_ll.addView(convertView);
			}
			// The group header is put back only on the spot list, so the group list never shows
			// it.
			if (wode.equals("1")) {
				listview.addHeaderView(headview);
			}
			break;
		case FISHING_RANKING_LIST:
			progressbar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);

			MResult<FishingRankingListFP> zbResult = (MResult<FishingRankingListFP>) baseResult;
			ArrayList<FishingRankingListFP> fishingRankingListFPs = zbResult
					.getObjects();
			// An empty ranking hides the leader line and shows a hint. The row then opens the
			// publish screen with empty spot extras, and the ranking image gets its first-run
			// handling.
			if (fishingRankingListFPs.size() == 0) {
				firstname.setVisibility(View.GONE);
				firstbiao.setVisibility(View.GONE);
				firstfishnum.setVisibility(View.GONE);
				zhan.setVisibility(View.GONE);
				firsttishi.setVisibility(View.VISIBLE);
				jinridiaowang.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(getActivity(), "rank_todayrank2");
						Intent intent = new Intent(getActivity(),
								PublicYuHuoActivity.class);
						intent.putExtra("from", "firstpage");
						intent.putExtra("field_id", "");
						intent.putExtra("sitenameto", "");
						intent.putExtra("isDiaochangTie", "no");
						startActivity(intent);
					}
				});
				jinripaihang.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						isFirstOpenApp = XtomSharedPreferencesUtil.get(
								getActivity(), "isFirstOpenApp");
						// The first tap, with the key absent, shows the popup, hides the GIF and
						// stores "yes". Every later tap opens the regional ranking.
						if (isFirstOpenApp == null) {
							fp_pop.setVisibility(View.VISIBLE);
							gifsrc.setVisibility(View.GONE);
							XtomSharedPreferencesUtil.save(getActivity(), "isFirstOpenApp", "yes");
						} else {
							MobclickAgent.onEvent(getActivity(),
									"rank_todayrank1");
							Intent intent = new Intent(getActivity(),
									DiQuPaiHangJianActivity.class);
							startActivity(intent);
						}
					}
				});
				// Returns because nothing follows the switch; this skips the non-empty setup
				// below.
				return;
			}
			firstname.setVisibility(View.VISIBLE);
			firstbiao.setVisibility(View.VISIBLE);
			firstfishnum.setVisibility(View.VISIBLE);
			zhan.setVisibility(View.VISIBLE);
			firsttishi.setVisibility(View.GONE);
			// Only the leader is shown. The fish line is the species followed by the count and
			// "条", so num "3" gives the species then "3条".
			FishingRankingListFP fRankingListFP = fishingRankingListFPs.get(0);
			String nickname = fRankingListFP.getNickname();
			String species = fRankingListFP.getSpecies();
			String num = fRankingListFP.getNum();
			firstname.setText(nickname);
			firstfishnum.setText(species + num + "条");
			jinridiaowang.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(getActivity(), "rank_todayrank3");
					Intent intent = new Intent(getActivity(),
							DiQuPaiHangJianActivity.class);
					startActivity(intent);
				}
			});

			break;
		case FISHING_FIELD_LIST:
			progressbar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			// The "page" parameter of the original request decides between replacing and
			// appending.
			String page = netTask.getParams().get("page");
			MResult<FishingField> ffResult = (MResult<FishingField>) baseResult;
			ArrayList<FishingField> fishingPlace = ffResult.getObjects();
			// Leaves hots and nears pointing at the last FishingField's lists, which freshData and
			// the load-more checks below read.
			for (int i = 0; i < fishingPlace.size(); i++) {
				FishingField fishingField = fishingPlace.get(i);
				hots = fishingField.getHots();
				nears = fishingField.getNears();
			}
			if ("0".equals(page)) {
				layout.refreshSuccess();
				// On a refresh the rows are cleared. The adapter is dropped only on the spot list,
				// so freshData rebuilds it with the new hots and nears counts. On the group list
				// the old one is only notified, and zuo builds a fresh one when switching back.
				all.clear();
				if (wode.equals("1"))
					firstAdapter = null;
				for (int i = 0; i < fishingPlace.size(); i++) {
					FishingField fishingField = fishingPlace.get(i);
					ArrayList<FPData> hots = fishingField.getHots();
					for (int n = 0; n < hots.size(); n++) {
						all.add(hots.get(n));
					}
					ArrayList<FPData> nears = fishingField.getNears();
					for (int n = 0; n < nears.size(); n++) {
						all.add(nears.get(n));
					}
				}
				// 推荐钓场
				if (nears.size() < 20) {
					layout.setLoadmoreable(false);
				} else {
					layout.setLoadmoreable(true);
				}
			} else {
				// Later pages append only nearby spots. When the last FishingField brings none,
				// load-more is turned off and a toast says the end is reached.
				layout.loadmoreSuccess();
				for (int i = 0; i < fishingPlace.size(); i++) {
					FishingField fishingField = fishingPlace.get(i);
					ArrayList<FPData> nears = fishingField.getNears();
					for (int n = 0; n < nears.size(); n++) {
						all.add(nears.get(n));
					}
				}
				if (nears.size() > 0) {
				} else {
					layout.setLoadmoreable(false);
					XtomToastUtil.showShortToast(getActivity(), "已经到最后啦");
				}
			}
			freshData();
			break;
		case BANNER_LIST:
			// Each banner success also requests group recommendations, so any banner reload
			// refreshes the groups too.
			getNetWorker().getGroupRecommend(token, cityname);
			MResult<BannerList> bResult = (MResult<BannerList>) baseResult;
			blist = bResult.getObjects();
			// The banner URLs are taken from each item's avatar in blist order, keeping positions
			// aligned with blist for clicks.
			int blistSize = blist.size();
			imagelist = new ArrayList<ImageView>();

			ArrayList<String> url = new ArrayList<String>();
			for (int i = 0; i < blistSize; i++) {
				String avatar = blist.get(i).getAvatar();
				url.add(avatar);
				Log.e("avatar", avatar);
			}
			Log.e("url", url.toString());
			init(url);
			for (int i = 0; i < url.size(); i++) {
				ImageView image = new ImageView(getActivity());
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(url.get(i), image,
						options);
				imagelist.add(image);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The adapter is built when none exists, with the hots and nears sizes known at that moment.
	 * A refresh on the fishing tab drops it so it is rebuilt. Later pages only call
	 * notifyDataSetChanged, so those two counts stay as they were at creation.
	 */
	void freshData() {
		if (firstAdapter == null) {
			firstAdapter = new FirstAdapter(getActivity(), all,
					hots.size(), nears.size());
			listview.setAdapter(firstAdapter);
		} else {
			firstAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		case FISHING_FIELD_LIST:
			String page = netTask.getParams().get("page");
			if ("0".equals(page)) {
				// A failed refresh only ends the refresh state; currentPage is already 0.
				layout.refreshFailed();
			} else {
				layout.loadmoreFailed();
				// The rollback happens only when the failed page is the current one. With
				// currentPage 3, a failure for "3" makes it 2 so the next load-more asks for 3
				// again; a late failure for "2" changes nothing.
				if (page.equals(currentPage.toString())) {
					currentPage--;
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		case GET_ALL_CONTENT:

			break;
		case FISHING_FIELD_LIST:
			String page = netTask.getParams().get("page");
			if ("0".equals(page)) {
				// Same handling as a server failure: a failed refresh ends the refresh state, a
				// failed load-more rolls currentPage back.
				layout.refreshFailed();
			} else {
				layout.loadmoreFailed();
				// As above, only a failure for the current page decrements it, so the next
				// load-more retries that page.
				if (page.equals(currentPage.toString())) {
					currentPage--;
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void findView() {
		// Assigns the views that onCreate and setListener use. The city label gets the same
		// default-city fallback.
		firstweather = (TextView) findViewById(R.id.firstweather);
		titleLeftImage = (ImageView) findViewById(R.id.button_title_left);
		right = (ImageView) findViewById(R.id.button_title_right);
		title = (TextView) findViewById(R.id.text_title);
		cityname = XtomSharedPreferencesUtil.get(getActivity(), "cityname");
		if (cityname == null) {
			cityname = "济南";
		}
		firstweather.setText(cityname);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		weatherInfo = findViewById(R.id.weatherInfo);
		newWeather = (ImageView) findViewById(R.id.newWeather);
		newWeatherTem = (TextView) findViewById(R.id.newWeatherTem);

		zuo = (TextView) findViewById(R.id.zuo);
		// The spot list is shown first, so the button that switches back to it starts disabled.
		zuo.setEnabled(false);
		you = (TextView) findViewById(R.id.you);
		yidong = (TextView) findViewById(R.id.yidong);

		fp_pop = findViewById(R.id.fp_pop);
		mashangcanyu = (ImageView) findViewById(R.id.mashangcanyu);
		feishibuken = (TextView) findViewById(R.id.feishibuken);
		qunluoqiehuantishi = findViewById(R.id.qunluoqiehuantishi);
		rementishi = findViewById(R.id.rementishi);

	}

	@Override
	protected void setListener() {
		// Two-step tip: tapping the first hides it and shows the second. Tapping the second hides
		// it and stores "no", so onCreate hides the first tip on later launches.
		rementishi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rementishi.setVisibility(View.GONE);
				qunluoqiehuantishi.setVisibility(View.VISIBLE);
			}
		});
		qunluoqiehuantishi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				qunluoqiehuantishi.setVisibility(View.GONE);
				XtomSharedPreferencesUtil.save(getActivity(), "isShowTip","no");
			}
		});
		// Closes the popup and opens the publish screen with the same extras as the empty-ranking
		// row.
		mashangcanyu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fp_pop.setVisibility(View.GONE);
				Intent intent = new Intent(getActivity(),
						PublicYuHuoActivity.class);
				intent.putExtra("from", "firstpage");
				intent.putExtra("field_id", "");
				intent.putExtra("sitenameto", "");
				intent.putExtra("isDiaochangTie", "no");
				startActivity(intent);
			}
		});
		feishibuken.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fp_pop.setVisibility(View.GONE);
			}
		});
		ViewTreeObserver vto = you.getViewTreeObserver();
		// Runs on every layout pass, so btWidth follows yidong's current measured width.
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				btWidth = yidong.getMeasuredWidth();
			}
		});
		// Switches to the group list: drops the group header, disables load-more, saves the scroll
		// position and sets the group adapter. yidong then slides right by btWidth over 300 ms.
		// you is disabled at once and zuo is enabled only when the slide ends, so a second tap
		// cannot start another switch mid-animation.
		you.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "home_group");
				listview.removeHeaderView(headview);
				layout.setLoadmoreable(false);
				wode = "2";
				firstVisiblePosition = listview.getFirstVisiblePosition();
				adapter = new QunLuoListAdapter(getActivity(), grLocals,
						grCountrys, grMines);
				listview.setAdapter(adapter);
				yidong.setText("");
				you.setEnabled(false);
				float translationX = yidong.getTranslationX();
				ObjectAnimator animator = ObjectAnimator.ofFloat(yidong,
						"translationX",
						new float[] { translationX, btWidth + translationX });
				animator.setDuration(300);
				animator.start();
				animator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						yidong.setText("群落");
						zuo.setEnabled(true);
					}
				});
			}
		});
		zuo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches back: re-adds the group header, re-enables refresh and load-more, and
				// rebuilds FirstAdapter from all with the current hots and nears counts. It
				// restores the saved position, then slides yidong left by btWidth and re-enables
				// you when the slide ends.
				listview.addHeaderView(headview);
				layout.setLoadmoreable(true);
				layout.setRefreshable(true);
				wode = "1";
				firstAdapter = new FirstAdapter(getActivity(), all,
						hots.size(), nears.size());
				listview.setAdapter(firstAdapter);
				listview.setSelection(firstVisiblePosition);
				Log.d("firstVisiblePosition", firstVisiblePosition + "");
				firstAdapter.notifyDataSetChanged();
				yidong.setText("");
				zuo.setEnabled(false);
				float translationX = yidong.getTranslationX();
				ObjectAnimator animator = ObjectAnimator.ofFloat(yidong,
						"translationX",
						new float[] { translationX, translationX - btWidth });
				animator.setDuration(300);
				animator.start();
				animator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						yidong.setText("钓场");
						you.setEnabled(true);
					}
				});

			}
		});

		weatherInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "test1");
				Intent intent = new Intent(getActivity(),
						XiaoDiaoWeatherActivity.class);
				startActivity(intent);
			}
		});
		right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "home_search");
				Intent intent = new Intent(getActivity(),
						FirstPageSearchActivity.class);
				intent.putExtra("keytype", "0");
				intent.putExtra("select", "1");
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.right_in,
						R.anim.budong);

			}
		});
		layout.setOnStartListener(new OnStartListener() {
			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
				getNetWorker().fishingRankingList(token, cityname, "1");
				if (wode.equals("2")) {
					getNetWorker().getGroupRecommend(token, cityname);
				} else {
					currentPage = 0;
					FishingList(currentPage.toString());
				}

			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
				// Incremented before the request so it names the page being fetched; the failure
				// callbacks undo this when that page fails.
				currentPage++;
				FishingList(currentPage.toString());
			}
		});
		firstweather.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "home_location");
				Intent intent = new Intent(getActivity(),
						ChooseCityNameActivity.class);
				// Request code 123; onActivityResult acts only when the result code is also 123.
				startActivityForResult(intent, 123);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a city is picked, the new city is read back with the default fallback and saved as
		// lastLocation so the switch dialog is not offered. Paging resets to 0, and spots, groups,
		// the label, weather, banners and the ranking are all reloaded.
		if (requestCode == 123 && resultCode == 123) {
			currItem = 0;
			cityname = XtomSharedPreferencesUtil
					.get(getActivity(), "cityname");
			if (cityname == null) {
				cityname = "济南";
			}
			XtomSharedPreferencesUtil.save(getActivity(), "lastLocation",
					cityname);
			currentPage = 0;
			FishingList(currentPage.toString());
			getNetWorker().getGroupRecommend(token, cityname);
			firstweather.setText(cityname);
			// 获取天气
			getWeatherInfo();
			getNetWorker().getBannerList(token, "2", cityname);
			getNetWorker().fishingRankingList(token, cityname, "1");
		}

		// Result 999 for request 111 reloads only the group recommendations.
		if (resultCode == 999 && requestCode == 111) {
			getNetWorker().getGroupRecommend(token, cityname);
		}
	}

	/**
	 * The first positive id wins, checked in the order spot, merchant, client, activity. With
	 * field_id "0" and merchant_id "12", the merchant page opens. A client page needs a logged-in
	 * user; otherwise the host's login flow starts. A non-numeric, non-empty id makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	public void goInfor(FishingPlace place) {
		if (!isNull(place.getField_id())
				&& Integer.valueOf(place.getField_id()) > 0) {
			Intent bIt = new Intent(getActivity(),
					FishFieldHomePageActivity.class);
			bIt.putExtra("id", place.getField_id());
			bIt.putExtra("weizhi", place.getAddress());
			bIt.putExtra("juli", place.getDistance());
			bIt.putExtra("field_id", place.getField_id());
			startActivity(bIt);
		} else if (!isNull(place.getMerchant_id())
				&& Integer.valueOf(place.getMerchant_id()) > 0) {
			Intent bIt = new Intent(getActivity(),
					MerchantHomePageActivity.class);
			bIt.putExtra("id", place.getMerchant_id());
			startActivity(bIt);
		} else if (!isNull(place.getClient_id())
				&& Integer.valueOf(place.getClient_id()) > 0) {
			User user = DyhApplication.getInstance().getUser();
			if (user == null) {
				((TabActivity) getActivity()).toLoginFromMain();
			} else {
				Intent bIt = new Intent(getActivity(),
						ClientInfoActivity.class);
				bIt.putExtra("id", place.getClient_id());
				startActivity(bIt);
			}
		} else if (!isNull(place.getActive_id())
				&& Integer.valueOf(place.getActive_id()) > 0) {
			Intent bIt = new Intent(getActivity(), ActiveDetailActivity.class);
			bIt.putExtra("id", place.getActive_id());
			startActivity(bIt);
		}

	}

	private class LoacationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			XtomSharedPreferencesUtil.get(getActivity(), "TanChuang");
			DyhApplication application = DyhApplication.getInstance();
			String action = application.getPackageName() + ".location";
			intent.getAction();
		}
	}

	@Override
	public void onDestroy() {
		// The receiver registered in getLocation is removed before the fragment is destroyed.
		if (loacationReceiver != null)
			getActivity().unregisterReceiver(loacationReceiver);
		super.onDestroy();
	}

	TextView feishibuken;
	View fp_pop;
	ImageView mashangcanyu;
	String isShowTip,isFirstOpenApp;
	View qunluoqiehuantishi, rementishi;

	@Override
	public void onPause() {
		super.onPause();
		// Stops the banner auto-turn started in onResume.
		convenientBanner.stopTurning();
	}

	// 获取天气
	HttpUtils httpUtils;

	public void getWeatherInfo() {
		// The city is reread from preferences, so callers must save a new city before calling. The
		// default applies when none is stored.
		cityname = XtomSharedPreferencesUtil.get(getActivity(), "cityname");
		if (cityname == null) {
			cityname = "济南";
		}
		// The service root comes from the "dyh.weather_root" system property, with a built-in
		// default. The query asks for one day starting today for the city, in Chinese and in
		// Celsius.
		final String weatherUrl2 = System.getProperty("dyh.weather_root", "https://api.jalvirix.cn/") + "v3/weather/daily.json?key=YOUR_API_KEY&location="
				+ cityname + "&language=zh-Hans&unit=c&start=0&days=1";

		// Asynchronous GET. A failure is ignored, leaving the previous temperature and icon in
		// place.
		httpUtils.send(HttpRequest.HttpMethod.GET, weatherUrl2,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String json = info.result;
						try {
							// Reads results[0].daily[0]. A missing key or empty array throws
							// JSONException, which is printed and leaves the views unchanged.
							JSONObject jsonObject2 = new JSONObject(json);
							JSONArray results = jsonObject2
									.getJSONArray("results");
							JSONObject jsonObject3 = null;

							jsonObject3 = results.getJSONObject(0);
							JSONArray daily = jsonObject3
									.getJSONArray("daily");
							JSONObject jsonObject4 = null;

							jsonObject4 = daily.getJSONObject(0);
							String date = jsonObject4.getString("date"); // 日期
							String text_day = jsonObject4
									.getString("text_day");// 白天详细天气
							String code_day = jsonObject4
									.getString("code_day");// 白天天气代码
							String text_night = jsonObject4
									.getString("text_night");// 晚上详细天气
							String code_night = jsonObject4
									.getString("code_night");// 晚上天气代码
							String high = jsonObject4.getString("high");// 高温
							String low = jsonObject4.getString("low");// 低温
							// Shows the range as low then high, so low "3" and high "12" give
							// "3~12℃".
							newWeatherTem.setText(low + "~" + high + "℃");// 温度
							// 按白天天气代码选择图标
							if (code_day.equals("0") || code_day.equals("1")
									|| code_day.equals("2")
									|| code_day.equals("3")
									|| code_day.equals("38")
									|| code_day.equals("99")) {
								// The first branch whose code list contains code_day sets the
								// icon. A code matching no branch keeps the previous icon.
								newWeather
										.setImageResource(R.drawable.weather_qing_w);// 晴

							} else if (code_day.equals("4")
									|| code_day.equals("5")
									|| code_day.equals("6")
									|| code_day.equals("7")
									|| code_day.equals("8")) {
								newWeather
										.setImageResource(R.drawable.weather_duoyun_w);// 多云

							} else if (code_day.equals("9")) {
								newWeather
										.setImageResource(R.drawable.weather_cloudy_w);

							} else if (code_day.equals("10")
									|| code_day.equals("11")
									|| code_day.equals("12")
									|| code_day.equals("13")) {
								newWeather
										.setImageResource(R.drawable.weather_smallrain_w);

							} else if (code_day.equals("14")) {
								newWeather
										.setImageResource(R.drawable.weather_middlerain_w);

							} else if (code_day.equals("14")
									|| code_day.equals("15")
									|| code_day.equals("16")
									|| code_day.equals("17")
									|| code_day.equals("18")) {
								newWeather
										.setImageResource(R.drawable.weather_heavyrain_w);

							} else if (code_day.equals("19")
									|| code_day.equals("20")
									|| code_day.equals("21")
									|| code_day.equals("22")) {
								newWeather
										.setImageResource(R.drawable.weather_small_snow_w);

							} else if (code_day.equals("23")
									|| code_day.equals("37")) {
								newWeather
										.setImageResource(R.drawable.weather_middle_snow_w);

							} else if (code_day.equals("24")
									|| code_day.equals("25")) {
								newWeather
										.setImageResource(R.drawable.weather_big_snow_w);

							} else if (code_day.equals("26")
									|| code_day.equals("27")
									|| code_day.equals("28")
									|| code_day.equals("29")) {
								newWeather
										.setImageResource(R.drawable.weather_scb_w);

							} else if (code_day.equals("30")) {
								newWeather
										.setImageResource(R.drawable.weather_wu_w);

							} else if (code_day.equals("31")) {
								newWeather
										.setImageResource(R.drawable.weather_wuli_w);

							} else if (code_day.equals("32")
									|| code_day.equals("33")
									|| code_day.equals("34")
									|| code_day.equals("35")
									|| code_day.equals("36")) {
								newWeather
										.setImageResource(R.drawable.weather_feng_w);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	/**
	 * Banner page view. createView makes one full-bleed ImageView with its own placeholder
	 * options, and UpdateUI loads the page URL and binds a click that uses the page position to
	 * read blist.
	 */
	class NetworkImageHolderView implements CBPageAdapter.Holder<String> {
		private ImageView imageView;

		DisplayImageOptions options;

		@Override
		public View createView(Context context) {
			options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.diaochangmoren)
			.showImageOnFail(R.drawable.diaochangmoren).cacheInMemory(true)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			return imageView;
		}

		@Override
		public void UpdateUI(Context context, final int position, String data) {
			// A local placeholder is set first, so a recycled page does not show its previous
			// image while the new one loads.
			imageView.setImageResource(R.drawable.diaochan222);
			ImageLoader.getInstance().displayImage(data, imageView, options);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Every tap is first reported through homepageClick with "0", the class and
					// the item id. The class then picks the target: "2" spot home page, "1"
					// activity detail, "4" web page with the item's address and name, "5" client
					// info, "6" dynamic detail. "3" and "7" only report.
					final String class1 = blist.get(position).getClass1();
					getNetWorker().homepageClick(token, "0",
							class1, blist.get(position).getId());
					if (class1.equals("2")) {
						Intent bIt = new Intent(getActivity(),
								FishFieldHomePageActivity.class);
						bIt.putExtra("id", blist.get(position).getId());
						bIt.putExtra("weizhi", "");
						bIt.putExtra("juli", "");
						bIt.putExtra("isCreat", "0");
						bIt.putExtra("field_id", blist.get(position).getId());
						startActivity(bIt);
					} else if (class1.equals("1")) {
						Intent bIt = new Intent(getActivity(),
								ActiveDetailActivity.class);
						bIt.putExtra("id", blist.get(position).getId());
						startActivity(bIt);

					} else if (class1.equals("3")) {
					} else if (class1.equals("4")) {
						Intent i = new Intent(getActivity(),
								PlayBlogWebViewActivity.class);
						i.putExtra("url", blist.get(position).getAddress());
						i.putExtra("name", blist.get(position).getName());
						startActivity(i);
					} else if (class1.equals("5")) {
						Intent bIt = new Intent(getActivity(),
								ClientInfoActivity.class);
						bIt.putExtra("id", blist.get(position).getId());
						startActivity(bIt);
					} else if (class1.equals("6")) {
						Intent bIt = new Intent(getActivity(),
								DynamicDetailActivity.class);
						bIt.putExtra("id", blist.get(position).getId());
						bIt.putExtra("position", "0");
						startActivity(bIt);
					} else if (class1.equals("7")) {
					}
				}
			});
		}
	}
}
