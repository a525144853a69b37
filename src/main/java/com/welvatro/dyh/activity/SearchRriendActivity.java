/*
 * Takes a keyword from the keyboard's search or go action and opens a result screen chosen by
 * searchtype. With "1", the spot search is started for a result, and a 321 reply is forwarded to
 * this screen's caller as RESULT_OK with the same data. Any other searchtype opens the friend
 * search and closes this screen at once.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.R;

/**
 * 搜索框：searchtype 1 搜钓场（选中的钓场交回调用者），2 搜好友（选中的好友经由application交回）
 */
public class SearchRriendActivity extends DyhActivity implements OnEditorActionListener {
	private EditText edittext;
	private Button right;
	private String searchtype, name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_searchrriend);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findView() {
		edittext = (EditText) findViewById(R.id.edittext);
		right = (Button) findViewById(R.id.button_title_right);
	}

	@Override
	protected void getExras() {
		searchtype = mIntent.getStringExtra("searchtype");
		name = mIntent.getStringExtra("name");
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
		// Other editor actions return false, so the default handling still runs.
		if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_GO)
			return false;
		String keyword = v.getText().toString().trim();
		if (!isNull(keyword)) {
			mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// Any value other than "1", including null, falls through to the friend search.
			if ("1".equals(searchtype)) {
				Intent it = new Intent(mContext, SearchFishfildResultActivity.class);
				it.putExtra("keyword", keyword);
				it.putExtra("name", name);
				startActivityForResult(it, 1);
			} else {
				Intent it = new Intent(mContext, SearchFriendsResultActivity.class);
				it.putExtra("keyword", keyword);
				it.putExtra("keyid", "0");
				startActivity(it);
				finish();
			}
		}
		// Returns true even for an empty keyword, consuming the action without searching.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 搜索结果页选中钓场时返回 321
		if (resultCode == 321) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
