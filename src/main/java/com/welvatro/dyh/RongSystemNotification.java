/*
 * Shows the signed-in user's system notices in a list that supports pull-to-refresh and load-more,
 * and lets the user open a notice, delete one, or clear them all. Requests go out through
 * getNetWorker with the user's token and a page number. Replies arrive in
 * callBackForServerSuccess, where the page parameter read back from the task decides whether the
 * reply replaces the list or is appended to it. The notices list is handed to XTAdapter by
 * reference, so an update only needs a notify. A delete or a clear sends a save-operate request,
 * and its success reloads page "0"; a clear also removes a system conversation from the Rong IM
 * client.
 */
package com.welvatro.dyh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.activity.ActiveDetailActivity;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.DynamicDetailActivity;
import com.welvatro.dyh.activity.FishFieldHomePageActivity;
import com.welvatro.dyh.activity.QunLuoHomePageActivity;
import com.welvatro.dyh.activity.TabActivity;
import com.welvatro.dyh.model.Notice;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class RongSystemNotification extends DyhActivity {

	private View rootView;
	private XtomRefreshLoadmoreLayout layout;
	XtomListView listView;
	XTAdapter qtAdapter;
	private HemaButtonDialog operateDialog;
	private android.widget.ImageButton titleLeft;
	private android.widget.ImageButton titleRight;
	private android.widget.TextView titleText;
	String to_client_id;
	List<Message> allAessages;
	int messageId;
	String id;
	String avatar;
	String name;
	TabActivity tabActivity;
	String to_avatar;
	String to_nickname;
	String sendMyInfo;
	/**
	 * Page index sent as a string: refresh resets it to 0, load-more increments it before the
	 * request, and a failed load-more steps it back.
	 */
	Integer currentPage = 0;
	private String token;
	/**
	 * Never reassigned, only cleared and filled, because XTAdapter holds this same list instance
	 * and would stop seeing changes if it were replaced.
	 */
	private ArrayList<Notice> notices = new ArrayList<Notice>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and the first request is for page "0", which
		// replaces any list content when it returns.
		setContentView(R.layout.activity_rongsystem);	
		super.onCreate(savedInstanceState);
		tabActivity = new TabActivity();
		User user = DyhApplication.getInstance().getUser();
		// Every request below sends this token, so a user must already be stored in DyhApplication
		// when the screen opens.
		token = user.getToken();
		noticeList(currentPage.toString());
	}
	/**
	 * 系统消息的显示
	 * @param page
	 */
	public void noticeList(String page){
		getNetWorker().noticeList(token,"6",page);
	}
	
	
	/**
	 * 移除系统会话
	 */
	public void getLatesMessage() {
		noticeList("0");
	}

	public void removeConversation(){
		// Removes the SYSTEM conversation with target id "5" from the Rong IM client; both
		// callbacks ignore the outcome, so the server-side clear goes ahead even if this fails.
		RongIMClient.getInstance().removeConversation(Conversation.ConversationType.SYSTEM, "5", new RongIMClient.ResultCallback<Boolean>() {
					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
					}
					@Override
					public void onSuccess(Boolean success) {
					}
				});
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
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case NOTICE_LIST:
			layout.setVisibility(View.VISIBLE);
			// The page string echoed from the request tells a refresh ("0") from a load-more,
			// since currentPage may already have moved on.
			String p = netTask.getParams().get("page");
			HemaPageArrayResult<Notice> pageArrayResult = (HemaPageArrayResult<Notice>) baseResult;
			ArrayList<Notice> objects = pageArrayResult.getObjects();
			if ("0".equals(p)) {
				layout.refreshSuccess();
				notices.clear();
				notices.addAll(objects);
				// The clear-all button is shown only when there is something to clear.
				if (notices.size() > 0) {
					titleRight.setVisibility(View.VISIBLE);
				}else{
					titleRight.setVisibility(View.GONE);
				}
				int sysPagesize = getApplicationContext().getSysInitInfo().getSys_pagesize();			
				// A short first page means nothing is left: with sys_pagesize 10, 7 results turn
				// load-more off, while 10 results leave it on.
				if (objects.size() < sysPagesize) {
					layout.setLoadmoreable(false);
				} else {
					layout.setLoadmoreable(true);
				}
			} else {
				layout.loadmoreSuccess();
				// On a later page, an empty reply is the only signal of the end; it disables
				// load-more and shows a toast instead of appending.
				if (objects.size() > 0) {
					notices.addAll(objects);
				} else {
					layout.setLoadmoreable(false);
					XtomToastUtil.showShortToast(mContext, "已经到最后啦");
				}
			}
			Log.d("notice", objects.toString());
			freshData();
			break;
		case NOTICE_SAVEOPERATE:
            String type = netTask.getParams().get("operatetype");
            // Operatetype "4" comes from the clear-all dialog, so the list is emptied right away
            // rather than only after the reload returns; a single delete ("3") just reloads.
            if (type.equals("4")){
            	notices.clear();
            }
            // The reload restarts at page "0", so its reply replaces the whole list.
            currentPage = 0;
            noticeList(currentPage.toString());
			break;
		case GROUP_OPERATE:
			XtomToastUtil.showShortToast(mContext, "处理成功!");
			currentPage = 0;
			noticeList(currentPage.toString());
			break;
		default:
			break;
		}
	}
	void freshData() {
		// The adapter is created once, on the first reply, and bound to the notices list. Later
		// replies only notify it, because they change that same list in place.
		if (qtAdapter == null) {
            qtAdapter = new XTAdapter(mContext, notices);
            listView.setAdapter(qtAdapter);
        }
        else qtAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		noticeListFailed(netTask);
		
	}
	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		noticeListFailed(netTask);
		
	}
	
	private void noticeListFailed(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		// Only list requests affect the refresh layout; failed save-operate, group or receipt
		// requests are ignored here.
		if (information != DyhHttpInformation.NOTICE_LIST) {
			return;
		}
		String p = netTask.getParams().get("page");
		if ("0".equals(p)) {
			layout.refreshFailed();
		} else {
			layout.loadmoreFailed();
			// Undoes the increment from onStartLoadmore so the next load-more asks for the same
			// page again. For example, if the request for page 2 fails, currentPage drops back to
			// 1, and the next load-more requests 2 again.
			if (currentPage > 0) {
				currentPage--;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void findView() {
		rootView = findViewById(R.id.rootView);
		listView = (XtomListView) findViewById(R.id.listview);
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (ImageButton) findViewById(R.id.button_title_right);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
	}
	@Override
	protected void getExras() {
		// Read but not used by anything else in this class.
		to_client_id = mIntent.getStringExtra("to_client_id");
	}
	
	@Override
	protected void setListener() {
		layout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {
			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
                currentPage = 0;
                noticeList(currentPage.toString());
			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
                currentPage++;
                noticeList(currentPage.toString());
			}
		});
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RongSystemNotification.this.finish();
			}
		});
		titleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOperateDialog();
			}
		});
	}
	private void showOperateDialog() {
		// The clear-all dialog is built on first use and reused afterwards, since its text and
		// action never change.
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
	
	public void noticeSaveOpearete(String id, String keyid, String operatetype){
		getNetWorker().noticeSaveoperate(token, id, "6", keyid, operatetype);
	}
	
    /**
     * Drives the clear-all dialog: the left button only dismisses it, and the right one clears
     * everything.
     */
    private class ButtonLogoutListener implements HemaButtonDialog.OnButtonListener{
		
		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
		}

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			// Clears both the local Rong conversation and the server notices. The operatetype "4"
			// request carries empty id and keyid because it targets all notices, and its success
			// handler empties the list. The cast relies on mContext being this activity.
			dialog.cancel();
			removeConversation();
			((RongSystemNotification) mContext).noticeSaveOpearete("", "", "4");
		}
	}
	
	/**
	 * Renders each notice as a row; row clicks open related content, and long clicks offer a
	 * single delete.
	 */
	class XTAdapter extends BaseAdapter {
		Context activity;
		ArrayList<Notice> notices;

		public XTAdapter(Context activity, ArrayList<Notice> notices) {
			super();
			this.activity = activity;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder2 holder2 = null;
			// Standard view-holder reuse: a new row is inflated only when no recycled view is
			// given, and the holder's view lookups are cached in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.listitem_notice_bottom, null);
				holder2 = new ViewHolder2();
				holder2.content2 = (TextView) convertView.findViewById(R.id.content);
				holder2.avatar2 = (ImageView) convertView.findViewById(R.id.avatar);
				holder2.nickname2 = (TextView) convertView.findViewById(R.id.nickname);
				holder2.allitem2 = convertView.findViewById(R.id.allitem);
				holder2.regdate2 = (TextView) convertView.findViewById(R.id.regdate);
				convertView.setTag(holder2);
			} else {
				holder2 = (ViewHolder2) convertView.getTag();
			}
			Notice notice = null;
			notice = notices.get(position);
			ImageLoader.getInstance().displayImage(notice.getAvatar(), holder2.avatar2, DyhUtil.getImageViewOptions());
			holder2.nickname2.setText(notice.getName());
			holder2.content2.setText(notice.getContent());
			// The registration date is shown through DyhUtil.TransTimeIOS rather than printed raw.
			holder2.regdate2.setText(DyhUtil.TransTimeIOS(notice.getRegdate()));
			// The notice's fields are copied into finals at bind time, and the listeners are set
			// again on every bind. A recycled row therefore acts on the notice it currently shows,
			// not the one it held before.
			final String class1 = notice.getClass1();
			final String keyid = notice.getKeyid();
			final String name = notice.getName();
			final String avatar = notice.getAvatar();
			final String id = notice.getId();
			holder2.allitem2.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					// class1 selects the destination screen. keyid is passed as the id in most
					// branches, as the url for "4", as qun_id for "8" and as to_client_id for "9".
					// Types "3" and "7", and any unmatched value, open nothing.
					if (class1.equals("2")){
						Intent bIt = new Intent(activity, FishFieldHomePageActivity.class);
						bIt.putExtra("id", keyid);
						bIt.putExtra("weizhi", "");
						bIt.putExtra("juli", "");
						bIt.putExtra("field_id", keyid);
						bIt.putExtra("isCreat", "0");
						activity.startActivity(bIt);
					}else if (class1.equals("1")){
						Intent bIt = new Intent(activity, ActiveDetailActivity.class);
						bIt.putExtra("id", keyid);
						activity.startActivity(bIt);
					}else if (class1.equals("3")){	
					}else if(class1.equals("4")){
						Intent i = new Intent(activity, PlayBlogWebViewActivity.class);
                        i.putExtra("url", keyid);
                        i.putExtra("name", name);
                        activity.startActivity(i);
					}else if(class1.equals("5")){
					    Intent bIt = new Intent(activity, ClientInfoActivity.class);
					    bIt.putExtra("id", keyid);
						activity.startActivity(bIt);
					}else if(class1.equals("6")){
						Intent bIt = new Intent(activity, DynamicDetailActivity.class);
						bIt.putExtra("id", keyid);
						activity.startActivity(bIt);
					}else if(class1.equals("7")){	
					}else if(class1.equals("8")){	
						Intent intent = new Intent(activity, QunLuoHomePageActivity.class);
						intent.putExtra("qun_id", keyid);
						activity.startActivity(intent);
					}else if(class1.equals("9")){	
						Intent allIntent  = new Intent(activity, RongCloudGroupChat.class);			
						allIntent.putExtra("to_client_id", keyid);
					    allIntent.putExtra("to_nickname", name);
					    allIntent.putExtra("to_avatar", avatar);
					    allIntent.putExtra("xianshi" , "no");
					    startActivity(allIntent);
					}
					// The push receipt for this notice's id is sent after every tap, including
					// taps that open no screen.
					getNetWorker().pushReceipt(token, id);
				}
			});
			holder2.allitem2.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// a fresh dialog per long click, so it deletes the item that was pressed
					HemaButtonDialog deleteDialog = new HemaButtonDialog(mContext);
					deleteDialog.setRightButtonTextColor(mContext.getResources().getColor(R.color.login_n));
					deleteDialog.setText("确定要删除本条消息？");
					deleteDialog.setLeftButtonText("取消");
					deleteDialog.setRightButtonText("确定");
					deleteDialog.setButtonListener(new HemaButtonDialog.OnButtonListener(){
						@Override
						public void onLeftButtonClick(HemaButtonDialog dialog) {
							dialog.cancel();
						}
						@Override
						public void onRightButtonClick(HemaButtonDialog dialog) {
							dialog.cancel();
							// The notice is the one this row showed when it was bound, not a
							// position looked up at confirm time. The cast relies on mContext being this
							// activity.
							((RongSystemNotification) mContext).noticeSaveOpearete(id, keyid, "3");
							}
						});
					deleteDialog.show();
					// Returning true consumes the long press, so the row's click listener does not
					// also fire and open the notice.
					return true;
				}
			});
			return convertView;
		}
		
		/**
		 * Holds the row's views so getView skips the findViewById calls on recycled rows.
		 */
		class ViewHolder2 {
			ImageView avatar2;
			TextView nickname2;
			TextView time2;
			View allitem2;
			TextView content2;
			TextView regdate2;
		}
	}
}
