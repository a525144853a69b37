/*
 * Composes and publishes a new post: rich-text content, up to six compressed photos shown in a
 * grid, an optional video with a PNG cover frame, a location, a destination field or group,
 * friends to notify and up to three topic tags. Child screens return their choices through
 * onActivityResult, which fills the shared fields that the publish button later reads. Publishing
 * sends BLOG_ADD, and callBackForServerSuccess then issues one FILE_UPLOAD at a time until nothing
 * is queued. The activity is its root view's layout listener, and it swaps the keyboard and
 * function panels when the root's bottom edge moves by more than a third of the screen.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.AlbumAdapter;
import com.welvatro.dyh.adapter.PublicBlogAlbumAdapter;
import com.welvatro.dyh.model.Image;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.publicblog.FileUtils;
import com.welvatro.dyh.publicblog.RichEditor;
import com.welvatro.dyh.view.MGridView;
import com.welvatro.hm_FrameWork.HemaImageWay;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog.OnButtonListener;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomImageUtil;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;

/**
 * Registered in findView as the layout listener of the root view, so onLayoutChange can see the
 * soft keyboard opening and closing.
 */
public class PublicNewBlogActivity extends DyhActivity implements OnLayoutChangeListener {
	private TextView titleText, titleRight,tvposition,tvtofield;
	private ImageButton titleLeft;
	private ImageView addpic,addvideo;

	EditText pbedittext;
	private MGridView avatagrid;
	/**
	 * mImages feeds the grid and images is the upload queue of compressed paths; CompressPicTask
	 * adds to both together, but fileUpload removes only from images, so the grid keeps its
	 * entries while uploading.
	 */
	private ArrayList<Image> mImages = new ArrayList<Image>();
	private PublicBlogAlbumAdapter mAdapter;
	private AlbumAdapter mAlbumAdapter;
	public HemaImageWay imageWay;
	private View rootView;
	View father,shuru,kblayout,gnlayout;
	private ArrayList<String> imageUrls = new ArrayList<String>();
	private ArrayList<String> images = new ArrayList<String>();

	private String sitename;
	private String sitenameTo = "";
	private String field_id;
	private String field_address;
	private String blog_id;
	String token;
	private String group_id;
	String picPath;
	/**
	 * Sort index sent with every upload; only fileUpload increments it and nothing shown resets
	 * it, so the video and its cover both go out with the value left after the last image.
	 */
	private int orderby;
	private HemaButtonDialog exitDialog;
	private HemaButtonDialog deleteVideoDialog;
	private TextView tvto;
	CheckBox jiqiao,erliao,yuhuo, jiaoyi,yuxun,qita;
	private RichEditor mContentEditor;

	private String isDiaochangTie = "no";
	String videoPath="";
	/**
	 * Set when the video upload is issued so the next FILE_UPLOAD success moves on to the cover
	 * instead of sending the video again; BLOG_ADD success resets it.
	 */
	private boolean videoSent;
	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 1022;
	private static final int REQUEST_CODE_PICK_IMAGE = 1023;
	private String imagePathByCamera;
	String mycity;
	/**
	 * Sent to ToLocationActivity and replaced by that screen's returned "position" extra.
	 */
	String dijige="-1";
	private String imagePathCamera;

	/**
	 * Selected tags keyed 1 to 6; the checkbox listeners cap it at three entries, and on publish
	 * the values are joined with commas, with key 6 replaced by the typed custom tag.
	 */
	HashMap<Integer, String> hashMap = new HashMap<>();
	private int position=1;
	private String to_cid;
	String from;
	private String tempPath;
	/**
	 * One third of the display height; a bottom-edge move larger than this counts as the keyboard
	 * opening or closing.
	 */
	int keyHeight;
	private ArrayList<String> mSelectedCientsIds = new ArrayList<String>();
	int hsize;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// avatagrid, tvposition and tvto are assigned only in findView, yet they are used below
		// after super.onCreate, so the layout has to be set before the base onCreate runs.
		setContentView(R.layout.activity_publicnewblog);
		super.onCreate(savedInstanceState);
		mycity = XtomSharedPreferencesUtil.get(mContext, "mycity");

