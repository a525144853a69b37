/*
 * Shows the signed-in user's notices as a paged list and sends the actions taken on them. onCreate
 * asks for page 0, pull-to-refresh asks for page 0 again, and load-more asks for the next page.
 * The server answers arrive in the callback methods, which branch on the request type. List
 * answers fill the shared notices list, which the adapter displays. Answers to save, join and
 * friend requests act on the adapter's currently selected notice, so the adapter must exist before
 * any of those requests are sent.
 */
package com.welvatro.dyh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.NoticeAdapter;
import com.welvatro.dyh.model.Notice;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 系统消息
 */
public class NoticeActivity extends DyhActivity {

	/**
	 * Page index sent with each list request. It is reset to 0 on refresh, raised before each
	 * load-more, and stepped back when a load-more fails.
	 */
	private Integer currentPage = 0;
	/**
	 * This same list instance is handed to the adapter in freshData, so changing it here and then
	 * calling notifyDataSetChanged updates the screen.
	 */
	private ArrayList<Notice> notices = new ArrayList<Notice>();

	private User user;
	private NoticeAdapter noticeAdapter;
	
	private XtomRefreshLoadmoreLayout layout;
	private XtomListView listView;
	private ImageButton titleLeft,titleRight;
	private ProgressBar progressBar;
	private TextView titleText;
	private HemaButtonDialog operateDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_maillist);
		super.onCreate(savedInstanceState);
		user = DyhApplication.getInstance().getUser();
		// Page 0 is treated as a refresh by the callbacks, so the first answer replaces the list
		// instead of appending to it.
		noticeList(currentPage.toString());
	}
	
	private void noticeList(String page){
		// The page travels as a string and comes back in the task's "page" parameter; the
		// callbacks check it against "0" to tell a refresh from a load-more.
		getNetWorker().noticeList(user.getToken(),"3",page);
	}
	/**
	 * 保存消息操作（keytype为1）
	 * @param id
	 * @param keyid
	 * @param operatetype
	 */
	public void noticeSaveOpearete(String id,String keyid,String operatetype){
		// Same request as noticeSaveOpearete1, but with keytype fixed to "1".
		getNetWorker().noticeSaveoperate(user.getToken(), id, "1", keyid, operatetype);
	}
	public void noticeSaveOpearete1(String id,String keytype,String keyid,String operatetype){
		getNetWorker().noticeSaveoperate(user.getToken(), id, keytype, keyid, operatetype);
	}
	/**
	 * 好友请求保存
	 * @param friend_id
	 * @param notice_id
	 * @param operatetype
	 */
	public void friendSaveOperate(String friend_id,String notice_id,String operatetype){
		// On success, the operatetype sent here is written into the selected notice's keytype.
		getNetWorker().friendSaveoperate(user.getToken(), friend_id, notice_id, operatetype);
	}
	public void joinFiledAdd(String id){
		// A successful join is followed by a save with operatetype "3", which removes the notice
		// from the list.
		getNetWorker().joinFieldAdd(user.getToken(), id);
	}

	@Override
	protected void findView() {
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleText = (TextView) findViewById(R.id.text_title);
		titleRight = (ImageButton) findViewById(R.id.button_title_right);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		listView = (XtomListView) findViewById(R.id.listview);
		
		titleLeft.setVisibility(View.VISIBLE);
		
		titleRight.setImageResource(R.drawable.notice_delete);
		// The clear-all button stays hidden until page 0 returns at least one notice.
		titleRight.setVisibility(View.GONE);

		listView.setDividerHeight(DyhUtil.dip2px(mContext, 20));
	}

	@Override
	protected void getExras() {

	}

	@Override
	protected void setListener() {
		titleText.setText("系统消息");
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {
			
			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
				currentPage = 0;
				noticeList(currentPage + "");
			}
			
			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
				// The counter rises before the request. If the request fails, the callbacks
				// recompute it from the page that was sent.
				currentPage++;
				noticeList(currentPage + "");
			}
		});
		titleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOperateDialog();
			}
		});
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		// A progress dialog is shown only for the three action requests; list loading uses the
		// progress bar and the refresh layout instead.
		switch (information) {
		case NOTICE_SAVEOPERATE:
			showProgressDialog("正在保存操作");
			break;
		case JOIN_FIELD_ADD:
			showProgressDialog("正在保存操作");
			break;
		case FRIEND_SAVEOPERATE:
			showProgressDialog("正在保存操作");
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case NOTICE_SAVEOPERATE:
			cancelProgressDialog();
			break;
		case JOIN_FIELD_ADD:
			cancelProgressDialog();
			break;
		case FRIEND_SAVEOPERATE:
			cancelProgressDialog();
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case NOTICE_LIST:
			{
				progressBar.setVisibility(View.GONE);
				layout.setVisibility(View.VISIBLE);
				String page = netTask.getParams().get("page");
				HemaPageArrayResult<Notice> aResult = (HemaPageArrayResult<Notice>) baseResult;
				// This local list hides the field; this.notices is the list the adapter displays.
				ArrayList<Notice> notices = aResult.getObjects();
				if ("0".equals(page)) {
					layout.refreshSuccess();
					this.notices.clear();
					this.notices.addAll(notices);
					if (this.notices.size() > 0) {
						titleRight.setVisibility(View.VISIBLE);
					}else{
						titleRight.setVisibility(View.GONE);
					}
					int sysPagesize = getApplicationContext()
							.getSysInitInfo().getSys_pagesize();
					// If the server's page size is 10, a page 0 holding 7 notices turns load-more
					// off. Exactly 10 leaves it on, and a later empty page turns it off and shows
					// a toast.
					if (notices.size() < sysPagesize) {
						layout.setLoadmoreable(false);
					} else {
						layout.setLoadmoreable(true);
					}
				} else {
					layout.loadmoreSuccess();
					if (notices.size() > 0) {
						this.notices.addAll(notices);
					} else {
						layout.setLoadmoreable(false);
						XtomToastUtil.showShortToast(mContext, "已经到最后啦");
					}
				}
				freshData();
			}
			break;
		case NOTICE_SAVEOPERATE:{
			String operatetype = netTask.getParams().get("operatetype");
			// "3" removes only the adapter's selected notice. "4", sent from the clear-all dialog,
			// empties the whole list. Both branches assume the adapter already exists.
			if (operatetype.equals("3")) {
				notices.remove(noticeAdapter.notice);
			}else if(operatetype.equals("4")){
				notices.clear();
			}
			noticeAdapter.notifyDataSetChanged();
		}
			break;
		case JOIN_FIELD_ADD:{
			showTextDialog(baseResult.getMsg());
			Notice notice = noticeAdapter.notice;
			// Takes the selected notice before the next request starts, so that the save's success
			// handler removes this same notice.
			noticeSaveOpearete(notice.getId(), notice.getKeyid(), "3");
		}
			break;
		case FRIEND_SAVEOPERATE:{
			String type = netTask.getParams().get("operatetype");
			// Writes the operatetype that was sent into the notice and redraws it; the server
			// result itself is not used.
			noticeAdapter.notice.setKeytype(type);
			noticeAdapter.notifyDataSetChanged();
		}
			break;
		}
	}

	private void freshData() {
		// Builds the adapter lazily on the first list answer or failed refresh, and sets the
		// empty-list text on every call.
		if (this.noticeAdapter == null) {
			noticeAdapter = new NoticeAdapter(mContext,notices,listView);
			listView.setAdapter(noticeAdapter);
			noticeAdapter.setEmptyString("没有系统消息");
		} else {
			noticeAdapter.setEmptyString("没有系统消息");
			noticeAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case NOTICE_LIST:
			String page = netTask.getParams().get("page");
			if ("0".equals(page)) {
				layout.refreshFailed();
				// A failed refresh still builds the adapter so the empty message appears. A failed
				// load-more resets the footer and steps the page counter back.
				freshData();
			} else {
				layout.loadmoreFailed();
				// If page "2" fails, currentPage becomes 1, so the next load-more asks for page 2
				// again.
				currentPage = Integer.valueOf(page) - 1;
			}
			break;
		case NOTICE_SAVEOPERATE:
			showTextDialog(baseResult.getMsg());
			break;
		case JOIN_FIELD_ADD:
			showTextDialog(baseResult.getMsg());
			break;
		case FRIEND_SAVEOPERATE:
			showTextDialog(baseResult.getMsg());
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case NOTICE_LIST:
			String page = netTask.getParams().get("page");
			if ("0".equals(page)) {
				layout.refreshFailed();
				freshData();
			} else {
				layout.loadmoreFailed();
				currentPage = Integer.valueOf(page) - 1;
			}
			break;
		case NOTICE_SAVEOPERATE:
			showTextDialog("操作失败");
			break;
		case JOIN_FIELD_ADD:
			showTextDialog("加入失败");
			break;
		case FRIEND_SAVEOPERATE:
			showTextDialog("操作失败");
			break;
		}
	}
	/**
	 * The left button only closes the dialog. The right button closes it and sends the clear-all
	 * request.
	 */
	private class ButtonLogoutListener implements HemaButtonDialog.OnButtonListener {
		public ButtonLogoutListener() {
		}

		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
		}

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
			// The arguments are id "0", keytype "3", keyid "0" and operatetype "4". The success
			// handler for "4" clears every notice.
			noticeSaveOpearete1("0", "3", "0", "4");
		}
	}
	
	private void showOperateDialog() {
		// The dialog is built on first use and then reused, so its text and listener are set up
		// only once.
		if (operateDialog == null) {
			operateDialog = new HemaButtonDialog(mContext);
			operateDialog.setRightButtonTextColor(mContext.getResources().getColor(R.color.login_n));
			operateDialog.setText("确定要清空所有消息？");
			operateDialog.setLeftButtonText("取消");
			operateDialog.setRightButtonText("确定");
			operateDialog.setButtonListener(new ButtonLogoutListener());
		}
		operateDialog.show();
	}
}
