/*
 * Shows a list of star anglers fetched from the server in a single request. onCreate reads the
 * logged-in user's token and sends the request through the network worker. When the request
 * returns, callAfterDataBack swaps the progress bar for the list layout, and
 * callBackForServerSuccess hands the parsed entries to a new adapter. findView looks up the views
 * that both callbacks later use.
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
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.FishingStarFriendActivityAdapter;
import com.welvatro.dyh.model.ClientStarList;
import com.welvatro.dyh.model.FishingPlace;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.parsejson.MResult;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import java.util.ArrayList;

import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 明星钓友页
 */
public class FishingStarFriendActivity extends DyhActivity {
    private ArrayList<FishingPlace> sites = new ArrayList<FishingPlace>();
    private XtomRefreshLoadmoreLayout layout;
    private XtomListView listview;
    private FishingStarFriendActivityAdapter adapter;
    private ProgressBar progressbar;
    ImageButton button_title_right;
    private String keytype;
    View inflate;
    /**
     * Sent with every list request; it is replaced only when a user is logged in, otherwise the
     * initial value is sent.
     */
    private String token = "";
    private Integer currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fishingfriend);
        // The layout is set before super.onCreate, so its views already exist if anything in the
        // base class looks them up.
        super.onCreate(savedInstanceState);
        User user = DyhApplication.getInstance().getUser();
        if (user != null) { // 已登录
            token = user.getToken();
        }
        // The list is requested once, on creation; nothing in this class requests it again.
        getClientStarList();
    }

    public void getClientStarList() {
        // Results arrive asynchronously through the callback methods below, matched by the
        // GET_CLIENTSTAR_LIST request type.
        getNetWorker().getClientStarList(token);
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        DyhHttpInformation infor = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (infor) {
            case GET_CLIENTSTAR_LIST:
                // Runs after the response, before the success-only callback builds the adapter, so
                // the list layout is shown and the progress bar hidden once the request returns.
                layout.setVisibility(View.VISIBLE);
                progressbar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask,
                                            HemaBaseResult baseResult) {
        DyhHttpInformation infor = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (infor) {
            case GET_CLIENTSTAR_LIST:
                // The cast relies on the request type: a GET_CLIENTSTAR_LIST response is parsed as
                // an MResult of ClientStarList.
                MResult<ClientStarList> cResult = (MResult<ClientStarList>) baseResult;
                ArrayList<ClientStarList> csLists = cResult.getObjects();
                // A new adapter is built on each successful response, replacing any previous one
                // rather than adding to it.
                adapter = new FishingStarFriendActivityAdapter(csLists, this);
                listview.setAdapter(adapter);
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask,
                                           HemaBaseResult baseResult) {
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
    }

    @Override
    protected void findView() {
        button_title_right = (ImageButton) findViewById(R.id.button_title_right);
        // The right title button is hidden because this page has no action for it.
        findViewById(R.id.button_title_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.text_title)).setText("明星榜单");
        layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
        listview = (XtomListView) findViewById(R.id.listview);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        findViewById(R.id.button_title_left).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The left title button closes the page and returns to the previous
                        // screen.
                        finish();
                    }
                });
    }

    @Override
    protected void getExras() {
    }

    @Override
    protected void setListener() {
    }

}
