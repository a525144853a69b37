/*
 * Adds an eight-column grid to the given view, holding the face characters and then a delete key.
 * A tap becomes either a face span or a delete call to the listener.
 */
package com.welvatro.hm_FrameWork.emoji;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;

/** Fills the face panel with a grid of faces and a delete key, and reports taps to the listener. */
public class SelectFaceHelper {
	private OnFaceOprateListener listener;

	public SelectFaceHelper(Context context, View faceView) {
		// The keys follow the order of FACES, so position i matches CODES[i]. With 16 faces, the
		// delete key is at position 16 and the grid has three rows.
		ArrayList<String> keys = new ArrayList<String>(
				Arrays.asList(ParseEmojiMsgUtil.FACES));
		keys.add("\u232B");
		GridView grid = new GridView(context);
		grid.setNumColumns(8);
		grid.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, keys));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps made before a listener is set are ignored.
				if (listener == null)
					return;
				if (position < ParseEmojiMsgUtil.CODES.length)
					listener.onFaceSelected(ParseEmojiMsgUtil
							.toSpannable(ParseEmojiMsgUtil.CODES[position]));
				else
					listener.onFaceDeleted();
			}
		});
		((ViewGroup) faceView).addView(grid);
	}

	public void setFaceOpreateListener(OnFaceOprateListener listener) {
		this.listener = listener;
	}

	public interface OnFaceOprateListener {
		void onFaceSelected(SpannableString spanEmojiStr);

		void onFaceDeleted();
	}
}
