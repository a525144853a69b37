/*
 * Parses a ranking response into five FishingRanking lists, one for each array key: mine, today,
 * day, week and month. The constructor walks the arrays in that order, reads the same ten keys
 * from every element and appends one FishingRanking per element in array order. All five loops
 * share one try block, so a JSONException stops parsing there. Lists already filled keep their
 * entries and the rest stay empty. Getters and setters then hand out or replace the lists.
 */
package com.welvatro.dyh.model;

import android.util.Log;

import com.welvatro.dyh.parsejson.EFrameBaseEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**个人战绩排行
*/
public class FishingRankingList extends EFrameBaseEntity{
	
	/**
	 * Each list starts empty, so an array that is never reached leaves an empty list rather than
	 * null, unless a setter later stores null.
	 */
	ArrayList<FishingRanking> frMines = new ArrayList<FishingRanking>();
	ArrayList<FishingRanking> frTodays = new ArrayList<FishingRanking>();
	ArrayList<FishingRanking> frDays = new ArrayList<FishingRanking>();
	ArrayList<FishingRanking> frWeeks = new ArrayList<FishingRanking>();
	ArrayList<FishingRanking> frMonths = new ArrayList<FishingRanking>();

	
	/**
	 * A null jsonobject skips all parsing and leaves the five lists empty. Otherwise the whole
	 * object is first logged under the tag "jsonObject".
	 */
	public FishingRankingList(JSONObject jsonobject) {
		if (jsonobject != null) {
			Log.d("jsonObject", jsonobject.toString());
			// These locals are overwritten for every element before its FishingRanking is built,
			// so no value carries over from one element to the next.
			String mineAvatar;
			String mineNickname;
			String mineClient_id;
			String mineField_id;
			String mineField_name;
			String mineBlog_id;
			String mineNum;
			String mineSpecies;
			String mineRegdate;
			String mineRank;
			String todayAvatar;
			String todayNickname;
			String todayClient_id;
			String todayField_id;		
			String todayField_name;	
			String todayBlog_id;	
			String todayNum;	
			String todaySpecies;	
			String todayRegdate;
			String todayRank;		
			String dayAvatar;
			String dayNickname;
			String dayClient_id;
			String dayField_id;
			String dayField_name;
			String dayBlog_id;
			String dayNum;
			String daySpecies;
			String dayRegdate;
			String dayRank;
			String weekAvatar;
			String weekNickname;
			String weekClient_id;
			String weekField_id;
			String weekField_name;
			String weekBlog_id;
			String weekNum;
			String weekSpecies;
			String weekRegdate;
			String weekRank;
			String monthAvatar;
			String monthNickname;
			String monthClient_id;
			String monthField_id;
			String monthField_name;
			String monthBlog_id;
			String monthNum;
			String monthSpecies;
			String monthRegdate;
			String monthRank;
			// Reassigned to a new instance for each element, so each list entry is its own
			// FishingRanking.
			FishingRanking fr;
			try {
				// getJSONArray throws JSONException when "mine" is missing or not an array, and
				// that also skips every later array.
				JSONArray mineArray = jsonobject.getJSONArray("mine");
				for (int i = 0; i < mineArray.length(); i++) {
					JSONObject mine = mineArray.getJSONObject(i);
					mineAvatar = getString(mine, "avatar");
					mineNickname = getString(mine, "nickname");
					mineClient_id = getString(mine, "client_id");
					mineField_id = getString(mine, "field_id");
					mineField_name = getString(mine, "field_name");
					mineBlog_id = getString(mine, "blog_id");
					mineNum = getString(mine, "num");
					mineSpecies = getString(mine, "species");
					mineRegdate = getString(mine, "regdate");
					mineRank = getString(mine, "rank");
					// Argument order is avatar, nickname, client_id, field_id, field_name,
					// blog_id, num, species, regdate, rank; all five loops pass them in this same
					// order.
					fr = new FishingRanking(mineAvatar, mineNickname, mineClient_id, mineField_id, mineField_name, mineBlog_id, mineNum, mineSpecies, mineRegdate, mineRank);
					frMines.add(fr);
				}
				// Reached only if every "mine" element parsed; same ten keys per element.
				JSONArray todayArray = jsonobject.getJSONArray("today");
				for(int i=0;i<todayArray.length();i++){
					JSONObject today = todayArray.getJSONObject(i);
					todayAvatar = getString(today, "avatar");
					todayNickname = getString(today, "nickname");
					todayClient_id = getString(today, "client_id");
					todayField_id = getString(today, "field_id");
					todayField_name = getString(today, "field_name");
					todayBlog_id = getString(today, "blog_id");
					todayNum = getString(today, "num");
					todaySpecies = getString(today, "species");
					todayRegdate = getString(today, "regdate");
					todayRank = getString(today, "rank");
					fr = new FishingRanking(todayAvatar, todayNickname, todayClient_id, todayField_id, todayField_name, todayBlog_id, todayNum, todaySpecies, todayRegdate, todayRank);
					frTodays.add(fr);
				}
				// Reached only after "mine" and "today" both parsed fully.
				JSONArray dayArray = jsonobject.getJSONArray("day");
				for(int i=0;i<dayArray.length();i++){
					JSONObject day = dayArray.getJSONObject(i);
					dayAvatar = getString(day, "avatar");
					dayNickname = getString(day, "nickname");
					dayClient_id = getString(day, "client_id");
					dayField_id = getString(day, "field_id");
					dayField_name = getString(day, "field_name");
					dayBlog_id = getString(day, "blog_id");
					dayNum = getString(day, "num");
					daySpecies = getString(day, "species");
					dayRegdate = getString(day, "regdate");
					dayRank = getString(day, "rank");
					fr = new FishingRanking(dayAvatar, dayNickname, dayClient_id, dayField_id, dayField_name, dayBlog_id, dayNum, daySpecies, dayRegdate, dayRank);
					frDays.add(fr);
				}
				// Reached only after "mine", "today" and "day" parsed fully.
				JSONArray weekArray = jsonobject.getJSONArray("week");
				for(int i=0;i<weekArray.length();i++){
					JSONObject week = weekArray.getJSONObject(i);
					weekAvatar = getString(week, "avatar");
					weekNickname = getString(week, "nickname");
					weekClient_id = getString(week, "client_id");
					weekField_id = getString(week, "field_id");
					weekField_name = getString(week, "field_name");
					weekBlog_id = getString(week, "blog_id");
					weekNum = getString(week, "num");
					weekSpecies = getString(week, "species");
					weekRegdate = getString(week, "regdate");
					weekRank = getString(week, "rank");
					fr = new FishingRanking(weekAvatar, weekNickname, weekClient_id, weekField_id, weekField_name, weekBlog_id, weekNum, weekSpecies, weekRegdate, weekRank);
					frWeeks.add(fr);
				}
				// Last array; a failure here still leaves the four earlier lists filled.
				JSONArray monthArray = jsonobject.getJSONArray("month");
				for(int i=0;i<monthArray.length();i++){
					JSONObject month = monthArray.getJSONObject(i);
					monthAvatar = getString(month, "avatar");
					monthNickname = getString(month, "nickname");
					monthClient_id = getString(month, "client_id");
					monthField_id = getString(month, "field_id");
					monthField_name = getString(month, "field_name");
					monthBlog_id = getString(month, "blog_id");
					monthNum = getString(month, "num");
					monthSpecies = getString(month, "species");
					monthRegdate = getString(month, "regdate");
					monthRank = getString(month, "rank");
					fr = new FishingRanking(monthAvatar, monthNickname, monthClient_id, monthField_id, monthField_name, monthBlog_id, monthNum, monthSpecies, monthRegdate, monthRank);
					frMonths.add(fr);
				}
				
				
			} catch (JSONException e) {
				// The failure is only printed and the object is still constructed. For example, if
				// "week" is absent, frMines, frTodays and frDays are filled and frWeeks and
				// frMonths stay empty.
				e.printStackTrace();
			}

		}

	}
	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object.
	 */
	public ArrayList<FishingRanking> getFrMines() {
		return frMines;
	}
	/**
	 * Replaces the list reference; the replacement is not parsed or checked.
	 */
	public void setFrMines(ArrayList<FishingRanking> frMines) {
		this.frMines = frMines;
	}
	public ArrayList<FishingRanking> getFrTodays() {
		return frTodays;
	}
	public void setFrTodays(ArrayList<FishingRanking> frTodays) {
		this.frTodays = frTodays;
	}
	public ArrayList<FishingRanking> getFrDays() {
		return frDays;
	}
	public void setFrDays(ArrayList<FishingRanking> frDays) {
		this.frDays = frDays;
	}
	public ArrayList<FishingRanking> getFrWeeks() {
		return frWeeks;
	}
	public void setFrWeeks(ArrayList<FishingRanking> frWeeks) {
		this.frWeeks = frWeeks;
	}
	public ArrayList<FishingRanking> getFrMonths() {
		return frMonths;
	}
	public void setFrMonths(ArrayList<FishingRanking> frMonths) {
		this.frMonths = frMonths;
	}
	/**
	 * Each list prints through FishingRanking's own toString.
	 */
	@Override
	public String toString() {
		return "FishingRankingList [frMines=" + frMines + ", frTodays="
				+ frTodays + ", frDays=" + frDays + ", frWeeks=" + frWeeks
				+ ", frMonths=" + frMonths + "]";
	}
	

}
