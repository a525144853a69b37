/*
 * Binds a list of chat messages to a ListView, one row per message, with eight row layouts chosen
 * by sender (the logged-in user or another party) and by content kind (text, image, voice or
 * video), plus a single placeholder row when the list is empty. Each time the data changes, the
 * adapter first decides which rows show a timestamp and then refreshes. getView builds a view
 * holder once per inflated row and fills it on every bind; image and avatar downloads are queued
 * on the list view by position. Clicks retry failed sends, open profiles, images and videos, or
 * toggle voice playback through one shared player. Long presses offer deletion from both the local
 * store and the list.
 */
package com.welvatro.dyh.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.DyhImageTask;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.videoplayer.PlayActivity;
import com.welvatro.dyh.view.SoundProgressBar;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.HemaUtil;
import com.welvatro.hm_FrameWork.chat.ChatConfig;
import com.welvatro.hm_FrameWork.chat.ChatDBClient;
import com.welvatro.hm_FrameWork.chat.ChatMessage;
import com.welvatro.hm_FrameWork.view.ShowLargeImageView;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import xtom.frame.fileload.XtomFileDownLoader;
import xtom.frame.image.load.XtomImageTask;
import xtom.frame.media.XtomVoicePlayer;
import xtom.frame.util.XtomImageUtil;
import xtom.frame.util.XtomTimeUtil;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;

