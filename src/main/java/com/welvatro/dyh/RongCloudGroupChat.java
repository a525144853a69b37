/*
 * A group chat screen built on the RongCloud IM client: it sends text, emoji text, images, voice
 * clips and map locations to the group whose id is to_client_id, and shows the conversation in a
 * list. Every send, whether it succeeds or fails, and every broadcast with action ".RongChatYCQ"
 * ends in getLatesMessage. That method re-fetches the latest ten messages and rebuilds the
 * adapter, while pull-to-refresh prepends older pages, using messageId0 as the anchor. Voice is
 * recorded while the talk button is held, with a one-second Timer posting ticks to the main-thread
 * handler, which counts seconds in i. Map, gallery and camera results come back through
 * onActivityResult by request code, and every outgoing message carries the JSON string sendMyInfo
 * as its extra.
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
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatro.dyh.activity.FishFieldHomePageActivity;
import com.welvatro.dyh.activity.QunLuoHomePageActivity;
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
import java.io.FileOutputStream;
import java.io.IOException;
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
 * Three input panels share the bottom area: addView (album, camera, location), addFaceToolView
 * (emoji) and yuyinxiangguan (voice). Each toggle listener hides the other two and swaps the
 * icons, so at most one panel is open after any click.
 */
public class RongCloudGroupChat extends DyhActivity {
	/**
	 * Copied from the logged-in user in onCreate. Only name and avatar are written into
	 * sendMyInfo.
	 */
	String id,name,avatar;
	private ImageView miconimg, addButton;
	ImageView yuyinbutton;
	EditText edittext;
	Button ti,sendmessage;
	ImageView start,startLuYin;
	private ImageView a_mapview;
	private TextView	titleText;
	TextView qunluo;
	/**
	 * to_client_id is the group id used by every send, fetch and unread-clear call. xianshi
	 * decides whether and how the qunluo link is shown.
	 */
	String to_client_id, to_nickname,to_avatar,xianshi,address;
	private ImageButton titleLeft, titleRight, albumButton, cameraButton,weizhiButton;
	private View addView,addFaceToolView;
	View yuyinxiangguan;
	TextView facesend,yuyinmiaoshu, yuyinshichang;
	/**
	 * path is the recording directory set in onCreate. cameraPath is set just before the camera is
	 * launched and read back when request code 1 returns.
	 */
	private String path, cameraPath,tempPath;
	private MediaRecorder myRecorder;
	private File saveFilePath;
	private RecordView recordView;
	private Timer timer;
	String myLat,myLng;
	/**
	 * Filled from the map picker result. The handler parses lng and lat with Double.valueOf when
	 * it builds the location message.
	 */
	private String lng,lat,lng_w,lng_e,lat_s,lat_n;
	Bitmap bitmap;
	Uri fromFile;
	private String paths = path;
	private XtomRefreshLoadmoreLayout layout;
	TabActivity tabActivity;
	private View rootView;
	AlertDialog aler = null;
	RongCloudChatAdapter rongCloudChatAdapter;
	/**
	 * Both start as "0". getExras overwrites them, and only fieldId falls back to "0" when the
	 * extra is absent.
	 */
	String chatType="0";String fieldId="0";
	/**
	 * JSON with the sender's name and avatar, the target's name and avatar, chatType and fieldId.
	 * It is set as the extra on every outgoing message and handed to each adapter instance.
	 */
	String sendMyInfo;
	/**
	 * The list that pull-to-refresh prepends older pages to. getLatesMessage clears it and refills
	 * it with the latest page, which drops any history loaded earlier.
	 */
	List<io.rong.imlib.model.Message> allAessages = new ArrayList<io.rong.imlib.model.Message>();
	XtomListView listView ;
	/**
	 * Seconds counter for the current recording. The handler increments it, and it is reset to 0
	 * on release, cancel and pause.
	 */
	int i=0;
	private int width;
	/**
	 * Created on the main thread, so the Timer's background ticks and setMapData's worker thread
	 * both reach the views through this handler.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// Post-increment shows the value before the increment. The first tick, fired at
				// once on press, shows 0, the tick one second later shows 1, and so on. A release
				// before the second tick therefore still reads "0".
				int seconds = i++;
				ti.setText(new StringBuilder(String.valueOf(seconds)).toString());
				yuyinshichang.setText(new StringBuilder(String.valueOf(seconds)).toString());
			}
			// Posted by setMapData once fromFile points at the map snapshot. The send runs here on
			// the main thread.
			if (msg.what == 291) {
				Double llng = Double.valueOf(lng);
				Double llat = Double.valueOf(lat);
	            // LocationMessage.obtain takes latitude first, then longitude, the address text
	            // and the image Uri.
	            LocationMessage locationMessage = LocationMessage.obtain(llat, llng, address, fromFile);
	            locationMessage.setExtra(sendMyInfo);
	            RongIMClient.getInstance().sendMessage(Conversation.ConversationType.GROUP, to_client_id,
	                    locationMessage, "", "", new RongIMClient.SendMessageCallback() {
	                @Override
	                public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
	                	// The list is reloaded on both outcomes, so it reflects the send either
	                	// way.
	                	getLatesMessage();
	                }
	                @Override
	                public void onSuccess(Integer integer) {
	                	getLatesMessage();
	                }
	            },  new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
	            @Override
	            public void onError(RongIMClient.ErrorCode errorCode) {
	            }

	            @Override
	            public void onSuccess(io.rong.imlib.model.Message message) {
	            }
	            });
			}
		};
	};


	TextView youhuaquxiao;
	private SelectFaceHelper mFaceHelper;
	RongChatGroupReceiver receiver;
	private String token;
	@SuppressLint("SdCardPath")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_rongcloudchat);
		super.onCreate(savedInstanceState);
		tabActivity = new TabActivity();
		User user = DyhApplication.getInstance().getUser();
		token=user.getToken();
		// The user's own coordinates from shared preferences. They are only passed to the map
		// picker as its starting position.
		myLng=XtomSharedPreferencesUtil.get(mContext, "lng");
		myLat=XtomSharedPreferencesUtil.get(mContext, "lat");
		receiver = new RongChatGroupReceiver();
        	IntentFilter filter = new IntentFilter();
	        filter.addAction(".RongChatYCQ");
	        // The receiver reloads the conversation on each matching broadcast, and onDestroy
	        // unregisters it.
	        registerReceiver(receiver, filter);
		ti = (Button) findViewById(R.id.timee);
		startLuYin = (ImageView) findViewById(R.id.startLuYin);
		start = (ImageView) findViewById(R.id.start);
		// Hold-to-talk: press starts the Timer and the recorder, release either discards, cancels
		// or sends, and a system CANCEL discards the recording.
		startLuYin.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					yuyinmiaoshu.setVisibility(View.VISIBLE);
					// The press position is kept so that ACTION_UP can tell a plain release from a
					// drag away.
					startX = (int) event.getX();
					startY = (int) event.getY();
					// A new daemon Timer is created on each press and cancelled on release, cancel
					// or pause.
					timer = new Timer(true);
					TimerTask ts = new TimerTask() {
						@Override
						public void run() {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					};
					// Zero delay makes the first tick, showing 0, fire right away, followed by one
					// tick every 1000 ms.
					timer.schedule(ts, 0, 1000);
					myRecorder = new MediaRecorder();
					// The recorder is configured for 8000 Hz mono AMR-NB. MediaRecorder requires
					// the source to be set before the output format and the format before the
					// encoder, and the output file must be set before prepare.
					myRecorder.setAudioSamplingRate(8000);
					myRecorder.setAudioEncodingBitRate(7950);
					myRecorder.setAudioChannels(1);
					myRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					myRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
					myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
					try {
						// Files are named by the second they start in, for example
						// "<path>/20240101120000.amr" style stamps, so two recordings started in
						// the same second map to the same file.
						paths = path
								+ "/"
								+ new SimpleDateFormat("yyyyMMddHHmmss")
										.format(System.currentTimeMillis())
								+ ".amr";
						saveFilePath = new File(paths);
						myRecorder.setOutputFile(saveFilePath.getAbsolutePath());
						saveFilePath.createNewFile();
						myRecorder.prepare();
						myRecorder.start();
					} catch (Exception e) {
						e.printStackTrace();
						myRecorder.release();
						myRecorder = null;
						Toast.makeText(mContext, "录音失败!", Toast.LENGTH_SHORT).show();
					}
					break;
				case MotionEvent.ACTION_UP:
					// Stopping the Timer first keeps i and the labels from changing while the
					// release is handled.
					timer.cancel();
					if (myRecorder == null) {
						ti.setText("0");
						i = 0;
						yuyinshichang.setText("按住说话");
						yuyinmiaoshu.setVisibility(View.INVISIBLE);
						break;
					}
					// "0" means no full second has passed, as traced at the handler. Example: a
					// release at 0.6 s has seen only the first tick, so the clip is discarded with
					// a toast.
					if (ti.getText().toString().trim().equals("0")) {
						Toast toast = Toast.makeText(mContext, "录音时间太短!",
								Toast.LENGTH_SHORT);
						try {
							// MediaRecorder.stop throws a RuntimeException when almost no audio
							// was captured, so it is caught here and the recorder is still
							// released.
							myRecorder.stop();
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
						myRecorder.release();
						// the recording is over, so onPause must not stop it again
						myRecorder = null;
						ti.setText("0");
						i = 0;
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						yuyinshichang.setText("按住说话");
						yuyinmiaoshu.setVisibility(View.INVISIBLE);
					} else {
						ti.setText("0");
						i = 0;
						// Stopping and releasing before sending finalises the AMR file that
						// sendVoiceMessage will read.
						myRecorder.stop();
						myRecorder.release();
						myRecorder = null;
						endX = (int) event.getX();
						endY = (int) event.getY();
						// The clip is sent only if the finger moved under 20 pixels on both axes.
						// Example: a press at (100,200) and release at (110,150) gives startY-endY
						// = 50, so the send is cancelled.
						if (startX - endX < 20 && startY - endY < 20
								&& endX - startX < 20 && endY - startY < 20) {
							if (saveFilePath.exists()
									&& saveFilePath != null) {
								// yuyinshichang still holds the last tick count here, and
								// sendVoiceMessage parses it as the duration. Only ti was reset
								// above, so the reset order matters.
								sendVoiceMessage(saveFilePath.toString());
							}
						} else {
							Toast toast = Toast.makeText(mContext, "发送取消!",
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							yuyinshichang.setText("按住说话");
							yuyinmiaoshu.setVisibility(View.INVISIBLE);
						}
					}
					break;
				// MOVE is consumed so the gesture keeps flowing to ACTION_UP. CANCEL discards the
				// recording. Other actions are not handled.
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_CANCEL:
					// Unlike ACTION_UP, this path never sends, even if a recording was running.
					timer.cancel();
					if (myRecorder != null) {
						try {
							myRecorder.stop();
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
						myRecorder.release();
						myRecorder = null;
					}
					ti.setText("0");
					i = 0;
					yuyinshichang.setText("按住说话");
					yuyinmiaoshu.setVisibility(View.INVISIBLE);
					break;
				// Returning false for other actions lets the view handle them. Every handled
				// action returns true.
				default:
					return false;
				}
				return true;
			}
		});
		// The recording directory sits under external storage and is created if missing. path is
		// only assigned when storage is mounted.
		String sdcardState = Environment.getExternalStorageState();
		String sdRoot = "/";
		String dir = "/XIONGRECORDERS";	
		if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
			try {
				sdRoot = Environment.getExternalStorageDirectory().getCanonicalPath().toString();
				path = sdRoot + dir;
				File files = new File(path);
				if (!files.exists()) {
					files.mkdir();// 创建文件夹
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		id = user.getId();
		name = user.getNickname();
		avatar = user.getAvatar();
        // The values in sendMyInfo are whatever these fields hold at this point. A failed put
        // leaves the remaining keys out.
        JSONObject myInfo = new JSONObject();
        try {
            myInfo.put("name",name);
            myInfo.put("avatar",avatar);
            myInfo.put("targetName",to_nickname);
            myInfo.put("targetAvatar",to_avatar);
            myInfo.put("chatType",chatType);
            myInfo.put("fieldId",fieldId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMyInfo = myInfo.toString();
		// Loads the initial page of messages once setup is done.
		getLatesMessage();
	}

	@Override
	public void onPause() {
		super.onPause();
		i = 0;
		if (timer != null) {
			timer.cancel();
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
	 * Fetches up to ten of the latest group messages. On success it records anchor ids, replaces
	 * allAessages, builds a new adapter, scrolls to the end and clears the unread count. Errors
	 * are ignored, leaving the list unchanged.
	 */
	public void getLatesMessage() {
		RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.GROUP, to_client_id,
				10, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
					}

