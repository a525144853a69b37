/*
 * Collects the details of a new fishing field and creates it on the server, either directly or by
 * passing everything on to AddFieldPictureActivity. Pictures go through a fixed chain: album or
 * camera, then the system crop, then background compression, and the compressed paths join the
 * images list (at most six). A direct save posts a field-add request and then uploads each picture
 * in turn using the returned field_id. Location comes from CreateFieldMapAcitivity, or from
 * tapping an entry in a nearby-field list that onCreate requests. Those coordinates are held in
 * shared fields that are read when the form is submitted.
 */
package com.welvatro.dyh.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.welvatro.dyh.AddFieldPictureActivity;
import com.welvatro.dyh.ChooseFieldTypeActivity;
import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.CreateFieldAlbumAdapter;
import com.welvatro.dyh.model.FishField;
import com.welvatro.dyh.model.Image;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.parsejson.MResult;
import com.welvatro.dyh.view.MGridView;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.HemaImageWay;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog.OnButtonListener;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.util.XtomBaseUtil;
import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomImageUtil;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.view.XtomListView;

/**
 * Form state lives in the fields below and is filled by onActivityResult and the view listeners;
 * the DyhActivity callbacks receive the network responses and drive the save-then-upload chain.
 */
public class CreatePlaceActivityNew extends DyhActivity {
	private ImageView a_mapview;
	private TextView titleText;
	private ImageButton titleLeft;
	private TextView titleRight;
	private ImageView miconimg;
	private ImageView avatarImageView;
	private View showmapview;
	private EditText nameEditText;
	RadioButton mianfei, shoufei;
	RadioGroup feiyong;
	private TextView addressTextView;

	private Button nextButton;
	View choosefish, leixing, linear, srcoll;
	RadioGroup shenfen;
	RadioButton changzhushengfen, diaoyoushengfen;
	Spinner craSpinner;// 收费单位spinner
	/**
	 * cardNumber holds the label text of the current fee-unit spinner item, and cityname is read
	 * from preferences and sent with the nearby-field list request.
	 */
	String cardNumber, cityname;
	EditText yuxunxinxi, dianhuahaoma, shoufeijiage, diaochangming;

	private View rootView;
	ImageView choosePicture;// 选择图片
	TextView xuanzeyuzhong;
	HashMap hashMap;// 选择的鱼种
	private HemaButtonDialog exitDialog;
	XtomListView listview;
	TextView diaochangleixing;

	/**
	 * Rebuilt in both branches of onCreate and shown by the choosePicture button; onActivityResult
	 * treats request code 1 as an album pick and 2 as a camera shot.
	 */
	public HemaImageWay imageWay;
	CreateFieldAlbumAdapter mAlbumAdapter;
	private MGridView mGridView;
	/**
	 * imagePathCamera and tempPath survive recreation through the saved instance state. lng and
	 * lat start from preferences and are overwritten by the map result or a list tap. The four
	 * bounds are set only by the map result, so they stay null until the map screen has returned.
	 */
	private String imagePathCamera, tempPath, token, lng, lat, lng_w, lng_e,
			lat_n, lat_s;
	/**
	 * Sent with each upload and then incremented, so three pictures go out with order values 0, 1
	 * and 2.
	 */
	private Integer orderby = 0;
	private ArrayList<Image> mImages = new ArrayList<Image>();
	/**
	 * Set from the field-add response and sent with every picture upload, so it must be known
	 * before the first upload starts.
	 */
	String field_id, change_field_id;
	private ArrayList<String> imageUrls = new ArrayList<String>();
	/**
	 * Local paths of compressed pictures, capped at six, and also the upload queue: the head is
	 * the next picture to send.
	 */
	private ArrayList<String> images = new ArrayList<String>();
	private int width, mapheight, mapwidth;
	/**
	 * Position of the chosen field type; starts at "-1" and is replaced by the "guiPo" extra from
	 * the type chooser.
	 */
	String po = "-1";
	String isFree = "2";// 收费是2，免费是1
	String diaoYouShenFen = "2";// 1常驻，2钓友

