/*
 * Searches by keyword, within the scope given by the keytype extra, and lists the results.
 * Pressing search or go on the keyboard sends getAllList with the user token, the stored lng and
 * lat, the keyword and "0". Each successful reply replaces the list shared with TongxlAdapter. The
 * right title button simply closes the screen.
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
import android.widget.TextView.OnEditorActionListener;

import com.welvatro.dyh.adapter.TongxlAdapter;
import com.welvatro.dyh.model.FishingPlace;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.ArrayList;

import xtom.frame.util.XtomSharedPreferencesUtil;

/**
 * 通讯录搜索：在我的好友、群落、钓场中按关键字查找
 */
public class TongxlSearchActivity extends DyhActivity implements OnEditorActionListener {
	private EditText edittext;
	private Button right;
	private ListView listView;
	/**
	 * This list is shared with the adapter and changed only in callBackForServerSuccess, which
	 * notifies the adapter afterwards.
	 */
	private ArrayList<FishingPlace> datas = new ArrayList<FishingPlace>();
	private TongxlAdapter adapter;
	private String keytype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_tongxlsearch);
		super.onCreate(savedInstanceState);
		// The adapter is attached after super.onCreate, once listView has been looked up.
		adapter = new TongxlAdapter(this, datas);
		listView.setAdapter(adapter);
	}

	@Override
	protected void findView() {
		edittext = (EditText) findViewById(R.id.edittext);
		right = (Button) findViewById(R.id.button_title_right);
		listView = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void getExras() {
		keytype = mIntent.getStringExtra("keytype");
	}

	@Override
	protected void setListener() {
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		edittext.setOnEditorActionListener(this);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Any other action, such as plain Enter, returns false so the default handling still runs.
		if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_GO)
			return false;
		String keyword = v.getText().toString().trim();
		// A keyword that isNull reports as empty is still consumed (true is returned) but sends
		// nothing, so the previous results stay on screen.
		if (!isNull(keyword)) {
			mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// Longitude is passed before latitude. Both are read from shared preferences at the
			// moment of each search.
			getNetWorker().getAllList(getApplicationContext().getUser().getToken(), keytype,
					XtomSharedPreferencesUtil.get(mContext, "lng"), XtomSharedPreferencesUtil.get(mContext, "lat"), keyword, "0");
		}
		return true;
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		// Every request from this screen is a search, so the dialog is shown without checking
		// which task it is.
		showProgressDialog("正在搜索");
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		cancelProgressDialog();
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
		@SuppressWarnings("unchecked")
		HemaPageArrayResult<FishingPlace> result = (HemaPageArrayResult<FishingPlace>) baseResult;
		// Clearing before adding makes each search replace the list rather than append to it; a
		// reply with no matches leaves it empty.
		datas.clear();
		datas.addAll(result.getObjects());
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
		showTextDialog(baseResult.getMsg());
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		showTextDialog("搜索失败");
	}
}