					@Override
					public void onSuccess(List<io.rong.imlib.model.Message> messages) {
						if (messages != null) {
							if (!messages.isEmpty()) {
								// messageId0 is the id of the first returned element and serves as
								// the anchor for the next history fetch. messageId2 is the id of
								// the last element.
								messageId0 = messages.get(0).getMessageId();
								messageId2 = messages.get(messages.size()-1).getMessageId();
							}
							allAessages.clear();
							allAessages.addAll(messages);
							int size = messages.size();
								// The adapter is built over the returned list itself, not over
								// allAessages, which holds a separate copy of the same messages.
								rongCloudChatAdapter = new RongCloudChatAdapter(listView, mContext, messages,sendMyInfo,rootView,edittext);
								listView.setAdapter(rongCloudChatAdapter);
								// Selecting index size, one past the last row, scrolls the list to
								// the bottom.
								listView.setSelection(size);
								rongCloudChatAdapter.notifyDataSetChanged();
							// Runs after every successful load, so messages seen on this screen
							// are marked read.
							clearMessagesUnreadStatus();
						}
					}
				});
	}
	
	/**
	 * Marks all messages in this group conversation as read. Both callbacks ignore the result.
	 */
	public void clearMessagesUnreadStatus() {
		RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.GROUP, to_client_id,
				new RongIMClient.ResultCallback<Boolean>() {
					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
					}

					@Override
					public void onSuccess(Boolean bool) {
					}
				});
	}

	private int mapheight,mapwidth;
	int messageId;
	int messageId0;
	int messageId2;
	/**
	 * The HemaNetTask callbacks have empty bodies, so any task results routed to this screen are
	 * ignored.
	 */
	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
	}
	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
	}
	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,HemaBaseResult baseResult) {
	}
	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,HemaBaseResult baseResult) {
	}
	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(receiver);
	}
	
	@Override
	protected void findView() {
		rootView = findViewById(R.id.rootView);
		listView = (XtomListView) findViewById(R.id.listview);
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (ImageButton) findViewById(R.id.button_title_right);
		qunluo = (TextView) findViewById(R.id.qunluo);
		titleRight.setImageResource(R.drawable.qunzu01);
		titleRight.setVisibility(View.INVISIBLE);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		yuyinbutton = (ImageView) findViewById(R.id.yuyinbutton);
		edittext = (EditText) findViewById(R.id.edittext);
		addButton = (ImageView) findViewById(R.id.addbutton);
		addFaceToolView = findViewById(R.id.face);
		faceButton = (ImageView) findViewById(R.id.facebutton);// face button
		addView = findViewById(R.id.add);
		facesend = (TextView) findViewById(R.id.facesend);
		weizhiButton = (ImageButton) findViewById(R.id.weizhi);
		albumButton = (ImageButton) findViewById(R.id.album);
		cameraButton = (ImageButton) findViewById(R.id.camera);
		sendmessage = (Button) findViewById(R.id.sendmessage);
		yuyinxiangguan = findViewById(R.id.yuyinxiangguan);
		yuyinmiaoshu = (TextView) findViewById(R.id.yuyinmiaoshu);
		yuyinshichang = (TextView) findViewById(R.id.yuyinshichang);
		youhuaquxiao = (TextView) findViewById(R.id.youhuaquxiao);	
		// "noshow" hides the link, and "showfield" and "showgroup" show it with different labels.
		// Any other value leaves the layout's own visibility.
		if (xianshi.equals("noshow")) {
			qunluo.setVisibility(View.INVISIBLE);
		} else {
			if (xianshi.equals("showfield")) {
				qunluo.setVisibility(View.VISIBLE);
				qunluo.setText("钓场主页");
			}
			if (xianshi.equals("showgroup")) {
				qunluo.setVisibility(View.VISIBLE);
				qunluo.setText("群落主页");
			}
		};
	Log.d("xianshiRongCloudGroupChat", xianshi);
	}

	@Override
	protected void getExras() {
		// All of these are read from the launching intent. to_client_id is the group id every
		// RongIMClient call targets.
		to_client_id = mIntent.getStringExtra("to_client_id");
		to_nickname = mIntent.getStringExtra("to_nickname");
		to_avatar=mIntent.getStringExtra("to_avatar");
		xianshi = mIntent.getStringExtra("xianshi");
		Log.d("xianshiGroupChat",xianshi);
		chatType=mIntent.getStringExtra("chatType");
		fieldId = mIntent.getStringExtra("fieldId");
		// A missing fieldId becomes "0", the same default the field starts with.
		if (fieldId==null) {
			fieldId="0";
		}
	}
	
	/**
	 * Re-encodes the picked image into the app temp directory as "source_<name>" (JPEG quality
	 * 100) and a thumbnail "thumb_<name>" (quality 60), then sends both as an image message. If
	 * the file cannot be decoded or written, nothing is sent.
	 */
	public void sendImageMessage(String imagepath) {
		File file = new File(imagepath);
		File tempDir = new File(XtomFileUtil.getTempFileDir(mContext));
		tempDir.mkdirs();
		File sourceFile = new File(tempDir, "source_" + file.getName());
		File thumbFile = new File(tempDir, "thumb_" + file.getName());
		try {
			// 创建临时压缩图片
			Bitmap bmpSource = BitmapFactory.decodeFile(imagepath);
			// decodeFile returns null for a missing or unreadable image, and the send is then
			// skipped silently.
			if (bmpSource == null)
				return;
			sourceFile.createNewFile();
			FileOutputStream fosSource = new FileOutputStream(sourceFile);
			bmpSource.compress(Bitmap.CompressFormat.JPEG, 100, fosSource);
			fosSource.close();
			// 创建缩略图
			Matrix m = new Matrix();
			// ScaleToFit.CENTER keeps the aspect ratio inside a 160×160 box. Example: a 1600×1200
			// image is scaled by 0.1 to 160×120.
			m.setRectToRect(new RectF(0, 0, bmpSource.getWidth(), bmpSource
					.getHeight()), new RectF(0, 0, 160, 160), Matrix.ScaleToFit.CENTER);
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
		// The thumbnail Uri comes first and the full-size source Uri second.
		ImageMessage imgMsg = ImageMessage.obtain(Uri.fromFile(thumbFile),
				Uri.fromFile(sourceFile));
		imgMsg.setExtra(sendMyInfo);
		RongIMClient.getInstance().sendImageMessage(Conversation.ConversationType.GROUP, to_client_id, imgMsg, "", "",
				new RongIMClient.SendImageMessageCallback() {
					@Override
					public void onAttached(
							io.rong.imlib.model.Message message) {
					}
					@Override
					public void onProgress(io.rong.imlib.model.Message message, int position) {
					}
					@Override
					public void onError(io.rong.imlib.model.Message message,
							RongIMClient.ErrorCode errorCode) {
						getLatesMessage();
					}
					@Override
					public void onSuccess(io.rong.imlib.model.Message message) {
						getLatesMessage();
					}
				});
	}

	@Override
	protected void setListener() {
		// No empty check here, because the TextWatcher below shows this button only when the text
		// is non-empty.
		sendmessage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				edittext.getText().toString();
				// The content is built from the Editable through ParseEmojiMsgUtil.convertToMsg,
				// so emoji inserted by the face panel are converted before sending.
				String content = ParseEmojiMsgUtil.convertToMsg(edittext.getText(), RongCloudGroupChat.this);
				TextMessage textMessage = new TextMessage(content);
				textMessage.setExtra(sendMyInfo);
				edittext.setText("");
				RongIMClient.getInstance().sendMessage(Conversation.ConversationType.GROUP, to_client_id,
                        textMessage, "", "", new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                    	getLatesMessage();
                    }
                    @Override
                    public void onSuccess(Integer integer) {
                    	getLatesMessage();
                    }
                },  new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {
                }
                });
			}
		});
		
		
		// Swaps the send button and the add button: empty text shows add, any text shows send.
		edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {}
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
		// Lets the keyboard's send action send the text, with the same empty check as the face
		// panel's send.
		edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId) {
				case EditorInfo.IME_ACTION_SEND:
					String editTextSend = edittext.getText().toString();
					if (editTextSend == null || editTextSend.equals("")) {
						Toast.makeText(mContext, "内容不能为空", Toast.LENGTH_SHORT).show();
						} else {
							String content = ParseEmojiMsgUtil.convertToMsg(edittext.getText(), RongCloudGroupChat.this);
							TextMessage textMessage = new TextMessage(content);
							textMessage.setExtra(sendMyInfo);
							edittext.setText("");
							RongIMClient.getInstance().sendMessage(Conversation.ConversationType.GROUP, to_client_id,
			                        textMessage, "", "", new RongIMClient.SendMessageCallback() {
			                    @Override
			                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
			                    	getLatesMessage();
			                    }
			                    @Override
			                    public void onSuccess(Integer integer) {
			                    	getLatesMessage();
			                    }
			                },  new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
			                @Override
			                public void onError(RongIMClient.ErrorCode errorCode) {
			                }
			                @Override
			                public void onSuccess(io.rong.imlib.model.Message message) {
			                }
			                });
						}
					break;
				}
				// Returning false lets the editor's default action handling continue after the
				// send.
				return false;
			}
		});

		// Send button inside the emoji panel. It refuses empty text with a toast, then sends like
		// the main send button.
		facesend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String editTextSend = edittext.getText().toString();
				if (editTextSend==null||editTextSend.equals("")) {
					Toast.makeText(mContext, "内容不能为空", Toast.LENGTH_SHORT).show();
				} else {
					String content = ParseEmojiMsgUtil.convertToMsg(edittext.getText(), RongCloudGroupChat.this);
					TextMessage textMessage = new TextMessage(content);
					textMessage.setExtra(sendMyInfo);
					edittext.setText("");
					RongIMClient.getInstance().sendMessage(Conversation.ConversationType.GROUP, to_client_id,
	                        textMessage, "", "", new RongIMClient.SendMessageCallback() {
	                    @Override
	                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
	                    	getLatesMessage();
	                    }
	                    @Override
	                    public void onSuccess(Integer integer) {
	                    	getLatesMessage();
	                    }
	                },  new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
	                @Override
	                public void onError(RongIMClient.ErrorCode errorCode) {
	                }
	                @Override
	                public void onSuccess(io.rong.imlib.model.Message message) {
	                }
	                });
				}
			}
		});

		// Toggles the voice panel. Opening it closes the other two panels and hides the soft
		// keyboard, and closing it only restores the voice icon.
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
		albumButton.setOnClickListener(new AlbumListener());
		cameraButton.setOnClickListener(new CameraListener());
		// Opens the map picker with request code 4. The picked location returns through
		// onActivityResult and ends in setMapData.
		weizhiButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,RongChatAddMapAcitivity.class);
				intent.putExtra("lng", myLng);
				intent.putExtra("lat", myLat);
				intent.putExtra("comefrom", "RongCloudChat");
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

		qunluo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "showfield" opens the fishing-field page for fieldId, and "showgroup" opens the
				// group page for to_client_id.
				if (xianshi.equals("showfield")) {
					Intent bIt = new Intent(mContext,FishFieldHomePageActivity.class);
					bIt.putExtra("id", fieldId);
					bIt.putExtra("weizhi","");
					bIt.putExtra("juli","");
					bIt.putExtra("field_id", "");
					mContext.startActivity(bIt);
				}
				if (xianshi.equals("showgroup")) {
					Intent intent = new Intent(mContext,QunLuoHomePageActivity.class);
					intent.putExtra("qun_id",to_client_id);
					mContext.startActivity(intent);
				}
			}
		});
		// Only pull-to-refresh is used, to load older history. Load-more is turned off.
		layout.setOnStartListener(new StartListener());
		layout.setLoadmoreable(false);
	}

	
