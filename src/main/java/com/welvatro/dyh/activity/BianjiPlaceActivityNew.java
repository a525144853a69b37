/*
 * Edits an existing fishing field. getExras reads the current values from the launching Intent,
 * and findView fills the form from them, so findView relies on getExras having run first. Pickers
 * started with request codes 4 to 6 write their results back through onActivityResult. Photos come
 * from HemaImageWay on codes 1 and 2, are cropped on code 3 into a temp file, then compressed in
 * the background and queued in images. The title-bar button validates the form and sends the save
 * request with the stored coordinates, identity, fee type and dc_id. A FISHING_FIELD_ADD success
 * stores the returned id and then uploads the queued images one per round trip.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatro.dyh.ChooseFieldTypeActivity;
import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.CreateFieldAlbumAdapter;
import com.welvatro.dyh.model.Image;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.view.MGridView;
import com.welvatro.dyh.view.dialog.CreateSuccessDialog;
import com.welvatro.hm_FrameWork.HemaImageWay;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.util.XtomBaseUtil;
import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomImageUtil;

/**
 * 编辑钓场页
 */
public class BianjiPlaceActivityNew extends DyhActivity {
	private ImageButton titleLeft;
	private TextView titleText;
	private TextView titleRight;
	private TextView nameEditText;
	private TextView xuanzeyuzhong;
	private TextView addressTextView;
	private Button nextButton;
	/**
	 * Sequence number sent with each uploaded image. It starts at 0 and fileUpload raises it by
	 * one per file, so the first image goes out as "0" and the second as "1".
	 */
	private Integer orderby = 0;
	private ArrayList<Image> mImages = new ArrayList<Image>();
	private ImageView avatarImageView;
	public HemaImageWay imageWay;
	private String imagePathCamera;
	private ArrayList<String> imageUrls = new ArrayList<String>();
	private View rootView;
	/**
	 * Paths of compressed images waiting to be uploaded. CompressPicTask appends to it and
	 * fileUpload removes the head, so its size is the number of uploads still pending.
	 */
	private ArrayList<String> images = new ArrayList<String>();
	ImageView choosePicture;
	private String token;
	// 钓场路线图
	private ImageView a_mapview, miconimg;
	// 对应的地图的经纬度
	private String lat, lng, lat_n, lng_e, lat_s, lng_w;
	CreateFieldAlbumAdapter mAlbumAdapter;
	private MGridView mGridView;
	private CreateSuccessDialog mDialog;
	/**
	 * Values from the launching Intent that findView copies into the form. cardNumber instead
	 * holds the text of the currently selected spinner entry.
	 */
	String changming, weizhi, diaoleixing;
	String dianhua, jianjie, dc_id, danwei, yuzhong, cardNumber;
	private int width, mapheight, mapwidth;
	private View showmapview;
	private View choosefish;
	RadioGroup shenfen_group, feiyong;
	RadioButton shoufei, mianfei, diaoyoushengfen, changzhushengfen;
	EditText yuxunxinxi, dianhuahaoma, shoufeijiage;
	HashMap hashMap;
	View leixing;
	TextView diaochangleixing;
	/**
	 * Index, as text, of the field type within types, or "-1" when none matched. It is sent to
	 * ChooseFieldTypeActivity and replaced by that screen's "guiPo" result.
	 */
	String po = "-1";
	Spinner craSpinner;
	/**
	 * "1" means free (mianfei checked), "2" means paid (shoufei checked), and "0" leaves both
	 * radio buttons unchecked. getExras overwrites the default with the Intent's "isfree" extra.
	 */
	String isFree = "0";
	String dcshenfen;
	/**
	 * Identity code sent on save: "2" for diaoyoushengfen and "1" for changzhushengfen.
	 */
	String diaoYouShenFen = "0";
	ArrayList<String> types;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置布局

