/*
 * Lists the built-in fish names from the fish string array as a multiple-choice list, lets the
 * user append custom names returned by AddFishActivity, and returns the checked ones when the
 * title's right button is pressed. The result is a HashMap under the "fishName" extra, keyed by
 * list position, so custom names get keys after all the built-in ones.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 选择鱼种（可多选，可添加自定义鱼种）；返回 fishName（序号 -> 鱼种名）
 */
public class ChooseFishActivity extends DyhActivity {
	private TextView titleText;
	private ImageButton titleLeft;
	private Button titleRight;
	private ListView listView;
	private TextView addfish;
	/**
	 * Shared with the adapter; names are only appended, so a position always names the same fish
	 * while the screen lives.
	 */
	private ArrayList<String> fishes = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_choosefish);
		super.onCreate(savedInstanceState);
		fishes.addAll(Arrays.asList(getResources().getStringArray(R.array.fish)));
		adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_multiple_choice, fishes);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(adapter);
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (Button) findViewById(R.id.button_title_right);
		listView = (ListView) findViewById(R.id.listview);
		addfish = (TextView) findViewById(R.id.addfish);
	}

	@Override
	protected void setListener() {
		titleText.setText("选择鱼种");
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addfish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(mContext, AddFishActivity.class), 1);
			}
		});
		titleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<Integer, String> fishName = new HashMap<Integer, String>();
				// The returned array can keep positions set to false after they are unchecked, so
				// each position is tested with get instead of trusting the stored keys.
				SparseBooleanArray checked = listView.getCheckedItemPositions();
				// With 5 built-in names and positions 1 and 5 checked, the map becomes {1: second
				// built-in name, 5: first custom name}.
				for (int i = 0; i < fishes.size(); i++)
					if (checked.get(i))
						fishName.put(i, fishes.get(i));
				Intent data = new Intent();
				data.putExtra("fishName", fishName);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// AddFishActivity 以 333 返回新鱼种，加入列表并选中
		if (resultCode == 333) {
			// The request code is not tested; only a 333 result changes the list, and a cancel
			// leaves it untouched.
			fishes.add(data.getStringExtra("name"));
			adapter.notifyDataSetChanged();
			listView.setItemChecked(fishes.size() - 1, true);
		}
	}
}