		// album() is overridden so picking from the album opens AlbumActivity capped at six
		// images; the result is handled in onActivityResult.
		imageWay = new HemaImageWay(mContext, 1, 2) {

			@Override
			public void album() {
				Intent it = new Intent(mContext, AlbumActivity.class);
				it.putExtra("limitCount", 6);
				PublicNewBlogActivity.this.startActivityForResult(it,
						albumRequestCode);
			}
		};
		// Restores the camera file path that onSaveInstanceState stored, so cameraAfter still has
		// a path if the activity was recreated while the camera was open.
		if (savedInstanceState != null) {
			imagePathCamera = savedInstanceState.getString("imagePathCamera");
		}

		mAdapter = new PublicBlogAlbumAdapter(this, rootView, images, true, mImages);
		avatagrid.setAdapter(mAdapter);
		String street = XtomSharedPreferencesUtil.get(mContext, "street");
		tvposition.setText(street);

		// A destination name passed in the extras is shown at once in black, just as a later
		// choice would be.
		if (!(sitenameTo.equals(""))) {
			tvto.setText(sitenameTo);
			tvto.setTextColor(getResources().getColor(R.color.black));
		}
		User user = getApplicationContext().getUser();
		token = user.getToken();


		// For example, a 1920-pixel-high display gives keyHeight 640.
		int height = getWindowManager().getDefaultDisplay().getHeight();
		keyHeight = height / 3;

	}

    @Override
    protected void onResume() {
	// Another screen can pick a field by setting the app-wide flag; the flag is cleared after
	// being read, so the choice is applied only once.
	if (DyhApplication.getInstance().isIssearchfish()) {
	    field_id = DyhApplication.getInstance().getField_id();
	    sitenameTo = DyhApplication.getInstance().getSitenameto();
		tvto.setText(sitenameTo);
		tvto.setTextColor(getResources().getColor(R.color.black));
	    DyhApplication.getInstance().setIssearchfish(false);


	}
	super.onResume();
    }

    @Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		// Only the two request types used by this screen get a progress dialog; callAfterDataBack
		// closes it for the same two.
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		case FILE_UPLOAD:
			showProgressDialog("正在上传");
			break;

		case BLOG_ADD:
			showProgressDialog("正在添加帖子");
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

		case BLOG_ADD:
			cancelProgressDialog();
			break;


		default:
			break;
		}
	}

	/**
	 * Uploads run as a chain, one request at a time. BLOG_ADD returns the blog id. Each successful
	 * FILE_UPLOAD then starts the next one until nothing is left, and only then does the screen
	 * finish. With two images and a video frame, BLOG_ADD success sends image 0 with orderby 0.
	 * Its success sends image 1 with orderby 1, that success sends the video with orderby 2, the
	 * next sends picPath with orderby 2, and the last success finishes.
	 */
	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		case FILE_UPLOAD:
			// Each branch starts at most one request, so the chain advances one step per success:
			// queued images first, then the video, then the cover.
			if (images.size() > 0) {
				fileUpload();
			} else if (!isNull(videoPath) && !videoSent) {
				getNetWorker().fileUpload(token, "5", blog_id, "0",
						"" + orderby, "无", videoPath);
				videoSent = true;
			} else {
				if(!isNull(picPath)){
					getNetWorker().fileUpload(token, "6", blog_id, "0",
							"" + orderby, "无", picPath);
					// Clearing picPath keeps the cover from being sent twice, so the following
					// success reaches the finish branch.
					picPath="";
				}else {
					sendBroadcast();
					setResult(RESULT_OK);
					XtomToastUtil.showShortToast(mContext, "发布成功");
					finish();
				}
			}
			break;

		case BLOG_ADD:
			HemaArrayResult result = (HemaArrayResult) baseResult;
			// The first object of the result is taken as the new post's id, and every following
			// upload is attached to it.
			blog_id = (String) result.getObjects().get(0);
			// Reset so that publishing again after a failed chain resends the video.
			videoSent = false;
			if (images.size() > 0) {
				fileUpload();
			} else {
				// With no images the video is sent straight away, and its success then sends the
				// cover through the FILE_UPLOAD branch.
				if(!isNull(videoPath)){
					getNetWorker().fileUpload(token, "5", blog_id, "0",
							"" + orderby, "无", videoPath);
					videoSent = true;
				}else {
					sendBroadcast();
					setResult(RESULT_OK);
					XtomToastUtil.showShortToast(mContext, "发布成功");
					finish();
				}
			}
			break;

		default:
			break;
		}
	}


	public void showImageWay() {
		imageWay.show();
	}

	public void setAddVideoVisible() {
		addvideo.setVisibility(View.VISIBLE);
	}

	/**
	 * Lets any receiver listening for this action refresh its list after a successful post.
	 */
	private void sendBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.welvatro.dyh.refresh");
		sendBroadcast(intent);
	}

	/**
	 * Takes the head of the queue, uploads it with the current orderby, then advances both; with
	 * images [a, b] and orderby 0, a goes out with 0, leaving orderby 1 and images [b].
	 */
	private void fileUpload() {
		String token = getApplicationContext().getUser().getToken();
		String image = images.get(0);
		getNetWorker().fileUpload(token, "2", blog_id, "0", "" + orderby, "无", image);
		orderby++;
		images.remove(image);
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		// A server error only shows its message; no further upload is issued, so the chain stops,
		// and images already sent stay removed from the queue.
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		case FILE_UPLOAD:
			showTextDialog(baseResult.getMsg());
			break;

		case BLOG_ADD:
			showTextDialog(baseResult.getMsg());
			break;


		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		// A network failure shows a fixed message per request type and also ends the upload chain.
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		case FILE_UPLOAD:
			showTextDialog("上传失败");
			break;

		case BLOG_ADD:
			showTextDialog("帖子内容保存失败");
			break;


		default:
			break;
		}
	}

	/**
	 * 找View
	 */
	@Override
	protected void findView() {
		// rootView and father both come from R.id.father; father also gets the layout listener
		// that drives the keyboard panels.
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleLeft.setImageResource(R.drawable.dc_close);
		titleRight = (TextView) findViewById(R.id.button_title_right);
		rootView = findViewById(R.id.father);
		tvposition = (TextView) findViewById(R.id.tvposition);
		tvtofield = (TextView) findViewById(R.id.tvtofield);
		avatagrid = (MGridView) findViewById(R.id.avatagrid);
		tvto = (TextView) findViewById(R.id.tvto);
		mContentEditor = (RichEditor) findViewById(R.id.richEditor);
		addvideo = (ImageView) findViewById(R.id.addvideo1);
		addpic = (ImageView) findViewById(R.id.addpic);
		jiqiao = (CheckBox) findViewById(R.id.jiqiao);
		erliao = (CheckBox) findViewById(R.id.erliao);
		yuhuo = (CheckBox) findViewById(R.id.yuhuo);
		jiaoyi = (CheckBox) findViewById(R.id.jiaoyi);
		yuxun = (CheckBox) findViewById(R.id.yuxun);
		qita = (CheckBox) findViewById(R.id.qita);
		pbedittext = (EditText) findViewById(R.id.pbedittext);
		shuru = findViewById(R.id.shuru);
		kblayout = findViewById(R.id.kblayout);
		father = findViewById(R.id.father);
		father.addOnLayoutChangeListener(this);
		gnlayout = findViewById(R.id.gnlayout);

	}



	@Override
	protected void getExras() {
		// Any extra that is missing comes back as null.
		field_id = mIntent.getStringExtra("field_id");
		sitenameTo = mIntent.getStringExtra("sitenameto");
		isDiaochangTie = mIntent.getStringExtra("isDiaochangTie");
		group_id = mIntent.getStringExtra("group_id");
		from = mIntent.getStringExtra("from");

	}

	/**
	 * The dialog is built on first use and reused after that.
	 */
	private void showExitDialog() {
		if (null == exitDialog) {
			exitDialog = new HemaButtonDialog(mContext);
			exitDialog.setText("退出此处编辑？");
			exitDialog.setLeftButtonText("取消");
			exitDialog.setRightButtonText("退出");
			exitDialog.setRightButtonTextColor(getResources().getColor(R.color.login_n));
			exitDialog.setButtonListener(new ButtonListener());
		}
		exitDialog.show();
	}

	/**
	 * The dialog is built once; its confirm button clears the video through ButtonDeleteListener.
	 */
	private void showDeleteVideoDialog() {
		if (null == deleteVideoDialog) {
			deleteVideoDialog = new HemaButtonDialog(mContext);
			deleteVideoDialog.setText("删除当前视频？");
			deleteVideoDialog.setLeftButtonText("取消");
			deleteVideoDialog.setRightButtonText("确定");
			deleteVideoDialog.setRightButtonTextColor(getResources().getColor(R.color.login_n));
			deleteVideoDialog.setButtonListener(new ButtonDeleteListener());
		}
		deleteVideoDialog.show();
	}

	@Override
	protected void setListener() {
		titleText.setText("发布帖子");
		addpic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Images picked here are inserted inline into the rich editor, not into the upload
				// queue.
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);

			}
		});
		titleLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showExitDialog();
			}
		});

		addvideo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//如果没有视频添加视频，否则删除
				if (videoPath.equals("")) {
					Intent it=new Intent(mContext, VideoShowActivity.class);
					// Request code 7 makes onActivityResult store the returned video path and
					// write its cover frame.
					startActivityForResult(it, 7);
				}else{
					showDeleteVideoDialog();
				}

			}
		});
		titleRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Publishing needs at least one of text, a queued image or a video.
				if (isNull(mContentEditor.getText().toString().trim()) && images.isEmpty() && isNull(videoPath)) {
					showTextDialog("请输入帖子内容");
					return;
				}
				// The custom text replaces the "其他" label only when that tag is selected and the
				// field is not empty.
				if (hashMap.containsKey(6) && !isNull(pbedittext.getText().toString()))
					hashMap.put(6, pbedittext.getText().toString());
				// A group id wins over a field id: group present gives "2", otherwise a field
				// gives "1", otherwise "0", and the last id argument follows the same choice.
				String keytype = !isNull(group_id) ? "2" : isNull(field_id) ? "0" : "1";
				// When the location screen returned "0", an empty location is sent instead of the
				// shown text.
				getNetWorker().blogAdd(token, mContentEditor.getText().toString(), "0".equals(sitename) ? "" : tvposition.getText().toString(),
						keytype, hashMap.isEmpty() ? "无" : TextUtils.join(",", hashMap.values()), isNull(to_cid) ? "" : to_cid,
						"2".equals(keytype) ? group_id : "1".equals(keytype) ? field_id : "", "");
			}
		});

		tvposition.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentposition=new Intent(mContext, LocationActivity.class);
				intentposition.putExtra("position",position);
					startActivityForResult(intentposition, 4);
			}
		});
		tvto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intentposition=new Intent(mContext, ToLocationActivity.class);
				intentposition.putExtra("dijige", dijige);
				intentposition.putExtra("name", "tiezi");
				startActivityForResult(intentposition,5);
			}
		});
		tvtofield.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentposition=new Intent(mContext, ToFriendsActivity.class);
				intentposition.putExtra("selectedclientids", mSelectedCientsIds);
				startActivityForResult(intentposition,6);
			}
		});

		jiqiao.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// All six tag listeners follow this pattern. With three tags already chosen,
				// checking this one shows the limit dialog and unchecks it, which calls this
				// listener again with isChecked false; that removes key 1, which is absent, and
				// restores the unselected style.
				hsize = hashMap.size();
				if (hsize==3&&jiqiao.isChecked()){
					showTextDialog("标签最多选3个哦~");
					jiqiao.setChecked(false);
				}else {
					if (isChecked) {
						jiqiao.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_quanlanyuanjiao));
						jiqiao.setTextColor(getResources().getColor(R.color.white));
						hashMap.put(1,"技巧");
						hsize = hashMap.size();
					}else {
						jiqiao.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_lanbianyuanjiao));
						jiqiao.setTextColor(getResources().getColor(R.color.lanqing));
						hashMap.remove(1);
						hsize = hashMap.size();

					}
				}

			}
		});
		erliao.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				hsize = hashMap.size();
				if (hsize==3&&erliao.isChecked()){
					showTextDialog("标签最多选3个哦~");
					erliao.setChecked(false);
				}else {
					if (isChecked) {
						erliao.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_quanlanyuanjiao));
						erliao.setTextColor(getResources().getColor(R.color.white));
						hashMap.put(2,"饵料");
						hsize = hashMap.size();

					}else {
						erliao.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_lanbianyuanjiao));
						erliao.setTextColor(getResources().getColor(R.color.lanqing));
						hashMap.remove(2);
						hsize = hashMap.size();
					}
				}
			}
		});
		yuhuo.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				hsize = hashMap.size();
				if (hsize==3&&yuhuo.isChecked()){
					showTextDialog("标签最多选3个哦~");
					yuhuo.setChecked(false);
				}else {
					if (isChecked) {
						yuhuo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_quanlanyuanjiao));
						yuhuo.setTextColor(getResources().getColor(R.color.white));
						hashMap.put(3,"热点");
						hsize = hashMap.size();

					}else {
						yuhuo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_lanbianyuanjiao));
						yuhuo.setTextColor(getResources().getColor(R.color.lanqing));
						hashMap.remove(3);
						hsize = hashMap.size();

					}
				}
			}
		});
		jiaoyi.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				hsize = hashMap.size();
				if (hsize==3&&jiaoyi.isChecked()){
					showTextDialog("标签最多选3个哦~");
					jiaoyi.setChecked(false);
				}else {
					if (isChecked) {
						jiaoyi.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_quanlanyuanjiao));
						jiaoyi.setTextColor(getResources().getColor(R.color.white));
						hashMap.put(4,"交易");
						hsize = hashMap.size();

					}else {
						jiaoyi.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_lanbianyuanjiao));
						jiaoyi.setTextColor(getResources().getColor(R.color.lanqing));
						hashMap.remove(4);
						hsize = hashMap.size();

					}
				}
			}
		});
		yuxun.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				hsize = hashMap.size();
				if (hsize==3&&yuxun.isChecked()){
					showTextDialog("标签最多选3个哦~");
					yuxun.setChecked(false);
				}else {
					if (isChecked) {
						yuxun.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_quanlanyuanjiao));
						yuxun.setTextColor(getResources().getColor(R.color.white));
						hashMap.put(5,"鱼讯");
						hsize = hashMap.size();

					}else {
						yuxun.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_lanbianyuanjiao));
						yuxun.setTextColor(getResources().getColor(R.color.lanqing));
						hashMap.remove(5);
						hsize = hashMap.size();

					}
				}
			}
		});
		qita.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				hsize = hashMap.size();
				if (hsize==3&&qita.isChecked()){
					showTextDialog("标签最多选3个哦~");
					qita.setChecked(false);
				}else {
					if (isChecked) {
						qita.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_quanlanyuanjiao));
						qita.setTextColor(getResources().getColor(R.color.white));
						// Besides recording the tag, choosing "其他" shows the custom-tag input and
						// focuses it; unchecking hides it again.
						hashMap.put(6,"其他");
						hsize = hashMap.size();
						shuru.setVisibility(View.VISIBLE);
						pbedittext.setFocusableInTouchMode(true);
						pbedittext.setFocusable(true);
						pbedittext.requestFocus();
					}else {
						qita.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_lanbianyuanjiao));
						qita.setTextColor(getResources().getColor(R.color.lanqing));
						hashMap.remove(6);
						hsize = hashMap.size();
						shuru.setVisibility(View.GONE);

					}
				}
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (imageWay != null) {
			// Keeps the camera output path across recreation; onCreate reads it back as
			// imagePathCamera.
			outState.putString("imagePathCamera", imageWay.getCameraImage());
		}
		super.onSaveInstanceState(outState);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("111111111111111", "111111111111111");
		// Only successful results are handled; a cancelled child screen leaves the form unchanged.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
				case 1:
					// Codes 1 and 2 handle the album and camera results; both end in
					// CompressPicTask.
					album(data);

					break;
				case 2:

					cameraAfter();
					break;

				case 3:
					new CompressPicTask().execute(tempPath);

					break;
				case 4:
					// A returned sitename of "0" means no location is shown, and the publish
					// button then sends an empty location.
					position = data.getIntExtra("position", 0);
					sitename = data.getStringExtra("sitename");
					if (!("0".equals(sitename))) {
						tvposition.setText(sitename);
					} else {
						tvposition.setText("不显示位置");
					}
					break;
				case 5:
					// Both branches store the chosen field id, name and address and show the name
					// in black.
					dijige = data.getStringExtra("position");
					if (dijige.equals("-1")) {
						field_id = data.getStringExtra("field_id");
						sitenameTo = data.getStringExtra("sitenameto");
						field_address = data.getStringExtra("field_address");
						tvto.setText(sitenameTo);
						tvto.setTextColor(getResources().getColor(R.color.black));
					} else {
						field_id = data.getStringExtra("field_id");
						sitenameTo = data.getStringExtra("sitenameto");
						field_address = data.getStringExtra("field_address");
						tvto.setText(sitenameTo);
						tvto.setTextColor(getResources().getColor(R.color.black));
					}
					break;
				case 6:
					// The label text changes only when nicknames is present.
					to_cid = data.getStringExtra("to_cid");
					String nicknames = data.getStringExtra("nicknames");
					if (!isNull(nicknames)) {
						tvtofield.setText(nicknames);
					}
					tvtofield.setTextColor(getResources().getColor(R.color.black));

					break;
				case 7:
					// The frame at 500 microseconds becomes the button thumbnail and is saved as a
					// PNG in the app files directory, named by the current milliseconds.
					videoPath=data.getStringExtra("videoPath");
					Log.d("111111111111111", videoPath);

					MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
					mediaMetadataRetriever.setDataSource(videoPath);
					mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
					Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(500);
					addvideo.setImageBitmap(bitmap);

					String name = System.currentTimeMillis()+"";
					picPath = getFilesDir()+"/"+name+".png";

					FileOutputStream coverStream=null;
					try{
						coverStream=new FileOutputStream(picPath);
						bitmap.compress(Bitmap.CompressFormat.PNG, 80, coverStream);
					}catch(Exception e){
						e.printStackTrace();
						// If writing the cover fails, picPath is cleared so the upload chain skips
						// the cover.
						picPath="";
					}finally{
						if(coverStream!=null){
							try{
								coverStream.close();
							}catch(IOException e){
								e.printStackTrace();
							}
						}
					}
					break;
				case 8:
					// Same as code 7, except the path comes from the "path" extra.
					videoPath=data.getStringExtra("path");
					MediaMetadataRetriever mediaMetadataRetriever1 = new MediaMetadataRetriever();
					mediaMetadataRetriever1.setDataSource(videoPath);
					mediaMetadataRetriever1.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
					Bitmap bitmap1 = mediaMetadataRetriever1.getFrameAtTime(500);
					addvideo.setImageBitmap(bitmap1);

					String name1 = System.currentTimeMillis()+"";
					picPath = getFilesDir()+"/"+name1+".png";

					FileOutputStream fos=null;
					try{
						fos=new FileOutputStream(picPath);
						bitmap1.compress(Bitmap.CompressFormat.PNG, 80, fos);
					}catch(Exception e){
						e.printStackTrace();
						picPath="";
					}finally{
						if(fos!=null){
							try{
								fos.close();
							}catch(IOException e){
								e.printStackTrace();
							}
						}
					}
					break;
				// Stores a destination field the same way as code 5.
				case 51:
					field_id = data.getStringExtra("field_id");
					sitenameTo = data.getStringExtra("sitenameto");
					field_address = data.getStringExtra("field_address");
					tvto.setText(sitenameTo);
					tvto.setTextColor(getResources().getColor(R.color.black));
					break;
				case REQUEST_CODE_PICK_IMAGE:
					//得到图片的全路径
					Uri uri = data.getData();

					// The content Uri is turned into a file path for the editor's image insert.
					insertBitmap(FileUtils.getRealFilePath(this, uri));
					break;

				default:
					break;
			}
		}
	}

	/**
	 * 在编辑器中插入图片
	 */
	private void insertBitmap(String imagePath) {
		mContentEditor.insertImage(imagePath);
	}

	/**
	 * 相册返回
	 */
	private void album(Intent data) {
		// Each selected path is compressed in its own task; the six-image cap is checked only when
		// each task finishes.
		if(data==null)
			return;
		ArrayList<String> imgList = data.getStringArrayListExtra("images");
		if(imgList!=null){
			for (String img : imgList) {
				log_i(img);
				new CompressPicTask().execute(img);
			}
		}

	}

	/**
	 * Compresses one image off the main thread; the result code is 0 on success and 1 when
	 * compression throws IOException.
	 */
	private class CompressPicTask extends AsyncTask<String, Void, Integer> {

		String compressPath;

		@Override
		protected Integer doInBackground(String... params) {
			try {
				String path = params[0];
				String savedir = XtomFileUtil.getTempFileDir(mContext); 
				compressPath = XtomImageUtil.compressPictureWithSaveDir(path, 1000, 1000, 100,savedir,mContext);
			} catch (IOException e) {
				return 1;
			}
			return 0;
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
				// Once six images are queued, further results are dropped with a toast, but the
				// grid is still refreshed.
				if (images.size() < 6) {
					mImages.add(new Image(compressPath));
					images.add(compressPath);
				} else {
					Toast.makeText(mContext, "最多6张哦！", Toast.LENGTH_SHORT).show();
				}
				mAdapter.notifyDataSetChanged();
				break;
			case 1:
				showTextDialog("图片压缩失败");
				break;
			default:
				break;
			}

		}

	}



	/**
	 * 拍照返回
	 */
	private void cameraAfter() {
		// Prefers the path held by imageWay and falls back to the one restored from saved state.
		imagePathByCamera = imageWay.getCameraImage();
		if (imagePathByCamera == null) {
			imagePathByCamera = imagePathCamera;
		}
		new CompressPicTask().execute(imagePathByCamera);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}
	/**
	 * Exit confirmation: the right button closes the screen and drops the draft.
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

	private class ButtonDeleteListener implements OnButtonListener {

		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();

		}

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			// Clearing both paths means publishing skips the video and the cover, and the button
			// shows the add-video image again.
			videoPath="";
			picPath="";
			addvideo.setImageResource(R.drawable.pb_addvideo);
			dialog.cancel();
		}

	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
							   int oldBottom) {
		//old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值

		//只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起
		if (oldBottom != 0 && bottom!=0 && (oldBottom - bottom > keyHeight)){
			Log.d("111111111111", "1111111111111");
			gnlayout.setVisibility(View.GONE);
			kblayout.setVisibility(View.VISIBLE);

		}else if(oldBottom != 0 && bottom!=0 && (bottom - oldBottom > keyHeight)){
			Log.d("22222222222222", "22222222222222");
			gnlayout.setVisibility(View.VISIBLE);
			kblayout.setVisibility(View.GONE);
		}
	}

}
