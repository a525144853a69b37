/*
 * Turns one response object into two lists of fishing-spot records: a hot list from
 * "listItems_hot" and a near list from "listItems_near", plus the two total counts read beside
 * them. Each list item becomes an FPData holding nine string fields and its own list of FPClient
 * entries built from its "client" array. The hot list is parsed fully before the near list is
 * touched, so a JSONException anywhere in the hot part leaves nears empty and totalCount_near at
 * 0. Errors are printed and swallowed, so callers always get an object, possibly only partly
 * filled.
 */
package com.welvatro.dyh.model;

import android.util.Log;

import com.welvatro.dyh.formodel.FPClient;
import com.welvatro.dyh.formodel.FPData;
import com.welvatro.dyh.parsejson.EFrameBaseEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All parsing happens in the constructor; the setters below only replace values afterwards and
 * never re-read JSON.
 */
public class FishingField extends EFrameBaseEntity{
	int totalCount_hot;//热门钓场总数
	/**
	 * Reassigned to a fresh list for every hot item, so after construction it refers to the client
	 * list of the last hot item. With zero hot items it stays null.
	 */
	ArrayList<FPClient> FPClients;
	ArrayList<FPData> hots = new ArrayList<FPData>();//热门钓场实体数组
	ArrayList<FPData> nears = new ArrayList<FPData>();//附近钓场实体数组
	int totalCount_near;//附近钓场总数
	public FishingField(JSONObject jsonObject) {
		try {
			if (jsonObject != null) {
				totalCount_hot = getInt(jsonObject, "totalCount_hot");//热门钓场总数
				JSONArray listItems_hot = jsonObject.getJSONArray("listItems_hot");//热门钓场
				for(int i = 0 ; i < listItems_hot.length() ; i++){
					JSONObject jsonObject_hot  = listItems_hot.getJSONObject(i);
					String hid = getString(jsonObject_hot, "id");
					String hname = getString(jsonObject_hot, "name");
					String hconfirm = getString(jsonObject_hot, "confirm");
					String havatar = getString(jsonObject_hot, "avatar");
					String htype = getString(jsonObject_hot, "type");
					String hisfree = getString(jsonObject_hot, "isfree");
					String hdistance = getString(jsonObject_hot, "distance");
					String hannounceregdate = getString(jsonObject_hot, "announceregdate");
					String hnum = getString(jsonObject_hot, "num");
					JSONArray clients = jsonObject_hot.getJSONArray("client");
					int length = clients.length();
					// A new list per item keeps each FPData's clients separate; reusing one list
					// would make every item share all clients.
					FPClients = new ArrayList<FPClient>();
					if(length != 0){
						for(int j = 0 ; j < clients.length() ; j ++){
							JSONObject jsonObject_lient = clients.getJSONObject(j);
							String fpid = getString(jsonObject_lient, "id");
							String fpavatar = getString(jsonObject_lient, "avatar");
							String fpregdate = getString(jsonObject_lient, "regdate");
							FPClients.add(new FPClient(fpid, fpavatar, fpregdate));
						}
					}
					// Strings go to FPData by position; the near loop below passes them in the
					// same order.
					hots.add(new FPData(hid,hname,hconfirm,havatar,htype,hisfree,hdistance,hannounceregdate,hnum, FPClients));
				}
				
				// Reached only when the whole hot list parsed without a JSONException.
				totalCount_near = getInt(jsonObject, "totalCount_near");//附近钓场总数
				JSONArray listItems_near = jsonObject.getJSONArray("listItems_near");//附近钓场
				Log.d("listItems_near", listItems_near.length()+"");
				for(int n = 0 ; n < listItems_near.length() ; n++){
					JSONObject jsonObject_near  = listItems_near.getJSONObject(n);
					String nid = getString(jsonObject_near, "id");
					String nname = getString(jsonObject_near, "name");
					String nconfirm = getString(jsonObject_near, "confirm");
					String navatar = getString(jsonObject_near, "avatar");
					String ntype = getString(jsonObject_near, "type");
					String nisfree = getString(jsonObject_near, "isfree");
					String ndistance = getString(jsonObject_near, "distance");
					String hannounceregdate = getString(jsonObject_near, "announceregdate");
					String nnum = getString(jsonObject_near, "num");
					JSONArray clients = jsonObject_near.getJSONArray("client");
					int length = clients.length();
					// Rebound per item like FPClients, so NearClients ends up as the last near
					// item's client list. It stays null if the near array is empty or never
					// reached.
					NearClients = new ArrayList<FPClient>();
					if(length != 0){
						for(int m = 0 ; m < clients.length() ; m ++){
							JSONObject jsonObject_lient = clients.getJSONObject(m);
							String fpid = getString(jsonObject_lient, "id");
							String fpavatar = getString(jsonObject_lient, "avatar");
							String fpregdate = getString(jsonObject_lient, "regdate");
							NearClients.add(new FPClient(fpid, fpavatar, fpregdate));
						}
					}
					nears.add(new FPData(nid,nname,nconfirm,navatar,ntype,nisfree,ndistance,hannounceregdate,nnum, NearClients));
				}
			}
		} catch (JSONException e) {
			// Printing instead of rethrowing means a malformed field stops parsing at that point,
			// while items already added stay in the lists.
			e.printStackTrace();
		}
	}
	public int getTotalCount_hot() {
		return totalCount_hot;
	}

	public void setTotalCount_hot(int totalCount_hot) {
		this.totalCount_hot = totalCount_hot;
	}
	public ArrayList<FPData> getHots() {
		return hots;
	}
	public void setHots(ArrayList<FPData> hots) {
		this.hots = hots;
	}
	public ArrayList<FPData> getNears() {
		return nears;
	}
	public void setNears(ArrayList<FPData> nears) {
		this.nears = nears;
	}
	public int getTotalCount_near() {
		return totalCount_near;
	}

	public void setTotalCount_near(int totalCount_near) {
		this.totalCount_near = totalCount_near;
	}
	public ArrayList<FPClient> getNearClients() {
		return NearClients;
	}
	public void setNearClients(ArrayList<FPClient> nearClients) {
		NearClients = nearClients;
	}
	ArrayList<FPClient> NearClients;
	@Override
	public String toString() {
		return "FishingField [totalCount_hot=" + totalCount_hot
				+ ", FPClients=" + FPClients + ", hots=" + hots + ", nears="
				+ nears + ", totalCount_near=" + totalCount_near
				+ ", NearClients=" + NearClients + "]";
	}
	
}
