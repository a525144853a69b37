/*
 * Shows fishing fields for one city in two panes: a paged pull-to-refresh list backed by `all`,
 * and a block of up to five top slots filled from the same response. onCreate picks the city from
 * shared preferences and calls getSpecialCityList, which sends the request with the current page.
 * On success the callback replaces or extends the list rows, then setTopData and freshData redraw
 * both panes. Tapping a top slot opens the field home page for a result, using the slot index as
 * the request code, and onActivityResult adjusts that slot's joined count when the page returns.
 * currentPage is shared by the refresh and load-more listeners, the request builder and the
 * failure handler.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.FishingFieldActivityAdapter;
import com.welvatro.dyh.formodel.ForSpecialCityFirst;
import com.welvatro.dyh.formodel.ForSpecialCitySecond;
import com.welvatro.dyh.model.SpecialCityList;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.parsejson.MResult;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;
import xtom.frame.view.XtomRefreshLoadmoreLayout.OnStartListener;

/**
 * Results do not come back from the request call; they arrive later through the overridden
 * callBeforeDataBack, callAfterDataBack, callBackForServerSuccess and failure hooks below, each of
 * which switches on the task's DyhHttpInformation.
 */
public class FishingFieldActivity extends DyhActivity {
	private XtomRefreshLoadmoreLayout layout;
	private FishingFieldActivityAdapter adapter;
	private XtomListView listview;
	private ProgressBar progressbar;
	/**
	 * Sent with every list request. It is overwritten only when a user exists, so it stays empty
	 * when nobody is logged in and otherwise holds the most recently read token.
	 */
	private String token = "";
	/**
	 * Zero-based page index sent as the request's page value. Refresh sets it to 0, load-more
	 * increments it before sending, and a failed load-more decrements it back, so it always names
	 * the last page that should be on screen.
	 */
	private Integer currentPage=0;
	/**
	 * Parsed objects of the latest successful response; only element 0 is read, both by the
	 * success callback and by setTopData.
	 */
	ArrayList<SpecialCityList> list;
	/**
	 * Entries behind the five top slots, replaced by setTopData after every success.
	 * onActivityResult indexes it with the slot position returned by the field page, so it must
	 * still hold that entry when the result arrives.
	 */
	ArrayList<ForSpecialCityFirst> forSpecialCityFirsts;
    /**
     * Rows of the paged list. The adapter is built over this same list object, which is cleared
     * and refilled in place and never reassigned, so notifyDataSetChanged is enough to show
     * changes.
     */
    private   ArrayList<ForSpecialCitySecond> all=new ArrayList<ForSpecialCitySecond>();
    /**
     * Container above the top slots; setTopData shows it for counts 1 to 5 and hides it for 0.
     */
    View goingdiaochang;
    /**
     * Containers around each slot's yhq text, one per slot; within this class only allyhq2 is ever
     * hidden, in the five-entry branch.
     */
    View allyhq;
    View allyhq1;
    View allyhq2;
    View allyhq3;
    View allyhq4;
    /**
     * The five clickable top slots, bound from newlayout. setTopData sets their visibility and
     * click targets, with slot k opening entry k and using request code k.
     */
    View alltime;
    View alltime1;
    View alltime2;
    View alltime3;
    View alltime4;
   /**
    * Views for each slot follow one pattern: the name without a suffix belongs to slot 0, and
    * suffixes 1 to 4 belong to slots 1 to 4.
    */
   ImageView avatar,avatar1,avatar2,avatar3,avatar4;
   ImageView newset, newset1, newset2, newset3, newset4;
   TextView name,name1,name2,name3,name4;
   TextView yhq, yhq1, yhq2, yhq3, yhq4;
   TextView content,content1,content2,content3,content4;
   TextView address,address1,address2,address3,address4;
   TextView position,position1,position2,position3,position4;
   /**
    * Badge images whose drawable is chosen from the entry's confirm code in setTopData.
    */
   ImageView ivGuan, ivGuan1, ivGuan2, ivGuan3, ivGuan4;
   ImageButton button_title_right;
   ImageButton index_position;
   /**
    * renqi and changqu act as two tabs; tapping one swaps which header and which pane are visible.
    */
   TextView renqi;
   TextView changqu;
   /**
    * layout11 and refreshLayout are visible together for the list pane, and layout22 and newlayout
    * together for the slot pane.
    */
   View layout11;
   View newlayout;
   View layout22;
   View refreshLayout;
   View inflate;
   /**
    * City sent with each request, read once in onCreate.
    */
   String cityname;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate; findView looks up every view by id in this
		// layout, so it has to be in place before findView runs.
		setContentView(R.layout.activity_fishingfield);
		super.onCreate(savedInstanceState);
		// When no city has been stored yet, a fixed default city name is used instead, so the
		// request never carries a null city.
		cityname=XtomSharedPreferencesUtil.get(FishingFieldActivity.this, "cityname");
		if(cityname==null){
			cityname="济南";
		}
		// The first request goes out with currentPage 0, so its success takes the refresh path,
		// which fills `all` and sets whether load-more is allowed.
		getSpecialCityList();
	}
	/**
	 * Builds the list request from the logged-in user's token, the stored coordinates, the city
	 * and currentPage. It is called from onCreate and from both refresh and load-more, so
	 * currentPage must be set before the call.
	 */
	public void getSpecialCityList(){
		User user = DyhApplication.getInstance().getUser();
		if (user != null) {
			token = user.getToken();
		}
		// Coordinates are passed exactly as stored, as strings; they are null if they were never
		// saved.
		String lng=XtomSharedPreferencesUtil.get(this, "lng");
		String lat=XtomSharedPreferencesUtil.get(this, "lat");
		// The page goes out as a decimal string such as "0" or "3"; the callbacks read it back
		// from the task's page parameter and treat "0" as a refresh.
		getNetWorker().getSpecialCityList(token, lng,lat,cityname,currentPage+"");
	}
	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		// Both this hook and callAfterDataBack show the list layout and hide the progress bar, so
		// the spinner goes away whichever of the two the base class runs.
		DyhHttpInformation infor = (DyhHttpInformation) netTask.getHttpInformation();
		switch (infor) {
		case GET_SPECIALFIELD_LIST:
			layout.setVisibility(View.VISIBLE);
			progressbar.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * Failures keep the list's previous contents; the layout is told that the request failed.
	 */
	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		// Server-reported failures and transport failures take the same path, so both undo a
		// load-more page the same way.
		listRequestFailed(netTask);
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		listRequestFailed(netTask);
	}

	/**
	 * Ends the refresh or load-more spinner that matches the failed request. Only the
	 * special-field list request is handled; other request types fall through the switch
	 * untouched.
	 */
	private void listRequestFailed(HemaNetTask netTask) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask.getHttpInformation();
		switch (infor) {
		case GET_SPECIALFIELD_LIST:
			// The page is read from the failed task itself, not from currentPage, so a refresh
			// started after this request was sent cannot change which branch runs.
			String page = netTask.getParams().get("page");
			if ("0".equals(page)) {
				layout.refreshFailed();
			} else {
				layout.loadmoreFailed();
				// A load-more had already incremented the page, so it is stepped back; for
				// example, from page 2 load-more sends 3, that request fails, currentPage returns
				// to 2, and the next load-more asks for 3 again.
				currentPage--;
			}
			break;
		}
	}
    
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each branch handles a return from the field home page with result code 111. keyType "0"
		// lowers the stored joined count by one, and any other value raises it, so the screen
		// shows the change without a new request.
		super.onActivityResult(requestCode, resultCode, data);
		Integer count;
		//列表中的场地返回，更新加入人数
		if(requestCode==6 && resultCode==111){
		   // Both extras are read without a null check, so a result with code 111 must carry
		   // keyType and a numeric listPosition.
		   String keyType=data.getStringExtra("keyType");
		   String listPosition=data.getStringExtra("listPosition");
		   Integer position=Integer.valueOf(listPosition);
		   // Request code 6 indexes the paged list `all`; the position must still be valid in it,
		   // which a refresh that shrank the list could break.
		   ForSpecialCitySecond forSpecialCitySecond=all.get(position);
		   String num=forSpecialCitySecond.getNum();
		   // The count is kept as a string on the entry and parsed here; for example, "12" with
		   // keyType "0" becomes 11 and is stored back as "11".
		   count=Integer.valueOf(num);
		   if(keyType.equals("0")){
			   count=count-1;
			   forSpecialCitySecond.setNum(count+"");
			   // List rows are drawn by the adapter, so changing the entry and notifying it is
			   // enough to redraw the count.
			   adapter.notifyDataSetChanged();
		   }else{
			   count=count+1;
			   forSpecialCitySecond.setNum(count+"");
			   adapter.notifyDataSetChanged();
		   }
		 
		}
		//顶部场地返回，更新对应位置的加入人数
		if(requestCode==0 && resultCode==111){
			 // Request codes 0 to 4 come from the top slot listeners and match their listPosition,
			 // so the code picks which slot's text view is updated; here slot 0's content view.
			 String keyType=data.getStringExtra("keyType");
			 String listPosition=data.getStringExtra("listPosition");
			 Integer position=Integer.valueOf(listPosition);
			 ForSpecialCityFirst forSpecialCityFirst=forSpecialCityFirsts.get(position);
			 String num=forSpecialCityFirst.getNum();
			 count=Integer.valueOf(num);
			   if(keyType.equals("0")){
				   count=count-1;
				   forSpecialCityFirst.setNum(count+"");
				   // Top slots are not drawn by an adapter, so the text is set directly in the
				   // same joined-count format setTopData uses; for example, "12" with keyType "1"
				   // shows 13.
				   content.setText("已加入："+count+"人");
			   }else{
				   count=count+1;
				   forSpecialCityFirst.setNum(count+"");
				   content.setText("已加入："+count+"人");
			   }
		}
		// Same update for slot 1, writing to content1.
		if(requestCode==1 && resultCode==111){
			String keyType=data.getStringExtra("keyType");
			String listPosition=data.getStringExtra("listPosition");
			Integer position=Integer.valueOf(listPosition);
			ForSpecialCityFirst forSpecialCityFirst=forSpecialCityFirsts.get(position);
			String num=forSpecialCityFirst.getNum();
			count=Integer.valueOf(num);
			if(keyType.equals("0")){
				count=count-1;
				forSpecialCityFirst.setNum(count+"");
				content1.setText("已加入："+count+"人");
			}else{
				count=count+1;
				forSpecialCityFirst.setNum(count+"");
				content1.setText("已加入："+count+"人");
			}
		}
		// Same update for slot 2, writing to content2.
		if(requestCode==2 && resultCode==111){
			String keyType=data.getStringExtra("keyType");
			String listPosition=data.getStringExtra("listPosition");
			Integer position=Integer.valueOf(listPosition);
			ForSpecialCityFirst forSpecialCityFirst=forSpecialCityFirsts.get(position);
			String num=forSpecialCityFirst.getNum();
			count=Integer.valueOf(num);
			if(keyType.equals("0")){
				count=count-1;
				forSpecialCityFirst.setNum(count+"");
				content2.setText("已加入："+count+"人");
			}else{
				count=count+1;
				forSpecialCityFirst.setNum(count+"");
				content2.setText("已加入："+count+"人");
			}
		}
		// Same update for slot 3, writing to content3.
		if(requestCode==3 && resultCode==111){
			String keyType=data.getStringExtra("keyType");
			String listPosition=data.getStringExtra("listPosition");
			Integer position=Integer.valueOf(listPosition);
			ForSpecialCityFirst forSpecialCityFirst=forSpecialCityFirsts.get(position);
			String num=forSpecialCityFirst.getNum();
			count=Integer.valueOf(num);
			if(keyType.equals("0")){
				count=count-1;
				forSpecialCityFirst.setNum(count+"");
				content3.setText("已加入："+count+"人");
			}else{
				count=count+1;
				forSpecialCityFirst.setNum(count+"");
				content3.setText("已加入："+count+"人");
			}
		}
		
		// Same update for slot 4, writing to content4.
		if(requestCode==4 && resultCode==111){
			String keyType=data.getStringExtra("keyType");
			String listPosition=data.getStringExtra("listPosition");
			Integer position=Integer.valueOf(listPosition);
			ForSpecialCityFirst forSpecialCityFirst=forSpecialCityFirsts.get(position);
			String num=forSpecialCityFirst.getNum();
			count=Integer.valueOf(num);
			if(keyType.equals("0")){
				count=count-1;
				forSpecialCityFirst.setNum(count+"");
				content4.setText("已加入："+count+"人");
			}else{
				count=count+1;
				forSpecialCityFirst.setNum(count+"");
				content4.setText("已加入："+count+"人");
			}
		}
	}
		

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		// Runs for the same request as callBeforeDataBack and repeats its visibility changes.
		DyhHttpInformation infor = (DyhHttpInformation) netTask.getHttpInformation();
		switch (infor) {
		case GET_SPECIALFIELD_LIST:
			layout.setVisibility(View.VISIBLE);
			progressbar.setVisibility(View.GONE);
			break;
		}
	}
	
	
	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask.getHttpInformation();
		switch (infor) {
		case GET_SPECIALFIELD_LIST:
			// The page is taken from the completed task's parameters, so the branch matches the
			// page this response answers, even if currentPage has changed since.
			String page=netTask.getParams().get("page");
			MResult<SpecialCityList> result = (MResult<SpecialCityList>) baseResult;
			// Only element 0 of the parsed objects is used; it carries both totals and both lists,
			// so an empty result would fail at the next line.
			list= result.getObjects();
			// totalCount_hot is the size check for list rows and decides whether more pages are
			// offered.
			int totalCount_hot=list.get(0).getTotalCount_hot();
			ArrayList<ForSpecialCitySecond> forSpecialCitySeconds=list.get(0).getForSpecialCitySeconds();
			// Page "0" is a refresh: the list is replaced rather than appended.
			if ("0".equals(page)) {
				layout.refreshSuccess();
				// Clearing and refilling keeps the same list object the adapter was built with, so
				// freshData's notify reaches it.
				all.clear();
				all.addAll(forSpecialCitySeconds);
				int sysPagesize = DyhApplication.getInstance()
						.getSysInitInfo().getSys_pagesize();
				// Load-more stays enabled only when a full page came back; for example, with a
				// page size of 10, a total of 7 turns it off and a total of 10 leaves it on.
				if (totalCount_hot < sysPagesize) {
					layout.setLoadmoreable(false);
				} else {
					layout.setLoadmoreable(true);
				}
			} else {
				layout.loadmoreSuccess();
				// On later pages rows are appended only when the total is positive; a total of 0
				// means nothing remains, so load-more is turned off and a short end-of-list toast
				// is shown.
				if (totalCount_hot > 0) {
					all.addAll(forSpecialCitySeconds);
				} else {
					layout.setLoadmoreable(false);
					XtomToastUtil.showShortToast(this, "已经到最后啦");
				}
			}
			// Both panes are redrawn after every success, including load-more pages, so the top
			// slots always reflect the first-entry list of the latest response.
			setTopData();
			freshData();
			break;
		}
	}

	public void setTopData(){
		// A new BitmapUtils is built on each call, with the same placeholder drawable used while
		// loading and when loading fails.
		BitmapUtils bitmapUtils = new BitmapUtils(mContext);
		bitmapUtils.configDefaultLoadingImage(R.drawable.diaochangmoren);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.diaochangmoren);
		 // Replaces the entry list that the slot listeners and onActivityResult read. The
		 // listeners read this field when tapped, so they always use the newest list.
		 forSpecialCityFirsts = list.get(0).getForSpecialCityFirsts();
		// totalCount_often picks the branch below. Each branch indexes up to that many entries, so
		// the list must hold at least that many; a count above 5 reaches no branch, and the slots
		// keep their earlier content and visibility.
		int totalCount_often=list.get(0).getTotalCount_often();
		// Counts from 1 to 5 first show the going-to-field view and all five slots again; each
		// branch below then hides its trailing slots.
		if(totalCount_often>0&&totalCount_often<=5){
			goingdiaochang.setVisibility(View.VISIBLE);
			alltime.setVisibility(View.VISIBLE);
			alltime1.setVisibility(View.VISIBLE);
			alltime2.setVisibility(View.VISIBLE);
			alltime3.setVisibility(View.VISIBLE);
			alltime4.setVisibility(View.VISIBLE);
		}
		// With no entries, the going-to-field view and all five slots are hidden.
		if(totalCount_often==0){

			goingdiaochang.setVisibility(View.GONE);
			alltime.setVisibility(View.GONE);	
			alltime1.setVisibility(View.GONE);
			alltime2.setVisibility(View.GONE);
			alltime3.setVisibility(View.GONE);
			alltime4.setVisibility(View.GONE);
			
		}
		
		// One entry: only slot 0 is filled and wired, and slots 1 to 4 are hidden after the
		// re-show above.
		if(totalCount_often==1){
			
			bitmapUtils.display(avatar, forSpecialCityFirsts.get(0).getAvatar());
			name.setText(forSpecialCityFirsts.get(0).getName());
			// In this branch the slot-0 yhq text is set straight from the charge type, without the
			// empty check used for slot 2 in the five-entry branch.
			yhq.setText(forSpecialCityFirsts.get(0).getChargetype());
			content.setText("已加入："+forSpecialCityFirsts.get(0).getNum()+"人");
			address.setText(forSpecialCityFirsts.get(0).getAddress());
			position.setText(forSpecialCityFirsts.get(0).getDistance()+"km");
			 // Each confirm code "0" to "4" selects one badge drawable; any other value leaves the
			 // badge's earlier image in place. The same chain repeats for every filled slot below.
			 String confirm=forSpecialCityFirsts.get(0).getConfirm();
	         if(confirm.equals("0")){
		    	  ivGuan.setImageResource(R.drawable.weiyanzheng0);
		      }else if(confirm.equals("1")){
		    	  ivGuan.setImageResource(R.drawable.dianhuayanzheng1);
		      }else if(confirm.equals("2")){
		    	  ivGuan.setImageResource(R.drawable.guanfangyanzheng2);
		      } else if(confirm.equals("3")){
		    	  ivGuan.setImageResource(R.drawable.guanfanghezuo3);
		      }else if(confirm.equals("4")){
		    	  ivGuan.setImageResource(R.drawable.diaoyoutuijian4);
			    }
	         // The listener reads forSpecialCityFirsts when tapped, not when it is set, so a newer
	         // response changes what a tap sends.
	         alltime.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent bIt = new Intent(mContext, FishFieldHomePageActivity.class);
					bIt.putExtra("id", forSpecialCityFirsts.get(0).getField_id());
					bIt.putExtra("weizhi", forSpecialCityFirsts.get(0).getAddress());
					bIt.putExtra("juli", forSpecialCityFirsts.get(0).getDistance());
					bIt.putExtra("field_id", forSpecialCityFirsts.get(0).getField_id());
					// listPosition "0" and request code 0 match, so onActivityResult updates slot
					// 0 when the field page returns.
					bIt.putExtra("listPosition", "0");
					mContext.startActivityForResult(bIt,0);
				}
			});
			// The remaining slots are hidden so that no entry from an earlier response stays
			// visible.
			alltime1.setVisibility(View.GONE);
			alltime2.setVisibility(View.GONE);
			alltime3.setVisibility(View.GONE);
			alltime4.setVisibility(View.GONE);
			
			
		}else if(totalCount_often==2){
			
			// Two entries: slots 0 and 1 are filled and wired, and slots 2 to 4 are hidden.
			bitmapUtils.display(avatar, forSpecialCityFirsts.get(0).getAvatar());
			name.setText(forSpecialCityFirsts.get(0).getName());
			String chargetype1=forSpecialCityFirsts.get(0).getChargetype();
			   content.setText("已加入："+forSpecialCityFirsts.get(0).getNum()+"人");
			   address.setText(forSpecialCityFirsts.get(0).getAddress());
			   position.setText(forSpecialCityFirsts.get(0).getDistance()+"km");
			   
			   bitmapUtils.display(avatar1, forSpecialCityFirsts.get(1).getAvatar());
			   name1.setText(forSpecialCityFirsts.get(1).getName());
			   content1.setText("已加入："+forSpecialCityFirsts.get(1).getNum()+"人");
			   address1.setText(forSpecialCityFirsts.get(1).getAddress());
			   position1.setText(forSpecialCityFirsts.get(1).getDistance()+"km");

			      String confirm=forSpecialCityFirsts.get(0).getConfirm();
			      if(confirm.equals("0")){
			    	  ivGuan.setImageResource(R.drawable.weiyanzheng0);
			      }else if(confirm.equals("1")){
			    	  ivGuan.setImageResource(R.drawable.dianhuayanzheng1);
			      }else if(confirm.equals("2")){
			    	  ivGuan.setImageResource(R.drawable.guanfangyanzheng2);
			      } else if(confirm.equals("3")){
			    	  ivGuan.setImageResource(R.drawable.guanfanghezuo3);
			      }else if(confirm.equals("4")){
			    	  ivGuan.setImageResource(R.drawable.diaoyoutuijian4);
			    }
			      
			      String confirm1=forSpecialCityFirsts.get(1).getConfirm();
			      if(confirm1.equals("0")){
			    	  ivGuan1.setImageResource(R.drawable.weiyanzheng0);
			      }else if(confirm1.equals("1")){
			    	  ivGuan1.setImageResource(R.drawable.dianhuayanzheng1);
			      }else if(confirm1.equals("2")){
			    	  ivGuan1.setImageResource(R.drawable.guanfangyanzheng2);
			      } else if(confirm1.equals("3")){
			    	  ivGuan1.setImageResource(R.drawable.guanfanghezuo3);
			      }else if(confirm1.equals("4")){
			    	  ivGuan1.setImageResource(R.drawable.diaoyoutuijian4);
			   }
			      
		          // Slot 0 opens entry 0 with request code 0.
		          alltime.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent bIt = new Intent(mContext, FishFieldHomePageActivity.class);
						bIt.putExtra("id", forSpecialCityFirsts.get(0).getField_id());
						bIt.putExtra("weizhi", forSpecialCityFirsts.get(0).getAddress());
						bIt.putExtra("juli", forSpecialCityFirsts.get(0).getDistance());
						bIt.putExtra("field_id", forSpecialCityFirsts.get(0).getField_id());
						bIt.putExtra("listPosition", "0");
						mContext.startActivityForResult(bIt,0);
					}
				});
		          
		          // Slot 1 opens entry 1 with request code 1, and onActivityResult maps that code
		          // to content1.
		          alltime1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent bIt = new Intent(mContext, FishFieldHomePageActivity.class);
						bIt.putExtra("id", forSpecialCityFirsts.get(1).getField_id());
						bIt.putExtra("weizhi", forSpecialCityFirsts.get(1).getAddress());
						bIt.putExtra("juli", forSpecialCityFirsts.get(1).getDistance());
						bIt.putExtra("field_id", forSpecialCityFirsts.get(1).getField_id());
						bIt.putExtra("listPosition","1");
						mContext.startActivityForResult(bIt,1);
					}
				});
			 // Slots 2 to 4 hide, after the opening block re-showed them.
			 alltime2.setVisibility(View.GONE);
			 alltime3.setVisibility(View.GONE);
			 alltime4.setVisibility(View.GONE);
	
			
		}else if(totalCount_often==3){
			
			// Three entries: slots 0 to 2 are filled and wired, and slots 3 and 4 are hidden.
			bitmapUtils.display(avatar, forSpecialCityFirsts.get(0).getAvatar());
			name.setText(forSpecialCityFirsts.get(0).getName());
			content.setText("已加入："+forSpecialCityFirsts.get(0).getNum()+"人");
			address.setText(forSpecialCityFirsts.get(0).getAddress());
			position.setText(forSpecialCityFirsts.get(0).getDistance()+"km");
			
			bitmapUtils.display(avatar1, forSpecialCityFirsts.get(1).getAvatar());
			name1.setText(forSpecialCityFirsts.get(1).getName());
			content1.setText("已加入："+forSpecialCityFirsts.get(1).getNum()+"人");
			address1.setText(forSpecialCityFirsts.get(1).getAddress());
			position1.setText(forSpecialCityFirsts.get(1).getDistance()+"km");
			
			bitmapUtils.display(avatar2, forSpecialCityFirsts.get(2).getAvatar());
			name2.setText(forSpecialCityFirsts.get(2).getName());
			content2.setText("已加入："+forSpecialCityFirsts.get(2).getNum()+"人");
			address2.setText(forSpecialCityFirsts.get(2).getAddress());
			position2.setText(forSpecialCityFirsts.get(2).getDistance()+"km");
			    String confirm=forSpecialCityFirsts.get(0).getConfirm();
			     if(confirm.equals("0")){
			    	  ivGuan.setImageResource(R.drawable.weiyanzheng0);
			      }else if(confirm.equals("1")){
			    	  ivGuan.setImageResource(R.drawable.dianhuayanzheng1);
			      }else if(confirm.equals("2")){
			    	  ivGuan.setImageResource(R.drawable.guanfangyanzheng2);
			      } else if(confirm.equals("3")){
			    	  ivGuan.setImageResource(R.drawable.guanfanghezuo3);
			      }else if(confirm.equals("4")){
			    	  ivGuan.setImageResource(R.drawable.diaoyoutuijian4);
			   }
			     
			  String confirm1=forSpecialCityFirsts.get(1).getConfirm();
			     if(confirm1.equals("0")){
			    	  ivGuan1.setImageResource(R.drawable.weiyanzheng0);
			      }else if(confirm1.equals("1")){
			    	  ivGuan1.setImageResource(R.drawable.dianhuayanzheng1);
			      }else if(confirm1.equals("2")){
			    	  ivGuan1.setImageResource(R.drawable.guanfangyanzheng2);
			      } else if(confirm1.equals("3")){
			    	  ivGuan1.setImageResource(R.drawable.guanfanghezuo3);
			      }else if(confirm1.equals("4")){
			    	  ivGuan1.setImageResource(R.drawable.diaoyoutuijian4);
			   }
			     
			  String confirm2=forSpecialCityFirsts.get(2).getConfirm();
			   if(confirm2.equals("0")){
			    	  ivGuan2.setImageResource(R.drawable.weiyanzheng0);
			      }else if(confirm2.equals("1")){
			    	  ivGuan2.setImageResource(R.drawable.dianhuayanzheng1);
			      }else if(confirm2.equals("2")){
			    	  ivGuan2.setImageResource(R.drawable.guanfangyanzheng2);
			      } else if(confirm2.equals("3")){
			    	  ivGuan2.setImageResource(R.drawable.guanfanghezuo3);
			      }else if(confirm2.equals("4")){
			    	  ivGuan2.setImageResource(R.drawable.diaoyoutuijian4);
			   }
		
			 // Each slot listener passes its entry's field id, address and distance, with
			 // listPosition and request code equal to the slot index.
			 alltime.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent bIt = new Intent(mContext, FishFieldHomePageActivity.class);
						bIt.putExtra("id", forSpecialCityFirsts.get(0).getField_id());
						bIt.putExtra("weizhi", forSpecialCityFirsts.get(0).getAddress());
						bIt.putExtra("juli", forSpecialCityFirsts.get(0).getDistance());
						bIt.putExtra("field_id", forSpecialCityFirsts.get(0).getField_id());
						bIt.putExtra("listPosition", "0");
						 mContext.startActivityForResult(bIt, 0);
					}
				});
		          
			 alltime1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent bIt = new Intent(mContext, FishFieldHomePageActivity.class);
						bIt.putExtra("id", forSpecialCityFirsts.get(1).getField_id());
						bIt.putExtra("weizhi", forSpecialCityFirsts.get(1).getAddress());
						bIt.putExtra("juli", forSpecialCityFirsts.get(1).getDistance());
						bIt.putExtra("field_id", forSpecialCityFirsts.get(1).getField_id());
						bIt.putExtra("listPosition","1");
						 mContext.startActivityForResult(bIt, 1);
					}
				});
			 alltime2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent bIt = new Intent(mContext, FishFieldHomePageActivity.class);
						bIt.putExtra("id", forSpecialCityFirsts.get(2).getField_id());
						bIt.putExtra("weizhi", forSpecialCityFirsts.get(2).getAddress());
						bIt.putExtra("juli", forSpecialCityFirsts.get(2).getDistance());
						bIt.putExtra("field_id", forSpecialCityFirsts.get(2).getField_id());
						bIt.putExtra("listPosition","2");
						 mContext.startActivityForResult(bIt,2);
					}
				});

			 // Only the two trailing slots are hidden in this branch.
			 alltime4.setVisibility(View.GONE);
			 alltime3.setVisibility(View.GONE);
			
		}else if(totalCount_often==4){
			
			// Four entries: slots 0 to 3 are filled and wired, and slot 4 is hidden.
			bitmapUtils.display(avatar, forSpecialCityFirsts.get(0).getAvatar());
			name.setText(forSpecialCityFirsts.get(0).getName());
			content.setText("已加入："+forSpecialCityFirsts.get(0).getNum()+"人");
			address.setText(forSpecialCityFirsts.get(0).getAddress());
			position.setText(forSpecialCityFirsts.get(0).getDistance()+"km");
			
			bitmapUtils.display(avatar1, forSpecialCityFirsts.get(1).getAvatar());
			name1.setText(forSpecialCityFirsts.get(1).getName());
			content1.setText("已加入："+forSpecialCityFirsts.get(1).getNum()+"人");
			address1.setText(forSpecialCityFirsts.get(1).getAddress());
			position1.setText(forSpecialCityFirsts.get(1).getDistance()+"km");
			
			bitmapUtils.display(avatar2, forSpecialCityFirsts.get(2).getAvatar());
			name2.setText(forSpecialCityFirsts.get(2).getName());
			content2.setText("已加入："+forSpecialCityFirsts.get(2).getNum()+"人");
			address2.setText(forSpecialCityFirsts.get(2).getAddress());
			position2.setText(forSpecialCityFirsts.get(2).getDistance()+"km");
			bitmapUtils.display(avatar3, forSpecialCityFirsts.get(3).getAvatar());
			name3.setText(forSpecialCityFirsts.get(3).getName());
			content3.setText("已加入："+forSpecialCityFirsts.get(3).getNum()+"人");
			address3.setText(forSpecialCityFirsts.get(3).getAddress());
			position3.setText(forSpecialCityFirsts.get(3).getDistance()+"km");
			
			  String confirm=forSpecialCityFirsts.get(0).getConfirm();
			   if(confirm.equals("0")){
			    	  ivGuan.setImageResource(R.drawable.weiyanzheng0);
			      }else if(confirm.equals("1")){
			    	  ivGuan.setImageResource(R.drawable.dianhuayanzheng1);
			      }else if(confirm.equals("2")){
			    	  ivGuan.setImageResource(R.drawable.guanfangyanzheng2);
			      } else if(confirm.equals("3")){
			    	  ivGuan.setImageResource(R.drawable.guanfanghezuo3);
			      }else if(confirm.equals("4")){
			    	  ivGuan.setImageResource(R.drawable.diaoyoutuijian4);
			   }
			     
			   String confirm1=forSpecialCityFirsts.get(1).getConfirm();
			   if(confirm1.equals("0")){
			    	  ivGuan1.setImageResource(R.drawable.weiyanzheng0);
			      }else if(confirm1.equals("1")){
			    	  ivGuan1.setImageResource(R.drawable.dianhuayanzheng1);
			      }else if(confirm1.equals("2")){
			    	  ivGuan1.setImageResource(R.drawable.guanfangyanzheng2);
			      } else if(confirm1.equals("3")){
			    	  ivGuan1.setImageResource(R.drawable.guanfanghezuo3);
			      }else if(confirm1.equals("4")){
			    	  ivGuan1.setImageResource(R.drawable.diaoyoutuijian4);
			   }
			     
			   String confirm2=forSpecialCityFirsts.get(2).getConfirm();
			   if(confirm2.equals("0")){
			    	  ivGuan2.setImageResource(R.drawable.weiyanzheng0);
			      }else if(confirm2.equals("1")){
			    	  ivGuan2.setImageResource(R.drawable.dianhuayanzheng1);
			      }else if(confirm2.equals("2")){
			    	  ivGuan2.setImageResource(R.drawable.guanfangyanzheng2);
			      } else if(confirm2.equals("3")){
			    	  ivGuan2.setImageResource(R.drawable.guanfanghezuo3);
			      }else if(confirm2.equals("4")){
			    	  ivGuan2.setImageResource(R.drawable.diaoyoutuijian4);
			   }
			   
			   String confirm3=forSpecialCityFirsts.get(3).getConfirm();
			   if(confirm3.equals("0")){
			    	  ivGuan3.setImageResource(R.drawable.weiyanzheng0);
			      }else if(confirm3.equals("1")){
			    	  ivGuan3.setImageResource(R.drawable.dianhuayanzheng1);
			      }else if(confirm3.equals("2")){
			    	  ivGuan3.setImageResource(R.drawable.guanfangyanzheng2);
			      } else if(confirm3.equals("3")){
			    	  ivGuan3.setImageResource(R.drawable.guanfanghezuo3);
			      }else if(confirm3.equals("4")){
			    	  ivGuan3.setImageResource(R.drawable.diaoyoutuijian4);
			   }
			// Listeners for slots 0 to 3 follow the slot-index pattern for listPosition and
			// request code.
			alltime.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent bIt = new Intent(mContext, FishFieldHomePageActivity.class);
					bIt.putExtra("id", forSpecialCityFirsts.get(0).getField_id());
					bIt.putExtra("weizhi", forSpecialCityFirsts.get(0).getAddress());
					bIt.putExtra("juli", forSpecialCityFirsts.get(0).getDistance());
					bIt.putExtra("field_id", forSpecialCityFirsts.get(0).getField_id());
					bIt.putExtra("listPosition", "0");
					 mContext.startActivityForResult(bIt, 0);
				}
			});
	          
			alltime1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent bIt = new Intent(mContext, FishFieldHomePageActivity.class);
					bIt.putExtra("id", forSpecialCityFirsts.get(1).getField_id());
					bIt.putExtra("weizhi", forSpecialCityFirsts.get(1).getAddress());
					bIt.putExtra("juli", forSpecialCityFirsts.get(1).getDistance());
					bIt.putExtra("field_id", forSpecialCityFirsts.get(1).getField_id());
					bIt.putExtra("listPosition","1");
					 mContext.startActivityForResult(bIt, 1);
				}
			});
			alltime2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent bIt = new Intent(mContext, FishFieldHomePageActivity.class);
					bIt.putExtra("id", forSpecialCityFirsts.get(2).getField_id());
					bIt.putExtra("weizhi", forSpecialCityFirsts.get(2).getAddress());
					bIt.putExtra("juli", forSpecialCityFirsts.get(2).getDistance());
					bIt.putExtra("field_id", forSpecialCityFirsts.get(2).getField_id());
					bIt.putExtra("listPosition","2");
				    mContext.startActivityForResult(bIt,2);

				}
			});
			
			alltime3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent bIt = new Intent(mContext, FishFieldHomePageActivity.class);
					bIt.putExtra("id", forSpecialCityFirsts.get(3).getField_id());
					bIt.putExtra("weizhi", forSpecialCityFirsts.get(3).getAddress());
					bIt.putExtra("juli", forSpecialCityFirsts.get(3).getDistance());
					bIt.putExtra("field_id", forSpecialCityFirsts.get(3).getField_id());
					bIt.putExtra("listPosition","3");
					mContext.startActivityForResult(bIt,3);
				}
			});

			 // Slot 4 alone is hidden; the other four stay visible from the opening block.
			 alltime4.setVisibility(View.GONE);
	
		}else if(totalCount_often==5){
			
			// Five entries: every slot is filled and wired, and none is hidden.
			bitmapUtils.display(avatar, forSpecialCityFirsts.get(0).getAvatar());
			name.setText(forSpecialCityFirsts.get(0).getName());
			content.setText("已加入："+forSpecialCityFirsts.get(0).getNum()+"人");
			address.setText(forSpecialCityFirsts.get(0).getAddress());
			position.setText(forSpecialCityFirsts.get(0).getDistance()+"km");
			
			bitmapUtils.display(avatar1, forSpecialCityFirsts.get(1).getAvatar());
			name1.setText(forSpecialCityFirsts.get(1).getName());
			content1.setText("已加入："+forSpecialCityFirsts.get(1).getNum()+"人");
			address1.setText(forSpecialCityFirsts.get(1).getAddress());
			position1.setText(forSpecialCityFirsts.get(1).getDistance()+"km");
			
			bitmapUtils.display(avatar2, forSpecialCityFirsts.get(2).getAvatar());
			name2.setText(forSpecialCityFirsts.get(2).getName());
			String chargetype2=forSpecialCityFirsts.get(2).getChargetype();
			 // For slot 2 a charge type of "0" or empty hides its yhq container, otherwise the
			 // text shows it. A null charge type would throw here, and this is the only branch
			 // that touches a yhq view other than slot 0's.
			 if(chargetype2.equals("0")||chargetype2.equals("")){
				 allyhq2.setVisibility(View.GONE);
			 }else{
				 yhq2.setText(forSpecialCityFirsts.get(2).getChargetype());
			 }
			content2.setText("已加入："+forSpecialCityFirsts.get(2).getNum()+"人");
			address2.setText(forSpecialCityFirsts.get(2).getAddress());
			position2.setText(forSpecialCityFirsts.get(2).getDistance()+"km");
			bitmapUtils.display(avatar3, forSpecialCityFirsts.get(3).getAvatar());
			name3.setText(forSpecialCityFirsts.get(3).getName());
			content3.setText("已加入："+forSpecialCityFirsts.get(3).getNum()+"人");
			address3.setText(forSpecialCityFirsts.get(3).getAddress());
			position3.setText(forSpecialCityFirsts.get(3).getDistance()+"km");
			
			bitmapUtils.display(avatar4, forSpecialCityFirsts.get(4).getAvatar());
			name4.setText(forSpecialCityFirsts.get(4).getName());
			content4.setText("已加入："+forSpecialCityFirsts.get(4).getNum()+"人");
			address4.setText(forSpecialCityFirsts.get(4).getAddress());
			position4.setText(forSpecialCityFirsts.get(4).getDistance()+"km");
		
			 // Badge chains run for all five slots in order, each reading its own entry's confirm
			 // code.
			 String confirm=forSpecialCityFirsts.get(0).getConfirm();
			
			 if(confirm.equals("0")){
			    	  ivGuan.setImageResource(R.drawable.weiyanzheng0);
			      }else if(confirm.equals("1")){
			    	  ivGuan.setImageResource(R.drawable.dianhuayanzheng1);
			      }else if(confirm.equals("2")){
			    	  ivGuan.setImageResource(R.drawable.guanfangyanzheng2);
			      } else if(confirm.equals("3")){
			    	  ivGuan.setImageResource(R.drawable.guanfanghezuo3);
			      }else if(confirm.equals("4")){
			    	  ivGuan.setImageResource(R.drawable.diaoyoutuijian4);
			   }
			     
			   String confirm1=forSpecialCityFirsts.get(1).getConfirm();
			   if(confirm1.equals("0")){
			    	  ivGuan1.setImageResource(R.drawable.weiyanzheng0);
			      }else if(confirm1.equals("1")){
			    	  ivGuan1.setImageResource(R.drawable.dianhuayanzheng1);
			      }else if(confirm1.equals("2")){
			    	  ivGuan1.setImageResource(R.drawable.guanfangyanzheng2);
			      } else if(confirm1.equals("3")){
			    	  ivGuan1.setImageResource(R.drawable.guanfanghezuo3);
			      }else if(confirm1.equals("4")){
			    	  ivGuan1.setImageResource(R.drawable.diaoyoutuijian4);
			   }
			     
			   String confirm2=forSpecialCityFirsts.get(2).getConfirm();
			   if(confirm2.equals("0")){
			    	  ivGuan2.setImageResource(R.drawable.weiyanzheng0);
			      }else if(confirm2.equals("1")){
			    	  ivGuan2.setImageResource(R.drawable.dianhuayanzheng1);
			      }else if(confirm2.equals("2")){
			    	  ivGuan2.setImageResource(R.drawable.guanfangyanzheng2);
			      } else if(confirm2.equals("3")){
			    	  ivGuan2.setImageResource(R.drawable.guanfanghezuo3);
			      }else if(confirm2.equals("4")){
			    	  ivGuan2.setImageResource(R.drawable.diaoyoutuijian4);
			   }
			   
			   String confirm3=forSpecialCityFirsts.get(3).getConfirm();
			   if(confirm3.equals("0")){
			    	  ivGuan3.setImageResource(R.drawable.weiyanzheng0);
			      }else if(confirm3.equals("1")){
			    	  ivGuan3.setImageResource(R.drawable.dianhuayanzheng1);
			      }else if(confirm3.equals("2")){
			    	  ivGuan3.setImageResource(R.drawable.guanfangyanzheng2);
			      } else if(confirm3.equals("3")){
			    	  ivGuan3.setImageResource(R.drawable.guanfanghezuo3);
			      }else if(confirm3.equals("4")){
			    	  ivGuan3.setImageResource(R.drawable.diaoyoutuijian4);
			   }
			   
			   String confirm4=forSpecialCityFirsts.get(4).getConfirm();
			   if(confirm4.equals("0")){
			    	  ivGuan4.setImageResource(R.drawable.weiyanzheng0);
			      }else if(confirm4.equals("1")){
			    	  ivGuan4.setImageResource(R.drawable.dianhuayanzheng1);
			      }else if(confirm4.equals("2")){
			    	  ivGuan4.setImageResource(R.drawable.guanfangyanzheng2);
			      } else if(confirm4.equals("3")){
			    	  ivGuan4.setImageResource(R.drawable.guanfanghezuo3);
			      }else if(confirm4.equals("4")){
			    	  ivGuan4.setImageResource(R.drawable.diaoyoutuijian4);
			   }
			   
			    
			   alltime.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent bIt = new Intent(mContext, FishFieldHomePageActivity.class);
						bIt.putExtra("id", forSpecialCityFirsts.get(0).getField_id());
						bIt.putExtra("weizhi", forSpecialCityFirsts.get(0).getAddress());
						bIt.putExtra("juli", forSpecialCityFirsts.get(0).getDistance());
						bIt.putExtra("field_id", forSpecialCityFirsts.get(0).getField_id());
						bIt.putExtra("listPosition", "0");
						 mContext.startActivityForResult(bIt, 0);
					}
				});
		          
				alltime1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent bIt = new Intent(mContext, FishFieldHomePageActivity.class);
						bIt.putExtra("id", forSpecialCityFirsts.get(1).getField_id());
						bIt.putExtra("weizhi", forSpecialCityFirsts.get(1).getAddress());
						bIt.putExtra("juli", forSpecialCityFirsts.get(1).getDistance());
						bIt.putExtra("field_id", forSpecialCityFirsts.get(1).getField_id());
						bIt.putExtra("listPosition","1");
						 mContext.startActivityForResult(bIt, 1);
					}
				});
				alltime2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent bIt = new Intent(mContext, FishFieldHomePageActivity.class);
						bIt.putExtra("id", forSpecialCityFirsts.get(2).getField_id());
						bIt.putExtra("weizhi", forSpecialCityFirsts.get(2).getAddress());
						bIt.putExtra("juli", forSpecialCityFirsts.get(2).getDistance());
						bIt.putExtra("field_id", forSpecialCityFirsts.get(2).getField_id());
						bIt.putExtra("listPosition","2");
					    mContext.startActivityForResult(bIt,2);

					}
				});
				
				alltime3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent bIt = new Intent(mContext, FishFieldHomePageActivity.class);
						bIt.putExtra("id", forSpecialCityFirsts.get(3).getField_id());
						bIt.putExtra("weizhi", forSpecialCityFirsts.get(3).getAddress());
						bIt.putExtra("juli", forSpecialCityFirsts.get(3).getDistance());
						bIt.putExtra("field_id", forSpecialCityFirsts.get(3).getField_id());
						bIt.putExtra("listPosition","3");
						mContext.startActivityForResult(bIt,3);
					}
				});

				// Slot 4 uses request code 4, the highest code onActivityResult maps to a top
				// slot.
				alltime4.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent bIt = new Intent(mContext, FishFieldHomePageActivity.class);
						bIt.putExtra("id", forSpecialCityFirsts.get(4).getField_id());
						bIt.putExtra("weizhi", forSpecialCityFirsts.get(4).getAddress());
						bIt.putExtra("juli", forSpecialCityFirsts.get(4).getDistance());
						bIt.putExtra("field_id", forSpecialCityFirsts.get(4).getField_id());
						bIt.putExtra("listPosition","4");
						mContext.startActivityForResult(bIt,4);
					}
				});
		}
	}
	/**
	 * Binds `all` to the list view on the first success and only notifies on later ones, since the
	 * adapter keeps reading the same list object.
	 */
	private void freshData() {
		if (adapter == null) {
			adapter = new FishingFieldActivityAdapter(this, all);
			listview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void findView() {
		// Views are looked up in the layout set in onCreate; layout is used by every network
		// callback, so findView has to run before any response arrives.
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		listview = (XtomListView) findViewById(R.id.listview);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		button_title_right=(ImageButton) findViewById(R.id.button_title_right);
		index_position=(ImageButton) findViewById(R.id.index_position);
		// The left title button simply closes the screen.
		findViewById(R.id.button_title_left).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	    renqi=(TextView) findViewById(R.id.renqi);
	    changqu=(TextView) findViewById(R.id.changqu);
	    layout11=findViewById(R.id.layout11);
	    layout22=findViewById(R.id.layout22);
	    refreshLayout=findViewById(R.id.refreshLayout);
	    newlayout= findViewById(R.id.newlayout);
	    // The slot pane starts hidden, so the screen opens on the list pane with layout11 and
	    // refreshLayout as laid out.
	    newlayout.setVisibility(View.GONE);
	    // Slot views live inside newlayout, so they are bound from that view rather than from the
	    // whole window.
	    inflateOtherLayout(newlayout);
	}

	/**
	 * 绑定场区布局中的控件
	 * @param inflate 场区布局
	 */
	   void inflateOtherLayout(View inflate) {
		// Every lookup is scoped to the view passed in, so the ids must exist inside that layout
		// or the fields will be null.
		goingdiaochang= inflate.findViewById(R.id.goingdiaochang);
		allyhq= inflate.findViewById(R.id.allyhq);
		allyhq1= inflate.findViewById(R.id.allyhq1);
	    allyhq2= inflate.findViewById(R.id.allyhq2);
		allyhq3= inflate.findViewById(R.id.allyhq3);
		allyhq4= inflate.findViewById(R.id.allyhq4);

		// The slot containers use the ids allitme to allitme4.
		alltime=inflate.findViewById(R.id.allitme);

		avatar=(ImageView) inflate.findViewById(R.id.avatar);
		newset=(ImageView) inflate.findViewById(R.id.newset);
		name=(TextView) inflate.findViewById(R.id.name);
		yhq=(TextView) inflate.findViewById(R.id.yhq);
		content=(TextView) inflate.findViewById(R.id.content);
		address=(TextView) inflate.findViewById(R.id.address);
		position=(TextView) inflate.findViewById(R.id.position);

		ivGuan=(ImageView) inflate.findViewById(R.id.ivGuan);

		alltime1=inflate.findViewById(R.id.allitme1);
		
		avatar1=(ImageView) inflate.findViewById(R.id.avatar1);
		newset1=(ImageView) inflate.findViewById(R.id.newset1);
		name1=(TextView) inflate.findViewById(R.id.name1);
		yhq1=(TextView) inflate.findViewById(R.id.yhq1);
		content1=(TextView) inflate.findViewById(R.id.content1);
		address1=(TextView) inflate.findViewById(R.id.address1);
		position1=(TextView) inflate.findViewById(R.id.position1);

		ivGuan1=(ImageView) inflate.findViewById(R.id.ivGuan1);

		alltime2=inflate.findViewById(R.id.allitme2);
		
		avatar2=(ImageView) inflate.findViewById(R.id.avatar2);
		newset2=(ImageView) inflate.findViewById(R.id.newset2);
		name2=(TextView) inflate.findViewById(R.id.name2);
		yhq2=(TextView) inflate.findViewById(R.id.yhq2);
		content2=(TextView) inflate.findViewById(R.id.content2);
		address2=(TextView) inflate.findViewById(R.id.address2);
		position2=(TextView) inflate.findViewById(R.id.position2);

		ivGuan2=(ImageView) inflate.findViewById(R.id.ivGuan2);

		alltime3=inflate.findViewById(R.id.allitme3);
		
		avatar3=(ImageView) inflate.findViewById(R.id.avatar3);
		newset3=(ImageView) inflate.findViewById(R.id.newset3);
		name3=(TextView) inflate.findViewById(R.id.name3);
		yhq3=(TextView) inflate.findViewById(R.id.yhq3);
		content3=(TextView) inflate.findViewById(R.id.content3);
		address3=(TextView) inflate.findViewById(R.id.address3);
		position3=(TextView) inflate.findViewById(R.id.position3);

		ivGuan3=(ImageView) inflate.findViewById(R.id.ivGuan3);
		
		alltime4=inflate.findViewById(R.id.allitme4);
		
		avatar4=(ImageView) inflate.findViewById(R.id.avatar4);
		newset4=(ImageView) inflate.findViewById(R.id.newset4);
		name4=(TextView) inflate.findViewById(R.id.name4);
		yhq4=(TextView) inflate.findViewById(R.id.yhq4);
		content4=(TextView) inflate.findViewById(R.id.content4);
		address4=(TextView) inflate.findViewById(R.id.address4);
		position4=(TextView) inflate.findViewById(R.id.position4);

		ivGuan4=(ImageView) inflate.findViewById(R.id.ivGuan4);
	}
	@Override
	protected void getExras() {

	}

	@Override
	protected void setListener() {
		// Switches to the slot pane: shows layout22 and newlayout, and hides layout11 and the
		// list.
		changqu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				layout11.setVisibility(View.GONE);
				layout22.setVisibility(View.VISIBLE);
				refreshLayout.setVisibility(View.GONE);
				newlayout.setVisibility(View.VISIBLE);
			}
		});
		
		 // Switches back to the list pane, reversing each of the four visibility changes made by
		 // changqu.
		 renqi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				layout11.setVisibility(View.VISIBLE);
				layout22.setVisibility(View.GONE);
				refreshLayout.setVisibility(View.VISIBLE);
				newlayout.setVisibility(View.GONE);
			}
		});
			index_position.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		// Pull-to-refresh and load-more both reuse getSpecialCityList and differ only in how they
		// set currentPage first.
		layout.setOnStartListener(new OnStartListener() {
			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
				// Refresh always asks for page 0, so the success callback replaces `all` and
				// reevaluates load-more.
				currentPage = 0;
				getSpecialCityList();
			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
				// Incremented before sending; if this page fails, listRequestFailed steps it back
				// so the same page is requested next time.
				currentPage++;
				getSpecialCityList();
			}
		});
		// Opens the search screen with keytype and select both set to "1", started without waiting
		// for a result.
		button_title_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FishingFieldActivity.this, SearchFistpagActivity.class);
				intent.putExtra("keytype","1");
				intent.putExtra("select","1");
				startActivity(intent);
			}
		});
	}
}
