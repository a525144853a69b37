/*
 * Settings screen for a fishing field's chat group: it can shield group messages, clear the local
 * chat history, or leave the field. It relies on getExras having filled groupid, shield and
 * fieldid before setListener reads them. Checkbox changes and the exit action send requests
 * through getNetWorker(), and each checkbox change also stores "1" or "0" in shared preferences
 * under the groupid key. Local chat data is cleared through asynchronous RongIMClient calls. The
 * screen closes itself only when the server confirms the exit request.
 */
package com.welvatro.dyh;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;

/**
 * 群组设置
 */
public class FieldGroupSettingActivity extends DyhActivity {
    //群组id
    String groupid;
    //是否屏蔽群组信息 0或空：未屏蔽 其他：屏蔽
    String shield;
    //钓场id
    String fieldid;
    // 清除聊天记录
    TextView qlclearmessage;
    // 退出钓场
    TextView exitfield;
    CheckBox qlmessagecheck;
    ImageButton btn_left;
    /**
     * Login token of the current user, set in onCreate and sent with every server request on this
     * screen.
     */
    String token = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fieldgroupsetting);
        super.onCreate(savedInstanceState);
        User user = DyhApplication.getInstance().getUser();
        token = user.getToken();
    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask,
                                            HemaBaseResult baseResult) {
        // Only the exit request (DATA_REMOVE) gets a reaction; other successful tasks, such as the
        // shield toggles, change nothing on screen.
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information){
            case DATA_REMOVE:
                XtomToastUtil.showShortToast(mContext, "退出成功");
                // RESULT_OK tells the calling screen that the user has left this field.
                setResult(RESULT_OK);
                finish();
                break;

        }

    }

    @Override
    protected void findView() {
        qlmessagecheck = (CheckBox) findViewById(R.id.qlmessagecheck);
        qlclearmessage = (TextView) findViewById(R.id.qlclearmessage);
        exitfield = (TextView) findViewById(R.id.exitfield);
        btn_left = (ImageButton) findViewById(R.id.button_title_left);

    }

    @Override
    protected void getExras() {
        groupid = mIntent.getStringExtra("groupid");
        shield = mIntent.getStringExtra("shield");
        fieldid = mIntent.getStringExtra("fieldid");
    }

    @Override
    protected void setListener() {
        // Empty or "0" leaves the box unchecked, and any other value checks it. The checked state
        // is set before the listener is attached, so this first setChecked sends no request, and
        // the local preference is brought into line with the server value.
        if (shield.equals("0") || shield.equals("")) {
            qlmessagecheck.setChecked(false);
            XtomSharedPreferencesUtil.save(mContext , groupid,"0");
        } else {
            qlmessagecheck.setChecked(true);
            XtomSharedPreferencesUtil.save(mContext , groupid,"1");
        }

        qlmessagecheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
                // Each toggle sends "11" when checked or "14" when unchecked and updates the
                // preference at once, without waiting for the server reply.
                if (isCheck == true) {
                    //屏蔽群消息
                    //设置屏蔽
                    getNetWorker().groupOperate(token,"11" ,"",groupid , "", "");
                    XtomSharedPreferencesUtil.save(mContext , groupid,"1");

                }
                else{
                    //取消屏蔽
                    getNetWorker().groupOperate(token,"14" ,"",groupid , "", "");
                    XtomSharedPreferencesUtil.save(mContext , groupid,"0");
                }
            }
        });

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        qlclearmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two RongIM calls run on their own, and only a successful clear shows a
                // toast.
                removeConversation();
                clearMessages1();
            }
        });

        exitfield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "e_fishingfieldhomepage_exitfield");
                // The exit request goes out first, then local chat data is removed without waiting
                // for the reply; a failed exit still leaves the conversation cleared.
                getNetWorker().dataRemove(token, "6", fieldid);
                removeConversation();
                clearMessages();
            }
        });

    }
    //移除群组会话
    public void removeConversation() {
        // Removes the group from the local conversation list; the result and any error are
        // ignored.
        RongIMClient.getInstance()
                .removeConversation(Conversation.ConversationType.GROUP, groupid, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                    }
                });
    }

    //清除聊天记录
    public void clearMessages1() {
        RongIMClient.getInstance().clearMessages(Conversation.ConversationType.GROUP, groupid, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
            @Override
            public void onSuccess(Boolean result) {
                XtomToastUtil.showShortToast(mContext,"聊天记录已清空");;
            }
        });
    }

    //清除聊天记录
    public void clearMessages() {
        // Same clear as clearMessages1 but with no toast, so leaving the field shows only the exit
        // message.
        RongIMClient.getInstance().clearMessages(Conversation.ConversationType.GROUP, groupid, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
            @Override
            public void onSuccess(Boolean result) {
            }
        });
    }


}
