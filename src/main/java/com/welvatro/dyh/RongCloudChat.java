/*
 * Runs a one-to-one chat screen on the RongIM client: it loads the latest ten messages of a
 * private conversation with the peer named in the launching intent, shows them through
 * RongCloudChatAdapter, and pulls older history on pull-to-refresh. Outgoing text, image, voice
 * and location messages all carry the JSON extra built in onCreate, and most send callbacks reload
 * the list through getLatesMessage, which also clears the unread state. Voice clips are recorded
 * while the record view is held down, with a one-second Timer driving a shared counter through the
 * Handler. Images and map picks return through onActivityResult request codes 0, 1 and 4, and
 * three bottom panels are kept mutually exclusive by the button listeners.
 */
package com.welvatro.dyh;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.RongChatAddMapAcitivity;
import com.welvatro.dyh.activity.TabActivity;
import com.welvatro.dyh.chat.RongCloudChatAdapter;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.view.RecordView;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.emoji.ParseEmojiMsgUtil;
import com.welvatro.hm_FrameWork.emoji.SelectFaceHelper;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.util.XtomBaseUtil;
import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * The Handler is an anonymous inner subclass, which the lint suppression covers; fields here are
 * shared between UI listeners, Timer threads, a worker thread and RongIM callbacks, and the
 * Handler brings timer and worker results back onto the main thread.
 */
@SuppressLint("HandlerLeak")
public class RongCloudChat extends DyhFragmentActivity {
	private RecordView recordView;// 动画类
	private Timer timer;
	private MediaRecorder myRecorder;
	/**
	 * File of the clip being recorded; ACTION_UP and onPause check that it exists and then send
	 * it.
	 */
	private File saveFilePath;
	private SelectFaceHelper mFaceHelper;
	TabActivity tabActivity;
	private View rootView;
	/**
	 * Recording directory, set in onCreate only when external storage is mounted, so it stays null
	 * otherwise.
	 */
	private String path = null;
	private View jianpanxiangguan;
	/**
	 * Panel holding the map, album and camera buttons, opened by addButton.
	 */
	private View addView;
	View yuyinxiangguan;
	/**
	 * Panel that SelectFaceHelper fills with the emoji picker, opened by faceButton.
	 */
	private View addFaceToolView;
	XtomListView listView;
	RongCloudChatAdapter rongCloudChatAdapter;
	private TextView titleText;
	private ImageButton titleLeft;
	private ImageButton titleRight;
	private XtomRefreshLoadmoreLayout layout;
	ImageView yuyinbutton;
	private ImageView addButton, faceButton;
	private ImageButton weizhiButton, albumButton, cameraButton;
	Button sendmessage;
	TextView facesend, qunluo;
	EditText edittext;
	/**
	 * Peer identity from the intent extras; to_client_id is the target id of every send, fetch and
	 * unread-clear call.
	 */
	String to_nickname, to_avatar, to_client_id;
	private String token;
	String id, name, avatar;
	RongChatReceiver receiver;
	/**
	 * Dispatches three codes: 1 from the record timer, 3 from the re-enable timer, and 291 from
	 * the setMapData worker thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// Shows the value before incrementing, so the immediate first tick displays 0, the
				// tick about one second later displays 1, and so on; the same number is written to
				// both labels.
				int j = i++;
				ti.setText(j + "");
				yuyinshichang.setText(j + "");
			}
			// Posted 2000 ms after a too-short recording, undoing the setEnabled(false) made on
			// release.
			if (msg.what == 3) {
				startLuYin.setEnabled(true);
			}
			if (msg.what == 291) {
				// lng and lat are the strings returned by the map picker in onActivityResult;
				// Double.valueOf needs them to be numeric.
				double llng = Double.valueOf(lng);
				double llat = Double.valueOf(lat);
				// LocationMessage.obtain takes latitude before longitude, with fromFile as the map
				// image URI set by setMapData.
				LocationMessage locationMessage = LocationMessage.obtain(llat,
						llng, address, fromFile);
				locationMessage.setExtra(sendMyInfo);
				// Both outcomes reload the list, so a failed send also refreshes what is shown.
				RongIMClient.getInstance().sendMessage(
						Conversation.ConversationType.PRIVATE, to_client_id,
						locationMessage, "", "",
						new RongIMClient.SendMessageCallback() {

							@Override
							public void onError(Integer messageId,
									RongIMClient.ErrorCode e) {
								getLatesMessage();
							}

							@Override
							public void onSuccess(Integer messageId) {
								getLatesMessage();
							}

						}, new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {

							@Override
							public void onError(
									RongIMClient.ErrorCode errorCode) {
							}

							@Override
							public void onSuccess(io.rong.imlib.model.Message message) {
							}
						});
			}
		};
	};
	ImageView start;

	ImageView startLuYin;
	private ImageView a_mapview;
	private int mapwidth;
	private int mapheight;
	/**
	 * Full path of the current clip, rebuilt from path on every press.
	 */
	private String paths = path;
	AlertDialog aler = null;
	/**
	 * Backing list for history paging: getLatesMessage replaces its contents and StartListener
	 * prepends older pages to it.
	 */
	List<io.rong.imlib.model.Message> allAessages = new ArrayList<io.rong.imlib.model.Message>();
	private String tempPath;

