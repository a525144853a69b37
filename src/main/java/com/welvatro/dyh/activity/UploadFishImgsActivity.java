/*
 * Builds a list of compressed images and uploads them one at a time to the album of the item given
 * by field_id, using the keytype supplied by the caller. Each successful reply removes the head
 * image, advances orderby and sends the next image. When the list is empty the screen finishes
 * with RESULT_OK. The pickers, the compression task and the upload chain all share the images
 * list.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.AlbumSendImageAdapter;
import com.welvatro.hm_FrameWork.HemaImageWay;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import java.io.IOException;
import java.util.ArrayList;

import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomImageUtil;

/**
 * 上传钓场或店铺相册图片（keytype 由相册页传入），逐张上传
 */
public class UploadFishImgsActivity extends DyhActivity {
	private TextView titleText;
	private ImageButton titleLeft;
	private Button titleRight;
	private HemaImageWay imageWay;
	private View rootView;
	private GridView gridView;
	private AlbumSendImageAdapter imageAdapter;
	/**
	 * Upload queue; while uploading, the head element is the file in flight.
	 */
	private ArrayList<String> images = new ArrayList<String>();
	private String field_id, keytype;
	/**
	 * Upload order number; it starts at 0 and advances only on success.
	 */
	private int orderby;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_uploadfishimgs);
		super.onCreate(savedInstanceState);
		// The request codes 1 and 2 given here are the ones onActivityResult treats as album and
		// camera.
		imageWay = new HemaImageWay(mContext, 1, 2) {

			@Override
			public void album() {
				Intent it = new Intent(mContext, AlbumActivity.class);
				// Four images per pick; picks can be repeated, and CompressPicTask places no cap
				// on the total.
				it.putExtra("limitCount", 4);
				startActivityForResult(it, albumRequestCode);
			}
		};
		imageAdapter = new AlbumSendImageAdapter(mContext, rootView, images);
		gridView.setAdapter(imageAdapter);
	}

	public void showImageWay() {
		imageWay.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == 1) {
			ArrayList<String> imgList = data.getStringArrayListExtra("images");
			// Each image is compressed in its own task and appended when its task finishes, in
			// completion order.
			if (imgList != null)
				for (String img : imgList)
					new CompressPicTask().execute(img);
		} else if (requestCode == 2) {
			new CompressPicTask().execute(imageWay.getCameraImage());
		}
	}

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
			} else {
				images.add(path);
				imageAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Sends images.get(0), so the list must be non-empty; the upload button checks this before
	 * calling.
	 */
	private void fileUpload() {
		getNetWorker().fileUpload(getApplicationContext().getUser().getToken(), keytype, field_id, "0",
				"" + orderby, "无", images.get(0));
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		showProgressDialog("正在上传图片");
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		cancelProgressDialog();
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
		// Example with three images: the replies remove them in turn with orderby 0, 1, 2, and the
		// empty list then finishes the screen.
		images.remove(0);
		orderby++;
		imageAdapter.notifyDataSetChanged();
		if (images.size() > 0) {
			fileUpload();
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
		// On failure the head image and orderby stay, so pressing upload again retries the same
		// image with the same number.
		showTextDialog(baseResult.getMsg());
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		showTextDialog("图片上传失败");
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (Button) findViewById(R.id.button_title_right);
		rootView = findViewById(R.id.father);
		gridView = (GridView) findViewById(R.id.gridview);
	}

	@Override
	protected void getExras() {
		field_id = mIntent.getStringExtra("field_id");
		keytype = mIntent.getStringExtra("keytype");
	}

	@Override
	protected void setListener() {
		titleText.setText("上传图片");
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleRight.setText("上传");
		titleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (images.size() > 0)
					fileUpload();
				else
					showTextDialog("没有要上传的图片");
			}
		});
	}
}
