/*
 * Shows a grid of server images for the id and keytype passed in the Intent, and lets the user
 * delete selected images or add new ones from the album or camera. onCreate requests the list. The
 * network callbacks show and hide progress dialogs, rebuild the adapter when a list arrives, and
 * request the list again after a removal or after the last queued upload. Each new picture is
 * compressed on a background task, queued in images, and an upload is started. Each upload success
 * sends the next queued path until the queue is empty.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.FishImgAdapter;
import com.welvatro.dyh.model.Image;
import com.welvatro.hm_FrameWork.HemaImageWay;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;
import com.welvatro.hm_FrameWork.view.RefreshLoadmoreLayout;

import java.io.IOException;
import java.util.ArrayList;

import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomImageUtil;

/**
 * 相册图片列表
 * 
 */
public class FishImgsActivity extends DyhActivity {
	private ImageButton titleLeft;
	private Button titleRight;
	private GridView mGridView;
	private RefreshLoadmoreLayout reloLayout;
	private ProgressBar progressBar;
	private FishImgAdapter mAdapter;
	/**
	 * Backs the grid adapter; it is cleared and refilled on every successful list response.
	 */
	private ArrayList<Image> mImages = new ArrayList<Image>();
	private View rootView;
	private TextView titleText;
	private String id;
	private HemaImageWay imageWay;
	private View layoutdelete;
	private HemaButtonDialog removeDialog;
	private String keytype;
	private boolean isCanEdit;
	/**
	 * Paths of compressed pictures still waiting to upload; fileUpload consumes them from the
	 * front.
	 */
	private ArrayList<String> images = new ArrayList<String>();
	/**
	 * Sent as text with each upload and incremented afterwards, so three uploads send "0", "1",
	 * "2". It is never reset, so numbering continues across batches.
	 */
	private Integer orderby = 0;
	/**
	 * Comma-joined ids of the selected images, built by the delete button and read by
	 * RemoveButtonListener when removal is confirmed.
	 */
	private String keyid = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_themeimgs);
		super.onCreate(savedInstanceState);
		// onActivityResult treats request code 1 as album results and 2 as camera results. The
		// album override opens AlbumActivity with a limit of 4 pictures.
		imageWay = new HemaImageWay(mContext, 1, 2) {
			public void album() {
				Intent it = new Intent(mContext, AlbumActivity.class);
				it.putExtra("limitCount", 4);
				startActivityForResult(it, albumRequestCode);
			}
		};
		if (isCanEdit) {
			layoutdelete.setVisibility(View.VISIBLE);
		}
		getNetWorker().ImageList("", keytype, id);
	}

	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		// Picks a progress message by request kind; callAfterDataBack closes the dialog again.
		switch (information) {
		case FILE_UPLOAD:
			showProgressDialog("正在上传图片");
			break;
		case IMG_LIST:
			showProgressDialog("正在获取图片");
			break;
		case DATA_REMOVE:
			showProgressDialog("正在删除图片");
			break;
		default:
			break;
		}
	}

	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case FILE_UPLOAD:
			cancelProgressDialog();
			break;
		case IMG_LIST:
			// The grid is revealed and the spinner hidden once the list request finishes, whether
			// it succeeded or not.
			reloLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			cancelProgressDialog();
			break;
		case DATA_REMOVE:
			cancelProgressDialog();
			break;
		default:
			break;
		}
	}

	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case FILE_UPLOAD:
			// Chains uploads. While paths remain queued, the next one is sent; only after the last
			// one is the list reloaded to show the new images.
			if (images.size() > 0) {
				fileUpload();
			} else {
				getNetWorker().ImageList("", keytype, id);
			}
			break;
		case IMG_LIST:
			ArrayList<Image> imageinfors = ((HemaPageArrayResult<Image>) baseResult)
					.getObjects();
			reloLayout.refreshSuccess();
			mImages.clear();
			mImages.addAll(imageinfors);
			// A fresh adapter is built on each refresh and given isCanEdit. The delete handler
			// reads the user's selection back from it.
			mAdapter = new FishImgAdapter(FishImgsActivity.this, rootView,
					mImages, isCanEdit);
			mGridView.setAdapter(mAdapter);
			break;
		case DATA_REMOVE:
			getNetWorker().ImageList("", keytype, id);
			break;
		default:
			break;
		}
	}

	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case IMG_LIST:
			showTextDialog(baseResult.getMsg());
			break;
		default:
			break;
		}
	}

	/**
	 * Transport failures get no handling here beyond the dialog closing in callAfterDataBack.
	 */
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
	}

	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (Button) findViewById(R.id.button_title_right);
		rootView = findViewById(R.id.father);
		layoutdelete = findViewById(R.id.layoutdelete);
		reloLayout = (RefreshLoadmoreLayout) findViewById(R.id.refreshloadmorelayout);
		mGridView = (GridView) findViewById(R.id.listview);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
	}

	protected void getExras() {
		id = mIntent.getStringExtra("id");
		keytype = mIntent.getStringExtra("keytype");
		isCanEdit = mIntent.getBooleanExtra("iscanedit", false);
	}

	public void showImageWay() {
		imageWay.show();
	}

	public void goUploadimgs() {
		Intent intent = new Intent(this, UploadFishImgsActivity.class);
		intent.putExtra("field_id", id);
		intent.putExtra("keytype", keytype);
		startActivity(intent);
	}

	protected void setListener() {
		titleText.setText("相册");
		reloLayout.setLoadmoreable(false);
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleRight.setVisibility(View.GONE);
		layoutdelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mAdapter is null until the first list arrives, which counts as nothing selected.
				ArrayList<Image> images = mAdapter == null ? new ArrayList<Image>()
						: mAdapter.getSelectImages();
				int size = images.size();
				if (size != 0) {
					StringBuffer sb = new StringBuffer();
					for (Image img : images) {
						sb.append(img.getId()).append(",");
					}
					// Drops the trailing separator, so ids 3 and 7 give "3,7".
					sb.deleteCharAt(sb.lastIndexOf(","));
					keyid = sb.toString();
					removeDialog = new HemaButtonDialog(mContext);
					removeDialog.setText("确定要删除这 " + images.size() + "张图片吗？");
					removeDialog.setLeftButtonText("取消");
					removeDialog.setRightButtonText("确定");
					removeDialog.setButtonListener(new RemoveButtonListener());
				} else {
					showTextDialog("请选择要删除的图片");
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				album(data);
				break;
			case 2:
				camera();
				break;
			}
		}
	}

	private void camera() {
		String imagepath = imageWay.getCameraImage();
		new CompressPicTask().execute(imagepath);
	}

	private void album(Intent data) {
		if (data != null) {
			ArrayList<String> imgList = data
					.getStringArrayListExtra("images");
			if (imgList != null) {
				for (String img : imgList) {
					log_i(img);
					// Every picked picture gets its own compression task, and each task queues its
					// result and starts an upload when it finishes.
					new CompressPicTask().execute(img);
				}
			}
		}
	}

	private class CompressPicTask extends AsyncTask<String, Void, Integer> {
		String compressPath;

		@Override
		protected Integer doInBackground(String... params) {
			try {
				String path = params[0];
				String savedir = XtomFileUtil.getTempFileDir(mContext);
				// Writes a compressed copy into the app's temp directory; the path is kept for
				// onPostExecute, which runs on the UI thread.
				compressPath = XtomImageUtil
						.compressPictureWithSaveDir(path, 200, 200, 100,
								savedir, mContext);
				// 0 means compressed and 1 means an IOException, matching the cases in
				// onPostExecute.
				return 0;
			} catch (IOException e) {
				return 1;
			}
		}

		protected void onPreExecute() {
			showProgressDialog("正在压缩图片");
		};

		protected void onPostExecute(Integer result) {
			cancelProgressDialog();
			switch (result) {
			case 0:
				images.add(compressPath);
				fileUpload();
				break;
			case 1:
				showTextDialog("图片压缩失败");
				break;
			}
		};
	}

	private void fileUpload() {
		String token = getApplicationContext().getUser().getToken();
		String imagePath = images.get(0);
		// The fixed "0" and "无" arguments are sent with every upload; the current orderby goes
		// with this file.
		getNetWorker().fileUpload(token,keytype,id,"0",orderby.toString(),"无", imagePath);
		orderby++;
		// Removes by value, which takes out the first entry equal to the path just sent.
		images.remove(imagePath);
	}

	private class RemoveButtonListener implements HemaButtonDialog.OnButtonListener {

		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			removeDialog.cancel();
		}

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			// Deletes the images listed in keyid with type "2". On success,
			// callBackForServerSuccess reloads the list.
			getNetWorker().dataRemove(DyhApplication.getInstance().getUser()
					.getToken(), "2", keyid);
			removeDialog.cancel();
		}

	}

}
