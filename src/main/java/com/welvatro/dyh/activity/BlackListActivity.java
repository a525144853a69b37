/*
 * Shows the signed-in user's blacklist as a paged list and lets the user remove entries. onCreate
 * reads the user and requests page 0, and the pull layout's StartListener asks for page 0 again on
 * refresh or for the next page on load-more. Replies return through the overridden callbacks, each
 * switching on the task's DyhHttpInformation: CLIENT_LIST replies replace or extend mClients, and
 * DATA_REMOVE replies drop adapter.client from it. currentPage is shared by the listener and the
 * failure callbacks.
 */
package com.welvatro.dyh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.BlackListAdapter;
import com.welvatro.dyh.model.Client;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.ArrayList;

import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class BlackListActivity extends DyhActivity {
    private ImageButton titleLeft;
    private TextView titleText;
    private Button titleRight;
    private XtomRefreshLoadmoreLayout layout;
    private ProgressBar progressBar;
    private XtomListView listView;
    private BlackListAdapter adapter;
    private User user;
    private ArrayList<Client> mClients = new ArrayList<>();
    /**
     * Page number sent with each list request. Load-more raises it before sending and a failed
     * load-more lowers it again, so it keeps pointing at the last page that loaded.
     */
    private Integer currentPage = 0; // 初始为第0页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_blacklist);
        super.onCreate(savedInstanceState);
        // clientList reads this user's token, so a null user here makes the first request throw.
        user = DyhApplication.getInstance().getUser();
        clientList();
    }

    /**
     * 获取黑名单列表
     */
    private void clientList() {
        // The page goes out as a string and is read back from the task's params when the reply
        // arrives.
        getNetWorker().clientList(user.getToken(), "13", "0", "无",
                currentPage.toString());
    }


    /**
     * 将用户移出黑名单
     */
    public void dataRemove(String friendid) {
        // On success the entry taken out of the local list is adapter.client, not a lookup by
        // friendid, so the adapter must point at that same entry before calling this.
        getNetWorker().dataRemove(user.getToken(), "8", friendid);
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case DATA_REMOVE:
                // Only removals get a dialog; the list load uses the progress bar from the layout
                // instead.
                showProgressDialog("正在移出");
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
            case CLIENT_LIST:
                // Once a list reply is handled, the progress bar is swapped for the pull layout.
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                break;
            case DATA_REMOVE:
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
            case CLIENT_LIST:
                // The page comes from the request's own params rather than currentPage, so each
                // reply is handled for the page it answers even if currentPage has moved since.
                String page = netTask.getParams().get("page");
                @SuppressWarnings("unchecked")
                HemaPageArrayResult<Client> cResult = (HemaPageArrayResult<Client>) baseResult;
                ArrayList<Client> clients = cResult.getObjects();
                if ("0".equals(page)) {
                    layout.refreshSuccess();
                    mClients.clear();
                    mClients.addAll(clients);
                    DyhApplication application = DyhApplication.getInstance();
                    int sysPagesize = application.getSysInitInfo()
                            .getSys_pagesize();
                    // With a system page size of 10, a first page of 7 entries turns load-more
                    // off, and a first page of 10 turns it on.
                    if (clients.size() < sysPagesize) {
                        layout.setLoadmoreable(false);
                    } else {
                        layout.setLoadmoreable(true);
                    }

                } else {
                    layout.loadmoreSuccess();
                    // On later pages only an empty result turns load-more off, so a short last
                    // page still leaves one more empty request.
                    if (clients.size() > 0) {
                        mClients.addAll(clients);
                    } else {
                        layout.setLoadmoreable(false);
                    }
                }

                // The edit button shows only when there is at least one entry to remove.
                if (mClients.size() > 0) {
                    titleRight.setVisibility(View.VISIBLE);
                } else {
                    titleRight.setVisibility(View.INVISIBLE);
                }
                freshData();

                break;
            case DATA_REMOVE:
                // mClients is the list the adapter was built with, so removing from it and
                // notifying updates the rows.
                mClients.remove(adapter.client);
                adapter.notifyDataSetChanged();

                break;
            default:
                break;
        }
    }

    /**
     * The adapter is created on the first list reply and keeps mClients itself, so later changes
     * need only a notify.
     */
    private void freshData() {
        if (adapter == null) {
            adapter = new BlackListAdapter(this, mClients);
            adapter.setEmptyString("您的黑名单为空!");
            listView.setAdapter(adapter);
        } else {
            adapter.setEmptyString("您的黑名单为空!");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask,
                                           HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case CLIENT_LIST:

                // Server-reported failure: a failed refresh still builds the adapter so the empty
                // message can show, and a failed load-more rolls back the page.
                String page = netTask.getParams().get("page");
                if ("0".equals(page)) {
                    layout.refreshFailed();
                    freshData();
                } else {
                    layout.loadmoreFailed();
                    // Example: loading page 2 fails, currentPage returns to 1, and the next
                    // load-more asks for page 2 again.
                    currentPage--;
                }

                break;
            case DATA_REMOVE:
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
            case CLIENT_LIST:
                // Same handling as a server-reported failure, for requests that got no usable
                // reply.
                String page = netTask.getParams().get("page");
                if ("0".equals(page)) {
                    layout.refreshFailed();
                    freshData();
                } else {
                    layout.loadmoreFailed();
                    currentPage--;
                }

                break;
            case DATA_REMOVE:
                // The server message is not available here, so a fixed text is shown.
                showTextDialog("移出失败");
                break;
            default:
                break;
        }
    }

    @Override
    protected void findView() {
        titleText = (TextView) findViewById(R.id.text_title);
        titleLeft = (ImageButton) findViewById(R.id.button_title_left);
        titleRight = (Button) findViewById(R.id.button_title_right);
        layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        listView = (XtomListView) findViewById(R.id.listview);
    }

    @Override
    protected void getExras() {
    }

    @Override
    protected void setListener() {
        titleText.setText("黑名单");
        titleLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleRight.setText("解除");
        titleRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button stays invisible until a list reply with entries, which also creates
                // the adapter, so adapter is set by the time this runs.
                adapter.setEdit(!adapter.isEdit());
                adapter.notifyDataSetChanged();
                if (adapter.isEdit()) {
                    titleRight.setText("完成");
                } else {
                    titleRight.setText("解除");
                }
            }
        });

        // Hidden until the first list reply shows whether there is anything to edit.
        titleRight.setVisibility(View.INVISIBLE);

        layout.setOnStartListener(new StartListener());
    }

    private class StartListener implements XtomRefreshLoadmoreLayout.OnStartListener {

        @Override
        public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
            // Resetting to page 0 makes the reply replace the list instead of appending.
            currentPage = 0;
            clientList();
        }

        @Override
        public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
            currentPage++;
            clientList();
        }
    }
}