	int messageId;
	/**
	 * Id of element 0 of the latest batch; StartListener passes it to getHistoryMessages and moves
	 * it after each page.
	 */
	int messageId0;
	/**
	 * Id of the last element of the latest batch.
	 */
	int messageId2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_rongcloudchat);
		super.onCreate(savedInstanceState);
		tabActivity = new TabActivity();
		User user = DyhApplication.getInstance().getUser();
		token = user.getToken();
		// Saved coordinate strings, only forwarded to the map picker as its starting position.
		myLng = XtomSharedPreferencesUtil.get(mContext, "lng");
		myLat = XtomSharedPreferencesUtil.get(mContext, "lat");
		// Any broadcast with this action reloads the latest messages; the receiver is unregistered
		// in onDestroy, so the two must stay paired.
		receiver = new RongChatReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(".RongChatYCQ");
		registerReceiver(receiver, filter);
		ti = (Button) findViewById(R.id.timee);
		startLuYin = (ImageView) findViewById(R.id.startLuYin);
		start = (ImageView) findViewById(R.id.start);
		// Press starts recording, release or cancel stops it and decides whether to send, and
		// moves are consumed so the gesture stays with this view.
		startLuYin.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					yuyinmiaoshu.setVisibility(View.VISIBLE);
					// Press position, compared with the release position to detect sliding away.
					startX = (int) event.getX();
					startY = (int) event.getY();
					// Daemon timer ticking every 1000 ms from zero delay, each tick posting code 1
					// to advance the counter.
					timer = new Timer(true);
					TimerTask task = new TimerTask() {
						public void run() {
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						}
					};
					timer.schedule(task, (long) 0, (long) 1000);
					// Configures AMR narrowband at 8000 Hz mono, 7950 bps.
					myRecorder = new MediaRecorder();
					int bps = 7950;
					myRecorder.setAudioSamplingRate(8000);// 采样频率
					myRecorder.setAudioEncodingBitRate(bps);
					myRecorder.setAudioChannels(1);// 1为单声道，2为立体声
					myRecorder
							.setAudioSource(MediaRecorder.AudioSource.MIC);// 声音来源设置为麦克风
					myRecorder
							.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);/* 输出格式 */// 设置下录制的音乐格式。
					myRecorder
							.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);/* 声音编码 */
					try {
						// Names the clip by the current time to the second, so two presses within
						// one second reuse the same file name.
						paths = path
								+ "/"
								+ new SimpleDateFormat("yyyyMMddHHmmss")
										.format(System.currentTimeMillis())
								+ ".amr";
						saveFilePath = new File(paths);
						// Output file must be set before prepare and start, following the
						// MediaRecorder state order.
						myRecorder.setOutputFile(saveFilePath.getAbsolutePath());
						saveFilePath.createNewFile();
						myRecorder.prepare();
						myRecorder.start();// 开始录音
					} catch (Exception e) {
						e.printStackTrace();
						// Releasing and nulling the recorder sends ACTION_UP into its early reset
						// branch instead of calling stop.
						myRecorder.release();
						myRecorder = null;
					}
					return true;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					// Stops the ticks so the labels keep the last count.
					timer.cancel();
					// Recorder setup failed on press, so only the UI is reset and nothing is sent.
					if (myRecorder == null) {
						ti.setText("0");
						i = 0;
						yuyinshichang.setText("按住说话");
						yuyinmiaoshu.setVisibility(View.INVISIBLE);
						return true;
					}
					// Counter still at 0 means release came before the second tick, so the press
					// lasted under about one second; for example a 600 ms press never reaches "1".
					if (ti.getText().toString().trim().equals("0")) {
						// Record view stays disabled until code 3 arrives 2000 ms later.
						startLuYin.setEnabled(false);
						timer = new Timer(true);
						TimerTask task1 = new TimerTask() {
							public void run() {
								Message msg = new Message();
								msg.what = 3;
								handler.sendMessage(msg);
							}
						};
						timer.schedule(task1, (long) 2000);
						Toast toast = Toast.makeText(mContext, "录音时间太短!",
								Toast.LENGTH_SHORT);
						Thread t = new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						});
						t.start();
						myRecorder.setOnErrorListener(null);
						try {
							// MediaRecorder.stop throws RuntimeException when too little audio was
							// captured, which a very short press can cause, so it is caught here.
							myRecorder.stop();
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
						myRecorder.release();
						myRecorder = null;
						ti.setText("0");
						i = 0;
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						yuyinshichang.setText("按住说话");
						yuyinmiaoshu.setVisibility(View.INVISIBLE);
					} else {
						Thread t = new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						});
						t.start();
						myRecorder.setOnErrorListener(null);
						myRecorder.stop();
						ti.setText("0");
						i = 0;
						myRecorder.release();
						myRecorder = null;
						// Release position feeds the slide-away check below.
						endX = (int) event.getX();
						endY = (int) event.getY();
						// Sends only when release lies within 20 px of the press on both axes;
						// press (100,200) and release (110,185) gives differences of 10 and 15 and
						// sends, while release at (100,170) differs by 30 vertically and shows the
						// cancel toast.
						if ((startX - endX) < 20 && (startY - endY) < 20
								&& (endX - startX) < 20 && (endY - startY) < 20) {
							if (saveFilePath.exists() && saveFilePath != null) {
								// yuyinshichang still holds the last count here, because only ti
								// and i were reset; sendVoiceMessage reads the duration from it
								// and resets it in its callbacks.
								sendVoiceMessage(saveFilePath.toString());
							}
						} else {
							Toast toast = Toast.makeText(mContext, "发送取消!",
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							yuyinshichang.setText("按住说话");
							yuyinmiaoshu.setVisibility(View.GONE);
						}
					}
					return true;
				case MotionEvent.ACTION_MOVE:
					return true;
				}
				return false;
			}
		});
		// Creates the recording directory one level below external storage, with mkdir creating
		// only the last level.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				path = Environment.getExternalStorageDirectory()
						.getCanonicalPath().toString()
						+ "/"
						+ "XIONGRECORDERS";
				File files = new File(path);
				if (!files.exists())
					files.mkdir();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		id = user.getId();
		name = user.getNickname();
		avatar = user.getAvatar();
		// JSON attached as the extra of every outgoing message and passed to the adapter;
		// targetName and targetAvatar come from getExras, so they are null unless it has already
		// run.
		JSONObject myInfo = new JSONObject();
		try {
			myInfo.put("name", name);
			myInfo.put("avatar", avatar);
			myInfo.put("targetName", to_nickname);
			myInfo.put("targetAvatar", to_avatar);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendMyInfo = myInfo.toString();
		// Initial load of the conversation.
		getLatesMessage();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Resets the counter so the next recording starts its labels at 0.
		i = 0;
		if (timer != null) {
			timer.cancel();
			startLuYin.setEnabled(true);
		}
		if (myRecorder != null) {
			myRecorder.setOnErrorListener(null);
			myRecorder.stop();
			myRecorder.release();
			myRecorder = null;
			if (saveFilePath.exists() && saveFilePath != null) {
				sendVoiceMessage(saveFilePath.toString());
			}
			yuyinshichang.setText("按住说话");
			yuyinmiaoshu.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Fetches the ten most recent private messages with the peer and rebuilds the list around
	 * them; called on create, on each broadcast and after sends.
	 */
	public void getLatesMessage() {
		RongIMClient.getInstance().getLatestMessages(
				Conversation.ConversationType.PRIVATE, to_client_id, 10,
				new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {

					@Override
					public void onSuccess(List<io.rong.imlib.model.Message> messages) {
						// A null result changes nothing; an empty list keeps the old cursors but
						// still clears allAessages and installs an empty adapter.
						if (messages != null) {
							if (!messages.isEmpty()) {
								messageId0 = messages.get(0).getMessageId();
								messageId2 = messages.get(messages.size() - 1)
										.getMessageId();
							}
							allAessages.clear();
							allAessages.addAll(messages);
							int size = messages.size();
							// A new adapter is built on each load, over the callback's list while
							// allAessages holds its own copy; a later refresh swaps in an adapter
							// over allAessages.
							rongCloudChatAdapter = new RongCloudChatAdapter(
									listView, mContext, messages, sendMyInfo,
									rootView, edittext);
							listView.setAdapter(rongCloudChatAdapter);
							// Selecting position size scrolls to the last row.
							listView.setSelection(size);
							rongCloudChatAdapter.notifyDataSetChanged();
							// Unread state is cleared only after a successful fetch has been
							// displayed.
							clearMessagesUnreadStatus();
						}
					}

					@Override
					public void onError(RongIMClient.ErrorCode e) {
					}
				});
	}

	/**
	 * Marks the peer's private conversation as read; both result callbacks ignore the outcome.
	 */
	public void clearMessagesUnreadStatus() {
		RongIMClient.getInstance().clearMessagesUnreadStatus(
				Conversation.ConversationType.PRIVATE, to_client_id,
				new RongIMClient.ResultCallback<Boolean>() {

					@Override
					public void onSuccess(Boolean success) {
					}

					@Override
					public void onError(RongIMClient.ErrorCode e) {

					}
				});
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
	}

	/**
	 * Reacts to the ".RongChatYCQ" action registered in onCreate by reloading the latest messages.
	 */
	class RongChatReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			getLatesMessage();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(receiver);
	}

	@Override
	protected void findView() {
		// 最底部根布局
		rootView = findViewById(R.id.rootView);
		listView = (XtomListView) findViewById(R.id.listview);
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (ImageButton) findViewById(R.id.button_title_right);
		qunluo = (TextView) findViewById(R.id.qunluo);
		// This title view is hidden on this screen.
		qunluo.setVisibility(View.INVISIBLE);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		yuyinbutton = (ImageView) findViewById(R.id.yuyinbutton);
		edittext = (EditText) findViewById(R.id.edittext);
		addButton = (ImageView) findViewById(R.id.addbutton);
		sendmessage = (Button) findViewById(R.id.sendmessage);
		addFaceToolView = findViewById(R.id.face);
		faceButton = (ImageView) findViewById(R.id.facebutton);
		addView = findViewById(R.id.add);
		facesend = (TextView) findViewById(R.id.facesend);
		weizhiButton = (ImageButton) findViewById(R.id.weizhi);
		albumButton = (ImageButton) findViewById(R.id.album);
		cameraButton = (ImageButton) findViewById(R.id.camera);
		yuyinxiangguan = findViewById(R.id.yuyinxiangguan);
		yuyinshichang = (TextView) findViewById(R.id.yuyinshichang);
		yuyinmiaoshu = (TextView) findViewById(R.id.yuyinmiaoshu);
		youhuaquxiao = (TextView) findViewById(R.id.youhuaquxiao);
	}

	@Override
	protected void getExras() {
		// Reads the peer's id, nickname and avatar, which the title, sends and history queries
		// rely on.
		to_client_id = mIntent.getStringExtra("to_client_id");
		to_nickname = mIntent.getStringExtra("to_nickname");
		to_avatar = mIntent.getStringExtra("to_avatar");
	}

	/**
	 * JSON string built in onCreate and set as the extra of each outgoing message.
	 */
	String sendMyInfo;

	/**
	 * Re-encodes the picked image into a full JPEG and a small thumbnail in the temp directory,
	 * then sends both as one ImageMessage.
	 */
	public void sendImageMessage(String imagepath) {
		File file = new File(imagepath);
		File dir = new File(XtomFileUtil.getTempFileDir(mContext));
		File sourceFile = new File(dir, "source_" + file.getName());
		File thumbFile = new File(dir, "thumb_" + file.getName());
		InputStream in;
		try {
			dir.mkdirs();
			in = new FileInputStream(file);
			Bitmap bmpSource = BitmapFactory.decodeStream(in);
			in.close();
			// An undecodable file returns silently with nothing sent.
			if (bmpSource == null)
				return;
			// The source is written as JPEG at quality 100 under "source_" plus the original file
			// name, so a second send of a same-named file overwrites it.
			sourceFile.createNewFile();
			FileOutputStream fosSource = new FileOutputStream(sourceFile);
			bmpSource.compress(Bitmap.CompressFormat.JPEG, 100, fosSource);
			fosSource.close();
			Matrix m = new Matrix();
			// Scales to fit 160x160 keeping the aspect ratio; a 1600x1200 image gets factor 0.1
			// and a 160x120 thumbnail, saved at JPEG quality 60.
			m.setRectToRect(new RectF(0, 0, bmpSource.getWidth(),
					bmpSource.getHeight()),
					new RectF(0, 0, 160, 160), Matrix.ScaleToFit.CENTER);
			Bitmap bmpThumb = Bitmap.createBitmap(bmpSource, 0, 0,
					bmpSource.getWidth(), bmpSource.getHeight(), m, true);
			thumbFile.createNewFile();
			FileOutputStream fosThumb = new FileOutputStream(thumbFile);
			bmpThumb.compress(Bitmap.CompressFormat.JPEG, 60, fosThumb);
			fosThumb.close();
		} catch (IOException e1) {
			e1.printStackTrace();
			return;
		}
		// Thumbnail and full image URIs go into one message, and both callbacks below reload the
		// list.
		ImageMessage imgMsg = ImageMessage.obtain(Uri.fromFile(thumbFile),
				Uri.fromFile(sourceFile));
		imgMsg.setExtra(sendMyInfo);
		RongIMClient.getInstance().sendImageMessage(
				Conversation.ConversationType.PRIVATE, to_client_id, imgMsg,
				"", "", new RongIMClient.SendImageMessageCallback() {

					@Override
					public void onAttached(io.rong.imlib.model.Message message) {

					}

					@Override
					public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
						getLatesMessage();
					}

					@Override
					public void onProgress(io.rong.imlib.model.Message message, int progress) {

					}

					@Override
					public void onSuccess(io.rong.imlib.model.Message message) {
						getLatesMessage();
					}
				});
	}

	/**
	 * Scrolls to the last row when an adapter exists.
	 */
	private void toBottom() {
		if (rongCloudChatAdapter != null) {
			listView.setSelection(rongCloudChatAdapter.getCount());
		}
	}

	/**
	 * Wires every control: three text send paths, panel toggles, media pickers, title buttons and
	 * pull-to-refresh.
	 */
	@Override
	protected void setListener() {
		// No emptiness check is needed here because the TextWatcher shows this button only while
		// the field holds text.
		sendmessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = edittext.getText().toString();
				// Converts the editable, with its emoji spans, into the message text sent to the
				// peer.
				String 	content2 = ParseEmojiMsgUtil.convertToMsg(
						edittext.getText(), RongCloudChat.this);
				TextMessage textMessage = new TextMessage(content2);
				textMessage.setExtra(sendMyInfo);
				// Clearing the field before sending fires the TextWatcher, swapping the send
				// button back to addButton.
				edittext.setText("");
				RongIMClient.getInstance().sendMessage(
						Conversation.ConversationType.PRIVATE, to_client_id,
						textMessage, "", "",
						new RongIMClient.SendMessageCallback() {

							@Override
							public void onError(Integer messageId,
									RongIMClient.ErrorCode e) {
								getLatesMessage();
							}

							@Override
							public void onSuccess(Integer messageId) {
								getLatesMessage();
							}

						}, new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {

							@Override
							public void onError(
									RongIMClient.ErrorCode errorCode) {
							}

							@Override
							public void onSuccess(io.rong.imlib.model.Message message) {
							}
						});
			}
		});
		// Keeps exactly one of sendmessage and addButton visible: send for non-empty text, add for
		// empty.
		edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (edittext.getText().toString().equals("")) {
					sendmessage.setVisibility(View.GONE);
					addButton.setVisibility(View.VISIBLE);
				} else {
					sendmessage.setVisibility(View.VISIBLE);
					addButton.setVisibility(View.GONE);
				}
			}
		});
		edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				switch (actionId) {
				// Keyboard send action repeats the send flow with an empty-text toast.
				case EditorInfo.IME_ACTION_SEND:
					final String string = edittext.getText().toString();
					if (string == null || string.equals("")) {
						Toast.makeText(mContext, "内容不能为空", Toast.LENGTH_SHORT)
								.show();
					} else {
						String content = ParseEmojiMsgUtil.convertToMsg(
								edittext.getText(), RongCloudChat.this);
						TextMessage textMessage = new TextMessage(content);
						textMessage.setExtra(sendMyInfo);
						edittext.setText("");
						RongIMClient.getInstance().sendMessage(
								Conversation.ConversationType.PRIVATE,
								to_client_id, textMessage, "", "",
								new RongIMClient.SendMessageCallback() {

									// Unlike the other text paths, this one reloads the list only
									// on success.
									@Override
									public void onError(Integer messageId,
											RongIMClient.ErrorCode e) {
									}

									@Override
									public void onSuccess(Integer messageId) {
										getLatesMessage();
									}

								},
								new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {

									@Override
									public void onError(
											RongIMClient.ErrorCode errorCode) {
									}

									@Override
									public void onSuccess(io.rong.imlib.model.Message message) {
									}
								});
					}
					break;
				}
				// Returning false leaves the editor action to default handling as well.
				return false;
			}
		});
		// Send button inside the emoji panel, with the same empty check and send flow as the
		// keyboard action.
		facesend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String string = edittext.getText().toString();
				if (string == null || string.equals("")) {
					Toast.makeText(mContext, "内容不能为空", Toast.LENGTH_SHORT)
							.show();
				} else {
					String content = ParseEmojiMsgUtil.convertToMsg(
							edittext.getText(), RongCloudChat.this);
					TextMessage textMessage = new TextMessage(content);
					textMessage.setExtra(sendMyInfo);
					edittext.setText("");
					RongIMClient.getInstance().sendMessage(
							Conversation.ConversationType.PRIVATE,
							to_client_id, textMessage, "", "",
							new RongIMClient.SendMessageCallback() {

								@Override
								public void onError(Integer messageId,
										RongIMClient.ErrorCode e) {
									getLatesMessage();
								}

								@Override
								public void onSuccess(Integer messageId) {
									getLatesMessage();
								}

							},
							new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {

								@Override
								public void onError(
										RongIMClient.ErrorCode errorCode) {
								}

								@Override
								public void onSuccess(io.rong.imlib.model.Message message) {
								}
							});
				}
			}
		});
		// Tapping a message collapses whichever panel is open, resets its icon and hides the
		// keyboard.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (addView.getVisibility() == View.VISIBLE) {
					addView.setVisibility(View.GONE);
					addButton.setImageDrawable(getResources().getDrawable(
							R.drawable.jiahao));
				}
				if (addFaceToolView.getVisibility() == View.VISIBLE) {
					addFaceToolView.setVisibility(View.GONE);
					faceButton.setImageDrawable(getResources().getDrawable(
							R.drawable.biaoqing));
				}
				if (yuyinxiangguan.getVisibility() == View.VISIBLE) {
					yuyinxiangguan.setVisibility(View.GONE);
					yuyinbutton.setImageDrawable(getResources().getDrawable(
							R.drawable.yuyinxiao));
				}
				mInputMethodManager.hideSoftInputFromWindow(
						view.getWindowToken(), 0);
			}
		});

		// Closes the other two panels, then toggles yuyinxiangguan, swapping its icon and hiding
		// the keyboard when opening.
		yuyinbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (addView.getVisibility() == View.VISIBLE) {
					addView.setVisibility(View.GONE);
					addButton.setImageDrawable(getResources().getDrawable(
							R.drawable.jiahao));
				}
				if (addFaceToolView.getVisibility() == View.VISIBLE) {
					addFaceToolView.setVisibility(View.GONE);
					faceButton.setImageDrawable(getResources().getDrawable(
							R.drawable.biaoqing));
				}
				if (yuyinxiangguan.getVisibility() == View.VISIBLE) {
					yuyinxiangguan.setVisibility(View.GONE);
					yuyinbutton.setImageDrawable(getResources().getDrawable(
							R.drawable.yuyinxiao));
				} else {
					yuyinbutton.setImageDrawable(getResources().getDrawable(
							R.drawable.jianpan));
					yuyinxiangguan.setVisibility(View.VISIBLE);
					mInputMethodManager.hideSoftInputFromWindow(
							v.getWindowToken(), 0);
				}
			}
		});
		faceButton.setOnClickListener(new FaceListener());
		edittext.setOnClickListener(new EditListenter());
		addButton.setOnClickListener(new AddListener());
		// 相册
		albumButton.setOnClickListener(new AlbumListener());
		// 拍照片
		cameraButton.setOnClickListener(new CameraListener());
		// Opens the map picker at the saved position; its result arrives as request code 4.
		weizhiButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						RongChatAddMapAcitivity.class);
				intent.putExtra("lng", myLng);
				intent.putExtra("lat", myLat);
				intent.putExtra("comefrom","RongCloudChat");
				startActivityForResult(intent, 4);
			}
		});

		titleText.setText(to_nickname);
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Opens the peer's profile by id.
		titleRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent aIntent = new Intent(mContext,
						ClientInfoActivity.class);
				aIntent.putExtra("id", to_client_id);
				startActivity(aIntent);

			}
		});
		// Only pull-to-refresh is used; load-more is switched off.
		layout.setOnStartListener(new StartListener());
		layout.setLoadmoreable(false);
	}

	/**
	 * Pull-to-refresh loads the next older page of history above the current messages.
	 */
	private class StartListener implements
			XtomRefreshLoadmoreLayout.OnStartListener {

		@Override
		public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
			// Fetches up to ten messages relative to messageId0.
			RongIMClient.getInstance().getHistoryMessages(
					Conversation.ConversationType.PRIVATE, to_client_id,
					messageId0, 10,
					new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
						@Override
						public void onSuccess(List<io.rong.imlib.model.Message> addMessages) {
							if (addMessages != null) {
								int size = addMessages.size();
								List<io.rong.imlib.model.Message> newMessages = new ArrayList<io.rong.imlib.model.Message>();
								// Reverses the page so its last element lands at index 0 of
								// allAessages.
								for (int i = (size - 1); i >= 0; i--) {
									newMessages.add(addMessages.get(i));
								}
								layout.stopRefresh();
								// Prepends to the shared list so existing messages keep their
								// order below the new page.
								allAessages.addAll(0, newMessages);
								rongCloudChatAdapter = new RongCloudChatAdapter(
										listView, mContext, allAessages,
										sendMyInfo, rootView, edittext);
								listView.setAdapter(rongCloudChatAdapter);
								// The cursor moves to the oldest message of this page.
								if (size > 0) {
									// Uses the last element of the returned page, now at index 0
									// of allAessages, as the next request's cursor; an empty page
									// leaves it unchanged.
									messageId0 = addMessages.get(size - 1).getMessageId();
								}
							} else {
								layout.stopRefresh();
							}
						}

						@Override
						public void onError(RongIMClient.ErrorCode e) {
							// The spinner is stopped on every outcome, including errors.
							layout.stopRefresh();
						}
					});

		}

		@Override
		public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {

		}
	}

	/**
	 * Closes the emoji and yuyinxiangguan panels, then toggles addView, showing the keyboard when
	 * closing it and hiding it when opening.
	 */
	private class AddListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (addFaceToolView.getVisibility() == View.VISIBLE) {
				addFaceToolView.setVisibility(View.GONE);
				faceButton.setImageDrawable(getResources().getDrawable(
						R.drawable.biaoqing));
			}
			if (yuyinxiangguan.getVisibility() == View.VISIBLE) {
				yuyinxiangguan.setVisibility(View.GONE);
				yuyinbutton.setImageDrawable(getResources().getDrawable(
						R.drawable.yuyinxiao));
			}
			if (addView.getVisibility() == View.VISIBLE) {
				mInputMethodManager.showSoftInput(edittext, 0);
				addView.setVisibility(View.GONE);
				addButton.setImageDrawable(getResources().getDrawable(
						R.drawable.jiahao));
			} else {
				mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
						0);
				addView.setVisibility(View.VISIBLE);
				addButton.setImageDrawable(getResources().getDrawable(
						R.drawable.jianpan));
			}
		}
	}

	/**
	 * Tapping the text field closes the other panels; the keyboard is shown explicitly only when
	 * the emoji panel was the one open.
	 */
	private class EditListenter implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (addView.getVisibility() == View.VISIBLE) {
				addView.setVisibility(View.GONE);
				addButton.setImageDrawable(getResources().getDrawable(
						R.drawable.jiahao));
			}
			if (yuyinxiangguan.getVisibility() == View.VISIBLE) {
				yuyinxiangguan.setVisibility(View.GONE);
				yuyinbutton.setImageDrawable(getResources().getDrawable(
						R.drawable.yuyinxiao));
			}
			if (addFaceToolView.getVisibility() == View.VISIBLE) {
				addFaceToolView.setVisibility(View.GONE);
				faceButton.setImageDrawable(getResources().getDrawable(
						R.drawable.biaoqing));
				mInputMethodManager.showSoftInput(edittext, 0);
			}
		}
	}

	/**
	 * Creates the emoji helper on first use, then toggles the emoji panel with keyboard handling
	 * that mirrors AddListener.
	 */
	private class FaceListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (mFaceHelper == null) {
				mFaceHelper = new SelectFaceHelper(RongCloudChat.this,
						addFaceToolView);
				mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
			}
			if (addView.getVisibility() == View.VISIBLE) {
				addView.setVisibility(View.GONE);
				addButton.setImageDrawable(getResources().getDrawable(
						R.drawable.jiahao));
			}
			if (yuyinxiangguan.getVisibility() == View.VISIBLE) {
				yuyinxiangguan.setVisibility(View.GONE);
				yuyinbutton.setImageDrawable(getResources().getDrawable(
						R.drawable.yuyinxiao));
			}
			if (addFaceToolView.getVisibility() == View.VISIBLE) {
				addFaceToolView.setVisibility(View.GONE);
				faceButton.setImageDrawable(getResources().getDrawable(
						R.drawable.biaoqing));
				mInputMethodManager.showSoftInput(edittext, 0);
			} else {
				mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
						0);
				addView.setVisibility(View.GONE);
				addFaceToolView.setVisibility(View.VISIBLE);
				faceButton.setImageDrawable(getResources().getDrawable(
						R.drawable.jianpan));
			}
		}
	}

	/**
	 * Picks an image from the gallery; the result arrives as request code 0.
	 */
	private class AlbumListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent it = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(it, 0);
		}
	}

	/**
	 * Asks the camera to write a temp-dir JPEG and records its path in cameraPath for request code
	 * 1.
	 */
	private class CameraListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String imageName = XtomBaseUtil.getFileName() + ".jpg";
			Intent it = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			String imageDir = XtomFileUtil.getTempFileDir(mContext);
			cameraPath = imageDir + imageName;
			File file = new File(imageDir);
			if (!file.exists())
				file.mkdir();
			File out = new File(file, imageName);
			Uri uri = Uri.fromFile(out);
			it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(it, 1);
		}
	}

	private String cameraPath;
	/**
	 * Inserts picked emoji at the end of the field and handles the emoji panel's delete key.
	 */
	SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {

		@Override
		public void onFaceSelected(SpannableString spanEmojiStr) {
			if (null != spanEmojiStr) {
				edittext.append(spanEmojiStr);
			}
		}

		@Override
		public void onFaceDeleted() {
			// Deletes a whole bracketed token only when the cursor is at the end and the text ends
			// in "]"; with "hi[smile]" and the cursor at 9, substring(8) is "]" and 2 to 9 is
			// removed, leaving "hi", while a cursor anywhere else removes one character.
			int selection = edittext.getSelectionStart();
			String text = edittext.getText().toString();
			if (selection > 0) {
				String text2 = text.substring(selection - 1);
				if ("]".equals(text2) && text.lastIndexOf("[") >= 0) {
					int start = text.lastIndexOf("[");
					int end = selection;
					edittext.getText().delete(start, end);
				} else {
					edittext.getText().delete(selection - 1, selection);
				}
			}
		}
	};
	/**
	 * Map picker results from request code 4; lng, lat and address feed the location message.
	 */
	private String lng, lat, lat_s, lng_w, lat_n, lng_e;
	String address, myLat, myLng;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored for all three request codes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				album1(data);
				break;
			case 1:
				// cameraPath was set by CameraListener before the camera launched.
				sendImageMessage(cameraPath);
				break;
			case 4:
				lng = data.getStringExtra("lng");
				lat = data.getStringExtra("lat");
				lng_w = data.getStringExtra("lng_w");
				lng_e = data.getStringExtra("lng_e");
				lat_n = data.getStringExtra("lat_n");
				lat_s = data.getStringExtra("lat_s");
				address = data.getStringExtra("address");
				Log.d("myLng+myLat", myLng + ":" + myLat);
				setMapData();
				break;
			}
		}
	}

	/**
	 * Fixed image file name at the external storage root, used as the location message's map
	 * image.
	 */
	private String mapfile = "baidumap.png";
	Uri fromFile;

	/**
	 * Builds the URI of the map image on a worker thread, then posts code 291 so the Handler sends
	 * the location on the main thread.
	 */
	private void setMapData() {
		try {
			new Thread() {

				public void run() {
					try {
						File mapImageFile = new File(Environment
								.getExternalStorageDirectory(), mapfile);
						File file = new File(mapImageFile.toString());
						fromFile = Uri.fromFile(file);
						handler.sendEmptyMessage(291);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		} catch (Exception e) {
		}
	}

	/**
	 * Turns the gallery result into a file path and sends it as an image.
	 */
	private void album1(Intent data) {
		if (null != data) {
			Uri selectedImageUri1 = data.getData();
			// A file URI already carries the path, so no lookup is needed.
			if (selectedImageUri1.getScheme().startsWith("file")) {
				String imagepath = selectedImageUri1.getPath();
				sendImageMessage(imagepath);
			} else {
				String[] proj1 = { MediaStore.Images.Media.DATA };
				// For content URIs the path comes from the first row's DATA column.
				Cursor cursor1 = getContentResolver()
						.query(selectedImageUri1, proj1, null, null, null);
				int column_index1 = cursor1
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor1.moveToFirst();
				String imagepath = cursor1.getString(column_index1);
				cursor1.close();
				sendImageMessage(imagepath);
			}
		}
	}

	/**
	 * Asynchronous variant of album1 through a CursorLoader, which stops loading and closes the
	 * cursor after sending.
	 */
	private void album(Intent data) {
		if (null != data) {
			Uri selectedImageUri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			final CursorLoader loader = new CursorLoader(mContext);
			loader.setUri(selectedImageUri);
			loader.setProjection(proj);
			loader.registerListener(0,
					new Loader.OnLoadCompleteListener<Cursor>() {

						@Override
						public void onLoadComplete(Loader<Cursor> arg0,
								Cursor cursor) {
							int columnIndex = cursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							String imagepath = cursor.getString(columnIndex);
							File file = new File(imagepath);
							Uri uri = Uri.fromFile(file);
							sendImageMessage(imagepath);
							loader.stopLoading();
							cursor.close();
						}
					});
			loader.startLoading();
		}
	}

	Button ti;
	TextView yuyinshichang;
	TextView yuyinmiaoshu;
	TextView youhuaquxiao;
	/**
	 * Tick counter shared by the Handler, the release path and onPause; it is reset to 0 whenever
	 * a recording ends.
	 */
	int i = 0;
	/**
	 * Press and release coordinates used by the 20 px slide-away check.
	 */
	int startX, startY, endX, endY;

	/**
	 * Sends the clip as a voice message whose duration in seconds is parsed from the counter
	 * label.
	 */
	void sendVoiceMessage(String uri) {
		File voiceFile = new File(uri);
		String shichang = yuyinshichang.getText().toString();
		// Nothing is sent while the label shows its idle text.
		if (!shichang.equals("按住说话")) {
			// The label must hold a decimal count here; a clip released just after the tick
			// showing 3 is sent with duration 3.
			Integer duration = Integer.valueOf(shichang);
			VoiceMessage vocMsg = VoiceMessage.obtain(
					Uri.fromFile(voiceFile), duration);
			vocMsg.setExtra(sendMyInfo);
			RongIMClient.getInstance().sendMessage(
					Conversation.ConversationType.PRIVATE, to_client_id,
					vocMsg, "", "",
					new RongIMClient.SendMessageCallback() {

						@Override
						public void onError(Integer messageId,
								RongIMClient.ErrorCode e) {
							getLatesMessage();
							yuyinshichang.setText("按住说话");
							yuyinmiaoshu.setVisibility(View.INVISIBLE);
						}

						@Override
						public void onSuccess(Integer messageId) {
							getLatesMessage();
							yuyinshichang.setText("按住说话");
							yuyinmiaoshu.setVisibility(View.INVISIBLE);
						}

					}, new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {

						@Override
						public void onError(RongIMClient.ErrorCode errorCode) {
						}

						@Override
						public void onSuccess(io.rong.imlib.model.Message message) {
						}
					});
		}
	}
}
