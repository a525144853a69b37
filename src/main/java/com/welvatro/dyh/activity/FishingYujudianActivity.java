/*
 * Shows a paged list of blog entries from the server, with pull-to-refresh and load-more. Each
 * request goes through getActivityBlogList with the current page. The server callbacks then
 * replace the list (page 0) or append to it, and freshData pushes the shared blogs list into the
 * adapter. On a failed load-more the page counter is stepped back, so the next attempt asks for
 * the same page.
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
import com.welvatro.dyh.adapter.FishingYujudianActivityAdapter;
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
 * 渔具
 */
public class FishingYujudianActivity extends DyhActivity {
	private FishingYujudianActivityAdapter adapter;
	private XtomRefreshLoadmoreLayout layout;
	private XtomListView listview;
	private ProgressBar progressbar;
	/**
	 * Page to request next; 0 means a refresh, larger values are load-more pages.
	 */
	private int page;
	ImageButton button_title_right;
	/**
	 * Stays empty when no user is logged in.
	 */
	private String token="";
	/**
	 * Shared with the adapter, so it is changed in place rather than replaced.
	 */
	private ArrayList<Blog> blogs=new ArrayList<Blog>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate, so the views already exist when the base
		// class runs.
		setContentView(R.layout.activity_fishingyujudian);
		super.onCreate(savedInstanceState);
		User user =DyhApplication.getInstance().getUser();
		
		if(user!=null){
			token=user.getToken();
		}
		getActivityBlogList();
	}
	
	private void getActivityBlogList() {
		getNetWorker().activityBlogList(token, "6",  "0", "0",page+"");
	}
	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask.getHttpInformation();
		switch (infor) {
		case ACTIVITY_BLOG_LIST:
			// Any blog-list response swaps the progress bar for the list.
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
		DyhHttpInformation infor = (DyhHttpInformation) netTask.getHttpInformation();
		switch (infor) {
		case ACTIVITY_BLOG_LIST:
			// The page is read from the request's own params, not the field, so each response is
			// handled as the page it was sent for.
			String page = netTask.getParams().get("page");
			HemaPageArrayResult<Blog> bResult=(HemaPageArrayResult<Blog>) baseResult;
			ArrayList<Blog> blogs=bResult.getObjects();
			if ("0".equals(page)) {
				layout.refreshSuccess();
				this.blogs.clear();
				this.blogs.addAll(blogs);
				DyhApplication application = DyhApplication
						.getInstance();
				int sysPagesize = application
						.getSysInitInfo().getSys_pagesize();
				// A short first page means there is no more data: with a page size of 20 and 15
				// entries returned, load-more is turned off.
				if (blogs.size() < sysPagesize) {
					layout.setLoadmoreable(false);
				} else {
					layout.setLoadmoreable(true);
				}
			}else {
				layout.loadmoreSuccess();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// An empty later page marks the end of the list.
				if (blogs.size() > 0) {
					this.blogs.addAll(blogs);
				} else {
					layout.setLoadmoreable(false);
					XtomToastUtil.showShortToast(
							FishingYujudianActivity.this,
							"已经到最后啦");
				}
			}
			freshData();
			break;
		default:
			break;
		}
	}
	
	private void freshData() {
		if (adapter == null) {
			// Built once on the first result; later results only notify it.
			adapter = new FishingYujudianActivityAdapter(blogs,FishingYujudianActivity.this);
			listview.setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		blogListFailed(netTask);
	}

	private void blogListFailed(HemaNetTask netTask) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask.getHttpInformation();
		if (infor == DyhHttpInformation.ACTIVITY_BLOG_LIST) {
			if ("0".equals(netTask.getParams().get("page"))) {
				layout.refreshFailed();
			} else {
				layout.loadmoreFailed();
				// Undoes the increment from onStartLoadmore: after a request for page 2 fails, the
				// next load-more asks for page 2 again.
				page--;
			}
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask,
			int failedType) {
		blogListFailed(netTask);
	}

	@Override
	protected void findView() {
		button_title_right=(ImageButton) findViewById(R.id.button_title_right);
		((TextView) findViewById(R.id.text_title)).setText("渔具");
		layout = (XtomRefreshLoadmoreLayout) this
				.findViewById(R.id.refreshLoadmoreLayout);
		listview = (XtomListView) this.findViewById(R.id.listview);
		progressbar = (ProgressBar) this.findViewById(R.id.progressbar);
		findViewById(R.id.button_title_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	protected void getExras() {

	}

	@Override
	protected void setListener() {
		layout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {
			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
				// A refresh restarts from page 0; load-more moves one page ahead.
				page = 0;
				getActivityBlogList();
			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
				page++;
				getActivityBlogList();
			}
		});
		button_title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FishingYujudianActivity.this, SearchFistpagActivity.class);
				intent.putExtra("keytype", "2");
				intent.putExtra("select", "1");
				startActivity(intent);
			}
		});
	}

}
