/*
 * Shows the signed-in user's fishing friends in a grouped, expandable list with pull-to-refresh
 * and paged loading, and lets a friend be removed. On create it asks for the join-field counts
 * first; that reply stores the grouping data and then requests the first page of clients. Client
 * replies are stored but not drawn until that data is present. Every reply comes back through the
 * shared callbacks, which switch on the request type. For clients, page "0" replaces the held list
 * and later pages append to it, while currentPage is rolled back when a load-more fails.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.MyFishingFriendAdapter1;
import com.welvatro.dyh.model.Client;
import com.welvatro.dyh.model.FishingPlace;
import com.welvatro.dyh.model.JoinfieldNum;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 好友列表界面
 */
public class MyFishingFriendActivity extends DyhActivity {

    private ExpandableListView expandableListView;
    public Client client;
    private XtomRefreshLoadmoreLayout layout;
    private ProgressBar progressBar;
    private ImageButton titleLeft, titleRight;
    private TextView titleText;
    /**
     * Page number of the latest client-list request, starting at 0; it is sent as a string and
     * compared with the "page" parameter that each reply carries back.
     */
    private Integer currentPage = 0;
    private ArrayList<FishingPlace> fishingPlace = new ArrayList<FishingPlace>();
    /**
     * Clients held across all loaded pages; the adapter is built from this list, so it is changed
     * in place with clear, addAll and remove rather than replaced.
     */
    private ArrayList<Client> clients = new ArrayList<Client>();
    private MyFishingFriendAdapter1 adapter;
    /**
     * Join-field counts handed to the adapter; this stays null until GET_JOINFIELD_NUM succeeds.
     */
    private ArrayList<JoinfieldNum> jarrayList;
    private User user;
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_maillist_diaochang1);
        super.onCreate(savedInstanceState);
        user = DyhApplication.getInstance().getUser();
        // The first client page is requested from the success handler of this call, so the
        // grouping data is in place before that page is drawn.
        getNetWorker().joinfieldNum(user.getToken());
    }

    private void clientList(String page) {
        // Only the page varies; the other request arguments are fixed for this screen.
        getNetWorker().clientList(user.getToken(), "5", "0", "无", page);
    }

    /**
     * 删除好友
     */
    public void friendRemove(String friendid) {
        getNetWorker().friendRemove(user.getToken(), friendid);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a second page-0 request goes out at start;
        // if it answers before jarrayList is set, its clients are stored but not drawn.
        currentPage = 0;
        clientList(currentPage.toString());
    }

    @Override
    protected void findView() {
        titleLeft = (ImageButton) findViewById(R.id.button_title_left);
        titleText = (TextView) findViewById(R.id.text_title);
        titleRight = (ImageButton) findViewById(R.id.button_title_right);
        layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        titleLeft.setVisibility(View.VISIBLE);
    }

    @Override
    protected void getExras() {
        token = mIntent.getStringExtra("token");
    }

    @Override
    protected void setListener() {
        titleText.setText("钓友");

        titleLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {

            @Override
            public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
                currentPage = 0;
                clientList(currentPage.toString());
            }

            @Override
            public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
                // Advanced before the request is sent; the failure handlers step it back if this
                // page fails.
                currentPage++;
                clientList(currentPage.toString());
            }
        });
        titleRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the search screen with fixed keytype and select extras.
                Intent intent = new Intent(mContext, SearchFistpagActivity.class);
                intent.putExtra("keytype", "6");
                intent.putExtra("select", "3");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            // Only removal gets a blocking progress dialog; callAfterDataBack closes it.
            case FRIEND_REMOVE:
                showProgressDialog("正在刪除好友");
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
            case FRIEND_REMOVE:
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
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                // The page is read from the request's own parameters, so a reply is matched to the
                // request that produced it even if currentPage has changed since.
                String page = netTask.getParams().get("page");
                HemaPageArrayResult<Client> aResult = (HemaPageArrayResult<Client>) baseResult;
                // This local shadows the field; this.clients is the held list.
                ArrayList<Client> clients = aResult.getObjects();
                if ("0".equals(page)) {
                    layout.refreshSuccess();
                    this.clients.clear();
                    this.clients.addAll(clients);
                    int pagesize = DyhApplication.getInstance()
                            .getSysInitInfo().getSys_pagesize();
                    // A short first page means there are no more pages: with a page size of 20, a
                    // page of 7 results turns load-more off, while exactly 20 leaves it on.
                    if (clients.size() < pagesize) {
                        layout.setLoadmoreable(false);
                    } else {
                        layout.setLoadmoreable(true);
                    }

                } else {
                    layout.loadmoreSuccess();
                    // An empty later page ends paging and tells the user the end was reached.
                    if (clients.size() > 0) {
                        this.clients.addAll(clients);
                    } else {
                        layout.setLoadmoreable(false);
                        XtomToastUtil.showShortToast(mContext, "已经到最后啦");
                    }
                }
                // The adapter is built once and then regrouped and notified of changes; each
                // group, including groups added by this load, is then opened.
                if (jarrayList == null)
                    break;
                freshData();
                int groupCount = expandableListView.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    expandableListView.expandGroup(i);
                }
                break;
            case GET_JOINFIELD_NUM:
                jarrayList = ((HemaArrayResult<JoinfieldNum>) baseResult).getObjects();
                // Requests the current page, which is 0 unless the user has already paged further.
                clientList(currentPage.toString());
                break;
            case FRIEND_REMOVE:
                XtomToastUtil.showShortToast(mContext, "刪除成功");
                // Drops the client that the adapter keeps in its client field from the held list,
                // then only redraws, without calling initData.
                Client client = adapter.client;
                this.clients.remove(client);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Builds and expands the adapter only if none exists yet; otherwise it regroups and redraws
     * the current data.
     */
    private void freshData() {
        if (adapter == null) {
            adapter = new MyFishingFriendAdapter1(this, clients,
                    expandableListView, jarrayList);
            expandableListView.setAdapter(adapter);
            int groupCount = expandableListView.getCount();
            for (int i = 0; i < groupCount; i++) {
                expandableListView.expandGroup(i);
            }
        } else {
            adapter.initData();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask,
                                           HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case FRIEND_REMOVE:
                // Shows the message the server returned with the failure.
                showTextDialog(baseResult.getMsg());
                break;

            case CLIENT_LIST:
                String page = netTask.getParams().get("page");
                // A failed refresh still redraws the list from the clients already held.
                if ("0".equals(page)) {
                    layout.refreshFailed();
                    freshData();
                } else {
                    // The page is stepped back only if the failed page is still the current one:
                    // with currentPage 3 and page "3" failing, it drops to 2, so the next
                    // load-more asks for 3 again; if a refresh has already reset it to 0, it is
                    // left alone.
                    if (currentPage.toString().equals(page))
                        currentPage--;
                    layout.loadmoreFailed();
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
            case FRIEND_REMOVE:
                showTextDialog("刪除失败");
                break;
            case CLIENT_LIST:
                String page = netTask.getParams().get("page");
                if ("0".equals(page)) {
                    layout.refreshFailed();
                    freshData();
                } else {
                    if (currentPage.toString().equals(page))
                        currentPage--;
                    layout.loadmoreFailed();
                }
                break;
            default:
                break;
        }
    }
}
