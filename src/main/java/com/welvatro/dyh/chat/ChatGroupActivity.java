/*
 * Runs a group chat screen. It reads the group id, name and avatar from the launching intent,
 * builds a ChatClient and a group ChatMessageHelper for that id, and keeps the on-screen list in
 * chatMessages in step with the helper's pages, new messages and status updates. Text goes
 * straight through the client. Images, voice clips and videos are first uploaded with fileUpload,
 * and are only sent to the group once callBackForServerSuccess gets the upload result and routes
 * it by keytype. A separate fishing-group lookup decides which variant of the top-right popup menu
 * gets built.
 */
package com.welvatro.dyh.chat;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.CameraActivity;
import com.welvatro.dyh.activity.FieldMembersActivity;
import com.welvatro.dyh.activity.FishingDetailActivity;
import com.welvatro.dyh.activity.MessageSetActivity;
import com.welvatro.dyh.model.FileUploadResult;
import com.welvatro.dyh.model.FishingInfor;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.view.ChatGroupPopupMenu;
import com.welvatro.dyh.view.RecordView;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.chat.ChatClient;
import com.welvatro.hm_FrameWork.chat.ChatFresh;
import com.welvatro.hm_FrameWork.chat.ChatMessage;
import com.welvatro.hm_FrameWork.chat.ChatMessageHelper;
import com.welvatro.hm_FrameWork.chat.ChatSendListener;
import com.welvatro.hm_FrameWork.emoji.ParseEmojiMsgUtil;
import com.welvatro.hm_FrameWork.emoji.SelectFaceHelper;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import xtom.frame.media.XtomVoicePlayer;
import xtom.frame.util.XtomBaseUtil;
import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomImageUtil;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 群聊activity
 */
