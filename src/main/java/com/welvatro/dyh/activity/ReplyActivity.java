/*
 * Shows the paged reply list for one Product taken from the launching intent and lets the user
 * post a reply, either top-level or addressed to a reply selected in the adapter. getReplies sends
 * a REPLY_LIST request for the current page, and the before, after, success and failure callbacks
 * branch on the request type to update the list, dialogs and counters. The fields page, replies
 * and the adapter's reply and blog are shared across these callbacks and the listeners. Load-more
 * raises page before the request, and the failure callbacks lower it again.
 */
package com.welvatro.dyh.activity;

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
import com.welvatro.dyh.adapter.ReplyAdapter;
import com.welvatro.dyh.model.Product;
import com.welvatro.dyh.model.Reply;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class ReplyActivity extends DyhActivity{

	private Product blog;
	private ArrayList<Reply> replies=new ArrayList<Reply>();//回复列表
	/**
	 * Zero means a refresh that replaces the list; higher values fetch a further page that is
	 * appended.
	 */
	private Integer page=0;//分页器

	private TextView titleText;//标题
	private Button titleRight;//右边按钮
	private ImageButton titleLeft;//左边按钮//返回
	private XtomRefreshLoadmoreLayout layout;
	private ListView listview;
	private ProgressBar progressbar;
	private Button btn_reply;
	public EditText replyEdit;
	private LinearLayout ll_reply;
	private ReplyAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_reply);//第一行代码
		super.onCreate(savedInstanceState);
		// getReplies dereferences blog, so getExras must already have filled it by this point.
		getReplies();
	}

	private void getReplies() {
		// The page number goes as a string, so page 2 is sent as "2".
		getNetWorker().replyList(getApplicationContext().getUser().getToken(), "1", blog.getId(), page.toString());
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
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
			// This runs after success and failure alike, so the spinner gives way to the list and
			// input bar whatever the result.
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
			@SuppressWarnings("unchecked")
			HemaPageArrayResult<Reply> blogResult = (HemaPageArrayResult<Reply>) baseResult;
			// With a page size of 20, a first page of 12 replies turns load-more off, while
			// exactly 20 leaves it on.
			if (page==0) {
				layout.refreshSuccess();
				replies.clear();
				replies.addAll(blogResult.getObjects());
				if(blogResult.getObjects().size()<getApplicationContext().getSysInitInfo().getSys_pagesize()){
					layout.setLoadmoreable(false);
				}else{
					layout.setLoadmoreable(true);
					
				}
			} else {
				// A later page appends its results; an empty page ends load-more and tells the
				// user the end was reached.
				layout.loadmoreSuccess();
				if (blogResult.getObjects().size() > 0) {
					replies.addAll(blogResult.getObjects());
				} else {
					layout.setLoadmoreable(false);
					XtomToastUtil.showShortToast(mContext, "已经到最后啦");
				}
			}
			// The adapter is built once and holds this same replies list, so later changes only
			// need notifyDataSetChanged.
			if (adapter == null) {
				adapter = new ReplyAdapter(mContext, blog, replies,(XtomListView) listview);
				listview.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			break;
		case REPLY_ADD:
			showTextDialog("评论成功");
			// After posting, the count is bumped locally and the list reloads from page 0, so the
			// new reply appears.
			blog.replyCountPp();
			page = 0;
			getReplies();
			replyEdit.setText("");
			replyEdit.setHint("评论");
			if (adapter != null) {
				// Clearing the selected reply makes the next post top-level again.
				adapter.reply=null;
				adapter.blog=blog;
				log_i(adapter.blog.getReplycount() + "评论数");
				adapter.notifyDataSetChanged();
			}
			break;
		case REPLY_REMOVE:
			showTextDialog("评论删除成功");
			// The contains check stops a reply that is already gone from lowering the count a
			// second time.
			if (replies.contains(adapter.reply)) {
				replies.remove(adapter.reply);
				blog.replyCountJj();
			}
			adapter.blog=blog;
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
			// Rolling page back undoes the increment from onStartLoadmore: if page 2 fails, page
			// returns to 1, so the next load-more asks for 2 again.
			if (page==0) {
				layout.refreshFailed();
			} else {
				layout.loadmoreFailed();
				page-=1;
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
			// Same rollback as for a server error, so a network failure also leaves the page
			// retryable.
			if (page==0) {
				layout.refreshFailed();
			}else{
				layout.loadmoreFailed();
				page-=1;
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
		progressbar=(ProgressBar) findViewById(R.id.progressbar);
		replyEdit = (EditText) findViewById(R.id.reply_edit);
		btn_reply=(Button) findViewById(R.id.btn_reply);
		ll_reply=(LinearLayout) findViewById(R.id.ll_reply);
	}

	@Override
	protected void getExras() {
		blog = (Product) getIntent().getSerializableExtra("blog");
	}

	@Override
	protected void setListener() {
		titleText.setText("评论");
		titleRight.setVisibility(View.GONE);
		titleLeft.setOnClickListener(listener);
		layout.setOnStartListener(onStartListener);
		btn_reply.setOnClickListener(listener);
		// Load-more stays off until the first page shows whether more replies exist.
		layout.setLoadmoreable(false);
	}
	private XtomRefreshLoadmoreLayout.OnStartListener onStartListener=new XtomRefreshLoadmoreLayout.OnStartListener() {

		@Override
		public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
			page = 0;
			getReplies();
		}

		@Override
		public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
			// The increment comes before the request, and both failure callbacks undo it.
			page+=1;
			getReplies();
		}
	} ;
	/**
	 * 点击监听
	 */
	private View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if(viewId==R.id.button_title_left){//返回
				// The keyboard is hidden before finish so it does not stay open over the previous
				// screen.
				InputMethodManager imm = (android.view.inputmethod.InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(replyEdit.getWindowToken(),0);
 				finish();
			}else if(viewId==R.id.btn_reply){//评论
				// Trimming means input made only of whitespace reaches isNull as an empty string.
				String contentReply=replyEdit.getText().toString().trim();
				if(isNull(contentReply)){
					showTextDialog("评论内容不能为空");
				}else{
					// When the adapter holds a selected reply, the text is prefixed with that
					// reply's nickname and sent with its client id; otherwise "0" is passed in its
					// place.
					if (adapter!=null && adapter.reply!=null) {
						getNetWorker().replyAdd(getApplicationContext().getUser().getToken(), "1",blog.getId(),"回复"+adapter.reply.getNickname()+":"+contentReply,adapter.reply.getClient_id());
					}else{
					getNetWorker().replyAdd(getApplicationContext().getUser().getToken(), "1",blog.getId(),contentReply,"0");
					}
				}
			}
		}
	};
}
