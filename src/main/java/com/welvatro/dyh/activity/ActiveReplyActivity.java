/*
 * Shows the comments on one blog post passed in through the intent, and lets the user post a
 * comment on the post or a reply to a selected comment. Requests go out through getNetWorker().
 * The framework then calls callBeforeDataBack, callAfterDataBack and one success or failure
 * callback, and each of these switches on the request type. The page field is shared by the pull
 * listener and the result handlers: a refresh sets it to 0, a load-more raises it before the
 * request, and a failed load-more lowers it again. The adapter's reply field names the targeted
 * comment, and it is read both when posting and after a removal succeeds.
 */
package com.welvatro.dyh.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.ActiveReplyAdapter;
import com.welvatro.dyh.model.Blog;
import com.welvatro.dyh.model.Reply;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class ActiveReplyActivity extends DyhActivity {
	private LinearLayout ll_reply;
	private TextView titleText;
	private Button titleRight, btn_reply;
	private ImageButton titleLeft;
	private XtomRefreshLoadmoreLayout layout;
	private ListView listview;
	private ProgressBar progressbar;
	private ArrayList<Reply> replies = new ArrayList<Reply>();
	public EditText replyEdit;
	private Integer page = 0;
	private ActiveReplyAdapter adapter;
	private Blog blog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_reply);
		super.onCreate(savedInstanceState);
		// The first request uses page 0, so its result goes through the branch that replaces the
		// list.
		getReplies();
	}

	/**
	 * Requests one page of comments for the current blog. The page number is sent as a string, and
	 * on return it decides whether the list is replaced or extended.
	 */
	private void getReplies() {
		getNetWorker().replyList(
				getApplicationContext().getUser().getToken(), "2",
				blog.getId(), page.toString());
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		// Only adding and removing show a blocking dialog; list loads rely on the progress bar or
		// the pull layout's own indicator.
		switch (information) {
		case REPLY_LIST:
			break;
		case REPLY_ADD:
			showProgressDialog("正在发表评论");
			break;
		case REPLY_REMOVE:
			showProgressDialog("正在删除评论");
			break;
		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case REPLY_LIST:
			// Any list response, success or failure, hides the initial progress bar and shows the
			// list and the reply bar.
			progressbar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			ll_reply.setVisibility(View.VISIBLE);
			break;
		case REPLY_ADD:
			cancelProgressDialog();
			break;
		case REPLY_REMOVE:
			cancelProgressDialog();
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
		case REPLY_LIST:
			HemaPageArrayResult<Reply> blogResult = (HemaPageArrayResult<Reply>) baseResult;
			// Page 0 replaces the list. A first page shorter than the system page size turns
			// load-more off; for example, with a page size of 20 and 12 comments returned, there
			// is nothing more to load.
			if (page.intValue() == 0) {
				layout.refreshSuccess();
				replies.clear();
				replies.addAll(blogResult.getObjects());
				if (blogResult.getObjects().size() < getApplicationContext()
						.getSysInitInfo().getSys_pagesize()) {
					layout.setLoadmoreable(false); // 不够一页时加载更多失效
				} else {
					layout.setLoadmoreable(true);
				}
			} else {
				// Later pages are appended, and an empty page turns load-more off and tells the
				// user the end is reached.
				layout.loadmoreSuccess();
				if (blogResult.getObjects().size() > 0) {
					replies.addAll(blogResult.getObjects());
				} else {
					layout.setLoadmoreable(false);
					XtomToastUtil.showShortToast(mContext, "已经到最后啦");
				}
			}
			// The adapter is built once, on the first data, around the same replies list, so later
			// changes only need notifyDataSetChanged.
			if (adapter == null) {
				adapter = new ActiveReplyAdapter(mContext, blog, replies,
						(XtomListView) listview);
				listview.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			break;
		case REPLY_ADD:
			showTextDialog("评论成功");
			// After posting, the list reloads from page 0 so the new comment appears. The input is
			// cleared and the reply target dropped, so the next post goes to the blog itself.
			page = 0;
			getReplies();
			replyEdit.setText("");
			replyEdit.setHint("评论");
			if (adapter != null) {
				adapter.reply = null;
			}
			break;
		case REPLY_REMOVE:
			showTextDialog("评论删除成功");
			// The removed comment is taken out of the local list rather than reloading from the
			// server.
			if (replies.contains(adapter.reply)) {
				replies.remove(adapter.reply);
			}
			adapter.notifyDataSetChanged();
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
		case REPLY_LIST:
			// A failed load-more lowers page so the next attempt asks for the same page; for
			// example, if page 2 fails, page goes back to 1 and the next load-more requests 2
			// again.
			if (page.intValue() == 0) {
				layout.refreshFailed();
			} else {
				layout.loadmoreFailed();
				page--;
			}
			showTextDialog(baseResult.getMsg());
			break;
		case REPLY_ADD:
			showTextDialog(baseResult.getMsg());
			break;
		case REPLY_REMOVE:
			showTextDialog(baseResult.getMsg());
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
		case REPLY_LIST:
			// Network failures roll back page the same way as server failures.
			if (page.intValue() == 0) {
				layout.refreshFailed();
			} else {
				layout.loadmoreFailed();
				page--;
			}
			showTextDialog("获取评论列表失败");
			break;
		case REPLY_ADD:
			showTextDialog("评论发表失败");
			break;
		case REPLY_REMOVE:
			showTextDialog("删除失败");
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
		replyEdit = (EditText) findViewById(R.id.reply_edit);
		btn_reply = (Button) findViewById(R.id.btn_reply);
		ll_reply = (LinearLayout) findViewById(R.id.ll_reply);
	}

	@Override
	protected void getExras() {
		// blog is read from the "blog" extra; requests and posting dereference it, so the
		// launching intent must carry it.
		blog = (Blog) getIntent().getSerializableExtra("blog");
	}

	@Override
	protected void setListener() {
		titleText.setText("评论");
		titleRight.setVisibility(View.GONE);
		titleLeft.setOnClickListener(listener);
		layout.setOnStartListener(onStartListener);
		btn_reply.setOnClickListener(listener);
		// Load-more starts off until the first page shows whether more comments exist.
		layout.setLoadmoreable(false);
	}

	/**
	 * Pull-down reloads from the first page, and pull-up asks for the next one.
	 */
	private XtomRefreshLoadmoreLayout.OnStartListener onStartListener = new XtomRefreshLoadmoreLayout.OnStartListener() {

		@Override
		public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
			page = 0;
			getReplies();
		}

		@Override
		public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
			// page is advanced before the request, and the failure handlers undo this if it fails.
			page++;
			getReplies();
		}
	};
	private android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_title_left:
				// Hides the soft keyboard tied to the reply field before closing.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
				finish();
				break;
			case R.id.btn_reply:
				String contentReply = replyEdit.getText().toString().trim();
				// Input that is empty after trimming is rejected before any request is sent.
				if (isNull(contentReply)) {
					showTextDialog("评论内容不能为空");
					return;
				}
				// With a selected comment, the text is prefixed with "回复" and that comment's
				// nickname, and the comment's id is sent as the parent. Otherwise the parent id
				// "0" attaches the comment to the blog directly.
				if (adapter != null && adapter.reply != null) {
					// 回复该条评论
					log_i("blog-------" + blog.toString());
					getNetWorker().replyAdd(
							getApplicationContext().getUser().getToken(), "2",
							blog.getId(), "回复" + adapter.reply.getNickname()
									+ ":" + contentReply, adapter.reply.getId());
				} else {
					// 直接回复该条说说
					getNetWorker().replyAdd(
							getApplicationContext().getUser().getToken(), "2",
							blog.getId(), contentReply, "0");
				}
				break;
			default:
				break;
			}
		}
	};
}