public class ChatPrivateAdapter extends HemaAdapter implements
		View.OnClickListener, View.OnLongClickListener {

	/**
	 * View type ids. EMPTY is the placeholder row; the eight message types are consecutive,
	 * running from 1 to 8, so getViewTypeCount must stay above the largest of them.
	 */
	private static final int EMPTY = 0;
	private static final int VIEWTYPE_TEXT_MY = 1;
	private static final int VIEWTYPE_TEXT = VIEWTYPE_TEXT_MY + 1;
	private static final int VIEWTYPE_IMAGE_MY = VIEWTYPE_TEXT + 1;
	private static final int VIEWTYPE_IMAGE = VIEWTYPE_IMAGE_MY + 1;
	private static final int VIEWTYPE_VOICE_MY = VIEWTYPE_IMAGE + 1;
	private static final int VIEWTYPE_VOICE = VIEWTYPE_VOICE_MY + 1;
	private static final int VIEWTYPE_VIDEO_MY = VIEWTYPE_VOICE + 1;
	private static final int VIEWTYPE_VIDEO = VIEWTYPE_VIDEO_MY + 1;

	/**
	 * Used for the large-image overlay and to build voice players; rootView is the parent handed
	 * to that overlay.
	 */
	private Activity activity;
	private View rootView;
	/**
	 * The caller's list itself; deletions from the long-press dialog remove entries from it
	 * directly.
	 */
	private ArrayList<ChatMessage> messages;
	private XtomListView listView;
	/**
	 * One player shared by all voice rows; it stays null until the first voice row is tapped.
	 */
	private XtomVoicePlayer voicePlayer;

	public ChatPrivateAdapter(Activity activity, View rootView,
			ArrayList<ChatMessage> messages, XtomListView listView) {
		super(activity);
		this.activity = activity;
		this.rootView = rootView;
		this.messages = messages;
		this.listView = listView;
		// Computes the time flags before the first bind, because setDataNormal reads them.
		isTimeVisiable();
	}

	@Override
	public void notifyDataSetChanged() {
		// Recomputes which rows show a time before the list redraws, so that additions and
		// deletions are reflected.
		isTimeVisiable();
		super.notifyDataSetChanged();
	}

	/**
	 * Shows a time on the first message and then only on a message that comes more than 300000 ms
	 * (5 minutes) after the last message that showed one. For 10:00:00, 10:03:00 and 10:06:00, the
	 * first is shown, the second is 180000 ms after it and is hidden, and the third is 360000 ms
	 * after 10:00:00 and is shown. Each gap is measured from the last shown time, not from the row
	 * just before.
	 */
	private void isTimeVisiable() {
		if (messages != null) {
			String front = null;
			for (ChatMessage message : messages) {
				if (front == null) {
					front = message.getRegdatedatetime();
					message.setTimeVisiable(true);
				} else {
					if (doCha(message.getRegdatedatetime(), front) > 300000) {
						front = message.getRegdatedatetime();
						message.setTimeVisiable(true);
					} else {
						message.setTimeVisiable(false);
					}
				}
			}
		}
	}

	/**
	 * Returns time1 minus time2 in milliseconds, with both parsed as "yyyy-MM-dd HH:mm:ss" in the
	 * default locale.
	 */
	private long doCha(String time1, String time2) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		Date d1 = null;
		Date d2 = null;
		try {
			d1 = sdf.parse(time1);
			d2 = sdf.parse(time2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d1.getTime() - d2.getTime();
	}

	@Override
	public int getCount() {
		// An empty list still reports one row, so that the placeholder from getEmptyView can be
		// drawn.
		int count = getListSize();
		if (count == 0) {
			count = 1;
		}
		return count;
	}

	private int getListSize() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public boolean isEmpty() {
		// Reports the real message count, which differs from getCount when the list is empty.
		return getListSize() == 0;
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
		int viewType;
		// getCount returns 1 for an empty list, so position 0 must map to EMPTY rather than index
		// into messages.
		if (isEmpty()) {
			viewType = EMPTY;
		} else {
			ChatMessage message = messages.get(position);
			String from = message.getFromjid();
			String packtype = message.getdxpacktype();
			// A message from ChatConfig.LOGIN_CID gets the "MY" variant. packtype "4" selects
			// video, "3" voice and "2" image, and any other value, null included, falls back to
			// text. So packtype "3" from someone else gives VIEWTYPE_VOICE (6).
			if (from.equals(ChatConfig.LOGIN_CID)) {
				viewType = "4".equals(packtype) ? VIEWTYPE_VIDEO_MY
						: "3".equals(packtype) ? VIEWTYPE_VOICE_MY
								: "2".equals(packtype) ? VIEWTYPE_IMAGE_MY
										: VIEWTYPE_TEXT_MY;
			} else {
				viewType = "4".equals(packtype) ? VIEWTYPE_VIDEO
						: "3".equals(packtype) ? VIEWTYPE_VOICE
								: "2".equals(packtype) ? VIEWTYPE_IMAGE
										: VIEWTYPE_TEXT;
			}
		}
		return viewType;
	}

	@Override
	public int getViewTypeCount() {
		// The number of distinct values getItemViewType can return: EMPTY plus the eight message
		// types.
		return 9;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		// The placeholder is rebuilt on every call and never reuses convertView.
		if (type == EMPTY) {
			return getEmptyView(parent);
		}
		// The ListView only hands back a recycled view of the same view type, so a reused view
		// already carries the matching holder under TAG_VIEWHOLDER.
		if (convertView == null) {
			convertView = getView(type);
		}
		setData(position, type, convertView);
		return convertView;
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("incomplete-switch")
	private View getView(int type) {
		View view = null;
		ViewHolder holder;
		switch (type) {
		case VIEWTYPE_TEXT_MY:
			view = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_chat_text_my, null);
			ViewHolderTextMy holderTextMy = new ViewHolderTextMy();
			findViewTextMy(view, holderTextMy);
			holder = holderTextMy;
			view.setTag(R.id.TAG_VIEWHOLDER, holder);
			break;
		case VIEWTYPE_TEXT:
			view = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_chat_text, null);
			ViewHolderText holderText = new ViewHolderText();
			findViewText(view, holderText);
			holder = holderText;
			view.setTag(R.id.TAG_VIEWHOLDER, holder);
			break;
		case VIEWTYPE_IMAGE_MY:
			view = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_chat_image_my, null);
			ViewHolderImageMy holderImageMy = new ViewHolderImageMy();
			findViewImageMy(view, holderImageMy);
			holder = holderImageMy;
			view.setTag(R.id.TAG_VIEWHOLDER, holder);
			break;
		case VIEWTYPE_IMAGE:
			view = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_chat_image, null);
			ViewHolderImage holderImage = new ViewHolderImage();
			findViewImage(view, holderImage);
			holder = holderImage;
			view.setTag(R.id.TAG_VIEWHOLDER, holder);
			break;
		case VIEWTYPE_VOICE_MY:
			view = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_chat_voice_my, null);
			ViewHolderVoiceMy holderVoiceMy = new ViewHolderVoiceMy();
			findViewVoiceMy(view, holderVoiceMy);
			holder = holderVoiceMy;
			view.setTag(R.id.TAG_VIEWHOLDER, holder);
			break;
		case VIEWTYPE_VOICE:
			view = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_chat_voice, null);
			ViewHolderVoice holderVoice = new ViewHolderVoice();
			findViewVoice(view, holderVoice);
			holder = holderVoice;
			view.setTag(R.id.TAG_VIEWHOLDER, holder);
			break;
		case VIEWTYPE_VIDEO_MY:
			view = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_chat_video_my, null);
			ViewHolderVideoMy holderVideoMy = new ViewHolderVideoMy();
			findViewVideoMy(view, holderVideoMy);
			holder = holderVideoMy;
			view.setTag(R.id.TAG_VIEWHOLDER, holder);
			break;
		case VIEWTYPE_VIDEO:
			view = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_chat_video, null);
			ViewHolderVideo holderVideo = new ViewHolderVideo();
			findViewVideo(view, holderVideo);
			holder = holderVideo;
			view.setTag(R.id.TAG_VIEWHOLDER, holder);
			break;
		}
		return view;
	}

	/**
	 * Base marker type, so that both getView and setData can hold any holder in one variable.
	 */
	private static class ViewHolder {
	}

	/**
	 * Fields shared by every row: time header, avatar, nickname, the extra label and the send
	 * time.
	 */
	private static class ViewHolderNormal extends ViewHolder {
		TextView time;
		ImageView avatar;
		TextView nickname;
		TextView worker;
		TextView regdate;
	}

	/**
	 * Own-message rows add a sending spinner and a retry button.
	 */
	private static class ViewHolderNormalMy extends ViewHolderNormal {
		ProgressBar progressBar;
		ImageButton failed;
	}

	private static class ViewHolderTextMy extends ViewHolderNormalMy {
		TextView content;
		TextView message;
	}

	private static class ViewHolderImageMy extends ViewHolderNormalMy {
		View content;
		ImageView imageview;
		TextView message;
	}

	private static class ViewHolderVoiceMy extends ViewHolderNormalMy {
		View content;
		SoundProgressBar soundbar;
		TextView duration;
		TextView message;
	}

	private static class ViewHolderVideoMy extends ViewHolderNormalMy {
		View content;
		TextView duration;
		TextView message;
	}

	private static class ViewHolderText extends ViewHolderNormal {
		TextView content;
	}

	private static class ViewHolderImage extends ViewHolderNormal {
		View content;
		ImageView imageview;
	}

	private static class ViewHolderVoice extends ViewHolderNormal {
		View content;
		SoundProgressBar soundbar;
		TextView duration;
	}

	private static class ViewHolderVideo extends ViewHolderNormal {
		View content;
		TextView duration;
	}

	/**
	 * Each findView method first fills the fields it inherits through findViewNormal or
	 * findViewNormalMy, then looks up its own views. A layout missing an id leaves that field
	 * null.
	 */
	private void findViewVideoMy(View view, ViewHolderVideoMy holder) {
		findViewNormalMy(view, holder);
		holder.content = view.findViewById(R.id.videocontent);
		holder.duration = (TextView) view.findViewById(R.id.duration);
		holder.message = (TextView) view.findViewById(R.id.message);
	}

	private void findViewVideo(View view, ViewHolderVideo holder) {
		findViewNormal(view, holder);
		holder.content = view.findViewById(R.id.videocontent);
		holder.duration = (TextView) view.findViewById(R.id.duration);
	}

	private void findViewVoiceMy(View view, ViewHolderVoiceMy holder) {
		findViewNormalMy(view, holder);
		holder.content = view.findViewById(R.id.voicecontent);
		holder.soundbar = (SoundProgressBar) view.findViewById(R.id.soundbar);
		holder.duration = (TextView) view.findViewById(R.id.duration);
		holder.message = (TextView) view.findViewById(R.id.message);
	}

	private void findViewVoice(View view, ViewHolderVoice holder) {
		findViewNormal(view, holder);
		holder.content = view.findViewById(R.id.voicecontent);
		holder.soundbar = (SoundProgressBar) view.findViewById(R.id.soundbar);
		holder.duration = (TextView) view.findViewById(R.id.duration);
	}

	private void findViewImageMy(View view, ViewHolderImageMy holder) {
		findViewNormalMy(view, holder);
		holder.content = view.findViewById(R.id.imagecontent);
		holder.imageview = (ImageView) view.findViewById(R.id.imageview);
		holder.message = (TextView) view.findViewById(R.id.message);
	}

	private void findViewImage(View view, ViewHolderImage holder) {
		findViewNormal(view, holder);
		holder.content = view.findViewById(R.id.imagecontent);
		holder.imageview = (ImageView) view.findViewById(R.id.imageview);
	}

	private void findViewTextMy(View view, ViewHolderTextMy holder) {
		findViewNormalMy(view, holder);
		holder.content = (TextView) view.findViewById(R.id.content);
		holder.message = (TextView) view.findViewById(R.id.message);
	}

	private void findViewText(View view, ViewHolderText holder) {
		findViewNormal(view, holder);
		holder.content = (TextView) view.findViewById(R.id.content);
	}

	private void findViewNormalMy(View view, ViewHolderNormalMy holder) {
		findViewNormal(view, holder);
		holder.progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
		holder.failed = (ImageButton) view.findViewById(R.id.failed);
	}

	private void findViewNormal(View view, ViewHolderNormal holder) {
		holder.time = (TextView) view.findViewById(R.id.time);
		holder.avatar = (ImageView) view.findViewById(R.id.avatar);
		holder.nickname = (TextView) view.findViewById(R.id.nickname);
		holder.worker = (TextView) view.findViewById(R.id.worker);
		holder.regdate = (TextView) view.findViewById(R.id.regdate);
	}

	@SuppressWarnings("incomplete-switch")
	private void setData(int position, int viewtype, View convertView) {
		ViewHolder holder;
		switch (viewtype) {
		case VIEWTYPE_TEXT_MY:
			holder = (ViewHolderTextMy) convertView
					.getTag(R.id.TAG_VIEWHOLDER);
			setDataTextMy(position, (ViewHolderTextMy) holder);
			break;
		case VIEWTYPE_TEXT:
			holder = (ViewHolderText) convertView.getTag(R.id.TAG_VIEWHOLDER);
			setDataText(position, (ViewHolderText) holder);
			break;
		case VIEWTYPE_IMAGE_MY:
			holder = (ViewHolderImageMy) convertView
					.getTag(R.id.TAG_VIEWHOLDER);
			setDataImageMy(position, (ViewHolderImageMy) holder);
			break;
		case VIEWTYPE_IMAGE:
			holder = (ViewHolderImage) convertView.getTag(R.id.TAG_VIEWHOLDER);
			setDataImage(position, (ViewHolderImage) holder);
			break;
		case VIEWTYPE_VOICE_MY:
			holder = (ViewHolderVoiceMy) convertView
					.getTag(R.id.TAG_VIEWHOLDER);
			setDataVoiceMy(position, (ViewHolderVoiceMy) holder);
			break;
		case VIEWTYPE_VOICE:
			holder = (ViewHolderVoice) convertView.getTag(R.id.TAG_VIEWHOLDER);
			setDataVoice(position, (ViewHolderVoice) holder);
			break;
		case VIEWTYPE_VIDEO_MY:
			holder = (ViewHolderVideoMy) convertView
					.getTag(R.id.TAG_VIEWHOLDER);
			setDataVideoMy(position, (ViewHolderVideoMy) holder);
			break;
		case VIEWTYPE_VIDEO:
			holder = (ViewHolderVideo) convertView.getTag(R.id.TAG_VIEWHOLDER);
			setDataVideo(position, (ViewHolderVideo) holder);
			break;
		}
	}

	private void setDataVideoMy(int position, ViewHolderVideoMy holder) {
		ChatMessage message = messages.get(position);
		setDataNormalMy(position, message, holder);
		// The message is stored under R.id.TAG so that onClick and onLongClick can recover it from
		// the tapped view.
		holder.content.setTag(R.id.TAG, message);
		holder.content.setOnLongClickListener(this);
		holder.content.setOnClickListener(this);
		// dxdetail is shown followed by two apostrophes as a duration label; image rows read the
		// same field as the large-image URL.
		holder.duration.setText(message.getdxdetail() + "''");
		// A send status of "3" also reveals the extra message view; the spinner and the retry
		// button are handled in setDataNormalMy.
		if ("3".equals(message.getIssend())) {
			holder.message.setVisibility(View.VISIBLE);
		} else {
			holder.message.setVisibility(View.GONE);
		}
	}

	private void setDataVideo(int position, ViewHolderVideo holder) {
		ChatMessage message = messages.get(position);
		setDataNormal(position, message, holder);
		holder.content.setTag(R.id.TAG, message);
		holder.content.setOnLongClickListener(this);
		holder.content.setOnClickListener(this);
		holder.duration.setText(message.getdxdetail() + "''");
	}

	private void setDataVoiceMy(int position, ViewHolderVoiceMy holder) {
		ChatMessage message = messages.get(position);
		setDataNormalMy(position, message, holder);
		holder.content.setTag(R.id.TAG, message);
		// The unkeyed tag holds the sound bar and the keyed tag holds the message. These are
		// separate slots, and voicePlay reads both.
		holder.content.setTag(holder.soundbar);
		holder.content.setOnLongClickListener(this);
		holder.content.setOnClickListener(this);
		holder.duration.setText(message.getdxdetail() + "''");
		// The animation follows the flag that the player listener sets, so a recycled row stops
		// animating when it shows a message that is not playing.
		if (message.isVoicePlaying()) {
			holder.soundbar.start();
		} else {
			holder.soundbar.stop();
		}
		if ("3".equals(message.getIssend())) {
			holder.message.setVisibility(View.VISIBLE);
		} else {
			holder.message.setVisibility(View.GONE);
		}
	}

	private void setDataVoice(int position, ViewHolderVoice holder) {
		ChatMessage message = messages.get(position);
		setDataNormal(position, message, holder);
		holder.content.setTag(R.id.TAG, message);
		holder.content.setTag(holder.soundbar);
		holder.content.setOnLongClickListener(this);
		holder.content.setOnClickListener(this);
		holder.duration.setText(message.getdxdetail() + "''");
		if (message.isVoicePlaying()) {
			holder.soundbar.start();
		} else {
			holder.soundbar.stop();
		}
	}

	private void setDataImageMy(int position, ViewHolderImageMy holder) {
		ChatMessage message = messages.get(position);
		setDataNormalMy(position, message, holder);
		holder.content.setTag(R.id.TAG, message);
		holder.content.setOnLongClickListener(this);
		holder.content.setOnClickListener(this);
		try {
			String path = message.getStanza();
			URL url = new URL(path);
			XtomImageTask task = new XtomImageTask(holder.imageview, url,
					mContext);
			// Slot 1 on this position is for the picture, kept apart from the avatar queued in
			// slot 0 by setDataNormal.
			listView.addTask(position, 1, task);
		} catch (MalformedURLException e) {
			// A stanza that is not a valid URL clears the picture, so a recycled row does not keep
			// an old image.
			holder.imageview.setImageBitmap(null);
		}
		if ("3".equals(message.getIssend())) {
			holder.message.setVisibility(View.VISIBLE);
		} else {
			holder.message.setVisibility(View.GONE);
		}
	}

	private void setDataImage(int position, ViewHolderImage holder) {
		ChatMessage message = messages.get(position);
		setDataNormal(position, message, holder);
		holder.content.setTag(R.id.TAG, message);
		holder.content.setOnLongClickListener(this);
		holder.content.setOnClickListener(this);
		try {
			String path = message.getStanza();
			URL url = new URL(path);
			XtomImageTask task = new XtomImageTask(holder.imageview, url,
					mContext);
			listView.addTask(position, 1, task);
		} catch (MalformedURLException e) {
			holder.imageview.setImageBitmap(null);
		}
	}

	private void setDataTextMy(int position, ViewHolderTextMy holder) {
		ChatMessage message = messages.get(position);
		setDataNormalMy(position, message, holder);
		// Text rows register only a long-click listener; onClick has no case for R.id.content.
		holder.content.setTag(R.id.TAG, message);
		holder.content.setOnLongClickListener(this);
		// The stanza is rendered through HemaUtil.SetMessageTextView rather than a plain setText.
		HemaUtil.SetMessageTextView(mContext, holder.content,
				message.getStanza());
		if ("3".equals(message.getIssend())) {
			holder.message.setVisibility(View.VISIBLE);
		} else {
			holder.message.setVisibility(View.GONE);
		}
	}

	private void setDataText(int position, ViewHolderText holder) {
		ChatMessage message = messages.get(position);
		setDataNormal(position, message, holder);
		holder.content.setTag(R.id.TAG, message);
		holder.content.setOnLongClickListener(this);
		HemaUtil.SetMessageTextView(mContext, holder.content,
				message.getStanza());
	}

	private void setDataNormalMy(int position, ChatMessage message,
			ViewHolderNormalMy holder) {
		setDataNormal(position, message, holder);
		// Send status "1" hides both controls and "2" shows the spinner. Any other value, null
		// included, shows the retry button with the message as its unkeyed tag, which is what
		// onClick reads.
		if ("1".equals(message.getIssend())) {
			holder.progressBar.setVisibility(View.GONE);
			holder.failed.setVisibility(View.GONE);
		} else if ("2".equals(message.getIssend())) {
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.failed.setVisibility(View.GONE);
		} else {
			holder.progressBar.setVisibility(View.GONE);
			holder.failed.setVisibility(View.VISIBLE);
			holder.failed.setTag(message);
			holder.failed.setOnClickListener(this);
		}
	}

	private void setDataNormal(int position, ChatMessage message,
			ViewHolderNormal holder) {
		// Depends on isTimeVisiable having run since the list last changed.
		if (message.isTimeVisiable()) {
			holder.time.setText(DyhUtil.transTimeChat(message
					.getRegdatedatetime()));
			holder.time.setVisibility(View.VISIBLE);
		} else {
			holder.time.setVisibility(View.GONE);
		}
		try {
			String path = message.getdxavatar();
			URL url = new URL(path);
			// The avatar is loaded round with a 100 px radius and queued in slot 0 for this
			// position.
			DyhImageTask task = new DyhImageTask(holder.avatar, url, mContext);
			task.setRound(true);
			task.setRoundPx(100);
			listView.addTask(position, 0, task);
		} catch (MalformedURLException e) {
			// A missing or invalid avatar URL falls back to the default drawable.
			holder.avatar.setImageResource(R.drawable.default_type);
		}
		holder.avatar.setTag(R.id.TAG, message);
		holder.avatar.setOnClickListener(this);
		String nickname = message.getdxnickname();
		// Names longer than four characters are cut to three plus "...". For example, "Alexander"
		// becomes "Ale..." and "Anna" stays as it is. A null nickname would throw here.
		if (nickname.length() > 4) {
			nickname = nickname.substring(0, 3) + "...";
		}
		holder.nickname.setText(nickname);
		String dxextend = message.getdxextend();
		// The extra label is hidden when isNull reports the value as empty.
		if (isNull(dxextend)) {
			holder.worker.setVisibility(View.GONE);
		} else {
			holder.worker.setVisibility(View.VISIBLE);
			holder.worker.setText(dxextend);
		}

		// The send time is reformatted with a month, day, hour and minute pattern by
		// XtomTimeUtil.TransTime.
		String regdate = XtomTimeUtil.TransTime(message.getRegdatedatetime(),
				"M月d日 HH:mm");
		holder.regdate.setText(regdate);
	}

	@SuppressWarnings("incomplete-switch")
	@Override
	public void onClick(View v) {
		// Dispatches on the id of the tapped view; each row binder sets this adapter as the
		// listener only on the views named in these cases.
		switch (v.getId()) {
		case R.id.failed:// 发送失败的按钮
			ChatMessage failedMessage = (ChatMessage) v.getTag();
			((ChatPrivateActivity) mContext).sendAgain(failedMessage);
			break;
		case R.id.avatar:
			ChatMessage dxavatarMessage = (ChatMessage) v.getTag(R.id.TAG);
			Intent it = new Intent(mContext, ClientInfoActivity.class);
			// Opens the sender's profile, passing the sender id as the "id" extra.
			it.putExtra("id", dxavatarMessage.getFromjid());
			mContext.startActivity(it);
			break;
		case R.id.imagecontent:
			ChatMessage lMessage = (ChatMessage) v.getTag(R.id.TAG);
			// For image messages, dxdetail holds the large-image URL, while the stanza holds the
			// thumbnail loaded in the row.
			String imgurlbig = lMessage.getdxdetail();
			ShowLargeImageView mView = new ShowLargeImageView(activity, rootView);
			mView.show();
			mView.setImageURL(imgurlbig);
			break;
		case R.id.videocontent://播放视频
			ChatMessage videoMessage = (ChatMessage) v.getTag(R.id.TAG);
			Intent videoIntent = new Intent(mContext, PlayActivity.class);
			// The video location travels as the "path" extra.
			videoIntent.putExtra("path", videoMessage.getStanza());
			mContext.startActivity(videoIntent);
			break;
		case R.id.voicecontent:
			voicePlay(v);
			break;
		}
	}

	/**
	 * Tapping the clip already loaded in the player stops it or resumes it. Tapping a different
	 * clip releases the old player and creates a new one whose listener is bound to the new
	 * message and its sound bar. An empty path is ignored.
	 */
	private void voicePlay(View v) {
		ChatMessage voiceMessage = (ChatMessage) v.getTag(R.id.TAG);
		SoundProgressBar soundbar = (SoundProgressBar) v.getTag();
		String path = voiceMessage.getStanza();
		if (isNull(path)) {
			return;
		}
		if (voicePlayer != null) {
			String oldPath = voicePlayer.getPath();
			// On a toggle, the existing listener is kept; it was bound to this same message when
			// that player was created.
			if (path.equals(oldPath)) {
				if (voicePlayer.isPlaying()) {
					voicePlayer.stop();
				} else {
					voicePlayer.start();
				}
			} else {
				voicePlayer.release();
				voicePlayer = new XtomVoicePlayer(activity, path);
				voicePlayer.setXtomVoicePlayListener(new VoicePlayerListener(
						soundbar, voiceMessage));
				voicePlayer.start();
			}
		} else {
			voicePlayer = new XtomVoicePlayer(activity, path);
			voicePlayer.setXtomVoicePlayListener(new VoicePlayerListener(
					soundbar, voiceMessage));
			voicePlayer.start();
		}
	}

	/**
	 * Connects player events to the row: a progress dialog covers the download, and the playing
	 * flag on the message drives the sound bar through notifyDataSetChanged.
	 */
	private class VoicePlayerListener implements
			XtomVoicePlayer.XtomVoicePlayListener {
		SoundProgressBar soundbar;
		ChatMessage message;

		public VoicePlayerListener(SoundProgressBar soundbar,
				ChatMessage message) {
			this.soundbar = soundbar;
			this.message = message;
		}

		@Override
		public void loadStart(XtomVoicePlayer player, XtomFileDownLoader loader) {
			((ChatPrivateActivity) mContext).showProgressDialog("请稍后");
		}

		@Override
		public void loading(XtomVoicePlayer player, XtomFileDownLoader loader) {
		}

		@Override
		public void loadSuccess(XtomVoicePlayer player, XtomFileDownLoader loader) {
			((ChatPrivateActivity) mContext).cancelProgressDialog();
			// Playback begins only once the file has finished downloading.
			player.start();
		}

		@Override
		public void loadFailed(XtomVoicePlayer player, XtomFileDownLoader loader) {
			((ChatPrivateActivity) mContext).cancelProgressDialog();
			XtomToastUtil.showLongToast(mContext, "语音文件缓冲失败");
		}

		@Override
		public void onStart(XtomVoicePlayer player) {
			// The refresh rebinds the voice row, and setDataVoice then starts its sound bar.
			message.setVoicePlaying(true);
			notifyDataSetChanged();
		}

		@Override
		public void onPause(XtomVoicePlayer player) {
		}

		@Override
		public void onPlaying(XtomVoicePlayer player) {
		}

		@Override
		public void onStop(XtomVoicePlayer player) {
			// Stop, completion and error all clear the flag, so the sound bar stops on the next
			// bind.
			message.setVoicePlaying(false);
			notifyDataSetChanged();
		}

		@Override
		public void onComplete(XtomVoicePlayer player) {
			message.setVoicePlaying(false);
			notifyDataSetChanged();
		}

		@Override
		public void onError(XtomVoicePlayer player) {
			message.setVoicePlaying(false);
			notifyDataSetChanged();
			XtomToastUtil.showLongToast(mContext, "语音文件播放失败");
		}

	}

	/**
	 * An image task that rounds each loaded bitmap's corners with a radius of 15 before it is
	 * shown.
	 */
	private class ImageTask extends XtomImageTask {

		public ImageTask(ImageView imageView, URL url, Object context,
				XtomImageTask.Size size) {
			super(imageView, url, context, size);
		}

		@Override
		public void setBitmap(Bitmap bitmap) {
			super.setBitmap(XtomImageUtil.getRoundedCornerBitmap(bitmap, 15));
		}

	}

	/**
	 * The builder is created once and reused. longMessage holds the row most recently long-pressed
	 * and is read when a dialog item is chosen.
	 */
	private AlertDialog.Builder builder;
	private ChatMessage longMessage;

	@Override
	public boolean onLongClick(View v) {
		// Only views tagged under R.id.TAG register this listener, so the message is present here.
		longMessage = (ChatMessage) v.getTag(R.id.TAG);
		showLongDialog();
		return true;
	}

	public void showLongDialog() {
		String title = longMessage.getdxnickname();
		// The builder, and with it the delete listener, is made on the first use only; the title
		// is updated on every call to the current sender's nickname.
		if (builder == null) {
			builder = new AlertDialog.Builder(mContext);
			builder.setTitle(title);
			builder.setItems(R.array.delete, new DialogClickListener());
		}
		builder.setTitle(title);
		builder.show();
	}

	@SuppressWarnings("incomplete-switch")
	private class DialogClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			// Item 0 of R.array.delete removes the message from ChatDBClient and from the shared
			// list, then refreshes, which also recomputes the time headers.
			case 0:
				ChatDBClient client = ChatDBClient.get(mContext);
				client.delete(longMessage);
				messages.remove(longMessage);
				notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Returns null until a voice row has been tapped.
	 */
	public XtomVoicePlayer getVoicePlayer() {
		return voicePlayer;
	}

}