// 获取聊天记录	
private class StartListener implements
XtomRefreshLoadmoreLayout.OnStartListener {
@Override
public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
	// Requests up to ten messages older than the anchor messageId0 in this group.
	RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.GROUP,to_client_id,messageId0, 
			10, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
		@Override
		public void onError(RongIMClient.ErrorCode errorCode) {
			layout.stopRefresh();
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
		}
						  						
		@Override
		public void onSuccess(List<io.rong.imlib.model.Message> addMessages) {
			if (addMessages == null) {
				layout.stopRefresh();
			} else {
				int addCount = addMessages.size();
				layout.stopRefresh();
				// The older page goes to the front of allAessages, and a fresh adapter over that
				// list replaces the old one.
				allAessages.addAll(0, addMessages);
				rongCloudChatAdapter = new RongCloudChatAdapter(
						listView, mContext, allAessages,sendMyInfo,rootView,edittext);
				listView.setAdapter(rongCloudChatAdapter);
				// Moves the anchor to the oldest message received in this page.
				for (io.rong.imlib.model.Message added : addMessages) {
					if (added.getMessageId() < messageId0) {
						messageId0 = added.getMessageId();
					}
				}
			}
		}
		});
	}

@Override
public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
}
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// -1 is Activity.RESULT_OK, so cancelled pickers are ignored. Request codes are 4 for the map
	// picker, 0 for the gallery and 1 for the camera.
	if (resultCode == -1) {
		switch (requestCode) {
		case 4:
			lng = data.getStringExtra("lng");
			lat = data.getStringExtra("lat");
			lng_w = data.getStringExtra("lng_w");
			lng_e = data.getStringExtra("lng_e");
			lat_n = data.getStringExtra("lat_n");
			lat_s = data.getStringExtra("lat_s");
			address = data.getStringExtra("address");
			setMapData();
			break;
		case 0:
			album1(data);
			break;
		case 1:
			// The camera wrote to the file named by cameraPath through EXTRA_OUTPUT, so the intent
			// data is not needed here.
			sendImageMessage(cameraPath);
			break;
		}
	}
}

