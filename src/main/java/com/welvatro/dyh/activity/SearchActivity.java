/*
 * Takes a search word from the user and opens SearchResultActivity with it, forwarding the
 * "keytype" extra read from the starting intent. A word reaches the result screen in one of two
 * ways: the keyboard's search or go action, or a tap on the text view that mirrors what is typed.
 * The listeners use the views from findView and the keytype from getExras, so both must run before
 * setListener. The network callbacks do nothing here.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

/**
 * 搜索页面
 */
public class SearchActivity extends DyhActivity implements OnEditorActionListener {
    
	private EditText edittext;
	private Button right;
	private String keyword;
	private View bottom;
	private TextView textWord;
	private View divider;
	private String keytype;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search);
		super.onCreate(savedInstanceState);
	}
	private void gotofenleiactivity(String word){
		Intent it = new Intent(mContext, SearchResultActivity.class);
		it.putExtra("keyword", word);
		// keytype is passed on unchanged, so it is null if the starting intent had no such extra.
		it.putExtra("keytype", keytype);
		startActivity(it);
	}
	@Override
	protected void findView() {
		edittext = (EditText) findViewById(R.id.edittext);
		right = (Button) findViewById(R.id.button_title_right);
		bottom = findViewById(R.id.bottom);
		textWord = (TextView)findViewById(R.id.textWord);
		divider = findViewById(R.id.divider);
		// 设置蒙板透明度
		bottom.getBackground().setAlpha(0);
	}
	protected void getExras() {
		keytype = mIntent.getStringExtra("keytype");
	}
	@Override
	protected void setListener() {
		right.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {finish();}
		});
		edittext.setOnEditorActionListener(this);
		edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// While there is text, textWord mirrors it and the divider shows. For example,
				// typing "ab" shows "ab". Clearing the field blanks textWord and hides the divider
				// with INVISIBLE, so its space stays.
				if (s.length() > 0) {
					textWord.setText(s);
					divider.setVisibility(View.VISIBLE);
				}else{
					textWord.setText("");
					divider.setVisibility(View.INVISIBLE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		textWord.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Because of the trim, mirrored text made only of spaces opens nothing.
				String word = textWord.getText().toString().trim();
				if (word.length() > 0) {
					gotofenleiactivity(word);
				}
			}
		});
	}
	protected void callBeforeDataBack(HemaNetTask netTask) {}
	protected void callAfterDataBack(HemaNetTask netTask) {}
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		// The switch has no cases, so every successful response is ignored.
		switch (information) {
		default:break;
		}
	}
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {}
	protected void callBackForGetDataFailed(HemaNetTask netTask,
			int failedType) {}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean result = false;
		if ((actionId == EditorInfo.IME_ACTION_SEARCH)
				|| (actionId == EditorInfo.IME_ACTION_GO)) {
			// Unlike the tap path, this word is not trimmed before it is checked and sent.
			keyword = v.getText().toString();
			// When isNull rejects the word, the action is still consumed by returning true, but
			// nothing opens and the keyboard stays up.
			if (isNull(keyword)) result = true;
			else {
				mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),0);
				gotofenleiactivity(keyword);
				result = true;
			}
		}
		// Any other editor action returns false and is left to default handling.
		return result;
	}
}
