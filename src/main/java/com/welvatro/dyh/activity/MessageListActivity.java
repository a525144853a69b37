/*
 * Shows the current user's server notices in a paged list with pull-to-refresh and load-more, and
 * lets the user clear every message. onCreate requests page 0, and the framework callbacks then
 * sort each network result by its request kind. A page-0 result replaces the shared notices list
 * and a later page appends to it, and an adapter built on the first result draws that list.
 * Single-notice operations act on the adapter's notice field, and their results come back here to
 * edit the list. Clearing all messages also removes the RongIM system conversation, and the back
 * button clears its unread status.
 */
package com.welvatro.dyh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.MessageAdapter;
import com.welvatro.dyh.model.Notice;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 消息通知
 */
public class MessageListActivity extends DyhActivity {
    private ImageButton titleLeft, titleRight;
    private TextView titleText;
    private XtomRefreshLoadmoreLayout layout;
    private ProgressBar progressBar;
    private XtomListView listView;
    /**
     * Index of the last requested page: refresh resets it to 0, load-more increments it before
     * requesting, and a failed load-more decrements it again.
     */
    private Integer currentPage = 0;
    private User user;
    /**
     * The adapter gets this same list and it is only changed in place, so notifyDataSetChanged
     * shows every change; the success handler's local of the same name shadows it, hence the this.
     * prefix there.
     */
    private ArrayList<Notice> notices = new ArrayList<Notice>();
    private MessageAdapter noticeAdapter;
    /**
     * Created on the first tap of the delete button and reused afterwards.
     */
    private HemaButtonDialog operateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_msglist);
        super.onCreate(savedInstanceState);
        // Read once; every request uses its token, so a null user makes the first noticeList call
        // throw NullPointerException.
        user = DyhApplication.getInstance().getUser();
        noticeList(currentPage.toString());
    }

    /**
     * The answer arrives in the callbacks under NOTICE_LIST, where the page parameter sent here
     * decides between replacing and appending.
     */
    private void noticeList(String page) {
        getNetWorker().noticeList(user.getToken(), "2", page);
    }

    /**
     * The operatetype sent here is read back from the task parameters on success: "3" removes the
     * adapter's current notice and "4" empties the list.
     */
    public void noticeSaveOpearete(String id, String keyid, String operatetype) {
        getNetWorker().noticeSaveoperate(user.getToken(), id, "2", keyid, operatetype);
    }

    @Override
    protected void findView() {
        titleLeft = (ImageButton) findViewById(R.id.button_title_left);
        titleText = (TextView) findViewById(R.id.text_title);
        titleRight = (ImageButton) findViewById(R.id.button_title_right);
        titleLeft.setVisibility(View.VISIBLE);

        titleRight.setImageResource(R.drawable.notice_delete);
        // Stays hidden until a page-0 result holds at least one notice.
        titleRight.setVisibility(View.GONE);
        layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        listView = (XtomListView) findViewById(R.id.listview);
        // The 20 dp gap is converted to pixels for the current screen density.
        listView.setDividerHeight(DyhUtil.dip2px(mContext, 20));
    }

    @Override
    protected void getExras() {

    }

    public void clearMessagesUnreadStatus() {
        // Both callbacks are empty, so the outcome is ignored and the back button finishes without
        // waiting for it.
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM, "2", new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    @Override
    protected void setListener() {
        titleText.setText("消息");
        titleLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearMessagesUnreadStatus();
                finish();
            }
        });
        layout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {

            @Override
            public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
                // Page 0 makes the success handler replace the list rather than append.
                currentPage = 0;
                noticeList(currentPage.toString());
            }

            @Override
            public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
                // Incremented before the request; the failure handlers undo it.
                currentPage++;
                noticeList(currentPage.toString());
            }
        });
        titleRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showOperateDialog();
            }
        });
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        // Only the three operation kinds show a blocking progress dialog; list loads use the
        // layout's own refresh and load-more indicators.
        switch (information) {
            case NOTICE_SAVEOPERATE:
                showProgressDialog("正在保存操作");
                break;
            case JOIN_FIELD_ADD:
                showProgressDialog("正在保存操作");
                break;
            case FRIEND_SAVEOPERATE:
                showProgressDialog("正在保存操作");
                break;
            default:
                break;
        }

    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        // Closes the dialog opened for the same three kinds in callBeforeDataBack.
        switch (information) {
            case NOTICE_SAVEOPERATE:
                cancelProgressDialog();
                break;
            case JOIN_FIELD_ADD:
                cancelProgressDialog();
                break;
            case FRIEND_SAVEOPERATE:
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
            case NOTICE_LIST:
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                // The page comes from the request's own parameters, not currentPage, so each
                // result is handled as the page that was actually asked for.
                String page = netTask.getParams().get("page");
                HemaPageArrayResult<Notice> aResult = (HemaPageArrayResult<Notice>) baseResult;
                ArrayList<Notice> notices = aResult.getObjects();
                if ("0".equals(page)) {
                    layout.refreshSuccess();
                    this.notices.clear();
                    this.notices.addAll(notices);
                    if (this.notices.size() > 0) {
                        titleRight.setVisibility(View.VISIBLE);
                    } else {
                        titleRight.setVisibility(View.GONE);
                    }
                    int sysPagesize = getApplicationContext().getSysInitInfo().getSys_pagesize();
                    // With a page size of 10, a first page of 7 notices turns load-more off, while
                    // 10 leaves it on, even if no further page exists.
                    if (notices.size() < sysPagesize) {
                        layout.setLoadmoreable(false);
                    } else {
                        layout.setLoadmoreable(true);
                    }
                } else {
                    layout.loadmoreSuccess();
                    // An empty later page means the end was reached: load-more is turned off and a
                    // toast is shown instead.
                    if (notices.size() > 0) {
                        this.notices.addAll(notices);
                    } else {
                        layout.setLoadmoreable(false);
                        XtomToastUtil.showShortToast(mContext, "已经到最后啦");
                    }
                }
                // Runs for both branches so the adapter is created or refreshed.
                freshData();
                break;
            case NOTICE_SAVEOPERATE:
                String operatetype = netTask.getParams().get("operatetype");
                if (operatetype.equals("3")) {
                    // Removes whatever notice the adapter last stored in its notice field.
                    this.notices.remove(noticeAdapter.notice);
                } else if (operatetype.equals("4")) {
                    this.notices.clear();
                }
                noticeAdapter.notifyDataSetChanged();
                break;
            case JOIN_FIELD_ADD:
                showTextDialog(baseResult.getMsg());
                Notice notice = noticeAdapter.notice;
                // After a successful join, operation "3" is sent for the same notice, whose
                // success removes it from the list.
                noticeSaveOpearete(notice.getId(), notice.getKeyid(), "3");
                break;
            case FRIEND_SAVEOPERATE:
                String type = netTask.getParams().get("operatetype");
                // The operation type is stored as the notice's keytype, so the redrawn row
                // reflects the new state.
                noticeAdapter.notice.setKeytype(type);
                noticeAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }

    }

    /**
     * Builds the adapter the first time data or a page-0 failure arrives, handing it the shared
     * list, and after that only notifies it.
     */
    private void freshData() {
        if (noticeAdapter == null) {
            noticeAdapter = new MessageAdapter(this, notices, listView);
            listView.setAdapter(noticeAdapter);
            noticeAdapter.setEmptyString("没有消息");
        } else {
            noticeAdapter.setEmptyString("没有消息");
            noticeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask,
                                           HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case NOTICE_LIST:
                String page = netTask.getParams().get("page");
                // A failed page-0 load still calls freshData, so the empty-list text appears even
                // when nothing was ever loaded.
                if ("0".equals(page)) {
                    layout.refreshFailed();
                    freshData();
                } else {
                    layout.loadmoreFailed();
                    // Rolls back the increment from onStartLoadmore: at page 2, a failed request
                    // for 3 returns the counter to 2, so the next load-more asks for 3 again.
                    currentPage--;
                }
                break;
            case NOTICE_SAVEOPERATE:
                showTextDialog(baseResult.getMsg());
                break;
            case JOIN_FIELD_ADD:
                showTextDialog(baseResult.getMsg());
                break;
            case FRIEND_SAVEOPERATE:
                showTextDialog(baseResult.getMsg());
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
            case NOTICE_LIST:
                String page = netTask.getParams().get("page");
                if ("0".equals(page)) {
                    layout.refreshFailed();
                    freshData();
                } else {
                    layout.loadmoreFailed();
                    currentPage--;
                }
                break;
            case NOTICE_SAVEOPERATE:
                showTextDialog("操作失败");
                break;
            case JOIN_FIELD_ADD:
                showTextDialog("加入失败");
                break;
            case FRIEND_SAVEOPERATE:
                showTextDialog("操作失败");
                break;
            default:
                break;
        }

    }

    /**
     * Confirms clearing every message: the left button only closes the dialog, and the right
     * button also clears locally and on the server.
     */
    private class ButtonLogoutListener implements HemaButtonDialog.OnButtonListener {

        @Override
        public void onLeftButtonClick(HemaButtonDialog dialog) {
            dialog.cancel();
        }

        @Override
        public void onRightButtonClick(HemaButtonDialog dialog) {
            dialog.cancel();
            removeConversation();
            // Operation "4" with "0" for both ids; its success empties the list.
            noticeSaveOpearete("0", "0", "4");
        }

    }

    private void showOperateDialog() {
        if (operateDialog == null) {
            operateDialog = new HemaButtonDialog(mContext);
            operateDialog.setRightButtonTextColor(mContext.getResources()
                    .getColor(R.color.login_n));
            operateDialog.setText("确定要清空所有消息？");
            operateDialog.setLeftButtonText("取消");
            operateDialog.setRightButtonText("确定");
            operateDialog
                    .setButtonListener(new ButtonLogoutListener());
        }
        // The same dialog instance and listener are shown on every tap.
        operateDialog.show();
    }

    public void removeConversation() {
        // Removes the same system conversation that clearMessagesUnreadStatus targets; both
        // callbacks are empty, so a failure goes unnoticed.
        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.SYSTEM, "2", new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean b) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }
}
