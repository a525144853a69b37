/*
 * Runs a one-to-one chat screen that sends text, emoji, voice, photo and video messages to the
 * peer named by the to_client_id intent extra. Photos, voice clips and videos are first uploaded
 * with getNetWorker().fileUpload, and callBackForServerSuccess then turns the upload result into a
 * chat send, choosing by the keytype request parameter. The blackflag field is filled by the
 * BLACKLIST_FLAG reply and decides whether messages go out through ChatClient or are only written
 * locally by blackMessage. ChatMessageHelper loads history and new messages and reports through
 * MessageHelperListener, which merges them by dxpackid into chatMessages, the list that
 * ChatPrivateAdapter shows.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.CameraActivity;
import com.welvatro.dyh.model.FileUploadResult;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.view.RecordView;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.chat.ChatClient;
import com.welvatro.hm_FrameWork.chat.ChatConfig;
import com.welvatro.hm_FrameWork.chat.ChatFresh;
import com.welvatro.hm_FrameWork.chat.ChatFunction;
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
import xtom.frame.util.XtomTimeUtil;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 聊天
 */
public class ChatPrivateActivity extends DyhActivity implements ChatSendListener, ChatFresh.ChatFreshListener {

    private View rootView;
    private XtomRefreshLoadmoreLayout layout;
    private XtomListView listView;
    private View addView;
    private ImageButton voiceButton, albumButton, cameraButton, videoButton, recordButton;
    private Button sendButton;
    private EditText editText;
    private ImageButton addButton;
    private ImageButton faceButton;
    private ImageButton titleLeft, titleRight;
    private TextView titleText;

    /**
     * blackflag starts as "0", so anything sent before the blacklist query answers goes out
     * normally; any other value the server returns makes sends local only.
     */
    private String to_client_id, to_nickname, to_avatar, blackflag = "0";
    /**
     * Shared backing list for ChatPrivateAdapter; only MessageHelperListener adds to it or
     * replaces entries, and freshUI must run afterwards so the list view sees the change.
     */
    private ArrayList<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
    private ChatPrivateAdapter mAdapter;
    private ChatClient mClient;
    private ChatMessageHelper messageHelper;

    /**
     * Target file of the camera capture; kept across recreation through onSaveInstanceState so
     * that request code 1 in onActivityResult can still find the photo.
     */
    private String cameraPath;
    /**
     * Last recording reported by RecordView, used for the voice upload with keytype "8".
     */
    private String voiceDuration, voicePath;

