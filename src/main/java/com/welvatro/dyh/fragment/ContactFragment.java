package com.welvatro.dyh.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhFragment;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.NoticeShortList;
import com.welvatro.dyh.R;
import com.welvatro.dyh.SearchNewsActivity;
import com.welvatro.dyh.activity.AddFriendNewActivity;
import com.welvatro.dyh.activity.TabActivity;
import com.welvatro.dyh.adapter.ContactfragmentAdapter;
import com.welvatro.dyh.db.GroupDBHelper;
import com.welvatro.dyh.model.Notice;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.view.ContactAddPopupMenu;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.chat.FirPagCount;
import com.welvatro.hm_FrameWork.chat.FirPagDBClient;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 会话
 */
public class ContactFragment extends DyhFragment {
	private ImageButton titleRight;
	private User user;
	private TextView titleText;
	private ProgressBar progressBar;
	private ImageButton contactadd;
	TextView xiaoxi1, tongxunlu1;
	private RadioGroup contact121;
	private ContactAddPopupMenu popupMenu;
	private int unreadCount;
	private XtomRefreshLoadmoreLayout layout;
	private XtomListView listView;
	private GroupDBHelper dbHelper;
	private ArrayList<FirPagCount> counts = new ArrayList<FirPagCount>();
	private ArrayList<Notice> notices = new ArrayList<Notice>();
	ConReceive receiver;
	private FirPagDBClient firPagDBClient;
	ArrayList<NoticeShortList> abnotices = new ArrayList<NoticeShortList>();
	List<Conversation> allConversationList = new ArrayList<Conversation>();
	ContactfragmentAdapter contactfragmentAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate. findView assigns layout and progressBar, which
		// getConversationList uses, so they must be set before onResume.
		setContentView(R.layout.fragment_contact);
		super.onCreate(savedInstanceState);
		user = DyhApplication.getInstance().getUser();
		// Each ".RongChatYCQ" broadcast rebuilds the conversation list. The receiver registered
		// here is unregistered in onDestroy, so the two calls must stay paired.
		receiver = new ConReceive();
		IntentFilter filter = new IntentFilter();
		filter.addAction(".RongChatYCQ");
		getActivity().registerReceiver(receiver, filter);
		listView = (XtomListView) findViewById(R.id.listview);
		addHeadView = LayoutInflater.from(getActivity()).inflate(
				R.layout.contactaddheadview, null);
		newSouSuo = addHeadView.findViewById(R.id.top_sousuo);
		newSouSuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it1 = new Intent(getActivity(),
						SearchNewsActivity.class);
				getActivity().startActivity(it1);
			}
		});
		// The search header is added here, before getConversationList first sets an adapter in
		// onResume.
		listView.addHeaderView(addHeadView);
	}
	/**
	 * Loads conversations from RongIMClient and shows them through a new adapter, replacing any
	 * earlier one.
	 */
	public void getConversationList() {
		List<Conversation> easyList = RongIMClient.getInstance()
				.getConversationList();
		if (easyList != null) {
			// Drop conversations from sender ids 2 and 6
			for (int i = 0; i < easyList.size(); i++) {
				Conversation conversation = easyList.get(i);
				String senderUserId = conversation.getSenderUserId();
				// Both equals checks below treat a null sender id as no match.
				Log.d("senderUserIdsenderUserId", String.valueOf(senderUserId));
				if ("2".equals(senderUserId)) {
					easyList.remove(i);
					// Stepping back after a removal keeps the element that shifted into slot i
					// from being skipped. For example, removing index 1 of five moves the old
					// index 2 to index 1.
					i--;
				}
				if ("6".equals(senderUserId)) {
					easyList.remove(i);
					i--;
				}
			}
		}
		// The list is shown and the spinner hidden even when easyList is null.
		layout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		contactfragmentAdapter = new ContactfragmentAdapter(easyList,
				ContactFragment.this, user.getId());
		listView.setAdapter(contactfragmentAdapter);
	}
	private Integer currentPage = 0;
	View addHeadView;
	View newSouSuo;
	
	private void noticeShortList() {
		getNetWorker().noticeShortList(user.getToken());
	}

	private void noticeList(String page) {
		getNetWorker().noticeList(user.getToken(), "1", page);
	}
	
	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		// The dialog shown here for NOTICE_SAVEOPERATE is closed in callAfterDataBack.
		case NOTICE_SAVEOPERATE:
			showProgressDialog("请稍后");
			break;
		default:
			break;
		}
	}
	private void unReadNotice() {
		getNetWorker().noticeUnread(user.getToken(), "1");
	}
	@Override
	public void onResume() {
		// The list is rebuilt on every resume, so changes made in other screens appear when
		// returning.
		unReadNotice();
		getConversationList();
		super.onResume();
	}
	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}
	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case NOTICE_SAVEOPERATE:
			cancelProgressDialog();
			break;
		default:
			break;
		}
	}
	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
	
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
		xiaoxi1 = (TextView) findViewById(R.id.xiaoxi1);
		tongxunlu1 = (TextView) findViewById(R.id.tongxunlu1);
		contactadd = (ImageButton) findViewById(R.id.contactadd);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		// Pull-to-refresh and load-more are off because getConversationList loads everything in
		// one call.
		layout.setRefreshable(false);
		layout.setLoadmoreable(false);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
	}
	@Override
	protected void setListener() {
		tongxunlu1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(),
						"b_contact_top_addressbook");
				// This cast requires the fragment to be hosted by TabActivity.
				TabActivity tabActivity = (TabActivity) getActivity();
				tabActivity.toogleFragment(MailListFragment.class);
			}
		});
		contactadd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent tIntent = new Intent(getActivity(),
						AddFriendNewActivity.class);
				tIntent.putExtra("keytype", "2");
				getActivity().startActivity(tIntent);
			}
		});
	}
	class ConReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			getConversationList();
		}
	}

}
