/*
 * Screen for choosing, cropping and compressing up to six photos for a new fishing spot, then
 * saving the spot and uploading its photos one after another. onCreate compresses a png named by a
 * stored timestamp and binds the list of compressed paths, images, to a grid adapter. An album or
 * camera pick opens a crop screen that writes to tempPath; the cropped file is compressed in the
 * background and inserted at the front of images. The done button sends the spot details. The
 * returned id is kept, and each successful upload starts the next one until images is empty, then
 * the screen finishes with RESULT_OK.
 */
package com.welvatro.dyh;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatro.dyh.adapter.CreateFieldAlbumAdapter;
import com.welvatro.dyh.model.Image;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaImageWay;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.view.RefreshLoadmoreLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import xtom.frame.util.XtomBaseUtil;
import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomImageUtil;
import xtom.frame.util.XtomSharedPreferencesUtil;

//选择图片
public class AddFieldPictureActivity extends DyhActivity {
	/*********************控件************************/
	private TextView titleText;// 标题
	private Button titleRight;// 完成
	private ImageButton titleLeft;// 返回
	private View rootView;
	private View layoutdelete;
	private RefreshLoadmoreLayout layout;
	private GridView mGridView;
	private ProgressBar progressBar;
	public HemaImageWay imageWay;
	TextView picNum;
	TextView picNumTip;
	/******************** 数据 *****************************/

	CreateFieldAlbumAdapter mAlbumAdapter; // 适配器
	private ArrayList<Image> mImages = new ArrayList<Image>();
	private ArrayList<String> imageUrls = new ArrayList<String>();
	private ArrayList<String> images = new ArrayList<String>();
	File testFile;
	String currentTimeMillis;
	private Integer orderby = 0;
	String name, address,
			isFree,leixing,diaoYouShenFen,dianhua,yuxun;
	String lng,lat,lng_w,lng_e,lat_n,lat_s;
	String field_id ;
	private String imagePathCamera;
	private String tempPath;
	String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before calling super; mGridView, used further down, is only assigned
		// in findView, which this class never calls itself.
		setContentView(R.layout.activity_addfieldpicture);
		super.onCreate(savedInstanceState);
		// This timestamp names the png in external storage that is compressed at startup and
		// deleted when the spot is submitted.
		currentTimeMillis = XtomSharedPreferencesUtil.get(mContext,
				"currentTimeMillis");
		// 数据初始化
		if (savedInstanceState == null) {
			imageWay = new HemaImageWay(mContext, 1, 2);
		} else {
			// Brings back the camera and crop paths kept across recreation.
			imagePathCamera = savedInstanceState.getString("imagePathCamera");
			tempPath = savedInstanceState.getString("tempPath");
			imageWay = new HemaImageWay(mContext, 1, 2);
		}
		// testFile文件名
		testFile = new File(Environment.getExternalStorageDirectory(),
				currentTimeMillis + ".png");
		File file = new File(testFile.toString());
		// 将file转换为uri
		Uri uri = Uri.fromFile(file);
		// 转换为String
		String uriToString = uri.toString();
		// 去掉 "file://" 前缀
		String substring = uriToString.substring(7, uriToString.length());
		Log.d("substring", substring);

		mImages = new ArrayList<Image>();
		// On success the task adds the compressed copy of testFile to images, so the list starts
		// with one entry before the user picks anything.
		new CompressPicTask().execute(testFile.toString());
		// The adapter gets this same images list, so entries added later appear after
		// notifyDataSetChanged.
		mAlbumAdapter = new CreateFieldAlbumAdapter(this, rootView, mImages,
				mGridView, imageWay, images,true,picNum,picNumTip);
		mGridView.setAdapter(mAlbumAdapter);
		
