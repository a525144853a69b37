package com.welvatro.dyh.publicblog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

/** Text editor of a new post that can show pictures inline, each on its own line. */
public class RichEditor extends EditText {

	public RichEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Inserts the picture at the cursor, scaled to the editor's width; the text holds its path. */
	public void insertImage(String imagePath) {
		if (imagePath == null)
			return;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		if (bitmap == null)
			return;
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		if (width > 0 && bitmap.getWidth() > width)
			bitmap = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
		SpannableString span = new SpannableString(imagePath);
		span.setSpan(new ImageSpan(getContext(), bitmap), 0, imagePath.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		int start = Math.max(getSelectionStart(), 0);
		getText().insert(start, "\n");
		getText().insert(start + 1, span);
		getText().insert(start + 1 + span.length(), "\n");
		setSelection(start + span.length() + 2);
	}
}
