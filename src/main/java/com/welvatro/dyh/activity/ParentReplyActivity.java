/*
 * Shows the comment list for a blog post passed in the intent, with pull-to-refresh and paged
 * load-more, and posts new comments or replies to one comment. getReplies requests the current
 * page. The callbacks, switched on the request type, fill the shared replies list and the adapter.
 * Before a request they show a dialog and afterwards they cancel it. page moves forward before a
 * load-more request and is rolled back if that request fails. The adapter's reply field holds the
 * comment being answered. A send uses it and a successful add clears it. A successful removal also
 * deletes that comment from the list.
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

/**
 * 帖子评论
 *
 */
public class ParentReplyActivity extends DyhActivity {
	private TextView titleText;
	private Button titleRight;
	private ImageButton titleLeft;
	private XtomRefreshLoadmoreLayout layout;
	private ListView listview;
	private ProgressBar progressbar;
	public EditText replyEdit;
	private Button btn_reply;
	private LinearLayout ll_reply;

	private ActiveReplyAdapter adapter;
	private Blog blog;
	/**
	 * Comment taken from the intent that the user came to answer; it may be null, and it is handed
	 * to the adapter as the first reply target.
	 */
	private Reply reply;

	/**
	 * Same list instance the adapter is built on, so it is changed in place and never replaced.
	 */
	private ArrayList<Reply> replies = new ArrayList<Reply>();
	/**
	 * Zero-based page index sent to the server; 0 means a full refresh.
	 */
	private Integer page = 0;
	/**
	 * Makes the soft-keyboard toggle after the list arrives happen only once.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// reply and replyEdit are used right after super.onCreate, and nothing in this class calls
		// getExras or findView. So that call must fill them, and the layout has to be set before
		// it.
		setContentView(R.layout.activity_reply);
		super.onCreate(savedInstanceState);
		if (reply != null) {
			replyEdit.setFocusable(true);
			replyEdit.requestFocus();
			replyEdit.setHint("回复 " + reply.getNickname() + ":");
		}
		getReplies();
	}

	/**
	 * 获取评论列表
	 */
	private void getReplies() {
		// Always asks for the page currently held in page, so callers set page first.
		getNetWorker().replyList(
				getApplicationContext().getUser().getToken(), "2",
				blog.getId(), page.toString());
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		// Only add and remove show a blocking dialog; the list load shows the progress bar
		// instead.
		switch (information) {
		case REPLY_ADD:
			showProgressDialog("正在发表评论");
			break;

		case REPLY_REMOVE:
			showProgressDialog("正在删除评论");
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case REPLY_LIST:
			progressbar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			// toggleSoftInput flips the keyboard's current state, so it runs only on the first
			// list response and not on every refresh.
			if (isFirst) {
				InputMethodManager manager = (InputMethodManager) replyEdit
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				isFirst = false;
			}
			break;
		case REPLY_ADD:
			cancelProgressDialog();
			break;

		case REPLY_REMOVE:
			cancelProgressDialog();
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
			ll_reply.setVisibility(View.VISIBLE);
			// Page 0 replaces the list. If fewer rows than the system page size come back, there
			// is nothing more to load. For example, with page size 20 and 15 rows, load-more is
			// turned off.
			if (page == 0) {
				layout.refreshSuccess();
				replies.clear();
				replies.addAll(blogResult.getObjects());
				if (blogResult.getObjects().size() < getApplicationContext()
						.getSysInitInfo().getSys_pagesize()) {
					layout.setLoadmoreable(false);
				} else {
					layout.setLoadmoreable(true);
				}
			} else {
				layout.loadmoreSuccess();
				// Later pages append. An empty page means the end was passed, so load-more stops
				// and a toast is shown.
				if (blogResult.getObjects().size() > 0) {
					replies.addAll(blogResult.getObjects());
				} else {
					layout.setLoadmoreable(false);
					XtomToastUtil.showShortToast(mContext, "已经到最后啦");
				}
			}
			// The adapter is created on the first successful load and given the intent's reply.
			// Later loads only notify it, because it shares the replies list.
			if (adapter == null) {
				adapter = new ActiveReplyAdapter(mContext, blog, replies,
						(XtomListView) listview);
				listview.setAdapter(adapter);
				adapter.reply = reply;
			} else {
				adapter.notifyDataSetChanged();
			}
			break;
		case REPLY_ADD:
			showTextDialog("评论成功");
			// After posting, the list is reloaded from page 0 so the new comment appears. The
			// reply target is cleared so the next send is a plain comment.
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
			// The removed comment is taken from adapter.reply, which must already point at it.
			if (replies.contains(adapter.reply)) {
				replies.remove(adapter.reply);
			}
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case REPLY_LIST:
			if (page == 0) {
				layout.refreshFailed();
			} else {
				layout.loadmoreFailed();
				// Undoes the page++ done in onStartLoadmore, so the next load-more asks for the
				// same page again.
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
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case REPLY_LIST:
			if (page == 0) {
				layout.refreshFailed();
			} else {
				layout.loadmoreFailed();
				// Same rollback as in the server-failure path, here for network or parse failures.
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
		blog = (Blog) getIntent().getSerializableExtra("blog");
		log_v(blog.toString());
		reply = (Reply) getIntent().getSerializableExtra("reply");
	}

	@Override
	protected void setListener() {
		titleText.setText("评论");
		titleRight.setVisibility(View.GONE);
		titleLeft.setOnClickListener(listener);
		layout.setOnStartListener(onStartListener);
		btn_reply.setOnClickListener(listener);
		layout.setLoadmoreable(false);
	}

	private XtomRefreshLoadmoreLayout.OnStartListener onStartListener = new XtomRefreshLoadmoreLayout.OnStartListener() {

		@Override
		public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
			page = 0;
			getReplies();
		}

		// The page is increased before the request; the failure callbacks decrease it again.
		@Override
		public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
			page++;
			getReplies();
		}
	};

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_title_left:
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
				finish();
				break;
			case R.id.btn_reply:
				String contentReply = replyEdit.getText().toString().trim();
				// The text is trimmed first, so input made only of spaces is rejected too.
				if (isNull(contentReply)) {
					showTextDialog("评论内容不能为空");
					return;
				}
				// When a target comment is set, the text is prefixed with the target's nickname
				// and its id is sent. Otherwise "0" is sent in place of an id.
				if (adapter != null && adapter.reply != null) {
					getNetWorker().replyAdd(
							getApplicationContext().getUser().getToken(),
							"2",
							blog.getId(),
							"回复" + adapter.reply.getNickname() + ":"
									+ contentReply, adapter.reply.getId());
				} else {
					getNetWorker().replyAdd(
							getApplicationContext().getUser().getToken(),
							"2", blog.getId(), contentReply, "0");
				}
				break;

			}
		}
	};

}