	/**
	 * Shows a progress dialog before a picture upload or a field save; callAfterDataBack closes it
	 * for the same two requests, whatever the outcome.
	 */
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
		default:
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
		default:
			break;
		}
	}

	/**
	 * Handles three successful responses: a field save, one picture upload, or the nearby-field
	 * list.
	 */
	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		MResult<FishField> aResult;
		HemaArrayResult<String> sResult;
		switch (information) {
		case FILE_UPLOAD:
			// The head is the path fileUpload just sent, and it is removed only once the upload
			// succeeds. With three pictures, the third success empties the list and closes the
			// screen.
			images.remove(0);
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
			sResult = (HemaArrayResult<String>) baseResult;
			// The new field id is the first string in the result and must be stored before
			// fileUpload runs, since every upload sends it.
			field_id = sResult.getObjects().get(0);
			// With no pictures the screen closes right after the save; otherwise closing waits for
			// the last upload.
			if (images.size() > 0) {
				fileUpload();
			} else {
				sendBroadcast();
				setResult(RESULT_OK);
				finish();
			}
			break;
		case FISHING_FIELD_LIST:
				String page=netTask.getParams().get("page");
				aResult = (MResult<FishField>) baseResult;
				ArrayList<FishField> fishingPlace = aResult.getObjects();
				Log.d("fishingPlace", fishingPlace.toString());
				// A fresh adapter replaces the old one on each list response.
				CFTAdapter cftAdapter = new CFTAdapter(mContext,fishingPlace);
				listview.setAdapter(cftAdapter);
			break;
		default:
			break;
		}
	}

	/**
	 * A failed upload is only logged, so the chain stops there, the screen stays open and the
	 * failed path remains at the head of images.
	 */
	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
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

	/**
	 * Broadcasts the refresh action with no extras; it is sent only when the whole save, including
	 * any uploads, has finished.
	 */
	private void sendBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.welvatro.dyh.refresh");
		sendBroadcast(intent);
	}

	/**
	 * Precondition: images is not empty. The list works as a queue: the head is sent, and
	 * removed once its upload succeeds.
	 */
	private void fileUpload() {
		// The token comes from the application's current user rather than from the token field
		// read in onCreate.
		String token = getApplicationContext().getUser().getToken();
		String imagePath = images.get(0);
		// orderby is sent before it is incremented, so the first picture goes out with "0".
		getNetWorker().fileUpload(token, "19", field_id, "0",
				orderby.toString(), "无", imagePath);
		orderby++;
	}

	/**
	 * Covers requests that failed to get a response at all, as opposed to callBackForServerFailed,
	 * which handles error replies.
	 */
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
		default:
			break;
		}
	}

	/**
	 * Nothing is read from the launching intent.
	 */
	@Override
	protected void getExras() {
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (TextView) findViewById(R.id.button_title_right);
		a_mapview = (ImageView) findViewById(R.id.a_mapview);
		miconimg = (ImageView) findViewById(R.id.iconimg);
		avatarImageView = (ImageView) findViewById(R.id.avatar);
		showmapview = findViewById(R.id.showmapview);
		nameEditText = (EditText) findViewById(R.id.nickname);
		addressTextView = (TextView) findViewById(R.id.sex);
		nextButton = (Button) findViewById(R.id.next);
		choosefish = findViewById(R.id.choosefish);
		shenfen = (RadioGroup) findViewById(R.id.shenfen);
		diaoyoushengfen = (RadioButton) findViewById(R.id.diaoyoushengfen);
		changzhushengfen = (RadioButton) findViewById(R.id.changzhushengfen);
		craSpinner = (Spinner) findViewById(R.id.craSpinner);
		// The five fee-unit labels; the listener below copies the chosen label text into
		// cardNumber each time the selection changes.
		List<String> list = new ArrayList<String>();
		list.add("免费");
		list.add("元/场");
		list.add("元/斤");
		list.add("元/天");
		list.add("元/半天");
		ArrayAdapter<String> craAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		craAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		craSpinner.setAdapter(craAdapter);
		craSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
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
		leixing = findViewById(R.id.leixing);
		diaochangleixing = (TextView) findViewById(R.id.diaochangleixing);
		srcoll = findViewById(R.id.srcoll);
		linear = findViewById(R.id.linear);
		diaochangming = (EditText) findViewById(R.id.diaochangming);
		listview = (XtomListView) findViewById(R.id.listview);
		feiyong = (RadioGroup) findViewById(R.id.feiyong);
		shoufei = (RadioButton) findViewById(R.id.shoufei);
		mianfei = (RadioButton) findViewById(R.id.mianfei);
	}

	@Override
	protected void setListener() {
		// The name is typed in a separate panel (linear). Next or done copies its text into
		// nameEditText, shows the form again, restores titleRight and hides the keyboard, and
		// returning true consumes the action.
		diaochangming.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean flag = false;
				if (actionId == EditorInfo.IME_ACTION_NEXT
						|| actionId == EditorInfo.IME_ACTION_DONE) {
					linear.setVisibility(View.GONE);
					srcoll.setVisibility(View.VISIBLE);
					String newName = diaochangming.getText().toString();
					nameEditText.setText(newName);
					titleRight.setVisibility(View.VISIBLE);
					InputMethodManager imm = (InputMethodManager) diaochangming
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(diaochangming.getWindowToken(),
							0);
					return true;
				}
				return false;
			}
		});
		leixing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CreatePlaceActivityNew.this,
						ChooseFieldTypeActivity.class);
				intent.putExtra("position", po);
				// Request code 6; the chooser is given the current position po and returns the
				// name and guiPo read in onActivityResult.
				startActivityForResult(intent, 6);
			}
		});
		// Opens the name panel: hides the form and titleRight, focuses diaochangming and forces
		// the keyboard up. The editor listener above reverses this.
		nameEditText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				linear.setVisibility(View.VISIBLE);
				srcoll.setVisibility(View.GONE);
				titleRight.setVisibility(View.INVISIBLE);
				diaochangming.setFocusableInTouchMode(true);
				diaochangming.setFocusable(true);
				diaochangming.requestFocus();
				InputMethodManager imm = (InputMethodManager) diaochangming
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(diaochangming, InputMethodManager.SHOW_FORCED);
			}
		});
		titleText.setText("创建钓场");
		// Asks for confirmation before leaving if any picture was added or any of the six text
		// fields is non-empty; otherwise closes at once.
		titleLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				forceHideSoftInput();
				String name = nameEditText.getText().toString();
				String address = addressTextView.getText().toString();
				String dianhua = dianhuahaoma.getText().toString();
				String shoufei = shoufeijiage.getText().toString();
				String yuzhong = xuanzeyuzhong.getText().toString();
				String yuxun = yuxunxinxi.getText().toString();
				if (images.size() != 0 || !isNull(name) || !isNull(address)
						|| !isNull(dianhua) || !isNull(shoufei)
						|| !isNull(yuzhong) || !isNull(yuxun)) {
					showExitDialog();
				} else {
					finish();
				}
			}
		});
		choosefish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CreatePlaceActivityNew.this,
						ChooseFishActivity.class);
				// Request code 5; the result carries a "fishName" map whose values are joined for
				// display.
				startActivityForResult(intent, 5);
			}
		});
		// Only warns and never truncates: while the text is over 150 characters, every further
		// change shows the toast again.
		yuxunxinxi.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String info = yuxunxinxi.getText().toString();
				if (info.length() > 150) {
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
		// Keeps the two buttons exclusive explicitly and maps the choice to the string the save
		// sends: "2" for diaoyoushengfen, "1" for changzhushengfen.
		shenfen.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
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
		// Same pattern for the fee: shoufei gives "2" and mianfei gives "1".
		feiyong.setOnCheckedChangeListener(new OnCheckedChangeListener() {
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
		// This button saves directly through FinishListener, while titleRight hands the form to
		// AddFieldPictureActivity instead.
		nextButton.setOnClickListener(new FinishListener());
		// Checks name, address, type, phone and intro in that order and stops at the first one
		// missing. The type counts as missing when it still shows the placeholder text or is
		// empty. Request code 7 comes back OK when the next screen is done, and then this one
		// finishes too.
		titleRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 友盟统计
				MobclickAgent.onEvent(mContext,
						"home_belowadd_creatfield_nextstep");
				String name = nameEditText.getText().toString();
				if (isNull(name)) {
					showTextDialog("还没有填写昵称呢");
					return;
				}
				String address = addressTextView.getText().toString();
				if (isNull(address)) {
					showTextDialog("还没有选择钓场位置呢");
					return;
				}
				String leixing = diaochangleixing.getText().toString();
				if (leixing.equals("请选择钓场类型") || leixing.equals("")) {
					showTextDialog("还没有选择钓场类型呢");
					return;
				}
				String dianhua = dianhuahaoma.getText().toString();
				if (isNull(dianhua)) {
					showTextDialog("还没有输入手机号呢");
					return;
				}
				String yuxun = yuxunxinxi.getText().toString();
				if (isNull(yuxun)) {
					showTextDialog("还没有输入简介呢");
					return;
				}
				Intent intent = new Intent(CreatePlaceActivityNew.this,
						AddFieldPictureActivity.class);
				intent.putExtra("name", name);
				intent.putExtra("address", address);
				intent.putExtra("isFree", isFree);
				intent.putExtra("leixing", leixing);
				intent.putExtra("diaoYouShenFen", diaoYouShenFen);
				intent.putExtra("dianhua", dianhua);
				intent.putExtra("yuxun", yuxun);
				intent.putExtra("lng", lng);
				intent.putExtra("lat", lat);
				intent.putExtra("lng_w", lng_w);
				intent.putExtra("lng_e", lng_e);
				intent.putExtra("lat_n", lat_n);
				intent.putExtra("lat_s", lat_s);
				startActivityForResult(intent, 7);
			}
		});
		choosePicture.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				imageWay.show();
			}
		});
		// Opens the map with the current coordinates and addressOfMap; request code 4 returns the
		// picked point, its bounds and an address.
		addressTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						CreateFieldMapAcitivity.class);
				intent.putExtra("lng", lng);
				intent.putExtra("lat", lat);
				Log.d("lng+lat", lng + ":" + lat);
				intent.putExtra("comefrom", "0");
				intent.putExtra("addressofmap", addressOfMap);
				startActivityForResult(intent, 4);
			}
		});
	}

	/**
	 * Name of the nearby field last tapped in the list, passed to the map screen so it opens on
	 * that place; reset in onCreate.
	 */
	String addressOfMap = "";

	/**
	 * Requires only a name and an address. The response reaches the FISHING_FIELD_ADD branch,
	 * which stores field_id and starts any picture uploads.
	 */
	private class FinishListener implements OnClickListener {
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
			getNetWorker().fishingFieldAdd(token, name, address, lng, lat,lng_w, lng_e, lat_n, lat_s);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_createplacenew);
		super.onCreate(savedInstanceState);

		// Both branches build the same image chooser; after recreation the camera path and the
		// crop file path are also restored, so a pending camera or crop result can still find its
		// file.
		if (savedInstanceState == null) {
			imageWay = new HemaImageWay(mContext, 1, 2);
		} else {
			imagePathCamera = savedInstanceState.getString("imagePathCamera");
			tempPath = savedInstanceState.getString("tempPath");
			imageWay = new HemaImageWay(mContext, 1, 2);
		}
		addressOfMap = "";// 传给地图的地址
		mImages = new ArrayList<Image>();
		User user = DyhApplication.getInstance().getUser();
		token = user.getToken();
		lng = XtomSharedPreferencesUtil.get(mContext, "lng");
		lat = XtomSharedPreferencesUtil.get(mContext, "lat");
		cityname = XtomSharedPreferencesUtil.get(mContext, "cityname");
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Screen width in dp, while mapheight is 90 dp in pixels rounded. At density 2.0 on a 1080
		// px screen, width is 540 and mapheight is (int) 180.5 = 180.
		width = (int) (metric.widthPixels / metric.density);
		mapheight = (int) (90 * metric.density + 0.5);
		mapwidth = metric.widthPixels;
		// Requests nearby fields for the stored city and coordinates; the FISHING_FIELD_LIST
		// branch puts them into listview.
		getNetWorker().fishingFieldList1(token, "9", cityname, "", lng, lat);
	}

	/**
	 * Saves the camera path from the chooser and the crop output path, which onCreate reads back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (imageWay != null) {
			outState.putString("imagePathCamera", imageWay.getCameraImage());
		}
		outState.putString("tempPath", tempPath);
		super.onSaveInstanceState(outState);
	}

	public void showImageWay() {
		imageWay.show();
	}

	/**
	 * Only RESULT_OK is handled, so a cancelled pick, crop or map leaves the form unchanged.
	 * Picture flow: code 1 or 2 opens the crop with code 3, and code 3 compresses the crop file at
	 * tempPath.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				album(data);
				break;
			case 2:
				camera();
				break;
			case 3:
				new CompressPicTask().execute(tempPath);
				break;
			case 4:
				// The bounds are taken only here, so a save made without visiting the map sends
				// null bounds.
				lng = data.getStringExtra("lng");
				lat = data.getStringExtra("lat");
				lng_w = data.getStringExtra("lng_w");
				lng_e = data.getStringExtra("lng_e");
				lat_n = data.getStringExtra("lat_n");
				lat_s = data.getStringExtra("lat_s");
				String address = data.getStringExtra("address");
				Log.d("address", address);
				addressTextView.setText(address);
				showmapview.setVisibility(View.GONE);
				Drawable arrow = getResources().getDrawable(
						R.drawable.arrow_down);
				arrow.setBounds(0, 0, arrow.getMinimumWidth(),
						arrow.getMinimumHeight());
				addressTextView.setCompoundDrawables(null, null, arrow, null);
				break;
			case 5:
				// 鱼种名称
				String result = new String();
				// Joins the map values with commas in HashMap iteration order, not in the order
				// they were picked. For example, values "x" and "y" give "x,y". An empty map
				// leaves the current text and color unchanged.
				hashMap = (HashMap) data.getSerializableExtra("fishName");
				boolean empty = hashMap.isEmpty();
				if (!empty) {
					Iterator it = hashMap.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry entry = (Map.Entry) it.next();
						entry.getKey();
						String value = (String) entry.getValue();
						Log.d("value", value);
						if (result != null && !result.equals("")) {
							result += ("," + value);
						} else {
							result = value;
						}
					}
					xuanzeyuzhong.setTextColor(Color.BLACK);
					xuanzeyuzhong.setText(result);
				}
				break;
			case 6:
				String name = data.getStringExtra("name");
				String guiPo = data.getStringExtra("guiPo");
				po = guiPo;// 获取类型
				diaochangleixing.setText(name);
				break;
			// AddFieldPictureActivity finished the creation, so this screen closes too.
			case 7:
				finish();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Prefers the chooser's current camera path and falls back to the one restored from saved
	 * state after recreation.
	 */
	private void camera() {
		// 拍照返回后裁剪图片
		if (imageWay.getCameraImage() != null)
			imagePathCamera = imageWay.getCameraImage();
		log_i("imagePathCamera=" + imagePathCamera);
		editImage(imagePathCamera, 3);
	}

	/**
	 * A file Uri gives the path directly. A content Uri is looked up through the MediaStore DATA
	 * column, and the cursor is closed in finally. A null cursor ends the pick silently.
	 */
	private void album(Intent data) {
		if (data == null) {
			return;
		}
		String imagepath;
		Uri selectedImageUri = data.getData();
		if (selectedImageUri.getScheme().startsWith("file")) {
			// 返回的是以文件形式的Uri
			imagepath = selectedImageUri.getPath();
			editImage(imagepath, 3);
		} else {
			// 通过内容提供者查询图片路径
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImageUri, proj,
					null, null, null);
			if (cursor == null) {
				return;
			}
			try {
				int columnIndex = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				imagepath = cursor.getString(columnIndex);
			} finally {
				cursor.close();
			}
			editImage(imagepath, 3);
		}
	}

	private void editImage(String imagepath, int requstCode) {
		File file = new File(imagepath);
		startPhotoZoom(Uri.fromFile(file), requstCode);
	}

	/**
	 * The system crop writes a JPEG to a new temp file, because return-data is false. It uses a
	 * 300:180 aspect and a 300 by 180 output. getTempUri also sets tempPath, which request code 3
	 * reads when the crop returns.
	 */
	private void startPhotoZoom(Uri uri, int requstCode) {
		// 调用系统裁剪功能
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", false); // no face detection
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);

		intent.setDataAndType(uri, "image/*");
		// 下面这个crop=true是设置在开启的Intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 300);
		intent.putExtra("aspectY", 180);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 180);
		intent.putExtra("return-data", false);
		startActivityForResult(intent, requstCode);
	}

	/**
	 * 返回调用拍照尺剪裁后图片保存的Uri
	 *
	 * @return Uri
	 */
	private Uri getTempUri() {
		return Uri.fromFile(getTempFile());
	}

	/**
	 * 调用拍照尺剪裁后图片保存的文件
	 * 
	 * @return File
	 */
	private File getTempFile() {
		String savedir = XtomFileUtil.getTempFileDir(mContext);
		File savedirFile = new File(savedir);
		if (!savedirFile.exists()) {
			savedirFile.mkdirs();
		}
		tempPath = savedir + XtomBaseUtil.getFileName() + ".jpg";
		File file = new File(tempPath);
		try {
			file.createNewFile();
		} catch (IOException e) {
		}
		return file;
	}

	/**
	 * 压缩图片的异步类
	 *
	 */
	private class CompressPicTask extends AsyncTask<String, Void, Integer> {
		String compressPath;

		@Override
		protected Integer doInBackground(String... params) {
			int state = 1;
			try {
				String path = params[0];
				String savedir = XtomFileUtil.getTempFileDir(mContext);
				compressPath = XtomImageUtil.compressPictureWithSaveDir(path,
						1000, 1000, 100, savedir, mContext);
				state = 0;
			} catch (IOException e) {
			}
			return state;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog("正在压缩图片");
		}

		@Override
		protected void onPostExecute(Integer result) {
			cancelProgressDialog();
			switch (result) {
			case 0:// 压缩成功
				// Pictures are accepted only while fewer than six are held, so a seventh is
				// dropped with a toast after it has already been compressed.
				if (images.size() < 6) {
					images.add(compressPath);
				} else {
					Toast.makeText(mContext, "最多6张哦！", Toast.LENGTH_SHORT)
							.show();
				}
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

	/**
	 * 使图片裁剪为圆形
	 *
	 */
	private class ImageTask extends XtomImageTask {
		public ImageTask(ImageView imageView, String netImagePath,
				Object model, Size size) {
			super(imageView, netImagePath, model, size);
		}

		@Override
		public void setBitmap(Bitmap bitmap) {
			bitmap = XtomImageUtil.getRoundedCornerBitmap(bitmap, 100);
			super.setBitmap(bitmap);
		}
	}

	// 将软键盘隐藏
	public void forceHideSoftInput() {
		InputMethodManager imm = (InputMethodManager) diaochangming
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(diaochangming.getWindowToken(), 0);
	}

	/**
	 * Built once on first use and reused after that.
	 */
	private void showExitDialog() {
		if (exitDialog == null) {
			exitDialog = new HemaButtonDialog(mContext);
			exitDialog.setText("退出此处编辑？");
			exitDialog.setLeftButtonText("取消");
			exitDialog.setRightButtonText("退出");
			exitDialog.setRightButtonTextColor(getResources().getColor(
					R.color.login_n));
			exitDialog.setButtonListener(new ButtonListener());
		}
		exitDialog.show();
	}

	/**
	 * The left button only closes the dialog; the right one also closes the screen and discards
	 * the form.
	 */
	private class ButtonListener implements OnButtonListener {
		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
		}

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
			finish();
		}
	}
	
	/**
	 * Lists the fields from the nearby-field response. getCount reads types, so only the
	 * two-argument constructor gives a working adapter.
	 */
	class CFTAdapter extends HemaAdapter {
		int postion;
        ArrayList<FishField> types;

		public CFTAdapter(Context mContext) {
			super(mContext);
		}

		public CFTAdapter(Context mContext,
				ArrayList<FishField> types) {
			super(mContext);
			this.types = types;
		}

		@Override
		public int getCount() {
			return types.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position1,
				View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			// Rows are inflated once and then reused through the ViewHolder stored in the view
			// tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_choosedieldtype, null);
				holder = new ViewHolder();
				holder.allitem = convertView.findViewById(R.id.allitem);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.exit = (TextView) convertView.findViewById(R.id.exit);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final FishField fishField = types.get(position1);
			final String name = fishField.getName();
			final String fieldLat = fishField.getLat();
			final String fieldLng = fishField.getLng();
			holder.name.setText(name);
			holder.image.setVisibility(View.GONE);
			final String exist = fishField.getExist();
			// An exist value of "1" shows the exit label and makes a tap open that field's home
			// page. Any other value makes a tap prefill the name and coordinates instead.
			if (exist.equals("1")) {
				holder.exit.setVisibility(View.VISIBLE);
			} else {
				holder.exit.setVisibility(View.INVISIBLE);
			}
			holder.allitem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (exist.equals("1")) {
						// 已存在的钓场进入其主页
						Intent bIt = new Intent(mContext,
								FishFieldHomePageActivity.class);
						bIt.putExtra("isCreat", "1");
						bIt.putExtra("id", fishField.getId());
						bIt.putExtra("weizhi", "");
						bIt.putExtra("juli", "");
						bIt.putExtra("field_id", fishField.getId());
						mContext.startActivity(bIt);
						forceHideSoftInput();
					} else {
						// 后选择地图的中心点
						diaochangming.setText(name);
						diaochangming.setSelection(name.length());// 将光标转到最后
						Log.d("lng2+lat2", fieldLng + ":"+ fieldLat);
						lng = fieldLng;
						lat = fieldLat;
						addressOfMap = name;
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			View allitem;
			TextView exit;
			TextView name;
			ImageView image;
		}
	}
}
