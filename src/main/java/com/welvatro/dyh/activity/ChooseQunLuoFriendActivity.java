/*
 * Builds a group from a name, a city and a set of checked clients. Clients arrive in pages from
 * clientList and go into two parallel lists that back a multiple-choice ListView. The city comes
 * from ChooseQunLuoDiZhiActivity. The title's right button sends the name, the city and the
 * checked clients' ids to createQunZu. Any successful reply other than CREATE_QUNZU is handled as
 * a client page. On a successful create it saves "1" under "XinJian" in shared preferences and
 * closes.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatro.dyh.ChooseQunLuoDiZhiActivity;
import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.model.Client;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.ArrayList;

import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;

/**
 * 创建群落：选好友、填名称、选城市，然后创建
 */
public class ChooseQunLuoFriendActivity extends DyhActivity {
	private TextView titleText, tvcity;
	private ImageButton titleLeft;
	private Button titleRight;
	private EditText name;
	private ListView listView;
	/**
	 * Parallel lists: clients.get(i) is the client whose nickname shows at row i, and the create
	 * step reads ids from clients by that same index.
	 */
	private ArrayList<Client> clients = new ArrayList<Client>();
	private ArrayList<String> nicknames = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private String token, city;
	/**
	 * Number of the last page requested; it starts at 0 to match the request in onCreate and is
	 * pre-incremented before each later request.
	 */
	private int page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_choosequnluofriend);
		super.onCreate(savedInstanceState);
		token = getApplicationContext().getUser().getToken();
		adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_multiple_choice, nicknames);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(adapter);
		// Requests page "0"; later pages are requested from callBackForServerSuccess.
		getNetWorker().clientList(token, "5", "0", "无", "0");
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (Button) findViewById(R.id.button_title_right);
		name = (EditText) findViewById(R.id.name);
		tvcity = (TextView) findViewById(R.id.tvcity);
		listView = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void setListener() {
		titleText.setText("创建群落");
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvcity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(mContext, ChooseQunLuoDiZhiActivity.class), 1);
			}
		});
		titleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String n = name.getText().toString().trim();
				// city stays null until a pick returns, so this check also blocks creating before
				// a city is chosen.
				if (isNull(n) || isNull(city)) {
					showTextDialog("请填写群落名称并选择城市");
					return;
				}
				ArrayList<String> ids = new ArrayList<String>();
				for (int i = 0; i < clients.size(); i++)
					if (listView.isItemChecked(i))
						ids.add(clients.get(i).getClient_id());
				// Checked ids are joined with commas, so ids 12 and 40 give "12,40"; with nothing
				// checked an empty string is sent.
				getNetWorker().createQunZu(token, n, city, TextUtils.join(",", ids));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// The picked city comes back under the extra "a"; a cancelled pick keeps the earlier
			// city and its text.
			city = data.getStringExtra("a");
			tvcity.setText(city);
		}
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		// Only the create call shows a progress dialog; client pages load without one, while
		// callAfterDataBack cancels for every request.
		if (netTask.getHttpInformation() == DyhHttpInformation.CREATE_QUNZU)
			showProgressDialog("正在创建群落");
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		cancelProgressDialog();
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
		if (netTask.getHttpInformation() == DyhHttpInformation.CREATE_QUNZU) {
			XtomToastUtil.showShortToast(mContext, "群落创建成功");
			XtomSharedPreferencesUtil.save(mContext, "XinJian", "1");
			finish();
			return;
		}
		// 好友按页取（每页20），取满一页就接着取下一页
		@SuppressWarnings("unchecked")
		ArrayList<Client> got = ((HemaPageArrayResult<Client>) baseResult).getObjects();
		for (Client c : got) {
			clients.add(c);
			nicknames.add(c.getNickname());
		}
		adapter.notifyDataSetChanged();
		// A full page of 20 means more may follow, so the next page is requested; a shorter page,
		// empty included, stops loading. With 45 clients the pages hold 20, 20 and 5, so three
		// requests are made; with exactly 40 the third page comes back empty.
		if (got.size() == 20)
			getNetWorker().clientList(token, "5", "0", "无", "" + ++page);
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
		showTextDialog(baseResult.getMsg());
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		// The failure text names the step by request type: creating the group or loading the
		// clients.
		showTextDialog(netTask.getHttpInformation() == DyhHttpInformation.CREATE_QUNZU ? "创建群落失败" : "获取好友失败");
	}
}
