/*
 * Searches the RongIM conversation list, read once when the screen opens, by the display name
 * stored in each conversation's latest message extra. Typing only mirrors the query into textWord.
 * Tapping textWord runs refreshData, which refills contactSearchs and either shows the matches
 * through SearchNewsAdapter or a "nothing found" dialog. The network callbacks do nothing here.
 * checkCount separately tallies unread numbers from counts, skipping group ids found in
 * GroupDBHelper.
 */
package com.welvatro.dyh;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvatro.dyh.adapter.SearchNewsAdapter;
import com.welvatro.dyh.db.GroupDBHelper;
import com.welvatro.dyh.model.ContactSearch;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.view.ContactAddPopupMenu;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.chat.FirPagCount;
import com.welvatro.hm_FrameWork.chat.FirPagDBClient;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class SearchNewsActivity extends DyhActivity implements TextView.OnEditorActionListener{
	private EditText edittext;
	private Button right;
	private View bottom;
	private TextView textWord;
	private ImageButton contactadd;
	private RadioGroup contact121;
	private TextView titleText;
	private ImageButton titleRight;
	private XtomRefreshLoadmoreLayout layout;
	private XtomListView listView;
	private ContactAddPopupMenu popupMenu;
	private ProgressBar progressBar;
	private int unreadCount;
	private View divider;
	/**
	 * Read only by checkCount; each entry carries an unread count string and a group id.
	 */
	private ArrayList<FirPagCount> counts = new ArrayList<FirPagCount>();
	private GroupDBHelper dbHelper;
	private FirPagDBClient firPagDBClient;
	private User user;
	private String keyword;
	private SearchNewsAdapter adapter;
	/**
	 * A snapshot taken in onCreate and not reloaded while the screen is open, so conversations
	 * that arrive later are not searched until the screen is reopened. It is null when the client
	 * returns null, which the textWord click handler checks.
	 */
	List<Conversation> conversationList;
	/**
	 * The same list instance is handed to the adapter, so refreshData refills it in place and only
	 * needs notifyDataSetChanged after the first search.
	 */
	ArrayList<ContactSearch> contactSearchs = new ArrayList<ContactSearch>();
	TextView tongxunlu1, xiaoxi1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_searchnews);
		super.onCreate(savedInstanceState);
		user = DyhApplication.getInstance().getUser();
		getConversationList();
		
	}
	public void getConversationList()
	{
		conversationList = RongIMClient.getInstance().getConversationList();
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
	}
	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		
	}

	@Override
	protected void findView() {
		edittext = (EditText) findViewById(R.id.edittext);
		right = (Button) findViewById(R.id.button_title_right);
		bottom = findViewById(R.id.bottom);
		textWord = (TextView) findViewById(R.id.textWord);
		divider = findViewById(R.id.divider);
		// Alpha 0 makes only the background of bottom transparent; its child views still draw.
		bottom.getBackground().setAlpha(0);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		listView = (XtomListView) findViewById(R.id.listview);
	}
	
	@Override
	protected void getExras() {
	}
	@Override
	protected void setListener() {
		right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Editor actions go to onEditorAction, which returns false, so the keyboard action keeps
		// its default behaviour and starts no search.
		edittext.setOnEditorActionListener(this);
		//监听Edittext 内容是否改变
		edittext.addTextChangedListener(new TextWatcher() {
			
			// Typing "张" shows "张" in textWord and the divider. Clearing the text empties textWord
			// and makes the divider INVISIBLE, so the row keeps its space in the layout.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(s.length() > 0)
				{
					textWord.setText(s);
					divider.setVisibility(View.VISIBLE);
				}
				else
				{
					textWord.setText("");
					divider.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {	
			}
		});
		
		// The search runs only on this tap, never while typing, and a tap on an empty textWord
		// does nothing.
		textWord.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				String str = textWord.getText().toString();
				if(str.length() > 0)
				{
					if(conversationList == null)
					{
						showTextDialog("没有搜索到相关信息");
					}
					else
					{
						refreshData(str);
					}	
				}
			}
		});
		
	}
	/**
	 * A conversation matches when its display name contains the query as a case-sensitive
	 * substring. For example, the query "三" matches "张三". Matches replace what contactSearchs held.
	 */
	public void refreshData(String news)
	{
		// Cleared first so matches from the previous query do not stay in the adapter's list.
		contactSearchs.clear();
		//遍历所有的会话,把名称匹配的会话封装进contactSearchs
		for(int i = 0; i < conversationList.size(); i++)
		{
			Conversation conversation = conversationList.get(i);
			//获取会话类型,"private" 代表的是人对人会话,"group" 代表的是群组会话
			String type = conversation.getConversationType().getName(); 
			//获取最后一条信息,处理TextMessage ImageMessage VoiceMessage LocationMessage四种类型
			MessageContent lastMessage = conversation.getLatestMessage();
			String targetId = conversation.getTargetId();
			String userid = conversation.getSenderUserId();
			//如果是人对人会话,根据会话中的User信息匹配会话用户或好友名称
			if(type.equals("private"))
			{	
				// The branch depends on whether the latest message was sent by the current user.
				// Own messages are read with the keys targetName and targetAvatar, and the other
				// side's messages with name and avatar.
				if(user.getId().equals(userid))
				{
					// Only these four message classes can match. The preview is the text content
					// for a text message, and a fixed bracketed label for image, voice and
					// location messages.
					if(lastMessage instanceof TextMessage)
					{
						TextMessage textMessage = (TextMessage)lastMessage;
						String content = textMessage.getContent();
						String str = textMessage.getExtra();
						try {
							// A null extra becomes "{}". getString then throws JSONException for
							// the missing key, which is caught and printed, and that conversation
							// is skipped. Both keys must be present for a conversation to match.
							JSONObject json = new JSONObject(str == null ? "{}" : str);
							String name = json.getString("targetName");
							String avatar = json.getString("targetAvatar");
							if(name.indexOf(news) != -1)
							{
								ContactSearch contactSearch = new ContactSearch(name, avatar, type,targetId,content);
								contactSearchs.add(contactSearch);	
							}	
						} catch (JSONException e) {
							e.printStackTrace();
						}	
					}
					else if(lastMessage instanceof ImageMessage)
					{
						ImageMessage imageMessage = (ImageMessage)lastMessage;
						String str = imageMessage.getExtra();
						try {
							JSONObject json = new JSONObject(str == null ? "{}" : str);
							String name = json.getString("targetName");
							String avatar = json.getString("targetAvatar");
							if(name.indexOf(news) != -1)
							{
								ContactSearch contactSearch = new ContactSearch(name, avatar, type,targetId,"[图片]");
								contactSearchs.add(contactSearch);	
							}	
						} catch (JSONException e) {
							e.printStackTrace();
						}	
					}
					else if(lastMessage instanceof VoiceMessage)
					{
						VoiceMessage voiceMessage = (VoiceMessage)lastMessage;
						String str = voiceMessage.getExtra();
						try {
							JSONObject json = new JSONObject(str == null ? "{}" : str);
							String name = json.getString("targetName");
							String avatar = json.getString("targetAvatar");
							if(name.indexOf(news) != -1)
							{
								ContactSearch contactSearch = new ContactSearch(name, avatar, type,targetId,"[语音]");
								contactSearchs.add(contactSearch);	
							}	
						} catch (JSONException e) {
							e.printStackTrace();
						}							
					}
					else if(lastMessage instanceof LocationMessage)
					{
						LocationMessage locationMessage = (LocationMessage)lastMessage;
						String str = locationMessage.getExtra();
						try {
							JSONObject json = new JSONObject(str == null ? "{}" : str);
							String name = json.getString("targetName");
							String avatar = json.getString("targetAvatar");
							if(name.indexOf(news) != -1)
							{
								ContactSearch contactSearch = new ContactSearch(name, avatar, type,targetId,"[位置]");
								contactSearchs.add(contactSearch);	
							}	
						} catch (JSONException e) {
							e.printStackTrace();
						}							
					}
				}	
				else
				{
					//对方消息
					if(lastMessage instanceof TextMessage)
					{
						TextMessage textMessage = (TextMessage)lastMessage;
						String content = textMessage.getContent();
						String str = textMessage.getExtra();
						// For messages from the other side, a null extra skips the conversation
						// before any parsing.
						if(str != null)
						{
							try 
							{
								JSONObject json = new JSONObject(str == null ? "{}" : str);
								// In these received-message branches the name comes from the
								// "name" key, not "targetName".
								String name = json.getString("name");
								String avatar = json.getString("avatar");
								if(name.indexOf(news) != -1)
								{
									ContactSearch contactSearch = new ContactSearch(name, avatar, type,targetId,content);
									contactSearchs.add(contactSearch);	
								}	
							} 
							catch (JSONException e) 
							{
								e.printStackTrace();
							}	
						}
						
					}
					else if(lastMessage instanceof ImageMessage)
					{
						ImageMessage imageMessage = (ImageMessage)lastMessage;
						String str = imageMessage.getExtra();
						if(str != null)
						{
							try {
								JSONObject json = new JSONObject(str == null ? "{}" : str);
								String name = json.getString("name");
								String avatar = json.getString("avatar");
								if(name.indexOf(news) != -1)
								{
									ContactSearch contactSearch = new ContactSearch(name, avatar, type,targetId,"[图片]");
									contactSearchs.add(contactSearch);	
								}	
							} catch (JSONException e) {
								e.printStackTrace();
							}	
						}
						
					}
					else if(lastMessage instanceof VoiceMessage)
					{
						VoiceMessage voiceMessage = (VoiceMessage)lastMessage;
						String str = voiceMessage.getExtra();
						if(str != null)
						{

							try {
								JSONObject json = new JSONObject(str == null ? "{}" : str);
								String name = json.getString("name");
								String avatar = json.getString("avatar");
								if(name.indexOf(news) != -1)
								{
									ContactSearch contactSearch = new ContactSearch(name, avatar, type,targetId,"[语音]");
									contactSearchs.add(contactSearch);	
								}	
							} catch (JSONException e) {
								e.printStackTrace();
							}								
						}
						
					}
					else if(lastMessage instanceof LocationMessage)
					{
						LocationMessage locationMessage = (LocationMessage)lastMessage;
						String str = locationMessage.getExtra();
						if(str != null)
						{
							try {
								JSONObject json = new JSONObject(str == null ? "{}" : str);
								String name = json.getString("name");
								String avatar = json.getString("avatar");
								if(name.indexOf(news) != -1)
								{
									ContactSearch contactSearch = new ContactSearch(name, avatar, type,targetId,"[位置]");
									contactSearchs.add(contactSearch);	
								}	
							} catch (JSONException e) {
								e.printStackTrace();
							}															
						}
					}
				}
			}
			//群组会话,根据群名称匹配
			else if(type.equals("group"))
			{
				// Group conversations always read targetName and targetAvatar, whoever sent the
				// latest message; there is no sender check here.
				if(lastMessage instanceof TextMessage)
				{
					TextMessage textMessage = (TextMessage)lastMessage;
					String content = textMessage.getContent();
					String str = textMessage.getExtra();
					try {
						JSONObject json = new JSONObject(str == null ? "{}" : str);
						String name = json.getString("targetName");
						String avatar = json.getString("targetAvatar");
						if(name.indexOf(news) != -1)
						{
							ContactSearch contactSearch = new ContactSearch(name, avatar, type,targetId,content);
							contactSearchs.add(contactSearch);	
						}	
					} catch (JSONException e) {
						e.printStackTrace();
					}	
				}
				else if(lastMessage instanceof ImageMessage)
				{
					ImageMessage imageMessage = (ImageMessage)lastMessage;
					String str = imageMessage.getExtra();
					try {
						JSONObject json = new JSONObject(str == null ? "{}" : str);
						String name = json.getString("targetName");
						String avatar = json.getString("targetAvatar");
						if(name.indexOf(news) != -1)
						{
							ContactSearch contactSearch = new ContactSearch(name, avatar, type,targetId,"[图片]");
							contactSearchs.add(contactSearch);	
						}	
					} catch (JSONException e) {
						e.printStackTrace();
					}	
				}
				else if(lastMessage instanceof VoiceMessage)
				{
					VoiceMessage voiceMessage = (VoiceMessage)lastMessage;
					String str = voiceMessage.getExtra();
					try {
						JSONObject json = new JSONObject(str == null ? "{}" : str);
						String name = json.getString("targetName");
						String avatar = json.getString("targetAvatar");
						if(name.indexOf(news) != -1)
						{
							ContactSearch contactSearch = new ContactSearch(name, avatar, type,targetId,"[语音]");
							contactSearchs.add(contactSearch);	
						}	
					} catch (JSONException e) {
						e.printStackTrace();
					}								
				}
				else if(lastMessage instanceof LocationMessage)
				{
					LocationMessage locationMessage = (LocationMessage)lastMessage;
					String str = locationMessage.getExtra();
					try {
						JSONObject json = new JSONObject(str == null ? "{}" : str);
						String name = json.getString("targetName");
						String avatar = json.getString("targetAvatar");
						if(name.indexOf(news) != -1)
						{
							ContactSearch contactSearch = new ContactSearch(name, avatar, type,targetId,"[位置]");
							contactSearchs.add(contactSearch);	
						}	
					} catch (JSONException e) {
						e.printStackTrace();
					}															
				}		
			}
		}
		// The adapter is created on the first search that finds something and reused afterwards.
		// For example, if a first query finds 2 matches, the adapter is created. If the next query
		// finds 0, the cleared list is redrawn empty and the dialog is shown. If the very first
		// query finds nothing, no adapter is set and only the dialog appears.
		if(contactSearchs!=null&&contactSearchs.size()!=0){
			if(adapter==null){
				adapter=new SearchNewsAdapter(contactSearchs, SearchNewsActivity.this);
				listView.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}else{
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
			showTextDialog("没有搜索到相关信息");
		}
	}
	/**
	 * Sums the unread numbers from counts into countNum; a count that fails to parse adds 0.
	 * Entries whose dxgroupid isNull reports or that equal "0" always add their number. Other
	 * entries add only when their group id is absent from GroupDBHelper. For example, entries
	 * ("3", "0"), ("5", g1 stored) and ("x", g2 not stored) give 3 + 0 + 0 = 3.
	 */
	public void checkCount()
	{
		int countNum =0;
		for(FirPagCount count : counts) 
		{
			int num = 0;
			try {
				num = Integer.parseInt(count.getcount());
			} catch (Exception e) {
			}
			String dxgroupid = count.getdxgroupid();
			if (isNull(dxgroupid)||"0".equals(dxgroupid))
			{
				countNum = countNum + num;
			} 
			else {
				if(dbHelper==null)
				{
					// Created lazily on the first entry with a real group id and reused for later
					// entries and calls.
					dbHelper = new GroupDBHelper(mContext);
				}
				// 已屏蔽的群组不计入未读数
				boolean isExist = dbHelper.isExist(count.getdxgroupid());
				if(!isExist)
				{
					countNum = countNum + num;
				}
			}
		}
	}
	/**
	 * Returning false leaves every editor action unconsumed.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
	}
}
