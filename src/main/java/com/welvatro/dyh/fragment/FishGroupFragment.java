/*
 * Shows a paged feed of blogs that grows as the user pulls to load more, and carries out the
 * actions the adapter triggers on each item. Every request goes through getNetWorker(), and its
 * reply comes back through the callBack methods, which branch on the request type. The page
 * counter is shared between the request side and the reply side: refresh sets it to 0, load-more
 * raises it before sending, and a failed load-more lowers it again. The adapter is created on the
 * first list reply and is reused after that, so the collect, join and reply replies depend on it
 * already existing.
 */
package com.welvatro.dyh.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhFragment;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.ShowLargeDuoPicActivity;
import com.welvatro.dyh.adapter.FishGroupAdapter;
import com.welvatro.dyh.model.Blog;
import com.welvatro.dyh.model.Image;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 钓友圈：帖子和活动的列表，可点赞、收藏、分享、评论、报名活动。
 */
public class FishGroupFragment extends DyhFragment {
	private TextView titleText;
	private XtomRefreshLoadmoreLayout layout;
	private XtomListView listView;
	private ProgressBar progressBar;
	private View ll_reply;
	private EditText replyEdit;
	private Button btn_reply;
	private FishGroupAdapter adapter;
	/**
	 * Backing list handed to the adapter; it is cleared and refilled in place, so the adapter
	 * keeps pointing at the same list object.
	 */
	private ArrayList<Blog> blogs = new ArrayList<Blog>();
	/**
	 * Zero-based page index sent with each list request; the reply handlers read it back from the
	 * request params rather than from this field.
	 */
	private int page = 0;
	/** 发帖、删帖后的刷新广播 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Starting over from page 0 makes the next reply replace the list rather than append
			// to it.
			page = 0;
			blogList();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_fishgroup);
		super.onCreate(savedInstanceState);
		// This registration is undone in onDestroy; the two calls must stay paired.
		getActivity().registerReceiver(refreshReceiver, new IntentFilter("com.welvatro.dyh.refresh"));
		// Loads page 0 as soon as the fragment is created.
		blogList();
	}

	@Override
	public void onDestroy() {
		// Unregistering a receiver that was never registered throws IllegalArgumentException on
		// Android, so this must mirror the registration in onCreate.
		getActivity().unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	/** 详情页返回的结果码记着评论、点赞、分享的次数，有变化就重新加载 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 111 && resultCode > 0) {
			// Going back to page 0 makes the response clear the current list before it is filled
			// again.
			page = 0;
			blogList();
		}
	}

	/**
	 * Returns an empty string when no user is logged in, so list requests are still sent without a
	 * login.
	 */
	private String token() {
		User user = DyhApplication.getInstance().getUser();
		return user == null ? "" : user.getToken();
	}

	private void blogList() {
		// The page goes out as a string such as "0"; the reply handlers compare that same "page"
		// parameter with "0" to choose between refresh and load-more.
		getNetWorker().activityBlogList(token(), "1", "0", "0", page + "");
	}

	/**
	 * Called from outside this class; the matching JOIN_ACTIVITY_ADD reply updates the adapter
	 * through setJoinAdd.
	 */
	public void joidActivityAdd(String active_id) {
		getNetWorker().joinActivityAdd(token(), active_id);
	}

	public void showLargerDuoImageView(int position, ArrayList<Image> images) {
		Intent it = new Intent(getActivity(), ShowLargeDuoPicActivity.class);
		it.putExtra("position", position);
		it.putExtra("images", images);
		startActivity(it);
	}

	/**
	 * Shows the reply bar and focuses the edit box; the send button posts against whatever blog
	 * adapter.getBlog() returns.
	 */
	public void showInput() {
		ll_reply.setVisibility(View.VISIBLE);
		replyEdit.requestFocus();
	}