		token = DyhApplication.getInstance().getUser().getToken();
	}

	public void showImageWay() {
		imageWay.show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera path from imageWay is preferred, falling back to the restored one, so a
		// recreated screen can still find the photo taken before it was destroyed.
		outState.putString("imagePathCamera", imageWay.getCameraImage() != null
				? imageWay.getCameraImage() : imagePathCamera);
		outState.putString("tempPath", tempPath);
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (Button) findViewById(R.id.button_title_right);

		rootView = findViewById(R.id.father);
		layoutdelete = findViewById(R.id.layoutdelete);
		layout = (RefreshLoadmoreLayout) findViewById(R.id.refreshloadmorelayout);
		mGridView = (GridView) findViewById(R.id.listview);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		picNum = (TextView) this.findViewById(R.id.picNum);
		picNumTip = (TextView) this.findViewById(R.id.picNumTip);
	}

	@Override
	protected void getExras() {
		Intent intent = mIntent;
		name = intent.getStringExtra("name");
		address = intent.getStringExtra("address");
		isFree = intent.getStringExtra("isFree");
		leixing = intent.getStringExtra("leixing");
		diaoYouShenFen = intent.getStringExtra("diaoYouShenFen");
		dianhua = intent.getStringExtra("dianhua");
		yuxun = intent.getStringExtra("yuxun");
		
		lng = intent.getStringExtra("lng");
		lat = intent.getStringExtra("lat");
		lng_w = intent.getStringExtra("lng_w");
		lng_e = intent.getStringExtra("lng_e");
		lat_n = intent.getStringExtra("lat_n");
		lat_s = intent.getStringExtra("lat_s");
	}

	@Override
	protected void setListener() {
		titleText.setText("创建钓场");
		titleRight.setText("完成");

		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext,"home_belowadd_creatfield_success");
				// At least two compressed paths are needed, which counts the startup file.
				if (images.size()>=2) {
					// Only the original png is deleted; the compressed copy in the temp folder
					// stays in images for upload.
					testFile.delete();
					// Photos are not sent here; uploads start only once the save reply delivers
					// field_id.
					getNetWorker().fishingFieldAddNewNew(token,
							name, address, lng, lat, lng_w, lng_e, lat_n, lat_s,
							diaoYouShenFen, dianhua, yuxun, leixing,
							isFree,"");
				} else {
					showTextDialog("提示：再上传一张作为钓场头像");
				}
			}
		});
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = ((DyhHttpInformation) netTask
				.getHttpInformation());
		// Request kinds not listed show no progress dialog.
		switch (information) {
		case FILE_UPLOAD:
			showProgressDialog("正在上传图片");
			break;
		case FISHING_FIELD_ADD:
			showProgressDialog("正在保存钓场信息");
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = ((DyhHttpInformation) netTask
				.getHttpInformation());
		switch (information) {
		case FILE_UPLOAD:
			cancelProgressDialog();
			break;
		case FISHING_FIELD_ADD:
			cancelProgressDialog();
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = ((DyhHttpInformation) netTask
				.getHttpInformation());
		switch (information) {
		case FILE_UPLOAD:
			// Uploads chain through this branch: with three paths left, three requests are sent in
			// turn, and the success of the last, with images now empty, finishes the screen.
			if (images.size() > 0) {
				fileUpload();
			} else {
				setResult(RESULT_OK);
				finish();
			}
			log_i("创建成功");
			break;
		case FISHING_FIELD_ADD:
			HemaArrayResult<String> sResult = (HemaArrayResult<String>)baseResult;
			// The first returned object is the new spot's id, which every fileUpload call sends;
			// it must be set before the first upload.
			field_id = sResult.getObjects().get(0);
			if (images.size() > 0) {
				fileUpload();
			} else {
				setResult(RESULT_OK);
				finish();
			}
			break;
		}
	}

	/**
	 * Failures are ignored, so a failed save or upload ends the chain with the remaining paths
	 * still in images.
	 */
	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask,
			int failedType) {
	}

	/**
	 * 上传
	 */
	private void fileUpload() {
		String token = getApplicationContext().getUser().getToken();
		// The path at index 0 is sent first. Picks are inserted at the front, so the newest pick
		// gets orderby 0 and the startup file, at the end, goes last.
		String filepath = images.get(0);
		getNetWorker().fileUpload(token, "19", field_id, "0",
				orderby.toString(), "无", filepath);
		// orderby rises by one per request, giving 0, 1, 2 and so on. remove by value drops the
		// first equal string, which is the one just sent.
		orderby++;
		images.remove(filepath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				album(data);
				break;
			case 2:
				camera();
				break;
			case 3:
				// tempPath was set by getTempFile when the crop intent was built; the crop screen
				// wrote its output there.
				new CompressPicTask().execute(tempPath);
				break;
			}
		}
	}

	private class CompressPicTask extends AsyncTask<String, Void, Integer> {

		String compressPath;

		/**
		 * Returns 0 with compressPath set on success, or 1 on IOException; onPostExecute switches
		 * on this code.
		 */
		@Override
		protected Integer doInBackground(String... params) {
			try {
				String path = params[0];
				String saveDir = XtomFileUtil
						.getTempFileDir(AddFieldPictureActivity.this.mContext);
				compressPath = XtomImageUtil.compressPictureWithSaveDir(path,
						1000, 1000, 100, saveDir,
						AddFieldPictureActivity.this.mContext);
				return 0;
			} catch (IOException e) {
				return 1;
			}
		}

		@Override
		protected void onPreExecute() {
			AddFieldPictureActivity.this.showProgressDialog("正在压缩图片");
		}

		@Override
		protected void onPostExecute(Integer result) {
			AddFieldPictureActivity.this.cancelProgressDialog();
			switch (result) {
			case 0:
				// The size is read before the insert, so picNum shows the count without this
				// picture.
				int i = images.size();
				picNum.setText(i+"");
					
					// Insertion stops at six entries; a seventh compressed picture is dropped with
					// a toast.
					if (i < 6) {
						images.add(0, compressPath);
					}else{
						Toast.makeText(mContext, "最多6张哦！", 0).show();
					}
				
				Log.d("1111", images.toString());
				mAlbumAdapter.notifyDataSetChanged();
				break;
			case 1:
				AddFieldPictureActivity.this.showTextDialog("图片压缩失败");
				break;
			}
		}
	}

	private void camera() {
		// After recreation imageWay may hold no path, so the value restored from the saved state
		// is kept.
		if (imageWay.getCameraImage() != null)
			imagePathCamera = imageWay.getCameraImage();
		log_i("imagePathCamera=" + imagePathCamera);
		editImage(imagePathCamera, 3);
	}

	private void album(Intent data) {
		if (data != null) {
			Uri uri = data.getData();
			// File uris give their path directly. Other schemes are looked up through the media
			// store's DATA column, and a null result is skipped.
			if (uri.getScheme().startsWith("file")) {
				String uripath = uri.getPath();
				editImage(uripath, 3);
			} else {
				String[] filePathColumn = {MediaStore.Images.Media.DATA};

				Cursor cursor = getContentResolver().query(uri, filePathColumn,
						null, null, null);
				// This throws if the provider has no DATA column.
				int columnIndex = cursor
						.getColumnIndexOrThrow(filePathColumn[0]);
				cursor.moveToFirst();
				String uripath = cursor.getString(columnIndex);
				cursor.close();
				if (uripath != null) {
					editImage(uripath, 3);
				}
			}
		}
	}

	private void editImage(String path, int requestCode) {
		File file = new File(path);
		startPhotoZoom(Uri.fromFile(file), requestCode);
	}

	private void startPhotoZoom(Uri uri, int code) {
		// The crop writes to a new temp file instead of returning data, so the request 3 result is
		// read from tempPath and its intent is ignored.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", false);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// A 300:180 aspect with 300 by 180 output keeps cropped photos at a fixed shape and size.
		intent.putExtra("aspectX", 300);
		intent.putExtra("aspectY", 180);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 180);
		intent.putExtra("return-data", false);
		startActivityForResult(intent, code);
	}

	private Uri getTempUri() {
		return Uri.fromFile(getTempFile());
	}

	private File getTempFile() {
		String savePath = XtomFileUtil.getTempFileDir(mContext);
		File f = new File(savePath);
		if (!f.exists()) {
			f.mkdirs();
		}
		// Each call replaces tempPath with a fresh file name; onSaveInstanceState keeps it in case
		// the screen is recreated while cropping.
		tempPath = savePath + XtomBaseUtil.getFileName() + ".jpg";
		File file = new File(tempPath);
		try {
			// A failure here is swallowed, so the returned file may not exist.
			file.createNewFile();
		} catch (IOException e) {
		}
		return file;
	}
}
