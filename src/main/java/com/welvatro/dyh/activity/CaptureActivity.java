/*
 * Reads a QR code from a chosen or captured image, takes its text as a user id and opens
 * ClientInfoActivity with it as the "id" extra. The scan button opens HemaImageWay, and each image
 * comes back through onActivityResult. Request code 1 carries a content Uri in data. Any other OK
 * result is read from the file path HemaImageWay reports for its camera image. Every failure after
 * that point, from an unreadable image to no code found, ends in the same "not recognised" dialog.
 */
package com.welvatro.dyh.activity;

import java.io.InputStream;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.R;
import com.welvatro.hm_FrameWork.HemaImageWay;

/**
 * 扫一扫：拍下或选取二维码图片，识别出用户id后打开其主页
 */
public class CaptureActivity extends DyhActivity {
	private TextView titleText;
	private Button titleRight;
	private ImageButton titleLeft;
	private Button scan;
	private HemaImageWay imageWay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_capture);
		super.onCreate(savedInstanceState);
		// 1 and 2 are the request codes handed to HemaImageWay; onActivityResult only tests for 1
		// and treats the rest as the camera image.
		imageWay = new HemaImageWay(mContext, 1, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or shot ends here with no message.
		if (resultCode != RESULT_OK)
			return;
		try {
			Bitmap bitmap;
			if (requestCode == 1) {
				InputStream in = getContentResolver().openInputStream(data.getData());
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					// Closing in finally releases the stream even when decoding throws.
					in.close();
				}
			} else
				bitmap = BitmapFactory.decodeFile(imageWay.getCameraImage());
			int width = bitmap.getWidth(), height = bitmap.getHeight();
			// getPixels fills the array row by row with stride width, the packed ARGB layout
			// RGBLuminanceSource expects; a 1000 x 800 image needs 800,000 ints.
			int[] pixels = new int[width * height];
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			// A null bitmap, a null data Intent or the reader finding no code all throw here and
			// land in the catch below.
			String id = new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(
							width, height, pixels)))).getText();
			Intent it = new Intent(mContext, ClientInfoActivity.class);
			it.putExtra("id", id);
			startActivity(it);
			// Finishing drops the scan screen, so back from the profile skips it.
			finish();
		} catch (Exception e) {
			showTextDialog("未识别到二维码");
		}
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleRight = (Button) findViewById(R.id.button_title_right);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		scan = (Button) findViewById(R.id.scan);
	}

	@Override
	protected void setListener() {
		titleText.setText("扫一扫");
		titleRight.setVisibility(View.GONE);
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		scan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imageWay.show();
			}
		});
	}
}
