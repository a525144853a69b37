/*
 * Parses a reply holding two merchant lists, often and hot, with a total for each, all in the
 * constructor. Both lists use the same nine keys, read in the same order, and the same
 * ListItemsOften type. A JSONException stops parsing where it arises and is only printed, leaving
 * earlier fields and entries in place. The getters hand out the stored lists themselves.
 */
package com.welvatro.dyh.model;

import com.welvatro.dyh.parsejson.EFrameBaseEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***************************
 *客户端返回精选商铺信息
 **************************/
public class SpecialMerchantList extends EFrameBaseEntity {
	/**
	 * Filled from listItems_often; empty when the input is null or the array is empty.
	 */
	ArrayList<ListItemsOften> listItemsoftens = new ArrayList<ListItemsOften>();			
	int totalCount_often;
	/**
	 * Holds the hot entries, using ListItemsOften just like the often list.
	 */
	ArrayList<ListItemsOften> listItemshots = new ArrayList<ListItemsOften>();
	int totalCount_hot;

	public SpecialMerchantList(JSONObject jsonResult) {
		try {
			if (jsonResult != null) {
				// Taken from the reply as is and not checked against the number of entries parsed
				// below.
				totalCount_often  = getInt(jsonResult, "totalCount_often");
				
				// A missing or non-array listItems_often throws here, so neither hot value is
				// read.
				JSONArray listItems_often = jsonResult
						.getJSONArray("listItems_often");
				for (int i = 0; i < listItems_often.length(); i++) {
					JSONObject jsonObject = listItems_often.getJSONObject(i);
					String merchant_id = getString(jsonObject, "merchant_id");
					String looknum = getString(jsonObject, "looknum");
					String name = getString(jsonObject, "name");
					String address = getString(jsonObject, "address");
					String avatar = getString(jsonObject, "avatar");
					String content = getString(jsonObject, "content");
					String lovenum = getString(jsonObject, "lovenum");
					String distance = getString(jsonObject, "distance");
					String product_regdate = getString(jsonObject,
							"product_regdate");
					// Arguments follow the read order, merchant_id first and product_regdate last.
					ListItemsOften listItemsOften= new ListItemsOften(merchant_id, looknum, name, address, avatar, content, lovenum, distance, product_regdate);
					listItemsoftens.add(listItemsOften);
				}	
				//分割				
				
				totalCount_hot  = getInt(jsonResult, "totalCount_hot");
				
				// If this lookup fails, totalCount_hot has already been set while listItemshots
				// stays empty.
				JSONArray listItems_hot = jsonResult
						.getJSONArray("listItems_hot");
				for (int i = 0; i < listItems_hot.length(); i++) {
					JSONObject jsonObject = listItems_hot.getJSONObject(i);
					String merchant_id = getString(jsonObject, "merchant_id");
					String looknum = getString(jsonObject, "looknum");
					String name = getString(jsonObject, "name");
					String address = getString(jsonObject, "address");
					String avatar = getString(jsonObject, "avatar");
					String content = getString(jsonObject, "content");
					String lovenum = getString(jsonObject, "lovenum");
					String distance = getString(jsonObject, "distance");
					String product_regdate = getString(jsonObject,
							"product_regdate");
					// Built with the same constructor and argument order as the often entries.
					ListItemsOften listItemshot= new ListItemsOften(merchant_id, looknum, name, address, avatar, content, lovenum, distance, product_regdate);
					listItemshots.add(listItemshot);
				}		
				
			}
		} catch (JSONException e) {
			// Not rethrown, so the object is always built, possibly only partly filled.
			e.printStackTrace();
		}
	}
	public int getTotalCount_often() {
		return totalCount_often;
	}
	public void setTotalCount_often(int totalCount_often) {
		this.totalCount_often = totalCount_often;
	}
	public ArrayList<ListItemsOften> getListItemsoftens() {
		return listItemsoftens;
	}
	public void setListItemsoftens(ArrayList<ListItemsOften> listItemsoftens) {
		this.listItemsoftens = listItemsoftens;
	}
	public int getTotalCount_hot() {
		return totalCount_hot;
	}
	public void setTotalCount_hot(int totalCount_hot) {
		this.totalCount_hot = totalCount_hot;
	}
	/**
	 * Returns the stored list itself, not a copy.
	 */
	public ArrayList<ListItemsOften> getListItemshots() {
		return listItemshots;
	}
	public void setListItemshots(ArrayList<ListItemsOften> listItemshots) {
		this.listItemshots = listItemshots;
	}
	
	@Override
	public 
	String toString() {
		return "SpecialMerchantList [totalCount_often=" + totalCount_often
				+ ", listItemsoftens=" + listItemsoftens + ", totalCount_hot="
				+ totalCount_hot + ", listItemshots=" + listItemshots + "]";
	}
	
	
}
