/*
 * Runs a form for correcting a fishing field's details. getExras reads the current values from the
 * launching Intent, findView binds the views and fills them from those values, and setListener
 * wires the widgets, the sub-screens and the submit actions. Map location, fish species, field
 * type and photo pick or crop all report back through onActivityResult, keyed by request codes 1
 * to 6. Picked or shot photos are cropped into a temp file, compressed off the UI thread and
 * queued in images, at most six. After the server confirms a field add, the returned field_id is
 * used to upload the queued images one at a time, each success starting the next, and the screen
 * finishes once the queue is empty.
 */
package com.welvatro.dyh;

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

import com.welvatro.dyh.activity.ChooseFishActivity;
import com.welvatro.dyh.activity.CreateFieldMapAcitivity;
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

public class JiuCuoActivity extends DyhActivity {
	private TextView titleText;
	private ImageButton titleLeft;
	private TextView addressTextView;
	private String token;
	private ImageView avatarImageView;
	private TextView nameEditText;
	private Button nextButton;
	private String lng;
	private String lat;
	private View showmapview;
	private String tempPath;
	private TextView titleRight;
	RadioGroup shenfen;
	RadioButton diaoyoushengfen;
	RadioButton changzhushengfen;
	RadioGroup feiyong;
	RadioButton shoufei;
	RadioButton mianfei;
	View choosefish;

	EditText yuxunxinxi;
	EditText dianhuahaoma;
	EditText shoufeijiage;
	/**
	 * Bounding edges of the chosen area: west and east longitude, north and south latitude. They
	 * come from the Intent, are replaced by the map screen's result (request 4), and are sent with
	 * both submit requests.
	 */
	private String lng_w;
	private String lng_e;
	private String lat_n;
	private String lat_s;
	View leixing;
	TextView diaochangleixing;
	ArrayList<String> types;
	// 各种信息
	String changming;
	String weizhi;
	String dianhua;
	String yuzhong;
	String jianjie;
	/**
	 * Index of the field type in the types list, as a string. It stays "-1" until findView matches
	 * the passed type or the type screen returns one, and it is passed to that screen as its
	 * starting position.
	 */
	String po = "-1";
	String dcshenfen;
	String diaoleixing;
	String danwei;
	/**
	 * Fee code: "0" means none chosen, "1" free, "2" charged. findView and the fee radio listener
	 * both use this mapping.
	 */
	String isFree = "0";
	String diaoYouShenFen = "0";
	String dc_id;

	HashMap hashMap;
	private ArrayList<Image> mImages = new ArrayList<Image>();
	private ArrayList<String> imageUrls = new ArrayList<String>();
	CreateFieldAlbumAdapter mAlbumAdapter;// 图片显示
	private View rootView;
	private MGridView mGridView;
	ImageView choosePicture;
	Spinner craSpinner;
	String cardNumber;
	/**
	 * Sequence number sent with each image upload and incremented after each one; for example,
	 * three queued images go up with 0, 1 and 2.
	 */
	private Integer orderby = 0;

	String field_id; // 保存成功之后，服务器返回的field_id
	/**
	 * Paths of compressed photos waiting to upload. CompressPicTask caps the list at six, and
	 * fileUpload drains it from the front.
	 */
	private ArrayList<String> images = new ArrayList<String>();
	private ImageView a_mapview;
	TextView xuanzeyuzhong; // 选择鱼种
	private String imagePathCamera; // 拍照时的照片路径
	public HemaImageWay imageWay;
	private int width;
	private int mapheight;
	private int mapwidth;
	private CreateSuccessDialog mDialog;
	private ImageView miconimg;

    /**
     * 下一步按钮：校验名称和位置后添加钓场
     */
    private class FinishListener implements View.OnClickListener{

