/*
 * Feeds an ExpandableListView with candidates for a group: initData sorts the clients into
 * sections keyed by their index string, and the adapter methods read labels from groups1 and
 * matching client lists from arrayList at the same positions. Each contact row carries an invite
 * button driven by the client's class1 value. Tapping it in the 0 state updates the row and the
 * Client, then asks the owning MyFishingFriendQunZuActivity's net worker to send the request with
 * the stored token and groupid. Section headers reuse the shared group layout with its shortcut
 * panel hidden.
 */
package com.welvatro.dyh.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.RongCloudChat;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.MyFishingFriendQunZuActivity;
import com.welvatro.dyh.model.Client;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.image.load.XtomImageWorker;
import xtom.frame.util.XtomImageUtil;

public class MyFishingFriendQunZuAdapter extends BaseExpandableListAdapter{
	private List<String> list = null;
	ArrayList<ArrayList<Client>>arrayList;
	ArrayList<String>groups;
	ArrayList<String>groups1;
	Activity activity;
	int size2;
	/**
	 * Typed as the concrete activity so the invite click can reach getNetWorker; it also serves as
	 * the Context for inflating views and starting activities.
	 */
	MyFishingFriendQunZuActivity context;
	public Client client;
	String token;
	String groupid;
	private ExpandableListView expandableListView;
	private XtomImageWorker iWorker;
	private ArrayList<Client> clients;
	/**
	 * clients must be non-null, and each client needs a non-null index and class1; token and
	 * groupid are passed unchanged to every invite request.
	 */
	public MyFishingFriendQunZuAdapter(MyFishingFriendQunZuActivity context,ArrayList<Client> clients, ExpandableListView expandableListView,String token,String groupid) {
		this.clients=clients;
		this.context = context;
		this.token = token;
		this.groupid = groupid;
		this.expandableListView = expandableListView;
		iWorker = new XtomImageWorker(context);
		initData();
	}

