/*
 * Shows the signed-in user's collected blogs as a paged list with pull-to-refresh and load-more.
 * Each request goes through getNetWorker().loveList with the user token and the current page
 * number, and the result comes back through the callback overrides, which branch on the task's
 * DyhHttpInformation value. The page field is shared state: refresh resets it to 0, load-more
 * increments it before requesting, and list failures on later pages step it back. A page 0
 * response replaces the blogs list and later pages append to it, while a LOVE_REMOVE success drops
 * the adapter's current blog from that same list.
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
import com.welvatro.dyh.adapter.CollectAdapter;
import com.welvatro.dyh.model.Blog;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 我的收藏
 */
public class CollectActivity extends DyhActivity {
    private ImageButton titleLeft;
    private TextView titleText;
    private Button titleRight;
    private XtomRefreshLoadmoreLayout layout;
    private ListView listview;
    private ProgressBar progressbar;
    /**
     * Page index sent with each list request; the callbacks test page == 0 to choose between
     * replacing and appending results.
     */
    private Integer page = 0;
    /**
     * Backing list handed to the adapter; it is changed in place and followed by
     * notifyDataSetChanged so the adapter keeps the same reference.
     */
    private ArrayList<Blog> blogs = new ArrayList<Blog>();
    private CollectAdapter adapter;

    private XtomRefreshLoadmoreLayout.OnStartListener onStartListener = new XtomRefreshLoadmoreLayout.OnStartListener() {

        @Override
        public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
            // Reset before requesting so the success handler treats the response as a refresh and
            // clears blogs first.
            page = 0;
            getLoveList();
        }

        @Override
        public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
            // Incremented before the request; if it fails, the failure callbacks decrement it
            // again, e.g. 2 becomes 3, and a failure returns it to 2 so the next load-more retries
            // page 3.
            page++;
            getLoveList();
        }

    };
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.button_title_left) {
                CollectActivity.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_collect);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        getLoveList();
    }

    /**
     * 获取收藏列表
     */
    private void getLoveList() {
        // Page goes out as a string; nothing is returned here, the list arrives later in
        // callBackForServerSuccess.
        getNetWorker().loveList(getApplicationContext().getUser().getToken(),
                page.toString());
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case LOVE_REMOVE:
                showProgressDialog("正在删除");
                break;
        }
    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case LOVE_LIST:
                // Hides the initial spinner and reveals the refresh layout once a list request
                // comes back.
                progressbar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                break;

            case LOVE_REMOVE:
                cancelProgressDialog();
                break;

        }
    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case LOVE_LIST:
                HemaPageArrayResult<Blog> oblogs = (HemaPageArrayResult<Blog>) baseResult;
                // Example with sys_pagesize 10: a first page of 7 disables load-more, while a full
                // 10 enables it since more may follow.
                if (page == 0) {
                    layout.refreshSuccess();
                    blogs.clear();
                    blogs.addAll(oblogs.getObjects());
                    if (oblogs.getObjects().size() < getApplicationContext().getSysInitInfo().getSys_pagesize()) {
                        layout.setLoadmoreable(false);
                    } else {
                        layout.setLoadmoreable(true);
                    }

                } else {
                    layout.loadmoreSuccess();
                    // For later pages only an empty response ends load-more, so a short non-empty
                    // page keeps it enabled until the next request comes back empty.
                    if (oblogs.getObjects().size() > 0) {
                        blogs.addAll(oblogs.getObjects());
                    } else {
                        layout.setLoadmoreable(false);
                        XtomToastUtil.showShortToast(mContext, "已经到最后啦");
                    }
                }
                // The adapter is created on the first successful list response over the shared
                // blogs list; later responses only notify it.
                if (adapter == null ) {
                    adapter = new CollectAdapter(mContext, blogs);
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                break;
            case LOVE_REMOVE:
                showTextDialog("删除成功");
                // The contains check skips the list update when the blog is no longer in the list.
                if (blogs.contains(adapter.blog)) {
                    blogs.remove(adapter.blog);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case LOVE_LIST:
                showTextDialog(baseResult.getMsg());
                // A refresh failure leaves page at 0; a load-more failure undoes the increment
                // made in onStartLoadmore.
                if (page == 0) {
                    layout.refreshFailed();
                } else {
                    layout.loadmoreFailed();
                    page--;
                }
                break;
            case LOVE_REMOVE:
                showTextDialog(baseResult.getMsg());
                break;
        }

    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case LOVE_LIST:
                showTextDialog("获取收藏列表失败");
                if (page == 0) {
                    layout.refreshFailed();
                } else {
                    layout.loadmoreFailed();
                    page--;
                }
                break;
            case LOVE_REMOVE:
                showTextDialog("删除失败");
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

    }

    @Override
    protected void setListener() {
        titleText.setText("我的收藏");
        titleRight.setVisibility(View.GONE);
        titleLeft.setOnClickListener(listener);
        layout.setOnStartListener(onStartListener);
    }

}