        /**
         * Checks only name and address, then sends the shorter field-add request. Its success path
         * (FISHING_FIELD_ADD) stores field_id and starts the image uploads.
         */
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
            getNetWorker().fishingFieldAdd(token, name, address, lng, lat, lng_w, lng_e, lat_n, lat_s);
        }
    }

    /**
     * Compresses the cropped image on a background thread. doInBackground returns 0 on success
     * with compressPath set, or 1 if compression throws IOException, and onPostExecute acts on
     * that code on the UI thread.
     */
    private class CompressPicTask extends AsyncTask<String,Void,Integer>{
        String compressPath;
        @Override
        protected Integer doInBackground(String... params) {
            try {
                String path = params[0];
                String savedir = XtomFileUtil.getTempFileDir(mContext);
                // Bounds the image to 1000 by 1000 at quality 100 and writes the copy into the
                // app's temp directory.
                compressPath = XtomImageUtil.compressPictureWithSaveDir(path, 1000, 1000, 100,savedir,mContext);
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
                    // Keeps the queue at six: a seventh compressed image is dropped with a toast
                    // instead of being queued.
                    if (images.size() < 6) {
                        images.add(compressPath);
                    } else {
                        Toast.makeText(mContext, "最多6张哦！", Toast.LENGTH_SHORT).show();
                    }
                    // The adapter is refreshed only if one has been set.
                    if (mAlbumAdapter != null) {
                        mAlbumAdapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    showTextDialog("图片压缩失败");
                    break;
            }
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The layout is set before super.onCreate, so any view lookup made during the base
		// onCreate already finds these views.
		setContentView(R.layout.activity_createplacenew);
		super.onCreate(savedInstanceState);
		// Both branches build the same picker, and its 1 and 2 match the album and camera request
		// codes handled in onActivityResult. A recreated activity also restores the camera and
		// crop paths saved in onSaveInstanceState, so results arriving after recreation still find
		// their files.
		if (savedInstanceState == null)
			imageWay = new HemaImageWay(mContext, 1,
					2);
		else {
			imagePathCamera = savedInstanceState.getString("imagePathCamera");
			tempPath = savedInstanceState.getString("tempPath");
			imageWay = new HemaImageWay(mContext, 1,
					2);
		}
		mImages = new ArrayList<Image>();
		User user = DyhApplication.getInstance().getUser();
		token = user.getToken();
		// 设置navimap大小
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// width is the screen width in dp, mapheight is 90 dp in pixels rounded to nearest, and
		// mapwidth is the raw pixel width. For example, 1080 px at density 2.0 gives width 540 and
		// mapheight (int)(180.5) = 180.
		width = (int) (dm.widthPixels / dm.density);
		mapheight = (int) (90 * dm.density + 0.5);
		mapwidth = dm.widthPixels ;
		

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Persists the camera output path and the crop target so onCreate can restore them if the
		// system recreates the activity while the camera or crop screen is open.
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
		// Cancelled or failed sub-screens are ignored, so backing out changes no field.
		if (resultCode != RESULT_OK) {
			return;
		}
		String result;
		switch (requestCode) {
		// Album and camera both lead into a crop launched with request code 3. The crop writes to
		// tempPath, which case 3 then compresses.
		case 1: // 相册
			album(data);
			break;
		case 2: // 拍照
			camera();
			break;
		case 3: // 图片剪切
			// tempPath was set by getTempFile when the crop was launched, or restored in onCreate,
			// so it names the crop's output file.
			new CompressPicTask().execute(tempPath);
			break;
		case 4: // 地图
			// Replaces the centre point and all four bounding edges together, so all six values
			// come from the same map pick. The address is only shown here; the submit reads it
			// back from the view.
			lng = data.getStringExtra("lng"); // 经度
			lat = data.getStringExtra("lat"); // 纬度
			lng_w = data.getStringExtra("lng_w"); // 经度
			lng_e = data.getStringExtra("lng_e"); // 经度
			lat_n = data.getStringExtra("lat_n"); // 纬度
			lat_s = data.getStringExtra("lat_s"); // 纬度
			String address = data.getStringExtra("address");
			addressTextView.setText(address);
			break;
		case 5: // 鱼种
			result = new String();
			hashMap = (HashMap) data.getSerializableExtra("fishName");
			// An empty selection returns early and leaves the previous species text in place.
			Boolean flag = hashMap.isEmpty();
			if (flag == true) {
				return;
			}
			Iterator iter = hashMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				entry.getKey();
				String val = (String) entry.getValue();
				Log.d("value", val);
				// result starts as an empty string, so the first value is taken as is and later
				// ones are appended after a comma. For example, values A then B give "A,B", in the
				// map's iteration order.
				if (result == null || result.equals("")) {
					result = val;
					continue;
				}
				result = result + "," + val;

			}
			xuanzeyuzhong.setText(result); // 将字段传给页面
			break;
		case 6: // 钓场类型
			String name = data.getStringExtra("name");
			String guiPo = data.getStringExtra("guiPo");

			// guiPo becomes the new po, so reopening the type screen starts at the chosen entry.
			po = guiPo;
			diaochangleixing.setText(name); // 将钓场类型传给页面
			break;
		default:
			break;
		}
	}

	private void camera() {
		// Prefers the path the picker reports. If it has none, the value restored from saved state
		// is used, so a camera shot still reaches the crop after recreation.
		if (imageWay.getCameraImage() != null)
			imagePathCamera = imageWay.getCameraImage();
		log_i("imagePathCamera=" + imagePathCamera);
		editImage(imagePathCamera, 3);
	}

	private void album(Intent data) {
		// A null Intent does nothing. file: URIs give the path directly; other URIs are resolved
		// through MediaStore's DATA column, reading the first row.
		if (data != null) {
			String imagepath = null;
			Uri selectedImageUri1 = data.getData(); // 选择的图片url
			// 如果获取的数据包含文件的URI,直接获取地址
			if (selectedImageUri1.getScheme().startsWith("file")) {
				imagepath = selectedImageUri1.getPath();
				editImage(imagepath, 3);
			} else { // 否则从系统相册查找
				String[] proj1 = { MediaStore.Images.Media.DATA };
				Cursor cursor1 = getContentResolver().query(
						selectedImageUri1, proj1, null, null, null);
				int column_index1 = cursor1
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor1.moveToFirst();
				imagepath = cursor1.getString(column_index1);
				cursor1.close();
				editImage(imagepath, 3);
			}
		}
	}

	/**
	 * Wraps a filesystem path as a file URI for the crop intent.
	 */
	private void editImage(String path, int requestCode) {
		File file = new File(path);
		startPhotoZoom(Uri.fromFile(file), requestCode);
	}

/**
 * 裁剪
 * @param uri
 * @param requestCode
 */
	private void startPhotoZoom(Uri uri, int requestCode) {
		// Asks the system crop activity for a 300:180 crop, scaled to 300 by 180 px and written as
		// JPEG to a new temp file. With return-data false, the result is read from that file
		// through tempPath, not from the returned Intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		// getTempUri creates the output file and updates tempPath as a side effect, so each crop
		// gets a fresh file and case 3 reads the latest one.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", false);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 300);
		intent.putExtra("aspectY", 180);

		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 180);

		intent.putExtra("return-data", false);

		startActivityForResult(intent, requestCode);
	}

	private Uri getTempUri() {
		return Uri.fromFile(getTempFile());
	}

	/**
	 * Ensures the temp directory exists, builds a new .jpg name from XtomBaseUtil.getFileName and
	 * stores it in tempPath before creating the empty file. A createNewFile failure is swallowed
	 * and the File is still returned.
	 */
	private File getTempFile() {
		String pathPrefix = XtomFileUtil.getTempFileDir(mContext);
		File dir = new File(pathPrefix);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		tempPath = pathPrefix + XtomBaseUtil.getFileName() + ".jpg";
		File file = new File(tempPath);
		try {
			file.createNewFile();
		} catch (IOException e) {
		}
		return file;
	}

	/**
	 * 调用请求数据之前进行的操作
	 * 
	 */
	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		// Shows a progress dialog for the upload and field-add requests only; other request types
		// pass through.
		DyhHttpInformation information = ((DyhHttpInformation) netTask
				.getHttpInformation());
		switch (information) {
		case FILE_UPLOAD:
			showProgressDialog("正在上传图片");
			break;
		case FISHING_FIELD_ADD: // 添加钓场信息
			showProgressDialog("正在上传信息");
			break;
		default:
			break;
		}
	}

	/**
	 * 调用请求数据之后进行的操作
	 * 
	 */
	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {

		DyhHttpInformation information = ((DyhHttpInformation) netTask
				.getHttpInformation());
		switch (information) {
		case FILE_UPLOAD:
		case FISHING_FIELD_ADD:
			// Both request types share the same dismissal, which pairs with the dialog opened in
			// callBeforeDataBack.
			cancelProgressDialog();

			break;
		default:

			break;
		}
	}

	/**
	 * Creates the success dialog and its listener once and keeps them in mDialog for reuse; this
	 * method does not display the dialog.
	 */
	private void showDialog() {
		if (mDialog == null) {
			mDialog = new CreateSuccessDialog(this);
			mDialog.setButtonListener(new DialogClickListener(this));
		}
	}

    /**
     * The right button closes the activity through the stored reference; the left button does
     * nothing.
     */
    public class DialogClickListener implements CreateSuccessDialog.OnButtonListener {
        private JiuCuoActivity activity;
        DialogClickListener(JiuCuoActivity createPlaceActivity){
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

	/**
	 * 当服务器返回成功时候
	 * 
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {

		DyhHttpInformation information = ((DyhHttpInformation) netTask
				.getHttpInformation());
		switch (information) {
		// Each finished upload starts the next while images remain. When the queue is empty, the
		// refresh broadcast, RESULT_OK and finish end the screen.
		case FILE_UPLOAD:
			if (images.size() > 0) {
				fileUpload(); // 将剩下的图片调用该方法上传
			} else {
				sendBroadcast(); // 刷新
                setResult(RESULT_OK);
				finish();
			}
			log_i("创建成功");
			break;
		case FISHING_FIELD_ADD:
			showTextDialog("信息反馈成功，谢谢您的参与！");
			// The add response carries the new field id as its first object. Later uploads attach
			// images to it, so it must be stored before fileUpload runs.
			HemaArrayResult<String> sResult=(HemaArrayResult<String>) baseResult;
			field_id = sResult.getObjects().get(0);
		if (images.size() > 0) {
				fileUpload(); // 将剩下的图片调用该方法上传
			} else {
				sendBroadcast(); // 刷新
				setResult(RESULT_OK);
				finish();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 当服务器返回失败时候
	 * 
	 */
	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {

		DyhHttpInformation information = ((DyhHttpInformation) netTask
				.getHttpInformation());
		switch (information) {
		// A failed upload is only logged, which stops the upload chain and leaves the remaining
		// images queued with the screen open.
		case FILE_UPLOAD:
			log_i("图片上传失败");
			break;
		case FISHING_FIELD_ADD:
			showTextDialog(baseResult.getMsg());
			break;
		default:
			break;
		}
	}

	// 刷新页面
	private void sendBroadcast() {
		Intent intent = new Intent();
		// Broadcasts the refresh action so receivers registered for it can reload; it is sent just
		// before finishing after a successful add.
		intent.setAction("com.welvatro.dyh.refresh");
		sendBroadcast(intent);
	}

	/**
	 * Sends the head of images with the current orderby and field_id, then increments orderby and
	 * removes that path, so the next success callback uploads the following image. images must not
	 * be empty; both callers check its size first.
	 */
	private void fileUpload() {
		// 上传图片，每次上传一张
		String token = getApplicationContext().getUser()
				.getToken();
		String fileUrl=images.get(0);
		getNetWorker().fileUpload(token, "19", field_id, "0",
				orderby.toString(), "无", fileUrl);
		orderby += 1;
		images.remove(fileUrl);
	
	}

	/**
	 * 调用请求数据失败后进行的操作
	 * 
	 * @param failedType
	 *            当前请求数据失败的类型(日志打印)
	 */
	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		DyhHttpInformation information = ((DyhHttpInformation) netTask
				.getHttpInformation());
		switch (information) {
		// Upload failures at the request level are handled like server failures: they are only
		// logged, so the queue stops.
		case FILE_UPLOAD:
			log_i("图片上传失败");
			break;
		case FISHING_FIELD_ADD:
			showTextDialog("保存信息失败");
			break;
		default:
			break;
		}
	}

	/**
	 * 提供xml布局文件中所有View的查找和实例化
	 * 
	 */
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
		shenfen = (RadioGroup) findViewById(R.id.shenfen);
		diaoyoushengfen = (RadioButton) findViewById(R.id.diaoyoushengfen);
		changzhushengfen = (RadioButton) findViewById(R.id.changzhushengfen);
		// Identity starts from the passed shenfen extra. Only "2" checks the angler button; any
		// other value, null included, checks the resident one and sets diaoYouShenFen to "1".
		boolean diaoyou = "2".equals(dcshenfen);
		diaoyoushengfen.setChecked(diaoyou);
		changzhushengfen.setChecked(!diaoyou);
		diaoYouShenFen = diaoyou ? "2" : "1";

		craSpinner = (Spinner) findViewById(R.id.craSpinner);
		ArrayList<String> list = new ArrayList<String>();
		list.add("免费");
		list.add("元/场");
		list.add("元/斤");
		list.add("元/天");
		list.add("元/半天");

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		craSpinner.setAdapter(adapter);
		craSpinner
				.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
					public void onItemSelected(
							AdapterView<?> parent, View view, int position, long id) {

						// cardNumber tracks the visible label of the selected pricing unit.
						cardNumber = craSpinner.getSelectedItem().toString();

					}

					public void onNothingSelected(AdapterView<?> parent) {
						// 没有选择时
					}
				});
		yuxunxinxi = (EditText) findViewById(R.id.yuxunxinxi);
		yuxunxinxi.setHint("其他错误：如钓场老板不对，优惠券不准确，已经关门......");
		dianhuahaoma = (EditText) findViewById(R.id.dianhuahaoma);
		shoufeijiage = (EditText) findViewById(R.id.shoufeijiage);
		rootView = findViewById(R.id.father);
		mGridView = (MGridView) findViewById(R.id.gvalbum);
		choosePicture = (ImageView) findViewById(R.id.choosePicture);
		xuanzeyuzhong = (TextView) findViewById(R.id.xuanzeyuzhong);
		// 将值放到页面中
		nameEditText.setText(changming);
		addressTextView.setText(weizhi);
		dianhuahaoma.setText(dianhua);
		xuanzeyuzhong.setText(yuzhong);

		// Preselects the unit whose label equals danwei. Null or no match leaves the first entry,
		// 免费, selected.
		if (danwei != null) {
			for (int i = 0; i < list.size(); i++) {
				if (danwei.equals(list.get(i))) {
					craSpinner.setSelection(i);
					break;
				}
			}
		}
		// 钓场类型
		leixing = findViewById(R.id.leixing);
		View shenfenxuanze = findViewById(R.id.shenfenxuanze);
		// The shenfenxuanze row is hidden, but diaoYouShenFen is still submitted with the value
		// set above.
		shenfenxuanze.setVisibility(View.GONE);
		diaochangleixing = (TextView) findViewById(R.id.diaochangleixing);
		feiyong = (RadioGroup) findViewById(R.id.feiyong);
		shoufei = (RadioButton) findViewById(R.id.shoufei);
		mianfei = (RadioButton) findViewById(R.id.mianfei);
		
	
		diaochangleixing.setText(diaoleixing);
		// isFree "0" leaves both fee buttons unchecked, "1" checks free and "2" checks charged;
		// any other value changes neither button.
		if (isFree.equals("0")) {
			shoufei.setChecked(false);
			mianfei.setChecked(false);
		}
		if (isFree.equals("1")) {
			// 免费
			shoufei.setChecked(false);
			mianfei.setChecked(true);
		}
		if (isFree.equals("2")) {
			// 收费
			shoufei.setChecked(true);
			mianfei.setChecked(false);
		}
		// 根据类型，获得钓场类型po
		types = new ArrayList<String>();
		types.add("黑坑");
		types.add("斤塘");
		types.add("农家乐(生态园)");
		types.add("水库");
		types.add("河流");
		types.add("野塘");
		types.add("湖泊");
		types.add("海钓");
		types.add("其他");
		// po becomes the index of the passed type; for example, "水库" is index 3, so po = "3". No
		// match keeps po at "-1". The return only leaves the loop early, since the loop is the
		// method's last step.
		for (int i = 0; i < types.size(); i++) {
			String type = types.get(i);
			if (type.equals(diaoleixing)) {
				po = i + "";
				Log.d("po", po);
				return;
			}
		}

	}

	/**
	 * 取出Intent中附带的数据
	 * 
	 */
	@Override
	protected void getExras() {
		// 从上一页面传过来的数据
		changming = mIntent.getStringExtra("changming");
		weizhi = mIntent.getStringExtra("weizhi");
		isFree = mIntent.getStringExtra("isfree");
		diaoleixing = mIntent.getStringExtra("leixing");
		Log.d("diaoleixing", diaoleixing);
		dcshenfen = mIntent.getStringExtra("shenfen");
		dianhua = mIntent.getStringExtra("dianhua");
		jianjie = mIntent.getStringExtra("jianjie");
		// dc_id is the id passed in as field_id, and it is sent with the full submission.
		dc_id = mIntent.getStringExtra("field_id");
		// Starting coordinates and bounds come from the caller, so submitting without opening the
		// map reuses them. findView copies several of these extras into views, so they must be
		// read before findView runs.
		lat = mIntent.getStringExtra("lat");
		lng = mIntent.getStringExtra("lng");
		lat_n = mIntent.getStringExtra("lat_n");
		lng_e = mIntent.getStringExtra("lng_e");
		lat_s = mIntent.getStringExtra("lat_s");
		lng_w = mIntent.getStringExtra("lng_w");

	}

	/**
	 * 为控件设置事件监听
	 * 
	 */
	@Override
	protected void setListener() {
		titleText.setText("纠错");
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		choosefish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JiuCuoActivity.this,
						ChooseFishActivity.class);
				// The species screen's result returns through request code 5.
				startActivityForResult(intent, 5);
			}
		});

		yuxunxinxi.addTextChangedListener(new TextWatcher() {

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				return;
			}

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				String info = yuxunxinxi.getText().toString();
				// Going over 150 characters shows a toast on every further change; the text itself
				// is not trimmed.
				if (info.length() > 150) {
					Toast.makeText(mContext, "请输入150字以内！", Toast.LENGTH_SHORT).show();
				}
			}

			public void afterTextChanged(Editable s) {

			}
		});

		shenfen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// diaoYouShenFen is "2" for angler and "1" for resident. findView sets it from the
				// passed-in identity before any change.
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
				Intent intent=new Intent(JiuCuoActivity.this,ChooseFieldTypeActivity.class);
				// Passes po so the type screen can start at the current type; its result returns
				// through request code 6.
				intent.putExtra("position", po);
				startActivityForResult(intent, 6);
				
			}
		});
		// nextButton sends the shorter add request; titleRight below sends the full correction.
		nextButton.setOnClickListener(new FinishListener());
		titleRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Validates name, address, phone, intro and type in that order, stopping at the
				// first gap with a dialog. The type check rejects both the placeholder text and an
				// empty label.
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

				String dianhua = dianhuahaoma.getText().toString();
				if (isNull(dianhua)) {
					showTextDialog("请输入手机号");
					return;
				}

				String yuxum = yuxunxinxi.getText().toString();
				if (isNull(yuxum)) {
					showTextDialog("请输入简介");
					return;
				}
				String leixing=diaochangleixing.getText().toString();
				if (leixing.equals("请选择钓场类型")||leixing.equals("")) {
					showTextDialog("还没有选择钓场类型呢");
					return;
				}
				Log.d("3333333", lat+"-:-"+lng+"-:-"+lat_n
						+"-:-"+lng_e+"-:-"+lat_s+"-:-"+lng_w);
				// Sends the current form plus dc_id and the constant "1", together with the
				// identity and fee codes kept by the radio listeners.
				getNetWorker().fishingFieldAddNewNew(token, name, address,
						lng, lat, lng_w, lng_e, lat_n, lat_s, diaoYouShenFen, dianhua, yuxum,
								leixing,isFree,dc_id,"1");

			}
		});
		choosePicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageWay.show();
			}
		});

		addressTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the map at the current point. Its result arrives as request code 4 and
				// replaces both the centre and the bounds.
				Intent intent = new Intent(mContext,
						CreateFieldMapAcitivity.class);
				intent.putExtra("lng", lng);
				intent.putExtra("lat", lat);
				intent.putExtra("comefrom", "0");
				intent.putExtra("addressofmap", "");
				startActivityForResult(intent, 4);
			}
		});
	}

	/**
	 * Image loader variant that rounds the loaded bitmap's corners with radius 100 before handing
	 * it to the base setBitmap.
	 */
	private class ImageTask extends XtomImageTask {
		public ImageTask(ImageView imageView, String path, Object context,
				XtomImageTask.Size size) {
			super(imageView, path, context, size);
		}

		@Override
		public void setBitmap(Bitmap bitmap) {
			super.setBitmap(XtomImageUtil.getRoundedCornerBitmap(bitmap,
					100.0f));
		}
	}

}
