/*
 * Shows a user's card for the "id" extra: clientGet fetches that user, and the reply fills in the
 * nickname and a round avatar. The QR code does not wait for the network; setListener encodes the
 * raw id string into a bitmap, so it needs id to have been set by getExras first. CaptureActivity
 * reads that text back as the "id" it opens.
 */
package com.welvatro.dyh.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welvatro.DyhImageTask;
import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

/**
 * 二维码名片：头像、昵称和内容为用户id的二维码，扫一扫(CaptureActivity)识别后打开其主页
 */
public class Client2vcodeActivity extends DyhActivity {
	/**
	 * Side length in pixels of the square QR bitmap; 480 x 480 gives 230,400 pixels.
	 */
	private static final int CODE_SIZE = 480;
	private String id;
	private TextView titleText;
	private Button titleRight;
	private ImageButton titleLeft;
	private ImageView avatar;
	private TextView nickname;
	private ImageView code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_client2vcode);
		super.onCreate(savedInstanceState);
		User user = getApplicationContext().getUser();
		// With no signed-in user a null token is sent instead of failing here.
		getNetWorker().clientGet(user == null ? null : user.getToken(), id);
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		if (netTask.getHttpInformation() == DyhHttpInformation.CLIENT_GET) {
			User user = (User) ((HemaArrayResult<?>) baseResult).getObjects().get(0);
			nickname.setText(user.getNickname());
			// The default avatar from the system init info is passed alongside the user's avatar,
			// then the task is set to draw round with a radius of 100.
			DyhImageTask task = new DyhImageTask(mContext, avatar, user.getAvatar(),
					getApplicationContext().getSysInitInfo().getSys_default_avatar());
			task.setRound(true);
			task.setRoundPx(100);
			imageWorker.loadImage(task);
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		showTextDialog(baseResult.getMsg());
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		showTextDialog("获取资料失败");
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleRight = (Button) findViewById(R.id.button_title_right);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		avatar = (ImageView) findViewById(R.id.avatar);
		nickname = (TextView) findViewById(R.id.nickname);
		code = (ImageView) findViewById(R.id.code);
	}

	@Override
	protected void getExras() {
		id = mIntent.getStringExtra("id");
	}

	@Override
	protected void setListener() {
		titleText.setText("二维码名片");
		titleRight.setVisibility(View.GONE);
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		try {
			// Each bit of the matrix becomes one pixel in row-major order: bit (x, y) goes to
			// index y * 480 + x, so (3, 2) lands at 963; true bits are black, false bits white.
			BitMatrix matrix = new QRCodeWriter().encode(id, BarcodeFormat.QR_CODE,
					CODE_SIZE, CODE_SIZE);
			int[] pixels = new int[CODE_SIZE * CODE_SIZE];
			for (int y = 0; y < CODE_SIZE; y++)
				for (int x = 0; x < CODE_SIZE; x++)
					pixels[y * CODE_SIZE + x] = matrix.get(x, y) ? Color.BLACK
							: Color.WHITE;
			code.setImageBitmap(Bitmap.createBitmap(pixels, CODE_SIZE, CODE_SIZE,
					Bitmap.Config.ARGB_8888));
		} catch (WriterException e) {
			// On an encoding failure the trace is printed and the code view keeps no image.
			e.printStackTrace();
		}
	}
}
