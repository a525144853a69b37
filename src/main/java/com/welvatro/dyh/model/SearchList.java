/*
 * Parses a search response into three lists: users as Client351, fields as FPData each carrying
 * its own FPClient list, and groups as GrRecommend, together with the total reported for each. The
 * sections are read in a fixed order, client then field then group, inside one try block. A
 * JSONException anywhere prints a stack trace and stops parsing, which leaves later lists empty
 * and their totals 0. Getters return the live lists rather than copies.
 */
package com.welvatro.dyh.model;

import com.welvatro.dyh.formodel.FPClient;
import com.welvatro.dyh.formodel.FPData;
import com.welvatro.dyh.parsejson.EFrameBaseEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//搜索返回参数
public class SearchList extends EFrameBaseEntity {
	/**
	 * Starts empty rather than null, so callers can iterate it even when parsing stopped early or
	 * the JSON was null; hots and grRecommends start the same way.
	 */
	ArrayList<Client351> clients = new ArrayList<Client351>();// 用户列表

	int totalCount_client;
	int totalCount_field;
	ArrayList<FPData> hots = new ArrayList<FPData>();

	/**
	 * Starts null, unlike the other lists, and is reassigned for every field item. After
	 * construction it holds only the last field item's FPClient list, or null if there were no
	 * field items.
	 */
	ArrayList<FPClient> FPClients;

	// 圈子个数
	int totalCount_group;
	// 圈子列表
	ArrayList<GrRecommend> grRecommends = new ArrayList<GrRecommend>();

	public SearchList(JSONObject jsonObject) {
		try {
			if (null != jsonObject) {
				// Each total is read separately from its array, so it can differ from the number
				// of entries actually added.
				totalCount_client = getInt(jsonObject, "totalCount_client");
				JSONArray listItems_client = jsonObject
						.getJSONArray("listItems_client");
				for (int k = 0; k < listItems_client.length(); k++) {
					JSONObject jsonObject2 = listItems_client.getJSONObject(k);
					String id = getString(jsonObject2, "id");
					String nickname = getString(jsonObject2, "nickname");
					String avatar = getString(jsonObject2, "avatar");
					String age = getString(jsonObject2, "age");
					String sex = getString(jsonObject2, "sex");
					String score = getString(jsonObject2, "score");
					clients.add(new Client351(id, nickname, avatar, age, sex,
							score));
				}

				totalCount_field = getInt(jsonObject, "totalCount_field");
				JSONArray listItems_field = jsonObject
						.getJSONArray("listItems_field");
				for (int k = 0; k < listItems_field.length(); k++) {
					JSONObject jsonObject2 = listItems_field.getJSONObject(k);

					String hid = getString(jsonObject2, "id");
					String hname = getString(jsonObject2, "name");
					String hconfirm = getString(jsonObject2, "confirm");
					String havatar = getString(jsonObject2, "avatar");
					String htype = getString(jsonObject2, "type");
					String hisfree = getString(jsonObject2, "isfree");
					String hdistance = getString(jsonObject2, "distance");
					String hannounceregdate = getString(jsonObject2,
							"announceregdate");
					String hnum = getString(jsonObject2, "num");
					// This local clients array hides the clients field inside the loop, so here
					// clients is the current field item's JSON array, not the user list.
					JSONArray clients = jsonObject2
							.getJSONArray("client");
					int length = clients.length();
					// A new list per field item is needed because each FPData is handed this list.
					// Reusing one list would make every hot entry show the same clients.
					FPClients = new ArrayList<>();
					// The length check only skips an empty loop; an empty array still gives the
					// FPData an empty, non-null list.
					if (length != 0) {
						for (int i = 0; i < clients.length(); i++) {
							JSONObject jsonObject3 = clients.getJSONObject(i);
							String fpid = getString(jsonObject3, "id");
							String fpavatar = getString(jsonObject3,
									"avatar");
							String fpregdate = getString(jsonObject3,
									"regdate");
							FPClients
									.add(new FPClient(fpid, fpavatar, fpregdate));
						}
					}
					hots.add(new FPData(hid, hname, hconfirm, havatar, htype,
							hisfree, hdistance, hannounceregdate, hnum,
							FPClients));
				}
				totalCount_group = getInt(jsonObject, "totalCount_group");
				JSONArray listItems_group = jsonObject
						.getJSONArray("listItems_group");
				for (int j = 0; j < listItems_group.length(); j++) {
					JSONObject jsonObject2 = listItems_group.getJSONObject(j);

					String id = getString(jsonObject2, "id");
					String name = getString(jsonObject2, "name");
					String content = getString(jsonObject2, "content");
					String avatar = getString(jsonObject2, "avatar");
					String joincount = getString(jsonObject2, "joincount");
					String joincount_max = getString(jsonObject2,
							"joincount_max");
					String adminflag = getString(jsonObject2, "adminflag");
					grRecommends.add(new GrRecommend(id, name, content, avatar,
							joincount, joincount_max, adminflag));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getTotalCount_client() {
		return totalCount_client;
	}

	public void setTotalCount_client(int totalCount_client) {
		this.totalCount_client = totalCount_client;
	}

	public ArrayList<Client351> getClients() {
		return clients;
	}

	public void setClients(ArrayList<Client351> clients) {
		this.clients = clients;
	}

	public int getTotalCount_field() {
		return totalCount_field;
	}

	public void setTotalCount_field(int totalCount_field) {
		this.totalCount_field = totalCount_field;
	}

	public ArrayList<FPClient> getFPClients() {
		return FPClients;
	}

	public void setFPClients(ArrayList<FPClient> fPClients) {
		FPClients = fPClients;
	}

	public ArrayList<FPData> getHots() {
		return hots;
	}

	public void setHots(ArrayList<FPData> hots) {
		this.hots = hots;
	}

	public int getTotalCount_group() {
		return totalCount_group;
	}

	public void setTotalCount_group(int totalCount_group) {
		this.totalCount_group = totalCount_group;
	}

	public ArrayList<GrRecommend> getGrRecommends() {
		return grRecommends;
	}

	public void setGrRecommends(ArrayList<GrRecommend> grRecommends) {
		this.grRecommends = grRecommends;
	}

}
