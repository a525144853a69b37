/*
 * Shows a paged list of fishing places near the location saved in shared preferences, and lets a
 * place be joined by its id. onCreate requests page 0, and the refresh and load-more listeners
 * request further pages through the shared page counter. Server callbacks are dispatched on the
 * request type. List results are merged into fishingPlace and rebound to the adapter. Join results
 * drive a progress dialog and remove an entry from the list. A failed load-more rolls the counter
 * back.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.FishingListAdapter;
import com.welvatro.dyh.model.FishingPlace;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.ArrayList;

import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class AddFishingActivity extends DyhActivity {
    private User user;
    private ImageButton titleLeft;
    private TextView titleText;
    private ImageButton titleRight;
    private ProgressBar progressBar;
    private XtomRefreshLoadmoreLayout layout;
    private XtomListView listView;
    private FishingListAdapter adapter;

    /**
     * Zero-based page index, sent as a string. Refresh resets it to 0 and load-more increments it
     * before requesting. Both failure callbacks decrement it after a failed load-more, so the next
     * load-more asks for the same page again.
     */
    private Integer page = 0;
    /**
     * Accumulated places across pages and the list handed to the adapter. A page-0 success clears
     * and refills it, and later pages append to it.
     */
    private ArrayList<FishingPlace> fishingPlace = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_maillist);
        super.onCreate(savedInstanceState);
        // The user is dereferenced for its token on every request, so it must be set before
        // onCreate runs.
        user = DyhApplication.getInstance().getUser();
        // The first request is page 0, so its success takes the refresh branch, which replaces the
        // list and decides whether load-more is allowed.
        FishingList(page.toString());

    }

    private void FishingList(String page) {
        // Longitude and latitude come from shared preferences under "lng" and "lat". The page
        // string is the final argument, and the callbacks read it back as "page".
        getNetWorker().fishingFieldList(user.getToken(), "1",
                XtomSharedPreferencesUtil.get(mContext,"lng"), XtomSharedPreferencesUtil.get(mContext,"lat"), "0", page);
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
        // The right title button becomes the search entry, wired in setListener.
        titleRight.setImageResource(R.drawable.search);
    }

    @Override
    protected void getExras() {

    }

    @Override
    protected void setListener() {
        titleText.setText("添加钓场");
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {
            @Override
            public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
                page = 0;
                FishingList(page.toString());
            }

            @Override
            public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
                page++;
                FishingList(page.toString());
            }
        });
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(mContext, SearchActivity.class);
                // Passes "2" as keytype to SearchActivity.
                it.putExtra("keytype", "2");
                startActivity(it);
            }
        });
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case JOIN_FIELD_ADD:
                // Only join requests get a blocking dialog. List loading is shown through
                // progressBar and the refresh layout instead.
                showProgressDialog("正在发送请求");
                break;

        }
    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case JOIN_FIELD_ADD:
                cancelProgressDialog();
                break;
        }
    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case FISHING_FIELD_LIST:
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                // The branch follows the page recorded in the finished task, not the current
                // field. A response is therefore handled according to the page it actually
                // requested.
                String page = netTask.getParams().get("page");
                HemaPageArrayResult<FishingPlace> aResult = (HemaPageArrayResult<FishingPlace>) baseResult;
                ArrayList<FishingPlace> fishingPlace = aResult.getObjects();
                if ("0".equals(page)) {
                    layout.refreshSuccess();
                    this.fishingPlace.clear();
                    this.fishingPlace.addAll(fishingPlace);
                    int sysPagesize = getApplicationContext().getSysInitInfo()
                            .getSys_pagesize();
                    // With a system page size of 10, a first page of 7 items disables load-more,
                    // while 10 items enables it. If the next page then returns 0 items, the else
                    // branch below disables load-more and shows a toast.
                    if (fishingPlace.size() < sysPagesize) {
                        layout.setLoadmoreable(false);
                    } else {
                        layout.setLoadmoreable(true);
                    }
                } else {
                    layout.loadmoreSuccess();
                    if (fishingPlace.size() > 0) {
                        this.fishingPlace.addAll(fishingPlace);
                    } else {
                        layout.setLoadmoreable(false);
                        XtomToastUtil.showShortToast(mContext, "已经到最后啦");
                    }
                }
                // The adapter is created or notified whether the page was first or later.
                freshData();
                break;
            case JOIN_FIELD_ADD:
                // Removes from the list the object held in the adapter's fishingPlace field, then
                // redraws so the joined entry disappears.
                this.fishingPlace.remove(adapter.fishingPlace);
                adapter.notifyDataSetChanged();
                break;

        }
    }

    private void freshData() {
        // The adapter is built lazily on the first page-0 result, whether success or failure, so
        // the empty message can appear even when loading fails.
        if (adapter == null) {
            adapter = new FishingListAdapter(mContext, fishingPlace, listView, "1");
            listView.setAdapter(adapter);
            adapter.setEmptyString("附近没有钓场");
        } else {
            adapter.setEmptyString("附近没有钓场");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case FISHING_FIELD_LIST:
                String page = netTask.getParams().get("page");
                // A failed page 0 still binds the adapter so the empty message shows. For example,
                // a failed load of page 2 sets page back to 1, so the next load-more requests 2
                // again.
                if ("0".equals(page)) {
                    layout.refreshFailed();
                    freshData();
                } else {
                    layout.loadmoreFailed();
                    this.page--;
                }
                break;
            case JOIN_FIELD_ADD:
                showTextDialog(baseResult.getMsg());
                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case FISHING_FIELD_LIST:
                String page = netTask.getParams().get("page");
                if ("0".equals(page)) {
                    layout.refreshFailed();
                    freshData();
                } else {
                    layout.loadmoreFailed();
                    this.page--;
                }
                break;
            case JOIN_FIELD_ADD:
                showTextDialog("加入失败");
        }
    }

    /**
     * Sends the join request for the given place id. The callbacks above show the dialog, remove
     * the entry on success, or report the failure.
     */
    public void joinFieldAdd(String id) {
        getNetWorker().joinFieldAdd(user.getToken(), id);
    }

}
