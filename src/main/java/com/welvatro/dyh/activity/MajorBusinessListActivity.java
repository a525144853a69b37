/*
 * Loads a paged list of Price records from the server and shows them in a pull-to-refresh,
 * load-more list. Requests are sent from onCreate and from StartListener, each time with the
 * current page number as a string. The network callbacks check the task's DyhHttpInformation and
 * act only on MAJOR_BUSINESS_LIST. Page 0 replaces the rows, later pages append to them, and a
 * failed load more rolls the page counter back so the same page is asked for again. The page field
 * and the mClients list are the state shared between the listener and the callbacks.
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
import com.welvatro.dyh.adapter.MajorListAdapter;
import com.welvatro.dyh.model.Price;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.ArrayList;

import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 主营业务列表
 */
public class MajorBusinessListActivity extends DyhActivity {
    private ImageButton titleLeft;
    private TextView titleText;
    private Button titleRight;

    private MajorListAdapter mAdapter;
    /**
     * Rows gathered over all loaded pages; cleared only when a page-0 request succeeds.
     */
    private ArrayList<Price> mClients = new ArrayList<Price>();
    private XtomListView listView;
    /**
     * Number of the last page asked for: it starts at 0, returns to 0 on refresh, goes up on load
     * more and comes back down when that load fails.
     */
    private int page;
    private String id;
    private boolean isSelf;
    private String token;
    private ProgressBar progressBar;
    private XtomRefreshLoadmoreLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_majorlist);
        super.onCreate(savedInstanceState);
        User user = DyhApplication.getInstance().getUser();
        token = user.getToken();
        // page is still 0 here, so the first request asks for page "0" and its result takes the
        // refresh branch.
        getNetWorker().majorBusinessList(page + "");
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case MAJOR_BUSINESS_LIST:
                showProgressDialog("正在获取主营列表");
                break;
        }
    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case MAJOR_BUSINESS_LIST:
                // Once any reply to this request arrives, successful or not, the loading spinner
                // is swapped for the list.
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                cancelProgressDialog();
                break;
        }
    }

    public String getComefrom() {
        return comefrom;
    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case MAJOR_BUSINESS_LIST:
                @SuppressWarnings("unchecked")
                HemaPageArrayResult<Price> clients = (HemaPageArrayResult<Price>) baseResult;
                ArrayList<Price> blogs = clients.getObjects();
                // Page 0 means a first load or a refresh, so the old rows are dropped.
                if (page == 0) {
                    layout.refreshSuccess();
                    mClients.clear();
                    mClients.addAll(blogs);
                    DyhApplication application = DyhApplication.getInstance();
                    int pagesize = application.getSysInitInfo().getSys_pagesize();
                    // A short first page means there is nothing more to load: with a system page
                    // size of 20, a reply of 12 rows turns load more off, while 20 rows leaves it
                    // on.
                    if (blogs.size() < pagesize) {
                        layout.setLoadmoreable(false);
                    } else {
                        layout.setLoadmoreable(true);
                    }
                } else {
                    layout.loadmoreSuccess();
                    // After the first page, only an empty reply turns load more off; a short but
                    // non-empty page keeps it on.
                    if (blogs.size() > 0) {
                        mClients.addAll(blogs);
                    } else {
                        layout.setLoadmoreable(false);
                    }
                }
                freshData();
                break;
        }
    }

    /**
     * Builds the adapter on first use and only notifies it afterwards; the empty text is set on
     * both paths so that an empty list shows the message.
     */
    private void freshData() {
        if (mAdapter == null) {
            mAdapter = new MajorListAdapter(this, mClients);
            mAdapter.setEmptyString("亲，暂时没有主营业务哦");
            listView.setAdapter(mAdapter);
        } else {
            mAdapter.setEmptyString("亲，暂时没有主营业务哦");
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask,
                                           HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case MAJOR_BUSINESS_LIST:
                // The page is read from the request's own params rather than the field, because
                // the field may have changed since the request was sent.
                String page = netTask.getParams().get("page");
                if ("0".equals(page)) {
                    layout.refreshFailed();
                    // Even after a failed first load, the adapter is set up so that the empty
                    // message appears.
                    freshData();
                } else {
                    layout.loadmoreFailed();
                    // Undoes the increment from onStartLoadmore only if no newer request has
                    // changed page since. For example, if page 2 fails while page is 2, page drops
                    // to 1 and the next load more asks for 2 again.
                    if (this.page == Integer.parseInt(page)) {
                        this.page--;
                    }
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
            case MAJOR_BUSINESS_LIST:
                // Handled the same way as a server-side failure, here for requests that got no
                // usable data back.
                String page = netTask.getParams().get("page");
                if ("0".equals(page)) {
                    layout.refreshFailed();
                    freshData();
                } else {
                    layout.loadmoreFailed();
                    if (this.page == Integer.parseInt(page)) {
                        this.page--;
                    }
                }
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
        id = mIntent.getStringExtra("id");
        isSelf = mIntent.getBooleanExtra("isself", false);
        // comefrom is read back through getComefrom and is null when the extra was not passed.
        comefrom = mIntent.getStringExtra("comefrom");
    }

    @Override
    protected void setListener() {
        titleText.setText("主营");
        titleLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both the pull-down and the load-more gestures go through StartListener, which sends
        // every request after the first.
        layout.setOnStartListener(new StartListener());
    }

    private String comefrom;

    private class StartListener implements
            XtomRefreshLoadmoreLayout.OnStartListener {

        @Override
        public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
            // Resetting to 0 makes the success callback replace the rows instead of appending to
            // them.
            page = 0;
            getNetWorker().majorBusinessList(page + "");
        }

        @Override
        public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
            page++;
            getNetWorker().majorBusinessList(page + "");
        }
    }

}