/**
 * On a worker thread, points fromFile at "baidumap.png" in the external storage root, then posts
 * what 291 to the handler. The handler sends the location with that image on the main thread.
 */
private void setMapData() {
	try {
	new Thread() {
	        public void run() {
		        try {
					File mapImageFile = new File(Environment.getExternalStorageDirectory(),"baidumap.png");
					File file = new File(mapImageFile.toString());
					fromFile = Uri.fromFile(file);
					handler.sendEmptyMessage(291);
				} catch (Exception e) {
					e.printStackTrace();
					}
				        }
				    }.start(); 
	} catch (Exception e)  {
		} 
}

	/**
	 * Resolves the picked image to a file path: a "file" Uri gives its path directly, and any
	 * other Uri is queried for the MediaStore DATA column. A null result intent sends nothing.
	 */
	private void album1(Intent data) {
		if (data != null) {
			Uri selectedImageUri1 = data.getData();
			if (selectedImageUri1.getScheme().startsWith("file")) {
				String imagepath = selectedImageUri1.getPath();
				sendImageMessage(imagepath);
			} else {
				String[] proj1 = { MediaStore.Images.Media.DATA };
				Cursor cursor1 = getContentResolver().query(selectedImageUri1,
						proj1, null, null, null);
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
	 * Sends the recorded file as a voice message. The duration in seconds is parsed from
	 * yuyinshichang, and both send outcomes reload the list and reset the voice labels.
	 */
	void sendVoiceMessage(String uri){
        File voiceFile = new File(uri);
        String shichang= yuyinshichang.getText().toString();
        Integer duration = Integer.valueOf(shichang);
        VoiceMessage vocMsg = VoiceMessage.obtain(Uri.fromFile(voiceFile),duration);
        vocMsg.setExtra(sendMyInfo);
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.GROUP, to_client_id,
                vocMsg, "", "", new RongIMClient.SendMessageCallback() {
            @Override
            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
            	getLatesMessage();
    			yuyinshichang.setText("按住说话");
    			yuyinmiaoshu.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onSuccess(Integer integer) {
            	getLatesMessage();
    			yuyinshichang.setText("按住说话");
    			yuyinmiaoshu.setVisibility(View.INVISIBLE);
            }
        },  new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
        }
        @Override
        public void onSuccess(io.rong.imlib.model.Message message) {
        }
        });
	}
	
	private class CameraListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The photo goes to a generated name in the temp directory, and cameraPath keeps that
			// path for onActivityResult.
			String imageName = XtomBaseUtil.getFileName() + ".jpg";
			Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String imageDir = XtomFileUtil.getTempFileDir(mContext);
			cameraPath = imageDir + imageName;
			File photo_f = new File(imageDir);
			if (!photo_f.exists()) {
				photo_f.mkdir();
			}
			File out = new File(photo_f, imageName);
			Uri uri = Uri.fromFile(out);
			it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(it, 1);
		}
	}

	private class AlbumListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Opens the system gallery picker, and the chosen image returns with request code 0.
			Intent it = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(it, 0);
		}
	}

	/**
	 * Toggles the add panel. Closing it brings the keyboard back, and opening it hides the
	 * keyboard.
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
				mInputMethodManager.hideSoftInputFromWindow(
						v.getWindowToken(), 0);
				addView.setVisibility(View.VISIBLE);
				addButton.setImageDrawable(getResources().getDrawable(
						R.drawable.jianpan));
			}
		}
	}

	/**
	 * Tapping the text field closes the add and voice panels. Only when the emoji panel was open
	 * does it also request the keyboard.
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

	private ImageView faceButton;// 表情

	/**
	 * The SelectFaceHelper is created once, on the first click, and bound to addFaceToolView. The
	 * click then toggles the emoji panel and the keyboard in opposite directions.
	 */
	private class FaceListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (mFaceHelper == null) {
				mFaceHelper = new SelectFaceHelper(RongCloudGroupChat.this,
                        addFaceToolView);
                mFaceHelper
						.setFaceOpreateListener(mOnFaceOprateListener);
			}
			// 隐藏Add框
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

				mInputMethodManager.hideSoftInputFromWindow(
						v.getWindowToken(), 0);
				addView.setVisibility(View.GONE);
				addFaceToolView.setVisibility(View.VISIBLE);
				faceButton.setImageDrawable(getResources().getDrawable(
						R.drawable.jianpan));
			}
		}
	}

	/**
	 * Bridges the emoji panel to the text field, adding selected emoji and handling the panel's
	 * delete key.
	 */
	SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {

		@Override
		public void onFaceSelected(SpannableString spanEmojiStr) {
			if (spanEmojiStr != null) {
                // The emoji is appended at the end of the text, not at the cursor.
                edittext.append(spanEmojiStr);
			}
		}

		@Override
		public void onFaceDeleted() {
			// Emoji are stored as "[...]" tokens in the text. substring runs to the end, so the
			// bracket test only matches when the cursor is at the end and the text has a "[".
			// Example: "hi[smile]" with the cursor at 9 deletes from index 2 to 9, leaving "hi".
			// Otherwise one character before the cursor is deleted.
			int selection = edittext.getSelectionStart();
			String text = edittext.getText().toString();
			if (selection > 0) {
				String text2 = text.substring(selection - 1);
				if ("]".equals(text2) && text.lastIndexOf("[") >= 0) {
					int start = text.lastIndexOf("[");
					int end = selection;
                    edittext.getText().delete(start, end);
                    return;
				}
                edittext.getText().delete(selection - 1, selection);
			}
		}
	};
	int startX,endX,startY,endY;
	int addCount = 20;
	/**
	 * Any broadcast with the registered action reloads the latest messages.
	 */
	class RongChatGroupReceiver extends BroadcastReceiver {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	getLatesMessage();
	    }
	}
}
