/*
 * Binds a list of chat SDK messages to list rows, picking one of eight row layouts from two facts:
 * whether the sender id equals the logged-in user's id, and whether the content is text, image,
 * voice or location. getItemViewType drives both halves of getView: first it inflates or reuses a
 * row with a holder kept in the view tag, then it fills that holder from the message at the same
 * position. The user's own rows take name and avatar from the sendMyInfo JSON string, while other
 * senders' rows read them from each message's extra JSON. Voice rows and onClick share the single
 * mPlayer field, and releasePlayer resets it to null so the next tap builds a fresh player. Taps
 * on avatars, images and map thumbnails open a profile screen, a large image overlay or a map
 * screen.
 */
package com.welvatro.dyh.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.ShowMessageMapActivity;
import com.welvatro.dyh.PlayBlogWebViewActivity;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.view.SoundProgressBar;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.HemaUtil;
import com.welvatro.hm_FrameWork.chat.ChatMessage;
import com.welvatro.hm_FrameWork.view.ShowLargeImageView;
import com.lidroid.xutils.BitmapUtils;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.Message.SentStatus;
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

import xtom.frame.media.XtomVoicePlayer;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;

public class RongCloudChatAdapter extends HemaAdapter implements 
		OnClickListener, OnLongClickListener {

	String tianchong="";
	private static final int VIEWTYPE_TEXT_MY = 1;// 文本:我发送的
	private static final int VIEWTYPE_TEXT = 2;// 文本:别人发送的

	private static final int VIEWTYPE_IMAGE_MY = 3;// 图片:我发送的
	private static final int VIEWTYPE_IMAGE = 4;// 图片:别人发送的

	private static final int VIEWTYPE_VOICE_MY = 5;// 音频:我发送的
	private static final int VIEWTYPE_VOICE = 6;// 音频:别人发送的

	private static final int VIEWTYPE_VIDEO_MY = 7;// 视频:我发送的
	private static final int VIEWTYPE_VIDEO = 8;// 视频:别人发送的

	private static final int VIEWTYPE_MAP_MY = 9;// 位置:我发送的
	private static final int VIEWTYPE_MAP = 10;// 位置:别人发送的
	
	private static final int EMPTY = 0;

	private View rootView;// 显示大图所用的根视图
	private AlertDialog.Builder builder;

	private ChatMessage longMessage;

	private XtomVoicePlayer voicePlayer;
	/**
	 * Stored as given and read again on every getCount, getItemViewType and getView call, so
	 * changes to the list show up after notifyDataSetChanged.
	 */
	private List<Message> messages;
	private Handler handler = new Handler();
	private int currentAdItem = 0;

	private XtomListView listView;
	private Activity activity;
	
	/**
	 * JSON text with "name" and "avatar" keys, parsed again each time one of the user's own rows
	 * is bound.
	 */
	String sendMyInfo;
	/**
	 * Read once in the constructor and compared with each message's sender id to split the user's
	 * own rows from other people's rows.
	 */
	String userId;

	public RongCloudChatAdapter(XtomListView listView, Activity activity,
			List<Message> messages,String sendMyInfo,View rootView, EditText replyEdit) {
		super(activity);
		this.listView = listView;
		this.activity = activity;
		this.messages = messages;
		this.sendMyInfo = sendMyInfo;
		this.rootView = rootView;
		this.replyEdit = replyEdit;
		// The id is captured here only, so row types keep following the user who was current when
		// the adapter was built.
		userId = DyhApplication.getInstance().getUser().getId();

		// The same placeholder drawable is set for both loading and failure, so avatars and images
		// show it until a download finishes or when it fails.
		bitmapUtils = new BitmapUtils(activity);
		bitmapUtils.configDefaultLoadingImage(R.drawable.diaochangmoren);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.diaochangmoren);
		
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, giving zero rows.
		return messages != null ? messages.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// getView reads messages directly by position, so nothing here depends on getItem or
		// getItemId.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Maps a message to a view type. For example, the user's own ImageMessage gives 3 and another
	 * person's VoiceMessage gives 6. The sender id must be non-null because equals is called on
	 * it.
	 */
	@Override
	public int getItemViewType(int position) {
		// Any content class not matched below, in either branch, ends up with this starting value.
		// The video constants 7 and 8 are never returned.
		int result = VIEWTYPE_TEXT_MY;
		Message message = messages.get(position);
		String fromjid = message.getSenderUserId();
		MessageContent content = message.getContent();
		if (fromjid.equals(userId)) {
			// 我发送的
			if (content instanceof TextMessage) {
				result = VIEWTYPE_TEXT_MY;
			} else if (content instanceof ImageMessage) {
				result = VIEWTYPE_IMAGE_MY;
			} else if (content instanceof VoiceMessage) {
				result = VIEWTYPE_VOICE_MY;
			}else if (content instanceof LocationMessage) {
				result = VIEWTYPE_MAP_MY;
			}
		} else {
			// 别人发送的
			if (content instanceof TextMessage) {
				result = VIEWTYPE_TEXT;
			} else if (content instanceof ImageMessage) {
				result = VIEWTYPE_IMAGE;
			} else if (content instanceof VoiceMessage) {
				result = VIEWTYPE_VOICE;
			}else if (content instanceof LocationMessage) {
				result = VIEWTYPE_MAP;
			}
		}
		return result;
	}

	@Override
	public int getViewTypeCount() {
		// ListView needs every type to fall in the range 0 to count minus one. The largest type
		// returned is 10, so the count must be at least 11.
		return 11;
	}

	/**
	 * Works in two passes. The first switch gets a holder for the row's type, either by inflating
	 * a new row or by reading the tag of a reused one. The second switch writes this message's
	 * data and click listeners into that holder.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder1 holder1=null;
		ViewHolder2 holder2=null;
		ViewHolder3 holder3=null;
		ViewHolder4 holder4=null;
		ViewHolder5 holder5=null;
		ViewHolder6 holder6=null;
		ViewHolder7 holder7=null;
		ViewHolder8 holder8=null;
		int type = getItemViewType(position);
		LayoutInflater inflater = LayoutInflater.from(activity);
		// New rows are inflated with a null parent and keep their holder in the view tag. ListView
		// only passes back a convertView created for the same view type, so each cast in the else
		// branch matches the holder type stored for that type.
		if (convertView == null) {
			switch (type) {
			case VIEWTYPE_TEXT_MY:// 文字我发送
				convertView = inflater.inflate(R.layout.listitem_chat_text_my,
						null);
				holder1=new ViewHolder1();
				holder1.content1 = (TextView) convertView.findViewById(R.id.content);
				holder1.message1 = (TextView) convertView.findViewById(R.id.message);
				holder1.avatar1 = (ImageView) convertView.findViewById(R.id.avatar);
				holder1.nickname1 = (TextView) convertView.findViewById(R.id.nickname);
				holder1.time1 = (TextView) convertView.findViewById(R.id.time);
				holder1.regdate1 = (TextView) convertView.findViewById(R.id.regdate);
				holder1.messageStatus1=(TextView) convertView.findViewById(R.id.messageStatus);
				convertView.setTag(holder1);
				break;
			case VIEWTYPE_IMAGE_MY:// 图片我发送
				convertView = inflater.inflate(
						R.layout.listitem_chat_image_my, null);
				holder3=new ViewHolder3();
				holder3.content3 = (TextView) convertView.findViewById(R.id.content);
				holder3.avatar3 = (ImageView) convertView.findViewById(R.id.avatar);
				holder3.nickname3 = (TextView) convertView.findViewById(R.id.nickname);
				holder3.time3= (TextView) convertView.findViewById(R.id.time);
				holder3.imageview3= (ImageView) convertView.findViewById(R.id.imageview);
				holder3.regdate3 = (TextView) convertView.findViewById(R.id.regdate);
				holder3.messageStatus3=(TextView) convertView.findViewById(R.id.messageStatus);
				convertView.setTag(holder3);
				break;
			case VIEWTYPE_VOICE_MY:// 音频我发送
				convertView = inflater.inflate(R.layout.listitem_chat_voice_my,
						null);
				holder5=new ViewHolder5();
				holder5.avatar5 = (ImageView) convertView.findViewById(R.id.avatar);
				holder5.nickname5= (TextView) convertView.findViewById(R.id.nickname);
				holder5.soundbar5 = (ImageView) convertView.findViewById(R.id.soundbar);
				holder5.duration5 = (TextView) convertView.findViewById(R.id.duration);
				holder5.voicecontent5 = convertView.findViewById(R.id.voicecontent5);
				holder5.regdate5= (TextView) convertView.findViewById(R.id.regdate);
				holder5.messageStatus5=(TextView) convertView.findViewById(R.id.messageStatus);
				convertView.setTag(holder5);
				break;
			case VIEWTYPE_TEXT:// 文字别人发送
				convertView = inflater.inflate(R.layout.listitem_chat_text,
						null);
				holder2=new ViewHolder2();
				holder2.content2 = (TextView) convertView.findViewById(R.id.content);
				holder2.avatar2 = (ImageView) convertView.findViewById(R.id.avatar);
				holder2.nickname2 = (TextView) convertView.findViewById(R.id.nickname);
				holder2.time2= (TextView) convertView.findViewById(R.id.time);
				holder2.regdate2 = (TextView) convertView.findViewById(R.id.regdate);
				holder2.messagtip= (TextView) convertView.findViewById(R.id.messagtip);
				holder2.allmessage= convertView.findViewById(R.id.allmessage);
				convertView.setTag(holder2);
				break;
			case VIEWTYPE_IMAGE:// 图片别人发送
				convertView = inflater.inflate(
						R.layout.listitem_chat_image, null);
				holder4=new ViewHolder4();
				holder4.content4 = (TextView) convertView.findViewById(R.id.content);
				holder4.avatar4= (ImageView) convertView.findViewById(R.id.avatar);
				holder4.nickname4= (TextView) convertView.findViewById(R.id.nickname);
				holder4.time4 = (TextView) convertView.findViewById(R.id.time);
				holder4.imageview4= (ImageView) convertView.findViewById(R.id.imageview);
				holder4.regdate4 = (TextView) convertView.findViewById(R.id.regdate);
				convertView.setTag(holder4);
				break;
			case VIEWTYPE_VOICE:// 音频别人发送
				convertView = inflater.inflate(R.layout.listitem_chat_voice,
						null);
				holder6=new ViewHolder6();
				holder6.avatar6 = (ImageView) convertView.findViewById(R.id.avatar);
				holder6.nickname6= (TextView) convertView.findViewById(R.id.nickname);
				holder6.soundbar6= (SoundProgressBar) convertView.findViewById(R.id.soundbar);
				holder6.duration6 = (TextView) convertView.findViewById(R.id.duration);
				holder6.voicecontent6 = convertView.findViewById(R.id.voicecontent);
				holder6.regdate6= (TextView) convertView.findViewById(R.id.regdate);
				holder6.biaozhi6= (TextView) convertView.findViewById(R.id.biaozhi);
				convertView.setTag(holder6);
				break;
			case VIEWTYPE_MAP_MY:// 位置我发送
				convertView = inflater.inflate(R.layout.listitem_chat_map_my,
						null);
				holder7=new ViewHolder7();
				
				holder7.avatar7 = (ImageView) convertView.findViewById(R.id.avatar);
				holder7.nickname7= (TextView) convertView.findViewById(R.id.nickname);
				holder7.imageview7= (ImageView) convertView.findViewById(R.id.imageview);
				holder7.mapaddress7= (TextView) convertView.findViewById(R.id.mapaddress);
				holder7.regdate7= (TextView) convertView.findViewById(R.id.regdate);
				holder7.messageStatus7=(TextView) convertView.findViewById(R.id.messageStatus);
				
				convertView.setTag(holder7);
				break;
				
			case VIEWTYPE_MAP:// 位置别人发送
				convertView = inflater.inflate(R.layout.listitem_chat_map,
						null);
				holder8=new ViewHolder8();
				holder8.avatar8 = (ImageView) convertView.findViewById(R.id.avatar);
				holder8.nickname8= (TextView) convertView.findViewById(R.id.nickname);
				holder8.imageview8= (ImageView) convertView.findViewById(R.id.imageview);
				holder8.mapaddress8= (TextView) convertView.findViewById(R.id.mapaddress);
				holder8.regdate8= (TextView) convertView.findViewById(R.id.regdate);
				
				convertView.setTag(holder8);
				break;
				
			default:
				break;
			}
		} else {
			switch (type) {
			case VIEWTYPE_TEXT_MY:// 文字我发送
				holder1= (ViewHolder1) convertView.getTag();
				break;
			case VIEWTYPE_IMAGE_MY:// 图片我发送
				holder3= (ViewHolder3) convertView.getTag();
				break;
			case VIEWTYPE_VOICE_MY:// 音频我发送
				holder5= (ViewHolder5) convertView.getTag();
				break;
			case VIEWTYPE_TEXT:// 文字别人发送
				holder2= (ViewHolder2) convertView.getTag();
				break;
			case VIEWTYPE_IMAGE:// 图片别人发送
				holder4= (ViewHolder4) convertView.getTag();
				break;
			case VIEWTYPE_VOICE:// 音频别人发送
				holder6= (ViewHolder6) convertView.getTag();
				break;
			case VIEWTYPE_MAP_MY:// 位置我发送
				holder7= (ViewHolder7) convertView.getTag();
				break;
			case VIEWTYPE_MAP:// 位置别人发送
				holder8= (ViewHolder8) convertView.getTag();
				break;
			default:
				break;
			}

		}
		// Rows are recycled, so each branch must set every view it shows and replace every
		// listener. Otherwise a row would keep text or handlers from the message it showed before.
		switch (type) {
		case VIEWTYPE_TEXT_MY:// 文字我发送
			
			final String senderUserId1;
			
			try {
				// If the JSON fails to parse or lacks a key, the exception is printed, and the
				// avatar and nickname keep whatever this recycled row showed last.
				JSONObject jsonObject=new JSONObject(sendMyInfo);
				String name1=jsonObject.getString("name");
				String avatar1=jsonObject.getString("avatar");
				bitmapUtils.display(holder1.avatar1, avatar1);
				 holder1.nickname1.setText(name1);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Message message = messages.get(position);
			SentStatus sentStatus = message.getSentStatus();
			// Both branches set visibility, because a recycled row may still be showing the
			// failure tip from an earlier failed message.
			if (sentStatus == SentStatus.FAILED) {
				holder1.messageStatus1.setVisibility(View.VISIBLE);
				holder1.messageStatus1.setText("信息发送失败!");
			} else {
				holder1.messageStatus1.setVisibility(View.GONE);
			}
			MessageContent content = message.getContent();
			
		
			// Content that is not a TextMessage also falls back to this type and shows as empty text.
			String content2=content instanceof TextMessage ? ((TextMessage) content).getContent() : "";
			// A LinkMovementMethod is needed for any clickable spans in the text to react to taps.
			holder1.content1.setMovementMethod(LinkMovementMethod.getInstance());
			holder1.content1.setText(content2);
			
			long  receivedTime=message.getReceivedTime();
			long  sentTime=message.getSentTime();
			
			// The sent time in epoch milliseconds is first turned into "yyyy-MM-dd HH:mm:ss" text
			// by changeLongToDate, and that text is passed to DyhUtil.TransTimeIOS for display.
			// The received time is read but only the sent time is shown.
			String transTimeChat=DyhUtil.TransTimeIOS(changeLongToDate(sentTime));
			
			holder1.regdate1.setText(transTimeChat);
		
			senderUserId1 = message.getSenderUserId();

			// The listener captures the final sender id of the message being bound, so a tap opens
			// ClientInfoActivity with that id under the "id" extra.
			holder1.avatar1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent aIt1 = new Intent(mContext,
							ClientInfoActivity.class);
					aIt1.putExtra("id", senderUserId1);
					mContext.startActivity(aIt1);
				}
			});
			
			
			break;
			
			
		case VIEWTYPE_TEXT:// 文字别人发送
			
			final String senderUserId2;
			Message message1 = messages.get(position);
			MessageContent content1 = message1.getContent();
			// The cast matches because type 2 is chosen only for TextMessage content.
			TextMessage textMessage=((TextMessage) content1);
			
			// extra is JSON holding name, avatar and an optional join_id. When extra is null, the
			// default avatar and an empty nickname are shown.
			String extra=textMessage.getExtra();
			String join_id = null;
			
			if (extra!=null) {
				try {
					JSONObject jsonObject=new JSONObject(extra);
					String name2=jsonObject.getString("name");
					String avatar2=jsonObject.getString("avatar");
					// join_id is optional, so has() is checked before reading it, because
					// getString throws on a missing key. "name" and "avatar" are read first and
					// are required: if either is missing, the catch skips join_id and it stays
					// null.
					if(jsonObject.has("join_id")){
						join_id=jsonObject.getString("join_id");
					}
					bitmapUtils.display(holder2.avatar2, avatar2);
					holder2.nickname2.setText(name2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				holder2.avatar2.setImageResource(R.drawable.diaochangmoren);
				holder2.nickname2.setText("");
			}
			final String content21=textMessage.getContent();
			// The span step further down reads back whatever text this call leaves in content2.
			HemaUtil.SetMessageTextView(mContext,  holder2.content2,  content21);
			
			long  receivedTime2=message1.getReceivedTime();
			long  sentTime2=message1.getSentTime();
			String transTimeChat2=DyhUtil.TransTimeIOS(changeLongToDate(sentTime2));
			
			holder2.regdate2.setText(transTimeChat2);
			senderUserId2 = message1.getSenderUserId();
			
			// Without join_id, the message bubble is shown and the tip line is hidden.
			holder2.allmessage.setVisibility(View.VISIBLE);
			holder2.messagtip.setVisibility(View.GONE);
			// The tip line replaces the bubble only when join_id is present and the sender id is
			// the literal "8". The tip then shows the fixed greeting when join_id equals the
			// current user's id, and the message text otherwise.
			if (join_id!=null) {
				
				if(senderUserId2.equals("8")){
					holder2.messagtip.setVisibility(View.VISIBLE);
					holder2.allmessage.setVisibility(View.GONE);
					if (join_id.equals(userId)) {
						holder2.messagtip.setText("你已经是群成员了，快和大家打个招呼吧！");
					}else {
						holder2.messagtip.setText(content21);
					}
				}else {
					holder2.allmessage.setVisibility(View.VISIBLE);
					holder2.messagtip.setVisibility(View.GONE);
				}
				
			}
			holder2.avatar2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent aIt1 = new Intent(mContext,
							ClientInfoActivity.class);
					aIt1.putExtra("id", senderUserId2);
					mContext.startActivity(aIt1);
				}
			});
			
			// Set again after the text is filled, so that the ClickableSpan added below gets taps.
			holder2.content2.setMovementMethod(LinkMovementMethod.getInstance());
			
		
			// Applied only when the content holds the phrase and the view's text is already a
			// Spannable. The span runs from the first "使用手册" to the end of content21. For a
			// 13-character content whose "使用手册" starts at index 9, both spans cover 9 to 13. The
			// indices come from content21, so they line up only while the view's text has the same
			// characters.
			if (content21.indexOf("或者查看使用手册")!=-1) {
				CharSequence charSequence = holder2.content2.getText();
				if (charSequence instanceof Spannable) {
					SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(charSequence);
					spannableStringBuilder.setSpan(new ClickableSpan() {
						
						@Override
						public void onClick(View widget) {
							Intent hyIntent=new Intent(mContext, PlayBlogWebViewActivity.class);
							hyIntent.putExtra("name", "使用手册");
							hyIntent.putExtra("url", "http://www.anglers.example/admin/index.php?m=home&c=update&a=instruction");
							mContext.startActivity(hyIntent);
						}
					}, content21.indexOf("使用手册"),content21.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#49BEED")), content21.indexOf("使用手册"), content21.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder2.content2.setText(spannableStringBuilder);
				}
			}
			
			break;
		case VIEWTYPE_IMAGE_MY:// 图片我发送
			
			final String senderUserId3;
			
			try {
				JSONObject jsonObject=new JSONObject(sendMyInfo);
				String name1=jsonObject.getString("name");
				String avatar1=jsonObject.getString("avatar");
				bitmapUtils.display(holder3.avatar3, avatar1);
				 holder3.nickname3.setText(name1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			

			Message message2 = messages.get(position);
			SentStatus sentStatus3 = message2.getSentStatus();
			if (sentStatus3 == SentStatus.FAILED) {
				holder3.messageStatus3.setVisibility(View.VISIBLE);
				holder3.messageStatus3.setText("信息发送失败!");
			} else {
				holder3.messageStatus3.setVisibility(View.GONE);
			}
			long  receivedTime3=message2.getReceivedTime();
			long  sentTime3=message2.getSentTime();
			String transTimeChat3=DyhUtil.TransTimeIOS(changeLongToDate(sentTime3));
		
			holder3.regdate3.setText(transTimeChat3);
			
			MessageContent content3 = message2.getContent();

			// The cast matches because type 3 is chosen only for ImageMessage content.
			final Uri remoteUri3 = ((ImageMessage) content3).getRemoteUri();
			Uri thumUri = ((ImageMessage) content3).getThumUri();
			Log.d("thumUri.toString()", thumUri.toString()+"");

			// Without a remote Uri the placeholder is shown, and the tap handler below returns
			// early, so there is nothing to enlarge.
			if (remoteUri3 != null) {
				bitmapUtils.display(holder3.imageview3, remoteUri3.toString());
			} else {
				holder3.imageview3.setImageResource(R.drawable.diaochangmoren);
			}
			
			holder3.imageview3.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (remoteUri3 == null) {
								return;
							}
							// The large image view is shown over rootView before its URL is set.
							// Then the soft keyboard is hidden using the decor view's window
							// token. peekDecorView can return null, which is why the hide step is
							// guarded.
							ShowLargeImageView mView = new ShowLargeImageView(
									activity, rootView);
							mView.show();
							mView.setImageURL(remoteUri3.toString());
							View view = activity.getWindow().peekDecorView();
							if (view != null) {
								InputMethodManager inputmanger = (InputMethodManager) activity
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								inputmanger.hideSoftInputFromWindow(
										view.getWindowToken(), 0);
							}
						}
					});

			senderUserId3 = message2.getSenderUserId();
			
			holder3.avatar3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent aIt1 = new Intent(mContext,
							ClientInfoActivity.class);
					aIt1.putExtra("id", senderUserId3);
					mContext.startActivity(aIt1);
				}
			});
			break;
			
			
		case VIEWTYPE_IMAGE:// 图片别人发送
			final String senderUserId4;
			
			Message message4 = messages.get(position);
			
			long  receivedTime4=message4.getReceivedTime();
			long  sentTime4=message4.getSentTime();
			String transTimeChat4=DyhUtil.TransTimeIOS(changeLongToDate(sentTime4));
			
			holder4.regdate4.setText(transTimeChat4);
			
			MessageContent content4 = message4.getContent();
			ImageMessage imageMessage=(ImageMessage) content4;
			String extra4=imageMessage.getExtra();
			// When extra is null, nothing is reset, so the avatar and nickname stay as this row
			// last showed them.
			if (extra4!=null) {
				try {
					JSONObject jsonObject=new JSONObject(extra4);
					String name2=jsonObject.getString("name");
					String avatar2=jsonObject.getString("avatar");
					bitmapUtils.display(holder4.avatar4, avatar2);
					holder4.nickname4.setText(name2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			
			Uri thumUri4 =imageMessage .getThumUri();
			final Uri remoteUri4 =imageMessage.getRemoteUri();	
			// The remote image is loaded directly. The thumbnail Uri is read but not used for
			// display.
			bitmapUtils.display(holder4.imageview4, remoteUri4.toString());
			holder4.imageview4.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							ShowLargeImageView mView = new ShowLargeImageView(
									activity, rootView);
							mView.show();

							mView.setImageURL(remoteUri4.toString());
							View view = activity.getWindow().peekDecorView();
							if (view != null) {
								InputMethodManager inputmanger = (InputMethodManager) activity
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								inputmanger.hideSoftInputFromWindow(
										view.getWindowToken(), 0);
							}
						}
					});

			senderUserId4 = message4.getSenderUserId();
			
			holder4.avatar4.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent aIt1 = new Intent(mContext,
							ClientInfoActivity.class);
					aIt1.putExtra("id", senderUserId4);
					mContext.startActivity(aIt1);
				}
			});
			break;
		case VIEWTYPE_VOICE_MY:// 音频我发送
			
			// Skipped entirely when sendMyInfo is null, leaving the row's previous avatar and
			// nickname.
			if (sendMyInfo!=null) {
				try {
					JSONObject jsonObject=new JSONObject(sendMyInfo);
					String name1=jsonObject.getString("name");
					String avatar1=jsonObject.getString("avatar");
					bitmapUtils.display(holder5.avatar5, avatar1);
					holder5.nickname5.setText(name1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			
			Message message5 = messages.get(position);
			SentStatus sentStatus5 = message5.getSentStatus();
			if (sentStatus5 == SentStatus.FAILED) {
				holder5.messageStatus5.setVisibility(View.VISIBLE);
				holder5.messageStatus5.setText("信息发送失败!");
			} else {
				holder5.messageStatus5.setVisibility(View.GONE);
			}
			
			long  receivedTime5=message5.getReceivedTime();
			long  sentTime5=message5.getSentTime();
	
			String transTimeChat5=DyhUtil.TransTimeIOS(changeLongToDate(sentTime5));
			holder5.regdate5.setText(transTimeChat5);
			
			MessageContent content5 = message5.getContent();
			 VoiceMessage voiceMessage5=(VoiceMessage) content5;
			 // duration5 is a field, so it holds the value of whichever own voice row was bound
			 // last. A duration of 7 is shown as 7''.
			 duration5 = voiceMessage5.getDuration();
			holder5.duration5.setText(new StringBuilder().append(duration5)
					.append("''").toString());
			final Uri uri5 = voiceMessage5.getUri();
			
			Log.d("uri", uri5.toString());
			
			
			holder5.voicecontent5.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					try {
						// mPlayer is one player shared by every row and by onClick. Any player
						// still held is released first, so a new player is built with the tapped
						// message's Uri.
						releasePlayer();
						// After releasePlayer this is always null, so each tap builds a new player
						// for uri5. prepare() is the blocking form and returns only once the
						// source is ready to start.
						if (mPlayer == null) {
							mPlayer = new MediaPlayer();
							// 设置播放结束时监听
							mPlayer.setOnCompletionListener( new OnCompletionListener() {
								public void onCompletion( MediaPlayer mp ) {
									// Releasing the player and clearing the field on completion frees
									// it as soon as playback ends.
									mPlayer.release();
									mPlayer = null;
									// Stops the shared animation only when one has been set on the
									// field.
									if (fightnimation != null) {
										fightnimation.stop();
									}
								}
							} );
								
							mPlayer.setDataSource(uri5.toString());
							mPlayer.prepare();
						}
						mPlayer.start();
						
					} catch (Exception e) {
						// Any failure in setting the source, preparing or starting releases the
						// player before the toast, so the next tap starts from a null player.
						releasePlayer();
						XtomToastUtil.showShortToast(
								activity, "文件损坏,播放失败.");
						log_i("播放失败");
					}

				}
			});
			
			final String senderUserId5 = message5.getSenderUserId();
			
			holder5.avatar5.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent aIt1 = new Intent(mContext,
							ClientInfoActivity.class);
					aIt1.putExtra("id", senderUserId5);
					mContext.startActivity(aIt1);
				}
			});
			
			break;
			
		case VIEWTYPE_VOICE:// 音频别人发送
			final String senderUserId6;
			Message message6 = messages.get(position);
			// The unread marker is shown until the message's received status reports it as read.
			final Message.ReceivedStatus receivedStatus = message6.getReceivedStatus();
			if (receivedStatus.isRead()) {
				holder6.biaozhi6.setVisibility(View.INVISIBLE);
			}else {
				holder6.biaozhi6.setVisibility(View.VISIBLE);
			}
			
			long  receivedTime6=message6.getReceivedTime();
			long  sentTime6=message6.getSentTime();
			
			String transTimeChat6=DyhUtil.TransTimeIOS(changeLongToDate(sentTime6));
			holder6.regdate6.setText(transTimeChat6);
			MessageContent content6 = message6.getContent();
			VoiceMessage voiceMessage6=(VoiceMessage) content6;
			String extra6=voiceMessage6.getExtra();
			if (extra6!=null) {
				try {
					JSONObject jsonObject=new JSONObject(extra6);
					String name2=jsonObject.getString("name");
					String avatar2=jsonObject.getString("avatar");
					bitmapUtils.display(holder6.avatar6, avatar2);
					holder6.nickname6.setText(name2);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			final int duration6 = voiceMessage6.getDuration();
			holder6.duration6.setText(new StringBuilder().append(duration6)
					.append("''").toString());
			
			final Uri uri6 = voiceMessage6.getUri();
		
			holder6.voicecontent6.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
						// The message is marked read before playback is tried, so even a failed
						// playback clears the marker. notifyDataSetChanged rebinds the rows, which
						// hides it.
						receivedStatus.setRead();				
						notifyDataSetChanged();	
					
					try {
						releasePlayer();
						if (mPlayer == null) {
							mPlayer = new MediaPlayer();
							// 设置播放结束时监听
							mPlayer.setOnCompletionListener( new OnCompletionListener() {
								public void onCompletion( MediaPlayer mp ) {
									// Releasing on completion and clearing the field lets the next
									// tap build a new player.
									mPlayer.release();
									mPlayer = null;
									
								}
							} );
								
							mPlayer.setDataSource(uri6.toString());
							mPlayer.prepare();
							Log.d("我已经准备哈了", "66666666");
						}
						mPlayer.start();
						
					} catch (Exception e) {
						releasePlayer();
						XtomToastUtil.showShortToast(
								activity, "文件损坏,播放失败.");
						log_i("播放失败");
					}

				}
			});
			
			
			
			senderUserId6 = message6.getSenderUserId();
			
			holder6.avatar6.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent aIt1 = new Intent(mContext,
							ClientInfoActivity.class);
					aIt1.putExtra("id", senderUserId6);
					mContext.startActivity(aIt1);
				}
			});
			
			break;
			
			
		case VIEWTYPE_MAP_MY:// 位置我发送
			
		final String senderUserId7;
			
			if (sendMyInfo!=null) {
				try {
					JSONObject jsonObject=new JSONObject(sendMyInfo);
					String name1=jsonObject.getString("name");
					String avatar1=jsonObject.getString("avatar");
					bitmapUtils.display(holder7.avatar7, avatar1);
					holder7.nickname7.setText(name1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			
			Message message7 = messages.get(position);
			Message.SentStatus sentStatus7 = message7.getSentStatus();
			if (sentStatus7 == SentStatus.FAILED) {
				holder7.messageStatus7.setVisibility(View.VISIBLE);
				holder7.messageStatus7.setText("信息发送失败!");
			} else {
				holder7.messageStatus7.setVisibility(View.GONE);
			}
			
			long  receivedTime7=message7.getReceivedTime();
			long  sentTime7=message7.getSentTime();
			String transTimeChat7=DyhUtil.TransTimeIOS(changeLongToDate(sentTime7));
			holder7.regdate7.setText(transTimeChat7);
			MessageContent content7 = message7.getContent();
			
			
			// The cast matches because type 9 is chosen only for LocationMessage content.
			LocationMessage locationMessage7=(LocationMessage) content7;
			Uri imgUri7 = locationMessage7.getImgUri();
			// With no image Uri, the default placeholder is shown as the map thumbnail.
			if (imgUri7!=null) {
				bitmapUtils.display(holder7.imageview7, imgUri7.toString());
			} else {
				holder7.imageview7.setImageResource(R.drawable.diaochangmoren);
			}
		
			final String  poi7=locationMessage7.getPoi();
			holder7.mapaddress7.setText(poi7);
			// Latitude and longitude are passed to the map screen as strings by appending "", so
			// 31.2 becomes "31.2". The point of interest text is passed as "toaddress".
			final double lng7=locationMessage7.getLng();
			final double lat7=locationMessage7.getLat(); 
			
			Log.d("lng+lat:", lng7+":"+lat7);
			holder7.imageview7.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mContext,ShowMessageMapActivity.class);
					intent.putExtra("lat", lat7+"");
					intent.putExtra("lng", lng7+"");
					intent.putExtra("comefrom", "0");
					intent.putExtra("toaddress", poi7);
					activity.startActivity(intent);
					
				}
			});
			
			
			senderUserId7 = message7.getSenderUserId();
			
			holder7.avatar7.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent aIt1 = new Intent(mContext,
							ClientInfoActivity.class);
					aIt1.putExtra("id", senderUserId7);
					mContext.startActivity(aIt1);
				}
			});
			
			break;
			
			
		case VIEWTYPE_MAP:// 位置别人发送
			
			Message message8 = messages.get(position);
			
			long  receivedTime8=message8.getReceivedTime();
			long  sentTime8=message8.getSentTime();
			String transTimeChat8=DyhUtil.TransTimeIOS(changeLongToDate(sentTime8));
			holder8.regdate8.setText(transTimeChat8);
			MessageContent content8 = message8.getContent();
			
			LocationMessage locationMessage8=(LocationMessage) content8;
			String extra8 = locationMessage8.getExtra();
			if (extra8!=null) {
				try {
					JSONObject jsonObject=new JSONObject(extra8);
					String name2=jsonObject.getString("name");
					String avatar2=jsonObject.getString("avatar");
					bitmapUtils.display(holder8.avatar8, avatar2);
					holder8.nickname8.setText(name2);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			Uri imgUri8=locationMessage8.getImgUri();
			// A null image Uri here leaves the thumbnail that this recycled row last showed.
			if (imgUri8!=null) {
				bitmapUtils.display(holder8.imageview8, imgUri8.toString());
			}
			
			final String  poi8=locationMessage8.getPoi();
			holder8.mapaddress8.setText(poi8);
			
			final double lng8=locationMessage8.getLng();
			final double lat8=locationMessage8.getLat(); 
			
			holder8.imageview8.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same extras as the user's own location row, so both open the map screen the
					// same way.
					Intent intent=new Intent(mContext,ShowMessageMapActivity.class);
					intent.putExtra("lat", lat8+"");
					intent.putExtra("lng", lng8+"");
					intent.putExtra("toaddress", poi8);
					intent.putExtra("comefrom", "0");
					activity.startActivity(intent);
					
				}
			});
			
			
			
			
			final String senderUserId8 = message8.getSenderUserId();

			holder8.avatar8.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent aIt1 = new Intent(mContext,ClientInfoActivity.class);
					aIt1.putExtra("id", senderUserId8);
					mContext.startActivity(aIt1);
				}
			});
			
			break;
			
		default:
			
			break;

		}
		return convertView;

	}
	
	private MediaPlayer mPlayer;

	/**
	 * Safe to call repeatedly. It releases the player only when one exists and always leaves the
	 * field null, which the voice handlers test to decide whether to build a new player.
	 */
	private void releasePlayer() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}
	/**
	 * long时间转换成String yyyy-MM-dd HH:mm:ss
	 * 
	 * @param time 传入的long时间
	 * @return String yyyy-MM-dd HH:mm:ss格式时间
	 */
	public String changeLongToDate(long time) {
		// A new formatter is made on each call and uses the device's default time zone and locale.
		// For example, 0 in a UTC zone gives "1970-01-01 00:00:00".
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(time);
		String format = df.format(date);
		return format;
	}

	/**
	 * long时间转换成String yyyyMMddHHmmss
	 * 
	 * @param time 传入的long时间
	 * @return String yyyyMMddHHmmss格式时间
	 */
	public String changeLongToString(long time) {
		// Uses the same default zone as changeLongToDate. For example, 0 in a UTC zone gives
		// "19700101000000".
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date(time);
		String format = df.format(date);
		return format;
	}

	/**
	 * Each holder class caches the child views found when its layout is inflated, so a reused row
	 * can be rebound without searching the view tree again.
	 */
	class ViewHolder1{//----文本－发送的
		TextView content1;
		TextView message1;
		ImageView avatar1;
		TextView nickname1;
		TextView time1;
		TextView regdate1;
		TextView messageStatus1;
	}
	class ViewHolder2{//---文本－别人的
		TextView content2;
		ImageView avatar2;
		TextView nickname2;
		TextView time2;
		TextView regdate2;
		TextView messagtip;
		View allmessage;
	}
	class ViewHolder3{//---图片－发送的
		TextView content3;
		TextView message3;
		ImageView avatar3;
		TextView nickname3;
		TextView time3;
		TextView regdate3;
		ImageView imageview3;
		TextView messageStatus3;
	}
	class ViewHolder4{//---图片－别人的
		TextView content4;
		ImageView avatar4;
		TextView nickname4;
		TextView time4;
		TextView regdate4;
		ImageView imageview4;
	}
	class ViewHolder5{//---语音－发送的
		TextView content3;
		TextView message3;
		ImageView avatar5;
		TextView nickname5;
		TextView time3;
		TextView regdate5;
		ImageView imageview3;
		ImageView soundbar5;
		TextView duration5;
		TextView messageStatus5;
		View voicecontent5;
	}
	class ViewHolder6{//---语音－别人的
		TextView content4;
		ImageView avatar6;
		TextView nickname6;
		TextView time4;
		TextView regdate6;
		ImageView imageview4;
		SoundProgressBar soundbar6;
		TextView duration6;
		TextView biaozhi6;
		View voicecontent6;
	}
	
	class ViewHolder7{//---位置－发
		ImageView avatar7;
		TextView nickname7;
		TextView regdate7;
		ImageView imageview7;
		TextView mapaddress7;
		TextView messageStatus7;
	}
	
	class ViewHolder8{//---位置-别人
		ImageView avatar8;
		TextView nickname8;
		TextView regdate8;
		ImageView imageview8;
		TextView mapaddress8;
	}
	
	
	EditText replyEdit;
	
	BitmapUtils bitmapUtils;
	/**
	 * Written by every bind of an own voice row and used for the duration label.
	 */
	int duration5;
	/**
	 * Stopped by the own voice row's completion listener when it is non-null.
	 */
	AnimationDrawable fightnimation;
	/**
	 * Returning false leaves long clicks unconsumed, so they go on to default handling.
	 */
	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.voicecontent5:
			
			final VoiceMessage voiceMessage=(VoiceMessage) v.getTag(R.id.TAG);
			Uri uri = voiceMessage.getUri();
			Log.d("uri------", uri.toString());
			final SoundProgressBar soundbar=(SoundProgressBar) v.getTag();
			try {
				if (mPlayer == null) {
					mPlayer = new MediaPlayer();
					// 设置播放结束时监听
					mPlayer.setOnCompletionListener( new OnCompletionListener() {
						public void onCompletion( MediaPlayer mp ) {
							mPlayer.release();
							mPlayer = null;
							
						}
					} );
						
					mPlayer.setDataSource(uri.toString());
					mPlayer.prepare();
					Log.d("我已经准备哈了", "我已经准备哈了");
				}
				mPlayer.start();
															
				soundbar.setImageResource(R.drawable.chat_sound_my_1);
				AnimationDrawable animationDrawable=(AnimationDrawable) soundbar.getDrawable();
				animationDrawable.start();
				
			} catch (Exception e) {
				XtomToastUtil.showShortToast(
						activity, "文件损坏,播放失败.");
				log_i("播放失败");
			}
			break;
		default:
			break;
		}
	}

}
