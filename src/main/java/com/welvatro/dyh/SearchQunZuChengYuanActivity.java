/*
 * Searches the members of one group by keyword and lists what the server returns. The group id
 * comes from the intent extra "groupid", and the token comes from the application's current user.
 * Pressing the keyboard's search action sends both, with the typed keyword, through
 * getNetWorker().groupOperate. The GROUP_OPERATE success callback casts the reply to
 * MResult<SearchQunZU>. It then shows the list through a new adapter, or shows the kongbaitishi
 * view when the list is null or empty. The title-right button closes the screen, and both failure
 * callbacks do nothing.
 */
package com.welvatro.dyh;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatro.dyh.adapter.SearchQunZuChengYunActivityAdapter;
import com.welvatro.dyh.model.SearchQunZU;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.parsejson.MResult;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import java.util.ArrayList;

public class SearchQunZuChengYuanActivity extends DyhActivity {
	String token;
	EditText edittext;
	Button button_title_right;
	private String groupid;
	TextView kongbaitishi;
	ListView listview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_searchqunzuchengyuan);
		super.onCreate(savedInstanceState);
		// Requires a current user; its token is read once here and reused for every search made on
		// this screen.
		User user = DyhApplication.getInstance().getUser();
		token = user.getToken();
	}
	//分组信息接口
 public void getSearchQunChengYun(String keyword){
	 // Called only from the search editor action; groupid is whatever getExras read, so it is null
	 // when the extra was absent.
	 getNetWorker().groupOperate(token, "10", "", groupid, keyword);
 }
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
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		case GROUP_OPERATE:
			String page = netTask.getParams().get("page");
			MResult<SearchQunZU> result = (MResult<SearchQunZU>)baseResult;
			ArrayList<SearchQunZU> list = result.getObjects();
			SearchQunZuChengYunActivityAdapter searchQunZuChengYunActivityAdapter = new SearchQunZuChengYunActivityAdapter(list, this);
			// A null or empty result hides the list and shows kongbaitishi; a later non-empty
			// search swaps them back and installs a fresh adapter.
			if (list == null || list.size() == 0) {
				kongbaitishi.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
			} else {
				kongbaitishi.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				listview.setAdapter(searchQunZuChengYunActivityAdapter);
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
		edittext = (EditText) findViewById(R.id.edittext);
		button_title_right = (Button) findViewById(R.id.button_title_right);
		button_title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		kongbaitishi = (TextView) findViewById(R.id.kongbaitishi);
		listview = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void getExras() {
		groupid = mIntent.getStringExtra("groupid");
	}

	@Override
	protected void setListener() {
		edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				switch (actionId) {
				case EditorInfo.IME_ACTION_SEARCH:
					// The text is sent as typed, so an empty field still triggers a request.
					String keyword = edittext.getText().toString();
					getSearchQunChengYun(keyword);
					break;
				default:
					break;
				}

				// Returning false leaves the action unconsumed, so the default input-method
				// handling still runs after the search starts.
				return false;
			}

		});
	}
}
