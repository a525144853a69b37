/*
 * Shows a pull-to-refresh, paged list of notices fetched from the server and lets the user act on
 * them: delete one, clear all, save a friend operation or join a field. Each request goes out
 * through getNetWorker(), and its answer comes back through the callBack hooks, which switch on
 * the task's DyhHttpInformation. For NOTICE_LIST, the page number sent with the request is read
 * back from the task's params to decide whether to replace or extend the list. Actions on a single
 * notice use the notice held in the adapter's notice field. When the list is emptied or cleared,
 * the IM system conversation with target "3" is removed as well.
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
import com.welvatro.dyh.adapter.NoticeAddFriendAdapter;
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
 * Notice 系统通知
 */
public class NoticeAddFriendActivity extends DyhActivity {
    /** 顶部布局 */
    private ImageButton titleLeft, titleRight;
    private TextView titleText;
    /** 主要内容 */
    private XtomRefreshLoadmoreLayout layout;
    private ProgressBar progressBar;
    private XtomListView listView;
    private NoticeAddFriendAdapter noticeAdapter;
    private HemaButtonDialog operateDialog;
    /**
     * Zero-based index of the last list page requested; reset to 0 on refresh, increased on
     * load-more and stepped back when that load-more fails.
     */
    private Integer currentPage = 0;
    /**
     * Backing list shared with the adapter, so changes made here appear after
     * notifyDataSetChanged.
     */
    private ArrayList<Notice> notices = new ArrayList<Notice>();
    /**
     * Read once in onCreate; every request method uses its token, so none of them may run before
     * onCreate.
     */
    private User user;
    String targetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_maillist);
        super.onCreate(savedInstanceState);
        user = DyhApplication.getInstance().getUser();
        // Loads page 0 as soon as the screen is created, so the first answer goes through the
        // replace branch of the list callback.
        noticeList(currentPage.toString());
    }

    /** 新通知列表 */
    private void noticeList(String page) {
        getNetWorker().noticeList(user.getToken(), "4", page);
    }

    /** 删除新通知 */
    public void noticeSaveOpearete(String id, String keyid, String operatetype) {
        // Keytype is fixed to "1" here; JOIN_FIELD_ADD success calls this with operatetype "3" so
        // that the joined notice is then removed from the list.
        getNetWorker().noticeSaveoperate(user.getToken(), id, "1", keyid, operatetype);
    }
    /**
     * Same request as above but with a keytype chosen by the caller; the clear-all dialog uses it.
     */
    public void noticeSaveOpearete1(String id, String keytype,String keyid, String operatetype) {
        getNetWorker().noticeSaveoperate(user.getToken(), id, keytype, keyid, operatetype);
    }
    /** 通知保存 */
    public void friendSaveOperate(String friend_id, String notice_id, String operatetype) {
        getNetWorker().friendSaveoperate(user.getToken(), friend_id, notice_id, operatetype);
    }

    /** 加入圈子 */
    public void joinFiledAdd(String id) {
        getNetWorker().joinFieldAdd(user.getToken(), id);
    }

    @Override
    protected void findView() {
        titleLeft = (ImageButton) findViewById(R.id.button_title_left);
        titleText = (TextView) findViewById(R.id.text_title);
        titleRight = (ImageButton) findViewById(R.id.button_title_right);
        layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        listView = (XtomListView) findViewById(R.id.listview);
        titleLeft.setVisibility(View.VISIBLE);
        titleRight.setImageResource(R.drawable.notice_delete);
        titleRight.setVisibility(View.GONE);// 隐藏删除
        // Divider height is converted from 20 dp to pixels for the current screen density.
        listView.setDividerHeight(DyhUtil.dip2px(mContext, 20));
    }

    @Override
    protected void getExras() {
    }

    @Override
    protected void setListener() {
        titleText.setText("新钓友");
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the title's left button clears the unread state before closing.
                clearMessagesUnreadStatus();
                finish();
            }
        });
        layout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {

            @Override
            public void onStartRefresh(XtomRefreshLoadmoreLayout view) {
                // Refresh always restarts from page 0, which makes the success callback replace
                // the list rather than append to it.
                currentPage = 0;
                noticeList(currentPage.toString());
            }

            @Override
            public void onStartLoadmore(XtomRefreshLoadmoreLayout view) {
                // The increment happens before the request is sent; the failure callbacks undo it
                // if that page fails.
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

    public void clearMessagesUnreadStatus() {
        // Results are ignored because both callbacks are empty.
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM, "3", new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });


    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        // Only the three save operations show a blocking progress dialog; list loads rely on the
        // progress bar and the refresh layout instead.
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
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
        // Closes the dialog opened in callBeforeDataBack for the same three operations.
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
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
    @SuppressWarnings("unchecked")
    protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case NOTICE_LIST://获取通知列表
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                // The page is taken from the request params rather than from currentPage, so a
                // late answer is handled according to the page it actually asked for.
                String page = netTask.getParams().get("page");
                HemaPageArrayResult<Notice> aResult = (HemaPageArrayResult<Notice>) baseResult;
                // This local list shadows the field; this.notices is the list shown on screen.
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
                    int sysPagesize = getApplicationContext().getSysInitInfo()
                            .getSys_pagesize();// 每页数据条数
                    // Load-more stays on only when a full page came back. For example, with a page
                    // size of 20, a first page of 12 notices turns it off, while 20 notices leave
                    // it on.
                    if (notices.size() < sysPagesize) {
                        // 不可以上拉加载更多
                        layout.setLoadmoreable(false);
                    } else {
                        // 可以上拉加载更多
                        layout.setLoadmoreable(true);
                    }
                } else {
                    layout.loadmoreSuccess();
                    // An empty later page ends paging and tells the user the end was reached,
                    // without changing currentPage.
                    if (notices.size() > 0) {
                        this.notices.addAll(notices);
                    } else {
                        layout.setLoadmoreable(false);
                        XtomToastUtil.showShortToast(mContext, "已经到最后啦");
                    }
                }
                freshData();
                break;
            case NOTICE_SAVEOPERATE://删除和清空
                String operatetype = netTask.getParams().get("operatetype");
                // Operatetype "3" removes the single notice the adapter holds and "4" clears
                // everything; other values leave the list unchanged.
                if (operatetype.equals("3")) {
                    this.notices.remove(noticeAdapter.notice);
                } else if (operatetype.equals("4")) {
                    this.notices.clear();
                }
                // Once no notices remain, the matching IM system conversation is removed too.
                if (this.notices == null || this.notices.size() == 0) {
                    removeConversation();
                }
                noticeAdapter.notifyDataSetChanged();
                break;
            case JOIN_FIELD_ADD:
                showTextDialog(baseResult.getMsg());
                // After a successful join, the same notice is deleted on the server by a chained
                // request, and that request's success then drops the notice from the list.
                Notice notice = noticeAdapter.notice;
                noticeSaveOpearete(notice.getId(), notice.getKeyid(), "3");
                break;
            case FRIEND_SAVEOPERATE:
                String type = netTask.getParams().get("operatetype");
                // The operatetype that was sent is stored as the notice's keytype, so its row
                // redraws in the new state.
                noticeAdapter.notice.setKeytype(type);
                noticeAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    private void freshData() {
        // The adapter is created on the first data or the first page-0 failure and reused
        // afterwards; both paths set the empty text, so an empty list shows it.
        if (noticeAdapter == null) {
            noticeAdapter = new NoticeAddFriendAdapter(mContext, notices, listView);
            listView.setAdapter(noticeAdapter);
            noticeAdapter.setEmptyString("没有消息");
        } else {
            noticeAdapter.setEmptyString("没有消息");
            noticeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case NOTICE_LIST:
                String page = netTask.getParams().get("page");
                // A failed first page still calls freshData so that the empty view can appear.
                if ("0".equals(page)) {
                    layout.refreshFailed();
                    freshData();
                } else {
                    layout.loadmoreFailed();
                    // Steps back only if no newer request has moved currentPage. For example, if
                    // load-more for page 2 fails while currentPage is 2, it becomes 1 and the next
                    // load-more asks for page 2 again; if a refresh has already reset it to 0, it
                    // is left alone.
                    if (currentPage.toString().equals(page)) {
                        currentPage--;
                    }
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
    protected void callBackForGetDataFailed(HemaNetTask mNetTask, int failedType) {
        // Applies the same paging rollback as callBackForServerFailed; here the save operations
        // show fixed texts, since no server message is read on this path.
        DyhHttpInformation information = (DyhHttpInformation) mNetTask
                .getHttpInformation();
        switch (information) {
            case NOTICE_LIST:
                String page = mNetTask.getParams().get("page");
                if ("0".equals(page)) {
                    layout.refreshFailed();
                    freshData();
                } else {
                    layout.loadmoreFailed();
                    if (currentPage.toString().equals(page)) {
                        currentPage--;
                    }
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
     * 清空所有消息Dialog
     */
    private void showOperateDialog() {
        // Built once on first use and reused for later taps on the delete button.
        if (operateDialog == null) {
            operateDialog = new HemaButtonDialog(mContext);
            operateDialog.setRightButtonTextColor(mContext.getResources().getColor(R.color.login_n));
            operateDialog.setText("确定要清空所有消息？");
            operateDialog.setLeftButtonText("取消");
            operateDialog.setRightButtonText("确定");
            operateDialog.setButtonListener(new ButtonLogoutListener());
        }
        operateDialog.show();
    }

    private class ButtonLogoutListener implements HemaButtonDialog.OnButtonListener {

        @Override
        public void onLeftButtonClick(HemaButtonDialog dialog) {
            dialog.cancel();
        }

        @Override
        public void onRightButtonClick(HemaButtonDialog dialog) {
            dialog.cancel();
            // Asks the server to clear all notices and removes the IM system conversation right
            // away, without waiting for the server's answer; the list itself is cleared only when
            // NOTICE_SAVEOPERATE succeeds with operatetype "4".
            noticeSaveOpearete1("0", "4", "0", "4");
            removeConversation();
        }
    }

    public void removeConversation() {
        // Deletes the system conversation with target "3"; success and error are both ignored.
        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.SYSTEM, "3", new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }

        });
    }
}
