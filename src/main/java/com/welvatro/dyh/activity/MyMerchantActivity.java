/*
 * Shows a paged, pull-to-refresh list of the current user's merchants, filtered by a keyid taken
 * from the intent. onCreate sets the layout and requests the first page. Refresh resets page to 0
 * and load-more increments it, and both then call getMerchantList. The MERCHANT_LIST callbacks
 * then update the shared merchants list: page 0 replaces its contents and later pages append to
 * it. When a request fails, a load-more's page increment is undone, so the next attempt asks for
 * the same page again.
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
import com.welvatro.dyh.adapter.MyMerchantAdapter;
import com.welvatro.dyh.model.Merchant;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class MyMerchantActivity extends DyhActivity {
    private TextView titleText;
    private Button titleRight;
    private ImageButton titleLeft;
    private XtomRefreshLoadmoreLayout layout;
    private ListView listview;
    private ProgressBar progressbar;
    private MyMerchantAdapter adapter;
    /**
     * Zero-based page index sent with each request; 0 marks a refresh, which replaces the list
     * instead of appending.
     */
    private Integer page = 0;
    /**
     * The same list instance is handed to the adapter and is only cleared or appended to, never
     * reassigned, so notifyDataSetChanged is enough to show changes.
     */
    private ArrayList<Merchant> merchants = new ArrayList<>();
    /**
     * Starts as "0" but is replaced in getExras; getStringExtra yields null when the intent lacks
     * the extra.
     */
    private String keyid = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so the layout is already inflated when
        // the superclass's setup runs.
        setContentView(R.layout.activity_my_merchant);
        super.onCreate(savedInstanceState);
        // Initial load uses page 0, so its result goes through the refresh branch.
        getMerchantList();
    }

    private void getMerchantList() {
        getNetWorker().merchantList(getApplicationContext().getUser().getToken(), page.toString(), "1", keyid);
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {

    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case MERCHANT_LIST:
                // Swaps the initial spinner for the list once a merchant-list response arrives;
                // repeating this on later pages changes nothing.
                progressbar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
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
            case MERCHANT_LIST:
                HemaPageArrayResult<Merchant> blogResult = (HemaPageArrayResult<Merchant>) baseResult;
                // Page 0 clears old entries first, so a refresh never duplicates merchants.
                if (page == 0) {
                    layout.refreshSuccess();
                    merchants.clear();
                    merchants.addAll(blogResult.getObjects());
                    // A short first page means there is nothing more to load: with a system page
                    // size of 10, 7 results disable load-more while 10 keep it enabled.
                    if (blogResult.getObjects().size() < getApplicationContext().getSysInitInfo().getSys_pagesize()) {
                        layout.setLoadmoreable(false);
                    } else {
                        layout.setLoadmoreable(true);
                    }
                } else {
                    layout.loadmoreSuccess();
                    // Later pages only stop load-more when they come back empty, then show a short
                    // "reached the end" toast.
                    if (blogResult.getObjects().size() > 0) {
                        merchants.addAll(blogResult.getObjects());
                    } else {
                        layout.setLoadmoreable(false);
                        XtomToastUtil.showShortToast(mContext, "已经到最后啦");
                    }
                }

                // The adapter is built on the first successful response and reused afterwards.
                if (adapter == null) {
                    adapter = new MyMerchantAdapter(mContext, merchants);
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask,
                                           HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case MERCHANT_LIST:
                showTextDialog(baseResult.getMsg());
                // Rolls back a failed load-more, for example from page 2 to 1, so the next
                // load-more asks for page 2 again; a failed refresh keeps page at 0.
                if (page == 0) {
                    layout.refreshFailed();
                } else {
                    page--;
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
            case MERCHANT_LIST:
                // A request that got no usable server reply is handled like a server-reported
                // failure, but with a fixed message instead of the server's.
                showTextDialog("获取商店列表失败");
                if (page == 0) {
                    layout.refreshFailed();
                } else {
                    page--;
                    layout.loadmoreFailed();
                }
                break;
            default:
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
        // Overrides the default keyid with the value passed by the launching screen.
        keyid = mIntent.getStringExtra("keyid");
    }

    @Override
    protected void setListener() {
        titleText.setText("商店");
        titleRight.setVisibility(View.GONE);
        titleLeft.setOnClickListener(listener);
        // Connects the layout's pull gestures to the paging listener below.
        layout.setOnStartListener(onStartListener);
    }


    private XtomRefreshLoadmoreLayout.OnStartListener onStartListener = new XtomRefreshLoadmoreLayout.OnStartListener() {
        @Override
        public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
            page = 0;
            getMerchantList();
        }

        @Override
        public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
            // Incremented before the request; the failure callbacks decrement it if the page can't
            // be fetched.
            page++;
            getMerchantList();
        }

    };

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the title's back button is wired to this listener, and it closes the screen.
            if (v.getId() == R.id.button_title_left) {
                finish();
            }
        }
    };
}
