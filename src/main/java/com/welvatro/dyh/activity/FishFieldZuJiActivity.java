/*
 * Shows a paged list of footmark records for one fishing field, requested with the current user's
 * token and the field_id taken from the launching intent. onCreate asks for page 0, and the
 * refresh/load-more layout's listener resets or advances the shared page counter before asking
 * again. A successful FIELD_FOOTMARK response replaces or extends the shared list all and decides
 * whether more pages may exist. freshData then binds or refreshes the adapter, and a failed
 * load-more steps the counter back so the same page is asked for again.
 */
package com.welvatro.dyh.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.FishFieldZuJiAdapter;
import com.welvatro.dyh.model.FishingFieldFootMark;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.parsejson.MResult;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class FishFieldZuJiActivity extends DyhActivity {
	private ProgressBar progressbar;
	private XtomRefreshLoadmoreLayout layout;
	FishFieldZuJiAdapter adapter;
	
	/**
	 * This same list object is handed to the adapter, so it is cleared and refilled in place
	 * rather than replaced, keeping the adapter's reference valid.
	 */
	ArrayList<FishingFieldFootMark> all = new ArrayList<>();
	String token;
	
	TextView kongbaitishi;
	
	private ListView listview;
	String field_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_collect);
		super.onCreate(savedInstanceState);
		User user = DyhApplication.getInstance().getUser();
		token = user.getToken();
		// page is already 0 from its field initializer, so the first response takes the refresh
		// branch that fills an empty list.
		fieldFootMark(page.toString());
	}
	
	/**
	 * 垂钓场足迹列表
	 * 
	 * @param page
	 */
	public void fieldFootMark(String page) {
		getNetWorker().fieldFootMark(token, page, field_id);
	}
	
	/**
	 * 垂钓场足迹列表
	 * 
	 * @param page
	 */
	public void fishingFieldFootMark(String page) {
		getNetWorker().fishingFieldFootMark(token, page, field_id);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		default:
			break;
		}

	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		default:
			break;
		}
	}

	/**
	 * This is the page last asked for. The two listener callbacks change it, and a failed
	 * load-more can step it back.
	 */
	private Integer page = 0;

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case FIELD_FOOTMARK: {//足迹列表
			progressbar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			// The page is read from the task's own parameters, not the field, so each response is
			// handled as the page it actually asked for.
			String page = netTask.getParams().get("page");
			@SuppressWarnings("unchecked")
			MResult<FishingFieldFootMark> gacResult = (MResult<FishingFieldFootMark>) baseResult;
			ArrayList<FishingFieldFootMark> objects = gacResult
					.getObjects();
			int size = objects.size();
			Log.d("objects", objects.toString());
			if ("0".equals(page)) {
				layout.refreshSuccess();
				all.clear();
				all.addAll(objects);
				int sys_pagesize = DyhApplication.getInstance().getSysInitInfo()
						.getSys_pagesize();
				// With sys_pagesize 10, a first page of 7 items disables load-more. Exactly 10
				// items keeps it on, and an empty following page then turns it off through the
				// else branch below.
				if (size < sys_pagesize) {
					layout.setLoadmoreable(false);
				} else {
					layout.setLoadmoreable(true);
				}
			} else {
				layout.loadmoreSuccess();
				// An empty later page means the end was reached. The counter is not stepped back
				// here.
				if (size > 0) {
					all.addAll(objects);
				} else {
					layout.setLoadmoreable(false);
					XtomToastUtil.showShortToast(this, "已经到最后啦");
				}
			}
			freshData();
		}
			break;
		default:
			break;
		}
	}

	public void freshData() {
		// The adapter is built on the first call; later calls notify it of the change. The
		// empty-list hint is updated on every call.
		if(adapter == null){
			adapter = new FishFieldZuJiAdapter(mContext, FishFieldZuJiActivity.this, all);
			listview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		if(all.size() == 0){
			kongbaitishi.setVisibility(View.VISIBLE);
		} else {
			kongbaitishi.setVisibility(View.GONE);
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		// The code decides between a refresh failure and a load-more failure from the failed
		// request's page, not from the current counter.
		case FIELD_FOOTMARK: {
			String failedPage = netTask.getParams().get("page");
			if ("0".equals(failedPage)) {
				layout.refreshFailed();
			} else {
				layout.loadmoreFailed();
				// If page went to 3 and the request for 3 fails, page returns to 2, so the next
				// load-more asks for 3 again. If a refresh has since reset page, the values differ
				// and nothing changes.
				if (page.toString().equals(failedPage)) {
					page--;
				}
			}
		}
			break;
		default:
			break;
		}
	}

	private TextView titleText;
	private Button titleRight;
	private ImageButton titleLeft;

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleRight = (Button) findViewById(R.id.button_title_right);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		listview = (ListView) findViewById(R.id.listview);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		
		kongbaitishi = (TextView) findViewById(R.id.kongbaitishi);
	}
	
	@Override
	protected void getExras() {
		field_id = mIntent.getStringExtra("field_id");
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.button_title_left) {
				finish();
			}
		}
	};

	@Override
	protected void setListener() {
		// The title text is set and the right title button hidden here, alongside attaching the
		// listeners.
		titleText.setText("足迹");
		titleRight.setVisibility(View.GONE);

		titleLeft.setOnClickListener(listener);
		layout.setOnStartListener(onStartListener);
	}

	private XtomRefreshLoadmoreLayout.OnStartListener onStartListener = new XtomRefreshLoadmoreLayout.OnStartListener() {

		@Override
		public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
			// Resetting to 0 makes the success handler clear the list and recompute load-more from
			// the first page's size.
			page = 0;
			fieldFootMark(page.toString());
		}

		@Override
		public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
			// The counter is advanced before the request, so the request carries the new page
			// number.
			page++;
			fieldFootMark(page.toString());
		}
	};
}
