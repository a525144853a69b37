/*
 * Hosts the main tabs as fragments and keeps at most one visible. Tabs 1 and 2 open for anyone.
 * The other tabs and the add button need a logged-in user; without one, the check moves back to
 * the last public tab and the login screen opens. On creation it connects chat when a user exists,
 * starts location and shows the first tab. An intent extra or a saved preference can then switch
 * to the mail list tab.
 */
package com.welvatro.dyh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhLocation;
import com.welvatro.dyh.CreatActivity;
import com.welvatro.dyh.R;
import com.welvatro.dyh.fragment.ContactFragment;
import com.welvatro.dyh.fragment.FirstPageFragment;
import com.welvatro.dyh.fragment.FishGroupFragment;
import com.welvatro.dyh.fragment.MailListFragment;
import com.welvatro.dyh.fragment.MyFishingFriendFragment;
import com.welvatro.dyh.fragment.MyFragment;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.chat.ChatConfig;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import xtom.frame.XtomActivityManager;
import xtom.frame.util.XtomSharedPreferencesUtil;

/**
 * 主界面：底部标签切换首页、钓友圈、钓友、会话、我的；中间的“+”打开发布选择。
 */
public class TabActivity extends FragmentActivity {
	private Activity mContext = this;
	private RadioGroup radioGroup;
	private RadioButton radiobutton1;
	private View add;
	/**
	 * Last selected tab that needs no login; used to undo a check when no user is logged in.
	 */
	private int lastPublicCheckedId = R.id.radiobutton1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab);
		XtomActivityManager.add(this);
		// setListener runs before radiobutton1 is checked, so that check can go through the
		// listener and show the first tab.
		findView();
		setListener();
		User user = DyhApplication.getInstance().getUser();
		if (user != null)
			connectChat(user.getToken());
		DyhLocation.getInstance().startLocation();
		radiobutton1.setChecked(true);
		// Runs after the first tab is set up, so a mail list switch, if requested, replaces it.
		change(getIntent());
	}

	/** 连接即时通讯；收到消息时广播 .RongChatYCQ，会话和聊天界面据此刷新。 */
	private void connectChat(String token) {
		RongIMClient.init(mContext);
		RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
			@Override
			public boolean onReceived(Message message, int left) {
				sendBroadcast(new Intent(".RongChatYCQ"));
				// Returns false, so the message is not marked as handled here; the broadcast only
				// signals that something arrived.
				return false;
			}
		});
		RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onSuccess(String userId) {
				// Stores the chat user id in ChatConfig; connection errors are ignored and no
				// retry happens here.
				ChatConfig.LOGIN_CID = userId;
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
			}

			@Override
			public void onTokenIncorrect() {
				// A rejected token sends the user to log in again.
				toLoginFromMain();
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		change(intent);
	}

	private void change(Intent intent) {
		String name = XtomSharedPreferencesUtil.get(mContext, "FragmentName");
		if ("MailListFragment".equals(intent.getStringExtra("change"))
				|| "MailListFragment".equals(name)) {
			// The preference is cleared so the switch happens once, not on every later intent.
			XtomSharedPreferencesUtil.save(mContext, "FragmentName", "");
			toogleFragment(MailListFragment.class);
		}
	}

	/** 显示某个标签页的 Fragment，其余的隐藏；第一次显示时才创建。 */
	public void toogleFragment(Class<? extends Fragment> c) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// Every added fragment is hidden first, then the target is shown or added, so at most one
		// tab is visible after the commit.
		if (manager.getFragments() != null)
			for (Fragment f : manager.getFragments())
				if (f != null)
					transaction.hide(f);
		// Fragments are tagged with their class name, so each tab class has at most one instance.
		Fragment fragment = manager.findFragmentByTag(c.getName());
		if (fragment == null) {
			try {
				// newInstance needs a public no-argument constructor; any failure is rethrown
				// unchecked.
				fragment = c.newInstance();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			transaction.add(R.id.content, fragment, c.getName());
		} else {
			transaction.show(fragment);
		}
		// commitAllowingStateLoss lets the switch happen even after state has been saved;
		// executePendingTransactions makes the new fragment findable by tag on the next call.
		transaction.commitAllowingStateLoss();
		manager.executePendingTransactions();
	}

	public void toLoginFromMain() {
		Intent it = new Intent(mContext, LoginActivity.class);
		// is_comemain tells the login screen it was opened from here.
		it.putExtra("is_comemain", true);
		startActivity(it);
	}


	private void findView() {
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		radiobutton1 = (RadioButton) findViewById(R.id.radiobutton1);
		add = findViewById(R.id.tab_add);
	}

	private void setListener() {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radiobutton1 || checkedId == R.id.radiobutton2)
					lastPublicCheckedId = checkedId;
				if (checkedId == R.id.radiobutton1)
					toogleFragment(FirstPageFragment.class);
				else if (checkedId == R.id.radiobutton2)
					toogleFragment(FishGroupFragment.class);
				else if (DyhApplication.getInstance().getUser() == null) {
					// Checking the previous public tab fires this listener again, which shows that
					// tab's fragment.
					group.check(lastPublicCheckedId);
					toLoginFromMain();
				} else if (checkedId == R.id.radiobutton3)
					toogleFragment(MyFishingFriendFragment.class);
				else if (checkedId == R.id.radiobutton4)
					toogleFragment(ContactFragment.class);
				else if (checkedId == R.id.radiobutton5)
					toogleFragment(MyFragment.class);
			}
		});
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DyhApplication.getInstance().getUser() == null)
					toLoginFromMain();
				else
					startActivity(new Intent(mContext, CreatActivity.class));
			}
		});
	}

	@Override
	protected void onDestroy() {
		XtomActivityManager.remove(this);
		super.onDestroy();
	}
}