public class ChatGroupActivity extends DyhActivity implements ChatSendListener,
		ChatFresh.ChatFreshListener {

	private View rootView;
	private TextView titleText;
	private ImageButton titleLeft, titleRight;
	private XtomRefreshLoadmoreLayout layout;
	private XtomListView listView;
	private EditText editText;
	private Button sendButton;
	private ImageButton addButton, faceButton;
	private View addView;
	private ImageButton voiceButton, albumButton, cameraButton, videoButton,
			recordButton;
	/**
	 * Only one of addView and this face panel is shown at a time; the Add and Face listeners hide
	 * the other panel before opening their own.
	 */
	private View addFaceToolView;// 表情控件的父view

	private String topic_name;
	private String topic_id;
	private String topic_avator;

	private ChatMessageHelper messageHelper;
	private ChatGroupAdapter mAdapter;
	/**
	 * The single list that the adapter displays; MessageHelperListener mutates it in place and
	 * then calls freshUI, so it must never be reassigned.
	 */
	private final ArrayList<ChatMessage> chatMessages = new ArrayList<ChatMessage>();

	private ChatClient mClient;

	/**
	 * Last recorded clip path and duration from RecordView; an empty path means nothing is
	 * uploaded.
	 */
	private String voicePath;
	private String voiceDuration;
	private ChatGroupPopupMenu popupMenu;// 右上角弹出菜单

	private SelectFaceHelper mFaceHelper;// 表情帮助类功能类
	private RecordView recordView;

	/**
	 * Target file for the camera capture; it is saved in onSaveInstanceState so it survives the
	 * activity being recreated while the camera app is in front.
	 */
	private String cameraPath;
	/**
	 * Stays null until a FISHING_CLIENT_GET request succeeds; toMember and toFishingDetail
	 * dereference or forward it, so they rely on that lookup having completed.
	 */
	private FishingInfor mFishInfor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_chat);
		super.onCreate(savedInstanceState);
		// Restores the camera path so a capture result with request code 1 can still find the file
		// after a process or configuration restart.
		if (savedInstanceState != null) {
			cameraPath = savedInstanceState.getString("cameraPath");
		}

		// topic_id is only assigned in getExras, so that must already have run here, or the client
		// and the helper would be bound to a null group.
		User user = getApplicationContext().getUser();
		mClient = new ChatClient(topic_id, "1", user.getNickname(),
				user.getAvatar(), this, getApplicationContext());
		messageHelper = ChatMessageHelper.getGroupInstance(
				getApplicationContext(), topic_id);
		messageHelper.setHelperListener(new MessageHelperListener());

		// Starts the lookup early so that the first tap on the title menu usually finds mFishInfor
		// already set.
		fishingClientGet(topic_id);// 获取钓鱼团队，判断有无
	}

	@Override
	protected boolean onKeyBack() {
		// Back closes the face panel first, then the add panel, and only finishes the activity
		// when neither is open; returning true marks the key as handled.
		if (addFaceToolView.getVisibility() == View.VISIBLE) {
			addFaceToolView.setVisibility(View.GONE);
		} else if (addView.getVisibility() == View.VISIBLE) {
			addView.setVisibility(View.GONE);
		} else {
			finish();
		}
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("cameraPath", cameraPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Request codes match the launchers below: 0 album picture, 1 camera picture, 2 picked
			// video, 3 video recorded by CameraActivity. Cancelled results are ignored.
			switch (requestCode) {
			case 0:
				album(data);
				break;
			case 1:
				new CompressPicTask().execute(cameraPath);
				break;
			case 2:
				albumVideo(data);
				break;
			case 3:
				recordVideo(data);
				break;
			default:
				break;
			}
		}
	}

	private void recordVideo(Intent data) {
		Uri uri = data.getData();
		// 通过Uri获取真实的视频路径
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		// The cursor is closed on both branches; only the first row's DATA column is used as the
		// file path.
		if (cursor != null && cursor.moveToNext()) {
			String videoPath = cursor.getString(cursor
					.getColumnIndex(MediaStore.Video.Media.DATA));
			cursor.close();
			log_i("videoPath=" + videoPath);
			sendVideo(videoPath);
		} else if (cursor != null) {
			cursor.close();
		}
	}

	private void albumVideo(Intent data) {
		if (data != null) {
			Uri selectedImageUri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			// Resolves the picked content Uri to a file path on a loader callback rather than a
			// blocking query; the listener stops the loader and closes the cursor once it has read
			// one row.
			final CursorLoader loader = new CursorLoader(mContext);
			loader.setUri(selectedImageUri);
			loader.setProjection(proj);
			loader.registerListener(0, new Loader.OnLoadCompleteListener<Cursor>() {

				@Override
				public void onLoadComplete(Loader<Cursor> arg0, Cursor cursor) {
					if (cursor == null) {
						loader.stopLoading();
						XtomToastUtil.showShortToast(mContext, "视频文件不存在");
						return;
					}
					int column_index = cursor
							.getColumnIndex(MediaStore.Video.Media.DATA);
					String videoPath = null;
					// The index check and moveToFirst guard against a missing column or an empty
					// result, leaving videoPath null so the toast below is shown instead of
					// sending.
					if (column_index >= 0 && cursor.moveToFirst()) {
						videoPath = cursor.getString(column_index);
					}
					log_i("videoPath=" + videoPath);
					if (isNull(videoPath)) {
						XtomToastUtil.showShortToast(mContext, "视频文件不存在");
					} else {
						sendVideo(videoPath);
					}
					loader.stopLoading();
					cursor.close();
				}
			});
			loader.startLoading();
		}
	}

	private void sendVideo(final String videoPath) {
		File file = new File(videoPath);
		if (!file.exists()) {
			XtomToastUtil.showShortToast(mContext, "视频文件不存在");
			return;
		}
		// k is whole kilobytes, so the limit is anything above 5 MB: 5,300,000 bytes gives k =
		// 5175 and 5.05 > 5, which is rejected, while 5,242,880 bytes gives exactly 5.0 and is
		// accepted.
		long k = file.length() / 1024;
		if ((k / 1024.0) > 5) {
			XtomToastUtil.showShortToast(mContext, "您选择的视频太大了哦，亲");
		} else {
			// The player is only prepared to learn the duration; it is released in onPrepared, in
			// onError, or in the catch block, so every path frees it.
			MediaPlayer mediaPlayer = new MediaPlayer();
			try {
				mediaPlayer.setDataSource(videoPath);
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						User user = getApplicationContext().getUser();

						// 时长按秒向上取整
						Integer s = (mp.getDuration() / 1000);
						// Rounds up, so 12,300 ms becomes 13 s while 12,000 ms stays 12 s.
						if (mp.getDuration() % 1000 != 0) {
							s = s + 1;
						}

						// "9" is the value that callBackForServerSuccess later reads as keytype to
						// send this upload as a video.
						getNetWorker().fileUpload(user.getToken(), "9", "0", s.toString(), "0", "无", videoPath);

						mp.release();
					}
				});
				mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						mp.release();
						return true;
					}
				});
				mediaPlayer.prepareAsync();
			} catch (IOException e) {
				mediaPlayer.release();
				XtomToastUtil.showShortToast(mContext, "文件发送失败");
			}
		}
	}

	private void album(Intent data) {
		if (data != null) {
			Uri selectedImageUri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			// Same loader pattern as albumVideo, but the resolved path is handed to
			// CompressPicTask instead of being sent directly.
			final CursorLoader loader = new CursorLoader(mContext);
			loader.setUri(selectedImageUri);
			loader.setProjection(proj);
			loader.registerListener(0, new Loader.OnLoadCompleteListener<Cursor>() {

				@Override
				public void onLoadComplete(Loader<Cursor> arg0, Cursor cursor) {
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String imagepath = cursor.getString(column_index);
					new CompressPicTask().execute(imagepath);
					loader.stopLoading();
					cursor.close();
				}
			});
			loader.startLoading();
		}
	}

	/**
	 * Shrinks a picture to fit 640x640 off the main thread, then uploads the result as keytype
	 * "7". It returns 0 on success and 1 when compression throws IOException.
	 */
	private class CompressPicTask extends AsyncTask<String, Void, Integer> {
		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask runs these in that order,
		 * so the value is set before it is used.
		 */
		String compressPath;

		@Override
		protected Integer doInBackground(String... params) {
			try {
				String path = params[0];
				int width = 640;
				int height = 640;
				int quality = 100;
				String savedir = XtomFileUtil.getTempFileDir(mContext);
				compressPath = XtomImageUtil.compressPictureWithSaveDir(path,
						width, height, quality, savedir, mContext);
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
			// The compression dialog is dismissed before the upload starts, so callBeforeDataBack
			// can show its own dialog.
			cancelProgressDialog();
			switch (result) {
			case 0:
				User user = getApplicationContext().getUser();
				getNetWorker().fileUpload(user.getToken(), "7", "0", "0", "0", "无", compressPath);
				break;
			case 1:
				showTextDialog("图片压缩失败");
				break;
			}
		}
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		// Only file uploads get a progress dialog; it pairs with the cancel in callAfterDataBack.
		switch (information) {
		case FILE_UPLOAD:
			showProgressDialog("正在发送发件");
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
			cancelProgressDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case FILE_UPLOAD:
			@SuppressWarnings("unchecked")
			HemaArrayResult<FileUploadResult> fResult = (HemaArrayResult<FileUploadResult>) baseResult;
			// Only the first returned object is used; item1 and item2 are passed on to the client
			// in a different argument position for each media type.
			FileUploadResult uploadResult = fResult.getObjects().get(0);
			String item1 = uploadResult.getItem1();
			String item2 = uploadResult.getItem2();
			// keytype is read back from the request parameters, which tells the three media kinds
			// apart without keeping separate state per upload.
			String keytype = netTask.getParams().get("keytype");
			
			User user = getApplicationContext().getUser();
			String deptName = user.getDeptname();// 头衔
			// A missing title is sent as an empty string rather than null.
			if (isNull(deptName)) {
				deptName = "";
			}
			// 群聊
			if ("7".equals(keytype)) {// 图片
				mClient.sendImage_qun(item1, item2, "",
						topic_name, topic_avator,
						topic_id, deptName);
			} else if ("8".equals(keytype)) {// 语音
				mClient.sendVoice_qun(item1, "", item2,
						topic_name, topic_avator,
						topic_id, deptName);
			} else if ("9".equals(keytype)) {// 视频
				mClient.sendVedio_qun(item1, "", item2,
						topic_name, topic_avator,
						topic_id, deptName);
			}
			break;
		case FISHING_CLIENT_GET:// 获取钓鱼团队
			@SuppressWarnings("unchecked")
			HemaArrayResult<FishingInfor> mResult = (HemaArrayResult<FishingInfor>) baseResult;
			mFishInfor = mResult.getObjects().get(0);
			// The first result only constructs the menu (variant "1" when a client id exists,
			// otherwise "0"); later results, triggered from the title button, show the existing
			// menu.
			if (popupMenu == null) {
				if (mFishInfor.getClient_id() == null) {
					popupMenu = new ChatGroupPopupMenu(this, "0");
				} else {
					popupMenu = new ChatGroupPopupMenu(this, "1");
				}
			} else {
				popupMenu.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case FILE_UPLOAD:
			XtomToastUtil.showShortToast(mContext, "文件发送失败");
			break;
		// When the lookup fails, the menu falls back to the "0" variant, so the title button still
		// works without fishing-group data.
		case FISHING_CLIENT_GET:
			if (popupMenu == null) {
				popupMenu = new ChatGroupPopupMenu(this, "0");
			} else {
				popupMenu.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case FILE_UPLOAD:
			XtomToastUtil.showShortToast(mContext, "文件发送失败");
			break;
		case FISHING_CLIENT_GET:
			if (popupMenu == null) {
				popupMenu = new ChatGroupPopupMenu(this, "0");
			} else {
				popupMenu.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void findView() {
		rootView = findViewById(R.id.rootView);
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (ImageButton) findViewById(R.id.button_title_right);
		titleLeft.setVisibility(View.VISIBLE);
		titleRight.setImageResource(R.drawable.active_more);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		listView = (XtomListView) findViewById(R.id.listview);
		editText = (EditText) findViewById(R.id.edittext);
		sendButton = (Button) findViewById(R.id.button);
		addButton = (ImageButton) findViewById(R.id.addbutton);
		faceButton = (ImageButton) findViewById(R.id.facebutton);
		addView = findViewById(R.id.add);
		voiceButton = (ImageButton) findViewById(R.id.voice);
		albumButton = (ImageButton) findViewById(R.id.album);
		cameraButton = (ImageButton) findViewById(R.id.camera);
		videoButton = (ImageButton) findViewById(R.id.video);
		recordButton = (ImageButton) findViewById(R.id.record);
		addFaceToolView = findViewById(R.id.face);
	}

	@Override
	protected void getExras() {
		topic_id = mIntent.getStringExtra("topic_id");
		topic_name = mIntent.getStringExtra("topic_name");
		topic_avator = mIntent.getStringExtra("topic_avator");
	}

	@Override
	protected void setListener() {
		titleText.setText(topic_name);
		titleLeft.setOnClickListener(new BackListener());
		editText.addTextChangedListener(new OnTextChangeListener());
		editText.setOnClickListener(new EditClickListener());
		sendButton.setOnClickListener(new SendListener());
		addButton.setOnClickListener(new AddListener());
		faceButton.setOnClickListener(new FaceListener());
		voiceButton.setOnClickListener(new VoiceListener());
		albumButton.setOnClickListener(new AlbumListener());
		cameraButton.setOnClickListener(new CameraListener());
		videoButton.setOnClickListener(new VideoListener());
		recordButton.setOnClickListener(new RecordListener());
		listView.setXtomSizeChangedListener(new SizeChangedListener());
		layout.setOnStartListener(new StartListener());
		layout.setLoadmoreable(false);
		// With no fishing data yet, a tap re-runs the lookup and the menu appears from the network
		// callbacks; otherwise it builds the menu once or shows the existing one.
		titleRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mFishInfor == null) {// 查询是否有钓鱼团
					fishingClientGet(topic_id);
				} else {
					if (popupMenu == null) {
						if (mFishInfor.getClient_id() == null) {
							popupMenu = new ChatGroupPopupMenu(
									ChatGroupActivity.this, "0");
						} else {
							popupMenu = new ChatGroupPopupMenu(
									ChatGroupActivity.this, "1");
						}
					} else {
						popupMenu.show();
					}
				}
			}
		});
	}

	/**
	 * 获取钓鱼团队
	 */
	private void fishingClientGet(String user_id) {
		// The group id passed as user_id is forwarded together with the current user's token.
		User user = getApplicationContext().getUser();
		getNetWorker().fishingClientGet(user.getToken(), user_id);
	}

	// 跳转去成员管理
	public void toMember() {
		// Needs mFishInfor to be non-null; the extra key "cliend_id" must match what
		// FieldMembersActivity reads.
		Intent gzIntent = new Intent(mContext, FieldMembersActivity.class);
		gzIntent.putExtra("infor", mFishInfor);
		gzIntent.putExtra("cliend_id", mFishInfor.getClient_id());
		startActivity(gzIntent);
	}

	// 跳转到钓场主页
	public void toFishingDetail() {
		Intent toIntent = new Intent(mContext, FishingDetailActivity.class);
		toIntent.putExtra("mFishInfor", mFishInfor);
		startActivity(toIntent);
	}

	// 跳转到群设置
	public void toGroupSet() {
		// Passes the group id under the key "id".
		Intent groupIntent = new Intent(mContext, MessageSetActivity.class);
		groupIntent.putExtra("id", topic_id);
		startActivity(groupIntent);
	}

	public void sendText(String str) {
		User user = getApplicationContext().getUser();
		String deptName = user.getDeptname();// 头衔
		if (isNull(deptName)) {
			deptName = "";
		}
		// 群聊
		mClient.sendText_qun(str, topic_name, topic_avator, topic_id,
				deptName);
	}

	public void sendAgain(ChatMessage cMessage) {
		// Resends the existing ChatMessage object, so its status updates replace the same list
		// entry through addOrUpdate's pack-id match.
		mClient.sendMsg(cMessage);
	}

	private void checkSendable() {
		String content = editText.getText().toString();
		// The send button is enabled only while the box holds non-empty text; clearing it after a
		// send disables it again through afterTextChanged.
		boolean can = !isNull(content);
		if (can) {
			sendButton.setEnabled(true);
		} else {
			sendButton.setEnabled(false);
		}
	}

	private class OnTextChangeListener implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			checkSendable();
		}
	}

	/**
	 * Pull-to-refresh loads the next older page from the helper; load-more is turned off in
	 * setListener, so onStartLoadmore is never used.
	 */
	private class StartListener implements
			XtomRefreshLoadmoreLayout.OnStartListener {

		@Override
		public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
			messageHelper.getNextPage();
		}

		@Override
		public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {

		}
	}

	/**
	 * Every send outcome pushes the message's new state through the helper, which comes back
	 * through onUpdate and redraws that entry.
	 */
	@Override
	public void noStart(ChatMessage cMessage) {
		showSendState(cMessage);
	}

	@Override
	public void noConnect(ChatMessage cMessage) {
		XtomToastUtil.showShortToast(mContext, "发送失败，无法连接服务器");
		showSendState(cMessage);
	}

	@Override
	public void sucess(ChatMessage cMessage) {
		showSendState(cMessage);
		// A push notification is requested only after a confirmed send.
		chatPush(cMessage);
	}

	@Override
	public void failed(ChatMessage cMessage) {
		showSendState(cMessage);
	}

	private void chatPush(ChatMessage cMessage) {
		String msgtype = cMessage.getdxpacktype();
		String content = cMessage.getStanza();
		// Push content is capped at 50 characters, so an 80-character message sends only its first
		// 50.
		if (content.length() > 50) {
			content = content.substring(0, 50);
		}
		String group_id = cMessage.getdxgroupid();
		String recv_id = cMessage.getTojid();
		String group_name = cMessage.getdxgroupname();

		User user = getApplicationContext().getUser();
		String token = user.getToken();
		getNetWorker().chatpushAdd(token, msgtype, content, group_id, recv_id,
				group_name);
	}

	/**
	 * 显示发送状态
	 */
	private void showSendState(ChatMessage cMessage) {
		// The change is shown on screen only through the helper's onUpdate callback, not by
		// touching chatMessages here.
		messageHelper.updateMessage(cMessage);
	}

	@Override
	public void onResume() {
		// Pulls any messages that arrived while the screen was hidden before registering for live
		// refresh; onStop and onDestroy unregister it.
		chatFresh();
		ChatFresh.addChatFreshListener(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		ChatFresh.removeChatFreshListener(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		ChatFresh.removeChatFreshListener(this);
		super.onDestroy();
		// Releases the voice player that the adapter may hold, so audio stops when the screen is
		// destroyed.
		releaseVoicePlayer();
	}

	private void releaseVoicePlayer() {
		if (mAdapter != null) {
			XtomVoicePlayer voicePlayer = mAdapter.getVoicePlayer();
			if (voicePlayer != null) {
				voicePlayer.release();
			}
		}
	}

	@Override
	public void finish() {
		// Clears the helper's count before leaving; every exit path here goes through finish,
		// including Back and the title button.
		messageHelper.clearcount();
		super.finish();
	}

	@Override
	public void chatFresh() {
		log_w("chatFresh --");
		messageHelper.getNewMessages();
	}

	private void freshUI() {
		// The adapter is built once, around the shared chatMessages list, and starts scrolled to
		// the end; later calls only notify it of changes.
		if (mAdapter == null) {
			mAdapter = new ChatGroupAdapter(this, rootView, chatMessages,
					listView);
			mAdapter.setEmptyString("没有聊天记录");
			listView.setAdapter(mAdapter);
			listView.setSelection(mAdapter.getCount());
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	private class SendListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Converts emoji spans in the box back to their text codes before sending.
			String content = ParseEmojiMsgUtil.convertToMsg(editText.getText(),
					mContext);
			sendText(content);
			editText.setText(null);
		}
	}

	private class AddListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Opening the add panel hides the keyboard; closing it brings the keyboard back to the
			// edit box.
			if (addFaceToolView.getVisibility() == View.VISIBLE) {
				addFaceToolView.setVisibility(View.GONE);
			}
			if (addView.getVisibility() == View.VISIBLE) {
				mInputMethodManager.showSoftInput(editText, 0);
				addView.setVisibility(View.GONE);
			} else {
				mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
						0);
				addView.setVisibility(View.VISIBLE);
			}
		}

	}

	private class AlbumListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent it = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(it, 0);
		}
	}

	private class CameraListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			String imageName = XtomBaseUtil.getFileName() + ".jpg";
			Intent it = new Intent("android.media.action.IMAGE_CAPTURE");
			String imageDir = XtomFileUtil.getTempFileDir(mContext);
			// cameraPath and the EXTRA_OUTPUT Uri are built from the same directory and name, so
			// the file the camera writes is the one compressed on result code 1.
			cameraPath = imageDir + imageName;
			File file = new File(imageDir);
			if (!file.exists()) {
				file.mkdir();
			}
			File out = new File(file, imageName);
			Uri uri = Uri.fromFile(out);
			it.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(it, 1);
		}
	}

	private class VideoListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setType("video/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, 2);
		}
	}

	private class VoiceListener implements OnClickListener {
		/**
		 * The RecordView is created when the listener is constructed in setListener, not on first
		 * click, so recordView is ready before any tap.
		 */
		public VoiceListener() {
			recordView = new RecordView(ChatGroupActivity.this);
			recordView.setRecordListener(new VoiceRecordListener());
		}

		@Override
		public void onClick(View v) {
			recordView.show();
		}
	}

	private class VoiceRecordListener implements RecordView.RecordListener {
		@Override
		public void OnFinished(String path, String duration) {
			voicePath = path;
			voiceDuration = duration;
			// RecordView reports an empty path when there is nothing worth sending; otherwise the
			// clip is uploaded as keytype "8" with its duration.
			if (isNull(voicePath)) {
				log_i("不用发送录音");
			} else {
				User user = getApplicationContext().getUser();
				getNetWorker().fileUpload(user.getToken(), "8", "0",
						voiceDuration, "0", "无", voicePath);
			}
		}
	}

	private class RecordListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent it = new Intent(mContext, CameraActivity.class);
			// Started with request code 3, so the result is handled by recordVideo.
			mContext.startActivityForResult(it, 3);
		}
	}

	/**
	 * 显示表情面板
	 * 
	 */
	private class FaceListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// The face helper is created lazily on the first tap and reused after that.
			if (mFaceHelper == null) {
				mFaceHelper = new SelectFaceHelper(ChatGroupActivity.this,
						addFaceToolView);
				mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
			}
			if (addView.getVisibility() == View.VISIBLE) {
				addView.setVisibility(View.GONE);
			}
			if (addFaceToolView.getVisibility() == View.VISIBLE) {// 显示表情，则隐藏表情，显示软键盘
				addFaceToolView.setVisibility(View.GONE);
				mInputMethodManager.showSoftInput(editText, 0);
			} else {
				mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
						0);
				addView.setVisibility(View.GONE);
				addFaceToolView.setVisibility(View.VISIBLE);
			}
		}
	}

	SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {
		@Override
		public void onFaceSelected(SpannableString spanEmojiStr) {
			// A null selection is ignored; otherwise the emoji span is appended at the end of the
			// text, not at the cursor.
			if (spanEmojiStr != null) {
				editText.append(spanEmojiStr);
			}
		}

		@Override
		public void onFaceDeleted() {
			// Only when the cursor is at the very end and the last character is "]" does substring
			// return exactly "]". In that case, if the text has a "[", everything from the last "["
			// up to the cursor is deleted as one emoji code. For "hi[x1]" with the cursor at 6,
			// "[x1]" is removed, leaving "hi". Otherwise one character before the cursor is deleted.
			int selection = editText.getSelectionStart();
			String text = editText.getText().toString();
			// With the cursor at position 0 there is nothing before it, so nothing is deleted.
			if (selection > 0) {
				String text2 = text.substring(selection - 1);
				if ("]".equals(text2)) {
					int start = text.lastIndexOf("[");
					int end = selection;
					if (start >= 0) {
						editText.getText().delete(start, end);
						return;
					}
				}
				editText.getText().delete(selection - 1, selection);
			}
		}
	};

	/**
	 * Tapping into the text box closes both panels, so the keyboard has the space.
	 */
	private class EditClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			addView.setVisibility(View.GONE);
			addFaceToolView.setVisibility(View.GONE);
		}
	}

	/**
	 * Turns helper callbacks into list changes, deduplicating by pack id and deciding whether to
	 * keep the view pinned to the newest message.
	 */
	private class MessageHelperListener implements
			ChatMessageHelper.HelperListener {

		@Override
		public void onNextPage(ArrayList<ChatMessage> messages) {
			// A null page means there is no more history, so pull-to-refresh is switched off for
			// good.
			layout.stopRefresh();
			addAll(messages, true);
			freshUI();
			if (messages == null) {
				layout.setRefreshable(false);
			} else {
				int size = messages.size();
				// Selecting index size keeps the previous top message in view; after 20 older
				// messages are added, position 20 is the message that was first before.
				listView.setSelection(size);
			}
		}

		@Override
		public void onNewMessages(ArrayList<ChatMessage> messages) {
			// The position is checked before adding, so the list only jumps to the bottom when the
			// user was already reading the newest message.
			boolean isBottom = isNeedToBottom();
			addAll(messages, false);
			freshUI();
			if (isBottom) {
				toBottom();
			}
		}

		@Override
		public void onUpdate(ChatMessage message) {
			boolean isBottom = isNeedToBottom();
			addOrUpdate(message, false);
			freshUI();
			if (isBottom) {
				listView.removeCallbacks(bottomRunable);
				// Removing any pending runnable first means a burst of status updates ends in a
				// single scroll, 300 ms after the last one.
				listView.postDelayed(bottomRunable, 300L);
			}
		}

		private Runnable bottomRunable = new Runnable() {
			@Override
			public void run() {
				toBottom();
			}
		};

		/**
		 * Counts as at the bottom when there is no adapter yet or the last visible row is the last
		 * item; count is adapter size minus one.
		 */
		private boolean isNeedToBottom() {
			boolean need = true;
			if (mAdapter != null) {
				int last = listView.getLastVisiblePosition();
				int count = mAdapter.getCount() - 1;
				need = last == count;
			}
			return need;
		}

		private void toBottom() {
			listView.setSelection(mAdapter.getCount());
		}

		private void addAll(ArrayList<ChatMessage> messages, boolean isTop) {
			if (messages != null) {
				int size = messages.size();
				ChatMessage cm;
				if (isTop) {
					// Each older message is inserted at index 0, starting from the end: for a page
					// [a,b,c], c goes in, then b before it, then a, leaving [a,b,c] on top in page
					// order.
					for (int i = size - 1; i >= 0; i--) {
						cm = messages.get(i);
						addOrUpdate(cm, isTop);
					}
				} else {
					for (ChatMessage xm : messages) {
						addOrUpdate(xm, isTop);
					}
				}
			}
		}

		private void addOrUpdate(ChatMessage message, boolean isTop) {
			if (message != null) {
				ChatMessage cm = contains(message);
				if (cm == null) {
					if (isTop) {
						chatMessages.add(0, message);
					} else {
						chatMessages.add(message);
					}
				} else {
					// A known message is replaced in the same position, and its voice-playing flag
					// is carried over so a clip that is playing keeps its indicator.
					int index = chatMessages.indexOf(cm);
					chatMessages.remove(index);
					message.setVoicePlaying(cm.isVoicePlaying());
					chatMessages.add(index, message);
				}
			}
		}

		/**
		 * Linear scan that matches on dxpackid and returns the first entry with the same id, or
		 * null.
		 */
		private ChatMessage contains(ChatMessage message) {
			ChatMessage cm = null;
			for (ChatMessage xm : chatMessages) {
				String packid = message.getdxpackid();
				String cmpackid = xm.getdxpackid();
				if (cmpackid.equals(packid)) {
					cm = xm;
					break;
				}
			}
			return cm;
		}
	}

	private class SizeChangedListener implements
			XtomListView.XtomSizeChangedListener {
		@Override
		public void onSizeChanged(XtomListView view, int w, int h, int oldw,
				int oldh) {
			ListAdapter adapter = view.getAdapter();
			// Only a shrinking height, such as the keyboard opening, jumps to the last item;
			// growing the list or leaving it unchanged keeps the scroll position.
			if (adapter != null && oldh > h) {
				view.setSelection(adapter.getCount());
			}
		}
	}

	private class BackListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}
	}
}
