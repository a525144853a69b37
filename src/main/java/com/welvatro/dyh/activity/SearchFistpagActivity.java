/*
 * Search entry screen where the user types a keyword, which is echoed into a tappable row under
 * the field. Tapping that row or pressing the keyboard's search or go key opens
 * SearchFirstPageResultActivity with the keyword, plus the keytype and select values taken
 * unchanged from the launching intent. The network callbacks do no work here.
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

public class SearchFistpagActivity extends DyhActivity implements OnEditorActionListener{
	private EditText edittext;
	private Button right;
	private View bottom;
	private TextView textWord;
	private View divider;
	private String keyword;
	String keytype;//第一次搜索到的inif类型
	String select;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search);
		super.onCreate(savedInstanceState);
	}
	
	
	/**
	 * 进入搜索结果页
	 */
	private void gotofenleiactivity(String searchWord) {
		// keytype and select are forwarded exactly as read in getExras, so either is null if the
		// launcher did not supply it.
		Intent it = new Intent(mContext,SearchFirstPageResultActivity.class);
		it.putExtra("keyword", searchWord);
		it.putExtra("keytype", keytype);
		it.putExtra("select", select);
		startActivity(it);
	}

	@Override
	protected void findView() {
		edittext = (EditText) findViewById(R.id.edittext);
		right = (Button) findViewById(R.id.button_title_right);
		bottom = findViewById(R.id.bottom);
		textWord = (TextView)findViewById(R.id.textWord);
		divider = findViewById(R.id.divider);
		// Alpha 0 of 255 makes the bottom view's background fully transparent while the view
		// itself keeps its place in the layout.
		bottom.getBackground().setAlpha(0);
	}

	@Override
	protected void getExras() {
		keytype = mIntent.getStringExtra("keytype");
		select = mIntent.getStringExtra("select");
	}

	@Override
	protected void setListener() {
		right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchFistpagActivity.this.finish();
				
			}
		});
		edittext.setOnEditorActionListener(this);
		edittext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each edit is copied into textWord and shows the divider; an empty field clears
				// the row and hides the divider as INVISIBLE, so its space is kept.
				if (s.length()>0) {
					textWord.setText(s);
					divider.setVisibility(View.VISIBLE);
				}else{
					textWord.setText("");
					divider.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		textWord.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimming before the length check means a row holding only spaces starts no
				// search, and the keyword sent is trimmed, unlike the keyboard path.
				String str = textWord.getText().toString().trim();
				if (str.length()>0) {
					gotofenleiactivity(str);
				}
			}
		});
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
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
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
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only search and go actions are consumed; returning false for other actions leaves them
		// to default handling.
		if(actionId == EditorInfo.IME_ACTION_SEARCH||actionId == EditorInfo.IME_ACTION_GO){
			// The keyword is kept untrimmed; when isNull accepts it nothing happens, yet true is
			// still returned, so the key press is swallowed.
			keyword = v.getText().toString();
			if(isNull(keyword)){
			}else{
				//搜索结果页
				mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// The keyboard is hidden first so it does not stay open over the result page.
				gotofenleiactivity(keyword);
			}
			return true;
		}
		return false;
	}
}
