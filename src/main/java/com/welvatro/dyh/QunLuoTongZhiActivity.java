/*
 * Shows a paged list of notices fetched with type "5" and lets the user act on them. onCreate
 * requests page 0, and the pull-to-refresh layout later asks for page 0 again or for the next
 * page. callBackForServerSuccess then replaces or extends the shared `notices` list before
 * freshData redraws it. Deleting one notice, clearing all of them, or sending a groupOperate
 * request each ends in a fresh page-0 load when the server succeeds. QTAdapter holds the same
 * `notices` list object, so the list is only cleared and refilled, never reassigned.
 */
package com.welvatro.dyh;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.dyh.model.Notice;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;
import com.welvatro.hm_FrameWork.view.RefreshLoadmoreLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class QunLuoTongZhiActivity extends DyhActivity {
	ImageButton bleft , bright;
	TextView text_title;
	RefreshLoadmoreLayout layout;
	XtomListView listview;
	TextView kongbaitishi;
	ProgressBar progressbar;
	View all;
	EditText edit;
	TextView yes , no;
	User user;
	String token;
	QTAdapter qtAdapter;
	/**
	 * Last page requested: refresh sets it to 0, load-more raises it before sending, and a failed
	 * load-more lowers it again.
	 */
	Integer currentPage = 0;
	/**
	 * QTAdapter keeps a reference to this same instance, so changes made here show up after
	 * notifyDataSetChanged.
	 */
	private ArrayList<Notice> notices = new ArrayList<Notice>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_qunluotongzhi);
		super.onCreate(savedInstanceState);
		user = DyhApplication.getInstance().getUser();
		token=user.getToken();
		// The progress bar stays up until the first NOTICE_LIST response hides it, whether that
		// response succeeds or fails.
		noticeList(currentPage.toString());
	}
	/**
	 * The callbacks read this value back from the task's "page" param to choose between replacing
	 * and appending, so the first page must be sent as exactly "0".
	 */
	public void noticeList(String page){
		getNetWorker().noticeList(token, "5", page);
	}
	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch(information){
		case NOTICE_LIST:
			progressbar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			String page = netTask.getParams().get("page");
			HemaPageArrayResult<Notice> aResult = (HemaPageArrayResult<Notice>) baseResult;
			// This local hides the field and holds only this response's rows, while `this.notices`
			// is the accumulated list.
			ArrayList<Notice> notices = aResult.getObjects();
			if("0".equals(page)){
				layout.refreshSuccess();
				this.notices.clear();
				this.notices.addAll(notices);
				// The clear-all button is shown only when a refresh returns something to clear.
				if(this.notices.size()>0){
					bright.setVisibility(View.VISIBLE);
				}else{
					bright.setVisibility(View.GONE);
				}
				// A short first page means there is nothing more to load; with a page size of 10
				// and 7 rows returned, load-more is turned off.
				int sysPagesize = getApplicationContext().getSysInitInfo().getSys_pagesize();			
				if (notices.size() < sysPagesize) {
					layout.setLoadmoreable(false);
				}else {
					layout.setLoadmoreable(true);
				}
			}else{
				layout.loadmoreSuccess();
				// An empty later page marks the end, so load-more is turned off and a toast is
				// shown instead of appending.
				if(notices.size() > 0){
					this.notices.addAll(notices);
				}else{
					layout.setLoadmoreable(false);
					XtomToastUtil.showShortToast(mContext, "已经到最后啦");
				}
			}
			// Logs only the rows from this response, not the whole list.
			Log.d("notice", notices.toString());
			freshData();
			break;
		case NOTICE_SAVEOPERATE:
			// This is the operatetype that noticeSaveOpearete put into the request params.
			String operatetype = netTask.getParams().get("operatetype");
			// Operatetype "4" clears every notice, and "3" deletes one. After either one, the list
			// is reloaded from page 0.
			if(operatetype.equals("4")){
				this.notices.clear();
			}
			// Page 0 takes the refresh branch above, so the list is replaced.
			currentPage = 0;
			noticeList(currentPage.toString());
			break;
		// Reached from either row button in QTAdapter or from the `yes` button on the `all` panel;
		// the list is reloaded so rows show their new state.
		case GROUP_OPERATE:
			XtomToastUtil.showShortToast(mContext, "处理成功!");
			currentPage = 0;
			noticeList(currentPage.toString());
			break;
		default:
			break;
		}
	}

	/**
	 * The first call binds an adapter to `notices`; later calls only notify it, which works
	 * because the list object never changes.
	 */
	void freshData(){
		if(qtAdapter == null){
			qtAdapter = new QTAdapter(mContext, notices);
			listview.setAdapter(qtAdapter);
		}else{
			qtAdapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch(information){
		case NOTICE_LIST:
			progressbar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			String page = netTask.getParams().get("page");
			if("0".equals(page)){
				layout.refreshFailed();
			}else{
				layout.loadmoreFailed();
				// Rolls the page number back so the next load-more asks for the same page; if page
				// 2 fails, currentPage returns to 1 and the retry sends "2" again.
				currentPage -= 1;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void findView() {
		bleft = (ImageButton) findViewById(R.id.bleft);
		text_title = (TextView) findViewById(R.id.text_title);
		bright = (ImageButton) findViewById(R.id.bright);
		layout = (RefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		listview = (XtomListView) findViewById(R.id.listview);
		kongbaitishi = (TextView) findViewById(R.id.kongbaitishi);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		// Panel holding `edit`, `yes` and `no`; setAllVisibility shows it and `no` hides it.
		all = findViewById(R.id.all);
		edit = (EditText) findViewById(R.id.edit);
		yes = (TextView) findViewById(R.id.yes);
		no = (TextView) findViewById(R.id.no);
	}

	@Override
	protected void getExras() {
		
	}

	@Override
	protected void setListener() {
		bleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bright.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOperateDialog();
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				all.setVisibility(View.GONE);
			}
		});
		// Refresh always restarts at page 0, while load-more asks for the page after the last one
		// requested.
		layout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {
			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
				currentPage = 0;
				noticeList(currentPage.toString());
			}
			
			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
				currentPage += 1;
				noticeList(currentPage.toString());
			}
		});
		
	}
	/**
	 * Sends the fixed type "5" along with the given values; the result comes back in the
	 * NOTICE_SAVEOPERATE branch.
	 */
	public void noticeSaveOpearete(String id , String keyid , String operatetype){
		getNetWorker().noticeSaveoperate( user.getToken(), id, "5", keyid, operatetype);
		
	}

	private HemaButtonDialog operateDialog;
	private void showOperateDialog() {
		// Built on first use and reused on later clicks.
		if (operateDialog == null) {
			operateDialog = new HemaButtonDialog(mContext);
			operateDialog.setRightButtonTextColor(mContext.getResources()
					.getColor(R.color.login_n));
			operateDialog.setText("确定要清空所有消息？");
			operateDialog.setLeftButtonText("取消");
			operateDialog.setRightButtonText("确定");
			operateDialog.setButtonListener(new ButtonLogoutListener());
		}
		operateDialog.show();
	}

	private class ButtonLogoutListener implements HemaButtonDialog.OnButtonListener {

		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
		}

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
			// Removes the SYSTEM conversation with target "4" from RongIM; its callbacks ignore
			// the result, so the server request below is sent either way.
			removeConversation();
			// Passes "0" for both id and keyid together with operatetype "4".
			noticeSaveOpearete("0", "0", "4");

		}
	}
	public void removeConversation() {
		RongIMClient.getInstance().removeConversation(
				Conversation.ConversationType.SYSTEM, "4",
				new RongIMClient.ResultCallback<Boolean>() {

					@Override
					public void onSuccess(Boolean aBoolean) {
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
					}
				});
	}
	/**
	 * The `yes` listener is set again on each call, so it always sends the from_id and keyid of
	 * the row most recently tapped.
	 */
	void setAllVisibility(String from_id , String keyid){
		all.setVisibility(View.VISIBLE);
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				all.setVisibility(View.GONE);
				String reasion = edit.getText().toString();
				// Hides the panel first, then sends the typed text as the last argument; success
				// goes to the GROUP_OPERATE branch.
				getNetWorker().groupOperate(token, "13", from_id, keyid, "", reasion);
			}
		});
	}
	/**
	 * Draws each notice row and sends its row actions back through the activity's network worker
	 * or noticeSaveOpearete.
	 */
	class QTAdapter extends BaseAdapter implements View.OnLongClickListener{
		Context mContext;
		ArrayList<Notice> notices;
		public Notice notice;
		private HemaButtonDialog operateDialog;
		public QTAdapter(Context mContext , ArrayList<Notice> notices) {
			this.mContext = mContext;
			this.notices = notices;
		}
		@Override
		public int getCount() {
			return notices.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// New rows are inflated and their child views stored in a ViewHolder tag; recycled
			// rows reuse that holder.
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_qunluotongzhi, null);
				holder = new ViewHolder();
				holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
				holder.shenqing = (TextView) convertView.findViewById(R.id.shenqing);
				holder.liyou = (TextView) convertView.findViewById(R.id.liyou);
				holder.jujue = (TextView) convertView.findViewById(R.id.jujue);
				holder.tongyi = (TextView) convertView.findViewById(R.id.tongyi);
				holder.shijian = (TextView) convertView.findViewById(R.id.shijian);
				holder.zhuangtai = (TextView) convertView.findViewById(R.id.zhuangtai);
				holder.jjty = convertView.findViewById(R.id.jjty);
				holder.allitem = convertView.findViewById(R.id.allitem);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			final Notice notice = notices.get(position);
			ImageLoader.getInstance().displayImage(notice.getAvatar(), holder.avatar,
					DyhUtil.getImageViewOptions());
			holder.shenqing.setText(notice.getAlcontent());
			String content = notice.getContent();
			// An empty content clears the text so a recycled row does not keep the previous row's
			// message.
			if(content.equals("")){
				holder.liyou.setText("");
			}else{
				holder.liyou.setText("验证消息："+content);
			}
			String looktype = notice.getLooktype();
			// For looktype "3" or "4", the action buttons are hidden and ckcontent is shown; any
			// other value shows the buttons.
			if(looktype.equals("3") || looktype.equals("4")){
				holder.jjty.setVisibility(View.GONE);
				holder.zhuangtai.setVisibility(View.VISIBLE);
				holder.zhuangtai.setText(notice.getCkcontent());
			}else{
				holder.jjty.setVisibility(View.VISIBLE);
				holder.zhuangtai.setVisibility(View.GONE);
			}
			holder.shijian.setText(DyhUtil.TransTimeIOS(notice.getRegdate()));
			// Listeners are set on every bind because rows are recycled; each closure captures
			// this position's notice.
			holder.tongyi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String from_id = notice.getFrom_id();
					String keyid = notice.getKeyid();
					getNetWorker().groupOperate(token, "12", from_id, keyid, "", "");
				}
			});
			holder.jujue.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String from_id = notice.getFrom_id();
					String keyid = notice.getKeyid();
					setAllVisibility(from_id , keyid);
				}
			});
			holder.allitem.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					// the dialog is shared by all items, so remember which one was pressed
					QTAdapter.this.notice = notice;
					// Built once per adapter, so its listener is created only for the first
					// long-pressed item.
					if (operateDialog == null) {
						operateDialog = new HemaButtonDialog(mContext);
						operateDialog.setRightButtonTextColor(mContext.getResources()
								.getColor(R.color.login_n));
						operateDialog.setText("确定要删除本条消息？");
						operateDialog.setLeftButtonText("取消");
						operateDialog.setRightButtonText("确定");
						operateDialog.setButtonListener(new HemaButtonDialog.OnButtonListener() {
							
							@Override
							public void onRightButtonClick(HemaButtonDialog dialog) {
								dialog.cancel();
								// Reads the field at click time rather than a captured notice,
								// because the listener was built during the first long press.
								Notice notice1 = QTAdapter.this.notice;
								notice1.getId();
								((QunLuoTongZhiActivity) mContext).noticeSaveOpearete(notice1.getId()
										, notice1.getKeyid(), "3");
							}
							
							@Override
							public void onLeftButtonClick(HemaButtonDialog dialog) {
								dialog.cancel();
							}
						});
					}
					operateDialog.show();
					return true;
				}
			});
			return convertView;
		}
		
		class ViewHolder{
			ImageView avatar;
			TextView shenqing , liyou;
			TextView tongyi , jujue;
			TextView shijian;
			TextView zhuangtai;
			View jjty , allitem;
		}
		@Override
		public boolean onLongClick(View v) {
			notice = (Notice) v.getTag();
			showOperateDialog();
			return true;
		}
		
		private void showOperateDialog() {
			if (operateDialog == null) {
				operateDialog = new HemaButtonDialog(mContext);
				operateDialog.setRightButtonTextColor(mContext.getResources()
						.getColor(R.color.login_n));
				operateDialog.setText("确定要删除本条消息？");
				operateDialog.setLeftButtonText("取消");
				operateDialog.setRightButtonText("确定");
				operateDialog.setButtonListener(new ButtonLogoutListener());
			}
			operateDialog.show();
		}

		private class ButtonLogoutListener implements HemaButtonDialog.OnButtonListener {

			@Override
			public void onLeftButtonClick(HemaButtonDialog dialog) {
				dialog.cancel();
			}

			@Override
			public void onRightButtonClick(HemaButtonDialog dialog) {
				dialog.cancel();
				((QunLuoTongZhiActivity) mContext).noticeSaveOpearete(notice.getId()
						, notice.getKeyid(), "3");
			}
		}

	}
}
