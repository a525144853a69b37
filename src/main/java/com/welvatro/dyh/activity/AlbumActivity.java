/*
 * Lets the user pick up to limitCount images from the device's media store in a grid. onCreate
 * reads image file paths, newest first, into paths. The adapter draws each path as a thumbnail and
 * frames it in blue when it is in selected, and item clicks toggle that membership. The done
 * button returns selected as the "images" string list; back returns nothing.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.R;

import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;

/**
 * 相册多选：列出手机里的图片，最多选 limitCount 张，以路径列表 images 返回
 */
public class AlbumActivity extends DyhActivity {
	/**
	 * Used both as the requested thumbnail size and as the pixel height of each grid cell.
	 */
	private static final int THUMB_SIZE = 200;
	private TextView titleText;
	private Button titleRight;
	private ImageButton titleLeft;
	private GridView gridView;
	private int limitCount;
	private ArrayList<String> paths = new ArrayList<String>();
	private ArrayList<String> selected = new ArrayList<String>();
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_album);
		super.onCreate(savedInstanceState);
		// Only the DATA column (the file path) is read, sorted by DATE_ADDED descending so the
		// newest images come first.
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " desc");
		// A null cursor leaves paths empty, so the grid shows nothing.
		if (cursor != null) {
			while (cursor.moveToNext())
				paths.add(cursor.getString(0));
			cursor.close();
		}
		// The adapter is created in setListener, so it must already exist from super.onCreate when
		// this refresh runs.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleRight = (Button) findViewById(R.id.button_title_right);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		gridView = (GridView) findViewById(R.id.gridview);
	}

	@Override
	protected void getExras() {
		// Defaults to 1 when the caller passes no limit, making the screen single-select.
		limitCount = mIntent.getIntExtra("limitCount", 1);
	}

	@Override
	protected void setListener() {
		titleText.setText("相册");
		titleRight.setText("完成(0/" + limitCount + ")");
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_OK,
						new Intent().putStringArrayListExtra("images", selected));
				finish();
			}
		});
		// One size object is shared by every thumbnail load request.
		final XtomImageTask.Size size = new XtomImageTask.Size(THUMB_SIZE, THUMB_SIZE);
		adapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return paths.size();
			}

			@Override
			public Object getItem(int position) {
				return paths.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled cells are reused as they are; new ones get crop scaling, full column
				// width, THUMB_SIZE height and 6-pixel padding.
				ImageView imageView = (ImageView) convertView;
				if (imageView == null) {
					imageView = new ImageView(mContext);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setLayoutParams(new GridView.LayoutParams(
							GridView.LayoutParams.MATCH_PARENT, THUMB_SIZE));
					imageView.setPadding(6, 6, 6, 6);
				}
				// The padding lets the background show as a frame around the image. Unselected
				// cells are set to 0 (transparent) because a recycled view would otherwise keep an
				// earlier blue frame.
				String path = paths.get(position);
				// 选中的图片加蓝色边框
				imageView.setBackgroundColor(selected.contains(path) ? 0xFF2E8BCC : 0);
				imageWorker.loadImage(new XtomImageTask(imageView, path, mContext, size));
				return imageView;
			}
		};
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String path = paths.get(position);
				// Tapping a chosen path removes it, and a new path is added only while below the
				// limit. With limit 3 and three chosen, a fourth tap shows the dialog, while
				// tapping a chosen one drops the count to 2/3.
				if (selected.contains(path))
					selected.remove(path);
				else if (selected.size() < limitCount)
					selected.add(path);
				else
					showTextDialog("最多选择" + limitCount + "张图片");
				// The counter and the frames refresh after every tap, including refused ones.
				titleRight.setText("完成(" + selected.size() + "/" + limitCount + ")");
				adapter.notifyDataSetChanged();
			}
		});
	}
}
