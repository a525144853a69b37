/*
 * Renders RongIM messages as system notices. Each message is classified by sender and content
 * type, but only text messages from other senders get a filled row; every other type gets a blank
 * View. A text notice's extra field is parsed as JSON with keys class, toid, toname and pushid. A
 * tap opens the screen chosen by class and then sends a push receipt for pushid. A long press
 * stores the message id and opens a delete confirmation. Confirming deletes that id through
 * RongIMClient and, on success, asks the owning RongSystemNotification to reload its latest
 * messages.
 */
package com.welvatro.dyh.chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.R;
import com.welvatro.dyh.RongSystemNotification;
import com.welvatro.dyh.PlayBlogWebViewActivity;
import com.welvatro.dyh.activity.ActiveDetailActivity;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.DynamicDetailActivity;
import com.welvatro.dyh.activity.FishFieldHomePageActivity;
import com.welvatro.dyh.activity.HotPointDetailActivity;
import com.welvatro.dyh.activity.YuJuDetailActivity;
import com.welvatro.dyh.view.SoundProgressBar;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.HemaUtil;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog.OnButtonListener;
import com.lidroid.xutils.BitmapUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.RongIMClient.ResultCallback;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表适配器
 * 
 */
public class RongSysNotificationAdapter extends HemaAdapter implements OnClickListener,OnLongClickListener{
	private RongSystemNotification activity;
	private List<Message> messages;
	String userId;
	String sendMyInfo;
	String token;
	BitmapUtils bitmapUtils;
	/**
	 * View type ids run from EMPTY (0) to VIEWTYPE_MAP (10); getViewTypeCount must stay above the
	 * highest id.
	 */
	private static final int VIEWTYPE_TEXT_MY = 1;
	private static final int VIEWTYPE_TEXT = 2;
	private static final int VIEWTYPE_IMAGE_MY = 3;
	private static final int VIEWTYPE_IMAGE = 4;
	private static final int VIEWTYPE_VOICE_MY = 5;
	private static final int VIEWTYPE_VOICE = 6;
	private static final int VIEWTYPE_VIDEO_MY = 7;
	private static final int VIEWTYPE_VIDEO = 8;
	private static final int VIEWTYPE_MAP_MY = 9;
	private static final int VIEWTYPE_MAP = 10;
	private static final int EMPTY= 0;
	/**
	 * Holder shared across calls; for a text row getView assigns it before using it, from a new
	 * row or from the recycled view's tag.
	 */
	ViewHolder2 holder2 = null;
	private HemaButtonDialog operateDialog;
	private View rootView;
	
