/*
 * Shows a paged list of FishingPlace records fetched from the server and lets the user pull to
 * refresh or scroll to load more. Each page request sends the user token, the coordinates saved in
 * shared preferences, the intent's keyid and the current page. The page counter is shared state:
 * the refresh/load-more listener changes it before requesting, and the server callbacks read it to
 * choose between replacing and appending rows, or roll it back when a request fails. All rows live
 * in one list that the adapter wraps.
 */
package com.welvatro.dyh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.FishingFieldAdapter;
import com.welvatro.dyh.model.FishingPlace;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.ArrayList;

import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class MyFishingFieldActivity extends DyhActivity {
    private TextView titleText;
    private Button titleRight;
    private ImageButton titleLeft;
    private XtomRefreshLoadmoreLayout layout;
    private ListView listview;
    private ProgressBar progressbar;

    /**
     * Zero-based page index of the latest request; the callbacks read it as 0 for a refresh and
     * anything larger for a load-more.
     */
    private Integer page = 0;
    private String keyid;
    /**
     * The adapter holds this same list, so it is cleared and appended in place rather than
     * replaced, and changes appear after notifyDataSetChanged.
     */
    private ArrayList<FishingPlace> fps = new ArrayList<FishingPlace>();
    /**
     * Stays null until the first successful response, then is reused for all later pages.
     */
    private FishingFieldAdapter adapter;

    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_merchant);
        super.onCreate(savedInstanceState);
        getFieldsList();
    }

    private XtomRefreshLoadmoreLayout.OnStartListener onStartListener = new XtomRefreshLoadmoreLayout.OnStartListener() {
        @Override
        public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
            // A refresh always restarts from the first page, so the success callback replaces the
            // list instead of appending.
            page = 0;
            getFieldsList();
        }

        @Override
        public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
            // Advanced before the request; a failed load-more steps it back so the same page is
            // asked for again next time.
            page++;
            getFieldsList();
        }
    };

    /**
     * 获取钓场列表
     */
    private void getFieldsList() {
        // Uses the page value current at call time; the coordinates are read fresh from
        // preferences on each request.
        getNetWorker().fishingFieldList(getApplicationContext().getUser().getToken(), "4", XtomSharedPreferencesUtil.get(mContext, "lng"), XtomSharedPreferencesUtil.get(mContext, "lat"), keyid, page.toString());
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {

    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case FISHING_FIELD_LIST:
                // Runs after every reply to this request, success or failure, so the first-load
                // spinner gives way to the list either way.
                progressbar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask,
                                            HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case FISHING_FIELD_LIST:
                @SuppressWarnings("unchecked") HemaPageArrayResult<FishingPlace> blogResult = (HemaPageArrayResult<FishingPlace>) baseResult;
                if (page == 0) {
                    layout.refreshSuccess();
                    fps.clear();
                    fps.addAll(blogResult.getObjects());
                    // A short first page means nothing more exists: with a system page size of 10
                    // and 7 rows returned, load-more is switched off; 10 rows keep it on.
                    if (blogResult.getObjects().size() < getApplicationContext().getSysInitInfo().getSys_pagesize()) {
                        layout.setLoadmoreable(false);
                    } else {
                        layout.setLoadmoreable(true);
                    }
                } else {
                    layout.loadmoreSuccess();
                    // An empty later page ends paging, and the page counter stays advanced.
                    if(blogResult.getObjects().size() > 0) {
                        fps.addAll(blogResult.getObjects());
                    }else{
                        layout.setLoadmoreable(false);
                        XtomToastUtil.showShortToast(mContext, "已经到最后啦");
                    }
                }
                // The adapter is built lazily over the shared list; later responses only notify it
                // of changes.
                if (adapter == null) {
                    adapter = new FishingFieldAdapter(mContext, fps);
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                break;

        }

    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask,
                                           HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case FISHING_FIELD_LIST:
                showTextDialog(baseResult.getMsg());
                // The page check decides which layout state to end; only a failed load-more rolls
                // the counter back, keeping it on the last page that loaded.
                if (page == 0) {
                    layout.refreshFailed();
                } else {
                    page--;
                    layout.loadmoreFailed();
                }
                break;
        }
    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch(information){
            case FISHING_FIELD_LIST:
                showTextDialog("获取钓场列表失败");
                // Handles network or parse failures the same way as a server-reported failure, but
                // with a fixed message.
                if (page == 0) {
                    layout.refreshFailed();
                } else {
                    page--;
                    layout.loadmoreFailed();
                }
                break;

        }
    }

    @Override
    protected void findView() {
        titleText = (TextView) findViewById(R.id.text_title);
        titleRight = (Button) findViewById(R.id.button_title_right);
        titleLeft = (ImageButton) findViewById(R.id.button_title_left);
        layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
        listview = (ListView) findViewById(R.id.listview);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
    }

    @Override
    protected void getExras() {
        keyid = mIntent.getStringExtra("keyid");
        // A missing keyid is sent as "0" so the request always carries a value.
        if(isNull(keyid))keyid="0";
    }

    @Override
    protected void setListener() {
        titleText.setText("我的钓场");
        titleRight.setVisibility(View.GONE);
        titleLeft.setOnClickListener(listener);
        // Without this listener, pull and scroll gestures would never trigger a new request.
        layout.setOnStartListener(onStartListener);
    }

    private View.OnClickListener listener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.button_title_left:
                    finish();
                    break;
            }
        }
    };
}
