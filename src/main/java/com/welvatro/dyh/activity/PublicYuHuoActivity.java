/*
 * Collects a catch post (species, count, text, fishing spot) plus compressed images or a video,
 * and publishes it in two stages. Pressing the title-right button first creates the post through
 * yuhuoAdd. The success callback stores the returned blog_id, and upload() then sends one file per
 * request, removing each image once its reply succeeds and numbering the images with orderby. The
 * images list and videoPath are shared by the pickers, the compression task and the upload chain.
 * Adding an image hides the video button, and choosing a video hides the image grid.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.PublicYuHuoAlbumAdapter;
import com.welvatro.dyh.view.MGridView;
import com.welvatro.hm_FrameWork.HemaImageWay;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import java.io.IOException;
import java.util.ArrayList;

import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomImageUtil;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;

/**
 * 发布渔获：鱼种、数量、图片或视频、钓场；先保存帖子，再逐个上传文件
 */
public class PublicYuHuoActivity extends DyhActivity {
	private TextView titleText, titleRight, tvto;
	private ImageButton titleLeft;
	private EditText species, num, content;
	private ImageView addvideo;
	private MGridView avatagrid;
	private View rootView;
	private HemaImageWay imageWay;
	private PublicYuHuoAlbumAdapter mAdapter;
	private ArrayList<String> images = new ArrayList<String>();
	/**
	 * blog_id stays null until the post is created; once it is set, a later press skips creating
	 * the post again. orderby counts the images already uploaded and starts at 0.
	 */
	private String field_id, sitenameTo, blog_id, videoPath = "";
	private int orderby;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_publicyuhuo);
		// avatagrid and rootView are read right after super.onCreate returns, so they must already
		// be found by then.
		super.onCreate(savedInstanceState);
		// The numbers 1 and 2 given here are the same request codes that onActivityResult handles
		// as album and camera.
		imageWay = new HemaImageWay(mContext, 1, 2) {

			@Override
			public void album() {
				Intent it = new Intent(mContext, AlbumActivity.class);
				// The album allows six picks, matching the six-image cap applied in
				// CompressPicTask.
				it.putExtra("limitCount", 6);
				startActivityForResult(it, albumRequestCode);
			}
		};
		mAdapter = new PublicYuHuoAlbumAdapter(mContext, rootView, images, true);
		avatagrid.setAdapter(mAdapter);
		if (!isNull(sitenameTo))
			tvto.setText(sitenameTo);
	}

	@Override
	protected void onResume() {
		// 钓场搜索结果经由application交回
		if (DyhApplication.getInstance().isIssearchfish()) {
			field_id = DyhApplication.getInstance().getField_id();
			sitenameTo = DyhApplication.getInstance().getSitenameto();
			tvto.setText(sitenameTo);
			// The flag is cleared so the same search result is applied once, not again on every
			// later resume.
			DyhApplication.getInstance().setIssearchfish(false);
		}
		super.onResume();
	}

	public void showImageWay() {
		imageWay.show();
	}

	public void setAddVideoVisible() {
		addvideo.setVisibility(View.VISIBLE);
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (TextView) findViewById(R.id.button_title_right);
		rootView = findViewById(R.id.father);
		species = (EditText) findViewById(R.id.species);
		num = (EditText) findViewById(R.id.num);
		content = (EditText) findViewById(R.id.content);
		tvto = (TextView) findViewById(R.id.tvto);
		addvideo = (ImageView) findViewById(R.id.addvideo1);
		avatagrid = (MGridView) findViewById(R.id.avatagrid);
	}

	@Override
	protected void getExras() {
		field_id = mIntent.getStringExtra("field_id");
		sitenameTo = mIntent.getStringExtra("sitenameto");
	}

	@Override
	protected void setListener() {
		titleText.setText("发布渔获");
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, ToLocationActivity.class);
				it.putExtra("dijige", "-1");
				it.putExtra("name", "yuhuo");
				// Request code 5 is read back in onActivityResult to store the chosen field_id and
				// spot name.
				startActivityForResult(it, 5);
			}
		});
		addvideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 7 returns the picked video path; choosing a video hides the image
				// grid.
				startActivityForResult(new Intent(mContext, VideoShowActivity.class), 7);
			}
		});
		titleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String s = species.getText().toString().trim();
				String n = num.getText().toString().trim();
				// Species and count are required; text, location and spot are optional, and a
				// missing field_id is sent as an empty string.
				if (isNull(s) || isNull(n)) {
					showTextDialog("请填写鱼种和数量");
					return;
				}
				// If an upload failed earlier, the post already exists and its remaining files are
				// still in images or videoPath, so pressing again resumes the chain instead of
				// creating a second post.
				if (!isNull(blog_id)) {
					upload();
					return;
				}
				// Street, longitude and latitude come from values saved in shared preferences.
				getNetWorker().yuhuoAdd(getApplicationContext().getUser().getToken(),
						content.getText().toString(), XtomSharedPreferencesUtil.get(mContext, "street"),
						isNull(field_id) ? "" : field_id, s, n, XtomSharedPreferencesUtil.get(mContext, "lng"),
						XtomSharedPreferencesUtil.get(mContext, "lat"));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled pickers return here, so data is only read when a result was delivered.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case 1:
			// Each picked image is compressed in its own task; results are appended as each task
			// finishes, in completion order.
			ArrayList<String> imgList = data.getStringArrayListExtra("images");
			if (imgList != null)
				for (String img : imgList)
					new CompressPicTask().execute(img);
			break;
		case 2:
			new CompressPicTask().execute(imageWay.getCameraImage());
			break;
		case 5:
			field_id = data.getStringExtra("field_id");
			sitenameTo = data.getStringExtra("sitenameto");
			tvto.setText(sitenameTo);
			break;
		case 7:
			videoPath = data.getStringExtra("videoPath");
			avatagrid.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Compresses one image into the temp directory off the main thread and returns the new path,
	 * or null when an IOException is thrown.
	 */
	private class CompressPicTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				return XtomImageUtil.compressPictureWithSaveDir(params[0], 1000, 1000, 100,
						XtomFileUtil.getTempFileDir(mContext), mContext);
			} catch (IOException e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String path) {
			if (path == null) {
				showTextDialog("图片压缩失败");
			} else if (images.size() < 6) {
				images.add(path);
				addvideo.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/** 逐个上传：图片按顺序编号，没有图片时上传视频 */
	private void upload() {
		// Runs after every successful reply and sends at most one file per call. Example with
		// three images and no video: files go out with type 2 and orderby 0, 1, 2; the list is
		// then empty and videoPath is empty, so the toast shows and the screen finishes with
		// RESULT_OK.
		String token = getApplicationContext().getUser().getToken();
		if (images.size() > 0) {
			getNetWorker().fileUpload(token, "2", blog_id, "0", "" + orderby, "无", images.get(0));
		} else if (!isNull(videoPath)) {
			// A video is sent with type 5 and order 0; its success clears videoPath, so the next
			// call finishes.
			getNetWorker().fileUpload(token, "5", blog_id, "0", "0", "无", videoPath);
		} else {
			setResult(RESULT_OK);
			XtomToastUtil.showShortToast(mContext, "发布成功");
			finish();
		}
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		switch ((DyhHttpInformation) netTask.getHttpInformation()) {
		case FILE_UPLOAD:
			showProgressDialog("正在上传");
			break;
		case BLOG_ADD:
			showProgressDialog("正在发布渔获");
			break;
		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		cancelProgressDialog();
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
		// Every success, including the post creation, falls through to upload(), which advances
		// the chain.
		if (netTask.getHttpInformation() == DyhHttpInformation.BLOG_ADD)
			blog_id = (String) ((HemaArrayResult<?>) baseResult).getObjects().get(0);
		else if (netTask.getHttpInformation() == DyhHttpInformation.FILE_UPLOAD) {
			// Images go before the video, so while images remain, a file reply belongs to the head
			// image.
			if (images.size() > 0) {
				images.remove(0);
				orderby++;
			} else
				videoPath = "";
		}
		upload();
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
		// On failure nothing is removed and orderby is not advanced, so the next press retries the
		// same file with the same number.
		showTextDialog(baseResult.getMsg());
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		showTextDialog("发布失败");
	}
}