	public RongSysNotificationAdapter(
			RongSystemNotification activity,
			List<Message> messages, String sendMyInfo,
			View rootView) {
		super(activity);
		this.activity = activity;
		this.messages = messages;
		this.sendMyInfo = sendMyInfo;
		this.rootView = rootView;
		// User id and token are read once here, so a later change of user is not seen by this
		// adapter.
		userId = DyhApplication.getInstance().getUser().getId();
		token = DyhApplication.getInstance().getUser().getToken();
		bitmapUtils = new BitmapUtils(activity);

	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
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
	public int getItemViewType(int position) {
		// Content other than text, image, voice or location keeps the EMPTY type.
		int itemType = EMPTY;

		Message message = messages.get(position);

		String target = message.getSenderUserId();
		MessageContent content = message.getContent();
		// equals is called on the sender id, so a message with a null sender throws.
		if (target.equals(userId)) {// 自己发送的消息
			if (content instanceof TextMessage) {
				itemType = VIEWTYPE_TEXT_MY;
			} else if (content instanceof ImageMessage) {
				itemType = VIEWTYPE_IMAGE_MY;

			} else if (content instanceof VoiceMessage) {
				itemType = VIEWTYPE_VOICE_MY;

			} else if (content instanceof LocationMessage) {
				itemType = VIEWTYPE_MAP_MY;

			}
		} else {// 别人发送的消息
			if (content instanceof TextMessage) {
				itemType = VIEWTYPE_TEXT;

			} else if (content instanceof ImageMessage) {
				itemType = VIEWTYPE_IMAGE;

			} else if (content instanceof VoiceMessage) {
				itemType = VIEWTYPE_VOICE;

			} else if (content instanceof LocationMessage) {
				itemType = VIEWTYPE_MAP;

			}
		}
		return itemType;
	}

	@Override
	public int getViewTypeCount() {
		// Ids 0 through 10 give 11 types; ListView hands back a recycled view only of the same
		// type, so a recycled text row always carries a ViewHolder2 tag.
		return 11;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		LayoutInflater inflater = LayoutInflater.from(activity);
		if (convertView == null) {
			switch (type) {
			case VIEWTYPE_TEXT:// 别人发送的文字信息
				convertView = inflater.inflate(
						R.layout.listitem_notice_bottom, null);
				holder2 = new ViewHolder2();
				holder2.content2 = (TextView) convertView
						.findViewById(R.id.content);
				holder2.avatar2 = (ImageView) convertView
						.findViewById(R.id.avatar);
				holder2.nickname2 = (TextView) convertView
						.findViewById(R.id.nickname);
				holder2.allitem2 = convertView.findViewById(R.id.allitem);
				holder2.regdate2 = (TextView) convertView
						.findViewById(R.id.regdate);
				convertView.setTag(holder2);
				break;

			// Types other than VIEWTYPE_TEXT get an empty View with no content or listeners.
			default:
				convertView = new View(activity);
				break;
			}
		} else {
			switch (type) {
			case VIEWTYPE_TEXT:// 别人发送的文字信息
				holder2 = (ViewHolder2) convertView.getTag();
				break;

			default:
				break;
			}
		}
		switch (type) {
		case VIEWTYPE_TEXT:
			final Message message1 = messages.get(position);
			final MessageContent content1 = message1.getContent();
			final TextMessage textMessage1 = ((TextMessage) content1);

			String extra = textMessage1.getExtra();
			// A recycled row may still carry listeners from an earlier message, so they are
			// cleared first; if extra is null or its JSON is incomplete the row stays inert.
			holder2.allitem2.setOnClickListener(null);
			holder2.allitem2.setOnLongClickListener(null);
			 final  int  messageId = message1.getMessageId(); 
			if (extra != null) {
				try {
					final JSONObject jsonObject = new JSONObject(extra);
					
					jsonObject.has("class");
					jsonObject.has("toid");
					jsonObject.has("toname");
					jsonObject.has("pushid");
					// getString throws JSONException for any missing key, which is caught below,
					// so all four keys are needed for the row to react.
					final String class1 = jsonObject.getString("class");
					final String toid = jsonObject.getString("toid");
					final String toname = jsonObject.getString("toname");
					final String pushid = jsonObject.getString("pushid");
					Log.d("000000000", class1+":"+toid);
					holder2.allitem2.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// class "1" opens ActiveDetailActivity, "2" FishFieldHomePageActivity
							// with toid as both id and field_id and empty weizhi and juli, "3"
							// YuJuDetailActivity, "4" PlayBlogWebViewActivity with toid as url and
							// toname as name, "5" ClientInfoActivity, "6" DynamicDetailActivity
							// and "7" HotPointDetailActivity; any other value opens nothing.
							if(class1.equals("2")){
								Intent bIt = new Intent(activity,
										FishFieldHomePageActivity.class);
								bIt.putExtra("id", toid);
								bIt.putExtra("weizhi", "");
								bIt.putExtra("juli", "");
								bIt.putExtra("field_id", toid);
								activity.startActivity(bIt);
							}else if(class1.equals("1")){
								Intent bIt = new Intent(activity, ActiveDetailActivity.class);
								bIt.putExtra("id", toid);
								activity.startActivity(bIt);
							}else if(class1.equals("3")){
								Intent bIt = new Intent(activity, YuJuDetailActivity.class);
								bIt.putExtra("id", toid);
								activity.startActivity(bIt);
							}else if(class1.equals("4")){
								Intent i = new Intent(activity,
										PlayBlogWebViewActivity.class);
								i.putExtra("url", toid);
								i.putExtra("name", toname);
								activity.startActivity(i);
							}else if (class1.equals("5")) {
								// 跳转到个人信息页面
								Intent bIt = new Intent(activity,
										ClientInfoActivity.class);
								bIt.putExtra("id", toid);
								activity.startActivity(bIt);
							} else if (class1.equals("6")) {
								// 跳转到动态
								Intent bIt = new Intent(activity,
										DynamicDetailActivity.class);
								bIt.putExtra("id", toid);
								activity.startActivity(bIt);
							} else if (class1.equals("7")) {
								// 跳转到热点
								Intent bIt = new Intent(activity,
										HotPointDetailActivity.class);
								bIt.putExtra("id", toid);
								activity.startActivity(bIt);
							}
							/**发送消息回执*/
							activity.getNetWorker().pushReceipt(token,  pushid);
						}
					});
					// this is the adapter itself; its onLongClick reads the Message from the tag
					// set on the next line.
					holder2.allitem2.setOnLongClickListener(this);
					holder2.allitem2.setTag(message1);
	
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			String content21 = textMessage1.getContent();
			// The text and date are filled even when the extra JSON failed to parse.
			HemaUtil.SetMessageTextView(mContext, holder2.content2, content21);
			long receivedTime2 = message1.getReceivedTime();
			String receivedDate = changeLongToDate(receivedTime2);
			holder2.regdate2.setText(receivedDate);

			break;

		}

		return convertView;
	}

