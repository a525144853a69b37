/*
 * Turns a server JSON reply into two lists of records plus two totals, all inside the constructor.
 * The often part is read first: totalCount_often, then each entry of listItems_often into a
 * ForSpecialCityFirst. The hot part follows: totalCount_hot, then each entry of listItems_hot into
 * a ForSpecialCitySecond. Any JSONException ends parsing at that point and is only printed, so the
 * object can be left half filled. The getters and setters hand out and replace the lists
 * themselves, not copies.
 */
package com.welvatro.dyh.model;

import com.welvatro.dyh.formodel.ForSpecialCityFirst;
import com.welvatro.dyh.formodel.ForSpecialCitySecond;
import com.welvatro.dyh.parsejson.EFrameBaseEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***************************
 *客户端返回号段分享信息
 **************************/
public class SpecialCityList extends EFrameBaseEntity {
	/**
	 * Stays empty when the input is null or listItems_often is empty; setForSpecialCityFirsts
	 * swaps in another list object.
	 */
	ArrayList<ForSpecialCityFirst> forSpecialCityFirsts = new ArrayList<ForSpecialCityFirst>();
	ArrayList<ForSpecialCitySecond> forSpecialCitySeconds = new ArrayList<ForSpecialCitySecond>();
	/**
	 * Copied from the reply, not counted from the list, so it can differ from
	 * forSpecialCityFirsts.size(); stays 0 on null input.
	 */
	int totalCount_often;
	int totalCount_hot;

	public SpecialCityList(JSONObject jsonResult) {
		try {
			if (jsonResult != null) {
				totalCount_often  = getInt(jsonResult, "totalCount_often");
				// Throws JSONException if the key is absent or not an array, which skips the whole
				// hot section too, while totalCount_often is already set.
				JSONArray listItems_often = jsonResult
						.getJSONArray("listItems_often");
				for (int i = 0; i < listItems_often.length(); i++) {
					JSONObject jsonObject = listItems_often.getJSONObject(i);
					String field_id = getString(jsonObject, "field_id");
					String name = getString(jsonObject, "name");
					String chargetype = getString(jsonObject, "chargetype");
					String charge = getString(jsonObject, "charge");
					String address = getString(jsonObject, "address");
					String confirm = getString(jsonObject, "confirm");
					String num = getString(jsonObject, "num");
					String avatar = getString(jsonObject, "avatar");
					String distance = getString(jsonObject, "distance");
					// Arguments follow the constructor's order, not the read order: confirm is
					// read sixth but passed last, after distance.
					forSpecialCityFirsts.add(new ForSpecialCityFirst(field_id, name, chargetype, charge, address, num, avatar, distance, confirm));
				}
				//分割
				totalCount_hot = getInt(jsonResult, "totalCount_hot");
				// totalCount_hot is set before this lookup, so a reply with the count but no
				// listItems_hot keeps the count and an empty hot list.
				JSONArray listItems_hot = jsonResult
						.getJSONArray("listItems_hot");
				for (int i = 0; i < listItems_hot.length(); i++) {
					JSONObject jsonObject = listItems_hot.getJSONObject(i);
					// Hot entries carry their key under "id", unlike the "field_id" of the often
					// entries.
					String id = getString(jsonObject, "id");
					String name = getString(jsonObject, "name");
					String chargetype = getString(jsonObject, "chargetype");
					String charge = getString(jsonObject, "charge");
					String address = getString(jsonObject, "address");
					String confirm = getString(jsonObject, "confirm");
					String blogcount = getString(jsonObject, "blogcount");
					String num = getString(jsonObject, "num");
					String distance = getString(jsonObject, "distance");
					String avatar = getString(jsonObject, "avatar");
					String announceregdate = getString(jsonObject,
							"announceregdate");
					// confirm again goes last; a JSONException on entry i keeps entries 0 to i-1,
					// which are already added.
					forSpecialCitySeconds.add(new ForSpecialCitySecond(id, name, chargetype, charge, address, blogcount, num, distance, avatar, announceregdate, confirm));
				}		
				
			}
		} catch (JSONException e) {
			// The exception is printed and not rethrown, so construction always completes and the
			// fields keep whatever was read before the failure.
			e.printStackTrace();
		}
	}
	public int getTotalCount_often() {
		return totalCount_often;
	}
	public void setTotalCount_often(int totalCount_often) {
		this.totalCount_often = totalCount_often;
	}
	/**
	 * Returns the live list, so changes made by the caller show up in this object and in toString.
	 */
	public ArrayList<ForSpecialCityFirst> getForSpecialCityFirsts() {
		return forSpecialCityFirsts;
	}
	public void setForSpecialCityFirsts(
			ArrayList<ForSpecialCityFirst> forSpecialCityFirsts) {
		this.forSpecialCityFirsts = forSpecialCityFirsts;
	}
	public int getTotalCount_hot() {
		return totalCount_hot;
	}
	public void setTotalCount_hot(int totalCount_hot) {
		this.totalCount_hot = totalCount_hot;
	}
	public ArrayList<ForSpecialCitySecond> getForSpecialCitySeconds() {
		return forSpecialCitySeconds;
	}
	public void setForSpecialCitySeconds(
			ArrayList<ForSpecialCitySecond> forSpecialCitySeconds) {
		this.forSpecialCitySeconds = forSpecialCitySeconds;
	}
	@Override
	public String toString() {
		return "SpecialCityList [totalCount_often=" + totalCount_often
				+ ", forSpecialCityFirsts=" + forSpecialCityFirsts
				+ ", totalCount_hot=" + totalCount_hot
				+ ", forSpecialCitySeconds=" + forSpecialCitySeconds + "]";
	}
	
	
}
