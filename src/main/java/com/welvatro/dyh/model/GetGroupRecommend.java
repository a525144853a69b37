/*
 * Parses one JSON response into five lists of GrRecommend entries, each paired with a count read
 * from the payload. The constructor walks the sections in a fixed order: mine, recommend, new,
 * local, country. For each section it reads the totalCount_ value, then turns the elements of the
 * matching listItems_ array into GrRecommend objects built from the same seven keys. All sections
 * share one try block, so a parse failure skips every later section while results already added
 * stay in place.
 */
package com.welvatro.dyh.model;

import com.welvatro.dyh.parsejson.EFrameBaseEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGroupRecommend extends EFrameBaseEntity {
	/**
	 * These are read from the payload, not computed, so nothing here keeps a count equal to its
	 * list's size; a count stays 0 if the constructor never reaches it.
	 */
	int totalCount_mine,totalCount_recommend,totalCount_new,totalCount_local,totalCount_country;
	/**
	 * The lists are created empty at declaration, so a null or partly parsed object still returns
	 * non-null lists unless a setter replaces them.
	 */
	ArrayList<GrRecommend> grMines = new ArrayList<GrRecommend>();
	ArrayList<GrRecommend> grRecommends = new ArrayList<GrRecommend>();
	ArrayList<GrRecommend> grNews = new ArrayList<GrRecommend>();
	ArrayList<GrRecommend> grLocals = new ArrayList<GrRecommend>();
	ArrayList<GrRecommend> grCountrys = new ArrayList<GrRecommend>();
	/**
	 * A null obj yields empty lists and zero counts. No JSONException reaches the caller, because
	 * it is caught and printed.
	 */
	public GetGroupRecommend(JSONObject obj) {
		super();
		try {
			if(obj!=null){
				totalCount_mine=getInt(obj, "totalCount_mine");
				// org.json's getJSONArray throws JSONException when the key is absent or not an
				// array, which jumps to the catch. For example, a missing listItems_new leaves
				// grMines and grRecommends filled but grNews, grLocals and grCountrys empty, with
				// totalCount_local and totalCount_country at 0.
				JSONArray listItems_mine = obj.getJSONArray("listItems_mine");
				for(int i=0;i<listItems_mine.length();i++){
					// An element that is not an object makes getJSONObject throw mid-loop; items
					// already added before it stay in the list.
					JSONObject object = listItems_mine.getJSONObject(i);
					String id=getString(object, "id");
					String name=getString(object, "name");
					String content=getString(object, "content");
					String imgurl=getString(object, "imgurl");
					String joincount=getString(object, "joincount");
					String joincount_max=getString(object, "joincount_max");
					String adminflag=getString(object,"adminflag");
					// Values are passed by position as raw strings; joincount and joincount_max
					// are not turned into numbers here.
					GrRecommend grmine = new GrRecommend(id,name, content, imgurl, joincount, joincount_max,adminflag);
					grMines.add(grmine);
				}
				
				// This is reached only if the mine section parsed without error, and it repeats
				// the same element mapping.
				totalCount_recommend=getInt(obj, "totalCount_recommend");
				JSONArray listItems_recommend = obj.getJSONArray("listItems_recommend");
				for(int i=0;i<listItems_recommend.length();i++){
					JSONObject object = listItems_recommend.getJSONObject(i);
					String id=getString(object, "id");
					String name=getString(object, "name");
					String content=getString(object, "content");
					String imgurl=getString(object, "imgurl");
					String joincount=getString(object, "joincount");
					String joincount_max=getString(object, "joincount_max");
					String adminflag=getString(object,"adminflag");
					GrRecommend grrecon = new GrRecommend(id,name, content, imgurl, joincount, joincount_max,adminflag);

					grRecommends.add(grrecon);
				}
				
				totalCount_new=getInt(obj, "totalCount_new");
				JSONArray listItems_new = obj.getJSONArray("listItems_new");
				for(int i=0;i<listItems_new.length();i++){
					JSONObject object = listItems_new.getJSONObject(i);
					String id=getString(object, "id");
					String name=getString(object, "name");
					String content=getString(object, "content");
					String imgurl=getString(object, "imgurl");
					String joincount=getString(object, "joincount");
					String joincount_max=getString(object, "joincount_max");
					String adminflag=getString(object,"adminflag");
					GrRecommend grrnew = new GrRecommend(id,name, content, imgurl, joincount, joincount_max,adminflag);

					grNews.add(grrnew);
				}
				
				totalCount_local=getInt(obj, "totalCount_local");
				JSONArray listItems_local = obj.getJSONArray("listItems_local");
				for(int i=0;i<listItems_local.length();i++){
					JSONObject object = listItems_local.getJSONObject(i);
					String id=getString(object, "id");
					String name=getString(object, "name");
					String content=getString(object, "content");
					String imgurl=getString(object, "imgurl");
					String joincount=getString(object, "joincount");
					String joincount_max=getString(object, "joincount_max");
					String adminflag=getString(object,"adminflag");
					GrRecommend grrlocal = new GrRecommend(id,name, content, imgurl, joincount, joincount_max,adminflag);

					grLocals.add(grrlocal);
				}
				
				// Country is the last section, so a failure here loses no data from the earlier
				// lists.
				totalCount_country=getInt(obj, "totalCount_country");
				JSONArray listItems_country = obj.getJSONArray("listItems_country");
				for(int i=0;i<listItems_country.length();i++){
					JSONObject object = listItems_country.getJSONObject(i);
					String id=getString(object, "id");
					String name=getString(object, "name");
					String content=getString(object, "content");
					String imgurl=getString(object, "imgurl");
					String joincount=getString(object, "joincount");
					String joincount_max=getString(object, "joincount_max");
					String adminflag=getString(object,"adminflag");
					GrRecommend grrcountry = new GrRecommend(id,name, content, imgurl, joincount, joincount_max,adminflag);
					grCountrys.add(grrcountry);
				}
			}
		} catch (JSONException e) {
			// The error is only printed, so callers see a failed parse only as counts and lists
			// left at their defaults.
			e.printStackTrace();
		}
	}
	public int getTotalCount_country() {
		return totalCount_country;
	}
	public void setTotalCount_country(int totalCount_country) {
		this.totalCount_country = totalCount_country;
	}
	public ArrayList<GrRecommend> getGrCountrys() {
		return grCountrys;
	}
	public void setGrCountrys(ArrayList<GrRecommend> grCountrys) {
		this.grCountrys = grCountrys;
	}
	public int getTotalCount_mine() {
		return totalCount_mine;
	}
	public void setTotalCount_mine(int totalCount_mine) {
		this.totalCount_mine = totalCount_mine;
	}
	/**
	 * Returns the live list rather than a copy, so changes made by the caller change this object.
	 */
	public ArrayList<GrRecommend> getGrMines() {
		return grMines;
	}
	/**
	 * Replaces the list reference only; totalCount_mine is not updated to match.
	 */
	public void setGrMines(ArrayList<GrRecommend> grMines) {
		this.grMines = grMines;
	}
	public int getTotalCount_recommend() {
		return totalCount_recommend;
	}
	public void setTotalCount_recommend(int totalCount_recommend) {
		this.totalCount_recommend = totalCount_recommend;
	}
	public ArrayList<GrRecommend> getGrRecommends() {
		return grRecommends;
	}
	public void setGrRecommends(ArrayList<GrRecommend> grRecommends) {
		this.grRecommends = grRecommends;
	}
	public int getTotalCount_new() {
		return totalCount_new;
	}
	public void setTotalCount_new(int totalCount_new) {
		this.totalCount_new = totalCount_new;
	}
	public ArrayList<GrRecommend> getGrNews() {
		return grNews;
	}
	public void setGrNews(ArrayList<GrRecommend> grNews) {
		this.grNews = grNews;
	}
	public int getTotalCount_local() {
		return totalCount_local;
	}
	public void setTotalCount_local(int totalCount_local) {
		this.totalCount_local = totalCount_local;
	}
	public ArrayList<GrRecommend> getGrLocals() {
		return grLocals;
	}
	public void setGrLocals(ArrayList<GrRecommend> grLocals) {
		this.grLocals = grLocals;
	}
	@Override
	public String toString() {
		// ArrayList.toString renders each list by calling GrRecommend.toString on its elements.
		return "GetGroupRecommend [totalCount_mine=" + totalCount_mine
				+ ", grMines=" + grMines + ", totalCount_recommend="
				+ totalCount_recommend + ", grRecommends=" + grRecommends
				+ ", totalCount_new=" + totalCount_new + ", grNews=" + grNews
				+ ", totalCount_local=" + totalCount_local + ", grLocals="
				+ grLocals + "]";
	}
	
	
}