		setContentView(R.layout.activity_createplacenew);
		super.onCreate(savedInstanceState);
		// Both branches build the same HemaImageWay. After recreation the camera path and tempPath
		// are also restored, so a camera or crop result that arrives later still finds its file.
		if (savedInstanceState == null)
			imageWay = new HemaImageWay(mContext, 1, 2);
		else {
			// Restores the values written under the same keys in onSaveInstanceState.
			imagePathCamera = savedInstanceState.getString("imagePathCamera");
			tempPath = savedInstanceState.getString("tempPath");
			imageWay = new HemaImageWay(mContext, 1, 2);
		}

		mImages = new ArrayList<Image>();
		User user = DyhApplication.getInstance().getUser();
		token = user.getToken();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width in dp. For example, 1080 px at density 3.0 gives 360.
		width = (int) (dm.widthPixels / dm.density);
		// Converts 90 dp to pixels with rounding. At density 2.0 this is 180.5, cast down to 180.
		int margin_top = (int) (90 * dm.density + 0.5);
		mapheight = margin_top;
		mapwidth = dm.widthPixels;

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// tempPath has to survive because a crop result (code 3) compresses whatever file tempPath
		// names.
		if (imageWay != null)
			outState.putString("imagePathCamera", imageWay.getCameraImage());
		outState.putString("tempPath", tempPath);
		super.onSaveInstanceState(outState);
	}

	public void showImageWay() {
		imageWay.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled picker, camera or crop leaves every field as
		// it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:// 相册选择后
				album(data);
				break;
			case 2:// 摄像头拍摄后
				camera();
				break;
			case 3: // 图片裁剪后
			{
				// 压缩图片
				new CompressPicTask().execute(tempPath);

				break;
			}
			// A map result replaces the centre point, all four bounds and the shown address at
			// once.
			case 4:// 地图上
			{
				lng = data.getStringExtra("lng");
				lat = data.getStringExtra("lat");
				lng_w = data.getStringExtra("lng_w");
				lng_e = data.getStringExtra("lng_e");
				lat_n = data.getStringExtra("lat_n");
				lat_s = data.getStringExtra("lat_s");

				String address = data.getStringExtra("address");
				addressTextView.setText(address);
			}
				break;
			// Joins the chosen names with commas in the HashMap's iteration order. For example,
			// values 鲫鱼 and 鲤鱼 give "鲫鱼,鲤鱼". An empty map leaves the label unchanged.
			case 5:// 选择鱼品
				String result = new String();
				hashMap = (HashMap) data.getSerializableExtra("fishName");
				boolean empty = hashMap.isEmpty();
				if (!empty) {
					Iterator iter = hashMap.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry entry = (Map.Entry) iter.next();
						entry.getKey();
						String val = (String) entry.getValue();
						Log.d("value", val);
						if (result != null && !result.equals("")) {
							result = result + "," + val;
						} else
							result = val;
					}
					xuanzeyuzhong.setText(result);
				}
				break;
			// Stores the picked index so the type screen opens on it next time, and shows the
			// picked name.
			case 6:// 选择钓场类型
				String name = data.getStringExtra("name");
				String guiPo = data.getStringExtra("guiPo");
				po = guiPo;
				diaochangleixing.setText(name);
				break;
			}
		}

	}

	/**
	 * Prefers the path the image framework reports and falls back to the one restored from saved
	 * state. The photo then goes to the crop step with result code 3.
	 */
	private void camera() {
		// 从图片框架中取到照相功能中的图片路径
		if (imageWay.getCameraImage() != null)
			imagePathCamera = imageWay.getCameraImage();
		log_i("imagePathCamera=" + imagePathCamera);
		editImage(imagePathCamera, 3);
	}

	// 从相册拿图
	private void album(Intent data) {
		// A null Intent means nothing was picked, so no crop is started.
		if (data == null)
			return;
		Uri uri = data.getData();
		String filePath;
		// 如果是标准Uri
		if (uri.getScheme().startsWith("file")) {
			filePath = uri.getPath();
			editImage(filePath, 3);
		} else {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(uri, filePathColumn,
					null, null, null);
			int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
			cursor.moveToFirst();
			filePath = cursor.getString(columnIndex);
			cursor.close();
			editImage(filePath, 3);
		}
	}

	/**
	 * 截图
	 * 
	 * @param path
	 */
	private void editImage(String path, int code) {
		File origin = new File(path);
		Uri origin_uri = Uri.fromFile(origin);
		startPhotoZoom(origin_uri, code);
	}

	/**
	 * Asks a crop activity to write a 300 by 180 JPEG into a new temp file. Because return-data is
	 * false, only the file carries the result, which comes back under the given request code.
	 */
	private void startPhotoZoom(Uri uri, int code) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.putExtra("output", getTempUri());
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", false);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 设置出图大小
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

	private String tempPath;

	/**
	 * Creates the temp directory if needed and a fresh .jpg in it. As a side effect it replaces
	 * tempPath, which the crop result handler reads. An IOException from createNewFile is ignored
	 * and the File is returned anyway.
	 */
	private File getTempFile() {
		String savedir = XtomFileUtil.getTempFileDir(mContext);
		File dirFile = new File(savedir);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		tempPath = savedir + XtomBaseUtil.getFileName() + ".jpg";
		File upload_file = new File(tempPath);
		try {
			upload_file.createNewFile();
		} catch (IOException e) {
		}
		return upload_file;
	}

	// 压缩图片
	private class CompressPicTask extends AsyncTask<String, Void, Integer> {
		String compressPath;

		@Override
		protected Integer doInBackground(String... params) {
			String path = params[0];
			try {
				String savedir = XtomFileUtil.getTempFileDir(mContext);
				compressPath = XtomImageUtil.compressPictureWithSaveDir(path,
						1000, 1000, 100, savedir, mContext);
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
			case 0:// 加入待上传图片
				// At most 6 images are kept. A seventh compressed file is dropped with a toast,
				// and an adapter, where there is one, is notified in both cases.
				if (images.size() < 6) {
					images.add(compressPath);
				} else {
					Toast.makeText(mContext, "最多6张哦！", Toast.LENGTH_SHORT).show();
				}
				if (mAlbumAdapter != null) {
					mAlbumAdapter.notifyDataSetChanged();
				}
				break;
			case 1:// 显示错误信息
				showTextDialog("图片压缩失败");
				break;
			}
		}

	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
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
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case FILE_UPLOAD:
		case FISHING_FIELD_ADD:

			cancelProgressDialog();
			break;
		}

	}

	/**
	 * Builds the success dialog only once and attaches its button listener, so later calls reuse
	 * the same instance.
	 */
	private void showDialog() {
		if (mDialog == null) {
			mDialog = new CreateSuccessDialog(BianjiPlaceActivityNew.this);
			mDialog.setButtonListener(new DialogClickListener(
					BianjiPlaceActivityNew.this));
		}

	}

	/**
	 * The right button closes the owning activity, while the left button does nothing.
	 */
	public class DialogClickListener implements CreateSuccessDialog.OnButtonListener {
		private BianjiPlaceActivityNew activity;

		DialogClickListener(BianjiPlaceActivityNew createPlaceActivity) {
			activity = createPlaceActivity;

		}

		@Override
		public void onLeftButtonClick(CreateSuccessDialog dialog) {
		}

		@Override
		public void onRightButtonClick() {
			activity.finish();
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		// Uploads are chained: each upload success sends the next queued image until images is
		// empty, then broadcasts a refresh, returns RESULT_OK and finishes. With two images, the
		// save is followed by uploads 0 and 1, and the third success finishes.
		switch (information) {
		case FILE_UPLOAD:
			if (images.size() > 0) {
				fileUpload();
			} else {
				sendBroadcast();
				setResult(RESULT_OK);
				finish();
			}
			log_i("创建成功");
			break;
		case FISHING_FIELD_ADD:
			@SuppressWarnings("unchecked")
			HemaArrayResult<String> sResult = (HemaArrayResult<String>) baseResult;
			// The first object of the save response is taken as the field id, which every later
			// upload is sent with.
			field_id = sResult.getObjects().get(0);
			if (images.size() > 0) {
				fileUpload();
			} else {
				sendBroadcast();
				setResult(RESULT_OK);
				finish();
			}
			break;

		}

	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		// A failed upload is only logged, so the chain stops, remaining images stay queued and the
		// activity stays open. A failed save shows the server's message.
		switch (information) {
		case FILE_UPLOAD:
			log_i("图片上传失败");
			break;
		case FISHING_FIELD_ADD:
			showTextDialog(baseResult.getMsg());
			break;

		}

	}

	/**
	 * Tells receivers registered for this action to refresh; it is sent right before finishing
	 * after a successful save.
	 */
	private void sendBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.welvatro.dyh.refresh");
		sendBroadcast(intent);
	}

	/**
	 * Sends the first queued path with the current orderby, then advances orderby and removes that
	 * path. The next upload success therefore sends the following image.
	 */
	private void fileUpload() {
		String token = getApplicationContext().getUser().getToken();
		String path = images.get(0);
		getNetWorker().fileUpload(token, "19", field_id, "0",
				orderby.toString(), "无", path);
		orderby++;
		images.remove(path);
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case FILE_UPLOAD:
			log_i("图片上传失败");
			break;
		case FISHING_FIELD_ADD:
			showTextDialog("保存信息失败");
			break;
		}

	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleLeft.setImageResource(R.drawable.arrow_back);
		titleRight = (TextView) findViewById(R.id.button_title_right);
		titleRight.setText("完成");
		a_mapview = (ImageView) findViewById(R.id.a_mapview);
		miconimg = (ImageView) findViewById(R.id.iconimg);
		avatarImageView = (ImageView) findViewById(R.id.avatar);
		showmapview = findViewById(R.id.showmapview);

		nameEditText = (TextView) findViewById(R.id.nickname);
		addressTextView = (TextView) findViewById(R.id.sex);

		nextButton = (Button) findViewById(R.id.next);
		choosefish = findViewById(R.id.choosefish);

		// 身份
		shenfen_group = (RadioGroup) findViewById(R.id.shenfen);
		diaoyoushengfen = (RadioButton) findViewById(R.id.diaoyoushengfen);
		changzhushengfen = (RadioButton) findViewById(R.id.changzhushengfen);

		// Only an identity of "2" selects diaoyoushengfen. Any other value, null included, selects
		// changzhushengfen and sets "1".
		boolean diaoyou = "2".equals(dcshenfen);
		diaoyoushengfen.setChecked(diaoyou);
		changzhushengfen.setChecked(!diaoyou);
		diaoYouShenFen = diaoyou ? "2" : "1";
		craSpinner = (Spinner) findViewById(R.id.craSpinner);
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add("免费");
		arrayList.add("元/场");
		arrayList.add("元/斤");
		arrayList.add("元/天");
		arrayList.add("元/半天");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, arrayList);
		// 设置spinner的下拉选项的样式
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 为下拉列表定义一个监听器，当下拉列表的内容发生改变的时候调用
		craSpinner.setAdapter(adapter);
		craSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(
							android.widget.AdapterView<?> parent, View view,
							int position, long id) {
						// 获取选中的项的值
						cardNumber = craSpinner.getSelectedItem().toString();

					}

					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		yuxunxinxi = (EditText) findViewById(R.id.yuxunxinxi);
		dianhuahaoma = (EditText) findViewById(R.id.dianhuahaoma);
		shoufeijiage = (EditText) findViewById(R.id.shoufeijiage);
		rootView = findViewById(R.id.father);
		mGridView = (MGridView) findViewById(R.id.gvalbum);
		choosePicture = (ImageView) findViewById(R.id.choosePicture);

		xuanzeyuzhong = (TextView) findViewById(R.id.xuanzeyuzhong);
		nameEditText.setText(changming);
		addressTextView.setText(weizhi);// 位置
		dianhuahaoma.setText(dianhua);
		yuxunxinxi.setText(jianjie);
		xuanzeyuzhong.setText(yuzhong);
		// Selects the spinner entry whose text equals danwei. When danwei is null or matches
		// nothing, the spinner keeps its first entry, 免费.
		if (danwei != null) {
			for (int i = 0; i < arrayList.size(); i++) {
				String time = arrayList.get(i);
				if (danwei.equals(time)) {
					craSpinner.setSelection(i);
					break;
				}
			}
		}

		leixing = findViewById(R.id.leixing);
		diaochangleixing = (TextView) findViewById(R.id.diaochangleixing);
		feiyong = (RadioGroup) findViewById(R.id.feiyong);
		shoufei = (RadioButton) findViewById(R.id.shoufei);
		mianfei = (RadioButton) findViewById(R.id.mianfei);
		diaochangleixing.setText(diaoleixing);// 钓场类型
		// 免费
		if (isFree.equals("0")) {
			shoufei.setChecked(false);
			mianfei.setChecked(false);
		}
		if (isFree.equals("1")) {
			shoufei.setChecked(false);
			mianfei.setChecked(true);
		}
		if (isFree.equals("2")) {
			shoufei.setChecked(true);
			mianfei.setChecked(false);
		}
		types = new ArrayList<String>();
		types.add("黑坑");
		types.add("斤塘");
		types.add("农家乐（生态园）");
		types.add("水库");
		types.add("河流");
		types.add("野塘");
		types.add("湖泊");
		types.add("海钓");
		types.add("其他");
		// Derives po from the passed type name. For example, 水库 is at index 3, so po becomes "3";
		// a name not in the list keeps po at "-1".
		for (int i = 0; i < types.size(); i++) {
			String type = types.get(i);
			if (type.equals(diaoleixing)) {
				po = i+"";
				break;
			}
		}
		
	}

	@Override
	protected void getExras() {

		changming = mIntent.getStringExtra("changming");
		weizhi = mIntent.getStringExtra("weizhi");
		isFree = mIntent.getStringExtra("isfree");// 收费类型
		diaoleixing = mIntent.getStringExtra("leixing");
		dcshenfen = mIntent.getStringExtra("shenfen");
		dianhua = mIntent.getStringExtra("dianhua");
		jianjie = mIntent.getStringExtra("jianjie");
		dc_id = mIntent.getStringExtra("field_id");
		lat = mIntent.getStringExtra("lat");
		lng = mIntent.getStringExtra("lng");
		Log.d("bianji", lat + ":" + lng);
		lat_n = mIntent.getStringExtra("lat_n");
		lng_e = mIntent.getStringExtra("lng_e");
		lat_s = mIntent.getStringExtra("lat_s");
		lng_w = mIntent.getStringExtra("lng_w");

	}

	private String field_id;

	@Override
	protected void setListener() {
		titleText.setText("编辑钓场信息");
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		choosefish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BianjiPlaceActivityNew.this,
						ChooseFishActivity.class);
				startActivityForResult(intent, 5);
			}
		});
		// 钓场简介，输入钓场简介的字数一旦超过一定限额，那么就进行提示；
		yuxunxinxi.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String nickname = yuxunxinxi.getText().toString();
				// Warns on every change once the text passes 150 characters, but does not cut the
				// text.
				if (nickname.length() > 150) {
					Toast.makeText(mContext, "请输入150字以内！", Toast.LENGTH_SHORT)
							.show();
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
		// 身份
		shenfen_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// diaoYouShenFen is "2" for diaoyoushengfen and "1" for changzhushengfen.
						// findView sets it from the passed-in identity before any change.
						if (checkedId == R.id.diaoyoushengfen) {
							diaoyoushengfen.setChecked(true);
							changzhushengfen.setChecked(false);
							diaoYouShenFen = "2";
						} else if (checkedId == R.id.changzhushengfen) {
							diaoyoushengfen.setChecked(false);
							changzhushengfen.setChecked(true);
							diaoYouShenFen = "1";
						}
					}
				});

		feiyong.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Keeps isFree in step with the fee radio buttons; it is sent as-is when the form
				// is saved.
				if (checkedId == R.id.shoufei) {
					shoufei.setChecked(true);
					mianfei.setChecked(false);
					isFree = "2";
				} else if (checkedId == R.id.mianfei) {
					shoufei.setChecked(false);
					mianfei.setChecked(true);
					isFree = "1";
				}
			}
		});
		leixing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BianjiPlaceActivityNew.this,
						ChooseFieldTypeActivity.class);
				intent.putExtra("position", po);
				startActivityForResult(intent, 6);
			}
		});

		nextButton.setOnClickListener(new FinishListener());
		// Checks in order name, address, phone, intro and type, and stops at the first blank one
		// with a dialog. The type counts as blank while the label still shows the placeholder
		// 请选择钓场类型 or is empty. dc_id identifies the field being edited.
		titleRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = nameEditText.getText().toString();
				if (isNull(name)) {
					showTextDialog("请输入钓场名称");
					return;
				}
				String address = addressTextView.getText().toString();
				if (isNull(address)) {
					showTextDialog("请选择钓场位置");
					return;
				}

				if (diaoyoushengfen.isChecked()) {

				}

				String phone = dianhuahaoma.getText().toString();
				if (isNull(phone)) {
					showTextDialog("请输入手机号");
					return;
				}
				String info = yuxunxinxi.getText().toString();
				if (isNull(info)) {
					showTextDialog("请输入简介");
					return;
				}

				String diaochang = diaochangleixing.getText().toString();
				if (diaochang.equals("请选择钓场类型") || diaochang.equals("")) {
					showTextDialog("还没有选择钓场类型呢");
					return;
				}

				Log.d("3333333", lat + "-:-" + lng + "-:-" + lat_n + "-:-"
						+ lng_e + "-:-" + lat_s + "-:-" + lng_w);
				getNetWorker().fishingFieldAddNewNew(token, name, address, lng,
						lat, lng_w, lng_e, lat_n, lat_s, diaoYouShenFen, phone,
						info, diaochang, isFree, dc_id);
			}

		});

		choosePicture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imageWay.show(); // 选照片
			}
		});
		// Opens the map on the current point with comefrom "0". The chosen point and address
		// return under request code 4.
		addressTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CreateFieldMapAcitivity.class);
				intent.putExtra("lng", lng);
				intent.putExtra("lat", lat);
				Log.d("lnglat", lng + ":" + lat);
				intent.putExtra("comefrom", "0");
				intent.putExtra("addressofmap", "");
				startActivityForResult(intent, 4);
			}
		});
	}

	/**
	 * Checks only name and address, then sends the shorter add request with the coordinates but no
	 * contact, type or fee data.
	 */
	private class FinishListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			String name = nameEditText.getText().toString();
			if (isNull(name)) {
				showTextDialog("请输入钓场名称");
				return;
			}
			String address = addressTextView.getText().toString();
			if (isNull(address)) {
				showTextDialog("请选择钓场位置");
				return;
			}
			getNetWorker().fishingFieldAdd(token, name, address, lng, lat,
					lng_w, lng_e, lat_n, lat_s);
		}

	}

	/**
	 * Rounds the corners of every loaded bitmap with radius 100 before passing it on to the base
	 * task.
	 */
	private class ImageTask extends XtomImageTask {

		public ImageTask(ImageView view, String url, Object obj, XtomImageTask.Size size) {
			super(view, url, obj, size);
		}

		@Override
		public void setBitmap(Bitmap bitmap) {
			super.setBitmap(XtomImageUtil.getRoundedCornerBitmap(bitmap,
					100.0f));
		}
	}

}