	/**
	 * The dialog is built once and reused; its listener reads ms only when confirmed, so it
	 * deletes the message from the latest long press.
	 */
	private void showOperateDialog() {
		if (operateDialog == null) {
			operateDialog = new HemaButtonDialog(mContext);
			operateDialog.setRightButtonTextColor(mContext.getResources().getColor(R.color.login_n));
			operateDialog.setText("确定要删除本条消息？");
			operateDialog.setLeftButtonText("取消");
			operateDialog.setRightButtonText("确定");
			operateDialog.setButtonListener(new ButtonLogoutListener());
		}
		operateDialog.show();
	}

	private class ButtonLogoutListener implements OnButtonListener {
		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
		}

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
			
			// onError does nothing, so a failed delete leaves the list as it was; onSuccess has
			// the activity reload its messages.
			RongIMClient.getInstance().deleteMessages(ms, new ResultCallback<Boolean>() {

				@Override
				public void onError(ErrorCode errorCode) {
					
				}

				@Override
				public void onSuccess(Boolean result) {
					activity.getLatesMessage();
				}
			});
		}
	}

	class ViewHolder1 {
		ImageView avatar1;
		TextView nickname1;
		TextView content1;
		TextView message1;
		TextView time1;
		TextView regdate1;
	}

	class ViewHolder2 {
		View allitem2;
		ImageView avatar2;
		TextView nickname2;
		TextView content2;
		TextView time2;
		TextView regdate2;
	}

	class ViewHolder3 {
		ImageView avatar3;
		TextView nickname3;
		TextView content3;
		TextView message3;
		TextView time3;
		TextView regdate3;
		ImageView imageview3;
	}

	class ViewHolder4 {
		ImageView avatar4;
		TextView nickname4;
		ImageView imageview4;
		TextView time4;
		TextView regdate4;
		TextView content4;
	}

	class ViewHolder5 {
		ImageView avatar5;
		TextView nickname5;
		TextView regdate5;
		TextView duration5;
		SoundProgressBar soundbar5;
		View voicecontent5;
		TextView content3;
		TextView message3;
		TextView time3;
		ImageView imageview3;
	}

	class ViewHolder6 {
		ImageView avatar6;
		TextView nickname6;
		TextView regdate6;
		TextView duration6;
		SoundProgressBar soundbar6;
		View voicecontent6;
		ImageView imageview4;
		TextView time4;
		TextView content4;
	}

	class ViewHolder7 {
		ImageView avatar7;
		TextView nickname7;
		TextView regdate7;
		TextView mapaddress7;
		ImageView imageview7;
	}
	
	class ViewHolder8 {
		ImageView avatar8;
		TextView nickname8;
		TextView regdate8;
		TextView mapaddress8;
		ImageView imageview8;
	}
	
	/**
	 * Holds the single id set by the latest long press; it is null until the first long press.
	 */
	int[] ms;
	@Override
	public void onClick(View v) {
	
	}

	@Override
	public boolean onLongClick(View v) {
		// The tag is the Message set in getView; only text rows with valid extra JSON get this
		// listener.
		Message message1 = (Message) v.getTag();
		int messageId = message1.getMessageId(); 
		
		ms = new int[1];
		ms[0] = messageId;
		showOperateDialog();
		return true;
	}
	
	/**
	 * Formats epoch milliseconds in the device's default time zone as month-day
	 * hours:minutes:seconds, with no year.
	 */
	public String changeLongToDate(long mDate) {
        Date date = new Date(mDate);
        SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm:ss");
        return df.format(date);
    }

}