	/**
	 * Hides the bar and closes the soft keyboard using the edit box's window token.
	 */
	public void hideInput() {
		ll_reply.setVisibility(View.GONE);
		((InputMethodManager) getActivity().getSystemService(
				getActivity().INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				replyEdit.getWindowToken(), 0);
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		listView = (XtomListView) findViewById(R.id.listview);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		ll_reply = findViewById(R.id.ll_reply);
		replyEdit = (EditText) findViewById(R.id.replyEdit);
		btn_reply = (Button) findViewById(R.id.btn_reply);
	}

	@Override
	protected void setListener() {
		titleText.setText("钓友圈");
		layout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {
			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
				// Refresh always restarts at page 0.
				page = 0;
				blogList();
			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
				// The page is raised before the request is sent; the failure handlers lower it
				// again so that a retry asks for the same page.
				page++;
				blogList();
			}
		});
		btn_reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming means input made only of spaces counts as empty and is rejected.
				String content = replyEdit.getText().toString().trim();
				if (isNull(content)) {
					showTextDialog("评论内容不能为空");
					return;
				}
				// The target is the blog the adapter currently returns from getBlog(); a
				// successful reply bumps that blog's replycount locally.
				getNetWorker().replyAdd(token(), "2", adapter.getBlog().getId(),
						content, "0");
			}
		});
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		// Runs after every response, success or failure, so the progress bar is shown only until
		// the first reply arrives.
		progressBar.setVisibility(View.GONE);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		switch ((DyhHttpInformation) netTask.getHttpInformation()) {
		case ACTIVITY_BLOG_LIST:
			ArrayList<Blog> list = ((HemaPageArrayResult<Blog>) baseResult).getObjects();
			// The "page" parameter of the request decides the branch, so replies are handled by
			// the page they asked for, not by the current counter.
			if ("0".equals(netTask.getParams().get("page"))) {
				layout.refreshSuccess();
				blogs.clear();
				// More pages are assumed while a full page comes back: with a system page size of
				// 20, 20 items enables load-more and 13 items disables it.
				layout.setLoadmoreable(list.size() >= DyhApplication
						.getInstance().getSysInitInfo().getSys_pagesize());
			} else {
				layout.loadmoreSuccess();
				// An empty later page turns load-more off and tells the user the end of the list
				// has been reached.
				if (list.size() == 0) {
					layout.setLoadmoreable(false);
					XtomToastUtil.showShortToast(getActivity(), "已经到最后啦");
				}
			}
			blogs.addAll(list);
			// The adapter is built on the first list reply and only notified after that, because
			// it keeps a reference to blogs.
			if (adapter == null) {
				adapter = new FishGroupAdapter(this, blogs, listView);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			break;
		case LOVE_ADD:
			showTextDialog("收藏成功");
			adapter.setLoveAdd();
			break;
		case LOVE_REMOVE:
			showTextDialog("取消收藏成功");
			adapter.setLoveRemove();
			break;
		case JOIN_ACTIVITY_ADD:
			showTextDialog("加入活动成功");
			adapter.setJoinAdd();
			break;
		case REPLY_ADD:
			showTextDialog("评论成功");
			hideInput();
			replyEdit.setText("");
			Blog blog = adapter.getBlog();
			// The count is text, so it is parsed and written back, for example "4" becomes "5"; a
			// value that is not a number throws NumberFormatException here.
			blog.setReplycount((Integer.parseInt(blog.getReplycount()) + 1) + "");
			adapter.notifyDataSetChanged();
			break;
		case BLOG_ADD:
			showTextDialog("转发成功");
			// After a successful repost the feed reloads from page 0 so the new entry appears.
			page = 0;
			blogList();
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		// Only list requests move the refresh layout and the page counter; failures of other
		// requests just show the server's message.
		if (netTask.getHttpInformation() == DyhHttpInformation.ACTIVITY_BLOG_LIST) {
			if ("0".equals(netTask.getParams().get("page")))
				layout.refreshFailed();
			else {
				layout.loadmoreFailed();
				// Undoes the page increment made by load-more: if loading page 2 fails, page
				// returns to 1 and the next load-more asks for 2 again.
				page--;
			}
		}
		showTextDialog(baseResult.getMsg());
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		if (netTask.getHttpInformation() == DyhHttpInformation.ACTIVITY_BLOG_LIST) {
			if ("0".equals(netTask.getParams().get("page")))
				layout.refreshFailed();
			else {
				layout.loadmoreFailed();
				// Same rollback as for a server failure, but applied when the network request
				// itself fails.
				page--;
			}
		}
		XtomToastUtil.showShortToast(getActivity(), "网络连接失败");
	}
}
