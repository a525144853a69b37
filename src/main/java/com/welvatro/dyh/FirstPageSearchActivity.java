/*
 * Runs a search screen: on open it requests hot keywords from the server and lists the locally
 * stored search history, and a search started from the keyboard, a hot keyword or a history row
 * always calls serachList and then changeMessageHistory. The SEARCH_LIST reply in
 * callBackForServerSuccess sets the three totalCount_ fields, builds up to three client rows and
 * three field rows inside the list header, and creates the four tab adapters. The radio group
 * listener then swaps the list adapter and shows either the results area or the empty layout,
 * using those counts. The counts, the adapters, headview_search and the scratch list avatarss are
 * shared between the listeners, the adapters and the reply handler.
 */
package com.welvatro.dyh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.FishFieldHomePageActivity;
import com.welvatro.dyh.activity.QunLuoHomePageActivity;
import com.welvatro.dyh.formodel.FPClient;
import com.welvatro.dyh.formodel.FPData;
import com.welvatro.dyh.formodel.History;
import com.welvatro.dyh.model.Client351;
import com.welvatro.dyh.model.GrRecommend;
import com.welvatro.dyh.model.SearchList;
import com.welvatro.dyh.model.SearchListHot;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.parsejson.MResult;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class FirstPageSearchActivity extends DyhActivity {
	/**
	 * Results area; it is always shown or hidden opposite to kongbailayout, depending on whether
	 * the chosen tab has any hits.
	 */
	View sousuojieguo;
	/**
	 * token, lat and lng are read once in onCreate and passed unchanged to every request.
	 */
	String token;
	String lat;
	String lng;
	/**
	 * Set from each SEARCH_LIST reply, with the client and field counts capped at 3 and the group
	 * count left as received; they stay 0 until a reply arrives and are read by the radio listener
	 * to choose between the empty layout and the results area.
	 */
	int totalCount_client;
	int totalCount_field;
	int totalCount_group;
	private EditText edittext;
	private Button right;
	RadioGroup radiogroup;
	RadioButton zonghe;
	RadioButton diaoyou;
	RadioButton diaochang;
	RadioButton qunluo;
	XtomRefreshLoadmoreLayout layout;
	XtomListView listview;
	/**
	 * The four adapters are null until the first SEARCH_LIST reply, and each later reply replaces
	 * all of them with adapters over the new lists.
	 */
	ZongHeAdapter zongHeAdapter;
	DiaoYouAdapter diaoYouAdapter;
	DiaoChangAdapter diaoChangAdapter;
	QunLuoAdapter qunLuoAdapter;
	ProgressBar progressbar;
	/**
	 * The six hot-keyword views in layout order; the SEARCH_LIST_HOT reply fills them by index, so
	 * entry i of the reply lands in resou0(i+1).
	 */
	ArrayList<TextView> resous;
	TextView resou01, resou02, resou03, resou04, resou05, resou06;
	LinearLayout remenlishi;
	TextView qingkong;
	LinearLayout qingkonglishi;
	LinearLayout container;
	DbUtils db;// 搜索历史数据库
	/**
	 * Scratch reference to the history row most recently inflated by getMessageHistoy; each loop
	 * pass overwrites it.
	 */
	View inflate;
	View kongbailayout;
	/**
	 * List header, inflated once in onCreate and holding viewgroup; it is attached to the list
	 * only while the first tab is shown and is removed for the other three.
	 */
	View headview_search;
	/**
	 * Holds the client and field rows built from the last SEARCH_LIST reply; it is emptied at the
	 * start of each reply before refilling.
	 */
	LinearLayout viewgroup;
	/**
	 * Shared scratch list of the six avatar slots of whichever field row is being filled, used by
	 * both DiaoChangAdapter.getView and the header builder; it is cleared and refilled per row, so
	 * it carries nothing from one row to the next.
	 */
	ArrayList<ImageView> avatarss;

	@Override
	protected void setListener() {
		right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets the exit animation pair for this close; it is called just before finish.
				overridePendingTransition(R.anim.right_out, R.anim.budong);
				finish();
			}
		});
		edittext.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the search and go actions are consumed; any other action returns false so
				// the editor keeps its default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_GO) {
					String key = edittext.getText().toString();
					// An empty key only shows a prompt, sends no request and leaves the history
					// unchanged.
					if (isNull(key)) {
						showTextDialog("请输入关键词");
					} else {
						// The first tab is selected before the request so that the reply, which
						// installs the first tab's adapter and header, matches the checked button.
						zonghe.setChecked(true);
						remenlishi.setVisibility(View.GONE);
						sousuojieguo.setVisibility(View.VISIBLE);
						// The request is sent before the keyboard is hidden and the history is
						// updated; the results themselves arrive later in
						// callBackForServerSuccess.
						serachList(key);
						mInputMethodManager.hideSoftInputFromWindow(
								v.getWindowToken(), 0);
						changeMessageHistory(key);// 每次在数据库中添加数据(点击搜索后)
					}
					// Returns true for both search and go, even when the key was empty, so the
					// editor does nothing further.
					return true;
				}
				return false;
			}
		});

		radiogroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// For the first tab the empty layout is shown only when all three counts are 0;
				// for example counts 0, 2, 0 still show the results area.
				if (checkedId == R.id.zonghe) {
					if (totalCount_client == 0 && totalCount_field == 0
							&& totalCount_group == 0) {
						kongbailayout.setVisibility(View.VISIBLE);
						sousuojieguo.setVisibility(View.GONE);
					} else {
						kongbailayout.setVisibility(View.GONE);
						sousuojieguo.setVisibility(View.VISIBLE);
					}
					// The header is added before the adapter is set, which ListView on older
					// platform versions requires for a header to appear.
					listview.addHeaderView(headview_search);
					listview.setAdapter(zongHeAdapter);
					MobclickAgent.onEvent(mContext, "b_home_search_result_tag",
							"综合");
				} else if (checkedId == R.id.diaoyou) {
					// Each other tab looks at its own count alone and drops the header, because
					// those tabs show only their adapter's rows.
					setViewVisibleOrGone(totalCount_client);
					listview.removeHeaderView(headview_search);
					listview.setAdapter(diaoYouAdapter);
					MobclickAgent.onEvent(mContext, "b_home_search_result_tag",
							"钓友");
				} else if (checkedId == R.id.diaochang) {
					setViewVisibleOrGone(totalCount_field);
					listview.removeHeaderView(headview_search);
					listview.setAdapter(diaoChangAdapter);
					MobclickAgent.onEvent(mContext, "b_home_search_result_tag",
							"钓场");
				} else if (checkedId == R.id.qunluo) {
					setViewVisibleOrGone(totalCount_group);
					listview.removeHeaderView(headview_search);
					listview.setAdapter(qunLuoAdapter);
					MobclickAgent.onEvent(mContext, "b_home_search_result_tag",
							"群落");
				}
			}
		});
		qingkong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the whole history block and deletes every History row; the inflated rows
				// stay in container but are not visible.
				qingkonglishi.setVisibility(View.GONE);
				try {
					// A database failure is only printed, and the block stays hidden.
					db.deleteAll(History.class);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate so the layout is already in place when the
		// base class's creation work runs.
		setContentView(R.layout.activity_firstpagesearch);
		super.onCreate(savedInstanceState);
		// Reads the token from the application's current user, so a user object must exist before
		// this screen opens.
		User user = DyhApplication.getInstance().getUser();
		token = user.getToken();
		// Location is taken as the strings last stored under "lat" and "lng" and sent with both
		// requests.
		lat = XtomSharedPreferencesUtil.get(mContext, "lat");
		lng = XtomSharedPreferencesUtil.get(mContext, "lng");
		// Starts the hot-keyword request; its reply is handled in the SEARCH_LIST_HOT case of
		// callBackForServerSuccess.
		getNetWorker().searchListHot(token, "1", "", lat, lng);
		// Inflated without a parent because it is added to the list later as a header view.
		headview_search = LayoutInflater.from(mContext).inflate(
				R.layout.headview_search, null);
		viewgroup = (LinearLayout) headview_search
				.findViewById(R.id.viewgroup);
		avatarss = new ArrayList<ImageView>();
		// Opens the "searchHistory" database; History rows hold the keywords written by
		// changeMessageHistory.
		db = DbUtils.create(mContext, "searchHistory");
		// Shows the stored history as soon as the screen opens.
		getMessageHistoy();
	}

	/**
	 * Rebuilds the history list from the database each time it is called: container is emptied,
	 * then one row is inflated per stored History; a null or empty result hides the history block.
	 */
	public void getMessageHistoy() {
		container.removeAllViews();
		try {
			List<History> all = db.findAll(History.class);
			if (all != null) {
				Log.d("all", all.toString());
				if (all.size() == 0) {
					qingkonglishi.setVisibility(View.GONE);
				} else {
					// Walks the rows from last to first; changeMessageHistory appends the newest
					// key at the end, so stored a, b, c are shown as c, b, a with the newest on
					// top.
					for (int i = all.size() - 1; i >= 0; i--) {
						inflate = LayoutInflater.from(mContext).inflate(
								R.layout.item_searchhistory, null);
						final TextView message = (TextView) inflate
								.findViewById(R.id.message);
						final TextView delete = (TextView) inflate
								.findViewById(R.id.delete);
						message.setText(all.get(i).getContent());
						// Tapping a history row fills the edit box, runs the same search and moves
						// that keyword to the newest position.
						message.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								edittext.setText(message.getText().toString());
								serachList(message.getText().toString());
								remenlishi.setVisibility(View.GONE);
								sousuojieguo.setVisibility(View.VISIBLE);
								changeMessageHistory(message.getText()
										.toString());// 每次在数据库中添加数据
								MobclickAgent.onEvent(mContext,
										"b_home_search_history", message
												.getText().toString());
							}
						});
						// Deletes every History row whose content equals this row's text, then
						// rebuilds the list so the row disappears.
						delete.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									db.delete(History.class, WhereBuilder.b(
											"content", "=", message.getText()
													.toString()));
								} catch (DbException e) {
									e.printStackTrace();
								}
								// A full rebuild keeps the shown rows in step with the table after
								// the delete.
								getMessageHistoy();
							}
						});
						container.addView(inflate);
					}
				}
			} else {
				qingkonglishi.setVisibility(View.GONE);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the keyword search with the stored token and location; the reply is handled in the
	 * SEARCH_LIST case.
	 */
	public void serachList(String key) {
		getNetWorker().searchList(token, "2", key, lat, lng);
	}

	@Override
	protected void findView() {
		resous = new ArrayList<TextView>();
		edittext = (EditText) findViewById(R.id.edittext);
		right = (Button) findViewById(R.id.button_title_right);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		zonghe = (RadioButton) findViewById(R.id.zonghe);
		diaoyou = (RadioButton) findViewById(R.id.diaoyou);
		diaochang = (RadioButton) findViewById(R.id.diaochang);
		qunluo = (RadioButton) findViewById(R.id.qunluo);
		sousuojieguo = findViewById(R.id.sousuojieguo);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		// Refresh and load-more are both off, so the list shows only what a single reply returns.
		layout.setRefreshable(false);
		layout.setLoadmoreable(false);
		listview = (XtomListView) findViewById(R.id.listview);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		resou01 = (TextView) findViewById(R.id.resou01);
		resou02 = (TextView) findViewById(R.id.resou02);
		resou03 = (TextView) findViewById(R.id.resou03);
		resou04 = (TextView) findViewById(R.id.resou04);
		resou05 = (TextView) findViewById(R.id.resou05);
		resou06 = (TextView) findViewById(R.id.resou06);
		// The order of adds fixes which view gets which hot keyword index.
		resous.add(resou01);
		resous.add(resou02);
		resous.add(resou03);
		resous.add(resou04);
		resous.add(resou05);
		resous.add(resou06);
		remenlishi = (LinearLayout) findViewById(R.id.remenlishi);
		container = (LinearLayout) findViewById(R.id.container);
		qingkong = (TextView) findViewById(R.id.qingkong);
		qingkonglishi = (LinearLayout) findViewById(R.id.qingkonglishi);
		// Empty-result layout, shown in place of sousuojieguo.
		kongbailayout = findViewById(R.id.kongbailayout);
	}

	@Override
	protected void getExras() {

	}

	/**
	 * 改变数据库中用户输入的历史
	 */
	public void changeMessageHistory(String key) {
		// Rewrites the whole history table: all rows are read, the table is emptied, the list is
		// edited in memory and saved back, so the saved list fully replaces the old contents.
		try {
			List<History> all = db.findAll(History.class);
			db.deleteAll(History.class);
			if (all != null) {
				int size = all.size();
				// Only the first six stored entries are checked for a duplicate of key.
				if (size > 6) {
					size = 6;
				}
				for (int i = 0; i < size; i++) {
					Log.d("i", i + "");
					String content = all.get(i).getContent();
					// The first matching entry is removed so the key is stored once and moves to
					// the newest position.
					if (content.equals(key)) {
						all.remove(i);
						// Stops after one removal; the loop index would be off after removing
						// anyway.
						break;
					}
				}
				// The key is appended last, which getMessageHistoy reads as newest.
				all.add(new History(key));
				int size2 = all.size();
				// Keeps at most six entries by dropping the oldest: with a, b, c, d, e, f and key
				// g the list grows to seven, a is removed and b to g are saved; with key c, c is
				// removed first, re-added last, and six remain.
				if (size2 > 6) {
					all.remove(0);
				}
				db.saveAll(all);
			} else {
				// A null list means nothing was read, so only the new key is saved.
				db.save(new History(key));
			}
		} catch (DbException e1) {
			// On a database failure the error is printed and the list is still rebuilt from
			// whatever the table holds.
			e1.printStackTrace();
		}
		// Refreshes the shown history after every change.
		getMessageHistoy();
	}

	/**
	 * Shows the empty layout for a count of 0 and the results area otherwise.
	 */
	public void setViewVisibleOrGone(int totalCount) {
		if (totalCount == 0) {
			kongbailayout.setVisibility(View.VISIBLE);
			sousuojieguo.setVisibility(View.GONE);
		} else {
			kongbailayout.setVisibility(View.GONE);
			sousuojieguo.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows every field in hots as a row for the field tab; each row has badges, distance, today's
	 * count and up to six visitor avatars, and tapping it opens the field's page.
	 */
	class DiaoChangAdapter extends HemaAdapter {
		ArrayList<FPData> hots;

		public DiaoChangAdapter(Context context, ArrayList<FPData> hots) {
			super(context);
			this.hots = hots;
		}

		public DiaoChangAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			// Counts all entries in hots, with no cap, unlike the header which shows at most
			// three.
			return hots.size();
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
			ViewHolder holder = null;
			// Inflates a row only when there is no view to reuse; reused views carry their
			// ViewHolder in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_searchfield, null);
				holder = new ViewHolder();
				holder.top = convertView.findViewById(R.id.top1);
				holder.divider1 = convertView.findViewById(R.id.divider1);
				holder.divider2 = convertView.findViewById(R.id.divider2);
				holder.allitem = convertView.findViewById(R.id.allitem);
				holder.avatar = (ImageView) convertView
						.findViewById(R.id.avatar);
				holder.newset = (TextView) convertView.findViewById(R.id.newset);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.juli = (TextView) convertView.findViewById(R.id.position);
				holder.ivGuanFang = (TextView) convertView
						.findViewById(R.id.ivGuanFang);
				holder.ivfree = (TextView) convertView.findViewById(R.id.ivfree);
				holder.ivtype = (TextView) convertView.findViewById(R.id.ivtype);
				holder.renshu = (TextView) convertView.findViewById(R.id.renshu);
				holder.layoutavatar = (LinearLayout) convertView
						.findViewById(R.id.layoutavatar);
				holder.avatar1 = (ImageView) convertView
						.findViewById(R.id.avatar1);
				holder.avatar2 = (ImageView) convertView
						.findViewById(R.id.avatar2);
				holder.avatar3 = (ImageView) convertView
						.findViewById(R.id.avatar3);
				holder.avatar4 = (ImageView) convertView
						.findViewById(R.id.avatar4);
				holder.avatar5 = (ImageView) convertView
						.findViewById(R.id.avatar5);
				holder.avatar6 = (ImageView) convertView
						.findViewById(R.id.avatar6);
				holder.avatar7 = (ImageView) convertView
						.findViewById(R.id.avatar7);
				holder.divider3 = convertView.findViewById(R.id.divider3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The top block shows on the first row only.
			if (position == 0) {
				holder.top.setVisibility(View.VISIBLE);
			} else {
				holder.top.setVisibility(View.GONE);
			}
			// divider2 and divider3 are only used in the header rows; in this tab they are always
			// hidden.
			holder.divider2.setVisibility(View.GONE);
			holder.divider3.setVisibility(View.GONE);
			final FPData fpData = hots.get(position);
			String name = fpData.getName();
			holder.name.setText(name);
			DyhUtil.setImageOnImageVIew(mContext, holder.avatar,
					fpData.getAvatar());
			String confirm = fpData.getConfirm();
			// Only "0" hides the confirmation badge; any other value shows it.
			if (confirm.equals("0")) {
				holder.ivGuanFang.setVisibility(View.GONE);
			} else {
				holder.ivGuanFang.setVisibility(View.VISIBLE);
			}
			String isfree = fpData.getIsfree();
			// Three values are handled: "0" hides the badge and "1" and "2" set one of two texts;
			// any other value leaves the badge as the reused view had it.
			if (isfree.equals("0")) {
				holder.ivfree.setVisibility(View.GONE);
			} else if (isfree.equals("1")) {
				holder.ivfree.setText("免费");
				holder.ivfree.setVisibility(View.VISIBLE);
			} else if (isfree.equals("2")) {
				holder.ivfree.setText("收费");
				holder.ivfree.setVisibility(View.VISIBLE);
			}
			String type = fpData.getType();
			// An empty type hides its badge, otherwise the type text is shown as received.
			if (type.equals("")) {
				holder.ivtype.setVisibility(View.GONE);
			} else {
				holder.ivtype.setText(type);
				holder.ivtype.setVisibility(View.VISIBLE);
			}
			String distance = fpData.getDistance();
			// The distance string is shown as received with "km" appended, for example "3.2"
			// becomes "3.2km".
			holder.juli.setText(distance + "km");
			String num = fpData.getNum();
			// An empty or "0" count hides both the count text and the avatar strip; INVISIBLE
			// keeps their space so rows keep the same height.
			if (num.equals("") || num.equals("0")) {
				holder.renshu.setVisibility(View.INVISIBLE);
				holder.layoutavatar.setVisibility(View.INVISIBLE);
			} else {
				holder.renshu.setVisibility(View.VISIBLE);
				holder.layoutavatar.setVisibility(View.VISIBLE);
				holder.renshu.setText("今日垂钓" + num + "人");

				// 当前条目的六个头像位
				avatarss.clear();
				// avatarss is refilled with this row's six slots so index i always refers to
				// avatar(i+1) of the current row.
				avatarss.add(holder.avatar1);
				avatarss.add(holder.avatar2);
				avatarss.add(holder.avatar3);
				avatarss.add(holder.avatar4);
				avatarss.add(holder.avatar5);
				avatarss.add(holder.avatar6);
				ArrayList<FPClient> fpClients = fpData.getFPClients();
				int size = fpClients.size();
				// Up to six visitors fill slots 0 to size-1 and hide the rest, with avatar7
				// hidden; for example 4 visitors show slots 0 to 3 and hide 4 and 5, while 9
				// visitors show the first six and make avatar7 visible.
				if (size <= 6) {
					holder.avatar7.setVisibility(View.INVISIBLE);
					for (int i = 0; i < size; i++) {
						FPClient fpClient = fpClients.get(i);
						String fpavatar = fpClient.getFpavatar();
						avatarss.get(i).setVisibility(View.VISIBLE);
						DyhUtil.setImageOnImageVIew(mContext, avatarss.get(i),
								fpavatar);
					}
					for (int i = size; i < 6; i++) {
						avatarss.get(i).setVisibility(View.INVISIBLE);
					}
				} else {
					holder.avatar7.setVisibility(View.VISIBLE);
					for (int i = 0; i < 6; i++) {
						FPClient fpClient = fpClients.get(i);
						String fpavatar = fpClient.getFpavatar();
						avatarss.get(i).setVisibility(View.VISIBLE);
						DyhUtil.setImageOnImageVIew(mContext, avatarss.get(i),
								fpavatar);
					}
				}
			}
			String announceregdate = fpData.getAnnounceregdate();
			// An empty announceregdate hides the newset marker; any other value shows it.
			if (announceregdate.equals("")) {
				holder.newset.setVisibility(View.INVISIBLE);
			} else {
				holder.newset.setVisibility(View.VISIBLE);
			}
			// Tapping opens FishFieldHomePageActivity, passing the id under both "id" and
			// "field_id" and the distance under both "weizhi" and "juli".
			holder.allitem.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mContext,
							"b_home_search_result_click");
					Intent it = new Intent(mContext,
							FishFieldHomePageActivity.class);
					it.putExtra("id", fpData.getId());
					it.putExtra("weizhi", fpData.getDistance());
					it.putExtra("juli", fpData.getDistance());
					it.putExtra("field_id", fpData.getId());
					mContext.startActivity(it);
				}
			});

			return convertView;
		}

		/**
		 * Caches the view lookups of one row so a reused view skips findViewById.
		 */
		class ViewHolder {
			View top;
			View divider1;
			View divider2;
			View allitem;
			ImageView avatar;
			TextView newset;
			TextView name;
			TextView juli;
			TextView ivGuanFang;
			TextView ivfree;
			TextView ivtype;
			TextView renshu;
			LinearLayout layoutavatar;
			ImageView avatar1;
			ImageView avatar2;
			ImageView avatar3;
			ImageView avatar4;
			ImageView avatar5;
			ImageView avatar6;
			ImageView avatar7;
			View divider3;
		}
	}

	/**
	 * Adapter for the first tab: it lists groups from grRecommends under the header of client and
	 * field rows and shows at most three of them.
	 */
	class ZongHeAdapter extends HemaAdapter {
		ArrayList<GrRecommend> grRecommends;

		public ZongHeAdapter(Context mContext,
				ArrayList<GrRecommend> grRecommends) {
			super(mContext);
			this.grRecommends = grRecommends;
		}

		public ZongHeAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			// The count is capped at 3, so a reply with five groups shows three here while the
			// group tab shows all five.
			int size = grRecommends.size();
			if (size > 3) {
				size = 3;
			}
			return size;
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
			ViewHolder1 holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_searchgroup, null);
				holder = new ViewHolder1();
				holder.top = convertView.findViewById(R.id.top);
				holder.divider1 = convertView.findViewById(R.id.divider1);
				holder.divider2 = convertView.findViewById(R.id.divider2);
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
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder1) convertView.getTag();
			}
			// divider2 is visible only on the first row; its click handler below switches to the
			// group tab.
			if (position == 0) {
				holder.divider2.setVisibility(View.VISIBLE);
			} else {
				holder.divider2.setVisibility(View.GONE);
			}
			// The top block is always hidden in this tab.
			holder.top.setVisibility(View.GONE);
			GrRecommend grRecommend = grRecommends.get(position);
			final String id = grRecommend.getId();
			String imgurl = grRecommend.getImgurl();
			String name = grRecommend.getName();
			String content = grRecommend.getContent();
			String joincount = grRecommend.getJoincount();
			String joincount_max = grRecommend.getJoincount_max();
			// The image URL, name, description and the current and maximum member counts are shown
			// as received, with the maximum prefixed by "/".
			DyhUtil.setImageOnImageVIew(mContext, holder.avatar, imgurl);
			holder.qunname.setText(name);
			holder.qunjianjie.setText(content);
			holder.qunrongliang.setText(joincount);
			holder.sum.setText("/" + joincount_max);
			// Opens the group page for a result with request code 111; mContext must be an
			// Activity for the cast.
			holder.layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							QunLuoHomePageActivity.class);
					intent.putExtra("qun_id", id);
					((Activity) mContext)
							.startActivityForResult(intent, 111);
					MobclickAgent.onEvent(mContext,
							"b_home_search_result_click");
				}
			});
			// setChecked on the group button fires the radio listener, which already removes the
			// header and sets qunLuoAdapter; the next two lines do the same directly.
			holder.divider2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mContext,
							"b_home_search_result_more");
					qunluo.setChecked(true);
					listview.removeHeaderView(headview_search);
					listview.setAdapter(qunLuoAdapter);
				}
			});
			return convertView;
		}

		class ViewHolder1 {
			View top;
			View divider1;
			View divider2;
			View layout;
			ImageView avatar;
			TextView jieshao;
			TextView qunname;
			TextView qunjianjie;
			TextView qunrongliang;
			TextView sum;
		}
	}

	/**
	 * Adapter for the client tab: one row per entry in clients with avatar, nickname, age with a
	 * sex icon and a level image; tapping opens the client's page.
	 */
	class DiaoYouAdapter extends HemaAdapter {
		ArrayList<Client351> clients;

		public DiaoYouAdapter(Context mContext, ArrayList<Client351> clients) {
			super(mContext);
			this.clients = clients;
		}

		public DiaoYouAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			// Shows every client in the list; only the header copy is capped at three.
			return clients.size();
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
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_searchclient, null);
				holder = new ViewHolder();
				holder.top = convertView.findViewById(R.id.top);
				holder.divider1 = convertView.findViewById(R.id.divider1);
				holder.divider2 = convertView.findViewById(R.id.divider2);
				holder.allitem = convertView.findViewById(R.id.allitem);
				holder.avatar = (ImageView) convertView
						.findViewById(R.id.avatar);
				holder.nickname = (TextView) convertView
						.findViewById(R.id.nickname);
				holder.age = (TextView) convertView.findViewById(R.id.age);
				holder.level = (ImageView) convertView.findViewById(R.id.level);
				holder.divider3 = convertView.findViewById(R.id.divider3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position == 0) {
				holder.top.setVisibility(View.VISIBLE);
			} else {
				holder.top.setVisibility(View.GONE);
			}
			// divider2 and divider3 are only used in the header rows, so both are hidden here.
			holder.divider2.setVisibility(View.GONE);
			holder.divider3.setVisibility(View.GONE);
			Client351 client351 = clients.get(position);
			final String id = client351.getId();
			final String avatar = client351.getAvatar();
			final String nickname = client351.getNickname();
			final String age = client351.getAge();
			String sex = client351.getSex();
			String score = client351.getScore();
			DyhUtil.setImageOnImageVIew(mContext, holder.avatar, avatar);
			holder.nickname.setText(nickname);
			holder.age.setText(age);
			Drawable drawable = null;
			// The comparison is made on the constant, so a null sex gives no error and, like any
			// other value, gets the male drawable.
			if ("女".equals(sex)) {
				drawable = mContext.getResources().getDrawable(
						R.drawable.female);
			} else {
				drawable = mContext.getResources().getDrawable(R.drawable.male);
			}
			// setCompoundDrawables uses the drawable's bounds as given, so they are set to its
			// minimum size first or the icon would not show.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.age.setCompoundDrawables(drawable, null, null, null);
			// The level image resource is chosen from the score string by DyhUtil.getLevelImage.
			holder.level.setImageResource(DyhUtil.getLevelImage(score));
			holder.allitem.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mContext,
							"b_home_search_result_click");
					// Passes only the client id to ClientInfoActivity.
					Intent aIt1 = new Intent(mContext, ClientInfoActivity.class);
					aIt1.putExtra("id", id);
					mContext.startActivity(aIt1);
				}
			});
			return convertView;
		}

		class ViewHolder {
			View top;
			View divider1;
			View divider2;
			View allitem;
			ImageView avatar;
			TextView nickname;
			TextView age;
			ImageView level;
			View divider3;
		}
	}

	/**
	 * Adapter for the group tab: the full grRecommends list with no cap, with the top block on the
	 * first row and no link to another tab.
	 */
	class QunLuoAdapter extends HemaAdapter {
		ArrayList<GrRecommend> grRecommends;

		public QunLuoAdapter(Context mContext,
				ArrayList<GrRecommend> grRecommends) {
			super(mContext);
			this.grRecommends = grRecommends;
		}

		public QunLuoAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			int size = grRecommends.size();
			return size;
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
			ViewHolder1 holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_searchgroup, null);
				holder = new ViewHolder1();
				holder.top = convertView.findViewById(R.id.top);
				holder.divider1 = convertView.findViewById(R.id.divider1);
				holder.divider2 = convertView.findViewById(R.id.divider2);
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
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder1) convertView.getTag();
			}
			// Only the first row shows the top block; divider2 is hidden on every row.
			if (position == 0) {
				holder.top.setVisibility(View.VISIBLE);
			} else {
				holder.top.setVisibility(View.GONE);
			}
			holder.divider2.setVisibility(View.GONE);
			GrRecommend grRecommend = grRecommends.get(position);
			final String id = grRecommend.getId();
			String imgurl = grRecommend.getImgurl();
			String name = grRecommend.getName();
			String content = grRecommend.getContent();
			String joincount = grRecommend.getJoincount();
			String joincount_max = grRecommend.getJoincount_max();
			DyhUtil.setImageOnImageVIew(mContext, holder.avatar, imgurl);
			holder.qunname.setText(name);
			holder.qunjianjie.setText(content);
			holder.qunrongliang.setText(joincount);
			holder.sum.setText("/" + joincount_max);
			// Opens the group page with request code 111, like the first tab but without sending
			// an analytics event.
			holder.layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							QunLuoHomePageActivity.class);
					intent.putExtra("qun_id", id);
					((Activity) mContext)
							.startActivityForResult(intent, 111);
				}
			});
			return convertView;
		}

		class ViewHolder1 {
			View top;
			View divider1;
			View divider2;
			View layout;
			ImageView avatar;
			TextView jieshao;
			TextView qunname;
			TextView qunjianjie;
			TextView qunrongliang;
			TextView sum;
		}
	}

	/**
	 * Nothing is done before or after a request returns; all work happens in the success case.
	 */
	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		// The request type recorded on the task selects how the result is cast and handled.
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		case SEARCH_LIST:
			// The tab bar appears only once a keyword search has returned.
			radiogroup.setVisibility(View.VISIBLE);
			// The header is detached and emptied before rebuilding and attached again near the
			// end, so each reply leaves exactly one copy holding only its own rows.
			listview.removeHeaderView(headview_search);
			viewgroup.removeAllViews();
			progressbar.setVisibility(View.GONE);
			MResult<SearchList> ffResult = (MResult<SearchList>) baseResult;
			ArrayList<SearchList> objects2 = ffResult.getObjects();
			// All result lists and counts come from the first object of the reply.
			SearchList searchList = objects2.get(0);
			totalCount_client = searchList.getTotalCount_client();
			// The client count is capped at 3 and used as the number of header rows, for example a
			// total of 10 builds 3 rows; the field count below is capped the same way.
			if (totalCount_client > 3) {
				totalCount_client = 3;
			}
			ArrayList<Client351> clients = searchList.getClients();
			totalCount_field = searchList.getTotalCount_field();
			if (totalCount_field > 3) {
				totalCount_field = 3;
			}
			final ArrayList<FPData> hots = searchList.getHots();
			// The group count is not capped, because groups are shown by the adapter rather than
			// in the header.
			totalCount_group = searchList.getTotalCount_group();
			ArrayList<GrRecommend> grRecommends = searchList
					.getGrRecommends();
			// All three counts being 0 shows the empty layout and sends "0" with the analytics
			// event; any hit sends "1".
			if (totalCount_client == 0 && totalCount_field == 0
					&& totalCount_group == 0) {
				MobclickAgent.onEvent(mContext,
						"b_home_search_result_is_none", "0");
				kongbailayout.setVisibility(View.VISIBLE);
				sousuojieguo.setVisibility(View.GONE);
			} else {
				MobclickAgent.onEvent(mContext,
						"b_home_search_result_is_none", "1");
				kongbailayout.setVisibility(View.GONE);
				sousuojieguo.setVisibility(View.VISIBLE);
			}
			// Builds each client header row by hand from the client row layout, with no view
			// reuse, filled the same way as DiaoYouAdapter.getView.
			for (int i = 0; i < totalCount_client; i++) {
				View convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_searchclient, null);
				View top = convertView.findViewById(R.id.top);
				View divider1 = convertView.findViewById(R.id.divider1);
				View divider2 = convertView.findViewById(R.id.divider2);
				View allitem = convertView.findViewById(R.id.allitem);
				ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
				TextView nickname = (TextView) convertView.findViewById(R.id.nickname);
				TextView age = (TextView) convertView.findViewById(R.id.age);
				ImageView level = (ImageView) convertView.findViewById(R.id.level);
				View divider3 = convertView.findViewById(R.id.divider3);
				// The first row shows the top block and divider2 and the last shows divider3; with
				// 3 rows, row 0 gets top and divider2 and row 2 gets divider3, and with a single
				// row all three show on it.
				if (i == 0) {
					divider2.setVisibility(View.VISIBLE);
					top.setVisibility(View.VISIBLE);
				} else {
					divider2.setVisibility(View.GONE);
					top.setVisibility(View.GONE);
				}
				if (i == totalCount_client - 1) {
					divider3.setVisibility(View.VISIBLE);
				} else {
					divider3.setVisibility(View.GONE);
				}
				// Entries are taken by index up to the capped count.
				Client351 client351 = clients.get(i);
				final String id = client351.getId();
				final String avatar2 = client351.getAvatar();
				final String nickname2 = client351.getNickname();
				final String age2 = client351.getAge();
				final String sex = client351.getSex();
				final String score = client351.getScore();
				DyhUtil.setImageOnImageVIew(mContext, avatar, avatar2);
				nickname.setText(nickname2);
				age.setText(age2);
				Drawable drawable = null;
				if ("女".equals(sex)) {
					drawable = mContext.getResources().getDrawable(
							R.drawable.female);
				} else {
					drawable = mContext.getResources().getDrawable(
							R.drawable.male);
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				age.setCompoundDrawables(drawable, null, null, null);
				level.setImageResource(DyhUtil.getLevelImage(score));
				allitem.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(mContext,
								"b_home_search_result_click");
						Intent aIt1 = new Intent(mContext,
								ClientInfoActivity.class);
						aIt1.putExtra("id", id);
						mContext.startActivity(aIt1);
					}
				});
				// divider2, visible on the first row only, switches to the client tab.
				divider2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						diaoyou.setChecked(true);
						listview.removeHeaderView(headview_search);
						listview.setAdapter(diaoYouAdapter);
					}
				});
				viewgroup.addView(convertView);
			}
			// Builds each field header row by hand from the field row layout; the top block is
			// always hidden and badges, count and avatars follow the same rules as
			// DiaoChangAdapter.getView.
			for (int i = 0; i < totalCount_field; i++) {
				View convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_searchfield, null);
				View top = convertView.findViewById(R.id.top1);
				top.setVisibility(View.GONE);
				View divider1 = convertView.findViewById(R.id.divider1);
				View divider2 = convertView.findViewById(R.id.divider2);
				View allitem = convertView.findViewById(R.id.allitem);
				ImageView avatar = (ImageView) convertView
						.findViewById(R.id.avatar);
				TextView newset = (TextView) convertView.findViewById(R.id.newset);
				TextView name = (TextView) convertView.findViewById(R.id.name);
				TextView position = (TextView) convertView
						.findViewById(R.id.position);
				TextView ivGuanFang = (TextView) convertView
						.findViewById(R.id.ivGuanFang);
				TextView ivfree = (TextView) convertView
						.findViewById(R.id.ivfree);
				TextView ivtype = (TextView) convertView
						.findViewById(R.id.ivtype);
				TextView renshu = (TextView) convertView
						.findViewById(R.id.renshu);
				LinearLayout layoutavatar = (LinearLayout) convertView
						.findViewById(R.id.layoutavatar);
				ImageView view1 = (ImageView) convertView
						.findViewById(R.id.avatar1);
				ImageView view2 = (ImageView) convertView
						.findViewById(R.id.avatar2);
				ImageView view3 = (ImageView) convertView
						.findViewById(R.id.avatar3);
				ImageView view4 = (ImageView) convertView
						.findViewById(R.id.avatar4);
				ImageView view5 = (ImageView) convertView
						.findViewById(R.id.avatar5);
				ImageView view6 = (ImageView) convertView
						.findViewById(R.id.avatar6);
				ImageView avatar7 = (ImageView) convertView
						.findViewById(R.id.avatar7);
				View divider3 = convertView.findViewById(R.id.divider3);
				// divider2 shows on the first field row and divider3 on the last, marking the
				// start and end of the field section.
				if (i == 0) {
					divider2.setVisibility(View.VISIBLE);
				} else {
					divider2.setVisibility(View.GONE);
				}
				if (i == totalCount_field - 1) {
					divider3.setVisibility(View.VISIBLE);
				} else {
					divider3.setVisibility(View.GONE);
				}
				final FPData fpData = hots.get(i);
				String name2 = fpData.getName();
				name.setText(name2);
				DyhUtil.setImageOnImageVIew(mContext, avatar,
						fpData.getAvatar());
				String confirm = fpData.getConfirm();
				if (confirm.equals("0")) {
					ivGuanFang.setVisibility(View.GONE);
				} else {
					ivGuanFang.setVisibility(View.VISIBLE);
				}
				String isfree = fpData.getIsfree();
				if (isfree.equals("0")) {
					ivfree.setVisibility(View.GONE);
				} else if (isfree.equals("1")) {
					ivfree.setText("免费");
					ivfree.setVisibility(View.VISIBLE);
				} else if (isfree.equals("2")) {
					ivfree.setText("收费");
					ivfree.setVisibility(View.VISIBLE);
				}

				String type = fpData.getType();
				if (type.equals("")) {
					ivtype.setVisibility(View.GONE);
				} else {
					ivtype.setText(type);
					ivtype.setVisibility(View.VISIBLE);
				}

				String distance = fpData.getDistance();
				position.setText(distance + "km");
				String num = fpData.getNum();
				if (num.equals("") || num.equals("0")) {
					renshu.setVisibility(View.INVISIBLE);
					layoutavatar.setVisibility(View.INVISIBLE);
				} else {
					renshu.setVisibility(View.VISIBLE);
					layoutavatar.setVisibility(View.VISIBLE);
					renshu.setText("今日垂钓" + num + "人");

					// 当前条目的六个头像位
					avatarss.clear();
					// The shared list is refilled with this header row's slots, so index j refers
					// to avatar(j+1) of the row being built.
					avatarss.add(view1);
					avatarss.add(view2);
					avatarss.add(view3);
					avatarss.add(view4);
					avatarss.add(view5);
					avatarss.add(view6);
					ArrayList<FPClient> fpClients = fpData.getFPClients();
					int size = fpClients.size();
					// The same rule as in the adapter: up to six visitors fill their slots and
					// hide the rest with avatar7 hidden, and more than six fill all six and show
					// avatar7.
					if (size <= 6) {
						avatar7.setVisibility(View.INVISIBLE);
						for (int j = 0; j < size; j++) {
							FPClient fpClient = fpClients.get(j);
							String fpavatar = fpClient.getFpavatar();
							avatarss.get(j).setVisibility(View.VISIBLE);
							DyhUtil.setImageOnImageVIew(mContext,
									avatarss.get(j), fpavatar);
						}
						for (int j = size; j < 6; j++) {
							avatarss.get(j).setVisibility(View.INVISIBLE);
						}
					} else {
						avatar7.setVisibility(View.VISIBLE);
						for (int j = 0; j < 6; j++) {
							FPClient fpClient = fpClients.get(j);
							String fpavatar = fpClient.getFpavatar();
							avatarss.get(j).setVisibility(View.VISIBLE);
							DyhUtil.setImageOnImageVIew(mContext,
									avatarss.get(j), fpavatar);
						}
					}
				}
				String announceregdate = fpData.getAnnounceregdate();
				if (announceregdate.equals("")) {
					newset.setVisibility(View.INVISIBLE);
				} else {
					newset.setVisibility(View.VISIBLE);
				}
				// Passes the same extras as the adapter's row click, so both paths open the field
				// page the same way.
				allitem.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(mContext,
								"b_home_search_result_click");
						Intent bIt = new Intent(mContext,
								FishFieldHomePageActivity.class);
						bIt.putExtra("id", fpData.getId());
						bIt.putExtra("weizhi", fpData.getDistance());
						bIt.putExtra("juli", fpData.getDistance());
						bIt.putExtra("field_id", fpData.getId());
						mContext.startActivity(bIt);
					}
				});
				// divider2 on the first field row switches to the field tab.
				divider2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						diaochang.setChecked(true);
						listview.removeHeaderView(headview_search);
						listview.setAdapter(diaoChangAdapter);
					}
				});
				viewgroup.addView(convertView);
			}
			// The header is attached before the adapter is set, so it shows above the first tab's
			// rows.
			listview.addHeaderView(headview_search);

			// The list under the header shows groups, up to three, and grRecommends is also shared
			// with the group tab adapter.
			zongHeAdapter = new ZongHeAdapter(mContext, grRecommends);
			listview.setAdapter(zongHeAdapter);

			// The tab adapters are built after the first tab's adapter is set and are only used
			// when a tab is chosen.
			diaoYouAdapter = new DiaoYouAdapter(mContext, clients);
			diaoChangAdapter = new DiaoChangAdapter(mContext, hots);
			qunLuoAdapter = new QunLuoAdapter(mContext, grRecommends);
			break;
		case SEARCH_LIST_HOT:
			// Fills the hot-keyword views with up to six entries; with fewer entries the remaining
			// views keep their previous text and listener.
			MResult<SearchListHot> ffResult1 = (MResult<SearchListHot>) baseResult;
			ArrayList<SearchListHot> objects = ffResult1.getObjects();
			int size2 = objects.size();
			if (size2 > 6) {
				size2 = 6;
			}
			for (int i = 0; i < size2; i++) {
				// Each entry's text is captured for its own click handler, which runs the same
				// search steps as a history tap.
				final String content = objects.get(i).getContent();
				resous.get(i).setText(objects.get(i).getContent());
				resous.get(i).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						edittext.setText(content);
						serachList(content);
						remenlishi.setVisibility(View.GONE);
						sousuojieguo.setVisibility(View.VISIBLE);
						changeMessageHistory(content);// 每次在数据库中添加数据
						MobclickAgent.onEvent(mContext,
								"b_home_search_hot", content);
					}
				});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Server or transport failures are not handled, so the progress bar and tab bar stay as they
	 * were and no results are shown.
	 */
	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
	}
}