	// Groups the clients by their index character, ordered A-Z, '#', then 0-9.
	public void initData() {
		list= new ArrayList<String>();
		int size = clients.size();	
		String[]groupNames=new String[size];
		for (int i = 0; i < size; i++) {
			String charindex = clients.get(i).getCharindex();
			groupNames[i]=charindex;
		}
		groups=new ArrayList<String>();
		// Same dedup as the friend list: the placeholder lets the first comparison run and is
		// removed afterwards, leaving each distinct index once in first-seen order.
		groups.add("abc");
		int groupsize=1;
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
		// The fixed table sets section order and merges upper- and lower-case indexes; an index
		// outside it gets no section, so those clients are not shown.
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
		// Clients stay in input order within each section.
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

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are plain positions and hasStableIds is false, so rows are not matched across data
	 * changes.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_group, null);
		}
		TextView t1 = (TextView) convertView.findViewById(R.id.groupname);
		t1.setText("   " + groups1.get(groupPosition));
		View headview=convertView.findViewById(R.id.headview);
		// The group layout is shared with the friend list; here the shortcut panel is hidden for
		// every section.
		headview.setVisibility(View.GONE);
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_qunzu_friend, null);
		}
		TextView nickname = (TextView) convertView
				.findViewById(R.id.nickname);
		 // The row shows a non-empty remark over the nickname, but the chat intent below always
		 // sends the nickname.
		 final String remark = arrayList.get(groupPosition).get(childPosition).getRemark();
			if(remark!=null&&!remark.equals("")){
				nickname.setText(remark);
			}else {				
				nickname.setText(arrayList.get(groupPosition).get(childPosition).getNickname());
			}
		View allitem=convertView.findViewById(R.id.allitem);
		allitem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent allIntent = new Intent(context,RongCloudChat.class);
				allIntent.putExtra("to_client_id", arrayList.get(groupPosition).get(childPosition).getClient_id());
				allIntent.putExtra("to_nickname", arrayList.get(groupPosition).get(childPosition).getNickname());
				allIntent.putExtra("to_avatar", arrayList.get(groupPosition).get(childPosition).getAvatar());
				context.startActivity(allIntent);
			}
		});
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		// Display options come from DyhUtil rather than from an instance built in this adapter.
		ImageLoader.getInstance().displayImage(
		arrayList.get(groupPosition).get(childPosition).getAvatar(), avatar, DyhUtil.getImageViewOptions());
		avatar.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent aIntent = new Intent(context,ClientInfoActivity.class);
				aIntent.putExtra("id", arrayList.get(groupPosition).get(childPosition).getClient_id());
				context.startActivity(aIntent);
			}
		});
			TextView age = (TextView) convertView.findViewById(R.id.age);
			age.setText(arrayList.get(groupPosition).get(childPosition).getAge());
			Drawable drawable;
			// Only 女 selects the female icon; setBounds is needed because setCompoundDrawables
			// draws at the drawable's current bounds.
			if ("女".equals(arrayList.get(groupPosition).get(childPosition).getSex())) {
				drawable = context.getResources().getDrawable(
						R.drawable.female);
			} else {
				drawable = context.getResources().getDrawable(
						R.drawable.male);
			}
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			age.setCompoundDrawables(drawable, null, null, null);
			ImageView level = (ImageView) convertView.findViewById(R.id.level);
			level.setImageResource(DyhUtil.getLevelImage(arrayList.get(groupPosition).get(childPosition).getScore()));
			final TextView beizhu = (TextView) convertView.findViewById(R.id.beizhu);
		
			
			// class1 0 shows the invite label with the first colour and background, and 1 shows
			// the invited label with the second colour and background; any other value changes
			// nothing, so the row keeps the look it was last bound with.
			final String class1 = arrayList.get(groupPosition).get(childPosition).getClass1();
			if(class1.equals("0")){
				beizhu.setText("邀请");
				beizhu.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_qunzuchengyuanbeizhu));
				beizhu.setTextColor(Color.parseColor("#49BEED"));
			}else if(class1.equals("1")){
				beizhu.setText("已邀请");
				beizhu.setTextColor(Color.parseColor("#5f5f5f"));
				beizhu.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_qunzuchengyuanbeizhuhuise));
			}
			// The click reads class1 from the data, so a friend invited since the bind counts as
			// invited.
			beizhu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button switches to the invited look before the request is sent, without
					// waiting for its result. The Client's class1 is set to "1", so a later
					// rebind or tap treats it as invited.
					String current = arrayList.get(groupPosition).get(childPosition).getClass1();
					// Re-reading class1 at tap time means a second tap on the same row reaches the
					// toast branch instead of sending another request.
					if(current.equals("0")){
					arrayList.get(groupPosition).get(childPosition).setClass1("1");
					beizhu.setText("已邀请");
					beizhu.setTextColor(Color.parseColor("#5f5f5f"));
					beizhu.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_qunzuchengyuanbeizhuhuise));
					context.getNetWorker().groupOperate(token, "1", arrayList.get(groupPosition).get(childPosition).getClient_id(), groupid);
					}else if(current.equals("1")){
					// 0 is the value of Toast.LENGTH_SHORT; a class1 other than 0 or 1 does
					// nothing on tap.
					Toast.makeText(context, "该好友已是群组成员！", 0).show();
					}
				}
			});
			
			
			View top=convertView.findViewById(R.id.top);
			// The divider above a row is hidden for the first child, so each section starts
			// directly under its header.
			if(childPosition==0){
				top.setVisibility(View.GONE);
			}else{
				top.setVisibility(View.VISIBLE);
			}
		return convertView;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	


	/**
	 * Image task that rounds each loaded bitmap with XtomImageUtil.getRoundedCornerBitmap at
	 * radius 500 before handing it to the base class; the two constructors take a file path or a
	 * URL and pass the rest through unchanged.
	 */
	private class ImageTask extends XtomImageTask {
		public ImageTask(ImageView imageView, String path, Object object, Size size) {
			super(imageView, path, object, size);
		}
		public ImageTask(ImageView imageView, URL url, Object object, Size size) {
			super(imageView, url, object, size);
		}
		@Override
		public void setBitmap(Bitmap bitmap) {
			super.setBitmap(XtomImageUtil.getRoundedCornerBitmap(bitmap, 500));
		}
	}

}
