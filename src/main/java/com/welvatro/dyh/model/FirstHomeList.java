/*
 * Parses a home-page response into three lists, each preceded by a total count: listItems_recmmend
 * into forforsthomelistfirst, listItems_group into ListItemsGroup, and listItems_field into
 * forforsthomelistsecond. Sections are read in that order, and a JSONException stops parsing where
 * it occurs, leaving later counts at 0 and later lists empty. The counts come straight from the
 * response and are never compared with the list sizes.
 */
package com.welvatro.dyh.model;

import android.util.Log;

import com.welvatro.dyh.formodel.ListItemsGroup;
import com.welvatro.dyh.formodel.forforsthomelistfirst;
import com.welvatro.dyh.formodel.forforsthomelistsecond;
import com.welvatro.dyh.parsejson.EFrameBaseEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstHomeList extends  EFrameBaseEntity{
int totalCount_recmmend;
int totalCount_group;
int totalCount_field;
public int getTotalCount_group() {
	return totalCount_group;
}
public void setTotalCount_group(int totalCount_group) {
	this.totalCount_group = totalCount_group;
}
public ArrayList<ListItemsGroup> getListItemsGroups() {
	return listItemsGroups;
}
public void setListItemsGroups(ArrayList<ListItemsGroup> listItemsGroups) {
	this.listItemsGroups = listItemsGroups;
}
/**
 * All three lists are created at declaration, so the getters return non-null lists even when
 * parsing fails or j is null, unless a setter replaces them.
 */
ArrayList<forforsthomelistfirst> forforsthomelistfirsts = new ArrayList<forforsthomelistfirst>();
ArrayList<ListItemsGroup> listItemsGroups = new ArrayList<ListItemsGroup>();
public int getTotalCount_recmmend() {
	return totalCount_recmmend;
}
public void setTotalCount_recmmend(int totalCount_recmmend) {
	this.totalCount_recmmend = totalCount_recmmend;
}
public ArrayList<forforsthomelistfirst> getForforsthomelistfirsts() {
	return forforsthomelistfirsts;
}
public void setForforsthomelistfirsts(
		ArrayList<forforsthomelistfirst> forforsthomelistfirsts) {
	this.forforsthomelistfirsts = forforsthomelistfirsts;
}
public int getTotalCount_field() {
	return totalCount_field;
}
public void setTotalCount_field(int totalCount_field) {
	this.totalCount_field = totalCount_field;
}
public ArrayList<forforsthomelistsecond> getForforsthomelistseconds() {
	return forforsthomelistseconds;
}
public void setForforsthomelistseconds(
		ArrayList<forforsthomelistsecond> forforsthomelistseconds) {
	this.forforsthomelistseconds = forforsthomelistseconds;
}
/**
 * Declared after the getters but, like every field initializer, set before the constructor body
 * runs, so the loop below can add to it.
 */
ArrayList<forforsthomelistsecond> forforsthomelistseconds = new ArrayList<forforsthomelistsecond>();
public FirstHomeList(JSONObject j) {

	try {
		if (null != j) {
			// Keys are matched exactly as spelled, e.g. totalCount_recmmend and
			// listItems_recmmend.
			totalCount_recmmend = getInt(j, "totalCount_recmmend");
			JSONArray listItems_recmmend = j
					.getJSONArray("listItems_recmmend");
			for (int i = 0; i < listItems_recmmend.length(); i++) {
				JSONObject z = listItems_recmmend.getJSONObject(i);
				String id = getString(z, "id");
				String name = getString(z, "name");
				String chargetype = getString(z, "chargetype");
				String address = getString(z, "address");
				String avatar = getString(z,"avatar");
				String distance = getString(z, "distance");
				String class1 = getString(z, "class");
				Log.d("avataravataravatar", avatar);
				Log.d("addressaddressaddress", address);
				// Constructor arguments are positional, so the order must match the parameters of
				// forforsthomelistfirst.
				forforsthomelistfirsts.add(new forforsthomelistfirst(id, name, chargetype, address, avatar, distance, class1));
			}
			totalCount_group = getInt(j, "totalCount_group");
			JSONArray listItems_group = j
					.getJSONArray("listItems_group");
			for (int i = 0; i < listItems_group.length(); i++) {
				JSONObject z =listItems_group.getJSONObject(i);
				String id = getString(z, "id");
				String name = getString(z, "name");
				String imgurl = getString(z, "imgurl");
				String class1 = getString(z, "class");
				ListItemsGroup listItemsGroup = new ListItemsGroup(id, name, imgurl, class1);
				listItemsGroups.add(listItemsGroup);
			}
			totalCount_field = getInt(j, "totalCount_field");
			// The key is listItems_field; the local is named listItems_filed.
			JSONArray listItems_filed = j.getJSONArray("listItems_field");
			for(int i=0;i<listItems_filed.length();i++){
				JSONObject jsonObject = listItems_filed.getJSONObject(i);
				String id = getString(jsonObject, "id");
				String name = getString(jsonObject, "name");
				String chargetype = getString(jsonObject, "chargetype");
				String charge = getString(jsonObject, "charge");
				String address = getString(jsonObject, "address");
				String blogcount = getString(jsonObject, "blogcount");
				// The joincount key feeds the local num, passed as the seventh argument.
				String num = getString(jsonObject, "joincount");
				String distance = getString(jsonObject, "distance");
				String avatar = getString(jsonObject, "avatar");
				String announceregdate =  getString(jsonObject, "announceregdate");
				String class1 = getString(jsonObject, "class");
				forforsthomelistsecond forforsthomelistsecond1= new forforsthomelistsecond(id, name, chargetype, charge, address, blogcount, num, distance, avatar, announceregdate, class1);
				forforsthomelistseconds.add(forforsthomelistsecond1);
			}
		}
	} catch (JSONException e) {
		// The error is only printed; the object keeps whatever was parsed before it, e.g. a
		// missing listItems_group leaves the recommended list filled but the group and field lists
		// empty.
		e.printStackTrace();
	}
	
}
@Override
public String toString() {
	// Prints all three counts and lists, relying on each element's own toString.
	return "FirstHomeList [totalCount_recmmend=" + totalCount_recmmend
			+ ", forforsthomelistfirsts=" + forforsthomelistfirsts
			+ ", totalCount_group=" + totalCount_group + ", listItemsGroups="
			+ listItemsGroups + ", totalCount_field=" + totalCount_field
			+ ", forforsthomelistseconds=" + forforsthomelistseconds + "]";
}

}
