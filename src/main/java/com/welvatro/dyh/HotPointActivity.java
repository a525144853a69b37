/*
 * Shows a pull-to-refresh, load-more list of Blog items fetched with
 * getNetWorker().activityBlogList. onCreate reads the current user's token and requests page 0.
 * The refresh listener resets page to 0 and the load-more listener increments it before each
 * request. Network callbacks are dispatched on the DyhHttpInformation value. Page "0" results
 * replace the shared blogs list and later pages append to it, while a failed load-more rolls page
 * back.
 */
package com.welvatro.dyh;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.welvatro.dyh.adapter.HotPointAdapter;
import com.welvatro.dyh.model.Blog;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 热点
 * 
 */
public class HotPointActivity extends DyhActivity {

	private XtomRefreshLoadmoreLayout layout;
	private XtomListView listview;
	private HotPointAdapter mAdapter;
	private ArrayList<Blog> blogs = new ArrayList<Blog>();
	private ProgressBar progressbar;
	private ImageButton button_title_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_hotpoint);
		super.onCreate(savedInstanceState);
		User user = DyhApplication.getInstance().getUser();
		// With no logged-in user, token stays null and is still sent with each request.
		if (user != null) {
			token = user.getToken();
		}
		getActivityBlogList();
	}

	private String token;
	/**
	 * Zero-based page index, starting at the int default 0.
	 */
	private int page;

	private void getActivityBlogList() {
		// The page goes out as text, so page 2 becomes "2". The result handlers read this "page"
		// parameter back from the task rather than the field, so they see the page the request was
		// made for.
		getNetWorker().activityBlogList(token, "5", "0", "0", page + "");
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		case ACTIVITY_BLOG_LIST:
			showProgressDialog("正在获取列表");
			break;

		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		case ACTIVITY_BLOG_LIST:
			layout.setVisibility(View.VISIBLE);
			progressbar.setVisibility(View.GONE);
			cancelProgressDialog();
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		case ACTIVITY_BLOG_LIST:
			String page = netTask.getParams().get("page");
			HemaPageArrayResult<Blog> bResult = (HemaPageArrayResult<Blog>) baseResult;
			ArrayList<Blog> blogs = bResult.getObjects();
			// Only page "0" is a refresh; any other value is treated as load-more.
			if ("0".equals(page)) {// 刷新
				layout.refreshSuccess();
				this.blogs.clear();
				this.blogs.addAll(blogs);
				// 根据条数判断可否加载更多
				DyhApplication application = DyhApplication.getInstance();
				int sysPagesize = application.getSysInitInfo()
						.getSys_pagesize();
				// A short first page means no more data. With sys_pagesize 10, 7 results disable
				// load-more, while 10 results enable it.
				if (blogs.size() < sysPagesize) {
					layout.setLoadmoreable(false);
				} else {
					layout.setLoadmoreable(true);
				}
			} else {// 加载更多
				layout.loadmoreSuccess();
				// This notify runs before the new items are appended; freshData below notifies
				// again once they are in the list.
				mAdapter.notifyDataSetChanged();
				// An empty page ends paging: load-more is switched off and the user is told the
				// end was reached.
				if (blogs.size() > 0) {
					this.blogs.addAll(blogs);
				} else {
					layout.setLoadmoreable(false);
					XtomToastUtil.showShortToast(this, "已经到最后啦");
				}
			}
			freshData();
			break;
		default:
			break;
		}
	}

	private void freshData() {
		// The adapter is created once, on the first result, over the same blogs list. The clear
		// and addAll calls above take effect on screen through notifyDataSetChanged.
		if (mAdapter == null) {
			mAdapter = new HotPointAdapter(this, blogs);
			listview.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		case ACTIVITY_BLOG_LIST:
			String page = netTask.getParams().get("page");
			if ("0".equals(page)) {// 刷新
				layout.refreshFailed();
				freshData();
			} else {
				layout.loadmoreFailed();
				// Undoes the increment made in onStartLoadmore, so the next load-more asks for the
				// same page again.
				this.page--;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		case ACTIVITY_BLOG_LIST:
			String page = netTask.getParams().get("page");
			// Same handling as a server failure; failedType is not consulted.
			if ("0".equals(page)) {// 刷新
				layout.refreshFailed();
				freshData();
			} else {
				layout.loadmoreFailed();
				this.page--;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void getExras() {

	}

	@Override
	protected void findView() {
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		listview = (XtomListView) findViewById(R.id.listview);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		button_title_right = (ImageButton) findViewById(R.id.button_title_right);
		// The left title button closes the activity.
		findViewById(R.id.button_title_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	protected void setListener() {
		layout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {

			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
				// Refresh always restarts from the first page; its results clear the list on
				// success.
				page = 0;
				getActivityBlogList();
			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
				page++;
				getActivityBlogList();
			}

		});
	}
}
