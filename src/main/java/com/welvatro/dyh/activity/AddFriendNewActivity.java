/*
 * Shows which of the phone's contacts can be added as friends, and sends friend requests. On
 * creation it reads every contact row that has a number into two matching name and number lists.
 * It sends them as one joined string in a mobile-list request, and the reply fills the list shown
 * through AddFriendAdapter. A search screen can narrow the contacts by name before the request is
 * sent again. The base-class network callbacks drive the progress dialogs, the refresh layout and
 * the result dialogs. showShare opens a ShareSDK share dialog that uses a cached copy of the app
 * icon as its image.
 */
package com.welvatro.dyh.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.SearchPhoneNumActivity;
import com.welvatro.dyh.adapter.AddFriendAdapter;
import com.welvatro.dyh.model.Mobile;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import xtom.frame.XtomActivityManager;
import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class AddFriendNewActivity extends DyhActivity{
	private ImageButton titleLeft;
    private TextView titleText;
    private Button titleRight;
    private ImageButton button_search;
    private XtomRefreshLoadmoreLayout layout;
    private ProgressBar progressBar;
    private XtomListView listView;
    private AddFriendAdapter adapter;
    private User user;
    /**
     * Names and numbers are added in pairs, so the same index in both lists refers to one contact;
     * listToString depends on this.
     */
    private  ArrayList<String> mContactsName = new ArrayList<String>();
    private  ArrayList<String> mContactsNumber = new ArrayList<String>();
    /**
     * Rows returned by the server, handed to the adapter by freshData; its contents are replaced
     * rather than the list itself.
     */
    private ArrayList<Mobile> mobiles = new ArrayList<Mobile>();
    /**
     * These indexes match the order of the two-column projection used in both contact queries:
     * display name first, then number.
     */
    private static final  int PHONES_DISPLAY_NAME_INDEX = 0;
    private static final  int PHONES_NUMBER_INDEX = 1;
    private String keytype;//   1显示跳过按钮，否则显示搜索按钮
    private OnekeyShare oks;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_addfriendnew);
		super.onCreate(savedInstanceState);
	    ShareSDK.initSDK(this);
		user = DyhApplication.getInstance().getUser();
		// The contact lists must be filled before getmobilelistdata checks whether they are empty.
		getPhoneContacts();
		getmobilelistdata();
	}
	@Override
	protected void onDestroy() {
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}
	/**
	 * 请求添加好友
	 */
	public void friendAdd(String friendid){
		// On success, callBackForServerSuccess sets is_check to "1" on the adapter's mobile field
		// and redraws the list.
		getNetWorker().friendAdd(user.getToken(),friendid,"1");						
	}
	/**
	 * 通信录列表
	 */
	private void getmobilelistdata() {
		// With no numbers, no request is sent; freshData still runs so the list gets an adapter
		// and shows its empty text.
		if (mContactsNumber.size() == 0) {
			XtomToastUtil.showShortToast(mContext, "通讯录为空!");
			progressBar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			layout.refreshSuccess();
			freshData();
		} else {
			String mobilenumber = listToString(mContactsNumber,mContactsName);
			Log.d("mobilenumber", mobilenumber);
			getNetWorker().mobileList(user.getToken(), mobilenumber);
		}
	}


	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case FRIEND_ADD://请求添加好友
			showProgressDialog("正在发送请求");
			break;
		case MOBILE_LIST://通信录列表
			showProgressDialog("正在获取通讯录信息");
			break;

		default:
			break;
		}
	}
	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation information=(DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case FRIEND_ADD://请求添加好友
			cancelProgressDialog();
			break;
		case MOBILE_LIST://通信录列表
			cancelProgressDialog();
			break;
		default:
			break;
		}

	}


	@SuppressWarnings("unchecked")
	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information=(DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case FRIEND_ADD://请求添加好友
			// Updates whatever row the adapter's mobile field points to, not a row found from the
			// request.
			adapter.mobile.setIs_check("1");
			adapter.notifyDataSetChanged();
			showTextDialog("请求发送成功，请耐心等待。");
			break; 
		case MOBILE_LIST://通信录列表
			progressBar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			layout.refreshSuccess();
			HemaArrayResult<Mobile> mResult = (HemaArrayResult<Mobile>) baseResult;
			ArrayList<Mobile> cMobiles = mResult.getObjects();
			// Clearing and refilling keeps the same list object that freshData gave the adapter,
			// so notifyDataSetChanged shows the new rows.
			mobiles.clear();
			mobiles.addAll(cMobiles);
			freshData();
			// Load-more stays off because the whole contact set comes back in one reply.
			layout.setLoadmoreable(false);
			break;
		default:
			break;
		}

	}

	/**
	 * 刷新界面
	 */
	private void freshData() {
		// The adapter is created only once; later calls just redraw it over the updated mobiles
		// list.
		if (adapter == null) {
			adapter = new AddFriendAdapter(this,mobiles,listView);
			adapter.setEmptyString("通讯录为空");
			listView.setAdapter(adapter);
		} else {
			adapter.setEmptyString("通讯录为空");
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information=(DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case FRIEND_ADD://请求添加好友
			showTextDialog("请求发送失败。");
			break;
		case MOBILE_LIST://通信录列表
			// Ends the pull-to-refresh state; showing the server's message, not a fixed text,
			// tells the user why the list failed.
			layout.refreshFailed();
			showTextDialog(baseResult.getMsg());
			break;
		default:
			break;
		}

	}
	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask,
			int failedType) {
		DyhHttpInformation information=(DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case FRIEND_ADD://请求添加好友
			showTextDialog("请求发送失败。");
			break;
		case MOBILE_LIST://通信录列表
			layout.refreshFailed();
			showTextDialog("获取数据失败");
			break;
		default:
			break;
		}

	}
	@Override
	protected void findView() {
	    titleText = (TextView) findViewById(R.id.text_title);
	    titleLeft = (ImageButton) findViewById(R.id.button_title_left);
	    titleRight = (Button) findViewById(R.id.button_title_right);
		button_search =(ImageButton) findViewById(R.id.button_search);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		listView = (XtomListView) findViewById(R.id.listview);
	}
	@Override
	protected void getExras() {
		keytype = mIntent.getStringExtra("keytype");
	}
	@Override
	protected void setListener() {
		titleText.setText("添加好友");
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// In "1" mode the skip button closes every activity in the manager and opens TabActivity
		// with change set to "1". In any other mode the search button opens SearchPhoneNumActivity
		// for result code 1, which onActivityResult handles.
		if("1".equals(keytype)){
			titleRight.setVisibility(View.VISIBLE);
			button_search.setVisibility(View.GONE);
			titleRight.setText("跳过");
		    titleRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					XtomActivityManager.finishAll();
					Intent tIt = new Intent(mContext, TabActivity.class);
					tIt.putExtra("change", "1");
					startActivity(tIt);
				}
			});
		}else{
			titleRight.setVisibility(View.GONE);
			button_search.setVisibility(View.VISIBLE);
			button_search.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, SearchPhoneNumActivity.class);
					startActivityForResult(intent,1);
				}
			});
		}
		layout.setOnStartListener(new StartListener());
		// Only pull-to-refresh is used; onStartLoadmore in StartListener does nothing.
		layout.setLoadmoreable(false);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 // Cancelled searches leave the current list and request as they are.
		 if (resultCode == Activity.RESULT_OK) {	 
				switch (requestCode) {
				case 1:
					String key = data.getStringExtra("key");
					// The search result replaces the full contact lists. A later pull-to-refresh
					// calls getPhoneContacts and brings back every contact.
					mContactsNumber.clear();
					mContactsName.clear();
					ContentResolver resolver = getContentResolver(); 
					Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
													 null, null, null); 
				     if (phoneCursor != null) { 
				         while (phoneCursor.moveToNext()) { 
				        	 String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				             if (!TextUtils.isEmpty(phoneNumber)) { 
				            	 String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX); 
				            	 int indexOf = contactName.indexOf(key);
				            	Log.d("indexOf", indexOf+"");
				                 // Keeps only contacts whose display name contains the search key
				                 // as a substring.
				                 if(contactName.indexOf(key) != -1){
				                	mContactsName.add(contactName);
					                // Removes everything except digits and '+', so "(010)
					                // 555-1234" becomes "0105551234".
					                phoneNumber=phoneNumber.replaceAll("[^0-9+]","");
					                mContactsNumber.add(phoneNumber);
				                 }
				             }  
				         }
				         phoneCursor.close(); 
				     } 
				     // Unlike getmobilelistdata, this sends the request even when nothing matched,
				     // as an empty string.
				     String mobilenumber = listToString(mContactsNumber,mContactsName);
					 Log.d("mobilenumber", mobilenumber);
					getNetWorker().mobileList(user.getToken(), mobilenumber);
					break;
				default:
					break;
				}
		 }
	}
	private void getPhoneContacts() { 
		mContactsNumber.clear();
		mContactsName.clear();
        ContentResolver resolver = getContentResolver(); 
    	Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
    			null, null, null); 
        if (phoneCursor != null) { 
            while (phoneCursor.moveToNext()) { 
            	String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                // Rows with an empty number are skipped, and the name is added only with its
                // number, so the two lists stay the same length.
                if (!TextUtils.isEmpty(phoneNumber)) { 
                	String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX); 
                	mContactsName.add(contactName);
	                phoneNumber=phoneNumber.replaceAll("[^0-9+]","");
	                mContactsNumber.add(phoneNumber);
                }  
            }
            phoneCursor.close(); 
        } 
    } 
	private class StartListener implements
	XtomRefreshLoadmoreLayout.OnStartListener {
		@Override
		public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
			// Reloads the full contacts first, so the refresh resends all of them and not just the
			// last search result.
			getPhoneContacts();
			getmobilelistdata();
		}
		@Override
		public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {

		}
	}
	/**
	 * Joins each pair as name|number, separated by commas. For example, names [Ann, Bo] with
	 * numbers [123, 456] give "Ann|123,Bo|456". An empty list gives an empty string, and only a
	 * null number list gives null. names must have at least as many entries as stringList.
	 */
	public String listToString(ArrayList<String> stringList,ArrayList<String> names){  
	    if (stringList==null) {  
	        return null;  
	    }  
	    StringBuilder result=new StringBuilder();  
	    boolean flag=false;  
	    for (int i = 0; i < stringList.size(); i++) {  
	        if (flag) {  
	            result.append(",");  
	        }else {  
	            flag=true;  
	        }  
	        result.append(names.get(i)+"|"+stringList.get(i));  
	    }  
	    return result.toString();  
	}
	public void showShare(String type) {
		String url = "http://www.app-share.example/download/mobile/index.php";
		oks = new OnekeyShare();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher,
				getString(R.string.app_name));
		// title标题
		oks.setTitle("钓友汇");
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText("我在钓友汇，我叫"+user.getNickname()+"，让我们相约钓点，惊喜爆护。");
		// initImagePath is called twice here. The second call finds the icon file already there
		// and returns the same path without writing it again.
		oks.setImagePath(initImagePath());
		oks.setFilePath(initImagePath());
		oks.setImageUrl("");
		oks.setUrl(url);
		oks.setSiteUrl(url);
		// The location is set only when lat and lng are stored; they must then be number strings.
		String lat = XtomSharedPreferencesUtil.get(mContext, "lat");
		String lng = XtomSharedPreferencesUtil.get(mContext, "lng");
		if (!isNull(lat) && !isNull(lng)) {
			oks.setLatitude(Float.valueOf(lat));
			oks.setLongitude(Float.valueOf(lng));
		}
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		// 令编辑页面显示为Dialog模式
		oks.setDialogMode();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// Type "1" hides QQ and QZone. Any other value hides both WeChat platforms.
		if("1".equals(type)){
			oks.addHiddenPlatform(QQ.NAME);
			oks.addHiddenPlatform(QZone.NAME);
		}else{
			oks.addHiddenPlatform(Wechat.NAME);
			oks.addHiddenPlatform(WechatMoments.NAME);
		}
		oks.show(mContext);
	}
	/**
	 * Copies the launcher icon as a full-quality PNG to images/icon.png under the cache directory,
	 * writing it only when the file does not exist yet. Any Throwable is printed and makes the
	 * method return null, which is passed to both share path setters as it is.
	 */
	private String initImagePath() {
		String imagePath = null;
		try {
			String cachePath_internal = XtomFileUtil.getCacheDir(mContext)
					+ "/images/";
			File dirFile = new File(cachePath_internal);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			imagePath = cachePath_internal + "icon.png";
			File file = new File(imagePath);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_launcher);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			}

		} catch (Throwable t) {
			t.printStackTrace();
			imagePath = null;
		}
		log_i("imagePath=" + imagePath);
		return imagePath;
	}
}
