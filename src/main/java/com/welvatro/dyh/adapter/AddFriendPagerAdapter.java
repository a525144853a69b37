package com.welvatro.dyh.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.DyhNetTaskExecuteListener;
import com.welvatro.dyh.DyhNetWorker;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.AddFriendActivity;
import com.welvatro.dyh.model.Client;
import com.welvatro.dyh.model.Mobile;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.HemaNetWorker;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;
import com.welvatro.hm_FrameWork.view.RefreshLoadmoreLayout;

import java.util.ArrayList;

import xtom.frame.XtomObject;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class AddFriendPagerAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<Params> paramsList;
	
	public static class Params extends XtomObject{
		/**
		 * 查询方式
		 */
		String keytype;
		String keyid;
		boolean isFirstSetPrimary = true;
		public Params(String keytype, String keyid) {
			super();
			this.keytype = keytype;
			this.keyid = keyid;
		}
	}

	public AddFriendPagerAdapter(Context mContext, ArrayList<Params> paramsList) {
		this.context = mContext;
		this.paramsList = paramsList;
		// The user is read once here, and its token is sent with every request made by the pages.
		user = DyhApplication.getInstance().getUser();
	}

	@Override
	public int getCount() {
		return paramsList == null ? 0 : paramsList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so identity is the
		// match.
		return view == object;
	}

	/**
	 * Runs the page's first refresh only the first time that page becomes the current one, so
	 * pages load lazily; the flag lives on the shared Params, so later swipes back to the page
	 * never reload it.
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Params params = paramsList.get(position);
		if(params.isFirstSetPrimary){
			View v = (View) object;
			RefreshLoadmoreLayout layout = (RefreshLoadmoreLayout) v
							.findViewById(R.id.refreshLoadmoreLayout);
			layout.getOnStartListener().onStartRefresh(layout);
			params.isFirstSetPrimary = false;
		}
		super.setPrimaryItem(container, position, object);
	}	

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Reuses the container child at the same index. A page view is inflated, wired to its own
		// net worker and listeners, and added only when no child exists there.
		View v = container.getChildAt(position);
		if (v == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.pageritem_rllistview_progress, null);
			RefreshLoadmoreLayout layout = (RefreshLoadmoreLayout) v
					.findViewById(R.id.refreshLoadmoreLayout);
			Params params = paramsList.get(position);
			DyhNetWorker netWorker = new DyhNetWorker(context);
			netWorker
					.setOnTaskExecuteListener(new OnTaskExecuteListener(context,
							v,params));
			layout.setOnStartListener(new OnStartListener(params, netWorker,v));
			container.addView(v);
		}
		return v;
	}

	private User user;

	/**********************通讯录*******************************/
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	private static final int PHONES_NUMBER_INDEX = 1;
	private ArrayList<String> mContactsName =new ArrayList<String>();
	private ArrayList<String> mContactsNumber = new ArrayList<String>();
	/**
	 * 通讯录好友集合
	 */
	ArrayList<Mobile> mobiles = new ArrayList<Mobile>();
	private class OnStartListener implements XtomRefreshLoadmoreLayout.OnStartListener{
		private XtomListView listView;
		private ProgressBar progressBar;
		private Params params;
		private DyhNetWorker netWorker;
		private XtomRefreshLoadmoreLayout layout;

		public OnStartListener(Params params, DyhNetWorker netWorker, View v) {
			super();
			this.params = params;
			this.netWorker = netWorker;
			layout = (XtomRefreshLoadmoreLayout) v
					.findViewById(R.id.refreshLoadmoreLayout);
			progressBar = (ProgressBar) v.findViewById(R.id.progressbar);
			listView = (XtomListView) layout.findViewById(R.id.listview);
			listView.setDividerHeight(0);
		}
		/**
		 * 得到手机通讯录联系人信息  电话号码
		 */  
		private void getPhoneContacts() {  
			// Both lists are cleared together and filled together below, so index i in each refers
			// to the same contact and a repeat refresh does not duplicate entries.
			mContactsName.clear();
			mContactsNumber.clear(); 
			ContentResolver resolver = context.getContentResolver();  
			// 获取手机联系人  
			Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);  
			if (phoneCursor != null) {  
				while (phoneCursor.moveToNext()) {  
					//得到手机号码   
					String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);  
					//当手机号码为空的或者为空字段 跳过当前循环   
					if (TextUtils.isEmpty(phoneNumber))  
						continue;  
					//得到联系人名称   
					String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
					mContactsName.add(contactName);
					// 只保留数字和加号
					String formatNumber = phoneNumber.replaceAll("[^0-9+]", "");
					mContactsNumber.add(formatNumber);
				}  
				phoneCursor.close();  
			}  
		}  

		/**
		 * 拿取手机通讯录中  好友手机号码
		 */
		private void getmobilelistdata(DyhNetWorker netWorker) {
			// An empty contact list shows a toast, ends the refresh and sends no request.
			if(mContactsNumber.size()==0){
				progressBar.setVisibility(View.GONE);
				layout.setVisibility(View.VISIBLE);
				layout.refreshSuccess();
				XtomToastUtil.showShortToast(context, "通讯录为空!");
			}else{
				String mobilenumber=listToString(mContactsNumber,mContactsName);
				netWorker.mobileList(user.getToken(),mobilenumber);
			}
		}

		// List集合转换成String  
		public String listToString(ArrayList<String> stringList,ArrayList<String> phonename){  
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
				result.append(phonename.get(i)+"|"+stringList.get(i));  
			}  
			return result.toString();  
		} 
		@Override
		public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
			// Keytype "1" loads the phone contacts in one request with no paging. Any other
			// keytype loads the nearby-user list from page 0.
			if(params.keytype.equals("1")){
				getPhoneContacts();
				getmobilelistdata(netWorker);
				return;
			}
			current_page = 0;
			clientList(current_page.toString());
		}
		private void clientList(String page) {
			String lng = XtomSharedPreferencesUtil.get(context, "lng");
			String lat = XtomSharedPreferencesUtil.get(context, "lat");
			// Sends the coordinates stored in preferences as "lng,lat", e.g. "116.3" and "39.9"
			// give "116.3,39.9".
			String keyid = lng + "," + lat;
			netWorker.clientList(user.getToken(), "4", keyid, "无", page);
		}

		/**
		 * 当前页码
		 */
		private Integer current_page = 0;

		@Override
		public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
			// The page number is advanced before the request, and the success handler treats any
			// page other than "0" as load-more.
			current_page = current_page + 1;
			clientList(current_page.toString());
		}

	}

	private class OnTaskExecuteListener extends DyhNetTaskExecuteListener {
		private XtomListView listView;
		private XtomRefreshLoadmoreLayout layout;
		private ProgressBar progressBar;
		private NearbyListAdapter nearbyListAdapter;
		/**
		 * 附近的人集合
		 */
		private ArrayList<Client> clients = new ArrayList<Client>();
		private OnTaskExecuteListener(Context context, View v,Params params) {
			super(context);
			this.layout = (XtomRefreshLoadmoreLayout) v
					.findViewById(R.id.refreshLoadmoreLayout);
			progressBar = (ProgressBar) v.findViewById(R.id.progressbar);
			listView = (XtomListView) layout.findViewById(R.id.listview);
			this.params = params;
			listView.setDividerHeight(0);
		}
		private Params params;
		@Override
		public void onPreExecute(HemaNetWorker netWorker, HemaNetTask netTask) {
			// Only the friend-add, contact-list and client-id requests show a progress dialog; the
			// nearby list relies on the layout's own refresh indicator. The context must be an
			// AddFriendActivity.
			DyhHttpInformation information = (DyhHttpInformation) netTask
					.getHttpInformation();
			switch (information) {
			case FRIEND_ADD:
				((AddFriendActivity)context).showProgressDialog("正在添加好友");
				break;
			case MOBILE_LIST:
				((AddFriendActivity)context).showProgressDialog("正在获取通讯录信息");
				break;
			case CLIENT_ID_GET:
				((AddFriendActivity)context).showProgressDialog("正在添加好友");
				break;
			default:
				break;
			}
		}
		@Override
		public void onPostExecute(HemaNetWorker netWorker, HemaNetTask netTask) {
			DyhHttpInformation information = (DyhHttpInformation) netTask
					.getHttpInformation();
			switch (information) {
			case FRIEND_ADD:
				((AddFriendActivity)context).cancelProgressDialog();
				break;
			case MOBILE_LIST:
				((AddFriendActivity)context).cancelProgressDialog();
				break;
			case CLIENT_ID_GET:
				((AddFriendActivity)context).cancelProgressDialog();
				break;
			default:
				break;
			}
		}
	
		/**
		 * 通讯录列表适配器
		 */
		private AddressBookAdapter addressBookAdapter;
		@Override
		public void onServerSuccess(HemaNetWorker netWorker, HemaNetTask netTask, HemaBaseResult baseResult) {
			DyhHttpInformation information = (DyhHttpInformation) netTask
					.getHttpInformation();

			switch (information) {
			case CLIENT_LIST:
				// 成功获取用户数据
				progressBar.setVisibility(View.GONE);
				layout.setVisibility(View.VISIBLE);
				String page = netTask.getParams().get("page");
				HemaPageArrayResult<Client> cResult = (HemaPageArrayResult<Client>) baseResult;
				ArrayList<Client> clients = cResult.getObjects();
				// Page "0" means a refresh, so the list is replaced. Load-more stays on only when
				// a full page came back, e.g. with a page size of 20, 15 results turn it off.
				if ("0".equals(page)) {
					// 刷新成功
					layout.refreshSuccess();
					this.clients.clear();
					this.clients.addAll(clients);
					int sysPagesize = DyhApplication.getInstance()
							.getSysInitInfo().getSys_pagesize();
					if (clients.size() < sysPagesize) {
						// 首页就小于配置文件中的数量，则说明无需显示“更多”
						layout.setLoadmoreable(false);
					} else {
						layout.setLoadmoreable(true);
					}
				} else {
					// 加载更多成功
					layout.loadmoreSuccess();
					// An empty load-more page is treated as the end of the list.
					if (clients.size() > 0) {
						this.clients.addAll(clients);
					} else {
						layout.setLoadmoreable(false);
						XtomToastUtil.showShortToast(context, "已经到最后啦");
					}
				}
				freshClientData(netWorker);
				break;
			case FRIEND_ADD:
				 // The "type" parameter of the request selects which list's selected row is
				 // updated. "1" marks the contact's mobile as checked; anything else removes the
				 // nearby client from the list.
				 page = netTask.getParams().get("type");
				((AddFriendActivity)context).showTextDialog("请求发送成功，请耐心等待。");
				if("1".equals(page)){
					addressBookAdapter.mobile.setIs_check("1");
					addressBookAdapter.notifyDataSetChanged();
				}else{
					this.clients.remove(nearbyListAdapter.client);
					nearbyListAdapter.notifyDataSetChanged();
				}
				break;
			case MOBILE_LIST:
				//得到手机通讯录中已注册的好友
				progressBar.setVisibility(View.GONE);
				layout.setVisibility(View.VISIBLE);
				// 刷新成功
				layout.refreshSuccess();
				HemaArrayResult<Mobile> mResult = (HemaArrayResult<Mobile>) baseResult;
				ArrayList<Mobile> cMobiles = mResult.getObjects();
				mobiles.clear();
				mobiles.addAll(cMobiles);
				freshMobileData(netWorker);
				// Contacts arrive in a single response, so load-more is turned off.
				layout.setLoadmoreable(false);
				break;
			case CLIENT_ID_GET://发送请求去跟对方好友
				HemaArrayResult<String> sResult= (HemaArrayResult<String>) baseResult;
				// Takes the first returned id and sends a friend request with type "1", so its
				// success follows the contact branch of FRIEND_ADD.
				String id=sResult.getObjects().get(0);
				((DyhNetWorker)netWorker).friendAdd(user.getToken(),id,"1");
				break;
			default:
				break;
			}
		}
		private void freshMobileData(HemaNetWorker netWorker) {
			// The adapter is created once over the shared mobiles list. Later results refill that
			// same list in place, so a notify is enough.
			if(addressBookAdapter==null){
				addressBookAdapter = new AddressBookAdapter(context,mobiles,listView,(DyhNetWorker) netWorker);
				addressBookAdapter.setEmptyString("通讯录为空");
				listView.setAdapter(addressBookAdapter);
			}else{
				addressBookAdapter.setEmptyString("通讯录为空");
				addressBookAdapter.notifyDataSetChanged();
			}
		}
		private void freshClientData(HemaNetWorker netWorker) {
			// The adapter is built once over this.clients, which is refilled in place rather than
			// replaced.
			if(nearbyListAdapter==null){
				nearbyListAdapter = new NearbyListAdapter(context,clients,listView,(DyhNetWorker) netWorker,"1");
				nearbyListAdapter.setEmptyString("您的附近没有用户");
				listView.setAdapter(nearbyListAdapter);
			}else{
				nearbyListAdapter.setEmptyString("您的附近没有用户");
				nearbyListAdapter.notifyDataSetChanged();
			}
		}
		@Override
		public void onServerFailed(HemaNetWorker netWorker, HemaNetTask netTask,
				HemaBaseResult baseResult) {
			DyhHttpInformation information = (DyhHttpInformation) netTask
					.getHttpInformation();
			String page ;
			switch (information) {
			case CLIENT_LIST:
				page = netTask.getParams().get("page");
				// Page "0" was a refresh and any other page a load-more, so the matching failure
				// state is reported to the layout.
				if ("0".equals(page)) {
					progressBar.setVisibility(View.GONE);
					layout.setVisibility(View.VISIBLE);
					layout.refreshFailed();
				} else {
					((OnStartListener) ((RefreshLoadmoreLayout) layout).getOnStartListener()).current_page = Integer.parseInt(page) - 1;
					layout.loadmoreFailed();
				}
				break;
			case FRIEND_ADD:
				((AddFriendActivity)context).showTextDialog("好友添加失败");
				break;
			case MOBILE_LIST:
				progressBar.setVisibility(View.GONE);
				layout.setVisibility(View.VISIBLE);
				layout.refreshFailed();
				((AddFriendActivity)context).showTextDialog(baseResult.getMsg());
				break;
			case CLIENT_ID_GET:
				((AddFriendActivity)context).showTextDialog("好友添加失败");
				break;
			default:
				break;
			}
		}

		@Override
		public void onExecuteFailed(HemaNetWorker netWorker, HemaNetTask netTask,
				int failedType) {
			DyhHttpInformation information = (DyhHttpInformation) netTask
					.getHttpInformation();
			String page;

			switch (information) {
			case CLIENT_LIST:
				page = netTask.getParams().get("page");
				if ("0".equals(page)) {
					progressBar.setVisibility(View.GONE);
					layout.setVisibility(View.VISIBLE);
					layout.refreshFailed();
				} else {
					((OnStartListener) ((RefreshLoadmoreLayout) layout).getOnStartListener()).current_page = Integer.parseInt(page) - 1;
					layout.loadmoreFailed();
				}
				break;
			case FRIEND_ADD:
				((AddFriendActivity)context).showTextDialog("好友添加失败");
				break;
			case MOBILE_LIST:
				progressBar.setVisibility(View.GONE);
				layout.setVisibility(View.VISIBLE);
				layout.refreshFailed();
				((AddFriendActivity)context).showTextDialog("通讯录信息获取失败");
				break;
			case CLIENT_ID_GET:
				((AddFriendActivity)context).showTextDialog("好友添加失败");
				break;
			default:
				break;
			}
		}
	}

}
