/*
 * Keeps a set of group ids in the GROUP table of the database opened through DyhDBHelper.
 * insertOrUpdate checks isExist before inserting, so each id is stored once. delete removes rows
 * by id, and selectAll rebuilds Group objects from the stored ids.
 */
package com.welvatro.dyh.db;

import java.util.ArrayList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.welvatro.dyh.model.Group;

/** Reads and writes the groups table of dyh.db: the groups whose messages are muted. */
public class GroupDBHelper extends DyhDBHelper {

	public GroupDBHelper(Context context) {
		super(context);
	}

	/** Stores the group once; a group already stored stays as it is. */
	public void insertOrUpdate(Group group) {
		if (isExist(group))
			return;
		ContentValues values = new ContentValues();
		values.put("group_id", group.getGroup_id());
		getWritableDatabase().insert(GROUP, null, values);
	}

	public void delete(String group_id) {
		getWritableDatabase().delete(GROUP, "group_id=?", new String[] { group_id });
	}

	public boolean isExist(Group group) {
		return isExist(group.getGroup_id());
	}

	public boolean isExist(String group_id) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"select id from " + GROUP + " where group_id=?", new String[] { group_id });
		// Any matching row counts as present. The cursor is closed before returning so it doesn't
		// stay open.
		boolean exist = cursor.getCount() > 0;
		cursor.close();
		return exist;
	}

	public ArrayList<Group> selectAll() {
		ArrayList<Group> groups = new ArrayList<Group>();
		// Only the group_id column is read, so each returned Group is built from its id alone.
		Cursor cursor = getReadableDatabase().rawQuery("select group_id from " + GROUP, null);
		while (cursor.moveToNext())
			groups.add(new Group(cursor.getString(0)));
		cursor.close();
		return groups;
	}
}
