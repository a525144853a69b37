/*
 * Shows a group's details fetched from the server and offers the member list, invite and rename
 * screens, plus leaving or dissolving the group. onCreate requests the group for groupid, and the
 * success callback fills the views and stores infor. The stored infor both enables the exit button
 * and chooses the operation code it sends. Returning from any child screen fetches the group
 * again, so changes made there appear here.
 */
package com.welvatro.dyh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvatro.dyh.activity.MyFishingFriendQunZuActivity;
import com.welvatro.dyh.model.FishingGroupInfor;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import xtom.frame.util.XtomToastUtil;

/**
 * 群落资料：简介、成员、邀请、改名，退出或解散（群主）。解散返回 RESULT_OK，退出返回 136
 */
public class QunZiLiaoActivity extends DyhActivity {
	private TextView titleText, name, content, city, joincount, members, invite, rename;
	private ImageButton titleLeft;
	private Button exit;
	private String groupid, token;
	private FishingGroupInfor infor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so that the lookups in findView can find their
		// ids.
		setContentView(R.layout.activity_qunziliao);
		super.onCreate(savedInstanceState);
		token = getApplicationContext().getUser().getToken();
		// groupid must already be read from the intent here, because it is the only key for the
		// fetch.
		getNetWorker().fishingGroupGet(token, groupid);
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		name = (TextView) findViewById(R.id.name);
		content = (TextView) findViewById(R.id.content);
		city = (TextView) findViewById(R.id.city);
		joincount = (TextView) findViewById(R.id.joincount);
		members = (TextView) findViewById(R.id.members);
		invite = (TextView) findViewById(R.id.invite);
		rename = (TextView) findViewById(R.id.rename);
		exit = (Button) findViewById(R.id.exit);
	}

	@Override
	protected void getExras() {
		groupid = mIntent.getStringExtra("groupid");
	}

	/**
	 * Every child screen gets the same groupid and token and request code 1. The code is never
	 * checked, because onActivityResult reloads on any return.
	 */
	private void open(Class<?> c) {
		Intent it = new Intent(mContext, c);
		it.putExtra("groupid", groupid);
		it.putExtra("token", token);
		startActivityForResult(it, 1);
	}

	@Override
	protected void setListener() {
		titleText.setText(mIntent.getStringExtra("topic_name"));
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		members.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(QunChengYuanListActivity.class);
			}
		});
		invite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(MyFishingFriendQunZuActivity.class);
			}
		});
		rename.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(ChangeQunZuNameActivity.class);
			}
		});
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button does nothing until the first fetch has stored infor, since the
				// operation code depends on its adminflag.
				if (infor == null)
					return;
				// 群主解散(14)，其他成员退出(11)
				getNetWorker().groupOperate(token, "2".equals(infor.getAdminflag()) ? "14" : "11", "", groupid);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs on every return, whatever the request or result code, including a cancel, so the
		// shown name and member count stay current.
		getNetWorker().fishingGroupGet(token, groupid);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		// Only group operations get a progress dialog. callAfterDataBack cancels it for every
		// request, which is harmless when none was shown.
		if (netTask.getHttpInformation() == DyhHttpInformation.GROUP_OPERATE)
			showProgressDialog("请稍候");
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		cancelProgressDialog();
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
		if (netTask.getHttpInformation() == DyhHttpInformation.GROUP_OPERATE) {
			// The outcome is decided from the keytype that was sent, not from the response. 14
			// gives the dissolve toast and RESULT_OK, and anything else gives the leave toast and
			// result 136.
			boolean dissolve = "14".equals(netTask.getParams().get("keytype"));
			XtomToastUtil.showShortToast(mContext, dissolve ? "群落已解散" : "已退出群落");
			setResult(dissolve ? RESULT_OK : 136);
			finish();
			return;
		}
		// Any other success is the fishingGroupGet reply, which is taken to hold at least one
		// group; only the first is used.
		@SuppressWarnings("unchecked")
		HemaArrayResult<FishingGroupInfor> result = (HemaArrayResult<FishingGroupInfor>) baseResult;
		infor = result.getObjects().get(0);
		name.setText(infor.getName());
		content.setText(infor.getContent());
		city.setText(infor.getCity());
		joincount.setText("成员 " + infor.getJoincount() + " 人");
		// Adminflag 1 or 2 shows invite and rename, but only 2 also labels the button as dissolve.
		// For example, flag 1 shows both links with a leave button, while flag 0 hides both links.
		boolean admin = "1".equals(infor.getAdminflag()) || "2".equals(infor.getAdminflag());
		invite.setVisibility(admin ? View.VISIBLE : View.GONE);
		rename.setVisibility(admin ? View.VISIBLE : View.GONE);
		exit.setText("2".equals(infor.getAdminflag()) ? "解散群落" : "退出群落");
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
		showTextDialog(baseResult.getMsg());
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		showTextDialog("获取群落资料失败");
	}
}
