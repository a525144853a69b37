/*
 * Lets the user enter a product name, description and price, attach photos, and publish them.
 * Gallery picks and camera shots come back through onActivityResult, are compressed on a
 * background task, added to the album grid's list and queued in images. Submitting sends
 * productAdd once. Its success callback stores the returned product_id, then uploads the queued
 * images one at a time, each success removing the head of the queue, and finishes with RESULT_OK
 * when the queue is empty. Each request is wrapped in a progress dialog, and failures show a
 * message dialog.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.AlbumAdapter;
import com.welvatro.dyh.model.Image;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.view.MGridView;
import com.welvatro.hm_FrameWork.HemaImageWay;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import java.io.IOException;
import java.util.ArrayList;

import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomImageUtil;

public class PublicProductctivity extends DyhActivity {
	private TextView titleText;
	private ImageButton titleLeft, titleRight;

	private EditText editext,etname,etprice;

	private View rootView;

	private String to_cid;

	private int orderby;

	/**
	 * 图片缓存路径(编辑区路径)
	 */
	private String imagePathCamera;
	/**
	 * 图片拍摄路径(系统拍摄路径)
	 */
	private String imagePathByCamera;

	/**
	 * 自定义相册控件
	 */
	private MGridView mGridView;
	private AlbumAdapter mAlbumAdapter;
	/**
	 * 选中图片
	 */
	public HemaImageWay imageWay;

	private ArrayList<Image> mImages = new ArrayList<Image>();
	/**
	 * 保存图片路径
	 */
	private ArrayList<String> imageUrls = new ArrayList<String>();
	/**
	 * 待上传的图片路径
	 */
	private ArrayList<String> images = new ArrayList<String>();

	/**
	 * product_id stays null until PRODUCT_ADD succeeds; once it is set, the submit button skips
	 * productAdd and resumes uploading images.
	 */
	private String product_id,field_id;

	private String field_address;

	private String tempPath;
	private ArrayList<String> mSelectedCientsIds = new ArrayList<String>();

	private int position,positionTo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate because mGridView and rootView are assigned only
		// in findView and are used below, so the views must exist by then.
		setContentView(R.layout.activity_publicproduct);
		super.onCreate(savedInstanceState);
		// Both branches build the same HemaImageWay; only a restored instance recovers
		// imagePathCamera, which cameraAfter falls back to when imageWay has no camera path after
		// recreation.
		if (savedInstanceState == null) {
			imageWay = new HemaImageWay(mContext, 1, 2);
		} else {
			imagePathCamera = savedInstanceState.getString("imagePathCamera");
			imageWay = new HemaImageWay(mContext, 1, 2);
		}

		// mImages is replaced before the adapter is built, so the adapter and onPostExecute share
		// this one list object.
		mImages = new ArrayList<Image>();
		mAlbumAdapter = new AlbumAdapter(this, rootView, mImages, mGridView,
				imageWay, imageUrls, true);
		mGridView.setAdapter(mAlbumAdapter);



	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		// Opens a dialog for each of the two requests; callAfterDataBack closes it whatever the
		// outcome.
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		case FILE_UPLOAD:
			showProgressDialog("正在上传图片");
			break;
		case PRODUCT_ADD:
			showProgressDialog("正在添加商品");
			break;


		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		case FILE_UPLOAD:
			cancelProgressDialog();
			break;
		case PRODUCT_ADD:
			cancelProgressDialog();
			break;

		}

	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		case FILE_UPLOAD:
			// fileUpload always sends images.get(0), so the head is the image just uploaded; with
			// two queued images, the first success leaves one and uploads again, and the second
			// empties the queue and finishes.
			images.remove(0);
			orderby++;// 排序
			if (images.size() > 0) {
				fileUpload();
			} else {
				setResult(RESULT_OK);
				finish();
			}
			break;
		case PRODUCT_ADD:
			// The new product's id is taken from the first object of the array result and cast to
			// String.
			product_id= (String) ((HemaArrayResult) baseResult).getObjects().get(0);
			// With no images queued, adding the product alone finishes the activity.
			if (images.size() > 0) {
				fileUpload();
			} else {
				setResult(RESULT_OK);
				finish();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Requires a non-empty images queue and a product_id; the token comes from the application's
	 * current user.
	 */
	private void fileUpload() {
		String token = getApplicationContext().getUser().getToken();
		String imagePath = images.get(0);
		getNetWorker().fileUpload(token, "13", product_id, "0", orderby + "",
				"无", imagePath);
		// orderby starts at 0 and is never reset, so three images go up with sort values 0, 1 and
		// 2. The image is dequeued and orderby advanced only when its upload succeeds.
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		// On a server-side failure the image stays at the head of the queue, so pressing submit
		// again retries from it, because product_id is already set.
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		case FILE_UPLOAD:
			showTextDialog(baseResult.getMsg());
			break;
		case PRODUCT_ADD:
			showTextDialog(baseResult.getMsg());
			break;

		default:
			break;
		}

	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		// Network-level failures show fixed messages instead of the server's.
		DyhHttpInformation infor = (DyhHttpInformation) netTask
		.getHttpInformation();
		switch (infor) {
		case FILE_UPLOAD:
			showTextDialog("图片上传失败");
			break;
		case PRODUCT_ADD:
			showTextDialog("帖子内容保存失败");
			break;

		default:
			break;
		}

	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (ImageButton) findViewById(R.id.button_title_right);
		rootView = findViewById(R.id.father);
		mGridView = (MGridView) findViewById(R.id.gvalbum);
		editext = (EditText) findViewById(R.id.editext);
		etname = (EditText) findViewById(R.id.etname);
		etprice = (EditText) findViewById(R.id.etprice);
	
	    
	}


	@Override
	protected void getExras() {
		// The "id" extra becomes field_id, which is sent as productAdd's second argument.
		field_id = mIntent.getStringExtra("id");
	}

	@Override
	protected void setListener() {
		titleText.setText("发布商品");
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				User user = DyhApplication.getInstance().getUser();
				String name = etname.getText().toString();
				// Checks run in order: name, then a description or at least one image, then price.
				// The first failure shows its prompt and stops; for example, a name with an empty
				// description and no images gets the second prompt.
				if(isNull(name)){
					showTextDialog("亲，请输入商品名称");
				}else{
				String token = user.getToken();
				String content = editext.getText().toString();
				int size = images.size();
				if(isNull(content) && size==0){
					showTextDialog("亲，请输入商品描述或发张图片");
				}else{
				String price = etprice.getText().toString();
				if(isNull(price)){
					showTextDialog("亲，请输入商品价格");
				}else{
				// The product is sent once; queued images follow once its id comes back.
				if (product_id != null) {
					fileUpload();
				} else {
					getNetWorker().productAdd(token, field_id, content, name, price);
				}
				}
				}
				}
			}
		});

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the camera path so cameraAfter can still find the shot if the activity is
		// recreated while the camera is open.
		if (imageWay != null) {
			outState.putString("imagePathCamera", imageWay.getCameraImage());
		}

		super.onSaveInstanceState(outState);
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks are ignored; code 1 comes from album(), and code 2 is handled as a
		// camera shot.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 相册
			case 1:
				albumAfter(data);
				break;
			// 照相
			case 2:
				cameraAfter();
				break;
			default:
				break;
			}
		}
	}

	private void albumAfter(Intent data) {
		if (data != null) {
			Uri selectedImageUri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };

			// Resolves the picked content Uri to a file path through the DATA column, using a
			// one-off loader registered with id 0.
			final CursorLoader loader = new CursorLoader(mContext);
			loader.setUri(selectedImageUri);
			loader.setProjection(proj);
			loader.registerListener(0, new Loader.OnLoadCompleteListener<Cursor>() {

				@Override
				public void onLoadComplete(Loader<Cursor> arg0, Cursor cursor) {
					// A null cursor stops the loader and adds nothing.
					if (cursor == null) {
						loader.stopLoading();
						return;
					}
					try {
						int column_index = cursor
								.getColumnIndex(MediaStore.Images.Media.DATA);
						// A missing column gives -1 and an empty cursor fails moveToFirst; either
						// way no image is added and no message is shown.
						if (column_index >= 0 && cursor.moveToFirst()) {
							String imagepath = cursor.getString(column_index);
							new CompressPicTask().execute(new String[] { imagepath });
						}
					} finally {
						loader.stopLoading();
						cursor.close();
					}
				}
			});

			loader.startLoading();
		}
	}

	private void cameraAfter() {
		String cameraPath = imageWay.getCameraImage();
		// Falls back to the path restored in onCreate when imageWay has lost its camera path.
		if (cameraPath == null) {
			cameraPath = imagePathCamera;
		}
		new CompressPicTask().execute(new String[] { cameraPath });
	}

	private class CompressPicTask extends AsyncTask<String, Void, Integer> {

		String compressPath;

		@Override
		protected Integer doInBackground(String... params) {
			// Returns 0 with compressPath set on success, or 1 on IOException; onPostExecute
			// switches on this code.
			try {
				String path = params[0];
				String savedir = XtomFileUtil.getTempFileDir(mContext);
				compressPath = XtomImageUtil.compressPictureWithSaveDir(path,
						200, 200, 100, savedir, mContext);
				return 0;
			} catch (IOException e) {
				return 1;
			}
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog("正在压缩图片");
		}

		@Override
		protected void onPostExecute(Integer result) {
			cancelProgressDialog();
			switch (result) {
			case 0:
				// 长度为0（添加图片），
				if (mImages.size() == 0) {
					Image image = new Image(compressPath, "1", "1");
					mImages.add(image);
				} else {
					Image image = new Image(compressPath, "1", "2");
					mImages.add(image);
				}
				mAlbumAdapter.notifyDataSetChanged();
				// The queue keeps selection order, so images upload in the order they were added.
				images.add(compressPath);
				break;
			case 1:
				showTextDialog("图片压缩失败");
				break;
			}
		}
	}
	
	/**
	 * Uses request code 1, which onActivityResult routes to albumAfter; it launches through
	 * mContext when that is set.
	 */
	public void album() {
		Intent it1 = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		if (mContext != null) {
			mContext.startActivityForResult(it1, 1);
		} else {
			startActivityForResult(it1, 1);
		}
	}

}
