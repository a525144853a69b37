/*
 * Shows the signed-in user's own activity posts in a list with pull-to-refresh and load-more.
 * onCreate builds a "lng,lat" position string from shared preferences and requests page 0. The
 * refresh layout's listener resets or advances the shared page counter and sends the same request
 * again. The base activity's network callbacks hide the progress bar and merge each returned page
 * into the blogs list behind the adapter. On failure they roll page back, so the next load-more
 * asks for the same page again.
 */
package com.welvatro.dyh.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.DynamicAdapter;
import com.welvatro.dyh.model.Blog;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.ArrayList;

import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;
import xtom.frame.view.XtomRefreshLoadmoreLayout.OnStartListener;

/**
 *我的动态
 * */
public class MyDynamicActivity extends DyhActivity {
    private ListView listview;
    private DynamicAdapter adapter;
    private TextView titleText;
    private Button titleRight;
    private ImageButton titleLeft;
    private XtomRefreshLoadmoreLayout layout;//刷新、加载更多
    private ProgressBar progressbar;
    /**
     * Zero-based page index sent with each request; 0 means replace the list, any higher value
     * means append to it.
     */
    private Integer page = 0;
    private String position;
    /**
     * Backing list handed to the adapter; it is only cleared and appended in place, so the adapter
     * keeps seeing the same list object.
     */
    private ArrayList<Blog> blogs = new ArrayList<Blog>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_collect);
        super.onCreate(savedInstanceState);
        // For stored values 120.15 and 30.28 this gives "120.15,30.28", sent unchanged with every
        // list request.
        position = XtomSharedPreferencesUtil.get(mContext, "lng") + "," + XtomSharedPreferencesUtil.get(mContext, "lat");
        init();
    }

    private void init() {
        getLoveList();
    }

    private void getLoveList() {
        // The current page goes out as a string, so after two load-mores the request carries "2".
        getNetWorker().activityBlogList(getApplicationContext().getUser().getToken(),
                "4", "0", position, page.toString());
    }

    private OnStartListener onStartListener = new OnStartListener() {
        @Override
        public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
            // A refresh always restarts from the first page, and the success callback then
            // replaces the whole list.
            page = 0;
            getLoveList();
        }

        @Override
        public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
            // Incremented before the request is sent; the failure callbacks undo this so a failed
            // page is not skipped.
            page++;
            getLoveList();
        }
    };
    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {

    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case ACTIVITY_BLOG_LIST:
                // Runs after every list response, success or failure, so the initial spinner goes
                // away and the list area appears.
                progressbar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case ACTIVITY_BLOG_LIST:
                HemaPageArrayResult<Blog> blogArrayResult = (HemaPageArrayResult<Blog>) baseResult;
                if (page == 0) {
                    layout.refreshSuccess();
                    blogs.clear();
                    blogs.addAll(blogArrayResult.getObjects());
                    // With a system page size of 10, a first page of 7 items turns load-more off,
                    // while a first page of 10 leaves it on.
                    if (blogArrayResult.getObjects().size() < getApplicationContext().getSysInitInfo().getSys_pagesize()) {
                        layout.setLoadmoreable(false);
                    } else {
                        layout.setLoadmoreable(true);
                    }
                } else {
                    layout.loadmoreSuccess();
                    // An empty later page turns load-more off and shows a toast, but page stays at
                    // its incremented value.
                    if (blogArrayResult.getObjects().size() > 0) {
                        blogs.addAll(blogArrayResult.getObjects());
                    } else {
                        layout.setLoadmoreable(false);
                        XtomToastUtil.showShortToast(mContext, "已经到最后啦");
                    }
                }
                // The adapter is created on the first successful response; later responses only
                // notify it, because it already holds the blogs list.
                if (adapter == null) {
                    adapter = new DynamicAdapter(mContext, blogs);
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
    protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case ACTIVITY_BLOG_LIST:
                showTextDialog(baseResult.getMsg());
                // A failed refresh leaves page at 0, and a failed load-more steps it back. For
                // example, a failed request for page 3 resets it to 2, so the next load-more asks
                // for page 3 again.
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
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        switch (information) {
            case ACTIVITY_BLOG_LIST:
                // Covers failures where no server result came back, such as network errors. The
                // page rollback here mirrors the server-failure path.
                showTextDialog("获取动态列表失败");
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

    }

    @Override
    protected void setListener() {
        titleText.setText("我的动态");
        titleRight.setVisibility(View.GONE);
        titleLeft.setOnClickListener(listener);
        layout.setOnStartListener(onStartListener);
    }

    private OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the title-bar back button gets this listener, and it closes the screen.
            if (v.getId() == R.id.button_title_left) {
                finish();
            }
        }
    };
}
