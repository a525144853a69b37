/*
 * Parses one JSON response into a list of groups and a list of members, each with a count read
 * from the payload. The constructor first reads totalCount_group and maps the listItems_group
 * elements into ListItemsGroupQunZu objects. It then does the same for listItems_member into
 * ListItemsMember objects. Both steps share one try block, so a failure in the group section
 * leaves the member list empty.
 */
package com.welvatro.dyh.model;

import com.welvatro.dyh.formodel.ListItemsGroupQunZu;
import com.welvatro.dyh.formodel.ListItemsMember;
import com.welvatro.dyh.parsejson.EFrameBaseEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupGetList extends EFrameBaseEntity {
	ArrayList<ListItemsGroupQunZu> listItemsGroupQunZus = new ArrayList<ListItemsGroupQunZu>();
	ArrayList<ListItemsMember> listItemsMembers = new ArrayList<ListItemsMember>();
	/**
	 * These are read from the payload, not computed, so they need not match the list sizes; both
	 * stay 0 when obj is null or parsing stops before them.
	 */
	int totalCount_group,totalCount_member;
	public GroupGetList(JSONObject obj) {
		super();
		try {
			if(obj!=null){
				totalCount_group = getInt(obj, "totalCount_group");
				// A missing or non-array listItems_group throws JSONException, which is caught
				// below. The whole member section is then skipped, with totalCount_member left at
				// 0.
				JSONArray listItems_group = obj.getJSONArray("listItems_group");
				for(int k= 0;k<listItems_group.length();k++){
					JSONObject object = listItems_group.getJSONObject(k);
					String id = getString(object, "id");
					String name = getString(object, "name");
					String content = getString(object, "content");
					String imgurl = getString(object, "imgurl");
					String num = getString(object, "num");
					String maxnum = getString(object, "maxnum");
					// The JSON key is group_id but the local is named groupid.
					String groupid = getString(object, "group_id");
					// class is a Java keyword, hence the trailing underscore on the local.
					String class_=getString(object, "class");
					String checkflag=getString(object, "checkflag");
					String city=getString(object, "city");
					String shield=getString(object, "shield");
					// The eleven strings go in by position, so their order must match the
					// ListItemsGroupQunZu constructor.
					ListItemsGroupQunZu listItemsGroup = new ListItemsGroupQunZu(id,name,content,imgurl,num,maxnum,groupid,class_,checkflag,city,shield);
					listItemsGroupQunZus.add(listItemsGroup);
				}
				totalCount_member = getInt(obj, "totalCount_member");
				JSONArray listItems_member = obj.getJSONArray("listItems_member");
				for(int i=0;i<listItems_member.length();i++){
					JSONObject object = listItems_member.getJSONObject(i);
					String client_id = getString(object, "client_id");
					String group_id = getString(object, "group_id");
					String class_=getString(object, "class");
					String avatar=getString(object, "avatar");
					// Four fields per member are passed by position to ListItemsMember.
					ListItemsMember listItemsMember = new ListItemsMember(client_id,group_id,class_,avatar);
					listItemsMembers.add(listItemsMember);
				}
			}
		} catch (JSONException e) {
			// The error is only printed; the object keeps whatever was parsed before the failure.
			e.printStackTrace();
		}
	}
	public int getTotalCount_member() {
		return totalCount_member;
	}
	public void setTotalCount_member(int totalCount_member) {
		this.totalCount_member = totalCount_member;
	}
	public ArrayList<ListItemsMember> getListItemsMembers() {
		return listItemsMembers;
	}
	public void setListItemsMembers(ArrayList<ListItemsMember> listItemsMembers) {
		this.listItemsMembers = listItemsMembers;
	}
	public int getTotalCount_group() {
		return totalCount_group;
	}
	public void setTotalCount_group(int totalCount_group) {
		this.totalCount_group = totalCount_group;
	}
	public ArrayList<ListItemsGroupQunZu> getListItemsGroupQunZus() {
		return listItemsGroupQunZus;
	}
	public void setListItemsGroupQunZus(
			ArrayList<ListItemsGroupQunZu> listItemsGroupQunZus) {
		this.listItemsGroupQunZus = listItemsGroupQunZus;
	}
	@Override
	public String toString() {
		return "GroupGetList [totalCount_group=" + totalCount_group
				+ ", listItemsGroupQunZus=" + listItemsGroupQunZus
				+ ", totalCount_member=" + totalCount_member
				+ ", listItemsMembers=" + listItemsMembers + "]";
	}
	
}