    private View addFaceToolView;
    private SelectFaceHelper mFaceHelper;
    private RecordView recordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the photo path saved before recreation, so a camera result that arrives
            // after the activity was rebuilt still has a file to compress.
            cameraPath = savedInstanceState.getString("cameraPath");
        }
        User user = getApplicationContext().getUser();
        // to_client_id is read here, so getExras must already have filled it from the intent by
        // this point.
        mClient = new ChatClient(to_client_id, "1", user.getNickname(), user.getAvatar(), this,
                getApplicationContext());
        // The helper is tied to this user and peer pair; its results arrive in
        // MessageHelperListener, which must be set before any loading is requested.
        messageHelper = ChatMessageHelper.getSINInstance(getApplicationContext(), ChatConfig.LOGIN_CID,
                to_client_id);
        messageHelper.setHelperListener(new MessageHelperListener());
        // Sends the blacklist query now; until its reply sets blackflag, sends take the normal
        // path.
        blacklistFlag();
    }

    // 查询是否加入黑名单
    private void blacklistFlag() {
        User user = getApplicationContext().getUser();
        getNetWorker().blacklistFlag(user.getToken(), to_client_id);
    }

    @Override
    protected boolean onKeyBack() {
        // Back closes the emoji panel first, then the attachment panel, and only finishes the
        // screen when neither is open; returning true always consumes the key.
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
        // Saves the pending camera path because the activity can be destroyed while the camera app
        // is in front.
        outState.putString("cameraPath", cameraPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored; request codes 0 to 3 match the album, camera, video-pick
        // and record listeners further down.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:// 选完相册
                    album(data);
                    break;
                case 1:// 摄影完毕
                    new CompressPicTask().execute(cameraPath);
                    break;
                case 2:// 选择视频完毕
                    albumVideo(data);
                    break;
                case 3:// 录制视频完毕
                    recordVideo(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles a video recorded by CameraActivity: the returned URI is queried and its "_data"
     * column gives the file path passed to sendVideo.
     */
    private void recordVideo(Intent data) {
        Uri uri = data.getData();
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToNext()) {
            String videoPath = cursor.getString(cursor.getColumnIndex("_data"));
            log_i("videoPath=" + videoPath);
            sendVideo(videoPath);
        }
        // The cursor is closed whether or not a row was found.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Resolves a picked video URI to a file path with an asynchronous CursorLoader; the listener
     * does the send and then stops the loader and closes the cursor.
     */
    private void albumVideo(Intent data) {
        if (data != null) {
            // 得到视频的绝对路径
            Uri selectedImageUri = data.getData();
            String[] proj = {MediaStore.Images.Media.DATA};
            final CursorLoader loader = new CursorLoader(mContext);
            loader.setUri(selectedImageUri);
            loader.setProjection(proj);
            loader.registerListener(0, new Loader.OnLoadCompleteListener<Cursor>() {

                @Override
                public void onLoadComplete(Loader<Cursor> arg0, Cursor cursor) {
                    // A null cursor means the URI could not be resolved, so the user sees the
                    // missing-file toast and nothing is sent.
                    if (cursor == null) {
                        loader.stopLoading();
                        XtomToastUtil.showShortToast(mContext, "视频文件不存在");
                        return;
                    }
                    int column_index = cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA);
                    String videoPath = null;
                    // A missing column (index -1) or an empty result leaves videoPath null, which
                    // the isNull check below reports as a missing file.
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

    /**
     * Checks the file exists and is at most 5 MB, then prepares a MediaPlayer only to read the
     * duration that the video upload needs.
     */
    private void sendVideo(final String videoPath) {
        File file = new File(videoPath);
        if (!file.exists()) {
            XtomToastUtil.showShortToast(mContext, "视频文件不存在");
        } else {
            // Size is compared in megabytes: a 6,000,000-byte file gives k = 5859 and 5859 /
            // 1024.0 ≈ 5.72, which is over 5.0 and rejected; exactly 5 MB gives 5.0 and passes.
            long k = file.length() / 1024;
            if (k / 1024.0 > 5.0) {
                XtomToastUtil.showShortToast(mContext,
                        "您选择的视频太大了哦，亲");
            } else {
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(videoPath);
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            User user = getApplicationContext().getUser();
                            // Duration is rounded up to whole seconds: 61,500 ms gives 61 with
                            // remainder 500, so s becomes 62; an exact 61,000 ms stays 61.
                            Integer s=(mp.getDuration() / 1000);       //播放视频的时间
                            if (mp.getDuration()%1000!=0){
                                s+=1;
                            }
                            // The "9" is the code the success handler later reads back as keytype
                            // for video; the player is released once the duration has been read.
                            getNetWorker().fileUpload(user.getToken(), "9", "0", s.toString(), "0", "无", videoPath);
                            mp.release();
                        }
                    });
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // On a prepare error the player is released and nothing is uploaded,
                            // with no toast shown.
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
    }

    /**
     * Resolves a picked image URI to a file path through a CursorLoader, then compresses and
     * uploads it with CompressPicTask.
     */
    private void album(Intent data) {
        if (data != null) {
            // 得到图片的绝对路径
            Uri selectedImageUri = data.getData();
            String[] proj = {MediaStore.Images.Media.DATA};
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
     * Shows a progress dialog only while a file upload is running; other requests, such as the
     * blacklist query, run without one.
     */
    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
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
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case FILE_UPLOAD:
                cancelProgressDialog();
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask,
                                            HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case FILE_UPLOAD:// 文件发送成功
                // Only the first upload result is used; item1 and item2 are passed on to the send
                // calls in the positions each keytype needs.
                HemaArrayResult<FileUploadResult> fResult = (HemaArrayResult<FileUploadResult>) baseResult;
                FileUploadResult uploadResult = fResult.getObjects().get(0);
                String item1 = uploadResult.getItem1();
                String item2 = uploadResult.getItem2();
                // keytype comes back from the request's own parameters, so the upload call that
                // started the request decides which kind of message is sent.
                String keytype = netTask.getParams().get("keytype");// 7图片、8语音、9视频
                User user = getApplicationContext().getUser();
                String deptName = user.getDeptname();
                // A null or empty department name becomes "", so the send calls always get a
                // non-null string.
                if (isNull(deptName)) {
                    deptName = "";
                }
                if ("0".equals(blackflag)) {
                    if ("7".equals(keytype)) {// 图片
                        mClient.sendImage_siliao(item1, item2, "", to_client_id,
                                to_avatar, to_nickname, deptName);
                    } else if ("8".equals(keytype)) {// 语音
                        mClient.sendVoice_siliao(item1, "", item2, to_client_id,
                                to_avatar, to_nickname, deptName);
                    } else if ("9".equals(keytype)) {// 视频
                        mClient.sendVedio_siliao(item1, "", item2, to_client_id,
                                to_avatar, to_nickname, deptName);
                    }
                } else {
                    if ("7".equals(keytype)) {// 图片
                        blackMessage(item1, "2", item2, "3");
                    } else if ("8".equals(keytype)) {// 语音
                        blackMessage(item1, "3", item2, "3");
                    } else if ("9".equals(keytype)) {// 视频
                        blackMessage(item1, "4", item2, "3");
                    }
                }
                break;
            case BLACKLIST_FLAG://查询是否加入黑名单
                HemaArrayResult<String> cResult = (HemaArrayResult<String>) baseResult;
                // Takes the first returned string as the new flag; later text and media sends read
                // it.
                blackflag = cResult.getObjects().get(0);
                log_d("blackflag" + blackflag);
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask,
                                           HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            // Both server-side failure and transport failure of an upload give the same toast;
            // other request failures are ignored.
            case FILE_UPLOAD:// 文件发送失败
                XtomToastUtil.showShortToast(mContext, "文件发送失败");
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case FILE_UPLOAD:// 文件发送失败
                XtomToastUtil.showShortToast(mContext, "文件发送失败");
                break;
            default:
                break;
        }
    }

    /**
     * Binds the views; the title's right button is hidden here and set to INVISIBLE again in
     * setListener.
     */
    @Override
    protected void findView() {
        rootView = findViewById(R.id.rootView);
        titleText = (TextView) findViewById(R.id.text_title);
        titleLeft = (ImageButton) findViewById(R.id.button_title_left);
        titleRight = (ImageButton) findViewById(R.id.button_title_right);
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
        titleLeft.setVisibility(View.VISIBLE);
        titleRight.setVisibility(View.GONE);
    }

    @Override
    protected void getExras() {
        // Fills the peer id, nickname and avatar from the intent; setListener uses the nickname as
        // the title and every send uses all three.
        to_client_id = mIntent.getStringExtra("to_client_id");
        to_nickname = mIntent.getStringExtra("to_nickname");
        to_avatar = mIntent.getStringExtra("to_avatar");
        log_i("to_client_id=" + to_client_id);
    }

    @Override
    protected void setListener() {
        titleText.setText(to_nickname);
        titleLeft.setOnClickListener(new BackListener());
        titleRight.setVisibility(View.INVISIBLE);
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
        // Pull-to-refresh loads older history through StartListener, and load-more is switched off
        // because new messages arrive by push instead.
        layout.setLoadmoreable(false);
    }

    /**
     * Emoji panel callbacks: a selected emoji is appended as a span, and delete removes either a
     * whole bracketed emoji code or one character.
     */
    SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {
        /**
         * 选中表情
         */
        @Override
        public void onFaceSelected(SpannableString spanEmojiStr) {
            if (spanEmojiStr != null) {
                editText.append(spanEmojiStr);
            }
        }

        /**
         * 删除表情或者文字
         */
        @Override
        public void onFaceDeleted() {
            int selection = editText.getSelectionStart();
            String text = editText.getText().toString();
            // Nothing is deleted when the cursor is at position 0.
            if (selection > 0) {
                String text2 = text.substring(selection - 1, selection);
                // A "]" just before the cursor is treated as the end of an emoji code: for
                // "hi[smile]" with the cursor at 9, the "[" is found at 2 and characters 2 to 9
                // are removed, leaving "hi".
                if ("]".equals(text2)) {
                    int start = text.lastIndexOf("[", selection - 1);
                    int end = selection;
                    if (start >= 0) {
                        editText.getText().delete(start, end);
                        return;
                    }
                }
                // Without a matching "[" the last character alone is removed, the same as for
                // plain text.
                editText.getText().delete(selection - 1, selection);
            }
        }

    };

    /**
     * Sends plain text through ChatClient when not blocked; when blocked, it writes a local
     * message with dxpacktype "1" and issend "3".
     */
    public void sendText(String str) {
        User user = getApplicationContext().getUser();
        String deptName = user.getDeptname();
        if (isNull(deptName)) {
            deptName = "";
        }
        // compareTo returning 0 is the same test as "0".equals(blackflag) used elsewhere.
        if (0 == blackflag.compareTo("0")) {
            mClient.sendText_siliao(str, to_client_id, to_avatar, to_nickname,
                    deptName);
        } else {
            blackMessage(str, "1", "", "3");
        }

    }

    // 被拉黑时消息不发出，只写入本地记录
    private void blackMessage(String str, String dxpacktype, String dxdetail,
                              String issend) {
        // Builds a message as if sent by the logged-in user, with a new pack id and the current
        // time, and hands it to the message helper without any network send.
        String fromjid = ChatConfig.getLOGIN_CID(mContext);
        String regdatedatetime = XtomTimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
        String dxpackid = ChatFunction.getPackIdStr();
        User user = getApplicationContext().getUser();
        ChatMessage cMessage = new ChatMessage(fromjid, to_client_id, str,
                regdatedatetime, dxpacktype, user.getAvatar(),
                user.getNickname(), "1", "", "", "0", "", dxdetail,
                "1", "1", issend, to_avatar, to_nickname, dxpackid, "");
        cMessage.setMyextend("");
        showSendState(cMessage);
    }

    /**
     * Resending is dropped silently while blocked; only the "0" flag lets the stored message go
     * out again.
     */
    public void sendAgain(ChatMessage cMessage) {
        if ("0".equals(blackflag)) {
            mClient.sendMsg(cMessage);
        }
    }

    /**
     * The send button is enabled exactly when the input text is not empty, and runs after every
     * edit through OnTextChangeListener.
     */
    private void checkSendable() {
        String content = editText.getText().toString();
        boolean can = false;
        if (!isNull(content)) {
            can = true;
        }
        if (can) {
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }
    }

    // 没有开启聊天服务
    @Override
    public void noStart(ChatMessage cMessage) {
        showSendState(cMessage);
    }

    // 没有连接到socket
    @Override
    public void noConnect(ChatMessage cMessage) {
        XtomToastUtil.showShortToast(mContext, "发送失败，无法连接服务器");
        showSendState(cMessage);
    }

    // 发送成功
    @Override
    public void sucess(ChatMessage cMessage) {
        showSendState(cMessage);
        chatPush(cMessage); // 推送
    }

    // 发送失败
    @Override
    public void failed(ChatMessage cMessage) {
        showSendState(cMessage);
    }

    // 推送信息
    private void chatPush(ChatMessage cMessage) {
        // Builds the push payload from the sent message, cutting the text to at most 50
        // characters: a 120-character message is pushed as its first 50.
        String msgtype = cMessage.getdxpacktype();
        String content = cMessage.getStanza();// 推送内容

        if (content.length()>50){
            content=content.substring(0,50);
        }

        String group_id = cMessage.getdxgroupid();
        String recv_id = cMessage.getTojid();
        String group_name = cMessage.getdxgroupname();
        String token = getApplicationContext().getUser().getToken();
        getNetWorker().chatpushAdd(token, msgtype, content, group_id,
                recv_id, group_name);
    }

    /**
     * Every send result is passed to messageHelper.updateMessage, which owns the stored record.
     */
    private void showSendState(ChatMessage cMessage) {
        messageHelper.updateMessage(cMessage);
    }


    @Override
    public void onResume() {
        // Pulls any messages that arrived while the screen was hidden, then registers for live
        // refreshes until onStop.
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
        // Unregistering in onStop means refreshes are received only while the screen is visible;
        // onDestroy removes the listener again.
        ChatFresh.removeChatFreshListener(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        ChatFresh.removeChatFreshListener(this);
        super.onDestroy();
        // Releases the adapter's voice player so audio does not keep playing after the screen is
        // gone.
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
        // Every way out of the screen goes through finish, so the helper's count is cleared before
        // the activity closes.
        messageHelper.clearcount();
        super.finish();
    }

    @Override
    public void chatFresh() {// 聊天刷新
        log_w("chatFresh --");
        messageHelper.getNewMessages();
    }


    /**
     * 加号监听事件
     */
    private class AddListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The attachment button closes the emoji panel, then toggles its own panel, showing
            // the keyboard when closing and hiding it when opening.
            if (addFaceToolView.getVisibility() == View.VISIBLE) {
                addFaceToolView.setVisibility(View.GONE);
            }
            if (addView.getVisibility() == View.VISIBLE) {
                mInputMethodManager.showSoftInput(editText, 0);
                addView.setVisibility(View.GONE);
            } else {
                mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                addView.setVisibility(View.VISIBLE);
            }
        }

    }

    private class VoiceListener implements View.OnClickListener {

        /**
         * The RecordView is built once, when setListener creates this listener, and reused for
         * every tap.
         */
        public VoiceListener() {
            recordView = new RecordView(ChatPrivateActivity.this);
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
            // An empty path means nothing to send; otherwise the clip is uploaded with keytype "8"
            // and the recorded duration.
            if (isNull(voicePath)) {
                log_i("不用发送录音");
            } else {
                User user = getApplicationContext().getUser();
                getNetWorker().fileUpload(user.getToken(), "8", "0",
                        voiceDuration, "0", "无", voicePath);
            }
        }

    }

    private class AlbumListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Request code 0 sends the pick result to album().
            Intent it = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(it, 0);
        }

    }

    private class CameraListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The photo file name and cameraPath are set before the camera starts, so the result
            // for request code 1 knows where the image was written.
            String imageName = XtomBaseUtil.getFileName() + ".jpg";
            Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String imageDir = XtomFileUtil.getTempFileDir(mContext);
            cameraPath = imageDir + imageName;
            File file = new File(imageDir);
            // The temp directory is created if missing, since the camera app writes straight to
            // the EXTRA_OUTPUT file.
            if (!file.exists()) {
                file.mkdir();
            }
            file = new File(file, imageName);
            Uri uri = Uri.fromFile(file);
            it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(it, 1);
        }

    }

    private class VideoListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // Request code 2 routes the chosen video to albumVideo().
            intent.setType("video/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, 2);
        }

    }

    private class RecordListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Request code 3 routes the recorded video to recordVideo().
            Intent it = new Intent(mContext, CameraActivity.class);
            mContext.startActivityForResult(it, 3);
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
            // Re-checks the send button after every edit, including the clear done after sending.
            checkSendable();
        }
    }

    private class EditClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Tapping the input closes both panels so the keyboard is not stacked with them.
            addView.setVisibility(View.GONE);
            addFaceToolView.setVisibility(View.GONE);
        }

    }

    private class SendListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Editable et = editText.getText();
            // 解析发送的文本
            String content = ParseEmojiMsgUtil.convertToMsg(et, mContext);
            sendText(content);
            editText.setText(null);
        }

    }

    private class BackListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }

    }

    private class SizeChangedListener implements XtomListView.XtomSizeChangedListener {

        @Override
        public void onSizeChanged(XtomListView listView, int w, int h, int oldw,
                                  int oldh) {
            ListAdapter adapter = listView.getAdapter();
            // When the list shrinks, for example as the keyboard opens, the view jumps to the end
            // so the latest message stays visible.
            if (adapter != null && oldh > h) {
                listView.setSelection(adapter.getCount());
            }
        }

    }

    private class FaceListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The emoji helper is created on first use and then reused.
            if (mFaceHelper == null) {
                mFaceHelper = new SelectFaceHelper(ChatPrivateActivity.this, addFaceToolView);
                mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
            }
            if (addView.getVisibility() == View.VISIBLE) {
                addView.setVisibility(View.GONE);
            }
            // Toggles the emoji panel; the attachment panel is always closed, and the keyboard is
            // shown when the emoji panel closes and hidden when it opens.
            if (addFaceToolView.getVisibility() == View.VISIBLE) {
                addFaceToolView.setVisibility(View.GONE);
                mInputMethodManager.showSoftInput(editText, 0);
            } else {
                mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                addView.setVisibility(View.GONE);
                addFaceToolView.setVisibility(View.VISIBLE);
            }
        }

    }

    private class StartListener implements XtomRefreshLoadmoreLayout.OnStartListener {

        @Override
        public void onStartRefresh(XtomRefreshLoadmoreLayout layout) {
            // Pulling down asks the helper for the next older page, which comes back in
            // onNextPage.
            messageHelper.getNextPage();
        }

        @Override
        public void onStartLoadmore(XtomRefreshLoadmoreLayout layout) {
        }

    }

    private class MessageHelperListener implements ChatMessageHelper.HelperListener {

        /**
         * One shared runnable lets onUpdate cancel a pending scroll before posting a new one, so
         * quick updates give a single jump.
         */
        private Runnable bottomRunable = new Runnable() {

            @Override
            public void run() {
                toBottom();
            }
        };

        @Override
        public void onNextPage(ArrayList<ChatMessage> messages) {
            // Older messages go on top; a null page means no more history, so pulling is switched
            // off, and otherwise selecting position size keeps the previously first row in view.
            layout.stopRefresh();
            addAll(messages, true);
            freshUI();
            if (messages == null) {
                layout.setRefreshable(false);
            } else {
                int size = messages.size();
                listView.setSelection(size);
            }
        }

        @Override
        public void onNewMessages(ArrayList<ChatMessage> messages) {
            // Whether to scroll is decided before adding, so a reader scrolled up in the history
            // is not pulled down by new messages.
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
                // The scroll waits 300 ms, and any earlier pending scroll is dropped first.
                listView.postDelayed(bottomRunable, 300);
            }
        }

        /**
         * True when no adapter exists yet or the last visible row is the last message; any other
         * position means the user has scrolled away.
         */
        private boolean isNeedToBottom() {
            boolean bl = true;
            if (mAdapter != null) {
                int last = listView.getLastVisiblePosition();
                int count = mAdapter.getCount() - 1;
                if (last != count) {
                    bl = false;
                }
            }
            return bl;
        }

        private void toBottom() {
            listView.setSelection(mAdapter.getCount());
        }

        private void addAll(ArrayList<ChatMessage> messages, boolean isTop) {
            if (messages != null) {
                int size = messages.size();
                if (isTop) {
                    // Top inserts walk the page backwards so the page keeps its order: with [A, B,
                    // C] added above [D], inserting C, then B, then A at index 0 gives [A, B, C,
                    // D].
                    for (int i = size - 1; i >= 0; i--) {
                        ChatMessage cm = messages.get(i);
                        addOrUpdate(cm, isTop);
                    }
                } else {
                    for (ChatMessage cm : messages) {
                        addOrUpdate(cm, isTop);
                    }
                }
            }
        }

        private void addOrUpdate(ChatMessage message, boolean isTop) {
            if (message != null) {
                // Messages are matched by dxpackid, so the same message reported twice replaces
                // the entry in place instead of adding a duplicate.
                ChatMessage cm = contains(message);
                if (cm == null) {
                    if (isTop) {
                        chatMessages.add(0, message);
                    } else {
                        chatMessages.add(message);
                    }
                } else {
                    int index = chatMessages.indexOf(cm);
                    chatMessages.remove(index);
                    // The replacement keeps the old entry's voice-playing flag so a clip being
                    // played keeps its state in the list.
                    message.setVoicePlaying(cm.isVoicePlaying());
                    chatMessages.add(index, message);
                }
            }
        }

        private ChatMessage contains(ChatMessage message) {
            for (ChatMessage cm : chatMessages) {
                String packid = message.getdxpackid();
                if (cm.getdxpackid().equals(packid)) {
                    return cm;
                }
            }
            return null;
        }
    }

    private void freshUI() {
        // The first call creates the adapter over chatMessages and jumps to the end; later calls
        // only notify the adapter of changes.
        if (mAdapter == null) {
            mAdapter = new ChatPrivateAdapter(this, rootView, chatMessages, listView);
            mAdapter.setEmptyString("没有聊天记录");
            listView.setAdapter(mAdapter);
            int index = mAdapter.getCount();
            listView.setSelection(index);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Compresses a photo off the main thread into the temp directory, then uploads it with keytype
     * "7"; it returns 0 on success and 1 when compression throws an IOException.
     */
    private class CompressPicTask extends AsyncTask<String, Void, Integer> {
        String compressPath;

        @Override
        protected Integer doInBackground(String... params) {
            try {
                String path = params[0];
                String savedir = XtomFileUtil.getTempFileDir(mContext);
                compressPath = XtomImageUtil
                        .compressPictureWithSaveDir(path, 640, 640, 100, savedir, mContext);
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
            // Only a successful compression uploads; a failure shows a dialog and the original
            // file is not sent.
            switch (result) {
                case 0:
                    User user = getApplicationContext().getUser();
                    getNetWorker().fileUpload(user.getToken(), "7", "0",
                            "0", "0", "无", compressPath);
                    break;
                case 1:
                    showTextDialog("图片压缩失败");
                    break;
                default:
                    break;
            }
        }
    }
}
