package com.welvatro.dyh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.dyh.activity.ChooseQunLuoFriendActivity;
import com.welvatro.dyh.activity.TabActivity;
import com.welvatro.dyh.adapter.QunZuListActivityAdapter;
import com.welvatro.dyh.model.GroupList;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.parsejson.MResult;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 群组列表
 * @ClassName: QunZuListActivity 
 *
 */
public class QunZuListActivity extends DyhActivity{
	
	QunZuListActivityAdapter adapter;
	ImageButton button_title_left;
	TextView button_title_right;
	View inflate;
	TextView text_title;
	TextView kongbaitishi;
	
	/**
	 * Set from the "keytype" intent extra in getExras and sent with every group list request; when
	 * results arrive, "1" selects the recommended title, "2" the plain title, and any other value
	 * leaves the title unchanged.
	 */
	String keytype;
	String token;
	
	private XtomRefreshLoadmoreLayout layout;
	private XtomListView listview;
	private ProgressBar progressbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_qunzulist);
		super.onCreate(savedInstanceState);
		User user = DyhApplication.getInstance().getUser();
		// The current user's session token is read once here and reused for every list request,
		// including the reloads in onRestart.
		token = user.getToken();
		// Starts the first load; the list is filled only later, when callBackForServerSuccess
		// receives the GROUP_LIST response.
		getGroupList();
	}
	
	/**
	 * getGroupList(获取群组列表)
	 */
	private void getGroupList() {
		getNetWorker().getGroupList(token,keytype);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Requests the list again each time the activity returns to the foreground, so changes
		// made on another screen, such as creating a group, appear without reopening this one.
		getGroupList();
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
		
		DyhHttpInformation infor = (DyhHttpInformation) netTask.getHttpInformation();
		// Only GROUP_LIST responses are handled; any other request type reaches default and is
		// ignored.
		switch (infor) {
		
		//查询群组列表
		case GROUP_LIST:
			@SuppressWarnings("unchecked")
			String page = netTask.getParams().get("page");
			MResult<GroupList> result = (MResult<GroupList>) baseResult;
			ArrayList<GroupList> list = result.getObjects();
			if (keytype.equals("1")) {
				text_title.setText("群落推荐");
			}else if (keytype.equals("2")) {
				text_title.setText("群落");
			}
			// A new adapter is built for each response, so the whole list is replaced rather than
			// extended page by page.
			adapter = new QunZuListActivityAdapter(this, list);
			// A null or empty result shows the empty-hint text and detaches the list view from any
			// adapter; otherwise the hint is hidden and the new adapter is attached.
			if (adapter != null && (list == null || list.size() == 0) ) {
				kongbaitishi.setVisibility(View.VISIBLE);
				listview.setAdapter(null);
			}else{
				kongbaitishi.setVisibility(View.GONE);
				listview.setAdapter(adapter);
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
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		listview = (XtomListView) findViewById(R.id.listview);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		kongbaitishi = (TextView) findViewById(R.id.kongbaitishi);
		button_title_left = (ImageButton) findViewById(R.id.button_title_left);
		button_title_right = (TextView) findViewById(R.id.button_title_right);
		text_title = (TextView) findViewById(R.id.text_title);
	}

	@Override
	protected void getExras() {
		keytype = mIntent.getStringExtra("keytype");
	}

	@Override
	protected void setListener() {
		button_title_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The target tab is both saved to shared preferences and passed as the "change"
				// extra, and finishing removes this screen from the back stack.
				XtomSharedPreferencesUtil.save(QunZuListActivity.this.getApplication(), "FragmentName", "MailListFragment");
				Intent intent = new Intent(QunZuListActivity.this,TabActivity.class);
				intent.putExtra("change", "MailListFragment");
				startActivity(intent);
				finish();
			}
		});
		button_title_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logs an analytics event, then opens the friend picker while leaving this screen
				// on the stack, so returning triggers onRestart and a fresh list load.
				MobclickAgent.onEvent(mContext, "b_contact_list_group-creat");
				Intent intent= new Intent(QunZuListActivity.this,ChooseQunLuoFriendActivity.class);
				startActivity(intent);
			}
		});
	}
}
