/*
 * Feeds an ExpandableListView with a contact list. The constructor runs initData once to split the
 * given clients into sections keyed by their index string. The adapter methods then read section
 * labels from groups1 and the matching client lists from arrayList, which share positions. The
 * first section header also carries a shortcut panel whose two counters come from the first
 * JoinfieldNum. Its buttons and each contact row start other activities through the stored
 * context, and the sections only change when initData runs again.
 */
package com.welvatro.dyh.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.ChangeNameActivity;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.QunZuListActivity;
import com.welvatro.dyh.R;
import com.welvatro.dyh.RongCloudChat;
import com.welvatro.dyh.TongxlSearchActivity;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.FishingFriendActivity;
import com.welvatro.dyh.activity.MyFishingActivity;
import com.welvatro.dyh.model.Client;
import com.welvatro.dyh.model.JoinfieldNum;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyFishingFriendAdapter1 extends BaseExpandableListAdapter{
	private List<String> list = null;
	/**
	 * Per-section client lists, parallel to groups1: arrayList.get(i) holds the clients shown
	 * under groups1.get(i).
	 */
	ArrayList<ArrayList<Client>>arrayList;
	/**
	 * Distinct index strings in first-seen order, exactly as the clients give them; an
	 * intermediate step towards groups1.
	 */
	ArrayList<String>groups;
	/**
	 * Section labels in display order, taken from the fixed table in initData, so letters are
	 * upper case even when a client's index is lower case.
	 */
	ArrayList<String>groups1;
	Activity activity;
	int size2;
	Context context;
	DisplayImageOptions options;
	public Client client;
	private ArrayList<Client> clients;
	ArrayList<JoinfieldNum> jarrayList;
	/**
	 * clients must be non-null, and jarrayList must hold at least one entry by the time a group
	 * header is drawn, since getGroupView reads its first element.
	 */
	public MyFishingFriendAdapter1(Context context,ArrayList<Client> clients, ExpandableListView expandableListView,ArrayList<JoinfieldNum> jarrayList) {
		this.clients=clients;
		this.context = context;
		this.jarrayList=jarrayList;
		initData();
		// Avatars show the diaochangmoren drawable while loading and on failure, are cached in
		// memory and on disk, and decode as RGB_565, which uses two bytes per pixel instead of
		// four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.diaochangmoren)
				.showImageOnFail(R.drawable.diaochangmoren).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	// Groups the clients by their index character, ordered A-Z, '#', then 0-9.
	public void initData() {
		list= new ArrayList<String>();
		int size = clients.size();	
		String[]groupNames=new String[size];
		for (int i = 0; i < size; i++) {
			// Each client's getCharindex must be non-null, since equals and equalsIgnoreCase are
			// called on it below.
			String charindex = clients.get(i).getCharindex();
			groupNames[i]=charindex;
		}
		groups=new ArrayList<String>();
		// A placeholder at index 0 lets the dedup loop compare against a non-empty list; groupsize
		// tracks groups.size(), and the placeholder is removed once the loop ends.
		groups.add("abc");
		int groupsize=1;
		// The labelled continue skips a name already present, so each distinct index is added
		// once, compared case-sensitively; for indexes b, A, b, # the list becomes [b, A, #].
		NEXT:for (int k = 0; k < groupNames.length; k++) {
			String name = groupNames[k];
			for (int j = 0; j < groupsize; j++) {
			 if (name.equals(groups.get(j))) {
				 continue NEXT;
			 }
			}
		    groups.add(name);
		    groupsize++;	
		}
		groups.remove(0);
		groups1=new ArrayList<String>();
		String[]string={"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z","#","0","1","2","3","4","5","6","7","8","9"};
		// Walking the fixed table and keeping the entries matched ignoring case both sorts the
		// sections and merges b with B, so the example yields groups1 = [A, B, #]. An index
		// outside the table, such as a two-character string, gets no section, and its clients are
		// not listed.
		for (int dd = 0; dd < string.length; dd++) {
			String cs = string[dd];
			for (int ii = 0; ii < groups.size(); ii++) {
				if (cs.equalsIgnoreCase(groups.get(ii))) {
					groups1.add(cs);
					break;
				}
			}
		}
		size2=groups.size();
		arrayList=new ArrayList<ArrayList<Client>>();
		// Clients keep their input order within a section; the example gives [the A client], [both
		// b clients], [the # client]. Each pass scans every client, so the cost is sections times
		// clients.
		for (int q = 0; q < groups1.size(); q++) {
			ArrayList<Client> clientss=new ArrayList<Client>();;
			for (int w = 0; w < groupNames.length; w++) {
				String charindex = clients.get(w).getCharindex();
				if (charindex.equalsIgnoreCase(groups1.get(q))) {
					clientss.add(clients.get(w));
				}
			}
			arrayList.add(clientss);
		}
	}
	@Override
	public int getGroupCount() {
		return groups1.size() ;
	}

	public int getChildrenCount(int groupPosition) {
		return arrayList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups1.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return arrayList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Ids are plain positions and hasStableIds is false, so the list cannot match rows across data
	 * changes.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Rows are recycled: convertView is inflated once, and every field and listener below is
		// reset on each bind so nothing from a previously shown section carries over.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_group, null);
		}
		TextView groupName = (TextView) convertView.findViewById(R.id.groupname);
		groupName.setText("   " + groups1.get(groupPosition));
		View headview=convertView.findViewById(R.id.headview);
		// Only the first section shows the shortcut panel, so the panel scrolls with the top of
		// the list.
		if(groupPosition==0){
			headview.setVisibility(View.VISIBLE);
		}else{
			headview.setVisibility(View.GONE);
		}
		View top_sousuo=convertView.findViewById(R.id.top_sousuo);
		View top_fujindiaoyou=convertView.findViewById(R.id.top_fujindiaoyou);
		View top_diaochang=convertView.findViewById(R.id.top_diaochang);
		View top_qunzu=convertView.findViewById(R.id.top_qunzu);
		TextView diaochangpoint=(TextView)convertView.findViewById(R.id.diaochangpoint);
		TextView qunzupoint=(TextView)convertView.findViewById(R.id.qunzupoint);
		// Both counters come from the first JoinfieldNum; an empty jarrayList throws here for
		// every header, including those whose panel is hidden.
		JoinfieldNum joinfieldNum = jarrayList.get(0);
		 String count_field=joinfieldNum.getCount_field();
		 String count_group=joinfieldNum.getCount_group();
		 diaochangpoint.setText(count_field);
		 qunzupoint.setText(count_group);
		// Listeners are attached on every bind, even while the panel is hidden; each opens its
		// screen from the stored context, and the other three also log a MobclickAgent event
		// first.
		top_sousuo.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,TongxlSearchActivity.class);
				intent.putExtra("keytype", "6");
				intent.putExtra("select", "5");
				context.startActivity(intent);
			}
		});
		top_fujindiaoyou.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "b_contact_list_nearfriend"); 
				Intent hyIntent = new Intent(context,FishingFriendActivity.class);
				context.startActivity(hyIntent);
			}
		});
		top_diaochang.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "b_contact_list_field"); 
				Intent tIntent = new Intent(context,MyFishingActivity.class);
				context.startActivity(tIntent);
			}
		});
		top_qunzu.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "b_contact_list_group"); 
				Intent qIntent = new Intent(context,QunZuListActivity.class);
				qIntent.putExtra("keytype", "2");
				context.startActivity(qIntent);
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_maillist_friend, null);
		}
		TextView nickname = (TextView) convertView
				.findViewById(R.id.nickname);
		 // A non-empty remark overrides the nickname, both in the row and in the to_nickname extra
		 // passed to chat; remark is captured final so the click uses the value read at bind time.
		 final String remark = arrayList.get(groupPosition).get(childPosition).getRemark();
			if(remark!=null&&!remark.equals("")){
				nickname.setText(remark);
			}else {				
				nickname.setText(arrayList.get(groupPosition).get(childPosition).getNickname());
			}
		View allitem=convertView.findViewById(R.id.allitem);
		// Click handlers capture the final positions and look the client up in arrayList when
		// tapped, so they read the adapter's data as it is at that moment.
		allitem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent allIntent = new Intent(context,RongCloudChat.class);
				allIntent.putExtra("to_client_id", arrayList.get(groupPosition).get(childPosition).getClient_id());
				if(remark!=null&&!remark.equals("")){
					allIntent.putExtra("to_nickname", remark);
				}else {				

					allIntent.putExtra("to_nickname", arrayList.get(groupPosition).get(childPosition).getNickname());
				}
				allIntent.putExtra("to_avatar", arrayList.get(groupPosition).get(childPosition).getAvatar());
				context.startActivity(allIntent);
			}
		});
		 ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
			ImageLoader.getInstance().displayImage(
			arrayList.get(groupPosition).get(childPosition).getAvatar(), avatar, options);
			avatar.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					Intent aIntent = new Intent(context,ClientInfoActivity.class);
					aIntent.putExtra("id", arrayList.get(groupPosition).get(childPosition).getClient_id());
					context.startActivity(aIntent);
				}
			});
			TextView age = (TextView) convertView.findViewById(R.id.age);
			// The age is shown with the 岁 suffix appended.
			age.setText(arrayList.get(groupPosition).get(childPosition).getAge() + "岁");
			Drawable drawable;
			// Only the exact string 女 picks the female icon; any other sex value, null included,
			// gets the male icon.
			if ("女".equals(arrayList.get(groupPosition).get(childPosition).getSex())) {
				drawable = context.getResources().getDrawable(
						R.drawable.female);
			} else {
				drawable = context.getResources().getDrawable(
						R.drawable.male);
			}
			// setCompoundDrawables draws at the drawable's current bounds, so they are set to its
			// minimum size first or the icon would have no size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			age.setCompoundDrawables(drawable, null, null, null);
			ImageView level = (ImageView) convertView.findViewById(R.id.level);
			// DyhUtil.getLevelImage turns the client's score into a drawable resource id.
			level.setImageResource(DyhUtil.getLevelImage(arrayList.get(groupPosition).get(childPosition).getScore()));
			TextView beizhu = (TextView) convertView.findViewById(R.id.beizhu);
			// The remark button is made invisible rather than gone, so it still takes its space in
			// the row layout.
			beizhu.setVisibility(View.INVISIBLE);
			beizhu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent cIntent = new Intent(context,ChangeNameActivity.class);
					cIntent.putExtra("friend_id", arrayList.get(groupPosition).get(childPosition).getClient_id());
					cIntent.putExtra("friend_nickname", arrayList.get(groupPosition).get(childPosition).getNickname());
					cIntent.putExtra("friend_remark", arrayList.get(groupPosition).get(childPosition).getRemark());
					context.startActivity(cIntent);
				}
			});
			
			
			View bottom_margin=convertView.findViewById(R.id.bottom_margin);
			// The bottom margin is hidden under the last row of each section, so the next header
			// follows directly.
			if(childPosition==getChildrenCount(groupPosition)-1){
				bottom_margin.setVisibility(View.GONE);
			}else {
				bottom_margin.setVisibility(View.VISIBLE);
			}

		
		return convertView;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
